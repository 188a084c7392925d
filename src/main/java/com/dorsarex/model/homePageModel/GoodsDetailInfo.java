/*
 * Full goods detail, adding status, stock, storage, evaluations, shop, category, contact and
 * delivery flags to ShopCarInfo's name, id, unit, price and activity data. Its helper methods read
 * the nested shop, contact and picture list and return an empty string or false when the parent
 * object is null, rather than throwing a NullPointerException.
 */
package com.dorsarex.model.homePageModel;

import com.dorsarex.model.CategoryParentBO;
import com.dorsarex.share.commons.ShareTemp;

import java.util.List;

public class GoodsDetailInfo extends ShopCarInfo {

	public Integer goodsStatus;
	public Integer status;
	public Integer inventory;
	public String flavor;
	public String desc;
	public String goodsSettings;
	public String scopeNote;

	public Long shopId;
	public int storagePeriod;// 保质期
	public String storageType;// 存储方式
	public Integer soldCount;
	public Integer showNum;

	public Integer dayLimit;
	public Integer evaScore;
	public Long sellerId;

	public String ingredient;
	public String speciality;
	public String preparation;
	public String tasteMethod;

	public List<GoodsPhotoInfo> picList;
	public List<EvaInfo> evaGoodsList;
	public Integer evaRecommendCount;
	public ShareTemp shareTemp;
	public String goodsDeliverInfoURL;
	public String deliverShow;
	public EvaShowInfo evaShow;

	public Integer goodsTag; // 商品标签
	public CategoryParentBO category;
	public ShopBo shop;
	public Integer favoriteNum;

	public boolean safeStatus; // 查看商品是否收藏
	public ShopIMInfoWrapper contact;
	
	public boolean freePostage;	//商品是否免邮
	
	public Boolean inDeliveryScope;
	
	/**
	 * False when contact is null; otherwise contact.hasIM() decides.
	 */
	public boolean hasIM() {
		return contact == null ? false : contact.hasIM();
	}

	/**
	 * Calls hasIM() first, so contact is dereferenced only when it is non-null and reports IM;
	 * otherwise returns an empty string.
	 */
	public String getIMUsername() {
		return hasIM() ? contact.userIm.username : "";
	}
	
	/**
	 * 商品主图图片地址
	 */
	public String getMainPicUrl() {
		// Returns the thumbUrl, not url, of the first photo whose isMain is TRUE. Photos with
		// isMain null, false, true return the third photo's thumbUrl, because Boolean.TRUE.equals
		// treats a null isMain as not main.
		if (picList != null) {
			for (GoodsPhotoInfo photoInfo : picList) {
				if (Boolean.TRUE.equals(photoInfo.isMain)) {
					return photoInfo.thumbUrl;
				}
			}
		}
		
		// Reached when picList is null, empty or has no main photo.
		return "";
	}
	
	/**
	 * Each shop getter returns an empty string only when shop is null; a non-null shop can still
	 * yield a null field.
	 */
	public String getChefIcon() {
		return shop == null ? "" : shop.chefIcon;
	}
	
	public String getChefNickName() {
		return shop == null ? "" : shop.chefNickname;
	}
	
	public String getShopName() {
		return shop == null ? "" : shop.shopName;
	}
	
	public String getDistance() {
		return shop == null ? "" : shop.distance;
	}
}
