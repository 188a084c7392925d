/*
 * Holds a province and city pair; getValue gives the id to send, and toString gives a display
 * name.
 */
package com.dorsarex.model;

public class HomeTown {
	public String provienceId;
	public String provience;
	public String city;
	public String cityId;
	
	public HomeTown() {}
	public HomeTown(String cityId, String cityName) {
		this.cityId = cityId;
		this.city = cityName;
	}
	
	
	
	public String getValue() {
		if (cityId != null && cityId.length() > 0)
			return cityId;
		else
			return provienceId;
	}
	
	public String toString() {
		return getString();
	}
	
	
	public String getCity() {
		return city == null?provience:city;
	}
		
	private String safeNullString(String a) {
		return a == null? "":a;
	}
	
	/**
	 * Example: province "A" with id "1" and city "B" with id "2" gives "A B". Without provienceId
	 * it gives just the city. Without cityId it gives the province name, or "" when provienceId is
	 * also null.
	 */
	private String getString() {
		String ret = "";
		if (provienceId != null) {
			ret += provience;
		}
		
		if (cityId == null) return ret;
		else 
		return provienceId == null ? city : ret + " " + city;
	}
}
