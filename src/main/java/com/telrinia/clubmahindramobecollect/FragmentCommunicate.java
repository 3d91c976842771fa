/*
 * Callbacks a host activity implements so its fragments can change its menus and summary data.
 */
package com.telrinia.clubmahindramobecollect;

public interface FragmentCommunicate {

	public void shouldShowSyncmenu(boolean b);
	
	public void shouldShowDashboardMenu(boolean b);
	
	public void updateSummaryData(String membershipID, float amount);
}
