/*
 * Lets the logged-in agent change their password through a SOAP web service. onCreate wires up the
 * three password fields, both buttons, preferences, the WebService and one ProgressDialog. The
 * Change button checks the old and new fields with Validation.hasText, requires the new password
 * to equal the confirmation, and checks connectivity before it starts ChangePasswordTask. The task
 * shows the dialog, calls service.ChangePassword off the main thread, then turns the reply text
 * into a toast, and only a "SUCCESS" reply leaves for MainActivity.
 */
package com.telrinia.clubmahindramobecollect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import com.telrinia.clubmahindramobecollect.Utilities.Validation;
import com.telrinia.clubmahindramobecollect.Utilities.WebService;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;

import org.ksoap2.serialization.SoapPrimitive;

public class ChangePassActivity extends Activity implements View.OnClickListener{

	Context context;
	Button btn_changepass, btn_cancel;
	EditText edt_oldpass, edt_newpass, edt_confpass;
	ClubMahindraPreferences pref;
	WebService service;
	/**
	 * Created once in onCreate and shared with ChangePasswordTask, which shows it before the call
	 * and dismisses it when the reply arrives.
	 */
	ProgressDialog progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.change_pass_activity);
		
		context = this;
		
		edt_oldpass = (EditText) findViewById(R.id.edt_oldpass);
		edt_newpass = (EditText) findViewById(R.id.edt_newpass);
		edt_confpass = (EditText) findViewById(R.id.edt_confpass);
		
		btn_changepass = (Button) findViewById(R.id.btn_changepass);
		btn_changepass.setOnClickListener(this);
		
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		
		pref = new ClubMahindraPreferences(context);
		service = new WebService(this);
		progress = new ProgressDialog(context);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.btn_changepass:
			boolean old_pass = Validation.hasText(edt_oldpass);
			boolean new_pass = Validation.hasText(edt_newpass);
			
			// The confirmation field has no emptiness check of its own; it only has to equal the
			// new password, which has already passed the text check.
			if(old_pass == true && new_pass == true){
				if(edt_newpass.getText().toString().equals(edt_confpass.getText().toString())){
					if(UtilityClass.isConnectingToInternet(context)){
						// The user name sent to the service is the agent name stored in
						// preferences, not anything typed on this screen.
						new ChangePasswordTask(pref.getAgentName(),
								edt_oldpass.getText().toString(), edt_newpass.getText().toString()).execute();
					}
					else{
						UtilityClass.showToast(context, "No Network");
					}
				}
				else{
					UtilityClass.showToast(context, "Password doesn't match");
				}
			}
			else{
				UtilityClass.showToast(context, "Password cannot be empty");
			}
			
			break;
		
		case R.id.btn_cancel:
			Intent intent1 = new Intent(ChangePassActivity.this, DashBoardActivity.class);
			// CLEAR_TOP drops any activities stacked above an existing DashBoardActivity, and
			// finish() removes this screen as well.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
			break;
		}
	}
	
	/**
	 * With this empty override the back key does nothing, so the screen closes only through Cancel
	 * or a successful change.
	 */
	@Override
	public void onBackPressed() {	}

	
	private class ChangePasswordTask extends AsyncTask<Void, Void, SoapPrimitive>{

		String userName, oldPassword, newPassword;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("Saving ...");
			progress.show();
		}
		
		ChangePasswordTask(String user_name, String old_password, String new_password) {
			this.userName =  user_name;
			this.oldPassword = old_password;
			this.newPassword = new_password;
			
		}
		
		@Override
		protected SoapPrimitive doInBackground(Void... params) {
			// Runs on a background thread; a null reply from the service reaches onPostExecute and
			// is shown as "No Network".
			return service.ChangePassword(userName, oldPassword, newPassword);
		}

		@Override
		protected void onPostExecute(SoapPrimitive result) {
			super.onPostExecute(result);
			progress.dismiss();
			if (result != null) {
				// The SoapPrimitive is compared as text, ignoring case, so "success" and "Success"
				// also count as success.
				if(result.toString().equalsIgnoreCase("SUCCESS")){
					UtilityClass.showToast(context, "Password changed successfully!");
					Intent intent = new Intent(ChangePassActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				else if(result.toString().equalsIgnoreCase("NO MATCH")){
					UtilityClass.showToast(context, "Old password doesn't match!");
				}
				else{
					UtilityClass.showToast(context, "Failed !");
				}
			}
			else{
				UtilityClass.showToast(context, "No Network");
			}
		}

	}
}
