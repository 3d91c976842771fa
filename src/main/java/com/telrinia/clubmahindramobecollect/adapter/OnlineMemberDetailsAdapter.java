package com.telrinia.clubmahindramobecollect.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Member details as fetched from the service, one labelled line per detail. A detail with no
 * value is left out.
 */
public class OnlineMemberDetailsAdapter extends BaseAdapter {
	Context context;
	private ArrayList<HashMap<String, String>> memberData;
	ViewHolder holder;
	LayoutInflater inflater;
	Typeface face;

	public OnlineMemberDetailsAdapter(Context context, ArrayList<HashMap<String, String>> memberData) {
		this.context = context;
		this.memberData = memberData;
		inflater = LayoutInflater.from(this.context);
		face = Typeface.createFromAsset(context.getAssets(),"fonts/museo-500.otf");
	}

	@Override
	public int getCount() {
		return memberData.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return memberData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.member_details_item, null);
			holder.member_name = (TextView) view.findViewById(R.id.txt_member_name);
			holder.member_id = (TextView) view.findViewById(R.id.txt_member_id);
			holder.contract = (TextView) view.findViewById(R.id.txt_contract);
			holder.phone = (TextView) view.findViewById(R.id.txt_phone);
			holder.email = (TextView) view.findViewById(R.id.txt_email);
			holder.address = (TextView) view.findViewById(R.id.txt_address);
			holder.instruction = (TextView) view.findViewById(R.id.txt_instruction);
			// The service sends no apartment or co-applicant.
			view.findViewById(R.id.txt_apartment).setVisibility(View.GONE);
			view.findViewById(R.id.txt_co_applicant).setVisibility(View.GONE);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		HashMap<String, String> member = getItem(position);
		setLine(holder.member_name, "", member.get("MEMBER_NAME"));
		setLine(holder.member_id, "Membership ID : ", member.get("MEMBERSHIP_ID"));
		setLine(holder.contract, "Contract No : ", member.get("contract_no"));
		setLine(holder.phone, "Phone : ", member.get("ContactNo"));
		setLine(holder.email, "Email : ", member.get("EMAIL_ID"));
		setLine(holder.address, "Address : ", member.get("Address"));
		setLine(holder.instruction, "Instruction : ", member.get("instruction"));
		return view;
	}

	private void setLine(TextView line, String label, String value) {
		line.setTypeface(face);
		if (value == null || value.trim().length() == 0) {
			line.setVisibility(View.GONE);
		} else {
			line.setText(label + value);
			line.setVisibility(View.VISIBLE);
		}
	}

	private class ViewHolder {
		TextView member_name;
		TextView member_id;
		TextView contract;
		TextView phone;
		TextView email;
		TextView address;
		TextView instruction;
	}
}
