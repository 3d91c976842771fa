/*
 * Stores session values for an agent in one private SharedPreferences file, "MobeCollectPref". A
 * single editor is created in the constructor and reused by every setter, and each setter commits
 * at once, so values are written synchronously. Getters return 0 for missing ints, null for
 * missing agent, device and branch values, and an empty string for menu and membership values.
 * clearAll removes every key in the file.
 */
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
		// One editor is shared by all setters, so any pending change on it is written by the next
		// commit.
		editor = sharedpreferences.edit();
	}

	public void saveDealerId(int dealerId) {
		editor.putInt("dealer_id", dealerId);
		editor.commit();
	}

	public int getDealerId() {
		return sharedpreferences.getInt("dealer_id", 0);
	}

    public void clearAll(){
        editor.clear();
        editor.commit();
    }

	public void saveAgentDetails(String agentName,String deviceId,String branch) {
		editor.putString("agentName", agentName);
        editor.putString("device_id", deviceId);
        editor.putString("branch_id", branch);
		editor.commit();
	}

	public String getAgentName() {
		return sharedpreferences.getString("agentName", null);
	}
    public String getDeviceId(){
        return sharedpreferences.getString("device_id", null);
    }

    public String getBranchId(){
        return sharedpreferences.getString("branch_id", null);
    }

	public void setuniqueId(int id) {
		editor.putInt("id", id);
		editor.commit();
	}

	public int getUnqueId() {
		return sharedpreferences.getInt("id", 0);
	}

	public void setMenu(String id) {
		editor.putString("menu", id);
		editor.commit();
	}

	public String getMenu() {
		return sharedpreferences.getString("menu", "");
	}

	public void saveMemeberShipId(String membershipId) {
		editor.putString("membership_id", membershipId);
		editor.commit();
	}

	public String getMemeberShipId() {
		return sharedpreferences.getString("membership_id", "");
	}

	public void saveMemberId(String member_id) {
		
		// Only the text after the first three characters is stored; a null value or one shorter
		// than three characters throws before anything is saved.
		editor.putString("member_id", member_id.substring(3));
		editor.commit();
	}

	public String getMemberId() {
		return sharedpreferences.getString("member_id", "");
	}

}
