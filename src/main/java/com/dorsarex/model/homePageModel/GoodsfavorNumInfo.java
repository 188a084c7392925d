/*
 * Favourite count for a single goods id.
 */
package com.dorsarex.model.homePageModel;

public class GoodsfavorNumInfo {

	public Integer favoriteNum;
	public Long goodsId;
}
