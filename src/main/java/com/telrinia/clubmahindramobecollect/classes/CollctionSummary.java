/*
 * Plain holder of public fields for one collection summary record; amounts and times are strings,
 * and id is an int that defaults to zero.
 */
package com.telrinia.clubmahindramobecollect.classes;

public class CollctionSummary {
	
	public String Agent_ID;
	public String Member_ID;
	public String EMI_amnt;
	public String ASF_amnt;
	public String Member_Name;
	public String date_time;
	public String membership_id;
	public String webTXN_ID;
	public String total_emi;
	public String total_asf;
	public String payment_datetime;
	public String member_name;
	public int id;
}
