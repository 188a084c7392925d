/*
 * A day number with an opening flag; both default to 0 and false.
 */
package com.dorsarex.model.homePageModel;

public class ScheduleBo {

	public int day;
	public boolean opening;
}
