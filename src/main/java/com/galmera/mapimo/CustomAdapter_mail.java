/*
 * Binds User_mail records (id, location, time, lat, lon) to list rows with alternating
 * backgrounds. Tapping a row reads the current position from a new GPSTracker and opens park_map
 * with both the saved and current coordinates. The delete button confirms, then posts a delete for
 * the record with the device id from the Login preferences. It then fetches the car list again
 * through ParseJsonURL and installs either a new adapter or an empty-state SimpleAdapter on
 * parkcar.lv.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.midalor.map.R;

import java.util.ArrayList;
import java.util.HashMap;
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

public class CustomAdapter_mail extends ArrayAdapter<User_mail> {
    
    Context context;
    int layoutResourceId;	
	String stringLatitude;
	String stringLongitude;
	String lat;
	String lon;
	String cse_id;
	
    ArrayList<User_mail> userArray = new ArrayList<User_mail>();
    ArrayList<User_mail> data = new ArrayList<User_mail>();    
    /**
     * holder is overwritten on each bind, and the click handlers do not use it; they work from the
     * captured user instead.
     */
    UserHolder holder = null;
    
    static String user_id,user_type;
    public CustomAdapter_mail(Context context, int layoutResourceId,
            ArrayList<User_mail> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
       
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
               
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            
            holder = new UserHolder();   
            
            holder.can = (Button) row.findViewById(R.id.photo);
            holder.id = (TextView) row.findViewById(R.id.id);
            holder.lat = (TextView) row.findViewById(R.id.lat);
            holder.lon = (TextView) row.findViewById(R.id.lon);
            holder.loc = (TextView) row.findViewById(R.id.travelsname);
            holder.tim = (TextView) row.findViewById(R.id.timing);
            
            holder.relMain = (RelativeLayout)row.findViewById(R.id.relMain);
            row.setTag(holder);

        } else {
            holder = (UserHolder) row.getTag();

        }
        final User_mail user = data.get(position);
        
		// cse_id, lat and lon are overwritten on each bind, so they reflect the last bound row.
		cse_id = user.getid();
		lat = user.getlat();
		lon = user.getlon();
		
        holder.id.setText(user.getid());
        holder.lat.setText(user.getlat());
        holder.lon.setText(user.getlon());
        holder.loc.setText(user.getloc());
        holder.tim.setText(user.gettime());
        
        // Even positions get background1 and odd positions get background2, so rows 0, 2, 4 differ
        // from rows 1, 3. The background is set on every bind because recycled rows keep their old
        // one.
        if(position%2 == 0){
        	holder.relMain.setBackgroundResource(R.drawable.background1);
        }
        else {
        	holder.relMain.setBackgroundResource(R.drawable.background2);
        }
       
        
        row.setOnClickListener(new View.OnClickListener() {
        	
        	GPSTracker gpsTracker;
			
  			public void onClick(View v) {
  			    	
  			    	// A new GPSTracker is created on each click, and its latitude and longitude
  			    	// fields are read right after construction and turned into strings.
  			    	gpsTracker = new GPSTracker(context);
  					stringLatitude = String.valueOf(gpsTracker.latitude);

  					stringLongitude = String.valueOf(gpsTracker.longitude);
  					
  					Intent i = new Intent(context, park_map.class);
  					// LATITUDE and LONGITUDE carry the saved record's coordinates, SLATITUDE and
  					// SLONGITUDE the current position, and sMESSAGE the location text.
  					i.putExtra("LATITUDE", user.getlat());
  					i.putExtra("LONGITUDE", user.getlon());
  					i.putExtra("SLATITUDE", stringLatitude);
  					i.putExtra("SLONGITUDE", stringLongitude);
  					i.putExtra("sMESSAGE", user.getloc());
  					context.startActivity(i);
  				
  			}
  		});
        
        float density = context.getResources().getDisplayMetrics().density;

		// Only at a density of exactly 2.0 is the delete button resized, to 50 by 50 pixels. Other
		// densities keep the size from the layout.
		if (density == 2) {

			holder.can.setWidth(50);
			holder.can.setHeight(50);

		}
        
      //delete
        holder.can.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						 new ContextThemeWrapper(context, android.R.style.Theme_Holo_Panel));
				alert.setTitle("MapImo");				
				alert.setIcon(R.drawable.alertlogo);

				alert.setMessage("Confirm Delete");

    			

				alert.setPositiveButton("  Yes  ",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								
									// The reply is read but not checked, and any error is ignored,
									// so the list reload below runs whether or not the delete
									// succeeded.
									try {
										SharedPreferences pre = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
										String devid = pre.getString("deviceid", "");
										HttpClient httpclient = new DefaultHttpClient();
										HttpPost httppost = new HttpPost(
												"http://app-server.example/app/register.php");
										List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
										nameValuePairs.add(new BasicNameValuePair("del_id",
												user.getid()));
										nameValuePairs.add(new BasicNameValuePair("device_id",
												devid));
										nameValuePairs.add(new BasicNameValuePair("type",
												"car"));
										httppost.setEntity(new UrlEncodedFormEntity(
												nameValuePairs));
										// Execute HTTP Post Request
										EntityUtils.toString(httpclient.execute(httppost).getEntity());
									
									} catch (Exception e) {

									}
									// The device id is read again because the one inside the try
									// block is out of scope here. The GET URL combines the literal
									// car_data value with this device id.
									SharedPreferences pre = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
									String devid = pre.getString("deviceid", "");
									String URL = "http://app-server.example/app/register.php?car_data=" + "car_data" +"&device_id="+devid+"";
									ParseJsonURL parse = new ParseJsonURL();
									String retSrc = parse.JSONPARSE(URL);
									
									// The returned text is parsed as a JSON array. Any parse
									// failure or missing key is swallowed, which keeps whatever
									// items were added before the failure.
									try {
										JSONArray ja = new JSONArray(retSrc);
										
										// Each element needs id, location, time, lat and lon.
										// getString throws on a missing key, which ends the loop
										// at that element.
										for (int i = 0; i < ja.length(); i++) {

											JSONObject jo = ja.getJSONObject(i);

											// Reading Id

											String id = jo.getString("id");

											// Reading Location

											String loc = jo.getString("location");

											// Reading Time

											String time = jo.getString("time");

											// Reading Lat

											String lat = jo.getString("lat");

											// Reading Lon

											String lon = jo.getString("lon");

											userArray.add(new User_mail(id, loc, time, lat, lon));

										}
										
									} catch (Exception e) {
										
									}
									
									// With no records, a SimpleAdapter with one row holding the
									// prompt under TAG replaces the list. That text is mapped to
									// txtEmptyMsg in parking_detail_empty.
									if (userArray.isEmpty()) {
										
										 ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
										
										 HashMap<String, String> map = new HashMap<String, String>();
										
										 map.put("TAG", "Click plus button to Park Car/Bike");
										
										 oslist.add(map);

										ListAdapter adapter_ = new SimpleAdapter(context, oslist,
												R.layout.parking_detail_empty, new String[] { "TAG" }, new int[] {R.id.txtEmptyMsg });

										parkcar.lv.setAdapter(adapter_);
										
										} else {

										// Otherwise a new CustomAdapter_mail over userArray
										// replaces the current adapter. The notify and
										// invalidateViews calls force the visible rows to redraw.
										ListAdapter adapter = new CustomAdapter_mail(context,
												R.layout.parking_detail, userArray);

										parkcar.lv.setAdapter(adapter);										
										((ArrayAdapter<User_mail>) adapter).notifyDataSetChanged();
										
										parkcar.lv.invalidateViews();
										
										}

	  				}
						});
				

				alert.setNegativeButton("   No   ",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Canceled.
							}
						});
				
				AlertDialog all = alert.create();

				all.show();
				
				
				 // The attributes are set on the window after show, so the full-width, wrap-height
				 // size applies to the dialog as displayed.
				 WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				    Window window = all.getWindow();
				    
				    
				    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				    window.setAttributes(lp);
				    
				    // This runs right after the dialog appears, before the user picks Yes or No,
				    // so it only rebinds the current rows.
				    notifyDataSetChanged();

			}
		});
        return row;
    }

    /**
     * id, lat and lon receive text on every bind, alongside location and time.
     */
    static class UserHolder {
        TextView id;
        TextView lat;
        TextView lon;
        TextView loc;
        TextView tim;
        RelativeLayout relMain;
        Button can;
    }
    
	
}
