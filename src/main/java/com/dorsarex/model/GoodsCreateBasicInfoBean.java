/*
 * Holds the basic fields of a good being created and converts two groups of them to and from
 * separate beans. Storage type and period become a ShelfLifeInfoBean, and the food characteristic
 * texts become a FoodCharacteristicInfoBean. Each getter builds a new bean from the current
 * fields, and each setter copies a bean's fields back, ignoring a null bean.
 */
package com.dorsarex.model;

public class GoodsCreateBasicInfoBean {
    public Integer id;
    public Integer shop;
    public String name;
    public String description;
    public Integer category;
    public Integer price;
    public Integer status;
    public Integer reserveType;
    public Integer dayLimit;
    public Integer presetTime;
    public Integer presetTimeType;
    public String ingredient;
    public String preparation;
    public String flavor;
    public String tasteMethod;
    public String storageType;
    public int storagePeriod;
    public String speciality;
    public String unitComment;
	
    /**
     * String concatenation prints a null dayLimit as "null"; a limit of 5 gives "日限量5份".
     */
    public String getDayLimitString(){
    	return "日限量"+dayLimit+"份";
    }
    
    ///////////////shelf life info	//////////////////
    public ShelfLifeInfoBean getShelfLifeInfo(){
    	// Returns a fresh bean, so editing it does not change this object until setShelfLifeInfo
    	// copies it back.
    	ShelfLifeInfoBean mShelfInfo = new ShelfLifeInfoBean();
    	mShelfInfo.mSaveWay = storageType;
    	mShelfInfo.mShelfLife = storagePeriod;
    	return mShelfInfo;
    }
    
    public void setShelfLifeInfo(ShelfLifeInfoBean mShelfInfo){
    	if(null != mShelfInfo){
	    	storagePeriod = mShelfInfo.mShelfLife;
	    	storageType = mShelfInfo.mSaveWay;
    	}
    }
    
    	/////////////食物特色信息/////////////////
	public FoodCharacteristicInfoBean getFoodCharacteristicInfoBean(){
		// Maps ingredient, preparation, flavor, tasteMethod and speciality onto the bean's fields;
		// unitComment and the other fields are not included.
		FoodCharacteristicInfoBean mFoodInfo = new FoodCharacteristicInfoBean();
		mFoodInfo.mIngredientsDesc = this.ingredient;
		mFoodInfo.mMakingWay = this.preparation;
		mFoodInfo.mFlavourDesc = this.flavor;
		mFoodInfo.mBestTasteMethod = this.tasteMethod;
		mFoodInfo.mSimpleCharacteristic = this.speciality;
		return mFoodInfo;
	}
	
	public void setFoodCharacteristicInfo(FoodCharacteristicInfoBean mFoodInfo){
		if(null != mFoodInfo){
			this.ingredient = mFoodInfo.mIngredientsDesc;
			this.preparation = mFoodInfo.mMakingWay;
			this.flavor = mFoodInfo.mFlavourDesc;
			this.tasteMethod = mFoodInfo.mBestTasteMethod;
			this.speciality = mFoodInfo.mSimpleCharacteristic;
		}
	}
	
}
