/*
 * Creates and opens ClubMahindraMobeCollect.db through SQLiteOpenHelper. The first
 * getWritableDatabase call, from createDatabase or openDataBase, finds no file and runs onCreate,
 * which executes all ten CREATE TABLE statements. Later calls reuse the file and skip it.
 * onUpgrade is empty, so the schema stays as onCreate wrote it at first install.
 */
package com.telrinia.clubmahindramobecollect.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Opens the app's local database, creating its tables on first use. Every text value is kept as
 * the service sent it (amounts too, e.g. Banked is compared with '0.00').
 */
public class ClubMahindraMobeCollectDbHelper extends SQLiteOpenHelper
{
	private static final String DB_NAME = "ClubMahindraMobeCollect.db";
	/**
	 * Raising this makes SQLite call onUpgrade on installed copies, which changes nothing, so
	 * their tables keep the old columns.
	 */
	private static final int DB_VERSION = 1;

	// Read by position too: 1 membership_id, 2 Member_Name, 3 Apartment_Owned, 4 Co-Applicant,
	// 5 Telephone, 7 Email_ID, 8 Agent_ID, 9 Address.
	private static final String CREATE_MEMBER_DETAILS = "CREATE TABLE MemberDetails ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, membership_id TEXT, Member_Name TEXT, "
			+ "Apartment_Owned TEXT, \"Co-Applicant\" TEXT, Telephone TEXT, webTXN_ID TEXT, "
			+ "Email_ID TEXT, Agent_ID TEXT, Address TEXT, contract_no TEXT)";

	/**
	 * One row per instalment or fee due; the tests find dues by webTXN_ID, e.g. due 70013, and a
	 * repeated sync keeps one row per webTXN_ID.
	 */
	private static final String CREATE_MEMBER_DUES = "CREATE TABLE member_dues ("
			+ "due_id INTEGER PRIMARY KEY AUTOINCREMENT, MEMBERSHIP_ID TEXT, KUNNR TEXT, "
			+ "TXNTYPE TEXT, VBELN TEXT, MORTGAGEID TEXT, INST_NUMBER TEXT, PDI_ID TEXT, "
			+ "INVOICE_NO TEXT, INVOICE_DATE TEXT, EMI_STATUS TEXT, EMI_STATUS_NAME TEXT, "
			+ "PDI_STATUS TEXT, PDI_AMOUNT TEXT, INST_DUE_DATE TEXT, PDI_CURRENCY TEXT, "
			+ "INVOICE_VALUE TEXT, BRANCH_ID TEXT, AGENT_ID TEXT, DEVICE_ID TEXT, webTXN_ID TEXT, "
			+ "Bucket TEXT, STATUS TEXT, MEMBER_NAME TEXT, Special_Instruction TEXT, "
			+ "Apartment_type TEXT, Discount_Amt_db TEXT, Invoice_due_date TEXT, "
			+ "service_tax_amount TEXT, prepay_interest_amount TEXT, Arrear_Stax TEXT, "
			+ "ForeClosure_discount_amount TEXT, Principal_STax TEXT, Banked TEXT, NetAmount TEXT, "
			+ "Principal_Outstanding TEXT, Proportionate_Interest TEXT, date_time TEXT)";

	/**
	 * Payments taken on the device; the tests see flag move from 'upload_pending' to 'uploaded'
	 * once sync has sent a row, and Image_Name names the cheque photo to upload.
	 */
	private static final String CREATE_TRANSACTION = "CREATE TABLE Transaction_table ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, TXN_ID TEXT, TXN_ITEM TEXT, TXN_ITEM_CNT INTEGER, "
			+ "CONTRACT_ID TEXT, MORTGAGE_ID TEXT, INST_NUMBER TEXT, PDI_ID TEXT, INVOICE_NO TEXT, "
			+ "INVOICE_DATE TEXT, PDI_TYPE TEXT, PDI_NO TEXT, PDI_DT TEXT, PYMT_AMT TEXT, CURR TEXT, "
			+ "BANK_NAME TEXT, MICR_NO TEXT, CELOGINID TEXT, MEMBERSHIP_ID TEXT, CUSTOMER_ID TEXT, "
			+ "TXN_TYPE TEXT, TXN_DT TEXT, TXN_TIME TEXT, DEVICE_ID TEXT, INST_DUE_DATE TEXT, "
			+ "BRANCH_ID TEXT, SAP_CONFIRMATION TEXT, STATUS TEXT, webTXN_ID TEXT, Image_Name TEXT, "
			+ "flag TEXT, date_time TEXT, StorageSaved TEXT, BankBranch TEXT, Discount_Amt TEXT, "
			+ "TotalAmount TEXT, Interest_Amt TEXT, Differential_Service_Amt TEXT, "
			+ "ForeClosureDiscount TEXT, Lumbsum_Amt TEXT, Arrear_Stax TEXT)";

	/**
	 * Totals per member for the collected list; the tests keep one row per membership_id, with EMI
	 * in total_emi and ASF in total_asf.
	 */
	private static final String CREATE_COLLECTION_SUMMARY = "CREATE TABLE collection_summary ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, member_name TEXT, membership_id TEXT, "
			+ "payment_datetime TEXT, date_time TEXT, webTXN_ID TEXT, total_emi TEXT, total_asf TEXT, "
			+ "agent_id TEXT)";

	/**
	 * Per-contract EMI and ASF amounts that back the rows of the collection list.
	 */
	private static final String CREATE_SUMMARY_DATA = "CREATE TABLE summary_data ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, webTXN_ID TEXT, membership_id TEXT, "
			+ "contract_id TEXT, customer_id TEXT, emi_amount TEXT, asf_amount TEXT, "
			+ "collection_time TEXT, agent_id TEXT, date_time TEXT)";

	// Filled at an online sign-in, read by the offline sign-in and the activation check.
	private static final String CREATE_USERS = "CREATE TABLE users ("
			+ "Agent_id TEXT, password TEXT, Activation_code TEXT)";

	/**
	 * No key: rows are matched on Agent_id, and MainActivity inserts or updates them together with
	 * the users row.
	 */
	private static final String CREATE_USER_BRANCH = "CREATE TABLE user_branch ("
			+ "Agent_id TEXT, branch_id TEXT)";

	private static final String CREATE_PAY_SLIP = "CREATE TABLE pay_slip ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT)";

	private static final String CREATE_CUSTOMERS = "CREATE TABLE mobe_collect_customers ("
			+ "customer_id TEXT, customer_name TEXT, dealer_id INTEGER, customer_address TEXT, "
			+ "customer_city TEXT, customer_state TEXT, customer_mobile_number TEXT, "
			+ "customer_email_id TEXT)";

	private static final String CREATE_DUE_DETAILS = "CREATE TABLE mobe_collect_due_details ("
			+ "due_id INTEGER PRIMARY KEY AUTOINCREMENT, customer_id TEXT, dealer_id INTEGER, "
			+ "pay_status INTEGER, due_date TEXT)";

	public ClubMahindraMobeCollectDbHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// No table references another, so the order here does not matter; "Co-Applicant" is quoted
		// because of the hyphen, and any SQL naming it needs the quotes too.
		db.execSQL(CREATE_MEMBER_DETAILS);
		db.execSQL(CREATE_MEMBER_DUES);
		db.execSQL(CREATE_TRANSACTION);
		db.execSQL(CREATE_COLLECTION_SUMMARY);
		db.execSQL(CREATE_SUMMARY_DATA);
		db.execSQL(CREATE_USERS);
		db.execSQL(CREATE_USER_BRANCH);
		db.execSQL(CREATE_PAY_SLIP);
		db.execSQL(CREATE_CUSTOMERS);
		db.execSQL(CREATE_DUE_DETAILS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	// The tables are made by onCreate the first time the database is opened.
	public void createDatabase() throws IOException
	{
		try
		{
			getWritableDatabase();
		}
		catch (SQLException e)
		{
			// Only the text of the SQLException is kept in the IOException.
			throw new IOException(e.toString());
		}
	}

	public void openDataBase() throws SQLException
	{
		// The helper caches the open database, so repeated calls here or in createDatabase reuse
		// one connection.
		getWritableDatabase();
	}
}
