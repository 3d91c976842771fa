/*
 * Shows a list of CustomerPayment records, one row per payment, in the collection_due_list_item
 * layout. getView reuses recycled rows through a ViewHolder kept in each row's tag, applies one
 * shared font to every text field, and then fills in the member name and id, the amount, a
 * readable transaction type, the payment mode and the time. The list passed in is held by
 * reference, so getCount and getItem reflect any change the caller makes to it before the next
 * redraw.
 */
package com.telrinia.clubmahindramobecollect.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.R;
import com.telrinia.clubmahindramobecollect.classes.CustomerPayment;

import java.util.List;

public class CollectedDuesListAdapter extends BaseAdapter{
	Context context;
	List<CustomerPayment> paidDue;
	LayoutInflater inflater;
	/**
	 * Holds only the holder of the row most recently built or bound; each getView call overwrites
	 * it.
	 */
	ViewHolder holder;
	Typeface face;
	
	public CollectedDuesListAdapter(Context context,
			List<CustomerPayment> paidDues) {
		this.context=context;
		this.paidDue =paidDues;
		inflater=LayoutInflater.from(context);
		 // Loaded once here and shared by every row rather than per getView call.
		 face = Typeface.createFromAsset(context.getAssets(),"fonts/museo-500.otf");
	}

	@Override
	public int getCount() {
		return paidDue.size();
	}

	@Override
	public CustomerPayment getItem(int position) {
		return paidDue.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// views are looked up once and cached in the tag.
		if(convertView==null)
		{
			holder=new ViewHolder();
			 convertView=inflater.inflate(R.layout.collection_due_list_item, null);
			 holder.member_details=(TextView)convertView.findViewById(R.id.member_details);
			 holder.amount=(TextView)convertView.findViewById(R.id.amount);
			 holder.txn_type=(TextView)convertView.findViewById(R.id.txn_type);
			 holder.paymode=(TextView)convertView.findViewById(R.id.paymode);
			 holder.dateTime=(TextView)convertView.findViewById(R.id.date_time);
			 convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
		}
		// Applied on every bind, so recycled and new rows look the same.
		holder.member_details.setTypeface(face);
		holder.amount.setTypeface(face);
		holder.txn_type.setTypeface(face);
		holder.paymode.setTypeface(face);
		holder.dateTime.setTypeface(face);
		
		CustomerPayment d=getItem(position);
		holder.member_details.setText(d.member_name+"\n"+d.MEMBERSHIP_ID);
		holder.amount.setText(d.PYMT_AMT);
		// Codes are matched ignoring case: "e" or "E" shows EMI, "a" or "A" shows ASF, and any
		// other code is shown as it is. A null TXN_TYPE throws NullPointerException here.
		if(d.TXN_TYPE.equalsIgnoreCase("E")){
			holder.txn_type.setText("EMI");
		}else if(d.TXN_TYPE.equalsIgnoreCase("A"))
		{
			holder.txn_type.setText("ASF");
		}else
			holder.txn_type.setText(d.TXN_TYPE);
		
		
		// Drops the first character of PDI_TYPE, so a value "XCash" is shown as "Cash". An empty
		// PDI_TYPE throws StringIndexOutOfBoundsException.
		String mod = d.PDI_TYPE.substring(1);
		holder.paymode.setText(mod);
		holder.dateTime.setText(d.date_time);
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView member_details;
		TextView amount;
		TextView txn_type;
		TextView paymode;
		TextView dateTime;
	}
}
