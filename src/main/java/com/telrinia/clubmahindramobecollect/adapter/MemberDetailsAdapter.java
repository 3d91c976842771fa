/*
 * Fills member_details_item rows from a list of maps, one map per member. getView reuses a row's
 * ViewHolder through its tag. For each of the nine lines it looks up keys[i] in the member's map
 * and passes the value to setLine, which shows the label and value or hides the line. keys is the
 * only thing a subclass changes; OnlineMemberDetailsAdapter puts null keys where it has no data,
 * and HashMap.get(null) finds nothing in a map without a null key, so those lines hide.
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Member details read from the local database, one labelled line per detail. A detail with no
 * value is left out.
 */
public class MemberDetailsAdapter extends BaseAdapter {
	Context context;
	private ArrayList<HashMap<String, String>> memberData;
	/**
	 * Set on every getView call and only meaningful during that call.
	 */
	ViewHolder holder;
	LayoutInflater inflater;
	Typeface face;
	// Map keys of the name, membership id, contract, apartment, co-applicant, phone, email, address
	// and instruction lines.
	String[] keys = {"Member_Name", "membership_id", "contract_no", "Apartment_Owned", "Co-Applicant",
			"Telephone", "Email_ID", "Address", "instruction"};

	public MemberDetailsAdapter(Context context, ArrayList<HashMap<String, String>> memberData) {
		this.context = context;
		this.memberData = memberData;
		inflater = LayoutInflater.from(this.context);
		// Read from the assets once per adapter and applied to every line in setLine.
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
			holder.apartment = (TextView) view.findViewById(R.id.txt_apartment);
			holder.co_applicant = (TextView) view.findViewById(R.id.txt_co_applicant);
			holder.phone = (TextView) view.findViewById(R.id.txt_phone);
			holder.email = (TextView) view.findViewById(R.id.txt_email);
			holder.address = (TextView) view.findViewById(R.id.txt_address);
			holder.instruction = (TextView) view.findViewById(R.id.txt_instruction);
			// The tag lets a recycled row skip the nine findViewById lookups.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		HashMap<String, String> member = getItem(position);
		// An empty label shows the name alone.
		setLine(holder.member_name, "", member.get(keys[0]));
		setLine(holder.member_id, "Membership ID : ", member.get(keys[1]));
		setLine(holder.contract, "Contract No : ", member.get(keys[2]));
		setLine(holder.apartment, "Apartment : ", member.get(keys[3]));
		setLine(holder.co_applicant, "Co-Applicant : ", member.get(keys[4]));
		setLine(holder.phone, "Phone : ", member.get(keys[5]));
		setLine(holder.email, "Email : ", member.get(keys[6]));
		setLine(holder.address, "Address : ", member.get(keys[7]));
		setLine(holder.instruction, "Instruction : ", member.get(keys[8]));
		return view;
	}

	private void setLine(TextView line, String label, String value) {
		line.setTypeface(face);
		// A value of only blanks, e.g. "  ", hides the line the same as null.
		if (value == null || value.trim().length() == 0) {
			line.setVisibility(View.GONE);
		} else {
			line.setText(label + value);
			// Visibility is reset every time because a recycled row may have had this line hidden
			// for an earlier member.
			line.setVisibility(View.VISIBLE);
		}
	}

	private class ViewHolder {
		TextView member_name;
		TextView member_id;
		TextView contract;
		TextView apartment;
		TextView co_applicant;
		TextView phone;
		TextView email;
		TextView address;
		TextView instruction;
	}
}
