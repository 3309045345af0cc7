/*
 * Covers location reminders: setting one at the GPS fix or at a geocoded address, the checks
 * before saving, and the list's search, directions and toggles. It also covers the main switch
 * that starts and stops the reminder service, and that service raising a reminder when the phone
 * comes within the radius. remind walks the map screen's two alerts, and reminders counts the
 * broadcasts the service sends. Places replaces the geocoder in the one test that needs an
 * address.
 */
package com.galmera.mapimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.gms.maps.model.LatLng;
import com.midalor.map.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

public class ReminderTest extends AppTest {

	/** A reminder set at the current location through the screens, within the given metres. */
	Remainder_New remind(String details, int meters) throws Exception {
		click(start(Remainder_list.class), R.id.newSaveLocation);
		return remind(follow(Remainder_New.class), details, meters);
	}

	Remainder_New remind(Remainder_New map, String details, int meters) {
		map(map).click(new LatLng(0, 0));
		answer(details);
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		// With empty details, the first alert shows its error and no metre alert follows, so the
		// helper stops there.
		if (details.isEmpty()) {
			return map;
		}
		View meter = shadowOf(alert()).getView();
		((SeekBar) meter.findViewById(R.id.seekMeter)).setProgress(meters);
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		return map;
	}

	static ListView list() {
		return Remainder_list.lv;
	}

	@Test
	public void setAReminderAtTheCurrentLocation() throws Exception {
		Device.signedIn("Asha", Device.number());
		Remainder_New map = remind("Buy milk", 200);
		assertEquals(MapimoRemainder.class.getName(), shadowOf(Device.app()).getNextStartedService().getComponent().getClassName());
		assertEquals("200", PreferenceManager.getDefaultSharedPreferences(map).getString("METER", ""));
		// REM_VALUE set to ON marks the reminders as running.
		assertEquals("ON", PreferenceManager.getDefaultSharedPreferences(map).getString("REM_VALUE", ""));
		assertEquals("Buy milk", new DatabaseRemainder(map).getAllContacts().get(0).get_details());

		follow(Remainder_list.class);
		View row = row(list(), 0);
		assertEquals("Buy milk", text(row, R.id.textName));
		// The reminder sits at the GPS fix, not at the clicked 0,0.
		assertEquals("12.9716", text(row, R.id.textLat));
		assertEquals(View.VISIBLE, row.findViewById(R.id.RelOn_).getVisibility());
	}

	@Test
	public void aReminderNeedsDetailsMetresAndAnAddress() throws Exception {
		Device.signedIn("Asha", Device.number());
		remind("", 0);
		assertEquals("Enter the Details.", message());
		remind("Buy milk", 0);
		assertEquals("Please Select the Meters.", message());
		// Neither failed attempt started the reminder service.
		assertNull(shadowOf(Device.app()).getNextStartedService());

		Remainder_New map = start(Remainder_New.class);
		click(map, R.id.other_location);
		// Confirming the address alert with nothing typed gives the third error.
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Enter the Address.", message());
	}

	/** The host's geocoder, which places every name at one address. */
	@Implements(Geocoder.class)
	public static class Places {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Reverse lookups find nothing.
			return new ArrayList<Address>();
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			// Every name resolves to 13.05, 80.2824.
			Address place = new Address(Locale.getDefault());
			place.setLatitude(13.05);
			place.setLongitude(80.2824);
			return Collections.singletonList(place);
		}
	}

	@Test
	@Config(shadows = Places.class)
	public void aReminderAtAnotherAddressIsSavedThere() throws Exception {
		String asha = Device.signedIn("Asha", Device.number());
		click(start(Remainder_list.class), R.id.newSaveLocation);
		Remainder_New map = follow(Remainder_New.class);
		click(map, R.id.other_location);
		answer("Marina Beach, Chennai");
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		remind(map, "Evening walk", 200);
		SaveItem saved = new DatabaseRemainder(map).getAllContacts().get(0);
		// The local row and the backend record both hold the geocoded point, not the GPS fix.
		assertEquals("13.05,80.2824", saved.getLat() + "," + saved.getLon());
		String stored = Device.get("remainder_data=remainder_data&device_id=" + asha);
		assertTrue(stored, stored.contains("\"lat\":\"13.05\",\"lon\":\"80.2824\""));
	}

	@Test
	public void theListIsSearchedOpensTheWayAndItsTogglesSwitch() throws Exception {
		String asha = Device.signedIn("Asha", Device.number());
		start(Remainder_list.class);
		assertEquals("Click Add button for Location Remainder", text(row(list(), 0), R.id.txtEmptyMsg));
		remind("Buy milk", 200);
		remind("Return library books", 200);
		follow(Remainder_list.class);
		Remainder_list screen = follow(Remainder_list.class);

		type(screen.getWindow().getDecorView(), R.id.edtSearch, "lib");
		// "lib" matches the start of "library", the second word of one reminder.
		Device.settle(() -> list().getAdapter().getCount() == 1);
		assertEquals(1, list().getAdapter().getCount());
		assertEquals("Return library books", text(row(list(), 0), R.id.textName));
		type(screen.getWindow().getDecorView(), R.id.edtSearch, "");
		Device.settle(() -> list().getAdapter().getCount() == 2);

		Device.moveTo(12.98, 77.60);
		shadowOf(list()).performItemClick(0);
		// Clicking a row gives a route from the moved fix to that reminder's place.
		assertEquals("http://maps.google.com/maps?saddr=12.98,77.6&daddr=12.9716,77.5946", nextStarted().getDataString());

		// Switching both reminders off turns the main toggle off
		View[] rows = { row(list(), 0), row(list(), 1) };
		for (View row : rows) {
			// Each row toggle sends that reminder's status to the backend.
			row.findViewById(R.id.togbtn_).performClick();
		}
		String stored = Device.get("remainder_data=remainder_data&device_id=" + asha);
		assertTrue(stored, !stored.contains("\"location\":\"true\""));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.Reloff).getVisibility());
		assertEquals(MapimoRemainder.class.getName(), shadowOf(Device.app()).getNextStoppedService().getComponent().getClassName());
		assertEquals("OFF", PreferenceManager.getDefaultSharedPreferences(screen).getString("REM_VALUE", ""));
		// Turning any one reminder back on shows the main toggle as on and writes ON.
		rows[1].findViewById(R.id.togbtn_).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.RelOn).getVisibility());
		assertEquals("ON", PreferenceManager.getDefaultSharedPreferences(screen).getString("REM_VALUE", ""));
		// With the backend out of reach the main toggle stays as it was
		backend.Backend.down = true;
		// rows[0] is off at this point. Pressing it while the backend fails leaves the main toggle
		// as it was.
		rows[0].findViewById(R.id.togbtn_).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.RelOn).getVisibility());
	}

	@Test
	public void deletingTheLastReminderTurnsTheToggleOff() throws Exception {
		String asha = Device.signedIn("Asha", Device.number());
		remind("Buy milk", 200);
		Remainder_list screen = follow(Remainder_list.class);
		backend.Backend.down = true;
		row(list(), 0).findViewById(R.id.delete).performClick();
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		// While the backend fails, the delete ends in a toast and the row stays.
		assertEquals("Something went wrong, Please try again.", toast());
		assertEquals("Buy milk", text(row(list(), 0), R.id.textName));
		backend.Backend.down = false;
		row(list(), 0).findViewById(R.id.delete).performClick();
		assertEquals("Confirm Delete", message());
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Click Add button for Location Remainder", text(row(list(), 0), R.id.txtEmptyMsg));
		assertEquals("OFF", PreferenceManager.getDefaultSharedPreferences(screen).getString("REM_VALUE", ""));
		// The backend then gives the bare Result 0 reply for this device's reminders.
		assertEquals("[{\"Result\":\"0\"}]", Device.get("remainder_data=remainder_data&device_id=" + asha));
	}

	@Test
	public void theMainToggleStartsAndStopsTheRemindersAndIsKept() throws Exception {
		Device.signedIn("Asha", Device.number());
		Remainder_list screen = start(Remainder_list.class);
		// With no reminders saved, turning the switch on only shows a toast. The second touch
		// leaves REM_VALUE at OFF.
		touch(screen.findViewById(R.id.rel));
		assertEquals("There are No Remainders for You !!", toast());
		touch(screen.findViewById(R.id.rel));
		assertEquals("OFF", PreferenceManager.getDefaultSharedPreferences(screen).getString("REM_VALUE", ""));

		// An enabled reminder is added straight to the local database, so the next touch has
		// something to run.
		new DatabaseRemainder(screen).addContact(new SaveItem("true", "12.9716", "77.5946", "Buy milk"));
		touch(screen.findViewById(R.id.rel));
		assertEquals(MapimoRemainder.class.getName(), shadowOf(Device.app()).getNextStartedService().getComponent().getClassName());
		// A freshly started list shows the on state, so the switch outlives the screen.
		assertEquals(View.VISIBLE, start(Remainder_list.class).findViewById(R.id.RelOn).getVisibility());
		touch(screen.findViewById(R.id.rel));
		assertTrue(shadowOf(Device.app()).getNextStoppedService() != null);
		assertEquals(View.GONE, start(Remainder_list.class).findViewById(R.id.RelOn).getVisibility());
	}

	static int reminders() {
		int n = 0;
		for (Intent sent : shadowOf(Device.app()).getBroadcastIntents()) {
			// Counts every broadcast with this action since the test began, so the count only
			// grows.
			n += "com.midalor.map".equals(sent.getAction()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void comingNearAnEnabledReminderShowsIt() throws Exception {
		String asha = Device.signedIn("Asha", Device.number());
		remind("Buy milk", 200);
		Device.moveTo(12.90, 77.50);
		// The phone starts several kilometres from the reminder, so nothing is raised.
		MapimoRemainder service = Robolectric.buildService(MapimoRemainder.class).create().startCommand(0, 1).get();
		assertEquals(0, reminders());

		// 0.0034 degrees of latitude north of the reminder is about 380 m at 111 km per degree,
		// which is outside the 200 m radius.
		Device.moveTo(12.9750, 77.5946);
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		assertEquals(0, reminders());
		// 0.0014 degrees is about 155 m, inside the radius, so exactly one broadcast is sent.
		Device.moveTo(12.9730, 77.5946);
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		assertEquals(1, reminders());

		Show_Reminder shown = follow(Show_Reminder.class);
		assertTrue(text(shown.getWindow().getDecorView(), R.id.Details_txt).startsWith("Buy milk"));
		click(shown, R.id.bOk);
		assertTrue(shown.isFinishing());
	}

	@Test
	public void aDisabledReminderRaisesNothing() throws Exception {
		String asha = Device.signedIn("Asha", Device.number());
		remind("Buy milk", 200);
		String id = new org.json.JSONArray(Device.get("remainder_data=remainder_data&device_id=" + asha)).getJSONObject(0).getString("id");
		// Only the backend record is switched off; the local row stays as remind saved it.
		Device.post("update_id", id, "device_id", asha, "type", "remainder", "status", "false");
		Robolectric.buildService(MapimoRemainder.class).create().startCommand(0, 1);
		// 0.0001 degrees is about 11 m, well inside the 200 m radius, yet nothing is raised.
		Device.moveTo(12.9717, 77.5946);
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		assertEquals(0, reminders());
	}
}
