package com.telrinia.clubmahindramobecollect;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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

public class MemberDetailsActivity extends FragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {
	ClubMahindraMobeDatabaseAdapter database;
	ClubMahindraPreferences pref;
	private static float Discount_Amt;
	/**
	 * Static list shared by every instance of the activity; both save branches iterate it by
	 * index.
	 */
	static List<PaymentDueModel> selectedDues = new LinkedList<PaymentDueModel>();
	String MEMBERSHIP_ID;
	static String BankBranch;
	File proofFile;String originalSize, compressedSize;
	ArrayList<HashMap<String, String>> array_customer_details = new ArrayList<HashMap<String, String>>();
	TextView cq_date;
	ProgressDialog progress;
	EditText bank_branch, bank_name, two_thousand, one, two, three, four,
	five, six, seven, eight, nine, cq_number;
	private HashMap FORECLOSURE_amount = new HashMap();

	private class SavePaymentTask extends AsyncTask<Void, Void, SoapPrimitive> {

		
		int id;
		String remark;
		String EmailId;
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String getCurrentDateTime = sdf.format(c.getTime());
		String strDate = null;
		String date, time;
		public SavePaymentTask(int id, String REMARK,String Email_id) {
			this.id = id;
			this.remark = REMARK;
			this.EmailId = Email_id;
			Calendar calnedar = Calendar.getInstance();
			int currentMonth = calnedar.get(Calendar.MONTH) + 1;
			DecimalFormat mFormat = new DecimalFormat("00");
			// date is yyyyMMdd and time is three two-digit fields, concatenated as the transaction
			// id.
			date = (calnedar.get(Calendar.YEAR))+mFormat.format(currentMonth)+
					mFormat.format(calnedar.get(Calendar.DAY_OF_MONTH));
			time = mFormat.format(calnedar.get(Calendar.HOUR)) +
					mFormat.format(calnedar.get(Calendar.MINUTE))+
					mFormat.format(calnedar.get(Calendar.SECOND));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("Saving record ...");
			// The dialog cannot be dismissed while the save runs; progress must be created before
			// execute.
			progress.setCancelable(false);
			progress.show();
		}

		

		
	}

	private class SaveDatatask extends AsyncTask<Void, Void, Long> {
		String getCurrentDateTime = sdf.format(c.getTime());
		String strDate = null;
		int id;
		String reMaark;
		String status;
		String date, time;

		@Override
		protected Long doInBackground(Void... params) {
			long response = 0;
			
			// id 1 saves a cheque payment (DCHQ) and id 2 a cash payment (DCASH). Any other id
			// writes nothing and returns 0, so no navigation happens.
			if (id == 1) {

				for (int i = 0; i < selectedDues.size(); i++) {
					
					CustomerPayment paymentObj = new CustomerPayment();
				
					// Every due saved in one run gets the same TXN_ID, built once in yyyyMMdd plus
					// hhmmss form. TXN_ITEM and TXN_ITEM_CNT carry the number of dues in the
					// group.
					paymentObj.TXN_ID = date + time;
					paymentObj.TXN_ITEM = String.valueOf(selectedDues.size());
					paymentObj.TXN_ITEM_CNT = selectedDues.size();
					paymentObj.VBELN = selectedDues.get(i).VBELN;
					Log.e("VBELN", selectedDues.get(i).VBELN);
					paymentObj.MORTGAGE_ID = selectedDues.get(i).MORTGAGEID;
					paymentObj.INST_NUMBER = selectedDues.get(i).INST_NUMBER;
					paymentObj.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
					paymentObj.INVOICE_DATE = selectedDues.get(i).INVOICE_DATE;
					paymentObj.PDI_TYPE = "DCHQ";
					paymentObj.PDI_ID = selectedDues.get(i).PDI_ID;
					paymentObj.PDI_NO = cq_number.getText().toString();
					paymentObj.PDI_DT = cq_date.getText().toString();
					paymentObj.PYMT_AMT = String.valueOf(selectedDues.get(i).PDI_AMOUNT);
					paymentObj.CURR = "INR";
					paymentObj.BANK_NAME = bank_name.getText().toString();
					paymentObj.MICR_NO = "";
					paymentObj.CELOGINID = pref.getAgentName();
					// A membership id held by the activity wins over the one stored on each due.
					if (MEMBERSHIP_ID != null)
						paymentObj.MEMBERSHIP_ID = MEMBERSHIP_ID;
					else
						paymentObj.MEMBERSHIP_ID = selectedDues.get(i).MEMBERSHIP_ID;
					paymentObj.KUNNR = selectedDues.get(i).KUNNR;
					paymentObj.TXN_TYPE = selectedDues.get(i).TXNTYPE;
					paymentObj.TXN_DT = date;
					paymentObj.TXN_TIME = time;
					paymentObj.DEVICE_ID = pref.getDeviceId();
					paymentObj.INST_DUE_DATE = selectedDues.get(i).INST_DUE_DATE;
					paymentObj.BRANCH_ID = pref.getBranchId();
					paymentObj.STATUS = "paid";
					paymentObj.DUE_ID = selectedDues.get(i).webTXN_ID;
					paymentObj.flag = status;
					// A cheque save needs proofFile set, and the cheque fields are read from the
					// form as entered.
					paymentObj.Image_Name = proofFile.getName();
					paymentObj.Remark = reMaark;
					paymentObj.BankBranch = bank_branch.getText().toString();
					paymentObj.Differential_Service_Amt = selectedDues.get(i).service_tax_amount;
					// FORECLOSURE_amount is keyed by the boxed position of the due in
					// selectedDues, so it needs an entry for every index 0..size-1; a missing key
					// makes get return null and toString throws.
					paymentObj.ForeClosureDiscount =FORECLOSURE_amount.get(i).toString();
					paymentObj.Lumbsum_Amt = "0.0";
					paymentObj.Arrear_Stax = selectedDues.get(i).Arrear_Stax;
					String total_interestEMI;
					String pdi_amount;


					String installment_due_date = selectedDues.get(i).INST_DUE_DATE;
					// The due dates are compared as text, which follows date order only while both
					// sides are eight-digit yyyyMMdd strings. The two tests together mean "today
					// is strictly after the installment due date". Only then is the prepayment
					// interest dropped; on the due date itself it is still applied. A null due
					// date throws here.
					if (getCurrentDateTime.compareTo(installment_due_date) >= 0 && getCurrentDateTime.compareTo(installment_due_date) !=0) {
						paymentObj.Interest_Amt = "0" ;
						total_interestEMI ="0" ;
					}
					else {
						paymentObj.Interest_Amt = selectedDues.get(i).prepay_interest_amount ;
						total_interestEMI = selectedDues.get(i).prepay_interest_amount;

					}		

					String invoice_due_date = selectedDues.get(i).Invoice_due_date;
					strDate = String.valueOf(invoice_due_date);

					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("A")){
						// Same strictly-after test against the invoice due date. An ASF due paid
						// on or before that date keeps its discount, e.g. PDI 1000 minus discount
						// 50 gives "950.0"; a later payment pays the full PDI.
						if (getCurrentDateTime.compareTo(strDate) >= 0 && getCurrentDateTime.compareTo(strDate) !=0) {
							paymentObj.Discount_Amt = "0";
							pdi_amount = String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));

						}
						else {
							paymentObj.Discount_Amt = String.valueOf(selectedDues.get(i).Discount_Amt_db);
							pdi_amount = String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT)-Float.parseFloat(selectedDues.get(i).Discount_Amt_db));

						}
					}else{
						paymentObj.Discount_Amt = "0";
						pdi_amount = String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));
					}

					// Only EMI dues get a derived total; any other type sends the possibly
					// discounted PDI as is. An EMI status other than Realized, Overdue, Due or No
					// Due leaves TotalAmount unassigned here.
					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")){
						if (selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Realized")) {
							// Realized EMI: total is the arrear service tax minus the foreclosure
							// discount, e.g. 180 - 30 = 150.0.
							paymentObj.TotalAmount= String.valueOf(Float.parseFloat(selectedDues.get(i).Arrear_Stax)-Float.parseFloat(FORECLOSURE_amount.get(i).toString()));
						}else if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Overdue") || selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Due")){
							float float_pdi_amount = Float.parseFloat(pdi_amount);
							// Overdue or Due: service tax plus PDI minus foreclosure discount,
							// e.g. 18 + 100 - 0 = 118.0.
							paymentObj.TotalAmount= String.valueOf(String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+float_pdi_amount-Float.parseFloat(FORECLOSURE_amount.get(i).toString())));

						}
						else
							if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("No Due")){
								float float_pdi_amount = Float.parseFloat(pdi_amount);
								// No Due also subtracts the prepayment interest. That interest is
								// "0" once the installment date has passed, e.g. 18 + 100 - 5 - 0
								// = 113.0.
								paymentObj.TotalAmount= String.valueOf(String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+float_pdi_amount-Float.parseFloat(total_interestEMI)-Float.parseFloat(FORECLOSURE_amount.get(i).toString())));

							}

					} else {
						paymentObj.TotalAmount = pdi_amount;
					}
					// Both sizes must parse as ints or the save throws, e.g. 2048 - 512 gives
					// "1536".
					paymentObj.StorageSaved = String.valueOf((Integer.parseInt(originalSize)-Integer.parseInt(compressedSize)));
					// For date time
					Calendar calnedar  = Calendar .getInstance();
					int   currentMonth = calnedar.get(Calendar.MONTH)+1;
					DecimalFormat mFormat= new DecimalFormat("00");
					String currDate = (calnedar.get(Calendar.YEAR))+  "-"
							+mFormat.format(currentMonth) + "-"
							+mFormat.format(calnedar.get(Calendar.DAY_OF_MONTH));
					String currTime = mFormat.format(calnedar.get(Calendar.HOUR))
							+ ":" +mFormat.format(calnedar.get(Calendar.MINUTE))
							+ ":" +calnedar.get(Calendar.SECOND)+":00";

					paymentObj.date_time = currDate +" "+currTime;

					long transID = database.saveTransactionData(paymentObj);

					// The dues, collection summary and contract summary are touched only when the
					// transaction row was stored, i.e. saveTransactionData returned non-zero.
					if (transID != 0) {
						ContentValues memberdue = new ContentValues();
						memberdue.put("STATUS", "paid");
						long ub = database.update("member_dues", memberdue,
								"webTXN_ID = ?", new String[] { selectedDues.get(i).webTXN_ID });
						float amount = database.getAmountPaid(selectedDues.get(i).MEMBERSHIP_ID,selectedDues.get(i).TXNTYPE);
						ContentValues collection = new ContentValues();
						// array_customer_details must hold at least one map, or get(0) throws.
						collection.put("member_name",
								array_customer_details.get(0).get("Member_Name"));
						if (MEMBERSHIP_ID != null)
							collection.put("membership_id",
									MEMBERSHIP_ID);
						else
							collection.put("membership_id",
									selectedDues.get(i).MEMBERSHIP_ID);
						collection.put("payment_datetime", currDate +" "+currTime);
						collection.put("date_time", currDate+" "+currTime);
						collection.put("webTXN_ID",
								selectedDues.get(i).webTXN_ID);
						collection.put("agent_id", pref.getAgentName());
						// The running total is this due's PDI plus the amount already recorded as
						// paid for the member and type, e.g. 1000 + 2500 = 3500.0. It goes to
						// total_emi or total_asf by type.
						float amt = Float.parseFloat(selectedDues.get(i).PDI_AMOUNT)
								+ amount;
						if (selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")) {
							collection.put("total_emi", String.valueOf(amt));
						} else {
							collection.put("total_asf", String.valueOf(amt));
						}

						// collection_summary holds one row per membership id: update it if
						// present, otherwise insert.
						if (database.checkID(selectedDues.get(i).MEMBERSHIP_ID,
								"collection_summary", "membership_id")) {
							long check = database.update("collection_summary",
									collection, "membership_id = ?",
									new String[] { selectedDues.get(i).MEMBERSHIP_ID });
							Log.e("collected_called", "update");
						} else {
							database.insert("collection_summary", collection);
							Log.e("collected_called", "insert");
						}
						float toBeCollectedAmt = database.getAmountToBePaid(selectedDues.get(i).VBELN,
								selectedDues.get(i).TXNTYPE);

						ContentValues  summarydata = new ContentValues();
						
						summarydata.put("membership_id",
								selectedDues.get(i).MEMBERSHIP_ID);
						
						summarydata.put("agent_id", pref.getAgentName());
						summarydata.put("date_time", currDate +" "+currTime);
						

						// The amount still to collect on the contract drops by this due's full
						// PDI, before discount, e.g. 5000 - 1000 = 4000.0.
						float amtRemianing = toBeCollectedAmt-Float.parseFloat(selectedDues.get(i).PDI_AMOUNT);
						
						if (selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")) {
							summarydata.put("emi_amount", String.valueOf(amtRemianing));
						} else {
							summarydata.put("asf_amount", String.valueOf(amtRemianing));
						}

						// summary_data holds one row per contract, VBELN as contract_id. response
						// keeps only the result of the last summary write, so it stays 0 when
						// nothing got that far.
						if (database.checkID(selectedDues.get(i).VBELN,
								"summary_data", "contract_id")){
									response = database.update("summary_data",
											summarydata, "contract_id = ?",
											new String[] { selectedDues.get(i).VBELN });
								}
							else
								response = database.insert("summary_data", summarydata);


					}

				}

			} else if (id == 2){

				for (int i = 0; i < selectedDues.size(); i++) {
					
					CustomerPayment paymentObj = new CustomerPayment();
					
					paymentObj.TXN_ID = date + time;
					paymentObj.TXN_ITEM = String.valueOf(selectedDues.size());
					paymentObj.TXN_ITEM_CNT = selectedDues.size();
					paymentObj.VBELN = selectedDues.get(i).VBELN;
					Log.e("VBELNcash", selectedDues.get(i).VBELN);
					paymentObj.MORTGAGE_ID = selectedDues.get(i).MORTGAGEID;
					paymentObj.INST_NUMBER = selectedDues.get(i).INST_NUMBER;
					paymentObj.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
					paymentObj.INVOICE_DATE = selectedDues.get(i).INVOICE_DATE;
					paymentObj.PDI_ID = selectedDues.get(i).PDI_ID;
					paymentObj.PDI_TYPE = "DCASH";
					paymentObj.PDI_NO = "";
					paymentObj.PDI_DT = "";
					paymentObj.PYMT_AMT = String.valueOf(selectedDues.get(i).PDI_AMOUNT);
					paymentObj.CURR = "INR";
					paymentObj.BANK_NAME = "";
					paymentObj.MICR_NO = "";
					paymentObj.CELOGINID = pref.getAgentName();
					if (MEMBERSHIP_ID != null)
						paymentObj.MEMBERSHIP_ID = MEMBERSHIP_ID;
					else
						paymentObj.MEMBERSHIP_ID = selectedDues.get(i).MEMBERSHIP_ID;
					paymentObj.KUNNR = selectedDues.get(i).KUNNR;
					paymentObj.TXN_TYPE = selectedDues.get(i).TXNTYPE;
					paymentObj.TXN_DT = date;
					paymentObj.TXN_TIME = time;
					paymentObj.DEVICE_ID = pref.getDeviceId();
					paymentObj.INST_DUE_DATE = selectedDues.get(i).INST_DUE_DATE;
					paymentObj.BRANCH_ID = pref.getBranchId();
					paymentObj.STATUS = "paid";
					paymentObj.DUE_ID = selectedDues.get(i).webTXN_ID;
					paymentObj.flag = status;
					// Cash has no proof image, cheque number, date or bank, so these go in as
					// empty strings, not null.
					paymentObj.Image_Name = "";
					paymentObj.Remark = reMaark;
					paymentObj.BankBranch ="";
					// The numbered inputs map in order onto denominations: one, two, three, four,
					// five, six, seven, eight and nine fill One, Two, Five, Ten, Twenty, Fifty,
					// Hundred, FiveHundred and Thousand.
					paymentObj.two_thousand = two_thousand.getText().toString();
					paymentObj.One = one.getText().toString();
					paymentObj.Two = two.getText().toString();
					paymentObj.Five = three.getText().toString();
					paymentObj.Ten = four.getText().toString();
					paymentObj.Twenty = five.getText().toString();
					paymentObj.Fifty = six.getText().toString();
					paymentObj.Hundred = seven.getText().toString();
					paymentObj.FiveHundred = eight.getText().toString();
					paymentObj.Thousand = nine.getText().toString();
					paymentObj.Differential_Service_Amt = selectedDues.get(i).service_tax_amount;
					paymentObj.ForeClosureDiscount=FORECLOSURE_amount.get(i).toString();
					paymentObj.Lumbsum_Amt = "0.0";
					paymentObj.Arrear_Stax = selectedDues.get(i).Arrear_Stax;

					String total_interestEMI;	
					String pdi_amount;

					String installment_due_date = selectedDues.get(i).INST_DUE_DATE;
					if (getCurrentDateTime.compareTo(installment_due_date) >= 0 && getCurrentDateTime.compareTo(installment_due_date) !=0) {
						paymentObj.Interest_Amt = "0" ;
						total_interestEMI ="0" ;
					}
					else {
						paymentObj.Interest_Amt = selectedDues.get(i).prepay_interest_amount ;
						total_interestEMI = selectedDues.get(i).prepay_interest_amount;

					}
					String invoice_due_date = selectedDues.get(i).Invoice_due_date;
					strDate = String.valueOf(invoice_due_date);

					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("A")){
						if (getCurrentDateTime.compareTo(strDate) >= 0 && getCurrentDateTime.compareTo(strDate) !=0) {
							paymentObj.Discount_Amt = "0";
							pdi_amount = String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));

						}
						else {
							paymentObj.Discount_Amt = String.valueOf(selectedDues.get(i).Discount_Amt_db);
							pdi_amount = String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT)-Float.parseFloat(selectedDues.get(i).Discount_Amt_db));

						}
					}else{
						paymentObj.Discount_Amt = "0";
						pdi_amount = String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));
					}

					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")){
						if (selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Realized")) {
							paymentObj.TotalAmount= String.valueOf(Float.parseFloat(selectedDues.get(i).Arrear_Stax)-Float.parseFloat(FORECLOSURE_amount.get(i).toString()));
						}else if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Overdue") || selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Due")){
							float float_pdi_amount = Float.parseFloat(pdi_amount);
							paymentObj.TotalAmount= String.valueOf(String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+float_pdi_amount-Float.parseFloat(FORECLOSURE_amount.get(i).toString())));

						}
						else
							if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("No Due")){
								float float_pdi_amount = Float.parseFloat(pdi_amount);
								paymentObj.TotalAmount= String.valueOf(String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+float_pdi_amount-Float.parseFloat(total_interestEMI)-Float.parseFloat(FORECLOSURE_amount.get(i).toString())));

							}


					} else {
						paymentObj.TotalAmount = pdi_amount;
					}

					// For date time
					Calendar calnedar  = Calendar .getInstance();
					int   currentMonth = calnedar.get(Calendar.MONTH)+1;
					DecimalFormat mFormat= new DecimalFormat("00");
					String currDate = (calnedar.get(Calendar.YEAR))+  "-"
							+mFormat.format(currentMonth) + "-"
							+mFormat.format(calnedar.get(Calendar.DAY_OF_MONTH));
					String currTime = mFormat.format(calnedar.get(Calendar.HOUR))
							+ ":" +mFormat.format(calnedar.get(Calendar.MINUTE))
							+ ":" +mFormat.format(calnedar.get(Calendar.SECOND))+":00";

					paymentObj.date_time = currDate +" "+currTime;

					long transID = database.saveTransactionData(paymentObj);

					if (transID != 0) {
						ContentValues memberdue = new ContentValues();
						memberdue.put("STATUS", "paid");
						long ub = database.update("member_dues", memberdue,
								"webTXN_ID = ?", new String[] { selectedDues.get(i).webTXN_ID });
						float amount = database.getAmountPaid(selectedDues.get(i).MEMBERSHIP_ID,selectedDues.get(i).TXNTYPE);
						ContentValues collection = new ContentValues();
						collection.put("member_name",
								array_customer_details.get(0).get("Member_Name"));
						if (MEMBERSHIP_ID != null)
							collection.put("membership_id",
									MEMBERSHIP_ID);
						else
							collection.put("membership_id",
									selectedDues.get(i).MEMBERSHIP_ID);
						collection.put("payment_datetime", currDate +" "+currTime);
						collection.put("date_time", currDate+" "+currTime);
						collection.put("webTXN_ID",
								selectedDues.get(i).webTXN_ID);
						collection.put("agent_id", pref.getAgentName());
						float amt = Float.parseFloat(selectedDues.get(i).PDI_AMOUNT)
								+ amount;
						if (selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")) {
							collection.put("total_emi", String.valueOf(amt));
						} else {
							collection.put("total_asf", String.valueOf(amt));
						}
						if (database.checkID(selectedDues.get(i).MEMBERSHIP_ID,
								"collection_summary", "membership_id")) {
							long check = database.update("collection_summary",
									collection, "membership_id = ?",
									new String[] { selectedDues.get(i).MEMBERSHIP_ID });
						} else {
							database.insert("collection_summary", collection);
						}	
						float toBeCollectedAmt = database.getAmountToBePaid(selectedDues.get(i).VBELN,
								selectedDues.get(i).TXNTYPE);

						ContentValues  summarydata = new ContentValues();
						
						summarydata.put("membership_id",
								selectedDues.get(i).MEMBERSHIP_ID);
						
						summarydata.put("agent_id", pref.getAgentName());
						summarydata.put("date_time", currDate +" "+currTime);
						

						float amtRemianing = toBeCollectedAmt-Float.parseFloat(selectedDues.get(i).PDI_AMOUNT);
						
						if (selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")) {
							summarydata.put("emi_amount", String.valueOf(amtRemianing));
						} else {
							summarydata.put("asf_amount", String.valueOf(amtRemianing));
						}

						if (database.checkID(selectedDues.get(i).VBELN,
								"summary_data", "contract_id")){
									response = database.update("summary_data",
											summarydata, "contract_id = ?",
											new String[] { selectedDues.get(i).VBELN });
								}
							else
							response = database.insert("summary_data", summarydata);

	
					}

		
				}

			}
			return response;
		}

		
		@Override
		protected void onPostExecute(Long result) {
			progress.dismiss();
			// The dashboard opens only when a summary write returned non-zero and the status is
			// upload_pending; in every other case the user stays on this screen.
			if (result != 0 && status.equalsIgnoreCase("upload_pending")) {
				Intent mIntent = new Intent(MemberDetailsActivity.this,
						DashBoardActivity.class);
				startActivity(mIntent);
			}
		}
		
		
	}

}
