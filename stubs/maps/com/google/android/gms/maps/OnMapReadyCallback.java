// Stand-in for the Google Play services maps callback, which no registry here serves: only the
// member this app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
