/*
 * Drives the help screen: typing a message and one number, and the long press that turns help on
 * and off. Turning it on starts the service, sends an SMS with the location and records a track on
 * the backend. The tests also cover the checks made before that, picking a contact, and what the
 * screen shows when the help service stops itself. Each test signs in a user with a fresh number,
 * because the backend is shared.
 */
package com.galmera.mapimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.ListView;

import com.midalor.map.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

public class HelpTest extends AppTest {

	static String number(Helpme help, int id) {
		return text(help.getWindow().getDecorView(), id);
	}

	@Test
	public void holdingTheButtonSendsHelpAndHoldingItAgainStopsIt() throws Exception {
		String asha = Device.signedIn("Asha", Device.number());
		String ravi = Device.number();
		Helpme help = start(Helpme.class);
		type(help.getWindow().getDecorView(), R.id.editText1, "Help, I am at the station");
		// The counter shows characters left out of 100. The 25-character message leaves 75.
		assertEquals(Integer.toString(100 - "Help, I am at the station".length()), number(help, R.id.count));

		click(help, R.id.editText2);
		// The first alert's negative button leads to a second alert with an edit box, where the
		// number is typed.
		press(alert(), AlertDialog.BUTTON_NEGATIVE);
		answer(ravi);
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		// The ten-digit number comes back prefixed with the +91 country code stored at sign-in.
		assertEquals("+91" + ravi, number(help, R.id.editText2));

		Button button = (Button) help.findViewById(R.id.button1);
		button.performLongClick();
		assertEquals("Activated, hold for 3 sec to deactivate", button.getText().toString());
		assertEquals(MapimoHelpme.class.getName(), shadowOf(Device.app()).getNextStartedService().getComponent().getClassName());
		String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		// The SMS is the typed message followed by a maps link to the GPS fix that signedIn set.
		assertTrue(sms, sms.startsWith("Help, I am at the station http://www.maps.google.com/maps?saddr=12.9716,77.5946"));
		String tracks = Device.get("receiver_device_id=" + asha + "&type=sender");
		// The backend's sender records for this device must name the receiver and the help method.
		assertTrue(tracks, tracks.contains("\"receiver_phone\":\"+91" + ravi + "\"") && tracks.contains("\"method\":\"help\""));

		button.performLongClick();
		assertEquals("Press the button for 5 sec to activate", button.getText().toString());
		assertEquals(MapimoHelpme.class.getName(), shadowOf(Device.app()).getNextStoppedService().getComponent().getClassName());

		// With the backend failing, the press shows an error, leaves the button in its off state
		// and stores "0" under Submit.
		backend.Backend.down = true;
		button.performLongClick();
		assertEquals("Something went wrong, Please try again.", message());
		assertEquals("Press the button for 5 sec to activate", button.getText().toString());
		assertEquals("0", help.getSharedPreferences("Submit", 0).getString("submit", ""));
	}

	@Test
	public void helpNeedsAMessageAndANumber() throws Exception {
		Device.signedIn("Asha", Device.number());
		Helpme help = start(Helpme.class);
		type(help.getWindow().getDecorView(), R.id.editText1, " ");
		help.findViewById(R.id.button1).performLongClick();
		assertEquals("Please Enter the Message.", message());
		type(help.getWindow().getDecorView(), R.id.editText1, "Help");
		help.findViewById(R.id.button1).performLongClick();
		assertEquals("Please Enter the Number", message());
	}

	@Test
	public void selectPutsThePickedContactInTheFirstNumber() throws Exception {
		Device.signedIn("Asha", Device.number());
		Helpme help = start(Helpme.class);
		click(help, R.id.select);
		Intent pick = nextStarted();
		assertEquals(TestContact1.class.getName(), pick.getComponent().getClassName());
		// The country code is passed on without its plus sign.
		assertEquals("91", pick.getStringExtra("coun"));
		TestContact1 contacts = start(TestContact1.class, pick);
		ListView list = contacts.getListView();
		list.performItemClick(row(list, 0), 0, 1);
		// The first contact's number comes back with its spaces removed.
		assertEquals("+919845011111", number(help, R.id.editText2));
	}

	@Test
	public void whenTheServiceEndsHelpmeSaysSoAndResets() throws Exception {
		String asha = Device.signedIn("Asha", Device.number());
		String ravi = "ravi-" + System.nanoTime();
		String raviNumber = Device.number();
		// Ravi is registered with the backend only, so the help goes to a receiver the backend
		// knows.
		Device.register(ravi, "Ravi", "+91" + raviNumber);
		Helpme help = start(Helpme.class);
		type(help.getWindow().getDecorView(), R.id.editText2, "+91" + raviNumber);
		help.findViewById(R.id.button1).performLongClick();
		// Takes the started-service intent off the queue; the service is built by hand below.
		shadowOf(Device.app()).getNextStartedService();
		// Written before the service is built. With this value the service is still running after
		// one minute and has stopped itself after two.
		help.getSharedPreferences("Temps", 0).edit().putString("val", "2").commit();

		ServiceController<MapimoHelpme> service = Robolectric.buildService(MapimoHelpme.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		assertTrue(!shadowOf(service.get()).isStoppedBySelf());
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		assertEquals("HELP ME SERVICE STOPPED", toast());
		assertEquals("Press the button for 5 sec to activate", ((Button) help.findViewById(R.id.button1)).getText().toString());
		// The second of this device's sender records gives the field id whose tracked points are
		// read back.
		String field = new org.json.JSONArray(Device.get("receiver_device_id=" + asha + "&type=sender")).getJSONObject(1).getString("field_id");
		String points = Device.get("receiver_device_id=" + ravi + "&type=map&field_id=" + field);
		// Three points tracked under that field reach the receiver's map.
		assertEquals(3, new org.json.JSONArray(points).length());
	}
}
