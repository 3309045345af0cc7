/*
 * Holds four strings, name, time, longt and field_id, set in the constructor and read back
 * unchanged through getters.
 */
package com.galmera.mapimo;

public class User_invitation {
	String name, time, longt, field_id;

	public User_invitation(String name, String time, String longt, String field_id) {
		this.name = name;
		this.time = time;
		this.longt = longt;
		this.field_id = field_id;
	}

	public String getName() {
		return name;
	}

	public String gettime() {
		return time;
	}

	public String getlongt() {
		return longt;
	}

	public String getfield_id() {
		return field_id;
	}
}
