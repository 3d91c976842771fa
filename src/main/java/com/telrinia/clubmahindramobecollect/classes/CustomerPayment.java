/*
 * Carries one payment record as public fields that callers read and write directly; the only
 * behaviour is toString, which builds labelled, newline-separated text from many of them. Amounts,
 * dates and counts are kept as strings except TXN_ITEM_CNT, so any arithmetic on them must parse
 * them first.
 */
package com.telrinia.clubmahindramobecollect.classes;

public class CustomerPayment {

	public String flag;
	public String date_time;
	/**
	 * member_id and membership_id are separate from MEMBERSHIP_ID below, just as agent_id, due_id
	 * and bank_branch are separate from AGENT_ID, DUE_ID and BankBranch; writing one never updates
	 * its look-alike.
	 */
	public String member_id;
	public String agent_id;
	public String amount_paid;
	public String cheque_number;
	public String bank_branch;
	public String cheque_date;
	public String member_name;
	public String payment_date;
	public String dd_number;
	public String dd_date;
	public String payment_mode;
	public String membership_id;
	public String TXN_ID;
	public String TXN_ITEM;
	public String CUSTOMER_ID;
	public String MORTGAGE_ID;
	public String due_id;
	public String INST_NUMBER;
	public String INST_DUE_DATE;
	public String PDI_ID;
	public String INVOICE_NO;
	public String INVOICE_DATE;
	public String PDI_TYPE;
	public String PDI_NO;
	public String PDI_DT;
	public String PYMT_AMT;
	public String CURR;
	public String BANK_NAME;
	public String MICR_NO;
	public String CELOGINID;
	public String MEMBERSHIP_ID;
	public String KUNNR;
	public String TXN_TYPE;
	public String TXN_DT;
	public String TXN_TIME;
	public String DEVICE_ID;
	public String BRANCH_ID;
	/**
	 * The only numeric field; it reads 0 when never assigned, while every string field reads null.
	 */
	public int TXN_ITEM_CNT;
	public String STATUS;
	public String DUE_ID;
	/**
	 * These string fields named after numbers are independent of each other and of the amount
	 * fields; no total is derived from them here.
	 */
	public String two_thousand;
	public String One;
	public String Two;
	public String Five;
	public String Ten;
	public String Twenty;
	public String Fifty;
	public String Hundred;
	public String FiveHundred;
	public String Thousand;
	public String Proportionate_Interest;
	public String file_name;
	public String Image_Name;
	public String SAP_CONFIRMATION;
	public String receipt_no;
	public String paid;
	public String customer_account_number;
	public String Remark;
	public String BankBranch;
	public String CONTRACT_ID;
	public String is_emi;
	public String transaction_id;
	public String overdue;
	public String overdue_amount;
	public String StorageSaved;
	public String Lumbsum_Amt;
	public String Interest_Amt;
	public String Arrear_Stax;
	public String Differential_Service_Amt;
	public String Discount_Amt;
	public String TotalAmount; 
	public String ForeClosureDiscount;
	public String VBELN;
	public String PDI_AMOUNT;
	public String AGENT_ID;
	public String drawee_bank;

	@Override
	public String toString() {
		// Unassigned fields show up as the text "null" because string concatenation converts null
		// that way. Only part of the class appears: amount_paid, cheque_number, cheque_date,
		// dd_number, dd_date, payment_mode, receipt_no, CONTRACT_ID, PDI_AMOUNT, agent_id,
		// AGENT_ID, drawee_bank and others are never printed, so a field must be added here by
		// hand to show in this text.
		return "CustomerPayment ::: \n SAP_CONFIRMATION = " + SAP_CONFIRMATION
				+ "\n CUSTOMER_ID = " + CUSTOMER_ID + "\n INST_DUE_DATE = "
				+ INST_DUE_DATE + "\n member_id = " + member_id
				+ "\n membership_id = " + membership_id + "\n TXN_ID = "
				+ TXN_ID + "\n TXN_ITEM = " + TXN_ITEM + "\n VBELN = " + VBELN
				+ "\n MORTGAGE_ID = " + MORTGAGE_ID + "\n INST_NUMBER = "
				+ INST_NUMBER + "\n PDI_ID = " + PDI_ID + "\n INVOICE_NO = "
				+ INVOICE_NO + "\n INVOICE_DATE = " + INVOICE_DATE
				+ "\n PDI_TYPE = " + PDI_TYPE + "\n PDI_NO = " + PDI_NO
				+ "\n PDI_DT = " + PDI_DT + "\n PYMT_AMT = " + PYMT_AMT
				+ "\n CURR = " + CURR + "\n BANK_NAME = " + BANK_NAME
				+ "\n MICR_NO = " + MICR_NO + "\n CELOGINID = " + CELOGINID
				+ "\n MEMBERSHIP_ID = " + MEMBERSHIP_ID + "\n KUNNR = " + KUNNR
				+ "\n TXN_TYPE = " + TXN_TYPE + "\n TXN_DT = " + TXN_DT
				+ "\n TXN_TIME = " + TXN_TIME + "\n DEVICE_ID = " + DEVICE_ID
				+ "\n BRANCH_ID = " + BRANCH_ID + "\n TXN_ITEM_CNT = "
				+ TXN_ITEM_CNT + "\n STATUS = " + STATUS + "\n DUE_ID = "
				+ DUE_ID + "\n flag = " + flag + "\n date_time = " + date_time
				+ "\n two_thousand = " + two_thousand + "\n One = " + One
				+ "\n Two = " + Two + "\n Five = " + Five + "\n Ten = " + Ten
				+ "\n Twenty = " + Twenty + "\n Fifty = " + Fifty
				+ "\n Hundred = " + Hundred + "\n FiveHundred = " + FiveHundred
				+ "\n Thousand = " + Thousand + "\n Proportionate_Interest = "
				+ Proportionate_Interest + "\n Image_Name = " + Image_Name
				+ "\n Remark = " + Remark + "\n BankBranch = " + BankBranch
				+ "\n member_name = " + member_name + "\n StorageSaved = "
				+ StorageSaved + "\n Discount_Amt = " + Discount_Amt
				+ "\n TotalAmount = " + TotalAmount + "\n ForeClosureDiscount = "
				+ ForeClosureDiscount + "\n Differential_Service_Amt = " + Differential_Service_Amt
				+ "\n Arrear_Stax = " + Arrear_Stax
				+ "\n Lumbsum_Amt = " + Lumbsum_Amt
				+ "\n Interest_Amt = " + Interest_Amt;

	}
}
