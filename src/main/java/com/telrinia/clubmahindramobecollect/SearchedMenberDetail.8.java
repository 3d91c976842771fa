package com.telrinia.clubmahindramobecollect;
import android.content.ContentValues;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

// Holds the fields of the activity and an async task that saves the selected dues as
// payments and updates the collection summary.
// Members used here but declared in other parts of the class:
//   Calendar c;
//   SimpleDateFormat sdf;
public class SearchedMenberDetail extends FragmentActivity 
implements View.OnClickListener, View.OnFocusChangeListener{
	
	ClubMahindraMobeDatabaseAdapter database;
	ClubMahindraPreferences pref;
	/**
	 * This list is static, so it is shared by every instance of the activity and by the task.
	 */
	static List<PaymentDueModel> selectedDues = new LinkedList<PaymentDueModel>();
	static TextView cq_date;
	static String BankBranch;
	EditText  cq_number,bank_name,bank_branch;
	EditText two_thousand,one,two,three,four,five,six,seven,eight,nine;
	String flag;
	String M_name;
	String MEMBERSHIP_ID;
	private static float Discount_Amt;
	File proofFile;
	String originalSize;
	String compressedSize;
	private HashMap FORECLOSURE_amount = new HashMap<>();
	
	/**
	 * Runs on a worker thread. It writes one CustomerPayment row per entry of selectedDues, marks
	 * each saved due as paid and updates the member's row in collection_summary. The id field
	 * picks the mode: 1 records a cheque ("DCHQ") and 2 records cash ("DCASH").
	 */
	private class SaveDatatask extends AsyncTask<Void, Void, Long>
	{
		String date, time;
		int id;
		String status, reMaark;
		String strDate=null;
		/**
		 * This is taken once, when the task is created, from the activity's c and sdf. Every due
		 * in one run is compared against the same instant.
		 */
		String getCurrentDateTime=sdf.format(c.getTime());
		
		@Override
		protected Long doInBackground(Void... params) {
			long response=0;
			if (id==1) {
				
				for (int i = 0; i < selectedDues.size(); i++) {
					
					CustomerPayment payment = new CustomerPayment();
					// Every row in one run shares this TXN_ID, and TXN_ITEM and TXN_ITEM_CNT carry
					// how many dues it covers.
					payment.TXN_ID = this.date+""+this.time;
					payment.TXN_ITEM = String.valueOf(selectedDues.size());
					payment.TXN_ITEM_CNT = selectedDues.size();
					payment.VBELN = selectedDues.get(i).VBELN;
					Log.e("VBELN", selectedDues.get(i).VBELN);
					payment.MORTGAGE_ID = selectedDues.get(i).MORTGAGEID;
					payment.INST_NUMBER = selectedDues.get(i).INST_NUMBER;
					payment.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
					payment.INVOICE_DATE = selectedDues.get(i).INVOICE_DATE;
					payment.PDI_TYPE = "DCHQ";
					payment.PDI_ID = selectedDues.get(i).PDI_ID;
					payment.PDI_NO = cq_number.getText().toString();
					payment.PDI_DT = cq_date.getText().toString();
					payment.PYMT_AMT = String.valueOf(selectedDues.get(i).PDI_AMOUNT);
					payment.CURR = "INR";
					payment.BANK_NAME =  bank_name.getText().toString();
					payment.MICR_NO = "";
					payment.CELOGINID = pref.getAgentName();
					if(MEMBERSHIP_ID!=null)
						payment.MEMBERSHIP_ID = MEMBERSHIP_ID;
					else
						payment.MEMBERSHIP_ID = selectedDues.get(i).MEMBERSHIP_ID;
					payment.KUNNR = selectedDues.get(i).KUNNR;
					payment.TXN_TYPE = selectedDues.get(i).TXNTYPE;
					payment.TXN_DT = this.date;
					payment.TXN_TIME = this.time;
					payment.DEVICE_ID = pref.getDeviceId();
					payment.INST_DUE_DATE = selectedDues.get(i).INST_DUE_DATE;
					payment.BRANCH_ID = pref.getBranchId();
					payment.STATUS = "paid";
					payment.DUE_ID= selectedDues.get(i).webTXN_ID;
					payment.flag = status;
					// On the cheque path proofFile must be set before the task runs.
					payment.Image_Name = proofFile.getName();
					payment.Remark = reMaark;
					payment.BankBranch = bank_branch.getText().toString();
					
					payment.Differential_Service_Amt=selectedDues.get(i).service_tax_amount;
					// FORECLOSURE_amount is read by the Integer index i. It needs an entry for
					// every index of selectedDues, otherwise get returns null and toString throws.
					payment.ForeClosureDiscount=FORECLOSURE_amount.get(i).toString(); 
					payment.Lumbsum_Amt="0.0";
					payment.Arrear_Stax=selectedDues.get(i).Arrear_Stax;
					
					//For Interest Amount
					String total_interestEMI ;
					String installment_due_date=selectedDues.get(i).INST_DUE_DATE;
					// The two tests together mean strictly greater. Interest is dropped only once
					// the current time string sorts after the installment due date. On the due
					// date itself it is kept. String comparison is lexicographic, so it follows
					// date order only when both strings share one zero-padded layout.
					if(getCurrentDateTime.compareTo(installment_due_date)>=0 && getCurrentDateTime.compareTo(installment_due_date)!=0)
					{
						payment.Interest_Amt="0";
						total_interestEMI="0";
					}
					else
					{
						payment.Interest_Amt=selectedDues.get(i).prepay_interest_amount;
						total_interestEMI=selectedDues.get(i).prepay_interest_amount;
					}
					
					//For Discount Amount
					String paymention_amt;
					String invoice_due_date=selectedDues.get(i).Invoice_due_date;
					strDate = String.valueOf(invoice_due_date);
					// Only "A" dues get a discount, and only while the current time does not sort
					// after the invoice due date. For example, an amount of 1000 with a discount
					// of 100 gives "900.0".
					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("A"))
					{
						if(getCurrentDateTime.compareTo(strDate)>=0 && getCurrentDateTime.compareTo(strDate)!=0)
						{
	    					payment.Discount_Amt="0";
	    					paymention_amt=String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));
	    				}
						else
						{
	    					payment.Discount_Amt=String.valueOf(selectedDues.get(i).Discount_Amt_db);
	    					float paymntamt = Float.parseFloat(selectedDues.get(i).PDI_AMOUNT);
	    					float discountamt = Float.parseFloat(selectedDues.get(i).Discount_Amt_db);
	    					paymention_amt=String.valueOf(paymntamt - discountamt);
	    				} 
	    			}
					else
					{
						payment.Discount_Amt="0";
						paymention_amt=String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));
					}
					
					//For Total Amount
					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")) 
					{
						 
						if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Realized"))
						{
							// Realized: Arrear_Stax minus the foreclosure discount. For example,
							// 500 - 50 gives "450.0".
							payment.TotalAmount=String.valueOf(Float.parseFloat(selectedDues.get(i).Arrear_Stax)-Float.parseFloat(FORECLOSURE_amount.get(i).toString()));
						}
						else if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Overdue")||selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Due"))
						{
							float paidemamt = Float.parseFloat(paymention_amt);
							// Due or Overdue: service tax plus the payable amount minus the
							// foreclosure discount. For example, 100 + 1000 - 50 gives "1050.0".
							payment.TotalAmount = String.valueOf(String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+paidemamt-Float.parseFloat(FORECLOSURE_amount.get(i).toString()))); 
						
						}
						else if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("No Due")){
							
							float paidemamt = Float.parseFloat(paymention_amt);
							// No Due: the same sum, but interest is also subtracted. For example,
							// 100 + 1000 - 30 - 50 gives "1020.0".
							payment.TotalAmount = String.valueOf(String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+paidemamt-Float.parseFloat(total_interestEMI)-Float.parseFloat(FORECLOSURE_amount.get(i).toString())));
						}
						
					}else{
						payment.TotalAmount=paymention_amt;
					}
					// Both sizes must parse as int. For example, originalSize "2048" and
					// compressedSize "512" store "1536".
					payment.StorageSaved = String.valueOf(Integer.parseInt(originalSize)-Integer.parseInt(compressedSize));
					
					// A fresh Calendar is read for each due, so date_time can differ between dues.
					// TXN_DT and TXN_TIME come from the task's own date and time fields.
					Calendar calnedar = Calendar.getInstance();
					// Calendar.MONTH is zero-based, so March reads 2 and is written as "03".
					int monthh = calnedar.get(Calendar.MONTH);
					monthh++;
					DecimalFormat formatterr = new DecimalFormat("00");
					String date = calnedar.get(Calendar.YEAR) + "-"
							+ formatterr.format(monthh) + "-"
							+ formatterr.format(calnedar.get(Calendar.DAY_OF_MONTH));
					// Calendar.HOUR is the 12-hour field (0 to 11) and no AM/PM marker is added.
					// The last part is always ":00". For example, 14:05:09 becomes "02:05:09:00".
					String time = formatterr.format(calnedar
							.get(Calendar.HOUR)) + ":"
							+ formatterr.format(calnedar.get(Calendar.MINUTE)) + ":"
							+ formatterr.format(calnedar.get(Calendar.SECOND)) + ":" + "00";
					
					payment.date_time=date + " "
							+ time;
					// The due is marked paid and the summary is touched only when
					// saveTransactionData returns non-zero. A failed save skips both, and the loop
					// moves on.
					if (database.saveTransactionData(payment)!=0) {
						ContentValues statusVal = new ContentValues();
						statusVal.put("STATUS","paid");
						response = database.update("member_dues", statusVal,"webTXN_ID = ?", new String[]{selectedDues.get(i).webTXN_ID});
						float Amount = database.getAmountPaid(selectedDues.get(i).MEMBERSHIP_ID,selectedDues.get(i).TXNTYPE);
						
						ContentValues cv = new ContentValues();
						cv.put("member_name", M_name);
						if(MEMBERSHIP_ID!=null)
							cv.put("membership_id", MEMBERSHIP_ID);
						else
							cv.put("membership_id", selectedDues.get(i).MEMBERSHIP_ID);
						
						cv.put("payment_datetime", date + " "
								+ time);
						cv.put("date_time", date + " "
								+ time);
						cv.put("webTXN_ID",selectedDues.get(i).webTXN_ID);
						cv.put("agent_id", pref.getAgentName());
						// The running total is this due's PDI_AMOUNT plus the figure from
						// getAmountPaid. It goes to total_emi for "E" dues and to total_asf for
						// all other types.
						float sumamt = Float.parseFloat(selectedDues.get(i).PDI_AMOUNT)+Amount;
						if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E"))
							cv.put("total_emi", String.valueOf(sumamt));
						else
							cv.put("total_asf", String.valueOf(sumamt));
						
						// The lookup and update are keyed on the due's own MEMBERSHIP_ID. The
						// stored membership_id may instead be the activity's MEMBERSHIP_ID when
						// that is set.
						if (database.checkID(selectedDues.get(i).MEMBERSHIP_ID, "collection_summary", "membership_id"))
						{ response = database.update("collection_summary", cv,"membership_id = ?", new String[]{selectedDues.get(i).MEMBERSHIP_ID}); 
						Log.e("collected_called", "update");}
						else
						{ response = database.insert("collection_summary", cv);
						Log.e("collected_called", "insert");}
						
					}

				}
			}else if(id==2){
				
				for (int i = 0; i < selectedDues.size(); i++) {

					CustomerPayment payment = new CustomerPayment();
					payment.TXN_ID = this.date+""+this.time;
					payment.TXN_ITEM = String.valueOf(selectedDues.size());
					payment.TXN_ITEM_CNT = selectedDues.size();
					payment.VBELN = selectedDues.get(i).VBELN;
					Log.e("VBELNcash", selectedDues.get(i).VBELN);
					payment.MORTGAGE_ID = selectedDues.get(i).MORTGAGEID;
					payment.INST_NUMBER = selectedDues.get(i).INST_NUMBER;
					payment.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
					payment.INVOICE_DATE = selectedDues.get(i).INVOICE_DATE;
					payment.PDI_ID = selectedDues.get(i).PDI_ID;
					payment.PDI_TYPE = "DCASH";
					payment.PDI_NO = "";
					payment.PDI_DT = "";
					payment.PYMT_AMT = String.valueOf(selectedDues.get(i).PDI_AMOUNT);
					payment.CURR = "INR";
					payment.BANK_NAME =  "";
					payment.MICR_NO = "";
					payment.CELOGINID = pref.getAgentName();
					if(MEMBERSHIP_ID!=null)
						payment.MEMBERSHIP_ID = MEMBERSHIP_ID;
					else
						payment.MEMBERSHIP_ID = selectedDues.get(i).MEMBERSHIP_ID;
					payment.KUNNR = selectedDues.get(i).KUNNR;
					payment.TXN_TYPE = selectedDues.get(i).TXNTYPE;
					payment.TXN_DT = this.date;
					payment.TXN_TIME = this.time;
					payment.DEVICE_ID = pref.getDeviceId();
					payment.INST_DUE_DATE = selectedDues.get(i).INST_DUE_DATE;
					payment.BRANCH_ID = pref.getBranchId();
					payment.STATUS = "paid";
					payment.DUE_ID= selectedDues.get(i).webTXN_ID;
					payment.flag = status;
					payment.Image_Name = "";
					payment.Remark = reMaark;
					payment.BankBranch = "";
					
					// The fields are copied in order. three goes to Five, four to Ten, and so on
					// up to nine going to Thousand.
					payment.two_thousand = two_thousand.getText().toString();
					payment.One = one.getText().toString();
					payment.Two = two.getText().toString();
					payment.Five = three.getText().toString();
					payment.Ten = four.getText().toString();
					payment.Twenty = five.getText().toString();
					payment.Fifty = six.getText().toString();
					payment.Hundred = seven.getText().toString();
					payment.FiveHundred = eight.getText().toString();
					payment.Thousand = nine.getText().toString();
					
					payment.Differential_Service_Amt=selectedDues.get(i).service_tax_amount;
					payment.ForeClosureDiscount=FORECLOSURE_amount.get(i).toString(); 
					payment.Lumbsum_Amt="0.0";
					payment.Arrear_Stax=selectedDues.get(i).Arrear_Stax;
					
					//For Interest Amount
					String total_interestEMI ;
					String installment_due_date=selectedDues.get(i).INST_DUE_DATE;
					if(getCurrentDateTime.compareTo(installment_due_date)>=0 && getCurrentDateTime.compareTo(installment_due_date)!=0)
					{
						payment.Interest_Amt="0";
						total_interestEMI="0";
					}
					else
					{
						payment.Interest_Amt=selectedDues.get(i).prepay_interest_amount;
						total_interestEMI=selectedDues.get(i).prepay_interest_amount;
					}
					
					//For Discount Amount
					String paymention_amt;
					String invoice_due_date=selectedDues.get(i).Invoice_due_date;
					strDate = String.valueOf(invoice_due_date);
					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("A"))
					{
						if(getCurrentDateTime.compareTo(strDate)>=0 && getCurrentDateTime.compareTo(strDate)!=0)
						{
	    					payment.Discount_Amt="0";
	    					paymention_amt=String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));
	    				}
						else
						{
	    					payment.Discount_Amt=String.valueOf(selectedDues.get(i).Discount_Amt_db);
	    					float paymntamt = Float.parseFloat(selectedDues.get(i).PDI_AMOUNT);
	    					float discountamt = Float.parseFloat(selectedDues.get(i).Discount_Amt_db);
	    					paymention_amt=String.valueOf(paymntamt - discountamt);
	    				} 
	    			}
					else
					{
						payment.Discount_Amt="0";
						paymention_amt=String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));
					}
					
					//For Total Amount
					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")) 
					{
						 
						if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Realized"))
						{
							payment.TotalAmount=String.valueOf(Float.parseFloat(selectedDues.get(i).Arrear_Stax)-Float.parseFloat(FORECLOSURE_amount.get(i).toString()));
						}
						else if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Overdue")||selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Due"))
						{
							float paidemamt = Float.parseFloat(paymention_amt);
							payment.TotalAmount = String.valueOf(String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+paidemamt-Float.parseFloat(FORECLOSURE_amount.get(i).toString()))); 
						
						}
						else if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("No Due")){
							
							float paidemamt = Float.parseFloat(paymention_amt);
							payment.TotalAmount = String.valueOf(String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+paidemamt-Float.parseFloat(total_interestEMI)-Float.parseFloat(FORECLOSURE_amount.get(i).toString())));
						}
						
					}else{
						payment.TotalAmount=paymention_amt;
					}

					Calendar calnedar = Calendar.getInstance();
					int month = calnedar.get(Calendar.MONTH);
					month++;
					DecimalFormat formatterr = new DecimalFormat("00");
					String date = calnedar.get(Calendar.YEAR) + "-"
							+ formatterr.format(month) + "-"
							+ formatterr.format(calnedar.get(Calendar.DAY_OF_MONTH));
					String time = formatterr.format(calnedar
							.get(Calendar.HOUR)) + ":"
							+ formatterr.format(calnedar.get(Calendar.MINUTE)) + ":"
							+ formatterr.format((calnedar.get(Calendar.SECOND))) + ":" + "00";
					
					payment.date_time=date + " "
							+ time;
					if (database.saveTransactionData(payment)!=0) {
						ContentValues statusVal = new ContentValues();
						statusVal.put("STATUS","paid");
						response = database.update("member_dues", statusVal,"webTXN_ID = ?", new String[]{selectedDues.get(i).webTXN_ID});
						float Amount = database.getAmountPaid(selectedDues.get(i).MEMBERSHIP_ID,selectedDues.get(i).TXNTYPE);
						
						ContentValues cv = new ContentValues();
						cv.put("member_name", M_name);
						if(MEMBERSHIP_ID!=null)
							cv.put("membership_id", MEMBERSHIP_ID);
						else
							cv.put("membership_id", selectedDues.get(i).MEMBERSHIP_ID);
						
						cv.put("payment_datetime", date + " "
								+ time);
						cv.put("date_time", date + " "
								+ time);
						cv.put("webTXN_ID",selectedDues.get(i).webTXN_ID);
						cv.put("agent_id", pref.getAgentName());
						float sumamt = Float.parseFloat(selectedDues.get(i).PDI_AMOUNT)+Amount;
						if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E"))
							cv.put("total_emi", String.valueOf(sumamt));
						else
							cv.put("total_asf", String.valueOf(sumamt));
						
						if (database.checkID(selectedDues.get(i).MEMBERSHIP_ID, "collection_summary", "membership_id"))
							response = database.update("collection_summary", cv,"membership_id = ?", new String[]{selectedDues.get(i).MEMBERSHIP_ID}); 
						else
							response = database.insert("collection_summary", cv);
						
					}
				}
			}
			// response holds the result of the last database call in the last saved due. It stays
			// 0 if id is neither 1 nor 2, if selectedDues is empty, or if no save succeeded.
			return response;
		}
	}

}
