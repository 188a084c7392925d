/*
 * Data holder grouping a shop address, logistics options and a self-pickup-only flag.
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.model.Address;

import java.util.List;

public class LogisticAddressListInfo {
	public String binaryValue;
	public Integer buyerAddrNum;
	public Address shopAddr; // 店铺地址
	public List<LogisticsInfo> logisticList;
	public Boolean onlySelfPick; // 只能自提
}
