// Stand-in for the Google Play services MapFragment, which no registry here serves: only the
// member this app calls (getMapAsync). Its view is a plain frame with a text of the markers; the
// GoogleMap reaches the callback on the main thread after getMapAsync returns, as the real one
// does.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public MapFragment() {
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(inflater.getContext());
		frame.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
		TextView text = new TextView(inflater.getContext());
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.DKGRAY);
		frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		map.label = text;
		map.refresh();
		return frame;
	}

	@Override
	public void onDestroyView() {
		map.label = null;
		super.onDestroyView();
	}
}
