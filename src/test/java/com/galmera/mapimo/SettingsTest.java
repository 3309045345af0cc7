/*
 * Drives the Settings screen and the screens reached from it end to end under Robolectric, through
 * the helpers inherited from AppTest and the Device and Backend fixtures. Each test first puts the
 * emulated phone into a known state with Device.signedIn or Device.setUp. It then starts
 * activities, clicks views and answers dialogs, and checks what was stored, which intent or
 * service was started, and what the backend now holds. Values pass between screens only through
 * what the app persists, so a check after Settings is started again shows that an edit was stored,
 * not just held in the old activity.
 */
package com.galmera.mapimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;

import com.google.android.gms.maps.model.LatLng;
import com.midalor.map.R;
import com.galmera.demoscreens.DemoHomeScreen;

import backend.Backend;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class SettingsTest extends AppTest {

	@Test
	public void theProfileNameAndPhotoAreKept() throws Exception {
		Device.signedIn("Asha", Device.number());
		Settings settings = start(Settings.class);
		assertEquals("Asha", text(settings.getWindow().getDecorView(), R.id.editText1));
		assertEquals("Version : 1.2.8", text(settings.getWindow().getDecorView(), R.id.txtVersion));
		type(settings.getWindow().getDecorView(), R.id.editText1, "Asha Rao");
		click(settings, R.id.save);
		// Saving finishes the screen; reading the field from a newly started Settings proves the
		// name was stored, not kept in the old view.
		assertTrue(settings.isFinishing());
		settings = start(Settings.class);
		assertEquals("Asha Rao", text(settings.getWindow().getDecorView(), R.id.editText1));
		type(settings.getWindow().getDecorView(), R.id.editText1, "A. Rao");
		// Leaving with back and no save must still keep the edit, as the next start shows.
		settings.onBackPressed();
		settings = start(Settings.class);
		assertEquals("A. Rao", text(settings.getWindow().getDecorView(), R.id.editText1));

		click(settings, R.id.imageView1);
		dialog().findViewById(R.id.pic_camra).performClick();
		// The camera intent started for result is reused to hand results back as if the camera
		// answered; a cancelled one comes first and must be ignored.
		Intent camera = shadowOf(settings).getNextStartedActivityForResult().intent;
		shadowOf(settings).receiveResult(camera, Activity.RESULT_CANCELED, new Intent());
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// A 4 by 4 bitmap in the data extra is enough; a new Settings showing a drawable means the
		// picture was stored.
		shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertNotNull(((ImageView) start(Settings.class).findViewById(R.id.imageView1)).getDrawable());

		click(settings, R.id.imgShare);
		Intent share = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	/**
	 * Returns child i of the open alert's custom view as an EditText; positions 0 to 4 are address
	 * line one, line two, state, country and zip, matching the order of the error messages used
	 * below.
	 */
	static android.widget.EditText field(int i) {
		return (android.widget.EditText) ((ViewGroup) shadowOf(alert()).getView()).getChildAt(i);
	}

	@Test
	public void homeAndOfficeAreSetOnTheMapAndNavigatedTo() throws Exception {
		Device.signedIn("Asha", Device.number());
		Settings settings = start(Settings.class);
		click(settings, R.id.button1);
		// With no home saved yet, the home route button starts nothing.
		assertNull(nextStarted());
		click(settings, R.id.button3);
		HomeOfficeMap map = follow(HomeOfficeMap.class);
		// The input extra tells the map which address it edits: 1 for home, which ends up in
		// editText2, and 0 for office, which ends up in editText3.
		assertEquals("1", map.getIntent().getStringExtra("input"));
		map(map).click(new LatLng(0, 0));
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Enter Address1.", message());
		map(map).click(new LatLng(12.93, 77.62));
		field(0).setText("12 MG Road");
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		click(map, R.id.bConferm);
		settings = follow(Settings.class);
		assertEquals("12 MG Road", text(settings.getWindow().getDecorView(), R.id.editText2));
		// The saved date is today's in dd-MMM-yyyy form, so the expected text is computed at run
		// time.
		assertEquals(new java.text.SimpleDateFormat("dd-MMM-yyyy").format(new java.util.Date()), text(settings.getWindow().getDecorView(), R.id.hDate));

		click(settings, R.id.button4);
		map = follow(HomeOfficeMap.class);
		assertEquals("0", map.getIntent().getStringExtra("input"));
		map(map).clickMarker(map(map).getMarkers().get(0));
		String[] values = { "Tower B", "Outer Ring Road", "Karnataka", "India", "560103" };
		String[] missing = { "Enter Address1.", "Enter Address2.", "Enter State.", "Enter Country.", "Enter ZipCode." };
		// Round i confirms with fields 0 to i-1 filled and expects the error for field i, then
		// reopens the alert by tapping the marker and fills fields 0 to i: round 0 gets Enter
		// Address1. and round 4 gets Enter ZipCode. After the loop all five are set, so the final
		// confirm is accepted.
		for (int i = 0; i < 5; i++) {
			press(alert(), AlertDialog.BUTTON_POSITIVE);
			assertEquals(missing[i], message());
			map(map).clickMarker(map(map).getMarkers().get(0));
			for (int j = 0; j <= i; j++) {
				field(j).setText(values[j]);
			}
		}
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		Device.moveTo(12.98, 77.60);
		settings = start(Settings.class);
		assertEquals("Tower B Outer Ring Road Karnataka India 560103", text(settings.getWindow().getDecorView(), R.id.editText3));
		assertEquals("12 MG Road", text(settings.getWindow().getDecorView(), R.id.editText2));
		click(settings, R.id.button2);
		// The route starts at the moved position, printed as 77.6 because the value is formatted
		// as a double; the office destination is the tapped marker's position, and the home one is
		// the point tapped on the map.
		assertEquals("http://maps.google.com/maps?saddr=12.98,77.6&daddr=12.9716,77.5946", nextStarted().getDataString());
		click(settings, R.id.button1);
		assertEquals("http://maps.google.com/maps?saddr=12.98,77.6&daddr=12.93,77.62", nextStarted().getDataString());

		LocationManager location = (LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, the map button shows the GPS alert instead of starting the map.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		click(settings, R.id.button3);
		assertEquals(Device.app().getString(R.string.GPSAlertDialogTitle), shadowOf(alert()).getTitle().toString());
	}

	@Test
	public void theOnFieldTrackerStartsOnlyForAKnownCompanyAndKey() throws Exception {
		String device = Device.signedIn("Asha", Device.number());
		Settings settings = start(Settings.class);
		// The company list loads in the background; waiting until mList fills keeps the company
		// check from running against an empty list.
		Device.settle(() -> !settings.mList.isEmpty());
		click(settings, R.id.tellafriend);
		Dialog tracker = dialog();
		type(tracker.getWindow().getDecorView(), R.id.company_name, "Northwind Logistics");
		type(tracker.getWindow().getDecorView(), R.id.unique_key, "NW-0000");
		tracker.findViewById(R.id.OK).performClick();
		assertEquals("Please Input the Correct Company Name & Unique Key", message());
		assertNull(shadowOf(Device.app()).getNextStartedService());

		click(settings, R.id.tellafriend);
		tracker = dialog();
		// Surrounding spaces, a different letter case and a lower-case key are still accepted.
		type(tracker.getWindow().getDecorView(), R.id.company_name, " northwind LOGISTICS ");
		type(tracker.getWindow().getDecorView(), R.id.unique_key, "nw-4821");
		tracker.findViewById(R.id.OK).performClick();
		Intent started = shadowOf(Device.app()).getNextStartedService();
		assertEquals(MapimoTrackDriver.class.getName(), started.getComponent().getClassName());
		assertEquals("Asha", started.getStringExtra("driver_name"));

		int before = Backend.drivers().size();
		Robolectric.buildService(MapimoTrackDriver.class, started).create().startCommand(0, 1);
		// Two minutes of looper time let the service post twice, hence the growth by exactly two;
		// the stored company name is trimmed but keeps its typed case.
		ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
		java.util.List<Map<String, String>> drivers = Backend.drivers();
		assertEquals(before + 2, drivers.size());
		Map<String, String> last = drivers.get(drivers.size() - 1);
		assertEquals("northwind LOGISTICS", last.get("company_name"));
		assertEquals(device, last.get("device_id"));
		assertEquals("12.9716", last.get("latitude"));

		click(settings, R.id.stopDriver);
		assertEquals(MapimoTrackDriver.class.getName(), shadowOf(Device.app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void aboutHasThreeTabsWithTheirPages() throws Exception {
		Device.setUp(12.9716, 77.5946);
		AndroidTabLayoutActivity about = start(AndroidTabLayoutActivity.class);
		TabHost tabs = about.getTabHost();
		String[] tags = { "About Us", "Your Privacy", "Terms & Conditions" };
		String[] pages = { "Mapimo App makes", "We are committed to protecting your privacy", "Welcome to sampleapp.example" };
		Class<?>[] screens = { AboutUs.class, YourPrivacy.class, Terms.class };
		for (int i = 0; i < 3; i++) {
			TabHost.TabSpec tab = shadowOf(tabs).getSpecByTag(tags[i]);
			assertNotNull(shadowOf(tab).getIndicatorIcon());
			Intent content = shadowOf(tab).getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
			// Each tab's screen is started with the tab's own intent, and its web view must have
			// loaded HTML data containing the expected text.
			WebView page = (WebView) start(screens[i].asSubclass(Activity.class), content).findViewById(R.id.webview);
			assertTrue(shadowOf(page).getLastLoadData().data.contains(pages[i]));
		}
	}

	@Test
	public void theScreensNothingStartsOpen() throws Exception {
		Device.setUp(12.9716, 77.5946);
		DemoHomeScreen demo = start(DemoHomeScreen.class);
		touch(demo.findViewById(R.id.dismiss_me));
		assertEquals(View.GONE, demo.findViewById(R.id.rel_help).getVisibility());
		// These two screens are only started; the test passes when their creation throws nothing.
		start(PhotosActivity.class);
		start(VideosActivity.class);
	}
}
