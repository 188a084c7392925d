/*
 * Request data for changing an order: order id, user type and action, plus optional password,
 * remark, rejection and quit fields, new payable amount, picture ids, warning override, channel
 * and tracking number.
 */
package com.dorsarex.model.OrderModel;

import java.util.ArrayList;

public class UpdateOrderInfo {

	public String orderId;
	public String password;
	public Integer userType;
	public String action;
	public Boolean needEncrypt;
	public String remark;
	public Integer rejectType;
	public String rejectReason;
	public Integer orderQuitAmount;
	public Integer newPayableAmount;
	public ArrayList<Long> picIds;
	public Boolean ignoreWarn;
	public String orderQuitReason;
	public String orderQuitReasonDescription;
	public String channel;
	public String trackingNo;

	public UpdateOrderInfo() {

	}

	/**
	 * Sets only orderId, userType and action; every other field stays null until assigned.
	 */
	public UpdateOrderInfo(String orderId, Integer userType, String action) {
		this.orderId = orderId;
		this.userType = userType;
		this.action = action;
	}
}
