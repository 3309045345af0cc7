/*
 * Stand-in for Google Maps' MapFragment: a real fragment that shows a plain solid view where the
 * map would be drawn, and hands out one GoogleMap stand-in.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(inflater.getContext());
		view.setBackgroundColor(Color.rgb(0xcd, 0xe6, 0xc7));
		view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		view.setGravity(Gravity.CENTER);
		view.setText("Map");
		return view;
	}
}
