/*
 * Holds one due entry as public string fields with no logic; each field stays null until a caller
 * assigns it.
 */
package com.telrinia.clubmahindramobecollect.classes;

public class DueDetails {
	public String KUNNR;
	public String MEMBERSHIP_ID;
	public String MORTGAGEID;
	public String VBELN;
	public String INST_NUMBER;
	public String PDI_ID;
	public String INVOICE_DATE;
	public String PDI_AMOUNT;
	public String PDI_CURRENCY;
	public String EMI_STATUS;
	public String PDI_STATUS;
	public String TXNTYPE;
	public String INST_DUE_DATE;
	public String INVOICE_VALUE;
	
}
