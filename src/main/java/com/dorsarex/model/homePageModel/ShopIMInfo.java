/*
 * IM account for a shop: a username and an activated flag, with an empty no-argument constructor.
 */
package com.dorsarex.model.homePageModel;

public class ShopIMInfo {
	public String username;
	public boolean activated;
	public ShopIMInfo(){
	}
}
