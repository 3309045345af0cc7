/*
 * Fakes the phone the app runs on: granted permissions, a ready SIM with the Indian country code,
 * GPS enabled with a fix, a contacts provider, and a signed-in user registered with the shared
 * backend. signedIn builds on setUp, and moveTo needs the location service that setUp enabled.
 * post and get talk to the backend directly, so tests can register other phones or read what the
 * screens stored. settle pumps the main looper while background threads finish. count is shared by
 * device ids and phone numbers, so two values made in the same clock tick still differ.
 */
package com.galmera.mapimo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What a phone has, set through Robolectric: the host's part that the app reads. */
public final class Device {

	/**
	 * Bumped by both setUp and number, so values made within one clock tick still come out
	 * different.
	 */
	static int count;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A phone in India with a ready SIM, a network, GPS at the given place and two contacts. */
	static String setUp(double lat, double lon) throws Exception {
		Backend.start();
		// Made of the prefix, the clock reading modulo 10^9 and the counter appended as text, so
		// each set-up phone has its own id on the shared backend.
		String deviceId = "35" + System.nanoTime() % 1000000000L + (count++);
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
		TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId(deviceId);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setSimCountryIso("in");
		LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The starting fix is set after GPS is enabled, so screens that check the provider find it
		// both on and located.
		moveTo(lat, lon);
		// Registers the fake Contacts class under the platform's contacts authority, so the app's
		// contact queries reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		return deviceId;
	}

	static void moveTo(double lat, double lon) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lon);
		here.setTime(System.currentTimeMillis());
		// Stamped with both the wall clock and the elapsed clock, so the fix's age reads as zero.
		here.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// Kept as the last known location and also delivered to listeners, so screens that read
		// the location once and those that listen both see the move.
		shadowOf(location).simulateLocation(here);
	}

	/** Signed up and verified as the app leaves it, registered with the backend. */
	static String signedIn(String name, String number) throws Exception {
		String deviceId = setUp(12.9716, 77.5946);
		// Writes the keys that sign-up and verification leave behind, so screens start as if the
		// user had gone through them.
		app().getSharedPreferences("Login", 0).edit().putString("name", name).putString("number", number)
				.putString("deviceid", deviceId).commit();
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("COUNTRY_CODE", "+91")
				.putString("deviceid", deviceId).commit();
		String answer = register(deviceId, name, "+91" + number);
		// The backend answers with a JSON array, and the token_id of its first object is kept as
		// the app's token.
		String token = new org.json.JSONArray(answer).getJSONObject(0).getString("token_id");
		app().getSharedPreferences("Token", 0).edit().putString("tkn", token).commit();
		new DatabaseRemainder(app()).addLogin(new Login_Save(name, null, number, deviceId, "1", "1234"));
		return deviceId;
	}

	/** A mobile number that no other test uses, the backend being one for all of them. */
	static String number() {
		// Ten digits starting with 7. For example, a clock value of 123456789012 µs with count 3
		// gives 123456789015, which is 456789015 modulo 10^9, giving "7456789015".
		return "7" + String.format("%09d", (System.nanoTime() / 1000 + count++) % 1000000000L);
	}

	/** Another phone, registered with the backend only. */
	static String register(String deviceId, String name, String phone) {
		// The leading "submit","submit" pair picks the register action on the backend.
		return post("submit", "submit", "name", name, "phone", phone, "device_id", deviceId);
	}

	static String post(String... fields) {
		List<org.apache.http.NameValuePair> pairs = new ArrayList<org.apache.http.NameValuePair>();
		// Fields are read as name, value pairs. An odd count throws when it reaches the last name.
		for (int i = 0; i < fields.length; i += 2) {
			pairs.add(new org.apache.http.message.BasicNameValuePair(fields[i], fields[i + 1]));
		}
		return new ParseJsonURL().POST("http://app-server.example/app/register.php", pairs);
	}

	static String get(String query) {
		return new ParseJsonURL().JSONPARSE("http://app-server.example/app/register.php?" + query);
	}

	/**
	 * Lets the main looper run what the screens' background threads post, until the screen is done
	 * or ten seconds have passed.
	 */
	static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
		// The check runs before each wait, so a screen that is already done costs no sleep. There
		// are at most 200 rounds of 50 ms. On timeout the method returns quietly and leaves the
		// failure to the caller's assertion.
		for (long waited = 0; waited < 10000 && !done.getAsBoolean(); waited += 50) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The contacts provider: two people, a phone number each. */
	public static class Contacts extends ContentProvider {
		/**
		 * Each entry holds the id, display name, number as written and phone type. The numbers
		 * carry spaces, dashes and a country code, so matching has to normalise them.
		 */
		static final Object[][] PEOPLE = { { 1L, "Asha Rao", "+91 98450 11111", 2 }, { 2L, "Ravi Kumar", "98450-22222", 2 } };

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Without a projection, all four columns are returned in this order.
			String[] columns = projection != null ? projection : new String[] { "_id", "display_name", "data1", "data2" };
			MatrixCursor cursor = new MatrixCursor(columns);
			// Only a phone-lookup URI filters by number; any other URI lists everyone.
			String lookup = uri.getPathSegments().get(0).equals("phone_lookup") ? uri.getLastPathSegment() : null;
			for (Object[] person : PEOPLE) {
				String digits = ((String) person[2]).replaceAll("[^0-9]", "");
				String wanted = lookup == null ? digits : lookup.replaceAll("[^0-9]", "");
				// Only digits are compared, and a suffix match in either direction is accepted. So
				// "+91 98450 11111" (digits 919845011111) matches a lookup of 9845011111, and the
				// reverse.
				if (!(digits.endsWith(wanted) || wanted.endsWith(digits))) {
					continue;
				}
				// A URI with more than two segments ends in a row id, and only that person is
				// returned.
				if (uri.getPathSegments().size() > 2 && !uri.getLastPathSegment().equals(person[0].toString())) {
					continue;
				}
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					// Any column not named here gets the phone type value 2.
					row[i] = columns[i].equals("_id") ? person[0] : columns[i].equals("display_name") ? person[1]
							: columns[i].equals("data1") ? person[2] : person[3];
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
