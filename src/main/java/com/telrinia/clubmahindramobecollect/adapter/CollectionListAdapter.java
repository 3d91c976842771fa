/*
 * Shows TransactionClass records in the collection_list_item layout, one row per transaction, with
 * member name, EMI amount, ASF amount and contract id. getView reuses recycled rows through a
 * ViewHolder cached in the row's tag, applies one shared font, and alternates two grey backgrounds
 * by position. Amounts that are empty strings are shown as "NA".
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
import com.telrinia.clubmahindramobecollect.classes.TransactionClass;

import java.util.List;

public class CollectionListAdapter extends BaseAdapter {

	Context context;
	List<TransactionClass> collectionData;
	LayoutInflater inflater;
	/**
	 * Holds only the holder of the row most recently bound; each getView call replaces it.
	 */
	ViewHolder holder;
    Typeface face;
	public CollectionListAdapter(Context _context,
			List<TransactionClass> cdata) {
		this.context = _context;
		this.collectionData = cdata;
		this.inflater = LayoutInflater.from(context);
		// Created once from the asset and reused by every row.
		face = Typeface.createFromAsset(context.getAssets(),"fonts/museo-500.otf");
	}

	@Override
	public int getCount() {
		return collectionData.size();
	}

	@Override
	public TransactionClass getItem(int position) {
		return collectionData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and view lookups happen only when no recycled row is passed in; otherwise the
		// holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.collection_list_item, null);
			holder.member_name = (TextView) convertView
					.findViewById(R.id.member_name);
			holder.emi_amount = (TextView) convertView
					.findViewById(R.id.emi_amount);
			holder.asf_amount = (TextView) convertView
					.findViewById(R.id.asf_amount);
			holder.contract_id = (TextView) convertView
					.findViewById(R.id.contract_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.member_name.setTypeface(face);
		holder.emi_amount.setTypeface(face);
		holder.asf_amount.setTypeface(face);
		holder.contract_id.setTypeface(face);
		TransactionClass d = getItem(position);
		holder.member_name.setText(d.Member_Name);
		// Only an exact empty string becomes "NA"; any other value, null included, goes straight
		// to setText.
		if("".equals(d.emi_amount))
			holder.emi_amount.setText("NA");
		else
			holder.emi_amount.setText(d.emi_amount);
		if("".equals(d.asf_amount))
			holder.asf_amount.setText("NA");
		else
			holder.asf_amount.setText(d.asf_amount);
		holder.contract_id.setText(d.contract_id);

		// Set on every bind so a recycled row does not keep its old shade. For example, position 4
		// gets #e5e5e5 and position 5 gets #d4d4d4.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.parseColor("#e5e5e5"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#d4d4d4"));
		}

		return convertView;
	}

	private class ViewHolder {
		TextView member_name;
		TextView emi_amount;
		TextView asf_amount;
		TextView contract_id;
	}

}
