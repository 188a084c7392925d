/*
 * Plain data holder for one shop menu category entry.
 */
package com.dorsarex.model.homePageModel;

public class ShopMenuCategoryBean {

	public int id;
	public int pid;
	public int type;
	public int level;
	public String name;
	public String desc;
}
