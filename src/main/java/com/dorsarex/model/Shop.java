/*
 * Shop basics: owner id, names, chef gender and hometown fields, address and recommendation.
 */
package com.dorsarex.model;

import com.dorsarex.model.ChefModel.Recommend;

public class Shop {
	public long userId;
	public String shopName;
	public String chefName;
	public int chefGender;
	public String chefHomeTown; 
	public String getChefHomeTownName;
	
	public Address address;

	public Recommend recommend;
}
