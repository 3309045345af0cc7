/*
 * Holds process-wide static strings: user profile values that start empty and are set elsewhere,
 * and fixed preference key names, such as the help flag key that parkcar reads and writes.
 */
package com.support;

public class Utils {
	
	public static String confirm_code = "";
	public static String name = "";
	public static String email = "";
	public static String phone = "";
	public static String deviceId = "";
	
	public static String isFirst = "isFirst";
	public static String park_car = "park";
	public static String share_location = "share";
	public static String track_call = "call";
	public static String track_timer = "timer";
	public static String save_location = "save";
	public static String remainder_location = "remainder";
	public static String notification = "notification";
	public static String helpme = "help";
	public static String settings = "settings";
	
}
