/*
 * Each start schedules a loop on a single Handler. running counts the loops still going, and
 * finished runs when the last one ends. Subclasses change method() to pick other tracks, or
 * replace postLocation and the start arguments.
 */
package com.galmera.mapimo;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shares this device's location with the people it tracks with: each start (a share) posts the
 * location every "interval" minutes for "maxVal" minutes to each "track" track whose end_time is
 * still to come, and posts nothing while Track_Person's toggle has TRACK_TIME "OFF". It stops once
 * the last share's time is up.
 */
public class MapimoTrackCaller extends Service {

	static final String URL = "http://tracker-app.example/app/register.php";

	/**
	 * Created on the thread that builds the service, so every tick runs on that thread.
	 */
	final Handler handler = new Handler();
	int running;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Both extras are whole minutes as text, and a missing one makes parseLong throw.
		start(minutes(intent.getStringExtra("interval")), minutes(intent.getStringExtra("maxVal")));
		return START_NOT_STICKY;
	}

	static long minutes(String value) {
		// For example, 5 gives 300000 ms.
		return Long.parseLong(value) * 60 * 1000;
	}

	void start(final long interval, final long maxVal) {
		running++;
		// The first post comes one interval after start. With interval 5 and maxVal 15 minutes,
		// posts come at 5, 10 and 15, and elapsed reaching 15 ends the loop. A maxVal of 0 still
		// posts once.
		handler.postDelayed(new Runnable() {
			long elapsed;

			public void run() {
				postLocation();
				elapsed += interval;
				if (elapsed < maxVal) {
					handler.postDelayed(this, interval);
				} else if (--running == 0) {
					finished();
				}
			}
		}, interval);
	}

	String method() {
		return "track";
	}

	void finished() {
		stopSelf();
	}

	@Override
	public void onDestroy() {
		// Drops the pending ticks, so no post runs after the service is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	String deviceId() {
		return ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
	}

	static boolean live(String endTime) {
		try {
			// end_time must follow the pattern of MapActivity.now. A value that fails to parse
			// counts as ended, and its track is skipped.
			return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").parse(endTime).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	void postLocation() {
		// OFF skips only this tick: the loop keeps running and its minutes still count.
		if (PreferenceManager.getDefaultSharedPreferences(this).getString("TRACK_TIME", "").equals("OFF")) {
			return;
		}
		GPSTracker gps = new GPSTracker(this);
		String device_id = deviceId();
		String mynumber = getSharedPreferences("Login", MODE_PRIVATE).getString("number", "");
		ParseJsonURL parse = new ParseJsonURL();
		try {
			// Any failure here, from fetch to post, drops the rest of this tick silently, and the
			// next tick tries again.
			JSONArray ja = new JSONArray(parse.JSONPARSE(URL + "?receiver_device_id=" + device_id + "&type=sender"));
			for (int i = 1; i < ja.length(); i++) {
				JSONObject track = ja.getJSONObject(i);
				// Only tracks whose method matches get a post (track here, help in MapimoHelpme),
				// and only while their end time is still ahead.
				if (track.getString("method").equals(method()) && live(track.getString("end_time"))) {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("latitude", Double.toString(gps.latitude)));
					pairs.add(new BasicNameValuePair("longitude", Double.toString(gps.longitude)));
					pairs.add(new BasicNameValuePair("device_id", device_id));
					pairs.add(new BasicNameValuePair("receiver_phone", track.getString("receiver_phone")));
					pairs.add(new BasicNameValuePair("sender_phone", mynumber));
					pairs.add(new BasicNameValuePair("date_time", MapActivity.now()));
					pairs.add(new BasicNameValuePair("type", "track"));
					pairs.add(new BasicNameValuePair("track_id", track.getString("field_id")));
					parse.POST(URL, pairs);
				}
			}
		} catch (Exception e) {
		}
	}
}
