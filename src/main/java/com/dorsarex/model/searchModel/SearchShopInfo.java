package com.dorsarex.model.searchModel;

import com.dorsarex.model.homePageModel.HomeShopTagInfo;

import java.util.List;

/**
 * A kitchen entry in home and search lists. price is in fen, so 1500 means 15.00 yuan.
 * shopAuthStatus is a primitive int, so an unset value reads as 0, which its field comment lists
 * as verification in progress.
 */
public class SearchShopInfo {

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
	public Integer soldCount;

    /**评价数*/
    public Integer evaCount;
	
	/**标识<0:把关公益，1:72小时准时达/赔>**/
	public Integer shopTag;
	
	/**厨房描述<多元素用中文逗号分隔>**/
	public String chefDesc;

	/**配送tag列表**/
	public List<HomeShopTagInfo> shopTagList;

	/**
	 * A separate field from chefDesc, which holds comma-separated elements.
	 */
	public String shopDesc;

    /** 标识是否在优惠中 */
    public Boolean isCoupon;
    /** 配送方式 */
    public String deliveryShow;
	/**
	 * 商户实名认证状态
	 * 0:认证中;1:认证成功;2:审核失败;3:不足注册月余额
	 */
	public int shopAuthStatus;

    /** 厨师头像地址**/
    public String chefIco;

    /** 厨师头像地址**/
    public String chefIcon;
}
