/*
 * Shop header data: chef and contact fields, notice, delivery range and minimum, distance,
 * address, pictures, goods categories, tags, scores, punishment fields, open and in-range flags,
 * share template and IM contact.
 */
package com.dorsarex.model.homePageModel;

import com.dorsarex.model.Address;
import com.dorsarex.model.ChefModel.ChefTagInfo;
import com.dorsarex.share.commons.ShareTemp;

import java.util.List;

public class ShopDetailSummaryInfo {

	public Long shopId;
	/**
	 * An Integer here, while ShopDetailInfo holds sellerId as a Long.
	 */
	public Integer sellerId;
	public String shopName;
	public String chefName;
	public String chefNickName;
	public String chefIcon;
	public String hometown;
	public String contactPhone;
	public String shopNotice;
	public Integer nearbyRange;// 配送范围
	public Integer minDeliverAmount;
	public String distance; // 用户地址和商家地址的距离
	public Address addr;
	public List<GoodsPhotoInfo> picList; // 商品主图
	public List<GoodsCategory> categories; // 商品种类

	public ChefTagInfo chefTagBo; // 厨师标签
	public String mainPicUrl; // 主图地址

	public Integer flavorScore;// 评分
	public Integer serviceScore;// 评分
	public Integer punishType;// 处罚类型
	public Integer chefGender;
	public Integer saleCount;
	public ShareTemp shareTemp;

	public boolean safeStatus; // 查看商品是否收藏
	public String punishDisplay;// 强制打开/关闭标记
	public Boolean isOpen; // 店铺是否开门状态
	/**
	 * Primitive, so it reads false when never set, while isOpen is boxed and can be null.
	 */
	public boolean isInRange;// 否在配送范围内

	public ShopIMInfoWrapper contact;

	/**
	 * Follows the same rule as the other hasIM helpers: false when contact is null, else
	 * contact.hasIM().
	 */
	public boolean hasIM() {
		return contact == null ? false : contact.hasIM();
	}

	/**
	 * Returns an empty string unless hasIM() is true, so contact is never null when it is
	 * dereferenced.
	 */
	public String getIMUsername() {
		return hasIM() ? contact.userIm.username : "";
	}
}
