/*
 * Brief fields of a good, such as name, price, main picture and supply description.
 */
package com.dorsarex.model;

public class GoodsBriefInfo {
	public Integer id;
	public Integer shop;
	public String mainPic;
	public String name;
	public double price;
	public String description;
	public String supplyDesc;
}
