package com.calvenix.screen.model;

/**
 * Body of the registration request. Gson writes the fields under these names.
 */
public class RegDetails {
	String email, imei_no, user_name, phone_no, state;

	public RegDetails(String email, String imei_no, String user_name, String phone_no, String state) {
		this.email = email;
		this.imei_no = imei_no;
		this.user_name = user_name;
		this.phone_no = phone_no;
		this.state = state;
	}

}
