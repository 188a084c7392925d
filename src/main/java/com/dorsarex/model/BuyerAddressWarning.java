/*
 * Result of a buyer address check, with a check code and an optional warning detail.
 */
package com.dorsarex.model;

public class BuyerAddressWarning {
	public boolean success;
	public Integer checkCode;
	public boolean hasWarning;
	public String alertDetail;
}
