/*
 * Holds an id and a number as strings, set in the constructor and read back through getters.
 */
package com.galmera.mapimo;

public class User_Track {
	String id, num;

	public User_Track(String id, String num) {
		this.id = id;
		this.num = num;
	}

	public String getid() {
		return id;
	}

	public String getNum() {
		return num;
	}
}
