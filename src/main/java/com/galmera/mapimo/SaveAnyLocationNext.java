/*
 * Shows the device's saved locations as a searchable list loaded from a server. onCreate fetches a
 * JSON array for the stored device id and turns each object into a SaveItem. It hands the items to
 * LocationAdapter, or shows a one-row placeholder when nothing was loaded. The isList flag records
 * which of the two adapters is on the list view, and item taps and search typing act only while it
 * is true. LocationAdapter keeps the shown rows in result and the full set in mOriginalValues, so
 * its Filter can narrow rows by words in the name, and each row's delete button removes the entry
 * on the server and then from both lists.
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
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

public class SaveAnyLocationNext extends Activity {
	/**
	 * JSON keys; latitude and longitude are read below under the literal keys lat and lon instead.
	 */
	private static final String TAG_LOC = "location";
    private static final String TAG_LAT = "latitude";
    private static final String TAG_LON = "longitude";
    private static final String TAG_NAME = "name";
    private static final String TAG_ADDRESS = "address";
	
	/**
	 * Static, so the delete handler inside the adapter can swap the list view's adapter for the
	 * placeholder once the last row is gone.
	 */
	public static LocationAdapter adapter;
	public static ListView lv;
	/**
	 * True while rows come from LocationAdapter; set false on a parse failure, on an empty load
	 * and after the last row is deleted, which turns off item taps and search filtering.
	 */
	boolean isList = true;
	RelativeLayout rel_help;
	TextView txtDismiss;

	/**
	 * Dismissing stores false under Utils.save_location, so onCreate takes the else branch and
	 * hides the overlay on later launches.
	 */
	void initilize_Help_UI() {
		rel_help = (RelativeLayout) findViewById(R.id.rel_help);
		txtDismiss = (TextView) findViewById(R.id.txtDismiss);
		txtDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rel_help.setVisibility(View.GONE);
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(SaveAnyLocationNext.this);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(Utils.save_location, false);
				editor.commit();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saveanylocation_next);
		// Keeps the keyboard closed when the window gains focus, even though the search field is
		// on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		SharedPreferences preferences1 = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The flag defaults to false, so the overlay is shown only when the key was stored as
		// true; otherwise it is hidden at once with no dismiss listener attached.
		boolean isFirst = preferences1.getBoolean(Utils.save_location, false);
		if (isFirst) {
			initilize_Help_UI();

		} else {
			rel_help = (RelativeLayout) findViewById(R.id.rel_help);
			rel_help.setVisibility(View.GONE);
			
		}
		
		 ImageView tvQuest = (ImageView) findViewById(R.id.imgSave);
	        tvQuest.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                // Reuses the empty-message layout's txtEmptyMsg view to show the explanatory
	                // text in a plain dialog.
	                Dialog dialog = new Dialog(SaveAnyLocationNext.this);
	                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(92, 152, 249)));
	                dialog.setContentView(R.layout.parking_detail_empty);
	                dialog.setTitle("About Save your Location");
	                TextView text = (TextView) dialog.findViewById(R.id.txtEmptyMsg);
	                text.setText("Like a contact list, you can store the exact location of any place. You can then easily navigate to that place. This is just like a Contact list of locations instead of phone numbers.");
	                dialog.show();
	            }

	        });
	        // An empty string when no device id was stored; that value is still sent in the query
	        // and in delete requests.
	        SharedPreferences pre = getSharedPreferences("Login",MODE_PRIVATE); 
	        final String devid = pre.getString("deviceid", "");
			
			String URL = "http://app-server.example/app/register.php?save_location_data=save_location_data&device_id="+devid;
			ParseJsonURL parser = new ParseJsonURL();
			// The response text is fetched before the list is built; it must be a JSON array of
			// objects for the loop below.
			String jsonText = parser.JSONPARSE(URL);
			
			ArrayList<SaveItem> alData = new ArrayList<SaveItem>();
			try
			{
				// Any failure, such as unparseable text, a missing key or a non-integer id, lands
				// in the catch and sets isList false; items added before the failure stay in
				// alData.
				JSONArray ja = new JSONArray(jsonText);
			
				for(int i =0; i<ja.length(); i++)
				{
					isList = true;
					JSONObject jo = ja.getJSONObject(i);
					SaveItem data = new SaveItem();
					data.setLoc(jo.getString(TAG_LOC));
					data.setLat(jo.getString("lat"));
					data.setLon(jo.getString("lon"));
					data.setName(jo.getString(TAG_NAME));
					data.setAddress(jo.getString(TAG_ADDRESS));
					// The id comes as a string and is parsed here; it is what the delete request
					// later sends back as del_id.
					data.setID(Integer.parseInt(jo.getString("id")));
					alData.add(data);
				}
			}
			catch(Exception e) 
			{
				isList = false;
			}
		    lv = (ListView) findViewById(R.id.list1);
		   
		    // An empty load shows a SimpleAdapter with one map whose TAG value is bound to
		    // txtEmptyMsg, giving a single message row.
		    if (!alData.isEmpty()) {
		    	adapter = new LocationAdapter(this, alData);
		        lv.setAdapter(adapter);
		    } 
		    else 
		    {
		        ArrayList<HashMap<String, String>> oslist_ = new ArrayList<HashMap<String, String>>();
		        HashMap<String, String> map = new HashMap<String, String>();

		        map.put("TAG", "Click Add button to Save our Location.");
		        oslist_.add(map);
		        
		        ListAdapter adapter = new SimpleAdapter(this, oslist_,
		                R.layout.parking_detail_empty,
		                new String[]{"TAG"},
		                new int[]{R.id.txtEmptyMsg});
		        lv.setAdapter(adapter);
		        isList = false;
		    }
	
		    Button btnNew = (Button)findViewById(R.id.newSaveLocation);
		    // for devices with double density set width and height as 75 manually  
		    float density_GB = getResources().getDisplayMetrics().density; 
			// setWidth and setHeight take pixels, so at density 2.0 the button is 37.5 dp square;
			// every other density keeps the layout's size.
			if(density_GB == 2) {
				btnNew.setWidth(75);
			    btnNew.setHeight(75);
			}
		    
		    
		    btnNew.setOnClickListener(new View.OnClickListener() 
		    {
				public void onClick(View v) {
					LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
					// Only with the GPS provider enabled does it open SaveAnyLocation and finish
					// this screen; otherwise ShowWidgets shows its alert and the list stays.
					boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
					if(gps_enabled) {
						Intent i = new Intent(SaveAnyLocationNext.this,SaveAnyLocation.class);
						startActivity(i);
						SaveAnyLocationNext.this.finish();
					} else {
						ShowWidgets.showGPSDisabledAlertToUser(SaveAnyLocationNext.this);
					}
				}
			});
		    
		    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		    {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Placeholder rows do nothing, because isList is false while the SimpleAdapter
					// is shown.
					if(isList) {
						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SaveAnyLocationNext.this);
						String lat = preferences.getString("LATITUDE", "");
						String lon = preferences.getString("LONGITUDE", "");
						Double latitude = Double.parseDouble(lat);
						Double longitude = Double.parseDouble(lon);
						String d_lat = Double.toString(latitude);
						String d_lon = Double.toString(longitude);
							// The map's coordinates and title come from the tapped row's text
							// views, which getView filled from that row's SaveItem; park_map
							// receives them as strings.
							TextView txtLat = (TextView)view.findViewById(R.id.textLat);
							TextView txtLon = (TextView)view.findViewById(R.id.textLon);
							TextView txtName = (TextView)view.findViewById(R.id.textName);
							Intent i = new Intent(SaveAnyLocationNext.this,park_map.class);
							i.putExtra("LATITUDE", txtLat.getText().toString());
							i.putExtra("LONGITUDE", txtLon.getText().toString());
							i.putExtra("sMESSAGE", txtName.getText().toString());
							startActivity(i);
					}
				}
			});
		    final EditText edtSearch = (EditText)findViewById(R.id.edtSearch);
		    edtSearch.addTextChangedListener(new TextWatcher() 
		    {
			    
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before, int count) 
		        {
		        	// Each change passes the whole field text, so clearing the field restores
		        	// every row; nothing is filtered while the placeholder is shown.
		        	if(isList) {
		        		adapter.getFilter().filter(s.toString());
		        	}
		        }

		        @Override
		        public void beforeTextChanged(CharSequence s, int start, int count,
		                int after) 
		        {
		            
		        }

		        @Override
		        public void afterTextChanged(Editable edtSearch) {}
			});
		    
	}
	/**
	 * Binds SaveItems to rows; result is what is shown, and mOriginalValues is a separate list of
	 * all loaded rows that filtering starts from, both holding the same SaveItem objects.
	 */
	class LocationAdapter extends BaseAdapter implements Filterable 
	{
		Context _context;
		
		LayoutInflater inflator;
		ArrayList<SaveItem> result;
	    ArrayList<SaveItem> mOriginalValues ;
		/**
		 * Caches a row's views in its tag so rebinding a recycled row needs no lookups.
		 */
		public class Holder
		{
			TextView textLoc;
			TextView textLat;
			TextView textLon;
			TextView textName;
			TextView textAddress;
			TextView textId;
			RelativeLayout rl;
		}
	
	   public LocationAdapter (Context context, ArrayList<SaveItem> result )
	   {
		   this._context = context;
		   inflator = LayoutInflater.from(context);
		   this.result = result;
		   mOriginalValues = new ArrayList<SaveItem>();
		   // Copying into a new list keeps the full set intact when publishResults later replaces
		   // result with a filtered list.
		   mOriginalValues.addAll(result);
	   }
	   
	   @Override
	   public int getCount() {
		   return result.size();
	   }
	   
	   @Override
	   public Object getItem(int arg0) {
	      return null;
	   }
	   
	   @Override
	   public long getItemId(int arg0) {
	      return 0;
	   }
	   
	   @Override
	   public View getView(final int position, View convertView, ViewGroup parent) {
		   
		   Holder holder = null;
		   // A recycled convertView already carries its Holder, so inflation and findViewById run
		   // only for a row's first use.
		   if(convertView == null) 
		   {
			   holder = new Holder();
			   convertView = inflator.inflate(R.layout.savelocation_list_helper, null);
			   holder.textLoc = (TextView)convertView.findViewById(R.id.textLoc);
			   holder.textLat = (TextView)convertView.findViewById(R.id.textLat);
			   holder.textLon = (TextView)convertView.findViewById(R.id.textLon);
			   holder.textName = (TextView)convertView.findViewById(R.id.textName);
			   holder.textAddress = (TextView)convertView.findViewById(R.id.textAddress);
			   holder.textId = (TextView)convertView.findViewById(R.id.textId);
			   holder.rl = (RelativeLayout)convertView.findViewById(R.id.rl);
			   convertView.setTag(holder);
		   } 
		   else 
		   {
			   holder = (Holder)convertView.getTag();
		   }
		   
		   // position indexes result, so under a filter it refers to the filtered list, not
		   // mOriginalValues.
		   final SaveItem fields = result.get(position);
		   holder.textLoc.setText(fields.getLoc());
		   holder.textLat.setText(fields.getLat());
		   holder.textLon.setText(fields.getLon());
		   holder.textName.setText(fields.getName());
		   holder.textAddress.setText(fields.getAddress());
		   holder.textId.setText(Integer.toString(fields.getID()));
		   Button bDel=(Button)convertView.findViewById(R.id.delete);
		    // for devices with double density set width and height as 50 manually  
		      float density_GB = _context.getResources().getDisplayMetrics().density; 
			if(density_GB == 2) {
				bDel.setWidth(50);
				bDel.setHeight(50);
			}
		   // Even positions get background1 and odd ones background2, so rows 0 and 2 match while
		   // row 1 differs.
		   if (position % 2 == 0) { holder.rl.setBackgroundResource(R.drawable.background1); }
           else { holder.rl.setBackgroundResource(R.drawable.background2); }		   
		   
		   // The listener captures this binding's position and fields; rebinding the row installs
		   // a new one.
		   bDel.setOnClickListener(new View.OnClickListener() 
		   {
			
				@Override
				public void onClick(View v) {
										
					//alert box for confirming deletion
					AlertDialog.Builder alert = new AlertDialog.Builder(_context,android.R.style.Theme_Holo_Panel);
			        alert.setTitle("MapIMO");
			        alert.setIcon(R.drawable.alertlogo);
			        alert.setMessage("Confirm Delete");
			        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			        {
		
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// The form fields are del_id, device_id and type=location; any reply
							// that arrives without an exception counts as success, whatever its
							// body says.
							try
							{
								SharedPreferences p = _context.getSharedPreferences("Login",MODE_PRIVATE); 
								String devid = p.getString("deviceid", "");
								HttpClient httpclient = new DefaultHttpClient();
								HttpPost httppost = new HttpPost("http://app-server.example/app/register.php");
				      	    
								String sId = Integer.toString(fields.getID());
								// Add your data
								List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						        nameValuePairs.add(new BasicNameValuePair("del_id", sId));
						        nameValuePairs.add(new BasicNameValuePair("device_id", devid));
						        nameValuePairs.add(new BasicNameValuePair("type", "location"));
						        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
						        
						        // Execute HTTP Post Request
						        HttpResponse response = httpclient.execute(httppost);
						        HttpEntity resEntity = response.getEntity();
						        String responseEntity = EntityUtils.toString(resEntity);
							}
							catch(Exception e) {
								// return leaves both lists and the view untouched after the toast.
								Toast.makeText(_context, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
								return;
							}
							
						    // Removes by index from the shown list and by object from the full
						    // list; SaveItem has no equals override, so remove(fields) matches the
						    // very object the filtered list held.
						    result.remove(position);
						    mOriginalValues.remove(fields);
						    
						    notifyDataSetChanged();
						    // Once the shown list is empty, the placeholder replaces this adapter
						    // and isList goes false; under a filter this happens when no matching
						    // rows remain, even if mOriginalValues still has rows.
						    if ( result.isEmpty() ) 
						    {
						        ArrayList<HashMap<String, String>> oslist_ = new ArrayList<HashMap<String, String>>();
						        HashMap<String, String> map = new HashMap<String, String>();

						        map.put("TAG", "Click Add button to Save our Location.");
						        oslist_.add(map);
						        
						        ListAdapter adapter = new SimpleAdapter(_context, oslist_,
						                R.layout.parking_detail_empty,
						                new String[]{"TAG"},
						                new int[]{R.id.txtEmptyMsg});
						        lv.setAdapter(adapter);
						        isList = false;
						    } 
						}
			        
			        });
			        
			        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			    		
			        AlertDialog all = alert.create();
					all.show();
					// Set after show(), these fresh LayoutParams stretch the dialog window to full
					// width with content height.
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					Window window = all.getWindow();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					window.setAttributes(lp);
					
				}
			});
		   
		   return convertView;
	   }
	   
	   
	   
	   public Filter getFilter() {		   
		   Filter filter = new Filter() { 
			   @SuppressWarnings("unchecked")
			   @Override 
			   protected void publishResults(CharSequence constraint,FilterResults results) { 
			   // Replaces result with the list built in performFiltering; getCount and getView
			   // then read from it.
			   result = (ArrayList<SaveItem>)results.values;
			   notifyDataSetChanged();
			   }
			
			   @Override 
			   protected FilterResults performFiltering(CharSequence prefix) { 
				   FilterResults results = new FilterResults();
				   
				   if (mOriginalValues == null) {
					   mOriginalValues = new ArrayList<SaveItem>(result); 
		           }

	               // A null or empty prefix returns a fresh copy of all rows, so later removals
	               // from result don't touch mOriginalValues.
	               if (prefix == null || prefix.length() == 0) {
	            	   ArrayList<SaveItem> list = new ArrayList<SaveItem>(mOriginalValues);
	            	   results.values = list; 
	            	   results.count = list.size(); 
	          	   } 
	               else {
	            	   // Matching ignores case and works per word: the name is split on single
	            	   // spaces and an item is kept if any word starts with the prefix, with break
	            	   // stopping a second add. For prefix "ma" and name "Grand Mall" the words
	            	   // are grand and mall, and mall matches.
	            	   String prefixString = prefix.toString().toLowerCase();
	            	   ArrayList<SaveItem> values = mOriginalValues;
	            	   int count = values.size();
	            	   ArrayList<SaveItem> newValues = new ArrayList<SaveItem>(count);
	            	   for (int i = 0; i < count; i++) {
	            		   SaveItem item = values.get(i);
	            		   String[] words = item._name.toLowerCase().split(" ");
	            		   int wordCount = words.length;
	            		   for (int k = 0; k < wordCount; k++) {
	            			   String word = words[k];
	            			   if (word.startsWith(prefixString)) {
	            				   newValues.add(item);
	                            break;
	            			   } 
	            		  } 
	            	  } 
	            	   results.values = newValues; 
	            	   results.count = newValues.size(); 
	              } 

	              return results; 
	        } 
	     }; 
	      return filter; 
	}	   
	} 
}
