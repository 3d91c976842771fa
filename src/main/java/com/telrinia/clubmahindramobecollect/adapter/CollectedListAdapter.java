/*
 * Shows CollctionSummary records in the collection_list_item layout, one row per summary, with
 * member name, EMI total, ASF total and time. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag, applies one shared font, and shades rows in two alternating greys. Totals
 * that are empty strings are shown as "NA".
 */
package com.telrinia.clubmahindramobecollect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.R;
import com.telrinia.clubmahindramobecollect.classes.CollctionSummary;

import java.util.List;

public class CollectedListAdapter extends BaseAdapter {
	Context context;
	List<CollctionSummary> list;
	LayoutInflater inflater;
	/**
	 * Holds only the holder of the row most recently bound; getView reassigns it on every call.
	 */
	ViewHolder holder;
	Typeface face;

	public CollectedListAdapter(Context context, List<CollctionSummary> summaryData) {
		this.context = context;
		this.list = summaryData;
		inflater = LayoutInflater.from(context);
		// Loaded once and shared by all rows instead of once per getView call.
		face = Typeface.createFromAsset(context.getAssets(),"fonts/museo-500.otf");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CollctionSummary getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no recycled row, a new one is inflated and its four TextViews are cached in a
		// holder stored as the row's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.collection_list_item, null);
			holder.member_details = (TextView) convertView
					.findViewById(R.id.member_name);
			holder.emi_amout = (TextView) convertView.findViewById(R.id.contract_id);
			holder.asf_amount = (TextView) convertView.findViewById(R.id.emi_amount);
			holder.date_time = (TextView) convertView.findViewById(R.id.asf_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.member_details.setTypeface(face);
		holder.emi_amout.setTypeface(face);
		holder.asf_amount.setTypeface(face);
		holder.date_time.setTypeface(face);
		CollctionSummary d = getItem(position);
		holder.member_details.setText(d.member_name);
		// Only an exact empty string becomes "NA"; any other value, null included, is passed to
		// setText unchanged.
		if("".equals(d.total_emi))
			holder.emi_amout.setText("NA");
		else
			holder.emi_amout.setText(d.total_emi);
		if("".equals(d.total_asf))
			holder.asf_amount.setText("NA");
		else
			holder.asf_amount.setText(d.total_asf);
		holder.date_time.setText(d.date_time); 
		// The colour is set on every bind because a recycled row still carries the colour of its
		// previous position. Even positions get the lighter grey: position 0 is #e5e5e5 and
		// position 1 is #d4d4d4.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.parseColor("#e5e5e5"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#d4d4d4"));
		}

		return convertView;
	}

	private class ViewHolder {
		TextView member_details;
		TextView date_time;
		TextView emi_amout;
		TextView asf_amount;
	}
	

}
