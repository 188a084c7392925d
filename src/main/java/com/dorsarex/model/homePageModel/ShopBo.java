/*
 * Shop summary used as a search result item and as the shop inside goods detail: ids, names, chef
 * fields, address text and object, sales, score, price, punishment type, goods list, pictures and
 * contact phone.
 */
package com.dorsarex.model.homePageModel;

import com.dorsarex.model.Address;
import com.dorsarex.model.ChefModel.ChefTagInfo;
import com.dorsarex.model.searchModel.SearchGoodsInfo;

import java.util.List;

public class ShopBo {
	public String deliveryModel;
	public String distance;
	public Long shopId;
	public String shopName;
	/**
	 * A String, not a boolean.
	 */
	public String isCoupon;
	public String shopImage;
	public String shopAddress;
	public String shopSid;
	public String chefIcon;
	public Long chefId;
	public String chefNickname;
	public String shopCity;
	public String homeTown;
	/**
	 * soldCount, evaScore and price are strings here, so any numeric use needs parsing.
	 */
	public String soldCount;
	public String chefDesc;
	public String evaScore;
	public String price;
	public Integer punishType;
	public List<SearchGoodsInfo> goodsList;

	public ChefTagInfo chefTagBo;
	public Address addr;

	public List<GoodsPhotoInfo> picList;

	public String contactPhone;
}
