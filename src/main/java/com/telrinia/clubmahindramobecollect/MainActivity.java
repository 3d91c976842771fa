/*
 * Signs an agent in and opens the dashboard. onClick first checks that both fields hold text. It
 * then uses LoginTask when a network is connected and dbAdapter.login otherwise. On a match, each
 * path saves the agent's details in preferences and hands a key to openDashboard, the only place
 * DashBoardActivity is started. A successful online reply also writes the users and user_branch
 * rows that a later offline sign-in reads. The database, preferences, service and progress dialog
 * are made once in onCreate and shared by both paths.
 */
package com.telrinia.clubmahindramobecollect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import com.telrinia.clubmahindramobecollect.Utilities.Validation;
import com.telrinia.clubmahindramobecollect.Utilities.WebService;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * Sign-in screen and launcher. The agent is checked online by the service, or offline against the
 * users table an earlier online sign-in filled. The dashboard opens only on an activated device.
 */
public class MainActivity extends Activity implements View.OnClickListener{

	Context context;
	EditText edt_agent_id, edt_password;
	Button btn_login;
	ClubMahindraMobeDatabaseAdapter dbAdapter;
	ClubMahindraPreferences pref;
	WebService service;
	ProgressDialog progress;
	/**
	 * ANDROID_ID of this device; it goes to the login history, the activation check and the saved
	 * agent details.
	 */
	String device_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, since Android refuses window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		context = this;

		edt_agent_id = (EditText) findViewById(R.id.edt_agent_id);
		edt_password = (EditText) findViewById(R.id.edt_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		dbAdapter = new ClubMahindraMobeDatabaseAdapter(context);
		dbAdapter.createDatabase();
		// Opened here because an offline click queries it at once, with no task in between.
		dbAdapter.open();
		pref = new ClubMahindraPreferences(context);
		service = new WebService(context);
		progress = new ProgressDialog(context);
		device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	public void onClick(View v) {
		// hasText trims, so a field of spaces counts as empty.
		if (!Validation.hasText(edt_agent_id) || !Validation.hasText(edt_password)) {
			UtilityClass.showToast(context, "Agent ID and Password cannot be empty");
			return;
		}
		String agent_id = edt_agent_id.getText().toString().trim();
		// The agent id is trimmed but the password is used as typed, spaces included.
		String password = edt_password.getText().toString();

		if (UtilityClass.isConnectingToInternet(context)) {
			new LoginTask(agent_id, password).execute();
		} else {
			// Offline, the local users table answers with the agent's branch.
			String branch_id = dbAdapter.login(agent_id, password);
			if (branch_id == null) {
				UtilityClass.showToast(context, "Invalid Agent ID or Password");
			} else {
				// Saved before the key is checked, so the details are kept even when the device
				// then turns out not to be activated.
				pref.saveAgentDetails(agent_id, device_id, branch_id);
				openDashboard(dbAdapter.fetchKey(agent_id));
			}
		}
	}

	/**
	 * The device is activated when it holds an activation key; without one the dashboard stays
	 * closed.
	 */
	void openDashboard(String key) {
		// Both sign-in paths end here; a key that is null, empty, "false" in any case or
		// "anyType{}" keeps the dashboard closed, e.g. the null activation LoginTask passes when
		// no key came back.
		if (key == null || key.length() == 0 || key.equalsIgnoreCase("false")
				|| key.equalsIgnoreCase("anyType{}")) {
			UtilityClass.showToast(context, "Device is not activated");
			return;
		}
		startActivity(new Intent(context, DashBoardActivity.class));
		// Finishing removes the sign-in screen, so Back from the dashboard does not return here.
		finish();
	}

	/**
	 * Checks the credentials online. The reply is the agent's branch, or "FALSE" when they do not
	 * match. A match is recorded in the login history and in the local users table for offline
	 * sign-in, and the device's activation is then asked for.
	 */
	private class LoginTask extends AsyncTask<Void, Void, SoapPrimitive>{

		String agentId, password;
		/**
		 * Written on the background thread only after a matching reply and read in onPostExecute;
		 * it stays null when the credentials fail or no reply comes.
		 */
		SoapPrimitive key;

		LoginTask(String agent_id, String password) {
			this.agentId = agent_id;
			this.password = password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("Signing in ...");
			progress.show();
		}

		@Override
		protected SoapPrimitive doInBackground(Void... params) {
			SoapPrimitive result = service.Get_login_service(agentId, password);
			// A null reply means the service could not be reached and is reported as no network in
			// onPostExecute.
			if (result != null && !result.toString().equalsIgnoreCase("false")) {
				// If the version name cannot be read it stays "", and the login history is still
				// sent.
				String version = "";
				try {
					version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				} catch (Exception e) {
					e.printStackTrace();
				}
				service.Update_Login_History(agentId, device_id, version);
				key = service.CheckForActivationKey(device_id);
			}
			return result;
		}

		@Override
		protected void onPostExecute(SoapPrimitive result) {
			super.onPostExecute(result);
			progress.dismiss();
			if (result == null) {
				UtilityClass.showToast(context, "No Network! Please Try Again");
			} else if (result.toString().equalsIgnoreCase("false")) {
				UtilityClass.showToast(context, "Invalid Agent ID or Password");
			} else {
				String branch_id = result.toString();
				// With no activation reply the users row gets a NULL Activation_code and
				// openDashboard refuses.
				String activation = key == null ? null : key.toString();
				pref.saveAgentDetails(agentId, device_id, branch_id);

				ContentValues user = new ContentValues();
				user.put("Agent_id", agentId);
				user.put("password", password);
				user.put("Activation_code", activation);
				ContentValues branch = new ContentValues();
				branch.put("Agent_id", agentId);
				branch.put("branch_id", branch_id);
				// The users row decides for both tables, so a repeated online sign-in updates the
				// agent's rows instead of adding new ones.
				if (dbAdapter.checkID(agentId, "users", "Agent_id")) {
					dbAdapter.update("users", user, "Agent_id = ?", new String[]{agentId});
					dbAdapter.update("user_branch", branch, "Agent_id = ?", new String[]{agentId});
				} else {
					dbAdapter.insert("users", user);
					dbAdapter.insert("user_branch", branch);
				}
				openDashboard(activation);
			}
		}
	}
}
