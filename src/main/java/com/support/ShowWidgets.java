/*
 * Gathers three helpers: a one-button message dialog, a phone number cleaner, and a dialog that
 * offers the location settings.
 */
package com.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.midalor.map.R;

public class ShowWidgets {

	Context context;

	public ShowWidgets(Context context) {
		this.context = context;
	}

	public void showDialogBox(String message) {
		// The context must be an Activity for the dialog to show.
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("MapIMO");
		builder.setIcon(R.drawable.alertlogo);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	// Keeps the digits and a leading '+' of a phone number: spaces, dashes and brackets go
	public static StringBuffer parseNumber(String number) {
		StringBuffer sb = new StringBuffer();
		for (char c : number.toCharArray()) {
			// A + survives only as the first kept character. +1 (23) 45-6 gives +123456, 1+2 gives
			// 12, and an empty number gives an empty buffer.
			if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
				sb.append(c);
			}
		}
		return sb;
	}

	public static void showGPSDisabledAlertToUser(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.GPSAlertDialogTitle);
		builder.setIcon(R.drawable.alertlogo);
		builder.setMessage(R.string.GPSAlertDialogMessage);
		builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Nothing checks the GPS state again after the user returns from settings.
				activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		builder.setNegativeButton("Cancel", null);
		builder.create().show();
	}
}
