/*
 * Runs the collection agent's dashboard: tab buttons swap fresh fragments into one container, and
 * other buttons lead to logout, change password or a server sync. The sync runs off the UI thread
 * in a fixed order. It uploads local collection summaries, then uploads pending payments (marking
 * each accepted one as paid, sending cheque photos and receipt emails). It then deletes dues the
 * server reports as deleted, pulls the server summary into summary_data and MemberDetails, and
 * pulls new pending dues into member_dues. The database adapter, web service client, preferences
 * and progress dialog are created in onCreate and shared by the click handlers and both background
 * tasks. Server values that arrive as "anyType{}" or "false" are stored as empty strings.
 */
package com.telrinia.clubmahindramobecollect;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import com.telrinia.clubmahindramobecollect.Utilities.WebService;
import com.telrinia.clubmahindramobecollect.classes.CollctionSummary;
import com.telrinia.clubmahindramobecollect.classes.CustomerPayment;
import com.telrinia.clubmahindramobecollect.classes.EmailData;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Acts as the click listener for every dashboard button and as the FragmentCommunicate host. Every
 * screen it shows goes into R.id.content_frame by replace, with no back stack.
 */
public class DashBoardActivity extends FragmentActivity implements
		OnClickListener, FragmentCommunicate {
	Button title, collected, search;
	boolean collect_isPressed = true, collected_isPressed = true;
	Context context;
	ClubMahindraMobeDatabaseAdapter dbAdapter;
	WebService ws;
	ClubMahindraPreferences pref;
	ProgressDialog progress;
	/**
	 * Starts as the "membership_id" intent extra, which may be null. The sync task overwrites it
	 * with each payment's membership id, so after a sync it holds the last payment processed.
	 */
	String MEMBERSHIP_ID;
	Button changePass, syncButton;
	/**
	 * Reused by the sync task for one payment at a time: it is cleared, then filled with at most
	 * one map built from the first matching MemberDetails row.
	 */
	ArrayList<HashMap<String, String>> array_customer_details = new ArrayList<HashMap<String, String>>();
	Typeface face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, otherwise Android throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dashboard_activity);

		context = this;

		// The adapter is created and opened once here and stays open until onDestroy, because the
		// click handlers and the background tasks all query it.
		dbAdapter = new ClubMahindraMobeDatabaseAdapter(context);
		dbAdapter.createDatabase();
		dbAdapter.open();
		ws = new WebService(context);
		pref = new ClubMahindraPreferences(context);
		progress = new ProgressDialog(context);

		MEMBERSHIP_ID = getIntent().getStringExtra("membership_id");
		face = Typeface.createFromAsset(getAssets(), "fonts/museo-500.otf");
		title = (Button) findViewById(R.id.title);
		changePass = (Button) findViewById(R.id.changePass);
		syncButton = (Button) findViewById(R.id.sync);
		syncButton.setTypeface(face);
		collected = (Button) findViewById(R.id.collected);
		search = (Button) findViewById(R.id.search);

		collected.setOnClickListener(this);
		title.setOnClickListener(this);
		changePass.setOnClickListener(this);
		syncButton.setOnClickListener(this);
		search.setOnClickListener(this);

		TextView logout = (TextView) findViewById(R.id.logout);
		logout.setTypeface(face);

		logout.setOnClickListener(this);
		TextView previous = (TextView) findViewById(R.id.previous);
		TextView next = (TextView) findViewById(R.id.next);
		// Both views are hidden and have no case in onClick, so they do nothing even if they are
		// made visible.
		previous.setVisibility(View.GONE);
		next.setVisibility(View.GONE);
		previous.setOnClickListener(this);
		next.setOnClickListener(this);

		// The collection list is the first screen shown, the same fragment the title tab and the
		// dashboard case load.
		Fragment frag = new CollectionListFragment();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		trans.replace(R.id.content_frame, frag);
		trans.commit();
		// Sets the slide animation used for the transition into this activity.
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		// Each tab case sets the backgrounds of all three tab buttons, so only the tapped one
		// shows its selected drawable. It then replaces the container with a new fragment
		// instance, so no state carries over from an earlier visit.
		switch (v.getId()) {
		case R.id.title:

			title.setBackgroundResource(R.drawable.select_collect_list);
			collected.setBackgroundResource(R.drawable.collected);
			search.setBackgroundResource(R.drawable.search_trans);

			// Only flips the flag; the fragment switch below happens whatever its value is.
			collect_isPressed = !collect_isPressed;
			// Create new fragment and transaction
			Fragment cfragment = new CollectionListFragment();
			FragmentManager cfragManager = getFragmentManager();
			FragmentTransaction ctransaction = cfragManager.beginTransaction();

			// Replace whatever is in the fragment container view with this
			// fragment
			ctransaction.replace(R.id.content_frame, cfragment);

			// Apply changes
			ctransaction.commit();

			break;
		case R.id.search:
			collected.setBackgroundResource(R.drawable.collected);
			title.setBackgroundResource(R.drawable.collect_list);
			search.setBackgroundResource(R.drawable.search_yellow);

			collected_isPressed = !collected_isPressed;

			// Create new fragment and transaction

			Fragment fragment1 = new SearchListFragment();
			FragmentManager fragManager1 = getFragmentManager();
			FragmentTransaction transaction1 = fragManager1.beginTransaction();
			// Replace whatever is in the fragment container view with this
			// fragment
			transaction1.replace(R.id.content_frame, fragment1);
			// Apply changes
			transaction1.commit();

			break;
		case R.id.collected:
			collected.setBackgroundResource(R.drawable.select_collected);
			title.setBackgroundResource(R.drawable.collect_list);
			search.setBackgroundResource(R.drawable.search_trans);

			collected_isPressed = !collected_isPressed;

			// Create new fragment and transaction

			Fragment fragment = new CollecedListFragment();
			FragmentManager fragManager = getFragmentManager();
			FragmentTransaction transaction = fragManager.beginTransaction();

			// Replace whatever is in the fragment container view with this
			// fragment
			transaction.replace(R.id.content_frame, fragment);

			// Apply changes
			transaction.commit();

			break;
		case R.id.sync:
			// Sync starts only when UtilityClass reports connectivity. Otherwise only a "No
			// Network" toast appears and nothing is queued.
			if (UtilityClass.isConnectingToInternet(context)) {
				new GetDataTask().execute();

			} else {
				UtilityClass.showToast(context, "No Network");
			}

			break;

		case R.id.logout:
			// CLEAR_TOP plus finish() removes the dashboard, so pressing back in MainActivity does
			// not return here. Nothing in preferences or the database is cleared on this path.
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

			break;

		case R.id.changePass:
			// Uses the same pattern as logout: the dashboard finishes, so returning from the
			// password screen requires a new launch.
			Intent intent1 = new Intent(this, ChangePassActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
			break;
		case R.id.dashboard:

			// Shows a fresh collection list, as onCreate does.
			Fragment frag = new CollectionListFragment();
			FragmentManager fm = getFragmentManager();
			FragmentTransaction trans = fm.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("fragment_name", "collection_list");
			trans.replace(R.id.content_frame, frag);
			trans.commit();
			break;
		}
	}

	/**
	 * Does nothing, so requests to show or hide the dashboard menu have no visible effect.
	 */
	@Override
	public void shouldShowDashboardMenu(boolean value) {

	}

	/**
	 * Shows or hides the sync button. Any exception is swallowed, so a call made while syncButton
	 * is still null changes nothing and does not crash.
	 */
	public void shouldShowSyncmenu(boolean value) {
		try {
			if (value) {

				syncButton.setVisibility(View.VISIBLE);
			} else {

				syncButton.setVisibility(View.GONE);
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Replaces the current screen with a new collection list whose arguments carry
	 * update_list=true, the paid amount and the membership id under the keys "update_list",
	 * "paid_amount" and "MEMBERSHIP_ID".
	 */
	public void updateSummaryData(String membership_id, float amount) {
		Bundle bundle;
		bundle = new Bundle();
		bundle.putBoolean("update_list", true);
		bundle.putFloat("paid_amount", amount);
		bundle.putString("MEMBERSHIP_ID", membership_id);
		Fragment frag = new CollectionListFragment();
		frag.setArguments(bundle);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		trans.replace(R.id.content_frame, frag);
		trans.commit();

	}

	/**
	 * Performs the whole sync and returns a status. 0 reports an error, 1 means the server
	 * accepted the last summary row, and 2 means there were no summary rows. Otherwise the value
	 * is the row count from the last local payment update. emailMissing is written on the
	 * background thread and read in onPostExecute, which AsyncTask orders after doInBackground.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Integer> {
		boolean emailMissing = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled by the user. It is dismissed in onPostExecute, or
			// earlier in onStop or onDestroy.
			progress.setTitle("Loading");
			progress.setMessage("Syncing ...");
			progress.setCancelable(false);
			progress.show();

		}

		@Override
		protected Integer doInBackground(Void... params) {
			// responseID can be set several times, and the last assignment wins. Example: two
			// summary rows, the last answered "true", gives 1. If one payment is then accepted and
			// its update touches 1 row, it stays 1. If instead no summary rows exist and no
			// payments are pending, it stays 2.
			int responseID = 0;
			SoapPrimitive Insertresponse = null;
			List<CollctionSummary> collectionSummary = dbAdapter
					.getCollctionSummaryData(pref.getAgentName());
			if (collectionSummary.size() == 0) {
				responseID = 2; // no data
			} else {

				// Each summary row is sent separately, but only the response to the final row is
				// kept in Insertresponse and decides responseID.
				for (int j = 0; j < collectionSummary.size(); j++) {

					CollctionSummary summary = collectionSummary.get(j);
					String Member_Name = summary.member_name;
					String membership_id = summary.membership_id;
					String ASF_amnt = summary.total_asf;
					String EMI_amnt = summary.total_emi;
					String Agent_ID = summary.Agent_ID;

					String date_time = summary.date_time;
					Insertresponse = ws.saveCollectionSummaryData(Member_Name,
							membership_id, ASF_amnt, EMI_amnt, Agent_ID,
							date_time);

				}

			}
			// A null response, as with an empty summary list, leaves responseID at its earlier
			// value (2 when there were no rows).
			if (Insertresponse != null) {

				if (Insertresponse.toString().equalsIgnoreCase("true")) {
					responseID = 1; // if true
				} else {

					responseID = 0; // Error
				}

			}
			SoapPrimitive soapResponse = null;
			List<CustomerPayment> transactions = dbAdapter
					.getTransactionData(pref.getAgentName());
			Log.e("transactions.size()", transactions.size() + "");
			// Pending payments are uploaded one by one. Each one accepted by the server is marked
			// locally before the next is processed.
			for (int j = 0; j < transactions.size(); j++) {
				CustomerPayment pres = transactions.get(j);
				// The receipt goes to the member of this payment, looked up in MemberDetails.
				MEMBERSHIP_ID = pres.MEMBERSHIP_ID;
				// Clearing first makes sure a payment whose member is missing from MemberDetails
				// does not reuse the previous payment's details.
				array_customer_details.clear();
				Cursor c = dbAdapter.fetchCursor("MemberDetails", new String[0],
						"membership_id = ?", new String[] { MEMBERSHIP_ID }, null,
						null, null, null);

				// Column positions are hard-coded, so they depend on the MemberDetails column order.
				// Address is read from index 9 and Email_ID from index 7, and index 6 is not read.
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("membership_id", c.getString(1));
					map.put("Member_Name", c.getString(2));
					map.put("Apartment_Owned", c.getString(3));
					map.put("Co-Applicant", c.getString(4));
					map.put("Telephone", c.getString(5));
					map.put("Address", c.getString(9));
					map.put("Email_ID", c.getString(7));
					map.put("Agent_ID", c.getString(8));
					array_customer_details.add(map);

				}
				try {
					soapResponse = ws.updateTransactionData(pres);

				} catch (Exception e) {
				}

				if (soapResponse != null) {
					// Only a response of "TRUE", in any letter case, counts as accepted. The local
					// row with webTXN_ID equal to the payment's DUE_ID is then marked uploaded and
					// paid, and responseID becomes the number of rows updated.
					if (soapResponse.toString().equalsIgnoreCase("TRUE")) {
						ContentValues cv = new ContentValues();
						cv.put("flag", "uploaded");
						cv.put("STATUS", "paid");
						responseID = dbAdapter.update("Transaction_table", cv,
								"webTXN_ID = ?",
								new String[] { String.valueOf(pres.DUE_ID) });
						// For cheque payments, the photo is read from "Compressed
						// Images/<Image_Name>" under external storage. It is re-encoded as JPEG at
						// quality 100 and sent as Base64. A missing or unreadable photo is skipped,
						// and an upload failure is only logged; neither changes responseID.
						if (pres.PDI_TYPE.equalsIgnoreCase("DCHQ")) {
							// mkdirs() creates the folder when it is absent and has no effect when
							// it already exists.
							String root = Environment
									.getExternalStorageDirectory().toString();
							File myDir = new File(root
									+ "/Compressed Images");
							myDir.mkdirs();
							String fname = pres.Image_Name;
							File file = new File(myDir, fname);
							String filesize = String.valueOf(file.length());
							ByteArrayOutputStream bao = new ByteArrayOutputStream();
							Bitmap bmp = BitmapFactory.decodeFile(file
									.getPath());
							if (bmp != null) {
								bmp.compress(Bitmap.CompressFormat.JPEG, 100, bao);
								byte[] bmpPicByteArray = bao.toByteArray();
								String base64 = Base64.encodeToString(
										bmpPicByteArray, Base64.DEFAULT);
								try {
									// The Base64 image is sent with the file's own name, the same
									// Image_Name stored on the payment.
									ws.uploadFile(base64, file.getName());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						// The email uses the details of this payment's member. With no details
						// loaded, no email is sent and emailMissing is left unchanged.
						if (array_customer_details.size() != 0) {
							String emailId = array_customer_details.get(0).get(
									"Email_ID");
							// Any accepted payment whose member has no email makes the toast
							// appear.
							if (emailId != null && !emailId.isEmpty()) {

								// "DCHQ" payments get cheque number, date and bank in the email.
								// Every other PDI_TYPE is reported as "Cash" with those three
								// fields empty.
								if (pres.PDI_TYPE.equalsIgnoreCase("DCHQ")) {

									EmailData data = new EmailData();
									data.EmailId = array_customer_details.get(0)
											.get("Email_ID");
									data.MemberName = array_customer_details
											.get(0).get("Member_Name");
									data.MemberID = pres.VBELN;
									data.MembershipID = array_customer_details
											.get(0).get("membership_id");
									// The reference is the literal "CMH" followed by whatever
									// UtilityClass.getDtTime returns for the payment's date_time.
									data.TransactionRefNo = "CMH"
											+ UtilityClass
													.getDtTime(pres.date_time);
									// Keeps characters 0–9, puts one space in place of character
									// 10, and appends the rest. A date_time shorter than 11
									// characters throws StringIndexOutOfBoundsException here.
									data.PayDateTime = pres.date_time
											.substring(0, 10)
											+ " "
											+ pres.date_time.substring(11);
									data.Amount = pres.PYMT_AMT;
									data.ModeOfPayment = "Cheque";
									data.ChequeNo = pres.PDI_NO;
									data.ChequeDate = pres.PDI_DT;
									data.BankDetails = pres.BANK_NAME;

									// Only TXN_TYPE "E", in any case, is labelled "EMI Due"; every
									// other value, including empty, becomes "ASF Due".
									if (pres.TXN_TYPE.equalsIgnoreCase("E"))
										data.PaymentTowards = "EMI Due";
									else
										data.PaymentTowards = "ASF Due";

									ws.sendEmail(data);
								} else {
									EmailData data = new EmailData();
									data.EmailId = array_customer_details.get(0)
											.get("Email_ID");
									data.MemberName = array_customer_details
											.get(0).get("Member_Name");
									data.MemberID = pres.VBELN;
									data.MembershipID = array_customer_details
											.get(0).get("membership_id");
									data.TransactionRefNo = "CMH"
											+ UtilityClass
													.getDtTime(pres.date_time);
									data.PayDateTime = pres.date_time
											.substring(0, 10)
											+ " "
											+ pres.date_time.substring(11);
									data.Amount = pres.PYMT_AMT;
									data.ModeOfPayment = "Cash";
									data.ChequeNo = "";
									data.ChequeDate = "";
									data.BankDetails = "";

									if (pres.TXN_TYPE.equalsIgnoreCase("E"))
										data.PaymentTowards = "EMI Due";
									else
										data.PaymentTowards = "ASF Due";

									ws.sendEmail(data);

								}
							} else {
								emailMissing = true;
							}

						}

					}
				}

			}
			// The server lists dues deleted for this agent. Each returned due_id that exists in
			// member_dues as webTXN_ID is deleted locally, and ids not found are ignored.
			SoapObject soap_deleteDues = ws.GET_DELETED_DUES(pref.getAgentName());

			if (soap_deleteDues != null) {
				if (soap_deleteDues.getPropertyCount() > 0) {
					for (int i = 0; i < soap_deleteDues.getPropertyCount(); i++) {

						SoapObject sp = (SoapObject) soap_deleteDues
								.getProperty(i);
						String id = sp.getProperty("due_id").toString();
						if (dbAdapter.checkID(id, "member_dues", "webTXN_ID")) {
							dbAdapter.delete("member_dues", "webTXN_ID", id);
						}
					}
				}
			}

			// The server summary is fetched for this agent with null as the second argument. Each
			// returned element becomes one summary_data row and one MemberDetails row.
			SoapObject soapObjectGetSummary = ws.GetSummaryData(
					pref.getAgentName(), null);

			if (soapObjectGetSummary != null) {

				for (int i = 0; i < soapObjectGetSummary.getPropertyCount(); i++) {
					SoapObject soapSummary_element = (SoapObject) soapObjectGetSummary
							.getProperty(i);

					String ID = soapSummary_element.getProperty("ID")
							.toString();
					String Member_ID = soapSummary_element.getProperty(
							"Member_ID").toString();
					String Asf_Amt = soapSummary_element.getProperty("Asf_Amt")
							.toString();
					String Emi_Amt = soapSummary_element.getProperty("Emi_Amt")
							.toString();
					String CollectionTime = soapSummary_element.getProperty(
							"CollectionTime").toString();

					String Member_Name = soapSummary_element
							.getProperty("Name").toString();
					String Telephone = soapSummary_element.getProperty(
							"ContactNo").toString();
					String Address = soapSummary_element.getProperty("Address")
							.toString();
					String Email_ID = soapSummary_element.getProperty("EMAIL_ID")
							.toString();

					// ContractID is read with getPropertyAsString, while the other fields are read
					// with getProperty(...).toString().
					String contract_id = soapSummary_element
							.getPropertyAsString("ContractID");

					String str_agent = pref.getAgentName();

					ContentValues cv2 = new ContentValues();

					// Cleaning rule used for every server field: ksoap renders an empty element as
					// "anyType{}", and that text or a literal "false" (any case) is replaced by
					// "". Example: Asf_Amt "anyType{}" becomes "", and "FALSE" becomes "".
					if (isAnyType(ID) == true) {
						ID = "";
					}
					if (ID.equalsIgnoreCase(false + "")) {
						ID = "";
					}

					cv2.put("webTXN_ID", ID);

					if (isAnyType(Member_ID) == true) {
						Member_ID = "";
					}
					if (Member_ID.equalsIgnoreCase(false + "")) {
						Member_ID = "";
					}

					cv2.put("membership_id", Member_ID);

					if (isAnyType(Asf_Amt) == true) {
						Asf_Amt = "";
					}
					if (Asf_Amt.equalsIgnoreCase(false + "")) {
						Asf_Amt = "";
					}
					cv2.put("asf_amount", Asf_Amt);

					if (isAnyType(Emi_Amt) == true) {
						Emi_Amt = "";
					}
					if (Emi_Amt.equalsIgnoreCase(false + "")) {
						Emi_Amt = "";
					}
					cv2.put("emi_amount", Emi_Amt);

					if (isAnyType(CollectionTime) == true) {
						CollectionTime = "";
					}
					if (CollectionTime.equalsIgnoreCase(false + "")) {
						CollectionTime = "";
					}

					cv2.put("collection_time", CollectionTime);

					if (isAnyType(contract_id) == true) {
						contract_id = "";
					}

					if (contract_id.equalsIgnoreCase(false + "")) {
						contract_id = "";
					}

					cv2.put("contract_id", contract_id);

					// agent_id comes from preferences rather than from the server element, and
					// date_time is stamped with the device's current local time.
					cv2.put("agent_id", pref.getAgentName());
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss");
					cv2.put("date_time",
							dateFormat.format(Calendar.getInstance().getTime()));

					// When any summary_data row already has this contract_id, the rows matching
					// both the membership id and the contract id are updated. Otherwise a new row
					// is inserted.
					if (dbAdapter.checkID(contract_id, "summary_data",
							"contract_id")) {
						dbAdapter.update("summary_data", cv2,
								"membership_id = ? and contract_id = ?",
								new String[] { Member_ID, contract_id });
					} else {
						dbAdapter.insert("summary_data", cv2);
					}

					// The same ContentValues object is emptied and refilled to build the
					// MemberDetails row for the same server element.
					cv2.clear();
					if (isAnyType(Member_ID) == true) {
						Member_ID = "";
					}
					if (Member_ID.equalsIgnoreCase(false + "")) {
						Member_ID = "";
					}
					cv2.put("membership_id", Member_ID);

					if (isAnyType(Member_Name) == true) {
						Member_Name = "";
					}
					if (Member_Name.equalsIgnoreCase(false + "")) {
						Member_Name = "";
					}
					cv2.put("Member_Name ", Member_Name);

					if (isAnyType(Telephone) == true) {
						Telephone = "";
					}
					if (Telephone.equalsIgnoreCase(false + "")) {
						Telephone = "";
					}
					cv2.put("Telephone", Telephone);

					if (isAnyType(Address) == true) {
						Address = "";
					}
					if (Address.equalsIgnoreCase(false + "")) {
						Address = "";
					}
					cv2.put("Address", Address);

					if (isAnyType(Email_ID) == true) {
						Email_ID = "";
					}
					if (Email_ID.equalsIgnoreCase(false + "")) {
						Email_ID = "";
					}
					cv2.put("Email_ID", Email_ID);

					// The agent name is checked against the same "anyType{}" and "false" rule. A
					// matching name is stored as an empty Agent_ID.
					if (isAnyType(pref.getAgentName()) == true) {
						str_agent = "";
					}
					if (pref.getAgentName().equalsIgnoreCase(false + "")) {
						str_agent = "";
					}
					cv2.put("Agent_ID", str_agent);

					if (isAnyType(ID) == true) {
						ID = "";
					}
					if (ID.equalsIgnoreCase(false + "")) {
						ID = "";
					}
					cv2.put("webTXN_ID", ID);

					// MemberDetails rows are matched on webTXN_ID, the summary element's ID. An
					// existing row is updated, otherwise a new one is inserted.
					if (dbAdapter.checkID(ID, "MemberDetails", "webTXN_ID")) {
						dbAdapter.update("MemberDetails", cv2, " webTXN_ID = ?",
								new String[] { ID });
					} else {
						dbAdapter.insert("MemberDetails", cv2);
					}

				}
			}

			// The value getlastRecordTime returns for member_dues and this agent is passed to
			// GET_PENDING_DUES along with the agent name.
			String dueDataSyncTime = dbAdapter
					.getlastRecordTime("member_dues",pref.getAgentName());
			SoapObject soapObject = ws.GET_PENDING_DUES(pref.getAgentName(),
					dueDataSyncTime);
			if (soapObject != null) {
				for (int i = 0; i < soapObject.getPropertyCount(); i++) {
					SoapObject soap_element = (SoapObject) soapObject
							.getProperty(i);

					String ID = soap_element.getProperty("ID").toString();
					// This local variable shadows the activity field, so the dues loop leaves the
					// field's value unchanged.
					String MEMBERSHIP_ID = soap_element.getProperty(
							"MEMBERSHIP_ID").toString();

					String member_id = soap_element.getProperty("KUNNR")
							.toString();
					String TXNTYPE = soap_element.getProperty("TXNTYPE")
							.toString();
					String VBELN = soap_element.getProperty("VBELN").toString();
					String MORTGAGEID = soap_element.getProperty("MORTGAGEID")
							.toString();
					String INST_NUMBER = soap_element.getProperty(
							"INST_NUMBER").toString();
					String PDI_ID = soap_element.getProperty("PDI_ID")

					.toString();
					String INVOICE_DATE = soap_element.getProperty(
							"INVOICE_DATE").toString();
					String EMI_STATUS = soap_element.getProperty("EMI_STATUS")
							.toString();
					String EMI_STATUS_NAME = soap_element.getProperty(
							"EMI_status_Name").toString();
					String PDI_STATUS = soap_element.getProperty("PDI_STATUS")
							.toString();
					String PDI_AMOUNT = soap_element.getProperty("PDI_AMOUNT")

					.toString();
					String INST_DUE_DATE = soap_element.getProperty(
							"INST_DUE_DATE").toString();
					String PDI_CURRENCY = soap_element.getProperty(
							"PDI_CURRENCY").toString();
					String INVOICE_VALUE = soap_element.getProperty(
							"INVOICE_VALUE").toString();
					String INVOICE_NO = soap_element.getProperty("INVOICE_NO")
							.toString();
					String STATUS = soap_element.getProperty("STATUS")
							.toString();
					String AGENT_ID = soap_element.getProperty("AGENT_ID")
							.toString();
					String MEMBER_NAME = soap_element.getProperty(
							"MEMBER_NAME").toString();
					String BUCKET = soap_element.getProperty("BUCKET")
							.toString();
					String Special_Instruction = soap_element.getProperty(
							"Special_Instruction").toString();

					String Apartment_type = soap_element.getProperty(
							"Apartment_type").toString();
					String Discount_Amt = soap_element.getProperty("Discount_Amt")
							.toString();
					String Invoice_due_date = soap_element.getProperty(
							"Invoice_due_date").toString();
					String service_tax_amount = soap_element.getProperty(
							"Diff_sTax_Paid").toString();
					String prepay_interest_amount = soap_element.getProperty(
							"Monthly_Interest").toString();
					String Arrear_Stax = soap_element.getProperty("Arrear_Stax")
							.toString();
					String ForeClosure_discount_amount = soap_element.getProperty(
							"ForCloserDiscount").toString();
					String Principal_STax = soap_element.getProperty(
							"Principal_STax").toString();
					String Banked = soap_element.getProperty("Banked")
							.toString();
					String NetAmount = soap_element.getProperty("NetAmount")
							.toString();
					String Principal_Outstanding = soap_element.getProperty(
							"Principal_Outstanding").toString();
					String Proportionate_Interest = soap_element.getProperty(
							"Proportionate_Interest").toString();

					ContentValues cv1 = new ContentValues();

					if (isAnyType(MEMBERSHIP_ID) == true) {
						MEMBERSHIP_ID = "";
					}
					if (MEMBERSHIP_ID.equalsIgnoreCase(false + "")) {
						MEMBERSHIP_ID = "";
					}

					cv1.put("MEMBERSHIP_ID", MEMBERSHIP_ID);

					if (isAnyType(member_id) == true) {
						member_id = "";
					}
					if (member_id.equalsIgnoreCase(false + "")) {
						member_id = "";
					}

					cv1.put("KUNNR", member_id);

					if (isAnyType(TXNTYPE) == true) {
						TXNTYPE = "";
					}
					if (TXNTYPE.equalsIgnoreCase(false + "")) {
						TXNTYPE = "";
					}
					cv1.put("TXNTYPE", TXNTYPE);

					if (isAnyType(VBELN) == true) {
						VBELN = "";
					}
					if (VBELN.equalsIgnoreCase(false + "")) {
						VBELN = "";
					}
					cv1.put("VBELN", VBELN);

					if (isAnyType(MORTGAGEID) == true) {
						MORTGAGEID = "";
					}
					if (MORTGAGEID.equalsIgnoreCase(false + "")) {
						MORTGAGEID = "";
					}
					cv1.put("MORTGAGEID", MORTGAGEID);

					if (isAnyType(INST_NUMBER) == true) {
						INST_NUMBER = "";
					}
					if (INST_NUMBER.equalsIgnoreCase(false + "")) {
						INST_NUMBER = "";
					}
					cv1.put("INST_NUMBER", INST_NUMBER);

					if (isAnyType(PDI_ID) == true) {
						PDI_ID = "";
					}
					if (PDI_ID.equalsIgnoreCase(false + "")) {
						PDI_ID = "";
					}
					cv1.put("PDI_ID", PDI_ID);

					if (isAnyType(INVOICE_DATE) == true) {
						INVOICE_DATE = "";
					}

					if (INVOICE_DATE.equalsIgnoreCase(false + "")) {
						INVOICE_DATE = "";
					}
					cv1.put("INVOICE_DATE", INVOICE_DATE);

					if (isAnyType(EMI_STATUS) == true) {
						EMI_STATUS = "";
					}
					if (EMI_STATUS.equalsIgnoreCase(false + "")) {
						EMI_STATUS = "";
					}
					cv1.put("EMI_STATUS", EMI_STATUS);

					if (isAnyType(EMI_STATUS_NAME) == true) {
						EMI_STATUS_NAME = "";
					}
					if (EMI_STATUS_NAME.equalsIgnoreCase(false + "")) {
						EMI_STATUS_NAME = "";
					}
					cv1.put("EMI_STATUS_NAME", EMI_STATUS_NAME);

					if (isAnyType(PDI_STATUS) == true) {
						PDI_STATUS = "";
					}
					if (PDI_STATUS.equalsIgnoreCase(false + "")) {
						PDI_STATUS = "";
					}
					cv1.put("PDI_STATUS", PDI_STATUS);

					if (isAnyType(PDI_AMOUNT) == true) {
						PDI_AMOUNT = "";
					}
					if (PDI_AMOUNT.equalsIgnoreCase(false + "")) {
						PDI_AMOUNT = "";
					}
					cv1.put("PDI_AMOUNT", PDI_AMOUNT);

					if (isAnyType(INST_DUE_DATE) == true) {
						INST_DUE_DATE = "";
					}
					if (INST_DUE_DATE.equalsIgnoreCase(false + "")) {
						INST_DUE_DATE = "";
					}
					cv1.put("INST_DUE_DATE", INST_DUE_DATE);

					if (isAnyType(PDI_CURRENCY) == true) {
						PDI_CURRENCY = "";
					}
					if (PDI_CURRENCY.equalsIgnoreCase(false + "")) {
						PDI_CURRENCY = "";
					}
					cv1.put("PDI_CURRENCY", PDI_CURRENCY);

					if (isAnyType(INVOICE_VALUE) == true) {
						INVOICE_VALUE = "";
					}
					if (INVOICE_VALUE.equalsIgnoreCase(false + "")) {
						INVOICE_VALUE = "";
					}
					cv1.put("INVOICE_VALUE", INVOICE_VALUE);
					// Kept as sent: the payment code turns "anyType{}" into an empty INVOICE_NO.
					cv1.put("INVOICE_NO", INVOICE_NO);

					// BRANCH_ID and DEVICE_ID come from this device's preferences, not from the
					// server element.
					cv1.put("BRANCH_ID", pref.getBranchId());

					if (isAnyType(AGENT_ID) == true) {
						AGENT_ID = "";
					}
					if (AGENT_ID.equalsIgnoreCase(false + "")) {
						AGENT_ID = "";
					}
					cv1.put("AGENT_ID", AGENT_ID);

					cv1.put("DEVICE_ID", pref.getDeviceId());

					if (isAnyType(ID) == true) {
						ID = "";
					}
					if (ID.equalsIgnoreCase(false + "")) {
						ID = "";
					}
					cv1.put("webTXN_ID", ID);
		
					if (isAnyType(BUCKET) == true) {
						BUCKET = "";
					}
					if (BUCKET.equalsIgnoreCase(false + "")) {
						BUCKET = "";
					}
					cv1.put("Bucket", BUCKET);

					if (isAnyType(STATUS) == true) {
						STATUS = "";
					}
					if (STATUS.equalsIgnoreCase(false + "")) {
						STATUS = "";
					}
					cv1.put("STATUS", STATUS);

					if (isAnyType(MEMBER_NAME) == true) {
						MEMBER_NAME = "";
					}
					if (MEMBER_NAME.equalsIgnoreCase(false + "")) {
						MEMBER_NAME = "";
					}
					cv1.put("MEMBER_NAME", MEMBER_NAME);

					if (isAnyType(Apartment_type) == true) {
						Apartment_type = "";
					}
					if (Apartment_type.equalsIgnoreCase(false + "")) {
						Apartment_type = "";
					}
					cv1.put("Apartment_type", Apartment_type);

					if (isAnyType(Discount_Amt) == true) {
						Discount_Amt = "";
					}
					if (Discount_Amt.equalsIgnoreCase(false + "")) {
						Discount_Amt = "";
					}
					// The server's Discount_Amt is stored under the column name Discount_Amt_db.
					cv1.put("Discount_Amt_db", Discount_Amt);

					if (isAnyType(Invoice_due_date) == true) {
						Invoice_due_date = "";
					}
					if (Invoice_due_date.equalsIgnoreCase(false + "")) {
						Invoice_due_date = "";
					}
					cv1.put("Invoice_due_date", Invoice_due_date);

					if (isAnyType(service_tax_amount) == true) {
						service_tax_amount = "";
					}
					if (service_tax_amount.equalsIgnoreCase(false + "")) {
						service_tax_amount = "";
					}
					cv1.put("service_tax_amount", service_tax_amount);

					if (isAnyType(prepay_interest_amount) == true) {
						prepay_interest_amount = "";
					}
					if (prepay_interest_amount.equalsIgnoreCase(false + "")) {
						prepay_interest_amount = "";
					}
					cv1.put("prepay_interest_amount", prepay_interest_amount);

					if (isAnyType(Arrear_Stax) == true) {
						Arrear_Stax = "";
					}
					if (Arrear_Stax.equalsIgnoreCase(false + "")) {
						Arrear_Stax = "";
					}
					cv1.put("Arrear_Stax", Arrear_Stax);

					if (isAnyType(ForeClosure_discount_amount) == true) {
						ForeClosure_discount_amount = "";
					}
					if (ForeClosure_discount_amount
							.equalsIgnoreCase(false + "")) {
						ForeClosure_discount_amount = "";
					}
					cv1.put("ForeClosure_discount_amount",
							ForeClosure_discount_amount);

					if (isAnyType(Principal_STax) == true) {
						Principal_STax = "";
					}
					if (Principal_STax.equalsIgnoreCase(false + "")) {
						Principal_STax = "";
					}
					cv1.put("Principal_STax", Principal_STax);

					// Banked is checked only for "false", so an "anyType{}" value is stored
					// unchanged.
					if (Banked.equalsIgnoreCase(false + "")) {
						Banked = "";
					}
					cv1.put("Banked", Banked);

					if (isAnyType(NetAmount) == true) {
						NetAmount = "";
					}
					if (NetAmount.equalsIgnoreCase(false + "")) {
						NetAmount = "";
					}
					cv1.put("NetAmount", NetAmount);

					if (isAnyType(Principal_Outstanding) == true) {
						Principal_Outstanding = "";
					}
					if (Principal_Outstanding.equalsIgnoreCase(false + "")) {
						Principal_Outstanding = "";
					}
					cv1.put("Principal_Outstanding", Principal_Outstanding);

					if (isAnyType(Proportionate_Interest) == true) {
						Proportionate_Interest = "";
					}
					if (Proportionate_Interest.equalsIgnoreCase(false + "")) {
						Proportionate_Interest = "";
					}
					cv1.put("Proportionate_Interest", Proportionate_Interest);

					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss");
					cv1.put("date_time",
							dateFormat.format(Calendar.getInstance().getTime()));

					if (isAnyType(Special_Instruction) == true) {
						Special_Instruction = "";
					}
					if (Special_Instruction.equalsIgnoreCase(false + "")) {
						Special_Instruction = "";
					}
					cv1.put("Special_Instruction", Special_Instruction);
					// A due is inserted only when no member_dues row has its webTXN_ID. An
					// existing due is never overwritten by a later sync.
					if (!dbAdapter.checkID(ID, "member_dues", "webTXN_ID")) {
						dbAdapter.insert("member_dues", cv1);
					}
				}
			}
			// Only responseID decides the toast shown in onPostExecute; failures in the delete,
			// summary and dues pulls do not change it.
			return responseID;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The missing-email toast is shown before the sync result toast whenever at least one
			// accepted payment's member had no email.
			if (emailMissing) {
				UtilityClass.showToast(context, "Email id not specified");

			}

			progress.dismiss();
			// Any nonzero result counts as success, including 2 for an empty summary. If the
			// container holds another fragment, the cast throws ClassCastException, which is
			// caught and logged, so no refresh happens.
			if (result != 0) {
				UtilityClass.showToast(context, "Sync successful");
				try {
					CollectionListFragment frag = (CollectionListFragment) getFragmentManager()
							.findFragmentById(R.id.content_frame);
					frag.refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				UtilityClass.showToast(context, "error in update");
			}

		}

	}

	/**
	 * Uploads every pending payment for the agent without changing the local rows. It reports
	 * "Records Saved" or "error " based on the final response, and shows nothing when that
	 * response is null.
	 */
	private class SaveDataToServer extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			SoapPrimitive response = null;
			List<CustomerPayment> transactions = dbAdapter
					.getTransactionData(pref.getAgentName());
			for (int j = 0; j < transactions.size(); j++) {
				CustomerPayment pres = transactions.get(j);
				response = ws.updateTransactionData(pres);
			}

			// The result reflects only the final updateTransactionData call, null when it failed or
			// nothing was pending.
			return response == null ? null : response.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The dialog is dismissed here even though this task's onPreExecute never shows it;
			// dismissing a dialog that is not showing has no effect.
			progress.dismiss();
			if (result != null) {
				if (result.equalsIgnoreCase("TRUE")) {
					UtilityClass.showToast(context, "Records Saved");
				} else
					UtilityClass.showToast(context, "error ");

			}
		}

	}

	/**
	 * Returns true only for the exact text "anyType{}", ignoring letter case. A null argument
	 * throws NullPointerException at the equalsIgnoreCase call.
	 */
	public boolean isAnyType(String str_anyType) {
		Boolean bool;
		if (str_anyType.equalsIgnoreCase("anyType{}")) {
			bool = true;
		} else {
			bool = false;
		}
		return bool;
	}

	/**
	 * Back presses are ignored, so the user leaves the dashboard only through logout or change
	 * password.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter opened in onCreate is closed here, not on pause, where a running sync may
		// still be using it.
		dbAdapter.close();
		if (progress != null && progress.isShowing())
			progress.dismiss();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Dismissing on stop prevents the dialog from staying attached to a hidden window. The
		// sync task keeps running, and its later dismiss call then has no effect.
		if (progress != null && progress.isShowing())
			progress.dismiss();
	}

}
