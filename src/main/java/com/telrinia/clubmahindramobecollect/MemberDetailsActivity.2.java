package com.telrinia.clubmahindramobecollect;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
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
import com.telrinia.clubmahindramobecollect.adapter.PendingListAdapter;
import com.telrinia.clubmahindramobecollect.classes.PaymentDueModel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MemberDetailsActivity extends FragmentActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	static FrameLayout frame;
	Typeface face;
	/**
	 * selectedchkCount is static and is reset to 0 before each recount in onClick.
	 */
	static int selectedchkCount = 0;
	static double total_amount = 0.00;
	static String ChequeNumber, ChequeDate, BankName, BankBranch, payMode;
	CheckBox cb;
	boolean checkboxflag = false;
	public RadioButton cash_pay;
	public RadioButton cheque_pay;
	static RadioButton net_banking;
	static RadioButton lumpsum;
	static RadioButton normal;
	static boolean checkPaynowIsPressed = true;
	/**
	 * Static, so the totals are shared by every instance of this activity in the process.
	 * round_total_amt is set from Math.round results here.
	 */
	private static float round_total_amt = 0.00f, arrearTaxValue = 0.00f;
	private static double rnd_total_amt_diff;
	EditText bank_name, bank_branch, cq_number, one, two,
			eleven;
	TextView cq_date, text;
	static Uri mCapturedImageURI;
	Button payNow;
	static TextView amount_value,Arrear_Tax_value, Arrear_wave;
	static TextView foreclosure_text, foreclosure_value;
	static Context con;
	ScrollView parent_view;
	private LinearLayout lumpsum_layout;
	private EditText et_lumpsum;
	// boolean flag to identify the mode of payment (cheque,cash,netBanking)
	boolean chequeFlag = false;
	boolean cashFlag = false;
	boolean paynowFlag = false;
	// boolean flag to identify the mode of EMI/ASF
	boolean lumFlag = false;
	boolean emiFlag = false;
	boolean lumpsumFlag = false;
	PendingListAdapter pending_adapter;
	ListView member_pending_list;
	private LinearLayout dues_layout;
	float Foreclosure_ammt, total_foreclosure = 0.00f;
	private HashMap FORECLOSURE_amount = new HashMap<>();
	private boolean checkbanked = false;
	private boolean foreclose = false;
	ArrayList<String> arreartaxlist=null;
	ArrayList <String> bankedValuelist=null;
	

	/**
	 * All work happens in onPostExecute on the UI thread. The adapter is created with the current
	 * selectedchkCount, which the caller resets to 0 first.
	 */
	public class LoadPendingDueDetails extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			try {

				pending_adapter = new PendingListAdapter(
						MemberDetailsActivity.this,getModel(), selectedchkCount,emiFlag);

				member_pending_list.setAdapter(pending_adapter);
				
                                // Arrear tax is added only after the new adapter is attached to
                                // the list.
                                additionOfArrearTax();

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logout:
			Intent intent2 = new Intent(MemberDetailsActivity.this,
					MainActivity.class);
			// CLEAR_TOP removes any activities above the target in the back stack, and finish()
			// removes this one.
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			finish();
			break;
		case R.id.dashboard:
			Intent intent1 = new Intent(MemberDetailsActivity.this,
					DashBoardActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
			break;
		case R.id.pick_date:
			showDatePickerDialog();
			break;
		case R.id.normal:

			// change the radio button
			if (cheque_pay.isChecked() || cash_pay.isChecked()) {
				
				
				cheque_pay.setChecked(false);
				cash_pay.setChecked(false);
				
				
			} 
			// set the flag to true
			lumpsumFlag = true;
			emiFlag= true;
			lumFlag = false;
			
			// Switching to normal mode discards any open payment panel and resets arrear lists and
			// totals before the dues list is rebuilt.
			frame.removeAllViews();
			// display the member details list
			dues_layout.setVisibility(View.VISIBLE);
			lumpsum_layout.setVisibility(View.GONE);
			arreartaxlist.clear();
			bankedValuelist.clear();
			arrearTaxValue=0.00f;
			total_amount=0.00;
			
			// set to the default value
			if(emiFlag){
			selectedchkCount = 0;
			LoadPendingDueDetails load_pendingDetails = new LoadPendingDueDetails();
			load_pendingDetails.execute();
			}
			
			break;

		case R.id.cheque_pay:
			// The count is taken again from the checkboxes whenever cheque is chosen in normal
			// mode, and every row's foreclosure entry is reset to "0".
			selectedchkCount = 0;
			if (normal.isChecked()) {
				for (int i = 0; i < member_pending_list.getAdapter().getCount(); i++) {
					cb = (CheckBox) pending_adapter.getView(i, null,
							member_pending_list).findViewById(R.id.check_Status);
					if (cb.isChecked()) {

						selectedchkCount = selectedchkCount + 1;
						checkboxflag = true;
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
			payNow.setVisibility(Button.VISIBLE);
			frame.removeAllViews();

			break;
		case R.id.cash_pay:

			selectedchkCount = 0;
			if (normal.isChecked()) {
				for (int i = 0; i < member_pending_list.getAdapter().getCount(); i++) {
					cb = (CheckBox) pending_adapter.getView(i, null,
							member_pending_list).findViewById(R.id.check_Status);
					if (cb.isChecked()) {

						selectedchkCount = selectedchkCount + 1;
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
			payNow.setVisibility(Button.VISIBLE);
			frame.removeAllViews();
			break;

		case R.id.net_banking:
			payMode="Net Banking";
			payNow.setVisibility(Button.VISIBLE);
			frame.removeAllViews();
			
			break;

		case R.id.confirm_buttn:
			if (normal.isChecked()) {
				lumpsumFlag = true;
			}
			// Only cheque mode is validated here. Both lumpsum and normal go through
			// checkValidation(1) before the confirmation dialog.
			if (payMode != null && payMode.equalsIgnoreCase("cheque")) {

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
			break;
		case R.id.confirm_cash_pay:

			if (normal.isChecked()) {
				lumpsumFlag = true;

			}
			if (lumpsumFlag) {
				if (payMode != null && payMode.equalsIgnoreCase("cash")) {
					float eleven_int = 0;
					float amount_tobepaid = 0;

					String eleven_string = eleven.getText().toString();
					if(eleven_string.equals(""))
						eleven_int=0;
					else 
						eleven_int = (int) Float.parseFloat(eleven_string);

					String amount_tobepaid_string = amount_value.getText()
							.toString();
					if(amount_tobepaid_string.equals(""))
						amount_tobepaid=0;
					else 
						amount_tobepaid = (int) Float.parseFloat(amount_tobepaid_string);

					String s_eleven_int = String.valueOf(eleven_int);
					String s_amount_tobepaid = String.valueOf(amount_tobepaid);

					// Both sides were cast to int before being turned into strings, so only the
					// whole parts are compared. For example, 500.75 and 500.10 both become "500.0"
					// and count as equal. An empty field counts as 0.
					if (s_eleven_int.equalsIgnoreCase(s_amount_tobepaid)) {
						showConfirmationDialog();
					} else {
						UtilityClass
								.showToast(con,
										"Total amount cannot be different from amount payable");
					}
				}
			} else {

				if (payMode.equalsIgnoreCase("cash")) {
					float eleven_int = 0;
					float amount_tobepaid = 0;

					String eleven_string = eleven.getText().toString();
					if(eleven_string.equals(""))
						eleven_int =0;
					else 
					eleven_int = (int) Float.parseFloat(eleven_string);

					String amount_tobepaid_string = et_lumpsum.getText()
							.toString();
					if(amount_tobepaid_string.equals(""))
						amount_tobepaid =0;
					else 
						amount_tobepaid = (int) Float.parseFloat(amount_tobepaid_string);

					String s_eleven_int = String.valueOf(eleven_int);
					String s_amount_tobepaid = String.valueOf(amount_tobepaid);

					if (s_eleven_int.equalsIgnoreCase(s_amount_tobepaid)) {
						showConfirmationDialog();
					} else {
						UtilityClass
								.showToast(con,
										"Total amount cannot be different from Lumpsum amount");

					}
				}

			}
			break;

		case R.id.upload:
			checkboxflag = true;
			// Cheque details are copied into static fields before the camera starts, so they are
			// still available when the result comes back, even if this activity instance is
			// recreated.
			ChequeNumber = cq_number.getText().toString();
			ChequeDate = cq_date.getText().toString();
			BankName = bank_name.getText().toString();
			BankBranch = bank_branch.getText().toString();
			ContentValues values = new ContentValues();
			// The capture target is inserted into MediaStore first. Its URI is passed as
			// EXTRA_OUTPUT so the camera writes the full image there. The result returns under
			// request code 101.
			values.put(MediaStore.Images.Media.TITLE, System
					.currentTimeMillis()
					+ ".jpeg");
			mCapturedImageURI = MemberDetailsActivity.this.getContentResolver()
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
			Intent intentPicture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intentPicture.putExtra(MediaStore.EXTRA_OUTPUT,
					mCapturedImageURI);
			startActivityForResult(intentPicture, 101);
			break;

		case R.id.Arrear_wave:
				Arrear_Tax_value.setText("0.00");
			// Waiving takes the arrear tax off the already rounded total and rounds again. For
			// example, 1050 - 49.6 = 1000.4, which rounds to 1000, leaving a difference of -0.4.
			// Math.round rounds halves up, so 1000.5 becomes 1001.
			total_amount = round_total_amt - arrearTaxValue;
			round_total_amt = (float) Math.round(total_amount);

			rnd_total_amt_diff = round_total_amt - total_amount;
			// DecimalFormat rounds half-even to at most two decimals, so the stored difference is,
			// for example, -0.4 rather than -0.3999....
			rnd_total_amt_diff = Double.parseDouble(new DecimalFormat("##.##")
					.format(rnd_total_amt_diff));

			amount_value.setText(String.format("%.2f", round_total_amt));
			// With arrearTaxValue at zero, a second waive subtracts nothing; the button is also
			// hidden below.
			arrearTaxValue = 00;
			Arrear_wave.setVisibility(LinearLayout.GONE);
			break;

		// update the total amount to be paid
			
		case R.id.pay_now:

			// The count is rebuilt from the checkboxes below; stale counts from earlier presses
			// must not carry over.
			selectedchkCount = 0;
			 paynowFlag = true;
			
			if (cashFlag) {
				checkboxflag = true;
			}
			
			// check EMI/ASF mode
			if (emiFlag) {
				// dues are paid as EMI/ASF
				if (lumpsumFlag) {
					
					// checking EMI/ASF valid or not
					if (total_amount != 0) {

						if (payMode != null) {

							Calendar c = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyyMMdd");
							String currentfullDate = sdf.format(c.getTime());

							FORECLOSURE_amount.clear();

							for (int i = 0; i < member_pending_list
									.getAdapter().getCount(); i++) {

								// Passing null as the convert view asks the adapter for a row
								// built for position i rather than a recycled one, so checkbox
								// state is read even for rows that are off screen.
								cb = (CheckBox) pending_adapter.getView(i,
										null, member_pending_list)
										.findViewById(R.id.check_Status);

								if (cb.isChecked()) {
									selectedchkCount = selectedchkCount + 1;
									// checkboxflag is overwritten on every row, so after the loop
									// it reflects only the last row. This also replaces the true
									// set for cash above.
									checkboxflag = true;
									FORECLOSURE_amount.put(i, "0");
								} else {
									checkboxflag = false;
									FORECLOSURE_amount.put(i, "0");
								}
							}

							// all dues selected means foreclosure
							if (selectedchkCount == member_pending_list
									.getAdapter().getCount()) {
								foreclose = true;
							} else {
								foreclose = false;
							}

							if (foreclose) {

								// Foreclosure is refused while checkbanked is set. The dialog
								// clears all payment-mode buttons, so a mode must be chosen again.
								if (checkbanked) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											MemberDetailsActivity.this);
									builder.setMessage(
											"Foreclosure Not allowed while PDI status as Banked")
											.setCancelable(false)
											.setPositiveButton(
													"OK",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															cheque_pay
																	.setChecked(false);
															cash_pay.setChecked(false);
															net_banking
																	.setChecked(false);
															dialog.dismiss();
														}
													});
									AlertDialog aler = builder.create();
									aler.show();

								} else {

									if (checkboxflag) {
										// The map is rebuilt here, so only checked rows end up
										// with an entry.
										FORECLOSURE_amount.clear();
										total_foreclosure=0.00f;
										for (int i = 0; i < member_pending_list
												.getAdapter().getCount(); i++) {
											PaymentDueModel Dues = pending_adapter
													.getItem(i);
											cb = (CheckBox) pending_adapter
													.getView(i, null,
															member_pending_list)
													.findViewById(
															R.id.check_Status);

											if (cb.isChecked()) {
												
												String duedateString = String.valueOf(Dues.getdueDate());
												
												if (Dues.getpaymentType()
														.equalsIgnoreCase("E")) {

													if (Dues.getEMI_STATUS_NAME().equalsIgnoreCase("No Due")) {

														// The foreclosure discount is the principal service
														// tax as a percentage multiplied by the discount
														// amount. For example, "5000" and "2" give 50 * 2 =
														// 100. Only EMI ("E") dues with status "No Due" earn
														// a discount. ASF ("A") dues map to "0", and any
														// other type gets no map entry.
														Foreclosure_ammt = (Float.parseFloat(Dues.getPrincipal_STax()) / 100)
																* Float.parseFloat(Dues.getForeClosure_discount_amount());

														total_foreclosure = total_foreclosure+ Foreclosure_ammt;
														FORECLOSURE_amount.put(i, String.valueOf(Foreclosure_ammt));
														
													} else {
														FORECLOSURE_amount.put(i, "0");
													}
												} else if (Dues.getpaymentType().equalsIgnoreCase("A")) {
													FORECLOSURE_amount.put(i, "0");

												}

											}

										}

										// The static flag lets the foreclosure total be subtracted
										// from total_amount only once while it stays true.
										// Pressing Pay Now again does not discount twice.
										if (checkPaynowIsPressed) {
											checkPaynowIsPressed = false;

											total_amount = total_amount
													- total_foreclosure;
											round_total_amt = (float) Math
													.round(total_amount);
											amount_value
													.setText(String
															.format("%.2f",
																	round_total_amt));

										}

									}

									 foreclosure_text.setVisibility(TextView.VISIBLE);
									 foreclosure_value.setVisibility(TextView.VISIBLE);
									 foreclosure_value.setText(String.format("%.2f", total_foreclosure));

									text.setText("Payment Details");
									text.setTypeface(face);
									if (payMode.equalsIgnoreCase("cheque")) {
										LoadChequePayView();
										// The scroll is posted so it runs after the newly added
										// panel has been laid out. Scrolling right away would use
										// the old content height.
										parent_view.post(new Runnable() {
											@Override
											public void run() {
												parent_view
														.fullScroll(ScrollView.FOCUS_DOWN);

											}
										});
									} else if (payMode
											.equalsIgnoreCase("cash")) {
										LoadCashPayView();
										parent_view.post(new Runnable() {
											@Override
											public void run() {
												parent_view
														.fullScroll(ScrollView.FOCUS_DOWN);

											}
										});

									} else {
										LoadNetBankView();
										parent_view.post(new Runnable() {
											@Override
											public void run() {
												parent_view
														.fullScroll(ScrollView.FOCUS_DOWN);

											}
										});
									}

								}

							} else {

								if (checkboxflag) {
									FORECLOSURE_amount.clear();
									total_foreclosure= 0.00f;
									for (int i = 0; i < member_pending_list
											.getAdapter().getCount(); i++) {
										PaymentDueModel Dues = pending_adapter
												.getItem(i);
										cb = (CheckBox) pending_adapter
												.getView(i, null,
														member_pending_list)
												.findViewById(
														R.id.check_Status);
										if (cb.isChecked()) {
											String duedateString = String.valueOf(Dues.getdueDate());

											if (Dues.getpaymentType()
													.equalsIgnoreCase("E")) {
												if (Dues.getEMI_STATUS_NAME()
														.equalsIgnoreCase(
																"No Due")) {

													Foreclosure_ammt = (Float.parseFloat(Dues
															.getPrincipal_STax()) / 100)
															* Float.parseFloat(Dues.getForeClosure_discount_amount());

													total_foreclosure = total_foreclosure
															+ Foreclosure_ammt;
													FORECLOSURE_amount
															.put(i,String.valueOf(Foreclosure_ammt));
												} else {
													FORECLOSURE_amount.put(i,
															"0");
												}
											} else if (Dues.getpaymentType()
													.equalsIgnoreCase("A")) {

												FORECLOSURE_amount.put(i,"0");

											}

										}

									}

									if (checkPaynowIsPressed) {
										checkPaynowIsPressed = false;

										total_amount = total_amount
												- total_foreclosure;
										round_total_amt = (float) Math
												.round(total_amount);
										amount_value.setText(String.format(
												"%.2f", round_total_amt));

									}

								}

								foreclosure_text.setVisibility(TextView.GONE);
								foreclosure_value.setVisibility(TextView.GONE);

								text.setText("Payment Details");
								text.setTypeface(face);
								if (payMode.equalsIgnoreCase("cheque")) {
									LoadChequePayView();
									parent_view.post(new Runnable() {
										@Override
										public void run() {
											parent_view
													.fullScroll(ScrollView.FOCUS_DOWN);

										}
									});
								} else if (payMode.equalsIgnoreCase("cash")) {
									LoadCashPayView();
									parent_view.post(new Runnable() {
										@Override
										public void run() {
											parent_view
													.fullScroll(ScrollView.FOCUS_DOWN);

										}
									});

								} else {
									LoadNetBankView();
									parent_view.post(new Runnable() {
										@Override
										public void run() {
											parent_view
													.fullScroll(ScrollView.FOCUS_DOWN);

										}
									});
								}
							}

						} else {
							UtilityClass.showToast(con,
									"Please choose mode of payment");
						}

					} else {
						// no due selected
						UtilityClass.showToast(con,
								"Please select due to be paid");
					}
					// Pay Now is hidden on every path of this branch, including the toast paths,
					// so a new payment mode click is needed to show it again.
					payNow.setVisibility(Button.GONE);
				}

				// if payment is lumpsum
				else {

					// checking for payment mode is slected or not
					if (payMode != null) {

						// checking for amount is valid or not
						if (Validation.hasText(et_lumpsum)) {

							// if mode of payment is cheque
							if (payMode.equalsIgnoreCase("cheque")) {
								LoadChequePayView();

								parent_view.post(new Runnable() {
									@Override
									public void run() {
										parent_view
												.fullScroll(ScrollView.FOCUS_DOWN);

									}
								});

							}
							// if mode of payment is cash
							else if (payMode.equalsIgnoreCase("cash")) {

								LoadCashPayView();
								parent_view.post(new Runnable() {
									@Override
									public void run() {
										parent_view
												.fullScroll(ScrollView.FOCUS_DOWN);

									}
								});

							}
							// else mode of payment is netbanking
							else {

								LoadNetBankView();
								parent_view.post(new Runnable() {
									@Override
									public void run() {
										parent_view
												.fullScroll(ScrollView.FOCUS_DOWN);

									}
								});

							}
						}
						// lumpsum amount is empty
						else {
							UtilityClass.showToast(con,
									"Lumpsum amount cannot be empty");
						}
					}
					// payment mode not choosen
					else {
						UtilityClass.showToast(con,
								"Please choose mode of payment");
					}

				}
			}
			// no EMI/ASF selected
			else {
				UtilityClass.showToast(con, "Please choose mode of EMI/ASF");
			}

			break;
		default:
			break;
		}

	}

	private void LoadNetBankView() {

		View nbid = (View) LayoutInflater.from(con).inflate(
				R.layout.online_pay, null);
		WebView webview = (WebView) nbid.findViewById(R.id.web_view);
		webview.loadUrl("https://membership.example/become-a-member.php");
		// The frame holds at most one payment panel; the previous one is removed first.
		frame.removeAllViews();
		frame.addView(nbid);

	}

}
