/*
 * Exercises SearchedMenberDetail from start to finish. open() starts it with MEMBERSHIP_ID, flag
 * and contract_id extras, lets its loading settle and clicks the normal button. A test then ticks
 * pending-due rows, reads the payable amount, picks cash or cheque, fills denomination counts or
 * cheque fields and confirms the dialog. The checks read what the service received (payments, due
 * status, e-mails, SMS, images), local table rows through rows(), toasts and the next started
 * activity. The cases include rounding, arrear-tax waiver, foreclosure, offline save, time zone,
 * comma locale, photos and rotation.
 */
package com.telrinia.clubmahindramobecollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.classes.CustomerPayment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import standin.ServiceStandIn;

/** The searched member's screen: details and dues fetched online, then a payment posted. */
@RunWith(RobolectricTestRunner.class)
public class SearchedMemberDetailTest {
	private ServiceStandIn service;
	private SearchedMenberDetail screen;

	@Before
	public void start() throws Exception {
		service = ServiceStandIn.start(0);
		service.setSystemProperties();
		new ClubMahindraPreferences(RuntimeEnvironment.getApplication()).saveAgentDetails("AG101", "dev1", "1101");
		// Each test holds Tasks here; open() and confirm() settle them after their clicks.
		Tasks.hold();
	}

	@After
	public void stop() {
		service.stop();
	}

	@Test
	public void cashPaymentIsPostedRecordedAndReceipted() throws Exception {
		open("1000451", "M", "0040001001");
		assertEquals("Anil Sharma", ((Map<?, ?>) list(R.id.member_details_list).getAdapter().getItem(0)).get("MEMBER_NAME"));
		// Opening also stores the member's row locally under webTXN_ID 5001.
		assertEquals(1, rows("MemberDetails", "membership_id = '1000451' and webTXN_ID = '5001'"));
		assertEquals(3, list(R.id.member_pending_list).getCount()); // the Realized due only adds arrear tax
		assertEquals("49.60", text(R.id.Arrear_Tax_value));
		tick(0);
		tick(1);
		assertEquals("30930.00", text(R.id.amount_value)); // 12500 + (18880 - 500) + 49.60, rounded
		// Arguments pair a denomination field id with its count; the cash total in eleven must
		// match the rounded payable.
		payCash(R.id.two_thousand, "15", R.id.three, "9", R.id.five, "1", R.id.six, "1");
		assertEquals("30930.0", text(R.id.eleven));
		confirm();

		// The O line carries rounding: 30930 paid less 30929.60 payable (12500 + 18380 + 49.60)
		// leaves 0.4.
		assertEquals(List.of("R 49.60", "E 70001 12500.00", "A 70003 18380.00", "O 0.4"), posted());
		// Due 70004 carries the arrear tax and is marked paid along with the R line; the unticked
		// 70002 stays pending.
		assertEquals("paid", service.dueStatus("70003"));
		assertEquals("paid", service.dueStatus("70004"));
		assertEquals("pending", service.dueStatus("70002"));
		assertEquals(2, rows("Transaction_table", "flag = 'uploaded' and PDI_TYPE = 'DCASH'"));
		Map<String, String> mail = service.emails.get(0);
		assertEquals("30930.00 Cash anil.sharma@mail.example", mail.get("Amount") + " " + mail.get("ModeOfPayment") + " " + mail.get("EmailId"));
		assertTrue(sms().get("text").contains("Rs. 30930.00 towards ASF received in Cash"));
		assertBackOnDashboard();
	}

	@Test
	public void chequePaymentUploadsThePhotoAndUpdatesTheContact() throws Exception {
		open("0001000454", "C", "0040001004");
		tick(0);
		tick(1);
		assertEquals("23360.00", text(R.id.amount_value)); // 9600 + (14160 - 400)
		chooseModeAndPay(R.id.cheque_pay);
		((EditText) screen.findViewById(R.id.et_one)).setText("004512");
		((EditText) screen.findViewById(R.id.et_three)).setText("State Bank");
		((EditText) screen.findViewById(R.id.et_four)).setText("MG Road");
		// The cheque date is picked three days back. The same day formatted yyyyMMdd is what
		// et_two must show.
		screen.findViewById(R.id.pick_date).performClick();
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -3);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		String date = new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime());
		// Confirming without a photo is refused with a toast.
		screen.findViewById(R.id.confirm_buttn).performClick();
		assertTrue(ShadowToast.showedToast("Cheque proof cannot be empty"));

		takePhoto(true);
		String photo = MemberDetailsActivityTest.MediaStoreProvider.photo.getName();
		assertEquals(photo + " " + date + " 004512", text(R.id.file_name) + " " + text(R.id.et_two) + " " + text(R.id.et_one));
		// This confirmation opens a dialog with a phone field, and the number entered there is
		// sent to the service and written to the local MemberDetails row.
		screen.findViewById(R.id.confirm_buttn).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.phone_number)).setText("9845000111");
		confirm();

		assertTrue(service.images.containsKey(photo));
		// The service keys the phone by 1000454, although the screen was opened with customer id
		// 0001000454.
		assertEquals("9845000111", service.memberPhone("1000454"));
		assertEquals(1, rows("MemberDetails", "membership_id = '1000454' and Telephone = '9845000111'"));
		// The ASF line is 14160 less its 400 discount, 13760. Every posted line carries the cheque
		// number, date, bank, photo name and customer id.
		assertEquals(List.of("E 70031 9600.00", "A 70032 13760.00"), posted());
		for (Map<String, String> line : service.payments)
			assertEquals("DCHQ 004512 " + date + " State Bank " + photo + " 0001000454", line.get("PDI_TYPE") + " " + line.get("PDI_NO")
					+ " " + line.get("PDI_DT") + " " + line.get("BANK_NAME") + " " + line.get("Image_Name") + " " + line.get("CUSTOMER_ID"));
		assertEquals(2, rows("Transaction_table", "flag = 'uploaded' and Image_Name = '" + photo + "'"));
		assertEquals("Cheque 004512", service.emails.get(0).get("ModeOfPayment") + " " + service.emails.get(0).get("ChequeNo"));
		assertEquals("9845000111", sms().get("to"));
		assertBackOnDashboard();
	}

	@Test
	public void refusedPaymentSaysErrorInInsert() throws Exception {
		open("1000452", "M", "0040001002");
		tick(0);
		tick(1);
		// Of the two ticked dues, 70012 is removed on the service side before the confirm.
		service.deleteDue("70012"); // withdrawn in the back office while the agent collects
		payCash(R.id.nine, "23740"); // the next line, 70011, is accepted
		confirm();
		// A refused line leaves no local transaction rows, and the screen stays open.
		assertEquals("Error in insert", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows("Transaction_table", null));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void payableFollowsTheTickedRunAndTheArrearWaiver() throws Exception {
		open("1000451", "M", "0040001001");
		assertEquals("50.00", text(R.id.amount_value)); // the arrear tax alone
		// Row 1 cannot be ticked until row 0 is.
		assertFalse(checkBox(1).isEnabled());
		tick(0);
		assertEquals("12550.00", text(R.id.amount_value));
		tick(1);
		tick(0); // unticking the top row unticks the run
		assertFalse(checkBox(1).isChecked());
		// After unticking, the amount shows 49.60 unrounded, unlike the 50.00 shown at open.
		assertEquals("49.60", text(R.id.amount_value));
		assertEquals("Select dues to be paid", ShadowToast.getTextOfLatestToast());
		tick(0);
		// Waiving the arrear tax zeroes it and drops it from the payable, leaving 12500.00.
		screen.findViewById(R.id.Arrear_wave).performClick();
		assertEquals("12500.00 0.00", text(R.id.amount_value) + " " + text(R.id.Arrear_Tax_value));
		// 12499 in cash is refused. The second payCash reuses the cash layout already shown and
		// enters 12500.
		payCash(R.id.nine, "12499");
		assertEquals("Total amount cannot be different from amount payable", ShadowToast.getTextOfLatestToast());
		payCash(R.id.nine, "12500");
		confirm();
		assertEquals(List.of("E 70001 12500.00"), posted());
		// With the tax waived, only one line is posted (item 1 of 1), and 70004 stays pending.
		assertEquals("1/1", service.payments.get(0).get("TXN_ITEM") + "/" + service.payments.get(0).get("TXN_ITEM_CNT"));
		assertEquals("pending", service.dueStatus("70004"));

		// setValues is called statically, with row 0 and two models built by
		// MemberDetailsActivityTest.
		SearchedMenberDetail.setValues(0, Arrays.asList(MemberDetailsActivityTest.asfBeforeItsInvoiceDueDate(),
				MemberDetailsActivityTest.model("N", "No Due", "8220.00", "60.00", "")), false);
		assertEquals("500.00", text(R.id.discount_amt_value)); // kept past a due without a discount
	}

	@Test
	public void foreclosureDiscountsNoDueInstalmentsUnlessADueIsBanked() throws Exception {
		open("1000453", "M", "0040001003");
		assertEquals(2, list(R.id.member_pending_list).getCount()); // 70024 is banked
		tick(0);
		tick(1);
		chooseModeAndPay(R.id.cash_pay);
		// A banked due blocks foreclosure with an alert, and no payment fields are added.
		assertEquals("Foreclosure Not allowed while PDI status as Banked", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertEquals(0, ((ViewGroup) screen.findViewById(R.id.payment_layout)).getChildCount());

		open("1000454", "M", "0040001004");
		tick(0);
		tick(1);
		tick(2);
		// With all three rows ticked: 9600 + 9600 + 13760 = 32960, and after the 220 interest,
		// 32740.
		assertEquals("32740.00", text(R.id.amount_value)); // the No Due EMI less its interest: 9600 - 220
		chooseModeAndPay(R.id.cash_pay);
		// The foreclosure discount is subtracted: 32740 - 157 = 32583.
		assertEquals("157.00 32583.00", text(R.id.foreclosure_value) + " " + text(R.id.amount_value)); // 7850 / 100 * 2
		payCash(R.id.nine, "32583");
		confirm();
		// The discount travels on the third posted line.
		assertEquals("157.0", service.payments.get(2).get("ForeClosureDiscount"));
	}

	@Test
	public void unansweredPostAsksToRetryAndOfflineSavesForTheNextSync() throws Exception {
		open("0001000454", "C", "0040001004");
		tick(0);
		tick(1);
		payCash(R.id.nine, "23360");
		// With the service stopped, the post gets no answer. The screen shows a retry toast and
		// starts nothing.
		service.stop();
		confirm();
		assertEquals("No Network! Please Try Again", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		// With the network also reported down, a second confirm saves locally. The dialog closes,
		// so it cannot be pressed again to save twice.
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		screen.findViewById(R.id.confirm_cash_pay).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm();
		assertFalse(dialog.isShowing()); // no second press saves it again
		assertEquals("No network connection. Data will be saved to device database", ShadowToast.getTextOfLatestToast());
		// The second stored transaction is the ASF line.
		CustomerPayment asf = db().getTransactionData("AG101").get(1);
		assertEquals("70032 13760.00 400.00 13760.0 0001000454", asf.DUE_ID + " " + asf.PYMT_AMT + " " + asf.Discount_Amt
				+ " " + asf.TotalAmount + " " + asf.KUNNR); // 14160 less 400, as the online post
		// The local save also adds a collection_summary row for the ASF total.
		assertEquals(1, rows("collection_summary", "total_asf = '13760.0'"));
		assertEquals(DashBoardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wholeRupeePaymentWithArrearTaxPostsItsLinesOnceAtTheAfternoonTime() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The offset is chosen so that local time is near 15:00. Offsets above 14 have 24 taken
		// off, e.g. at 00:xx UTC the offset 15 becomes -9 and the zone GMT-09:00 reads 15:xx.
		int offset = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
		try {
			// Gives 70004 an arrear tax of exactly 50.00, so the total needs no rounding.
			service.row("due", "ID", "70004").put("Arrear_Stax", "50.00");
			open("1000451", "M", "0040001001");
			tick(0);
			payCash(R.id.nine, "12550"); // 12500 + 50: nothing to round
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			confirm();
			assertFalse(dialog.isShowing()); // the member has an e-mail address
			assertEquals(List.of("R 50.00", "E 70001 12500.00"), posted());
			for (Map<String, String> line : service.payments) {
				// Both lines report two items, and each time is on the 24-hour clock at or after
				// 12.
				assertEquals("2", line.get("TXN_ITEM_CNT"));
				assertTrue(line.get("TXN_TIME").compareTo("12") >= 0); // 24-hour clock, local time about 15:00
			}
			// The stored row's time and characters 12–13 of its date_time must both show an
			// afternoon hour.
			assertEquals(1, rows("Transaction_table", "substr(TXN_TIME, 1, 2) >= '12' and substr(date_time, 12, 2) >= '12'"));
		} finally {
			// Restores the zone even when an assertion fails, so later tests keep the default.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void commaDecimalLocaleStillTotalsWaivesAndPays() throws Exception {
		Locale locale = Locale.getDefault();
		// The German locale writes decimals with a comma, which the totals, waiver and payment
		// must survive.
		Locale.setDefault(Locale.GERMANY);
		try {
			// A net amount of 12500.40 makes the rounding line negative: 12500 paid less 12500.40
			// gives -0.4.
			service.row("due", "ID", "70001").put("NetAmount", "12500.40");
			open("1000451", "M", "0040001001");
			assertEquals("50.00", text(R.id.amount_value)); // 49.60 rounded
			tick(0);
			assertEquals("12550.00", text(R.id.amount_value));
			screen.findViewById(R.id.Arrear_wave).performClick();
			assertEquals("12500.00", text(R.id.amount_value));
			payCash(R.id.nine, "12500");
			confirm();
			assertEquals(List.of("E 70001 12500.40", "O -0.4"), posted());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void asfDueWithoutADiscountIsPostedAndRecordedInFull() throws Exception {
		// Blanks the ASF due's discount so it is posted at its full 18880.
		service.row("due", "ID", "70003").put("Discount_Amt", "");
		open("1000451", "M", "0040001001");
		tick(0);
		tick(1);
		payCash(R.id.nine, "31430"); // 12500 + 18880 + 49.60, rounded
		confirm();
		// The payable is 12500 + 18880 + 49.60 = 31429.60, so the payment of 31430 leaves an O
		// line of 0.4. The local row keeps 18880.00.
		assertEquals(List.of("R 49.60", "E 70001 12500.00", "A 70003 18880.0", "O 0.4"), posted());
		assertEquals(1, rows("Transaction_table", "webTXN_ID = '70003' and PYMT_AMT = '18880.00'"));
		assertBackOnDashboard();
	}

	@Test
	public void unreadablePhotoLeavesTheChequeWithoutProof() throws Exception {
		open("0001000454", "C", "0040001004");
		tick(0);
		chooseModeAndPay(R.id.cheque_pay);
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no bitmap from bytes that are no image
		takePhoto(false);
		// With no bitmap decoded, no file name is shown.
		assertEquals("", text(R.id.file_name));
	}

	@Test
	public void searchRefreshesOnlyThisMembersRowOfTheContract() throws Exception {
		// Two members of contract 5001 are stored before opening. Opening updates only 1000451's
		// telephone from the service and leaves the other row as it was.
		ClubMahindraMobeDatabaseAdapter db = new ClubMahindraMobeDatabaseAdapter(RuntimeEnvironment.getApplication()).createDatabase().open();
		for (String[] member : new String[][] { { "1000451", "Anil Sharma", "9800000001" }, { "1000459", "Kavita Sharma", "9800000002" } }) {
			ContentValues row = new ContentValues();
			row.put("membership_id", member[0]);
			row.put("Member_Name", member[1]);
			row.put("Telephone", member[2]);
			row.put("webTXN_ID", "5001"); // as the dashboard's sync stores the contract's members
			db.insert("MemberDetails", row);
		}
		open("1000451", "M", "0040001001");
		assertEquals(2, rows("MemberDetails", "webTXN_ID = '5001'"));
		assertEquals(1, rows("MemberDetails", "membership_id = '1000451' and Telephone = '9820012345'"));
		assertEquals(1, rows("MemberDetails", "membership_id = '1000459' and Telephone = '9800000002'"));

		service.row("member", "MEMBERSHIP_ID", "1000451").put("Address", ""); // the next row read lacks the address
		// Reruns the load on the open screen, and the stored row takes the blank address.
		screen.new LoadMemberDetailsAsync().execute();
		Tasks.settle();
		assertEquals(1, rows("MemberDetails", "membership_id = '1000451' and Address = ''"));
	}

	private void open(String id, String flag, String contract) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchedMenberDetail.class)
				.putExtra("MEMBERSHIP_ID", id).putExtra("flag", flag).putExtra("contract_id", contract);
		// Tasks.settle() runs after the build and again after the normal click, so loading is done
		// before a test acts.
		screen = Robolectric.buildActivity(SearchedMenberDetail.class, intent).setup().get();
		Tasks.settle();
		screen.findViewById(R.id.normal).performClick();
		Tasks.settle();
	}

	private ListView list(int id) {
		return screen.findViewById(id);
	}

	private CheckBox checkBox(int row) {
		// Idling lays out the list first. getChildAt counts the rows now shown.
		idle();
		return list(R.id.member_pending_list).getChildAt(row).findViewById(R.id.check_Status);
	}

	private void tick(int row) {
		checkBox(row).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void chooseModeAndPay(int mode) {
		screen.findViewById(mode).performClick();
		screen.findViewById(R.id.pay_now).performClick();
		idle();
	}

	/** Cash mode, Pay Now, then each denomination's count (each field left for the next, as typed). */
	private void payCash(Object... counts) {
		// Cash mode is chosen only when the cash fields are not there yet, so a second call reuses
		// them.
		if (screen.findViewById(R.id.eleven) == null) chooseModeAndPay(R.id.cash_pay);
		for (int i = 0; i < counts.length; i += 2) {
			EditText field = screen.findViewById((Integer) counts[i]);
			// Each field gets focus before its text is set, and focus then moves to the total
			// field.
			field.requestFocus();
			field.setText((String) counts[i + 1]);
			screen.findViewById(R.id.eleven).requestFocus();
		}
		screen.findViewById(R.id.confirm_cash_pay).performClick();
	}

	private void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Tasks.settle();
	}

	/** The camera: writes its photo (or bytes no image reader takes) where the media store row points, and returns OK. */
	private void takePhoto(boolean readable) throws Exception {
		// Registers MemberDetailsActivityTest's MediaStoreProvider under the media authority, so
		// the camera intent's target file is that provider's photo.
		Robolectric.setupContentProvider(MemberDetailsActivityTest.MediaStoreProvider.class, "media");
		screen.findViewById(R.id.upload).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		try (FileOutputStream out = new FileOutputStream(MemberDetailsActivityTest.MediaStoreProvider.photo)) {
			// A readable photo is a 400 by 200 JPEG at quality 90; an unreadable one is plain text
			// bytes.
			if (readable) Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			else out.write("not an image".getBytes());
		}
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
		idle();
	}

	/** Each posted line as "type [due] amount". */
	private List<String> posted() {
		List<String> lines = new ArrayList<>();
		for (Map<String, String> p : service.payments)
			lines.add(p.get("TXN_TYPE") + (p.get("Due_ID").isEmpty() ? "" : " " + p.get("Due_ID")) + " " + p.get("PYMT_AMT"));
		return lines;
	}

	/** The SMS goes out on its own thread. */
	private Map<String, String> sms() throws InterruptedException {
		// Polls up to 100 times, 50 ms apart, which is about 5 seconds. If nothing arrives, get(0)
		// fails the test.
		for (int i = 0; i < 100 && service.sms.isEmpty(); i++) Thread.sleep(50);
		return service.sms.get(0);
	}

	private void assertBackOnDashboard() {
		assertEquals(DashBoardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	private ClubMahindraMobeDatabaseAdapter db() {
		// Opens a new adapter on the screen's context for each call.
		return new ClubMahindraMobeDatabaseAdapter(screen).createDatabase().open();
	}

	private int rows(String table, String where) {
		// A null where counts every row of the table; the cursor is closed before returning.
		Cursor c = db().fetchCursor(table, null, where, null, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void retickedRunAndRotationKeepTheTickedCount() throws Exception {
		open("1000454", "M", "0040001004");
		tick(0);
		tick(1);
		tick(2);
		// Ticks rows 1 and 2 again after this.
		tick(1); // unticks the rows after it too
		tick(1);
		tick(2);
		assertEquals("32740.00", text(R.id.amount_value)); // all ticked again: the No Due less its interest
		screen.findViewById(R.id.cash_pay).performClick();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchedMenberDetail.class)
				.putExtra("MEMBERSHIP_ID", "1000454").putExtra("flag", "M").putExtra("contract_id", "0040001004");
		// State is saved with cash mode chosen, and the screen is rebuilt from it with the same
		// extras.
		Bundle state = new Bundle();
		screen.onSaveInstanceState(state);
		screen = Robolectric.buildActivity(SearchedMenberDetail.class, intent).setup(state).get();
		Tasks.settle();
		// Row 2 returns ticked and enabled, so one click unticks it. This removes 9600 - 220 =
		// 9380, leaving 23360.
		assertTrue(checkBox(2).isEnabled());
		tick(2);
		assertEquals("false 23360.00", checkBox(2).isChecked() + " " + text(R.id.amount_value));
	}
}
