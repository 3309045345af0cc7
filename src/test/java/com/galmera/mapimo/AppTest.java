/*
 * Base for the Robolectric screen tests: one-line ways to start an activity, follow the intent a
 * screen started, click and type into views, and read the newest alert, dialog and toast. Clicks
 * and alert presses idle the main looper afterwards, so work the handlers posted has run before
 * the test asserts. The started-activity queue is consumed as it is read, so each follow or
 * nextStarted call sees the next intent in order. After every test the shared backend failure flag
 * is cleared.
 */
package com.galmera.mapimo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: starting screens, reading their dialogs and what they start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@org.junit.After
	public void backendUp() {
		// Tests set this static flag to make backend calls fail. Without this reset the failure
		// would carry into the next test run in the same process.
		backend.Backend.down = false;
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that the last one asked for, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Class<T> screen) throws Exception {
		// Takes the intent off the queue, so a later call sees the intent started after this one,
		// or null.
		Intent next = shadowOf(Device.app()).getNextStartedActivity();
		org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
		// Starting from the queued intent keeps its extras, such as the values a list passes to
		// the screen it opens.
		return start(screen, next);
	}

	static com.google.android.gms.maps.GoogleMap map(Activity screen) {
		return ((com.google.android.gms.maps.MapFragment) screen.getFragmentManager().findFragmentById(com.midalor.map.R.id.map)).getMap();
	}

	/** Row i of the list, as its adapter draws it. */
	static View row(android.widget.ListView list, int i) {
		// A null recycled view makes the adapter build a fresh row, so the row shows the adapter's
		// data at this moment.
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The edit box of the last alert, typed into. */
	static void answer(String text) {
		((TextView) shadowOf(alert()).getView()).setText(text);
	}

	static Intent nextStarted() {
		return shadowOf(Device.app()).getNextStartedActivity();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A finger put down on the view, as its touch listener sees it. */
	static void touch(View view) {
		// The event goes straight to the registered listener with all times and coordinates at
		// zero, so only its down action carries meaning.
		shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	static void type(View parent, int id, String text) {
		((TextView) parent.findViewById(id)).setText(text);
	}

	static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(alert()).getMessage().toString();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
