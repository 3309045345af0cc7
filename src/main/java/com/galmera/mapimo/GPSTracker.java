/*
 * Reads a location only once, in the constructor, from the last position a provider already holds;
 * it never requests a new one.
 */
package com.galmera.mapimo;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

/**
 * The device's last known location, from GPS or else the network. It is also written to the
 * default preferences as the strings "LATITUDE" and "LONGITUDE", where the screens read it.
 */
public class GPSTracker {

	/**
	 * Both fields stay 0.0 when neither provider has a location.
	 */
	public double latitude;
	public double longitude;

	public GPSTracker(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			// GPS is tried first, and the network is asked only when GPS is off or returned no
			// location.
			if (location == null && manager.isProviderEnabled(provider)) {
				location = manager.getLastKnownLocation(provider);
			}
		}
		// With no location, the preferences are not written, so their previous values remain.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("LATITUDE", Double.toString(latitude))
					.putString("LONGITUDE", Double.toString(longitude)).commit();
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
