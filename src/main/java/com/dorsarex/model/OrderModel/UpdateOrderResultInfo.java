/*
 * Result of an order update: it echoes order id, user type and action, and adds payment data,
 * warning text, a success flag and message, and share-bonus prompt data.
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.alipay.MSAllPayInfo;
import com.dorsarex.model.lunch.CouponPromptTemp;

public class UpdateOrderResultInfo {

	public String orderId;
	public String sellerId;

	public PaymentInfo paymentInfo;

	public Integer userType;
	public String action;
	public Boolean hasWarning;
	public String alertDetail;
	public String alertTitle;
	public MSAllPayInfo payInfos;
	public Boolean success;
	public String successMsg;
	/**
	 * Primitive, so it reads false when never set, unlike the boxed success and hasWarning.
	 */
	public boolean needShareBonus;
	public CouponPromptTemp bonusMsg;

}
