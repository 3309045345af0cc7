/*
 * Shows the location shares other users have sent to this device. onCreate fetches the list from
 * the backend by device id and keeps the JSON array in the default SharedPreferences under
 * TP_NOTIFY. It then always builds the visible list from that cached string rather than from the
 * response, so a failed fetch still shows the last stored list. NotificationAdapter draws each
 * row. Tapping a row opens park_map with its coordinates and message, and the row's delete button
 * posts a removal to the server, then strips the entry from the cache and from the shared list.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.midalor.map.R;
import com.support.ShowWidgets;
import com.support.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

public class Notification extends Activity {
	/**
	 * Filled from the cached JSON in onCreate and handed to NotificationAdapter as the same list
	 * object, so the adapter's removals shrink it too. The item click handler treats an empty list
	 * as the empty-message state.
	 */
	ArrayList<SaveItem> alData;

	private static final String TAG_LAT = "latitude";
	private static final String TAG_LON = "longitude";
	private static final String TAG_SENDER_PHONE = "sender_phone";
	private static final String TAG_ID = "id";
	private static final String TAG_FIELD_ID = "field_id";
	/**
	 * Help overlay that is hidden on dismiss or when the stored flag is not true.
	 */
	RelativeLayout rel_help ;
	TextView txtDismiss;
	

	/**
	 * Checks Wi-Fi first, then mobile, then the active network. It returns true as soon as one
	 * reports connected, and false only when the active network is absent or disconnected. The
	 * delete button calls it before posting.
	 */
	public boolean hasConnection() {
		boolean connected = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			return connected;
		}
		NetworkInfo mobileNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNetwork != null && mobileNetwork.isConnected()) {
			return connected;
		}
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork == null || !activeNetwork.isConnected()) {
			return connected = false;
		}

		return connected;
	}


	/**
	 * Wires the dismiss control of the help overlay. Tapping hides the overlay and stores false
	 * under Utils.notification, so onCreate hides it on later launches.
	 */
	void initilize_Help_UI() {
		rel_help = (RelativeLayout) findViewById(R.id.rel_help);
		
		txtDismiss = (TextView) findViewById(R.id.txtDismiss);
		txtDismiss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rel_help.setVisibility(View.GONE);
				
				final SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(Notification.this);
				Editor editor = preferences.edit();
				editor.putBoolean(Utils.notification, false);
				editor.commit();

				
			}
		});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		
		final SharedPreferences preferences__ = PreferenceManager
				.getDefaultSharedPreferences(this);
		// A missing flag reads as false, so the overlay shows only when the flag has been stored
		// as true.
		boolean isFirst = preferences__.getBoolean(Utils.notification, false);
		if (isFirst) {
			initilize_Help_UI();
		} else {
			rel_help = (RelativeLayout) findViewById(R.id.rel_help);
			rel_help.setVisibility(View.GONE);
		}
		
		ImageView tvQuest = (ImageView) findViewById(R.id.imgNotify);
		// The info icon opens a small dialog that reuses the empty-message layout to explain the
		// screen.
		tvQuest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				final Dialog dialog = new Dialog(Notification.this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.rgb(92, 152, 249)));
				dialog.setContentView(R.layout.parking_detail_empty);
				dialog.setTitle("About your Notifications");

				final TextView val = (TextView) dialog
						.findViewById(R.id.txtEmptyMsg);
				val.setText("In this screen you see all who wants to share their locations with you.");

				dialog.show();

			}
		});

		// The device id names this device as receiver in the query, and the code parses the
		// response as a JSON array of share objects.
		TelephonyManager telemngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String device_id = telemngr.getDeviceId();
		// GET Query
		String url = "http://app-backend.example/app/register.php?receiver_device_id="
				+ device_id + "&type=share";
		
		final SharedPreferences preferences11 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String SP_Track_Sender = preferences11.getString("TP_NOTIFY", "");

		// Any failure here, such as no network or a body that is not a JSON array, is swallowed
		// and leaves TP_NOTIFY as it was. The list below then shows the last cached shares.
		try {
			// With a cached list, only overwrite it when the server returns an entry with a field id,
			// or its answer for no entries
			if(!SP_Track_Sender.isEmpty())
			{
				ParseJsonURL parse1 = new ParseJsonURL();
				String s2 = parse1.JSONPARSE(url);
				JSONArray ja1 = new JSONArray(s2);
			
			
				for (int i = 0; i < ja1.length(); i++) {
					try {
						JSONObject jo = ja1.getJSONObject(i);
						String field_id = jo.getString(TAG_FIELD_ID);
						if (!field_id.isEmpty()) {

							final SharedPreferences preferences = PreferenceManager
									.getDefaultSharedPreferences(this);
							Editor editor = preferences.edit();
							editor.putString("TP_NOTIFY", ja1.toString());
							editor.commit();
						}
					} catch (Exception e) {

					}
				}
				// This throws on an empty array because there is no element 0, and the outer catch
				// then leaves the cache untouched. optString returns an empty string when field_id
				// is absent, so an entry without that key counts as the no-entries answer.
				if (ja1.getJSONObject(0).optString(TAG_FIELD_ID).isEmpty()) {
					PreferenceManager.getDefaultSharedPreferences(this).edit().putString("TP_NOTIFY", ja1.toString()).commit();
				}
			}
			else
			{
				// With nothing cached, any array the server returns is stored as is.
				ParseJsonURL parse1 = new ParseJsonURL();
				String s2 = parse1.JSONPARSE(url);
				JSONArray ja1 = new JSONArray(s2);
				final SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				Editor editor = preferences.edit();
				editor.putString("TP_NOTIFY", ja1.toString());
				editor.commit();
			}
				} catch (Exception e) {
		}

		ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();

		alData = new ArrayList<SaveItem>();

		new Database_Notification(getApplicationContext()).drop_table();
		try {

			final SharedPreferences preferences111 = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			String SP_Track_Sender_ = preferences111.getString(
					"TP_NOTIFY", "");
			// An empty cache makes this constructor throw, leaving alData empty. Every entry must
			// carry all seven keys: if, say, the third lacks date_time, getString throws, the loop
			// stops and only the first two rows are shown.
			JSONArray ja = new JSONArray(SP_Track_Sender_);
			for (int i = 0; i < ja.length(); i++) {
				SaveItem data = new SaveItem();
				JSONObject jo = ja.getJSONObject(i);

				String lat = jo.getString(TAG_LAT);
				String lon = jo.getString(TAG_LON);
				String sender_phone = jo.getString(TAG_SENDER_PHONE);
				String field_id = jo.getString(TAG_FIELD_ID);
				String share_msg = jo.getString("share_message");
				String sName = jo.getString("sender_name");
				String sDate = jo.getString("date_time");
				
				
				data.setLat(lat);
				data.setLon(lon);
				// The row title joins name and phone with a space, so "Ann" and "555" give "Ann
				// 555". field_id rides in set_details so the delete button can send it, and the
				// message and date go in setAddress and setLoc for the adapter to print.
				data.setName(sName + " " + sender_phone);
				data.set_details(field_id);
				data.setAddress(share_msg);
				data.setLoc(sDate);
				
				
				alData.add(data);
			}
		} catch (Exception e) {
		}
		
		ListView lv = (ListView) findViewById(R.id.listNotify);
		
		// The empty state reuses the dialog layout through a one-row SimpleAdapter keyed by TAG.
		if (alData.isEmpty()) {
			oslist = new ArrayList<HashMap<String, String>>();
			String data__ = "You currently have no location sharing notifications from others.";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("TAG", data__);
			oslist.add(map);
			ListAdapter adapter = new SimpleAdapter(this, oslist,
					R.layout.parking_detail_empty, new String[] { "TAG" },
					new int[] { R.id.txtEmptyMsg });
			lv.setAdapter(adapter);
		} else {
			NotificationAdapter adapter = new NotificationAdapter(this, alData);
			lv.setAdapter(adapter);

		}

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The empty-message row has no lat, lon or txtMsg views, so the click is ignored
				// while alData is empty. Values are read back from the row's text, not from
				// alData.
				if (!alData.isEmpty()) {
					TextView txtLat = (TextView) view.findViewById(R.id.lat);
					TextView txtLon = (TextView) view.findViewById(R.id.lon);

					String sLat = txtLat.getText().toString().trim();
					String sLon = txtLon.getText().toString().trim();

					TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
					String sMsg = txtMsg.getText().toString();

					Intent i = new Intent(Notification.this, park_map.class);
					i.putExtra("LATITUDE", sLat);
					i.putExtra("LONGITUDE", sLon);
					i.putExtra("sMESSAGE", sMsg);
					startActivity(i);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Finishes this screen and starts HomeScreen instead of returning to whatever screen
		// opened it.
		Intent i = new Intent(this, HomeScreen.class);
		finish();
		startActivity(i);
	}

	/**
	 * Binds SaveItem entries to notification_helper rows and runs the delete flow. result is the
	 * list passed in, which here is alData itself.
	 */
	class NotificationAdapter extends BaseAdapter {
		Context _context;
		LayoutInflater inflator;
		ArrayList<SaveItem> result;

		ArrayList<SaveItem> mOriginalValues;

		public NotificationAdapter(Context context, ArrayList<SaveItem> result) {
			_context = context;
			inflator = LayoutInflater.from(context);
			this.result = result;

			// A separate copy taken at construction, so later removals from result do not change
			// it.
			mOriginalValues = new ArrayList<SaveItem>();
			mOriginalValues.addAll(result);
		}

		@Override
		public int getCount() {

			return result.size();
		}

		/**
		 * getView binds rows directly from result, so getItem and getItemId return fixed values.
		 */
		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@SuppressWarnings("unused")
		public JSONArray remove(int idx, JSONArray from) {
			final List<JSONObject> objs = asList(from);
			objs.remove(idx);

			final JSONArray ja = new JSONArray();
			for (final JSONObject obj : objs) {
				ja.put(obj);
			}

			return ja;
		}

		/**
		 * Keeps only the elements that are JSON objects, in order. Null or other values are
		 * skipped, so the result can be shorter than ja.
		 */
		public List<JSONObject> asList(final JSONArray ja) {
			final int len = ja.length();
			final ArrayList<JSONObject> result = new ArrayList<JSONObject>(len);
			for (int i = 0; i < len; i += 1) {
				final JSONObject obj = ja.optJSONObject(i);
				if (obj != null) {
					result.add(obj);
				}
			}
			return result;
		}
		
		/**
		 * Caches a row's views in its tag so a recycled row needs no further lookups.
		 */
		public class Holder {
			TextView textSenderPhone;
			TextView textId;
			TextView textFId;
			TextView textLat;
			TextView textLon;
			TextView textMsg;
			RelativeLayout rel;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates only when no recycled row is offered. A recycled row brings its Holder in
			// the tag, so the view lookups run once per row.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflator.inflate(R.layout.notification_helper,
						null);
				holder.textLat = (TextView) convertView.findViewById(R.id.lat);
				holder.textLon = (TextView) convertView.findViewById(R.id.lon);
				holder.textSenderPhone = (TextView) convertView
						.findViewById(R.id.txtMobile);
				holder.textId = (TextView) convertView
						.findViewById(R.id.list_id);

				holder.textFId = (TextView) convertView
						.findViewById(R.id.field_id);

				holder.textMsg = (TextView) convertView.findViewById(R.id.txtMsg);
				holder.rel = (RelativeLayout) convertView.findViewById(R.id.rel);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			SaveItem fields = result.get(position);
			final String fieldId = fields.get_details();
			String sender_phone = fields.getName();
			final String id = "" + fields.getID();
			String sdate = fields.getLoc();

			holder.textSenderPhone.setText(sender_phone);
			holder.textId.setText(id);
			holder.textFId.setText(fieldId);

			holder.textLat.setText(fields.getLat());
			holder.textLon.setText(fields.getLon());
			
			holder.textMsg.setText(fields.getAddress()+"\n"+sdate);

			// Even positions get background1 and odd ones get background2, giving alternating
			// stripes.
			if (position % 2 == 0) {
				holder.rel.setBackgroundResource(R.drawable.background1);
			} else {
				holder.rel.setBackgroundResource(R.drawable.background2);
			}
			Button relDel = (Button) convertView.findViewById(R.id.bDelete);
			// The delete button is resized only at a density of exactly 2.0. setWidth and
			// setHeight take pixels, so 50 is 25 dp there.
			float x = _context.getResources().getDisplayMetrics().density;
			
			if(x == 2.0){
				relDel.setWidth(50);
				relDel.setHeight(50);
				
			}
			// fieldId and position are captured for this binding, so the dialog acts on the row as
			// it was when drawn.
			relDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					AlertDialog.Builder alert = new AlertDialog.Builder(
							Notification.this,
							android.R.style.Theme_Holo_Panel);
					alert.setTitle("MapIMO");
					alert.setIcon(R.drawable.alertlogo);
					alert.setMessage("Confirm Delete.");
					alert.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					alert.setPositiveButton("Ok",

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Without a connection nothing is sent and the row stays. ShowWidgets
							// shows the message instead.
							if (hasConnection()) {
								String sFid = fieldId;

								HttpClient httpclient = new DefaultHttpClient();
								HttpPost httppost = new HttpPost(
										"http://app-backend.example/app/register.php");
								// Add your data
								try {
									List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
											2);
									nameValuePairs.add(new BasicNameValuePair(
											"del_share_id", sFid));
									nameValuePairs.add(new BasicNameValuePair(
											"type", "share"));

									// Posts del_share_id with the row's field id and type=share as
									// a form-encoded body.
									httppost.setEntity(new UrlEncodedFormEntity(
											nameValuePairs));
									HttpResponse response = httpclient
											.execute(httppost);

									String responseBody = EntityUtils
											.toString(response.getEntity());
									
									
									final SharedPreferences preferences11 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
									String SP_Track_Sender = preferences11.getString("TP_NOTIFY", "");
									
									// After the server call, the cached array is rewritten without
									// the entry whose field_id equals the deleted one, so the next
									// onCreate does not bring the row back from the cache.
									JSONArray ja1 = new JSONArray(SP_Track_Sender);
									
									for (int i = 0; i < ja1.length(); i++) {
										JSONObject jo = ja1.getJSONObject(i);
										String fieldid = jo
												.getString(TAG_FIELD_ID);

										if (fieldid.equals(sFid)) {
											
											String sj = remove(i, ja1)
													.toString();

												final SharedPreferences preferences = PreferenceManager
														.getDefaultSharedPreferences(Notification.this);
												Editor editor = preferences
														.edit();
												editor.putString("TP_NOTIFY", sj);
												editor.commit();
											
										}
									}
									
									
									
								} catch (Exception e) {
									// Any failure in the request or the cache update shows a toast
									// and returns before the row is removed, so the row stays
									// visible and can be deleted again.
									Toast.makeText(Notification.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
									return;
								}
								
								// result is the same list as alData, so this also removes the item
								// from the activity's list.
								result.remove(position);
								notifyDataSetChanged();
								// Once the last row is gone, the adapter is swapped for the
								// one-row empty message. alData is replaced with an empty list so
								// that item clicks on that message are ignored.
								if (result.isEmpty()) {
									ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
									String data__ = "You currently have no location sharing notifications from others.";
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("TAG", data__);
									oslist.add(map);
									ListAdapter adapter = new SimpleAdapter(
											Notification.this,
											oslist,
											R.layout.parking_detail_empty,
											new String[] { "TAG" },
											new int[] { R.id.txtEmptyMsg });
									ListView lv = (ListView) findViewById(R.id.listNotify);
									lv.setAdapter(adapter);

									alData = new ArrayList<SaveItem>();
									alData.clear();

								}

							} else {
								ShowWidgets objSW = new ShowWidgets(
										Notification.this);
								objSW.showDialogBox("Please Check for Internet Connection.");

							}

						}
					});
					AlertDialog all = alert.create();
					all.show();

					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					Window window = all.getWindow();

					// Stretches the shown confirmation dialog's window to full width, with the
					// height wrapped to its content.
					lp.width = WindowManager.LayoutParams.FILL_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					window.setAttributes(lp);

				}
			});
			return convertView;
		}

	}
}
