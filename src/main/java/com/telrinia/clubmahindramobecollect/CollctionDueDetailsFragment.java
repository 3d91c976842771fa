/*
 * Shows the payments already collected for one membership. onCreate opens the local database
 * adapter and reads "membership_id" from the fragment arguments. onCreateView inflates the list
 * layout, applies the Museo font to the five header labels and starts GetCollectedData. That task
 * needs dbAdapter and membership_id, so onCreate must run first; it reads paid rows for the
 * current agent and that membership on a background thread, then binds them to the list.
 */
package com.telrinia.clubmahindramobecollect;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.adapter.CollectedDuesListAdapter;
import com.telrinia.clubmahindramobecollect.classes.CustomerPayment;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;

import java.util.LinkedList;
import java.util.List;

public class CollctionDueDetailsFragment extends Fragment{

	
	Context context;
	Typeface face;
	ClubMahindraMobeDatabaseAdapter dbAdapter;
	ClubMahindraPreferences pref;
	String membership_id;
	List<CustomerPayment> paidDues;
	ListView collectedDues_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		this.face = Typeface.createFromAsset(context.getAssets(),"fonts/museo-500.otf");
		pref = new ClubMahindraPreferences(context);
		dbAdapter = new ClubMahindraMobeDatabaseAdapter(context);
		dbAdapter.createDatabase();
		dbAdapter.open();
		// Arguments must be set before the fragment is attached, as CollecedListFragment does;
		// with no arguments getArguments() returns null and this line throws a
		// NullPointerException.
		membership_id = getArguments().getString("membership_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_collected_due_list, container, false);
		
		TextView text_one = (TextView) rootView.findViewById(R.id.text_one);
		TextView text_two = (TextView) rootView.findViewById(R.id.text_two);
	    TextView text_three = (TextView) rootView.findViewById(R.id.text_three);
	    TextView text_four = (TextView) rootView.findViewById(R.id.text_four);
	    TextView text_five = (TextView) rootView.findViewById(R.id.text_five);
	    
	    text_one.setTypeface(face);
	    text_two.setTypeface(face);
	    text_three.setTypeface(face);
	    text_four.setTypeface(face);
	    text_five.setTypeface(face);
	    
	    collectedDues_list = (ListView) rootView.findViewById(R.id.collected_due_list);
	    
	    new GetCollectedData().execute();
		return rootView;
	}
	
	private class GetCollectedData extends AsyncTask<Void, Void, List<CustomerPayment>>{

		/**
		 * Built when the task object is created, so getActivity() must already return the host
		 * activity at that point.
		 */
		ProgressDialog progress = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setTitle("Loading ...");
			progress.show();
		}

		@Override
		protected List<CustomerPayment> doInBackground(Void... params) {
			// Rows are filtered by both the agent name saved in preferences and the membership id
			// from the arguments.
			return dbAdapter.getPaidData(pref.getAgentName(),membership_id);
		}

		@Override
		protected void onPostExecute(List<CustomerPayment> result) {
			super.onPostExecute(result);
			progress.dismiss();
			// A null result leaves the list without an adapter; otherwise the rows are copied into
			// a new LinkedList, which the adapter then shows.
			if(result != null){
				paidDues = new LinkedList<CustomerPayment>();
				for(int i = 0; i < result.size() ; i++){
					paidDues.add(result.get(i));
				}
				collectedDues_list.setAdapter(new CollectedDuesListAdapter(context, paidDues));
			}
		}

	}

}
