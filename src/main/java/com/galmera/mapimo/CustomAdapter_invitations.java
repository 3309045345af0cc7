/*
 * Binds User_invitation items to list rows that show a contact name for the item's phone number
 * and the item's time text. Tapping a row opens SimpleMap_Mis with the item's time and longt
 * values as extras. Confirming a delete posts the item's field id to the server when a network is
 * connected. Only after the reply parses as a JSON object is the item removed locally and
 * textView1_ in the hosting activity marked. The context must be an Activity, since it is cast for
 * the inflater and for cnxt.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalor.map.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CustomAdapter_invitations extends ArrayAdapter<User_invitation> {

	Context context;
	int layoutResourceId;
	String lat;
	String lon;
	String cse_id;
	/**
	 * holder is a field rather than a local, so after any bind it refers to the holder of the row
	 * bound last.
	 */
	UserHolder holder = null;
	Activity cnxt;

	ArrayList<User_invitation> data = new ArrayList<User_invitation>();
	static String user_id, user_type;

	public CustomAdapter_invitations(Context context, int layoutResourceId,
			ArrayList<User_invitation> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		// Constructing with a context that is not an Activity fails here with a
		// ClassCastException.
		this.cnxt = (Activity) context;

	}
	
	// Checks wifi, then mobile, then the active network
	public boolean hasConnection() {
	     ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	     NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	     if (wifiNetwork != null && wifiNetwork.isConnected()) {
	         return true;
	     }
	     NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	     if (mobileNetwork != null && mobileNetwork.isConnected()) {
	         return true;
	     }
	     // The active-network check covers connection types other than wifi and mobile. Any
	     // connected network makes the method return true, and only when all three are absent or
	     // disconnected does it return false.
	     NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	     if (activeNetwork != null && activeNetwork.isConnected()) {
	         return true;
	     }
	     return false;

	    }

	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new UserHolder();

			holder.loc = (TextView) row.findViewById(R.id.travelsname);
			
			holder.can = (Button) row.findViewById(R.id.photo);			
			
			holder.tim = (TextView) row.findViewById(R.id.timing);
			
			holder.img = (ImageView) row.findViewById(R.id.personimage);
			
					
			row.setTag(holder);
		} else {
			holder = (UserHolder) row.getTag();
		}
		
		// position is final so the delete handler can remove this index from data later.
		final User_invitation user = data.get(position);
		
		// Each bind runs a contacts lookup for the row's phone number. When no contact matches,
		// the row shows the number itself.
		String temp = getContactName(context, user.getName());
		
		
		holder.loc.setText(temp);
		holder.tim.setText(user.gettime());
		
		// The click listener is set again on every bind, so a recycled row always opens the map
		// for the item it currently shows.
		row.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {

				Log.e("phone", user.getName());
				
				Log.e("lat", user.gettime());
				
				Log.e("lon", user.getlongt());
				
				
				// gettime goes under the key lat_lon_array and getlongt under lon, and the
				// receiving activity reads them by these key names.
				String s3 = user.gettime();
				String l = user.getlongt();
				
				Intent in = new Intent(context, SimpleMap_Mis.class);
				
				in.putExtra("lat_lon_array",s3 );
				in.putExtra("lon",l );
				
				context.startActivity(in);
			}

		});
		 
		
		
		holder.can.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(context);

				alert.setTitle("MapImo");

				alert.setMessage("Confirm Delete");

				
				alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {       
				    public void onClick(DialogInterface dialog, int which) {
				    	// With no connection, only a toast is shown and the item stays in the
				    	// list.
				    	if (hasConnection()==true) {
				    	
				    	String s = user.getfield_id();
						
						try {
						
						if (hasConnection()==true) {
               				 HttpClient httpclient = new DefaultHttpClient();
                             HttpPost httppost = new HttpPost("http://app-server.example/app/register.php");
                   		 String del = s;
                           // The form-encoded body carries del_track_id set to the item's field id
                           // and type set to child.
                           List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                           nameValuePairs.add(new BasicNameValuePair("del_track_id", del));
                       	nameValuePairs.add(new BasicNameValuePair("type", "child"));
                           httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                           // Execute HTTP Post Request
                           HttpResponse response = httpclient.execute(httppost);
                           HttpEntity resEntity = response.getEntity();
                          
                           // The whole reply body is read and parsed as a JSON object only as a
                           // check, and the parsed value is discarded. A body that is not a JSON
                           // object lands in the catch below.
                           String str = EntityUtils.toString(resEntity);

							new JSONObject(str);
							
							}	
               			
               		
						}
						catch(Exception e) {
							// Any exception, including a network failure or a bad reply, returns
							// before local removal, so the list changes only after a request that
							// succeeded and parsed.
							Toast.makeText(context, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
							return;
						}
				    	
			    		
			    		// textView1_ must exist in the hosting activity's layout, or setText
			    		// throws.
			    		TextView textView1_ = (TextView) cnxt.findViewById(R.id.textView1_);
			    		textView1_.setText("Data Changed");
			    		
			    		// data is the same list given to the ArrayAdapter constructor, so removing
			    		// from it and then notifying makes the ListView redraw without this item.
			    		data.remove(position);
			    		notifyDataSetChanged();
			    		
				   }
				    	else  {
				    		Toast.makeText(context, "Please Check for Internet Connection", Toast.LENGTH_SHORT).show();
				    	}	
				    	
				    	
				    }


					
				});

				alert.setNegativeButton("No", new DialogInterface.OnClickListener() {     
				    public void onClick(DialogInterface dialog, int which) {

				    }
				});
				
				alert.show();
			

			}
		});	

		return row;
		
	}


	
	/**
	 * Looks up a display name through PhoneLookup's filter URI for the number. Returns the number
	 * itself when no contact matches. Returns null when the query gives no cursor or throws,
	 * because the exception is swallowed and contactName keeps its initial null.
	 */
	private String getContactName(Context context, String phoneNumber) {
		   
        String contactName = null;

        try {
            String[] PROJECTION = new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID };

            // Uri.encode escapes characters such as + and spaces, so the whole number forms a
            // single path segment of the lookup URI.
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

            Cursor cursor = context.getContentResolver().query(contactUri, PROJECTION, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    Log.v("1", "Started uploadcontactphoto: Contact Found @ " + phoneNumber);
                    Log.v("2", "Started uploadcontactphoto: Contact name  = " + contactName);
                } else {
                    Log.v("3", "Contact Not Found @ " + phoneNumber);
                    contactName = phoneNumber;
                }
                cursor.close();
            }
        } catch (Exception e) {

        }
        return contactName;
}

	

	/**
	 * img is looked up in getView but never set there.
	 */
	static class UserHolder {
		ImageView img;
		TextView loc;		
		TextView tim;
		Button can;
	}
	
}
