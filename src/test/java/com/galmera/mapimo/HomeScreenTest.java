/*
 * Checks that each home button starts its own screen and that each first-run help panel shows
 * once. The help flags live in the default preferences. The first home start sets them, a dismiss
 * clears one, and later home starts do not set them again.
 */
package com.galmera.mapimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import com.midalor.map.R;
import com.support.Utils;

import org.junit.Test;

public class HomeScreenTest extends AppTest {

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		Device.signedIn("Asha", "9845011111");
		HomeScreen home = start(HomeScreen.class);
		int[] buttons = { R.id.btnpark, R.id.btnshare, R.id.btntrackperson, R.id.Button02, R.id.Button03, R.id.btnsettings,
				R.id.btnhelpme, R.id.btnNotification };
		Class<?>[] screens = { parkcar.class, ShareLocation.class, Track_Person.class, SaveAnyLocationNext.class, Remainder_list.class,
				Settings.class, Helpme.class, Notification.class };
		// The arrays are parallel: button i must start screen i. nextStarted takes each intent off
		// the queue, so every click is checked alone.
		for (int i = 0; i < buttons.length; i++) {
			click(home, buttons[i]);
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void theFirstStartShowsEachHelpOnceUntilItIsDismissed() throws Exception {
		Device.signedIn("Asha", "9845011111");
		start(HomeScreen.class);
		parkcar park = start(parkcar.class);
		assertEquals(View.VISIBLE, park.findViewById(R.id.rel_help).getVisibility());
		click(park, R.id.txtDismiss);
		assertEquals(View.GONE, park.findViewById(R.id.rel_help).getVisibility());
		// Dismissing writes false under the park car flag, which keeps the panel hidden on every
		// later start.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(park).getBoolean(Utils.park_car, true));
		assertEquals(View.GONE, start(parkcar.class).findViewById(R.id.rel_help).getVisibility());

		// A later start of the home screen sets no flag again
		start(HomeScreen.class);
		assertEquals(View.GONE, start(parkcar.class).findViewById(R.id.rel_help).getVisibility());
		// The help me panel was never dismissed, so its flag is still true.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(park).getBoolean(Utils.helpme, false));
	}
}
