package com.telrinia.clubmahindramobecollect;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import com.telrinia.clubmahindramobecollect.classes.PaymentDueModel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Payment screen that totals the selected dues and tallies cash counted by denomination. Most
 * fields are static so the static setValues can update the views, which must already be assigned
 * before it runs.
 */
public class SearchedMenberDetail extends FragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {

	TextView total_two_thousand, total_one, total_two, total_three, total_four, total_five, total_six, total_seven,
			total_eight, total_nine;
	EditText two_thousand, one, two, three, four, five, six, seven, eight, nine, eleven;
	static TextView foreclosure_text, foreclosure_value;
	static TextView Diff_service_Tax_value;
	static TextView Diff_service_Tax;
	static TextView discount_amt_value;
	static FrameLayout frame;
	static TextView Proportionate_Interest_value ;
    static TextView Proportionate_Interest_text ;
    static TextView Arrear_Tax_value ;
    static TextView Arrear_Tax ;
    static TextView Arrear_wave;
	private PaymentDueModel model;
	private static float Discount_Amt , PrepayDiscountAmt , proportionate_interest;
 	static Context con;
	static double total_amount;
	static TextView amount_value;
	static TextView amount_payable;
	private static float round_total_amt = 0;
	static float stax = 0;
	static TextView text_discount_amt;
	static List<PaymentDueModel> selectedDues = new LinkedList<PaymentDueModel>();
	static float cash_amount = 0;
	BroadcastReceiver deliverMessageReceiver,messageReceiver;
	private static float arrearTaxValue = 0;
	private static double PrincipleStax , rnd_total_amt_diff;
    static boolean checkPaynowIsPressed = true;
	static float atax = 0;

	@Override
	public void onPause() {
		super.onPause();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so both must have been registered before every pause.
		unregisterReceiver(messageReceiver);
		unregisterReceiver(deliverMessageReceiver);
	}

	public void sendEmail(String dateTime, String dateNew, String payment_amount, String mode, String tXNTYPE, String emailId)
	{
		// When offline, only a toast is shown; the email is not queued for later.
		if (UtilityClass.isConnectingToInternet(con)) 
		{
			SendEmailTask sendEmail = new SendEmailTask(dateTime ,dateNew, payment_amount, mode, tXNTYPE, emailId);
			sendEmail.execute();
		}
		else {
			UtilityClass.showToast(con, "No Network");
		}
	}
	
	/**
	 * Recomputes the payable amount from scratch on every call. The accumulators are static, so
	 * the resets below keep totals from a previous selection out of this one.
	 */
	public static void setValues(float amount, List<PaymentDueModel> dues, boolean preIntrest) {
        total_amount = 0;
        round_total_amt=0;
        PrincipleStax =0.00;
        Discount_Amt=0;   // for the discount
        SearchedMenberDetail.stax = (float) 0.00;  // set amount for service tax
        double princedouble = 0.00;	
        PrepayDiscountAmt =(float) 0.00; // pre payIntrest amount
        proportionate_interest=(float) 0.00;  // proportionate INterest
        SearchedMenberDetail.checkPaynowIsPressed = true;
        // Cleared at the start so views added for an earlier selection do not remain.
        frame.removeAllViews();     // might be case , may be payment was made , so remove all the views from .
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String getCurrentDateTime = sdf.format(c.getTime());
        int noDuescount1=0;

        // The "No Due" count must be complete before the second loop, because each "No Due" entry
        // is priced by whether there are fewer than 3 of them in total.
        for (int i = 0; i < dues.size(); i++) {
            PaymentDueModel model = dues.get(i);

            if(model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due"))
            {
                noDuescount1++;
            }
        }
        for (int i = 0; i < dues.size(); i++) 
        {
            PaymentDueModel model = dues.get(i);
            String invoice_due_date =  model.getInvoice_due_date();
            String strDate = String.valueOf(invoice_due_date);

            if (model.getpaymentType().equalsIgnoreCase("E")) 
            {
                // Principal_STax is summed for every "E" entry, whatever its status.
                double principleamt = Double.parseDouble(model.getPrincipal_STax());
                princedouble = princedouble + principleamt;
                PrincipleStax = princedouble;

                if(model.getEMI_STATUS_NAME().equalsIgnoreCase("Overdue") ||
                        model.getEMI_STATUS_NAME().equalsIgnoreCase("Due")||model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due") )
                {
                    if(model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due"))
                    {
                        // Prepay and proportionate interest sums grow for every "No Due" entry,
                        // whichever pricing branch is taken below.
                        PrepayDiscountAmt = PrepayDiscountAmt + Float.parseFloat(model.getPrepay_interest_amount());
                        proportionate_interest= proportionate_interest + Float.parseFloat(model.getProportionate_Interest());
                        Log.d("CASHTAB" , "model model model = " + model);

                        if(preIntrest == false)
                        {
                            // With fewer than 3 "No Due" entries, proportionate interest is added
                            // to the net amount; with 3 or more it is not. For example, net 1000,
                            // interest 50 and discount 20 give 1030 here and 980 below.
                            if (noDuescount1 < 3) {
                                if (model.getDiscount_Amt_db() != null && model.getDiscount_Amt_db().length() > 0) {
                                    total_amount += Float.parseFloat(model.getNetAmount()) + Float.parseFloat(model.getProportionate_Interest()) -
                                            Float.parseFloat(model.getDiscount_Amt_db());
                                    Discount_Amt = Discount_Amt + Float.parseFloat(model.getDiscount_Amt_db());
                                } else {
                                    total_amount = total_amount + (Float.parseFloat(model.getNetAmount()) +
                                            Float.parseFloat(model.getProportionate_Interest()));
                                    // An entry with no discount sets Discount_Amt back to 0, so
                                    // the figure shown counts only entries after the last one
                                    // without a discount.
                                    Discount_Amt = 0;
                                }
                            } else if(noDuescount1 >= 3) {
                                if (model.getDiscount_Amt_db() != null && model.getDiscount_Amt_db().length() > 0) {
                                    total_amount = total_amount + (Float.parseFloat(model.getNetAmount()) - Float.parseFloat(model.getDiscount_Amt_db()));
                                    Discount_Amt = Discount_Amt + Float.parseFloat(model.getDiscount_Amt_db());
                                } else {
                                    total_amount = total_amount + Float.parseFloat(model.getNetAmount());
                                    Discount_Amt = 0;
                                }
                            }
                        }else
                        {
                            // With preIntrest set, the entry costs its amount less the prepay
                            // interest, for example 1000 - 30 = 970.
                            Double amtinterest = (double)(Float.parseFloat(model.getamount()) - Float.parseFloat(model.getPrepay_interest_amount()));
                            total_amount = total_amount + amtinterest;
                        }
                    }else
                    {
                        float modelGetNetAmount =(float)( Double.parseDouble(String.valueOf(model.getNetAmount())));
                        total_amount += modelGetNetAmount;
                    }

                }
            } else {
                // If apartment type, discount or due date is blank, the full amount is charged
                // with no discount.
                if (model.getApartment_type().equalsIgnoreCase("") || model.getDiscount_Amt_db().equalsIgnoreCase("") ||
                        model.getInvoice_due_date().equalsIgnoreCase("") ||
                        model.getApartment_type().equalsIgnoreCase(null) || model.getDiscount_Amt_db().equalsIgnoreCase(null) ||
                        model.getInvoice_due_date().equalsIgnoreCase(null)) {
                    total_amount = total_amount + Float.parseFloat(model.getamount());
                } else {
                    if (model.getpaymentType().equalsIgnoreCase("A")) 
                    {
                        // Both dates are fixed-width yyyyMMdd strings, so string order matches
                        // date order. Only a due date strictly before today loses the discount; on
                        // or after the due date the discount applies.
                        if (getCurrentDateTime.compareTo(strDate) >= 0 && getCurrentDateTime.compareTo(strDate) != 0) 
                        {
                            total_amount = total_amount + Float.parseFloat(model.getamount());
                        }
                        else 
                        {
                            total_amount = total_amount + (Float.parseFloat(model.getamount()) - Float.parseFloat(model.getDiscount_Amt_db()));
                            Discount_Amt = Discount_Amt + Float.parseFloat(model.getDiscount_Amt_db());
                        }
                    }
                    else 
                    {
                        total_amount = total_amount + Float.parseFloat(model.getamount());
                    }
                }
            }
            if (model.getEMI_STATUS_NAME().equalsIgnoreCase("Realized")) 
            {
                // Arrear tax counts only for "Realized" entries with a positive value. It goes
                // into both the total and atax.
                if(Float.parseFloat(model.getArrear_Stax_amount()) > 0 &&  Float.parseFloat(model.getArrear_Stax_amount()) !=0)
                {
                    if (i >= 1) 
                    {
                        // atax is not reset at the start of this method, so it is only overwritten
                        // when the first entry, at index 0, qualifies.
                        atax = atax + Float.parseFloat(model.getArrear_Stax_amount());
                    }
                    else 
                    {
                        atax  = Float.parseFloat(model.getArrear_Stax_amount());
                    }
                    total_amount = total_amount + Float.parseFloat(model.getArrear_Stax_amount());
                }
            }
            if(model.getEMI_STATUS_NAME().equalsIgnoreCase("Overdue") ||
                    model.getEMI_STATUS_NAME().equalsIgnoreCase("Due") || model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due") )
            {
                // Service tax is summed for Overdue, Due and No Due entries of any payment type.
                // Index 0 assigns, later entries add.
                if (i >= 1) 
                {
                    SearchedMenberDetail.stax = SearchedMenberDetail.stax + Float.parseFloat(model.getService_tax_amount());
                }
                else 
                {
                    SearchedMenberDetail.stax  = Float.parseFloat(model.getService_tax_amount());
                }
            }
        }


        if (total_amount != 0.00) {
            text_discount_amt.setVisibility(View.VISIBLE);
            discount_amt_value.setVisibility(View.VISIBLE);
            discount_amt_value.setText(String.format("%.2f", Discount_Amt));
            amount_payable.setVisibility(View.VISIBLE);
            amount_payable.setText("Amount Payable : ");
            amount_value.setVisibility(View.VISIBLE);
            double total = total_amount + arrearTaxValue;
            // Keeps two decimals for the difference below. For example, 1234.56 rounds to 1235,
            // giving a difference of 0.44, and 1234.40 gives 1234 and -0.4.
            total_amount = Double.parseDouble(String.format("%.2f", total));
            round_total_amt = (float) Math.round(total);
            rnd_total_amt_diff  = round_total_amt - total_amount;
            DecimalFormat df = new DecimalFormat("##.##");
            // The "##.##" pattern keeps at most two decimals of the rounding difference.
            rnd_total_amt_diff = Double.parseDouble(df.format(rnd_total_amt_diff));
            Log.e("differance", String.valueOf(rnd_total_amt_diff));
            // The payable amount shown is the whole-number rounded total, not the two-decimal
            // total.
            amount_value.setText(String.format("%.2f", round_total_amt));
            Diff_service_Tax.setVisibility(View.VISIBLE);
            Diff_service_Tax_value.setVisibility(View.VISIBLE);
            Diff_service_Tax_value.setText(String.format("%.2f", SearchedMenberDetail.stax));
            Arrear_Tax.setVisibility(View.VISIBLE);
            Arrear_Tax_value.setVisibility(View.VISIBLE);
            Arrear_Tax_value.setText(String.format("%.2f", arrearTaxValue));
            if(arrearTaxValue != 0)
            {
                Arrear_wave.setVisibility(View.VISIBLE);
            }
            foreclosure_text.setVisibility(View.GONE);
            foreclosure_value.setVisibility(View.GONE);
            Proportionate_Interest_text.setVisibility(View.VISIBLE);
            Proportionate_Interest_value.setVisibility(View.VISIBLE);
            // Shows the summed proportionate interest only when there are 3 or more "No Due"
            // entries, otherwise 0.00. With preIntrest set, it shows the prepay interest sum
            // instead.
            if(preIntrest == false)
            {
                if(noDuescount1 >= 3)
                {
                    Proportionate_Interest_value.setText(String.format("%.2f", proportionate_interest));
                }
                else
                {
                    Proportionate_Interest_value.setText("0.00");
                }
            }
            else
            {
                Proportionate_Interest_value.setText(String.format("%.2f", PrepayDiscountAmt));
            }
        } else {
            frame.removeAllViews();
            discount_amt_value.setVisibility(View.GONE);
            text_discount_amt.setVisibility(View.GONE);
            Diff_service_Tax.setVisibility(View.GONE);
            Diff_service_Tax_value.setVisibility(View.GONE);
            Arrear_Tax.setVisibility(View.GONE);
            Arrear_Tax_value.setVisibility(View.GONE);
            Arrear_wave.setVisibility(View.GONE);
            foreclosure_text.setVisibility(View.GONE);
            foreclosure_value.setVisibility(View.GONE);
            Proportionate_Interest_text.setVisibility(View.GONE);
            Proportionate_Interest_value.setVisibility(View.GONE);
            amount_payable.setVisibility(View.GONE);
            UtilityClass.showToast(con, "Select dues to be paid");
            amount_value.setVisibility(View.GONE);
            // Even with nothing selected, a payable equal to the arrear tax is shown when no
            // discount, service tax or prepay interest was collected.
            if(Discount_Amt == 0 && SearchedMenberDetail.stax == 0 && PrepayDiscountAmt == 0)
            {
                amount_payable.setVisibility(View.VISIBLE);
                amount_payable.setText("Amount Payable : ");
                amount_value.setVisibility(View.VISIBLE);
                amount_value.setText(String.format("%.2f", arrearTaxValue));
                Arrear_Tax.setVisibility(View.VISIBLE);
                Arrear_Tax_value.setVisibility(View.VISIBLE);
                Arrear_Tax_value.setText(String.format("%.2f", arrearTaxValue));
                if(arrearTaxValue != 0)
                {
                    Arrear_wave.setVisibility(View.VISIBLE);
                }
            }
        }
        // Stores the caller's list itself, so later changes the caller makes to it are seen here.
        SearchedMenberDetail.selectedDues = dues;
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each denomination field is multiplied by its face value when it loses or gains focus.
		// The product is written to its total view, then read back from that view and added to
		// cash_amount. Nothing in this method subtracts an earlier value.
		switch (v.getId()) {
		case R.id.two_thousand:
			if (!two_thousand.getText().toString().equals("")) {
				try {
					// Example: 3 entered gives 6000. Non-numeric input or a count above the int
					// range throws, which is caught, so the total view and cash_amount are left
					// unchanged. Counts above 1073741 wrap past the int range when multiplied by
					// 2000.
					total_two_thousand.setText(""+Math.round(Integer.parseInt(two_thousand.getText().toString()) * 2000));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_two_thousand.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The amount is recalculated even when parsing failed above.
				float calculated_amount;
				calculated_amount = calculateAmount(); // call to calculate amount
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				// An empty field shows 0 and leaves cash_amount unchanged.
				SearchedMenberDetail.cash_amount += 0;
				total_two_thousand.setText("0");
				float calculated_amount = calculateAmount(); //call to calculate amount
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.one:
			if (!one.getText().toString().equals("")) {
				try {
					total_one.setText(""+Math.round(Integer.parseInt(one.getText().toString()) * 1000));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_one.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_one.setText("0");
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.two:
			if (!two.getText().toString().equals("")) {
				try {
					total_two.setText(""+Math.round(Integer.parseInt(two.getText().toString()) * 500));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_two.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_two.setText("0");
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.three:
			if (!three.getText().toString().equals("")) {
				try {
					total_three.setText(""+Math.round(Integer.parseInt(three.getText().toString()) * 100));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_three.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_three.setText("0");
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.four:
			if (!four.getText().toString().equals("")) {
				try {
					total_four.setText(""+Math.round(Integer.parseInt(four.getText().toString()) * 50));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_four.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_four.setText("0");
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.five:
			if (!five.getText().toString().equals("")) {
				try {
					total_five.setText(""+Math.round(Integer.parseInt(five.getText().toString()) * 20));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_five.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_five.setText("0");
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.six:
			if (!six.getText().toString().equals("")) {
				try {
					total_six.setText(""+Math.round(Integer.parseInt(six.getText().toString()) * 10));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_six.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_six.setText("0");
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.seven:
			if (!seven.getText().toString().equals("")) {
				try {
					total_seven.setText(""+Math.round(Integer.parseInt(seven.getText().toString()) * 5));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_seven.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_seven.setText("0");
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			// no break: falls through to the handling of the "eight" field

		case R.id.eight:
			if (!eight.getText().toString().equals("")) {
				try {
					total_eight.setText(""+Math.round(Integer.parseInt(eight.getText().toString()) * 2));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_eight.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_eight.setText("0");
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.nine:
			if (!nine.getText().toString().equals("")) {
				try {
					total_nine.setText(""+Math.round(Integer.parseInt(nine.getText().toString()) * 1));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_nine.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_nine.setText("0");
				float calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.eleven:
			// This field has no denomination; it is only refreshed with the recalculated amount.
			float calculated_amount = calculateAmount();
			eleven.setText(String.valueOf(calculated_amount));
			break;
		}
	}
}
