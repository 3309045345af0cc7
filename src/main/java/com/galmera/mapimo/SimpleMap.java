/*
 * Reads the LAT extra as a JSON array of points and adds a marker for each one from index 1 on.
 * Each marker moves the camera, so it ends on the last point.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.midalor.map.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** The points of a track that this device receives, each a marker titled with the sender's name. */
public class SimpleMap extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_child_map);
		String name = getIntent().getStringExtra("Name");
		try {
			// The first entry of the track's points is the backend's Result
			JSONArray points = new JSONArray(getIntent().getStringExtra("LAT"));
			for (int i = 1; i < points.length(); i++) {
				JSONObject point = points.getJSONObject(i);
				// A missing key or a bad entry stops the loop in the catch below, and the markers
				// already placed stay.
				MapActivity.show(this, new LatLng(point.getDouble("latitude"), point.getDouble("longitude")), name);
			}
		} catch (Exception e) {
		}
	}
}
