package com.dorsarex.model;

/**
 * 银行列表项（选择开户银行用）
 */
public class BankListItem {
	public int id;
	public String name;
	public String iconUrl;
}
