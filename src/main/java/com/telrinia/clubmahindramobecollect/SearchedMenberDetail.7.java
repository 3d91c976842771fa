package com.telrinia.clubmahindramobecollect;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import com.telrinia.clubmahindramobecollect.Utilities.WebService;
import com.telrinia.clubmahindramobecollect.classes.EmailData;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.ksoap2.serialization.SoapPrimitive;

public class SearchedMenberDetail extends FragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {

	static Context con;

	WebService ws;

	EditText email_id;

	ClubMahindraPreferences pref;

	ProgressDialog progress;

	String response = "";

	String member_id, contract_id, M_name, bank_details;

	static String ChequeDate;

	ClubMahindraMobeDatabaseAdapter database;

	String cheque_number;

	String cheque_date;

	String compressedSize;


	private void saveBitmapToFolder(Bitmap cBitmap, String fileName) {

		String root = Environment.getExternalStorageDirectory().toString();

		File myDir = new File(root + "/Compressed Images");
		myDir.mkdirs();

		String fname = fileName;

		File file = new File(myDir, fname);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 keeps JPEG loss to a minimum.
			cBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

			// compressedSize keeps its previous value if writing fails.
			compressedSize = String.valueOf(file.length());
			Log.e("originalSize", String.valueOf(file.length()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getRealPathFromURI(Uri contentUri) {

		String path = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// A null cursor or missing column throws here and falls to the URI-path fallback.
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
			return path;
		} catch (Exception e) {
			// Fall back to the URI's own path when the content resolver cannot resolve it
			path = contentUri.getPath();
			return path;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here stops the dialog outliving its window.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The dialog is also dismissed on stop, so a task finishing later never draws over a
		// hidden activity.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
	}


	/*Save Contact Detail Task.*/
	private class SaveContactDetailTask extends AsyncTask<Void, Void, SoapPrimitive> {

		String confirmed_no, confirmed_email;

		public SaveContactDetailTask(String con_no, String con_email) {

			confirmed_no = con_no;
			confirmed_email = con_email;

		}

		@Override
		protected SoapPrimitive doInBackground(Void... params) {

			SoapPrimitive result = ws.updateContactDetails(pref.getMemberId(), confirmed_no, confirmed_email);

			if (result != null) {
				ContentValues cv = new ContentValues();
				cv.put("Telephone", confirmed_no);
				// The local Telephone is updated whenever the server returns any result, even one
				// that is not "true".
				database.update("MemberDetails", cv, "membership_id = " + pref.getMemberId(), null);
			}

			return result;
		}

		@Override
		protected void onPostExecute(SoapPrimitive result) {
			super.onPostExecute(result);

			if (result != null) {

				if (result.toString().equalsIgnoreCase("true")) {
					UtilityClass.showToast(con, "contact details updated successfully !");
				} else {
					UtilityClass.showToast(con, "Error in update");
				}
			} else {
				// A null result from the web service is reported to the user as no network.
				UtilityClass.showToast(con, "No network");
			}
		}
	}

	/*Task to send email*/
	private class SendEmailTask extends AsyncTask<Void, Void, SoapPrimitive> {

		String dateTime, payment_amount;

		String pay_Mode;

		String date_time;

		String txn_type;

		String emailID;

		public SendEmailTask(String dtTime, String dateNew, String amount, String mode, String tXNTYPE, String emailId) {

			date_time = UtilityClass.getDateTime(dateNew);

			dateTime = dtTime;

			payment_amount = amount;

			pay_Mode = mode;

			txn_type = tXNTYPE;

			this.emailID = emailId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SoapPrimitive doInBackground(Void... params) {

			SoapPrimitive response;

			// Only cheque payments carry cheque number, date and bank details; other modes send
			// them empty.
			if (pay_Mode.equalsIgnoreCase("Cheque")) {

				EmailData data = new EmailData();
				data.EmailId = email_id.getText().toString();
				data.MemberName = M_name;
				data.MemberID = contract_id;
				data.MembershipID = member_id;
				data.TransactionRefNo = dateTime;
				data.PayDateTime = date_time;
				data.Amount = payment_amount;
				data.ModeOfPayment = pay_Mode;
				data.ChequeNo = cheque_number;
				data.ChequeDate = cheque_date;
				data.BankDetails = bank_details;
				// Only "E", in any case, maps to EMI Due; every other type, including an empty
				// one, is ASF Due.
				if (txn_type.equalsIgnoreCase("E")) {
					data.PaymentTowards = "EMI Due";
				} else {
					data.PaymentTowards = "ASF Due";
				}

				response = ws.sendEmail(data);

			} else {

				EmailData data = new EmailData();
				data.EmailId =  email_id.getText().toString();
				data.MemberName = M_name;
				data.MemberID = contract_id;
				data.MembershipID = member_id;
				data.TransactionRefNo = dateTime;
				data.PayDateTime = date_time;
				data.Amount = payment_amount;
				data.ModeOfPayment = pay_Mode;
				data.ChequeNo = "";
				data.ChequeDate = "";
				data.BankDetails = "";
				if (txn_type.equalsIgnoreCase("E")) {
					data.PaymentTowards = "EMI Due";
				} else {
					data.PaymentTowards = "ASF Due";
				}

				response = ws.sendEmail(data);
			}

			return response;
		}

		@Override
		protected void onPostExecute(SoapPrimitive result) {
			super.onPostExecute(result);

			// A null result shows no message here, unlike the contact update task.
			if (result != null) {

				if (result.toString().equalsIgnoreCase("TRUE")) {
					UtilityClass.showToast(con, "email sent");
				} else {
					UtilityClass.showToast(con, "error ");
				}
			}
		}
	}

	/* AsyncTask to save details*/
	private class SaveDatatask extends AsyncTask<Void, Void, Long> {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String getCurrentDateTime = sdf.format(c.getTime());
		String date, time;
		String strDate = null;
		int id;

		String status;

		String reMaark;

		public SaveDatatask(int i, String st, String remark) {
			id = i;
			status = st;

			reMaark = remark;

			Calendar calnedar = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so month index 2 becomes 3 and is padded to "03".
			int month = calnedar.get(Calendar.MONTH)+1;
			DecimalFormat formatter = new DecimalFormat("00");
			// Builds yyyyMMdd by hand, e.g. year 2000, month 3, day 5 gives "20000305"; the "00"
			// pattern keeps each part two digits.
			date = calnedar.get(Calendar.YEAR)+formatter.format(month)+formatter.format(calnedar.get(Calendar.DAY_OF_MONTH));
			// Calendar.HOUR is the 12-hour field (0 to 11), so 15:04:09 and 03:04:09 both give
			// "030409".
			time = formatter.format(calnedar.get(Calendar.HOUR))+formatter.format(calnedar.get(Calendar.MINUTE))+formatter.format(calnedar.get(Calendar.SECOND));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// progress must be set before this task runs, or this throws.
			progress.setMessage("Saving record ...");
			progress.show();
		}

	}
}
