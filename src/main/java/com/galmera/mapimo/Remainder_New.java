/*
 * Lets the user turn a typed message and a distance picked on a seek bar into a location reminder,
 * using a map as the picker. onCreate does all the wiring. It centres the map on a position read
 * from default shared preferences and attaches the address, tap, long-press and marker-tap
 * handlers. Tapping the map or a marker opens a message dialog and then a distance/time dialog.
 * That dialog's Ok saves settings to preferences, stores the reminder with DatabaseRemainder,
 * posts it to a server, reads the server's list back, starts the MapimoRemainder service and opens
 * Remainder_list. The latitude and longitude fields are shared state: the preference load and the
 * address dialog write them, and every saved reminder reads them.
 */
package com.galmera.mapimo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Remainder_New extends Activity {
	/**
	 * Null until initilizeMap gets it from the map fragment; onCreate dereferences it right after
	 * that call, so a null map throws and the outer catch silently ends the rest of setup.
	 */
	private GoogleMap googleMap;
	/**
	 * Coordinates written into every saved reminder; set from preferences in onCreate and
	 * overwritten by the address dialog when geocoding finds a match, never by a map tap.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Marker from the last long press, kept so the next long press can remove it first; at most
	 * one such marker exists at a time.
	 */
	Marker mark;
	MarkerOptions marker;
	List<ClipData.Item> item;
	String location = "";
	private GPSTracker gpsTracker;
	public String tim;
	protected LocationManager locationManager;

	protected LocationListener locationListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remainder_new);
		try{
		
		// The "other location" text lets the user type an address instead of using the saved
		// position; only the coordinate fields change, while the map and its markers stay where
		// they are.
		TextView tvOtherLocation = (TextView)findViewById(R.id.other_location);
		tvOtherLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(Remainder_New.this, android.R.style.Theme_Holo_Panel);
				final EditText input = new EditText(
						Remainder_New.this);
				alert.setTitle("Enter the Address");
				alert.setIcon(R.drawable.alertlogo);
				alert.setView(input);
				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				});
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Trimmed so that input made only of spaces counts as empty and gets the
						// prompt rather than a geocoder lookup.
						String sAddress = input.getText().toString().trim();
						if(sAddress.isEmpty()){
							new ShowWidgets(Remainder_New.this).showDialogBox("Enter the Address.");
						}else{
							
							
							 Geocoder geocoder1 = new Geocoder(Remainder_New.this, Locale.getDefault());
					            List<Address> addresses;
					            try {
					            	// Asks for at most one match. Any exception, such as a missing
					            	// geocoder backend or a network error, is swallowed, and the
					            	// previous coordinates stay in force.
					            	addresses = geocoder1.getFromLocationName(sAddress, 1);
									
					            	// An empty result, for text the geocoder cannot place, leaves
					            	// latitude and longitude unchanged, so the next reminder still
					            	// uses the old position.
					            	if(addresses.size() > 0) {
					            		  latitude= addresses.get(0).getLatitude();
					            		  longitude= addresses.get(0).getLongitude();
					            		}
					            	
					            }catch(Exception e){}
					            
						}}
				});
				alert.show();
			}
		});
		
		// Must run before the map settings below, since each of them dereferences googleMap.
		initilizeMap();
	
         googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		 
		 // Disable zoom controls
		  googleMap.getUiSettings().setZoomControlsEnabled(false);
		 
		 // Enable / Disable my location button
		  googleMap.getUiSettings().setMyLocationButtonEnabled(true);
		 
		 // Enable / Disable Compass icon
		  googleMap.getUiSettings().setCompassEnabled(true);
		 
		 // Enable / Disable Rotate gesture
		  googleMap.getUiSettings().setRotateGesturesEnabled(true);
		 
		 // Enable / Disable zooming functionality
		 googleMap.getUiSettings().setZoomGesturesEnabled(true);
		 new GPSTracker(getApplicationContext());
		
		 // Precondition: LATITUDE and LONGITUDE must hold numeric strings. With the "" default,
		 // parseDouble throws NumberFormatException, the outer catch swallows it, and none of the
		 // map listeners get attached.
		 SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			String lat = preferences.getString("LATITUDE", "");
			String lon = preferences.getString("LONGITUDE", "");
			
			latitude = Double.parseDouble(lat);
			longitude = Double.parseDouble(lon);
			
		 Geocoder geocoder1 = new Geocoder(this, Locale.getDefault());
		  List<Address> addresses1;
         
         try {
				// Reverse geocodes the saved position; with address lines "A", "B" and "C" the
				// location field becomes "A B C". Only IOException is caught here; anything else
				// reaches the outer catch.
				addresses1 = geocoder1.getFromLocation(latitude, longitude, 1);
				if (addresses1 != null && !addresses1.isEmpty()) {
				String address1=addresses1.get(0).getAddressLine(0);
				 String city1=addresses1.get(0).getAddressLine(1);
				 String country1=addresses1.get(0).getAddressLine(2);
			
				 location =  address1 +" "+ city1+ " "+ country1;
				}
				
			} catch (IOException e1) {
			}

		// create marker
		marker = new MarkerOptions().position(new LatLng(latitude, longitude));
		// Logs the start position as "lat:lon" under the tag Latlon.
		Log.d("Latlon", ""+latitude+":"+longitude);
		marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
		LatLng current = new LatLng(latitude, longitude);
		// Puts a magenta marker on the start position; tapping it later runs the marker-tap flow
		// below.
		googleMap.addMarker(new MarkerOptions()
        .position(current)
        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA)));
		// Zoom 16 is close street level, and animateCamera glides there instead of jumping.
		CameraPosition cameraPosition = new CameraPosition.Builder()
		.target(new LatLng(latitude, longitude)).zoom(16).build();
		googleMap.animateCamera(CameraUpdateFactory
		.newCameraPosition(cameraPosition));
			
	// A long press replaces the previous long-press marker with a draggable one at the pressed
	// point; it does not change the reminder coordinates.
	googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {

	@Override
	public void onMapLongClick(LatLng arg0) {
		if (mark != null) {
		mark.remove();
		}
		mark = googleMap.addMarker(new MarkerOptions()
		.position(new LatLng(arg0.latitude, arg0.longitude))
		.draggable(true)
		.visible(true));
	}
	});
		
	// A tap starts the two-dialog reminder flow. The tapped LatLng is ignored, and the reminder
	// uses the latitude and longitude fields.
	googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
	
	@Override
	public void onMapClick(LatLng arg0) {

		AlertDialog.Builder alert = new AlertDialog.Builder(Remainder_New.this);
		final EditText input = new EditText(Remainder_New.this);
		alert.setTitle("Enter the Details");
		
		alert.setView(input);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

		@SuppressLint("NewApi")
		public void onClick(DialogInterface dialog, int whichButton) {

		// An empty message shows a prompt and stops the flow; the distance/time dialog opens only
		// for non-empty text.
		if(input.getText().toString() == null || input.getText().toString().isEmpty()){
			ShowWidgets objSW = new ShowWidgets(Remainder_New.this);
			objSW.showDialogBox("Enter the Details.");
		}else{
			 AlertDialog.Builder builder = new AlertDialog.Builder(Remainder_New.this);
			// Get the layout inflater
			 LayoutInflater inflater = getLayoutInflater();
			// Inflate and set the layout for the dialog
			// Pass null as the parent view because its going in the dialog layout
			  final View dialogView =inflater.inflate(R.layout.set_meter_time, null);
			  
			 //Stating seekbar 
				SeekBar meterBar = (SeekBar)dialogView.findViewById(R.id.seekMeter);
				
				// Mirrors every progress change into MeterVal as text. The Ok handler parses that
				// text, so the bar's value reaches the save only through this TextView.
				meterBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
					int progressChanged = 0;
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						 progressChanged = progress;
						 String val = Integer.toString(progressChanged);
						 TextView tv = (TextView)dialogView.findViewById(R.id.MeterVal);
						 tv.setText(val);
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
					}
				});
			  
			 
			  builder.setView(dialogView)
			  
				 // Add action buttons
				        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				        	public void onClick(DialogInterface dialog, int id) {
				        		// TimeVal is never written in this code, so whatever text the
				        		// layout gives it is saved as TIME unchanged.
				        		TextView tvMeter = (TextView)dialogView.findViewById(R.id.MeterVal);
				        		TextView tvTime = (TextView)dialogView.findViewById(R.id.TimeVal);
				        		
				        		String sMeter = tvMeter.getText().toString().trim();
				        		String sTime=tvTime.getText().toString().trim();
				        		// MeterVal must hold an integer, or parseInt throws. Until the bar
				        		// moves, it holds the layout's initial text.
				        		int iMeter = Integer.parseInt(sMeter);
				        		
				        		// Zero metres is rejected with a prompt, for example when the bar
				        		// is left at 0; nothing is saved and the dialog closes.
				        		if(iMeter == 0){
				        			ShowWidgets objSW = new ShowWidgets(Remainder_New.this);
									objSW.showDialogBox("Please Select the Meters.");
				        		}
				        		
				        		
				        		else{
				        			 // Stores METER, TIME and MSG as strings in default
				        			 // preferences; commit writes synchronously before the
				        			 // database and network steps run.
				        			 SharedPreferences.Editor editor = PreferenceManager
											.getDefaultSharedPreferences(Remainder_New.this).edit();
									editor.putString("METER", sMeter);
									editor.putString("TIME", sTime);
									editor.putString("MSG", input.getText().toString());
									editor.commit();
				        				
				        				
									// Saves the reminder locally with the flag "true", the
									// coordinate fields as decimal strings and the message text.
									DatabaseRemainder db = new DatabaseRemainder(Remainder_New.this);
									db.addContact(new SaveItem("true", Double.toString(latitude), Double.toString(longitude), input.getText().toString()));
									
									
									
									
									// Posts the same reminder to the server with the device id
									// from the "Login" preferences, empty if absent. The response
									// is read into a string and dropped, and any failure is
									// ignored, so the local save stands either way.
									try{
										SharedPreferences pre = getSharedPreferences("Login", MODE_PRIVATE);
									 	String devid = pre.getString("deviceid", "");
										HttpClient httpclient = new DefaultHttpClient();
										HttpPost httppost = new HttpPost("http://reminders.example/app/register.php");
										List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
										nameValuePairs.add(new BasicNameValuePair("location", "true"));
										nameValuePairs.add(new BasicNameValuePair("details", input.getText().toString()));
										nameValuePairs.add(new BasicNameValuePair("lat", Double.toString(latitude)));
										nameValuePairs.add(new BasicNameValuePair("lon", Double.toString(longitude)));
										nameValuePairs.add(new BasicNameValuePair("device_id", devid));
									    nameValuePairs.add(new BasicNameValuePair("remainder", "remainder"));
										// Sends the fields as a URL-encoded form body: location,
										// details, lat, lon, device_id and a fixed remainder
										// marker.
										UrlEncodedFormEntity en = new UrlEncodedFormEntity(nameValuePairs);
										httppost.setEntity(en);
										HttpResponse response = httpclient.execute(httppost);
										String responseString = EntityUtils.toString(response.getEntity());
									}catch(Exception e){
									}
									
									
									// Builds alData from server rows first and then every local
									// database row, each copied into a fresh SaveItem.
									DatabaseRemainder db1 = new DatabaseRemainder(Remainder_New.this);
									List<SaveItem> contacts1 = db1.getAllContacts();
									ArrayList<SaveItem> alData = new ArrayList<SaveItem>();
									
									
								
									SharedPreferences pre = getSharedPreferences("Login", MODE_PRIVATE);
								 	String devid = pre.getString("deviceid", "");
									// The device id is appended to the query string as it is, with
									// no encoding.
									String URL = "http://reminders.example/app/register.php?remainder_data=remainder_data&device_id="+devid;
									ParseJsonURL parse = new ParseJsonURL();
									String s = parse.JSONPARSE(URL);
									
									try{
										// Expects an array of objects with string keys location,
										// lat, lon, details and id, where id must parse as an int.
										// A malformed item ends the loop; rows added before it are
										// kept and later ones are dropped.
										JSONArray ja = new JSONArray(s);
										for (int h = 0; h < ja.length(); h++){
											SaveItem data  = new SaveItem();
											JSONObject jo = ja.getJSONObject(h);
											  
						            data.setLoc(jo.getString("location"));
						            data.setLat(jo.getString("lat"));
						            data.setLon(jo.getString("lon"));
						            data.set_details(jo.getString("details"));
						            data.setID(Integer.parseInt(jo.getString("id")));
						            
					
											alData.add(data);
										}
									}catch(Exception e){}
									
									// Copies the local rows field by field after the server rows,
									// so for two server rows and three local rows alData holds
									// five items in that order.
									for (SaveItem cn : contacts1)  {
									
									SaveItem data  = new SaveItem();
									
									
									data.setLoc(cn.getLoc());            
						            data.setLat(cn.getLat());
						            data.setLon(cn.getLon());
						            data.set_details(cn.get_details());
						            data.setID(cn.getID());
						            alData.add(data);

									}
			         			 		
									// Starts the service and then listens for the
									// "com.midalor.map" action. The receiver is registered again
									// on every successful save.
									Intent intent = new Intent(Remainder_New.this, MapimoRemainder.class);
									startService(intent);
									registerReceiver(broadcastReceiver, new IntentFilter("com.midalor.map"));
									
									
									// Sets REM_VALUE to "ON" in default preferences after the
									// service has been started.
									SharedPreferences.Editor editor11 = PreferenceManager
											.getDefaultSharedPreferences(Remainder_New.this).edit();
									editor11.putString("REM_VALUE", "ON");
									editor11.commit();
									
									// finish only marks this activity to close, so the
									// startActivity call after it still opens Remainder_list.
									Intent i = new Intent(Remainder_New.this,Remainder_list.class);
									finish();
									startActivity(i);
									

				        		}
				            
				        	}
				           
				        })
				        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int id) {
				            }
				        });      
				// Not cancelable, so back and outside touches cannot dismiss it; only Ok or Cancel
				// closes it.
				Dialog dialog_ = builder.create();
				dialog_.setCancelable(false);
				dialog_.show();
		}

		}
		});
		alert.setNegativeButton("Cancel",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		}
		});
	
		alert.show();
		}
		});
		
	// Runs the same message-then-distance flow as a map tap, using the same coordinate fields. The
	// difference is that the local database rows are read but not added, so alData holds server
	// rows only.
	googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
	
	public boolean onMarkerClick(Marker arg0) {
	
		AlertDialog.Builder alert = new AlertDialog.Builder(Remainder_New.this);
		final EditText input = new EditText(Remainder_New.this);
	
		alert.setTitle("Enter the Details");
		
		alert.setView(input);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		
		@SuppressLint("NewApi")
		public void onClick(DialogInterface dialog, int whichButton) {
		
		// Empty text shows a prompt and stops here, as in the map-tap flow.
		if(input.getText().toString() == null || input.getText().toString().isEmpty()){
			ShowWidgets objSW = new ShowWidgets(Remainder_New.this);
			objSW.showDialogBox("Enter the Details.");
		}else{
			 AlertDialog.Builder builder = new AlertDialog.Builder(Remainder_New.this);
			// Get the layout inflater
			 LayoutInflater inflater = getLayoutInflater();
			// Inflate and set the layout for the dialog
			// Pass null as the parent view because its going in the dialog layout
			  final View dialogView =inflater.inflate(R.layout.set_meter_time, null);
			  
			 //Stating seekbar 
				SeekBar meterBar = (SeekBar)dialogView.findViewById(R.id.seekMeter);
				
				meterBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
					int progressChanged = 0;
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						 progressChanged = progress;
						 String val = Integer.toString(progressChanged);
						 TextView tv = (TextView)dialogView.findViewById(R.id.MeterVal);
						 tv.setText(val);
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
					}
				});
			  
			 
			  builder.setView(dialogView)
			  
				 // Add action buttons
				        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				        	public void onClick(DialogInterface dialog, int id) {
				        		TextView tvMeter = (TextView)dialogView.findViewById(R.id.MeterVal);
				        		TextView tvTime = (TextView)dialogView.findViewById(R.id.TimeVal);
				        		
				        		String sMeter = tvMeter.getText().toString().trim();
				        		String sTime=tvTime.getText().toString().trim();
				        		// Same precondition as in the tap flow: MeterVal's text must parse
				        		// as an integer.
				        		int iMeter = Integer.parseInt(sMeter);
				        		
				        		if(iMeter == 0){
				        			ShowWidgets objSW = new ShowWidgets(Remainder_New.this);
									objSW.showDialogBox("Please Select the Meters.");
				        		}
				        		
				        		
				        		else{
				        			 SharedPreferences.Editor editor = PreferenceManager
											.getDefaultSharedPreferences(Remainder_New.this).edit();
							
									editor.putString("METER", sMeter);
									editor.putString("TIME", sTime);
									editor.putString("MSG", input.getText().toString());
									editor.commit();

												
									
									// Saves the reminder locally with the flag "true" and the
									// coordinate fields, as in the tap flow.
									DatabaseRemainder db = new DatabaseRemainder(Remainder_New.this);
									db.addContact(new SaveItem("true", Double.toString(latitude), Double.toString(longitude), input.getText().toString()));
									
									
									
									
									// Posts the reminder as in the tap flow; the response and any
									// exception are both discarded.
									try{
										SharedPreferences pre = getSharedPreferences("Login", MODE_PRIVATE);
										String devid = pre.getString("deviceid", "");
										HttpClient httpclient = new DefaultHttpClient();
										HttpPost httppost = new HttpPost("http://reminders.example/app/register.php");
										List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
										nameValuePairs.add(new BasicNameValuePair("location", "true"));
										nameValuePairs.add(new BasicNameValuePair("details", input.getText().toString()));
										nameValuePairs.add(new BasicNameValuePair("lat", Double.toString(latitude)));
										nameValuePairs.add(new BasicNameValuePair("lon", Double.toString(longitude)));
										nameValuePairs.add(new BasicNameValuePair("device_id", devid));
									    nameValuePairs.add(new BasicNameValuePair("remainder", "remainder"));
										UrlEncodedFormEntity en = new UrlEncodedFormEntity(nameValuePairs);
										httppost.setEntity(en);
										HttpResponse response = httpclient.execute(httppost);
										String responseString = EntityUtils.toString(response.getEntity());
									}catch(Exception e){
									}
									
									
									DatabaseRemainder db1 = new DatabaseRemainder(Remainder_New.this);
									// The returned list is not kept, so only server rows reach
									// alData below.
									db1.getAllContacts();
									ArrayList<SaveItem> alData = new ArrayList<SaveItem>();
									
									
								
									SharedPreferences pre = getSharedPreferences("Login", MODE_PRIVATE);
									String devid = pre.getString("deviceid", "");
									String URL = "http://reminders.example/app/register.php?remainder_data=remainder_data&device_id="+devid;
									ParseJsonURL parse = new ParseJsonURL();
									String s = parse.JSONPARSE(URL);
									
									try{
										// Server rows are parsed as in the tap flow; a bad item
										// ends parsing and keeps the rows read so far.
										JSONArray ja = new JSONArray(s);
										for (int h = 0; h < ja.length(); h++){
											SaveItem data  = new SaveItem();
											JSONObject jo = ja.getJSONObject(h);
											  
						            data.setLoc(jo.getString("location"));
						            data.setLat(jo.getString("lat"));
						            data.setLon(jo.getString("lon"));
						            data.set_details(jo.getString("details"));
						            data.setID(Integer.parseInt(jo.getString("id")));
						            
					
											alData.add(data);
										}
									}catch(Exception e){}
			         			 		
									// Starts the service and registers the receiver again on each
									// save, as in the tap flow.
									Intent intent = new Intent(Remainder_New.this, MapimoRemainder.class);
									startService(intent);
									registerReceiver(broadcastReceiver, new IntentFilter("com.midalor.map"));
									
									
									SharedPreferences.Editor editor11 = PreferenceManager
											.getDefaultSharedPreferences(Remainder_New.this).edit();
													editor11.putString("REM_VALUE", "ON");
													editor11.commit();
									
									Intent i = new Intent(Remainder_New.this,Remainder_list.class);
									// finish runs before startActivity, but the new activity is
									// still launched.
									finish();
									startActivity(i);
				        		}
				            
				        	}
				           
				        })
				        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int id) {
				            }
				        });      
				Dialog dialog_ = builder.create();
				dialog_.setCancelable(false);
				dialog_.show();
		}

		}
		});
		alert.setNegativeButton("Cancel",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		}
		});
		alert.show();
		// Returning false lets the map's default marker handling, such as showing the info window,
		// run after the dialog opens.
		return false;
		}});
		}catch(Exception e){
		
		}
		}


	/**
	 * Registered only after a reminder is saved. On each broadcast it copies the details,
	 * latitude, longitude and id string extras into a Show_Reminder intent, starts that screen and
	 * closes this one.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){

    	@Override
    	public void onReceive(Context context, Intent intent) {
    		String details = intent.getStringExtra("details");
    		String latitude = intent.getStringExtra("latitude");
    		String longitude = intent.getStringExtra("longitude");
    		String sId = intent.getStringExtra("id");
    		Intent i = new Intent(Remainder_New.this,Show_Reminder.class);
    		i.putExtra("details", details); 
    		i.putExtra("latitude", latitude);
    		i.putExtra("longitude", longitude); 
    		i.putExtra("id", sId);
    		startActivity(i);
    		Remainder_New.this.finish();
    	
    	}
    	
    };

	/**
	 * Returns true if Wi-Fi is connected, mobile is connected, or the active network is connected.
	 * For example, a null active network with Wi-Fi connected still returns true through the Wi-Fi
	 * flag.
	 */
	public boolean hasConnection() {
		boolean wifiAvailable = false;
		boolean mobileAvailable = false;
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(networkInfo!=null && networkInfo.isConnected()) {
		wifiAvailable = true;
		}
		networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(networkInfo!=null && networkInfo.isConnected()) {
		mobileAvailable = true;
		}
		networkInfo = conManager.getActiveNetworkInfo();
		if(networkInfo!=null && networkInfo.isConnected()) {
		return true;
		}
		if(wifiAvailable || mobileAvailable)
		return true;
		else
		return false;
		}
	/**
	 * Fetches the map only while googleMap is null. On failure it shows a toast and leaves the
	 * field null, so the onResume call tries again.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
private void initilizeMap(){
if(googleMap == null){
googleMap = ((MapFragment)getFragmentManager().findFragmentById(R.id.map)).getMap();
	
// check if map is created successfully or not
if(googleMap == null ){
Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
}
}}

/**
 * Retries map setup on each resume; once googleMap is set, the call does nothing.
 */
@Override
protected void onResume(){
super.onResume();
initilizeMap();
}

}
