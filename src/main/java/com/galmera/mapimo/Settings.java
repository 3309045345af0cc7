/*
 * Builds the profile and settings screen. It fills the name, saved home and office addresses,
 * dates and profile photo from several preference stores, then wires buttons and spinners that
 * open the map picker, launch directions, or start and stop a tracking service. A thread started
 * in onCreate fills mList with company name to key pairs, and the tracker dialog later checks the
 * user's input against that map. Photos come back through onActivityResult, are compressed and
 * Base64-encoded into the default preferences under "image_data", and are decoded from there on
 * the next onCreate. The display name is written to the "Name" store by both the save button and
 * the back key.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.midalor.map.R;
import com.support.ShowWidgets;
import com.support.Utils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose fields hold views and preference values that onCreate reads once and the click
 * handlers use later.
 */
public class Settings extends Activity {

	String names;
	/**
	 * Kept as a field so the camera and gallery handlers, which run after onClick returns, can
	 * dismiss the photo source dialog once they start their picker.
	 */
	Dialog myDialog;
	RelativeLayout rel_help;
	TextView txtDismiss;
	/**
	 * Request code for the camera capture. It must differ from RESULT_LOAD_IMAGE so
	 * onActivityResult can tell the two results apart.
	 */
	private static final int CAMERA_REQUEST = 1888;
	/**
	 * Read from the "Home" preference store in onCreate. An empty homeLat or officeLat means no
	 * location is saved, and the matching directions actions then do nothing.
	 */
	String homeAddress, homeLat, homeLon, officeAddress, officeLat, officeLon;
	EditText hometxt, officetxt, name;
	ImageView imgProfile;
	/**
	 * File path of the last gallery pick, taken from the media store DATA column in
	 * onActivityResult.
	 */
	String picture_path;
	private static int RESULT_LOAD_IMAGE = 1;

	public void onToggleClicked(View view) {
		boolean on = ((ToggleButton) view).isChecked();
	}

	/**
	 * Hooks up the dismiss link of the help overlay. onCreate calls it only when the help flag is
	 * set, so the overlay is visible at that point.
	 */
	void initilize_Help_UI() {
		rel_help = (RelativeLayout) findViewById(R.id.rel_help);
		txtDismiss = (TextView) findViewById(R.id.txtDismiss);
		txtDismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_help.setVisibility(View.GONE);
				// Clearing the flag with commit makes the next onCreate hide the overlay instead
				// of showing it again.
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Settings.this);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(Utils.settings, false);
				editor.commit();
			}
		});

	}
	/**
	 * Maps company name to unique key, both lower-cased and trimmed. GetCompanyList fills it on
	 * MyThread, and the tracker dialog's start button reads it.
	 */
	HashMap<String,String> mList = new HashMap<String, String>();
	
	/**
	 * Parses the response as a JSON array of objects with "name" and "unique_key" and stores each
	 * pair in mList. On any exception the loop stops, but pairs already added stay in the map. If
	 * two entries share a name after normalizing, the later key replaces the earlier one.
	 */
	void GetCompanyList(){
		String company_url = "http://app-server.example/app/register_list.php";
		ParseJsonURL parse1 = new ParseJsonURL();
		String s2=parse1.JSONPARSE(company_url);
		try{
			JSONArray ja = new JSONArray(s2);
			for(int i=0;i<ja.length();i++){
				JSONObject jo = ja.getJSONObject(i);
				// Both sides are normalized so the lookup in the start button ignores case and
				// surrounding spaces. For example, a server name of " North Depot " is stored as
				// "north depot" and matches typed input "NORTH DEPOT".
				String sName = jo.getString("name").toLowerCase().trim();
				String sKey = jo.getString("unique_key").toLowerCase().trim();
				mList.put(sName, sKey);
			}
		}catch(Exception e){
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_page);
		// Keeps the keyboard closed when the screen opens, even though the layout has text fields.
		getWindow().setSoftInputMode(

				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The help overlay shows only when this flag is true. The default of false keeps it hidden
		// when the key was never written.
		boolean isFirst = preferences.getBoolean(Utils.settings, false);
		if (isFirst) {
			initilize_Help_UI();
		} else {
			// This branch still has to look up rel_help to hide it, because initilize_Help_UI is
			// skipped here.
			rel_help = (RelativeLayout) findViewById(R.id.rel_help);
			rel_help.setVisibility(View.GONE);
		}

		TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
		txtVersion.setText("Version : 1.2.8");
		ImageView tvQuest = (ImageView) findViewById(R.id.imgTack);
		ImageView imgShare = (ImageView) findViewById(R.id.imgShare);
		tvQuest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(Settings.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(0x5c, 0x98, 0xf9)));
				dialog.setContentView(R.layout.parking_detail_empty);
				dialog.setTitle("About your "+"Settings");
				TextView txtEmptyMsg = (TextView) dialog.findViewById(R.id.txtEmptyMsg);
				txtEmptyMsg.setText("In Settings page, You can save your Home and Office Address. From Current location, you can navigate to your Home or Office Address.");
				dialog.show();
			}
		});

		/**
		 * Profile Photo Changes
		 */

		name = (EditText) findViewById(R.id.editText1);
		imgProfile = (ImageView) findViewById(R.id.imageView1);

		SharedPreferences pred = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
		// The display name prefers "naming" from the "Name" store. When that is absent it falls
		// back to "name" from the "Login" store, and then to an empty string.
		String vs = getSharedPreferences("Name", MODE_PRIVATE).getString("naming", pred.getString("name", ""));
		name.setText(vs);
		// The company list is fetched on a separate thread so onCreate does not wait for it. If
		// the tracker dialog is used before the fetch fills mList, the lookup finds nothing and
		// the error box is shown.
		MyThread th = new MyThread();
		th.start();
		imgShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares a fixed text through the system chooser.
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_TEXT,
						"Mapimo App makes this world a familiar place to you. You are always close to your family & friends. Mapimo can be used to park your car/bike,Share your location, Track with call, Track with set Timer. You can Download this app from Google Play store. https://play.google.com/store/search?q=mapimoapp&hl=en");
				startActivity(Intent.createChooser(intent, "About MapIMO."));
			}
		});

		final Button homemap = (Button) findViewById(R.id.button3);
		homemap.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View view) {
				Intent i;
				LocationManager locationManager = (LocationManager) Settings.this
						.getSystemService(Context.LOCATION_SERVICE);
				// The map picker opens only when the GPS provider is on. Otherwise
				// ShowWidgets.showGPSDisabledAlertToUser is called and this screen stays open.
				if (locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					i = new Intent(getApplicationContext(),
							HomeOfficeMap.class);
					// "1" selects home for HomeOfficeMap. The office button and spinner pass "0"
					// instead.
					i.putExtra("input", "1");
					startActivity(i);
					// Finishing here means the saved addresses are read fresh the next time this
					// screen is created.
					Settings.this.finish();
				} else {

					ShowWidgets.showGPSDisabledAlertToUser(Settings.this);

				}

			}

		});

		Button officemap = (Button) findViewById(R.id.button4);
		officemap.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View view) {
				Intent i;

				LocationManager locationManager = (LocationManager) Settings.this
						.getSystemService(Context.LOCATION_SERVICE);
				if (locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					i = new Intent(getApplicationContext(),
							HomeOfficeMap.class);
					i.putExtra("input", "0");
					startActivity(i);
					Settings.this.finish();
				} else {

					ShowWidgets.showGPSDisabledAlertToUser(Settings.this);

				}

			}

		});
		
		final Button save = (Button) findViewById(R.id.save);

		Button bDrivers  = (Button) findViewById(R.id.tellafriend);
		bDrivers.setText("On Field Tracker");
		Button bStopDriver = (Button) findViewById(R.id.stopDriver);
		bStopDriver.setText("Stop On Field Tracker");
		bStopDriver.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(Settings.this,MapimoTrackDriver.class);
				// Stops the tracking service by class, whether or not the dialog started it.
				stopService(in);
				
			}
		});
		bDrivers.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks for a company name and key before tracking starts.
				final Dialog dialog = new Dialog(Settings.this);
				dialog.setContentView(R.layout.driver_track);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				final EditText edtName = (EditText)dialog.findViewById(R.id.company_name);
				final EditText edtKey = (EditText)dialog.findViewById(R.id.unique_key);
				Button bStart = (Button) dialog.findViewById(R.id.OK);
				Button bStop = (Button) dialog.findViewById(R.id.Cancel);
				bStart.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog is dismissed first, so it closes whether the check passes or
						// an error box follows.
						dialog.dismiss();
						String sName = edtName.getText().toString().trim();
						String sKey = edtKey.getText().toString().trim();
						// A company missing from mList gives null, and equalsIgnoreCase(null)
						// returns false, so unknown names always fall to the error box.
						String sKeyValue = mList.get(sName.toLowerCase().trim());
						if(sKey.equalsIgnoreCase(sKeyValue)){
							Intent in = new Intent(Settings.this,MapimoTrackDriver.class);
							// The service receives the company name as typed and the driver name
							// from the profile name field.
							in.putExtra("name", sName);
							in.putExtra("driver_name", name.getText().toString().trim());
							startService(in);
						}else{
							ShowWidgets show = new ShowWidgets(Settings.this);
							show.showDialogBox("Please Input the Correct Company Name & Unique Key");
						}
						
					}
				});
				bStop.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();					
						}
				});

					// These layout params are applied before show. They stretch the dialog to full
					// screen width while its height follows the content.
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					Window window = dialog.getWindow();
					lp.width = LayoutParams.MATCH_PARENT;
					lp.height = LayoutParams.WRAP_CONTENT;
					window.setAttributes(lp);

				dialog.show();
				
			}
		});

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Saves only the name and closes the screen. The photo has already been stored by
				// onActivityResult.
				SharedPreferences pre = getSharedPreferences("Name", MODE_PRIVATE);
				SharedPreferences.Editor ed = pre.edit();
				ed.putString("naming", name.getText().toString());
				ed.commit();
				Settings.this.finish();

			}
		});

		// Home and office values share the one "Home" store. The text fields show HADDRESS and
		// OADDRESS, and only the lat/lon strings drive the directions actions.
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("Home", MODE_PRIVATE);

		homeAddress = prefs.getString("homeaddress", "");
		homeLat = prefs.getString("homelat", "");
		homeLon = prefs.getString("homelon", "");
		String home_date = prefs.getString("HOME_DATE", "");
		String haddress = prefs.getString("HADDRESS","");

		officeAddress = prefs.getString("offAddress", "");
		officeLat = prefs.getString("offlat", "");
		officeLon = prefs.getString("offlon", "");
		String off_date = prefs.getString("OFFICE_DATE", "");
		String oaddress = prefs.getString("OADDRESS","");



		hometxt = (EditText) findViewById(R.id.editText2);

		hometxt.setText(haddress);

		TextView tvHdate = (TextView) findViewById(R.id.hDate);
		TextView tvOdate = (TextView) findViewById(R.id.ODate);
		
		tvHdate.setText(home_date);
		tvOdate.setText(off_date);
		
		officetxt = (EditText) findViewById(R.id.editText3);
		officetxt.setText(oaddress);

		SharedPreferences shre = PreferenceManager.getDefaultSharedPreferences(this);
		String previouslyEncodedImage = shre.getString("image_data", "");
		// An empty string means no photo was saved, and the layout's own image stays. Otherwise
		// the Base64 text is turned back into JPEG bytes and then into a bitmap.
		if (!previouslyEncodedImage.equalsIgnoreCase("")) {
			byte[] b = Base64.decode(previouslyEncodedImage, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			imgProfile.setImageBitmap(bitmap);
		}

		Button gethome = (Button) findViewById(R.id.button1);
		gethome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The start point is the latitude and longitude held by a new GPSTracker, and the
				// end point is the saved home. For example, current 12.97,77.59 and home
				// 13.01,77.55 give saddr=12.97,77.59&daddr=13.01,77.55.
				GPSTracker gpsTracker = new GPSTracker(getApplicationContext());
				String stringLatitude = String.valueOf(gpsTracker.latitude);
				String stringLongitude = String.valueOf(gpsTracker.longitude);
				if (!homeLat.equals("")) {
					Intent intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri
									.parse("http://maps.google.com/maps?saddr="
											+ stringLatitude
											+ ","
											+ stringLongitude
											+ "&daddr="
											+ homeLat
											+ ","
											+ homeLon));
					// Names the maps app's activity directly, so no app chooser appears.
					intent.setClassName("com.google.android.apps.maps",
							"com.google.android.maps.MapsActivity");
					startActivity(intent);
				}
			}
		});

		Button getoffice = (Button) findViewById(R.id.button2);
		getoffice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the home directions button, with the saved office coordinates as
				// destination.
				GPSTracker gpsTracker = new GPSTracker(getApplicationContext());
				String stringLatitude = String.valueOf(gpsTracker.latitude);
				String stringLongitude = String.valueOf(gpsTracker.longitude);
				if (!officeLat.equals("")) {
					Intent intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri
									.parse("http://maps.google.com/maps?saddr="
											+ stringLatitude
											+ ","
											+ stringLongitude
											+ "&daddr="
											+ officeLat
											+ ","
											+ officeLon));
					intent.setClassName("com.google.android.apps.maps",
							"com.google.android.maps.MapsActivity");
					startActivity(intent);
				}

			}
		});

		Spinner homeSpinner = (Spinner) findViewById(R.id.HomeSpinner);
		Spinner officeSpinner = (Spinner) findViewById(R.id.OfficeSpinner);

		homeSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {

						// Position 1 opens the home picker like the button but without the GPS
						// provider check. Position 2 starts directions. Any other position,
						// including 0, does nothing.
						if (pos == 1) {
							final Intent i = new Intent(getApplicationContext(),
									HomeOfficeMap.class);
							i.putExtra("input", "1");
							startActivity(i);
							Settings.this.finish();
						}
						if (pos == 2) {
							GPSTracker gpsTracker = new GPSTracker(
									getApplicationContext());
							String stringLatitude = String
									.valueOf(gpsTracker.latitude);
							String stringLongitude = String
									.valueOf(gpsTracker.longitude);
							if (!homeLat.equals("")) {
								Intent intent = new Intent(
										android.content.Intent.ACTION_VIEW,
										Uri
												.parse("http://maps.google.com/maps?saddr="
														+ stringLatitude
														+ ","
														+ stringLongitude
														+ "&daddr="
														+ homeLat
														+ ","
														+ homeLon));
								intent
										.setClassName(
												"com.google.android.apps.maps",
												"com.google.android.maps.MapsActivity");
								startActivity(intent);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						// No action
					}
				});

		officeSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {

						// Mirrors the home spinner: "0" selects office in the picker, and position
						// 2 routes to the office coordinates.
						if (pos == 1) {
							final Intent i = new Intent(getApplicationContext(),
									HomeOfficeMap.class);
							i.putExtra("input", "0");
							startActivity(i);
							Settings.this.finish();
						}
						if (pos == 2) {
							GPSTracker gpsTracker = new GPSTracker(
									getApplicationContext());
							String stringLatitude = String
									.valueOf(gpsTracker.latitude);
							String stringLongitude = String
									.valueOf(gpsTracker.longitude);
							if (!officeLat.equals("")) {
								Intent intent = new Intent(
										android.content.Intent.ACTION_VIEW,
										Uri
												.parse("http://maps.google.com/maps?saddr="
														+ stringLatitude
														+ ","
														+ stringLongitude
														+ "&daddr="
														+ officeLat
														+ ","
														+ officeLon));
								intent
										.setClassName(
												"com.google.android.apps.maps",
												"com.google.android.maps.MapsActivity");
								startActivity(intent);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						// No action
					}
				});

		imgProfile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The photo source dialog reuses the pic_req layout with its delete button hidden.
				myDialog = new Dialog(Settings.this);
				myDialog.setContentView(R.layout.pic_req);
				myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

				myDialog.setCancelable(true);
				Button r = (Button) myDialog.findViewById(R.id.pic_delete);
				r.setVisibility(View.GONE);
				Button button = (Button) myDialog.findViewById(R.id.pic_camra);
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The result arrives in onActivityResult under CAMERA_REQUEST.
						startActivityForResult(cameraIntent, CAMERA_REQUEST);
						myDialog.dismiss();
					}
				});

				Button gal = (Button) myDialog.findViewById(R.id.gallrry);
				gal.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						// The picked image's content URI arrives in onActivityResult under
						// RESULT_LOAD_IMAGE.
						startActivityForResult(i, RESULT_LOAD_IMAGE);
						myDialog.dismiss();
					}
				});

				myDialog.show();
			}
		});
		Button bAbout = (Button) findViewById(R.id.bAboutUs);
		bAbout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens AndroidTabLayoutActivity without finishing this screen, so back returns
				// here.
				final Intent i = new Intent(Settings.this,AndroidTabLayoutActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Handles both photo sources. Cancelled results are ignored, because both branches require
	 * RESULT_OK and non-null data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null) {
			// With no output URI set, the capture app returns a small bitmap in the "data" extra,
			// and that thumbnail is what gets shown and stored.
			Bitmap bit = (Bitmap) data.getExtras().get("data");
			imgProfile.setImageBitmap(bit);

			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// The image is saved as JPEG at quality 90, then Base64-encoded so it fits in a string
			// preference. onCreate reverses these steps.
			bit.compress(Bitmap.CompressFormat.JPEG, 90, bao);
			byte[] ba = bao.toByteArray();
			String ba1 = Base64.encodeToString(ba, Base64.DEFAULT);
			SharedPreferences shre = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor edit = shre.edit();
			edit.putString("image_data", ba1);
			edit.commit();

		} else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK	&& null != data) {

			Uri selectedImage = data.getData();

			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Resolves the picked content URI to a file path through the DATA column, reading the
			// first row.
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			picture_path = cursor.getString(columnIndex);
			cursor.close();
			Log.e("URL", "" + picture_path);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeFile(picture_path, options);
			// If decoding fails, the method returns before touching the view or the preference, so
			// the previously saved photo stays.
			if (bitmap == null) {
				return;
			}
			imgProfile.setImageBitmap(bitmap);
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
			byte[] ba = bao.toByteArray();
			String ba1 = Base64.encodeToString(ba, Base64.DEFAULT);
			SharedPreferences shre = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor edit = shre.edit();
			edit.putString("image_data", ba1);
			edit.commit();

		}
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first. The name field is still readable afterwards, so the
		// name is saved the same way the save button saves it.
		super.onBackPressed();
		SharedPreferences pre = getSharedPreferences("Name", MODE_PRIVATE);
		SharedPreferences.Editor ed = pre.edit();
		ed.putString("naming", name.getText().toString());
		ed.commit();

	}

	/**
	 * Runs GetCompanyList once per onCreate, off the main thread, writing into mList.
	 */
	class MyThread extends Thread {
		public void run() {
			super.run();
			GetCompanyList();

		}
	}

}
