/*
 * Robolectric tests of ChangePassActivity against the service started in start(). Agent AG101's
 * details are saved in preferences before the screen is built. fill types each value into its
 * field, clicks the button, settles Tasks and returns the latest toast, so every check reads the
 * message of one click. change applies fill to the three password fields. The first test ends on
 * MainActivity, whose sign-in shows that only the new password is accepted.
 */
package com.telrinia.clubmahindramobecollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChangePassTest {
	ServiceStandIn service;
	ChangePassActivity screen;

	@Before
	public void start() throws Exception {
		service = ServiceStandIn.start(0);
		service.setSystemProperties();
		new ClubMahindraPreferences(RuntimeEnvironment.getApplication()).saveAgentDetails("AG101", "dev-1", "1101");
		Tasks.hold();
		screen = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
	}

	@After
	public void stop() {
		service.stop();
	}

	/**
	 * Static so the sign-in screen can be filled too; values[i] goes into fields[i], so it needs
	 * at least as many values as fields.
	 */
	static String fill(Activity a, int button, int[] fields, String... values) {
		for (int i = 0; i < fields.length; i++)
			((EditText) a.findViewById(fields[i])).setText(values[i]);
		a.findViewById(button).performClick();
		Tasks.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	String change(String oldPass, String newPass, String confirm) {
		return fill(screen, R.id.btn_changepass, new int[] { R.id.edt_oldpass, R.id.edt_newpass, R.id.edt_confpass },
				oldPass, newPass, confirm);
	}

	@Test
	public void changesThePasswordOnTheServiceAndTheNewOneSignsIn() {
		assertEquals("Password cannot be empty", change("", "new101", "new101"));
		// A new password of only spaces counts as empty.
		assertEquals("Password cannot be empty", change("pass101", "   ", "   "));
		assertEquals("Password doesn't match", change("pass101", "new101", "new102"));
		assertEquals("Old password doesn't match!", change("wrong", "new101", "new101"));
		// None of the refused attempts changed the service's stored password.
		assertEquals("pass101", service.agentPassword("AG101"));
		assertNull(shadowOf(screen).getNextStartedActivity());

		assertEquals("Password changed successfully!", change("pass101", "new101", "new101"));
		assertEquals("new101", service.agentPassword("AG101"));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// Started with the intent the change screen sent.
		MainActivity signIn = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		int[] fields = { R.id.edt_agent_id, R.id.edt_password };
		assertEquals("Invalid Agent ID or Password", fill(signIn, R.id.btn_login, fields, "AG101", "pass101"));
		// This message comes only from openDashboard, after a reply that is not "false", so the
		// new password passed and the stop is the missing activation key.
		assertEquals("Device is not activated", fill(signIn, R.id.btn_login, fields, "AG101", "new101"));
	}

	@Test
	public void offlineNothingIsSentAndCancelReturnsToTheDashboard() {
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected active network is how the screen is taken offline.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals("No Network", change("pass101", "new101", "new101"));
		// Offline, nothing reached the service.
		assertEquals("pass101", service.agentPassword("AG101"));

		screen.findViewById(R.id.btn_cancel).performClick();
		assertEquals(DashBoardActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
