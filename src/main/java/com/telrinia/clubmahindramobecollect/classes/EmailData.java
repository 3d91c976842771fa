/*
 * Groups member, transaction, payment mode, cheque, amount and email address values as public
 * strings, with no logic or checks.
 */
package com.telrinia.clubmahindramobecollect.classes;

public class EmailData {

	public String MemberID;
	public String MemberName;
	public String MembershipID;
	public String PaymentTowards;
	public String TransactionRefNo;
	public String PayDateTime;
	public String ModeOfPayment;
	public String BankDetails;
	public String ChequeNo;
	public String ChequeDate;
	public String Amount;
	public String EmailId;
	
}
