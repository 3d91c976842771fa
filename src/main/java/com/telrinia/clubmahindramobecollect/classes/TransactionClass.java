package com.telrinia.clubmahindramobecollect.classes;

/**
 * One collection transaction as shown to the user. All fields are public strings with no
 * validation.
 */
public class TransactionClass {
	
	public String Member_Name;
	public String collection_time;
	public String emi_amount;
	public String asf_amount;
	public String membership_id;
	public String contract_id;
	public String customer_id;
	public String Street_Name;
	public String Area;
	public String address;
}
