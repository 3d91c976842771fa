// Stand-in for the Google Play services maps MarkerOptions, which no registry here serves: only the
// marker position, which is all the app sets.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
