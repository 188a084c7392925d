/*
 * Serializable set of five optional food description texts, with a count of the filled ones and
 * value-based equality. hashCode mixes in only the non-empty fields, and equals compares all five
 * with StringUtils.isStrEquals.
 */
package com.dorsarex.model;

import android.text.TextUtils;

import com.dorsarex.common.util.StringUtils;

public class FoodCharacteristicInfoBean implements java.io.Serializable {
	
	/* 配方及食材说明 */
	public String mIngredientsDesc;
	/* 制作方式 */
	public String mMakingWay;
	/* 口味说明 */
	public String mFlavourDesc;
	/* 最佳食用方法 */
	public String mBestTasteMethod;
	/* 简单用语说明 */
	public String mSimpleCharacteristic;
	
	
	
	/**
	 * Counts the fields that are neither null nor empty, giving a result from 0 to 5; for example,
	 * two filled fields give 2.
	 */
	public int getFilledCount(){
		int filledItem = 0;
		if(!TextUtils.isEmpty(mIngredientsDesc)){
			filledItem++;
		}
		if(!TextUtils.isEmpty(mMakingWay)){
			filledItem++;
		}
		if(!TextUtils.isEmpty(mFlavourDesc)){
			filledItem++;
		}
		if(!TextUtils.isEmpty(mBestTasteMethod)){
			filledItem++;
		}
		if(!TextUtils.isEmpty(mSimpleCharacteristic)){
			filledItem++;
		}
		return filledItem; 
	}

	@Override
	public int hashCode()
	{
		// Uses a 17/31 hash and skips null or empty fields, so a bean with only mMakingWay set to
		// "x" hashes to 17 * 31 + "x".hashCode().
		int result = 17;
		if(!TextUtils.isEmpty(mIngredientsDesc)){
			result = result * 31 + mIngredientsDesc.hashCode();
		}
		if(!TextUtils.isEmpty(mMakingWay)){
			result = result * 31 + mMakingWay.hashCode();
		}
		if(!TextUtils.isEmpty(mFlavourDesc)){
			result = result * 31 + mFlavourDesc.hashCode();
		}
		if(!TextUtils.isEmpty(mBestTasteMethod)){
			result = result * 31 + mBestTasteMethod.hashCode();
		}
		if(!TextUtils.isEmpty(mSimpleCharacteristic)){
			result = result * 31 + mSimpleCharacteristic.hashCode();
		}
		return result;
	}

	@Override
	public boolean equals(Object o)
	{
		// Any argument that is not a bean, including null, yields false.
		boolean result = false;
		if(o instanceof FoodCharacteristicInfoBean){
			FoodCharacteristicInfoBean anotherBean = (FoodCharacteristicInfoBean)o;
			// All five fields must match under StringUtils.isStrEquals.
			if(StringUtils.isStrEquals(mIngredientsDesc, anotherBean.mIngredientsDesc)
					&& StringUtils.isStrEquals(mMakingWay, anotherBean.mMakingWay)
					&& StringUtils.isStrEquals(mFlavourDesc, anotherBean.mFlavourDesc)
					&& StringUtils.isStrEquals(mBestTasteMethod, anotherBean.mBestTasteMethod)
					&& StringUtils.isStrEquals(mSimpleCharacteristic, anotherBean.mSimpleCharacteristic)){
				result = true;
			}
		}
		return result;
	}
}
