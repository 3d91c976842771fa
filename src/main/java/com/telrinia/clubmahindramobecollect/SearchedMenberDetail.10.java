package com.telrinia.clubmahindramobecollect;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import com.telrinia.clubmahindramobecollect.Utilities.WebService;
import com.telrinia.clubmahindramobecollect.adapter.OnlineMemberDetailsAdapter;
import com.telrinia.clubmahindramobecollect.classes.CustomerPayment;
import com.telrinia.clubmahindramobecollect.classes.PaymentDueModel;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SearchedMenberDetail extends FragmentActivity implements View.OnClickListener, View.OnFocusChangeListener{

	ListView member_details_list;

	EditText phone_number,email_id;
	static TextView cq_date;
	static TextView amount_value;
	static Context con;
	TextView file_name;

	ArrayList<HashMap<String, String>> array_customer_details = new ArrayList<HashMap<String,String>>();

	ClubMahindraMobeDatabaseAdapter database;
	WebService ws;
	String contract_id,Member_ID,Member_Name,Telephone,Address,ID,EMAIL_ID,
	base64,asfEmi;
	String MEMBERSHIP_ID,M_name,Mail_id,Mobile_no;

	/**
	 * Static, so the selection is shared by every instance of this screen and outlives it.
	 */
	static List<PaymentDueModel> selectedDues = new LinkedList<PaymentDueModel>();
	boolean lumpsumFlag = false;

	ProgressDialog progress;

	/**
	 * Saves a payment and, on success, records dues, notifies the member and returns to the
	 * dashboard. id 1 means cheque, any other value cash.
	 */
	private class SavePaymentTask extends AsyncTask<Void, Void, SoapPrimitive>{

		int id;
		String remark,EmailId,date,time;
		public SavePaymentTask(int id,String remark,String EmailId) {
			this.id = id;
			this.remark = remark;
			this.EmailId = EmailId;
		}

		@Override
		protected SoapPrimitive doInBackground(Void... params) {
			SoapPrimitive result = null;

			return result;
		}

		@Override
		protected void onPostExecute(SoapPrimitive result) {
			super.onPostExecute(result);
			progress.dismiss();
			String RefNo = "";
			String dateTime = "";
			String dateNew = "";
			// A null reply is reported as a network failure. Any non-null reply other than "TRUE"
			// is reported as an insert error.
			if(result != null){
				if (result.toString().equalsIgnoreCase("TRUE")) {

					// Only the lumpsum path records dues, sends the email and SMS. Otherwise a
					// "TRUE" reply goes straight to the dashboard.
					if (lumpsumFlag) {

						// Every selected due gets the same TXN_ID (date + time). After the loop,
						// RefNo, dateTime and dateNew hold the values of the last due only.
						for (int i = 0; i < selectedDues.size(); i++) {
							CustomerPayment customerPayment = new CustomerPayment();
							customerPayment.TXN_ID = date + time;
							customerPayment.PYMT_AMT = String.valueOf(selectedDues.get(i).PDI_AMOUNT);
							customerPayment.TXN_DT = date;
							customerPayment.DUE_ID = selectedDues.get(i).webTXN_ID;

							dateTime = "CMH" + customerPayment.TXN_ID;
							dateNew = customerPayment.TXN_ID;
							RefNo = selectedDues.get(i).TXNTYPE;

							// Runs once per selected due, always with the same id and remark.
							saveDataToDeviceDatabase(id, "uploaded", remark);

							//update status in mobile database
							ContentValues cv = new ContentValues();
							cv.put("STATUS", "paid");

							// Marks the due paid locally by its webTXN_ID, so it is matched by
							// server id, not by row id.
							database.update("member_dues", cv, "webTXN_ID = ?", new String[]{ String.valueOf(selectedDues.get(i).webTXN_ID) });
						}
						String comma_removed_dt;
						if(dateTime != null && dateTime.length() > 0){
							// Drops the last character of the reference. If no due was looped
							// over, the reference is rebuilt as "CMH" + date + time and then
							// trimmed the same way.
							comma_removed_dt = dateTime.substring(0,dateTime.length()-1);
						}else{
							dateTime = "CMH" + date + time;
							comma_removed_dt = dateTime.substring(0,dateTime.length()-1);
						}

						if(id == 1){	//for cheque

							// The check uses the EmailId captured when the task was created, but
							// the mail goes to the email field's current text.
							if(!EmailId.equals("")) {
								sendEmail(comma_removed_dt, dateNew, String.valueOf(amount_value.getText().toString()),"Cheque",RefNo,email_id.getText().toString());
							}else {
								UtilityClass.showToast(con, "Email id not specified");
							}
						}else{	//for cash

							if(!EmailId.equals("")) {
								sendEmail(comma_removed_dt, dateNew, String.valueOf(amount_value.getText().toString()), "Cash",RefNo,email_id.getText().toString());
							}else {
								UtilityClass.showToast(con, "Email id not specified");
							}
						}

						if(id == 1) {
							try{

								Calendar c = Calendar.getInstance();
								// Day and month only, e.g. the 5th of March gives "05-03".
								SimpleDateFormat formatter = new SimpleDateFormat("dd-MM");
								String dateCurr = formatter.format(c.getTime());

								// Only a type of "E" (any case) is labelled EMI. Anything else,
								// including an empty RefNo, is labelled ASF.
								if(RefNo.toString().equalsIgnoreCase("E")){
									asfEmi = "EMI";
								}else{
									asfEmi = "ASF";
								}
								String mode = "cheque";
								sendSms(phone_number.getText().toString(), dateTime, dateCurr,mode,asfEmi);
							}catch (Exception e) {
								e.printStackTrace();
							}

						}else {
							try{

								Calendar c = Calendar.getInstance();
								SimpleDateFormat formatter = new SimpleDateFormat("dd-MM");
								String dateCurr = formatter.format(c.getTime());

								if(RefNo.toString().equalsIgnoreCase("E")){
									asfEmi = "EMI";
								}else{
									asfEmi = "ASF";
								}
								String mode = "cash";
								sendSms(phone_number.getText().toString(), dateTime, dateCurr,mode,asfEmi);
							}catch (Exception e) {
								e.printStackTrace();
							}

						}
						Intent dashBorad = new Intent(SearchedMenberDetail.this, DashBoardActivity.class);
						startActivity(dashBorad);
						finish();
					}else{
						Intent dashBorad = new Intent(SearchedMenberDetail.this, DashBoardActivity.class);
						startActivity(dashBorad);
						finish();
					}
				}else{
					UtilityClass.showToast(con, "Error in insert");
				}
			} else{
				UtilityClass.showToast(con, "No Network! Please Try Again");
			}
		}
	}


	private class SaveFileToServer extends AsyncTask<Void, Void, SoapPrimitive>{

		File file;
		String rEMARK,EmailId;

		public SaveFileToServer(File file,String remark,String EmailId) {
			this.file = file;
			rEMARK = remark;
			this.EmailId = EmailId;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("Saving file ...");
			progress.show();
		}

		@Override
		protected SoapPrimitive doInBackground(Void... params) {

			// Sends the base64 field, not data read from the file here. Only the file's name is
			// taken from it.
			SoapPrimitive fileUploadResponse = ws.uploadFile(base64,file.getName());	//data, imageName

			return fileUploadResponse;
		}

		@Override
		protected void onPostExecute(SoapPrimitive result) {
			super.onPostExecute(result);
			progress.dismiss();
			if(result != null){

				file_name.setText(file.getName());

				if(UtilityClass.isConnectingToInternet(con)){

					// A cheque payment is saved only after the upload returned a non-null reply
					// and the device is still online.
					SavePaymentTask savePayment = new SavePaymentTask(1,rEMARK,email_id.getText().toString());	// id == 1 for cheque payment
					savePayment.execute();

				}else{
					UtilityClass.showToast(con, "No network connection");
				}

			}else{
				UtilityClass.showToast(con, "Upload failed please submit again");
			}
		}
	}

	/**
	 * Static so it can be shown by the fragment manager. It therefore writes into the static
	 * cq_date view.
	 */
	public static class DatepickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

		@SuppressWarnings("deprecation")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dpd = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT,this, year, month, day);
			// Adding zero months leaves the calendar unchanged, so the latest selectable date is
			// now.
			calendar.add(Calendar.MONTH, 0);
			dpd.getDatePicker().setMaxDate(calendar.getTimeInMillis());
			// earliest selectable date lies 92 days back
			calendar.add(Calendar.DAY_OF_YEAR, -92);
			dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
			return dpd;
		}

		@Override
		public void onDateSet(DatePicker view, int nyear, int nmonth, int nday) {
			// DatePicker months run 0–11. Shift to 1–12 before formatting.
			nmonth += 1;
			populateSetDate(nyear, nmonth, nday);

		}

		public void populateSetDate(int year, int month, int day) {
			DecimalFormat formatter = new DecimalFormat("00");
			// Gives yyyyMMdd with zero padding, e.g. month 3 and day 5 become "03" and "05".
			cq_date.setText(year+formatter.format(month)+formatter.format(day));
		}

	}
	/**
	 * Fetches member details for MEMBERSHIP_ID and contract_id, stores each member locally and
	 * lists them. Each property of the reply is one member.
	 */
	public class LoadMemberDetailsAsync extends AsyncTask<Void, Void, SoapObject> {
		SoapObject soap_result;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("Please Wait....");
			progress.setTitle("Loading");
			progress.show();
		}

		@Override
		protected SoapObject doInBackground(Void... arg0) {
			soap_result = ws.GetMemberDetails(MEMBERSHIP_ID,contract_id);
			return soap_result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {

			super.onPostExecute(result);
			progress.dismiss();

			Log.d("CASH TAB","SearchedMemberDetails result = "+result);

			if(soap_result != null) {
				for(int i=0; i < result.getPropertyCount(); i++){
					SoapObject memberObject = (SoapObject) result.getProperty(i);

					HashMap<String,String> map = new HashMap<String, String>();

					// ksoap2 renders an empty element as "anyType{}", so it is treated like a
					// missing value.
					if(memberObject.getProperty("MEMBERSHIP_ID")!=null && !memberObject.getProperty("MEMBERSHIP_ID").toString().equalsIgnoreCase("anyType{}"))	{
						map.put("MEMBERSHIP_ID", memberObject.getProperty("MEMBERSHIP_ID").toString());
						// Member_ID, Member_Name, Telephone, Address, EMAIL_ID and ID are instance
						// fields. A row missing a value keeps the one left by an earlier row or
						// call.
						Member_ID = memberObject.getProperty("MEMBERSHIP_ID").toString();
					}else{
						map.put("MEMBERSHIP_ID", "");
					}
					// contract no
					map.put("contract_no", contract_id);

					if(memberObject.getProperty("MEMBER_NAME")!=null &&!memberObject.getProperty("MEMBER_NAME").toString().equalsIgnoreCase("anyType{}")) {
						map.put("MEMBER_NAME", memberObject.getProperty("MEMBER_NAME").toString());
						Member_Name =  memberObject.getProperty("MEMBER_NAME").toString();
						M_name = memberObject.getProperty("MEMBER_NAME").toString();
					}else{
						map.put("MEMBER_NAME", "");
					}

					if(memberObject.getProperty("ContactNo")!=null &&!memberObject.getProperty("ContactNo").toString().equalsIgnoreCase("anyType{}")) {
						map.put("ContactNo", memberObject.getProperty("ContactNo").toString());
						Telephone = memberObject.getProperty("ContactNo").toString();

						if(memberObject.getProperty("ContactNo").toString()!=null &&!memberObject.getProperty("ContactNo").toString().equalsIgnoreCase("anyType{}")) {
							Mobile_no =	memberObject.getProperty("ContactNo").toString();
						}else{
							Mobile_no = "";
						}

					}else{
						if(memberObject.getProperty("ContactNo").toString()!=null &&!memberObject.getProperty("ContactNo").toString().equalsIgnoreCase("anyType{}")) {
							Mobile_no =	memberObject.getProperty("ContactNo").toString();
						}else{
							Mobile_no = "";
						}
						map.put("ContactNo", "");
					}

					if(memberObject.getProperty("Address")!=null && !memberObject.getProperty("Address").toString().equalsIgnoreCase("anyType{}")){
						map.put("Address", memberObject.getProperty("Address").toString());
						Address = memberObject.getProperty("Address").toString();
					}
					else{
						map.put("Address", "");
					}

					if(memberObject.getProperty("EMAIL_ID")!=null && !memberObject.getProperty("EMAIL_ID").toString().equalsIgnoreCase("anyType{}"))	{
						map.put("EMAIL_ID", memberObject.getProperty("EMAIL_ID").toString());
						EMAIL_ID = memberObject.getProperty("EMAIL_ID").toString();

						if(memberObject.getProperty("EMAIL_ID").toString()!=null &&!memberObject.getProperty("EMAIL_ID").toString().equalsIgnoreCase("anyType{}")) {
							Mail_id =	memberObject.getProperty("EMAIL_ID").toString();
						}else{
							Mail_id = "";
						}

					}else{
						if(memberObject.getProperty("EMAIL_ID").toString()!=null &&!memberObject.getProperty("EMAIL_ID").toString().equalsIgnoreCase("anyType{}")) {
							Mail_id =	memberObject.getProperty("EMAIL_ID").toString();
						}else{
							Mail_id = "";
						}
						map.put("EMAIL_ID", "");
					}

					if(memberObject.getProperty("Special_Instruction")!=null && !memberObject.getProperty("Special_Instruction").toString().equalsIgnoreCase("anyType{}"))	{
						map.put("instruction", memberObject.getProperty("Special_Instruction").toString());
					}
					else{
						map.put("Special_Instruction", "");
					}

					if(memberObject.getProperty("ID")!=null && !memberObject.getProperty("ID").toString().equalsIgnoreCase("anyType{}"))	{
						ID = memberObject.getProperty("ID").toString();
					}

					// Save data to mobile database
					ContentValues cv2 = new ContentValues();

					// Values reading "false" in any case are stored as empty strings.
					if(checkBoolean(Member_ID)){
						Member_ID = "";
					}

					if(Member_ID.equalsIgnoreCase("false")){
						Member_ID = "";
					}
					cv2.put("membership_id", Member_ID);

					if(checkBoolean(Member_Name)){
						Member_Name = "";
					}

					if(Member_Name.equalsIgnoreCase("false")){
						Member_Name = "";
					}

					cv2.put("Member_Name", Member_Name);

					if(checkBoolean(Telephone)){
						Telephone = "";
					}

					if(Telephone.equalsIgnoreCase("false")){
						Telephone = "";
					}

					cv2.put("Telephone", Telephone);

					if(checkBoolean(Address)){
						Address = "";
					}

					if(Address.equalsIgnoreCase("false")){
						Address = "";
					}

					cv2.put("Address", Address);

					// Stored as received, without the "false" clearing applied to the other
					// columns.
					cv2.put("Email_ID", EMAIL_ID);

					cv2.put("Agent_ID", "");

					if(checkBoolean(ID)){
						ID = "";
					}

					if(ID.equalsIgnoreCase("false")){
						ID = "";
					}

					cv2.put("webTXN_ID", ID);


					// Updates by contract_no only when checkID reports both the webTXN_ID and the
					// contract_no as present. Every other case inserts a new row.
					if(database.checkID(ID,"MemberDetails","webTXN_ID")){

						if(database.checkID(contract_id,"MemberDetails","contract_no")){
							database.update("MemberDetails", cv2, "contract_no = ?", new String[]{ contract_id });	// update that row based on contract_no
						}else{
							database.insert("MemberDetails", cv2);
						}

					}else{
						database.insert("MemberDetails", cv2);
					}


					array_customer_details.add(map);
					Log.d("CASH TAB","SearchedMemberDetails array_customer_details = "+array_customer_details);

					// The adapter is rebuilt on every row over the whole accumulated list. Rows
					// from earlier loads stay in array_customer_details.
					OnlineMemberDetailsAdapter objOnlineMemberDetailsAdapter = new OnlineMemberDetailsAdapter(con, array_customer_details);
					member_details_list.setAdapter(objOnlineMemberDetailsAdapter);
				}
			}
		}
	}


}
