package com.dorsarex.model.searchModel;

import java.util.List;

/**
 * A kitchen entry in a shop search page. price is in fen, so 1500 means 15.00 yuan. chefId is an
 * Integer while shopId is a Long. Unlike in SearchShopInfo, soldCount here is a String.
 */
public class SearchShopFlowInfo {

	/**厨房id*/
	public Long shopId;

	/**厨房sid*/
	public String shopSid;
	
	/**厨师id*/
	public Integer chefId;

	/**厨房名字*/
	public String shopName;
	
	/**厨师名字*/
	public String chefName;

	/**厨师昵称*/
	public String chefNickname;
	
	/**厨房图片*/
	public String shopImage;
	
	/**厨房标识 true 认证，false 普通*/
	public Integer shopSign;
	
	/**营业状态 0休息中，1营业中*/
	public Integer shopStatus;
	
	/**营业状态描述*/
	public String statusDesc;
	
	/**厨房所在城市*/
	public String shopCity;
	
	/**配送方式*/
	public String deliveryModel;
	
	/**厨房评价被吃数量描述*/
	public String savorCount;
	
	/**厨房商品列表*/
	public List<SearchGoodsInfo> goodsList;
	
	/**地址*/
	public String shopAddress;

	/**距离*/
	public String distance;

	/**起送价（按分显示）*/
	public Integer price;
	
	/**评分*/
	public Integer score;

    /**评分*/
    public Double evaScore;
	
	/**已售*/
	public String soldCount;
	
	/**厨房描述<多元素用中文逗号分隔>**/
	public String chefDesc;

    /** 标识是否在优惠中 */
    public Boolean isCoupon;

    /**itemType(type:1:商品流，2：厨房)*/
    public Integer itemType;

    /** 厨师头像地址**/
    public String chefIco;

    /** 厨师头像地址**/
    public String chefIcon;

	
}
