package com.telrinia.clubmahindramobecollect.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class ClubMahindraPreferences {
	SharedPreferences sharedpreferences;
	Context context;
	public final String MyPREFERENCES = "MobeCollectPref";
	SharedPreferences.Editor editor;

	public ClubMahindraPreferences(Context cntx) {
		context = cntx;
		sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();
	}

	public void saveDealerId(int dealerId) {
		editor.putInt("dealer_id", dealerId);
		editor.commit();
	}

	public int getDealerId() {
		int dealerId = sharedpreferences.getInt("dealer_id", 0);
		return dealerId;
	}

    public void clearAll(){
        editor.clear();
        editor.commit();
    }

	public void saveAgentDetails(String agentName,String dege,String branch) {
		editor.putString("agentName", agentName);
        editor.putString("device_id", dege);
        editor.putString("branch_id", branch);
		editor.commit();
	}

	public String getAgentName() {
		String name = sharedpreferences.getString("agentName", null);
		return name;
	}
    public String getDeviceId(){
        String deviceId = sharedpreferences.getString("device_id", null);
        return deviceId;
    }

    public String getBranchId(){
        String branchId = sharedpreferences.getString("branch_id", null);
        return branchId;
    }

	public void setuniqueId(int id) {
		editor.putInt("id", id);
		editor.commit();
	}

	public int getUnqueId() {
		int dealerId = sharedpreferences.getInt("id", 0);
		return dealerId;
	}

	public void setMenu(String id) {
		editor.putString("menu", id);
		editor.commit();
	}

	public String getMenu() {
		String menu = sharedpreferences.getString("menu", "");
		return menu;
	}

	public void saveMemeberShipId(String mEMBERSHIP_ID) {
		editor.putString("membership_id", mEMBERSHIP_ID);
		editor.commit();
	}

	public String getMemeberShipId() {
		String agentName = sharedpreferences.getString("membership_id", "");
		return agentName;
	}

	public void saveMemberId(String member_id) {
		
		String member_id1=member_id.substring(3);
		editor.putString("member_id", member_id1);
		editor.commit();
	}

	public String getMemberId() {
		String agentName = sharedpreferences.getString("member_id", "");
		return agentName;
	}

}
