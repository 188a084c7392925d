/*
 * One schedule day: date strings, weekday, an opening flag and a checked flag.
 */
package com.dorsarex.model.OrderModel;

public class ShopScheduleInfo {
	public String date;
	public String strDate;
	public Boolean opening;
	public String week;
	public boolean checked;
}
