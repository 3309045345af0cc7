/*
 * Verifies the user's phone with a four-digit code sent by SMS, then registers the login with a
 * server. onCreate reads the target number from the "Login" preferences. Tapping retry makes a
 * code, saves it under "code" in the default preferences and in Utils.confirm_code, and texts it;
 * two receivers report the send and delivery status. Tapping submit compares the typed code with
 * the saved one, allows a limited number of attempts, checks connectivity, shows a progress dialog
 * and calls updateLogintoServer 3 s later. On success that stores the returned token, rewrites the
 * local login record and opens HomeScreen.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midalor.map.R;
import com.support.ShowWidgets;
import com.support.Utils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Verification extends Activity implements View.OnClickListener {
	
	EditText edtVerification;
	Button btnSubmit;
	TextView txtRetry;
	ProgressDialog progress;
	/**
	 * count counts submit taps and starts at 1; it is raised before the input is checked, so five
	 * taps are accepted (count 1 to 5 becomes 2 to 6) and the sixth shows the limit message. Empty
	 * entries also use up an attempt, and retry never resets it.
	 */
	int count=1,randomNum;
	ShowWidgets sw;
	String code="";
	/**
	 * SMS target read in onCreate from the "Login" file, key "number"; it is an empty string when
	 * nothing was saved.
	 */
	String usernumber="";
	
	void initilizeUI()
	{
		edtVerification=(EditText)findViewById(R.id.edtVerification);
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		txtRetry=(TextView)findViewById(R.id.txtRetry);
		sw=new ShowWidgets(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification);
		initilizeUI();	

		btnSubmit.setOnClickListener(this);
		txtRetry.setOnClickListener(this);
		
		// This is a separate file from the default preferences where retry stores the code, so the
		// two keys never collide.
		SharedPreferences pre1 = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
		usernumber=pre1.getString("number","");
		
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}
	
	void retry()
	{
		SecureRandom number = new SecureRandom();
	    // nextInt(9000) yields 0..8999, and adding 1000 gives 1000..9999, so the code always has
	    // four digits (0 becomes 1000, 8999 becomes 9999).
	    randomNum = number.nextInt(9000) + 1000;
	    // The same value is later posted as active_code and saved with the login record in
	    // updateLogintoServer.
	    Utils.confirm_code=Integer.toString(randomNum);
	    
	    SharedPreferences pre1 = PreferenceManager.getDefaultSharedPreferences(this);
	    SharedPreferences.Editor edit=pre1.edit();
	    edit.putString("code", Integer.toString(randomNum));
	    // apply updates the in-memory preferences at once, so a submit right after this reads the
	    // new code even before the disk write finishes.
	    edit.apply();
	    
	    String sMessage="From Mapimo app. Your Verification code is: "+Integer.toString(randomNum);    
	    sendSMS(usernumber, sMessage);  	
	}
	
	
	private void sendSMS(String phoneNumber, String message)
	{        
	    // These action strings are used both for the PendingIntents and for the IntentFilters
	    // below, which is what routes the system's broadcasts to the matching receivers.
	    String SENT = "SMS_SENT";
	    String DELIVERED = "SMS_DELIVERED";

	    PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
	        SENT), 0);

	    PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
	        new Intent(DELIVERED), 0);

	    // ---when the SMS has been sent---
	    registerReceiver(new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context arg0, Intent arg1) {
	            // The result code is set by SmsManager when it fires sentPI; failures close the
	            // progress dialog only if one was created, because progress is null until the
	            // first valid submit.
	            switch (getResultCode()) {
	            case Activity.RESULT_OK:
	                Toast.makeText(getBaseContext(), "SMS sent",Toast.LENGTH_SHORT).show();
	                break;
	            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
	                if (progress != null) progress.dismiss();
	                Toast.makeText(getBaseContext(), "Generic failure",
	                        Toast.LENGTH_SHORT).show();
	                break;
	            case SmsManager.RESULT_ERROR_NO_SERVICE:
	                if (progress != null) progress.dismiss();
	                Toast.makeText(getBaseContext(), "No service",
	                        Toast.LENGTH_SHORT).show();
	                break;
	            case SmsManager.RESULT_ERROR_NULL_PDU:
	                Toast.makeText(getBaseContext(), "Null PDU",
	                        Toast.LENGTH_SHORT).show();
	                if (progress != null) progress.dismiss();
	                break;
	            case SmsManager.RESULT_ERROR_RADIO_OFF:
	                if (progress != null) progress.dismiss();
	                Toast.makeText(getBaseContext(), "Radio off",
	                        Toast.LENGTH_SHORT).show();
	                break;
	            }
	        }
	    }, new IntentFilter(SENT));

	    // ---when the SMS has been delivered---
	    registerReceiver(new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context arg0, Intent arg1) {
	            // Fired through deliveredPI when a delivery report arrives; RESULT_CANCELED means
	            // the message did not reach the recipient.
	            switch (getResultCode()) {
	            case Activity.RESULT_OK:
	                Toast.makeText(getBaseContext(), "SMS delivered",Toast.LENGTH_SHORT).show();
	                break;
	            case Activity.RESULT_CANCELED:
	                if (progress != null) progress.dismiss();
	                Toast.makeText(getBaseContext(), "SMS not delivered",
	                        Toast.LENGTH_SHORT).show();
	                break;
	            }
	        }
	    }, new IntentFilter(DELIVERED));

	    SmsManager sms = SmsManager.getDefault();
	    // A null service-centre address uses the phone's default; sentPI fires when sending ends
	    // and deliveredPI when a delivery report comes back.
	    sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);        
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.btnSubmit:
			
			if (count<=5) {
				
			count++;
			code=edtVerification.getText().toString().trim();
		    
			// The break leaves the whole switch, so a blank entry skips the code check but has
			// already used an attempt.
			if (code.equals("")) {
				sw.showDialogBox("Please Enter Verification Code");
				break;
			}
			
			SharedPreferences pre1 = PreferenceManager.getDefaultSharedPreferences(this);
		    // The default is an empty string when no code was saved; because blank input was
		    // rejected above, a missing code can never match.
		    String mcode=pre1.getString("code", "");
		    
			if (code.equalsIgnoreCase(mcode)) {
				
				if (hasConnection()) {
					
		        // The dialog is kept in the field so that the SMS receivers and
		        // updateLogintoServer can dismiss it.
		        progress = new ProgressDialog(this,  AlertDialog.THEME_HOLO_LIGHT);
		        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        progress.setTitle("MapIMO");
		        progress.setIcon(R.drawable.alertlogo);
		        progress.setMessage("Verifying...");
		        progress.show();
		

		        // The Handler is bound to the main looper, so updateLogintoServer runs on the UI
		        // thread about 3000 ms after the dialog appears.
		        new Handler().postDelayed(new Runnable() {
		        	@Override
		        	public void run() {
		        	updateLogintoServer();	

		        	}
		        	}, 3000);
				}
				
				else {
					
					sw.showDialogBox("Please Check for Internet Connection");
				}
				
			}
			else {
				
				sw.showDialogBox("Verification code din't match.");
			}
			
			}
			
			else {
				
				sw.showDialogBox("You attempted more than 5times");
			}
			
			break;
			
    
		case R.id.txtRetry:
			Toast.makeText(getApplicationContext(),"Sending SMS",Toast.LENGTH_SHORT).show();
			// Sends a new code and replaces the saved one; any earlier code stops matching.
			retry();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Returns true if Wi-Fi, mobile or the active network reports connected; connected is set to
	 * false only when all three checks fail, and a null NetworkInfo counts as not connected.
	 */
	public boolean hasConnection() {
	    boolean connected = true;
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(
	            Context.CONNECTIVITY_SERVICE);

	    NetworkInfo wifiNetwork = cm
	            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

	    if (wifiNetwork == null || !wifiNetwork.isConnected()) {

	        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

	        if (mobileNetwork == null || !mobileNetwork.isConnected()) {

	            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	            if (activeNetwork == null || !activeNetwork.isConnected()) {

	                connected = false; // not connected to the internet

	            }
	        }
	    }

	    return connected;
	}
	
	/**
	 * Upper-cases the SIM country ISO and looks it up in the CountryCodes array, whose entries
	 * must hold a comma. The first field is returned when the second matches: with an entry
	 * "91,IN" and SIM ISO "in", the result is "91". It returns an empty string when nothing
	 * matches.
	 */
	String GetCountryZipCode()
	  {
	      String CountryID="";
	      String CountryZipCode="";
	      
	      TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	      CountryID= manager.getSimCountryIso().toUpperCase();
	      String[] rl=this.getResources().getStringArray(R.array.CountryCodes);
	      
	      for(int i=0;i < rl.length;i++)
	      {
	          String[] g=rl[i].split(",");
	          if(g[1].trim().equals(CountryID.trim()))
	          {
	              CountryZipCode=g[0];
	              break;
	          }
	      }
	      return CountryZipCode;  
	    }
	
	private void updateLogintoServer()  {
		String phone = "",device_id = "",name = "",email = "";
		
			DatabaseRemainder db = new DatabaseRemainder(this);
			// Each row overwrites the four values, so only the last stored contact is sent; with
			// no rows all four stay empty strings.
			for (Login_Save cn : db.getAllContacts_()) {
				phone =  cn.getPhone();
				device_id=cn.getDevice_id();
				name = cn.getName();
				email = cn.getEmail();
			}
			
			String code= GetCountryZipCode();
			String s="+"+code+phone;
			SharedPreferences pre1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    		// The phone that is posted is this stored COUNTRY_CODE prefix joined to the saved
    		// phone, not the value built from the SIM lookup.
    		String code__=pre1.getString("COUNTRY_CODE", "");
    		
    		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy_HH:mm:ss_aa");
    		String currentDateandTime = sdf.format(new Date());
    		
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			
			String androidOS = Build.VERSION.RELEASE;
			String ver="Android "+androidOS;
			String action="submit";
			
			
			
			pairs.add(new BasicNameValuePair("name", name));
			pairs.add(new BasicNameValuePair("submit", action));
			pairs.add(new BasicNameValuePair("email", email));
			pairs.add(new BasicNameValuePair("mobile_timestamp", currentDateandTime));
			pairs.add(new BasicNameValuePair("phone", code__+phone));
			pairs.add(new BasicNameValuePair("device_id", device_id));
			// This is the code generated by retry in this process; it is posted even though the
			// user typed the copy read from preferences.
			pairs.add(new BasicNameValuePair("active_code", Utils.confirm_code));
			pairs.add(new BasicNameValuePair("type_version", ver));
			
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();

				HttpPost httpPost = new HttpPost("http://app-server.example/app/register.php");
				httpPost.setEntity(new UrlEncodedFormEntity(pairs));

				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity respEntity = response.getEntity();
				
				String response1 = EntityUtils.toString(respEntity);
				// The reply must be a JSON array whose first object has a "Result" field; a
				// network, parse or missing-key error jumps to the catch block.
				JSONArray jRes1 = new JSONArray(response1);
				JSONObject jRes = jRes1.getJSONObject(0);
				 Log.e("Testing",jRes.getString("Result"));
				 
				if(jRes.getString("Result").equals("1")) {
					
					String active_code =  jRes.getString("active_code");
		    		String Token_code= jRes.getString("token_id");
		    		
		    	    // commit writes the token synchronously before the screen changes.
		    	    SharedPreferences.Editor e1 = getApplication().getSharedPreferences("Token", MODE_PRIVATE).edit();
		    		e1.putString("tkn", Token_code);
		    		e1.commit();
		    		
		    		
		    		// The local record is rebuilt with the server's active_code and the locally
		    		// generated confirm_code.
		    		db.drop_table();
					db.addLogin(new Login_Save(name,email,phone,device_id,active_code,Utils.confirm_code));
					
					progress.dismiss();	
		    		Intent inte=new Intent(getApplicationContext(), HomeScreen.class);
		    		// CLEAR_TOP together with NEW_TASK starts HomeScreen so that it is not stacked
		    		// above an existing copy of itself in the task.
		    		inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		    		startActivity(inte);
				} 	

				
				else {
					
					ShowWidgets sw = new ShowWidgets(this);
					sw.showDialogBox("Verification Failed. Please try again");
					progress.dismiss();
					
				}
				
			} 
		
			catch(Exception e) {
				
					// progress is set here, because this method is only scheduled from onClick
					// after the dialog has been created.
					progress.dismiss();
					sw.showDialogBox("Verification Failed. Please try again");
				}
			
		}
}
