package com.telrinia.clubmahindramobecollect;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import com.telrinia.clubmahindramobecollect.Utilities.Validation;
import com.telrinia.clubmahindramobecollect.adapter.OnlinePendingListAdapter;
import com.telrinia.clubmahindramobecollect.classes.PaymentDueModel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Shows a searched member's pending dues and takes a payment for them, either by EMI/ASF dues or a
 * lumpsum, in cheque, cash or net banking mode.
 */
public class SearchedMenberDetail extends FragmentActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	ListView member_pending_list;
	static TextView amount_value;
	static Uri mCapturedImageURI;
	static FrameLayout frame;
	RadioButton net_banking, cheque_pay, cash_pay;
	static RadioButton normal, lumpsum;
	EditText one, two, bank_name, bank_branch, eleven;
	private EditText et_lumpsum;
	Button payNow;
	TextView text;
	static TextView Arrear_Tax_value, Arrear_wave;
	static TextView foreclosure_text, foreclosure_value, cq_date;
	EditText cq_number;
	OnlinePendingListAdapter pending_adapter;

	// Checking CheckBox Selection
	int selectedchkCount = 0;
	float Foreclosure_ammt, total_foreclosure = 0;
	boolean checkboxflag = false;
	boolean chequeFlag = false, cashFlag = false, paynowFlag = false,
			lumFlag = false, emiFlag = false, lumpsumFlag = false;
	private HashMap FORECLOSURE_amount = new HashMap();
	private boolean foreclose = false, checkbanked = false;
	private static double rnd_total_amt_diff;
	static double total_amount;
	private static float round_total_amt = 0, arrearTaxValue = 0;
	static boolean checkPaynowIsPressed = true;

	private LinearLayout lumpsum_layout, dues_layout;

	static Context con;
	static String ChequeNumber, ChequeDate, BankName, BankBranch, payMode;
	Typeface face;

	ScrollView parent_view;

	CheckBox cb;

	/**
	 * A single click handler for every button and radio button on the screen, chosen by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dashboard:
			Intent intent1 = new Intent(SearchedMenberDetail.this,
					DashBoardActivity.class);
			// CLEAR_TOP removes activities above the dashboard, and finish() removes this one as
			// well.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
			break;

		case R.id.logout:
			Intent intent2 = new Intent(SearchedMenberDetail.this,
					MainActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			finish();
			break;

		case R.id.normal:

			if (cheque_pay.isChecked() || cash_pay.isChecked()) {
				cheque_pay.setChecked(false);
				cash_pay.setChecked(false);
			}
			// emiFlag is set just above, so the due list is always reloaded here.
			lumpsumFlag = true;
			emiFlag = true;
			lumFlag = false;
			frame.removeAllViews();
			dues_layout.setVisibility(View.VISIBLE);
			lumpsum_layout.setVisibility(View.GONE);
			// The arrear tax and total are reset before the dues are loaded again.
			arrearTaxValue = 0;
			total_amount = 0;
			if (emiFlag == true) {
				selectedchkCount = 0;

				LoadPendingDueDetails load_pendingDetails = new LoadPendingDueDetails();
				load_pendingDetails.execute();
			}

			break;

		// Cheque Radio Button onClickListener
		case R.id.cheque_pay:
			// The selection count is rebuilt from the list each time, so earlier counts are not
			// added to.
			selectedchkCount = 0;

			if (normal.isChecked()) {

				for (int i = 0; i < member_pending_list.getAdapter().getCount(); i++) {
					// A null convertView asks the adapter for a new row, so the checked state read
					// is whatever getView gives that row.
					cb = (CheckBox) pending_adapter.getView(i, null,
							member_pending_list).findViewById(R.id.check_Status);

					if (cb.isChecked()) {
						selectedchkCount++;
						checkboxflag = true;
						// Every row gets "0" here whether it is checked or not. Real discounts are
						// only written once Pay Now runs.
						FORECLOSURE_amount.put(i, "0");

					} else {
						checkboxflag = false;
						FORECLOSURE_amount.put(i, "0");
					}
				}

				lumpsumFlag = true;
			}

			cashFlag = false;
			paynowFlag = false;
			chequeFlag = true;
			payMode = "Cheque";
			payNow.setVisibility(View.VISIBLE);
			frame.removeAllViews();
			break;

		// Cash Radio Button onClickListener
		case R.id.cash_pay:
			selectedchkCount = 0;
			if (normal.isChecked()) {
				for (int i = 0; i < member_pending_list.getAdapter().getCount(); i++) {
					cb = (CheckBox) pending_adapter.getView(i, null,
							member_pending_list).findViewById(R.id.check_Status);

					if (cb.isChecked()) {
						selectedchkCount++;
						checkboxflag = true;
						FORECLOSURE_amount.put(i, "0");

					} else {
						checkboxflag = false;
						FORECLOSURE_amount.put(i, "0");
					}
				}

				lumpsumFlag = true;
			}

			chequeFlag = false;
			paynowFlag = false;
			cashFlag = true;
			payMode = "Cash";
			payNow.setVisibility(View.VISIBLE);
			frame.removeAllViews();
			break;

		// Net Banking Radio Button onClickListener
		case R.id.net_banking:
			// Unlike cheque and cash, this leaves chequeFlag and cashFlag unchanged.
			payMode = "Net Banking";
			payNow.setVisibility(View.VISIBLE);
			frame.removeAllViews();
			break;

		// Pay Now Button onClickListener
		case R.id.pay_now:
			selectedchkCount = 0;
			paynowFlag = true;
			if (cashFlag == true) {
				checkboxflag = true;
			}
			if (emiFlag == true) {
				if (lumpsumFlag == true) {
					if (total_amount != 0) {
						// TIMESTAMP
						if (payMode != null) {
							Calendar c = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyyMMdd");

							String formattedDate = sdf.format(c.getTime());

							// The map is rebuilt from scratch on each press, keyed by row index.
							FORECLOSURE_amount.clear();
							for (int i = 0; i < member_pending_list
									.getAdapter().getCount(); i++) {
								cb = (CheckBox) pending_adapter.getView(i,
										null, member_pending_list)
										.findViewById(R.id.check_Status);

								if (cb.isChecked()) {
									selectedchkCount++;
									checkboxflag = true;
									FORECLOSURE_amount.put(i, "0");

								} else {
									checkboxflag = false;
									FORECLOSURE_amount.put(i, "0");
								}
							}

							// All dues selected means foreclosure
							if (selectedchkCount == member_pending_list
									.getAdapter().getCount()) {
								foreclose = true;
							} else {
								foreclose = false;
							}

							if (foreclose == true) {
								// Foreclosure is refused while the PDI status is Banked. Clearing
								// all three payment buttons forces the user to choose a mode
								// again.
								if (checkbanked == true) {

									AlertDialog.Builder builder = new AlertDialog.Builder(
											this);
									builder.setMessage(
											"Foreclosure Not allowed while PDI status as Banked")
											.setCancelable(false)
											.setPositiveButton(
													"OK",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															// Unchecking the payment modes here sends the user
															// back to choosing a mode.
															cheque_pay
																	.setChecked(false);
															cash_pay.setChecked(false);
															net_banking
																	.setChecked(false);
															dialog.dismiss();
														}
													});
									AlertDialog alert = builder.create();
									alert.show();

								} else {

									if (checkboxflag) {
										FORECLOSURE_amount.clear();
										total_foreclosure = 0;
										for (int i = 0; i < member_pending_list
												.getAdapter().getCount(); i++) {
											PaymentDueModel Dues = pending_adapter.getItem(i);
											cb = (CheckBox) pending_adapter
													.getView(i, null,
															member_pending_list)
													.findViewById(
															R.id.check_Status);
											if (cb.isChecked()) {
												String dueDate = String
														.valueOf(Dues
																.getdueDate());

												if (Dues.getpaymentType()
														.equalsIgnoreCase("E")) {

													if (Dues.getEMI_STATUS_NAME()
															.equalsIgnoreCase(
																	"No Due")) {

														// The discount is a percentage of the principal with
														// tax, e.g. principal 5000 and discount 2 give 5000
														// / 100 * 2 = 100.
														Foreclosure_ammt = Float
																.parseFloat((Dues
																		.getPrincipal_STax()))
																/ 100
																* Float.parseFloat((Dues
																		.getForeClosure_discount_amount()));

														total_foreclosure = total_foreclosure
																+ Foreclosure_ammt;

														// The value is stored as a string per row. Rows with
														// a due status, and type "A" rows, get "0", and
														// checked rows of any other type get no entry.
														FORECLOSURE_amount
																.put(i,
																		String.valueOf(Foreclosure_ammt));
													} else {
														FORECLOSURE_amount.put(
																i, "0");
													}
												} else if (Dues
														.getpaymentType()
														.equalsIgnoreCase("A")) {
													FORECLOSURE_amount.put(i,
															"0");
												}
											}
										}
										// Only the first Pay Now press while this static flag is
										// true subtracts the foreclosure discount, so later
										// presses do not lower the total again. Being static, the
										// flag is shared by every instance of this activity.
										if (checkPaynowIsPressed) {
											checkPaynowIsPressed = false;
											total_amount = total_amount
													- total_foreclosure;

											// Rounds to a whole amount that is still shown with
											// two decimals, e.g. 1234.56 becomes 1235 and reads
											// "1235.00".
											round_total_amt = Math
													.round(total_amount);
											amount_value.setText(String
													.format("%.2f",
															round_total_amt));
										}

									}

									// The foreclosure total is shown only when every due is
									// selected.
									foreclosure_text.setVisibility(View.VISIBLE);
									foreclosure_value.setVisibility(View.VISIBLE);
									foreclosure_value.setText(String.format(
											"%.2f", total_foreclosure));
									text.setText("Payment Details");
									text.setTypeface(face);

									// The match ignores case, and any mode other than cheque or
									// cash loads the net banking view.
									if (payMode.equalsIgnoreCase("cheque")) {
										LoadChequePayView();
										// The scroll is posted so it runs after the new payment
										// view is laid out and the full height is known.
										parent_view.post(new Runnable() {

											@Override
											public void run() {
												parent_view.fullScroll(View.FOCUS_DOWN);
											}
										});
									} else if (payMode
											.equalsIgnoreCase("cash")) {
										LoadCashPayView();
										parent_view.post(new Runnable() {

											@Override
											public void run() {
												parent_view.fullScroll(View.FOCUS_DOWN);
											}
										});
									} else {
										LoadNetBankView();
										parent_view.post(new Runnable() {

											@Override
											public void run() {
												parent_view.fullScroll(View.FOCUS_DOWN);
											}
										});
									}
								}
							} else {
								if (checkboxflag) {
									FORECLOSURE_amount.clear();
									total_foreclosure = 0;
									for (int i = 0; i < member_pending_list
											.getAdapter().getCount(); i++) {
										PaymentDueModel Dues = pending_adapter.getItem(i);
										cb = (CheckBox) pending_adapter
												.getView(i, null,
														member_pending_list)
												.findViewById(
														R.id.check_Status);
										if (cb.isChecked()) {
											String dueDate = String.valueOf(Dues
													.getdueDate());

											if (Dues.getpaymentType()
													.equalsIgnoreCase("E")) {

												if (Dues.getEMI_STATUS_NAME()
														.equalsIgnoreCase(
																"No Due")) {

													Foreclosure_ammt = Float
															.parseFloat((Dues
																	.getPrincipal_STax()))
															/ 100
															* Float.parseFloat((Dues
																	.getForeClosure_discount_amount()));

													total_foreclosure = total_foreclosure
															+ Foreclosure_ammt;

													FORECLOSURE_amount.put(i,
															String.valueOf(Foreclosure_ammt));
												} else {
													FORECLOSURE_amount.put(i,
															"0");
												}
											} else if (Dues.getpaymentType()
													.equalsIgnoreCase("A")) {
												FORECLOSURE_amount.put(i, "0");
											}
										}
									}
									if (checkPaynowIsPressed) {
										checkPaynowIsPressed = false;
										total_amount = total_amount
												- total_foreclosure;

										round_total_amt = Math
												.round(total_amount);
										amount_value.setText(String.format(
												"%.2f", round_total_amt));
									}

								}

								foreclosure_text.setVisibility(View.GONE);
								foreclosure_value.setVisibility(View.GONE);
								text.setText("Payment Details");
								text.setTypeface(face);

								if (payMode.equalsIgnoreCase("cheque")) {
									LoadChequePayView();
									parent_view.post(new Runnable() {

										@Override
										public void run() {
											parent_view.fullScroll(View.FOCUS_DOWN);
										}
									});
								} else if (payMode.equalsIgnoreCase("cash")) {
									LoadCashPayView();
									parent_view.post(new Runnable() {

										@Override
										public void run() {
											parent_view.fullScroll(View.FOCUS_DOWN);
										}
									});
								} else {
									LoadNetBankView();
									parent_view.post(new Runnable() {

										@Override
										public void run() {
											parent_view.fullScroll(View.FOCUS_DOWN);
										}
									});
								}
							}

						} else {
							UtilityClass.showToast(con,
									"Please choose mode of payment");
						}
					} else {
						UtilityClass.showToast(con,
								"Please select due to be paid");
					}
				} else {
					if (payMode != null) {
						if (Validation.hasText(et_lumpsum)) {

							if (payMode.equalsIgnoreCase("cheque")) {
								LoadChequePayView();
								parent_view.post(new Runnable() {

									@Override
									public void run() {
										parent_view.fullScroll(View.FOCUS_DOWN);
									}
								});
							} else if (payMode.equalsIgnoreCase("cash")) {
								LoadCashPayView();
								parent_view.post(new Runnable() {

									@Override
									public void run() {
										parent_view.fullScroll(View.FOCUS_DOWN);
									}
								});
							} else {
								LoadNetBankView();
								parent_view.post(new Runnable() {

									@Override
									public void run() {
										parent_view.fullScroll(View.FOCUS_DOWN);
									}
								});
							}
						} else {
							UtilityClass.showToast(con,
									"Lumpsum amount cannot be empty");
						}
					} else {
						UtilityClass.showToast(con,
								"Please choose mode of payment");
					}
				}
			} else {
				UtilityClass.showToast(con, "Please choose mode of EMI/ASF");
			}

			// Pay Now is hidden after every press, even when a toast rejected it. Choosing a
			// payment mode again shows it.
			payNow.setVisibility(View.GONE);
			break;

		// Camera Button onClickListener
		case R.id.upload:
			checkboxflag = true;
			// Cheque fields are copied to static fields before the camera activity opens.
			ChequeNumber = cq_number.getText().toString();
			ChequeDate = cq_date.getText().toString();
			BankName = bank_name.getText().toString();
			BankBranch = bank_branch.getText().toString();

			ContentValues values = new ContentValues();
			// A MediaStore row is inserted first so its URI can be given as EXTRA_OUTPUT, and the
			// camera writes the full image there. The URI is kept in a static field for the result
			// with request code 101.
			values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis()
					+ ".jpeg");
			mCapturedImageURI = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			Intent intentPicture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
			startActivityForResult(intentPicture, 101);
			break;

		// Cheque Confirm Button onClickListener
		case R.id.confirm_buttn:
			// A checked normal option always marks the payment as dues, not lumpsum.
			if (normal.isChecked()) {
				lumpsumFlag = true;
			}
			if (payMode != null) {
				if (payMode.equalsIgnoreCase("cheque")) {
					if (lumpsum.isChecked()) {
						if (checkValidation(1)) {
							showConfirmationDialog();
						} else {
							UtilityClass.showToast(con,
									"Please fill required information");
						}
					} else {
						if (checkValidation(1)) {
							showConfirmationDialog();
						} else {
							UtilityClass.showToast(con,
									"Please fill required information");
						}
					}
				}
			}

			break;

		// Cash Confirm Button onClickListener
		case R.id.confirm_cash_pay:
			if (normal.isChecked()) {
				lumpsumFlag = true;
			}
			// In dues mode the cash entered must equal the amount payable, and in lumpsum mode it
			// must equal the lumpsum field.
			if (lumpsumFlag) {
				if (payMode != null) {
					if (payMode.equalsIgnoreCase("cash")) {
						float amt_one, amt_two;
						// An empty field counts as 0 instead of being parsed.
						if (eleven.getText().toString().equals("")) {
							amt_one = 0;
						} else {
							// Both amounts are cut to whole numbers before the string compare, so
							// 1235.00 and 1235.9 both give "1235.0" and match, while 1234.9 does
							// not.
							amt_one = (int) Float.parseFloat(eleven.getText()
									.toString());
						}
						if (amount_value.getText().toString().equals("")) {
							amt_two = 0;
						} else {
							amt_two = (int) Float.parseFloat(amount_value
									.getText().toString());
						}

						String first = String.valueOf(amt_one);
						String second = String.valueOf(amt_two);

						if (first.equalsIgnoreCase(second)) {
							showConfirmationDialog();
						} else {
							UtilityClass
									.showToast(con,
											"Total amount cannot be different from amount payable");
						}

					}
				}
			} else {
				if (payMode.equalsIgnoreCase("cash")) {
					float amt_one, amt_two;
					if (eleven.getText().toString().equals("")) {
						amt_one = 0;
					} else {
						amt_one = (int) Float.parseFloat(eleven.getText()
								.toString());
					}
					if (et_lumpsum.getText().toString().equals("")) {
						amt_two = 0;
					} else {
						amt_two = (int) Float.parseFloat(et_lumpsum.getText()
								.toString());
					}

					String first = String.valueOf(amt_one);
					String second = String.valueOf(amt_two);

					if (first.equalsIgnoreCase(second)) {
						showConfirmationDialog();
					} else {
						UtilityClass
								.showToast(con,
										"Total amount cannot be different from Lumpsum amount");
					}

				}
			}
			break;

		// Pick Date Button onClickListener
		case R.id.pick_date:
			showDatePickerDialog();
			break;

		case R.id.Arrear_wave:
			Arrear_Tax_value.setText("0.00");
			// The arrear tax is subtracted and then zeroed below, so a repeated press takes off
			// nothing more.
			total_amount = total_amount - (arrearTaxValue);
			round_total_amt = Math.round(total_amount);

			// Keeps the rounding difference to at most two decimals, e.g. 1234.56 rounded to 1235
			// leaves 0.44.
			rnd_total_amt_diff = round_total_amt - total_amount;
			rnd_total_amt_diff = Double.parseDouble(new DecimalFormat(
					"##.##")
					.format(rnd_total_amt_diff));

			amount_value.setText(String.format("%.2f", round_total_amt));
			arrearTaxValue = 0;
			Arrear_wave.setVisibility(View.GONE);
			Log.d("CASH TAB", "total_amount = " + total_amount
					+ "\n round_total_amt = " + round_total_amt
					+ "\n rnd_total_amt_diff = " + rnd_total_amt_diff
					+ "\n arrearTaxValue = " + arrearTaxValue);
			break;
		}
	}

	// Shows the net banking page in the payment frame
	private void LoadNetBankView() {
		LayoutInflater inflater = LayoutInflater.from(con);
		View ChequeView = inflater.inflate(R.layout.online_pay, null);

		WebView wv_mWebView = (WebView) ChequeView
				.findViewById(R.id.web_view);
		wv_mWebView
				.loadUrl("https://membership.holidayclub.example/become-a-member.php");

		// The frame is cleared first so only one payment view is shown at a time.
		frame.removeAllViews();
		frame.addView(ChequeView);

	}

}
