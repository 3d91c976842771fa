/*
 * Drives the collection flow end to end under Robolectric. A local service started for each test
 * answers the app's calls, the dashboard syncs dues from it, and a row of the collection list
 * opens MemberDetailsActivity, where dues are ticked and paid by cash, cheque or net banking.
 * Results are checked in three places: the payments, emails, SMS and images the service received;
 * the rows in the app's SQLite tables; and the toasts, dialogs and next activity on screen. The
 * helpers share the activity and controller fields, so open must run before any helper that reads
 * views. Calls to controller.recreate replace activity to exercise a rotation.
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.telrinia.clubmahindramobecollect.adapter.MemberDetailsAdapter;
import com.telrinia.clubmahindramobecollect.classes.PaymentDueModel;
import com.telrinia.clubmahindramobecollect.classes.TransactionClass;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import standin.ServiceStandIn;

/** Collecting from the collection list: dues synced from the stand-in, paid on MemberDetailsActivity. */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailsActivityTest {
	/**
	 * Records what the app posted, and its due rows can be edited or deleted to change what the
	 * next sync returns.
	 */
	ServiceStandIn service;
	/**
	 * Kept so a test can recreate the same activity, as a rotation would.
	 */
	ActivityController<MemberDetailsActivity> controller;
	MemberDetailsActivity activity;

	/** Stands for the phone's media store: the camera's target file for each inserted image. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider instance. insert sets it, and query and
		 * takePhoto read it, so an image has to be inserted before either of them runs.
		 */
		static File photo;
		@Override public boolean onCreate() { return true; }
		@Override public Uri insert(Uri uri, ContentValues values) {
			// The file is named by the TITLE the app passes and is placed in the cache directory,
			// so the camera's output is a real file the test can write to.
			photo = new File(getContext().getCacheDir(), values.getAsString(MediaStore.Images.Media.TITLE));
			return Uri.withAppendedPath(uri, "1");
		}
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// Every query returns one row whose DATA column holds the path of the last inserted
			// file, whatever URI or selection was asked for.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { photo.getPath() });
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		// Started before any activity exists, so the sync inside open reaches it; tearDown stops
		// it.
		service = ServiceStandIn.start(0);
		service.setSystemProperties();
		// Registers the provider under the media authority, so the app's MediaStore inserts and
		// queries reach MediaStoreProvider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		new ClubMahindraPreferences(RuntimeEnvironment.getApplication()).saveAgentDetails("AG101", "dev1", "1101");
	}

	@After
	public void tearDown() {
		service.stop();
		// Restores the defaults captured in LOCALE and ZONE, because the German-afternoon test
		// changes both for the whole JVM.
		Locale.setDefault(LOCALE);
		TimeZone.setDefault(ZONE);
	}

	/**
	 * Captured when the class is initialised, before any test changes the defaults.
	 */
	static final Locale LOCALE = Locale.getDefault();
	static final TimeZone ZONE = TimeZone.getDefault();

	/** Syncs on the dashboard, opens the contract's row of the collection list and shows its dues. */
	private void open(String contract) {
		// Tasks.hold is called before the dashboard is built. Tasks.settle then follows setup, the
		// sync click, the member screen and the normal click, so each step reads the results of
		// the one before.
		Tasks.hold();
		DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		Tasks.settle();
		dash.findViewById(R.id.sync).performClick();
		Tasks.settle();
		ListView rows = dash.findViewById(R.id.collection_list);
		// Clicks each row whose contract_id matches; getNextStartedActivity below takes the first
		// intent those clicks started.
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (((TransactionClass) rows.getAdapter().getItem(i)).contract_id.equals(contract))
				rows.performItemClick(null, i, i);
		// The intent the dashboard started is replayed into a new MemberDetailsActivity, so that
		// activity receives the extras the row click set.
		controller = Robolectric.buildActivity(MemberDetailsActivity.class, shadowOf(dash).getNextStartedActivity()).setup();
		activity = controller.get();
		Tasks.settle();
		click(R.id.normal);
		Tasks.settle();
	}

	private Map<String, String> member() {
		return ((MemberDetailsAdapter) ((ListView) activity.findViewById(R.id.member_details_list)).getAdapter()).getItem(0);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void type(int id, String value) { // as typed, then focus moves on
		activity.findViewById(id).requestFocus();
		((TextView) activity.findViewById(id)).setText(value);
		// Moving focus to eleven takes it away from the field just typed. The cash tests then read
		// the recomputed total from eleven.
		activity.findViewById(R.id.eleven).requestFocus();
	}

	private CheckBox due(int row) {
		ListView list = activity.findViewById(R.id.member_pending_list);
		// Measuring and laying out at a large size makes the ListView create a child view for each
		// row; without this, getChildAt returns null.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 3000);
		// row is an index among the laid-out children, which matches the adapter position because
		// the list is never scrolled.
		return list.getChildAt(row).findViewById(R.id.check_Status);
	}

	private void tick(int... rows) {
		for (int row : rows) due(row).performClick();
	}

	private static String yyyyMMdd(Calendar c) {
		// Formats in the default time zone, the same one the pickDate Calendar uses, so the
		// German-afternoon test shifts both alike.
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/** Picks daysAgo on the cheque form's date picker; returns the date the picker holds. */
	private String pickDate(int daysAgo) {
		click(R.id.pick_date);
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("DatePicker")).getDialog();
		Calendar c = Calendar.getInstance();
		// Steps back daysAgo days from now; for example, pickDate(10) asks for the date ten days
		// before today.
		c.add(Calendar.DAY_OF_YEAR, -daysAgo);
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Reads back what the picker actually holds, because it may clamp the request:
		// pickDate(200) returns the date 92 days ago.
		c.set(picker.getDatePicker().getYear(), picker.getDatePicker().getMonth(), picker.getDatePicker().getDayOfMonth());
		// Pressing OK is what hands the date to the app. updateDate alone only moves the picker.
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return yyyyMMdd(c);
	}

	/** Takes the cheque photo: the camera writes a JPEG where the app asked and returns OK. */
	private void takePhoto() throws Exception {
		click(R.id.upload);
		// The camera never runs. The test plays its part by writing the file itself and returning
		// RESULT_OK.
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(101, camera.requestCode);
		// Writes into the file MediaStoreProvider created on the app's insert, so the app finds a
		// JPEG where it asked for one.
		try (FileOutputStream out = new FileOutputStream(MediaStoreProvider.photo)) {
			Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	private void fillCheque(String number, String bank, String branch) {
		((EditText) activity.findViewById(R.id.et_one)).setText(number);
		((EditText) activity.findViewById(R.id.et_three)).setText(bank);
		((EditText) activity.findViewById(R.id.et_four)).setText(branch);
	}

	private AlertDialog confirmDialog(int confirmButton) {
		click(confirmButton);
		// Returns the latest dialog of any kind. A refused form leaves an earlier dialog here
		// rather than null, which chequeFormRefusesEachMissingDetail relies on.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void pay(AlertDialog dialog) throws Exception {
		// The positive button confirms the payment, and settle lets the work started by that click
		// finish.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Tasks.settle();
	}

	private void awaitSms() throws Exception {
		// Polls up to 100 times, 50 ms apart, for about five seconds in all, because the SMS may
		// reach the service after the payment does. It moves on even if no SMS has arrived.
		for (int i = 0; i < 100 && service.sms.isEmpty(); i++) Thread.sleep(50);
		Tasks.settle();
	}

	/** One column of the rows of a table that match the where clause. */
	private static List<String> db(String table, String column, String where, String... args) {
		// Opens a fresh adapter on the app's database for each call, so it reads the rows the
		// activity wrote.
		Cursor c = new ClubMahindraMobeDatabaseAdapter(RuntimeEnvironment.getApplication()).createDatabase().open()
				.fetchCursor(table, new String[] { column }, where, args, null, null, null, null);
		List<String> values = new ArrayList<>();
		while (c.moveToNext()) values.add(c.getString(0));
		c.close();
		return values;
	}

	private List<String> sent(String field) {
		List<String> values = new ArrayList<>();
		// One value per posted payment, in the order the service received them; a payment without
		// the field adds null.
		for (Map<String, String> p : service.payments) values.add(p.get(field));
		return values;
	}

	private void assertStartedDashboard() {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void cashPaymentIsPostedOnlineWithReceipts() throws Exception {
		open("0040001001");
		Map<String, String> member = member();
		assertEquals("Anil Sharma", member.get("Member_Name"));
		assertEquals("9820012345", member.get("Telephone"));
		assertEquals("Call before visiting", member.get("instruction"));
		List<String> order = new ArrayList<>();
		ListView pending = activity.findViewById(R.id.member_pending_list);
		for (int i = 0; i < pending.getAdapter().getCount(); i++) order.add(((PaymentDueModel) pending.getAdapter().getItem(i)).webTXN_ID);
		assertEquals(Arrays.asList("70001", "70003", "70002"), order); // due-date order; realized 70004 left out

		// Ticks the first two rows: EMI 70001 and ASF 70003.
		tick(0, 1);
		click(R.id.cash_pay);
		click(R.id.pay_now);
		// 12550 for the EMI plus 18380 for the ASF after its 500 discount gives 30930.00.
		assertEquals("30930.00", text(R.id.amount_value));
		// These counts add up to 30800, which is short of 30930, so the confirm below is refused.
		type(R.id.two_thousand, "15");
		type(R.id.two, "1");
		type(R.id.three, "3");
		assertEquals("30800.0", text(R.id.eleven));
		click(R.id.confirm_cash_pay);
		assertEquals("Total amount cannot be different from amount payable", ShadowToast.getTextOfLatestToast());
		type(R.id.three, "4");
		type(R.id.five, "1");
		type(R.id.six, "1");
		assertEquals("30930.0", text(R.id.eleven));
		AlertDialog dialog = confirmDialog(R.id.confirm_cash_pay);
		// The dialog comes filled with the member's phone number. The edited number is the one the
		// SMS, the service and the local MemberDetails row must end up with.
		EditText phone = dialog.findViewById(R.id.phone_number);
		assertEquals("9820012345", phone.getText().toString());
		phone.setText("9820099999");
		((EditText) dialog.findViewById(R.id.email_id)).setText("anil.sharma@mail.example");
		pay(dialog);
		assertFalse(dialog.isShowing()); // a second confirm would pay again
		awaitSms();

		// Four posts: R for the arrear tax, E for the EMI, A for the ASF, and an O line of 0.4.
		// The O line is 30930 less 49.60, 12500 and 18380, which is the rounding difference.
		assertEquals(Arrays.asList("R", "E", "A", "O"), sent("TXN_TYPE"));
		assertEquals(Arrays.asList("49.60", "12500.00", "18380.00", "0.4"), sent("PYMT_AMT"));
		assertEquals(Arrays.asList("", "70001", "70003", ""), sent("Due_ID"));
		assertEquals("15", service.payments.get(1).get("TwoThousand"));
		// 70004, the realized due left out of the list, is marked paid by the arrear-tax payment.
		assertEquals("paid", service.dueStatus("70004"));
		assertEquals("9820099999", service.memberPhone("1000451"));
		assertEquals(Arrays.asList("9820099999"), db("MemberDetails", "Telephone", "webTXN_ID = ?", "5001"));
		// Ordered by webTXN_ID: 70001 paid, 70002 pending, 70003 paid and 70004 paid.
		assertEquals(Arrays.asList("paid", "pending", "paid", "paid"),
				db("member_dues", "STATUS", "VBELN = ? order by webTXN_ID", "0040001001"));
		// Only the two dues' rows are kept locally, and both are already marked uploaded.
		assertEquals(Arrays.asList("uploaded", "uploaded"), db("Transaction_table", "flag", null));
		assertEquals("30930.00", service.emails.get(0).get("Amount"));
		assertEquals("Cash", service.emails.get(0).get("ModeOfPayment"));
		assertEquals("9820099999", service.sms.get(0).get("to"));
		assertTrue(service.sms.get(0).get("text").contains("Rs. 30930.00 towards ASF received in Cash"));
		assertStartedDashboard();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void chequePaymentOfflineIsKeptForTheNextSync() throws Exception {
		open("0040001001");
		tick(0, 1);
		click(R.id.cheque_pay);
		click(R.id.pay_now);
		assertEquals("30930.00", text(R.id.amount_value));
		fillCheque("123456", "State Bank", "Pune Camp");
		Calendar earliest = Calendar.getInstance();
		earliest.add(Calendar.DAY_OF_YEAR, -92);
		assertEquals(yyyyMMdd(earliest), pickDate(200)); // the picker goes back 92 days at most
		String date = pickDate(10);
		assertEquals(date, text(R.id.et_two));
		takePhoto();
		// The form shows the name of the file the camera wrote.
		String photo = text(R.id.file_name);
		assertEquals(MediaStoreProvider.photo.getName(), photo);
		assertEquals("123456", text(R.id.et_one)); // the form is rebuilt after the photo

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, confirming takes the offline path, which keeps the payment on
		// the device.
		shadowOf(cm).setActiveNetworkInfo(null);
		AlertDialog dialog = confirmDialog(R.id.confirm_buttn);
		pay(dialog);
		assertFalse(dialog.isShowing()); // a second confirm would keep it twice

		assertEquals("No network connection data will be saved to device database", ShadowToast.getTextOfLatestToast());
		assertTrue(service.payments.isEmpty());
		assertTrue(service.images.isEmpty());
		String where = "webTXN_ID = ? and flag = 'upload_pending' and PDI_TYPE = 'DCHQ'";
		assertEquals(Arrays.asList("12500.00"), db("Transaction_table", "PYMT_AMT", where, "70001"));
		assertEquals(Arrays.asList("18380.00"), db("Transaction_table", "PYMT_AMT", where, "70003")); // 18880 less 500
		assertEquals(Arrays.asList("123456|" + date + "|State Bank|Pune Camp|" + photo), db("Transaction_table",
				"PDI_NO || '|' || PDI_DT || '|' || BANK_NAME || '|' || BankBranch || '|' || Image_Name", where, "70001"));
		// The stored time carries ":00" after the seconds.
		assertTrue(db("Transaction_table", "date_time", null).get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:00"));
		// 70004 stays pending here, whereas the online cash payment marked it paid.
		assertEquals(Arrays.asList("paid", "pending", "paid", "pending"), db("member_dues", "STATUS", "VBELN = ? order by webTXN_ID", "0040001001"));
		// collection_summary counts 12500 as EMI and 18380 as ASF for the member.
		assertEquals(Arrays.asList("12500.0|18380.0"), db("collection_summary", "total_emi || '|' || total_asf", "membership_id = ?", "1000451"));
		assertEquals(Arrays.asList("12500.0|0.0"), db("summary_data", "emi_amount || '|' || asf_amount", "contract_id = ?", "0040001001"));
		assertStartedDashboard();

		shadowOf(cm).setActiveNetworkInfo(online); // the next sync posts what was collected
		Robolectric.buildActivity(DashBoardActivity.class).setup().get().findViewById(R.id.sync).performClick();
		Tasks.settle();
		// The next sync posts only the two kept rows, EMI first, with no R or O line.
		assertEquals(Arrays.asList("70001", "70003"), sent("Due_ID"));
		assertEquals(Arrays.asList("12500.00", "18380.00"), sent("PYMT_AMT"));
		// The EMI carries no discount, and the ASF's 500.00 discount is sent on its own.
		assertEquals(Arrays.asList("0", "500.00"), sent("Discount_Amt"));
		// 12537.5 is the EMI's 12500 plus its 37.50 differential service tax.
		assertEquals(Arrays.asList("12537.5", "18380.0"), sent("Total_Collected"));
		assertEquals(Arrays.asList("Pune Camp", "Pune Camp"), sent("BankBranch"));
		// The member ID 1000451 is sent zero-padded to ten digits.
		assertEquals(Arrays.asList("0001000451", "0001000451"), sent("CUSTOMER_ID"));
		Map<String, String> receipt = service.emails.get(1);
		assertEquals("0040001001 18380.00", receipt.get("ContractID") + " " + receipt.get("Amount"));
		assertTrue(receipt.get("PayDateTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:00"));
	}

	@Test
	public void chequeFormRefusesEachMissingDetail() throws Exception {
		open("0040001002");
		tick(0);
		click(R.id.cheque_pay);
		click(R.id.pay_now);
		String[] refusals = { "Cheque number cannot be empty", "Bank name cannot be empty",
				"Branch name cannot be empty", "Cheque date cannot be empty", "Cheque proof cannot be empty" };
		// Each pass fills in one more field and confirms again, so each refusal must appear
		// exactly when its field is the first one missing, in the order number, bank, branch,
		// date, photo.
		for (int step = 0; step < refusals.length; step++) {
			if (step == 1) ((EditText) activity.findViewById(R.id.et_one)).setText("654321");
			if (step == 2) ((EditText) activity.findViewById(R.id.et_three)).setText("HDFC");
			if (step == 3) ((EditText) activity.findViewById(R.id.et_four)).setText("Thane");
			if (step == 4) pickDate(1);
			click(R.id.confirm_buttn);
			assertTrue(refusals[step], ShadowToast.showedToast(refusals[step]));
			// The next refusal must not have appeared yet, which shows that the checks stop at the
			// first missing field.
			assertFalse(step < 4 && ShadowToast.showedToast(refusals[step + 1]));
			assertEquals("Please fill required information", ShadowToast.getTextOfLatestToast());
		}
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.phone_number)); // no confirmation
		assertTrue(service.payments.isEmpty());
		click(R.id.dashboard);
		assertStartedDashboard();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void chequeFormSurvivesRotationThenPhotoAndPaymentGoOnline() throws Exception {
		open("0040001002");
		tick(0, 1);
		click(R.id.cheque_pay);
		click(R.id.pay_now);
		fillCheque("654321", "HDFC", "Thane");
		String date = pickDate(0);
		takePhoto();
		String photo = text(R.id.file_name);

		// recreate runs a full destroy and create, as on a rotation. The amount, the ticks and
		// every cheque field must come back.
		activity = controller.recreate().get();
		Tasks.settle();
		assertEquals("23740.00", text(R.id.amount_value));
		// The restored ticks are rows 0 and 1, and row 2 stays unticked.
		assertEquals(Arrays.asList(true, true, false), Arrays.asList(due(0).isChecked(), due(1).isChecked(), due(2).isChecked()));
		assertEquals("654321|" + date + "|HDFC|Thane|" + photo, text(R.id.et_one) + "|" + text(R.id.et_two) + "|"
				+ text(R.id.et_three) + "|" + text(R.id.et_four) + "|" + text(R.id.file_name));

		AlertDialog dialog = confirmDialog(R.id.confirm_buttn);
		((EditText) dialog.findViewById(R.id.email_id)).setText("sunita@mail.example");
		pay(dialog);
		awaitSms();

		// The cheque photo reached the service under the name shown in the form.
		assertTrue(service.images.containsKey(photo));
		assertEquals(Arrays.asList("70012", "70011"), sent("Due_ID"));
		assertEquals(Arrays.asList("DCHQ", "DCHQ"), sent("PDI_TYPE"));
		// Both dues of one cheque carry the same image name.
		assertEquals(Arrays.asList(photo, photo), sent("Image_Name"));
		assertEquals("654321", service.emails.get(0).get("ChequeNo"));
		assertTrue(service.sms.get(0).get("text").contains("Rs. 23740.00 towards EMI payment received through Cheque"));
		assertEquals(Arrays.asList("paid", "paid", "pending"), db("member_dues", "STATUS", "VBELN = ? order by webTXN_ID", "0040001002"));
		assertStartedDashboard();
	}

	@Test
	public void amountPayableFollowsTheTickedDues() throws Exception {
		open("0040001001");
		assertEquals("50.00", text(R.id.amount_value)); // arrear tax 49.60 of the realized due, rounded
		assertEquals("49.60", text(R.id.Arrear_Tax_value));
		// At first only the first due can be ticked; each tick enables the next row.
		assertEquals(Arrays.asList(true, false, false), Arrays.asList(due(0).isEnabled(), due(1).isEnabled(), due(2).isEnabled()));
		tick(0); // EMI overdue: net amount, with its differential service tax shown
		assertEquals("12550.00", text(R.id.amount_value));
		assertEquals("37.50", text(R.id.diffential_servicetax_value));
		assertEquals(Arrays.asList(true, true, false), Arrays.asList(due(0).isEnabled(), due(1).isEnabled(), due(2).isEnabled()));
		tick(1); // ASF before its invoice due date: 18880 less the 500 discount
		assertEquals("30930.00", text(R.id.amount_value));
		assertEquals("500.00", text(R.id.discount_amt_value));
		tick(2); // all ticked: the "No Due" EMI at its amount less the prepay interest, 12500 - 310
		assertEquals("43120.00", text(R.id.amount_value));
		assertEquals("310.00", text(R.id.prePay_interest_amount_value));
		due(1).performClick(); // unticking a row unticks the rows after it
		assertEquals(Arrays.asList(true, false, false), Arrays.asList(due(0).isChecked(), due(1).isChecked(), due(2).isChecked()));
		assertEquals("12550.00", text(R.id.amount_value));

		tick(1, 2); // all ticked again: the same 43120.00, whatever was unticked before
		assertEquals("43120.00", text(R.id.amount_value));
		click(R.id.Arrear_wave); // 43119.60 - 49.60
		assertEquals("43070.00", text(R.id.amount_value));
		assertEquals("0.00", text(R.id.Arrear_Tax_value));
		click(R.id.net_banking);
		click(R.id.pay_now); // all ticked is a foreclosure: 2% of the No Due's 10200 off
		assertEquals("204.00", text(R.id.foreclosure_value));
		// 43070 less the 204 foreclosure amount gives 42866.
		assertEquals("42866.00", text(R.id.amount_value));
		android.webkit.WebView page = activity.findViewById(R.id.web_view);
		// Net banking loads its payment page into the screen's WebView.
		assertEquals("https://membership.example/become-a-member.php", shadowOf(page).getLastLoadedUrl());

		open("0040001001"); // waiving the arrear tax when no due is ticked leaves nothing to pay
		click(R.id.Arrear_wave);
		assertEquals("0.00", text(R.id.amount_value));
		click(R.id.cash_pay);
		click(R.id.pay_now);
		assertEquals("Please select due to be paid", ShadowToast.getTextOfLatestToast());
		// No confirm button was built, so the cash form never opened.
		assertNull(activity.findViewById(R.id.confirm_cash_pay));

		open("0040001003"); // a banked cheque (due 70024) on the contract refuses foreclosure
		assertEquals("", member().get("instruction")); // none of the member opened before
		tick(0, 1);
		assertEquals("27200.00", text(R.id.amount_value)); // 10250 + 17700 - 750
		click(R.id.cash_pay);
		click(R.id.pay_now);
		assertEquals("Foreclosure Not allowed while PDI status as Banked",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The foreclosure refusal also stops the cash form from opening.
		assertNull(activity.findViewById(R.id.confirm_cash_pay));

		// Logging out goes back to sign-in and finishes this screen.
		click(R.id.logout);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void arrearTaxAlonePaysNoDueTickedForAnotherMember() throws Exception {
		// A due ticked on another contract must not carry over when a second contract is opened.
		open("0040001002");
		tick(0);
		open("0040001001");
		click(R.id.cash_pay);
		click(R.id.pay_now);
		// With nothing ticked, the amount payable is the arrear tax rounded to 50.00, and this
		// count is expected to cover it so that the confirm dialog opens.
		type(R.id.seven, "10");
		pay(confirmDialog(R.id.confirm_cash_pay));
		assertEquals(Arrays.asList("R", "O"), sent("TXN_TYPE"));
		// 70012, ticked earlier on the other contract, stays pending; only the arrear tax and its
		// rounding were posted.
		assertEquals("pending", service.dueStatus("70012"));
		assertEquals("paid", service.dueStatus("70004"));
	}

	@Test
	public void prepayInterestIsShownAgainWhenTheChequeFormIsRecreated() throws Exception {
		open("0040001001");
		tick(0, 1, 2);
		click(R.id.cheque_pay);
		click(R.id.pay_now);
		assertEquals("310.00", text(R.id.prePay_interest_amount_value));
		// Recreating the cheque form must restore the prepay interest, not only the amount.
		activity = controller.recreate().get();
		Tasks.settle();
		assertEquals("310.00", text(R.id.prePay_interest_amount_value));
	}

	@Test
	public void cashPaymentOnAPhoneSetToGermanInTheAfternoon() throws Exception {
		Locale.setDefault(Locale.GERMANY); // a comma for the decimal mark
		// Hours to add to UTC to reach 15:00 local time; at 09:00 UTC, (15 - 9 + 24) % 24 = 6.
		int offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
		// Offsets above 11 become negative, so 20 becomes GMT-4 and the zone stays within GMT-11
		// to GMT+11.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 11 ? offset - 24 : offset))); // 15:00
		// A 500.25 discount leaves the ASF at 18379.75, whose decimals show whether amounts are
		// formatted with the locale's comma.
		service.row("due", "ID", "70003").put("Discount_Amt", "500.25");
		open("0040001001");
		tick(0, 1);
		click(R.id.Arrear_wave); // 12500 + 18379.75
		click(R.id.cash_pay);
		click(R.id.pay_now);
		// 30879.75 rounds to 30880.00.
		assertEquals("30880.00", text(R.id.amount_value));
		type(R.id.two_thousand, "15");
		type(R.id.two, "1");
		type(R.id.three, "3");
		type(R.id.five, "4");
		pay(confirmDialog(R.id.confirm_cash_pay));
		// With the arrear tax waived, no R line is posted.
		assertEquals(Arrays.asList("E", "A", "O"), sent("TXN_TYPE"));
		assertEquals(Arrays.asList("12500.00", "18379.75"), sent("PYMT_AMT").subList(0, 2));
		assertEquals("30880.00", service.emails.get(0).get("Amount"));
		assertEquals(Arrays.asList("12500.00", "18379.75"), db("Transaction_table", "PYMT_AMT", null));
		// The hour must be 12 or later, so a 12-hour clock that rendered 15:00 as 03 would fail.
		assertTrue(Integer.parseInt(sent("TXN_TIME").get(0).substring(0, 2)) >= 12);
		assertTrue(Integer.parseInt(db("Transaction_table", "date_time", null).get(0).substring(11, 13)) >= 12);
	}

	@Test
	public void chequePaymentSendsAnAsfWithoutDiscountWholeAndCountsOnlyItemsSent() throws Exception {
		// An empty discount means the ASF is charged whole, at 18880.
		service.row("due", "ID", "70003").put("Discount_Amt", "");
		service.row("due", "ID", "70001").put("NetAmount", "12500.40"); // no rounding left with the arrear tax
		open("0040001001");
		tick(0, 1);
		// 12500.40 plus the 49.60 arrear tax plus 18880 gives exactly 31430.00.
		assertEquals("31430.00", text(R.id.amount_value));
		click(R.id.cheque_pay);
		click(R.id.pay_now);
		fillCheque("123456", "State Bank", "Pune Camp");
		pickDate(1);
		takePhoto();
		pay(confirmDialog(R.id.confirm_buttn));
		assertEquals(Arrays.asList("", "70001", "70003"), sent("Due_ID"));
		assertEquals("18880.0", sent("PYMT_AMT").get(2));
		// The count 3 is the three payments actually sent (R, E and A), with no O line because
		// nothing is left to round.
		assertEquals(Arrays.asList("3", "3", "3"), sent("TXN_ITEM_CNT"));
		assertStartedDashboard();
	}

	@Test
	public void chequePaymentRefusedForOneDueIsNotShownAsPaid() throws Exception {
		open("0040001001");
		tick(0, 1);
		click(R.id.cheque_pay);
		click(R.id.pay_now);
		fillCheque("123456", "State Bank", "Pune Camp");
		pickDate(1);
		takePhoto();
		service.deleteDue("70001"); // withdrawn in the back office meanwhile
		pay(confirmDialog(R.id.confirm_buttn));
		// The service refused the payment for the withdrawn due, and the app reports it with this
		// toast.
		assertEquals("Error in insert", ShadowToast.getTextOfLatestToast());
		// Neither ticked due is marked paid locally after the refusal.
		assertEquals(Arrays.asList("pending", "pending"), db("member_dues", "STATUS", "webTXN_ID in ('70001', '70003')"));
		// The screen stays open so the payment can be tried again.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noDueRulesDependOnHowManyNoDuesAreTicked() throws Exception {
		open("0040001002");
		List<PaymentDueModel> dues = new ArrayList<>();
		for (int i = 0; i < 3; i++) dues.add(model("N", "No Due", "8220.00", "60.00", "100.00"));
		MemberDetailsActivity.setValues(0, dues.subList(0, 2), false); // under 3: net + interest - discount
		// Each due is 8220 + 60 - 100 = 8180, and two of them make 16360.
		assertEquals("16360.00", text(R.id.amount_value));
		assertEquals("0.00", text(R.id.prePay_interest_amount_value));
		MemberDetailsActivity.setValues(0, dues, false); // 3 or more: net - discount, interest only shown
		// Each due is 8220 - 100 = 8120, and three of them make 24360.
		assertEquals("24360.00", text(R.id.amount_value));
		// The interest is shown as 60 × 3 = 180 but not charged.
		assertEquals("180.00", text(R.id.prePay_interest_amount_value));
		// The discount shown is 100 × 3 = 300.
		assertEquals("300.00", text(R.id.discount_amt_value));

		PaymentDueModel lateAsf = model("A", "Overdue", "15340.00", "0.00", "340.00");
		lateAsf.TXNTYPE = "A";
		lateAsf.Apartment_type = "1BR";
		Calendar past = Calendar.getInstance();
		past.add(Calendar.DAY_OF_YEAR, -1);
		lateAsf.Invoice_due_date = yyyyMMdd(past); // past its invoice due date: no discount
		MemberDetailsActivity.setValues(0, Arrays.asList(lateAsf), false);
		// Past its invoice due date the ASF is charged at its full 15340.
		assertEquals("15340.00", text(R.id.amount_value));
		assertEquals("0.00", text(R.id.discount_amt_value));

		PaymentDueModel asf = asfBeforeItsInvoiceDueDate();
		MemberDetailsActivity.setValues(0, Arrays.asList(asf, model("N", "No Due", "8220.00", "60.00", "")), false);
		assertEquals("26660.00", text(R.id.amount_value)); // 18880 - 500 + 8220 + 60
		assertEquals("500.00", text(R.id.discount_amt_value)); // kept past a due without a discount
	}

	/** An ASF of 18880.00 with a 500.00 discount, its invoice due tomorrow. */
	static PaymentDueModel asfBeforeItsInvoiceDueDate() {
		PaymentDueModel asf = model("D", "Due", "18880.00", "0.00", "500.00");
		asf.TXNTYPE = "A";
		asf.Apartment_type = "1BR";
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DAY_OF_YEAR, 1);
		// Tomorrow in the default zone, so the discount still applies whenever the test runs.
		asf.Invoice_due_date = yyyyMMdd(next);
		return asf;
	}

	/**
	 * Builds an EMI due with the given status, net amount, interest and discount. Every tax and
	 * the prepay interest start at 0.00, so only the arguments move the total.
	 */
	static PaymentDueModel model(String status, String name, String net, String interest, String discount) {
		PaymentDueModel d = new PaymentDueModel();
		d.TXNTYPE = "E";
		d.EMI_STATUS = status;
		d.EMI_STATUS_NAME = name;
		d.PDI_AMOUNT = d.NetAmount = net;
		d.Proportionate_Interest = interest;
		d.prepay_interest_amount = "0.00";
		d.Discount_Amt_db = discount;
		d.Principal_STax = d.service_tax_amount = d.Arrear_Stax = "0.00";
		return d;
	}

	@Test
	public void duesTickedBeforeARotationStayTickedAndCanBeUnticked() throws Exception {
		open("0040001001");
		tick(0, 1);
		click(R.id.cash_pay);
		activity = controller.recreate().get();
		Tasks.settle();
		// After the ticks are restored, row 0 is locked and only the last ticked row and the one
		// after it can be clicked.
		assertEquals(Arrays.asList(false, true, true), Arrays.asList(due(0).isEnabled(), due(1).isEnabled(), due(2).isEnabled()));
		due(1).performClick();
		// Unticking row 1 after a rotation still clears it and every row after it.
		assertEquals(Arrays.asList(true, false, false), Arrays.asList(due(0).isChecked(), due(1).isChecked(), due(2).isChecked()));
		assertEquals("12550.00", text(R.id.amount_value));
		tick(1, 2);
		// Ticking both rows again gives the same 43120.00 as before the rotation.
		assertEquals("43120.00", text(R.id.amount_value));
	}
}
