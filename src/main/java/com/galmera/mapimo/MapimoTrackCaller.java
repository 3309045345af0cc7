package com.galmera.mapimo;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shares this device's location with the people it tracks with: every "interval" minutes it posts
 * the location to each of its "track" tracks, and it stops once "maxVal" minutes have passed.
 */
public class MapimoTrackCaller extends Service {

	static final String URL = "http://tracker-app.example/app/register.php";

	final Handler handler = new Handler();
	long interval, maxVal, elapsed;

	final Runnable tick = new Runnable() {
		public void run() {
			postLocation();
			elapsed += interval;
			if (elapsed >= maxVal) {
				finished();
			} else {
				handler.postDelayed(this, interval);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		start(minutes(intent.getStringExtra("interval")), minutes(intent.getStringExtra("maxVal")));
		return START_NOT_STICKY;
	}

	static long minutes(String value) {
		return Long.parseLong(value) * 60 * 1000;
	}

	void start(long interval, long maxVal) {
		this.interval = interval;
		this.maxVal = maxVal;
		elapsed = 0;
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, interval);
	}

	String method() {
		return "track";
	}

	void finished() {
		stopSelf();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		super.onDestroy();
	}

	String deviceId() {
		return ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
	}

	void postLocation() {
		GPSTracker gps = new GPSTracker(this);
		String device_id = deviceId();
		String mynumber = getSharedPreferences("Login", MODE_PRIVATE).getString("number", "");
		ParseJsonURL parse = new ParseJsonURL();
		try {
			JSONArray ja = new JSONArray(parse.JSONPARSE(URL + "?receiver_device_id=" + device_id + "&type=sender"));
			for (int i = 1; i < ja.length(); i++) {
				JSONObject track = ja.getJSONObject(i);
				if (track.getString("method").equals(method())) {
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
