/*
 * Registers a phone number. On launch it reads the stored login row and a saved verification code,
 * and jumps straight to HomeScreen or Verification when either is present. Otherwise it shows a
 * form whose dialling prefix is filled in from the SIM's country. Submitting checks the SIM, the
 * inputs, the terms checkbox and the network, then stores one login row with an empty activation
 * code, saves a random four-digit code, opens Verification and texts the code to the number. A
 * confirm dialog checks a typed code against that value and posts the details to a registration
 * endpoint; a success reply stores a token and the server's activation code. These steps hand
 * state to each other through default preferences, the DatabaseRemainder table and the static
 * Utils.confirm_code.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalor.map.R;
import com.support.ShowWidgets;
import com.support.Utils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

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

/**
 * Everything runs on the main thread: the click handlers, the delayed Runnable and the HTTP call
 * in updateLogintoServer all share the fields below.
 */
public class LoginActivity extends Activity {

	/**
	 * Filled from the trimmed form fields when the submit button is pressed, and written into the
	 * login row by the dialog's Ok handler.
	 */
	private String username;
	private String usermail;
	private String usernumber;
	/**
	 * Read once in onCreate from TelephonyManager and written to default preferences, to the login
	 * row and to the "Login" preferences.
	 */
	private String device_id;

	ProgressDialog progress;
	private EditText number;
	private EditText name;
	/**
	 * The last four-digit code made by the submit handler, in the range 1000 to 9999; it goes into
	 * the SMS text and into the "code" preference.
	 */
	int randomNum;
	private static final String SMS_SENT = "SMS_SENT";
	private static final String SMS_DELIVERED = "SMS_DELIVERED";
	/**
	 * Upper bound on the number of characters sendSms_ copies into the data payload.
	 */
	private static final int MAX_SMS_MESSAGE_LENGTH = 160;
	/**
	 * Destination port passed to sendDataMessage, narrowed to short in sendSms_.
	 */
	private static final int SMS_PORT = 8901;
	static InputStream is = null;
	private Intent intent;
	private String json;
	Dialog mDialog;
	WebView mWebView;
	TextView tv1;

	String v1, v2, v3;
	/**
	 * Becomes true only when the SIM reports SIM_STATE_READY in onCreate; the submit handler
	 * refuses to go on while it is false.
	 */
	boolean sim_state=false;
	final long MAX_NUMBER_YOU_WANT_TO_HAVE = 9999999999999999L;
	final long MIN_NUMBER_YOU_WANT_TO_HAVE = 1000000000000000L;
	
	/**
	 * Maps the SIM's ISO country to a dialling code using the R.array.CountryCodes resource. Each
	 * entry is split on commas, with the code in part 0 and the ISO id in part 1; for example the
	 * entry "44,GB" and a SIM ISO of "gb" return "44". It returns an empty string when nothing
	 * matches, and callers then prefix only "+".
	 */
	String GetCountryZipCode() {
		String CountryID = "";
		String CountryZipCode = "";

		TelephonyManager manager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Upper-cased so that it compares equal to the ISO ids in the resource array.
		CountryID = manager.getSimCountryIso().toUpperCase();
		// Entries are assumed to hold at least one comma; an entry without one would make g[1]
		// throw ArrayIndexOutOfBoundsException.
		String[] rl = this.getResources().getStringArray(R.array.CountryCodes);
		for (int i = 0; i < rl.length; i++) {
			String[] g = rl[i].split(",");
			// Both sides are trimmed so spaces after the comma in an entry still match; the first
			// matching entry wins.
			if (g[1].trim().equals(CountryID.trim())) {
				CountryZipCode = g[0];
				break;
			}
		}
		return CountryZipCode;
	}

	/**
	 * Returns true as soon as any of three checks finds a connected network: Wi-Fi, then mobile,
	 * then whatever network is active. It returns false only when all three are null or
	 * disconnected.
	 */
	public boolean hasConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// getNetworkInfo can return null on devices without that radio type, which is why each
		// result is null-checked before isConnected.
		NetworkInfo wifiNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			return true;
		}

		NetworkInfo mobileNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNetwork != null && mobileNetwork.isConnected()) {
			return true;
		}

		// The final check covers connected networks of other types, such as Ethernet or a VPN,
		// that the two typed lookups miss.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * Returns a new array without the object at idx; the input array is left as it is. The index
	 * counts JSON objects only, because asList drops every non-object entry first, and such
	 * entries are missing from the result as well. For example, [{a}, 5, {b}] with idx 1 gives the
	 * list [{a}, {b}], then removes {b}, leaving [{a}].
	 */
	public static JSONArray remove(int idx, JSONArray from) {
	    List<JSONObject> objs = asList(from);
	    // Throws IndexOutOfBoundsException when idx is negative or not below the number of objects
	    // in the array.
	    objs.remove(idx);

	    JSONArray ja = new JSONArray();
	    for (JSONObject obj : objs) {
	        ja.put(obj);
	    }

	    return ja;
	}

	/**
	 * Copies only the elements that optJSONObject can read as objects, in order, so the list may
	 * be shorter than ja.length(). An empty array gives an empty list.
	 */
	public static List<JSONObject> asList(JSONArray ja) {
	    int len = ja.length();
	    ArrayList<JSONObject> result = new ArrayList<JSONObject>(len);
	    for (int i = 0; i < len; i++) {
	        // optJSONObject returns null instead of throwing for numbers, strings, arrays or JSON
	        // null, so those elements are skipped.
	        final JSONObject obj = ja.optJSONObject(i);
	        if (obj != null) {
	            result.add(obj);
	        }
	    }
	    return result;
	}
	
	/**
	 * Routes the user and wires the form. A non-empty activation code in the login table goes to
	 * HomeScreen, and a saved "code" preference goes to Verification. finish() only schedules
	 * teardown, so the view setup below still runs in both cases. It also records the device id
	 * and the country prefix, and attaches the exit, terms and submit handlers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginpage);
		// A ThreadPolicy built with no detect options checks nothing, so network calls made later
		// on the main thread, such as the one in updateLogintoServer, are not flagged by
		// StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.build();
		StrictMode.setThreadPolicy(policy);
		// Keeps the soft keyboard closed when the screen opens, until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		
		
		TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		int simState = telMgr.getSimState();
		 
		// States without a case here leave sim_state at its default false, so only SIM_STATE_READY
		// lets the submit flow go on.
		switch (simState) {
		    case TelephonyManager.SIM_STATE_ABSENT: 
		    	sim_state=false;
		    	break;
		    case TelephonyManager.SIM_STATE_NETWORK_LOCKED: 
		    	sim_state=false;
		       break;
		    case TelephonyManager.SIM_STATE_PIN_REQUIRED: 
		    	sim_state=false;
		       break;
		    case TelephonyManager.SIM_STATE_PUK_REQUIRED: 
		    	sim_state=false;
		       break;
		    case TelephonyManager.SIM_STATE_READY: 
		    	sim_state=true;
		    	break;
		    case TelephonyManager.SIM_STATE_UNKNOWN: 
		    	sim_state=false;
		       break;
		}
		
		// The exit button asks for confirmation first; only the positive button finishes the
		// activity, and the negative button just closes the dialog.
		Button bCancel = (Button) findViewById(R.id.button1);
		bCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LoginActivity.this, android.R.style.Theme_Holo_Panel);
				builder.setMessage("Are you sure you want to exit MapIMO?");
				builder.setTitle("MapIMO");
				builder.setCancelable(false);
				builder.setIcon(R.drawable.alertlogo);
				builder.setPositiveButton("ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
				builder.setNegativeButton("cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		
		// getDeviceId needs the phone-state permission; the value is stored under "deviceid" in
		// default preferences so other screens can read it.
		device_id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId();
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("deviceid", device_id);
		// commit() writes synchronously, so the value is on disk before the routing below may
		// start another activity.
		editor.commit();

		// The table is expected to hold at most one login row, because every write path calls
		// drop_table before addLogin; the loop below keeps the last row's activation code anyway.
		DatabaseRemainder dbhelper = new DatabaseRemainder(
				getApplicationContext());

		String sActive="";
		List<Login_Save> contacts = dbhelper.getAllContacts_();
		for (Login_Save cn : contacts) {
			sActive = cn.getActive_code();
		}
		// The activation code stays empty until the server accepts the registration in
		// updateLogintoServer; the submit handler stores the row with an empty one.
		if (sActive.isEmpty()) {

			SharedPreferences pre = PreferenceManager
					.getDefaultSharedPreferences(this);
			// The Ok handler writes "code" just before opening Verification, so a saved code means
			// a code was sent but not yet confirmed, and the user is sent back to that step.
			String mCode = pre.getString("code", "");
			if (mCode != null && !mCode.equalsIgnoreCase("")) {
				Intent in = new Intent(LoginActivity.this, Verification.class);
				startActivity(in);
				finish();
			}
		} else {
			Intent i = new Intent(LoginActivity.this, HomeScreen.class);
			startActivity(i);
			finish();
		}
		// The Random is final so the submit click handler can capture it; each press draws a new
		// code from it.
		final Random rand = new Random();
		name = (EditText) findViewById(R.id.editText1);
		number = (EditText) findViewById(R.id.EditText02);

		// The prefix comes from the SIM, not from the number typed; an unmatched country yields
		// just "+".
		String code_=GetCountryZipCode();
		
		String code="+"+code_;
		EditText edtCode = (EditText) findViewById(R.id.edtCode);
		edtCode.setText(code);
		
		// COUNTRY_CODE is read again by updateLogintoServer, which puts it in front of the stored
		// phone number for the server's "phone" field.
		SharedPreferences pre_=PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor_=pre_.edit();
		editor_.putString("COUNTRY_CODE",code);
		editor_.commit();
		
		// Tapping the terms label builds a fresh Dialog each time, with a WebView that shows the
		// terms as HTML.
		tv1 = (TextView) findViewById(R.id.termsconditions);
		tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mDialog = new Dialog(LoginActivity.this);
				mDialog.setContentView(R.layout.loginterms);
				// A transparent window background lets the loginterms layout supply its own
				// background and shape.
				mDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				mDialog.setCancelable(true);
				mWebView = (WebView) mDialog.findViewById(R.id.webView1);

				
				String input="Welcome to locationapp.example, the website and mobile Application owned by Northwind Labs (Company).\n";

				String input_="PLEASE READ THESE TERMS AND CONDITIONS OF USE CAREFULLY. THIS PAGE EXPLAINS THE TERMS BY WHICH YOU MAY USE OUR ONLINE AND/OR MOBILE SERVICES, WEB SITE, AND SOFTWARE PROVIDED ON OR IN CONNECTION WITH THE SERVICE (COLLECTIVELY THE SERVICE). BY ACCESSING OR USING THE SERVICE, YOU SIGNIFY THAT YOU HAVE READ, UNDERSTOOD, AND AGREE TO BE BOUND BY THIS TERMS OF USE AGREEMENT (AGREEMENT) AND TO THE COLLECTION AND USE OF YOUR INFORMATION AS SET FORTH IN THE MAPIMPO PRIVACY POLICY, WHETHER OR NOT YOU ARE A REGISTERED USER OF OUR SERVICE. THIS AGREEMENT APPLIES TO ALL VISITORS, USERS, AND OTHERS WHO ACCESS THE SERVICE (USERS)."; 

				String input__ ="Company reserves the right to change or modify any of the terms and conditions contained in these Site Terms or any policy or guideline of the Site or the Services, at any time and in its sole discretion. Any changes or modification will be effective immediately upon posting of the revisions on the Site. Your continued use of this Site or the Services following the posting of its changes or modifications will constitute your acceptance of such changes or modifications. Therefore, you should frequently review these Site Terms and applicable policies from time-to-time to understand the terms and conditions that apply to your use of the Site and Services. If you do not agree to the amended terms, you must stop using the Site and the Services";
				
				String input1 = "1 Privacy Policy";
				String input2 = "We care about the privacy of our Users.Please refer to our Privacy Policy for information on how the company collects, uses and discloses personally identifiable information from its users.";

				String input3 = "2. Use of Service";
				String input4 = "Mapimo is a free communication and location app for Mobile Phones. You can share your location with your family & friends. You can use it to track the location of persons who wants to share their location with you.The website and the Mobile App gives you access to the services and functionality that we may establish and maintain from time to time and in our sole discretion.You may never use another User's account without permission. When creating your account, you must provide accurate and complete information. You are solely responsible for the activity that occurs on your account, Company will not be liable for any losses caused by any unauthorized use of your account.By providing the company your email address & Mobile Number you consent to our using the email address and Mobile Number to send you Service-related notices, including any notices required by law, in lieu of communication by postal mail. We may also use your email address and Mobile Number to send you other messages, such as changes to features of the Service and special offers. If you do not want to receive promotional email messages, you may opt out by unsubscribing from such email communications from Mapimo. Opting out may prevent you from receiving email messages regarding updates, improvements, or offers.You agree not to engage in any of the following prohibited activities:";
				String input4_a="(i) copying, distributing, or disclosing any part of the Service in any medium, including without limitation by any automated or non-automated scraping;";
				String input4_b="(ii) using any automated system, including without limitation robots, spiders, offline readers, etc., to access the Service in a manner that sends more request messages to the Mapimo servers than a human can reasonably produce in the same period of time by using a conventional on-line web browser;";
				String input4_c="(iii) transmitting spam, chain letters, or other unsolicited email; ";
				String input4_d="(iv) attempting to interfere with, compromise the system integrity or security or decipher any transmissions to or from the servers running the Service;";
				String input4_e="(v) taking any action that imposes, or may impose at our sole discretion an unreasonable or disproportionately large load on our infrastructure; ";
				String input4_f="(vi) uploading invalid data, viruses, worms, or other software agents through the Service; ";
				String input4_g="(vii) collecting or harvesting any personally identifiable information, including account names, from the Service;";
				String input4_h="(viii) using the Service for any commercial solicitation purposes;";
				String input4_i="(ix) impersonating another person or otherwise misrepresenting your affiliation with a person or entity, conducting fraud, hiding or attempting to hide your identity;";
				String input4_j="(x) interfering with the proper working of the Service;";
				String input4_k="(xi) accessing any content on the Service through any technology or means other than those provided or authorized by the Service; or";
				String input4_l="(xii) bypassing the measures we may use to prevent or restrict access to the Service, including without limitation features that prevent or restrict use or copying of any content or enforce limitations on use of the Service or the content therein.We may, without prior notice, change the Service; stop providing the Service or features of the Service, to you or to users generally; or create usage limits for the Service. We may permanently or temporarily terminate or suspend your access to the Service without notice and liability for any reason, including if in our sole determination you violate any provision of this Agreement, or for no reason. Upon termination for any reason or no reason, you continue to be bound by this Agreement. You are responsible for all the mobile data usage resulting from the use of Service. Consult your mobile operator concerning your plan, data rate charges and limits. You are solely responsible for your interactions with other Mapimo Users. We reserve the right, but have no obligation, to monitor disputes between you and other Users. Mapimo shall have no liability for your interactions with other Users, or for any Users action or inaction.";

				String input5 = "3. Security";
				String input6 = "Mapimo cares about the integrity and security of your personal information. However, we cannot guarantee that unauthorized third parties will never be able to defeat our security measures or use your personal information for improper purposes. You acknowledge that you provide your personal information at your own risk.";

				String input7 = "4. Safety";
				String input8 = "The Services are designed to permit others to visualize your location (your mobile device) on a map. They are also designed to provide you with the ability to know when you are broadcasting your location and with the ability to limit the duration of such broadcast. Nonetheless, use of the Services may involve special risks associated with other persons knowing your location. You should only share such information with those that you trust. You should not endanger yourself or others by viewing a portable mobile device while driving, operating dangerous mechanical devices, or in other situations in which you should be observing your surroundings.";

				String input9 = "5.Disclaimer";
				String input10 = "THE SERVICE IS PROVIDED ON AN AS IS AND AS AVAILABLE BASIS WITHOUT WARRANTIES OF ANY KIND, EITHER EXPRESS OR IMPLIED. COMPANY DISCLAIMS ALL WARRANTIES, EXPRESS OR IMPLIED, INCLUDING, WITHOUT LIMITATION, IMPLIED WARRANTIES OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE, TITLE AND NON-INFRINGEMENT AS TO THE INFORMATION, CONTENT OR MATERIALS ON THE SITE OR PROVIDED THROUGH THE SERVICES. COMPANY DOES NOT REPRESENT OR WARRANT THAT MAPIMO MATERIALS, INCLUDING THE INFORMATION AVAILABLE IN OR ON THE SITE, OR THE SERVICES ARE ACCURATE, COMPLETE, RELIABLE, CURRENT OR ERROR-FREE. COMPANY DOES NOT REPRESENT OR WARRANT THAT THE SITE OR ITS SERVERS OR ITS MOBILE APPS ARE FREE OF VIRUSES OR OTHER HARMFUL COMPONENTS. USE OF THE SERVICE IS AT YOUR OWN RISK.YOU SHOULD INDEPENDENTLY VERIFY THE ACCURACY OF ANY INFORMATION YOU OBTAIN ON THE SITE OR THROUGH THE SERVICES BEFORE USING IT. YOU AGREE TO BE SOLELY RESPONSIBLE FOR YOUR USE OF THE CONTENT FOUND ON THIS SITE, THE MAPIMO MATERIALS AND THE SERVICES.COMPANY IS NOT RESPONSIBLE FOR ERRORS OR OMISSIONS IN ANY INFORMATION OR MATERIALS CONTAINED ON THE SITE OR THROUGH THE SERVICES. WHILE COMPANY ATTEMPTS TO MAKE YOUR ACCESS AND USE OF THE SITE AND SERVICES SAFE, COMPANY CANNOT AND DOES NOT REPRESENT OR WARRANT THAT THE SITE OR ITS SERVICES, OR ANY CONTENT OR MATERIALS ARE FREE OF VIRUSES OR OTHER HARMFUL COMPONENTS; THEREFORE, YOU SHOULD USE INDUSTRY-RECOGNIZED SOFTWARE TO DETECT AND DISINFECT VIRUSES, SPYWARE, MALWARE, AND OTHER HARMFUL OR OTHERWISE UNDESIRABLE COMPONENTS FROM ANY DOWNLOAD.COMPANY RESERVES THE RIGHT TO CHANGE ANY AND ALL CONTENT CONTAINED IN THE SITE AND ANY SERVICES OFFERED THROUGH THE SITE AT ANY TIME WITHOUT NOTICE.";

				String input11 = "6. Limitation of Liability";
				String input12 = "IN NO EVENT SHALL COMPANY OR ANY OF ITS CORPORATE AFFILIATES, INDEPENDENT CONTRACTORS, SERVICE PROVIDERS OR CONSULTANTS, OR ANY OF THEIR RESPECTIVE DIRECTORS, EMPLOYEES AND AGENTS, BE LIABLE FOR ANY DIRECT, SPECIAL, INDIRECT OR CONSEQUENTIAL DAMAGES, OR ANY OTHER DAMAGES OF ANY KIND, INCLUDING BUT NOT LIMITED TO, LOSS OF USE, LOSS OF PROFITS OR LOSS OF DATA, WHETHER IN AN ACTION IN CONTRACT, TORT (INCLUDING BUT NOT LIMITED TO NEGLIGENCE) OR OTHERWISE, ARISING OUT OF OR IN ANY WAY RELATED TO OR CONNECTED WITH ANY USE OF THE SITE, THE SERVICES, THE CONTENT OR THE MATERIALS CONTAINED IN OR ACCESSED THROUGH THE SITE OR SERVICES, INCLUDING WITHOUT LIMITATION ANY DAMAGES, LOSS OR INJURY CAUSED BY OR RESULTING FROM RELIANCE BY USER ON ANY INFORMATION OBTAINED FROM COMPANY OR THE SITE, OR THAT RESULT FROM MISTAKES, OMISSIONS, INTERRUPTIONS, DELETION OF FILES OR EMAIL, ERRORS, DEFECTS, VIRUSES, DELAYS IN OPERATION OR TRANSMISSION OR ANY FAILURE OF PERFORMANCE, WHETHER OR NOT RESULTING FROM ACTS OF GOD, COMMUNICATIONS FAILURE, THEFT, DESTRUCTION OR UNAUTHORIZED ACCESS TO COMPANY'S RECORDS, PROGRAMS OR SERVICES. THE AGGREGATE LIABILITY OF COMPANY, WHETHER IN CONTRACT, WARRANTY, TORT (INCLUDING NEGLIGENCE, WHETHER ACTIVE, PASSIVE OR IMPUTED), PRODUCT LIABILITY, STRICT LIABILITY OR OTHER THEORY, ARISING OUT OF OR RELATING IN ANY MANNER TO THE USE OF THE SITE, THE SERVICES OR THE MAPIMO MATERIALS, SHALL NOT EXCEED ANY COMPENSATION YOU PAY, IF ANY, TO COMPANY FOR ACCESS TO OR USE OF THE SITE OR THE SERVICES.";

				String input13 = "7. Advertisements and Promotions";
				String input14 = "Company may run advertisements and promotions from third parties on the Site or through the Services. Your business dealings or correspondence with, or participation in promotions of, advertisers other than Company, and any terms, conditions, warranties or representations associated with such dealings, are solely between you and such third party. Company is not responsible or liable for any loss or damage of any sort incurred as the result of any such dealings or as the result of the presence of such non-Company advertisements on the Site or made available through the Services.";

				String input15 = "8. Mobile Services";
				String input16 = "Some of the Services require the use of mobile devices and wireless services. Mapimo does not charge for its Services. However, your mobile service provider will charge you for those services that it provides, which are related to the Mapimo services. You should check with your carrier to learn about such charges. By using the Services, you agree that Mapimo may communicate with you regarding the Services by SMS, text message, email or other electronic means to your mobile device or email address, including without limitation providing promotional offers and information from third parties.";

				String input17 = "9. Indemnification";
				String input18 = "You agree to defend, indemnify and hold harmless Company, its corporate affiliates, independent contractors, service providers and consultants, and each of their respective directors, employees and agents, from and against any claims, damages, costs, liabilities and expenses (including, but not limited to, reasonable attorneys' fees) arising out of or related to any User Content you post, store or otherwise transmit on or through the Site or the Services or your use of or inability to use the Site or the Services, including without limitation any actual or threatened suit, demand or claim arising out of or relating to the User Content, your conduct, your violation of these Site Terms or your violation of the rights of any third party.";

				String input19 = "10. Applicable Law and Venue";
				String input20 = "Notwithstanding any of these Site Terms, Company reserves the right, without notice and in its sole discretion, to terminate your license to use the Site and the Services, and to block or prevent your access to and use of the Site and the Services.";
				// Sections are joined with <br> breaks, and each section heading is wrapped in
				// <b>; the body paragraph is justified.
				String text = "<html><body><p align=\"justify\">" + input +"<br><br>"
						+ input_ + "<br><br>"  + "<br>" + input__
						+ "<br>" + "<br><br><b>" + input1 + "<br><br></b>" + input2
						+ "<br><br><b>" + input3 + "<br><br></b>" + input4 + "<br>"
						+ input4_a+"<br>"+"<br>"
						+ input4_b+"<br>"+"<br>"
						+ input4_c+"<br>"+"<br>"
						+ input4_d+"<br>"+"<br>"
						+ input4_e+"<br>"+"<br>"
						+ input4_f+"<br>"+"<br>"
						+ input4_g+"<br>"+"<br>"
						+ input4_h+"<br>"+"<br>"
						+ input4_i+"<br>"+"<br>"
						+ input4_j+"<br>"+"<br>"
						+ input4_k+"<br>"+"<br>"
						+ input4_l+"<br>"+"<br><br><b>"
						+ input5 + "<br><br></b>"
						+ input6 + "<br><br><b>" 
						+ input7 + "<br><br></b>" 
						+ input8 + "<br><br><b>" 
						+ input9 + "<br><br></b>" 
						+ input10 + "<br><br><b>" 	
						+ input11 + "<br><br></b>" 
						+ input12 + "<br><br><b>" 
						+ input13 + "<br><br></b>" 
						+ input14 + "<br><br><b>" 
						+ input15 + "<br><br></b>" 
						+ input16 + "<br><br><b>" 
						+ input17 + "<br><br></b>" 
						+ input18 + "<br><br><b>" 
						+ input19 + "<br><br></b>" 
						+ input20
						+ "</p> "
						+ "</body></html>";
				// loadData with MIME type text/html renders the string directly, with no base URL.
				mWebView.loadData(text, "text/html", "utf-8");
				// The button1 looked up here is the one inside the dialog layout, which closes the
				// dialog, not the activity's exit button with the same id.
				Button button2 = (Button) mDialog.findViewById(R.id.button1);
				button2.setOnClickListener(new
				View.OnClickListener() 
				{
				 @Override public void onClick(View v)
				 { 
					 mDialog.dismiss(); 
				 }
				 });
				 mDialog.show();
			}
		});
		// The checkbox is final so the submit handler can read whether the terms were accepted
		// when it is clicked.
		final CheckBox cb = (CheckBox) findViewById(R.id.checkBox1);
		Button btns = (Button) findViewById(R.id.btnsubmit);
		btns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: SIM ready, both fields non-empty, number all digits,
				// terms accepted, network present. The first one that fails shows its own message
				// and stops.
				if(sim_state)
				{
					username = name.getText().toString().trim();
					usernumber = number.getText().toString().trim();

					// four-digit verification code
					randomNum = rand.nextInt(9000) + 1000;
					

					// A new code is stored here on every press, before validation, so the shared
					// Utils.confirm_code always matches the last code made, even if that press
					// fails validation.
					Utils.confirm_code = Integer.toString(randomNum);
					if (!username.equals("") && !usernumber.equals("")) {

						// The whole trimmed string must be digits, so "+15550100" or "555 0100"
						// fail; the dialling prefix lives in the separate edtCode field.
						if (usernumber.matches("[0-9]+")) {
						} else {
							ShowWidgets sw = new ShowWidgets(LoginActivity.this);
							sw.showDialogBox("Enter Numeric Digits.");
							
							return;
						}

						if (!cb.isChecked()) {
							ShowWidgets sw = new ShowWidgets(LoginActivity.this);
							sw.showDialogBox("Please Accept Terms & Conditions.");
							return;
						} else {
							if (hasConnection()) {
								AlertDialog.Builder alert = new AlertDialog.Builder(
										LoginActivity.this,
										android.R.style.Theme_Holo_Panel);
								// A TextView, not an EditText, serves as the dialog body; it only
								// shows the number back so the user can confirm it before any SMS
								// is sent.
								final TextView input = new TextView(
										LoginActivity.this);
								alert.setTitle("Verification");
								alert.setView(input);
								alert.setIcon(R.drawable.alertlogo);
								String sText = "The App will send an SMS to verify your phone number "
										+ usernumber
										+ " Click Ok to proceed Or Cancel to Edit the Phone Number.";
								input.setText(sText);
								input.setPadding(10, 10, 10, 10);

								// Ok does the whole hand-off: it replaces the login row, saves the
								// form values, saves the code, opens Verification, closes this
								// screen, then sends the SMS.
								alert.setPositiveButton(
										"Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												Long rand_num = new Random()
														.nextLong()
														* (MAX_NUMBER_YOU_WANT_TO_HAVE - MIN_NUMBER_YOU_WANT_TO_HAVE);
												String rand_id = Long
														.toString(rand_num);

												DatabaseRemainder dbLogin = new DatabaseRemainder(
														getApplicationContext());
												// Dropping the table first keeps a single login row.
												// The activation code is stored empty and the local
												// code goes in the last field, so the next launch
												// routes through the "code" preference rather than
												// straight to HomeScreen.
												dbLogin.drop_table();
												dbLogin.addLogin(new Login_Save(
														username, usermail,
														usernumber, device_id,
														"", Utils.confirm_code));
												// A separate private "Login" preference file holds
												// the raw text of both fields, without the trim
												// applied to username and usernumber.
												SharedPreferences prefs = getSharedPreferences(
														"Login",
														Context.MODE_PRIVATE);
												SharedPreferences.Editor e = prefs
														.edit();
												e.putString("name", name
														.getText().toString());
												e.putString("number", number
														.getText().toString());
												e.putString("deviceid",
														device_id);
												e.commit();
												try {
													// The SMS text holds the same four-digit value as
													// Utils.confirm_code and the "code" preference, all
													// made by the same press.
													String sMessage = "From Mapimo app. Your Verification code is: "
															+ Integer
																	.toString(randomNum);
													SharedPreferences pre = PreferenceManager
															.getDefaultSharedPreferences(LoginActivity.this);
													SharedPreferences.Editor editor = pre.edit();
													editor.putString("code",
															Integer.toString(randomNum));
													// apply() writes in the background, while the
													// earlier edits use commit(); the in-memory value
													// can be read at once either way.
													editor.apply();
													Intent in = new Intent(
															LoginActivity.this,
															Verification.class);
													// Verification receives the number typed without the
													// country prefix, under the extra key "phone".
													in.putExtra("phone",
															usernumber);
													startActivity(in);
													finish();
													// sendSMS still runs after finish() because finish
													// only schedules teardown; the activity stays a
													// valid Context for registering receivers and
													// sending.
													sendSMS(usernumber,
															sMessage);
												} catch (Exception e1) {
													ShowWidgets sw = new ShowWidgets(
															LoginActivity.this);
													sw.showDialogBox("Something went wrong, Please try again.");
												}
											}
										});

								alert.setNegativeButton(
										"Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});

								// Window attributes are set after show() because the dialog's
								// window is laid out at that point; the result is a full-width
								// dialog whose height wraps its content.
								AlertDialog all = alert.create();
								all.show();
								WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
								Window window = all.getWindow();
								lp.width = WindowManager.LayoutParams.MATCH_PARENT;
								lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
								window.setAttributes(lp);
							} else {
								ShowWidgets sw = new ShowWidgets(LoginActivity.this);
								sw.showDialogBox("Please Check for Internet Connection.");
						}
						}
					} else {
						// Reached when either the name or the number is empty after trimming.
						ShowWidgets sw = new ShowWidgets(LoginActivity.this);
						sw.showDialogBox("Enter the Details.");

					}
				}
				else
				{
					// Reached when the SIM state read in onCreate was anything other than ready.
					ShowWidgets sw = new ShowWidgets(LoginActivity.this);
					sw.showDialogBox("Please Insert Sim for Mobile Verification, Couldn't identify the sim on the device!!");
				}

			}
		

			
		});
	}

	/**
	 * Sends the message as a binary data SMS to SMS_PORT instead of as text. Each character is
	 * narrowed to a byte by a cast that keeps the low 8 bits. At most MAX_SMS_MESSAGE_LENGTH
	 * characters are copied, while the array is sized to the full message length.
	 */
	private void sendSms_(String phonenumber, String message) {
		SmsManager manager = SmsManager.getDefault();

		// Both PendingIntents broadcast the same action strings that sendSMS listens for, so any
		// receiver registered for SMS_SENT or SMS_DELIVERED also sees these results.
		PendingIntent piSend = PendingIntent.getBroadcast(this, 0, new Intent(
				SMS_SENT), 0);
		PendingIntent piDelivered = PendingIntent.getBroadcast(this, 0,
				new Intent(SMS_DELIVERED), 0);

		byte[] data = new byte[message.length()];

		for (int i = 0; i < message.length() && i < MAX_SMS_MESSAGE_LENGTH; ++i) {
			data[i] = (byte) message.charAt(i);
		}

		// A null service-centre address lets the platform use the SIM's default centre.
		manager.sendDataMessage(phonenumber, null, (short) SMS_PORT, data,
				piSend, piDelivered);

	}

	/**
	 * Sends a plain-text SMS and reports its fate in toasts. Two receivers are registered for the
	 * SENT and DELIVERED actions, which the PendingIntents broadcast once the radio reports back.
	 * Each call registers a new pair of receivers.
	 */
	private void sendSMS(String phoneNumber, String message) {
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";

		// Request code 0 with the same action on every call means the system reuses one matching
		// PendingIntent rather than creating a new one per message.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
				SENT), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
				new Intent(DELIVERED), 0);

		// ---when the SMS has been sent---
		registerReceiver(new BroadcastReceiver() {
			// getResultCode holds the outcome the platform attached to the sent broadcast:
			// RESULT_OK, or one of the SmsManager error codes handled below.
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(getBaseContext(), "SMS sent",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					// progress may still be null here, because it is only created in
					// showConfirmDialogBox; hence the check before dismiss.
					if (progress != null)
						progress.dismiss();
					Toast.makeText(getBaseContext(), "Generic failure",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					if (progress != null)
						progress.dismiss();
					Toast.makeText(getBaseContext(), "No service",
							Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					Toast.makeText(getBaseContext(), "Null PDU",
							Toast.LENGTH_SHORT).show();
					if (progress != null)
						progress.dismiss();
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					if (progress != null)
						progress.dismiss();
					Toast.makeText(getBaseContext(), "Radio off",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}, new IntentFilter(SENT));

		// ---when the SMS has been delivered---
		registerReceiver(new BroadcastReceiver() {
			// The delivery report arrives only if the network sends one back; RESULT_CANCELED is
			// treated as not delivered.
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					Toast.makeText(getBaseContext(), "SMS delivered",
							Toast.LENGTH_SHORT).show();
					break;
				case Activity.RESULT_CANCELED:
					if (progress != null)
						progress.dismiss();
					Toast.makeText(getBaseContext(), "SMS not delivered",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}, new IntentFilter(DELIVERED));

		// sendTextMessage sends a single part, so the message is assumed to fit in one SMS; the
		// verification text here is short enough.
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
	}

	/**
	 * Posts the stored login details to the registration endpoint and handles the reply on the
	 * calling thread. It reads the last login row, adds a timestamp, the OS version and
	 * Utils.confirm_code, and expects back a JSON array whose first object has a "Result" field.
	 * The caller must have created and shown progress, because every path ends by dismissing it.
	 */
	private void updateLogintoServer() {
		String sPhone = "";
		String sDeviceId = "";
		String sName = "";
		String sEmail = "";

		// Only the last row is used, as the loop overwrites the four values; with no row all of
		// them stay empty strings.
		DatabaseRemainder db = new DatabaseRemainder(this);
		List<Login_Save> contacts = db.getAllContacts_();
		for (Login_Save cn : contacts) {
			sPhone = cn.getPhone();
			sDeviceId = cn.getDevice_id();
			sName = cn.getName();
			sEmail = cn.getEmail();
		}

		String code_=GetCountryZipCode();
		
		String s="+"+code_+sPhone;
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The prefix comes from the value onCreate saved, not from a new SIM lookup, so the server
		// sees the same "+" code that was shown in the form.
		String code = preferences.getString("COUNTRY_CODE", "");

		// Pattern is day-month-year, an underscore, 24-hour time with seconds, an underscore, then
		// an AM/PM marker; it uses the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy_HH:mm:ss_aa");
		String currentDateandTime = sdf.format(new Date());

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		DefaultHttpClient httpClient = null;
		String androidOS;
		final String ver;
		androidOS = Build.VERSION.RELEASE;
		
		
	     // Sent as type_version, for example "Android " followed by whatever Build.VERSION.RELEASE
	     // reports.
	     ver= "Android " + androidOS;
		
		pairs.add(new BasicNameValuePair("name", sName));
		pairs.add(new BasicNameValuePair("submit", "submit"));
		pairs.add(new BasicNameValuePair("email", sEmail));
		pairs.add(new BasicNameValuePair("mobile_timestamp", currentDateandTime));
		// The phone field has no separator between prefix and digits: "+44" and "7700900000"
		// become "+447700900000".
		pairs.add(new BasicNameValuePair("phone", code + sPhone));
		pairs.add(new BasicNameValuePair("device_id", sDeviceId));
		// The server receives the locally made code as active_code; its own active_code comes back
		// in the reply.
		pairs.add(new BasicNameValuePair("active_code", Utils.confirm_code));
		pairs.add(new BasicNameValuePair("type_version", ver));
		try {
			httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					"http://locationapp.example/app/register.php");
			// UrlEncodedFormEntity encodes the pairs as an application/x-www-form-urlencoded body.
			httpPost.setEntity(new UrlEncodedFormEntity(pairs));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			String str2 = EntityUtils.toString(httpEntity);
			// A body that is not a JSON array, an empty array, or a missing "Result" key throws,
			// and the catch below then just dismisses progress.
			JSONArray jRes1 = new JSONArray(str2);
			JSONObject jRes = jRes1.getJSONObject(0);

			Log.e("Testing", jRes.getString("Result"));

			// "Result" is compared as the string "1"; any other value counts as a failed
			// verification.
			if (jRes.getString("Result").equals("1")) {
				String active_code = jRes.getString("active_code");
				String Token_code = jRes.getString("token_id");
				// The token lives in its own private "Token" preference file under "tkn", apart
				// from the default and "Login" preferences.
				SharedPreferences.Editor e = getApplication()
						.getSharedPreferences("Token", Context.MODE_PRIVATE)
						.edit();

				e.putString("tkn", Token_code);
				e.commit();


				// Replacing the row with the server's active_code is what makes onCreate send the
				// user to HomeScreen on later launches.
				db.drop_table();
				db.addLogin(new Login_Save(sName, sEmail, sPhone, sDeviceId,
						active_code, Utils.confirm_code));

				progress.dismiss();

				Intent inte = new Intent(getApplicationContext(),
						HomeScreen.class);

				// NEW_TASK together with CLEAR_TASK starts HomeScreen as the root of a fresh task,
				// removing this activity and anything below it from the back stack.
				inte.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);

				startActivity(inte);
			} else {
				// Shown when the server replies but with a Result other than "1".
				ShowWidgets sw = new ShowWidgets(LoginActivity.this);
				sw.showDialogBox("Verification Failed. Please try again");
				progress.dismiss();
			}
		} catch (Exception ex) {
			// Network failures, HTTP entity errors and JSON errors all end here with no message
			// shown, only the spinner closed.
			progress.dismiss();
		}

	}

	/**
	 * Shows a non-cancelable dialog asking for the code. Ok shows a spinner and compares the
	 * trimmed text with Utils.confirm_code. A match with a live network runs updateLogintoServer
	 * three seconds later on the main thread; a mismatch shows an error and closes the spinner.
	 */
	void showConfirmDialogBox() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				LoginActivity.this, android.R.style.Theme_Holo_Panel);
		builder.setMessage("Enter Confirm Code");
		builder.setTitle("MapIMO");
		builder.setCancelable(false);
		builder.setIcon(R.drawable.alertlogo);

		// The EditText is final because the Ok handler reads its text after the dialog closes.
		final EditText input = new EditText(this);

		LinearLayout.LayoutParams lp_ = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		input.setLayoutParams(lp_);
		builder.setView(input);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Assigning the field here lets updateLogintoServer and the SMS receivers
						// dismiss the same spinner later.
						progress = new ProgressDialog(LoginActivity.this, AlertDialog.THEME_HOLO_LIGHT);
						progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progress.setTitle("MapIMO");
						progress.setIcon(R.drawable.alertlogo);
						progress.setMessage("Verifying...");
						progress.show();
						// Trimming means a code typed with spaces around it, such as " 1234 ",
						// still matches "1234".
						String mCode = input.getText().toString().trim();
						// Only Utils.confirm_code is checked, so the code from the most recent
						// submit press is the one that works.
						if (mCode.equals(Utils.confirm_code)) {
							if (hasConnection()) {
								// new Handler() binds to the looper of the thread that creates it,
								// here the main thread, so the server call runs on the UI thread
								// after 3000 ms.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										updateLogintoServer();
									}
								}, 3000L);
							} else {
								ShowWidgets sw = new ShowWidgets(
										LoginActivity.this);
								sw.showDialogBox("Please check for Internet connection");
							}
						} else {
							ShowWidgets sw = new ShowWidgets(
									LoginActivity.this);
							sw.showDialogBox("You have entered incorrect verification code");
							// The spinner is closed only on a mismatch here; on a match,
							// updateLogintoServer closes it.
							progress.dismiss();
						}
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		// The dialog is shown before its window attributes are set so that the full-width layout
		// params take effect.
		AlertDialog all = builder.create();
		all.show();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = all.getWindow();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	
}
