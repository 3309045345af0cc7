/*
 * Exercises location sharing between phones that use the same backend. The signed-in phone marks a
 * place on the ShareLocation map, adds details and sends them through the app, by SMS or from the
 * invitation list. Other phones are simulated by registering device ids and posting shares
 * straight to the backend with Device.post. Checks read a receiver's inbox through Device.get,
 * along with the started intents, toasts and dialogs, and the SharedPreferences cache kept by the
 * notification list. Setting Backend.down makes backend requests fail until it is cleared, which
 * is how the failure paths are reached.
 */
package com.galmera.mapimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.midalor.map.R;

import org.junit.Test;

public class ShareTest extends AppTest {

	/** The screen with details added to the location, its share dialog open. */
	ShareLocation withDetails(String details) throws Exception {
		// The map tap is followed by the details prompt, answered here; button1 then opens the
		// share dialog, which callers read with dialog().
		ShareLocation share = start(ShareLocation.class);
		map(share).click(new LatLng(0, 0));
		answer(details);
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		click(share, R.id.button1);
		return share;
	}

	@Test
	public void shareThroughTheAppReachesTheOtherPhone() throws Exception {
		Device.signedIn("Asha", "9845011111");
		// nanoTime gives each run a fresh receiver id, so no earlier share to that id can be in
		// the inbox read at the end.
		String ravi = "ravi-" + System.nanoTime();
		Device.register(ravi, "Ravi", "+919845022222");

		withDetails("Meet me at the gate");
		Dialog shareDialog = dialog();
		shareDialog.findViewById(R.id.buttonapp).performClick();
		Dialog invite = dialog();
		invite.findViewById(R.id.textTap).performClick();
		answer("98450 22222");
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		// The typed number loses its space and gains the +91 country code before it lands in the
		// invite field.
		assertEquals("+919845022222", ((EditText) invite.findViewById(R.id.editText1)).getText().toString());
		invite.findViewById(R.id.Button01).performClick();
		// Sending runs in the background; the test waits until a toast appears before checking it.
		Device.settle(() -> toast() != null);

		assertEquals("Succssfully Shared!!!", toast());
		assertEquals(HomeScreen.class.getName(), nextStarted().getComponent().getClassName());
		// The receiver's inbox on the backend must hold the message and the sender's latitude as
		// JSON strings.
		String received = Device.get("receiver_device_id=" + ravi + "&type=share");
		assertTrue(received, received.contains("\"share_message\":\"Meet me at the gate\""));
		assertTrue(received, received.contains("\"latitude\":\"12.9716\""));
	}

	@Test
	public void aShareNeedsDetailsAndAPickedNumberGetsTheCountryCode() throws Exception {
		Device.signedIn("Asha", "9845011111");
		ShareLocation share = start(ShareLocation.class);
		map(share).click(new LatLng(0, 0));
		// Details made only of spaces count as none: the marker prompt is shown again, and sharing
		// through the app is refused.
		answer("  ");
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Tap on the Marker to add details about the location.", message());
		click(share, R.id.button1);
		dialog().findViewById(R.id.buttonapp).performClick();
		assertEquals("Please Add the Details about the location", message());

		share = withDetails("Here");
		dialog().findViewById(R.id.buttonapp).performClick();
		Dialog invite = dialog();
		invite.findViewById(R.id.editText1).performClick();
		Intent pick = shadowOf(share).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picked contact comes back as a content URI; whichever entry is picked, its number is
		// stored with the +91 prefix, and a second pick replaces the first.
		shadowOf(share).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/2")));
		assertEquals("+919845022222", ((EditText) invite.findViewById(R.id.editText1)).getText().toString());
		shadowOf(share).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/1")));
		assertEquals("+919845011111", ((EditText) invite.findViewById(R.id.editText1)).getText().toString());
	}

	@Test
	public void shareBySmsSendsTheLinkToTheChosenContacts() throws Exception {
		Device.signedIn("Asha", "9845011111");
		withDetails("Here");
		dialog().findViewById(R.id.buttonsms).performClick();
		LoadContacts contacts = follow(LoadContacts.class);
		click(contacts, R.id.addnumber);
		assertEquals("Please Select the Contacts", message());

		ListView list = (ListView) contacts.findViewById(R.id.lv);
		assertEquals(2, list.getAdapter().getCount());
		// Confirming with nothing checked is refused; once item 1 is checked, the SMS goes to that
		// contact's number as listed, without a country code.
		list.setItemChecked(1, true);
		click(contacts, R.id.addnumber);
		assertEquals("98450-22222", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		// The text carries the coordinates both on their own and as the saddr of a maps link.
		assertTrue(sms, sms.contains("12.9716,77.5946") && sms.contains("maps?saddr=12.9716,77.5946"));
		assertTrue(contacts.isFinishing());
	}

	/** Ravi's phone shares a place with Asha, this phone. */
	static String raviShares(String message, String to) {
		// A fresh device id is registered for the other phone and a share is posted from it
		// directly to the backend, addressed to +91 plus the given number, so the signed-in phone
		// receives it without any UI; the id is returned for later lookups.
		String ravi = "ravi-" + System.nanoTime();
		Device.register(ravi, "Ravi", "+919845022222");
		Device.post("type", "share", "latitude", "12.95", "longitude", "77.61", "device_id", ravi, "receiver_phone", "+91" + to,
				"sender_phone", "9845022222", "share_message", message, "date_time", "15-Dec-2026 10:00:00", "token_id", "");
		return ravi;
	}

	@Test
	public void invitationsShowTheSenderAndOpenAndDeleteTheShare() throws Exception {
		String number = Device.number();
		String asha = Device.signedIn("Asha", number);
		raviShares("Lunch here", number);
		withDetails("x");
		dialog().findViewById(R.id.buttoninvite).performClick();
		invitation_list invitations = follow(invitation_list.class);
		ListView list = (ListView) invitations.findViewById(R.id.listView1);
		View row = row(list, 0);
		assertEquals("Ravi Kumar", text(row, R.id.travelsname));

		row.performClick();
		SimpleMap_Mis map = follow(SimpleMap_Mis.class);
		// Opening the row maps the shared point, 12.95 by 77.61, as the first marker.
		assertEquals(12.95, map(map).getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(77.61, map(map).getMarkers().get(0).getPosition().longitude, 1e-9);

		// With the backend down, the delete fails, a toast appears and the row stays; Backend.down
		// is static, so it is cleared again before the retry.
		backend.Backend.down = true;
		row.findViewById(R.id.photo).performClick();
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Something went wrong, Please try again.", toast());
		assertEquals(1, list.getAdapter().getCount());
		backend.Backend.down = false;
		row.findViewById(R.id.photo).performClick();
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Data Changed", text(invitations.getWindow().getDecorView(), R.id.textView1_));
		// A delete that the backend accepts empties both the list and the receiver's inbox.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("[{\"Result\":\"0\"}]", Device.get("receiver_device_id=" + asha + "&type=share"));
	}

	@Test
	public void notificationsListTheSharesAndKeepThemCached() throws Exception {
		String number = Device.number();
		Device.signedIn("Asha", number);
		Notification none = start(Notification.class);
		ListView list = (ListView) none.findViewById(R.id.listNotify);
		assertEquals("You currently have no location sharing notifications from others.", text(row(list, 0), R.id.txtEmptyMsg));

		raviShares("Lunch here", number);
		Notification notes = start(Notification.class);
		list = (ListView) notes.findViewById(R.id.listNotify);
		View row = row(list, 0);
		assertEquals("Ravi 9845022222", text(row, R.id.txtMobile));
		assertEquals("Lunch here\n15-Dec-2026 10:00:00", text(row, R.id.txtMsg));
		shadowOf(list).performItemClick(0);
		Intent open = nextStarted();
		assertEquals(park_map.class.getName(), open.getComponent().getClassName());
		assertEquals("12.95", open.getStringExtra("LATITUDE"));

		// Out of reach, the backend leaves the cached list as it was; a share deleted elsewhere goes
		backend.Backend.down = true;
		list = (ListView) start(Notification.class).findViewById(R.id.listNotify);
		row(list, 0).findViewById(R.id.bDelete).performClick();
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Something went wrong, Please try again.", toast());
		assertEquals("Ravi 9845022222", text(row(list, 0), R.id.txtMobile));
		backend.Backend.down = false;
		// The share is deleted straight on the backend, using the field_id of the row from the
		// first list; the next start drops it from the cache.
		Device.post("del_share_id", text(row, R.id.field_id), "type", "share");
		list = (ListView) start(Notification.class).findViewById(R.id.listNotify);
		assertEquals("You currently have no location sharing notifications from others.", text(row(list, 0), R.id.txtEmptyMsg));

		raviShares("Lunch here", number);
		notes = start(Notification.class);
		list = (ListView) notes.findViewById(R.id.listNotify);
		// A successful delete from the list also rewrites the TP_NOTIFY cache to an empty JSON
		// array.
		row(list, 0).findViewById(R.id.bDelete).performClick();
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("You currently have no location sharing notifications from others.", text(row(list, 0), R.id.txtEmptyMsg));
		assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(notes).getString("TP_NOTIFY", ""));

		// Back from the notifications leads to HomeScreen.
		notes.onBackPressed();
		assertEquals(HomeScreen.class.getName(), nextStarted().getComponent().getClassName());
	}
}
