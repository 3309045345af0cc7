/*
 * Marks the current location first and the saved place second, so the camera ends on the saved
 * place. The Navigate button opens directions between the two.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.midalor.map.R;

/** A saved place on the map with its message, beside the current location, and the way there. */
public class park_map extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_map);
		final String lat = getIntent().getStringExtra("LATITUDE");
		final String lon = getIntent().getStringExtra("LONGITUDE");
		final GPSTracker gps = new GPSTracker(getApplicationContext());
		MapActivity.show(this, new LatLng(gps.latitude, gps.longitude), "You are here");
		// A missing or non-numeric LATITUDE or LONGITUDE extra throws here, because nothing
		// catches it.
		MapActivity.show(this, new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)), getIntent().getStringExtra("sMESSAGE"));

		findViewById(R.id.btnNavigate).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The start point is where the device was when the screen opened, not where it is
				// at the tap.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="
						+ gps.latitude + "," + gps.longitude + "&daddr=" + lat + "," + lon));
				// The intent is pinned to the Maps app, so if that app is missing, startActivity
				// throws ActivityNotFoundException.
				intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				startActivity(intent);
			}
		});
	}
}
