// Stand-in for the Google Play services maps CameraUpdate, which no registry here serves: it only
// carries the camera position the app asks for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
