package com.telrinia.clubmahindramobecollect;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import com.telrinia.clubmahindramobecollect.Utilities.WebService;
import com.telrinia.clubmahindramobecollect.adapter.MemberDetailsAdapter;
import com.telrinia.clubmahindramobecollect.classes.CustomerPayment;
import com.telrinia.clubmahindramobecollect.classes.PaymentDueModel;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import org.ksoap2.serialization.SoapPrimitive;

public class MemberDetailsActivity extends FragmentActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	
	String asfEmi;

	static Context con;
	static TextView amount_value;
	/**
	 * This list is static, so selected dues outlive any single instance of the activity and are
	 * shared between instances.
	 */
	static List<PaymentDueModel> selectedDues = new LinkedList<PaymentDueModel>();
	public static String instruction;
	ClubMahindraMobeDatabaseAdapter database;
	String MEMBERSHIP_ID, contract_id;
	String base64;
	String number, Email_id,M_name;
	ClubMahindraPreferences pref;
	TextView cq_date;
	EditText phone_number, email_id;
	ListView member_details_list;
	ProgressDialog progress;
	ArrayList<HashMap<String, String>> array_customer_details = new ArrayList<HashMap<String, String>>();
	WebService ws;
	TextView file_name;
	boolean lumpsumFlag = false;
	ArrayList<String> arreartaxlistpaid =null;
	private class SavePaymentTask extends AsyncTask<Void, Void, SoapPrimitive> {
		String EmailId;
		String remark;
		String date;
		String time;
		int id;

		@Override
		protected void onPostExecute(SoapPrimitive result) {
			super.onPostExecute(result);
			progress.dismiss();
			String RefNo="",dateTime="",dateNew="";
			if (result != null) {
				// Only a case-insensitive "TRUE" counts as success. Any other reply reports an
				// insert error, and null is treated as no network.
				if (result.toString().equalsIgnoreCase("TRUE")) {
					// Without lumpsumFlag a successful save changes no local dues and goes
					// straight back to the dashboard.
					if (lumpsumFlag) {
						for (int i = 0; i < selectedDues.size(); i++) {
							CustomerPayment payment = new CustomerPayment();
							payment.TXN_ID = date + time;
							payment.PYMT_AMT = String.valueOf(selectedDues.get(i).PDI_AMOUNT);							
							payment.TXN_DT = date;
							payment.DUE_ID = selectedDues.get(i).webTXN_ID;
							// These values are overwritten on every pass, so the reference number
							// and type used in the email and SMS come from the last selected due.
							// Every due gets the same TXN_ID, date plus time.
							dateTime="CMH" + payment.TXN_ID;
							dateNew=payment.TXN_ID;
							RefNo=selectedDues.get(i).TXNTYPE;
							// This runs once per selected due, always with the same id, status and
							// remark.
							saveDataToDeviceDatabase(id, "uploaded", remark);
							
							ContentValues statusVal = new ContentValues();
							statusVal.put("STATUS", "paid");

							database.update("member_dues", statusVal, "webTXN_ID = ?",
									new String[] { String.valueOf(selectedDues.get(i).webTXN_ID) });	
							
						}
							// After the selected dues, every remaining pending Realized due for
							// this membership, contract and agent is also marked paid, so the list
							// of dues to settle is wider than the user's selection.
							Cursor cursor = database
									.fetchRealizedDue(
											"member_dues",
											null,
											"MEMBERSHIP_ID = ?"
													+ " and STATUS = 'pending' and VBELN = ?"
													+ " and AGENT_ID = ?"
													+ " and EMI_STATUS_NAME = 'Realized' order by INST_DUE_DATE",
											new String[] { String.valueOf(MEMBERSHIP_ID),
													String.valueOf(contract_id),
													String.valueOf(pref.getAgentName()) },
											null, null, null, null);
							String webTXNID="";
							if (cursor != null && cursor.getCount() > 0) {
								cursor.moveToFirst();
								do {
									webTXNID = cursor.getString(cursor
											.getColumnIndex("webTXN_ID"));
									arreartaxlistpaid.add(webTXNID);
								} while (cursor.moveToNext());
							}
							
							for (int i = 0; i < arreartaxlistpaid.size(); i++) {
								
								ContentValues statusVal = new ContentValues();
								statusVal.put("STATUS", "paid");

								database.update("member_dues", statusVal, "webTXN_ID = ?",
										new String[] { String.valueOf(arreartaxlistpaid.get(i)) });
							}
						
						// dateTime is empty only when no dues were selected, so the else branch
						// rebuilds it from date and time. Either way the email gets the reference
						// without its last character, while the SMS gets it whole.
						String comma_removed_dt="";
						if(dateTime!=null && dateTime.length()>0) {
						 comma_removed_dt=dateTime.substring(0,dateTime.length()-1);
						}
						else {
							dateTime="CMH" + date + time;
							comma_removed_dt=dateTime.substring(0,dateTime.length()-1);
						}
							// id 1 means cheque and anything else means cash. The emptiness check
							// uses the address captured when the task was built, but the mail goes
							// to the field's current text.
							if(id==1) {
								if(!EmailId.equals("")) {
									sendEmail(comma_removed_dt, dateNew, String.valueOf(amount_value.getText().toString()), "Cheque", RefNo, email_id.getText().toString());
								}
								else {
										UtilityClass.showToast(con, "Email id not specified");								}
							}
							else{
								if(!EmailId.equals("")) {
								sendEmail(comma_removed_dt, dateNew, String.valueOf(amount_value.getText().toString()), "Cash", RefNo, email_id.getText().toString());
								}	
								else {
									UtilityClass.showToast(con, "Email id not specified");
								}
							}
							
							
							
						
						if(id==1) {
											
							try {
		
								// The SMS carries today's date as "dd-MM". Failures are only
								// logged, so navigation still happens.
								Calendar c2 = Calendar.getInstance();
								SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM");
								String dateCurr = formatter1.format(c2.getTime());
								// A type of "E" is sent as EMI. Anything else, including an empty
								// RefNo when no due was selected, is sent as ASF.
								if(RefNo.toString().equalsIgnoreCase("E")){
									asfEmi="EMI";
								}
								else{
									asfEmi="ASF";
								}				
								String mode = "cheque";
								sendSms(phone_number.getText().toString(),dateTime,dateCurr,mode,asfEmi);
							} catch (Exception e) {
								e.printStackTrace(); 
							}							
						}
						else{
							try {
							
								Calendar c2 = Calendar.getInstance();
								SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM");
								String dateCurr = formatter1.format(c2.getTime());
								
								if(RefNo.toString().equalsIgnoreCase("E")){
									asfEmi="EMI";
								}
								else{
									asfEmi="ASF";
								}				
								String mode = "cash";
								sendSms(phone_number.getText().toString(),dateTime,dateCurr,mode,asfEmi);
							} catch (Exception e) {
								e.printStackTrace(); 
							}
							
						}
						Intent dashBorad = new Intent(
								MemberDetailsActivity.this,
								DashBoardActivity.class);
						startActivity(dashBorad);
						finish();

					}

					else {
						Intent dashBorad = new Intent(
								MemberDetailsActivity.this,
								DashBoardActivity.class);
						startActivity(dashBorad);
						finish();
					}

				} else {
					UtilityClass.showToast(con, "Error in insert");
				}
			} else {
				UtilityClass
						.showToast(con, "No Network! Please Try Again");
			}
		}
	}

	private class SaveFileToServer extends AsyncTask<Void, Void, SoapPrimitive> {

		File file;
		String remark;
		String EmailId;

		public SaveFileToServer(File file, String remark, String EmailId) {
			this.file = file;
			this.remark = remark;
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
			// The upload sends the activity's base64 field, not this task's file, so base64 must
			// already hold this file's encoding.
			SoapPrimitive fileUploadResponse = ws.uploadFile(base64,
					file.getName());
			return fileUploadResponse;
		}

		@Override
		protected void onPostExecute(SoapPrimitive result) {
			super.onPostExecute(result);
			progress.dismiss();
			if (result != null) {
				file_name.setText(file.getName());
				// The payment is saved only after the upload returns a reply, and always as a
				// cheque (id 1).
				if (UtilityClass.isConnectingToInternet(con)) {
					SavePaymentTask paymentTask = new SavePaymentTask(1,
							remark, email_id.getText().toString());
					paymentTask.execute();
				} else {
					UtilityClass.showToast(con, "No network connection");
				}
			} else {
				UtilityClass.showToast(con,
						"Upload failed please submit again");
			}
		}
	}

	public class LoadMemberDetailsAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("Please Wait....");
			progress.setTitle("Loading");
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			Cursor c = database.fetchCursor("MemberDetails",
					new String[] {}, "membership_id = ?",
					new String[] { String.valueOf(MEMBERSHIP_ID) }, null, null, null, null);

			// Only the first matching row is read. Columns are taken by position, with index 6
			// skipped, Email at 7 and Address at 9.
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("membership_id", c.getString(1));
				map.put("Member_Name", c.getString(2));
				map.put("Apartment_Owned", c.getString(3));
				map.put("Co-Applicant", c.getString(4));
				map.put("Telephone", c.getString(5));
				// Null phone and email become empty strings, so later equals("") checks do not
				// throw.
				if(c.getString(5)!=null) {
					number=c.getString(5);
				}
				else {
					number="";
				}
				map.put("Address", c.getString(9));
				map.put("Email_ID", c.getString(7));
				if(c.getString(7)!=null) {
					Email_id=c.getString(7);
				}
				else {
					Email_id="";
				}
				map.put("Agent_ID", c.getString(8));
				map.put("contract_no", contract_id);
				map.put("instruction", instruction);
				M_name=c.getString(2);
				array_customer_details.add(map);

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progress.dismiss();
			// With no matching row the adapter gets an empty list.
			MemberDetailsAdapter memberDetailsAdapter = new MemberDetailsAdapter(
					con, array_customer_details);
			member_details_list.setAdapter(memberDetailsAdapter);
		}
	}

	private class DatepickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog dpd = new DatePickerDialog(getActivity(),
					AlertDialog.THEME_HOLO_LIGHT, this, yy, mm, dd);

			// Adding zero months leaves the calendar at now, so today is the latest selectable
			// date.
			calendar.add(Calendar.MONTH, 0);
			dpd.getDatePicker().setMaxDate(calendar.getTimeInMillis());

			// earliest selectable date is 92 days back
			calendar.add(Calendar.DAY_OF_YEAR, -92);
			dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
			return dpd;
		}

		public void onDateSet(DatePicker view, int yy, int mm, int dd) {

			// The picker's month is zero-based, so 1 is added before formatting.
			populateSetDate(yy, mm + 1, dd);
		}

		public void populateSetDate(int year, int month, int day) {
			DecimalFormat formatter = new DecimalFormat("00");
			// The result is the year followed by a two-digit month and day, so month 3, day 5 ends
			// in "0305".
			cq_date.setText(year + formatter.format(month)
					+ formatter.format(day));
		}

	}
	
}
