/*
 * Checks that the package's launcher intent resolves to MainActivity. It then checks that tapping
 * login with only an agent ID filled in shows the empty-fields toast and starts no other activity.
 */
package com.telrinia.clubmahindramobecollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherOpensSignInAndRefusesEmptyFields() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.telrinia.clubmahindramobecollect");
		Intent resolved = org.robolectric.RuntimeEnvironment.getApplication()
				.getPackageManager().getLaunchIntentForPackage("com.telrinia.clubmahindramobecollect");
		// The launch intent is resolved from the manifest, so this fails if any other activity
		// holds the launcher category.
		assertEquals(MainActivity.class.getName(), resolved.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		((EditText) activity.findViewById(R.id.edt_agent_id)).setText("agent1");
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals("Agent ID and Password cannot be empty", ShadowToast.getTextOfLatestToast());
		// No started activity means the empty password stopped the sign-in before any navigation
		// happened.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
