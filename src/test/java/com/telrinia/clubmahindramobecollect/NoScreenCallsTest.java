/*
 * Exercises the app's non-screen helpers under Robolectric. WebService's paid-dues,
 * transaction-update and collection-summary calls are checked against the service started in the
 * test, including the null they return once it stops. The database adapter's customer lists and
 * pay-slip numbers are checked against rows inserted with raw SQL. Validator's edit-text error,
 * past-date check, dialog and toast are also covered. The DeviceToast shadow, registered through
 * @Config, gives text toasts made by makeText a real message view, so the toast's text and size
 * can be read.
 */
package com.telrinia.clubmahindramobecollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telrinia.clubmahindramobecollect.Utilities.Validator;
import com.telrinia.clubmahindramobecollect.Utilities.WebService;
import com.telrinia.clubmahindramobecollect.classes.CustomerPayment;
import com.telrinia.clubmahindramobecollect.classes.Customers;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeCollectDbHelper;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoScreenCallsTest.DeviceToast.class)
public class NoScreenCallsTest {

	@Test
	public void paidDuesAndCollectionSummariesComeFromTheService() throws Exception {
		// The service is started and its system properties set before WebService is constructed;
		// the service is stopped in the finally block even when an assertion fails.
		ServiceStandIn service = ServiceStandIn.start(0);
		service.setSystemProperties();
		WebService ws = new WebService(RuntimeEnvironment.getApplication());
		try {
			// Before any update, AG101 has no paid dues for the date; the update below is what
			// makes one appear.
			assertEquals(0, ws.GET_PAID_DUES("AG101", "2024/01/01").getPropertyCount());
			CustomerPayment pay = new CustomerPayment();
			// A type E payment for due 70001, posted as a transaction update; the service answers
			// with a value whose string form is TRUE.
			pay.INVOICE_NO = "anyType{}";
			pay.TXN_TYPE = "E";
			pay.DUE_ID = "70001";
			assertEquals("TRUE", ws.updateTransactionData(pay).toString());
			// The same query now returns due 70001 as its first entry, read through its ID field,
			// while agent AG102 still gets none, so results are kept per agent.
			assertEquals("70001", ((SoapObject) ws.GET_PAID_DUES("AG101", "2024/01/01").getProperty(0)).getPropertyAsString("ID"));
			assertEquals(0, ws.GET_PAID_DUES("AG102", "2024/01/01").getPropertyCount());

			// The summary for AG101 has exactly one row, with EMI_amnt 12500.0; AG102's summary is
			// empty.
			SoapObject summaries = ws.GetCollectionSummaryData("AG101", "2024/01/01");
			assertEquals(1, summaries.getPropertyCount());
			assertEquals("12500.0", ((SoapObject) summaries.getProperty(0)).getPropertyAsString("EMI_amnt"));
			assertEquals(0, ws.GetCollectionSummaryData("AG102", "2024/01/01").getPropertyCount());
		} finally {
			service.stop();
		}
		// With the service stopped, both queries return null rather than throwing, so callers must
		// handle null.
		assertNull(ws.GET_PAID_DUES("AG101", "2024/01/01"));
		assertNull(ws.GetCollectionSummaryData("AG101", "2024/01/01"));
	}

	@Test
	public void customersAndPaySlipNumbersComeFromTheLocalDatabase() {
		Context ctx = RuntimeEnvironment.getApplication();
		ClubMahindraMobeDatabaseAdapter db = ClubMahindraMobeDatabaseAdapter.getInstance(ctx);
		// getInstance hands back the same adapter for the same context.
		assertSame(db, ClubMahindraMobeDatabaseAdapter.getInstance(ctx));
		db.createDatabase().open();
		// A separate helper connection inserts rows directly, without going through the adapter.
		SQLiteDatabase sql = new ClubMahindraMobeCollectDbHelper(ctx).getWritableDatabase();
		// Customers C1 and C2 belong to dealer 1 and C3 to dealer 2; C3 has no due rows.
		sql.execSQL("insert into mobe_collect_customers (customer_id, customer_name, dealer_id) values"
				+ " ('C1', 'Anil Sharma', 1), ('C2', 'Sunita Rao', 1), ('C3', 'Other Dealer', 2)");
		// C1 has one due with pay_status 1 and a past date; C2 has one past due with pay_status 2
		// and one pay_status 1 due far in the future.
		sql.execSQL("insert into mobe_collect_due_details (customer_id, dealer_id, pay_status, due_date) values"
				+ " ('C1', 1, 1, '2020-01-05'), ('C2', 1, 2, '2020-01-05'), ('C2', 1, 1, '2999-01-05')");

		// "ALL" lists C1 and C2 only, with C2 second, and carries both the id and the name.
		List<Customers> all = db.getCustomersList("ALL", 0);
		assertEquals(2, all.size());
		assertEquals("C2", all.get(1).member_id);
		assertEquals("Sunita Rao", all.get(1).member_name);
		// "PENDING" keeps only C1, the one customer whose pay_status 1 due has a past date.
		List<Customers> pending = db.getCustomersList("PENDING", 0);
		assertEquals(1, pending.size());
		assertEquals("Anil Sharma", pending.get(0).member_name);

		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// With an empty pay_slip table, the number is "1", then the member id, then the due ids,
		// then today's date, e.g. 1 + 1000451 + 70001,70002 + date.
		assertEquals("11000451" + "70001,70002" + today, db.generatePaySlipNumber("1000451", "70001,70002"));
		// With two pay_slip rows, the number starts with 2 and carries CM140003 in place of the
		// due ids.
		sql.execSQL("insert into pay_slip default values");
		sql.execSQL("insert into pay_slip default values");
		assertEquals("21000451CM140003" + today, db.generatePaySlipNumber("1000451", "70001,70002"));
	}

	@Test
	public void validatorHelpers() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText edit = new EditText(activity);
		// MandatoryEditText returns true for empty text and shows the message as the field's
		// error; given non-empty text, it returns false and clears the error.
		assertTrue(Validator.MandatoryEditText("", "Enter the cheque number", edit));
		assertEquals("Enter the cheque number", edit.getError().toString());
		assertFalse(Validator.MandatoryEditText("123456", "Enter the cheque number", edit));
		assertNull(edit.getError());

		// A date 86400000 ms (one day) back counts as before today; the current moment does not.
		assertTrue(Validator.beforedateValidate(new Date(System.currentTimeMillis() - 86400000L)));
		assertFalse(Validator.beforedateValidate(new Date()));

		Validator.showDialog(activity, "Payment saved", "Mobe Collect");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Payment saved", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the click posted before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// errorValidation returns true and shows a long, centred toast whose message is 20sp. At a
		// scaledDensity of 1.5, for example, that is 30px.
		assertTrue(Validator.errorValidation("Invalid amount", activity));
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(Gravity.CENTER, toast.getGravity());
		assertEquals(Toast.LENGTH_LONG, toast.getDuration());
		// This view exists only because DeviceToast gives the toast the system layout.
		TextView text = toast.getView().findViewById(android.R.id.message);
		assertEquals("Invalid amount", text.getText().toString());
		assertEquals(20 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
	}

	/** The text toast a device gives an app of targetSdk 22: the system's default view (Robolectric's has none). */
	@Implements(Toast.class)
	public static class DeviceToast extends ShadowToast {
		/**
		 * Lets ShadowToast build the toast, then inflates the platform's transient_notification
		 * layout, looked up by name in the android package. It puts the text into that layout's
		 * message view and sets the layout as the toast's view.
		 */
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			Toast toast = ShadowToast.makeText(context, text, duration);
			View view = LayoutInflater.from(context).inflate(
					Resources.getSystem().getIdentifier("transient_notification", "layout", "android"), null);
			((TextView) view.findViewById(android.R.id.message)).setText(text);
			toast.setView(view);
			return toast;
		}
	}
}
