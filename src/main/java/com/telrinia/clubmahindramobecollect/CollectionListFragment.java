/*
 * Main list of members with dues for the current agent. onCreate asks the host activity, when it
 * implements FragmentCommunicate, to hide the dashboard menu and show the sync menu, opens the
 * database and starts GetDataTask right away. onPostExecute sets the adapter on collection_list,
 * so it relies on onCreateView having assigned that view by then. A row tap checks the EMI and ASF
 * amounts and opens MemberDetailsActivity with the membership, contract and customer ids.
 * refresh() reloads the same data on the caller's thread and binds a new adapter.
 */
package com.telrinia.clubmahindramobecollect;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import com.telrinia.clubmahindramobecollect.adapter.CollectionListAdapter;
import com.telrinia.clubmahindramobecollect.classes.TransactionClass;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;

import java.util.LinkedList;
import java.util.List;

public class CollectionListFragment extends Fragment implements View.OnClickListener{

	Context context;
	Typeface face;
	ClubMahindraMobeDatabaseAdapter dbAdapter;
	ClubMahindraPreferences pref;
	/**
	 * Filled by GetDataTask or refresh() and read by the click listener by position, so it must
	 * stay the list the current adapter shows.
	 */
	List<TransactionClass> summaryData;
	ListView collection_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		this.face = Typeface.createFromAsset(context.getAssets(),"fonts/museo-500.otf");
		pref = new ClubMahindraPreferences(context);
		// Starts empty rather than null, so refresh() can call clear() on it safely.
		summaryData = new LinkedList<>();
		try {
			((FragmentCommunicate) getActivity()).shouldShowDashboardMenu(false);
			((FragmentCommunicate) getActivity()).shouldShowSyncmenu(true);
		} 
		catch (ClassCastException e) {}
		
		dbAdapter = new ClubMahindraMobeDatabaseAdapter(context);
		dbAdapter.createDatabase();
		dbAdapter.open();
		
		// The task starts from onCreate, before the view exists, so the database read can overlap
		// with view creation.
		new GetDataTask().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_collection_list, container, false);
		
		TextView text_one = (TextView) rootView.findViewById(R.id.text_one);
		TextView text_two = (TextView) rootView.findViewById(R.id.text_two);
	    TextView text_three = (TextView) rootView.findViewById(R.id.text_three);
	    TextView text_four = (TextView) rootView.findViewById(R.id.text_four);
	    
	    text_one.setTypeface(face);
	    text_two.setTypeface(face);
	    text_three.setTypeface(face);
	    text_four.setTypeface(face);
	    
	    collection_list = (ListView) rootView.findViewById(R.id.collection_list);
	    collection_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A row opens member details unless both EMI and ASF are zero. For example,
				// emi "0" with asf "0" gives "No dues to be paid". An amount that fails to
				// parse is logged and does not block the row.
				boolean emiDue = true, asfDue = true;
				try {
					float emi = Float.parseFloat(summaryData.get(position).emi_amount);
					if(emi == 0)
						emiDue = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					float asf = Float.parseFloat(summaryData.get(position).asf_amount);
					if(asf == 0)
						asfDue = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(!emiDue && !asfDue){
					UtilityClass.showToast(context, "No dues to be paid");
				} else{
					String membershipId = summaryData.get(position).membership_id;
					String contract_id = summaryData.get(position).contract_id;
					String customer_id = summaryData.get(position).customer_id;
					Log.e("contract_id+++++",contract_id);
					Intent intent = new Intent(context, MemberDetailsActivity.class);
					// These extra keys are mixed-case, and whatever reads them in
					// MemberDetailsActivity must use the same spelling.
					intent.putExtra("MEMBERSHIP_ID", membershipId);
					intent.putExtra("contract_id", contract_id);
					intent.putExtra("customer_id", customer_id);
					startActivity(intent);
					// The host activity is finished after the launch, so MemberDetailsActivity
					// takes its place instead of stacking on top of it.
					getActivity().finish();
				}
			}
		});
	    
	    return rootView;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, List<TransactionClass>>{

		ProgressDialog progress = new ProgressDialog(getActivity());
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("Loading ...");
			// Not cancelable, so the user cannot dismiss the dialog while the summary loads.
			progress.setCancelable(false);
			progress.show();
		}
		
		@Override
		protected List<TransactionClass> doInBackground(Void... params) {
			// checkSummaryData runs before each read, here and in refresh(), and both calls run on
			// the background thread.
			dbAdapter.checkSummaryData();
			// The field is replaced from the background thread; onPostExecute binds this field,
			// which is the same list as the returned value.
			summaryData = dbAdapter.getSummaryData(pref.getAgentName());
			return summaryData;
		}
		
		@Override
		protected void onPostExecute(List<TransactionClass> transactions) {
			super.onPostExecute(transactions);
			progress.dismiss();
			collection_list.setAdapter(new CollectionListAdapter(context, summaryData));
		}
	}
	
	/**
	 * Runs the database calls on whatever thread calls it, and opens a new adapter instance that
	 * replaces the field each time.
	 */
	public void refresh(){
		dbAdapter = new ClubMahindraMobeDatabaseAdapter(context);
		dbAdapter.createDatabase();
		dbAdapter.open();
		
		// Empties the list the current adapter holds before the field is pointed at the newly read
		// list.
		summaryData.clear();
		dbAdapter.checkSummaryData();
		summaryData = dbAdapter.getSummaryData(pref.getAgentName());
		collection_list.setAdapter(new CollectionListAdapter(context, summaryData));
		((CollectionListAdapter)collection_list.getAdapter()).notifyDataSetChanged();
	}
	
}
