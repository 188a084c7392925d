/*
 * Income figures over four periods, held as Integer amounts that may be null.
 */
package com.dorsarex.model;

public class IncomeStat {
	// 最近一天收益
	public Integer lastDayIncome;
	// 最近七天收益
	public Integer sevenDayIncome;
	// 上个月收益
	public Integer lastMthIncome;
	// 本月收益
	public Integer curMthIncome; 
	 
}
