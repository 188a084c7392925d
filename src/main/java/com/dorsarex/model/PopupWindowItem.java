/*
 * One popup entry holding a title, icon resource id and url, all set through the constructor.
 */
package com.dorsarex.model;

public class PopupWindowItem {

	public String title;
	public Integer iconId;
	public String url;
	
	public PopupWindowItem(String title, Integer iconId, String url) {
		this.title = title;
		this.iconId = iconId;
		this.url = url;
	}
	
}
