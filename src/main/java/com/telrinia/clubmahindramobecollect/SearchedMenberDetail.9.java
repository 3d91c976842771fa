package com.telrinia.clubmahindramobecollect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.telrinia.clubmahindramobecollect.Utilities.WebService;
import com.telrinia.clubmahindramobecollect.classes.CustomerPayment;
import com.telrinia.clubmahindramobecollect.classes.PaymentDueModel;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Collects a cheque or cash payment for a member's selected dues and posts each line to the web
 * service as a CustomerPayment.
 */
public class SearchedMenberDetail extends FragmentActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	TextView file_name;
	/**
	 * Static, so the selected dues are shared by every instance of this screen and outlive it
	 * until replaced.
	 */
	static List<PaymentDueModel> selectedDues = new LinkedList<PaymentDueModel>();
	/**
	 * These static amounts carry over between openings of the screen unless they are reassigned
	 * before a save.
	 */
	private static double rnd_total_amt_diff;
	private static float Discount_Amt;
	private static float arrearTaxValue = 0;
	ClubMahindraPreferences pref;
	String cheque_number, cheque_date, bank_details;
	String member_id;
	String contract_id;
	static String BankBranch;
	String MEMBERSHIP_ID;
	String flag;
	boolean lumpsumFlag = false;
	static double total_amount;
	String response = "";
	EditText cq_number, bank_branch, bank_name;
	static android.widget.TextView cq_date;

	EditText one, two, three, four, five, six, seven, eight, nine,
			two_thousand;

	WebService ws;
	private EditText et_lumpsum;

	ProgressDialog progress;

	/**
	 * Keys are the Integer positions 0..n-1 of selectedDues, because the lookups pass the loop
	 * index. Every position needs an entry, even when foreclose is false, since
	 * ForeClosureDiscount is always read. A missing key makes toString() throw, which ends the
	 * save at the outer catch.
	 */
	private HashMap FORECLOSURE_amount = new HashMap<>();
	private boolean foreclose = false;

	private class SaveDatatask extends AsyncTask<Void, Void, Long> {

		String status;

		@Override
		protected void onPostExecute(Long result) {
			progress.dismiss();
			// Comparing a Long with 0 unboxes it, so a null result throws. status must also be set
			// before this runs; only "upload_pending" returns to the dashboard.
			if (result != 0) {
				if (status.equalsIgnoreCase("upload_pending")) {
					Intent intent = new Intent(SearchedMenberDetail.this,
							DashBoardActivity.class);
					startActivity(intent);

				}

			}

		}

	}

	/**
	 * Builds one CustomerPayment per line and posts them one at a time. A lumpsum save sends
	 * arrear tax first, then one line per selected due, then the rounding difference.
	 */
	private class SavePaymentTask extends AsyncTask<Void, Void, SoapPrimitive> {

		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		/**
		 * Today as yyyyMMdd, fixed when the task is created. It is compared with Invoice_due_date
		 * as plain strings, which orders dates correctly only if the invoice date uses the same
		 * eight-digit form.
		 */
		String getCurrentDateTime = sdf.format(c.getTime());

		String strDate = null;
		int id;
		String remark;
		String EmailId;
		String time;

		String date;

		/**
		 * id 1 builds cheque records ("DCHQ"), id 2 cash records ("DCASH"). Date and time are
		 * taken once here, so every record of one save shares TXN_ID and the lines are told apart
		 * only by TXN_ITEM.
		 */
		public SavePaymentTask(int id, String rEMARK, String email_id) {
			this.id = id;
			this.remark = rEMARK;
			this.EmailId = email_id;
			Calendar calnedar = Calendar.getInstance();
			int seconds = calnedar.get(Calendar.SECOND);
			// Calendar.HOUR is the 12-hour field, so 13:05:09 gives time "010509", the same as
			// 01:05:09.
			int hours = calnedar.get(Calendar.HOUR);
			int mintues = calnedar.get(Calendar.MINUTE);
			int month = calnedar.get(Calendar.MONTH) + 1;

			DecimalFormat formatter = new DecimalFormat("00");
			date = ("" + calnedar.get(Calendar.YEAR)) + formatter.format(month)
					+ formatter.format(calnedar.get(Calendar.DATE));
			time = formatter.format(hours) + formatter.format(mintues)
					+ formatter.format(seconds);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("Saving record ...");
			progress.show();
		}

		@Override
		protected SoapPrimitive doInBackground(Void... params) {
			SoapPrimitive responseCode = null;
			try {
				// Without the lumpsum flag a single "L" record is sent. All computed amounts are
				// "0.0" and the typed lumpsum amount goes in Lumbsum_Amt.
				if (lumpsumFlag != true) {

					if (id == 1) {
						CustomerPayment payment = new CustomerPayment();
						payment.TXN_ID = date + time;
						payment.TXN_ITEM = "";
						payment.TXN_ITEM_CNT = 0;
						payment.VBELN = contract_id;
						payment.MORTGAGE_ID = "";
						payment.INST_NUMBER = "";
						payment.INVOICE_NO = "";
						payment.INVOICE_DATE = "";
						payment.PDI_TYPE = "DCHQ";
						payment.PDI_ID = "";
						payment.PDI_NO = cq_number.getText().toString();
						// Cheque number, date and bank are kept in fields as a side effect of
						// building the record.
						cheque_number = cq_number.getText().toString();
						payment.PDI_DT = cq_date.getText().toString();
						cheque_date = cq_date.getText().toString();
						payment.PYMT_AMT = "0";
						payment.CURR = "INR";
						payment.BANK_NAME = bank_name.getText().toString();
						bank_details = bank_name.getText().toString();
						payment.MICR_NO = "";
						payment.CELOGINID = pref.getAgentName();
						// Flag "M" sends MEMBERSHIP_ID as MEMBERSHIP_ID, flag "C" sends it as
						// KUNNR, and any other flag leaves both empty. flag must be non-null or
						// the save ends at the outer catch.
						if (flag.equalsIgnoreCase("M")) {
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;

							} else
								payment.MEMBERSHIP_ID = "";

						} else {
							payment.MEMBERSHIP_ID = "";
						}

						if (flag.equalsIgnoreCase("C")) {
							payment.KUNNR = MEMBERSHIP_ID;

						} else {
							payment.KUNNR = "";
						}
						payment.TXN_TYPE = "L";
						payment.TXN_DT = date;
						payment.TXN_TIME = time;
						payment.DEVICE_ID = pref.getDeviceId();
						payment.INST_DUE_DATE = "";
						payment.BRANCH_ID = pref.getBranchId();
						payment.STATUS = "paid";
						payment.DUE_ID = "";
						payment.Image_Name = file_name.getText().toString();
						payment.Remark = remark;
						payment.BankBranch = bank_branch.getText().toString();
						payment.Differential_Service_Amt = "0.0";
						payment.ForeClosureDiscount = "0.0";
						payment.Interest_Amt = "0.0";
						payment.Discount_Amt = "0.0";
						payment.TotalAmount = "0.0";
						payment.Arrear_Stax = "0.0";
						payment.Lumbsum_Amt = et_lumpsum.getText().toString();
						Log.d("CASH TAB", "Customer payment details" + payment);

						// In this branch a failed request is swallowed and null is returned. In
						// the cash branch the same failure reaches the outer catch instead.
						try {

							responseCode = ws.updateTransactionData(payment);
						} catch (Exception e) {

							e.printStackTrace();
						}

					} else if (id == 2) {
						CustomerPayment payment = new CustomerPayment();
						payment.TXN_ID = date + time;
						payment.TXN_ITEM = "";
						payment.TXN_ITEM_CNT = 0;
						payment.VBELN = contract_id;
						payment.MORTGAGE_ID = "";
						payment.INST_NUMBER = "";
						payment.INVOICE_NO = "";
						payment.INVOICE_DATE = "";
						payment.PDI_ID = "";
						payment.PDI_TYPE = "DCASH";
						payment.PDI_NO = "";
						payment.PDI_DT = "";
						payment.PYMT_AMT = "0";
						payment.CURR = "INR";
						payment.BANK_NAME = "";
						payment.MICR_NO = "";
						payment.CELOGINID = pref.getAgentName();
						if (flag.equalsIgnoreCase("M")) {
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								payment.MEMBERSHIP_ID = "";
							}
						} else {
							payment.MEMBERSHIP_ID = "";

						}

						if (flag.equalsIgnoreCase("C")) {
							payment.KUNNR = MEMBERSHIP_ID;
						} else {
							payment.KUNNR = "";
						}
						payment.TXN_TYPE = "L";
						payment.TXN_DT = date;
						payment.TXN_TIME = time;
						payment.DEVICE_ID = pref.getDeviceId();
						payment.INST_DUE_DATE = "";
						payment.BRANCH_ID = pref.getBranchId();
						payment.STATUS = "paid";
						payment.DUE_ID = "";
						payment.Image_Name = "";
						payment.Remark = remark;
						payment.BankBranch = "";
						payment.two_thousand = two_thousand.getText()
								.toString();
						payment.One = one.getText().toString();
						payment.Two = two.getText().toString();
						// The denomination fields are filled from the views in order, e.g. the
						// third box goes to Five and the ninth to Thousand.
						payment.Five = three.getText().toString();
						payment.Ten = four.getText().toString();
						payment.Twenty = five.getText().toString();
						payment.Fifty = six.getText().toString();
						payment.Hundred = seven.getText().toString();
						payment.FiveHundred = eight.getText().toString();
						payment.Thousand = nine.getText().toString();
						payment.Differential_Service_Amt = "0.0";
						payment.ForeClosureDiscount = "0.0";
						payment.Interest_Amt = "0.0";
						payment.Discount_Amt = "0.0";
						payment.TotalAmount = "0.0";
						payment.Arrear_Stax = "0.0";
						payment.Lumbsum_Amt = et_lumpsum.getText().toString();
						Log.d("CASH TAB", "Customer payment details" + payment);

						SoapPrimitive response = ws.updateTransactionData(payment);
						responseCode = response;
						Log.e("response", response.toString());
					}

				} else {

					if (id == 1) {

						// Only a positive arrear tax produces this extra line. It always takes
						// item "1" and shifts every due to item i + 2.
						if (arrearTaxValue != 0 && arrearTaxValue > 0) {
							CustomerPayment payment = new CustomerPayment();
							payment.TXN_ID = date + time;
							payment.TXN_ITEM = "1";
							// The count covers the arrear line, the dues and the rounding line,
							// e.g. 3 dues give 5. It stays size + 2 whether or not a rounding line
							// follows.
							payment.TXN_ITEM_CNT = selectedDues.size() + 2;
							payment.VBELN = contract_id;
							payment.MORTGAGE_ID = "";
							payment.INST_NUMBER = "";
							payment.INVOICE_NO = "";
							payment.INVOICE_DATE = "";
							payment.PDI_TYPE = "DCHQ";
							payment.PDI_ID = "";
							payment.PDI_NO = cq_number.getText().toString();
							cheque_number = cq_number.getText().toString();
							payment.PDI_DT = cq_date.getText().toString();
							cheque_date = cq_date.getText().toString();
							payment.PYMT_AMT = String.valueOf(String.format(
									"%.2f", arrearTaxValue));
							payment.CURR = "INR";
							payment.BANK_NAME = bank_name.getText().toString();
							bank_details = bank_name.getText().toString();
							payment.MICR_NO = "";
							payment.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;

							} else {
								payment.MEMBERSHIP_ID = "";
							}
							// The arrear line uses member_id as KUNNR, while each due line uses
							// that due's own KUNNR.
							payment.KUNNR = member_id;
							payment.TXN_TYPE = "R";
							payment.TXN_DT = date;
							payment.TXN_TIME = time;
							payment.DEVICE_ID = pref.getDeviceId();
							payment.INST_DUE_DATE = "";
							payment.BRANCH_ID = pref.getBranchId();
							payment.STATUS = "paid";
							payment.DUE_ID = "";
							payment.Image_Name = file_name.getText().toString();
							payment.Remark = remark;
							payment.BankBranch = bank_branch.getText()
									.toString();
							payment.Proportionate_Interest = "0.0";
							payment.Differential_Service_Amt = "0.0";
							payment.ForeClosureDiscount = "0.0";
							payment.Interest_Amt = "0.0";
							payment.Discount_Amt = "0.0";
							payment.TotalAmount = String.valueOf(total_amount
									+ rnd_total_amt_diff);
							payment.Arrear_Stax = String.valueOf(String.format(
									"%.2f", arrearTaxValue));
							payment.Lumbsum_Amt = "0.0";
							Log.d("CASH TAB", "Customer payment details"
									+ payment);

							responseCode = ws.updateTransactionData(payment);
							Log.e("response", responseCode.toString());
						}
						// Counts "No Due" entries before building any line. The threshold of three
						// then switches both the payment formula and the Proportionate_Interest
						// field for every due in this save. EMI_STATUS_NAME must be non-null for
						// every due.
						int no_dues_count = 0;
						for (int i = 0; i < selectedDues.size(); i++) {
							String due_date = selectedDues.get(i).INST_DUE_DATE;
							if (selectedDues.get(i).EMI_STATUS_NAME
									.equalsIgnoreCase("No Due")) {
								no_dues_count++;
							}
						}
						for (int i = 0; i < selectedDues.size(); i++) {
							String due_date = selectedDues.get(i).INST_DUE_DATE;
							String invoice = selectedDues.get(i).Invoice_due_date;
							// String.valueOf turns a null Invoice_due_date into the text "null".
							// That sorts after any digit string, so such a due is never treated as
							// past due and its discount is still subtracted.
							strDate = String.valueOf(invoice);
							CustomerPayment payment = new CustomerPayment();
							payment.TXN_ID = date + time;
							// Item numbering: with arrear tax, dues are 2..n+1 and the rounding
							// line is n+2. Without it, dues are 1..n, and the count rises to n+1
							// only if a rounding line will be sent.
							if (arrearTaxValue != 0 && arrearTaxValue > 0) {
								payment.TXN_ITEM = String.valueOf(i + 2);
								payment.TXN_ITEM_CNT = selectedDues.size() + 2;
							} else {
								if (rnd_total_amt_diff != 0) {
									payment.TXN_ITEM = String.valueOf(i + 1);
									payment.TXN_ITEM_CNT = selectedDues.size() + 1;
								} else {
									payment.TXN_ITEM = String.valueOf(i + 1);
									payment.TXN_ITEM_CNT = selectedDues.size();
								}
							}
							payment.VBELN = selectedDues.get(i).VBELN;
							payment.MORTGAGE_ID = selectedDues.get(i).MORTGAGEID;
							payment.INST_NUMBER = selectedDues.get(i).INST_NUMBER;
							payment.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
							payment.INVOICE_DATE = selectedDues.get(i).INVOICE_DATE;
							payment.PDI_TYPE = "DCHQ";
							payment.PDI_ID = selectedDues.get(i).PDI_ID;
							payment.PDI_NO = cq_number.getText().toString();
							cheque_number = cq_number.getText().toString();
							payment.PDI_DT = cq_date.getText().toString();
							cheque_date = cq_date.getText().toString();
							// For TXNTYPE "A", the test below is true only when today is strictly
							// after the invoice due date. On the due date itself the discount
							// still applies.
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("A"))

							{
								// past the invoice due date: full amount, no discount
								if (getCurrentDateTime.compareTo(strDate) >= 0
										&& getCurrentDateTime
												.compareTo(strDate) != 0) {
									// Unlike the other branches this is not formatted with %.2f,
									// so 1500 is sent as "1500.0" rather than "1500.00".
									payment.PYMT_AMT = String
											.valueOf(Float
													.parseFloat(selectedDues
															.get(i).PDI_AMOUNT));

								} else {
									payment.PYMT_AMT = String
											.valueOf(String
													.format(
															"%.2f",
															Float.parseFloat(selectedDues
																	.get(i).PDI_AMOUNT)
																	- Float.parseFloat(selectedDues
																			.get(i).Discount_Amt_db)));

								}

							} else if (no_dues_count >= 3) {
								// When three or more selected dues are "No Due", the
								// non-foreclosure amount is NetAmount alone.
								// Proportionate_Interest is left out here and sent as its own
								// field below.
								if (foreclose == false) {
									// The null and empty check keeps Float.parseFloat from
									// throwing on a due that has no discount. The "A" branch above
									// parses Discount_Amt_db without this check.
									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										payment.PYMT_AMT = String
												.valueOf(String
														.format(
																"%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount)
																		- Float.parseFloat(selectedDues
																				.get(i).Discount_Amt_db)));
									} else {
										payment.PYMT_AMT = String
												.valueOf(String
														.format(
																"%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount)));
									}
								} else {
									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										// Foreclosure amount, e.g. NetAmount 1000 +
										// Proportionate_Interest 50 - discount 20 - prepay
										// interest 30 - foreclosure 100 gives "900.00".
										payment.PYMT_AMT = String
												.valueOf(String
														.format(
																"%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount)
																		+ Float.parseFloat(selectedDues
																				.get(i).Proportionate_Interest)
																		- Float.parseFloat(selectedDues
																				.get(i).Discount_Amt_db)
																		- Float.parseFloat(selectedDues
																				.get(i).prepay_interest_amount)
																		- Float.parseFloat(FORECLOSURE_amount
																				.get(i)
																				.toString())));
									} else {
										payment.PYMT_AMT = String
												.valueOf(String
														.format(
																"%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount)
																		+ Float.parseFloat(selectedDues
																				.get(i).Proportionate_Interest)
																		- Float.parseFloat(selectedDues
																				.get(i).prepay_interest_amount)
																		- Float.parseFloat(FORECLOSURE_amount
																				.get(i)
																				.toString())));
									}
								}
							} else if (foreclose == false) {
								// With fewer than three "No Due" dues and no foreclosure,
								// Proportionate_Interest is added into the payment amount instead.
								if (selectedDues.get(i).Discount_Amt_db != null
										&& selectedDues.get(i).Discount_Amt_db
												.length() > 0) {
									payment.PYMT_AMT = String
											.valueOf(String
													.format(
															"%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest)
																	- Float.parseFloat(selectedDues
																			.get(i).Discount_Amt_db)));
								} else {
									payment.PYMT_AMT = String
											.valueOf(String
													.format(
															"%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest)));
								}
							} else {
								if (selectedDues.get(i).Discount_Amt_db != null
										&& selectedDues.get(i).Discount_Amt_db
												.length() > 0) {
									payment.PYMT_AMT = String
											.valueOf(String
													.format(
															"%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest)
																	- Float.parseFloat(selectedDues
																			.get(i).Discount_Amt_db)
																	- Float.parseFloat(selectedDues
																			.get(i).prepay_interest_amount)
																	- Float.parseFloat(FORECLOSURE_amount
																			.get(i)
																			.toString())));
								} else {
									payment.PYMT_AMT = String
											.valueOf(String
													.format(
															"%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest)
																	- Float.parseFloat(selectedDues
																			.get(i).prepay_interest_amount)
																	- Float.parseFloat(FORECLOSURE_amount
																			.get(i)
																			.toString())));

								}
							}

							payment.CURR = "INR";
							payment.BANK_NAME = bank_name.getText().toString();
							bank_details = bank_name.getText().toString();
							payment.MICR_NO = "";
							payment.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								// When no membership id was passed in, each line falls back to the
								// membership id stored on its due.
								payment.MEMBERSHIP_ID = selectedDues.get(i).MEMBERSHIP_ID;

							}
							payment.KUNNR = selectedDues.get(i).KUNNR;
							payment.TXN_TYPE = selectedDues.get(i).TXNTYPE;
							payment.TXN_DT = date;
							payment.TXN_TIME = time;
							payment.DEVICE_ID = pref.getDeviceId();
							payment.INST_DUE_DATE = selectedDues.get(i).INST_DUE_DATE;
							payment.BRANCH_ID = pref.getBranchId();
							payment.STATUS = "paid";
							// DUE_ID carries the due's webTXN_ID, which ties this line back to the
							// due it pays.
							payment.DUE_ID = selectedDues.get(i).webTXN_ID;
							payment.Image_Name = file_name.getText().toString();
							payment.Remark = remark;
							payment.BankBranch = bank_branch.getText()
									.toString();
							// With foreclose set, the prepay interest is sent in the
							// Proportionate_Interest field. Otherwise the due's own
							// Proportionate_Interest is sent only when three or more dues are "No
							// Due".
							if (foreclose == false) {
								if (no_dues_count >= 3) {
									payment.Proportionate_Interest = selectedDues
											.get(i).Proportionate_Interest;
								} else {
									payment.Proportionate_Interest = "0.00";
								}
							} else {
								payment.Proportionate_Interest = selectedDues
										.get(i).prepay_interest_amount;
							}
							payment.Differential_Service_Amt = selectedDues
									.get(i).service_tax_amount;
							payment.ForeClosureDiscount = FORECLOSURE_amount
									.get(i).toString();
							payment.Lumbsum_Amt = "0.0";
							payment.Arrear_Stax = selectedDues.get(i).Arrear_Stax;
							payment.Interest_Amt = selectedDues.get(i).prepay_interest_amount;
							String arr = selectedDues.get(i).prepay_interest_amount;
							String RealizedAmount = "";

							// Discount_Amt is sent only for "A" dues that are not past due. For
							// "E"/"No Due" dues it is replaced below with Discount_Amt_db.
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("A")) {
								if (getCurrentDateTime.compareTo(strDate) >= 0
										&& getCurrentDateTime
												.compareTo(strDate) != 0) {
									payment.Discount_Amt = "0";
									RealizedAmount = String.valueOf(total_amount);

								} else {
									payment.Discount_Amt = String
											.valueOf(selectedDues.get(i).Discount_Amt_db);
									RealizedAmount = String.valueOf(total_amount);

								}

							} else {
								payment.Discount_Amt = "0";
								RealizedAmount = String.valueOf(total_amount);

							}

							// TotalAmount depends on status only for TXNTYPE "E". "Realized" sends
							// Arrear_Stax minus the foreclosure amount. "Due" and "Overdue" send
							// total plus rounding. "No Due" sends total minus foreclosure plus
							// rounding, or total plus rounding when foreclose is true. Other
							// statuses are not assigned a TotalAmount here.
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("E")) {

								if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Realized")) {

									payment.TotalAmount = String
											.valueOf(Float
													.parseFloat(selectedDues
															.get(i).Arrear_Stax)
													- Float.parseFloat(FORECLOSURE_amount
															.get(i).toString()));
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Overdue")
										|| selectedDues.get(i).EMI_STATUS_NAME
												.equalsIgnoreCase("Due")) {
									payment.TotalAmount = String
											.valueOf(String
													.valueOf((total_amount + rnd_total_amt_diff)));
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("No Due")) {
									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										payment.Discount_Amt = String
												.valueOf(selectedDues.get(i).Discount_Amt_db);
									} else {
										payment.Discount_Amt = "0";
									}
									// Both branches compute the same value. The count only changes
									// the payment amount and Proportionate_Interest above.
									if (no_dues_count < 3) {
										if (foreclose == false) {
											payment.TotalAmount = String
													.valueOf(String
															.valueOf((total_amount
																	- Float.parseFloat(FORECLOSURE_amount
																			.get(i)
																			.toString()) + rnd_total_amt_diff)));
										} else {
											payment.TotalAmount = String
													.valueOf(String
															.valueOf((total_amount + rnd_total_amt_diff)));
										}
									} else {
										if (no_dues_count >= 3) {
											if (foreclose == false) {
												payment.TotalAmount = String
														.valueOf(String
																.valueOf((total_amount
																		- Float.parseFloat(FORECLOSURE_amount
																				.get(i)
																				.toString()) + rnd_total_amt_diff)));
											} else {
												payment.TotalAmount = String
														.valueOf(String
																.valueOf((total_amount + rnd_total_amt_diff)));
											}
										}
									}
								}
							} else {
								// Types other than "E" send total_amount without the rounding
								// difference.
								payment.TotalAmount = RealizedAmount;

							}

							Log.d("CASH TAB", "Customer payment details"
									+ payment);

							// Here a failed request is only logged and the loop moves on to the
							// next due. The cash loop has no such catch, so one failure there
							// skips every remaining due and the rounding line.
							try {
								responseCode = ws.updateTransactionData(payment);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// extra line item carrying the rounding difference
						if (rnd_total_amt_diff != 0) {

							CustomerPayment payment = new CustomerPayment();
							payment.TXN_ID = date + time;
							// This must use the same arrear and rounding tests as the due loop, so
							// this line takes the last item number that the count announced.
							if (arrearTaxValue != 0 && arrearTaxValue > 0) {
								payment.TXN_ITEM = String
										.valueOf(selectedDues.size() + 2);
								payment.TXN_ITEM_CNT = selectedDues.size() + 2;
							} else {
								payment.TXN_ITEM = String
										.valueOf((selectedDues.size()) + 1);
								payment.TXN_ITEM_CNT = selectedDues.size() + 1;
							}
							payment.VBELN = contract_id;
							payment.MORTGAGE_ID = "";
							payment.INST_NUMBER = "";
							payment.INVOICE_NO = "";
							payment.INVOICE_DATE = "";
							payment.PDI_TYPE = "";
							payment.PDI_ID = "";
							payment.PDI_NO = "";
							cheque_number = "";
							payment.PDI_DT = "";
							cheque_date = "";
							payment.PYMT_AMT = String
									.valueOf(rnd_total_amt_diff);
							payment.CURR = "";
							payment.BANK_NAME = "";
							bank_details = "";
							payment.MICR_NO = "";
							payment.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;

							} else {
								payment.MEMBERSHIP_ID = "";
							}
							payment.KUNNR = member_id;
							// Type "O" marks the rounding line. Its date, time, device, branch,
							// currency and status are sent blank, unlike the due lines.
							payment.TXN_TYPE = "O";
							payment.TXN_DT = "";
							payment.TXN_TIME = "";
							payment.DEVICE_ID = "";
							payment.INST_DUE_DATE = "";
							payment.BRANCH_ID = "";
							payment.TotalAmount = String.valueOf(total_amount
									+ rnd_total_amt_diff);
							payment.STATUS = "";
							payment.DUE_ID = "";
							payment.Image_Name = "";
							payment.Remark = "";
							payment.BankBranch = "";
							payment.Proportionate_Interest = "0.0";
							payment.Differential_Service_Amt = "0.0";
							payment.ForeClosureDiscount = "0.0";
							payment.Interest_Amt = "0.0";
							payment.Discount_Amt = "0.0";
							payment.Arrear_Stax = "0.0";
							payment.Lumbsum_Amt = "0.0";
							Log.d("CASH TAB", "Customer payment details"
									+ payment);

							responseCode = ws.updateTransactionData(payment);
							Log.e("response", responseCode.toString());
						}
					}

					else if (id == 2)

					{
						if (arrearTaxValue != 0 && arrearTaxValue > 0) {
							CustomerPayment payment = new CustomerPayment();
							payment.TXN_ID = date + time;
							payment.TXN_ITEM = "1";
							payment.TXN_ITEM_CNT = selectedDues.size() + 2;
							payment.VBELN = contract_id;
							payment.MORTGAGE_ID = "";
							payment.INST_NUMBER = "";
							payment.INVOICE_NO = "";
							payment.INVOICE_DATE = "";
							payment.PDI_ID = "";
							payment.PDI_TYPE = "DCASH";
							payment.PDI_NO = "";
							payment.PDI_DT = "";
							payment.PYMT_AMT = String.valueOf(String.format(
									"%.2f", arrearTaxValue));
							payment.CURR = "INR";
							payment.BANK_NAME = "";
							payment.MICR_NO = "";
							payment.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;

							} else {
								payment.MEMBERSHIP_ID = "";
							}
							payment.KUNNR = member_id;
							payment.TXN_TYPE = "R";
							payment.TXN_DT = date;
							payment.TXN_TIME = time;
							payment.DEVICE_ID = pref.getDeviceId();
							payment.INST_DUE_DATE = "";
							payment.BRANCH_ID = pref.getBranchId();
							payment.STATUS = "paid";
							payment.DUE_ID = "";
							payment.Image_Name = "";
							payment.Remark = remark;
							payment.BankBranch = "";
							payment.two_thousand = two_thousand.getText()
									.toString();
							payment.One = one.getText().toString();
							payment.Two = two.getText().toString();
							payment.Five = three.getText().toString();
							payment.Ten = four.getText().toString();
							payment.Twenty = five.getText().toString();
							payment.Fifty = six.getText().toString();
							payment.Hundred = seven.getText().toString();
							payment.FiveHundred = eight.getText().toString();
							payment.Thousand = nine.getText().toString();
							payment.Proportionate_Interest = "0.0";
							payment.Differential_Service_Amt = "0.0";
							payment.ForeClosureDiscount = "0.0";
							payment.Interest_Amt = "0.0";
							payment.Discount_Amt = "0.0";
							payment.TotalAmount = String.valueOf(total_amount
									+ rnd_total_amt_diff);
							payment.Arrear_Stax = String.valueOf(String.format(
									"%.2f", arrearTaxValue));
							payment.Lumbsum_Amt = "0.0";
							Log.d("CASH TAB", "Customer payment details"
									+ payment);

							responseCode = ws.updateTransactionData(payment);
							Log.e("response", responseCode.toString());
						}
						int no_dues_count = 0;
						for (int i = 0; i < selectedDues.size(); i++) {
							String due_date = selectedDues.get(i).INST_DUE_DATE;
							if (selectedDues.get(i).EMI_STATUS_NAME
									.equalsIgnoreCase("No Due")) {
								no_dues_count++;
							}
						}
						for (int i = 0; i < selectedDues.size(); i++) {
							String due_date = selectedDues.get(i).INST_DUE_DATE;
							String invoice = selectedDues.get(i).Invoice_due_date;
							strDate = String.valueOf(invoice);
							CustomerPayment payment = new CustomerPayment();
							payment.TXN_ID = date + time;
							if (arrearTaxValue != 0 && arrearTaxValue > 0) {
								payment.TXN_ITEM = String.valueOf(i + 2);
								payment.TXN_ITEM_CNT = selectedDues.size() + 2;
							} else {
								if (rnd_total_amt_diff != 0) {
									payment.TXN_ITEM = String.valueOf(i + 1);
									payment.TXN_ITEM_CNT = selectedDues.size() + 1;
								} else {
									payment.TXN_ITEM = String.valueOf(i + 1);
									payment.TXN_ITEM_CNT = selectedDues.size();
								}
							}
							payment.VBELN = selectedDues.get(i).VBELN;
							payment.MORTGAGE_ID = selectedDues.get(i).MORTGAGEID;
							payment.INST_NUMBER = selectedDues.get(i).INST_NUMBER;
							payment.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
							payment.INVOICE_DATE = selectedDues.get(i).INVOICE_DATE;
							payment.PDI_ID = selectedDues.get(i).PDI_ID;
							payment.PDI_TYPE = "DCASH";
							payment.PDI_NO = "";
							payment.PDI_DT = "";

							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("A"))

							{
								// past the invoice due date: full amount, no discount
								if (getCurrentDateTime.compareTo(strDate) >= 0
										&& getCurrentDateTime
												.compareTo(strDate) != 0) {
									payment.PYMT_AMT = String
											.valueOf(Float
													.parseFloat(selectedDues
															.get(i).PDI_AMOUNT));
								} else {
									payment.PYMT_AMT = String
											.valueOf(String
													.format(
															"%.2f",
															Float.parseFloat(selectedDues
																	.get(i).PDI_AMOUNT)
																	- Float.parseFloat(selectedDues
																			.get(i).Discount_Amt_db)));
								}
							} else if (no_dues_count >= 3) {

								if (foreclose == false) {
									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										payment.PYMT_AMT = String
												.valueOf(String
														.format(
																"%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount)
																		- Float.parseFloat(selectedDues
																				.get(i).Discount_Amt_db)));
									} else {
										payment.PYMT_AMT = String
												.valueOf(String
														.format(
																"%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount)));
									}
								} else {
									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										payment.PYMT_AMT = String
												.valueOf(String
														.format(
																"%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount)
																		+ Float.parseFloat(selectedDues
																				.get(i).Proportionate_Interest)
																		- Float.parseFloat(selectedDues
																				.get(i).Discount_Amt_db)
																		- Float.parseFloat(selectedDues
																				.get(i).prepay_interest_amount)
																		- Float.parseFloat(FORECLOSURE_amount
																				.get(i)
																				.toString())));
									} else {
										payment.PYMT_AMT = String
												.valueOf(String
														.format(
																"%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount)
																		+ Float.parseFloat(selectedDues
																				.get(i).Proportionate_Interest)
																		- Float.parseFloat(selectedDues
																				.get(i).prepay_interest_amount)
																		- Float.parseFloat(FORECLOSURE_amount
																				.get(i)
																				.toString())));
									}
								}

							} else if (foreclose == false) {
								if (selectedDues.get(i).Discount_Amt_db != null
										&& selectedDues.get(i).Discount_Amt_db
												.length() > 0) {
									payment.PYMT_AMT = String
											.valueOf(String
													.format(
															"%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest)
																	- Float.parseFloat(selectedDues
																			.get(i).Discount_Amt_db)));
								} else {
									payment.PYMT_AMT = String
											.valueOf(String
													.format(
															"%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest)));
								}
							} else {
								if (selectedDues.get(i).Discount_Amt_db != null
										&& selectedDues.get(i).Discount_Amt_db
												.length() > 0) {
									payment.PYMT_AMT = String
											.valueOf(String
													.format(
															"%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest)
																	- Float.parseFloat(selectedDues
																			.get(i).Discount_Amt_db)
																	- Float.parseFloat(selectedDues
																			.get(i).prepay_interest_amount)
																	- Float.parseFloat(FORECLOSURE_amount
																			.get(i)
																			.toString())));
								} else {
									payment.PYMT_AMT = String
											.valueOf(String
													.format(
															"%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest)
																	- Float.parseFloat(selectedDues
																			.get(i).prepay_interest_amount)
																	- Float.parseFloat(FORECLOSURE_amount
																			.get(i)
																			.toString())));

								}
							}

							payment.CURR = "INR";
							payment.BANK_NAME = "";
							payment.MICR_NO = "";
							payment.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;

							} else {
								payment.MEMBERSHIP_ID = selectedDues.get(i).MEMBERSHIP_ID;

							}
							payment.KUNNR = selectedDues.get(i).KUNNR;
							payment.TXN_TYPE = selectedDues.get(i).TXNTYPE;
							payment.TXN_DT = date;
							payment.TXN_TIME = time;
							payment.DEVICE_ID = pref.getDeviceId();
							payment.INST_DUE_DATE = selectedDues.get(i).INST_DUE_DATE;
							payment.BRANCH_ID = pref.getBranchId();
							payment.STATUS = "paid";
							payment.DUE_ID = selectedDues.get(i).webTXN_ID;
							payment.Image_Name = "";
							payment.Remark = remark;
							payment.BankBranch = "";
							payment.two_thousand = two_thousand.getText()
									.toString();
							payment.One = one.getText().toString();
							payment.Two = two.getText().toString();
							payment.Five = three.getText().toString();
							payment.Ten = four.getText().toString();
							payment.Twenty = five.getText().toString();
							payment.Fifty = six.getText().toString();
							payment.Hundred = seven.getText().toString();
							payment.FiveHundred = eight.getText().toString();
							payment.Thousand = nine.getText().toString();

							if (foreclose == false) {
								if (no_dues_count >= 3) {
									payment.Proportionate_Interest = selectedDues
											.get(i).Proportionate_Interest;
								} else {
									payment.Proportionate_Interest = "0.00";
								}
							} else {
								payment.Proportionate_Interest = selectedDues
										.get(i).prepay_interest_amount;
							}
							payment.Differential_Service_Amt = selectedDues
									.get(i).service_tax_amount;
							payment.ForeClosureDiscount = FORECLOSURE_amount
									.get(i).toString();
							payment.Lumbsum_Amt = "0.0";
							// Arrear_Stax is copied per due as well as being sent once as a total
							// on the arrear line.
							payment.Arrear_Stax = selectedDues.get(i).Arrear_Stax;
							payment.Interest_Amt = selectedDues.get(i).prepay_interest_amount;
							String arr = selectedDues.get(i).prepay_interest_amount;
							String RealizedAmount = "";

							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("A")) {
								if (getCurrentDateTime.compareTo(strDate) >= 0
										&& getCurrentDateTime
												.compareTo(strDate) != 0) {
									payment.Discount_Amt = "0";
									RealizedAmount = String.valueOf(total_amount);

								} else {
									payment.Discount_Amt = String
											.valueOf(selectedDues.get(i).Discount_Amt_db);
									RealizedAmount = String.valueOf(total_amount);
								}

							} else {
								payment.Discount_Amt = "0";
								RealizedAmount = String.valueOf(total_amount);

							}
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("E")) {

								if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Realized")) {

									payment.TotalAmount = String
											.valueOf(Float
													.parseFloat(selectedDues
															.get(i).Arrear_Stax)
													- Float.parseFloat(FORECLOSURE_amount
															.get(i).toString()));
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Overdue")
										|| selectedDues.get(i).EMI_STATUS_NAME
												.equalsIgnoreCase("Due")) {
									payment.TotalAmount = String
											.valueOf(String
													.valueOf(total_amount
															+ rnd_total_amt_diff));
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("No Due")) {

									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										payment.Discount_Amt = String
												.valueOf(selectedDues.get(i).Discount_Amt_db);
									} else {
										payment.Discount_Amt = "0";
									}
									if (no_dues_count < 3) {

										if (foreclose == false) {
											payment.TotalAmount = String
													.valueOf(String
															.valueOf((total_amount
																	- Float.parseFloat(FORECLOSURE_amount
																			.get(i)
																			.toString()) + rnd_total_amt_diff)));
										} else {
											payment.TotalAmount = String
													.valueOf(String
															.valueOf((total_amount + rnd_total_amt_diff)));
										}
									} else {

										if (no_dues_count >= 3) {
											if (foreclose == false) {
												payment.TotalAmount = String
														.valueOf(String
																.valueOf((total_amount
																		- Float.parseFloat(FORECLOSURE_amount
																				.get(i)
																				.toString()) + rnd_total_amt_diff)));
											} else {
												payment.TotalAmount = String
														.valueOf(String
																.valueOf((total_amount + rnd_total_amt_diff)));
											}
										}
									}

								}
							} else {
								payment.TotalAmount = RealizedAmount;

							}
							Log.d("CASH TAB", "Customer payment details"
									+ payment);

							// Not caught here, and toString() on a null reply throws. Either way
							// the outer catch ends the save with the reply from the last request
							// that succeeded.
							responseCode = ws.updateTransactionData(payment);
							Log.e("response", responseCode.toString());
						}

						// extra line item carrying the rounding difference
						if (rnd_total_amt_diff != 0) {

							CustomerPayment payment = new CustomerPayment();
							payment.TXN_ID = date + time;
							if (arrearTaxValue != 0 && arrearTaxValue > 0) {
								payment.TXN_ITEM = String
										.valueOf(selectedDues.size() + 2);
								payment.TXN_ITEM_CNT = selectedDues.size() + 2;
							} else {
								payment.TXN_ITEM = String
										.valueOf((selectedDues.size()) + 1);
								payment.TXN_ITEM_CNT = selectedDues.size() + 1;
							}
							payment.VBELN = contract_id;
							payment.MORTGAGE_ID = "";
							payment.INST_NUMBER = "";
							payment.INVOICE_NO = "";
							payment.INVOICE_DATE = "";
							payment.PDI_TYPE = "";
							payment.PDI_ID = "";
							payment.PDI_NO = "";
							cheque_number = "";
							payment.PDI_DT = "";
							cheque_date = "";
							payment.PYMT_AMT = String
									.valueOf(rnd_total_amt_diff);
							payment.CURR = "";
							payment.BANK_NAME = "";
							bank_details = "";
							payment.MICR_NO = "";
							payment.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;

							} else {
								payment.MEMBERSHIP_ID = "";
							}
							payment.KUNNR = member_id;
							payment.TXN_TYPE = "O";
							payment.TXN_DT = "";
							payment.TXN_TIME = "";
							payment.DEVICE_ID = "";
							payment.INST_DUE_DATE = "";
							payment.BRANCH_ID = "";
							payment.TotalAmount = String.valueOf(total_amount
									+ rnd_total_amt_diff);
							payment.STATUS = "";
							payment.DUE_ID = "";
							payment.Image_Name = "";
							payment.Remark = "";
							payment.BankBranch = "";
							payment.Proportionate_Interest = "0.0";
							payment.Differential_Service_Amt = "0.0";
							payment.ForeClosureDiscount = "0.0";
							payment.Interest_Amt = "0.0";
							payment.Discount_Amt = "0.0";
							payment.Arrear_Stax = "0.0";
							payment.Lumbsum_Amt = "0.0";
							Log.d("CASH TAB", "Customer payment details"
									+ payment);

							responseCode = ws.updateTransactionData(payment);
							Log.e("response", responseCode.toString());
						}

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// responseCode is overwritten by each request, so only the last reply is returned. It
			// is null if nothing was sent or the first call failed.
			return responseCode;
		}

	}

}
