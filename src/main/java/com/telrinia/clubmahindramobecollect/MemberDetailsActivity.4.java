package com.telrinia.clubmahindramobecollect;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import com.telrinia.clubmahindramobecollect.classes.PaymentDueModel;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

// Loads a member's pending payment dues from the database, computes the payable totals and
// taxes shown on screen, adds arrear tax amounts and sends a payment email in the background.
public class MemberDetailsActivity extends FragmentActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	static TextView Arrear_Tax, Arrear_Tax_value, Arrear_wave;
	static TextView Diff_service_Tax, Diff_service_Tax_value;
	private static float Discount_Amt;
	private static double PrincipleStax;
	static TextView Proportionate_Interest_text, Proportionate_Interest_value;
	static TextView amount_payable, amount_value;
	static TextView discount_asf_amt_value, text_discount_asf_amt;
	static TextView foreclosure_text, foreclosure_value;
	private static float proportionate_interest;
	static float stax = 0, atax = 0;
	static boolean checkPaynowIsPressed = true;

	private boolean checkbanked = false;
	ClubMahindraPreferences pref;

	String MEMBERSHIP_ID, contract_id, member_id,banked,arrear_Stax;

	public static String instruction;
	ClubMahindraMobeDatabaseAdapter database;
	static FrameLayout frame;
	static List<PaymentDueModel> selectedDues = new LinkedList<PaymentDueModel>();

	static double total_amount = 0.0;

	static Context con;

	private static float round_total_amt = 0;
	boolean chequeFlag = false,cashFlag = false;

	private static float PrepayDiscountAmt;

	private static double rnd_total_amt_diff;

	private int arrearDueCount;

	private static float arrearTaxValue=0;

	private static float bankedValue=0;

	ArrayList<String> arreartaxlist = null, bankedValuelist = null;
	
		
	public void sendEmail(final String dateTime, final String dateNew,
			final String payment_amount, final String mode,
			final String tXNTYPE, final String emailId) {
		// The email task starts only with a network connection, and con must be set beforehand.
		if (UtilityClass.isConnectingToInternet(MemberDetailsActivity.con)) {

			SendEmailTask sendEmail = new SendEmailTask(dateTime, dateNew,
					payment_amount, mode, tXNTYPE, emailId);
			sendEmail.execute();
		} else {
      	UtilityClass.showToast(con, "No Network");
		}
	}
	
	/**
	 * String.valueOf turns null into the text "null". sqlEscapeString then quotes the value and
	 * doubles any single quotes, so it can be placed straight into the where clause.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	private List<PaymentDueModel> getModel() {

		List<PaymentDueModel> list = new ArrayList<PaymentDueModel>();
		ArrayList<String> ar = new ArrayList<String>();

		try {

			// Only pending dues of this member, contract and agent that are not realized and not
			// banked are loaded, earliest due date first.
			Cursor cursor = database.fetchCursor(
					"member_dues",
					null,
					"MEMBERSHIP_ID = " + sqlLiteral(MEMBERSHIP_ID)
							+ " and STATUS = 'pending' and VBELN = "
							+ sqlLiteral(contract_id) + " and AGENT_ID = "
							+ sqlLiteral(pref.getAgentName())
							+ " and EMI_STATUS_NAME <> 'Realized' and Banked = '0.00' order by INST_DUE_DATE", null, null,
					null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				do {
					PaymentDueModel model = new PaymentDueModel();
					model.MEMBERSHIP_ID = cursor.getString(cursor
							.getColumnIndex("MEMBERSHIP_ID"));
					model.KUNNR = cursor.getString(cursor
							.getColumnIndex("KUNNR"));
					model.TXNTYPE = cursor.getString(cursor
							.getColumnIndex("TXNTYPE"));
					model.VBELN = cursor.getString(cursor
							.getColumnIndex("VBELN"));
					model.MORTGAGEID = cursor.getString(cursor
							.getColumnIndex("MORTGAGEID"));
					model.INST_NUMBER = cursor.getString(cursor
							.getColumnIndex("INST_NUMBER"));
					model.PDI_ID = cursor.getString(cursor
							.getColumnIndex("PDI_ID"));
					model.INVOICE_DATE = cursor.getString(cursor
							.getColumnIndex("INVOICE_DATE"));
					model.EMI_STATUS = cursor.getString(cursor
							.getColumnIndex("EMI_STATUS"));
					model.EMI_STATUS_NAME = cursor.getString(cursor
							.getColumnIndex("EMI_STATUS_NAME"));
					model.PDI_STATUS = cursor.getString(cursor
							.getColumnIndex("PDI_STATUS"));
					model.PDI_AMOUNT = cursor.getString(cursor
							.getColumnIndex("PDI_AMOUNT"));
					model.INST_DUE_DATE = cursor.getString(cursor
							.getColumnIndex("INST_DUE_DATE"));
					model.PDI_CURRENCY = cursor.getString(cursor
							.getColumnIndex("PDI_CURRENCY"));
					model.INVOICE_VALUE = cursor.getString(cursor
							.getColumnIndex("INVOICE_VALUE"));
					model.webTXN_ID = cursor.getString(cursor
							.getColumnIndex("webTXN_ID"));
					model.special_instruction = cursor
							.getString(cursor
									.getColumnIndex("Special_Instruction"));
					// This is overwritten on each row, so the last row's instruction is kept.
					// member_id and the saved member id behave the same way.
					instruction = cursor
							.getString(cursor
									.getColumnIndex("Special_Instruction"));
					model.INVOICE_NO = cursor.getString(cursor.getColumnIndex("INVOICE_NO"));
					model.Apartment_type = cursor.getString(cursor.getColumnIndex("Apartment_type"));
					model.Discount_Amt_db = cursor.getString(cursor.getColumnIndex("Discount_Amt_db"));
					model.Invoice_due_date = cursor.getString(cursor.getColumnIndex("Invoice_due_date"));
					model.service_tax_amount = cursor.getString(cursor.getColumnIndex("service_tax_amount"));
					model.prepay_interest_amount = cursor.getString(cursor.getColumnIndex("prepay_interest_amount"));
					model.Arrear_Stax = cursor.getString(cursor.getColumnIndex("Arrear_Stax"));
					model.ForeClosure_discount_amount = cursor.getString(cursor.getColumnIndex("ForeClosure_discount_amount"));
					model.Principal_STax= cursor.getString(cursor.getColumnIndex("Principal_STax"));
					model.Banked= cursor.getString(cursor.getColumnIndex("Banked"));
					model.NetAmount= cursor.getString(cursor.getColumnIndex("NetAmount"));
					model.Principal_Outstanding= cursor.getString(cursor.getColumnIndex("Principal_Outstanding"));
					model.Proportionate_Interest= cursor.getString(cursor.getColumnIndex("Proportionate_Interest"));
					
					list.add(model);

					member_id = cursor.getString(cursor.getColumnIndex("KUNNR"));
					pref.saveMemberId(member_id);

				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A failure returns null rather than an empty list, so callers must tell the two
			// apart. A query with no rows gives an empty list.
			list = null;
		}
		Log.e("list", ar.toString());
		return list;

	}
	
	
	public static void setValues(float amount, List<PaymentDueModel> dues,
			boolean preIntrest) {
		// The running totals are static and shared across calls, so they are reset here.
		// arrearTaxValue is left as set by additionOfArrearTax and is added only at the end.
		total_amount = 0;
		proportionate_interest=0;
		PrincipleStax = 0;
		round_total_amt = 0;
		Discount_Amt= 0;
		stax = 0;
		PrepayDiscountAmt = 0;
		double princedouble = 0;
		checkPaynowIsPressed = true;
		
		// The static views and frame must already be bound by the activity before this static
		// method runs.
		frame.removeAllViews();

		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		String getCurrentDateTime = sdf.format(c.getTime());

		// This first pass only counts "No Due" rows, because the interest rule in the second pass
		// depends on the count over the whole list.
		int i,noDuescount1 = 0;
		
		for (i = 0; i < dues.size(); i++) {
			
			PaymentDueModel model = dues.get(i);
			
			String invoice_due_date = model.getInvoice_due_date();
			String instalment_due_date = model.getdueDate();
			String date1 = String.valueOf(invoice_due_date);
			String date2 = String.valueOf(instalment_due_date);
			
			if(model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due")){
				
				noDuescount1++;
			}
		}
		
		for (i = 0; i < dues.size(); i++) {
			PaymentDueModel model = dues.get(i);
			String invoice_due_date = model.getInvoice_due_date();
			String instalment_due_date = model.getdueDate();
			String date1 = String.valueOf(invoice_due_date);
			String date2 = String.valueOf(instalment_due_date);

			if (model.getpaymentType().equalsIgnoreCase("E")) {
				
				double principleamt =  Double.parseDouble(model.getPrincipal_STax());
				princedouble = princedouble+principleamt;
				PrincipleStax = princedouble;
				
				if(model.getEMI_STATUS_NAME().equalsIgnoreCase("Overdue") ||
						model.getEMI_STATUS_NAME().equalsIgnoreCase("Due") ||
						model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due")){
				
				if (model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due")) {
					
					PrepayDiscountAmt = PrepayDiscountAmt + Float.parseFloat(model.getPrepay_interest_amount());
					proportionate_interest = proportionate_interest + Float.parseFloat(model.getProportionate_Interest());
						if(!preIntrest){
							
							// With fewer than three "No Due" rows, each row's proportionate
							// interest is added into the total. With three or more it is left out
							// of the total, and the display below shows the summed interest only
							// in that second case.
							if(noDuescount1<3){
							   
								if(model.getDiscount_Amt_db() != null && model.getDiscount_Amt_db().length()>0){
									total_amount = total_amount + (Float.parseFloat(model.getNetAmount())
											+ Float.parseFloat(model.getProportionate_Interest())
											- Float.parseFloat(model.getDiscount_Amt_db()));
									Discount_Amt = Discount_Amt + Float.parseFloat(model.getDiscount_Amt_db());
									
								}else{
									
									total_amount = total_amount + (Float.parseFloat(model.getNetAmount()) + Float.parseFloat(model.getProportionate_Interest()
											));
									Discount_Amt = 0;
								}
								
							}else{
								
								if(model.getDiscount_Amt_db() != null && model.getDiscount_Amt_db().length()>0){
									
									total_amount = total_amount + (Float.parseFloat(model.getNetAmount()
											) -  Float.parseFloat(model.getDiscount_Amt_db()));
									
									Discount_Amt = Discount_Amt + Float.parseFloat(model.getDiscount_Amt_db());
								}else{
									
									total_amount = total_amount +  Float.parseFloat(model.getNetAmount());
									Discount_Amt = 0;
								}
								
							}

					}else{

								// With prepay interest selected, each "No Due" row contributes its
								// amount less its prepay interest amount.
								Double amtinterest = (double)(Float.parseFloat(model.getamount())
								- Float.parseFloat(model.getPrepay_interest_amount()));
								
						total_amount = total_amount + amtinterest;
						
					}

				} else {
					// Type "E" rows in any other status are charged their net amount alone.
					total_amount = total_amount + (float) Double.parseDouble(String
							.valueOf(model.getNetAmount()));
				}
			}

			} else {

				// Rows with an empty apartment type, discount or invoice due date are charged the
				// full amount with no discount.
				if(model.getApartment_type().equalsIgnoreCase("") || model.getDiscount_Amt_db().equalsIgnoreCase("") || model.getInvoice_due_date().equalsIgnoreCase("")
						|| model.getApartment_type().equalsIgnoreCase(null) || model.getDiscount_Amt_db().equalsIgnoreCase(null) || model.getInvoice_due_date().equalsIgnoreCase(null)){

					total_amount = total_amount
							+ Float.parseFloat(model.getamount());
				}else{

					if (model.getpaymentType().equalsIgnoreCase("A")) {

						// The discount applies only while the invoice due date has not passed
						if(getCurrentDateTime.compareTo(date1) >= 0 && getCurrentDateTime.compareTo(date1) != 0){

							 {

								total_amount = total_amount
										+ Float.parseFloat(model.getamount());
							}
						}else{

							total_amount = total_amount
									+ (Float.parseFloat(model.getamount()) - Float
											.parseFloat(model
													.getDiscount_Amt_db()));
							Discount_Amt = Discount_Amt
									+ Float.parseFloat(model.getDiscount_Amt_db());

						}
					}else{

						total_amount = total_amount
								+ Float.parseFloat(model.getamount());
					}
				}

			}


			if(model.getEMI_STATUS_NAME().equalsIgnoreCase("Realized")){

				// Only a positive arrear tax is counted and added to the total.
				if(Float.parseFloat(model.getArrear_Stax_amount())>0 && Float.parseFloat(model.getArrear_Stax_amount())!=0){

					// atax is not cleared at the top of this method. Assigning on the first row is
					// what restarts it, and that happens only when the first row is Realized.
					if(i >= 1){
						
						atax = atax + Float.parseFloat(model.getArrear_Stax_amount());
					}else{
						
						atax = Float.parseFloat(model.getArrear_Stax_amount());
					}
					total_amount = total_amount + Float.parseFloat(model.getArrear_Stax_amount()); 
				}

			}

			if(model.getEMI_STATUS_NAME().equalsIgnoreCase("Overdue") || 
					model.getEMI_STATUS_NAME().equalsIgnoreCase("Due") ||
					model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due")){
				
				  // On the first row the service tax is assigned rather than added, so each list
				  // starts a fresh sum.
				  if(i >= 1){
					  
						stax = stax + Float.parseFloat(model.getService_tax_amount());
					}else{
						
						stax = Float.parseFloat(model.getService_tax_amount());
					}
				
			}

		}

		if (total_amount != 0) {
			
			text_discount_asf_amt.setVisibility(View.VISIBLE);
			discount_asf_amt_value.setVisibility(View.VISIBLE);
			discount_asf_amt_value.setText(String.format("%.2f", Discount_Amt)); 
			
			amount_payable.setVisibility(View.VISIBLE);
			amount_payable.setText("Amount Payable : ");
			amount_value.setVisibility(View.VISIBLE);
			double total = total_amount+arrearTaxValue;
			total_amount =Double.parseDouble( String.format("%.2f", total));
			// Payable is shown in whole units. For a total of 1234.56 the shown amount is 1235 and
			// the difference kept is 0.44; for 1234.40 it is 1234 and the difference is -0.4.
			round_total_amt = Math.round(total);
			rnd_total_amt_diff =round_total_amt - total_amount;
			rnd_total_amt_diff =Double.parseDouble( new DecimalFormat("##.##").format(rnd_total_amt_diff));
			Log.e("differance", String.valueOf(rnd_total_amt_diff));
			amount_value.setText(String.format("%.2f", round_total_amt)); 
			Diff_service_Tax.setVisibility(View.VISIBLE);
			Diff_service_Tax_value.setVisibility(View.VISIBLE);
			Diff_service_Tax_value.setText(String.format("%.2f", stax));
			Arrear_Tax.setVisibility(View.VISIBLE);
			Arrear_Tax_value.setVisibility(View.VISIBLE);
			Arrear_Tax_value.setText(String.format("%.2f", arrearTaxValue));
			if(arrearTaxValue!=0){
				Arrear_wave.setVisibility(View.VISIBLE);
			}
			foreclosure_text.setVisibility(View.GONE);
			foreclosure_value.setVisibility(View.GONE);
			
			Proportionate_Interest_text.setVisibility(View.VISIBLE);
			Proportionate_Interest_value.setVisibility(View.VISIBLE);
			if(!preIntrest){
				if(noDuescount1>=3){
					Proportionate_Interest_value.setText(String.format("%.2f", proportionate_interest));

				}else{
					Proportionate_Interest_value.setText("0.00");
				}
			}else{
				Proportionate_Interest_value.setText(String.format("%.2f", PrepayDiscountAmt));  

			}

		} else {
			frame.removeAllViews();
			discount_asf_amt_value.setVisibility(View.GONE);
			text_discount_asf_amt.setVisibility(View.GONE);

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
			// With nothing selected and no discount, service tax or prepay interest, the arrear
			// tax alone is shown as the amount payable.
			if(Discount_Amt!=0 || stax!=0 || PrepayDiscountAmt!=0) {
			}
			else{
				amount_payable.setVisibility(View.VISIBLE);
				amount_payable.setText("Amount Payable : ");
				amount_value.setVisibility(View.VISIBLE);
				amount_value.setText(String.format("%.2f", arrearTaxValue));
				Arrear_Tax.setVisibility(View.VISIBLE);
				Arrear_Tax_value.setVisibility(View.VISIBLE);
				Arrear_Tax_value.setText(String.format("%.2f", arrearTaxValue));
				if(arrearTaxValue!=0){
					Arrear_wave.setVisibility(View.VISIBLE);
				}
			}
		}
		// The same list reference is kept, and only after the screen has been updated.
		selectedDues = dues;
	}

	
	@SuppressWarnings("null")
	public void additionOfArrearTax() {
		MemberDetailsActivity.arrearTaxValue = 0;
		arrearDueCount = 0;
		round_total_amt = 0;
		try {
			bankedValue = 0;
			// The first query gathers arrear tax from realized dues. The second gathers the Banked
			// value of dues whose banked amount is not zero.
			Cursor cursor = database.fetchRealizedDue("member_dues", null,
					"MEMBERSHIP_ID = " + sqlLiteral(MEMBERSHIP_ID)
							+ " and STATUS = 'pending' and VBELN = "
							+ sqlLiteral(contract_id) + " and AGENT_ID = "
							+ sqlLiteral(pref.getAgentName())
							+ " and EMI_STATUS_NAME = 'Realized' order by INST_DUE_DATE", null, null,
							null,null,null);
			
			Cursor cursor1 = database.fetchRealizedDue("member_dues", null,
					"MEMBERSHIP_ID = " + sqlLiteral(MEMBERSHIP_ID)
							+ " and STATUS = 'pending' and VBELN = "
							+ sqlLiteral(contract_id) + " and AGENT_ID = "
							+ sqlLiteral(pref.getAgentName())
							+ " and Banked <> '0.00'", null, null,
							null,null,null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				
				do{
					arrear_Stax = cursor.getString(
							cursor.getColumnIndex("Arrear_Stax"));
					arreartaxlist.add(arrear_Stax);
				} while (cursor.moveToNext());
			}
			
			if (cursor1 != null && cursor1.getCount() > 0) {
				cursor1.moveToFirst();
				
				do{
					banked = cursor1.getString(
							cursor1.getColumnIndex("Banked"));
					bankedValuelist.add(banked);
				} while (cursor1.moveToNext());
			}
			
			for(int i=0; i<arreartaxlist.size();i++){
				
				arrearTaxValue = arrearTaxValue + Float.parseFloat(arreartaxlist.get(i));
				arrearDueCount = arrearDueCount + 1;
				
				// Arrear tax goes into the payable total and its rounding only while neither cash
				// nor cheque is chosen. The arrear sum and count are kept either way.
				if (!cashFlag && !chequeFlag) {
					
					total_amount = total_amount
							+ Float.parseFloat(arreartaxlist.get(i));
					round_total_amt = Math.round(total_amount);
					rnd_total_amt_diff = round_total_amt - total_amount;
					rnd_total_amt_diff =Double.parseDouble( new DecimalFormat("##.##").format(rnd_total_amt_diff));
				}
			}
			
			// Only the last banked row's value survives this loop, and that value alone decides
			// checkbanked.
			for(int i=0; i<bankedValuelist.size();i++){
				
				bankedValue = Float.parseFloat(bankedValuelist.get(i));
				
			}
			
			if(bankedValue >0){
				checkbanked = true;
			}else{
				checkbanked = false;
			}

			if (!cashFlag && !chequeFlag) {

				amount_payable.setVisibility(View.VISIBLE);
				amount_payable.setText("Amount Payable : ");
				amount_value.setVisibility(View.VISIBLE);
				amount_value.setText(String.format("%.2f", round_total_amt));
				Arrear_Tax.setVisibility(View.VISIBLE);
				Arrear_Tax_value.setVisibility(View.VISIBLE);
				Arrear_Tax_value.setText(String.format("%.2f", arrearTaxValue));
				if(arrearTaxValue!=0){
					Arrear_wave.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {
			// A failure part way through leaves the totals accumulated so far in place.
			e.printStackTrace();
		}

	}
}
