package com.calvenix.screen.model;

/**
 * One exam center, filled by Gson from a "nata_center" object.
 */
public class NataCenter {
	String nata_center_name, street, locality, city, zip, phone_no;

	public String getNata_center_name() {
		return nata_center_name;
	}

	public String getStreet() {
		return street;
	}

	public String getLocality() {
		return locality;
	}

	public String getCity() {
		return city;
	}

	public String getZip() {
		return zip;
	}

	public String getPhone_no() {
		return phone_no;
	}

}
