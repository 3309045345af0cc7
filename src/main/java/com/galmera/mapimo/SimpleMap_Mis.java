/*
 * Shows one marker titled Shared location at the coordinates taken from two extras.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.midalor.map.R;

/** A place shared with this device: the latitude comes as "lat_lon_array", the longitude as "lon". */
public class SimpleMap_Mis extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_mains);
		// Nothing catches here, so a missing or non-numeric extra throws and the screen fails to
		// open.
		MapActivity.show(this, new LatLng(Double.parseDouble(getIntent().getStringExtra("lat_lon_array")),
				Double.parseDouble(getIntent().getStringExtra("lon"))), "Shared location");
	}
}
