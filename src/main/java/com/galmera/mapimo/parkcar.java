/*
 * Shows the saved parking spots for this device and lets the user start a new one. onCreate first
 * hides the one-time help overlay, or wires it up, based on a default preference flag. It then
 * fetches this device's records as a JSON array, using the device id stored in the Login
 * preferences. The list gets one User_mail row per record, or a single hint row if parsing fails.
 * The plus button opens the map screen only while GPS is enabled.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.midalor.map.R;
import com.support.ShowWidgets;
import com.support.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class parkcar extends Activity {

	/**
	 * Public and static, so other classes can reach the list view; it is reassigned on every
	 * onCreate.
	 */
	public static ListView lv;
	public DBMap db;
	RelativeLayout rel_help;
	TextView txtDismiss;

	/**
	 * Filled once in onCreate from the parsed response and handed to CustomAdapter_mail; rows
	 * added before a mid-array exception stay here, though the hint row is shown instead.
	 */
	ArrayList<User_mail> userArray = new ArrayList<User_mail>();

	/**
	 * Returns true as soon as Wi-Fi or mobile reports connected, otherwise falls back to the
	 * active network, so any one connected network is enough; a null NetworkInfo counts as not
	 * connected.
	 */
	public boolean hasConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			return true;
		}

		NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNetwork != null && mobileNetwork.isConnected()) {
			return true;
		}

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * Only called when the help flag is true; the dismiss click hides the overlay and stores false
	 * under Utils.park_car, so later onCreate calls take the hide branch.
	 */
	void initilize_Help_UI() {
		rel_help = (RelativeLayout) findViewById(R.id.rel_help);
		txtDismiss = (TextView) findViewById(R.id.txtDismiss);

		txtDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rel_help.setVisibility(View.GONE);
				// Edit Mode of Preference Manager
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(parkcar.this);
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putBoolean(Utils.park_car, false);
				edit.commit();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parkcar);

		// Help Code To Show only First Time
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing flag reads as false, so the overlay is shown only after something stores true
		// under this key.
		boolean isFirst = sharedPreferences.getBoolean(Utils.park_car, false);
		if (isFirst) {
			initilize_Help_UI();
		} else {
			rel_help = (RelativeLayout) findViewById(R.id.rel_help);
			rel_help.setVisibility(View.GONE);
		}

		Log.d("Reading: ", "Reading all contacts..");
		db = new DBMap(this);
		Button btnnew = (Button) findViewById(R.id.btnnewpark);

		float f = getResources().getDisplayMetrics().density;
		// Exact match only: at density 2.0 the button is set to 75 by 75 pixels, and any other
		// density keeps the layout's size.
		if (f == 2.0) {
			btnnew.setWidth(75);
			btnnew.setHeight(75);
		}
		btnnew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocationManager manager = (LocationManager) parkcar.this.getSystemService(Context.LOCATION_SERVICE);
				if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					Intent i = new Intent(getApplicationContext(), MapActivity.class);

					// Closes this screen before launching the map, so it is not left on the back
					// stack; opening it again reruns onCreate and refetches the list.
					finish();
					startActivity(i);
				} else {
					ShowWidgets.showGPSDisabledAlertToUser(parkcar.this);
				}

			}
		});
		lv = (ListView) findViewById(R.id.listView1);

		SharedPreferences pre = getSharedPreferences("Login", MODE_PRIVATE);
		// An absent device id gives an empty string, so the request then carries an empty
		// device_id value.
		String devid = pre.getString("deviceid", "");
		String URL = "http://parking.example/app/register.php?car_data=car_data&device_id=" + devid;
		ParseJsonURL parse1 = new ParseJsonURL();
		// Runs synchronously inside onCreate; the returned string is parsed below as a JSON array.
		final String s2 = parse1.JSONPARSE(URL);

		boolean isList = true;
		try {
			// Any exception, such as a non-array response or a record missing one of the five
			// keys, jumps to the catch and selects the hint row; an empty array keeps isList true
			// and shows an empty list.
			JSONArray ja = new JSONArray(s2);

			for (int i = 0; i < ja.length(); i++) {
				isList = true;
				JSONObject jo = ja.getJSONObject(i);
				String id = jo.getString("id");
				String loc = jo.getString("location");
				String time = jo.getString("time");
				String lat = jo.getString("lat");
				String lon = jo.getString("lon");

				userArray.add(new User_mail(id, loc, time, lat, lon));
			}

		} catch (Exception e) {
			isList = false;
		}

		// When the response could not be parsed, show a single hint row instead
		if (isList) {

			ListAdapter adapter = new CustomAdapter_mail(parkcar.this,R.layout.parking_detail, userArray);
			lv.setAdapter(adapter);
		} else {

			ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("TAG", "Click plus button to Park Car/Bike");
			oslist.add(map);
			// Maps the TAG value onto txtEmptyMsg in parking_detail_empty, producing exactly one
			// row.
			ListAdapter adapter = new SimpleAdapter(parkcar.this, oslist,R.layout.parking_detail_empty, new String[]{ "TAG" },new int[] { R.id.txtEmptyMsg });
			lv.setAdapter(adapter);
		}

		ImageView tvQuest = (ImageView) findViewById(R.id.imgCar);
		tvQuest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// Reuses the empty-row layout as the dialog body and replaces its text with the
				// usage explanation.
				Dialog dialog = new Dialog(parkcar.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(0x5c, 0x98, 0xf9)));
				dialog.setContentView(R.layout.parking_detail_empty);
				dialog.setTitle("About Park your Car");

				// set the dialog text
				TextView text = (TextView) dialog.findViewById(R.id.txtEmptyMsg);
				text.setText("Use this to locate your parket Car/Bike.Stand next to your Car, tap on the Plus button to save the location of the Car. You can then Tap on the saved location which will then guide your from your current location to your parked car.");
				dialog.show();
			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();

	}
}
