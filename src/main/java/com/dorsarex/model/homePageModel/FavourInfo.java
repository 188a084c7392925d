/*
 * A favourite goods item: name, description, price, counts, score, unit, pictures and a small shop
 * summary.
 */
package com.dorsarex.model.homePageModel;

import java.util.List;

public class FavourInfo {
	public String name;
	public String desc;
	public Long goodsId;
	public double price;
	public Integer favourNum;
	public Integer soldCount;
	public Long shopId;
	public Integer evaScore;
	public String unitComment;// 单位
	public FavourShopInfo shop;

	public List<GoodsPhotoInfo> picList;

}
