/*
 * Each start adds one more loop, so starting twice posts twice a minute.
 */
package com.galmera.mapimo;

import android.content.Intent;

/**
 * Help me: posts this device's location to its "help" tracks every minute for the minutes that
 * Helpme keeps in Temps "val", then stops and tells Helpme with the broadcast "com.galmera.mapimo".
 */
public class MapimoHelpme extends MapimoTrackCaller {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With no val stored, the share lasts 720 minutes, which gives 720 posts one minute apart.
		start(minutes("1"), minutes(getSharedPreferences("Temps", MODE_PRIVATE).getString("val", "720")));
		return START_NOT_STICKY;
	}

	@Override
	String method() {
		return "help";
	}

	@Override
	void finished() {
		// super.finished stops the service before the broadcast goes out.
		super.finished();
		sendBroadcast(new Intent("com.galmera.mapimo"));
	}
}
