/*
 * Tests the Track_Person screen, where the signed-in phone shares its position with a number for a
 * set time, and the MapimoTrackCaller service that posts the points. Shares are added through the
 * screen's add dialog, the started service is run under Robolectric while main-looper time is
 * advanced, and then what the backend holds is counted through Device.get. useDevice switches the
 * same emulated phone to another identity, so one test can check both the sender's and the
 * receiver's view of a track. Backend.down forces backend calls to fail until it is cleared.
 */
package com.galmera.mapimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midalor.map.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

public class TrackTest extends AppTest {

	/**
	 * JUnit creates a new instance for each test, so every test gets its own fresh number for the
	 * other person.
	 */
	String ravi = Device.number();

	Track_Person open() throws Exception {
		Track_Person track = start(Track_Person.class);
		// Callers get the screen only after its progress dialog has closed.
		Device.settle(() -> !track.progress.isShowing());
		return track;
	}

	/** The add dialog, filled with the person's number and the two times. */
	Dialog add(Track_Person track, String number, int minutes, int every) {
		click(track, R.id.button1);
		Dialog add = dialog();
		// A null number skips the contact prompt, which the refusal test uses to leave the contact
		// empty.
		if (number != null) {
			add.findViewById(R.id.tapText).performClick();
			answer(number);
			press(alert(), AlertDialog.BUTTON_POSITIVE);
		}
		// The first bar sets the share time in minutes and the second the interval; each is reset
		// to 0 first so that the next setProgress is a change even when the bar already holds that
		// value.
		for (int bar : new int[] { R.id.edtTrackTime, R.id.edtTrackTime_ }) {
			((SeekBar) add.findViewById(bar)).setProgress(0);
			((SeekBar) add.findViewById(bar)).setProgress(bar == R.id.edtTrackTime ? minutes : every);
		}
		add.findViewById(R.id.Button01).performClick();
		// Idling the main looper lets the work started by the send button finish before the caller
		// checks.
		ShadowLooper.idleMainLooper();
		return add;
	}

	@Test
	public void sharingMyLocationForASetTimeStartsTheUpdates() throws Exception {
		String asha = Device.signedIn("Asha", "9845011111");
		Device.register("ravi-" + System.nanoTime(), "Ravi", "+91" + ravi);
		Track_Person track = open();
		click(track, R.id.button1);
		// The add dialog shows the signed-in number as the sender.
		assertEquals("9845011111", ((EditText) dialog().findViewById(R.id.editText1)).getText().toString());
		dialog().dismiss();

		add(track, ravi, 30, 5);
		Intent service = shadowOf(Device.app()).getNextStartedService();
		assertEquals(MapimoTrackCaller.class.getName(), service.getComponent().getClassName());
		// The service receives the times as strings: an interval of 5 and a total of 30 minutes.
		assertEquals("5", service.getStringExtra("interval"));
		assertEquals("30", service.getStringExtra("maxVal"));
		// Starting a share also turns tracking on in TRACK_TIME and shows the RelOn panel.
		assertEquals("ON", PreferenceManager.getDefaultSharedPreferences(track).getString("TRACK_TIME", ""));
		assertEquals(View.VISIBLE, track.findViewById(R.id.RelOn).getVisibility());
		String mine = Device.get("receiver_device_id=" + asha + "&type=sender");
		// The sender's list on the backend names the receiver by the name registered for that
		// number.
		assertTrue(mine, mine.contains("\"receiver_phone\":\"+91" + ravi + "\"") && mine.contains("\"receiver_name\":\"Ravi\""));
	}

	@Test
	public void theAddDialogRefusesWhatItCannotSend() throws Exception {
		Device.signedIn("Asha", "9845011111");
		Track_Person track = open();
		// Each refused add must start no service; a failure reported by the backend shows a toast
		// instead of a message.
		add(track, null, 30, 5);
		assertEquals("Please Select the Contact", message());
		add(track, ravi, 0, 5);
		assertEquals("Choose the Time you want to Share your location.", message());
		assertNull(shadowOf(Device.app()).getNextStartedService());
		Backend.down = true;
		add(track, ravi, 30, 5);
		assertEquals("Something went wrong, Please try again.", toast());
		assertNull(shadowOf(Device.app()).getNextStartedService());
		Backend.down = false;

		add(track, ravi, 30, 5);
		// The same number written with the country code and spaces, added from a fresh screen, is
		// still seen as already tracked.
		add(open(), "+91 " + ravi.substring(0, 5) + " " + ravi.substring(5), 30, 5);
		assertEquals("This Person is Already in Tracking", toast());
	}

	@Test
	public void aNumberPickedFromTheContactsGetsTheCountryCode() throws Exception {
		Device.signedIn("Asha", "9845011111");
		Track_Person track = open();
		click(track, R.id.button1);
		dialog().findViewById(R.id.EditText01).performClick();
		Intent pick = nextStarted();
		// The contact picker gets the country code in the CODE extra, and each picked row sets
		// Track_Person.msnumber to its number with +91 in front.
		assertEquals("+91", pick.getStringExtra("CODE"));
		for (int i = 0; i < 2; i++) {
			TestContact contacts = start(TestContact.class, pick);
			ListView list = contacts.getListView();
			list.performItemClick(row(list, i), i, i);
			assertEquals(i == 0 ? "+919845011111" : "+919845022222", Track_Person.msnumber.getText().toString());
			assertTrue(contacts.isFinishing());
		}
	}

	/**
	 * Makes the emulated phone act as another device by changing its device id and the stored
	 * login.
	 */
	static void useDevice(String deviceId, String number) {
		TelephonyManager telephony = (TelephonyManager) Device.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId(deviceId);
		Device.app().getSharedPreferences("Login", 0).edit().putString("deviceid", deviceId).putString("number", number).commit();
		// A phone of its own has no lists cached yet
		PreferenceManager.getDefaultSharedPreferences(Device.app()).edit().remove("TP_SENDER").remove("TP_RECIVER").remove("TP_LAT").commit();
	}

	@Test
	public void theUpdatesArePostedEveryIntervalAndStopAfterTheTime() throws Exception {
		Device.signedIn("Asha", "9845011111");
		String raviId = "ravi-" + System.nanoTime();
		Device.register(raviId, "Ravi", "+91" + ravi);
		add(open(), ravi, 10, 5);

		Intent start = shadowOf(Device.app()).getNextStartedService();
		ServiceController<MapimoTrackCaller> caller = Robolectric.buildService(MapimoTrackCaller.class, start).create().startCommand(0, 1);
		Device.moveTo(12.98, 77.60);
		// A 10-minute share with a 5-minute interval: after 5 minutes the service is still
		// running, and after 10 it has stopped itself; the moves before each step give the points
		// their positions.
		ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
		assertTrue(!shadowOf(caller.get()).isStoppedBySelf());
		Device.moveTo(12.99, 77.61);
		ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
		assertTrue(shadowOf(caller.get()).isStoppedBySelf());

		// Ravi's phone: the track, its points and the time of the last one
		useDevice(raviId, ravi);
		open();
		Track_Person track = open();
		ListView list = (ListView) track.findViewById(R.id.listView1);
		View row = row(list, 0);
		// On the receiver's side the row is green, names the sender and shows when the last point
		// arrived.
		assertEquals("I am Tracking", text(row, R.id.textView1));
		assertEquals(track.getResources().getColor(R.color.green), ((TextView) row.findViewById(R.id.textView1)).getCurrentTextColor());
		assertEquals("Asha", text(row, R.id.name));
		assertTrue(text(row, R.id.timings), text(row, R.id.timings).contains("Last Recieved:"));

		row.performClick();
		SimpleMap map = follow(SimpleMap.class);
		// The map shows two markers; the second is the last point, at 12.99, and is titled with
		// the sender's name.
		assertEquals(2, map(map).getMarkers().size());
		assertEquals(12.99, map(map).getMarkers().get(1).getPosition().latitude, 1e-9);
		assertEquals("Asha", map(map).getMarkers().get(1).getTitle());
	}

	/** The points that the backend holds for the sender's track to this number. */
	static int points(String sender, String number) throws Exception {
		// The loop starts at 1 and the count subtracts one, so index 0 of both the track list and
		// the point list is never counted: a point array of length 2 gives 1.
		JSONArray tracks = new JSONArray(Device.get("receiver_device_id=" + sender + "&type=sender"));
		for (int i = 1; i < tracks.length(); i++) {
			if (tracks.getJSONObject(i).getString("receiver_phone").equals("+91" + number)) {
				return new JSONArray(Device.get("type=map&field_id=" + tracks.getJSONObject(i).getString("field_id"))).length() - 1;
			}
		}
		// Throwing AssertionError makes a missing track a test failure rather than a zero count.
		throw new AssertionError("no track to " + number);
	}

	@Test
	public void theToggleOffStopsTheUpdatesAndOnResumesThem() throws Exception {
		String asha = Device.signedIn("Asha", "9845011111");
		add(open(), ravi, 30, 5);
		Robolectric.buildService(MapimoTrackCaller.class, shadowOf(Device.app()).getNextStartedService()).create().startCommand(0, 1);
		Track_Person track = open();
		// With the toggle off, ten minutes of looper time post no points; turned back on, five
		// minutes give exactly one.
		touch(track.findViewById(R.id.togbtn));
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		assertEquals(0, points(asha, ravi));
		touch(track.findViewById(R.id.togbtn));
		ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
		assertEquals(1, points(asha, ravi));
	}

	@Test
	public void eachShareIsUpdatedUntilItsOwnEndOnly() throws Exception {
		String asha = Device.signedIn("Asha", "9845011111");
		String mina = Device.number();
		String kiran = Device.number();
		// A track posted directly with an end time in the past must receive no points, even while
		// other shares are being updated.
		Device.post("sender_phone", "9845011111", "receiver_phone", "+91" + mina, "track_message", "", "track_time",
				"01-Jan-2020 10:00:00", "sender_device_id", asha, "method", "track");
		add(open(), ravi, 40, 5);
		Intent longer = shadowOf(Device.app()).getNextStartedService();
		add(open(), kiran, 10, 5);
		ServiceController<MapimoTrackCaller> caller = Robolectric.buildService(MapimoTrackCaller.class, longer).create().startCommand(0, 1);
		// The shorter share's intent is delivered to the same running service as a second start
		// command, so one service handles both shares.
		caller.withIntent(shadowOf(Device.app()).getNextStartedService()).startCommand(0, 2);
		ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
		assertEquals(0, points(asha, mina));
		assertTrue(!shadowOf(caller.get()).isStoppedBySelf());
		// After 15 minutes the 40-minute share holds five points and the service keeps running,
		// since its longest share has not ended; 25 more minutes reach that end and the service
		// stops itself.
		assertEquals(5, points(asha, ravi));
		ShadowLooper.idleMainLooper(25, TimeUnit.MINUTES);
		assertTrue(shadowOf(caller.get()).isStoppedBySelf());
	}

	@Test
	public void theListShowsBothSidesAndItsDeleteAndToggleWork() throws Exception {
		String asha = Device.signedIn("Asha", "9845011111");
		Track_Person track = open();
		ListView list = (ListView) track.findViewById(R.id.listView1);
		assertEquals("There is No Tracking History Available", text(row(list, 0), R.id.txtEmptyMsg));
		String raviId = "ravi-" + System.nanoTime();
		Device.register(raviId, "Ravi", "+91" + ravi);
		add(track, ravi, 30, 5);

		list = (ListView) open().findViewById(R.id.listView1);
		View row = row(list, 0);
		assertEquals("Is Tracking", text(row, R.id.textView1));
		// On the sender's side the same track is red and labelled with the receiver's number.
		assertEquals(track.getResources().getColor(R.color.red), ((TextView) row.findViewById(R.id.textView1)).getCurrentTextColor());
		assertEquals("+91" + ravi, text(row, R.id.travelsname));

		useDevice(raviId, ravi);
		track = open();
		list = (ListView) track.findViewById(R.id.listView1);
		// The receiver deletes the track; afterwards the sender's track list on the backend holds
		// nothing but the Result entry.
		row(list, 0).findViewById(R.id.photo).performClick();
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("There is No Tracking History Available", text(row(list, 0), R.id.txtEmptyMsg));
		assertEquals("[{\"Result\":\"0\"}]", Device.get("receiver_device_id=" + asha + "&type=sender"));

		// The toggle flips TRACK_TIME between ON and OFF and reports the ON state in textView1_.
		touch(track.findViewById(R.id.togbtn));
		assertEquals("ON", PreferenceManager.getDefaultSharedPreferences(track).getString("TRACK_TIME", ""));
		assertTrue(text(track.getWindow().getDecorView(), R.id.textView1_).startsWith("You have turned ON"));
		touch(track.findViewById(R.id.togbtn));
		assertEquals("OFF", PreferenceManager.getDefaultSharedPreferences(track).getString("TRACK_TIME", ""));
	}

	@Test
	public void myOwnShareIsDeletedOnlyWhenTheBackendTakesItAndStaysGone() throws Exception {
		Device.signedIn("Asha", Device.number());
		add(open(), ravi, 30, 5);
		ListView list = (ListView) open().findViewById(R.id.listView1);
		// With the backend down, the delete is refused and the row stays; after a successful
		// delete, opening the screen again must not bring the row back.
		Backend.down = true;
		row(list, 0).findViewById(R.id.photo).performClick();
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Something went wrong, Please try again.", toast());
		assertEquals("Is Tracking", text(row(list, 0), R.id.textView1));
		Backend.down = false;
		row(list, 0).findViewById(R.id.photo).performClick();
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("There is No Tracking History Available", text(row(list, 0), R.id.txtEmptyMsg));
		list = (ListView) open().findViewById(R.id.listView1);
		assertEquals("There is No Tracking History Available", text(row(list, 0), R.id.txtEmptyMsg));
	}

	/** A track from one phone to another, with a point sent on it unless it has none yet. */
	static void track(String device, String from, String to, String message, boolean point) {
		// The end time is fixed, so a row for a track without points shows exactly that time after
		// Till:.
		Device.post("sender_phone", from, "receiver_phone", to, "track_message", message, "track_time", "01-Jan-2030 10:00:00",
				"sender_device_id", device, "method", "track");
		if (point) {
			Device.post("type", "track", "latitude", "12.95", "longitude", "77.61", "device_id", device, "receiver_phone", to,
					"sender_phone", from, "date_time", "16-Dec-2026 10:00:00");
		}
	}

	@Test
	public void aShareWithNoPointsYetShowsItsOwnMessage() throws Exception {
		String number = Device.number();
		String asha = Device.signedIn("Asha", number);
		String kiran = "kiran-" + System.nanoTime();
		String kiranNumber = Device.number();
		Device.register(kiran, "Kiran", "+91" + kiranNumber);
		track(kiran, kiranNumber, "+91" + number, "On my way", true);
		track(asha, number, "+91" + ravi, "Going home", true);
		track(asha, number, "+91" + Device.number(), "At work", false);
		open();
		ListView list = (ListView) open().findViewById(R.id.listView1);
		// Row 0 is the incoming track from the third phone; the two outgoing ones follow, and the
		// one without points shows its message and end time exactly.
		assertTrue(text(row(list, 1), R.id.timings), text(row(list, 1), R.id.timings).startsWith("Going home\nTill:"));
		assertEquals("At work\nTill: 01-Jan-2030 10:00:00", text(row(list, 2), R.id.timings));
	}

	@Test
	public void theTrackListAdapterShowsTheNumbersAndDeletesFromDBTrack() throws Exception {
		Device.setUp(12.9716, 77.5946);
		HomeScreen screen = start(HomeScreen.class);
		DBTrack db = new DBTrack(screen);
		// Two numbers are written straight into the fav table, then read back through getAllFav to
		// build the rows the adapter shows.
		db.getWritableDatabase().execSQL("INSERT INTO fav (num) VALUES (?), (?)", new Object[] { "+919845011111", "+919845022222" });
		java.util.ArrayList<User_Track> rows = new java.util.ArrayList<User_Track>();
		for (Itemtrack item : db.getAllFav()) {
			rows.add(new User_Track(Integer.toString(item.getID()), item.getNum()));
		}
		ListView list = new ListView(screen);
		list.setAdapter(new CustomAdapter_Track(screen, R.layout.track_detail, rows));
		View row = row(list, 1);
		assertEquals("+919845022222", text(row, R.id.travelsname));
		// Deleting through the second row asks for confirmation and removes only that number from
		// DBTrack.
		row.findViewById(R.id.photo).performClick();
		assertEquals("Confirm Delete", message());
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, db.getAllFav().size());
		assertEquals("+919845011111", db.getAllFav().get(0).getNum());
	}
}
