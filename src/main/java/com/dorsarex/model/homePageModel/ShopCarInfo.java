/*
 * Base goods data that GoodsDetailInfo extends: name, id, unit text, an int price and activity
 * info.
 */
package com.dorsarex.model.homePageModel;

import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;

public class ShopCarInfo {

	public String name;
	public Long goodsId;
	
	public String unitComment; //商品单位描述;
	
	/**商品价格*/
	public int price;
	
	/**商品活动信息*/
	public ActivityGoodsShowInfo activityGoodsVO;// 活动商品描述
}
