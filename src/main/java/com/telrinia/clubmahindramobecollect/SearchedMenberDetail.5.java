package com.telrinia.clubmahindramobecollect;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

/**
 * Holds the cash-denomination and cheque entry state for one payment, captures a cheque photo,
 * reports SMS send and delivery results, and saves the entry state across recreation. Static
 * fields are shared by every instance and outlive a recreated activity, but not the end of the
 * process.
 */
public class SearchedMenberDetail extends FragmentActivity implements
		View.OnClickListener,
		android.view.View.OnFocusChangeListener {

	/**
	 * Read in onActivityResult for request 101. It is static, so it outlives a recreated activity
	 * within the same process.
	 */
	static Uri mCapturedImageURI;
	static FrameLayout frame;	
	String base64;
	
	
	private static float Discount_Amt;
	int selectedchkCount=0;
	static float stax=0.0f;
	
	private static float PrepayDiscountAmt;
	static TextView cq_date;
	EditText five;
	EditText four;
	EditText nine;
	EditText eight;
	EditText six;
	EditText three;
	EditText one;
	EditText seven; 
	EditText two;
	EditText two_thousand;
	EditText eleven; 
	static Context con;


	
	static RadioButton lumpsum;
	/**
	 * Adds up the ten denomination total fields. An empty field is skipped. Text that is not an
	 * int, including values past int range, throws NumberFormatException, which is caught, so that
	 * field adds nothing. Example: totals "500", "" and "abc" give 500.0.
	 */
	private float calculateAmount() {
		float TotalCashAmt = 0;

		if (!total_two_thousand.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_two_thousand.getText()
						.toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!total_one.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_one.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!total_two.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_two.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!total_three.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_three.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!total_four.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_four.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!total_five.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_five.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!total_six.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_six.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!total_seven.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_seven.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!total_eight.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_eight.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!total_nine.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_nine.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return TotalCashAmt;
	}

	TextView total_four;
	TextView total_eight;
	TextView total_six;
	TextView total_three;

	TextView total_one;
	TextView total_seven;
	TextView total_two;
	TextView total_nine;
	TextView total_two_thousand;
	TextView total_five;
	float total_foreclosure = 0;
	boolean checkboxflag = false;

	static String ChequeNumber;
	static String ChequeDate;
	static String BankName;
	static String BankBranch;

	EditText bank_name;
	EditText bank_branch;
	EditText cq_number;
	boolean chequeFlag = false;
	boolean cashFlag = false;
	boolean paynowFlag = false;
	boolean lumFlag = false;
	boolean emiFlag = false;
	private String fname;
	File proofFile;
	String imagePath;
	private HashMap FORECLOSURE_amount = new HashMap<>();

	
	BroadcastReceiver messageReceiver;

	@Override
	public void onResume() {
		super.onResume();

		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		// Gets the result code of SMS_SENT broadcasts. Only broadcasts whose action is exactly
		// this string arrive here, so the action must match the one on the sent intent.
		messageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					UtilityClass.showToast(con, "SMS sent");
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					UtilityClass.showToast(con, "Generic failure");
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					UtilityClass.showToast(con, "No service to send SMS");
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					UtilityClass.showToast(con, "Null PDU");
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					UtilityClass.showToast(con, "Radio off");
					break;
				}// end of switch
			}// end of onReceive
		};// end of broadcast
		// A new receiver pair is created and registered on every resume.
		registerReceiver(messageReceiver, new IntentFilter(SENT));

		// Gets the result code of SMS_DELIVERED broadcasts. Codes not listed in either switch show
		// no toast.
		deliverMessageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					UtilityClass.showToast(con, "SMS delivered");
					break;
				case Activity.RESULT_CANCELED:
					UtilityClass.showToast(con, "SMS not delivered");
					break;
				}// end of switch
			}// end of onReceive
		};// end of broadcast
		registerReceiver(deliverMessageReceiver, new IntentFilter(DELIVERED));
	}// end of onResume

	BroadcastReceiver deliverMessageReceiver;

	Bitmap scaledBM = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 101 is the cheque image capture request
		if (requestCode == 101 && resultCode == RESULT_OK) {

			// This local variable hides the imagePath field, so the field is not changed here.
			String imagePath = getRealPathFromURI(mCapturedImageURI);

			// Set as soon as the capture returns OK, even when the path cannot be resolved.
			checkboxflag = true;

			if (imagePath != null) {
				File file = new File(imagePath);
				originalSize = String.valueOf(file.length());
				Log.e("originalSize", String.valueOf(file.length()));
				proofFile = file;

				

				Bitmap cBitmap = BitmapFactory.decodeFile(proofFile.getPath());

				saveBitmapToFolder(cBitmap, proofFile.getName());
				ByteArrayOutputStream bao = new ByteArrayOutputStream();

				// The base64 copy is a JPEG at quality 50, not the original file's bytes.
				cBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao);
				base64 = Base64.encodeToString(bao.toByteArray(),
						Base64.DEFAULT);

				// thumbnail 100 px wide, keeping the aspect ratio
				int nh = (int) (cBitmap.getHeight() * (100.0 / cBitmap
						.getWidth()));
				scaledBM = Bitmap.createScaledBitmap(cBitmap, 100, nh, true);
				// The layout is rebuilt before the cheque fields are filled, so the new views show
				// the bank, branch, number and date entered before the capture.
				frame.removeAllViews();
				LoadChequePayView();
				setImageView(imagePath, proofFile, scaledBM);

				bank_name.setText(BankName);
				bank_branch.setText(BankBranch);
				cq_number.setText(ChequeNumber);
				cq_date.setText(ChequeDate);

				// Recycling must stay last, because the compress and scale calls above both read
				// cBitmap.
				if(cBitmap!=null){
					 
					 cBitmap.recycle();
				 }

			} // end of if
			}

	}

	

	

	String originalSize, compressedSize;
	


	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// lumpsum must already be set, or this throws. A flag is written only when it is true, so
		// a missing key means false.
		if(lumpsum.isChecked()){
			if (lumFlag == true) {
				outState.putBoolean("lumflag", lumFlag);
			}
		}else{
			if(emiFlag){
				outState.putBoolean("emiFlag", emiFlag);
			}
		}
		
		

		// This checks lumFlag alone, not whether the lump-sum button is checked. The cheque branch
		// wins when both the cheque and cash flags are set.
		if (lumFlag == true) {
			if (chequeFlag == true) {

				outState.putBoolean("chequeflag", chequeFlag);
				outState.putBoolean("paynowflag", paynowFlag);

				outState.putString("chqnumber", ChequeNumber);

				outState.putString("chqdate", ChequeDate);

				outState.putString("bankname", BankName);

				outState.putString("bankbranch", BankBranch);
				
				// The keys are case-sensitive: "chequeflag" and "lumflag" are lower case, while
				// "cashFlag" and "emiFlag" are not. The restore code must use the same spelling.
				outState.putString("mCaptured", fname);
				
				outState.putParcelable("bitmap", scaledBM);
				outState.putString("base64",base64); 
				outState.putString("compressedSize",compressedSize); 
				outState.putString("originalSize",originalSize); 
				if(proofFile!=null) outState.putString("proofFile",proofFile.toString()); 

			} else if (cashFlag == true) {

				outState.putBoolean("cashFlag", cashFlag);

				outState.putBoolean("paynowflag", paynowFlag);

				// A null view is skipped, so its key is missing from the bundle rather than
				// holding an empty string.
				if (two_thousand != null) {

					outState.putString("two_Thousand", two_thousand.getText()
							.toString());
				}
				if (one != null) {

					outState.putString("one", one.getText().toString());
				}
				if (two != null) {

					outState.putString("two", two.getText().toString());
				}

				if (three != null) {
					outState.putString("three", three.getText().toString());
				}

				if (four != null) {
					outState.putString("four", four.getText().toString());
				}

				if (five != null) {
					outState.putString("five", five.getText().toString());
				}

				if (six != null) {
					outState.putString("six", six.getText().toString());
				}

				if (seven != null) {
					outState.putString("seven", seven.getText().toString());
				}

				if (eight != null) {
					outState.putString("eight", eight.getText().toString());
				}

				if (nine != null) {
					outState.putString("nine", nine.getText().toString());
				}

				if (total_two_thousand != null) {
					outState.putString("totalTwoThousand", total_two_thousand
							.getText().toString());
				}
				if (total_one != null) {
					outState.putString("totalOne", total_one.getText()
							.toString());
				}
				if (total_two != null) {
					outState.putString("totalTwo", total_two.getText()
							.toString());
				}
				if (total_three != null) {
					outState.putString("totalThree", total_three.getText()
							.toString());
				}

				if (total_four != null) {
					outState.putString("totalFour", total_four.getText()
							.toString());
				}

				if (total_five != null) {
					outState.putString("totalFive", total_five.getText()
							.toString());
				}

				if (total_six != null) {
					outState.putString("totalSix", total_six.getText()
							.toString());
				}
				if (total_seven != null) {
					outState.putString("totalSeven", total_seven.getText()
							.toString());
				}

				if (total_eight != null) {
					outState.putString("totalEight", total_eight.getText()
							.toString());
				}
				if (total_nine != null) {
					outState.putString("totalNine", total_nine.getText()
							.toString());
				}
				
				if (eleven != null) {
					outState.putString("eleven", eleven.getText()
							.toString());
				}

			}

		} else {

			/* Save state for further processing */
			if(emiFlag){
				
				// Unlike the lump-sum branch, both EMI branches also save the discount, tax,
				// foreclosure and prepay amounts.
				outState.putInt("selectedchkCount", selectedchkCount);
			if (chequeFlag == true) {
				
				outState.putBoolean("chequeflag", chequeFlag);
				
				outState.putFloat("Discount_Amt", Discount_Amt);
				
				outState.putFloat("stax", stax);
				outState.putFloat("total_foreclosure", total_foreclosure);
				
				outState.putFloat("PrepayDiscountAmt", PrepayDiscountAmt);
				// putSerializable needs every key and value in the map to be serializable too, or
				// saving fails.
				outState.putSerializable("FORECLOSURE_AMT", FORECLOSURE_amount);
			
				outState.putBoolean("paynowflag", paynowFlag);

				outState.putString("chqnumber", ChequeNumber);

				outState.putString("chqdate", ChequeDate);

				outState.putString("bankname", BankName);

				outState.putString("bankbranch", BankBranch);
				
				outState.putString("mCaptured", fname);
				
				outState.putParcelable("bitmap", scaledBM);
				outState.putString("base64",base64); 
				outState.putString("compressedSize",compressedSize); 
				outState.putString("originalSize",originalSize); 
				if(proofFile!=null) outState.putString("proofFile",proofFile.toString()); 

			} else if (cashFlag) {
				
				outState.putBoolean("cashFlag", cashFlag);
				
				outState.putBoolean("paynowflag", paynowFlag);
				outState.putFloat("Discount_Amt", Discount_Amt);
				
				outState.putFloat("stax", stax);
				outState.putFloat("total_foreclosure", total_foreclosure);
				
				outState.putFloat("PrepayDiscountAmt", PrepayDiscountAmt);
				outState.putSerializable("FORECLOSURE_AMT", FORECLOSURE_amount);
				
				if (two_thousand != null) {

					outState.putString("two_Thousand", two_thousand.getText()
							.toString());
				}
				if (one != null) {

					outState.putString("one", one.getText().toString());
				}
				if (two != null) {

					outState.putString("two", two.getText().toString());
				}

				if (three != null) {
					outState.putString("three", three.getText().toString());
				}

				if (four != null) {
					outState.putString("four", four.getText().toString());
				}

				if (five != null) {
					outState.putString("five", five.getText().toString());
				}

				if (six != null) {
					outState.putString("six", six.getText().toString());
				}

				if (seven != null) {
					outState.putString("seven", seven.getText().toString());
				}

				if (eight != null) {
					outState.putString("eight", eight.getText().toString());
				}

				if (nine != null) {
					outState.putString("nine", nine.getText().toString());
				}

				if (total_two_thousand != null) {
					outState.putString("totalTwoThousand", total_two_thousand
							.getText().toString());
				}
				if (total_one != null) {
					outState.putString("totalOne", total_one.getText()
							.toString());
				}
				if (total_two != null) {
					outState.putString("totalTwo", total_two.getText()
							.toString());
				}
				if (total_three != null) {
					outState.putString("totalThree", total_three.getText()
							.toString());
				}

				if (total_four != null) {
					outState.putString("totalFour", total_four.getText()
							.toString());
				}

				if (total_five != null) {
					outState.putString("totalFive", total_five.getText()
							.toString());
				}

				if (total_six != null) {
					outState.putString("totalSix", total_six.getText()
							.toString());
				}
				if (total_seven != null) {
					outState.putString("totalSeven", total_seven.getText()
							.toString());
				}

				if (total_eight != null) {
					outState.putString("totalEight", total_eight.getText()
							.toString());
				}
				if (total_nine != null) {
					outState.putString("totalNine", total_nine.getText()
							.toString());
				}
				
				if (eleven != null) {
					outState.putString("eleven", eleven.getText()
							.toString());
				}

			}

		}
		}
		
	}


}
