/*
 * Opens the app's database adapter under Robolectric, checks that each of the nine listed tables
 * can be queried and starts empty, then saves one payment flagged upload_pending and reads it back
 * by agent login ID. The save has to come before the lookups. A lookup for a different login ID is
 * expected to find nothing, so rows are filtered by CELOGINID.
 */
package com.telrinia.clubmahindramobecollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.telrinia.clubmahindramobecollect.classes.CustomerPayment;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	@Test
	public void opensWithEveryTableAndKeepsAPendingPayment() {
		ClubMahindraMobeDatabaseAdapter db = new ClubMahindraMobeDatabaseAdapter(
				RuntimeEnvironment.getApplication()).createDatabase().open();
		// The table name is passed as the assertion message, so a failure names the table that was
		// not empty.
		for (String table : new String[]{"MemberDetails", "member_dues", "Transaction_table",
				"collection_summary", "summary_data", "users", "user_branch",
				"mobe_collect_customers", "mobe_collect_due_details"}) {
			Cursor c = db.fetchCursor(table, null, null, null, null, null, null, null);
			assertEquals(table, 0, c.getCount());
			c.close();
		}

		CustomerPayment pay = new CustomerPayment();
		pay.TXN_ID = "20261217101010";
		pay.DUE_ID = "D1";
		pay.INVOICE_NO = "anyType{}";
		pay.PYMT_AMT = "1500.00";
		pay.CELOGINID = "agent1";
		pay.MEMBERSHIP_ID = "M100";
		pay.flag = "upload_pending";
		// Only a result above zero counts as a successful save.
		assertTrue(db.saveTransactionData(pay) > 0);

		List<CustomerPayment> pending = db.getTransactionData("agent1");
		assertEquals(1, pending.size());
		assertEquals("D1", pending.get(0).DUE_ID);
		// The stored invoice number "anyType{}" is expected to come back as an empty string, while
		// the other fields come back as saved.
		assertEquals("", pending.get(0).INVOICE_NO);
		assertEquals("1500.00", pending.get(0).PYMT_AMT);
		assertEquals(0, db.getTransactionData("agent2").size());
	}
}
