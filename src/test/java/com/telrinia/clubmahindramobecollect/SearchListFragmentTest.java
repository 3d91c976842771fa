/*
 * Drives the dashboard's Search tab. Before each test, the service is started, agent details are
 * saved, the dashboard is built and the search tab is clicked. search() types into the member-id
 * and customer-id fields, presses search and returns the contract ids the result list shows. tap()
 * clicks a row, checks that SearchedMenberDetail was started and the dashboard is finishing, and
 * returns the intent so its extras can be checked. The tests cover a member id, a customer id, and
 * each toast for empty, doubled, unknown or offline searches.
 */
package com.telrinia.clubmahindramobecollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.ServiceStandIn;

/** The dashboard's Search tab: find a member's contracts online and open one. */
@RunWith(RobolectricTestRunner.class)
public class SearchListFragmentTest {
	private ServiceStandIn service;
	private DashBoardActivity dash;

	@Before
	public void openSearchTab() throws Exception {
		service = ServiceStandIn.start(0);
		service.setSystemProperties();
		// Agent details must be in preferences before the dashboard is built.
		new ClubMahindraPreferences(RuntimeEnvironment.getApplication()).saveAgentDetails("AG101", "dev1", "1101");
		// Tasks.hold() comes before the build, and Tasks.settle() runs after the build and again
		// after the tab click, before any test acts.
		Tasks.hold();
		dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		Tasks.settle();
		dash.findViewById(R.id.search).performClick();
		Tasks.settle();
	}

	@After
	public void stop() {
		// Stops the service after every test, including failed ones.
		service.stop();
	}

	@Test
	public void memberIdListsItsContractsAndOpensTheTappedOne() {
		// Member 1000453 shows two contracts in service order. Tapping row 1 passes the typed id,
		// flag M and that row's contract.
		assertEquals(List.of("0040001003", "0040001005"), search("1000453", ""));
		Intent screen = tap(1);
		assertEquals("1000453", screen.getStringExtra("MEMBERSHIP_ID"));
		assertEquals("M", screen.getStringExtra("flag"));
		assertEquals("0040001005", screen.getStringExtra("contract_id"));
	}

	@Test
	public void customerIdListsThatMembersContracts() {
		// A customer id gives flag C, and the customer id itself travels as MEMBERSHIP_ID.
		assertEquals(List.of("0040001004"), search("", "0001000454"));
		Intent screen = tap(0);
		assertEquals("0001000454", screen.getStringExtra("MEMBERSHIP_ID"));
		assertEquals("C", screen.getStringExtra("flag"));
		assertEquals("0040001004", screen.getStringExtra("contract_id"));
	}

	@Test
	public void searchNeedsExactlyOneKnownIdAndANetwork() {
		assertEquals(List.of(), search("", ""));
		assertEquals("Please enter MemberID or CustomerID", ShadowToast.getTextOfLatestToast());
		// Filling both fields is refused, and the customer-id field is cleared.
		assertEquals(List.of(), search("1000451", "0001000451"));
		assertEquals("Please enter either MemberID or CustomerID", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) dash.findViewById(R.id.txt_Custid)).getText().toString());
		// An id the service does not know leaves the list empty with a "Check" toast.
		assertEquals(List.of(), search("9999999", ""));
		assertEquals("Check MemberID or CustomerID", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), search("", "1000451")); // a membership id is no customer id
		assertEquals("Check MemberID or CustomerID", ShadowToast.getTextOfLatestToast());

		// The active network is shadowed as disconnected Wi-Fi, so even a known id is refused with
		// the no-internet toast.
		ConnectivityManager cm = (ConnectivityManager) dash.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(List.of(), search("1000451", ""));
		assertEquals("No Internet Connection !! Try Again Later!!", ShadowToast.getTextOfLatestToast());
	}

	private List<String> search(String memberId, String customerId) {
		((EditText) dash.findViewById(R.id.txt_memid)).setText(memberId);
		((EditText) dash.findViewById(R.id.txt_Custid)).setText(customerId);
		dash.findViewById(R.id.btn_search).performClick();
		Tasks.settle();
		ListView list = dash.findViewById(R.id.search_list);
		List<String> shown = new ArrayList<>();
		// The loop stops at once when no adapter is set, so a refused search yields an empty list.
		// Each row view is built fresh from the adapter, with no recycled view, to read its
		// contract_id text.
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++)
			shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.contract_id)).getText().toString());
		return shown;
	}

	private Intent tap(int row) {
		// Clicking through the shadow fires the list's item-click listener just as a user tap
		// would.
		shadowOf((ListView) dash.findViewById(R.id.search_list)).performItemClick(row);
		Intent started = shadowOf(dash).getNextStartedActivity();
		assertEquals(SearchedMenberDetail.class.getName(), started.getComponent().getClassName());
		assertTrue(dash.isFinishing());
		return started;
	}
}
