/*
 * Both fields are static, so they last as long as the app's process.
 */
package com.galmera.mapimo;

/** What the tracking screens last started: "Tracking" or "Helping". */
public class TrackChildService {
	public static String fina = "";
	public static int check;
}
