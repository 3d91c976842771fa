/*
 * Pairs a member name with a member id as public strings.
 */
package com.telrinia.clubmahindramobecollect.classes;

public class Customers {
	
	public String member_name;
	public String member_id;
}
