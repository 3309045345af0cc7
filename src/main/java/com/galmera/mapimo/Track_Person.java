/*
 * Shows the location-sharing screen: a list of tracking sessions, an ON/OFF sharing toggle, and a
 * dialog to start a new session. onCreate restores the toggle from the TRACK_TIME preference,
 * wires the controls and calls GetTrackingData. GetTrackingData works on a worker thread: it
 * refreshes cached server lists in default preferences (TP_SENDER, TP_RECIVER, TP_LAT), then fills
 * the list through CustomAdapter_TTrack on the UI thread. Starting a session posts to the server
 * through FormSubmission_TackChild and, on success, starts MapimoTrackCaller; deleting a row posts
 * a delete and trims the cached receiver list. Server replies are JSON arrays: element 0 carries a
 * Result flag and the later elements are the records.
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
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midalor.map.R;
import com.support.ShowWidgets;
import com.support.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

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

/**
 * Activity that keeps all screen state in fields. The add dialog's callbacks write val, val_ and
 * sVal, and FormSubmission_TackChild later reads sVal and endTime_, so the submit handler must set
 * them before it calls that method.
 */
public class Track_Person extends Activity {
	/**
	 * Static fields, shared by every instance of the activity; they are reassigned each time the
	 * add dialog is built.
	 */
	public static EditText			msg;
	public static EditText			msnumber;
	public static EditText			yournumber;
	ListView						lv,lvs;
	ArrayList<User_Trackaperson>	userArray= new ArrayList<User_Trackaperson>();
	ProgressDialog progress;
	private ProgressDialog			mProgressDialog;
	private String	ynumber;
	private String	ms;
	private String	mnumber;
	/**
	 * Holds the track_time of the newest map record for the row GetTrackingData is building; it
	 * becomes the Last Recieved line of Msg_Time.
	 */
	String			time_stamp_recievver	= "";
	/**
	 * Telephony device id read in onCreate; every list query sends it as receiver_device_id.
	 */
	String			device_id;
	/**
	 * Session length in minutes, as text. Once the duration bar has moved it is a multiple of 10;
	 * the submit handler parses it to compute the end time.
	 */
	String			val;
	/**
	 * Interval bar value as text, mirrored into the timeVal_ display.
	 */
	String	val_;
	/**
	 * This device's own number from the Login preferences; it prefills the your-number field of
	 * the add dialog.
	 */
	String			v3;
	/**
	 * Second text line of the row being built: the track message, the end time and, when known,
	 * the last received time.
	 */
	String			Msg_Time				= "";
	String			con;
	String			url;
	/**
	 * Session length in minutes, set by the submit handler; FormSubmission_TackChild passes it to
	 * MapimoTrackCaller as maxVal.
	 */
	long			endTime_;
	RelativeLayout	rel_help;
	TextView		txtDismiss;

	/**
	 * Rows of the tracking list. GetTrackingData replaces this list on its worker thread and then
	 * hands it to the adapter.
	 */
	ArrayList<User_TTrack>	userArray1		= new ArrayList<User_TTrack>();
	ArrayList<User_TTrackss>	userArray2		= new ArrayList<User_TTrackss>();
	/**
	 * Points to the adapter's own backing list, because the CustomAdapter_TTrack constructor
	 * stores its list here; delete removes rows through this field.
	 */
	ArrayList<User_TTrack>	data1			= new ArrayList<User_TTrack>();
	ListAdapter	adapter_;
	ListAdapter	adapter_s;

	Timer					timer			= new Timer();
	private SeekBar trackTimeBar = null;
	JSONArray	json				= null;
	JSONArray	jsons				= null;
	String				sMessage			= "";
	String				sFieldId			= "";
	String				sTime				= "";
	String				sStatus				= "";
	String				sID					= "";
	String				rID					= "";
	public static Spinner	time;
	String				rPhone				= "";
	String				sPhone				= "";
	GPSTracker			gps;

	String				jphone;
	String				jlat;

	String				jlon;
	String				slat;
	String				slon;
	String				sphone;
	/* Check Connection */
	public boolean hasConnection() {
		// Returns true when Wi-Fi or mobile data reports connected, or when the active network is
		// connected. The active-network check sets the Wi-Fi flag whatever the network type, so
		// the two flags matter only through their OR.
		boolean wifiConnected = false;
		boolean mobileConnected = false;
		ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
			wifiConnected = true;
		}
		else if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
			mobileConnected = true;
		}
		if (activeInfo != null && activeInfo.isConnected()) {
			wifiConnected = true;
		}
		return wifiConnected || mobileConnected;
	}

	/* Country Code */
	String GetCountryZipCode() {
		// Finds the dialing code for the SIM's country. Each CountryCodes entry is split on
		// commas; field 1 is compared with the upper-cased SIM ISO code, and field 0 is returned
		// on a match. For an entry "44,GB" and SIM iso "gb" the result is "44". With no match it
		// returns the empty string, and callers then prefix just "+".
		String CountryZipCode = "";
		TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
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

	/* Help overlay; dismissing it clears the flag so it is not shown again */
	void initilize_Help_UI() {
		// Called only while the Utils.track_timer flag is true, so the overlay stays visible.
		// Tapping dismiss hides it and writes false, so later launches of onCreate take the hide
		// branch instead.
		rel_help = (RelativeLayout) findViewById(R.id.rel_help);
		txtDismiss = (TextView) findViewById(R.id.txtDismiss);
		txtDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rel_help.setVisibility(View.GONE);
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
				Editor editor = preferences.edit();
				editor.putBoolean(Utils.track_timer, false);
				editor.commit();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_person);
		SharedPreferences preferences__ = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing flag counts as false, so the help overlay is hidden unless the flag was stored
		// as true.
		boolean isFirst = preferences__.getBoolean(Utils.track_timer, false);
		if (isFirst) {
			initilize_Help_UI();
		}
		else {
			rel_help = (RelativeLayout) findViewById(R.id.rel_help);
			rel_help.setVisibility(View.GONE);
		}
		/* GPSTracker */
		gps = new GPSTracker(getApplicationContext());
		// The info icon opens a plain dialog with fixed help text; it changes no state.
		ImageView tvQuest=(ImageView)findViewById(R.id.imgTack);
		tvQuest.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(Track_Person.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(92, 152, 249)));
				dialog.setContentView(R.layout.parking_detail_empty);
				dialog.setTitle("About Track a Person with Timer");
				TextView txtEmptyMsg=(TextView)dialog.findViewById(R.id.txtEmptyMsg);
				txtEmptyMsg.setText("Click the Plus button and enter the Phone number of the person with whom you want to share your location.The other person will get a notification and they will be able to see your current location real time.You can OFF the sharing which will disable all tracking.");
				dialog.show();
				}
		});
		
		// The toggle is two stacked layouts, and exactly one of them is visible. The touch handler
		// reads the current state from which one is visible. A missing TRACK_TIME value is treated
		// the same as OFF.
		final RelativeLayout relOn = (RelativeLayout) findViewById(R.id.RelOn);
		final RelativeLayout relOff = (RelativeLayout) findViewById(R.id.Reloff);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String sValue = preferences.getString("TRACK_TIME", "");
		if(sValue.equals("OFF") || sValue.isEmpty()){
			relOn.setVisibility(View.GONE);
			relOff.setVisibility(View.VISIBLE);		
			relOff.setBackgroundResource(R.drawable.toggleoff);
			TextView tv=(TextView)findViewById(R.id.textView1_);
			tv.setText("You have turned OFF share your location, your location won’t be shared with anyone.");
			tv.setTextColor(Color.rgb(3, 165, 16));
		}
		else{
			relOn.setVisibility(View.VISIBLE);
			relOff.setVisibility(View.GONE);
			relOn.setBackgroundResource(R.drawable.toggleon);
			relOff.setBackgroundResource(R.drawable.toggleoff);
			TextView tv=(TextView)findViewById(R.id.textView1_);
			tv.setText("You have turned ON share your location, your location will be shared with those listed below.");
			tv.setTextColor(Color.rgb(242, 9, 44));
		}


		TelephonyManager telemngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		device_id = telemngr.getDeviceId();
		lv = (ListView) findViewById(R.id.listView1);
		lvs = (ListView) findViewById(R.id.trackpersonlv);
		// Shown before GetTrackingData starts. The worker's last step on the UI thread dismisses
		// it, and that step is reached after both success and failure.
		progress = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setTitle("MapIMO");
		progress.setIcon(R.drawable.alertlogo);
		progress.setMessage("Loading... ");
		progress.show();
		GetTrackingData();
		SharedPreferences p = this.getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
		v3 = p.getString("number", "");
		RelativeLayout rel = (RelativeLayout) findViewById(R.id.togbtn);
		// Flips the toggle according to which layout is visible and stores ON or OFF in
		// TRACK_TIME. Returning false leaves the touch event unconsumed.
		rel.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(relOn.getVisibility()==View.GONE){
					relOn.setVisibility(View.VISIBLE);
					relOff.setVisibility(View.GONE);	
					relOn.setBackgroundResource(R.drawable.toggleon);
					relOff.setBackgroundResource(R.drawable.toggleoff);
					TextView tv=(TextView)findViewById(R.id.textView1_);
					tv.setText("You have turned ON share your location, your location will be shared with those listed below.");
					tv.setTextColor(Color.rgb(242, 9, 44));
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
					Editor editor = preferences.edit();
					editor.putString("TRACK_TIME", "ON");
					editor.commit();
				}
				else{
					relOn.setVisibility(View.GONE);
					relOff.setVisibility(View.VISIBLE);	
					relOff.setBackgroundResource(R.drawable.toggleoff);
					TextView tv=(TextView)findViewById(R.id.textView1_);
					tv.setText("You have turned OFF share your location, your location won’t be shared with anyone.");
					tv.setTextColor(Color.rgb(3, 165, 16));
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
					Editor editor = preferences.edit();
					editor.putString("TRACK_TIME", "OFF");
					editor.commit();
				}
				return false;
			}
		});
		final Button sharelocation = (Button) findViewById(R.id.button1);
		// On screens with density exactly 2.0, the add button is sized to 75 by 75 pixels.
		if(getResources().getDisplayMetrics().density == 2.0){
			sharelocation.setWidth(75);
			sharelocation.setHeight(75);
			
		}
		
		sharelocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Every tap builds a new dialog and stores it in myDialog. The nested listeners
				// read timeVal and timeVal_ through that field, so they always see the dialog
				// built most recently.
				myDialog = new Dialog(Track_Person.this, android.R.style.Theme_Dialog);
				myDialog.setContentView(R.layout.trackpersonadd_dialog_new);
				myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				myDialog.setCancelable(true);
				yournumber = (EditText) myDialog.findViewById(R.id.editText1);
				yournumber.setText(v3);
				
				
				msnumber = (EditText) myDialog.findViewById(R.id.EditText01);
				msnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
				msg = (EditText) myDialog.findViewById(R.id.EditText02);
				trackTimeBar = (SeekBar) myDialog.findViewById(R.id.edtTrackTime);
				final SeekBar  intervalBar = (SeekBar) myDialog.findViewById(R.id.edtTrackTime_);
				final TextView txtTap_=(TextView)myDialog.findViewById(R.id.tapText);
				txtTap_.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Manual number entry. An empty entry shows an error dialog. Otherwise the
						// input goes through ShowWidgets.parseNumber and gets "+" and the SIM
						// dialing code in front, unless it already contains that prefix. For
						// example, code "44" and input "07700" give "+44" followed by the parsed
						// digits.
						AlertDialog.Builder alert = new AlertDialog.Builder(Track_Person.this,
				                android.R.style.Theme_Holo_Panel);
						final EditText input = new EditText(Track_Person.this);
						input.setInputType(InputType.TYPE_CLASS_PHONE);
						alert.setTitle("Add Number");
						alert.setView(input);
						alert.setIcon(R.drawable.alertlogo);

						alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						});

						alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								String rnumber_ = input.getText().toString().trim();
								String code = GetCountryZipCode();
								if (rnumber_.isEmpty()) {
									ShowWidgets objSW = new ShowWidgets(Track_Person.this);
							    	objSW.showDialogBox("Please Enter the Number");
								}
								else {
									StringBuffer sb = ShowWidgets.parseNumber(rnumber_);
									if (rnumber_.contains("+" + code)) {
										msnumber.setText(sb);
									}
									else {
										msnumber.setText("+" + code + sb);
									}
								}
							}
						});

						final AlertDialog all = alert.create();
						all.show();
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						Window window = all.getWindow();
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
						window.setAttributes(lp);
						
					}});
				TextView tv = (TextView) myDialog.findViewById(R.id.timeVal);
				// val starts as the text already shown in timeVal, so submitting without moving
				// the bar uses that text as the minute count.
				val = tv.getText().toString().trim();
				trackTimeBar.incrementProgressBy(10);
				trackTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int	progressChanged	= 0;
					
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						 
							// Rounds down to a multiple of 10; for example, progress 37 gives 30
							// minutes.
							progressChanged = (progress/10)*10;
							val = Integer.toString(progressChanged);
							TextView tv = (TextView) myDialog.findViewById(R.id.timeVal);
							tv.setText(val);
						
					}
					
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
				TextView tv_ = (TextView) myDialog.findViewById(R.id.timeVal_);
				val_ = tv_.getText().toString();
				intervalBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int	progressChanged	= 0;

					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// The interval value is used as is, with no rounding, unlike the duration
						// bar.
						progressChanged = progress;
						val_ = Integer.toString(progressChanged);
						TextView tv = (TextView) myDialog.findViewById(R.id.timeVal_);
						tv.setText(val_);
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

				// Tapping the number field opens TestContact and passes "+" plus the SIM dialing
				// code as the CODE extra.
				msnumber.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String code = GetCountryZipCode();
						String code_ = "+" + code;
						Intent i = new Intent(Track_Person.this, TestContact.class);
						i.putExtra("CODE", code_);
						startActivity(i);
					}
				});

				Button button = (Button) myDialog.findViewById(R.id.Button01);
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Submit checks, in this order: a number is present, a network is
						// connected, and neither the duration nor the interval display shows "0".
						// Each failed check shows its own dialog, and the add dialog stays open.
						if (msnumber.getText().toString().equals("")) {
							ShowWidgets objSW = new ShowWidgets(Track_Person.this);
					    	objSW.showDialogBox("Please Select the Contact");
							}
						else {
							boolean chec1 = hasConnection();
							if (chec1) {
								Log.e("Step1", "s1");
								 TextView tv = (TextView) myDialog.findViewById(R.id.timeVal);
								 TextView tv_ = (TextView) myDialog.findViewById(R.id.timeVal_);
								 if(tv.getText().toString().equals("0") || tv_.getText().toString().equals("0")){
									 ShowWidgets objSW = new ShowWidgets(Track_Person.this);
							    	objSW.showDialogBox("Choose the Time you want to Share your location.");
								 }
								 else{
								ynumber = yournumber.getText().toString();
								mnumber = msnumber.getText().toString();
								ms = msg.getText().toString();
								// endTime is the duration in milliseconds; 30 minutes gives 30 *
								// 60 * 1000 = 1,800,000.
								endTime_ = Long.parseLong(val);
								final long endTime = endTime_ * 60 * 1000;
								
								// sExpTime is the end time in 12-hour clock form, e.g. 02:45 PM.
								// exp is the same moment as day-month-year with 24-hour time, and
								// exp is the value later sent as track_time.
								Calendar now = Calendar.getInstance();
								now.add(Calendar.MINUTE, Integer.parseInt(val));
								SimpleDateFormat df = new SimpleDateFormat("hh:mm aa");
								String sExpTime = df.format(now.getTime());
								
								
								
								  DateFormat dateFormat1 = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
								  Date dEnd = new Date();
							        Calendar cal1 = Calendar.getInstance();
							        cal1.setTime( dEnd );
							        cal1.add( Calendar.MINUTE, Integer.parseInt(val));
							        dEnd = cal1.getTime();
							        String exp=dateFormat1.format(dEnd);
								// The Temp preferences record the new session: the receiver
								// number, the length in milliseconds and in minutes, and both
								// end-time strings.
								SharedPreferences.Editor editor = getSharedPreferences("Temp", MODE_PRIVATE).edit();

								editor.putString("name", mnumber);
								editor.putString("time", Long.toString(endTime));
								editor.putString("time_min", Long.toString(endTime_));
								editor.putString("EXP_TIME", sExpTime);
								editor.putString("EXP_TIME_", exp);
								editor.commit();

								TrackChildService.fina = "Tracking";
								 TextView tv1 = (TextView) myDialog.findViewById(R.id.timeVal_);
									// sVal is taken from the interval display right before the
									// request; FormSubmission_TackChild parses it on success.
									sVal = tv1.getText().toString();
									
									SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
									Editor editor5 = preferences.edit();
									editor5.putString("TRACK_TIMER", sVal);
									editor5.putString("TRACK_STATUS", "YES");
									
									editor5.commit();

								// Reads back EXP_TIME_, the exp string just committed, to use as
								// the track_time argument.
								SharedPreferences pres = Track_Person.this.getSharedPreferences("Temp", MODE_PRIVATE);
								String timing_1 = pres.getString("EXP_TIME_", "");
								
								boolean isTrue = false;
								
								/* Skip the request if this number is already being tracked */
								try{
								
									// Fetches this device's sender list and flags a duplicate when
									// any record after the header has a receiver_phone equal to
									// the entered number. The comparison is on exact text, so
									// "+44..." and "0..." forms of one number differ. Any failure
									// in this block leaves isTrue false, and the request goes
									// ahead.
									String TP_Sender_url = "http://tracker-app.example/app/register.php" + "?receiver_device_id=" + device_id + "&type=sender";
									ParseJsonURL parse = new ParseJsonURL();
									String s = parse.JSONPARSE(TP_Sender_url);
									
									JSONArray ja = new JSONArray(s);
									
									for(int i =1;i<ja.length();i++){
										JSONObject jo = ja.getJSONObject(i);
										String rec_num = jo.getString("receiver_phone");
										if(rec_num.equals(mnumber)){
											isTrue = true;
										}
										
									}
									
								}catch(Exception e){
									
								}
								
								if(isTrue == false){
									FormSubmission_TackChild(ynumber, mnumber, ms, timing_1);
								}
								else{
									Toast.makeText(getApplicationContext(), "This Person is Already in Tracking", Toast.LENGTH_SHORT).show();
								}
								
								
								// The dialog closes and the activity finishes whether the request
								// was sent or refused as a duplicate.
								myDialog.dismiss();
								Track_Person.this.finish();
								
							}}
							else {
								ShowWidgets objSW = new ShowWidgets(Track_Person.this);
						    	objSW.showDialogBox("Please Check for Internet Connection.");
							}
						}

					}
				});

				Button button2 = (Button) myDialog.findViewById(R.id.button1);
				button2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				myDialog.show();

			}
		});
		// Refresh builds a new progress dialog, because GetTrackingData dismisses the current one,
		// then reloads the list the same way onCreate does.
		Button bRefresh = (Button) findViewById(R.id.refresh);
		bRefresh.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				progress = new ProgressDialog(Track_Person.this, AlertDialog.THEME_HOLO_LIGHT);
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setTitle("MapIMO");
				progress.setIcon(R.drawable.alertlogo);
				progress.setMessage("Loading... ");
				progress.show();
				GetTrackingData();
			}

		});
	}

	/**
	 * The add dialog built most recently; null until the add button is first tapped.
	 */
	private Dialog	myDialog;
	private Intent	intent;
	private Intent	intent_;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void FormSubmission_TackChild(String parent_num, String child_num, String message, String sTime) {
		// Posts the new session as six form fields with method=track, sending the telephony device
		// id as sender_device_id. The reply must be a JSON array whose first object has Result
		// "1". Then MapimoTrackCaller is started with interval from sVal and maxVal from endTime_,
		// and the toggle is switched ON both on screen and in preferences. Any exception,
		// including a reply that is not an array, shows a generic toast. A Result other than "1"
		// does nothing.
		TelephonyManager telemngr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = telemngr.getDeviceId();
		Log.e("Step3", "s3");
		TrackChildService.check = 1;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://tracker-app.example/app/register.php");
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
			nameValuePairs.add(new BasicNameValuePair("sender_phone", parent_num));
			nameValuePairs.add(new BasicNameValuePair("receiver_phone", child_num));
			nameValuePairs.add(new BasicNameValuePair("track_message", message));
			nameValuePairs.add(new BasicNameValuePair("track_time", sTime));
			nameValuePairs.add(new BasicNameValuePair("sender_device_id", device_id));
			nameValuePairs.add(new BasicNameValuePair("method", "track"));

			Log.e("aaaa", child_num + ":" + parent_num);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			String str2 = EntityUtils.toString(response.getEntity());
			Log.e("adf", str2);
			Log.e("Step3", "s3");
			JSONArray js = new JSONArray(str2);
			JSONObject jb = js.getJSONObject(0);
			Log.e("Step4", "s4");
			if (jb.getString("Result").equals("1")) {
				Log.e("Step5", "s5");
				// Parsing and re-formatting turns text such as "05" into "5". Non-numeric text
				// throws, and the catch below handles it.
				int exp = Integer.parseInt(sVal);

				Intent i = new Intent(Track_Person.this, MapimoTrackCaller.class);
				i.putExtra("interval", Integer.toString(exp));
				i.putExtra("maxVal", Long.toString(endTime_));
				startService(i);
				
				RelativeLayout relOn = (RelativeLayout) findViewById(R.id.RelOn);
				RelativeLayout relOff = (RelativeLayout) findViewById(R.id.Reloff);
				relOn.setVisibility(View.VISIBLE);
				relOff.setVisibility(View.GONE);	
				relOn.setBackgroundResource(R.drawable.toggleon);
				relOff.setBackgroundResource(R.drawable.toggleoff);
				TextView tv=(TextView)findViewById(R.id.textView1_);
				tv.setText("You have turned ON share your location, your location will be shared with those listed below.");
				tv.setTextColor(Color.rgb(242, 9, 44));
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
				Editor editor = preferences.edit();
				editor.putString("TRACK_TIME", "ON");
				editor.putString("TRACK_TYPE", "TRACK");
				editor.commit();
			}
		} 
		catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles a picked contact. It reads the NUMBER and TYPE columns from the first row of the
		// returned URI and passes them on; the finally block closes the cursor even if reading
		// fails. With no data or no URI, nothing happens.
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				Cursor c = null;
				try {
					c = this.getContentResolver().query(uri, new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, }, null, null, null);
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
		// Removes spaces, then applies the same "+code" prefix rule as manual entry. With code
		// "44", "+44 7700" keeps its own prefix, while "07700" gets "+44" put in front.
		String s = number.replace(" ", "");
		StringBuffer sb = ShowWidgets.parseNumber(s);
		String code = GetCountryZipCode();
		final EditText num = (EditText) findViewById(R.id.EditText01);
		if (s.contains("+" + code))
			num.setText(sb);
		else
			num.setText("+" + code + sb);
	}
	
	 /**
	  * Interval text captured from timeVal_ at submit time and read by FormSubmission_TackChild.
	  */
	 String sVal;

	/* Refreshes the cached sender/receiver lists, then rebuilds the tracking list */
	void GetTrackingData() {
		// Works on a new thread in two phases. Phase one refreshes the TP_SENDER and TP_RECIVER
		// preference caches from the sender and receiver queries. Phase two builds userArray1 from
		// the cached values, not from the responses directly, so a failed fetch still shows the
		// lists cached earlier. Finally it posts to the UI thread to dismiss the progress dialog
		// and set the adapter.
		Thread thr=new Thread(new Runnable() {
			@Override
			public void run() {
				// The list is replaced rather than cleared, so an adapter set by an earlier run
				// keeps its own list object.
				userArray1 = new ArrayList<User_TTrack>();
				userArray1.clear();
				String TP_Sender_url = "http://tracker-app.example/app/register.php" + "?receiver_device_id=" + device_id + "&type=sender";
				String TP_Receiver_url = "http://tracker-app.example/app/register.php" + "?receiver_device_id=" + device_id + "&type=receiver";
				SharedPreferences preferences11 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				String SP_Track_Sender = preferences11.getString("TP_SENDER", "");
				String SP_Track_Receiver = preferences11.getString("TP_RECIVER", "");

				try {

					Thread.sleep(100);

					// With a non-empty cache, the fresh array is stored only when some record
					// after the header has a non-empty field_id, when reading a record throws, or
					// when the array holds only the header. A longer array whose records all have
					// empty field_id leaves the old cache in place. With an empty cache, the
					// response is stored unchecked.
					if (!SP_Track_Sender.isEmpty()) {
						ParseJsonURL parse = new ParseJsonURL();
						String s = parse.JSONPARSE(TP_Sender_url);
						JSONArray ja = new JSONArray(s);
						for (int i1 = 1; i1 < ja.length(); i1++) {
							try {
								JSONObject jo = ja.getJSONObject(i1);
								String Field = jo.getString("field_id");
								if (!Field.isEmpty()) {

									SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
									Editor editor = preferences.edit();
									editor.putString("TP_SENDER", ja.toString());
									editor.commit();
								}

							} catch (Exception e) {
								
								progress.dismiss();
								SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
								Editor editor = preferences.edit();
								editor.putString("TP_SENDER", ja.toString());
								editor.commit();
							}
						}
						if (ja.length() == 1) {
							PreferenceManager.getDefaultSharedPreferences(Track_Person.this).edit().putString("TP_SENDER", ja.toString()).commit();
						}
					}
					else {
						JSONArray ja;
						ParseJsonURL parse = new ParseJsonURL();
						String s = parse.JSONPARSE(TP_Sender_url);
						ja = new JSONArray(s);
						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
						Editor editor = preferences.edit();
						editor.putString("TP_SENDER", ja.toString());
						editor.commit();
					}
					// The receiver cache follows the same rule. A failure while fetching or
					// parsing the sender list jumps to the outer catch, so the receiver cache is
					// not refreshed in that run.
					if (!SP_Track_Receiver.isEmpty()) {
						ParseJsonURL parse = new ParseJsonURL();

						String s = parse.JSONPARSE(TP_Receiver_url);
						JSONArray ja2 = new JSONArray(s);
						for (int i1 = 1; i1 < ja2.length(); i1++) {
							try {
								JSONObject jo = ja2.getJSONObject(i1);

								String Field = jo.getString("field_id");

								if (!Field.isEmpty()) {
									SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
									Editor editor = preferences.edit();
									editor.putString("TP_RECIVER", ja2.toString());
									editor.commit();
								}

							} catch (Exception e) {
								progress.dismiss();
								SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
								Editor editor = preferences.edit();
								editor.putString("TP_RECIVER", ja2.toString());
								editor.commit();
							}
						}
						if (ja2.length() == 1) {
							PreferenceManager.getDefaultSharedPreferences(Track_Person.this).edit().putString("TP_RECIVER", ja2.toString()).commit();
						}
					}
					else {
						JSONArray ja;
						ParseJsonURL parse = new ParseJsonURL();
						String s = parse.JSONPARSE(TP_Receiver_url);
						ja = new JSONArray(s);

						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
						Editor editor = preferences.edit();
						editor.putString("TP_RECIVER", ja.toString());
						editor.commit();
					}
				} catch (Exception e) {
					// The dismiss here does not stop phase two, which still runs on whatever the
					// caches hold.
					progress.dismiss();
				}


				// Receiver records, the sessions this device follows, become rows of type
				// receiver. Each such row's name field packs a JSON object with NAME and LAT,
				// where LAT is the cached map array that SimpleMap later receives.
				SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				String SP_Track_Sender1 = preferences1.getString("TP_SENDER", "");
				String SP_Track_Receiver1 = preferences1.getString("TP_RECIVER", "");
				List<String> scores1 = new ArrayList<String>();
				try {
					JSONArray ja2 = new JSONArray(SP_Track_Receiver1);
					JSONObject jo2 = ja2.getJSONObject(0);
					String ss1 = jo2.getString("Result");
					if (ss1.equals("1")) {
						for (int r = 1; r < ja2.length(); r++) {
							JSONObject job1 = ja2.getJSONObject(r);
							String sender = job1.getString("sender_phone");
							String fieldid = job1.getString("field_id");
							String tim = job1.getString("end_time");
							String sName = job1.getString("sender_name");
							String sMsg = job1.getString("track_message");
							Msg_Time = sMsg + "\n" + "Till:" + " " + tim;

							// Map query for one session; its records carry field_id and
							// track_time, with the header at index 0.
							String url_ = "http://tracker-app.example/app/register.php" + "?receiver_device_id=" + device_id + "&type=map&field_id=" + fieldid;

							SharedPreferences preferences1_ = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
							// With a non-empty TP_LAT cache, the map reply is stored only on
							// Result "1". The loop inspects the first readable record; if its
							// field_id is non-empty it stores the array and takes the last
							// record's track_time as the Last Recieved time, then stops. A Result
							// other than "1" empties TP_LAT. With an empty cache, the reply is
							// stored unchecked.
							String SP_Track_Sender_location = preferences1_.getString("TP_LAT", "");
							if (!SP_Track_Sender_location.isEmpty()) {

								ParseJsonURL parse = new ParseJsonURL();
								String s = parse.JSONPARSE(url_);
								JSONArray ja_ = new JSONArray(s);
								JSONObject jz = ja_.getJSONObject(0);
								String sRes = jz.getString("Result");
								
								if (sRes.equalsIgnoreCase("1")) {

									for (int i = 1; i < ja_.length(); i++) {
										try {
											JSONObject jo = ja_.getJSONObject(i);
											String Field = jo.getString("field_id");
											if (!Field.isEmpty()) {
												SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
												Editor editor = preferences.edit();
												editor.putString("TP_LAT", ja_.toString());
												editor.commit();
												JSONObject jo_ = ja_.getJSONObject(ja_.length()-1);
												String Field_ = jo_.getString("field_id");
												if (!Field_.isEmpty()) {
													time_stamp_recievver = jo_.getString("track_time");
													Msg_Time = sMsg + "\n" + "Till:" + " " + tim + "\n" + "Last Recieved:" + time_stamp_recievver;
												}
											}
											break;
										} catch (Exception e) {

										}
									}
								}else{
									SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
									Editor editor = preferences.edit();
									editor.putString("TP_LAT", "");
									editor.commit();	
								}

							}
							else {
								ParseJsonURL parse = new ParseJsonURL();
								String s = parse.JSONPARSE(url_);
								JSONArray ja_ = new JSONArray(s);
								
								
										SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
										Editor editor = preferences.edit();
										editor.putString("TP_LAT", ja_.toString());
										editor.commit();
									
							}

							// TP_LAT is one cache shared by all rows, read here after the query
							// above. An empty value makes the JSONArray parse throw; that ends the
							// whole receiver loop, but rows already added stay.
							SharedPreferences preferences11__ = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
							String SP_Track_Lat__ = preferences11__.getString("TP_LAT", "");
							
							JSONObject jName = new JSONObject();
							
							
							JSONArray ja__=new JSONArray(SP_Track_Lat__);

							
							jName.put("NAME", sName);
							jName.put("LAT", ja__);
							userArray1.add(new User_TTrack(fieldid, sender, Msg_Time, jName.toString(), "receiver"));
							Log.e("sdf", sender);
							scores1.add(sender);
						}
					}
				}
				 catch (Exception e) {
				}

				

				// Sender records, the sessions where this device shares its location, become rows
				// of type sender, named by receiver_name. Their map query only updates the Last
				// Recieved time. It never writes TP_LAT, and it runs only while TP_LAT is
				// non-empty.
				try {
					List<String> scores = new ArrayList<String>();
					JSONArray ja1 = new JSONArray(SP_Track_Sender1);
					JSONObject jo1 = ja1.getJSONObject(0);
					String ss = jo1.getString("Result");
					if (ss.equals("1")) {

						for (int r = 1; r < ja1.length(); r++) {
							JSONObject job = ja1.getJSONObject(r);
							String sender = job.getString("receiver_phone");
							String time = job.getString("end_time");
							String fieldid = job.getString("field_id");
							Log.e("time", time);
							String sName = job.getString("receiver_name");
							String sMsg = job.getString("track_message");
							Msg_Time = sMsg + "\n" + "Till:" + " " + time;
							

							String url_ = "http://tracker-app.example/app/register.php" + "?receiver_device_id=" + device_id + "&type=map&field_id=" + fieldid;

							SharedPreferences preferences1_ = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
							String SP_Track_Sender_location = preferences1_.getString("TP_LAT", "");
							if (!SP_Track_Sender_location.isEmpty()) {

								ParseJsonURL parse = new ParseJsonURL();
								String s_ = parse.JSONPARSE(url_);
								JSONArray ja_ = new JSONArray(s_);
								JSONObject jz = ja_.getJSONObject(0);
								String sRes = jz.getString("Result");
								
								if (sRes.equalsIgnoreCase("1")) {

									for (int i = 1; i < ja_.length(); i++) {
										try {
											JSONObject jo = ja_.getJSONObject(i);
											String Field = jo.getString("field_id");
											if (!Field.isEmpty()) {
												JSONObject jo_ = ja_.getJSONObject(ja_.length()-1);
												String Field_ = jo_.getString("field_id");
												if (!Field_.isEmpty()) {
													time_stamp_recievver = jo_.getString("track_time");
													Msg_Time = sMsg + "\n" + "Till:" + " " + time + "\n" + "Last Recieved:" + time_stamp_recievver;
												}
											}
											break;
										} catch (Exception e) {

										}
									}
								}

							}
							
							
							// Any exception in a record ends the sender loop, but rows already
							// added, including every receiver row, stay.
							userArray1.add(new User_TTrack(fieldid, sender, Msg_Time, sName, "sender"));

							Log.e("sdf", sender);
							scores.add(sender);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					progress.dismiss();
				}

				// When no rows were built, shows a one-row placeholder and switches the toggle
				// view to OFF; TRACK_TIME is not written.
				Track_Person.this.runOnUiThread(new Runnable() {
					public void run() {
						progress.dismiss();
						if (userArray1.isEmpty()) {
							ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("TAG", "There is No Tracking History Available");
							oslist.add(map);
							
							ListAdapter adapter = new SimpleAdapter(Track_Person.this, oslist, R.layout.parking_detail_empty, new String[] { "TAG"}, new int[] { R.id.txtEmptyMsg});
							lv.setAdapter(adapter);
						}
						else {
							adapter_ = new CustomAdapter_TTrack(Track_Person.this, R.layout.invitation_detail, userArray1);
							lv.setAdapter(adapter_);
						}
						if (userArray1.isEmpty()) {
							RelativeLayout relOn = (RelativeLayout) findViewById(R.id.RelOn);
							RelativeLayout relOff = (RelativeLayout) findViewById(R.id.Reloff);
							relOn.setVisibility(View.GONE);
							relOff.setVisibility(View.VISIBLE);	
							relOff.setBackgroundResource(R.drawable.toggleoff);
							TextView tv=(TextView)findViewById(R.id.textView1_);
							tv.setText("You have turned OFF share your location, your location won’t be shared with anyone.");
							tv.setTextColor(Color.rgb(3, 165, 16));
							
						}

					}
				});
			}
		});
		thr.start();
		}

	/**
	 * Adapter for the tracking list. Its constructor points the activity's data1 at the list it
	 * displays, so removing from data1 during delete also removes the row from the adapter.
	 */
	private class CustomAdapter_TTrack extends ArrayAdapter<User_TTrack> {

		/**
		 * Must be an Activity, because getView casts it to get a layout inflater.
		 */
		Context							context;
		int								layoutResourceId;
		private String					user_id;
		private String					user_type;
		ArrayList<User_TTrack>	userArray	= new ArrayList<User_TTrack>();
		String cse_id;
		String lat;
		String lon;
		String stringLatitude;
		String stringLongitude;

		public CustomAdapter_TTrack(Context context, int resource, ArrayList<User_TTrack> aa) {
			super(context, resource, aa);
			layoutResourceId = resource;
			this.context = context;
			data1 = aa;
		}

		/**
		 * Same check as the activity's hasConnection, but using the adapter's context.
		 */
		public boolean hasConnection() {
			boolean wifiConnected = false;
			boolean mobileConnected = false;
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
			if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
				wifiConnected = true;
			}
			else if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
				mobileConnected = true;
			}
			if (activeInfo != null && activeInfo.isConnected()) {
				wifiConnected = true;
			}
			return wifiConnected || mobileConnected;
		}

		/* Returns a copy of the array without the element at idx */
		public JSONArray remove(final int idx, final JSONArray from) {
			// Copies through asList, which drops entries that are not objects, so idx counts
			// objects only. For [header, a, b], remove(1) gives [header, b]. The source array is
			// left unchanged.
			final List<JSONObject> objs = asList(from);
			objs.remove(idx);

			final JSONArray ja = new JSONArray();
			for (final JSONObject obj : objs) {
				ja.put(obj);
			}

			return ja;
		}

		public List<JSONObject> asList(final JSONArray ja) {
			final int len = ja.length();
			final ArrayList<JSONObject> result = new ArrayList<JSONObject>(len);
			for (int i = 0; i < len; i++) {
				// optJSONObject returns null for entries that are not objects, and those entries
				// are skipped.
				final JSONObject obj = ja.optJSONObject(i);
				if (obj != null) {
					result.add(obj);
				}
			}

			return result;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the row and its UserHolder when convertView is given. A reused row still
			// shows another position's values until they are set again below.
			View row = convertView;
			UserHolder holder = null;
			if (row == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);

				holder = new UserHolder();

				holder.loc = (TextView) row.findViewById(R.id.travelsname);
				holder.timing = (TextView) row.findViewById(R.id.timings);
				holder.can = (Button) row.findViewById(R.id.photo);
				holder.tim = (TextView) row.findViewById(R.id.timing);
				holder.name = (TextView) row.findViewById(R.id.name);
				holder.textView1 = (TextView) row.findViewById(R.id.textView1);
				holder.relMain = (RelativeLayout) row.findViewById(R.id.relMain);

				row.setTag(holder);
			}
			else {
				holder = (UserHolder) row.getTag();
			}
			final User_TTrack user = data1.get(position);

			
			// Rows alternate backgrounds: even positions use background1 and odd positions use
			// background2.
			if(position%2==0){
				holder.relMain.setBackgroundResource(R.drawable.background1);
			}
			else{
				holder.relMain.setBackgroundResource(R.drawable.background2);
			}
			final String sType = user.getType();
			holder.loc.setText(user.getNum());
			holder.can.setFocusable(false);
			cse_id = user.getid();
			lat = user.getNum();
			holder.timing.setText(user.gettime());
			if(sType.equalsIgnoreCase("sender")){
				String a=user.getName();
				
				
				holder.name.setText(a);
				holder.textView1.setText("Is Tracking");
				holder.textView1.setTextColor(getResources().getColor(R.color.red));
			}
			else{
				holder.textView1.setText("I am Tracking");
				holder.textView1.setTextColor(getResources().getColor(R.color.green));
				// If parsing fails, the name view keeps whatever text it already had.
				try{
					String a=user.getName();

					JSONObject jo=new JSONObject(a);
					String sName=jo.getString("NAME");
					String sLatLon=jo.getString("LAT");
					
					holder.name.setText(sName);
				}catch(Exception e){
					
				}
			}
			
			if(sType.equalsIgnoreCase("sender")){
				
			}
			else{
				// Only receiver rows get a click listener here. It opens SimpleMap with the field
				// id, the number, the NAME and the LAT array as text; a parse failure opens
				// nothing.
				row.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						try{
							String a=user.getName();

							JSONObject jo=new JSONObject(a);
							String sName=jo.getString("NAME");
							String sLatLon=jo.getString("LAT");
							
							String s2 = user.getid();
							String l2 = user.getNum();
							
							Intent in=new Intent(context,SimpleMap.class);
							in.putExtra("fieldid", s2);
							in.putExtra("number",l2);
							in.putExtra("Name", sName);
							in.putExtra("LAT", sLatLon);
							context.startActivity(in);
							
						}catch(Exception e){
							
						}
						
					}
				});
			}
					
			
			// On screens with density exactly 2.0, the delete button is sized to 50 by 50 pixels.
			if(context.getResources().getDisplayMetrics().density == 2.0){
				holder.can.setWidth(50);
				holder.can.setHeight(50);
				
			}

			// After confirmation, posts del_track_id with type=track. Unlike the list queries, the
			// reply is read as a single JSON object with a Result field. The cached TP_RECIVER is
			// parsed before Result is checked, so an empty cache shows the generic toast before
			// anything is removed. This applies to sender rows too.
			holder.can.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder alert = new AlertDialog.Builder(context,
			                android.R.style.Theme_Holo_Panel);
					alert.setTitle("MapImo");
					alert.setIcon(R.drawable.alertlogo);

					alert.setMessage("Confirm Delete");
					alert.setPositiveButton("  Yes  ", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
									
							String s2 = user.getid();
							try {
							boolean chec1 = hasConnection();
							if(chec1){
							HttpClient httpclient = new DefaultHttpClient();
							HttpPost httppost = new HttpPost("http://tracker-app.example/app/register.php");
									List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
									nameValuePairs.add(new BasicNameValuePair("del_track_id", s2));
									nameValuePairs.add(new BasicNameValuePair("type", "track"));
									httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
									HttpResponse response = httpclient.execute(httppost);
									String str  = EntityUtils.toString(response.getEntity());
									SharedPreferences preferences11 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
									String SP_Track_Receiver = preferences11.getString("TP_RECIVER", "");
									JSONArray ja2 = new JSONArray(SP_Track_Receiver);
									String ss = new JSONObject(str).getString("Result");
									// On Result "1" the row leaves data1 and the list refreshes.
									// When nothing is left, the placeholder and the OFF toggle
									// view are shown, and the matching field_id record is dropped
									// from TP_RECIVER. The TP_SENDER cache is not edited here.
									if (ss.equals("1")) {
										data1.remove(position);
										notifyDataSetChanged();
									
										if(data1.isEmpty()){
											ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
											HashMap<String, String> map = new HashMap<String, String>();
											map.put("TAG", "There is No Tracking History Available");
											oslist.add(map);
											
											ListAdapter adapter = new SimpleAdapter(Track_Person.this, oslist, R.layout.parking_detail_empty, new String[] { "TAG"}, new int[] { R.id.txtEmptyMsg});
											lv.setAdapter(adapter);
											RelativeLayout relOn = (RelativeLayout) findViewById(R.id.RelOn);
											RelativeLayout relOff = (RelativeLayout) findViewById(R.id.Reloff);
											
											relOn.setVisibility(View.GONE);
											relOff.setVisibility(View.VISIBLE);	
											relOff.setBackgroundResource(R.drawable.toggleoff);
											TextView tv=(TextView)findViewById(R.id.textView1_);
											tv.setText("You have turned OFF share your location, your location won’t be shared with anyone.");
											tv.setTextColor(Color.rgb(3, 165, 16));
											
										}
										// Starts at 1 to skip the header. Each match writes a copy
										// built from ja2 as it was first read.
										for(int i = 1;i<ja2.length();i++){
											
											JSONObject jo = ja2.getJSONObject(i);
											String fieldid = jo.getString("field_id");
											
											if(fieldid.equals(s2)){
												String sj = remove(i, ja2).toString();
												
												SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Track_Person.this);
												Editor editor = preferences.edit();
												editor.putString("TP_RECIVER", sj);
												editor.commit();
											}
											
										}
										}
									} else{
										Toast.makeText(context, "Please check for Internet Connection", Toast.LENGTH_SHORT).show();
									}
							} catch (Exception e) {
								Toast.makeText(context, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
							}
				}
			});
					alert.setNegativeButton("   No   ", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});

					final AlertDialog all = alert.create();
					all.show();
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					Window window = all.getWindow();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					window.setAttributes(lp);
				}
			});
			return row;
		}

		/**
		 * Caches a row's views so that reused rows skip the findViewById lookups.
		 */
		private class UserHolder {
			TextView	loc;
			TextView	timing;
			Button		can;
			TextView	tim;
			TextView	name,textView1;
			RelativeLayout	relMain;
		}

	}


}
