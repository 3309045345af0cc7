/*
 * Shows a Google Map centred on the device position kept in preferences, with one marker the user
 * can label with a description, and then shares that spot by SMS through a contacts screen or by
 * posting it to a server for another app user. Saving a description copies the stored coordinates
 * into the static lat/lon fields and clears noDetails. Both share routes are gated on noDetails
 * and send those fields. The in-app route fills a receiver number from a contact pick
 * (onActivityResult, then showSelectedNumber) or from typed input, prefixing the SIM country
 * calling code. DownloadJSONFileAsync then posts the form and keeps any token the server returns.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.agimind.widget.SlideHolder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.midalor.map.R;
import com.support.ShowWidgets;
import com.support.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShareLocation extends Activity {

	private GPSTracker gpsTracker;
	public DBMap db;
	private GoogleMap googleMap;
	JSONObject j;

	String con;

	Dialog myDialog;
	private Dialog mDialog;
	private ProgressDialog mProgressDialog;
	MarkerOptions marker;
	Marker mark;
	private PopupWindow mpopup;
	List<Item> item;

	public String tim;

	RelativeLayout rl,rel_help;
	EditText yournumber;
	String Token_code;
	TextView txtDismiss;

	/**
	 * Description saved from the marker dialogs and sent as share_message. Being static, it keeps
	 * its value across instances of this activity.
	 */
	private static String txt;
	
	/**
	 * Position read from preferences in onCreate, used only to place the marker and the camera.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Coordinates that both share routes send, copied from preferences only when a description is
	 * saved. Being static, they keep values from an earlier instance until the next save.
	 */
	private static double lat =0.0;
	private static double lon = 0.0;


	private SlideHolder mSlideHolder;
	JSONObject json = null;
	/**
	 * snumber is the sender number from the "Login" preferences, and ynumber is the receiver
	 * number read from the dialog field when Send is pressed.
	 */
	String snumber,ynumber;
	String url;
	String device_id;
	/**
	 * Starts at 1 and becomes 0 only after a non-empty description is saved; while it is 1, both
	 * share buttons just show a prompt.
	 */
	int noDetails=1;
	int n=0;
	String sMessage = "";
	protected LocationManager locationManager;
	protected LocationListener locationListener;
	/**
	 * Finds the calling code for the SIM country by scanning the CountryCodes array, whose entries
	 * are split on commas with the code first and the ISO letters second. For example, SIM country
	 * "gb" becomes "GB", which matches "44,GB" and returns "44". If nothing matches it returns an
	 * empty string, so callers prefix only "+".
	 */
	String GetCountryZipCode() {
		String CountryZipCode = "";

		TelephonyManager manager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		String CountryID = manager.getSimCountryIso().toUpperCase();
		String[] rl = this.getResources().getStringArray(R.array.CountryCodes);
		for (int i = 0; i < rl.length; i++) {
			String[] g = rl[i].split(",");
			if (g[1].trim().equals(CountryID.trim())) {
				CountryZipCode = g[0];
				break;
			}
		}
		return CountryZipCode;
	}
	/**
	 * Check if we're connected to a data connection.
	 */

	public boolean hasConnection() {
		// Tries Wi-Fi, then mobile, then the active network, returning true on the first connected
		// one. The null checks cover getNetworkInfo returning null for a network type the device
		// lacks.
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetwork = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(wifiNetwork != null && wifiNetwork.isConnected())
			return true;

		NetworkInfo mobileNetwork = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(mobileNetwork != null && mobileNetwork.isConnected())
			return true;

		NetworkInfo activeNetwork = conManager.getActiveNetworkInfo();
		if(activeNetwork != null && activeNetwork.isConnected())
			return true;

		return false;
	}


	/**
	 * A touch on the dismiss text hides the help overlay and stores false under
	 * Utils.share_location, so onCreate keeps it hidden on later launches. The handler returns
	 * false, so the touch is not consumed.
	 */
	void initilize_Help_UI() {
		rel_help = (RelativeLayout) findViewById(R.id.rel_help);

		txtDismiss = (TextView) findViewById(R.id.txtDismiss);
		txtDismiss.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rel_help.setVisibility(View.GONE);
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ShareLocation.this);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(Utils.share_location, false);
				editor.commit();
				return false;
			}
		});

	}
	/**
	 * Sets up the help overlay, the info dialog and the share-button dialogs, then the map. The
	 * map work runs last inside a try, so a failure there only skips the marker and the map
	 * listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_location);			
		
        rl=(RelativeLayout) findViewById(R.id.rel1);
        rl.setVisibility(View.VISIBLE);
		boolean isFirst;
		SharedPreferences preferences__ = PreferenceManager.getDefaultSharedPreferences(this);
		// The overlay is shown only while the flag is true. The default is false, so it stays
		// hidden if the key was never written.
		isFirst = preferences__.getBoolean(Utils.share_location, false);
		if(isFirst){
			initilize_Help_UI();
		}else{
			rel_help = (RelativeLayout) findViewById(R.id.rel_help);
			rel_help.setVisibility(View.GONE);
		}

		ImageView tvQuest = (ImageView) findViewById(R.id.imgShare);
		tvQuest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				final Dialog dialog = new Dialog(ShareLocation.this);

				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(92, 152, 249)));
				dialog.setContentView(R.layout.parking_detail_empty);

				dialog.setTitle("About Share Your Location");
				TextView txtCountryname = (TextView) dialog.findViewById(R.id.txtEmptyMsg);
				txtCountryname.setText("Many a times you want to share your current location with your friends or someone. Tap on the Marker which shows your current location, enter some details and share with anyone. The other person will get notification in their App about your current location.");
				dialog.show();

			}
		});
		//-----SHARE YOUR LOCATION BUTTON-----
		Button sharelocation = (Button) findViewById(R.id.button1);

		// Each tap builds a fresh chooser dialog with three routes: SMS through the contacts
		// screen, in-app sharing through the server, and the invitation list.
		sharelocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				myDialog = new Dialog(ShareLocation.this,android.R.style.Theme_Holo_Panel); 
				myDialog.setContentView(R.layout.share_dialog);
				myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				myDialog.setCancelable(true);

                Button button = (Button) myDialog.findViewById(R.id.buttonsms);
                button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if(noDetails==1)
						{
							new ShowWidgets(ShareLocation.this).showDialogBox("Please Add the Details about the Location");
							myDialog.dismiss();
						}
						else
						{
							// The link uses the same point as both start and destination, and the
							// raw coordinates also go to LoadContacts as separate strings.
							String u = "http://www.maps.google.com/maps?saddr="+lat+","+lon+"&daddr="+lat+","+lon;
							myDialog.dismiss();
							Intent i = new Intent(ShareLocation.this,LoadContacts.class);
							i.putExtra("lat", lat+"");
							i.putExtra("lon", lon+"");
							i.putExtra("str", u);
							Log.e("",lat+""+lon);
							startActivity(i);
						}
					}
                });


                Button button2 = (Button) myDialog.findViewById(R.id.buttonapp);
                button2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if(noDetails==1)
						{
							new ShowWidgets(ShareLocation.this).showDialogBox("Please Add the Details about the location");
							myDialog.dismiss();
						}
						else
						{

							// The connection is checked before the receiver dialog opens; with no
							// connection only a message appears and the chooser stays open.
							if(hasConnection()){
								myDialog.dismiss();

								mDialog = new Dialog(ShareLocation.this,android.R.style.Theme_Dialog); //theme=style
								mDialog.setContentView(R.layout.inviteapp_dialog);
								mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								mDialog.setCancelable(true);

								yournumber = (EditText) mDialog.findViewById(R.id.editText1);

								// Tapping the number field opens a phone-number picker. Request
								// code 1 is not checked when the result arrives; any returned data
								// is handled.
								yournumber.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// pick a phone number from the contacts
										Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
										 intent.setType(Phone.CONTENT_ITEM_TYPE);
										startActivityForResult(intent, 1);
									}
								});
								TextView tvTap=(TextView) mDialog.findViewById(R.id.textTap);

								tvTap.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										AlertDialog.Builder alert = new AlertDialog.Builder(ShareLocation.this,android.R.style.Theme_Holo_Panel);
										final EditText input = new EditText(ShareLocation.this);
										input.setInputType(InputType.TYPE_CLASS_PHONE);
										alert.setTitle("Add Number");
										alert.setIcon(R.drawable.alertlogo);
										alert.setView(input);
										alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {

											}});
										alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {

												String rnumber_=input.getText().toString().trim();
												// If the typed text already contains "+code", the
												// parsed number is used as it is; otherwise "+code"
												// is put in front. With code 44, a number typed
												// without "+44" is shown as "+44" followed by what
												// ShowWidgets.parseNumber returns.
												String code_ = GetCountryZipCode();
												String code="+"+code_;
												if(rnumber_.isEmpty())
												{
													new ShowWidgets(ShareLocation.this).showDialogBox("Please Enter the Number");
												}
												else
												{
													// parse the number and prefix the country code if it is missing
													StringBuffer sb = ShowWidgets.parseNumber(rnumber_);
													if(rnumber_.contains(code))
													{
														yournumber.setText(sb);
													}
													else
													{

														yournumber.setText(code+sb);
													}

												}
											}
										});

										AlertDialog all = alert.create();
										all.show();
										LayoutParams lp = new LayoutParams(); 
										Window window = all.getWindow(); 
										lp.width = LayoutParams.FILL_PARENT ; 
										lp.height = LayoutParams.WRAP_CONTENT; 
										window.setAttributes(lp);
									}
								});

								Button button = (Button) mDialog.findViewById(R.id.Button01);
								button.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {

										// The sender number falls back to an empty string if
										// "Login" never stored one; an empty receiver field only
										// shows a prompt.
										ynumber=yournumber.getText().toString();
										n=0;

										SharedPreferences pre=getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
										snumber=pre.getString("number", "");
										Log.e("Number",snumber);
										if(ynumber.equals("")){
											new ShowWidgets(ShareLocation.this).showDialogBox("Please Enter the Number");
											myDialog.dismiss();
										}
										else{
											// The background task reads device_id, ynumber,
											// snumber, txt, lat and lon from fields, so all of
											// them must be set before execute is called.
											device_id=null;
											TelephonyManager telemngr=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
											device_id = telemngr.getDeviceId();
											url="http://share-service.example/app/register.php?latitude="+lat+"&longitude="+lon+"&device_id="+device_id+"&receiver_phone="+ynumber+"&sender_phone="+snumber+"&date_time=24-july-2014&type=share";
											new DownloadJSONFileAsync().execute();
										}
									}
								});
								Button button2 = (Button) mDialog.findViewById(R.id.button1);
								button2.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										mDialog.dismiss();
									}
								});

								mDialog.show();

							}
							else{new ShowWidgets(ShareLocation.this).showDialogBox("Please Check the Internet Connection");}
						}
					}
				});
				// The invitation route needs neither a description nor a connection check.
				Button button3 = (Button) myDialog.findViewById(R.id.buttoninvite);
				button3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent i = new Intent(ShareLocation.this,invitation_list.class);
						startActivity(i);

					}
				});
				// Replacing the window attributes makes the chooser fill the screen width while
				// keeping its height to its content.
				LayoutParams lp = new LayoutParams(); 
				Window window = myDialog.getWindow(); 
				lp.width = LayoutParams.FILL_PARENT ; 
				lp.height = LayoutParams.WRAP_CONTENT; 
				window.setAttributes(lp);
				myDialog.show();
			}
		});


		// Called before the try so that, if the map is still null, the first googleMap call below
		// throws and is caught.
		initilizeMap();

		try {

			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			googleMap.getUiSettings().setZoomControlsEnabled( false );
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.getUiSettings().setCompassEnabled(true);
			googleMap.getUiSettings().setRotateGesturesEnabled(true);
			googleMap.getUiSettings().setZoomGesturesEnabled(true);

			new GPSTracker(getApplicationContext());
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			String lat1 = preferences.getString("LATITUDE", "");
			String lon1 = preferences.getString("LONGITUDE", "");
			// The stored coordinates are strings. If a key is missing, parseDouble on the empty
			// default throws NumberFormatException and the catch skips all marker and listener
			// setup.
			latitude = Double.parseDouble(lat1);
			longitude = Double.parseDouble(lon1);
			marker = new MarkerOptions().position(new LatLng(latitude,longitude));
			Log.d("Latlon", latitude + ":" + longitude);
			marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA)); 

			//--pretty marker

			LatLng current = new LatLng(latitude,longitude);
			// The only marker added to the map. It is final so that both listeners can change its
			// title.
			final Marker currentMarker = googleMap.addMarker(new MarkerOptions()
			.position(current)
			.icon(BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA)));

			// Zoom 16 puts the camera at street level on the stored position.
			CameraPosition cameraPosition = new CameraPosition.Builder()
			.target(new LatLng(latitude, longitude)).zoom(16).build();

			googleMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));

			//==============on map onTouch===============


			googleMap.setOnMapClickListener(new OnMapClickListener() {

				// Any tap on the map opens the same description dialog as a marker tap. Save with
				// empty text only shows a prompt and leaves noDetails at 1.
				@Override
				public void onMapClick(LatLng arg0) {
					// The bottom panel stays hidden for the rest of this instance, since only
					// onCreate makes it visible.
					rl.setVisibility(View.INVISIBLE);
					AlertDialog.Builder alert = new AlertDialog.Builder(ShareLocation.this,android.R.style.Theme_Holo_Panel);
					final EditText input = new EditText(ShareLocation.this);
					alert.setTitle("Tap on the Marker to add details about the location.");
					alert.setIcon(R.drawable.alertlogo);
					alert.setView(input);

					alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							txt = input.getText().toString().trim();
							if(txt.isEmpty())
							{
								new ShowWidgets(ShareLocation.this).showDialogBox("Tap on the Marker to add details about the location.");
							}
							else {

								currentMarker.setTitle(txt);
								SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
								String lat__ = preferences.getString("LATITUDE", "");
								String lon__ = preferences.getString("LONGITUDE", "");
								// The coordinates are read from preferences again at save time, so
								// they can differ from the marker if the stored values changed
								// after onCreate.
								lat = Double.parseDouble(lat__);
								lon = Double.parseDouble(lon__);
								noDetails=0;
							}
						}
					});

					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}});

					AlertDialog all = alert.create();
					all.show();
					LayoutParams lp = new LayoutParams(); 
					Window window = all.getWindow(); 
					lp.width = LayoutParams.FILL_PARENT ; 
					lp.height = LayoutParams.WRAP_CONTENT; 
					window.setAttributes(lp);
				}
			});

			//----------onMarkerclick-------------------
			googleMap.setOnMarkerClickListener(new OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker arg0) {
					rl.setVisibility(View.INVISIBLE);
					AlertDialog.Builder alert = new AlertDialog.Builder(ShareLocation.this,android.R.style.Theme_Holo_Panel);
					final EditText input = new EditText(ShareLocation.this);
					alert.setTitle("Tap on the Marker to add details about the location.");
					alert.setIcon(R.drawable.alertlogo);
					alert.setView(input);
					// Pre-fills the dialog with the current title so the user edits the existing
					// description instead of retyping it.
					if(arg0.getTitle()!=null){
						input.setText(arg0.getTitle().trim());
					}
					alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							txt = input.getText().toString().trim();
							if(txt.isEmpty())
							{
								new ShowWidgets(ShareLocation.this).showDialogBox("Tap on the Marker to add details about the location.");
							}
							else {

								currentMarker.setTitle(txt);
								SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
								String lat__ = preferences.getString("LATITUDE", "");
								String lon__ = preferences.getString("LONGITUDE", "");
								lat = Double.parseDouble(lat__);
								lon = Double.parseDouble(lon__);
								noDetails=0;
							}
						}
					});

					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}});
					AlertDialog all = alert.create();
					all.show();
					LayoutParams lp = new LayoutParams(); 
					Window window = all.getWindow(); 
					lp.width = LayoutParams.FILL_PARENT ; 
					lp.height = LayoutParams.WRAP_CONTENT; 
					window.setAttributes(lp);
					// Returning false lets the map also run its default marker handling alongside
					// this dialog.
					return false;
				}

			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only repeats the map lookup; markers and listeners are added in onCreate alone.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initilizeMap();
	}

	/**
	 * function to load map. If map is not created it will create it for you
	 * */
	private void initilizeMap() {
		// Looks up the map only while the field is null, so later calls do nothing. A Play
		// Services failure and a null map each show the same message, so both can appear.
		if (googleMap == null) {


			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map)).getMap();
			// check if map is created successfully or not
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
			if (status != ConnectionResult.SUCCESS){
				new ShowWidgets(this).showDialogBox("Unable to Load the Google Maps");
			}
			if (googleMap == null) {
				new ShowWidgets(this).showDialogBox("Unable to Load the Google Maps");
			}
		}
	}

	/**
	 * Returns a point moved by up to ±0.001 degrees on each axis, because (random − 0.5) / 500
	 * lies in [−0.001, 0.001). It adds a third value of 150 ± 5.
	 */
	private double[] createRandLocation(double latitude, double longitude) {
		return new double[]{latitude+((Math.random()-0.5)/500), longitude+((Math.random()-0.5)/500),
				150+((Math.random()-0.5)*10)};
	}
	/**
	 * Shows a spinner, posts the share form on a background thread, hands the result message to
	 * the UI thread, and then cancels the spinner in onPostExecute. No execute arguments are used.
	 */
	class DownloadJSONFileAsync extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(ShareLocation.this,AlertDialog.THEME_HOLO_LIGHT);

			mProgressDialog.setMessage("Loading.....");
			mProgressDialog.setIcon(R.drawable.alertlogo);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}
		protected Void doInBackground(String... urls)
		{

			// The token kept from an earlier response is sent back as token_id; it is an empty
			// string before the first successful share.
			SharedPreferences pre=ShareLocation.this.getSharedPreferences("Token", MODE_PRIVATE); 
			String tknid=pre.getString("tkn", ""); 

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://share-service.example/app/register.php");
			
			// Formats the time as day, abbreviated month name, four-digit year and 24-hour time.
			// The month name follows the default locale.
			DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
			//get current date time with Date()
			Date date = new Date();
			String date_time=dateFormat.format(date);

			try {
				
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
				nameValuePairs.add(new BasicNameValuePair("latitude",lat+""));
				nameValuePairs.add(new BasicNameValuePair("longitude",lon+""));
				nameValuePairs.add(new BasicNameValuePair("device_id",device_id));
				nameValuePairs.add(new BasicNameValuePair("receiver_phone",ynumber));
				nameValuePairs.add(new BasicNameValuePair("sender_phone",snumber));
				nameValuePairs.add(new BasicNameValuePair("share_message",txt));
				nameValuePairs.add(new BasicNameValuePair("date_time",date_time));
				nameValuePairs.add(new BasicNameValuePair("type","share"));


				nameValuePairs.add(new BasicNameValuePair("token_id",tknid));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				String str2 = EntityUtils.toString(httpclient.execute(httppost).getEntity());
				Log.e("ASDF",str2);
				JSONArray ja=new JSONArray(str2);
				JSONObject j=ja.getJSONObject(0);
				// token_id is read before Result is checked, so a reply without it fails even if
				// Result is "1".
				Token_code=j.getString("token_id");

				shared=1;
				if(j.getString("Result").equals("1"))
				{
					shared=1;
					// An empty token is only logged; a non-empty one replaces the stored token for
					// the next share.
					if(Token_code.equals("")){
						Log.e("res",str2);
					}
					else{
						SharedPreferences prfs=ShareLocation.this.getSharedPreferences("Token", MODE_PRIVATE); 
						SharedPreferences.Editor e=prfs.edit();
						e.putString("tkn", Token_code);
						e.commit();
					}
					Log.e("reskkkk", Token_code);
					
				}
				else{

					shared=0;
				}	


			} catch (Exception e) {
				shared=0;
			}
			// The UI changes are posted to the main thread. On success both dialogs close, this
			// activity finishes and HomeScreen starts; on failure the dialogs close and the user
			// stays here.
			runOnUiThread(new Runnable(){
				public void run(){

					if(shared==1){
						Toast.makeText(getApplicationContext(), "Succssfully Shared!!!", Toast.LENGTH_LONG).show();
						mDialog.dismiss();
						myDialog.dismiss();
						finish();
						Intent i=new Intent(ShareLocation.this,HomeScreen.class);
						startActivity(i);
					}
					else{
						new ShowWidgets(ShareLocation.this).showDialogBox("Error! Unable to Shre the Location");
						mDialog.dismiss();
						myDialog.dismiss();
					}}
			});
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Runs after doInBackground returns, so the spinner may close before the posted result
			// runnable runs.
			mProgressDialog.cancel();
		}
	}
	/**
	 * Written on the background thread (1 only when Result is "1" and nothing threw, otherwise 0)
	 * and read by the UI runnable.
	 */
	int shared;

	 /**
	  * Handles a picked contact by querying NUMBER and TYPE for the returned URI and passing the
	  * first row on. A cancelled pick with null data is ignored, and the cursor is closed in
	  * finally even if reading throws.
	  */
	 @Override
     protected void onActivityResult(int reqCode, int resultCode, Intent data) {
         if (data != null) {
             Uri uri = data.getData();

             if (uri != null) {
                 Cursor c = null;
                 try {
                     c = getContentResolver().query(uri, new String[] { 
                             Phone.NUMBER, Phone.TYPE }, null, null, null);

                     if (c != null && c.moveToFirst()) {
                         String number = c.getString(0);
                         int type = c.getInt(1);
                         showSelectedNumber(type, number);
                     }
                 } finally {
                     if (c != null) {
                         c.close();
                     }
                 }
             }
         }
     }
	 public void showSelectedNumber(int type, String number) {
     		// Spaces are stripped before the code check, so a picked "+44 7700…" still counts as
     		// already carrying "+44".
     		String s=number.replace(" ", "");
     		StringBuffer sb = ShowWidgets.parseNumber(s);
     		String code_ = GetCountryZipCode();
 			String code="+"+code_;
 			// Uses the same rule as manual entry. yournumber exists only once the in-app share
 			// dialog has been opened.
 			if(s.contains(code))
 			{
 				yournumber.setText(sb);
 			}
 			else
 			{

 				yournumber.setText(code+sb);
 			}
     	}

}
