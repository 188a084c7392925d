/*
 * A data type code and a list of goods entries, each with id, count, price and attr.
 */
package com.dorsarex.model;

import java.util.List;

public class JsInputInfo {
	public List<JsGoodsInfo> goodsList;
	public Integer dataType;

	 public static class JsGoodsInfo {
	 	public Long goodsId;
	 	public Integer count;
	 	public Integer price;
	 	public Integer attr;
	 }
}
