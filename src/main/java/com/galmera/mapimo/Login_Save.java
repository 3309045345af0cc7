/*
 * Carries the six login fields as strings. The constructor's argument order matches the login
 * table's columns, so DatabaseRemainder passes cursor columns 0 to 5 straight in, and addLogin
 * reads the fields back through the getters.
 */
package com.galmera.mapimo;

public class Login_Save {
	String name, email, phone, device_id, active_code, rand_id;

	public Login_Save(String name, String email, String phone, String device_id, String active_code, String rand_id) {
		this.name = name;
		this.email = email;
		this.phone = phone;
		this.device_id = device_id;
		this.active_code = active_code;
		this.rand_id = rand_id;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getActive_code() {
		return active_code;
	}

	public String getRand_id() {
		return rand_id;
	}
}
