/*
 * Shows the device's location reminders, fetched from the server as a JSON array keyed by the
 * stored device id, in a searchable list. The user can flip the global reminder switch, toggle or
 * delete single reminders, and open directions to one. onCreate sets up the one-time help panel,
 * the global switch and the list. The switch is stored as "REM_VALUE" in default preferences and
 * mirrored by starting or stopping the MapimoRemainder service. ReminderAdapter draws the rows and
 * posts status changes and deletions back to the server, then re-reads the server list so the
 * global switch follows whether any reminder is still enabled.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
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

import org.apache.http.HttpEntity;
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

public class Remainder_list extends Activity {

	/**
	 * True while lv shows the ReminderAdapter rather than the one-row placeholder. The search
	 * watcher and the row click handler act only while it is true. It is cleared when the JSON
	 * parse fails, when nothing was parsed, and when the last row is deleted.
	 */
	boolean isList=true;
	RelativeLayout rel_help;
	TextView txtDismiss;
	/**
	 * Static, so these hold the list and adapter of the most recently created activity. The search
	 * watcher reads adapter through this field, and the delete handler swaps lv's adapter for the
	 * placeholder through it.
	 */
	public static ListView lv;
	public static ReminderAdapter adapter;
	
	/**
	 * Looks up the help panel and makes the dismiss text hide it and store false under
	 * Utils.remainder_location. Because onCreate calls this only when that flag is true,
	 * dismissing it once keeps the panel hidden on every later launch.
	 */
	void initilize_Help_UI()
	  {
		  rel_help = (RelativeLayout) findViewById(R.id.rel_help);
		  
		  txtDismiss= (TextView)findViewById(R.id.txtDismiss);
		  txtDismiss.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View v) {
			rel_help.setVisibility(View.GONE);
			 SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(Remainder_list.this);
			   SharedPreferences.Editor editor = preferences.edit();
			   editor.putBoolean(Utils.remainder_location, false);
			   editor.commit();
		}});  
		  
	  }
	  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remainder_list);
		this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(this);
	  	// The default is false, so the help panel is hidden unless true has been stored under this
	  	// key.
	  	boolean isFirst=preferences.getBoolean(Utils.remainder_location, false);
        if(isFirst==true){
			
			 initilize_Help_UI();
		}
		else{
			
	  		// The panel still has to be looked up here so it can be hidden; without this branch
	  		// rel_help would stay null and the panel would show.
	  		rel_help = (RelativeLayout) findViewById(R.id.rel_help);
	  		rel_help.setVisibility(View.GONE);
		}
	
		
		
        final RelativeLayout relOn=(RelativeLayout)findViewById(R.id.RelOn);
        final RelativeLayout relOff=(RelativeLayout)findViewById(R.id.Reloff);
   		SharedPreferences preferencess = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// An empty default makes a never-set value behave exactly like "OFF". On first launch the
		// switch therefore shows OFF and the reminder service is stopped.
		String sValue=preferencess.getString("REM_VALUE", "");
		if(sValue.equals("OFF") || sValue.isEmpty())
		{
			relOn.setVisibility(View.GONE);
	    	relOff.setBackgroundResource(R.drawable.toggleoff);
	    	TextView txt=(TextView)findViewById(R.id.txtTrcak);
			txt.setText("Your location reminder is OFF, you will not get location reminder alerts for the below items");
			txt.setTextColor(Color.GREEN);	
			// Stopping a service that is not running is harmless in Android, so this runs every
			// time the stored state is OFF.
			Intent i=new Intent(this,MapimoRemainder.class);
			stopService(i);
		}
		else
		{
			relOff.setVisibility(View.GONE);
			relOn.setBackgroundResource(R.drawable.toggleon);
			TextView txt=(TextView)findViewById(R.id.txtTrcak);
			txt.setText("Your location reminder is ON, you will get location reminder alerts for the below items");
			txt.setTextColor(Color.RED);			
			DatabaseRemainder db = new DatabaseRemainder(getApplicationContext());
			List<SaveItem> contacts = db.getAllContacts();			
		}					
		RelativeLayout rel=(RelativeLayout)findViewById(R.id.rel);
		// The visibility of relOn is the only record of the switch's current state: GONE means
		// OFF, so a touch turns it ON, and otherwise turns it OFF. Returning false leaves the
		// touch event unconsumed.
		rel.setOnTouchListener(new OnTouchListener(){			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(relOn.getVisibility() == View.GONE)
		    	{
					relOn.setVisibility(View.VISIBLE);
					relOff.setVisibility(View.GONE);
					relOn.setBackgroundResource(R.drawable.toggleon);
		    	relOff.setBackgroundResource(R.drawable.toggleoff);
		    	
		    	TextView txt=(TextView)findViewById(R.id.txtTrcak);
				txt.setText("Your location reminder is ON, you will get location reminder alerts for the below items");
				txt.setTextColor(Color.RED);				
				DatabaseRemainder db = new DatabaseRemainder(getApplicationContext());
				List<SaveItem> contacts = db.getAllContacts();	
				// ON is stored even when the local DatabaseRemainder table is empty. Only the
				// service start is skipped in that case, and a toast is shown instead.
				if(contacts.isEmpty()){
					Toast.makeText(getApplicationContext(), "There are No Remainders for You !!", Toast.LENGTH_SHORT).show();
				}
				else{
					Intent i=new Intent(Remainder_list.this,MapimoRemainder.class);
					startService(i);
				}
				// Persisting the new state lets the next onCreate restore the same switch position
				// and text.
				SharedPreferences preferencesc = PreferenceManager
						.getDefaultSharedPreferences(Remainder_list.this);
				SharedPreferences.Editor editor = preferencesc.edit();
				editor.putString("REM_VALUE", "ON");
				editor.commit();
		    	}
		    	else
		    	{
		    		relOn.setVisibility(View.GONE);
		    		relOff.setVisibility(View.VISIBLE);
		    	relOff.setBackgroundResource(R.drawable.toggleoff);
		    	TextView txt=(TextView)findViewById(R.id.txtTrcak);
				txt.setText("Your location reminder is OFF, you will not get location reminder alerts for the below items");
				txt.setTextColor(Color.GREEN);			
				Intent i=new Intent(Remainder_list.this,MapimoRemainder.class);
				stopService(i);
				
				SharedPreferences preferencesc = PreferenceManager
						.getDefaultSharedPreferences(Remainder_list.this);
				SharedPreferences.Editor editor = preferencesc.edit();
				editor.putString("REM_VALUE", "OFF");
				editor.commit();
		    	}
				return false;
			}
			
		});
		
		ImageView tvQuest=(ImageView)findViewById(R.id.imgReminder);
		tvQuest.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The info dialog reuses the parking_detail_empty layout and only fills its
				// txtEmptyMsg view.
				Dialog dialog = new Dialog(Remainder_list.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(92, 152, 249)));
				dialog.setContentView(R.layout.parking_detail_empty);
				dialog.setTitle("About Set Remainder");
				TextView txtMsg=(TextView)dialog.findViewById(R.id.txtEmptyMsg);
				txtMsg.setText("You can set a location reminder, when you are close to the location, the App will remind you. You can set at what distance you want to be reminded. For example, if visit a Mall and set a reminder for that mall, when you are near to that mall it will remind you");
				dialog.show();
			}
			
		});
		
		lv = (ListView)findViewById(R.id.list1);
		
		DatabaseRemainder db = new DatabaseRemainder(getApplicationContext());
	    List<SaveItem> contacts = db.getAllContacts();	  
	    ArrayList<SaveItem> alData=new ArrayList<SaveItem>();
	    
	    // The device id comes from the private "Login" preferences. It is an empty string if none
	    // was stored, and it is appended to the query as device_id.
	    SharedPreferences pre=getSharedPreferences("Login",MODE_PRIVATE); 
 	    String devid=pre.getString("deviceid","");		  
		String URL="http://app-server.example/app/register.php?remainder_data=remainder_data&device_id="+devid;
		ParseJsonURL parse1 = new ParseJsonURL();
		// The response text must parse as a JSON array; anything else, including a failed fetch,
		// ends in the catch block with isList false.
		String s2 = parse1.JSONPARSE(URL);
		try
		{			
			JSONArray ja = new JSONArray(s2);
	    	
	    	// Each element must carry location, lat, lon, details and id as string values, and id
	    	// must parse as an int. A missing key or a non-numeric id throws into the catch. Items
	    	// added before the failure are kept, while isList stays false.
	    	for (int i = 0; i<ja.length();i++)
			{
	    		// Because isList is set inside the loop, an empty array leaves it at its initial
	    		// true until the empty-list branch below clears it.
	    		isList=true;
	    		SaveItem data = new SaveItem();
		        JSONObject jo = ja.getJSONObject(i);
		        if(jo.getString("location").equals("true")){	    	
		        }
		        
		        data.setLoc( jo.getString("location"));		 
                data.setLat(jo.getString("lat"));
                data.setLon(jo.getString("lon"));
                data.set_details(jo.getString("details"));
                data.setID(Integer.parseInt(jo.getString("id")));
                alData.add(data);
	    	}
		}catch(Exception e)
		{
			isList=false;
		}
		// isList is not set here, so this branch only chooses between the real adapter and the
		// placeholder.
		if(!alData.isEmpty())
		{
			adapter = new ReminderAdapter(Remainder_list.this, alData);
		    lv.setAdapter(adapter);
		}		
		else
		{			
			isList=false;
			// Placeholder list: one map whose "TAG" value is bound to txtEmptyMsg in
			// parking_detail_empty. The local adapter variable shadows the static field, so the
			// field is left as it was.
			ArrayList<HashMap<String, String>> oslist_ = new ArrayList<HashMap<String, String>>();
		     HashMap<String, String> map = new HashMap<String, String>();
		     map.put("TAG", "Click Add button for Location Remainder");		    
		     oslist_.add(map);
		     final ListAdapter adapter = new SimpleAdapter(Remainder_list.this, oslist_, R.layout.parking_detail_empty,
		            new String[] { "TAG" }, new int[] {R.id.txtEmptyMsg});
		    lv.setAdapter(adapter);
		}
		final Button btnNewReaminder=(Button)findViewById(R.id.newSaveLocation);    	
    	// setWidth and setHeight take pixels. At density 2 the button is forced to 75 by 75
    	// pixels, and at every other density the layout size is kept.
    	final float scale = getResources().getDisplayMetrics().density;
    	if(scale==2)
   	 	{     		
   		 btnNewReaminder.setWidth(75);
   		 btnNewReaminder.setHeight(75);
   	 	}   	
    	btnNewReaminder.setOnClickListener( new OnClickListener() {
            public void onClick(View v) {
            	
            	LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
            	// The new-reminder screen opens only when the GPS provider is enabled. Otherwise
            	// the shared GPS alert is shown and this screen stays.
            	if ( manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) 	
    			{
		               		Intent i=new Intent(Remainder_list.this,Remainder_New.class);
	   						startActivity(i);				
	   				        // finish() removes this list from the back stack once Remainder_New
	   				        // has started.
	   				        finish();	   			        						
    			}
            	else
            	{
            		ShowWidgets.showGPSDisabledAlertToUser(Remainder_list.this);
            	}
            }
        });
    	
    	
    	EditText edtSearch=(EditText)findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener( new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// While the placeholder is shown there is no reminder list to filter, so typing
				// does nothing.
				if(isList)
					adapter.getFilter().filter(s.toString()); 				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}        
        });
        lv.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				if(isList)
				{
					// The GPSTracker instance is discarded. The start point is read from LATITUDE
					// and LONGITUDE in default preferences, and an empty or non-numeric stored
					// value makes parseDouble throw.
					new GPSTracker(getApplicationContext());
					SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(Remainder_list.this);
					String lat = preferences.getString("LATITUDE", "");
					String lon = preferences.getString("LONGITUDE", "");					
					Double latitude = Double.parseDouble(lat);
					Double longitude = Double.parseDouble(lon); 
					// The round trip through Double normalises the text, for example "12.50"
					// becomes "12.5".
					String sLat=Double.toString(latitude);
					String sLon=Double.toString(longitude);	
					
					TextView txtLat = (TextView)view.findViewById(R.id.textLat);					
					TextView txtLon = (TextView)view.findViewById(R.id.textLon);					
					
					// The destination comes from the clicked row's textLat and textLon views,
					// which getView fills from that SaveItem's lat and lon. The start point is the
					// stored device position.
					Intent intent = new   Intent(android.content.Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?saddr="+sLat+","+sLon+"&daddr="+txtLat.getText().toString()+","+txtLon.getText().toString()));
					// The intent is pinned to one maps activity by class name instead of letting
					// the system choose a handler.
					intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");    
					startActivity(intent);
				}
			}
        });
		
	}	
	
	/**
	 * Two lists drive the rows. result is the visible, possibly filtered, list, and
	 * mOriginalValues is the full set that every search starts from.
	 */
	class ReminderAdapter extends BaseAdapter implements Filterable {
		/**
		 * Unfiltered copy of the items, used as the source for filtering.
		 */
		ArrayList<SaveItem> mOriginalValues;

	      Context _context;
	      ArrayList<SaveItem> result;
	      LayoutInflater inflator;	     
	      public ReminderAdapter(Context context, ArrayList<SaveItem> result) {
	        this._context = context;
	        inflator = LayoutInflater.from(context); 
	        this.result=result;
	      	// A separate copy, so the filter can replace result without losing items. For example,
	      	// with three reminders and a search matching one, result holds one item while
	      	// mOriginalValues still holds all three.
	      	mOriginalValues = new ArrayList<SaveItem>();
	        mOriginalValues.addAll(result);
	    }
	      
	      @Override
	      public int getCount() {
	        // The count follows result, so while a search is active only matching rows are drawn.
	        return result.size();
	      }

	      @Override
	      public Object getItem(int position) {
	        return null;
	      }

	      @Override
	      public long getItemId(int position) {
	        return 0;
	      }
	      
	      /**
	       * Caches a row's child views in the row's tag, so recycled rows skip the findViewById
	       * lookups.
	       */
	      public class Holder
	      {
	    	  TextView textLoc;
	    	  TextView textName;
	    	  TextView textLat;
	    	  TextView textLon;
	    	  TextView textAddress;
	    	  TextView textDetails;
	    	  TextView textId;
	    	  TextView textOn;
	    	  TextView textOff;
	    	  RelativeLayout textTog;
	    	  RelativeLayout rl;
	      }
	     
	      /**
	       * Posts update_id, device_id, type "remainder" and status ("true" or "false") as a form
	       * to the register endpoint. It blocks until the response body has been read and
	       * discarded. Every exception is swallowed, so the caller's toggle keeps its new look
	       * whatever the server did.
	       */
	      public void updateStatus(String id, String status)
	  	{	
	  		try 
	  		{	  								
	  			SharedPreferences pre=_context.getSharedPreferences("Login",Context.MODE_PRIVATE); 
	      		String devid=pre.getString("deviceid","");	
	  			
	  			HttpClient httpclient = new DefaultHttpClient();
	  			HttpPost httppost = new HttpPost("http://app-server.example/app/register.php"); 
	  			
	  			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	  			
	  			nameValuePairs.add(new BasicNameValuePair("update_id",id));
				nameValuePairs.add(new BasicNameValuePair("device_id",devid));
				nameValuePairs.add(new BasicNameValuePair("type","remainder"));
	  			nameValuePairs.add(new BasicNameValuePair("status",status));
	  			
	  			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));	  			
	  			HttpResponse response = httpclient.execute(httppost);
	  		    HttpEntity resEntity = response.getEntity();
	  		    EntityUtils.toString(resEntity);
	  		}
	  		catch (Exception e) {
	  		}	
	  	}
	      @Override
	      public View getView(int position, View convertView, ViewGroup parent) 
	      {
	    	Holder holder;
			// Final so the delete handler created below can use this row's item.
			final SaveItem fields = result.get(position);
	    	if (convertView == null) 
	    	{		      
    			holder = new Holder();  
    			convertView = inflator.inflate( R.layout.reminder_list_item, null);
    			
    			holder.textLoc = (TextView)convertView.findViewById(R.id.textLoc);
    			holder.textLat = (TextView)convertView.findViewById(R.id.textLat);
    			holder.textLon = (TextView)convertView.findViewById(R.id.textLon);
    			holder.textName = (TextView)convertView.findViewById(R.id.textName);
    			holder.textId = (TextView)convertView.findViewById(R.id.textId);    		
    			holder.rl = (RelativeLayout)convertView.findViewById(R.id.rl);
    			
    			holder.textTog=(RelativeLayout)convertView.findViewById(R.id.togbtn_);    			
    			holder.textOn=(TextView)convertView.findViewById(R.id.on_);    			
    			holder.textOff=(TextView)convertView.findViewById(R.id.Off_);
    			convertView.setTag(holder);
           } 
	    	else 
	    	{
              holder=(Holder)convertView.getTag();
           }	      
	          
   			// Rows alternate backgrounds by position: 0, 2, 4 use background1, and 1, 3, 5 use
   			// background2.
   			if(position%2==0)
	        {
   				holder.rl.setBackgroundResource(R.drawable.background1);                  
	        }
	          else 
	          {
	        	  holder.rl.setBackgroundResource(R.drawable.background2);
           }	
	        holder.textLoc.setText(fields.getLoc());
	        holder.textLat.setText(fields.getLat());
	        holder.textLon.setText(fields.getLon());
	        holder.textName.setText(fields.get_details());
	        holder.textId.setText(Integer.toString(fields.getID()));
	        
	        // Only the exact string "true" shows the row as ON. Anything else, such as "false",
	        // "TRUE" or an empty string, shows it OFF.
	        String sEnable=fields.getLoc();	        
	        // These are looked up on every bind rather than cached in Holder. Each click listener
	        // captures the pair belonging to the row view it was bound to.
	        final RelativeLayout relOn=(RelativeLayout)convertView.findViewById(R.id.RelOn_);
	        final RelativeLayout relOff=(RelativeLayout)convertView.findViewById(R.id.Reloff_);
	        if(sEnable.equals("true")){
	        	relOff.setVisibility(View.GONE);        
	        	relOn.setVisibility(View.VISIBLE);
	        	relOn.setBackgroundResource(R.drawable.toggleon);
	        	relOff.setBackgroundResource(R.drawable.toggleoff);
	        }	        
	        else{
	        	relOn.setVisibility(View.GONE);
	        	relOff.setVisibility(View.VISIBLE);        	
	        	relOff.setBackgroundResource(R.drawable.toggleoff);
	        	relOn.setBackgroundResource(R.drawable.toggleon);
	        } 
	        RelativeLayout rTog=(RelativeLayout)convertView.findViewById(R.id.togbtn_);
	        // Keeping the toggle unfocusable stops it from taking focus, so the list still
	        // delivers onItemClick for the row while the toggle handles its own clicks.
	        rTog.setFocusable(false);
  			rTog.setVisibility(View.VISIBLE);
  			// Final copy so the click listener can read the row's textId view.
  			final Holder holder1=holder;
  			
  			rTog.setOnClickListener( new OnClickListener() {
                public void onClick(View v) {
      	    	if(relOn.getVisibility() == View.GONE)
      	    	{      	    	
      	    	relOn.setVisibility(View.VISIBLE); 
      	    	relOn.setBackgroundResource(R.drawable.toggleon);
      	    	relOff.setVisibility(View.GONE);      	    		
      	    	    
      	    	// The id is read from the row's textId view, which this bind set from
      	    	// fields.getID().
      	    	String sId=holder1.textId.getText().toString();
      	    	
				updateStatus(sId, "true");
      	    	}
      	    	else
      	    	{
      	    	relOn.setVisibility(View.GONE);       	    	
      	    	relOff.setVisibility(View.VISIBLE);    	    	
      	    	relOff.setBackgroundResource(R.drawable.toggleoff);
      	    	String sId=holder1.textId.getText().toString();
      	    	
				updateStatus(sId, "false");
                }   
      	    	// Refresh the main toggle from the reminder states on the server
      	    	SharedPreferences pre=getSharedPreferences("Login",MODE_PRIVATE); 
          	    String devid=pre.getString("deviceid","");
          	    
          		String URL="http://app-server.example/app/register.php?remainder_data=remainder_data&device_id="+devid;
          		// Becomes true if any reminder's location is "true". optString returns an empty
          		// string for a missing key, so such entries count as off. For example,
          		// [{"location":"false"},{"location":"true"}] turns the main switch ON.
          		boolean isTrue=false;
          		ParseJsonURL parse1 = new ParseJsonURL();
          		String s2 = parse1.JSONPARSE(URL);
          		try
          		{			
          			JSONArray ja = new JSONArray(s2);
          	    	
          	    	for (int i = 0; i<ja.length();i++)
          			{
          		        JSONObject jo = ja.getJSONObject(i);
          		        if(jo.optString("location").equals("true")){	     
          		        	isTrue=true;
          		        }
          			}
          		}catch(Exception e)
          		{
          			// If the refreshed list can't be read, the main switch is left as it was,
          			// though the row toggle and its server update have already happened.
          			return;
          		}
          		if(isTrue){
          			// These calls go to the activity's findViewById, not the row's, so they reach
          			// the main switch (RelOn, Reloff) rather than the row's RelOn_ and Reloff_.
          			RelativeLayout relOn=(RelativeLayout)findViewById(R.id.RelOn);
     		    	RelativeLayout relOff=(RelativeLayout)findViewById(R.id.Reloff);     		    	
     		    	relOff.setVisibility(View.GONE);       	    	
     		    	relOn.setVisibility(View.VISIBLE);     		    	
     		    	
     		    	relOn.setBackgroundResource(R.drawable.toggleon);   	
     		    	TextView txt=(TextView)findViewById(R.id.txtTrcak);
     	    		txt.setText("Your location reminder is ON, you will get location reminder alerts for the below items");
     	    		txt.setTextColor(Color.RED);
     	    		Intent i=new Intent(Remainder_list.this,MapimoRemainder.class);
     				startService(i);
     				PreferenceManager.getDefaultSharedPreferences(Remainder_list.this).edit().putString("REM_VALUE", "ON").commit();
          		}
          		else
          		{
          			RelativeLayout relOn=(RelativeLayout)findViewById(R.id.RelOn);
     		    	RelativeLayout relOff=(RelativeLayout)findViewById(R.id.Reloff);
     		    	
     		    	relOn.setVisibility(View.GONE);       	    	
     		    	relOff.setVisibility(View.VISIBLE);     		    	
     		    	relOff.setBackgroundResource(R.drawable.toggleoff);
     		    	TextView txt=(TextView)findViewById(R.id.txtTrcak);
     	    		txt.setText("Your location reminder is OFF, you will not get location reminder alerts for the below items");
     	    		txt.setTextColor(Color.GREEN);
     	    		Intent i=new Intent(Remainder_list.this,MapimoRemainder.class);
     				stopService(i);
     				PreferenceManager.getDefaultSharedPreferences(Remainder_list.this).edit().putString("REM_VALUE", "OFF").commit();
          		} 
      	    	
                 }
            });
           
           final Button bDel=(Button)convertView.findViewById(R.id.delete);
           // Same density rule as the new-reminder button: at density 2 the delete button becomes
           // 50 by 50 pixels.
           if (_context.getResources().getDisplayMetrics().density == 2)
           {
           	bDel.setWidth(50);
           	bDel.setHeight(50);
           }   
           bDel.setOnClickListener( new OnClickListener() {
               public void onClick(View v) 
               {
               	// The dialog is built on _context, which is the activity passed to the
               	// constructor, so it can be shown from a row click.
               	AlertDialog.Builder alert = new AlertDialog.Builder(_context,android.R.style.Theme_Holo_Panel);
           		alert.setTitle("MapIMO");
           		alert.setIcon(R.drawable.alertlogo);
           		alert.setMessage("Confirm Delete");
           		alert.setPositiveButton("Ok",
           				new DialogInterface.OnClickListener() {
           					public void onClick(DialogInterface dialog,
           							int which) {
           						try 
           						{
           				    		SharedPreferences pre=_context.getSharedPreferences("Login",Context.MODE_PRIVATE); 
           				    		String devid=pre.getString("deviceid","");	
           				    		
           							HttpClient httpclient = new DefaultHttpClient();
           							HttpPost httppost = new HttpPost("http://app-server.example/app/register.php");
           							 
           							// The id comes from the item captured at bind time, not from
           							// the textId view.
           							String sId=Integer.toString(fields.getID());
           							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
           							
           							nameValuePairs.add(new BasicNameValuePair("del_id",sId));
                   					nameValuePairs.add(new BasicNameValuePair("device_id",devid));
                   					nameValuePairs.add(new BasicNameValuePair("type","remainder"));
           							
           							httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));	
           							
           							HttpResponse response = httpclient.execute(httppost);
           		           		    HttpEntity resEntity = response.getEntity();
           		           		    EntityUtils.toString(resEntity);
           						}
           						catch (Exception e){
           							// On any failure the user gets a toast and the lists are left
           							// untouched.
           							Toast.makeText(_context, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
           							return;
           						}
           						
           						// position indexes result, the visible list. mOriginalValues is
           						// pruned by object, so a later empty search does not bring the
           						// deleted item back.
           						result.remove(position);
           						mOriginalValues.remove(fields);
           		                   notifyDataSetChanged();
           		                   // Once the last visible row is gone, the placeholder replaces
           		                   // the adapter and the global switch is forced OFF. The service
           		                   // is stopped and "OFF" is stored, matching what onCreate does
           		                   // for an empty list.
           		                   if(result.isEmpty())
           		       			{
           		                	   	isList=false;
           		                	    ArrayList<HashMap<String, String>> oslist_ = new ArrayList<HashMap<String, String>>();
           		            	     HashMap<String, String> map = new HashMap<String, String>();
           		            	     map.put("TAG", "Click Add button for Location Remainder");		    
           		            	     oslist_.add(map);
           		            	     // This local adapter shadows the static field; only lv is
           		            	     // switched to the placeholder.
           		            	     final ListAdapter adapter = new SimpleAdapter(Remainder_list.this, oslist_, R.layout.parking_detail_empty,
           		            	            new String[] { "TAG" }, new int[] {R.id.txtEmptyMsg});
           		            		lv.setAdapter(adapter);
           		            		final RelativeLayout relOn=(RelativeLayout)findViewById(R.id.RelOn);
           		            		RelativeLayout relOffMain=(RelativeLayout)findViewById(R.id.Reloff);
           		                    relOn.setVisibility(View.GONE);
           		                    relOffMain.setVisibility(View.VISIBLE);
           		                    relOffMain.setBackgroundResource(R.drawable.toggleoff);
           		                    TextView txt=(TextView)findViewById(R.id.txtTrcak);
           		            		txt.setText("Your location reminder is OFF, you will not get location reminder alerts for the below items");
           		            		txt.setTextColor(Color.GREEN);
           		            		Intent i=new Intent(Remainder_list.this,MapimoRemainder.class);
           		            		stopService(i);
           		            		SharedPreferences preferencesc = PreferenceManager
           		            			.getDefaultSharedPreferences(Remainder_list.this);
           		            		SharedPreferences.Editor editor = preferencesc.edit();
           		            			editor.putString("REM_VALUE", "OFF");
           		            			editor.commit();
           		       			}
           					}
           				});

           		alert.setNegativeButton("Cancel",
           				new DialogInterface.OnClickListener() {
           					public void onClick(DialogInterface dialog,
           							int which) {

           					}
           				});
           		AlertDialog alertDialog = alert.create();
           		alertDialog.show();  
           		
           		// The width is applied after show(), with fresh LayoutParams, so the dialog spans
           		// the screen width and wraps its content height.
           		android.view.WindowManager.LayoutParams lp
				= new android.view.WindowManager.LayoutParams();
				android.view.Window window = alertDialog.getWindow();
				lp.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
				lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);
               }
           });
      
	       return convertView;
	      }		
	      @Override
	      public Filter getFilter() {
	    	  // Android's Filter runs performFiltering off the UI thread and then publishResults
	    	  // on it. Only publishResults touches result and notifies the list.
	    	  Filter filter = new Filter() {
					@SuppressWarnings("unchecked")
					@Override
					protected void publishResults(CharSequence constraint,
							FilterResults results) {
						// Only result is replaced; mOriginalValues keeps the full set for the next
						// search.
						result = (ArrayList<SaveItem>) results.values; // has the filtered values
				          notifyDataSetChanged();  // notifies the data with new filtered values
					}

					@Override
					protected FilterResults performFiltering(CharSequence prefix) {
				          FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values

				           if (mOriginalValues == null) {
				        	      mOriginalValues = new ArrayList<SaveItem>(result); // saves the original data in mOriginalValues
				        	    }

				        	    /********
				        	     * 
				        	     *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
				        	     *  else does the Filtering and returns FilteredArrList(Filtered)  
				        	     *  
				        	     ********/
				        	    if (prefix == null || prefix.length() == 0) {
				        	      // An empty or null search returns a fresh copy of all items, so
				        	      // clearing the box restores the full list.
				        	      ArrayList<SaveItem> list = new ArrayList<SaveItem>(mOriginalValues);
				        	      results.values = list;
				        	      results.count = list.size();
				        	    }
				        	    else {
				        	      // Matching is case-insensitive and checks whether any
				        	      // space-separated word of the item's _details starts with the
				        	      // search text. For example, "City Mall Parking" matches "ma"
				        	      // through "mall" but not "all".
				        	      String prefixString = prefix.toString().toLowerCase();

				        	      ArrayList<SaveItem> values = mOriginalValues;
				        	      int count = values.size();

				        	      ArrayList<SaveItem> newValues = new ArrayList<SaveItem>(count);

				        	      for (int i = 0; i < count; i++) {
				        	    	  SaveItem item = values.get(i);
				        	        // _details is read directly, so an item with null details
				        	        // would throw here.
				        	        String[] words = item._details.toLowerCase().split(" ");    
				        	          interWord:{
				        	          for (final String word : words) {
				        	            if (word.startsWith(prefixString)) {
				        	              newValues.add(item);
				        	              // The labelled break stops at the first matching word,
				        	              // so each item is added at most once even when several
				        	              // of its words match.
				        	              break interWord;
				        	            }
				        	          }
				        	        }
				        	      }     

				        	      // Assigns the filtered value to values
				        	      results.values = newValues; 
				        	      results.count = newValues.size();
				        	    }
				        	    return results;   // Returns the filtered values to publishResults

				        	  }
	                };
					return filter;
	      }   
	 }
}
