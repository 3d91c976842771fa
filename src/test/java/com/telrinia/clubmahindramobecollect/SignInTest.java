/*
 * Drives MainActivity's sign-in form under Robolectric against a local ServiceStandIn. Each test
 * types an agent and password, clicks login, runs the app's queued tasks and reads the latest
 * toast. One test follows the online path to the activation check. The other signs in once online,
 * cuts the network, and checks which credentials still pass.
 */
package com.telrinia.clubmahindramobecollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	ServiceStandIn service;
	MainActivity activity;

	@Before
	public void start() throws Exception {
		service = ServiceStandIn.start(0);
		service.setSystemProperties();
		// Must come before the activity is built, so every AsyncTask the activity starts waits on
		// the paused executor until settle.
		Tasks.hold();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stop() {
		service.stop();
	}

	String signIn(String agent, String password) {
		((EditText) activity.findViewById(R.id.edt_agent_id)).setText(agent);
		((EditText) activity.findViewById(R.id.edt_password)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
		// Runs tasks and main-looper posts until a round finds nothing left, so the toast from the
		// login result exists before it is read.
		Tasks.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void onlineSignInRecordsTheAgentAndStopsAtActivation() {
		assertEquals("Invalid Agent ID or Password", signIn("AG101", "wrong"));
		assertEquals(0, service.logins.size());

		assertEquals("Device is not activated", signIn("AG102", "pass102"));
		assertEquals(1, service.logins.size());
		assertEquals("AG102", service.logins.get(0).get("agent_id"));
		assertEquals(1, service.activationRequests.size());
		// The accepted login was written to preferences before the activation refusal, so AG102's
		// branch id and the activity's device id are already stored.
		ClubMahindraPreferences pref = new ClubMahindraPreferences(activity);
		assertEquals("AG102", pref.getAgentName());
		assertEquals("1102", pref.getBranchId());
		assertEquals(activity.device_id, pref.getDeviceId());
		// No activity is started, so the refusal keeps the user on the sign-in screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void offlineSignInUsesTheAgentAnEarlierSignInKept() {
		signIn("AG101", "pass101");
		new ClubMahindraPreferences(activity).clearAll();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app takes its offline path, which never calls the service, as
		// the single recorded login below shows.
		shadowOf(cm).setActiveNetworkInfo(null);

		// AG102 never signed in on this device, so it is refused offline despite the right
		// password.
		assertEquals("Invalid Agent ID or Password", signIn("AG102", "pass102"));
		assertEquals("Invalid Agent ID or Password", signIn("AG101", "wrong"));
		assertEquals("Device is not activated", signIn("AG101", "pass101"));
		assertEquals("1101", new ClubMahindraPreferences(activity).getBranchId());
		assertEquals(1, service.logins.size());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
