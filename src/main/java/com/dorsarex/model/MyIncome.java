/*
 * Total and withdrawable income, with the account, period statistics and account name.
 */
package com.dorsarex.model;

public class MyIncome {

	// 累计收益
	public Integer totalIncome;
	// 可提现的金额
	public Integer drawAmount;
	public UserAccount userAccount;  

	public IncomeStat incomeStat;
	
	// 卡户名
	public String accountName;    
}
