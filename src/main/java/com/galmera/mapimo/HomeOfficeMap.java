/*
 * Shows a Google map centred on a position read from the default shared preferences, and lets the
 * user attach an address to a tapped point or to a marker. The address, the current date and the
 * point's latitude and longitude are saved into the private "Home" preferences file. The "input"
 * intent extra picks the key set: "1" writes the home keys and any other value writes the office
 * keys. onCreate loads the map through initilizeMap, installs three map listeners, and wires a
 * confirm button that opens Settings. onResume calls initilizeMap again, which looks the map up
 * only while the field is still null.
 */
package com.galmera.mapimo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.GooglePlayServicesUtil;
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
import java.util.Calendar;
import java.util.List;

public class HomeOfficeMap extends Activity  {
	/**
	 * Set by initilizeMap and reused by every listener; it stays null if the fragment returned no
	 * map.
	 */
	private GoogleMap googleMap;
	private GPSTracker gpsTracker;

	/**
	 * Start position, parsed in onCreate from the "LATITUDE" and "LONGITUDE" preference strings.
	 */
	private double  latitude;
	private  double longitude;
	protected LocationManager locationManager;
	protected LocationListener locationListener;
	MarkerOptions marker;
	public String tim;

	/**
	 * The one long-press marker; keeping it lets the next long press remove it, so at most one
	 * such marker exists at a time.
	 */
	Marker mark;
	/**
	 * Intent extra "input"; "1" selects the home keys, any other value the office keys.
	 */
	String val;
	public DBMap db;
	List<Item> item ;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_setting);
		
		
		// One editor is shared by both dialog listeners; each confirmed dialog puts its values and
		// commits them through it.
		final SharedPreferences prefs = this.getSharedPreferences("Home", Context.MODE_PRIVATE);
		final SharedPreferences.Editor e = prefs.edit();
		
		val=getIntent().getStringExtra("input");

		// Any exception in this block skips the rest of the map setup, including the listeners,
		// and is only printed; the confirm button below is still wired because it sits outside the
		// block.
		try {
			// Loading map
			initilizeMap();
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.getUiSettings().setCompassEnabled(true);
			googleMap.getUiSettings().setRotateGesturesEnabled(true);
			googleMap.getUiSettings().setZoomGesturesEnabled(true);
			new GPSTracker(getApplicationContext());
			// An absent key yields "", and parseDouble("") throws NumberFormatException, which
			// lands in the outer catch before any marker or listener is added.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			String lat= preferences.getString("LATITUDE", "");
			String lon= preferences.getString("LONGITUDE", "");

			latitude=Double.parseDouble(lat);
			longitude=Double.parseDouble(lon);
			marker = new MarkerOptions().position(new LatLng(latitude,longitude));
			Log.d("Latlon", latitude+":"+longitude);
			 // Changing marker icon  
			 marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA)); 
			 LatLng current = new LatLng(latitude,longitude);
	          // Magenta marker at the start position; tapping it also opens the marker dialog.
	          googleMap.addMarker(new MarkerOptions()
	          .position(current)
	          .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA)));
			
			// Zoom 16 frames the start position at street level.
			CameraPosition cameraPosition = new CameraPosition.Builder()
			.target(new LatLng(latitude,longitude)).zoom(16).build();

			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			
			// A long press drops a draggable marker; dragging it changes the position that the
			// marker dialog later saves.
			googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
				
				   
				@SuppressLint("NewApi") @Override
				public void onMapLongClick(LatLng arg0) {
					
					if(mark!=null){
						mark.remove();
					}
					
					mark=googleMap.addMarker(new MarkerOptions()
				    .position(new LatLng(arg0.latitude,arg0.longitude)) // Make the marker draggable
		            .draggable(true)	
				    .visible(true));
					
				}}); 
			
			// The tapped LatLng is captured by the OK listener, so this dialog saves the tap
			// point, not any marker's position.
			googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {	   
				@SuppressLint("NewApi") @Override
				public void onMapClick(LatLng arg0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(HomeOfficeMap.this,android.R.style.Theme_Holo_Panel);
					alert.setIcon(R.drawable.alertlogo);
					LinearLayout layout = new LinearLayout(getApplicationContext());
					layout.setOrientation(LinearLayout.VERTICAL);

					final EditText input = new EditText(HomeOfficeMap.this);
					input.setHint("Enter your Address");
					layout.addView(input); // Notice this is an add method
					alert.setTitle("Enter the Address Details : ");
					alert.setView(layout);



					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int whichButton) {


							String sAdd1=input.getText().toString();

							// A blank or whitespace-only entry shows a message and saves nothing;
							// the dialog still closes, and the user must tap again.
							if(sAdd1.trim().isEmpty())
								new ShowWidgets(HomeOfficeMap.this).showDialogBox( "Enter Address1.");

							else {

								try {

                                    String address;
									 address = sAdd1;
									// s is trimmed but address is not; " 5 Main St " stores "5
									// Main St" under the short key and " 5 Main St " under the
									// upper-case key.
									String s = input.getText().toString().trim();
									Calendar c = Calendar.getInstance();
									// Gives a two-digit day, the month abbreviation in the default
									// locale, and a four-digit year.
									SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
									String formattedDate = df.format(c.getTime());

									if(val.equals("1")) {
										e.putString("homeaddress",s);
										e.putString("HADDRESS",address);
										e.putString("HOME_DATE", formattedDate);
										e.putString("homelat", String.valueOf(arg0.latitude));
										e.putString("homelon", String.valueOf(arg0.longitude));
										
									}
									else {
										e.putString("offAddress", s);
										e.putString("OADDRESS",address);
										e.putString("OFFICE_DATE", formattedDate);
										e.putString("offlat", String.valueOf(arg0.latitude));
										e.putString("offlon", String.valueOf(arg0.longitude));
									}
									// commit writes to disk synchronously; any exception in this
									// block is swallowed, so the user sees no error.
									e.commit();
								}
								catch (Exception e) {
								}



							}
						}
					});



					AlertDialog all = alert.create();
					all.show();
					 // The attributes are set after show(), once the dialog's window exists;
					 // MATCH_PARENT widens the dialog to the screen width.
					 android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
					  Window window = all.getWindow();
					 
					  lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					  lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					  window.setAttributes(lp);
					
				}
		 });
			
			// Any marker, including the start marker, opens a five-field dialog whose values are
			// joined into one address.
			googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				
				
				@SuppressLint("NewApi") @Override
				public boolean onMarkerClick(Marker arg0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(HomeOfficeMap.this,android.R.style.Theme_Holo_Panel);
					alert.setIcon(R.drawable.alertlogo);
					LinearLayout layout = new LinearLayout(getApplicationContext());
					layout.setOrientation(LinearLayout.VERTICAL);
					
					final EditText input = new EditText(HomeOfficeMap.this);
					input.setHint("Address1");
					layout.addView(input); // Notice this is an add method
					 
					 final EditText add_2 = new EditText(HomeOfficeMap.this);
					 add_2.setHint("Address2");
					 layout.addView(add_2); // Another add method
					 
					 final EditText state = new EditText(HomeOfficeMap.this);
					 state.setHint("State");
					 layout.addView(state); // Another add method
					 
					 final EditText country = new EditText(HomeOfficeMap.this);
					 country.setHint("Country");
					 layout.addView(country); // Another add method
					 
					 final EditText zip = new EditText(HomeOfficeMap.this);
					 zip.setHint("Zip code");
					 zip.setInputType(InputType.TYPE_CLASS_NUMBER);
					 layout.addView(zip); // Another add method
					 
					 alert.setTitle("Enter the Address Details : ");
					 alert.setView(layout);
					 
					 
					 
					 
				        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
				        	public void onClick(DialogInterface dialog, int whichButton) {
				        		
				        		
				        		String sAdd1=input.getText().toString();
				        		String sAdd2=add_2.getText().toString();
				        		String sState=state.getText().toString();
								String sCountry=country.getText().toString();
								String sZip=zip.getText().toString();

								// The fields are checked in order and only the first blank one is
								// reported; nothing is saved until all five are filled.
								if(sAdd1.trim().isEmpty())
									new ShowWidgets(HomeOfficeMap.this).showDialogBox( "Enter Address1.");
								else if(sAdd2.trim().isEmpty())
									new ShowWidgets(HomeOfficeMap.this).showDialogBox( "Enter Address2.");
								else if(sState.trim().isEmpty())
									new ShowWidgets(HomeOfficeMap.this).showDialogBox( "Enter State.");
								else if(sCountry.trim().isEmpty())
									new ShowWidgets(HomeOfficeMap.this).showDialogBox( "Enter Country.");

								else if(sZip.trim().isEmpty())
									new ShowWidgets(HomeOfficeMap.this).showDialogBox( "Enter ZipCode.");

								else {

									try {

										// The fields are joined untrimmed with single spaces; "12
										// Elm", "Flat 3", "CA", "US", "90001" gives "12 Elm Flat 3
										// CA US 90001". The short key receives only the trimmed
										// Address1.
										String address = sAdd1+" "+sAdd2+" "+sState+" "+ sCountry+" "+ sZip;
										String s = input.getText().toString().trim();
										Calendar c = Calendar.getInstance();
										SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
										String formattedDate = df.format(c.getTime());

										if(val.equals("1")) {
											e.putString("homeaddress", s);
											e.putString("HADDRESS",address);
											e.putString("HOME_DATE", formattedDate);
											// The marker's position is read when OK is pressed, so
											// a dragged marker saves the point where it was
											// dropped.
											e.putString("homelat", String.valueOf(arg0.getPosition().latitude));
											e.putString("homelon", String.valueOf(arg0.getPosition().longitude));
										}
										else {
											e.putString("offAddress", s);
											e.putString("OADDRESS",address);
											e.putString("OFFICE_DATE", formattedDate);
											e.putString("offlat", String.valueOf(arg0.getPosition().latitude));
											e.putString("offlon", String.valueOf(arg0.getPosition().longitude));
										}
										e.commit();
									}
									catch (Exception e) {
									}
								}
				        		
				        	}});
				        	

				        
				        alert.show();
				 
					
					// Returning false keeps the map's default marker-tap behaviour, which centres
					// the camera and shows any info window, alongside the dialog.
					return false;
				}
			});
		}catch (Exception ee){

			ee.printStackTrace();
		}
		
		
		// Wired outside the try, so the button works even when the map setup failed.
		Button bConferm = (Button) findViewById(R.id.bConferm);
		bConferm.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi") public void onClick(View v) {
				
				
				Intent hh = new Intent(HomeOfficeMap.this,Settings.class);
				// finish() comes before startActivity, so this screen leaves the back stack and
				// Back from Settings does not return here.
				finish();
				startActivity(hh);
            }
            });
			
		

	}

	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// After the first successful lookup this does nothing, because initilizeMap checks the
		// field for null first.
		initilizeMap();
	}

	
	/**
	 * function to load map If map is not created it will create it for you
	 * */
	private void initilizeMap() {
		// The map comes from the map fragment in the layout; if getMap returns null, an error
		// dialog is shown and the field stays null, so the next call tries again.
		if (googleMap == null) {

			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map)).getMap ();

			//check google play service availability
			GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
			// check if map is created successfully or not
			if (googleMap == null) {
				new ShowWidgets(HomeOfficeMap.this).showDialogBox( "Error! Unable to create Google Maps.");
			}
		}
	}

	


}
