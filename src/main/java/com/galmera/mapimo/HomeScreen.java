/*
 * Shows the main menu, where each button opens one screen. On the very first start it sets every
 * screen's help flag, so each screen's help shows once.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.midalor.map.R;
import com.support.Utils;

public class HomeScreen extends Activity implements View.OnClickListener {

	/**
	 * Parallel to SCREENS: the button at index i opens the screen at index i, so both arrays must
	 * keep the same length and order. For example, index 3, Button02, opens SaveAnyLocationNext.
	 */
	static final int[] BUTTONS = { R.id.btnpark, R.id.btnshare, R.id.btntrackperson, R.id.Button02, R.id.Button03,
			R.id.btnsettings, R.id.btnhelpme, R.id.btnNotification };
	static final Class<?>[] SCREENS = { parkcar.class, ShareLocation.class, Track_Person.class, SaveAnyLocationNext.class,
			Remainder_list.class, Settings.class, Helpme.class, Notification.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen);

		// On the first start every screen shows its help once, until it is dismissed there
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// isFirst defaults to true when absent and is then written as false, so this block runs
		// only until that value has been stored.
		if (preferences.getBoolean(Utils.isFirst, true)) {
			SharedPreferences.Editor editor = preferences.edit();
			for (String flag : new String[] { Utils.park_car, Utils.share_location, Utils.track_call, Utils.track_timer,
					Utils.save_location, Utils.remainder_location, Utils.notification, Utils.helpme, Utils.settings }) {
				editor.putBoolean(flag, true);
			}
			editor.putBoolean(Utils.isFirst, false);
			editor.commit();
		}
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < BUTTONS.length; i++) {
			// A view id that is not in BUTTONS starts nothing.
			if (BUTTONS[i] == v.getId()) {
				startActivity(new Intent(this, SCREENS[i]));
			}
		}
	}
}
