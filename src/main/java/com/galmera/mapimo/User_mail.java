/*
 * Holds five strings, id, loc, time, lat and lon, set in the constructor and read back unchanged;
 * the coordinates stay text.
 */
package com.galmera.mapimo;

public class User_mail {
	String id, loc, time, lat, lon;

	public User_mail(String id, String loc, String time, String lat, String lon) {
		this.id = id;
		this.loc = loc;
		this.time = time;
		this.lat = lat;
		this.lon = lon;
	}

	public String getid() {
		return id;
	}

	public String getloc() {
		return loc;
	}

	public String gettime() {
		return time;
	}

	public String getlat() {
		return lat;
	}

	public String getlon() {
		return lon;
	}
}
