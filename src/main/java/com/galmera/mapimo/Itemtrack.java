/*
 * Holds one row of the fav table: its generated id and its num.
 */
package com.galmera.mapimo;

public class Itemtrack {
	int id;
	String num;

	public Itemtrack(int id, String num) {
		this.id = id;
		this.num = num;
	}

	public int getID() {
		return id;
	}

	public String getNum() {
		return num;
	}
}
