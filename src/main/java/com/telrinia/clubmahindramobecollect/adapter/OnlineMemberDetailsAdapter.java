package com.telrinia.clubmahindramobecollect.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Member details as fetched from the service, under the service's keys. The service sends no
 * apartment or co-applicant, so those lines are left out.
 */
public class OnlineMemberDetailsAdapter extends MemberDetailsAdapter {

	public OnlineMemberDetailsAdapter(Context context, ArrayList<HashMap<String, String>> memberData) {
		super(context, memberData);
		keys = new String[]{"MEMBER_NAME", "MEMBERSHIP_ID", "contract_no", null, null, "ContactNo",
				"EMAIL_ID", "Address", "instruction"};
	}
}
