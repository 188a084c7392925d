/*
 * City and keyword for a place search. isModifyAddress defaults to false and isMapPoiSelected to
 * true; the three-argument constructor sets only the first.
 */
package com.dorsarex.model;

public class SearchPOIParams {

	public String city;
	public String keyWord;
	public boolean isModifyAddress = false;
	public boolean isMapPoiSelected = true;
	
	public SearchPOIParams() {}
	
	public SearchPOIParams(String city, String keyWord, boolean isModify){
		this.city = city;
		this.keyWord = keyWord;
		this.isModifyAddress = isModify;
	}
}
