package com.telrinia.clubmahindramobecollect;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import com.telrinia.clubmahindramobecollect.Utilities.WebService;
import com.telrinia.clubmahindramobecollect.adapter.OnlinePendingListAdapter;
import com.telrinia.clubmahindramobecollect.classes.PaymentDueModel;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Activity showing one searched member's pending dues. It implements the click and focus listener
 * interfaces.
 */
public class SearchedMenberDetail extends FragmentActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	WebService ws;
	String MEMBERSHIP_ID;
	String ID;
	ClubMahindraPreferences pref;
	ProgressDialog progress;
	OnlinePendingListAdapter pending_adapter;
	ListView member_pending_list;
	private PaymentDueModel model;
	int selectedchkCount = 0;
	List<PaymentDueModel> arreartaxlist;
	boolean emiFlag = false;
	String member_id;
	/**
	 * Static, so it is shared by every instance of this activity. Each load overwrites it with the
	 * last row that carries a special instruction. A row without one leaves the previous value in
	 * place.
	 */
	public static String instruction;
	String contract_id;

	/**
	 * Loads the pending dues of the searched member from the web service and
	 * fills the pending list view.
	 */
	public class LoadPendingDueDetails extends AsyncTask<Void, Void, SoapObject> {
		/**
		 * Holds the same object that doInBackground returns, so the null check on it also guards
		 * the loop over result.
		 */
		SoapObject soap_result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// progress must already exist when the task starts, because it is used here without a
			// null check.
			progress.setMessage("Please Wait....");
			progress.setTitle("Loading");
			progress.show();
		}

		@Override
		protected SoapObject doInBackground(Void... params) {
			// Runs off the UI thread. MEMBERSHIP_ID and contract_id must be set before execute().
			// A null return skips all parsing in onPostExecute.
			soap_result = ws.GetSearchedDues(MEMBERSHIP_ID,contract_id);

			return soap_result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);
			progress.dismiss();
			List<PaymentDueModel> pending_due_list = new ArrayList<PaymentDueModel>();
			List<PaymentDueModel> total_inst = new ArrayList<PaymentDueModel>();
			// A fresh list on every load, so arrear rows from an earlier search never carry over.
			arreartaxlist = new ArrayList<PaymentDueModel>();
			arreartaxlist.clear();
			try {
				if (soap_result != null) {
					for (int i = 0; i < result.getPropertyCount(); i++) {
						Log.d("CASH TAB", "soap object = "
								+ result.getProperty(i));
						SoapObject pending_object = (SoapObject) result
								.getProperty(i);
						// The field is reassigned for each row; after the loop it holds the last
						// row parsed.
						model = new PaymentDueModel();

						// ksoap2 renders an empty or nil element as the text "anyType{}". That
						// text, the text "false" and a missing property all store "" instead. For
						// example, a MEMBERSHIP_ID of anyType{} becomes "". The same rule applies
						// to each field below unless stated otherwise.
						if (pending_object.getProperty("MEMBERSHIP_ID") != null
								&& !pending_object.getProperty("MEMBERSHIP_ID")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("MEMBERSHIP_ID")
										.toString().equalsIgnoreCase("false")) {

							model.MEMBERSHIP_ID = pending_object.getProperty(
									"MEMBERSHIP_ID").toString();

						} else {
							model.MEMBERSHIP_ID = "";
						}
						if (pending_object.getProperty("KUNNR") != null
								&& !pending_object.getProperty("KUNNR")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("KUNNR")
										.toString().equalsIgnoreCase("false")) {

							model.KUNNR = pending_object.getProperty("KUNNR")
									.toString();

						} else {
							model.KUNNR = "";
						}

						// Unlike the other fields, TXNTYPE blanks the value "ASF" rather than
						// "false". A TXNTYPE of "false" is kept as is.
						if (pending_object.getProperty("TXNTYPE") != null
								&& !pending_object.getProperty("TXNTYPE")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("TXNTYPE")
										.toString().equalsIgnoreCase("ASF")) {

							model.TXNTYPE = pending_object
									.getProperty("TXNTYPE").toString();

						} else {
							model.TXNTYPE = "";
						}

						if (pending_object.getProperty("VBELN") != null
								&& !pending_object.getProperty("VBELN")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("VBELN")
										.toString().equalsIgnoreCase("false")) {

							model.VBELN = pending_object.getProperty("VBELN")
									.toString();

						} else {
							model.VBELN = "";
						}

						if (pending_object.getProperty("MORTGAGEID") != null
								&& !pending_object
										.getProperty("MORTGAGEID").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("MORTGAGEID").toString()
										.equalsIgnoreCase("false")) {

							model.MORTGAGEID = pending_object.getProperty(
									"MORTGAGEID").toString();

						} else {
							model.MORTGAGEID = "";
						}

						if (pending_object.getProperty("INST_NUMBER") != null
								&& !pending_object.getProperty("INST_NUMBER")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("INST_NUMBER")
										.toString().equalsIgnoreCase("false")) {

							model.INST_NUMBER = pending_object.getProperty(
									"INST_NUMBER").toString();

						} else {
							model.INST_NUMBER = "";
						}

						if (pending_object.getProperty("PDI_ID") != null
								&& !pending_object.getProperty("PDI_ID")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("PDI_ID")
										.toString().equalsIgnoreCase("false")) {

							model.PDI_ID = pending_object.getProperty("PDI_ID")
									.toString();

						} else {
							model.PDI_ID = "";
						}

						if (pending_object.getProperty("INVOICE_DATE") != null
								&& !pending_object
										.getProperty("INVOICE_DATE").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("INVOICE_DATE").toString()
										.equalsIgnoreCase("false")) {

							model.INVOICE_DATE = pending_object.getProperty(
									"INVOICE_DATE").toString();

						} else {
							model.INVOICE_DATE = "";
						}

						if (pending_object.getProperty("EMI_STATUS") != null
								&& !pending_object
										.getProperty("EMI_STATUS").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("EMI_STATUS").toString()
										.equalsIgnoreCase("false")) {

							model.EMI_STATUS = pending_object.getProperty(
									"EMI_STATUS").toString();

						} else {
							model.EMI_STATUS = "";
						}

						if (pending_object.getProperty("PDI_STATUS") != null
								&& !pending_object
										.getProperty("PDI_STATUS").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("PDI_STATUS").toString()
										.equalsIgnoreCase("false")) {

							model.PDI_STATUS = pending_object.getProperty(
									"PDI_STATUS").toString();

						} else {
							model.PDI_STATUS = "";
						}

						if (pending_object.getProperty("PDI_AMOUNT") != null
								&& !pending_object
										.getProperty("PDI_AMOUNT").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("PDI_AMOUNT").toString()
										.equalsIgnoreCase("false")) {

							model.PDI_AMOUNT = pending_object.getProperty(
									"PDI_AMOUNT").toString();

						} else {
							model.PDI_AMOUNT = "";
						}

						if (pending_object.getProperty("INST_DUE_DATE") != null
								&& !pending_object
										.getProperty("INST_DUE_DATE")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("INST_DUE_DATE")
										.toString()
										.equalsIgnoreCase("false")) {

							model.INST_DUE_DATE = pending_object.getProperty(
									"INST_DUE_DATE").toString();

						} else {
							model.INST_DUE_DATE = "";
						}

						if (pending_object.getProperty("PDI_CURRENCY") != null
								&& !pending_object
										.getProperty("PDI_CURRENCY")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("PDI_CURRENCY")
										.toString()
										.equalsIgnoreCase("false")) {

							model.PDI_CURRENCY = pending_object.getProperty(
									"PDI_CURRENCY").toString();

						} else {
							model.PDI_CURRENCY = "";
						}

						if (pending_object.getProperty("INVOICE_VALUE") != null
								&& !pending_object
										.getProperty("INVOICE_VALUE")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("INVOICE_VALUE")
										.toString()
										.equalsIgnoreCase("false")) {

							model.INVOICE_VALUE = pending_object.getProperty(
									"INVOICE_VALUE").toString();

						} else {
							model.INVOICE_VALUE = "";
						}

						// ID is stored on the row and in the activity field. The field ends up
						// holding the ID of the last row that has one.
						if (pending_object.getProperty("ID") != null
								&& !pending_object.getProperty("ID").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("ID").toString()
										.equalsIgnoreCase("false")) {

							model.webTXN_ID = pending_object.getProperty("ID")
									.toString();
							ID = pending_object.getProperty("ID").toString();

						} else {
							model.webTXN_ID = "";
						}

						if (pending_object.getProperty("Special_Instruction") != null
								&& !pending_object
										.getProperty("Special_Instruction")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Special_Instruction")
										.toString()
										.equalsIgnoreCase("false")) {

							model.special_instruction = pending_object
									.getProperty("Special_Instruction")
									.toString();
						} else {
							model.special_instruction = "";
						}

						// Special Instruction for dues setup....
						if (pending_object.getProperty("Special_Instruction") != null
								&& !pending_object
										.getProperty("Special_Instruction")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Special_Instruction")
										.toString()
										.equalsIgnoreCase("false")) {

							instruction = pending_object.getProperty(
									"Special_Instruction").toString();
						} else {
							model.special_instruction = "";
						}

						// EMI STATUS NAME....
						if (pending_object.getProperty("EMI_status_Name") != null
								&& !pending_object
										.getProperty("EMI_status_Name")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("EMI_status_Name")
										.toString()
										.equalsIgnoreCase("false")) {

							model.EMI_STATUS_NAME = pending_object.getProperty(
									"EMI_status_Name").toString();

						} else {
							model.EMI_STATUS_NAME = "";
						}

						// Installment
						if (pending_object.getProperty("INST_NUMBER") != null
								&& !pending_object.getProperty("INST_NUMBER")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("INST_NUMBER")
										.toString().equalsIgnoreCase("false")) {

							model.INST_NUMBER = pending_object.getProperty(
									"INST_NUMBER").toString();

						} else {
							model.INST_NUMBER = "";
						}

						if (pending_object.getProperty("Apartment_type") != null
								&& !pending_object
										.getProperty("Apartment_type")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Apartment_type")
										.toString()
										.equalsIgnoreCase("false")) {

							model.Apartment_type = pending_object.getProperty(
									"Apartment_type").toString();

						} else {
							model.Apartment_type = "";
						}

						if (pending_object.getProperty("Discount_Amt") != null
								&& !pending_object
										.getProperty("Discount_Amt").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Discount_Amt").toString()
										.equalsIgnoreCase("false")) {

							model.Discount_Amt_db = pending_object.getProperty(
									"Discount_Amt").toString();
						} else {
							model.Discount_Amt_db = "";
						}

						if (pending_object.getProperty("Invoice_due_date") != null
								&& !pending_object
										.getProperty("Invoice_due_date")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Invoice_due_date")
										.toString()
										.equalsIgnoreCase("false")) {

							model.Invoice_due_date = pending_object
									.getProperty("Invoice_due_date").toString();
						} else {
							model.Invoice_due_date = "";
						}

						if (pending_object.getProperty("Diff_sTax_Paid") != null
								&& !pending_object
										.getProperty("Diff_sTax_Paid")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Diff_sTax_Paid")
										.toString()
										.equalsIgnoreCase("false")) {

							model.service_tax_amount = pending_object
									.getProperty("Diff_sTax_Paid").toString();
						} else {
							model.service_tax_amount = "";
						}

						if (pending_object.getProperty("Monthly_Interest") != null
								&& !pending_object
										.getProperty("Monthly_Interest")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Monthly_Interest")
										.toString()
										.equalsIgnoreCase("false")) {

							model.prepay_interest_amount = pending_object
									.getProperty("Monthly_Interest").toString();
						} else {
							model.prepay_interest_amount = "";
						}

						if (pending_object.getProperty("Arrear_Stax") != null
								&& !pending_object
										.getProperty("Arrear_Stax").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Arrear_Stax").toString()
										.equalsIgnoreCase("false")) {

							model.Arrear_Stax = pending_object.getProperty(
									"Arrear_Stax").toString();

						} else {
							model.Arrear_Stax = "";
						}

						if (pending_object.getProperty("ForCloserDiscount") != null
								&& !pending_object
										.getProperty("ForCloserDiscount")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("ForCloserDiscount")
										.toString()
										.equalsIgnoreCase("false")) {

							model.ForeClosure_discount_amount = pending_object
									.getProperty("ForCloserDiscount")
									.toString();

						} else {
							model.ForeClosure_discount_amount = "";
						}

						if (pending_object.getProperty("Principal_STax") != null
								&& !pending_object
										.getProperty("Principal_STax")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Principal_STax")
										.toString()
										.equalsIgnoreCase("false")) {

							model.Principal_STax = pending_object.getProperty(
									"Principal_STax").toString();

						} else {
							model.Principal_STax = "";
						}

						if (pending_object.getProperty("Banked") != null
								&& !pending_object.getProperty("Banked")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("Banked")
										.toString().equalsIgnoreCase("false")) {

							model.Banked = pending_object
									.getProperty("Banked").toString();

						} else {
							model.Banked = "";
						}

						if (pending_object.getProperty("NetAmount") != null
								&& !pending_object.getProperty("NetAmount")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("NetAmount")
										.toString().equalsIgnoreCase("false")) {

							model.NetAmount = pending_object.getProperty(
									"NetAmount").toString();

						} else {
							model.NetAmount = "";
						}

						if (pending_object.getProperty("Principal_Outstanding") != null
								&& !pending_object
										.getProperty("Principal_Outstanding")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Principal_Outstanding")
										.toString()
										.equalsIgnoreCase("false")) {

							model.Principal_Outstanding = pending_object
									.getProperty("Principal_Outstanding")
									.toString();

						} else {
							model.Principal_Outstanding = "";
						}

						if (pending_object
								.getProperty("Proportionate_Interest") != null
								&& !pending_object
										.getProperty("Proportionate_Interest")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Proportionate_Interest")
										.toString()
										.equalsIgnoreCase("false")) {

							model.Proportionate_Interest = pending_object
									.getProperty("Proportionate_Interest")
									.toString();

						} else {
							model.Proportionate_Interest = "";
						}

						// Unlike the fields above, INVOICE_NO is read without the missing or
						// placeholder check. Any exception here jumps to the outer catch, which
						// skips the remaining rows, the adapter update and additionOfArrearTax.
						model.INVOICE_NO = pending_object
								.getProperty("INVOICE_NO").toString();

						// A row is listed as pending only when its status name is not "Realized"
						// and Banked is exactly the string "0.00". "0" or "0.0" would not match. A
						// missing Banked becomes "" above, so that row is left out too.
						if (!model.EMI_STATUS_NAME.equalsIgnoreCase("Realized")
								&& model.Banked.equalsIgnoreCase("0.00")) {
							pending_due_list.add(model);
						}

						// MEMBER ID
						member_id = pending_object.getProperty("KUNNR")
								.toString();
						pref.saveMemberId(member_id);

						// Arrear Stax
						if (pending_object.getProperty("PDI_AMOUNT") != null
								&& !pending_object
										.getProperty("PDI_AMOUNT").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("PDI_AMOUNT").toString()
										.equalsIgnoreCase("false")) {

							// The arrear list is filled from PDI_AMOUNT alone. Rows filtered out
							// of the pending list by the status or Banked check still land here.
							arreartaxlist.add(model);
							try {
								// A new adapter is built for every row with a PDI_AMOUNT, each
								// time over the pending list as it stands. If no row has a
								// PDI_AMOUNT, the list view gets no adapter from this load.
								pending_adapter = new OnlinePendingListAdapter(
										SearchedMenberDetail.this,
										pending_due_list, selectedchkCount,
										emiFlag);
								member_pending_list.setAdapter(pending_adapter);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					// Runs once after every row has been parsed, and only when the service
					// returned a result.
					additionOfArrearTax();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
