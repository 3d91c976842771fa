/*
 * Describes one payment due that can be marked selected, with amounts kept as strings. The long
 * constructor fills the amount, date and tax fields from positional arguments, while
 * special_instruction, EMI_STATUS and identifier fields such as KUNNR, VBELN, PDI_ID and
 * INVOICE_NO stay null until callers assign them directly. Getters return fields unchanged, and
 * toString prints some amount fields on one line.
 */
package com.telrinia.clubmahindramobecollect.classes;

public class PaymentDueModel {

	public String INST_DUE_DATE;
	public String PDI_AMOUNT;
	public String INST_NUMBER;
	public String TXNTYPE;
	public String special_instruction;
	public String Apartment_type;
	public String Discount_Amt_db;
	public String Invoice_due_date;
	public String service_tax_amount;
	public String Arrear_Stax;
	public String EMI_STATUS_NAME;
	public String prepay_interest_amount;
	public String EMI_STATUS;
	public String KUNNR;
	public String MEMBERSHIP_ID;
	public String MORTGAGEID;
	public String VBELN;
	public String PDI_ID;
	public String INVOICE_NO;
	public String INVOICE_VALUE;
	public String INVOICE_DATE;
	public String PDI_STATUS;
	public String PDI_CURRENCY;
	public String ForeClosure_discount_amount;
	public String webTXN_ID;
	public String Principal_STax;
	public String Banked;
	/**
	 * Private unlike every other field, so it is reached only through isSelected and setselected.
	 */
	private boolean selected;
	public String Principal_Outstanding;
	public String NetAmount;
	public String Proportionate_Interest;

	/**
	 * Argument order does not follow field order: ForeClosure_discount_amount comes first and
	 * inst_no eighth. Since all seventeen parameters are Strings, a caller that swaps two
	 * arguments still compiles and silently stores values in the wrong fields.
	 */
	public PaymentDueModel(String ForeClosure_discount_amount,
			String dueDate, String amount, String paymentType,
			String Apartment_type, String Discount_Amt_db,
			String Invoice_due_date, String inst_no,
			String service_tax_amount, String Arrear_Stax,
			String prepay_interest_amount, String EMI_STATUS_NAME,
			String Principal_STax, String Banked, String NetAmount, String Proportionate_Interest, String Principal_Outstanding) {
		this.INST_DUE_DATE = dueDate;
		this.PDI_AMOUNT = amount;
		this.INST_NUMBER = inst_no;
		this.TXNTYPE = paymentType;
		this.Apartment_type = Apartment_type;
		this.Discount_Amt_db = Discount_Amt_db;
		this.Invoice_due_date = Invoice_due_date;
		this.service_tax_amount = service_tax_amount;
		this.Arrear_Stax = Arrear_Stax;
		this.prepay_interest_amount = prepay_interest_amount;
		this.ForeClosure_discount_amount = ForeClosure_discount_amount;
		this.EMI_STATUS_NAME = EMI_STATUS_NAME;
		this.Principal_STax = Principal_STax;
		this.Banked = Banked;
		this.Principal_Outstanding = Principal_Outstanding;

		this.NetAmount = NetAmount;
		this.Proportionate_Interest = Proportionate_Interest;
		// Matches the boolean default; each new due starts unselected.
		selected = false;
	}

	public String getEMI_STATUS_NAME() {
		return this.EMI_STATUS_NAME;
	}

	public String getPrincipal_STax() {
		return this.Principal_STax;
	}

	public String getBanked() {
		return this.Banked;
	}
	
	public String getNetAmount() {
		return this.NetAmount;
	}
	
	public String getProportionate_Interest() {
		return this.Proportionate_Interest;
	}
	public String getPrincipal_Outstanding() {
		return this.Principal_Outstanding;
	}
	public String getForeClosure_discount_amount() {
		return this.ForeClosure_discount_amount;
	}

	public String getService_tax_amount() {
		return this.service_tax_amount;
	}

	/**
	 * Returns the Arrear_Stax field despite the _amount suffix on the getter name.
	 */
	public String getArrear_Stax_amount() {
		return this.Arrear_Stax;
	}

	public String getPrepay_interest_amount() {
		return this.prepay_interest_amount;
	}

	/**
	 * Leaves every string field null and selected false, for callers that fill the public fields
	 * one at a time.
	 */
	public PaymentDueModel() {
	}

	public String getApartment_type() {
		return this.Apartment_type;
	}

	public String getDiscount_Amt_db() {
		return this.Discount_Amt_db;
	}

	public String getInvoice_due_date() {
		return this.Invoice_due_date;
	}

	/**
	 * Getter names differ from field names here and below: getdueDate reads INST_DUE_DATE,
	 * getamount reads PDI_AMOUNT, getpaymentType reads TXNTYPE.
	 */
	public String getdueDate() {
		return this.INST_DUE_DATE;
	}

	public String getamount() {
		return this.PDI_AMOUNT;
	}

	public String getINST_NUMBER() {
		return this.INST_NUMBER;
	}

	public String getpaymentType() {
		return this.TXNTYPE;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setselected(boolean selected) {
		this.selected = selected;

	}

	@Override
	public String toString() {
		// Prints nine amount and tax fields through their getters on one line;
		// Principal_Outstanding, Banked, dates and identifiers are left out, and unset values
		// appear as "null".
		return "PaymentDueModel ::: PDI_AMOUNT = " + this.getamount()
				+ " Discount_Amt_db = " + this.getDiscount_Amt_db()
				+ " service_tax_amount = " + this.getService_tax_amount()
				+ " Arrear_Stax = " + this.getArrear_Stax_amount()
				+ " prepay_interest_amount = "
				+ this.getPrepay_interest_amount()
				+ " ForeClosure_discount_amount = "
				+ this.getForeClosure_discount_amount()
				+ " Principal_STax = " + this.getPrincipal_STax()
				+ " NetAmount = " + this.getNetAmount()
				+ " Proportionate_Interest = " + this.getProportionate_Interest();
	}
}
