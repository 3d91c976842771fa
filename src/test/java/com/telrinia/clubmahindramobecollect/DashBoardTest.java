/*
 * Robolectric tests of DashBoardActivity and its tabs, with sync run against the service from
 * start(). start saves agent AG101's details and opens the local database as db, which the helpers
 * read back through rows and text. pay writes a payment straight into Transaction_table flagged
 * upload_pending and adds its amount to collection_summary, so the next sync has something to
 * send. Helpers that click or open settle Tasks before returning, so each assertion sees the
 * result of the step before it.
 */
package com.telrinia.clubmahindramobecollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.classes.CustomerPayment;
import com.telrinia.clubmahindramobecollect.classes.TransactionClass;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {
	ServiceStandIn service;
	ClubMahindraMobeDatabaseAdapter db;

	@Before
	public void start() throws Exception {
		service = ServiceStandIn.start(0);
		service.setSystemProperties();
		Context app = RuntimeEnvironment.getApplication();
		new ClubMahindraPreferences(app).saveAgentDetails("AG101", "dev-1", "1101");
		db = new ClubMahindraMobeDatabaseAdapter(app).createDatabase().open();
		Tasks.hold();
	}

	@After
	public void stop() {
		service.stop();
	}

	DashBoardActivity open() {
		DashBoardActivity a = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		Tasks.settle();
		return a;
	}

	void click(DashBoardActivity a, int id) {
		a.findViewById(id).performClick();
		Tasks.settle();
	}

	String text(Cursor c, String column) {
		// On an empty cursor moveToFirst fails and getString throws, so a missing row fails the
		// test.
		c.moveToFirst();
		return c.getString(c.getColumnIndex(column));
	}

	Cursor rows(String table, String where, String... args) {
		return db.fetchCursor(table, null, where, args, null, null, null, null);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Each call makes one payment for a due; mode is the PDI_TYPE such as DCASH or DCHQ, and type
	 * "E" is EMI while any other is ASF.
	 */
	void pay(String due, String member, String type, String amount, String mode) {
		CustomerPayment p = new CustomerPayment();
		p.TXN_ID = "20241105091507";
		p.DUE_ID = due;
		p.MEMBERSHIP_ID = member;
		p.TXN_TYPE = type;
		p.PYMT_AMT = amount;
		p.PDI_TYPE = mode;
		p.INVOICE_NO = "";
		p.CELOGINID = "AG101";
		p.STATUS = "paid";
		p.flag = "upload_pending";
		// The photo sync uploads is looked up by this name, e.g. chq_70022.jpg, written in the
		// sync test.
		p.Image_Name = "chq_" + due + ".jpg";
		p.date_time = "2024-11-05 09:15:7:00";
		db.saveTransactionData(p);
		ContentValues summary = new ContentValues();
		summary.put("membership_id", member);
		summary.put("agent_id", "AG101");
		summary.put("E".equals(type) ? "total_emi" : "total_asf", amount);
		// Insert or update by membership_id, so two payments for 1000453 share one summary row,
		// and the second sets only the column it puts.
		if (!db.checkID(member, "collection_summary", "membership_id"))
			db.insert("collection_summary", summary);
		else
			db.update("collection_summary", summary, "membership_id = ?", new String[] { member });
	}

	/**
	 * backgrounds lists, in order, the drawables of the title, collected and search tabs; each is
	 * compared with the resource the tab's background was made from.
	 */
	void assertTabs(DashBoardActivity a, Class<? extends Fragment> shown, int... backgrounds) {
		assertEquals(shown, a.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
		int[] tabs = { R.id.title, R.id.collected, R.id.search };
		for (int i = 0; i < 3; i++)
			assertEquals(backgrounds[i], shadowOf(a.findViewById(tabs[i]).getBackground()).getCreatedFromResId());
	}

	@Test
	public void tabsSwapTheContentAndOnlyLogoutOrChangePasswordLeave() {
		DashBoardActivity a = open();
		// At first the collection list is shown and only the title tab is marked as selected.
		assertTabs(a, CollectionListFragment.class, R.drawable.select_collect_list, R.drawable.collected, R.drawable.search_trans);
		click(a, R.id.collected);
		assertTabs(a, CollecedListFragment.class, R.drawable.collect_list, R.drawable.select_collected, R.drawable.search_trans);
		click(a, R.id.search);
		assertTabs(a, SearchListFragment.class, R.drawable.collect_list, R.drawable.collected, R.drawable.search_yellow);
		click(a, R.id.title);
		assertTabs(a, CollectionListFragment.class, R.drawable.select_collect_list, R.drawable.collected, R.drawable.search_trans);
		// Back does not close the dashboard; only logout or change password leave it.
		a.onBackPressed();
		assertFalse(a.isFinishing());

		click(a, R.id.changePass);
		assertEquals(ChangePassActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// A fresh dashboard is opened for the logout check.
		a = open();
		click(a, R.id.logout);
		Intent signIn = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), signIn.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void syncSendsOfflinePaymentsAndPullsTheAgentsDues() throws Exception {
		DashBoardActivity a = open();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the connection can be restored after the offline check.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		click(a, R.id.sync);
		assertEquals("No Network", ShadowToast.getTextOfLatestToast());
		// Offline sync pulls nothing.
		assertEquals(0, rows("member_dues", null).getCount());
		shadowOf(cm).setActiveNetworkInfo(online);

		ListView list = (ListView) a.findViewById(R.id.collection_list);
		assertEquals(0, list.getAdapter().getCount());
		click(a, R.id.sync);
		assertEquals("Sync successful", ShadowToast.getTextOfLatestToast());
		// The first online sync fills 11 dues and 4 contract summaries, and the list then shows 4
		// rows.
		assertEquals(11, rows("member_dues", null).getCount());
		assertEquals(4, rows("summary_data", null).getCount());
		assertEquals("anil.sharma@mail.example", text(rows("MemberDetails", "membership_id = ?", "1000451"), "Email_ID"));
		assertEquals(4, ((ListView) a.findViewById(R.id.collection_list)).getAdapter().getCount());

		File photos = new File(Environment.getExternalStorageDirectory(), "Compressed Images");
		photos.mkdirs();
		// Only due 70022 gets a photo, a real JPEG so it can be decoded and uploaded.
		try (FileOutputStream out = new FileOutputStream(new File(photos, "chq_70022.jpg"))) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		pay("70011", "1000452", "E", "8400.00", "DCASH");
		pay("70022", "1000453", "A", "17700.00", "DCHQ");
		// The service drops this due, so the next sync removes it locally, taking member_dues from
		// 11 to 10.
		service.deleteDue("70013");
		// Cleared so showedToast sees only this sync's messages.
		ShadowToast.reset();
		click(a, R.id.sync);

		assertTrue(ShadowToast.showedToast("Sync successful"));
		// Only the cheque for 1000453 is e-mailed; membership 1000452's Email_ID is blank after
		// sync, which fits this toast for its cash payment.
		assertTrue(ShadowToast.showedToast("Email id not specified"));
		List<String> paid = new ArrayList<>();
		for (Map<String, String> p : service.payments) paid.add(p.get("Due_ID") + " " + p.get("PDI_TYPE"));
		// Payments reach the service in the order they were saved.
		assertEquals(List.of("70011 DCASH", "70022 DCHQ"), paid);
		assertEquals("paid", service.dueStatus("70022"));
		assertTrue(service.images.get("chq_70022.jpg").length > 0);
		assertEquals(1, service.emails.size());
		assertEquals("vikram.singh@mail.example", service.emails.get(0).get("EmailId"));
		// DCHQ is written out as "Cheque" in the e-mail.
		assertEquals("Cheque", service.emails.get(0).get("ModeOfPayment"));
		// The ASF payment lands in the collection row's ASF_amnt.
		assertEquals("17700.00", service.row("collection", "Member_ID", "1000453").get("ASF_amnt"));
		assertEquals(0, rows("Transaction_table", "flag = 'upload_pending'").getCount());
		// Both sent rows are now flagged uploaded and keep STATUS paid.
		assertEquals(2, rows("Transaction_table", "flag = 'uploaded' and STATUS = 'paid'").getCount());
		assertEquals(0, rows("member_dues", "webTXN_ID = '70013'").getCount());
		assertEquals(10, rows("member_dues", null).getCount());
	}

	@Test
	public void syncPostsAChequePaymentWhosePhotoIsMissing() {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
		DashBoardActivity a = open();
		pay("70021", "1000453", "E", "10250.00", "DCHQ");
		click(a, R.id.sync);
		assertEquals("Sync successful", ShadowToast.getTextOfLatestToast());
		// A cheque without a photo is still sent and marked uploaded; only the image upload is
		// skipped.
		assertEquals(1, rows("Transaction_table", "flag = 'uploaded' and STATUS = 'paid'").getCount());
		assertTrue(service.images.isEmpty());
	}

	@Test
	public void collectionListOpensTheMemberScreenForARowWithDuesOfOneKind() {
		DashBoardActivity a = open();
		click(a, R.id.sync);
		ListView list = (ListView) a.findViewById(R.id.collection_list);
		// Row 3 is contract 0040001005 of membership 1000453, whose EMI is 0.00 and ASF 11800.00,
		// so its dues are all of one kind.
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("Vikram Singh 0040001005 0.00 11800.00", text(row, R.id.member_name) + " "
				+ text(row, R.id.contract_id) + " " + text(row, R.id.emi_amount) + " " + text(row, R.id.asf_amount));
		list.performItemClick(row, 3, 3);
		Intent member = shadowOf(a).getNextStartedActivity();
		assertEquals(MemberDetailsActivity.class.getName(), member.getComponent().getClassName());
		assertEquals("1000453", member.getStringExtra("MEMBERSHIP_ID"));
		assertEquals("0040001005", member.getStringExtra("contract_id"));
		// Opening the member screen also closes the dashboard.
		assertTrue(a.isFinishing());
	}

	@Test
	public void collectedListsEachMembershipAndItsPayments() {
		DashBoardActivity a = open();
		click(a, R.id.sync);
		pay("70011", "1000452", "E", "8400.00", "DCASH");
		pay("70022", "1000453", "A", "17700.00", "DCHQ");
		// Membership 1000453 gets two payments, an ASF by cheque and an EMI in cash.
		pay("70021", "1000453", "E", "10250.00", "DCASH");
		click(a, R.id.collected);
		ListView list = (ListView) a.findViewById(R.id.collected_list);
		// One row per membership, not per payment: 1000452 and 1000453.
		assertEquals(2, list.getAdapter().getCount());
		// Index 1 opens the due details of the second membership; no row view is needed for the
		// click.
		list.performItemClick(null, 1, 1);
		Tasks.settle();

		assertTrue(a.getFragmentManager().findFragmentById(R.id.content_frame) instanceof CollctionDueDetailsFragment);
		ListView dues = (ListView) a.findViewById(R.id.collected_due_list);
		// Both payments of 1000453 are listed.
		assertEquals(2, dues.getAdapter().getCount());
		View row = dues.getAdapter().getView(1, null, dues);
		// Row 1 is the EMI cash payment: E shows as EMI and DCASH as CASH.
		assertEquals("Vikram Singh\n1000453 10250.00 EMI CASH", text(row, R.id.member_details) + " "
				+ text(row, R.id.amount) + " " + text(row, R.id.txn_type) + " " + text(row, R.id.paymode));
	}

	@Test
	public void syncBlanksEmptyAndFalseValuesAndUpdatesKnownRowsById() {
		// A value of "false" from the service is stored as an empty string.
		service.row("member", "MEMBERSHIP_ID", "1000452").put("Address", "false");
		DashBoardActivity a = open();
		click(a, R.id.sync);
		Cursor sunita = rows("MemberDetails", "membership_id = ?", "1000452");
		// Membership 1000452's e-mail ends up empty too.
		assertEquals("", text(sunita, "Email_ID"));
		assertEquals("", text(sunita, "Address"));
		assertEquals("", text(rows("member_dues", "webTXN_ID = '70001'"), "Apartment_type"));
		assertEquals("", text(rows("member_dues", "webTXN_ID = '70011'"), "Special_Instruction"));
		Cursor asf = rows("member_dues", "webTXN_ID = '70003'");
		// ASF due 70003 keeps its discount and invoice number.
		assertEquals("500.00", text(asf, "Discount_Amt_db"));
		assertEquals("9000123", text(asf, "INVOICE_NO"));

		service.row("member", "MEMBERSHIP_ID", "1000451").put("ContactNo", "9000000001");
		service.row("due", "ID", "70001").put("PDI_AMOUNT", "13000.00");
		click(a, R.id.sync);
		// A second sync after the service changes updates rows by id, so none of the counts grow.
		assertEquals(4, rows("MemberDetails", null).getCount());
		assertEquals(4, rows("summary_data", null).getCount());
		assertEquals(11, rows("member_dues", null).getCount());
		assertEquals("9000000001", text(rows("MemberDetails", "membership_id = '1000451'"), "Telephone"));
		// The contract's EMI total follows due 70001's new 13000.00.
		assertEquals("25500.00", text(rows("summary_data", "contract_id = '0040001001'"), "emi_amount"));
	}

	@Test
	public void onlyBothAmountsAtZeroBlockARowAndBothAtZeroPointZeroHideIt() {
		DashBoardActivity a = open();
		click(a, R.id.sync);
		// Cases set below: 0040001001 has an empty EMI amount and stays; 0040001003 has only ASF
		// at "0.0" and stays; 0040001005 has both at "0.0" and is hidden; 0040001002 has both at
		// "0" and is listed but shows "No dues to be paid".
		ContentValues cv = new ContentValues();
		cv.put("emi_amount", "");
		db.update("summary_data", cv, "contract_id = '0040001001'", null);
		cv = new ContentValues();
		cv.put("asf_amount", "0.0");
		db.update("summary_data", cv, "contract_id = '0040001003'", null); // EMI dues only: listed
		cv.put("emi_amount", "0.0");
		db.update("summary_data", cv, "contract_id = '0040001005'", null);
		cv.put("emi_amount", "0");
		cv.put("asf_amount", "0");
		db.update("summary_data", cv, "contract_id = '0040001002'", null);
		((CollectionListFragment) a.getFragmentManager().findFragmentById(R.id.content_frame)).refresh();

		ListView list = (ListView) a.findViewById(R.id.collection_list);
		// Three of the four contracts remain, with 0040001003 last.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("0040001003", ((TransactionClass) list.getAdapter().getItem(2)).contract_id);
		list.performItemClick(null, 1, 1);
		// Both amounts at "0" block the row with a toast and start nothing.
		assertEquals("No dues to be paid", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		list.performItemClick(null, 0, 0);
		// An empty EMI amount alone does not block the first row.
		assertEquals("1000451", shadowOf(a).getNextStartedActivity().getStringExtra("MEMBERSHIP_ID"));
	}
}
