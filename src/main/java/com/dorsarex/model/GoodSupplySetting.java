/*
 * Holds the delivery options for a good within one time scope, checks that enough options are
 * chosen, and renders them as short labels joined by "/". The static factories build the starting
 * list by category. Meal categories get four meal slots that start unavailable; any other category
 * gets one all-day slot that starts available. setupWithGoodsSupplyTypeEnum maps a supply type
 * onto its flag, and the validator and the describers read the flags back.
 */
package com.dorsarex.model;

import java.util.ArrayList;
import java.util.List;

public class GoodSupplySetting {
	public Long logisticsGoodsId;
	/**
	 * Code of a GoodSupplyTimescopeEnum, 0 to 4; supplyDesc needs one of these values.
	 */
	public int timescope;
	public boolean selfPick;
	public boolean nearBy;
	public boolean cityExpress;
	public boolean provinceExpress;
	public boolean countryExpress;
	public boolean freePostage;
	/**
	 * Whether this time scope is switched on; only initSetForNoneMealCategory starts it as true.
	 */
	private boolean mIsAvailable = false;
	
	
	public boolean isAvailable() {
		return mIsAvailable;
	}
	public void setAvailable(boolean b) {
		mIsAvailable = b;
	}
		
	
	/**
	 * Each of the four supply types sets its own flag to isOn; provinceExpress and freePostage are
	 * left unchanged.
	 */
	public void setupWithGoodsSupplyTypeEnum(GoodsSupplyTypeEnum s , boolean isOn) {
		switch(s) {
		case GOODS_SUPPLY_TYPE_SELF_PICK : {
			selfPick = isOn;
			break;
		}
		case GOODS_SUPPLY_TYPE_NEARBY : {
			nearBy = isOn;
			break;
		}
		case GOODS_SUPPLY_TYPE_CITY : {
			cityExpress = isOn;
			break;
		}
		case GOODS_SUPPLY_TYPE_COUNTRY : {
			countryExpress = isOn;
			break;
		}
		}
	}
	
	/**
	 * Returns null when the settings pass or the scope is unavailable, otherwise a message asking
	 * for at least one delivery method. The all-day scope accepts any of the four options, while
	 * the meal scopes need self pick or nearby delivery.
	 */
	public String isSettingsHasConfigSupply(){
		String str = null;
		if(mIsAvailable){
			if(timescope == GoodSupplyTimescopeEnum.GOOD_SUPPLY_TIMESCOPE_ENUM_ALLDAY.getTimescope()){
				if(!nearBy && !selfPick && !cityExpress && !countryExpress){
					str = "请至少选择一种交货方式";
				}
			}else{
				if(!nearBy && !selfPick){
					str = "请至少选择一种交货方式";
				}
			}
		}
		
		return str;
	}
	
	/**
	 * Example: noon with self pick and city express gives "午餐 (自提/同城快递)"; with no option set it
	 * gives "午餐 ()".
	 */
	public String supplyDesc() {
		StringBuilder sb = new StringBuilder();
		// create returns null for a timescope outside 0 to 4, so getShortDesc needs a valid code;
		// the all-day short label is empty.
		sb.append(GoodSupplyTimescopeEnum.create(timescope).getShortDesc()).append(" ");
		sb.append("(");
		int count = 0;
		if(selfPick){
			count++;
			sb.append("自提");
			sb.append("/");
		}
		if(nearBy){
			count++;
			sb.append("配送");
			sb.append("/");
		}
		if(cityExpress){
			count++;
			sb.append("同城快递");
			sb.append("/");
		}
		if(countryExpress){
			count++;
			sb.append("全国快递");
			sb.append("/");
		}
		// drop the trailing separator
		if(count > 0){
			sb.deleteCharAt(sb.length()-1);
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Appends each chosen label followed by "/" after a leading space, then always deletes the
	 * last character. With options set, that removes the final "/"; with none, it removes the
	 * leading space, giving an empty string.
	 */
	public String supplyDescOther() {
		StringBuilder sb = new StringBuilder();
		sb.append(" ");
		int count = 0;
		if(selfPick){
			count++;
			sb.append("自提");
			sb.append("/");
		}
		if(nearBy){
			count++;
			sb.append("配送");
			sb.append("/");
		}
		if(cityExpress){
			count++;
			sb.append("同城快递");
			sb.append("/");
		}
		if(countryExpress){
			count++;
			sb.append("全国快递");
			sb.append("/");
		}
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}
	
	/**
	 * Works like supplyDescOther, but lists only self pick and nearby delivery.
	 */
	public String supplyDescMeal() {
		StringBuilder sb = new StringBuilder();
		sb.append(" ");
		if(selfPick){
			sb.append("自提");
			sb.append("/");
		}
		if(nearBy){
			sb.append("配送");
			sb.append("/");
		}
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}

	/**
	 * Meal categories get the four meal slots; any other category, including null, gets the single
	 * all-day slot.
	 */
	public static List<GoodSupplySetting> initSettingsByCategoryType(Category.CategoryTypeEnum eType) {
		if(eType == Category.CategoryTypeEnum.CATEGORY_TYPE_MEAL) {
			return initSettingsForMealCategory();
		} else {
			return initSetForNoneMealCategory();
		}
	}
	
	public static List<GoodSupplySetting> initSettingsForMealCategory() {
		List<GoodSupplySetting> settings = new ArrayList<GoodSupplySetting>();
		GoodSupplySetting morningSettings = new GoodSupplySetting();
		morningSettings.timescope = GoodSupplyTimescopeEnum.GOOD_SUPPLY_TIMESCOPE_ENUM_MORNING.getTimescope();
		settings.add(morningSettings);
		GoodSupplySetting noonSettings = new GoodSupplySetting();
		noonSettings.timescope = GoodSupplyTimescopeEnum.GOOD_SUPPLY_TIMESCOPE_ENUM_NOON.getTimescope();
		settings.add(noonSettings);
		GoodSupplySetting nightSettings = new GoodSupplySetting();
		nightSettings.timescope = GoodSupplyTimescopeEnum.GOOD_SUPPLY_TIMESCOPE_ENUM_NIGHT.getTimescope();
		settings.add(nightSettings);
		GoodSupplySetting deepNightSettings = new GoodSupplySetting();
		deepNightSettings.timescope = GoodSupplyTimescopeEnum.GOOD_SUPPLY_TIMESCOPE_ENUM_DEEP_NIGHT.getTimescope();
		settings.add(deepNightSettings);
		return settings;
	}
	
	
	public static List<GoodSupplySetting> initSetForNoneMealCategory() {
		List<GoodSupplySetting> settings = new ArrayList<GoodSupplySetting>();
		GoodSupplySetting setting = new GoodSupplySetting();
		setting.timescope = GoodSupplyTimescopeEnum.GOOD_SUPPLY_TIMESCOPE_ENUM_ALLDAY.getTimescope();
		setting.mIsAvailable = true;
		settings.add(setting);
		return settings;
	}

}
