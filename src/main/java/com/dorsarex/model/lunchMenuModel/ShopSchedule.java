package com.dorsarex.model.lunchMenuModel;

/**
 * One schedule day. date and strDate are both strings, and only strDate is documented as
 * yyyy-mm-dd.
 */
public class ShopSchedule {
	/** 是否营业 */
	public boolean opening;
	/** 日程 */
	public String date;
	/** 周 */
	public String week;
	/** 日程(yyyy-mm-dd) */
	public String strDate;
}
