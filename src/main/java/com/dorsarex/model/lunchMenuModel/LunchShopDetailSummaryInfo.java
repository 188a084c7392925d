package com.dorsarex.model.lunchMenuModel;

import com.dorsarex.model.Address;
import com.dorsarex.model.ChefModel.Authentication;
import com.dorsarex.model.homePageModel.EvaInfo;
import com.dorsarex.model.homePageModel.GoodsPhotoInfo;
import com.dorsarex.model.lunchModel.RiceToast;
import com.dorsarex.share.commons.ShareTemp;

import java.util.List;

/**
 * Kitchen detail header. evaScore holds one extra digit as the decimal place, so 45 stands for 4.5
 * stars, while evaScoreNew is a Double average. isOutOfDistance and isOpen are boxed Booleans and
 * may be null. isCertificated is a primitive and defaults to false when unset.
 */
public class LunchShopDetailSummaryInfo {

	/** 厨房id */
	public Long shopId;
	/** 厨师id */
	public Long sellerId;
	/** 厨房sid */
	public String shopSid;
	/** 厨房名 */
	public String shopName;
	/** 距离 */
	public String distance;
	/** 评价数 */
	public Integer evaNum;
	/** 星级（多加了一位作为小数位） */
	public Integer evaScore;
	/** 厨房主页背景图 */
	public String chefMainPicture;
	/** 厨房主页ICO */
	public String chefIcon;
	/** 厨房描述 */
	public String shopDescription;
	/** 营业时间描述 */
	public String businessTime;
	/** 营业日程 */
	public List<ShopSchedule> scheduleBOs;
	/** 页面底部推广参数 */
	public String bottomParam;
	/** 地址BO */
	public Address shopAddressBO;
	/** 联系电话 */
	public String contactPhone;
	/** 开业公告 */
	public String shopNotice;
	/** 是否超出配送范围 true 是， false 否 */
	public Boolean isOutOfDistance;
	/** 厨师名字 */
	public String chefName;
	/** 厨师昵称 */
	public String chefNickname;
	/** 厨师家乡 */
	public String chefHometown;
	/** 厨房标识 true 认证，false 普通 */
	public Integer shopSign;
	/** 厨师职业 */
	public String chefCareer;
	/** 相关认证 */
	public List<Authentication> authList;
	/** 评价标签列表 */
	public List<EvaInfo> evaList;
	/** 厨房背景图 */
	public List<GoodsPhotoInfo> picList;
	/** 服务区域 */
	public String deliveryScope;
	/** 是否部分营业（晚餐） */
	public Boolean isOpen;
	/** 星级（晚餐） true 是，false 否 */
	public boolean isCertificated;
	/** 不足起送价？（晚餐）（1:显示，0:不显示） */
	public Integer bgStatus;
	/** 评价平均分（晚餐）/评分的一倍 */
	public Double evaScoreNew;
	/** 创建时间（晚餐） */
	public String createTime;

    /** 分享信息 */
	public ShareTemp shareTemp;

    /** 吐槽相关 */
    public RiceToast toast;

    /** 安全保障 */
    public SafeInfo safeInfo;

}
