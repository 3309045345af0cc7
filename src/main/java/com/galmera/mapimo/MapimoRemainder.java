/*
 * Runs as a sticky service that asks for GPS updates. On each update, it fetches this device's
 * reminders from the backend and checks each one against the new location.
 */
package com.galmera.mapimo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Location reminders: watches the device's location and, within METER metres of a reminder that is
 * on, sends the broadcast "com.midalor.map" with its details, place and id, once a reminder.
 */
public class MapimoRemainder extends Service implements LocationListener {

	/**
	 * Holds the ids already announced, in memory only, so a new instance of the service can
	 * announce them again.
	 */
	final Set<String> reminded = new HashSet<String>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Updates come at least 60000 ms apart, with no distance limit.
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, this);
		// The last known location is checked at once, so a reminder can fire before the first
		// update arrives.
		Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last != null) {
			onLocationChanged(last);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		// With no METER stored, the limit is 0 metres, so only a distance of exactly 0 fires.
		float meter = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(this).getString("METER", "0"));
		String devid = getSharedPreferences("Login", MODE_PRIVATE).getString("deviceid", "");
		try {
			// Fetched on every update. A failed fetch, a missing key or a bad number ends this
			// update in the catch below.
			JSONArray ja = new JSONArray(new ParseJsonURL().JSONPARSE(
					"http://reminders.example/app/register.php?remainder_data=remainder_data&device_id=" + devid));
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				if (!jo.optString("location").equals("true")) {
					continue;
				}
				float[] distance = new float[1];
				Location.distanceBetween(location.getLatitude(), location.getLongitude(),
						Double.parseDouble(jo.getString("lat")), Double.parseDouble(jo.getString("lon")), distance);
				// The add runs only within range, and it returns false for an id already in the
				// set, so each id fires once. With METER 200, a reminder 150 m away fires now and
				// never again.
				if (distance[0] <= meter && reminded.add(jo.getString("id"))) {
					Intent in = new Intent("com.midalor.map");
					in.putExtra("details", jo.getString("details"));
					in.putExtra("latitude", jo.getString("lat"));
					in.putExtra("longitude", jo.getString("lon"));
					in.putExtra("id", jo.getString("id"));
					sendBroadcast(in);
				}
			}
		} catch (Exception e) {
		}
	}
}
