/*
 * One dish in search results: id, name, image, price in cents, score as text, eaten count, and the
 * shopId and shopSid.
 */
package com.dorsarex.model.searchModel;

public class SearchGoodsInfo {

	/**商品id*/
	public Long goodsId;
	
	/**商品名字*/
	public String goodsName;
	
	/**商品主图*/
	public String goodsImage;
	
	/**商品价格(单位：分)*/
	public Integer price;
	
	/**商品评分（搜索商品流项为确定值）*/
	public String score;

	/**商品被吃数量*/
	public Integer eatNum;

	public Long shopId;

	public String shopSid;

}
