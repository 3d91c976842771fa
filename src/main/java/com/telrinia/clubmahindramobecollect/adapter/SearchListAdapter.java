/*
 * Feeds an Android list from a list of string maps: getCount sizes the list from it, and getView
 * inflates or reuses a row, shows the map's "SEGMENT" value with a font loaded once at
 * construction, and alternates two background shades by position. The holder field is reassigned
 * on every getView call, so it only holds meaning during that call.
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

import java.util.ArrayList;
import java.util.HashMap;

public class SearchListAdapter extends BaseAdapter {
	Context context;
	private ArrayList<HashMap<String, String>> collectionData;
	ViewHolder holder;
	LayoutInflater inflater;
	Typeface face;
	public SearchListAdapter(Context context, ArrayList<HashMap<String, String>> collectionData) {
		this.context = context;
		this.collectionData = collectionData;
		inflater = LayoutInflater.from(this.context);
		// The font is loaded once here and applied to each row in getView, so rows do not reread
		// the asset.
		face = Typeface.createFromAsset(context.getAssets(),"fonts/museo-500.otf");
	}

	@Override
	public int getCount() {
		return this.collectionData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the row's map; callers wanting row data must
		// index collectionData.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.search_list_item, null);
			holder.contract_id = (TextView) view.findViewById(R.id.contract_id);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.contract_id.setTypeface(face);
		HashMap<String, String> resultp = collectionData.get(position);
		holder.contract_id.setText(resultp.get("SEGMENT"));
		// Even positions get the first shade and odd ones the second, so rows 0 and 2 match while
		// row 3 differs.
		if (position % 2 == 0) {
			view.setBackgroundColor(Color.parseColor("#e5e5e5"));
		} else {
			view.setBackgroundColor(Color.parseColor("#d4d4d4"));
		}
		return view;
	}
	private class ViewHolder{
		TextView contract_id;
	}
}
