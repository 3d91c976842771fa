/*
 * Starts MapActivity with latitude, longitude and address extras. It checks the address label, the
 * single marker titled with the address, and the camera centred on that point at zoom 17. It then
 * starts the activity again without extras and expects one untitled marker at 0, 0.
 */
package com.telrinia.clubmahindramobecollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	@Test
	public void showsTheAddressWithOneMarkerThereAndZeroWithoutExtras() {
		String address = "12 Palm Grove, Andheri West, Mumbai";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
				.putExtra("latitude", 19.1363).putExtra("longitude", 72.8277).putExtra("address", address);
		MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		// Idles the main looper so that tasks posted during setup have run before googleMap and
		// its markers are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(address, ((TextView) activity.findViewById(R.id.latlongLocation)).getText().toString());
		GoogleMap map = activity.googleMap;
		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		assertEquals(address, marker.getTitle());
		// A delta of 0 demands the exact double values from the extras, with no rounding on the
		// way to the marker.
		assertEquals(19.1363, marker.getPosition().latitude, 0);
		assertEquals(72.8277, marker.getPosition().longitude, 0);
		assertEquals(marker.getPosition(), map.getCameraPosition().target);
		assertEquals(17, map.getCameraPosition().zoom, 0);

		MapActivity bare = Robolectric.buildActivity(MapActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// With no extras the coordinates fall back to 0.0, and one marker is still placed, at the
		// origin.
		Marker origin = bare.googleMap.getMarkers().get(0);
		assertEquals(0, origin.getPosition().latitude, 0);
		assertEquals(0, origin.getPosition().longitude, 0);
		assertNull(origin.getTitle());
	}
}
