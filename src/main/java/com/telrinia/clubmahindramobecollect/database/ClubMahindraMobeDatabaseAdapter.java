/*
 * Wraps the app's SQLite database: it creates and opens the database through a helper, reads
 * customers, users, dues summaries and collection summaries, and stores captured payments in
 * Transaction_table. Callers normally take the shared adapter from getInstance and call open()
 * once, after createDatabase if the file must first be created. Most query and write methods then
 * check mDb.isOpen() and reopen through the helper before running SQL, so calls after close()
 * still work. Cursor rows are copied column by column into Customers, TransactionClass,
 * CustomerPayment and CollctionSummary objects. Payments go in through saveTransactionData, which
 * inserts or updates by webTXN_ID, and come back through getTransactionData while their flag is
 * upload_pending.
 */
package com.telrinia.clubmahindramobecollect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telrinia.clubmahindramobecollect.classes.CollctionSummary;
import com.telrinia.clubmahindramobecollect.classes.CustomerPayment;
import com.telrinia.clubmahindramobecollect.classes.Customers;
import com.telrinia.clubmahindramobecollect.classes.TransactionClass;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Each instance owns its own helper and database handle. getInstance keeps one instance in
 * dbConInstance, so callers that use it share the same handle.
 */
public class ClubMahindraMobeDatabaseAdapter
{
	protected static final String TAG = "DataAdapter";

	private final Context mContext;
	/**
	 * Null until open() succeeds. Every method that calls mDb.isOpen() therefore needs open() to
	 * have run once. After that, those methods reassign this field whenever the database has been
	 * closed.
	 */
	private SQLiteDatabase mDb;
	private ClubMahindraMobeCollectDbHelper mDbHelper;
	/**
	 * Created lazily by getInstance. Once it is set, later calls return it whatever Context they
	 * pass.
	 */
	private static ClubMahindraMobeDatabaseAdapter dbConInstance=null;

	/**
	 * Builds the helper only. No database file is created or opened here, so createDatabase and/or
	 * open must follow before any query.
	 */
	public ClubMahindraMobeDatabaseAdapter(Context context)
	{
		this.mContext = context;
		mDbHelper = new ClubMahindraMobeCollectDbHelper(mContext);
	}

	public ClubMahindraMobeDatabaseAdapter createDatabase() throws SQLException
	{
		try
		{
			mDbHelper.createDatabase();
		}
		catch (IOException mIOException)
		{
			Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			// The IOException is logged and rethrown as an Error. An Error is unchecked and is not
			// caught by a caller's SQLException or Exception handler.
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	/**
	 * Synchronized on the class, so two threads cannot both see null and build separate instances.
	 * If the constructor throws, the exception is printed and the current value, null on first
	 * use, is returned.
	 */
	public synchronized static  ClubMahindraMobeDatabaseAdapter getInstance(Context ctx)
	{
		try
		{
			if(dbConInstance==null)
				dbConInstance=new ClubMahindraMobeDatabaseAdapter(ctx);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return dbConInstance;
	}

	public ClubMahindraMobeDatabaseAdapter open() throws SQLException
	{
		try
		{
			// The helper opens the database first, and getReadableDatabase then supplies the
			// handle kept in mDb. A failure is logged and rethrown unchanged. The same two steps
			// are repeated as the reopen block in later methods.
			mDbHelper.openDataBase();
			mDb = mDbHelper.getReadableDatabase();
		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	public void close()
	{
		// Closes through the helper but keeps the mDb reference. Later calls see isOpen() as false
		// and reopen, except checkSummaryData and delete, which use mDb directly.
		mDbHelper.close();
	}

	/**
	 * Returns one page of at most 10 customers for type "ALL" or "PENDING", filling only member_id
	 * and member_name. Offset counts rows, so offset 20 returns the 21st to 30th rows of the
	 * result.
	 */
	public ArrayList<Customers> getCustomersList(String type , int offset) {
		ArrayList<Customers> customers_list = new ArrayList<Customers>();
		try {
			String sql = null;

			if("ALL".equals(type))
			{
				sql ="select * from mobe_collect_customers where dealer_id = 1 limit 10 offset " + offset;
			}
			else if("PENDING".equals(type))
			{
				// PENDING keeps customers that have a due row with pay_status 1 whose due month is
				// at or before the current month. strftime '%Y-%m' gives zero-padded year-month
				// text, so comparing the text orders it by date. Grouping by customer_id lists
				// each such customer once, however many dues match.
				sql = "select a.customer_id , a.customer_name , a.dealer_id ,a.customer_address ,a.customer_city,a.customer_state, a.customer_mobile_number, a.customer_email_id " +
						"from mobe_collect_customers a , mobe_collect_due_details b where a.customer_id = b.customer_id and a.dealer_id = b.dealer_id " +
						"and a.dealer_id = 1 and b.pay_status = 1 and strftime('%Y-%m',b.due_date) <=  strftime('%Y-%m','now')\t" +
						"group by a.customer_id limit 10 offset " + offset;
			}

			// Reopens when close() has run since open(), so a paging screen can keep calling this
			// method.
			if (!mDb.isOpen()) {
				try
				{
					mDbHelper.openDataBase();
					mDb = mDbHelper.getReadableDatabase();

				}
				catch (SQLException mSQLException)
				{
					Log.e(TAG, "open >>" + mSQLException.toString());
					throw mSQLException;
				}
			}


			Cursor c = mDb.rawQuery(sql, null);
			// moveToFirst is false for an empty result. No rows therefore gives an empty list
			// rather than null, and the cursor is closed only on the path that read rows.
			if (c != null)
				if (c.moveToFirst())
					if (c.getCount() > 0) {
						do {
							Customers mi = new Customers();

							// Columns are looked up by name, so the same mapping works for both
							// the select * and the explicit column list above.
							mi.member_id = c.getString(c.getColumnIndex("customer_id"));
							mi.member_name =c.getString(c.getColumnIndex("customer_name"));
							customers_list.add(mi);
						} while (c.moveToNext());
						c.close();
					}
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}

		return customers_list;
	}

	//this method is not in use
	private void UpdateDueDetails(String id)
	{
		// Marks the single due row whose due_id equals id with pay_status 2, reopening the
		// database first if needed.
		ContentValues update_due_value = new ContentValues();

		update_due_value.put("pay_status",2);

		if (!mDb.isOpen()) {
			try
			{
				mDbHelper.openDataBase();
				mDb = mDbHelper.getReadableDatabase();

			}
			catch (SQLException mSQLException)
			{
				Log.e(TAG, "open >>" + mSQLException.toString());
				throw mSQLException;
			}
		}

		mDb.update("mobe_collect_due_details", update_due_value, "due_id = ?",new String[]{String.valueOf(id)});

	}

	//login into application
	public String login(String Aganet_ID, String Password)
	{
		// Returns the branch_id of a user whose Agent_id and password both match, joined to
		// user_branch. The result is null when nothing matches or when any exception occurs,
		// because everything is caught and printed. If the agent has several user_branch rows, the
		// do-while leaves the last row's branch_id.
		String branchId = null;
		try
		{
			String sql = "select a.* , b.branch_id  from users a , user_branch b where a.Agent_id = b.Agent_id and a.Agent_id = ?  and a.password = ?";

			if (!mDb.isOpen()) {
				try
				{
					mDbHelper.openDataBase();
					mDb = mDbHelper.getReadableDatabase();
				}
				catch (SQLException mSQLException)
				{
					Log.e(TAG, "open >>" + mSQLException.toString());
					throw mSQLException;
				}
			}

			// Both the agent id and the password are bound as query arguments, not concatenated
			// into the SQL.
			Cursor c = mDb.rawQuery(sql, new String[]{String.valueOf(Aganet_ID), String.valueOf(Password)});

			if (c != null)
			{
				if (c.moveToFirst())
				{
					if (c.getCount() > 0)
					{
						do {
							branchId = c.getString(c.getColumnIndex("branch_id"));

						} while (c.moveToNext());
						c.close();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return branchId;
	}

	//generate pay slip number
	public String generatePaySlipNumber(String membership_id , String due_ids)
	{
		// Builds the number from the newest pay_slip id, the membership id, the sum of the due ids
		// and today's date as yyyyMMdd.
		String pay_slip_number = null;
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		// Parsing runs before the try, so a non-numeric entry throws NumberFormatException to the
		// caller. "12,,30" fails on its empty middle piece, while "12,30," works because split
		// drops trailing empty strings. The int sum wraps silently if it overflows.
		String[] due_id_array = due_ids.split(",");
		int due_id_sum = 0;
		for(int i = 0 ; i<due_id_array.length ; i++)
		{
			due_id_sum = due_id_sum + Integer.parseInt(due_id_array[i]);
		}

		try
		{
			// Reads only the row with the highest id, which is the id used in the number.
			String sql = "select * from pay_slip order by id desc limit 1";

			if (!mDb.isOpen()) {
				try
				{
					mDbHelper.openDataBase();
					mDb = mDbHelper.getReadableDatabase();
				}
				catch (SQLException mSQLException)
				{
					Log.e(TAG, "open >>" + mSQLException.toString());
					throw mSQLException;
				}
			}

			Cursor c = mDb.rawQuery(sql, null);

			// moveToFirst here also positions the cursor. A null or empty result goes to the else
			// branch.
			if (c != null && c.moveToFirst())
			{
				if (c.moveToFirst())
				{
					if (c.getCount() > 0)
					{
						do {
							// Example: last id 7, membership_id "M100" and due_ids "12,30" give
							// "7M100CM42" followed by today's eight date digits. The latest
							// existing id is used as it is, not incremented.
							pay_slip_number = c.getInt(c.getColumnIndex("id"))+ membership_id +"CM" +due_id_sum + dateFormat.format(date) ;

						} while (c.moveToNext());
						c.close();
					}
				}
			}
			else
			{
				// With an empty pay_slip table, the int 1 concatenated with the string gives
				// "1M100". The raw due_ids text and the date follow, e.g. "1M10012,30" plus the
				// date digits, with no "CM" and no sum.
				pay_slip_number = 1+ membership_id + due_ids + dateFormat.format(date);
			}
		}
		catch (Exception e)
		{
			// A query failure is printed, and the method returns whatever was assigned so far,
			// possibly null.
			e.printStackTrace();
		}
		return pay_slip_number;
	}

	/**
	 * Lists an agent's summary_data rows joined to the member's name and address in MemberDetails.
	 * distinct drops joined rows that are fully identical.
	 */
	public List<TransactionClass> getSummaryData(String agent_id)
	{
		String sql = "select distinct a.*,b.Member_Name , b.Address from summary_data a , MemberDetails b where a.membership_id = b.membership_id and a.agent_id = ?";
		List<TransactionClass> Transaction_List = new LinkedList<TransactionClass>();
		if (!mDb.isOpen()) {
			try
			{
				mDbHelper.openDataBase();
				mDb = mDbHelper.getReadableDatabase();

			}
			catch (SQLException mSQLException)
			{
				Log.e(TAG, "open >>" + mSQLException.toString());
				throw mSQLException;
			}
		}

		Cursor c = mDb.rawQuery(sql, new String[]{String.valueOf(agent_id)});

		if (c != null)
		{
			if (c.moveToFirst())
			{
				if (c.getCount() > 0)
				{
					do {
						TransactionClass transc = new TransactionClass();
						transc.membership_id= c.getString(c.getColumnIndex("membership_id"));
						transc.emi_amount =c.getString(c.getColumnIndex("emi_amount"));
						transc.asf_amount =c.getString(c.getColumnIndex("asf_amount"));
						transc.collection_time =c.getString(c.getColumnIndex("collection_time"));
						transc.Member_Name =c.getString(c.getColumnIndex("Member_Name"));
						transc.Street_Name =c.getString(c.getColumnIndex("Address"));
						transc.contract_id =c.getString(c.getColumnIndex("contract_id"));
						transc.customer_id =c.getString(c.getColumnIndex("customer_id"));


							// Skips rows whose membership_id is "false" (any case) or empty. A row
							// is kept only if emi_amount or asf_amount differs as text from "0.0":
							// emi "0.0" with asf "250.0" is kept, both "0.0" is dropped, and "0"
							// is kept because the check compares strings.
							if(!transc.membership_id.equalsIgnoreCase("false")&&!transc.membership_id.equals(""))
							{
								if(!transc.emi_amount.equals("0.0")||!transc.asf_amount.equals("0.0"))
								Transaction_List.add(transc);
							}


					} while (c.moveToNext());
					c.close();
				}
			}
		}
		// Logs the whole resulting list at error level on every call.
		Log.e("get_summary_data", Transaction_List.toString());
		return Transaction_List;
	}

	/**
	 * Deletes each summary_data row whose contract_id has no member_dues row with VBELN equal to
	 * it and STATUS 'pending'; rows that have a pending due stay. It uses mDb without the reopen
	 * check, so the database must already be open. An empty table skips the loop and only closes
	 * the cursor.
	 */
	public void checkSummaryData()
	{
		String sql = "select contract_id from summary_data";
		Cursor c = mDb.rawQuery(sql,null);
		if(c!=null&&c.getCount()>0)
		{
			c.moveToFirst();
			do
			{
				String s = "select * from member_dues where VBELN = ? and STATUS = 'pending' ";
				Log.e("contract_id+++++ delete",c.getString(c.getColumnIndex("contract_id")));
				// Any matching pending due, one or many, is enough to keep the contract's summary
				// row.
				Cursor c1 = mDb.rawQuery(s,new String[]{String.valueOf(c.getString(c.getColumnIndex("contract_id")))});
				Log.e("c1.getCount()", String.valueOf(c1.getCount()));
				if(c1!=null&&c1.getCount()>0)
				{

						Log.e("if", "true");


				}
				else
				{
					Log.e("else", "true");
					mDb.delete("summary_data", "contract_id = ? ", new String[]{c.getString(c.getColumnIndex("contract_id"))});
				}
				c1.close();
			}
			while (c.moveToNext());
		}
		c.close();
	}


	/**
	 * Passes the arguments through to SQLiteDatabase.query after the reopen check and returns the
	 * open cursor, which the caller must close.
	 */
	public Cursor fetchCursor(String table, String[] columns, String selection,String[] selectionArgs, String groupBy, String having, String orderBy, String limit)
	{
		if (!mDb.isOpen()) {
			try
			{
				mDbHelper.openDataBase();
				mDb = mDbHelper.getReadableDatabase();
			}
			catch (SQLException mSQLException)
			{
				Log.e(TAG, "open >>" + mSQLException.toString());
				throw mSQLException;
			}
		}
		return mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * Runs the same reopen-then-query path as fetchCursor with the same arguments, so the two
	 * methods behave the same.
	 */
	public Cursor fetchRealizedDue(String table, String[] columns, String selection,String[] selectionArgs, String groupBy, String having, String orderBy, String limit)
	{
		if (!mDb.isOpen()) {
			try
			{
				mDbHelper.openDataBase();
				mDb = mDbHelper.getReadableDatabase();
			}
			catch (SQLException mSQLException)
			{
				Log.e(TAG, "open >>" + mSQLException.toString());
				throw mSQLException;
			}
		}

		return mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

/**
 * True when at least one row of table has colName equal to ID. Table and column names are
 * concatenated into the SQL, so they must be known identifiers; only ID is bound.
 */
public boolean checkID(String ID , String table,String colName)
{String sql = "select * from " + table + " where " + colName + " = ?";
	if (!mDb.isOpen()) {
		try
		{
			mDbHelper.openDataBase();
			mDb = mDbHelper.getReadableDatabase();
		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
	Cursor c = mDb.rawQuery(sql, new String[]{String.valueOf(ID)});
	Boolean result;
	if (c != null && c.getCount() >0)
	{
		result = true;
	}
	else
	{
		result =false;
	}
	return result;
}


	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public long insert(String table, ContentValues cv)
	{
		if(!mDb.isOpen()){
			try
			{
				mDbHelper.openDataBase();
				mDb = mDbHelper.getReadableDatabase();
			}
			catch(SQLException mSQLException)
			{
				Log.e(TAG,"open >>"+ mSQLException.toString());
				throw mSQLException;
			}}

		return mDb.insert(table, null, cv);
	}

	/**
	 * Returns the number of rows changed, which is 0 when the where clause matches nothing.
	 */
	public int update(String table, ContentValues cv, String whereClause,String[] whereArgs)
	{
		if(!mDb.isOpen()){
			try
			{mDbHelper.
					openDataBase();
			 mDb = mDbHelper.getReadableDatabase();
			}
			catch(SQLException mSQLException)
			{
				Log.e(TAG,"open >>"+ mSQLException.toString());
				throw mSQLException;
			}}
		return mDb.update(table,cv,whereClause,whereArgs);
	}


	/**
	 * Inserts or updates keyed on webTXN_ID equal to pay.DUE_ID, with checkID choosing the path.
	 * It returns the insert row id (-1 if the insert fails), or 0 on the update path, where the
	 * update's row count is discarded.
	 */
	public long saveTransactionData(CustomerPayment pay)
	{
		long insert_id = 0;
		boolean is_exist = checkID(pay.DUE_ID, "Transaction_table", "webTXN_ID");
		if(!is_exist)
		{
			ContentValues cv2 = new ContentValues();
			cv2.put("TXN_ID",pay.TXN_ID);
			cv2.put("TXN_ITEM",pay.TXN_ITEM);
			cv2.put("TXN_ITEM_CNT",pay.TXN_ITEM_CNT);
			cv2.put("CONTRACT_ID",pay.VBELN);
			cv2.put("MORTGAGE_ID",pay.MORTGAGE_ID);
			cv2.put("INST_NUMBER",pay.INST_NUMBER);
			cv2.put("PDI_ID",pay.PDI_ID);
			// On insert, an INVOICE_NO that equals "anyType{}" in any case is stored as an empty
			// string. The update path stores INVOICE_NO as given.
			if(!pay.INVOICE_NO.equalsIgnoreCase("anyType{}"))
				cv2.put("INVOICE_NO",pay.INVOICE_NO);
			else
				cv2.put("INVOICE_NO","");
			cv2.put("INVOICE_DATE",pay.INVOICE_DATE);
			cv2.put("PDI_TYPE",pay.PDI_TYPE);
			cv2.put("PDI_NO",pay.PDI_NO);
			cv2.put("PDI_DT",pay.PDI_DT);
			cv2.put("PYMT_AMT",pay.PYMT_AMT);
			cv2.put("CURR",pay.CURR);
			cv2.put("BANK_NAME",pay.BANK_NAME);
			cv2.put("MICR_NO",pay.MICR_NO);
			cv2.put("CELOGINID",pay.CELOGINID);
			cv2.put("MEMBERSHIP_ID",pay.MEMBERSHIP_ID);
			cv2.put("CUSTOMER_ID",pay.KUNNR);
			cv2.put("TXN_TYPE",pay.TXN_TYPE);
			cv2.put("TXN_DT",pay.TXN_DT);
			cv2.put("TXN_TIME",pay.TXN_TIME);
			cv2.put("DEVICE_ID",pay.DEVICE_ID);
			cv2.put("INST_DUE_DATE",pay.INST_DUE_DATE);
			cv2.put("BRANCH_ID",pay.BRANCH_ID);
			cv2.put("SAP_CONFIRMATION",pay.SAP_CONFIRMATION);
			cv2.put("STATUS",pay.STATUS);
			// webTXN_ID holds DUE_ID, the value checkID looks up to decide between insert and
			// update.
			cv2.put("webTXN_ID",pay.DUE_ID);
			cv2.put("Image_Name", pay.Image_Name);
			cv2.put("flag", pay.flag);
			cv2.put("date_time", pay.date_time);
			cv2.put("StorageSaved", pay.StorageSaved);
			cv2.put("BankBranch", pay.BankBranch);
			cv2.put("Discount_Amt", pay.Discount_Amt);
			cv2.put("TotalAmount", pay.TotalAmount);
			cv2.put("Interest_Amt", pay.Interest_Amt);
			cv2.put("Differential_Service_Amt", pay.Differential_Service_Amt);
			cv2.put("ForeClosureDiscount", pay.ForeClosureDiscount);
			cv2.put("Lumbsum_Amt", pay.Lumbsum_Amt);
			cv2.put("Arrear_Stax", pay.Arrear_Stax);
			insert_id = insert("Transaction_table",cv2);
		}
		else
		{
			// The update writes the same columns as the insert, so every stored field of the
			// existing row is overwritten with this payment's values.
			ContentValues cv2 = new ContentValues();
			cv2.put("TXN_ID",pay.TXN_ID);
			cv2.put("TXN_ITEM",pay.TXN_ITEM);
			cv2.put("TXN_ITEM_CNT",pay.TXN_ITEM_CNT);
			cv2.put("CONTRACT_ID",pay.VBELN);
			cv2.put("MORTGAGE_ID",pay.MORTGAGE_ID);
			cv2.put("INST_NUMBER",pay.INST_NUMBER);
			cv2.put("PDI_ID",pay.PDI_ID);
			cv2.put("INVOICE_NO",pay.INVOICE_NO);
			cv2.put("INVOICE_DATE",pay.INVOICE_DATE);
			cv2.put("PDI_TYPE",pay.PDI_TYPE);
			cv2.put("PDI_NO",pay.PDI_NO);
			cv2.put("PDI_DT",pay.PDI_DT);
			cv2.put("PYMT_AMT",pay.PYMT_AMT);
			cv2.put("CURR",pay.CURR);
			cv2.put("BANK_NAME",pay.BANK_NAME);
			cv2.put("MICR_NO",pay.MICR_NO);
			cv2.put("CELOGINID",pay.CELOGINID);
			cv2.put("MEMBERSHIP_ID",pay.MEMBERSHIP_ID);
			cv2.put("CUSTOMER_ID",pay.KUNNR);
			cv2.put("TXN_TYPE",pay.TXN_TYPE);
			cv2.put("TXN_DT",pay.TXN_DT);
			cv2.put("TXN_TIME",pay.TXN_TIME);
			cv2.put("DEVICE_ID",pay.DEVICE_ID);
			cv2.put("INST_DUE_DATE",pay.INST_DUE_DATE);
			cv2.put("BRANCH_ID",pay.BRANCH_ID);
			cv2.put("BankBranch", pay.BankBranch);
			cv2.put("SAP_CONFIRMATION",pay.SAP_CONFIRMATION);
			cv2.put("STATUS",pay.STATUS);
			cv2.put("webTXN_ID",pay.DUE_ID);
			cv2.put("Image_Name", pay.Image_Name);
			cv2.put("flag", pay.flag);
			cv2.put("date_time", pay.date_time);
			cv2.put("StorageSaved", pay.StorageSaved);
			cv2.put("Discount_Amt", pay.Discount_Amt);
			cv2.put("TotalAmount", pay.TotalAmount);
			cv2.put("Interest_Amt", pay.Interest_Amt);
			cv2.put("Differential_Service_Amt", pay.Differential_Service_Amt);
			cv2.put("ForeClosureDiscount", pay.ForeClosureDiscount);
			cv2.put("Lumbsum_Amt", pay.Lumbsum_Amt);
			cv2.put("Arrear_Stax", pay.Arrear_Stax);
			update("Transaction_table",cv2,"webTXN_ID = ?",new String[]{String.valueOf(pay.DUE_ID)});

		}


		return insert_id;
	}

	public boolean delete(String tbl , String fName, String fValue)
	{
		// Uses mDb directly without reopening and returns true when at least one row was removed.
		// fName is concatenated into the where clause; only fValue is bound.
		return mDb.delete(tbl, fName+ "= ?", new String[]{String.valueOf(fValue)}) > 0;
	}

	/**
	 * Returns date_time from the newest row belonging to agent_id, or null when no row matches.
	 */
	public String getlastRecordTime(String TABLE_NAME ,String agent_id)
	{
		String date_time = null;
		String sql = null;
		// member_dues is ordered by due_id and filtered on agent_id, Transaction_table is filtered
		// on CELOGINID and ordered by id, and any other table uses agent_id and id. The name match
		// ignores case, and SQLite table names are case-insensitive too.
		if(TABLE_NAME.equalsIgnoreCase("member_dues"))
		 sql = "select date_time from "+TABLE_NAME + " where agent_id = ? order by due_id desc limit 1";
		else if(TABLE_NAME.equalsIgnoreCase("Transaction_table"))
		 sql = "select date_time from "+TABLE_NAME + " where CELOGINID = ? order by id desc limit 1";
		else
		 sql = "select date_time from "+TABLE_NAME + " where agent_id = ? order by id desc limit 1";

		if (!mDb.isOpen()) {
			try
			{
				mDbHelper.openDataBase();
				mDb = mDbHelper.getReadableDatabase();

			}
			catch (SQLException mSQLException)
			{
				Log.e(TAG, "open >>" + mSQLException.toString());
				throw mSQLException;
			}
		}


		Cursor c = mDb.rawQuery(sql, new String[]{String.valueOf(agent_id)});
		if (c != null)
			if (c.moveToFirst())
				if (c.getCount() > 0) {
					do {
						date_time = c.getString(c.getColumnIndex("date_time"));

					} while (c.moveToNext());
					c.close();
				}

		return date_time;
	}

	/**
	 * Loads every Transaction_table row for the agent whose flag is 'upload_pending'. Columns are
	 * mapped back as saveTransactionData wrote them: CONTRACT_ID to VBELN, CUSTOMER_ID to KUNNR
	 * and webTXN_ID to DUE_ID. Fields not read here, such as flag and StorageSaved, keep the
	 * defaults of a new CustomerPayment.
	 */
	public  List<CustomerPayment> getTransactionData(String agent_id)
	{
		List<CustomerPayment> Transaction_List = new LinkedList<CustomerPayment>();
		String sql = "select * from Transaction_table where CELOGINID = ? and flag = 'upload_pending'";
		if (!mDb.isOpen()) {
			try
			{
				mDbHelper.openDataBase();
				mDb = mDbHelper.getReadableDatabase();

			}
			catch (SQLException mSQLException)
			{
				Log.e(TAG, "open >>" + mSQLException.toString());
				throw mSQLException;
			}
		}

		Cursor c = mDb.rawQuery(sql, new String[]{String.valueOf(agent_id)});
		if (c != null)
			if (c.moveToFirst())
				if (c.getCount() > 0) {
					do {
						CustomerPayment pay = new CustomerPayment();

						pay.TXN_ID = c.getString(c.getColumnIndex("TXN_ID"));
						pay.TXN_ITEM = c.getString(c.getColumnIndex("TXN_ITEM"));
						// TXN_ITEM_CNT is read as an int; every other column is read as a string.
						pay.TXN_ITEM_CNT = c.getInt(c.getColumnIndex("TXN_ITEM_CNT"));
						pay.VBELN = c.getString(c.getColumnIndex("CONTRACT_ID"));
						pay.MORTGAGE_ID = c.getString(c.getColumnIndex("MORTGAGE_ID"));
						pay.INST_NUMBER = c.getString(c.getColumnIndex("INST_NUMBER"));
						pay.PDI_ID = c.getString(c.getColumnIndex("PDI_ID"));
						pay.INVOICE_NO = c.getString(c.getColumnIndex("INVOICE_NO"));
						pay.INVOICE_DATE = c.getString(c.getColumnIndex("INVOICE_DATE"));
						pay.PDI_TYPE = c.getString(c.getColumnIndex("PDI_TYPE"));
						pay.PDI_NO = c.getString(c.getColumnIndex("PDI_NO"));
						pay.PDI_DT = c.getString(c.getColumnIndex("PDI_DT"));
						pay.PYMT_AMT = c.getString(c.getColumnIndex("PYMT_AMT"));
						pay.CURR = c.getString(c.getColumnIndex("CURR"));
						pay.BANK_NAME = c.getString(c.getColumnIndex("BANK_NAME"));
						pay.MICR_NO = c.getString(c.getColumnIndex("MICR_NO"));
						pay.CELOGINID = c.getString(c.getColumnIndex("CELOGINID"));
						pay.MEMBERSHIP_ID = c.getString(c.getColumnIndex("MEMBERSHIP_ID"));
						pay.KUNNR = c.getString(c.getColumnIndex("CUSTOMER_ID"));
						pay.TXN_TYPE = c.getString(c.getColumnIndex("TXN_TYPE"));
						pay.TXN_DT = c.getString(c.getColumnIndex("TXN_DT"));
						pay.TXN_TIME = c.getString(c.getColumnIndex("TXN_TIME"));
						pay.DEVICE_ID = c.getString(c.getColumnIndex("DEVICE_ID"));
						pay.INST_DUE_DATE = c.getString(c.getColumnIndex("INST_DUE_DATE"));
						pay.BRANCH_ID = c.getString(c.getColumnIndex("BRANCH_ID"));
						pay.SAP_CONFIRMATION = c.getString(c.getColumnIndex("SAP_CONFIRMATION"));
						pay.STATUS = c.getString(c.getColumnIndex("STATUS"));
						pay.date_time = c.getString(c.getColumnIndex("date_time"));
						pay.DUE_ID = c.getString(c.getColumnIndex("webTXN_ID"));
						pay.Image_Name = c.getString(c.getColumnIndex("Image_Name"));
						pay.BankBranch = c.getString(c.getColumnIndex("BankBranch"));
						pay.Discount_Amt = c.getString(c.getColumnIndex("Discount_Amt"));
						pay.TotalAmount = c.getString(c.getColumnIndex("TotalAmount"));
						pay.Interest_Amt = c.getString(c.getColumnIndex("Interest_Amt"));
						pay.Differential_Service_Amt = c.getString(c.getColumnIndex("Differential_Service_Amt"));
						pay.ForeClosureDiscount = c.getString(c.getColumnIndex("ForeClosureDiscount"));
						pay.Lumbsum_Amt = c.getString(c.getColumnIndex("Lumbsum_Amt"));
						pay.Arrear_Stax = c.getString(c.getColumnIndex("Arrear_Stax"));
						Transaction_List.add(pay);
					} while (c.moveToNext());
					c.close();
				}

		return Transaction_List;
	}
	/**
	 * Returns an agent's saved payments for one membership, joined to the member's name. Only the
	 * eight fields assigned below are filled.
	 */
	public  List<CustomerPayment> getPaidData(String agent_id ,String membership_id)
	{
		List<CustomerPayment> Transaction_List = new LinkedList<CustomerPayment>();
		String sql = "select distinct a.*,b.Member_Name from Transaction_table a , MemberDetails b where a.MEMBERSHIP_ID = b.membership_id and a.CELOGINID = ?  and a.MEMBERSHIP_ID = ?";
		if (!mDb.isOpen()) {
			try
			{
				mDbHelper.openDataBase();
				mDb = mDbHelper.getReadableDatabase();

			}
			catch (SQLException mSQLException)
			{
				Log.e(TAG, "open >>" + mSQLException.toString());
				throw mSQLException;
			}
		}

		Cursor c = mDb.rawQuery(sql, new String[]{String.valueOf(agent_id), String.valueOf(membership_id)});
		if (c != null)
			if (c.moveToFirst())
				if (c.getCount() > 0) {
					do {
						CustomerPayment pay = new CustomerPayment();

						pay.PYMT_AMT = c.getString(c.getColumnIndex("PYMT_AMT"));
						pay.CELOGINID = c.getString(c.getColumnIndex("CELOGINID"));
						pay.MEMBERSHIP_ID = c.getString(c.getColumnIndex("MEMBERSHIP_ID"));
						pay.TXN_TYPE = c.getString(c.getColumnIndex("TXN_TYPE"));
						pay.STATUS = c.getString(c.getColumnIndex("STATUS"));
						pay.date_time = c.getString(c.getColumnIndex("date_time"));
						pay.member_name = c.getString(c.getColumnIndex("Member_Name"));
						pay.PDI_TYPE = c.getString(c.getColumnIndex("PDI_TYPE"));


						Transaction_List.add(pay);
					} while (c.moveToNext());
					c.close();
				}

		return Transaction_List;
	}

	/**
	 * Returns the agent's collection_summary rows, skipping a membership_id of exactly "false" or
	 * empty. This check is case-sensitive, unlike the one in getSummaryData.
	 */
	public  List<CollctionSummary> getCollctionSummaryData(String agent_id)
	{
		List<CollctionSummary> Summary_List = new LinkedList<CollctionSummary>();
		String sql = "select * from collection_summary where agent_id = ?";
		if (!mDb.isOpen()) {
			try
			{
				mDbHelper.openDataBase();
				mDb = mDbHelper.getReadableDatabase();

			}
			catch (SQLException mSQLException)
			{
				Log.e(TAG, "open >>" + mSQLException.toString());
				throw mSQLException;
			}
		}

		Cursor c = mDb.rawQuery(sql, new String[]{String.valueOf(agent_id)});
		if (c != null)
			if (c.moveToFirst())
				if (c.getCount() > 0) {
					do {
						CollctionSummary summary = new CollctionSummary();

						summary.member_name = c.getString(c.getColumnIndex("member_name"));
						summary.membership_id = c.getString(c.getColumnIndex("membership_id"));
						summary.payment_datetime = c.getString(c.getColumnIndex("payment_datetime"));
						summary.date_time = c.getString(c.getColumnIndex("date_time"));
						summary.webTXN_ID = c.getString(c.getColumnIndex("webTXN_ID"));
						summary.total_emi = c.getString(c.getColumnIndex("total_emi"));
						summary.total_asf = c.getString(c.getColumnIndex("total_asf"));
						summary.Agent_ID = c.getString(c.getColumnIndex("agent_id"));
						if(!summary.membership_id.equals("false")&&!summary.membership_id.equals(""))
							Summary_List.add(summary);
					} while (c.moveToNext());
					c.close();
				}

		return Summary_List;
	}

/**
 * "E" in any case reads total_emi; any other txnType reads total_asf. The last matching row wins.
 * A value that fails to parse is printed and leaves the previous amount, so rows "100.5" then
 * "abc" return 100.5, and no rows return 0.
 */
public float getAmountPaid(String membership_ID ,String txnType)
{
	float amount = 0;
	String sql;
	if(txnType.equalsIgnoreCase("E"))
		 sql = "SELECT total_emi FROM collection_summary where membership_id = ?";
	else
		 sql = "SELECT total_asf FROM collection_summary where membership_id = ?";
	if (!mDb.isOpen()) {
		try
		{
			mDbHelper.openDataBase();
			mDb = mDbHelper.getReadableDatabase();

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
	}

	Cursor c = mDb.rawQuery(sql,new String[]{String.valueOf(membership_ID)});
	if (c != null)
		if (c.moveToFirst())
			if (c.getCount() > 0) {
				do {
					try
					{
						if(txnType.equalsIgnoreCase("E"))
							amount = Float.parseFloat(c.getString(c.getColumnIndex("total_emi")));
						else
							amount = Float.parseFloat(c.getString(c.getColumnIndex("total_asf")));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				} while (c.moveToNext());
				c.close();
			}
	return amount;
}

	/**
	 * Both queries alias their column as amount, so one getColumnIndex serves both. As in
	 * getAmountPaid, the last parsable row wins and no row gives 0.
	 */
	public float getAmountToBePaid(String contractId ,String txnType)
	{
		float amount = 0;
		String sql;
		if(txnType.equalsIgnoreCase("E"))
			 sql = "SELECT emi_amount as amount FROM summary_data where contract_id = ?";
		else
			 sql = "SELECT asf_amount as amount FROM summary_data where contract_id = ?";
		if (!mDb.isOpen()) {
			try
			{
				mDbHelper.openDataBase();
				mDb = mDbHelper.getReadableDatabase();

			}
			catch (SQLException mSQLException)
			{
				Log.e(TAG, "open >>" + mSQLException.toString());
				throw mSQLException;
			}
		}

		Cursor c = mDb.rawQuery(sql,new String[]{String.valueOf(contractId)});
		if (c != null)
			if (c.moveToFirst())
				if (c.getCount() > 0) {
					do {
						try
						{
							amount = Float.parseFloat(c.getString(c.getColumnIndex("amount")));
						}

						catch (Exception e)
						{
							e.printStackTrace();
						}
					} while (c.moveToNext());
					c.close();
				}
		return amount;
	}
	/**
	 * Returns Activation_code from the first users row matching Agent_ID, or null when there is
	 * none.
	 */
	public String fetchKey(String Agent_ID)
	{
		String key = null;
		String sql = "select Activation_code from users where Agent_id = ?";

		if (!mDb.isOpen()) {
			try
			{
				mDbHelper.openDataBase();
				mDb = mDbHelper.getReadableDatabase();

			}
			catch (SQLException mSQLException)
			{
				Log.e(TAG, "open >>" + mSQLException.toString());
				throw mSQLException;
			}
		}

		Cursor c = mDb.rawQuery(sql, new String[]{String.valueOf(Agent_ID)});
		if (c != null&&c.getCount() > 0)
		{
				c.moveToFirst();
				key =c.getString(c.getColumnIndex("Activation_code"));

		}

		return key;
	}
}
