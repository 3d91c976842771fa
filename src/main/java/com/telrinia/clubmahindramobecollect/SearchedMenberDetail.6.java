package com.telrinia.clubmahindramobecollect;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import java.io.File;
import java.util.HashMap;

/**
 * Screen for a searched member's payment. The lumpsum or normal (EMI) radio buttons pick the plan,
 * and cash_pay or cheque_pay pick the mode. onRestoreInstanceState rebuilds these choices and the
 * entered values from the bundle.
 */
public class SearchedMenberDetail extends FragmentActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	private LinearLayout lumpsum_layout, dues_layout;
	private String fname;
	/**
	 * This map is replaced by the object stored under "FORECLOSURE_AMT" whenever an EMI payment is
	 * restored with that key present.
	 */
	private HashMap FORECLOSURE_amount = new HashMap();// hash map for foreclosure details

	static TextView text_discount_amt, amount_payable, Arrear_Tax,
			discount_amt_value, amount_value, Arrear_Tax_value,
			Proportionate_Interest_text, Proportionate_Interest_value,cq_date,
			foreclosure_text, foreclosure_value, Arrear_wave,Diff_service_Tax_value,Diff_service_Tax;

	/**
	 * These amounts are static, so every instance of this activity shares them, and they outlive
	 * activity recreation but not the process.
	 */
	private static float round_total_amt = 0;
	private static float arrearTaxValue = 0;
	private static float proportionate_interest;
	private static float Discount_Amt ;
	private static float PrepayDiscountAmt;
	/**
	 * The cheque details are static and are overwritten only when the matching key is present in
	 * the restored bundle.
	 */
	static String  BankName=null;
	static String  BankBranch=null;
	static String  ChequeNumber=null;
	static String  ChequeDate=null;
	static float stax = 0f;
	
	
	/**
	 * Restored from "selectedchkCount" in the EMI branch only.
	 */
	int selectedchkCount = 0;
	float total_foreclosure = 0;
	RadioButton cash_pay, cheque_pay;
	static RadioButton normal, lumpsum;
	
	/**
	 * All flags start false. The restore code sets each one only when its key is present, so a
	 * missing key keeps the current value.
	 */
	boolean chequeFlag = false, cashFlag  = false,paynowFlag=false,lumFlag=false,emiFlag=false;

	ImageView proof_img;
	File proofFile;

	/*
	 * Restores saved instance state for the payment options (cheque, cash and EMI)
	 * and shows the related views.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The superclass call runs first because it restores the checked state of the radio
		// buttons, and the branch choice below reads that restored state rather than a value from
		// the bundle.
		super.onRestoreInstanceState(savedInstanceState);

		
		// Only one branch runs. Lumpsum wins if it is checked, and the EMI branch needs both
		// normal checked and an "emiFlag" key. If neither applies, nothing is restored.
		if (lumpsum.isChecked()) {
			
			if (savedInstanceState.containsKey("lumflag")) {
				lumFlag = savedInstanceState.getBoolean("lumflag");
	
			// The saved flag can uncheck lumpsum here, so the layout is shown only if the button
			// is still checked afterwards.
			lumpsum.setChecked(lumFlag);
			
			if (lumpsum.isChecked()) {
				lumpsum_layout.setVisibility(View.VISIBLE);
			}
			
			}
			
			
			if (savedInstanceState.containsKey("chequeflag")) {
				chequeFlag = savedInstanceState.getBoolean("chequeflag");
			cheque_pay.setChecked(chequeFlag);

			}
			
			
			if (savedInstanceState.containsKey("cashFlag")) {
				cashFlag = savedInstanceState.getBoolean("cashFlag");
				cash_pay.setChecked(cashFlag);
			}
			
			
			if (savedInstanceState.containsKey("paynowflag")) {
				paynowFlag = savedInstanceState.getBoolean("paynowflag");
			}
			

			// If both saved flags are true, only the cheque details are restored, because cheque
			// is tested before cash.
			if (chequeFlag) {
				

				if (savedInstanceState.containsKey("chqnumber")) {
					ChequeNumber = savedInstanceState.getString("chqnumber");
				}

				if (savedInstanceState.containsKey("chqdate")) {
					ChequeDate = savedInstanceState.getString("chqdate");
				}
				
				if (savedInstanceState.containsKey("bankname")) {
					BankName = savedInstanceState.getString("bankname");
				}

				if (savedInstanceState.containsKey("bankbranch")) {
					BankBranch = savedInstanceState.getString("bankbranch");
				}
				if (savedInstanceState.containsKey("mCaptured")) {
					fname = savedInstanceState
							.getString("mCaptured");
				}

				if (savedInstanceState.containsKey("bitmap")) {
					// The cast throws ClassCastException if anything other than a Bitmap was
					// stored under "bitmap".
					scaledBM = (Bitmap) savedInstanceState
							.getParcelable("bitmap");
				}
				if (savedInstanceState.containsKey("base64")) {
					base64 = savedInstanceState
							.getString("base64");
				}
				if (savedInstanceState.containsKey("originalSize")) {
					originalSize = savedInstanceState
							.getString("originalSize");
				}

				if (savedInstanceState.containsKey("compressedSize")) {
					compressedSize = savedInstanceState
							.getString("compressedSize");
				}
				if (savedInstanceState.containsKey("proofFile")) {
					String imagename = savedInstanceState
							.getString("proofFile");
					// new File throws NullPointerException if "proofFile" was stored with a null
					// value.
					proofFile = new File(imagename);
				}

				// The restored values are always read into fields, but they are only written into
				// the views when paynowflag was saved as true. They are written after
				// LoadChequePayView() runs.
				if (paynowFlag) {
					
					LoadChequePayView();
				
					bank_name.setText(BankName);
					bank_branch.setText(BankBranch);
					cq_number.setText(ChequeNumber);
					cq_date.setText(ChequeDate);
				
					file_name.setText(fname);
					proof_img.setImageBitmap(scaledBM);
				
				}

			} else if (cashFlag) {
				
				
				// Denomination counts and totals stay as strings with no parsing. A missing key
				// leaves the field null or at its previous value, and setText(null) shows an empty
				// field.
				if (savedInstanceState.containsKey("two_Thousand")) {
				    strtwo_Thousand = savedInstanceState.getString("two_Thousand");
				}
				if (savedInstanceState.containsKey("one")) {
				    strone = savedInstanceState.getString("one");
				}
				if (savedInstanceState.containsKey("two")) {
				    strtwo = savedInstanceState.getString("two");
				}
				if (savedInstanceState.containsKey("three")) {
				    strthree = savedInstanceState.getString("three");
				}
				if (savedInstanceState.containsKey("four")) {
				    strfour = savedInstanceState.getString("four");
				}
				if (savedInstanceState.containsKey("five")) {
				    strfive = savedInstanceState.getString("five");
				}
				if (savedInstanceState.containsKey("six")) {
				    strsix = savedInstanceState.getString("six");
				}
				if (savedInstanceState.containsKey("seven")) {
				    strseven = savedInstanceState.getString("seven");
				}
				if (savedInstanceState.containsKey("eight")) {
				    streight = savedInstanceState.getString("eight");
				}
				if (savedInstanceState.containsKey("nine")) {
				    strnine = savedInstanceState.getString("nine");
				}
				
				if (savedInstanceState.containsKey("totalTwoThousand")) {
				    strtotalTwoThousand = savedInstanceState.getString("totalTwoThousand");
				}
				if (savedInstanceState.containsKey("totalOne")) {
				    strtotalOne = savedInstanceState.getString("totalOne");
				}
				if (savedInstanceState.containsKey("totalTwo")) {
				    strtotalTwo = savedInstanceState.getString("totalTwo");
				}
				if (savedInstanceState.containsKey("totalThree")) {
				    strtotalThree = savedInstanceState.getString("totalThree");
				}
				if (savedInstanceState.containsKey("totalFour")) {
				    strtotalFour = savedInstanceState.getString("totalFour");
				}
				if (savedInstanceState.containsKey("totalFive")) {
				    strtotalFive = savedInstanceState.getString("totalFive");
				}
				if (savedInstanceState.containsKey("totalSix")) {
				    strtotalSix = savedInstanceState.getString("totalSix");
				}
				if (savedInstanceState.containsKey("totalSeven")) {
				    strtotalSeven = savedInstanceState.getString("totalSeven");
				}
				if (savedInstanceState.containsKey("totalEight")) {
				    strtotalEight = savedInstanceState.getString("totalEight");
				}
				if (savedInstanceState.containsKey("totalNine")) {
				    strtotalNine = savedInstanceState.getString("totalNine");
				}
				if (savedInstanceState.containsKey("eleven")) {
				    streleven = savedInstanceState.getString("eleven");
				}
			
				
				
				// The cash views are filled only after LoadCashPayView() runs, and only when
				// paynowflag was true.
				if(paynowFlag)
				{
					LoadCashPayView();
					
					two_thousand.setText(strtwo_Thousand);
					one.setText(strone);
					two.setText(strtwo);
					three.setText(strthree);
					four.setText(strfour);
					five.setText(strfive);	
					six.setText(strsix);
					seven.setText(strseven);
					eight.setText(streight);
					nine.setText(strnine);
					
					
					total_two_thousand.setText(strtotalTwoThousand);
					total_one.setText(strtotalOne);
					total_two.setText(strtotalTwo);
					total_three.setText(strtotalThree);
					total_four.setText(strtotalFour);
					total_five.setText(strtotalFive);	
					total_six.setText(strtotalSix);
					total_seven.setText(strtotalSeven);
					total_eight.setText(strtotalEight);
					total_nine.setText(strtotalNine);
					eleven.setText(streleven);
				
				}

			}
			
		}

		else if (normal.isChecked() && savedInstanceState.containsKey("emiFlag")) {
			
			
				emiFlag = savedInstanceState.getBoolean("emiFlag");
			
				normal.setChecked(emiFlag);
			if (normal.isChecked()) {
				dues_layout.setVisibility(View.VISIBLE);

				// The pending dues load starts only when normal is still checked after the saved
				// emiFlag is applied.
				LoadPendingDueDetails load_pendingDetails = new LoadPendingDueDetails();
				load_pendingDetails.execute();

			}

			// selectedchkCount is restored only in this branch. In the lumpsum branch it keeps its
			// current value.
			if (savedInstanceState.containsKey("selectedchkCount")) {
				selectedchkCount = savedInstanceState.getInt("selectedchkCount");
		
			}
			
			if (savedInstanceState.containsKey("chequeflag")) {
				chequeFlag = savedInstanceState.getBoolean("chequeflag");
				
			cheque_pay.setChecked(chequeFlag);
			}
			
			
			if (savedInstanceState.containsKey("cashFlag")) {
				cashFlag = savedInstanceState.getBoolean("cashFlag");
				cash_pay.setChecked(cashFlag);
				
			}
			if (savedInstanceState.containsKey("paynowflag")) {
				paynowFlag = savedInstanceState.getBoolean("paynowflag");
			}
			

			// Cheque is tested before cash here too, so only one mode's amounts and entry fields
			// are restored.
			if (chequeFlag) {
				

				if (savedInstanceState.containsKey("Discount_Amt")) {
					Discount_Amt = savedInstanceState.getFloat("Discount_Amt");
					
				}
				if (savedInstanceState.containsKey("stax")) {
					stax = savedInstanceState.getFloat("stax");
					
				}
				
				if (savedInstanceState.containsKey("total_foreclosure")) {
					total_foreclosure = savedInstanceState.getFloat("total_foreclosure");
					
				}

		
				if (savedInstanceState.containsKey("PrepayDiscountAmt")) {
					PrepayDiscountAmt = savedInstanceState.getFloat("PrepayDiscountAmt");
					
				}
				if (savedInstanceState.containsKey("FORECLOSURE_AMT")) {
					FORECLOSURE_amount = (HashMap) savedInstanceState
							.getSerializable("FORECLOSURE_AMT");
				}
				text_discount_amt.setVisibility(View.VISIBLE);
				amount_payable.setVisibility(View.VISIBLE);
				Diff_service_Tax.setVisibility(View.VISIBLE);
				Arrear_Tax.setVisibility(View.VISIBLE);
				foreclosure_text.setVisibility(View.VISIBLE);
				Proportionate_Interest_text.setVisibility(View.VISIBLE);
				
				
				discount_amt_value.setVisibility(View.VISIBLE);
				
				amount_value.setVisibility(View.VISIBLE);
				Diff_service_Tax_value.setVisibility(View.VISIBLE);
				Arrear_Tax_value.setVisibility(View.VISIBLE);
				foreclosure_value.setVisibility(View.VISIBLE);
				
				Proportionate_Interest_value.setVisibility(View.VISIBLE);

				// "%.2f" gives two decimals, e.g. 1234.5f shows as "1234.50". It uses the default
				// locale, so the decimal mark can be a comma.
				discount_amt_value.setText(String.format("%.2f", Discount_Amt));
				// round_total_amt, arrearTaxValue and proportionate_interest are never read from
				// the bundle. Being static, they keep their last values while the process lives
				// and are 0 after the process is recreated.
				amount_value.setText(String.format("%.2f", round_total_amt));
				
				Diff_service_Tax_value.setText(String.format("%.2f", stax));
				Arrear_Tax_value.setText(String.format("%.2f", arrearTaxValue));
				
				foreclosure_value.setText(String.format("%.2f", total_foreclosure));
				
				Proportionate_Interest_value.setText(String.format("%.2f",proportionate_interest));
				
						// Arrear_wave is only ever made visible here, never hidden. It appears
						// only when arrearTaxValue is non-zero.
						if(arrearTaxValue!=0)
						{
							Arrear_wave.setVisibility(View.VISIBLE);
						}

				if (savedInstanceState.containsKey("chqnumber")) {
					ChequeNumber = savedInstanceState.getString("chqnumber");
				}

				if (savedInstanceState.containsKey("chqdate")) {
					ChequeDate = savedInstanceState.getString("chqdate");
				}
				
				if (savedInstanceState.containsKey("bankname")) {
					BankName = savedInstanceState.getString("bankname");
				}

				if (savedInstanceState.containsKey("bankbranch")) {
					BankBranch = savedInstanceState.getString("bankbranch");
				}
	
				if (savedInstanceState.containsKey("mCaptured")) {
					fname = savedInstanceState
							.getString("mCaptured");
				}

				if (savedInstanceState.containsKey("bitmap")) {
					scaledBM = (Bitmap) savedInstanceState
							.getParcelable("bitmap");
				}

				if (savedInstanceState.containsKey("base64")) {
					base64 = savedInstanceState
							.getString("base64");
				}
				if (savedInstanceState.containsKey("originalSize")) {
					originalSize = savedInstanceState
							.getString("originalSize");
				}

				if (savedInstanceState.containsKey("compressedSize")) {
					compressedSize = savedInstanceState
							.getString("compressedSize");
				}
				if (savedInstanceState.containsKey("proofFile")) {
					String imagename = savedInstanceState
							.getString("proofFile");
					proofFile = new File(imagename);
				}

				
				if (paynowFlag) {
							
							LoadChequePayView();
							
							bank_name.setText(BankName);
							bank_branch.setText(BankBranch);
							cq_number.setText(ChequeNumber);
							cq_date.setText(ChequeDate);
							
							file_name.setText(fname);
							proof_img.setImageBitmap(scaledBM);
							
						}
				

			} else if (cashFlag) {
				
				
				
				// The cash branch restores the same amounts and summary rows as the cheque branch,
				// and then the denomination entries.
				if (savedInstanceState.containsKey("Discount_Amt")) {
					Discount_Amt = savedInstanceState.getFloat("Discount_Amt");
					
				}
				if (savedInstanceState.containsKey("stax")) {
					stax = savedInstanceState.getFloat("stax");
					
				}
				
				if (savedInstanceState.containsKey("total_foreclosure")) {
					total_foreclosure = savedInstanceState.getFloat("total_foreclosure");
					
				}

		
				if (savedInstanceState.containsKey("PrepayDiscountAmt")) {
					PrepayDiscountAmt = savedInstanceState.getFloat("PrepayDiscountAmt");
					
				}

				if (savedInstanceState.containsKey("FORECLOSURE_AMT")) {
					FORECLOSURE_amount = (HashMap) savedInstanceState
							.getSerializable("FORECLOSURE_AMT");
				}
				text_discount_amt.setVisibility(View.VISIBLE);
				amount_payable.setVisibility(View.VISIBLE);
				Diff_service_Tax.setVisibility(View.VISIBLE);
				Arrear_Tax.setVisibility(View.VISIBLE);
				foreclosure_text.setVisibility(View.VISIBLE);
				Proportionate_Interest_text.setVisibility(View.VISIBLE);

				discount_amt_value.setText(String.format("%.2f", Discount_Amt));
				
				discount_amt_value.setVisibility(View.VISIBLE);
				amount_value.setVisibility(View.VISIBLE);
				amount_value.setText(String.format("%.2f", round_total_amt));
				
				Diff_service_Tax_value.setVisibility(View.VISIBLE);
				Diff_service_Tax_value.setText(String.format("%.2f", stax));
				Arrear_Tax_value.setVisibility(View.VISIBLE);
				Arrear_Tax_value.setText(String.format("%.2f", arrearTaxValue));
				foreclosure_value.setVisibility(View.VISIBLE);
				
				foreclosure_value.setText(String.format("%.2f", total_foreclosure));
				Proportionate_Interest_value.setVisibility(View.VISIBLE);
				
				Proportionate_Interest_value.setText(String.format("%.2f",proportionate_interest));
				
				
				if(arrearTaxValue!=0)
				{
					Arrear_wave.setVisibility(View.VISIBLE);
				}
				
			
				
				if (savedInstanceState.containsKey("two_Thousand")) {
				    strtwo_Thousand = savedInstanceState.getString("two_Thousand");
				}
				if (savedInstanceState.containsKey("one")) {
				    strone = savedInstanceState.getString("one");
				}
				if (savedInstanceState.containsKey("two")) {
				    strtwo = savedInstanceState.getString("two");
				}
				if (savedInstanceState.containsKey("three")) {
				    strthree = savedInstanceState.getString("three");
				}
				if (savedInstanceState.containsKey("four")) {
				    strfour = savedInstanceState.getString("four");
				}
				if (savedInstanceState.containsKey("five")) {
				    strfive = savedInstanceState.getString("five");
				}
				if (savedInstanceState.containsKey("six")) {
				    strsix = savedInstanceState.getString("six");
				}
				if (savedInstanceState.containsKey("seven")) {
				    strseven = savedInstanceState.getString("seven");
				}
				if (savedInstanceState.containsKey("eight")) {
				    streight = savedInstanceState.getString("eight");
				}
				if (savedInstanceState.containsKey("nine")) {
				    strnine = savedInstanceState.getString("nine");
				}
				
				if (savedInstanceState.containsKey("totalTwoThousand")) {
				    strtotalTwoThousand = savedInstanceState.getString("totalTwoThousand");
				}
				if (savedInstanceState.containsKey("totalOne")) {
				    strtotalOne = savedInstanceState.getString("totalOne");
				}
				if (savedInstanceState.containsKey("totalTwo")) {
				    strtotalTwo = savedInstanceState.getString("totalTwo");
				}
				if (savedInstanceState.containsKey("totalThree")) {
				    strtotalThree = savedInstanceState.getString("totalThree");
				}
				if (savedInstanceState.containsKey("totalFour")) {
				    strtotalFour = savedInstanceState.getString("totalFour");
				}
				if (savedInstanceState.containsKey("totalFive")) {
				    strtotalFive = savedInstanceState.getString("totalFive");
				}
				if (savedInstanceState.containsKey("totalSix")) {
				    strtotalSix = savedInstanceState.getString("totalSix");
				}
				if (savedInstanceState.containsKey("totalSeven")) {
				    strtotalSeven = savedInstanceState.getString("totalSeven");
				}
				if (savedInstanceState.containsKey("totalEight")) {
				    strtotalEight = savedInstanceState.getString("totalEight");
				}
				if (savedInstanceState.containsKey("totalNine")) {
				    strtotalNine = savedInstanceState.getString("totalNine");
				}
				if (savedInstanceState.containsKey("eleven")) {
				    streleven = savedInstanceState.getString("eleven");
				}
				
				
				if(paynowFlag)
				{
					LoadCashPayView();
					
					two_thousand.setText(strtwo_Thousand);
					one.setText(strone);
					two.setText(strtwo);
					three.setText(strthree);
					four.setText(strfour);
					five.setText(strfive);	
					six.setText(strsix);
					seven.setText(strseven);
					eight.setText(streight);
					nine.setText(strnine);
					
					
					total_two_thousand.setText(strtotalTwoThousand);
					total_one.setText(strtotalOne);
					total_two.setText(strtotalTwo);
					total_three.setText(strtotalThree);
					total_four.setText(strtotalFour);
					total_five.setText(strtotalFive);	
					total_six.setText(strtotalSix);
					total_seven.setText(strtotalSeven);
					total_eight.setText(strtotalEight);
					total_nine.setText(strtotalNine);
					eleven.setText(streleven);
				
				}

			}

		}

		

	}

	

	/**
	 * Per-denomination total views. They are filled from the strtotal strings when a cash payment
	 * is restored with paynowflag set.
	 */
	TextView total_two, total_three, total_four, total_five,
			total_six, total_seven, total_eight, total_nine,
			total_one,total_two_thousand;

	/**
	 * Denomination entry fields. They are filled from the matching str strings in the same order
	 * as the totals.
	 */
	EditText two_thousand, one, two, three, four, five, six, seven, eight, nine,
			eleven;

	EditText cq_number, bank_name, bank_branch;
	String originalSize;
	String compressedSize;
	String base64;
	/**
	 * Proof image restored from "bitmap" and shown in proof_img only when paynowflag is set.
	 */
	Bitmap scaledBM = null;

	TextView file_name;
	
	/**
	 * Cached text for each cash field, keyed in the bundle by the field's name ("one" to "nine",
	 * "two_Thousand", "eleven").
	 */
	String strnine , streight, strseven, strsix, strfive, strfour, strthree, strtwo, strone, streleven, strtwo_Thousand;
	String strtotalEight, strtotalSeven, strtotalSix, strtotalFive,strtotalFour , strtotalThree, strtotalTwo,strtotalNine,strtotalTwoThousand,strtotalOne;


}
