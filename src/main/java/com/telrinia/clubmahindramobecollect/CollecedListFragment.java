/*
 * Lists a collection summary per membership for the current agent and drills into one of them on
 * tap. onCreate opens the local database adapter, and onCreateView sets the Museo font on four
 * headers, installs the row click listener and starts GetCollectedData. The task fills summaryData
 * and sets the adapter in the same step, so rows exist only once summaryData holds the list they
 * came from. A tap passes that row's membership_id to CollctionDueDetailsFragment, which replaces
 * this fragment in content_frame.
 */
package com.telrinia.clubmahindramobecollect;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.adapter.CollectedListAdapter;
import com.telrinia.clubmahindramobecollect.classes.CollctionSummary;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;

import java.util.LinkedList;
import java.util.List;

public class CollecedListFragment extends Fragment{

	
	Context context;
	Typeface face;
	ClubMahindraMobeDatabaseAdapter dbAdapter;
	ClubMahindraPreferences pref;
	/**
	 * Null until the task delivers a non-null result; the click listener indexes into it by row
	 * position.
	 */
	List<CollctionSummary> summaryData;
	ListView collected_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		this.face = Typeface.createFromAsset(context.getAssets(),"fonts/museo-500.otf");
		pref = new ClubMahindraPreferences(context);
		dbAdapter = new ClubMahindraMobeDatabaseAdapter(context);
		dbAdapter.createDatabase();
		dbAdapter.open();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_collected_list, container, false);
		
		TextView text_one = (TextView) rootView.findViewById(R.id.text_one);
		TextView text_two = (TextView) rootView.findViewById(R.id.text_two);
	    TextView text_three = (TextView) rootView.findViewById(R.id.text_three);
	    TextView text_four = (TextView) rootView.findViewById(R.id.text_four);
	    
	    text_one.setTypeface(face);
	    text_two.setTypeface(face);
	    text_three.setTypeface(face);
	    text_four.setTypeface(face);
	    
	    collected_list = (ListView) rootView.findViewById(R.id.collected_list);
	    collected_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle args = new Bundle();
				// The position indexes the same list the adapter was built from, so the id belongs
				// to the tapped row.
				args.putString("membership_id", summaryData.get(position).membership_id);
				Fragment frag = new CollctionDueDetailsFragment();
				FragmentManager fm = getFragmentManager();
				FragmentTransaction trans = fm.beginTransaction();
				frag.setArguments(args);
				// replace() without addToBackStack means the back key does not return to this list
				// through the fragment back stack.
				trans.replace(R.id.content_frame, frag);
				trans.commit();
			}
	    });
	    
	    
	    new GetCollectedData().execute();
		return rootView;
	}

	/**
	 * Returns true only for the exact text "anyType{}" in any letter case; a null argument throws
	 * a NullPointerException from equalsIgnoreCase.
	 */
	public boolean isAnyType(String str_anyType) 
	{
	Boolean bool;
	
	if(str_anyType.equalsIgnoreCase("anyType{}"))
	{
	bool = true;
	}
	else
	{
	bool = false;
	}
	return bool;
	}
	
	private class GetCollectedData extends AsyncTask<Void, Void, List<CollctionSummary>>{

		ProgressDialog progress = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setTitle("Loading ...");
			progress.show();
		}

		@Override
		protected List<CollctionSummary> doInBackground(Void... params) {
			// The summary is read for the agent name stored in preferences.
			return dbAdapter.getCollctionSummaryData(pref.getAgentName());
		}

		@Override
		protected void onPostExecute(List<CollctionSummary> result) {
			super.onPostExecute(result);
			progress.dismiss();
			// When the result is null the list keeps no adapter, and summaryData stays null.
			if(result != null){
				summaryData = new LinkedList<CollctionSummary>();
				for(int i = 0; i < result.size() ; i++){
					summaryData.add(result.get(i));
				}
				collected_list.setAdapter(new CollectedListAdapter(context, summaryData));
			}
		}

	}

}
