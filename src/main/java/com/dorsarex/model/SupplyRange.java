/*
 * Wraps a distance in meters and formats it as a kilometre label; static helpers return fixed
 * option lists.
 */
package com.dorsarex.model;

import java.text.DecimalFormat;

public class SupplyRange {

    //单位米
    private int mValue;

    /**
     * With no argument, mValue stays 0, so toString gives "附近0.0公里".
     */
    public SupplyRange(){};
	
	public SupplyRange(int value){
		mValue = value;
	}

	public Integer getValue(){
		return mValue;
	}
	
	/**
	 * Builds a new 101-entry array on each call: index 0 is "0.5", and indexes 1 to 100 hold "1"
	 * to "100".
	 */
	public static String[] getSupplyRanges(){

		String []supplyRangeStr = new String[101];
		
		supplyRangeStr[0] = "0.5";
		
		for( Integer i = 1; i <= 100; i ++){
			supplyRangeStr[i] = i.toString();
		}

		return supplyRangeStr;
	}

	/**
	 * Returns a new array of five fixed labels on each call.
	 */
	public static String[] getSimpleSupplyRanges(){

		String []supplyRangeStrs = new String[]{"1-3公里范围","3-10公里范围","10-20公里范围","全城配送","快递为主"};
		return supplyRangeStrs;
	}

	@Override
	public String toString() {
		// The fractional part chooses the format. For 1234, 1.234 - 1 > 0, so "0.0" rounds the
		// value to 1.2. For 2000, 2.0 - 2 = 0, so the plain float prints as 2.0.
		return (mValue / 1000f - mValue / 1000) > 0 ? "附近"+new DecimalFormat("0.0").format((float)mValue / 1000 )+ "公里" : "附近"+(float)mValue / 1000 + "公里";
	}
	
}
