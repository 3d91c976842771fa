/*
 * Builds MainActivity on a 360×640 dp xhdpi screen with native graphics and saves a PNG of the
 * decor view. It then fills and submits the sign-in form and prints the toast, the login count and
 * whether another activity started, asserting nothing.
 */
package com.telrinia.clubmahindramobecollect;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import standin.ServiceStandIn;

/**
 * README's start command (mvn test -Dtest=StartApp): the launcher activity in Robolectric against
 * the service stand-in. It draws the sign-in screen to target/start-signin.png, then signs in as
 * agent AG101 as far as the activation check, which the stand-in refuses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		ServiceStandIn service = ServiceStandIn.start(0);
		service.setSystemProperties();
		try {
			Tasks.hold();
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The image goes under the build.dir system property, or under target when that
			// property is unset.
			draw(activity.getWindow().getDecorView(), System.getProperty("build.dir", "target") + "/start-signin.png");

			((EditText) activity.findViewById(R.id.edt_agent_id)).setText("AG101");
			((EditText) activity.findViewById(R.id.edt_password)).setText("pass101");
			activity.findViewById(R.id.btn_login).performClick();
			Tasks.settle();
			System.out.println("Sign-in answered: " + ShadowToast.getTextOfLatestToast()
					+ "; logins recorded by the stand-in: " + service.logins.size()
					+ "; dashboard opened: " + (shadowOf(activity).getNextStartedActivity() != null));
		} finally {
			// Stopping in finally shuts the service down even when drawing or sign-in throws.
			service.stop();
		}
	}

	static void draw(View view, String file) throws Exception {
		// Idling first lets pending layout finish so the view has its final size; createBitmap
		// rejects a zero width or height.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen drawn to " + file);
	}
}
