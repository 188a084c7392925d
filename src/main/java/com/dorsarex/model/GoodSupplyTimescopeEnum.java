/*
 * Lists the time scopes a good can be supplied in, each with an integer code, a full description
 * and a short label used in supply descriptions.
 */
package com.dorsarex.model;

public enum GoodSupplyTimescopeEnum {

	GOOD_SUPPLY_TIMESCOPE_ENUM_ALLDAY(0 , "全天供应" , ""),
	GOOD_SUPPLY_TIMESCOPE_ENUM_MORNING(1 , "早餐供应" , "早餐"),
	GOOD_SUPPLY_TIMESCOPE_ENUM_NOON(2 , "午餐供应" , "午餐"),
	GOOD_SUPPLY_TIMESCOPE_ENUM_NIGHT(3 , "晚餐供应" , "晚餐"),
	GOOD_SUPPLY_TIMESCOPE_ENUM_DEEP_NIGHT(4 , "夜宵供应" , "夜宵");

	
	private String mDesc;
	private int mTimescope;
	private String mShortDesc;
	private GoodSupplyTimescopeEnum(int t , String d , String shortDesc) {
		mTimescope = t;
		mDesc = d;
		mShortDesc = shortDesc;
	}
	
	public String getShortDesc() {
		return mShortDesc;
	}
	
	/**
	 * Maps a code back to its constant by the numbers in the declarations, 0 for all day up to 4
	 * for late night. Any other code returns null, so callers must check the result before using
	 * it.
	 */
	public static GoodSupplyTimescopeEnum create(int type) {
		GoodSupplyTimescopeEnum tse;
		switch(type) {
		case 0 : {
			tse = GOOD_SUPPLY_TIMESCOPE_ENUM_ALLDAY;
			break;
		}
		case 1 : {
			tse = GOOD_SUPPLY_TIMESCOPE_ENUM_MORNING;
			break;
		}
		case 2 : {
			tse = GOOD_SUPPLY_TIMESCOPE_ENUM_NOON;
			break;
		}
		case 3 : {
			tse = GOOD_SUPPLY_TIMESCOPE_ENUM_NIGHT;
			break;
		}
		case 4 : {
			tse = GOOD_SUPPLY_TIMESCOPE_ENUM_DEEP_NIGHT;
			break;
		}
		default : {
			tse = null;
			break;
		}
		}
		return tse;
	}
	
	public int getTimescope() {
		return mTimescope;
	}
	
	public String getDesc() {
		return mDesc;
	}
}
