/*
 * Shelf life as a number plus a storage way string, serializable and compared by value.
 */
package com.dorsarex.model;

import android.text.TextUtils;

import com.dorsarex.common.util.StringUtils;

public class ShelfLifeInfoBean implements java.io.Serializable {

	public int mShelfLife;
	public String mSaveWay;
	
	@Override
	public int hashCode() {
		// A null or empty mSaveWay adds nothing. For example, mShelfLife 7 alone gives 31*17+7 =
		// 534.
		int result = 17;
		if(!TextUtils.isEmpty(mSaveWay)){
			result = 31 * result + mSaveWay.hashCode();
		}
		result = 31 * result + mShelfLife;
		return result;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if(o instanceof ShelfLifeInfoBean){
			ShelfLifeInfoBean obj = (ShelfLifeInfoBean)o;
			if(StringUtils.isStrEquals(mSaveWay, obj.mSaveWay) && mShelfLife == obj.mShelfLife){
				ret = true;
			}
		}
		return ret;
	}
}
