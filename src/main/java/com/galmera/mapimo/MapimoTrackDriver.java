/*
 * Runs an endless one-minute loop posting the driver's position. It skips the TRACK_TIME check and
 * the track list used by the parent's postLocation.
 */
package com.galmera.mapimo;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** On Field Tracker: posts the driver's location for the company every minute until it is stopped. */
public class MapimoTrackDriver extends MapimoTrackCaller {

	String company, driver;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The fields are shared, so a later start renames the company and driver for loops already
		// running and adds one more loop.
		company = intent.getStringExtra("name");
		driver = intent.getStringExtra("driver_name");
		// Long.MAX_VALUE is never reached at 60000 ms per tick, so the loop ends only when the
		// service is destroyed.
		start(minutes("1"), Long.MAX_VALUE);
		return START_NOT_STICKY;
	}

	@Override
	void postLocation() {
		GPSTracker gps = new GPSTracker(this);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("type", "driver"));
		pairs.add(new BasicNameValuePair("company_name", company));
		pairs.add(new BasicNameValuePair("driver_name", driver));
		pairs.add(new BasicNameValuePair("device_id", deviceId()));
		pairs.add(new BasicNameValuePair("latitude", Double.toString(gps.latitude)));
		pairs.add(new BasicNameValuePair("longitude", Double.toString(gps.longitude)));
		pairs.add(new BasicNameValuePair("date_time", MapActivity.now()));
		new ParseJsonURL().POST("http://app-server.example/app/register.php", pairs);
	}
}
