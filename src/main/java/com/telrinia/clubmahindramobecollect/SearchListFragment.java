/*
 * Lets a user look up contract numbers by either a membership ID or a customer ID. A button click
 * checks that exactly one field is filled, stores that value and a flag ("M" or "C") in fields,
 * and starts GetDataTask, which calls the web service off the UI thread and fills search_array
 * with the returned VBELN values shown in the ListView. Typing in either field clears the current
 * results. Tapping a row opens SearchedMenberDetail with the ID, flag and chosen contract number,
 * then finishes the host activity.
 */
package com.telrinia.clubmahindramobecollect;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import com.telrinia.clubmahindramobecollect.Utilities.WebService;
import com.telrinia.clubmahindramobecollect.adapter.SearchListAdapter;
import com.telrinia.clubmahindramobecollect.classes.TransactionClass;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class SearchListFragment extends Fragment implements View.OnClickListener
{
	Button btn_submit;
	EditText cust_id,member_id;
	Context context;
	ListView search_list;
	WebService service;
	/**
	 * Set together on each search: "M" when the member field was used, "C" for the customer field.
	 * GetDataTask reads both when it runs.
	 */
	String MEMBERSHIP_ID,flag;
	List<TransactionClass> summaryData;
	Typeface face;
	ArrayList<HashMap<String, String>> search_array;
	SearchListAdapter adapter;
	ClubMahindraPreferences pref;
	/**
	 * Holds the same text as MEMBERSHIP_ID and is what the detail screen receives under the
	 * "MEMBERSHIP_ID" key.
	 */
	String c_id;
	ClubMahindraMobeDatabaseAdapter dbAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		face = Typeface.createFromAsset(context.getAssets(),"fonts/museo-500.otf");
		pref = new ClubMahindraPreferences(context);
		service = new WebService(context);
		summaryData = new LinkedList<TransactionClass>();
		// A host activity that does not implement FragmentCommunicate throws ClassCastException
		// here, which is swallowed, so the menu toggles are simply skipped.
		try 
		{
			((FragmentCommunicate) getActivity()).shouldShowDashboardMenu(false);
			((FragmentCommunicate) getActivity()).shouldShowSyncmenu(true);
		} catch (ClassCastException e) {
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.frag_search_list, container,false);
		TextView text_two = (TextView) rootView.findViewById(R.id.text_two);
		member_id = (EditText) rootView.findViewById(R.id.txt_memid);
		cust_id = (EditText) rootView.findViewById(R.id.txt_Custid);
		btn_submit = (Button) rootView.findViewById(R.id.btn_search);
		btn_submit.setOnClickListener(this);
		text_two.setTypeface(face);
		search_list = (ListView) rootView.findViewById(R.id.search_list);
		search_array = new ArrayList<HashMap<String, String>>();
		search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				// Each map holds one "SEGMENT" entry, so toString gives "{SEGMENT=123}". The text
				// after the last "=" is "123}", and dropping the final character leaves "123".
				String str_main = search_array.get(position).toString();
				int index1 = str_main.lastIndexOf("=");
				String str_val = str_main.substring(index1+1);
				str_val = str_val.substring(0,str_val.length()-1);
				Intent intent = new Intent(context,SearchedMenberDetail.class);
				intent.putExtra("MEMBERSHIP_ID", c_id);
				intent.putExtra("flag", flag);
				intent.putExtra("contract_id", str_val);
				startActivity(intent);
				// Finishing the host activity means back navigation from the detail screen does
				// not return to this search screen.
				getActivity().finish();
			}
		});
		member_id.addTextChangedListener(new TextWatcher() 
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Any edit makes the shown results stale, so the list is emptied and detached at
				// once.
				search_array.clear();
				search_list.setAdapter(null);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		});
		cust_id.addTextChangedListener(new TextWatcher() 
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				search_array.clear();
				search_list.setAdapter(null);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		});
		return rootView;
	}
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.btn_search:
			if(checkValidation())
			{
				if(!UtilityClass.isConnectingToInternet(context))
				{
					Toast.makeText(getActivity(), "No Internet Connection !! Try Again Later!!", Toast.LENGTH_LONG).show();
				}
				else
				{
					// checkValidation has already ensured only one field is non-empty, so exactly
					// one branch runs.
					if(!member_id.getText().toString().equalsIgnoreCase(""))
					{
						c_id = member_id.getText().toString();
						MEMBERSHIP_ID = member_id.getText().toString();
						flag = "M";
						new GetDataTask().execute();
						// Clearing the field fires its TextWatcher, which empties search_array
						// before the task's results arrive. The task reads the fields, not the
						// EditText, so clearing here does not change the query.
						member_id.setText("");
					}
					else if(!cust_id.getText().toString().equalsIgnoreCase(""))
					{
						c_id = cust_id.getText().toString();
						MEMBERSHIP_ID = cust_id.getText().toString();
						flag = "C";
						new GetDataTask().execute();
						cust_id.setText("");
					}
				}
			}
			break;

		default:
			break;
		}
	}
	private class GetDataTask extends AsyncTask<Void, Void, SoapObject> 
	 {
		 SoapObject soap_result ;
		 /**
		  * Created when the task is constructed, which happens on the UI thread inside onClick.
		  */
		 ProgressDialog progress=new ProgressDialog(getActivity());
        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
            progress.setMessage("Loading ...");
            progress.show();
        }
        @Override
        protected SoapObject doInBackground(Void... params) 
        {
                // Runs on a background thread. It uses the MEMBERSHIP_ID and flag values captured
                // just before execute().
                soap_result = service.GetContractID(MEMBERSHIP_ID, flag);
                return soap_result;
        }
        @Override
        protected void onPostExecute(SoapObject transactions) 
        {
            super.onPostExecute(transactions);
            progress.dismiss();
            // When the service returns null the loop is skipped, but an adapter is still set
            // below, showing whatever search_array holds.
            if(soap_result != null)
    		for(int i = 0;i < transactions.getPropertyCount();i++)
    		{
    			SoapObject object = (SoapObject) transactions.getProperty(i);
    			HashMap<String, String> map = new HashMap<String, String>();
    			// A row is kept only when VBELN exists and is neither the empty SOAP marker
    			// "anyType{}" nor "false". Each rejected entry shows its own toast.
    			if(object.getProperty("VBELN") != null && !object.getProperty("VBELN").toString().equalsIgnoreCase("anyType{}") && !object.getProperty("VBELN").toString().equalsIgnoreCase("false"))
    			{
    				map.put("SEGMENT", object.getProperty("VBELN").toString());
    				search_array.add(map);
    			}
    			else
    			{
    				UtilityClass.showToast(context, "Check MemberID or CustomerID");
    				
    			}
    		}
            // A new adapter is built on every completed search, even when no rows were added.
            adapter = new SearchListAdapter(context, search_array);
			adapter.notifyDataSetChanged();
    		search_list.setAdapter(adapter);
        }
	 }
	public boolean checkValidation()
	{
		// Returns false and clears both fields when both are empty or both are filled, so a search
		// always uses exactly one ID.
		Boolean result = true;
		if(member_id.getText().toString().equalsIgnoreCase("") && cust_id.getText().toString().equalsIgnoreCase(""))
		{
			UtilityClass.showToast(context, "Please enter MemberID or CustomerID");
			member_id.setText("");
			cust_id.setText("");
			result = false;
		}
		else if(!member_id.getText().toString().equalsIgnoreCase("") && !cust_id.getText().toString().equalsIgnoreCase(""))
		{
			UtilityClass.showToast(context, "Please enter either MemberID or CustomerID");
			member_id.setText("");
			cust_id.setText("");
			result = false;
		}
	return result;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
