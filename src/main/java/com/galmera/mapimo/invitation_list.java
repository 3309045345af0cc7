/*
 * Downloads the invitations sent to this device and lists them. onCreate reads the device id, adds
 * it to a query with type=share and fetches a JSON array through JSONParser. Each object's
 * sender_phone, latitude, longitude and field_id become one User_invitation in userArray, which is
 * then given to CustomAdapter_invitations for the ListView. The fetch runs inside onCreate before
 * the list is shown.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.midalor.map.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class invitation_list extends Activity {
	
    ArrayList<User_invitation> userArray = new ArrayList<User_invitation>();
    JSONArray json = null;
    /**
     * These hold the values of the object being parsed; after the loop they keep only the last
     * invitation's values.
     */
    String jphone,jlat,jlon,device_id;
    
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.invitationlist);
		  final ListView lv = (ListView)findViewById(R.id.listView1);
        	    
        	    device_id=null;
            	TelephonyManager telemngr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            	device_id=telemngr.getDeviceId();
            	
                final String url = "http://app-server.example/app/register.php?receiver_device_id="+device_id+"&type=share";
                JSONParser jParser2 = new JSONParser();
                try {
                    json = jParser2.getJSONArrayfromURL(url);
                   // If json is null, json.length() throws a NullPointerException, which the last
                   // catch turns into the "no invitations" toast.
                   for(int i = 0; i < json.length(); i++){
                      JSONObject c = json.getJSONObject(i); 
                      jlat= c.getString("latitude");
                      jlon= c.getString("longitude");
                      jphone=c.getString("sender_phone");
                      // The constructor takes the arguments in the order sender phone, latitude,
                      // longitude, field_id.
                      userArray.add(new User_invitation(jphone,jlat,jlon,c.getString("field_id")));
                      } 
                   } catch(ClientProtocolException e) {
                    } catch (IOException | JSONException e ) {
                    } catch (Exception e)
                   {
                    	Toast.makeText(this, "There is no invitations available for you !!! ",Toast.LENGTH_LONG ).show();
                        }
         // onCreate is already on the UI thread, so the runnable runs at once and sets the adapter
         // even when userArray is empty.
         runOnUiThread(new Runnable(){
            @Override
            public void run() {
                 ListAdapter adapter = new CustomAdapter_invitations(invitation_list.this, R.layout.invitation_detail, userArray);
                 lv.setAdapter(adapter);
            }
        });
 }
}
