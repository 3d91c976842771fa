// Stand-in for the Google Play services maps Marker, which no registry here serves: the members
// this app calls (setTitle, showInfoWindow) and getters for a test to read them back.
package com.google.android.gms.maps.model;

public final class Marker {
	private final LatLng position;
	private final Runnable onChange;
	private String title;
	private boolean infoWindowShown;

	/** onChange runs whenever the marker changes, so the map can redraw. */
	public Marker(LatLng position, Runnable onChange) {
		this.position = position;
		this.onChange = onChange;
	}

	public void setTitle(String title) {
		this.title = title;
		onChange.run();
	}

	public void showInfoWindow() {
		infoWindowShown = true;
		onChange.run();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
