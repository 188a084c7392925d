/*
 * Collects everything needed to create a good: the basic info bean created in the constructor,
 * pictures, per-time-scope supply settings and category. The shelf life and food characteristic
 * accessors pass straight through to basicInfo.
 */
package com.dorsarex.model;

import com.dorsarex.baseui.model.RemoteImageItem;

import java.util.List;

public class GoodsCreateBean {
	public GoodsCreateBasicInfoBean basicInfo;
	public List<RemoteImageItem> picList;
	public List<GoodSupplySetting> goodsSettings;
	public Category category;
	public GoodsCreateBean() {
		basicInfo = new GoodsCreateBasicInfoBean();
	}

	/**
	 * Null settings give false. A list of exactly one setting counts as set whatever its
	 * availability. Otherwise at least one available setting is needed, so an empty list gives
	 * false.
	 */
	public boolean hasSetTimescope(){
		boolean ret = false;
		
		if(null != goodsSettings){
			if(goodsSettings.size() == 1){
				ret = true;
			}else{
				int count = 0;
				for(int i = 0 ; i < goodsSettings.size() ;i++){
					if(goodsSettings.get(i).isAvailable()){
						count++;
					}
				}
				if(count > 0){
					ret = true;
				}
			}
		}
		
		return ret;
	}

	public ShelfLifeInfoBean getShelfLifeInfo() {
		return basicInfo.getShelfLifeInfo();
	}

	public void setShelfLifeInfo(ShelfLifeInfoBean mShelfInfo) {
		basicInfo.setShelfLifeInfo(mShelfInfo);
	}

	public FoodCharacteristicInfoBean getFoodCharacteristicInfoBean() {
		return basicInfo.getFoodCharacteristicInfoBean();
	}

	public void setFoodCharacteristicInfo(	FoodCharacteristicInfoBean mFoodInfo) {
		basicInfo.setFoodCharacteristicInfo(mFoodInfo);
	}
}
