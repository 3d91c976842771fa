package com.telrinia.clubmahindramobecollect;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import com.telrinia.clubmahindramobecollect.Utilities.Validation;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Collects a member payment by cash or cheque. It swaps the matching form into frame, checks the
 * cheque fields, and on confirm saves contact details and sends the payment or proof file, or
 * queues it on the device when offline.
 */
public class MemberDetailsActivity extends FragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {

	// declaration

	static Context con;
	private String fname;

	BroadcastReceiver messageReceiver,deliverMessageReceiver;

	LayoutInflater inflater;
	View view;

	/**
	 * Set by setImageView and sent by SaveFileToServer on a cheque confirm.
	 */
	File proofFile; // holds the proof file for uploading
	Typeface face;
	static String payMode;
	Bitmap bitmap;
	Bitmap edited_bm;

	/**
	 * Appended to by the sendSms worker thread and read when the toast is shown.
	 */
	String response = "";
	static FrameLayout frame;
	EditText two_thousand, one, two, three, four, five, six, seven, eight, nine,
			eleven;
	EditText cq_number, bank_branch, bank_name;
	EditText phone_number, email_id;
	TextView cq_date, file_name, total_two_thousand, total_one, total_two,
			total_three, total_four, total_five, total_six, total_seven,
			total_eight, total_nine;
	/**
	 * Its text is the amount sent in the SMS.
	 */
	static TextView amount_value;
	ImageView proof_img;
	boolean lumpsumFlag = false;

	String Email_id, M_name;
	String number;

	/***** confirmation dialog *****/

	private void showConfirmationDialog() {
		inflater = LayoutInflater.from(con);
		view = inflater.inflate(R.layout.confirmation_dialog, null);
		phone_number = (EditText) view.findViewById(R.id.phone_number);
		email_id = (EditText) view.findViewById(R.id.email_id);
		Button edit_num = (Button) view.findViewById(R.id.edit_num);
		Button edit_email_id = (Button) view.findViewById(R.id.edit_email);
		final EditText remark = (EditText) view.findViewById(R.id.remark);

		// number and Email_id must be set before this dialog opens, as both are dereferenced here.
		phone_number.setText(number.toString());
		email_id.setText(Email_id.toString());

		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setView(view);
		builder.setPositiveButton("Confirm & Pay",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		final AlertDialog dialog = builder.create();
		// Back presses and outside touches do not close the dialog; only the two buttons do.
		dialog.setCancelable(false);
		dialog.show();

		// The button listeners are replaced only after show(), since getButton returns null before
		// the dialog is shown. A listener set this way does not close the dialog by itself, so
		// closing depends on the explicit dismiss calls below.
		Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean wantToCloseDialog = false;
				// An empty phone number only raises a toast. The payment or upload below still
				// goes ahead, and only the contact-detail save is skipped.
				if (phone_number.getText().toString().equals("")) {
					UtilityClass.showToast(con,
							"Phone number not specified");
				}
				// With lumpsumFlag set, an offline confirm queues the payment on the device with
				// status "upload_pending", using 1 for cheque and 2 for cash. Without it, an
				// offline confirm only shows a toast and nothing is kept.
				if (lumpsumFlag) {
					// payMode must be non-null here. A value other than "cheque" or "cash", in any
					// case, starts nothing and leaves the dialog open.
					if (payMode.equalsIgnoreCase("cheque")) {

						if (UtilityClass.isConnectingToInternet(con)) {
							/*** Save Contact details async task ***/
							if (!phone_number.getText().toString()
									.equals("")) {
								SaveContactDetailTask save_detail = new SaveContactDetailTask(
										phone_number.getText().toString(),
										email_id.getText().toString());
								save_detail.execute();
							}

							SaveFileToServer save_file_to_server = new SaveFileToServer(
									proofFile, remark.getText().toString(),
									email_id.getText().toString());
							save_file_to_server.execute();
							wantToCloseDialog = true;
						} else {
							saveDataToDeviceDatabase(
									1,
									"upload_pending",
									remark.getText().toString());

							UtilityClass
									.showToast(
											con,
											"No network connection data will be saved to device database");
						}
					} else {

						if (payMode.equalsIgnoreCase("cash")) { // cash

							if (UtilityClass.isConnectingToInternet(con)) {

								Log.e("isConnectingToInternet", "true");
								Log.e("sms", "true");

								if (!phone_number.getText().toString()
										.equals("")) {
									Log.e("save_contact", "true");

									SaveContactDetailTask save_detail = new SaveContactDetailTask(
											phone_number.getText().toString(),
											email_id.getText().toString());
									save_detail.execute();
								}

								// Working on cash payment

								Log.e("save_payment", "true");

								SavePaymentTask sp_task = new SavePaymentTask(
										2,
										remark.getText().toString(), email_id
												.getText().toString());
								sp_task.execute();
								wantToCloseDialog = true;

							} else {
								// If network not Connected save data device
								// data base.
								saveDataToDeviceDatabase(
										2,
										"upload_pending",
										remark.getText().toString());

								UtilityClass
										.showToast(con,
												"No network connection. Data will be saved to device database");

							}
						}
					}
				} else {

					if (payMode.equalsIgnoreCase("cheque")) {

						if (UtilityClass.isConnectingToInternet(con)) {
							/*** Save Contact details async task ***/
							if (!phone_number.getText().toString()
									.equals("")) {
								SaveContactDetailTask save_detail = new SaveContactDetailTask(
										phone_number.getText().toString(),
										email_id.getText().toString());
								save_detail.execute();
							}

							SaveFileToServer save_file_to_server = new SaveFileToServer(
									proofFile, remark.getText().toString(),
									email_id.getText().toString());
							save_file_to_server.execute();
							wantToCloseDialog = true;
						} else {
							UtilityClass.showToast(con, "No network connection.");
						}
					}

					else {

						if (payMode.equalsIgnoreCase("cash")) { // cash

							if (UtilityClass.isConnectingToInternet(con)) {

								Log.e("isConnectingToInternet", "true");
								Log.e("sms", "true");

								if (!phone_number.getText().toString()
										.equals("")) {
									Log.e("save_contact", "true");

									SaveContactDetailTask save_detail = new SaveContactDetailTask(
											phone_number.getText().toString(),
											email_id.getText().toString());
									save_detail.execute();
								}

								Log.e("save_payment", "true");
								SavePaymentTask sp_task = new SavePaymentTask(
										2,
										remark.getText().toString(), email_id
												.getText().toString());
								sp_task.execute();
								wantToCloseDialog = true;

							} else {

								UtilityClass.showToast(con, "No network connection.");

							}
						}
					}
				}
				// the dialog is closed here only when no e-mail address was entered
				if (email_id.getText().toString().equals("") && wantToCloseDialog) {
					dialog.dismiss();
				}
			}
		});

		Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel always dismisses, and nothing entered in the dialog is saved.
				Boolean wantToCloseDialog = true;
				if (wantToCloseDialog)
					dialog.dismiss();
			}
		});
	}

	/***
	 * saves the payment details to the device database through SaveDatatask
	 * 
	 * @param operationId
	 * @param status
	 * @param reason_for_pending
	 */
	protected void saveDataToDeviceDatabase(int operationId, String status,
			String reason_for_pending) {

		SaveDatatask savedata = new SaveDatatask(operationId, status,
				reason_for_pending);
		savedata.execute();

	}

	/***** Date picker *****/

	private void showDatePickerDialog() {
		DialogFragment newFragment = new DatepickerFragment();
		// con must be this FragmentActivity, as it is cast to one to reach its fragment manager.
		newFragment.show(((FragmentActivity) con).getSupportFragmentManager(),
				"DatePicker");
	}

	/***** cash input view *****/

	private void LoadCashPayView() {
		LayoutInflater inflater = LayoutInflater.from(con);
		View cashpayView = inflater.inflate(R.layout.cash_pay_view, null);

		// Each call discards the previous form and rebinds the fields to the new views, so amounts
		// typed earlier are not kept. eleven has no total view.
		frame.removeAllViews();
		frame.addView(cashpayView);

		TextView txt_1 = (TextView) cashpayView.findViewById(R.id.txt_1);
		TextView txt_2 = (TextView) cashpayView.findViewById(R.id.txt_2);
		TextView txt_3 = (TextView) cashpayView.findViewById(R.id.txt_3);
		TextView txt_4 = (TextView) cashpayView.findViewById(R.id.txt_4);
		TextView txt_5 = (TextView) cashpayView.findViewById(R.id.txt_5);
		TextView txt_6 = (TextView) cashpayView.findViewById(R.id.txt_6);
		TextView txt_7 = (TextView) cashpayView.findViewById(R.id.txt_7);
		TextView txt_8 = (TextView) cashpayView.findViewById(R.id.txt_8);
		TextView txt_9 = (TextView) cashpayView.findViewById(R.id.txt_9);
		TextView txt_10 = (TextView) cashpayView.findViewById(R.id.txt_10);
		TextView txt_11 = (TextView) cashpayView.findViewById(R.id.txt_2_thousand);

		txt_1.setTypeface(face);
		txt_2.setTypeface(face);
		txt_3.setTypeface(face);
		txt_4.setTypeface(face);
		txt_5.setTypeface(face);
		txt_6.setTypeface(face);
		txt_7.setTypeface(face);
		txt_8.setTypeface(face);
		txt_9.setTypeface(face);
		txt_10.setTypeface(face);
		txt_11.setTypeface(face);

		two_thousand = (EditText) cashpayView.findViewById(R.id.two_thousand);
		total_two_thousand = (TextView) cashpayView
				.findViewById(R.id.total_two_thousand);

		one = (EditText) cashpayView.findViewById(R.id.one);
		total_one = (TextView) cashpayView.findViewById(R.id.total_one);

		two = (EditText) cashpayView.findViewById(R.id.two);
		total_two = (TextView) cashpayView.findViewById(R.id.total_two);

		three = (EditText) cashpayView.findViewById(R.id.three);
		total_three = (TextView) cashpayView.findViewById(R.id.total_three);

		four = (EditText) cashpayView.findViewById(R.id.four);
		total_four = (TextView) cashpayView.findViewById(R.id.total_four);

		five = (EditText) cashpayView.findViewById(R.id.five);
		total_five = (TextView) cashpayView.findViewById(R.id.total_five);

		six = (EditText) cashpayView.findViewById(R.id.six);
		total_six = (TextView) cashpayView.findViewById(R.id.total_six);

		seven = (EditText) cashpayView.findViewById(R.id.seven);
		total_seven = (TextView) cashpayView.findViewById(R.id.total_seven);

		eight = (EditText) cashpayView.findViewById(R.id.eight);
		total_eight = (TextView) cashpayView.findViewById(R.id.total_eight);

		nine = (EditText) cashpayView.findViewById(R.id.nine);
		total_nine = (TextView) cashpayView.findViewById(R.id.total_nine);

		eleven = (EditText) cashpayView.findViewById(R.id.eleven);

		Button confirmPay = (Button) cashpayView
				.findViewById(R.id.confirm_cash_pay);
		confirmPay.setTypeface(face);
		// This activity handles both the confirm click and focus changes on every amount field.
		confirmPay.setOnClickListener(this);

		two_thousand.setOnFocusChangeListener(this);
		one.setOnFocusChangeListener(this);
		two.setOnFocusChangeListener(this);
		three.setOnFocusChangeListener(this);
		four.setOnFocusChangeListener(this);
		five.setOnFocusChangeListener(this);
		six.setOnFocusChangeListener(this);
		seven.setOnFocusChangeListener(this);
		eight.setOnFocusChangeListener(this);
		nine.setOnFocusChangeListener(this);
		eleven.setOnFocusChangeListener(this);

	}

	/***** cheque input layout *****/

	/***
	 * cheque input form
	 * */

	private void LoadChequePayView() {
		LayoutInflater inflater1 = LayoutInflater.from(con);
		View cqpayView = inflater1.inflate(R.layout.cheque_pay_view, null);

		// Each call replaces the form and rebinds the cheque fields. A proof chosen earlier stays
		// in proofFile and bitmap, but the new file_name starts from the layout's text.
		frame.removeAllViews();
		frame.addView(cqpayView);

		TextView text1 = (TextView) cqpayView.findViewById(R.id.text_one);
		TextView text2 = (TextView) cqpayView.findViewById(R.id.text_two);
		TextView text3 = (TextView) cqpayView.findViewById(R.id.text_three);
		TextView text4 = (TextView) cqpayView.findViewById(R.id.text_four);
		TextView text6 = (TextView) cqpayView.findViewById(R.id.text_six);
		TextView text7 = (TextView) cqpayView.findViewById(R.id.text_seven);

		text1.setTypeface(face);
		text2.setTypeface(face);
		text3.setTypeface(face);
		text4.setTypeface(face);
		text6.setTypeface(face);
		text7.setTypeface(face);

		cq_number = (EditText) cqpayView.findViewById(R.id.et_one);
		cq_date = (TextView) cqpayView.findViewById(R.id.et_two);
		bank_name = (EditText) cqpayView.findViewById(R.id.et_three);
		bank_branch = (EditText) cqpayView.findViewById(R.id.et_four);
		file_name = (TextView) cqpayView.findViewById(R.id.file_name);
		proof_img = (ImageView) cqpayView.findViewById(R.id.proof_image);

		Button upload_proof = (Button) cqpayView.findViewById(R.id.upload);
		Button confirm_button = (Button) cqpayView
				.findViewById(R.id.confirm_buttn);
		ImageView pick_date = (ImageView) cqpayView
				.findViewById(R.id.pick_date);

		upload_proof.setTypeface(face);
		confirm_button.setTypeface(face);
		upload_proof.setOnClickListener(this);
		confirm_button.setOnClickListener(this);
		pick_date.setOnClickListener(this);

		proof_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// bitmap is set only by setImageView, so before a proof is chosen the dialog opens
				// with no image.
				editImageDialog(bitmap);
			}
		});
	}

	/***
	 * shows the proof image in a dialog
	 */

	protected void editImageDialog(Bitmap bitmap) {
		View view = LayoutInflater.from(con).inflate(
				R.layout.edit_image, null);
		ImageView edit_img = (ImageView) view.findViewById(R.id.edit_img);
		// The image shown is the one passed in, also kept in edited_bm. Close only dismisses the
		// dialog.
		edited_bm = bitmap;
		edit_img.setImageBitmap(edited_bm);

		AlertDialog.Builder alert = new AlertDialog.Builder(con);
		alert.setView(view);
		alert.setPositiveButton("Close",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alert.show();
	}

	/***
	 * for setting the image view on main activity
	 * 
	 * @param file
	 * @param bm
	 */

	public void setImageView(String imagePath, File file, Bitmap bm) {
		// Keeps the part after the last '/', e.g. "/sdcard/DCIM/cq.jpg" gives "cq.jpg". A path
		// with no '/' is kept whole, as lastIndexOf gives -1 and the start becomes 0.
		fname = imagePath.substring(imagePath.lastIndexOf("/") + 1);
		// If the cheque form has not been loaded, file_name is null and the exception is caught
		// before proofFile and bitmap are updated, so only fname changes.
		try {
			file_name.setText(fname);
			proof_img.setImageBitmap(bm);
			proofFile = file;
			bitmap = bm;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** validation for cheque details ***/

	protected boolean checkValidation(int id) {

		boolean is_valid = true;
		switch (id) {
		// Fields are checked in form order and only the first empty one is reported. The proof
		// check passes once setImageView has written a file name. Any id other than 1 is always
		// valid.
		case 1:
			if (!Validation.hasText(cq_number)) {
				is_valid = false;
				UtilityClass.showToast(con,
						"Cheque number cannot be empty");
			} else if (!Validation.hasText(bank_name)) {
				is_valid = false;
				UtilityClass.showToast(
						con, "Bank name cannot be empty");
			} else if (!Validation.hasText(bank_branch)) {
				is_valid = false;
				UtilityClass.showToast(
						con, "Branch name cannot be empty");
			} else if (!Validation.hasText(cq_date)) {
				is_valid = false;
				UtilityClass.showToast(
						con, "Cheque date cannot be empty");
			} else if (!Validation.hasText(file_name)) {
				is_valid = false;
				UtilityClass.showToast(
						con, "Cheque proof cannot be empty");
			}
			break;

		default:

			break;
		}
		return is_valid;
	}

	/*** for sending the message to user***/

	public String sendSms(final String phoneNumber, final String txn_id,
			final String date, final String mode, final String asfEmi) {

		String page = "";

		Thread thread = new Thread() {

			@Override
			public void run() {

				String URL = null;

				String amnt = null;
				String name = null;
				String cheque_no = null;
				String asf_emi = null;
				String to = null;

				try {
					// UTF-8 is always supported, so this catch is not expected to run.
					to = URLEncoder.encode(phoneNumber.toString(), "UTF-8");
					amnt = URLEncoder.encode(amount_value.getText().toString(),
							"UTF-8");
					name = URLEncoder.encode(M_name.toString(), "UTF-8");
					// cheque_no carries the encoded date argument, shown after "on" in both
					// messages.
					cheque_no = URLEncoder.encode(date.toString(), "UTF-8");
					asf_emi = URLEncoder.encode(asfEmi.toString(), "UTF-8");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Only "cheque" and "cash", in any case, build a request URL. The two messages
				// differ only in the wording after the amount.
				if (mode.toString().equalsIgnoreCase("cheque")) {
					URL = "https://www.myvaluefirst.com/smpp/sendsms?username=YOUR_USERNAME"
							+ "&password=YOUR_PASSWORD&to="
							+ to
							+ "&udh=0&from=SENDER&text=Dear%20"
							+ name
							+ ",%20payment%20of%20Rs.%20"
							+ amnt
							+ "%20towards%20"
							+ asf_emi
							+ "%20payment%20received%20through%20Cheque%20on%20"
							+ cheque_no
							+ ".%20Thank%20you.%20Your%20account%20will%20be%20updated%20on%20"
							+ "realization%20of%20the%20cheque%20issued.%20Please%20login%20at%20"
							+ "www.resortclub.example%20for%20details.&dlr_mask=19";
				} else if (mode.toString().equalsIgnoreCase("cash")) {
					URL = "https://www.myvaluefirst.com/smpp/sendsms?username=YOUR_USERNAME"
							+ "&password=YOUR_PASSWORD&to="
							+ to
							+ "&udh=0&from=SENDER&text=Dear%20"
							+ name
							+ ",%20payment%20of%20Rs.%20"
							+ amnt
							+ "%20towards%20"
							+ asf_emi
							+ "%20received%20in%20Cash%20on%20"
							+ cheque_no
							+ ".%20Thank%20you.%20Please%20login%20at%20www.resortclub.example%20for%20details.&dlr_mask=19";
				}
				URL.replaceAll(" ", "%20");
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(URL);

				try {
					HttpResponse httpResponse = httpClient.execute(httpGet);
					InputStream inputStream = httpResponse.getEntity()
							.getContent();

					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));
					String line = null;
					while ((line = bufferedReader.readLine()) != null) {
						response += line;
					}

					// Toasts must be raised on the UI thread, so the reply read on the worker
					// thread is posted back here.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							UtilityClass.showToast(
									con, response);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		thread.start();
		// The request runs on a separate thread, so this always returns the empty string at once.
		// The server reply is only shown later as a toast.
		return page;
	}

	/******************* for on pause *******************/

	@Override
	public void onPause() {
		super.onPause();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so both receivers must be registered again before every pause.
		unregisterReceiver(messageReceiver);
		unregisterReceiver(deliverMessageReceiver);
	}


}
