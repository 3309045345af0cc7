/*
 * Covers parking the car and saving named places. Both flows go through the list screen's plus
 * button to a map screen and back, and the tests read the rows through the static list fields the
 * screens expose. parkHere and save walk those screens and return the list screen the map started.
 * The tests also cover the GPS-off prompt, opening a place with directions, filtering saved places
 * by word start, and deletes that fail while the backend is down before succeeding.
 */
package com.galmera.mapimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.midalor.map.R;

import org.junit.Test;

public class ParkAndSaveTest extends AppTest {

	parkcar parkHere(String description) throws Exception {
		click(start(parkcar.class), R.id.btnnewpark);
		MapActivity map = follow(MapActivity.class);
		// Only the click itself matters here. The place saved is the GPS fix, as the row values
		// below show.
		map(map).click(new LatLng(0, 0));
		answer(description);
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		// Confirming the description closes the map, and the list screen it started is what follow
		// returns.
		assertTrue(map.isFinishing());
		return follow(parkcar.class);
	}

	@Test
	public void parkTheCarAndFindItInTheList() throws Exception {
		Device.signedIn("Asha", "9845011111");
		parkcar park = start(parkcar.class);
		// An empty list still has one row, which carries the hint text.
		assertEquals("Click plus button to Park Car/Bike", text(row(parkcar.lv, 0), R.id.txtEmptyMsg));
		click(park, R.id.imgCar);
		assertTrue(text(dialog().getWindow().getDecorView(), R.id.txtEmptyMsg).startsWith("Use this to locate"));

		park = parkHere("Level 2, pillar B7");
		View row = row(parkcar.lv, 0);
		assertEquals("Level 2, pillar B7", text(row, R.id.travelsname));
		// The row holds 12.9716, 77.5946 from the GPS fix, not the clicked 0,0.
		assertEquals("12.9716", text(row, R.id.lat));
		assertEquals("77.5946", text(row, R.id.lon));
	}

	@Test
	public void withGpsOffPlusAsksToTurnItOn() throws Exception {
		Device.signedIn("Asha", "9845011111");
		LocationManager location = (LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		click(start(parkcar.class), R.id.btnnewpark);
		assertEquals(Device.app().getString(R.string.GPSAlertDialogMessage), message());
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
	}

	@Test
	public void aParkedPlaceOpensOnTheMapWithTheWayThere() throws Exception {
		Device.signedIn("Asha", "9845011111");
		parkHere("Gate 3");
		Device.moveTo(12.98, 77.60);
		row(parkcar.lv, 0).performClick();
		park_map place = follow(park_map.class);
		// Marker 0 is where the phone is now, and marker 1 is the parked place, titled with its
		// description.
		assertEquals("Gate 3", map(place).getMarkers().get(1).getTitle());
		assertEquals(12.98, map(place).getMarkers().get(0).getPosition().latitude, 1e-9);

		click(place, R.id.btnNavigate);
		Intent navigate = nextStarted();
		assertEquals(Intent.ACTION_VIEW, navigate.getAction());
		// The route runs from the current fix (77.60 prints as 77.6) to the parked place.
		assertEquals("http://maps.google.com/maps?saddr=12.98,77.6&daddr=12.9716,77.5946", navigate.getDataString());
	}

	@Test
	public void deletingTheLastParkedPlaceLeavesTheHint() throws Exception {
		Device.signedIn("Asha", "9845011111");
		parkHere("Gate 3");
		parkHere("Gate 4");
		assertEquals(2, parkcar.lv.getAdapter().getCount());
		// The photo view acts as the delete button and asks for confirmation first.
		row(parkcar.lv, 0).findViewById(R.id.photo).performClick();
		assertEquals("Confirm Delete", message());
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, parkcar.lv.getAdapter().getCount());
		// Gate 3, parked first, was at row 0, so Gate 4 moves up.
		assertEquals("Gate 4", text(row(parkcar.lv, 0), R.id.travelsname));

		row(parkcar.lv, 0).findViewById(R.id.photo).performClick();
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Click plus button to Park Car/Bike", text(row(parkcar.lv, 0), R.id.txtEmptyMsg));
	}

	SaveAnyLocationNext save(String name, String address) throws Exception {
		click(start(SaveAnyLocationNext.class), R.id.newSaveLocation);
		SaveAnyLocation map = follow(SaveAnyLocation.class);
		// Clicking the first marker opens a popup with name and address boxes.
		map(map).clickMarker(map(map).getMarkers().get(0));
		View popup = shadowOf(alert()).getView();
		type(popup, R.id.edtName, name);
		type(popup, R.id.edtAddress, address);
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		return follow(SaveAnyLocationNext.class);
	}

	@Test
	public void saveAPlaceAndOpenIt() throws Exception {
		Device.signedIn("Asha", "9845011111");
		start(SaveAnyLocationNext.class);
		assertEquals("Click Add button to Save our Location.", text(row(SaveAnyLocationNext.lv, 0), R.id.txtEmptyMsg));
		SaveAnyLocationNext list = save("City Library", "12 MG Road");
		View row = row(SaveAnyLocationNext.lv, 0);
		assertEquals("City Library", text(row, R.id.textName));
		assertEquals("12 MG Road", text(row, R.id.textAddress));

		shadowOf(SaveAnyLocationNext.lv).performItemClick(0);
		Intent open = nextStarted();
		assertEquals(park_map.class.getName(), open.getComponent().getClassName());
		assertEquals("City Library", open.getStringExtra("sMESSAGE"));
		// The latitude travels as a string extra.
		assertEquals("12.9716", open.getStringExtra("LATITUDE"));
	}

	@Test
	public void savedPlacesAreSearchedByTheStartOfAWordInTheName() throws Exception {
		Device.signedIn("Asha", "9845011111");
		save("City Library", "12 MG Road");
		SaveAnyLocationNext list = save("Central Park", "Library Street");
		// "lib" matches the start of "Library" in the first name. "Library Street" is only an
		// address, so Central Park is left out.
		type(list.getWindow().getDecorView(), R.id.edtSearch, "lib");
		// Filtering finishes off the main thread, so settle waits for the count before asserting.
		Device.settle(() -> SaveAnyLocationNext.lv.getAdapter().getCount() == 1);
		assertEquals(1, SaveAnyLocationNext.lv.getAdapter().getCount());
		assertEquals("City Library", text(row(SaveAnyLocationNext.lv, 0), R.id.textName));
		// "ity" sits inside a word, so nothing matches.
		type(list.getWindow().getDecorView(), R.id.edtSearch, "ity");
		Device.settle(() -> SaveAnyLocationNext.lv.getAdapter().getCount() == 0);
		assertEquals(0, SaveAnyLocationNext.lv.getAdapter().getCount());

		type(list.getWindow().getDecorView(), R.id.edtSearch, "");
		Device.settle(() -> SaveAnyLocationNext.lv.getAdapter().getCount() == 2);
		assertEquals(2, SaveAnyLocationNext.lv.getAdapter().getCount());
		// While the backend fails, the delete ends in a toast and both rows stay.
		backend.Backend.down = true;
		row(SaveAnyLocationNext.lv, 0).findViewById(R.id.delete).performClick();
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Something went wrong, Please try again.", toast());
		assertEquals(2, SaveAnyLocationNext.lv.getAdapter().getCount());
		backend.Backend.down = false;
		for (int i = 0; i < 2; i++) {
			row(SaveAnyLocationNext.lv, 0).findViewById(R.id.delete).performClick();
			press(alert(), AlertDialog.BUTTON_POSITIVE);
		}
		assertEquals("Click Add button to Save our Location.", text(row(SaveAnyLocationNext.lv, 0), R.id.txtEmptyMsg));
		// The backend then gives the bare Result 0 reply for this device's saved locations, so the
		// deletes reached it too.
		assertEquals("[{\"Result\":\"0\"}]", Device.get("save_location_data=save_location_data&device_id="
				+ list.getSharedPreferences("Login", 0).getString("deviceid", "")));
	}
}
