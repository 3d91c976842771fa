package com.telrinia.clubmahindramobecollect;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.telrinia.clubmahindramobecollect.adapter.PendingListAdapter;
import java.io.File;
import java.util.HashMap;

/**
 * Restores the saved payment state (cheque, cash and EMI/dues views) after the activity is
 * recreated, and loads the pending dues list in the background.
 */
public class MemberDetailsActivity extends FragmentActivity implements View.OnClickListener, View.OnFocusChangeListener
{

	/**
	 * doInBackground does no work. The adapter is built and attached in onPostExecute on the main
	 * thread, reading getModel(), selectedchkCount and emiFlag as they stand at that moment.
	 */
	public class LoadPendingDueDetails extends AsyncTask<Void, Void, Void>
    {
        
        @Override
		protected Void doInBackground(Void... params) 
        {
        	return null;
        }

        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
            
        }

        @Override
        protected void onPostExecute(Void result) 
        {
            super.onPostExecute(result);
            
            try
            {
                // Setting the pending list
            	pending_adapter= new PendingListAdapter(MemberDetailsActivity.this, getModel(), selectedchkCount, emiFlag);         
            	member_pending_list.setAdapter(pending_adapter);                
                // This runs only after the new adapter has been attached.
                additionOfArrearTax();	
            }
            
            catch (Exception e) 
            {
                // Any failure is only printed. The list keeps whatever adapter it had, and
                // additionOfArrearTax is skipped.
                e.printStackTrace();
                }
        }
    }
	
	/**
	 * Static view references are shared by every instance of this activity, and these are the ones
	 * read during restore.
	 */
	static TextView Arrear_Tax, Arrear_Tax_value, Arrear_wave;
	static TextView Diff_service_Tax, Diff_service_Tax_value;
	static TextView Proportionate_Interest_text, Proportionate_Interest_value;
	static TextView amount_payable, amount_value;
	static TextView discount_asf_amt_value, text_discount_asf_amt;
	static TextView foreclosure_text, foreclosure_value;
	static RadioButton lumpsum, normal;
	/**
	 * These are static, so cheque values outlive the activity instance. When a key is missing from
	 * the bundle, the value from an earlier instance in the same process remains.
	 */
	static String ChequeNumber;
	static String ChequeDate;
	static String BankName;
	static String BankBranch;
	public RadioButton cash_pay, cheque_pay;
	EditText two_thousand, one,two,three,four,five,six,seven,eight,nine,eleven;
	EditText  cq_number, bank_name, bank_branch;
	TextView total_two_thousand, total_one,total_two,total_three,total_four,total_five,total_six,total_seven,total_eight,total_nine, cq_date;
	String strtwo_Thousand, strone, strtwo, strthree, strfour, strfive, strsix, strseven, streight, strnine, streleven;
	String strtotalTwoThousand, strtotalOne, strtotalTwo, strtotalThree, strtotalFour, strtotalFive, strtotalSix, strtotalSeven, strtotalEight, strtotalNine;
	ImageView proof_img;
	TextView file_name;
	/**
	 * This count is passed to PendingListAdapter when the dues list is built. Being static, it is
	 * shared across instances.
	 */
	static int selectedchkCount = 0;
	private LinearLayout dues_layout;
	private LinearLayout lumpsum_layout;
	float total_foreclosure = 0;
	private String fname;
	
	static float stax = 0;
	boolean chequeFlag = false;
	boolean cashFlag = false;
	boolean paynowFlag = false;
	boolean lumFlag = false;
	boolean emiFlag = false;
	Bitmap scaledBM = null;
	String originalSize, compressedSize, base64;
	private static float PrepayDiscountAmt = 0;
	private static float proportionate_interest = 0;
	File proofFile;
	/**
	 * Neither round_total_amt nor arrearTaxValue is read back from the bundle. The restore shows
	 * whatever this process last held, which is 0 in a fresh process.
	 */
	private static float round_total_amt = 0, arrearTaxValue = 0;
	/**
	 * This raw map is replaced wholesale when state is restored, so any references held to the old
	 * instance stop tracking it.
	 */
	private HashMap FORECLOSURE_amount = new HashMap();
	private static float Discount_Amt;
	
	// Restores the lump-sum or EMI payment state saved before recreation
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after super.onRestoreInstanceState, so the radio buttons already carry their
		// restored checked state and pick the branch. With neither lumpsum nor normal checked,
		// nothing below is restored.
		if(lumpsum.isChecked())
		{
			if (savedInstanceState.containsKey("lumflag")) 
			{
				lumFlag = savedInstanceState.getBoolean("lumflag");
				// A saved false unchecks lumpsum and leaves lumpsum_layout as it was.
				lumpsum.setChecked(lumFlag);
				if (lumpsum.isChecked()) 
				{
					lumpsum_layout.setVisibility(View.VISIBLE);
				}
				
			}
			
			if (savedInstanceState.containsKey("chequeflag")) 
			{
				chequeFlag = savedInstanceState.getBoolean("chequeflag");
				
				cheque_pay.setChecked(chequeFlag);
				
			}
			
			if (savedInstanceState.containsKey("cashFlag")) 
			{
				cashFlag = savedInstanceState.getBoolean("cashFlag");
				
				cash_pay.setChecked(cashFlag);
				
			}
			
			if (savedInstanceState.containsKey("paynowflag")) 
			{
				paynowFlag = savedInstanceState.getBoolean("paynowflag");
				
				
			}
			
			// Cheque wins over cash. When both saved flags are true, only the cheque details are
			// read back.
			if(chequeFlag == true)
			{
				// The keys read here must match the ones written when the state was saved. A
				// missing key leaves the static field unchanged.
				if (savedInstanceState.containsKey("chqnumber")) 
				{

					ChequeNumber = savedInstanceState.getString("chqnumber");		
				}
				
				
				if (savedInstanceState.containsKey("chqdate")) 
				{

					ChequeDate = savedInstanceState.getString("chqdate");		
				}
				
				
				if (savedInstanceState.containsKey("bankname")) 
				{

					BankName = savedInstanceState.getString("bankname");		
				}
				
			
				if (savedInstanceState.containsKey("bankbranch")) 
				{

					BankBranch = savedInstanceState.getString("bankbranch");		
				}
				
				
				if (savedInstanceState.containsKey("mCaptured")) 
				{

					fname = savedInstanceState.getString("mCaptured");		
					
				}
				// image load from bitmap
				
				if (savedInstanceState.containsKey("bitmap")) 
				{

					// Without a saved bitmap, scaledBM keeps its current value, which may be null.
					// In that case setImageBitmap(null) below clears the image.
					scaledBM = savedInstanceState.getParcelable("bitmap");		
				}
				
				if (savedInstanceState.containsKey("base64")) 
				{

					base64 = savedInstanceState.getString("base64");		
				}
				
				if (savedInstanceState.containsKey("originalSize")) 
				{

					originalSize = savedInstanceState.getString("originalSize");		
				}
				
				if (savedInstanceState.containsKey("compressedSize")) 
				{

					compressedSize = savedInstanceState.getString("compressedSize");		
				}
				
				if (savedInstanceState.containsKey("proofFile")) 
				{
					String imagename = savedInstanceState.getString("proofFile");
					// A null string stored under proofFile makes the File constructor throw
					// NullPointerException here.
					proofFile = new File(imagename);		
				}
				
				// Without a saved paynowflag of true, the cheque values are still read into
				// fields, but the cheque view is not rebuilt or filled.
				if (paynowFlag == true) 
				{
					
					// The cheque views are filled only after this call, so keep it ahead of the
					// setText calls.
					LoadChequePayView();
					bank_name.setText(BankName);
					bank_branch.setText(BankBranch);
					cq_number.setText(ChequeNumber);
					cq_date.setText(ChequeDate);
					file_name.setText(fname);
					proof_img.setImageBitmap(scaledBM);
		
				}
				
			}
			
			else if (cashFlag == true) 
			{

				if (savedInstanceState.containsKey("two_Thousand")) 
				{

					strtwo_Thousand = savedInstanceState.getString("two_Thousand");		
				}
				
				if (savedInstanceState.containsKey("one")) 
				{

					strone = savedInstanceState.getString("one");		
				}
				
				if (savedInstanceState.containsKey("two")) 
				{

					strtwo = savedInstanceState.getString("two");		
				}
				
				if (savedInstanceState.containsKey("three")) 
				{

					strthree = savedInstanceState.getString("three");		
				}
				
				if (savedInstanceState.containsKey("four")) 
				{

					strfour = savedInstanceState.getString("four");		
				}
				
				if (savedInstanceState.containsKey("five")) 
				{

					strfive = savedInstanceState.getString("five");		
				}
				
				if (savedInstanceState.containsKey("six")) 
				{

					strsix = savedInstanceState.getString("six");		
				}
				
				if (savedInstanceState.containsKey("seven")) 
				{

					strseven = savedInstanceState.getString("seven");		
				}
				
				if (savedInstanceState.containsKey("eight")) 
				{

					streight = savedInstanceState.getString("eight");		
				}
				
				if (savedInstanceState.containsKey("nine")) 
				{

					strnine = savedInstanceState.getString("nine");		
				}
				
				if (savedInstanceState.containsKey("totalTwoThousand")) 
				{

					strtotalTwoThousand = savedInstanceState.getString("totalTwoThousand");		
				}
				
				if (savedInstanceState.containsKey("totalOne")) 
				{

					strtotalOne = savedInstanceState.getString("totalOne");		
				}
				
				if (savedInstanceState.containsKey("totalTwo")) 
				{

					strtotalTwo = savedInstanceState.getString("totalTwo");		
				}
				
				if (savedInstanceState.containsKey("totalThree")) 
				{

					strtotalThree = savedInstanceState.getString("totalThree");		
				}
				
				if (savedInstanceState.containsKey("totalFour")) 
				{

					strtotalFour = savedInstanceState.getString("totalFour");		
				}
				
				if (savedInstanceState.containsKey("totalFive")) 
				{

					strtotalFive = savedInstanceState.getString("totalFive");		
				}
				
				if (savedInstanceState.containsKey("totalSix")) 
				{

					strtotalSix = savedInstanceState.getString("totalSix");		
				}
				if (savedInstanceState.containsKey("totalSeven")) 
				{

					strtotalSeven = savedInstanceState.getString("totalSeven");		
				}
				if (savedInstanceState.containsKey("totalEight")) 
				{

					strtotalEight = savedInstanceState.getString("totalEight");		
				}
				if (savedInstanceState.containsKey("totalNine")) 
				{

					strtotalNine = savedInstanceState.getString("totalNine");		
				}
				if (savedInstanceState.containsKey("eleven")) 
				{

					streleven = savedInstanceState.getString("eleven");		
				}
				// Cash values are read into fields regardless of paynowflag. The cash view is
				// rebuilt and filled only when paynowflag was saved as true.
				if (paynowFlag == true) 
				{
					
					// The cash views are filled only after this call, so keep it ahead of the
					// setText calls.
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
		else if(normal.isChecked() && savedInstanceState.containsKey("emiFlag"))
		{
			emiFlag = savedInstanceState.getBoolean("emiFlag");
			
			// A saved false unchecks normal. The dues layout then stays as it was and no list is
			// loaded.
			normal.setChecked(emiFlag);
			if (normal.isChecked()) 
			{
				dues_layout.setVisibility(View.VISIBLE);
				// This task starts before selectedchkCount and the payment flags below are
				// restored. Its onPostExecute is posted to the main thread and cannot run until
				// this method returns, so the adapter still sees the restored selectedchkCount and
				// emiFlag. Running that work synchronously here would lose this ordering.
				LoadPendingDueDetails load_pendingDetails = new LoadPendingDueDetails();
				load_pendingDetails.execute();
			}
			
			if (savedInstanceState.containsKey("selectedchkCount")) 
			{
				// selectedchkCount is static, so without this key the count from an earlier
				// instance remains.
				selectedchkCount = savedInstanceState.getInt("selectedchkCount");
				
			}
			if (savedInstanceState.containsKey("chequeflag")) 
			{
				chequeFlag = savedInstanceState.getBoolean("chequeflag");
				
				cheque_pay.setChecked(chequeFlag);
				
			}
			
			if (savedInstanceState.containsKey("cashFlag")) 
			{
				cashFlag = savedInstanceState.getBoolean("cashFlag");
				
				cash_pay.setChecked(cashFlag);
				
			}
			
			if (savedInstanceState.containsKey("paynowflag")) 
			{
				paynowFlag = savedInstanceState.getBoolean("paynowflag");
				
				
			}
			
			// As in the lump-sum branch, cheque takes priority over cash. Here the amounts are
			// restored and shown before the cheque details are read.
			if(chequeFlag == true)
			{
				
				
				if (savedInstanceState.containsKey("Discount_Amt")) 
				{

					Discount_Amt = savedInstanceState.getFloat("Discount_Amt");
					
				}
				
				if (savedInstanceState.containsKey("stax")) 
				{

					stax = savedInstanceState.getFloat("stax");
					
				}
				
				if (savedInstanceState.containsKey("total_foreclosure")) 
				{

					total_foreclosure = savedInstanceState.getFloat("total_foreclosure");
					
				}
				
				if (savedInstanceState.containsKey("PrepayDiscountAmt")) 
				{

					PrepayDiscountAmt = savedInstanceState.getFloat("PrepayDiscountAmt");
					
				}
				
				if (savedInstanceState.containsKey("FORECLOSURE_AMT")) 
				{

					// This replaces the map instance rather than merging into it. The stored value
					// must be a HashMap, or the cast throws ClassCastException.
					FORECLOSURE_amount= (HashMap)savedInstanceState.getSerializable("FORECLOSURE_AMT");
					
				}
				
				
				text_discount_asf_amt.setVisibility(View.VISIBLE);
		  		amount_payable.setVisibility(View.VISIBLE);
		  		Diff_service_Tax.setVisibility(View.VISIBLE);
		  		Arrear_Tax.setVisibility(View.VISIBLE);
		  		foreclosure_text.setVisibility(View.VISIBLE);
		  		Proportionate_Interest_text.setVisibility(View.VISIBLE);
		  		
		  		discount_asf_amt_value.setVisibility(View.VISIBLE);
		  		amount_value.setVisibility(View.VISIBLE);
		  		Diff_service_Tax_value.setVisibility(View.VISIBLE);
		  		Arrear_Tax_value.setVisibility(View.VISIBLE);
		  		foreclosure_value.setVisibility(View.VISIBLE);
		  		Proportionate_Interest_value.setVisibility(View.VISIBLE);
		  	
		  		// %.2f rounds to two decimals using the default locale. For example, 1234.5f shows
		  		// as "1234.50", or as "1234,50" where the comma is the decimal mark.
		  		discount_asf_amt_value.setText(String.format("%.2f", Discount_Amt));
		  		// round_total_amt is shown from its static value, not from the bundle.
		  		amount_value.setText(String.format("%.2f", round_total_amt));
		  		Diff_service_Tax_value.setText(String.format("%.2f",stax));
		  	 	Arrear_Tax_value.setText(String.format("%.2f", arrearTaxValue));
		  		foreclosure_value.setText(String.format("%.2f",total_foreclosure));
		  		Proportionate_Interest_value.setText(String.format("%.2f", proportionate_interest));
		  		// Arrear_wave is only ever made visible here, never hidden. A zero arrear leaves
		  		// it as the layout set it.
		  		if(arrearTaxValue != 0)
		  		{
		  			Arrear_wave.setVisibility(View.VISIBLE);	
		  		}
		  		
		  		
				if (savedInstanceState.containsKey("chqnumber")) 
				{

					ChequeNumber = savedInstanceState.getString("chqnumber");		
				}
				
				
				if (savedInstanceState.containsKey("chqdate")) 
				{

					ChequeDate = savedInstanceState.getString("chqdate");		
				}
				
				
				if (savedInstanceState.containsKey("bankname")) 
				{

					BankName = savedInstanceState.getString("bankname");		
				}
				
			
				if (savedInstanceState.containsKey("bankbranch")) 
				{

					BankBranch = savedInstanceState.getString("bankbranch");		
				}
				
				
				if (savedInstanceState.containsKey("mCaptured")) 
				{

					fname = savedInstanceState.getString("mCaptured");		
					
				}
				// image load from bitmap
				
				if (savedInstanceState.containsKey("bitmap")) 
				{

					scaledBM = savedInstanceState.getParcelable("bitmap");		
				}
				
				if (savedInstanceState.containsKey("base64")) 
				{

					base64 = savedInstanceState.getString("base64");		
				}
				
				if (savedInstanceState.containsKey("originalSize")) 
				{

					originalSize = savedInstanceState.getString("originalSize");		
				}
				
				if (savedInstanceState.containsKey("compressedSize")) 
				{

					compressedSize = savedInstanceState.getString("compressedSize");		
				}
				
				if (savedInstanceState.containsKey("proofFile")) 
				{
					String imagename = savedInstanceState.getString("proofFile");
					proofFile = new File(imagename);		
				}
				
				if (paynowFlag == true) 
				{
					
					LoadChequePayView();
					bank_name.setText(BankName);
					bank_branch.setText(BankBranch);
					cq_number.setText(ChequeNumber);
					cq_date.setText(ChequeDate);
					file_name.setText(fname);
					proof_img.setImageBitmap(scaledBM);
		
				}
				
			}
			
			else if (cashFlag == true) 
			{
				
				
				if (savedInstanceState.containsKey("Discount_Amt")) 
				{

					Discount_Amt = savedInstanceState.getFloat("Discount_Amt");
					
				}
				
				if (savedInstanceState.containsKey("stax")) 
				{

					stax = savedInstanceState.getFloat("stax");
					
				}
				
				if (savedInstanceState.containsKey("total_foreclosure")) 
				{

					total_foreclosure = savedInstanceState.getFloat("total_foreclosure");
					
				}
				
				if (savedInstanceState.containsKey("PrepayDiscountAmt")) 
				{

					PrepayDiscountAmt = savedInstanceState.getFloat("PrepayDiscountAmt");
					
				}
				
				if (savedInstanceState.containsKey("FORECLOSURE_AMT")) 
				{

					FORECLOSURE_amount= (HashMap)savedInstanceState.getSerializable("FORECLOSURE_AMT");
					
				}
				
				
				text_discount_asf_amt.setVisibility(View.VISIBLE);
		  		amount_payable.setVisibility(View.VISIBLE);
		  		Diff_service_Tax.setVisibility(View.VISIBLE);
		  		Arrear_Tax.setVisibility(View.VISIBLE);
		  		foreclosure_text.setVisibility(View.VISIBLE);
		  		Proportionate_Interest_text.setVisibility(View.VISIBLE);
		  		
		  		discount_asf_amt_value.setVisibility(View.VISIBLE);
		  		amount_value.setVisibility(View.VISIBLE);
		  		Diff_service_Tax_value.setVisibility(View.VISIBLE);
		  		Arrear_Tax_value.setVisibility(View.VISIBLE);
		  		foreclosure_value.setVisibility(View.VISIBLE);
		  		Proportionate_Interest_value.setVisibility(View.VISIBLE);
		  		
		  		
		  		
		  		discount_asf_amt_value.setText(String.format("%.2f", Discount_Amt));
		  		amount_value.setText(String.format("%.2f", round_total_amt));
		  		Diff_service_Tax_value.setText(String.format("%.2f",stax));
		  		Arrear_Tax_value.setText(String.format("%.2f", arrearTaxValue));
		  		foreclosure_value.setText(String.format("%.2f",total_foreclosure));
		  		Proportionate_Interest_value.setText(String.format("%.2f", PrepayDiscountAmt));
		  	
		  		if(arrearTaxValue != 0)
		  		{
		  			Arrear_wave.setVisibility(View.VISIBLE);	
		  		}
			
			
			
				if (savedInstanceState.containsKey("two_Thousand")) 
				{

					strtwo_Thousand = savedInstanceState.getString("two_Thousand");		
				}
				
				if (savedInstanceState.containsKey("one")) 
				{

					strone = savedInstanceState.getString("one");		
				}
				
				if (savedInstanceState.containsKey("two")) 
				{

					strtwo = savedInstanceState.getString("two");		
				}
				
				if (savedInstanceState.containsKey("three")) 
				{

					strthree = savedInstanceState.getString("three");		
				}
				
				if (savedInstanceState.containsKey("four")) 
				{

					strfour = savedInstanceState.getString("four");		
				}
				
				if (savedInstanceState.containsKey("five")) 
				{

					strfive = savedInstanceState.getString("five");		
				}
				
				if (savedInstanceState.containsKey("six")) 
				{

					strsix = savedInstanceState.getString("six");		
				}
				
				if (savedInstanceState.containsKey("seven")) 
				{

					strseven = savedInstanceState.getString("seven");		
				}
				
				if (savedInstanceState.containsKey("eight")) 
				{

					streight = savedInstanceState.getString("eight");		
				}
				
				if (savedInstanceState.containsKey("nine")) 
				{

					strnine = savedInstanceState.getString("nine");		
				}
				
				if (savedInstanceState.containsKey("totalTwoThousand")) 
				{

					strtotalTwoThousand = savedInstanceState.getString("totalTwoThousand");		
				}
				
				if (savedInstanceState.containsKey("totalOne")) 
				{

					strtotalOne = savedInstanceState.getString("totalOne");		
				}
				
				if (savedInstanceState.containsKey("totalTwo")) 
				{

					strtotalTwo = savedInstanceState.getString("totalTwo");		
				}
				
				if (savedInstanceState.containsKey("totalThree")) 
				{

					strtotalThree = savedInstanceState.getString("totalThree");		
				}
				
				if (savedInstanceState.containsKey("totalFour")) 
				{

					strtotalFour = savedInstanceState.getString("totalFour");		
				}
				
				if (savedInstanceState.containsKey("totalFive")) 
				{

					strtotalFive = savedInstanceState.getString("totalFive");		
				}
				
				if (savedInstanceState.containsKey("totalSix")) 
				{

					strtotalSix = savedInstanceState.getString("totalSix");		
				}
				if (savedInstanceState.containsKey("totalSeven")) 
				{

					strtotalSeven = savedInstanceState.getString("totalSeven");		
				}
				if (savedInstanceState.containsKey("totalEight")) 
				{

					strtotalEight = savedInstanceState.getString("totalEight");		
				}
				if (savedInstanceState.containsKey("totalNine")) 
				{

					strtotalNine = savedInstanceState.getString("totalNine");		
				}
				if (savedInstanceState.containsKey("eleven")) 
				{

					streleven = savedInstanceState.getString("eleven");		
				}
				if (paynowFlag == true) 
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

	
}
