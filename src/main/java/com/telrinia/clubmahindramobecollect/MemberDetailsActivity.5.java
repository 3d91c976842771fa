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

public class MemberDetailsActivity  extends FragmentActivity implements
		View.OnClickListener , View.OnFocusChangeListener {
	TextView cq_date;
	TextView total_one, total_two, total_three, total_four, total_five,
			total_six, total_seven, total_eight, total_nine, total_two_thousand;

	EditText two_thousand;
	EditText one;
	EditText two;
	EditText three;
	EditText four;
	EditText five;
	EditText six;
	EditText seven;
	EditText eight;
	EditText nine;
	EditText eleven;
	/**
	 * Static, so it is shared by all instances and survives activity recreation while the process
	 * lives.
	 */
	static int selectedchkCount = 0;
	
	/**
	 * Static running sum, fed only by onFocusChange.
	 */
	static float cash_amount = 0;
	static float stax = 0;
	float total_foreclosure = 0;

	static RadioButton  lumpsum;
	static Context con;
	boolean checkboxflag = false;
	static FrameLayout frame;

	boolean chequeFlag = false;
	boolean cashFlag = false;
	boolean paynowFlag = false;
	boolean lumFlag = false;
	boolean emiFlag = false;
	/**
	 * Static, so the capture URI is still available to onActivityResult after the activity is
	 * recreated within the same process.
	 */
	static Uri mCapturedImageURI;
	String imagePath;

	Bitmap scaledBM = null;
	/**
	 * The cheque fields are static and are copied back into the freshly built views after a
	 * capture.
	 */
	static String ChequeNumber;
	static String ChequeDate;
	static String BankName;
	static String BankBranch;
	File proofFile;

	String base64, originalSize, compressedSize;
	private String fname;
	float calculated_amount = 0;
	BroadcastReceiver deliverMessageReceiver, messageReceiver;
	private static float Discount_Amt,PrepayDiscountAmt;
	private HashMap FORECLOSURE_amount = new HashMap();

	EditText cq_number;
	EditText bank_name;
	EditText bank_branch;

	@Override
	public void onFocusChange(View view, boolean hasFocus) {

		// Runs both when a field gains focus and when it loses it, because hasFocus is never
		// checked. Each count field turns its count into a line total, then eleven is rebuilt from
		// all the line totals.
		switch (view.getId()) {

		case R.id.two_thousand:
			if (!(two_thousand.getText().toString().equals(""))) {

				try {
					// The count is multiplied by 2000 in int arithmetic, so a count above
					// 1,073,741 wraps before rounding. For example, a count of 3 gives 6000.
					total_two_thousand
							.setText(""
									+ Math.round(Integer
											.parseInt(two_thousand.getText()
													.toString()) * 2000));
					// cash_amount grows by this line total on every focus event for the field,
					// repeats included. It is never reset here, and the sum shown in eleven does
					// not read it.
					cash_amount = cash_amount
							+ Integer.parseInt(total_two_thousand.getText()
									.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_two_thousand.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		// Same steps as the case above with a factor of 1000. The cases that follow differ only in
		// factor: 500, 100, 50, 20, 10, 5, 2 and 1.
		case R.id.one:

			if (!(one.getText().toString().equals(""))) {

				try {
					total_one.setText(""
							+ Math.round(Integer.parseInt(one.getText()
									.toString()) * 1000));
					cash_amount = cash_amount
							+ Integer.parseInt(total_one.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_one.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.two:

			if (!(two.getText().toString().equals(""))) {

				try {
					total_two.setText(""
							+ Math.round(Integer.parseInt(two.getText()
									.toString()) * 500));
					cash_amount = cash_amount
							+ Integer.parseInt(total_two.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_two.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.three:

			if (!(three.getText().toString().equals(""))) {

				try {
					total_three.setText(""
							+ Math.round(Integer.parseInt(three.getText()
									.toString()) * 100));
					cash_amount = cash_amount
							+ Integer.parseInt(total_three.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_three.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.four:

			if (!(four.getText().toString().equals(""))) {

				try {
					total_four.setText(""
							+ Math.round(Integer.parseInt(four.getText()
									.toString()) * 50));
					cash_amount = cash_amount
							+ Integer.parseInt(total_four.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_four.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.five:

			if (!(five.getText().toString().equals(""))) {

				try {
					total_five.setText(""
							+ Math.round(Integer.parseInt(five.getText()
									.toString()) * 20));
					cash_amount = cash_amount
							+ Integer.parseInt(total_five.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_five.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.six:

			if (!(six.getText().toString().equals(""))) {

				try {
					total_six.setText(""
							+ Math.round(Integer.parseInt(six.getText()
									.toString()) * 10));
					cash_amount = cash_amount
							+ Integer.parseInt(total_six.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_six.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.seven:

			if (!(seven.getText().toString().equals(""))) {

				try {
					total_seven.setText(""
							+ Math.round(Integer.parseInt(seven.getText()
									.toString()) * 5));
					cash_amount = cash_amount
							+ Integer.parseInt(total_seven.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_seven.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.eight:

			if (!(eight.getText().toString().equals(""))) {

				try {
					total_eight.setText(""
							+ Math.round(Integer.parseInt(eight.getText()
									.toString()) * 2));
					cash_amount = cash_amount
							+ Integer.parseInt(total_eight.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_eight.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.nine:

			if (!(nine.getText().toString().equals(""))) {

				try {
					total_nine.setText(""
							+ Math.round(Integer.parseInt(nine.getText()
									.toString()) * 1));
					cash_amount = cash_amount
							+ Integer.parseInt(total_nine.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_nine.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		// Focusing eleven itself only recomputes it, so anything typed into it is overwritten by
		// the sum.
		case R.id.eleven:
			calculated_amount = calculateAmount();

			eleven.setText(String.valueOf(calculated_amount));
			break;

		default:
			break;
		}
	}

	/**
	 * Adds up the ten line-total views, not the counts and not cash_amount. Empty or non-numeric
	 * totals add nothing. The result is a float, so sums above 16,777,216 may lose whole units.
	 */
	private float calculateAmount() {

		float amount = 0;

		if (!(total_two_thousand.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_two_thousand.getText()
								.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_one.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_one.getText().toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_two.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_two.getText().toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_three.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_three.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!(total_four.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_four.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_five.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_five.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_six.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_six.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_seven.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_seven.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_eight.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_eight.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_nine.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_nine.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return amount;

	}



	@Override
	public void onResume() {
		super.onResume();

		// These action strings must equal the actions of the PendingIntents given to SmsManager,
		// or the receivers never fire.
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		messageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// Result codes not listed here produce no toast.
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
				}
			}
		};
		// A new pair of receivers is registered on every resume.
		registerReceiver(messageReceiver, new IntentFilter(SENT));

		// Broadcast receiver Class for Delivery Report
		deliverMessageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					UtilityClass.showToast(con, "SMS delivered");
					break;
				case Activity.RESULT_CANCELED:
					UtilityClass.showToast(con, "SMS not delivered");
					break;
				}
			}
		};
		registerReceiver(deliverMessageReceiver, new IntentFilter(DELIVERED));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap cBitmap;

		// Only request 101 with RESULT_OK is handled. Other requests and cancelled results leave
		// all state unchanged.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {

			imagePath = getRealPathFromURI(mCapturedImageURI);
			// Set before the null check, so the flag is true even when no path could be resolved
			// from the URI.
			checkboxflag = true;

			if (imagePath != null) {
				File file = new File(imagePath);
				originalSize = String.valueOf(file.length());
				Log.e("originalSize", String.valueOf(file.length()));

				proofFile = file;

				cBitmap = BitmapFactory.decodeFile(proofFile.getPath());

				// Must stay before the recycle below, which invalidates cBitmap.
				saveBitmapToFolder(cBitmap, proofFile.getName());
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				// JPEG at quality 50, then Base64 with DEFAULT flags, which inserts line breaks
				// into the encoded text.
				cBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao);
				base64 = Base64.encodeToString(bao.toByteArray(),
						Base64.DEFAULT);

				// Height for a 100-pixel-wide thumbnail that keeps the aspect ratio. For example,
				// a 4000x3000 image gives 3000 * 100 / 4000 = 75.
				int nh = (int) (cBitmap.getHeight() * (100.0 / cBitmap
						.getWidth()));
				scaledBM = Bitmap.createScaledBitmap(cBitmap, 100, nh, true);

				// The payment view is rebuilt first, and the cheque fields are filled from the
				// static values only afterwards, so they land in the views LoadChequePayView sets
				// up.
				frame.removeAllViews();
				LoadChequePayView();
				setImageView(imagePath, proofFile, scaledBM);

				bank_name.setText(BankName);
				bank_branch.setText(BankBranch);
				cq_number.setText(ChequeNumber);
				cq_date.setText(ChequeDate);

				// Recycled only after compression, scaling and saving have read it. scaledBM
				// remains in use for display and for the saved state.
				if (cBitmap != null) {

					cBitmap.recycle();
				}

			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// "lumflag" is written only when lumpsum is checked and lumFlag is set. "emiFlag" is
		// written only when lumpsum is not checked.
		if (lumpsum.isChecked()) {

			if (lumFlag) {
				outState.putBoolean("lumflag", lumFlag);
			}
		} else if (emiFlag) {
			outState.putBoolean("emiFlag", emiFlag);
		}

		if (lumFlag) {

			if (chequeFlag) {
				outState.putBoolean("chequeflag", chequeFlag);
				outState.putBoolean("paynowflag", paynowFlag);
				outState.putString("chqnumber", ChequeNumber);
				outState.putString("chqdate", ChequeDate);
				outState.putString("bankname", BankName);
				outState.putString("bankbranch", BankBranch);

				outState.putString("mCaptured", fname);
				// Only the 100-pixel thumbnail goes into the bundle as a Parcelable. The full
				// image is carried as base64 and as the path of proofFile.
				outState.putParcelable("bitmap", scaledBM);
				outState.putString("base64", base64);
				outState.putString("compressedSize", compressedSize);
				outState.putString("originalSize", originalSize);

				if (proofFile != null) {
					outState.putString("proofFile", proofFile.toString());
				}

			} else if (cashFlag) {

				outState.putBoolean("cashFlag", cashFlag);
				outState.putBoolean("paynowflag", paynowFlag);
				
				// Each field is saved only if its view is bound. Key casing, such as
				// "two_Thousand" against "totalTwoThousand", is part of the saved format and must
				// be kept exactly.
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
					outState.putString("eleven", eleven.getText().toString());
				}

			}

			// This means EMI radio button is checked
		} else if (emiFlag) {
			// The EMI path also saves the static check count and the discount, tax and foreclosure
			// values. The lump-sum path never writes these.
			outState.putInt("selectedchkCount", selectedchkCount);

			if (chequeFlag) {
				outState.putBoolean("chequeflag", chequeFlag);
				outState.putFloat("Discount_Amt", Discount_Amt);
				outState.putFloat("stax", stax);
				outState.putFloat("total_foreclosure", total_foreclosure);
				outState.putFloat("PrepayDiscountAmt", PrepayDiscountAmt);
				
				// The HashMap is stored as a Serializable.
				outState.putSerializable("FORECLOSURE_AMT",
						FORECLOSURE_amount);
				outState.putBoolean("paynowflag", paynowFlag);
				outState.putString("chqnumber", ChequeNumber);
				outState.putString("chqdate", ChequeDate);
				outState.putString("bankname", BankName);
				outState.putString("bankbranch", BankBranch);

				outState.putString("mCaptured", fname);
				outState.putParcelable("bitmap", scaledBM);
				outState.putString("base64", base64);
				outState.putString("compressedSize", compressedSize);
				outState.putString("originalSize", originalSize);

				if (proofFile != null) {
					outState.putString("proofFile", proofFile.toString());
				}

			} else if (cashFlag) {

				outState.putBoolean("cashFlag", cashFlag);
				outState.putBoolean("paynowflag", paynowFlag);
				outState.putFloat("Discount_Amt", Discount_Amt);
				outState.putFloat("stax", stax);
				outState.putFloat("total_foreclosure", total_foreclosure);
				outState.putFloat("PrepayDiscountAmt", PrepayDiscountAmt);
				
				outState.putSerializable("FORECLOSURE_AMT",
						FORECLOSURE_amount);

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
					outState.putString("eleven", eleven.getText().toString());
				}

			}

		}

	}

	
}
