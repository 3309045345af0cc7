/*
 * Holds five strings, id, num, time, name and type, set in the constructor and read through
 * getters; nothing checks or converts them.
 */
package com.galmera.mapimo;

public class User_TTrack {
	String id, num, time, name, type;

	public User_TTrack(String id, String num, String time, String name, String type) {
		this.id = id;
		this.num = num;
		this.time = time;
		this.name = name;
		this.type = type;
	}

	public String getid() {
		return id;
	}

	public String getNum() {
		return num;
	}

	public String gettime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
