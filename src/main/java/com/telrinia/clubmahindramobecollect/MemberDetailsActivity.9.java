package com.telrinia.clubmahindramobecollect;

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
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import org.ksoap2.serialization.SoapPrimitive;

public class MemberDetailsActivity extends FragmentActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	static String BankBranch;
	private static float Discount_Amt;
	private static double rnd_total_amt_diff;
	/**
	 * These fields are static, so the selection and totals outlive any one activity instance.
	 * SavePaymentTask reads them when it runs, not when it is created.
	 */
	static List<PaymentDueModel> selectedDues = new LinkedList<>();
	static double total_amount = 0.0;
	private static float arrearTaxValue = 0.0F;
	String MEMBERSHIP_ID;
	EditText bank_branch;
	String bank_details;
	EditText bank_name;
	String cheque_date;
	String cheque_number;
	String contract_id;
	TextView cq_date;
	EditText cq_number;
	String customer_id;
	EditText eight;
	private EditText et_lumpsum;
	TextView file_name;
	EditText five;
	EditText four;
	EditText nine;
	EditText one;
	ClubMahindraPreferences pref;
	EditText seven;
	EditText six;
	EditText three;
	EditText two;
	EditText two_thousand;
	WebService ws;
	String response = "";
	/**
	 * When false, a single record is sent. When true, one record is sent per selected due, with an
	 * optional arrear item before them and an optional rounding item after them.
	 */
	boolean lumpsumFlag = false;
	/**
	 * This is keyed by a due's index in selectedDues. Each value is turned into text with toString
	 * and then parsed as a float.
	 */
	private HashMap FORECLOSURE_amount = new HashMap<>();
	private boolean foreclose = false;

	/**
	 * Builds customer payment records for cash, cheque and lump-sum
	 * transactions and sends them to the web service.
	 */
	private class SavePaymentTask extends AsyncTask<Void, Void, SoapPrimitive> {
		/**
		 * This is formatted once, when the task object is created. Every due in one run is
		 * therefore compared against the same moment.
		 */
		String getCurrentDateTime = sdf.format(c.getTime());
		String strDate = null;
		String date;
		String time;
		int id;
		String remark;

		@Override
		protected SoapPrimitive doInBackground(Void... payments) {
			// This holds only the result of the last call that returned. It stays null when id is
			// neither 1 nor 2, because then nothing is sent.
			SoapPrimitive response = null;
			try {
				// id=1 means payment by cheque.
				// id=2 means payment by cash.
				if (!lumpsumFlag) {
					// Without a lump sum, one record is sent with TXN_TYPE "L". It carries the
					// lump-sum text as typed, and "0.0" for every computed amount.
					if (id == 1) {

						CustomerPayment customer_payments = new CustomerPayment();
						customer_payments.TXN_ID = date + time;
						customer_payments.TXN_ITEM = "";
						customer_payments.TXN_ITEM_CNT = 0;
						customer_payments.VBELN = contract_id;
						customer_payments.MORTGAGE_ID = "";
						customer_payments.INST_NUMBER = "";
						customer_payments.INVOICE_NO = "";
						customer_payments.INVOICE_DATE = "";
						customer_payments.PDI_TYPE = "DCHQ";
						customer_payments.PDI_ID = "";
						customer_payments.PDI_NO = cq_number.getText()
								.toString();
						cheque_number = cq_number.getText().toString();
						customer_payments.PDI_DT = cq_date.getText().toString();
						cheque_date = cq_date.getText().toString();
						customer_payments.PYMT_AMT = "";
						customer_payments.CURR = "INR";
						customer_payments.BANK_NAME = bank_name.getText()
								.toString();
						bank_details = bank_name.getText().toString();
						customer_payments.MICR_NO = "";
						customer_payments.CELOGINID = pref.getAgentName();
						if (MEMBERSHIP_ID != null) {
							customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
						} else {
							customer_payments.MEMBERSHIP_ID = "";
						}
						customer_payments.KUNNR = "";
						customer_payments.TXN_TYPE = "L";
						customer_payments.TXN_DT = date;
						customer_payments.TXN_TIME = time;
						customer_payments.DEVICE_ID = pref.getDeviceId();
						customer_payments.INST_DUE_DATE = "";
						customer_payments.BRANCH_ID = pref.getBranchId();
						customer_payments.STATUS = "paid";
						customer_payments.DUE_ID = "";
						customer_payments.Image_Name = file_name.getText()
								.toString();
						customer_payments.Remark = remark;
						customer_payments.BankBranch = bank_branch.getText()
								.toString();
						customer_payments.Proportionate_Interest = "0.0";
						customer_payments.Differential_Service_Amt = "0.0";
						customer_payments.ForeClosureDiscount = "0.0";
						customer_payments.Interest_Amt = "0.0";
						customer_payments.Discount_Amt = "0.0";
						customer_payments.TotalAmount = "0.0";
						customer_payments.Arrear_Stax = "0.0";
						customer_payments.Lumbsum_Amt = et_lumpsum.getText().toString();
						Log.d("CASHTAB", "customer payment details for id 1 !lumpsumFlag = " + customer_payments);

						try {
							response = ws
									.updateTransactionData(customer_payments);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (id == 2) {

						CustomerPayment customer_payments = new CustomerPayment();

						customer_payments.TXN_ID = date + time;
						customer_payments.TXN_ITEM = "";
						customer_payments.TXN_ITEM_CNT = 0;
						customer_payments.VBELN = contract_id;
						customer_payments.MORTGAGE_ID = "";
						customer_payments.INST_NUMBER = "";
						customer_payments.INVOICE_NO = "";
						customer_payments.INVOICE_DATE = "";
						customer_payments.PDI_ID = "";
						customer_payments.PDI_TYPE = "DCASH";
						customer_payments.PDI_NO = "";
						customer_payments.PDI_DT = "";
						customer_payments.PYMT_AMT = "";
						customer_payments.CURR = "INR";
						customer_payments.BANK_NAME = "";
						customer_payments.MICR_NO = "";
						customer_payments.CELOGINID = pref.getAgentName();
						if (MEMBERSHIP_ID != null) {
							customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
						} else {
							customer_payments.MEMBERSHIP_ID = "";
						}
						customer_payments.KUNNR = "";
						customer_payments.TXN_TYPE = "L";
						customer_payments.TXN_DT = date;
						customer_payments.TXN_TIME = time;
						customer_payments.DEVICE_ID = pref.getDeviceId();
						customer_payments.INST_DUE_DATE = "";
						customer_payments.BRANCH_ID = pref.getBranchId();
						customer_payments.STATUS = "paid";
						customer_payments.DUE_ID = "";
						customer_payments.Image_Name = "";
						customer_payments.Remark = remark;
						customer_payments.BankBranch = "";
						// The two_thousand and one to nine inputs feed the denomination fields in
						// this fixed order. The same mapping is repeated in both lump-sum cash
						// records.
						customer_payments.two_thousand = two_thousand.getText()
								.toString();
						customer_payments.One = one.getText().toString();
						customer_payments.Two = two.getText().toString();
						customer_payments.Five = three.getText().toString();
						customer_payments.Ten = four.getText().toString();
						customer_payments.Twenty = five.getText().toString();
						customer_payments.Fifty = six.getText().toString();
						customer_payments.Hundred = seven.getText().toString();
						customer_payments.FiveHundred = eight.getText()
								.toString();
						customer_payments.Thousand = nine.getText().toString();
						customer_payments.Proportionate_Interest = "0.0";
						customer_payments.Differential_Service_Amt = "0.0";
						customer_payments.ForeClosureDiscount = "0.0";
						customer_payments.Interest_Amt = "0.0";
						customer_payments.Discount_Amt = "0.0";
						customer_payments.TotalAmount = "0.0";
						customer_payments.Arrear_Stax = "0.0";
						customer_payments.Lumbsum_Amt = et_lumpsum.getText().toString();
						Log.d("CASHTAB", "customer payment details for id 2 !lumpsumFlag = " + customer_payments);

						response = ws.updateTransactionData(customer_payments);
						Log.e("response", response.toString());
					}
				} else if (lumpsumFlag) {
					if (id == 1) {

						// Only a positive arrear tax adds this record. It is sent first as item 1
						// with TXN_TYPE "R", and its amount is the whole arrear tax to two places.
						if (arrearTaxValue != 0.0 && arrearTaxValue > 0) {

							CustomerPayment customer_payments = new CustomerPayment();

							customer_payments.TXN_ID = date + time;
							customer_payments.TXN_ITEM = "1";
							customer_payments.TXN_ITEM_CNT = selectedDues
									.size() + 2;
							customer_payments.VBELN = contract_id;
							customer_payments.MORTGAGE_ID = "";
							customer_payments.INST_NUMBER = "";
							customer_payments.INVOICE_NO = "";
							customer_payments.INVOICE_DATE = "";
							customer_payments.PDI_TYPE = "DCHQ";
							customer_payments.PDI_ID = "";
							customer_payments.PDI_NO = cq_number.getText()
									.toString();
							cheque_number = cq_number.getText().toString();
							customer_payments.PDI_DT = cq_date.getText()
									.toString();
							cheque_date = cq_date.getText().toString();
							// The amount here is formatted to two places. TotalAmount below is the
							// unformatted sum of total_amount and the rounding difference.
							customer_payments.PYMT_AMT = String
									.valueOf(String.format("%.2f",
											arrearTaxValue));
							customer_payments.CURR = "INR";
							customer_payments.BANK_NAME = bank_name.getText()
									.toString();
							bank_details = bank_name.getText().toString();
							customer_payments.MICR_NO = "";
							customer_payments.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								customer_payments.MEMBERSHIP_ID = "";
							}
							customer_payments.KUNNR = customer_id;
							customer_payments.TXN_TYPE = "R";
							customer_payments.TXN_DT = date;
							customer_payments.TXN_TIME = time;
							customer_payments.DEVICE_ID = pref.getDeviceId();
							customer_payments.INST_DUE_DATE = "";
							customer_payments.BRANCH_ID = pref.getBranchId();
							customer_payments.STATUS = "paid";
							customer_payments.DUE_ID = "";
							customer_payments.Image_Name = file_name.getText()
									.toString();
							customer_payments.Remark = remark;
							customer_payments.BankBranch = bank_branch
									.getText().toString();
							customer_payments.Proportionate_Interest = "0.0";
							customer_payments.Differential_Service_Amt = "0.0";
							customer_payments.ForeClosureDiscount = "0.0";
							customer_payments.Interest_Amt = "0.0";
							customer_payments.Discount_Amt = "0.0";
							customer_payments.TotalAmount = String
									.valueOf(total_amount
											+ rnd_total_amt_diff);
							customer_payments.Arrear_Stax = String
									.valueOf(String.format("%.2f",
											arrearTaxValue));
							customer_payments.Lumbsum_Amt = "0.0";
							Log.d("CASHTAB", "customer payment details for id 1 lumpsumFlag = " + customer_payments);

							response = ws
									.updateTransactionData(customer_payments);
							Log.e("response", response.toString());

						}
						// The count has to be complete before the loop below, because each due's
						// amount and Proportionate_Interest depend on the number of "No Due" dues
						// in the whole selection.
						int countnodues = 0;
						for (int i = 0; i < selectedDues.size(); i++) {
							String inst_due_date = selectedDues.get(i).INST_DUE_DATE;
							if (selectedDues.get(i).EMI_STATUS_NAME
									.equalsIgnoreCase("No Due")) {
								countnodues++;
							}
						}
						for (int i = 0; i < selectedDues.size(); i++) {
							String inst_due_date = selectedDues.get(i).INST_DUE_DATE;
							String Datemin = selectedDues.get(i).Invoice_due_date;
							strDate = String.valueOf(Datemin);
							CustomerPayment customer_payments = new CustomerPayment();

							// All records of one submission share TXN_ID, built from date + time.
							// TXN_ITEM numbers each record within that submission, and
							// TXN_ITEM_CNT gives the item count. A positive arrear tax takes item
							// 1, so the dues start at 2. For example, three dues with an arrear
							// tax and a rounding difference give items 1 to 5 with a count of 5.
							// Three dues with neither give items 1 to 3 with a count of 3.
							customer_payments.TXN_ID = date + time;
							if (arrearTaxValue != 0.0 && arrearTaxValue > 0) {
								customer_payments.TXN_ITEM = String
										.valueOf(i + 2);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + 2;
							} else if (rnd_total_amt_diff != 0) {
								customer_payments.TXN_ITEM = String
										.valueOf(i + 1);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + 1;
							} else {
								customer_payments.TXN_ITEM = String
										.valueOf(i + 1);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size();
							}
							customer_payments.VBELN = selectedDues.get(i).VBELN;
							customer_payments.MORTGAGE_ID = selectedDues
									.get(i).MORTGAGEID;
							customer_payments.INST_NUMBER = selectedDues
									.get(i).INST_NUMBER;
							customer_payments.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
							customer_payments.INVOICE_DATE = selectedDues
									.get(i).INVOICE_DATE;
							customer_payments.PDI_TYPE = "DCHQ";
							customer_payments.PDI_ID = selectedDues.get(i).PDI_ID;
							customer_payments.PDI_NO = cq_number.getText()
									.toString();
							cheque_number = cq_number.getText().toString();
							customer_payments.PDI_DT = cq_date.getText()
									.toString();
							cheque_date = cq_date.getText().toString();
							if (selectedDues.get(i).TXNTYPE.equalsIgnoreCase("A")) {
								// The two tests together mean the current date is strictly later
								// than the invoice due date. The dates are compared as strings, so
								// both must use a format whose text order is date order. A due
								// that is past its invoice due date pays the full PDI_AMOUNT. On
								// or before that date, the stored discount is subtracted.
								if (getCurrentDateTime.compareTo(strDate) >= 0
										&& getCurrentDateTime
												.compareTo(strDate) != 0) {
									float amount_with_no_discount = Float
											.parseFloat(selectedDues.get(i).PDI_AMOUNT);
									// This is written with String.valueOf, not "%.2f", so the text
									// can carry one decimal, as in "1000.0".
									customer_payments.PYMT_AMT = String
											.valueOf(amount_with_no_discount);
								} else {
									float amount_with_no_discount = Float
											.parseFloat(selectedDues.get(i).PDI_AMOUNT)
											- Float.parseFloat(selectedDues
													.get(i).Discount_Amt_db);
									customer_payments.PYMT_AMT = String
											.valueOf(String.format("%.2f",
													amount_with_no_discount));
								}
							} else {
								// countnodues covers the whole selection, so one due's amount
								// depends on how many others are "No Due". When not foreclosing,
								// three or more leave Proportionate_Interest out, and fewer add it
								// in. For example, NetAmount 1000, Proportionate_Interest 50 and
								// Discount_Amt_db 20 give 980.00 with three or more, and 1030.00
								// with fewer.
								if (countnodues >= 3) {
									if (foreclose == false) {
										// A null or empty Discount_Amt_db counts as no discount
										// rather than being parsed.
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db);
											// "%.2f" rounds to two places and uses the device's
											// default locale for the decimal separator.
											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount);
											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										}
									} else {
										// Foreclosing adds Proportionate_Interest, then removes
										// the discount, prepay_interest_amount and this due's
										// FORECLOSURE_amount entry. For example, 1000 + 50 - 20 -
										// 30 - 100 = 900.00.
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());
											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());

											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										}
									}
								} else {
									if (foreclose == false) {
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db);
											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest);
											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										}
									} else {
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());
											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());

											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										}
									}
								}
							}
							customer_payments.CURR = "INR";
							customer_payments.BANK_NAME = bank_name.getText()
									.toString();
							bank_details = bank_name.getText().toString();
							customer_payments.MICR_NO = "";
							customer_payments.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								// Only per-due records fall back to the due's own MEMBERSHIP_ID.
								// The other records send an empty string when MEMBERSHIP_ID is
								// null.
								customer_payments.MEMBERSHIP_ID = selectedDues
										.get(i).MEMBERSHIP_ID;
							}
							customer_payments.KUNNR = selectedDues.get(i).KUNNR;
							customer_payments.TXN_TYPE = selectedDues.get(i).TXNTYPE;
							customer_payments.TXN_DT = date;
							customer_payments.TXN_TIME = time;
							customer_payments.DEVICE_ID = pref.getDeviceId();
							customer_payments.INST_DUE_DATE = selectedDues
									.get(i).INST_DUE_DATE;
							customer_payments.BRANCH_ID = pref.getBranchId();
							customer_payments.STATUS = "paid";
							customer_payments.DUE_ID = selectedDues.get(i).webTXN_ID;
							customer_payments.Image_Name = file_name.getText()
									.toString();
							customer_payments.Remark = remark;
							customer_payments.BankBranch = bank_branch
									.getText().toString();
							// When foreclosing, the reported Proportionate_Interest is
							// prepay_interest_amount. Otherwise it is the due's own value only
							// when three or more dues are "No Due", and "0.00" when fewer are.
							if (foreclose == false) {
								if (countnodues >= 3) {
									customer_payments.Proportionate_Interest = selectedDues
											.get(i).Proportionate_Interest;
								} else {
									customer_payments.Proportionate_Interest = "0.00";
								}
							} else {
								customer_payments.Proportionate_Interest = selectedDues
										.get(i).prepay_interest_amount;
							}
							customer_payments.Differential_Service_Amt = selectedDues
									.get(i).service_tax_amount;
							customer_payments.Arrear_Stax = selectedDues.get(i).Arrear_Stax;
							// This is read for every due, foreclosing or not. FORECLOSURE_amount
							// therefore needs an entry under each index from 0 to size - 1. If an
							// entry is missing, toString() throws, the outer catch ends the run,
							// and later records are not sent.
							customer_payments.ForeClosureDiscount = (FORECLOSURE_amount
									.get((i)).toString());
							customer_payments.Lumbsum_Amt = "0.0";
							customer_payments.Interest_Amt = selectedDues
									.get(i).prepay_interest_amount;

							String interest_amt;
							String total_amt1;
							interest_amt = selectedDues.get(i).prepay_interest_amount;
							total_amt1 = String.valueOf(total_amount);
							// Discount_Amt is "0" except for an "A" due on or before its invoice
							// due date. An "E" due marked "No Due" overrides it below with its
							// Discount_Amt_db.
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("A")) {
								if (getCurrentDateTime.compareTo(strDate) >= 0
										&& getCurrentDateTime
												.compareTo(strDate) != 0) {
									customer_payments.Discount_Amt = "0";
									total_amt1 = String.valueOf(total_amount);
								} else {
									customer_payments.Discount_Amt = String
											.valueOf(selectedDues.get(i).Discount_Amt_db);
									total_amt1 = String.valueOf(total_amount);
								}
							} else {
								customer_payments.Discount_Amt = "0";
								total_amt1 = String.valueOf(total_amount);
							}
							// For "E" dues, TotalAmount depends on EMI_STATUS_NAME. "Realized"
							// uses Arrear_Stax minus this due's foreclosure entry. "Overdue" and
							// "Due" use total_amount plus the rounding difference. "No Due" also
							// subtracts the foreclosure entry unless foreclosing. Any other status
							// leaves TotalAmount unset here. Dues of other types carry
							// total_amount without the rounding difference.
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("E")) {
								if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Realized")) {
									float total_base_amt = Float
											.parseFloat(selectedDues.get(i).Arrear_Stax)
											- Float.parseFloat(FORECLOSURE_amount
													.get(Integer.valueOf(i))
													.toString());
									customer_payments.TotalAmount = String
											.valueOf(total_base_amt);
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Overdue")
										|| selectedDues.get(i).EMI_STATUS_NAME
												.equalsIgnoreCase("Due")) {
									customer_payments.TotalAmount = String
											.valueOf(String
													.valueOf(total_amount
															+ rnd_total_amt_diff));
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("No Due")) {
									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										customer_payments.Discount_Amt = String
												.valueOf(selectedDues.get(i).Discount_Amt_db);
									} else {
										customer_payments.Discount_Amt = "0";
									}
									if (countnodues < 3) {
										if (foreclose == false) {
											// For example, total_amount 5000, a foreclosure entry
											// of 200 and a rounding difference of 0.4 give 4800.4.
											// The result is written with String.valueOf, not
											// rounded to two places.
											double total_base_amt = total_amount
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString())
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
													.valueOf(String
															.valueOf(total_base_amt));
										} else {
											double total_base_amt = total_amount
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
													.valueOf(String
															.valueOf(total_base_amt));
										}
									} else if (countnodues >= 3) {
										if (foreclose == false) {
											double total_base_amt = total_amount
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString())
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
													.valueOf(String
															.valueOf(total_base_amt));

										} else {
											double total_base_amt = total_amount
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
													.valueOf(String
															.valueOf(total_base_amt));
										}
									}
								}
							} else {
								customer_payments.TotalAmount = String
										.valueOf(total_amt1);
							}

							// A failing call for one due is only logged. The loop goes on with the
							// next due, and response keeps the earlier result.
							try {
								response = ws
										.updateTransactionData(customer_payments);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// A non-zero rounding difference is sent as its own last item. It has
						// TXN_TYPE "O", its amount is rnd_total_amt_diff, and most fields are
						// blank, including date, time, device and branch.
						if (rnd_total_amt_diff != 0) {
							CustomerPayment customer_payments = new CustomerPayment();
							customer_payments.TXN_ID = date + time;
							if (arrearTaxValue != 0.0 && arrearTaxValue > 0) {
								customer_payments.TXN_ITEM = String
										.valueOf(selectedDues.size() + 2);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + 2;
							} else {
								customer_payments.TXN_ITEM = String
										.valueOf(selectedDues.size() + 1);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + 1;
							}
							customer_payments.VBELN = contract_id;
							customer_payments.MORTGAGE_ID = "";
							customer_payments.INST_NUMBER = "";
							customer_payments.INVOICE_NO = "";
							customer_payments.INVOICE_DATE = "";
							customer_payments.PDI_TYPE = "";
							customer_payments.PDI_ID = "";
							customer_payments.PDI_NO = "";
							// This also clears cheque_number, cheque_date and bank_details, which
							// the due records above had set from the cheque inputs.
							cheque_number = "";
							customer_payments.PDI_DT = "";
							cheque_date = "";
							customer_payments.PYMT_AMT = String
									.valueOf(rnd_total_amt_diff);
							customer_payments.CURR = "";
							customer_payments.BANK_NAME = "";
							bank_details = "";
							customer_payments.MICR_NO = "";
							customer_payments.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								customer_payments.MEMBERSHIP_ID = "";
							}
							customer_payments.KUNNR = customer_id;
							customer_payments.TXN_TYPE = "O";
							customer_payments.TXN_DT = "";
							customer_payments.TXN_TIME = "";
							customer_payments.DEVICE_ID = "";
							customer_payments.INST_DUE_DATE = "";
							customer_payments.BRANCH_ID = "";
							customer_payments.TotalAmount = String
									.valueOf(total_amount
											+ rnd_total_amt_diff);
							customer_payments.STATUS = "";
							customer_payments.DUE_ID = "";
							customer_payments.Image_Name = "";
							customer_payments.Remark = "";
							customer_payments.BankBranch = "";
							customer_payments.Proportionate_Interest = "0.0";
							customer_payments.Differential_Service_Amt = "0.0";
							customer_payments.ForeClosureDiscount = "0.0";
							customer_payments.Interest_Amt = "0.0";
							customer_payments.Discount_Amt = "0.0";
							customer_payments.Arrear_Stax = "0.0";
							customer_payments.Lumbsum_Amt = "0.0";

							response = ws
									.updateTransactionData(customer_payments);
							Log.e("response", response.toString());
						}

					}

					else if (id == 2) {
						// This is the cash version of the arrear item. It also carries the
						// denomination counts.
						if (arrearTaxValue != 0.0 && arrearTaxValue > 0) {

							CustomerPayment customer_payments = new CustomerPayment();

							customer_payments.TXN_ID = date + time;
							customer_payments.TXN_ITEM = "1";
							customer_payments.TXN_ITEM_CNT = selectedDues
									.size() + 2;
							customer_payments.VBELN = contract_id;
							customer_payments.MORTGAGE_ID = "";
							customer_payments.INST_NUMBER = "";
							customer_payments.INVOICE_NO = "";
							customer_payments.INVOICE_DATE = "";
							customer_payments.PDI_ID = "";
							customer_payments.PDI_TYPE = "DCASH";
							customer_payments.PDI_NO = "";
							customer_payments.PDI_DT = "";
							customer_payments.PYMT_AMT = String
									.valueOf(String.format("%.2f",
											arrearTaxValue));
							customer_payments.CURR = "INR";
							customer_payments.BANK_NAME = "";
							customer_payments.MICR_NO = "";
							customer_payments.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								customer_payments.MEMBERSHIP_ID = "";
							}
							customer_payments.KUNNR = customer_id;
							customer_payments.TXN_TYPE = "R";
							customer_payments.TXN_DT = date;
							customer_payments.TXN_TIME = time;
							customer_payments.DEVICE_ID = pref.getDeviceId();
							customer_payments.INST_DUE_DATE = "";
							customer_payments.BRANCH_ID = pref.getBranchId();
							customer_payments.STATUS = "paid";
							customer_payments.DUE_ID = "";
							customer_payments.Image_Name = "";
							customer_payments.Remark = remark;
							customer_payments.BankBranch = "";
							customer_payments.two_thousand = two_thousand
									.getText().toString();
							customer_payments.One = one.getText().toString();
							customer_payments.Two = two.getText().toString();
							customer_payments.Five = three.getText().toString();
							customer_payments.Ten = four.getText().toString();
							customer_payments.Twenty = five.getText()
									.toString();
							customer_payments.Fifty = six.getText().toString();
							customer_payments.Hundred = seven.getText()
									.toString();
							customer_payments.FiveHundred = eight.getText()
									.toString();
							customer_payments.Thousand = nine.getText()
									.toString();
							customer_payments.Proportionate_Interest = "0.0";
							customer_payments.Differential_Service_Amt = "0.0";
							customer_payments.ForeClosureDiscount = "0.0";
							customer_payments.Interest_Amt = "0.0";
							customer_payments.Discount_Amt = "0.0";
							customer_payments.TotalAmount = String
									.valueOf(total_amount
											+ rnd_total_amt_diff);
							customer_payments.Arrear_Stax = String
									.valueOf(String.format("%.2f",
											arrearTaxValue));
							customer_payments.Lumbsum_Amt = "0.0";

							response = ws
									.updateTransactionData(customer_payments);
							Log.e("response", response.toString());

						}
						int countnodues = 0;
						for (int i = 0; i < selectedDues.size(); i++) {
							String inst_due_date = selectedDues.get(i).INST_DUE_DATE;
							if (selectedDues.get(i).EMI_STATUS_NAME
									.equalsIgnoreCase("No Due")) {
								countnodues++;
							}
						}
						// The numbering and amount rules are the same as in the cheque branch.
						// Only the instrument fields differ: DCASH, with no cheque number, date,
						// bank or image.
						for (int i = 0; i < selectedDues.size(); i++) {
							String inst_due_date = selectedDues.get(i).INST_DUE_DATE;
							String Datemin = selectedDues.get(i).Invoice_due_date;
							strDate = String.valueOf(Datemin);
							CustomerPayment customer_payments = new CustomerPayment();

							customer_payments.TXN_ID = date + time;
							if (arrearTaxValue != 0.0 && arrearTaxValue > 0) {
								customer_payments.TXN_ITEM = String
										.valueOf(i + 2);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + 2;
							} else if (rnd_total_amt_diff != 0) {
								customer_payments.TXN_ITEM = String
										.valueOf(i + 1);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + 1;
							} else {
								customer_payments.TXN_ITEM = String
										.valueOf(i + 1);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size();
							}
							customer_payments.VBELN = selectedDues.get(i).VBELN;
							customer_payments.MORTGAGE_ID = selectedDues
									.get(i).MORTGAGEID;
							customer_payments.INST_NUMBER = selectedDues
									.get(i).INST_NUMBER;
							customer_payments.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
							customer_payments.INVOICE_DATE = selectedDues
									.get(i).INVOICE_DATE;
							customer_payments.PDI_ID = selectedDues.get(i).PDI_ID;
							customer_payments.PDI_TYPE = "DCASH";
							customer_payments.PDI_NO = "";
							customer_payments.PDI_DT = "";
							if (selectedDues.get(i).TXNTYPE.equalsIgnoreCase("A")) {
								if (getCurrentDateTime.compareTo(strDate) >= 0
										&& getCurrentDateTime
												.compareTo(strDate) != 0) {
									float amount_with_no_discount = Float
											.parseFloat(selectedDues.get(i).PDI_AMOUNT);
									customer_payments.PYMT_AMT = String
											.valueOf(amount_with_no_discount);
								} else {
									float amount_with_no_discount = Float
											.parseFloat(selectedDues.get(i).PDI_AMOUNT)
											- Float.parseFloat(selectedDues
													.get(i).Discount_Amt_db);
									customer_payments.PYMT_AMT = String
											.valueOf(String.format("%.2f",
													amount_with_no_discount));
								}
							} else {
								if (countnodues >= 3) {
									if (foreclose == false) {
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db);
											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount);
											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										}
									} else {
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());
											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());

											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										}
									}
								} else {
									if (foreclose == false) {
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db);
											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest);
											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										}
									} else {
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());
											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());

											customer_payments.PYMT_AMT = String
													.valueOf(String.format(
															"%.2f",
															original_amount));
										}
									}
								}
							}
							customer_payments.CURR = "INR";
							customer_payments.BANK_NAME = "";
							customer_payments.MICR_NO = "";
							customer_payments.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								customer_payments.MEMBERSHIP_ID = selectedDues
										.get(i).MEMBERSHIP_ID;
							}
							customer_payments.KUNNR = selectedDues.get(i).KUNNR;
							customer_payments.TXN_TYPE = selectedDues.get(i).TXNTYPE;
							customer_payments.TXN_DT = date;
							customer_payments.TXN_TIME = time;
							customer_payments.DEVICE_ID = pref.getDeviceId();
							customer_payments.INST_DUE_DATE = selectedDues
									.get(i).INST_DUE_DATE;
							customer_payments.BRANCH_ID = pref.getBranchId();
							customer_payments.STATUS = "paid";
							customer_payments.DUE_ID = selectedDues.get(i).webTXN_ID;
							customer_payments.Image_Name = "";
							customer_payments.Remark = remark;
							customer_payments.BankBranch = "";
							// Every due record in cash mode repeats the full denomination counts
							// of the one cash payment.
							customer_payments.two_thousand = two_thousand
									.getText().toString();
							customer_payments.One = one.getText().toString();
							customer_payments.Two = two.getText().toString();
							customer_payments.Five = three.getText().toString();
							customer_payments.Ten = four.getText().toString();
							customer_payments.Twenty = five.getText()
									.toString();
							customer_payments.Fifty = six.getText().toString();
							customer_payments.Hundred = seven.getText()
									.toString();
							customer_payments.FiveHundred = eight.getText()
									.toString();
							customer_payments.Thousand = nine.getText()
									.toString();
							if (foreclose == false) {
								if (countnodues >= 3) {
									customer_payments.Proportionate_Interest = selectedDues
											.get(i).Proportionate_Interest;
								} else {
									customer_payments.Proportionate_Interest = "0.00";
								}
							} else {
								customer_payments.Proportionate_Interest = selectedDues
										.get(i).prepay_interest_amount;
							}
							customer_payments.Differential_Service_Amt = selectedDues
									.get(i).service_tax_amount;
							customer_payments.Arrear_Stax = selectedDues.get(i).Arrear_Stax;
							customer_payments.ForeClosureDiscount = (FORECLOSURE_amount
									.get((i)).toString());
							customer_payments.Lumbsum_Amt = "0.0";
							customer_payments.Interest_Amt = selectedDues
									.get(i).prepay_interest_amount;

							String interest_amt;
							String total_amt1;
							interest_amt = selectedDues.get(i).prepay_interest_amount;
							total_amt1 = String.valueOf(total_amount);
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("A")) {
								if (getCurrentDateTime.compareTo(strDate) >= 0
										&& getCurrentDateTime
												.compareTo(strDate) != 0) {
									customer_payments.Discount_Amt = "0";
									total_amt1 = String.valueOf(total_amount);
								} else {
									customer_payments.Discount_Amt = String
											.valueOf(selectedDues.get(i).Discount_Amt_db);
									total_amt1 = String.valueOf(total_amount);
								}
							} else {
								customer_payments.Discount_Amt = "0";
								total_amt1 = String.valueOf(total_amount);
							}
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("E")) {
								if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Realized")) {
									float total_base_amt = Float
											.parseFloat(selectedDues.get(i).Arrear_Stax)
											- Float.parseFloat(FORECLOSURE_amount
													.get(Integer.valueOf(i))
													.toString());
									customer_payments.TotalAmount = String
											.valueOf(total_base_amt);
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Overdue")
										|| selectedDues.get(i).EMI_STATUS_NAME
												.equalsIgnoreCase("Due")) {
									customer_payments.TotalAmount = String
											.valueOf(String
													.valueOf(total_amount
															+ rnd_total_amt_diff));
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("No Due")) {
									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										customer_payments.Discount_Amt = String
												.valueOf(selectedDues.get(i).Discount_Amt_db);
									} else {
										customer_payments.Discount_Amt = "0";
									}
									if (countnodues < 3) {
										if (foreclose == false) {
											double total_base_amt = total_amount
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString())
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
													.valueOf(String
															.valueOf(total_base_amt));
										} else {
											double total_base_amt = total_amount
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
													.valueOf(String
															.valueOf(total_base_amt));
										}
									} else if (countnodues >= 3) {
										if (foreclose == false) {
											double total_base_amt = total_amount
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString())
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
													.valueOf(String
															.valueOf(total_base_amt));

										} else {
											double total_base_amt = total_amount
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
													.valueOf(String
															.valueOf(total_base_amt));
										}
									}
								}
							} else {
								customer_payments.TotalAmount = String
										.valueOf(total_amt1);
							}

							// This call has no catch of its own, unlike the cheque branch. An
							// exception here ends the run through the outer catch, and the
							// remaining dues and the rounding item are not sent.
							response = ws
									.updateTransactionData(customer_payments);
							Log.e("response", response.toString());
						}
						// This is the cash version of the rounding item, with the same numbering
						// as in the cheque branch.
						if (rnd_total_amt_diff != 0) {
							CustomerPayment customer_payments = new CustomerPayment();
							customer_payments.TXN_ID = date + time;
							if (arrearTaxValue != 0.0 && arrearTaxValue > 0) {
								customer_payments.TXN_ITEM = String
										.valueOf(selectedDues.size() + 2);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + 2;
							} else {
								customer_payments.TXN_ITEM = String
										.valueOf(selectedDues.size() + 1);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + 1;
							}
							customer_payments.VBELN = contract_id;
							customer_payments.MORTGAGE_ID = "";
							customer_payments.INST_NUMBER = "";
							customer_payments.INVOICE_NO = "";
							customer_payments.INVOICE_DATE = "";
							customer_payments.PDI_TYPE = "";
							customer_payments.PDI_ID = "";
							customer_payments.PDI_NO = "";
							cheque_number = "";
							customer_payments.PDI_DT = "";
							cheque_date = "";
							customer_payments.PYMT_AMT = String
									.valueOf(rnd_total_amt_diff);
							customer_payments.CURR = "";
							customer_payments.BANK_NAME = "";
							bank_details = "";
							customer_payments.MICR_NO = "";
							customer_payments.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								customer_payments.MEMBERSHIP_ID = "";
							}
							customer_payments.KUNNR = customer_id;
							customer_payments.TXN_TYPE = "O";
							customer_payments.TXN_DT = "";
							customer_payments.TXN_TIME = "";
							customer_payments.DEVICE_ID = "";
							customer_payments.INST_DUE_DATE = "";
							customer_payments.BRANCH_ID = "";
							customer_payments.TotalAmount = String
									.valueOf(total_amount
											+ rnd_total_amt_diff);
							customer_payments.STATUS = "";
							customer_payments.DUE_ID = "";
							customer_payments.Image_Name = "";
							customer_payments.Remark = "";
							customer_payments.BankBranch = "";
							customer_payments.Proportionate_Interest = "0.0";
							customer_payments.Differential_Service_Amt = "0.0";
							customer_payments.ForeClosureDiscount = "0.0";
							customer_payments.Interest_Amt = "0.0";
							customer_payments.Discount_Amt = "0.0";
							customer_payments.Arrear_Stax = "0.0";
							customer_payments.Lumbsum_Amt = "0.0";

							response = ws
									.updateTransactionData(customer_payments);
							Log.e("response", response.toString());
						}

					}

				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			return response;
		}


	}

}
