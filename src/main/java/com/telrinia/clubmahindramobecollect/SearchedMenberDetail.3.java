package com.telrinia.clubmahindramobecollect;

import android.app.AlertDialog;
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
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SearchedMenberDetail extends FragmentActivity 
implements View.OnClickListener, View.OnFocusChangeListener
{
	LayoutInflater inflater;

	EditText phone_number, email_id, bank_name, bank_branch, cq_number, 
	two_thousand, one, two, three, four, five, six, seven, eight, nine, eleven;
	TextView file_name,
	total_two_thousand, total_one, total_two, total_three, total_four, total_five, total_six, total_seven, total_eight, total_nine;

	/**
	 * Static, so all instances share these views, and the last loaded pay view wins.
	 */
	static TextView cq_date, amount_value;

	String Mobile_no, Mail_id, M_name, response = "";

	static String payMode;

	static FrameLayout frame;

	ImageView proof_img;
	View view;
	static Context con;
	Typeface face;

	private String fname; 

	File proofFile;

	Bitmap edited_bm;
	Bitmap bitmap;

	/**
	 * Decides whether a payment made without network is stored on the device or refused.
	 */
	boolean lumpsumFlag = false;

	/**
	 * Mobile_no and Mail_id must be set before this runs, because both are dereferenced for the
	 * prefilled fields.
	 */
	private void showConfirmationDialog(){
		inflater = LayoutInflater.from(con);
		view = inflater.inflate(R.layout.confirmation_dialog, null);

		phone_number = (EditText)view.findViewById(R.id.phone_number);
		email_id = (EditText)view.findViewById(R.id.email_id);
		Button edit_num = (Button)view.findViewById(R.id.edit_num);
		Button edit_email = (Button)view.findViewById(R.id.edit_email);

		final EditText remark = (EditText)view.findViewById(R.id.remark);

		phone_number.setText(Mobile_no.toString());
		email_id.setText(Mail_id.toString());

		final AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setView(view);
		builder.setPositiveButton("Confirm & Pay", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
			}
		});

		final AlertDialog dialog = builder.create();
		// Back and touches outside the dialog are ignored, so only the two buttons can close it.
		dialog.setCancelable(false);
		dialog.show();

		// Both buttons get their own View listeners after show(), since getButton returns null
		// before that. This way a click does not close the dialog by itself; only an explicit
		// dismiss() does.
		Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE); // 'PAY' Button
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Boolean wantToCloseDialog = false;

				// An empty phone number only raises a toast and does not stop the payment. Below,
				// it just skips saving the contact details.
				if(phone_number.getText().toString().equals("")){
					UtilityClass.showToast(con, "Phone number not specified");
				}

				// A payMode other than cheque or cash matches no branch, starts nothing and leaves
				// the dialog open.
				if(lumpsumFlag){ // lumpsum: without network the payment is saved to the device database
					if(payMode.equalsIgnoreCase("cheque")){
						if(UtilityClass.isConnectingToInternet(con)){
							if(!phone_number.getText().toString().equals("")){
								SaveContactDetailTask saveDetail = new SaveContactDetailTask(
										phone_number.getText().toString(), email_id.getText().toString());
								saveDetail.execute();
							}
							// The cheque path uploads proofFile instead of starting
							// SavePaymentTask, so it relies on setImageView having set proofFile.
							SaveFileToServer saveFile = new SaveFileToServer(proofFile, remark.getText().toString(), email_id.getText().toString());
							saveFile.execute();
							wantToCloseDialog = true;
						}else{
							// Offline saves use type 1 for cheque and type 2 for cash, the same 2
							// that SavePaymentTask gets for cash.
							saveDataToDeviceDatabase(1,"upload_pending", remark.getText().toString());
							UtilityClass.showToast(con, "No network connection data will be saved to device database");
						}

					}else if(payMode.equalsIgnoreCase("cash")){
						if(UtilityClass.isConnectingToInternet(con)){
							Log.e("isConnectingToInternet", "true");
							Log.e("sms", "true");
							if(!phone_number.getText().toString().equals("")){
								Log.e("save_contact", "true");
								SaveContactDetailTask saveDetail = new SaveContactDetailTask(
										phone_number.getText().toString(), email_id.getText().toString());
								saveDetail.execute();
							}
							Log.e("save_payment", "true");
							SavePaymentTask savePayment = new SavePaymentTask(
									2, remark.getText().toString(), email_id.getText().toString());
							savePayment.execute();
							wantToCloseDialog = true;
						}else{
							saveDataToDeviceDatabase(2,"upload_pending", remark.getText().toString());
							UtilityClass.showToast(con, "No network connection. Data will be saved to device database");
						}
					}
				}else{ // otherwise the payment needs a network connection
					if(payMode.equalsIgnoreCase("cheque")){
						if(UtilityClass.isConnectingToInternet(con)){
							if(!phone_number.getText().toString().equals("")){
								SaveContactDetailTask saveDetail = new SaveContactDetailTask(
										phone_number.getText().toString(), email_id.getText().toString());
								saveDetail.execute();
							}
							SaveFileToServer saveFile = new SaveFileToServer(proofFile, remark.getText().toString(), email_id.getText().toString());
							saveFile.execute();

							wantToCloseDialog = true;
						}else{
							UtilityClass.showToast(con, "No network connection.");
						}

					}else if(payMode.equalsIgnoreCase("cash")){
						if(UtilityClass.isConnectingToInternet(con)){
							Log.e("isConnectingToInternet", "true");
							Log.e("sms", "true");
							if(!phone_number.getText().toString().equals("")){
								Log.e("save_contact", "true");
								SaveContactDetailTask saveDetail = new SaveContactDetailTask(
										phone_number.getText().toString(), email_id.getText().toString());
								saveDetail.execute();
							}
							Log.e("save_payment", "true");
							SavePaymentTask savePayment = new SavePaymentTask(
									2, remark.getText().toString(), email_id.getText().toString());
							savePayment.execute();
							wantToCloseDialog = true;
						}else{
							UtilityClass.showToast(con, "No network connection.");
						}
					}
				}

				// The dialog closes here only when a task was started and the e-mail field is
				// empty. In every other case it stays open.
				if(email_id.getText().toString().equals("")){
					if(wantToCloseDialog)
						dialog.dismiss();
				}
			}
		});
		Button c = dialog.getButton(AlertDialog.BUTTON_NEGATIVE); // 'CANCEL' Button
		c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Boolean wantToCloseDialog = true;
				if(wantToCloseDialog)
					dialog.dismiss();
			}
		});
	}

	/**
	 * status is passed through unchanged; the offline payment paths pass "upload_pending".
	 */
	protected void saveDataToDeviceDatabase(int type, String status, String remark) {
		SaveDatatask savedata = new SaveDatatask(type, status, remark);
		savedata.execute();
	}

	private void showDatePickerDialog() {
		DialogFragment newFragment = new DatepickerFragment();
		// con must be a FragmentActivity here, or the cast throws.
		newFragment.show(((FragmentActivity) SearchedMenberDetail.con).getSupportFragmentManager(), "DatePicker");
	}

	private void LoadCashPayView() {
		LayoutInflater inflater = LayoutInflater.from(con);
		View cashpayView = inflater.inflate(R.layout.cash_pay_view, null);

		// Clearing first keeps only one pay view in the frame, so switching modes replaces the old
		// form.
		frame.removeAllViews();
		frame.addView(cashpayView);

		TextView txt_1 = (TextView)cashpayView.findViewById(R.id.txt_1);
		TextView txt_2 = (TextView)cashpayView.findViewById(R.id.txt_2);
		TextView txt_3 = (TextView)cashpayView.findViewById(R.id.txt_3);
		TextView txt_4 = (TextView)cashpayView.findViewById(R.id.txt_4);
		TextView txt_5 = (TextView)cashpayView.findViewById(R.id.txt_5);
		TextView txt_6 = (TextView)cashpayView.findViewById(R.id.txt_6);
		TextView txt_7 = (TextView)cashpayView.findViewById(R.id.txt_7);
		TextView txt_8 = (TextView)cashpayView.findViewById(R.id.txt_8);
		TextView txt_9 = (TextView)cashpayView.findViewById(R.id.txt_9);
		TextView txt_10 = (TextView)cashpayView.findViewById(R.id.txt_10);
		TextView txt_11 = (TextView)cashpayView.findViewById(R.id.txt_2_thousand);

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

		// These fields are reassigned on every load. Any reference kept from an earlier load
		// points at a view that is no longer in the frame.
		two_thousand = (EditText)cashpayView.findViewById(R.id.two_thousand);
		total_two_thousand = (TextView)cashpayView.findViewById(R.id.total_two_thousand);

		one = (EditText)cashpayView.findViewById(R.id.one);
		total_one = (TextView)cashpayView.findViewById(R.id.total_one);

		two = (EditText)cashpayView.findViewById(R.id.two);
		total_two = (TextView)cashpayView.findViewById(R.id.total_two);

		three = (EditText)cashpayView.findViewById(R.id.three);
		total_three = (TextView)cashpayView.findViewById(R.id.total_three);

		four = (EditText)cashpayView.findViewById(R.id.four);
		total_four = (TextView)cashpayView.findViewById(R.id.total_four);

		five = (EditText)cashpayView.findViewById(R.id.five);
		total_five = (TextView)cashpayView.findViewById(R.id.total_five);

		six = (EditText)cashpayView.findViewById(R.id.six);
		total_six = (TextView)cashpayView.findViewById(R.id.total_six);

		seven = (EditText)cashpayView.findViewById(R.id.seven);
		total_seven = (TextView)cashpayView.findViewById(R.id.total_seven);

		eight = (EditText)cashpayView.findViewById(R.id.eight);
		total_eight = (TextView)cashpayView.findViewById(R.id.total_eight);

		nine = (EditText)cashpayView.findViewById(R.id.nine);
		total_nine = (TextView)cashpayView.findViewById(R.id.total_nine);

		eleven =(EditText)cashpayView.findViewById(R.id.eleven);

		Button confirm_cash_pay = (Button)cashpayView.findViewById(R.id.confirm_cash_pay);

		confirm_cash_pay.setTypeface(face);

		confirm_cash_pay.setOnClickListener(this);

		// Focus changes on every count field go to this activity's onFocusChange. eleven has no
		// matching total field.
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

	private void LoadChequePayView() {
		LayoutInflater inflater = LayoutInflater.from(con);
		View cqpayView = inflater.inflate(R.layout.cheque_pay_view, null);

		frame.removeAllViews();
		frame.addView(cqpayView);

		TextView text_one = (TextView)cqpayView.findViewById(R.id.text_one);
		TextView text_two = (TextView)cqpayView.findViewById(R.id.text_two);
		TextView text_three = (TextView)cqpayView.findViewById(R.id.text_three);
		TextView text_four = (TextView)cqpayView.findViewById(R.id.text_four);
		TextView text_six = (TextView)cqpayView.findViewById(R.id.text_six);
		TextView text_seven = (TextView)cqpayView.findViewById(R.id.text_seven);

		text_one.setTypeface(face);
		text_two.setTypeface(face);
		text_three.setTypeface(face);
		text_four.setTypeface(face);
		text_six.setTypeface(face);
		text_seven.setTypeface(face);

		cq_number = (EditText)cqpayView.findViewById(R.id.et_one);
		cq_date = (TextView)cqpayView.findViewById(R.id.et_two);
		bank_name = (EditText)cqpayView.findViewById(R.id.et_three);
		bank_branch = (EditText)cqpayView.findViewById(R.id.et_four);
		file_name = (TextView)cqpayView.findViewById(R.id.file_name);

		proof_img = (ImageView)cqpayView.findViewById(R.id.proof_image);

		Button upload_proof = (Button)cqpayView.findViewById(R.id.upload);
		Button confirm_buttn = (Button)cqpayView.findViewById(R.id.confirm_buttn);

		ImageView pick_date = (ImageView)cqpayView.findViewById(R.id.pick_date);

		upload_proof.setTypeface(face);
		confirm_buttn.setTypeface(face);

		upload_proof.setOnClickListener(this);
		confirm_buttn.setOnClickListener(this);
		pick_date.setOnClickListener(this);


		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);

		proof_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editImageDialog(bitmap);
			}
		});

	}

	/**
	 * edited_bm refers to the same Bitmap object passed in, not a copy.
	 */
	protected void editImageDialog(Bitmap bm) {
		View view = LayoutInflater.from(con).inflate(R.layout.edit_image, null);
		ImageView edit_img = (ImageView)view.findViewById(R.id.edit_img);

		edited_bm = bm;
		edit_img.setImageBitmap(edited_bm);

		AlertDialog.Builder alert = new AlertDialog.Builder(con);
		alert.setView(view);

		alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();

	}

	/**
	 * Takes the text after the last '/', so "/sdcard/DCIM/proof.jpg" gives "proof.jpg". A path
	 * with no '/' gives lastIndexOf -1 + 1 = 0, so the whole path is kept.
	 */
	public void setImageView(String imagePath, File file, Bitmap bm) {

		fname = imagePath.substring( imagePath.lastIndexOf("/")+1);
		// If the cheque view was never loaded, file_name is null and the exception is caught
		// before proofFile and bitmap are assigned. Both then keep their earlier values.
		try {
			file_name.setText(fname);	
			proof_img.setImageBitmap(bm);

			proofFile = file;
			bitmap = bm;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mode 1 checks the cheque fields in order and reports only the first empty one. Every other
	 * mode passes without checks.
	 */
	protected boolean checkValidation(int mode) {
		boolean ret = true;

		switch (mode) {
		case 1:

			if(!Validation.hasText(cq_number)){
				ret = false;
				UtilityClass.showToast(con, "Cheque number cannot be empty");
				return ret;
			}
			if(!Validation.hasText(bank_name)){
				ret = false;
				UtilityClass.showToast(con, "Bank name cannot be empty");
				return ret;
			}
			if(!Validation.hasText(bank_branch)){
				ret = false;
				UtilityClass.showToast(con, "Branch name cannot be empty");
				return ret;
			}
			if(!Validation.hasText(cq_date)){
				ret = false;
				UtilityClass.showToast(con, "Cheque date cannot be empty");
				return ret;
			}
			// file_name is filled only by setImageView, so this fails until a proof image has been
			// chosen.
			if(!Validation.hasText(file_name)){
				ret = false;
				UtilityClass.showToast(con, "Cheque proof cannot be empty");
				return ret;
			}

			break;

		default:
			break;
		}
		return ret;
	}

	/**
	 * Returns "" at once. The request runs on its own thread, and its outcome shows only as a
	 * toast.
	 */
	public String sendSms(final String MOBILE, final String TXN, final String DATE, final String MODE, final String ASF_EMI){

		Thread thread = new Thread(){
			public void run(){
				String finamt = null, cliName = null, dat = null, asf_emi=null, mobile = null;

				try {
					// URLEncoder writes a space as '+', so a name "A B" is sent as "A+B", not
					// "A%20B".
					finamt = URLEncoder.encode(amount_value.getText().toString(), "UTF-8");
					cliName = URLEncoder.encode(M_name.toString(), "UTF-8");
					dat = URLEncoder.encode(DATE.toString(), "UTF-8");
					asf_emi = URLEncoder.encode(ASF_EMI.toString(), "UTF-8");
					mobile = URLEncoder.encode(MOBILE.toString(), "UTF-8");

				} catch (UnsupportedEncodingException e1) {

					e1.printStackTrace();
				}
				// MODE must be "cheque" or "cash" in any case, since the URL is built only for
				// those two.
				String URL = null;
				if(MODE.toString().equalsIgnoreCase("cheque")){
					URL="https://www.myvaluefirst.com/smpp/sendsms?username=YOUR_USERNAME&password=YOUR_PASSWORD&to="+mobile+"&udh=0&from=SENDER_ID&text=Dear%20"+cliName+",%20payment%20of%20Rs.%20"+finamt+"%20towards%20"+asf_emi+"%20payment%20received%20through%20Cheque%20on%20"+dat+".%20Thank%20you.%20Your%20account%20will%20be%20updated%20on%20realization%20of%20the%20cheque%20issued.%20Please%20login%20at%20www.members.example%20for%20details.&dlr_mask=19";
				}
				else if(MODE.toString().equalsIgnoreCase("cash")){
					URL="https://www.myvaluefirst.com/smpp/sendsms?username=YOUR_USERNAME&password=YOUR_PASSWORD&to="+mobile+"&udh=0&from=SENDER_ID&text=Dear%20"+cliName+",%20payment%20of%20Rs.%20"+finamt+"%20towards%20"+asf_emi+"%20received%20in%20Cash%20on%20"+dat+".%20Thank%20you.%20Please%20login%20at%20www.members.example%20for%20details.&dlr_mask=19";
				}

				URL = URL.replaceAll(" ", "%20");
				DefaultHttpClient httpClient = new DefaultHttpClient();

				HttpGet httpGet = new HttpGet(URL);
				try {
					HttpResponse httpResponse;

					httpResponse = httpClient.execute(httpGet);

					InputStream inputStream = httpResponse.getEntity().getContent();

					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

					String bufferedStrChunk = null;

					// Body lines are joined into response with no separator between them.
					while((bufferedStrChunk = bufferedReader.readLine()) != null){
						response +=bufferedStrChunk;
					}
					// Toasts must be shown on the UI thread, and this code runs on a background
					// thread.
					runOnUiThread(new Runnable() {
						public void run() {
							UtilityClass.showToast(con, response);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};thread.start();
		return "";

	}

}
