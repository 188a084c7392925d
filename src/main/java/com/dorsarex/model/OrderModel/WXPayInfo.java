/*
 * An order's amounts, payment status and buyer and seller ids, together with payment-request
 * fields: partner, prepay and app ids, nonce, package, timestamp, signature and fund number.
 */
package com.dorsarex.model.OrderModel;

public class WXPayInfo {

	public String orderId;
	public Integer paidAmount;
	public Integer payableAmount;
	public Integer orderAmount;
	public Integer postageAmount;
	public Integer freeAmount;
	public String payStatus;
	public Long sellerId;
	public Long buyerId;
	public String partnerid;
	public String prepayid;// 微信返回的支付交易会话ID
	public String appId;
	public String nonceStr;// 随机字符串
	/**
	 * package is a reserved word in Java, so the field cannot use that name.
	 */
	public String orderPackage;
	public String timeStamp;// 时间戳
	public String sign;// 签名

	public String fundSn;

}
