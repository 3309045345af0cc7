/*
 * Opens the map at the device's last known location. A tap on the map or on a marker asks for a
 * description, posts it with that location to the backend, and then opens the parkcar list.
 * Subclasses replace layout() and askDetails() and reuse onCreate, save and back. The static show
 * and now are also used by the other screens.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.midalor.map.R;
import com.support.ShowWidgets;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Park the car: the map at the current location; a tap asks for a description and saves the place. */
public class MapActivity extends Activity {

	/**
	 * Read once, in onCreate; save sends these coordinates, not the point that was tapped.
	 */
	GPSTracker gps;

	// Puts a marker at the place on the screen's map and turns the camera to it
	static GoogleMap show(Activity screen, LatLng place, String title) {
		GoogleMap map = ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMap();
		// Each call adds a marker and keeps the earlier ones, so two calls show both places with
		// the camera on the second.
		map.addMarker(new MarkerOptions().position(place).title(title)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA)));
		map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(place).zoom(16).build()));
		return map;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		gps = new GPSTracker(getApplicationContext());
		// With no location, the coordinates are 0.0, 0.0 and the map opens there.
		GoogleMap googleMap = show(this, new LatLng(gps.latitude, gps.longitude), null);
		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			public void onMapClick(LatLng point) {
				askDetails();
			}
		});
		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				askDetails();
				// Returning false keeps the map's default marker handling, the info window and the
				// camera move, alongside the dialog.
				return false;
			}
		});
	}

	/**
	 * Subclasses return their own layout, which must hold the R.id.map fragment that show looks
	 * up.
	 */
	int layout() {
		return R.layout.map_main;
	}

	void askDetails() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		final EditText input = new EditText(this);
		alert.setTitle("Describe where the Car/Bike is parked");
		alert.setIcon(R.drawable.alertlogo);
		alert.setView(input);
		alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String description = input.getText().toString().trim();
				// The Save button has already closed the prompt, so after this message the user
				// must tap the map again.
				if (description.isEmpty()) {
					new ShowWidgets(MapActivity.this).showDialogBox("Enter the Description.");
				} else {
					save("type", "car", "location", description, "time", now());
					back(parkcar.class);
				}
			}
		});
		alert.setNegativeButton("Cancel", null);
		alert.show();
	}

	static String now() {
		return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date());
	}

	// Sends the place with these fields, this device's id and the current location to the backend
	void save(String... fields) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// fields alternate key and value, so their count must be even. save("type", "car") gives
		// one pair, while an odd count runs past the end of the array.
		for (int i = 0; i < fields.length; i += 2) {
			pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		pairs.add(new BasicNameValuePair("lat", Double.toString(gps.latitude)));
		pairs.add(new BasicNameValuePair("lon", Double.toString(gps.longitude)));
		pairs.add(new BasicNameValuePair("device_id", getSharedPreferences("Login", MODE_PRIVATE).getString("deviceid", "")));
		// The reply is not read, so a failed post goes unreported.
		new ParseJsonURL().POST("http://app-server.example/app/register.php", pairs);
	}

	void back(Class<?> list) {
		startActivity(new Intent(this, list));
		finish();
	}
}
