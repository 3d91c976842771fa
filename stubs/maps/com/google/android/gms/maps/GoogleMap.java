// Stand-in for the Google Play services GoogleMap, which no registry here serves: only the members
// this app calls. Not a renderer: it keeps the markers and the camera position so a test can read
// them (getMarkers, getCameraPosition, getMapType), and shows them as text in MapFragment's view.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition;
	private int mapType = MAP_TYPE_NORMAL;
	TextView label;

	public GoogleMap() {
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getPosition(), new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
		markers.add(marker);
		refresh();
		return marker;
	}

	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
		refresh();
	}

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/** The last position given to animateCamera, or null. */
	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	void refresh() {
		if (label == null) {
			return;
		}
		StringBuilder sb = new StringBuilder("Map");
		for (Marker m : markers) {
			sb.append('\n');
			if (m.getTitle() != null) {
				sb.append(m.getTitle()).append(' ');
			}
			sb.append('(').append(m.getPosition().latitude).append(", ")
					.append(m.getPosition().longitude).append(')');
		}
		if (cameraPosition != null) {
			sb.append("\nzoom ").append(cameraPosition.zoom);
		}
		label.setText(sb);
	}
}
