/*
 * Shows one location, passed in as intent extras, on a Google Map with a marker and a zoomed,
 * tilted camera. onCreate reads latitude, longitude and address, shows the address in the header
 * text and asks the layout's MapFragment for its map with getMapAsync. The map object arrives
 * later in onMapReady, which stores it in googleMap and places the marker and camera using the
 * same extras. The setup block in onCreate runs inside a try, so any exception there is printed
 * and the screen stays open.
 */
package com.telrinia.clubmahindramobecollect;

import android.content.Context;
import android.os.Bundle;
import android.app.Activity;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapActivity extends Activity implements OnMapReadyCallback {

	
	/**
	 * Set only in onMapReady; in onCreate it is still null when the map calls below run.
	 */
	GoogleMap googleMap;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.map_activity);
		
		TextView latlongLocation = (TextView) findViewById(R.id.latlongLocation);
		// This placeholder is replaced a few lines later by the address extra, which shows as
		// empty text when the extra is absent.
		latlongLocation.setText("Loading please wait...");
		
		context = this;
		
		// A missing extra falls back to 0.0, so with no extras the marker lands at latitude 0,
		// longitude 0.
		double latitude = getIntent().getDoubleExtra("latitude", 0.0);
		double longitude = getIntent().getDoubleExtra("longitude", 0.0);
		String address  = getIntent().getStringExtra("address");
		
		LatLng position = new LatLng(latitude, longitude);
		
		latlongLocation.setText(address);
		
		//Showing the given location in Google Map
        try {
            if (googleMap == null) {
            	// The layout must declare a MapFragment with id googleMap; if the lookup fails,
            	// the exception is caught below.
            	MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.googleMap);
            	mapFragment.getMapAsync(this);
               
            }
            
            // While googleMap is still null this call throws, the catch prints the trace, and the
            // rest of the block is skipped.
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            Marker marker = googleMap.addMarker(new MarkerOptions().position(position));
			marker.showInfoWindow();
			marker.setTitle(address);
			CameraPosition cameraPosition = new CameraPosition.Builder()
	        .target(position)      // Sets the center of the map to the given position
	        .zoom(17)                   // Sets the zoom
	        .bearing(90)                // Sets the orientation of the camera to east
	        .tilt(30)                   // Sets the tilt of the camera to 30 degrees
	        .build();                   // Creates a CameraPosition from the builder
			
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

           
        } catch (Exception e) {
            e.printStackTrace();
        }        
	}

	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		// The map arrives asynchronously, so the marker is placed here
		this.googleMap = googleMap;
		// The extras are read again here because onCreate keeps them only in local variables.
		LatLng position = new LatLng(getIntent().getDoubleExtra("latitude", 0.0), getIntent().getDoubleExtra("longitude", 0.0));
		String address = getIntent().getStringExtra("address");
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		Marker marker = googleMap.addMarker(new MarkerOptions().position(position));
		marker.showInfoWindow();
		marker.setTitle(address);
		// Uses the same camera as onCreate: zoom 17, bearing 90 and tilt 30 around the marker.
		CameraPosition cameraPosition = new CameraPosition.Builder().target(position).zoom(17).bearing(90).tilt(30).build();
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	}
}
