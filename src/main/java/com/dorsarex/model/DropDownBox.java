/*
 * Item for a drop-down list with a name, an image id, an icon and a today flag; the three-argument
 * constructor leaves isToday false.
 */
package com.dorsarex.model;

public class DropDownBox {
	public String name;
	public Integer imageId;
	public String icon;
	public boolean isToday;
	
	public DropDownBox(String name,Integer imageId,String icon){
		this.name = name;
		this.imageId = imageId;
		this.icon = icon;
	}
	
	public DropDownBox(String name,Integer imageId,String icon,boolean isToday){
		this.name = name;
		this.imageId = imageId;
		this.icon = icon;
		this.isToday = isToday;
	}
}
