/*
 * Data holder for a submitted order's ids, amounts and contact phone, without logic.
 */
package com.dorsarex.model.OrderModel;

public class OrderSuccessInfoData {
	public Boolean success;
	public Long buyerId;
	public Long sellerId;
	public String orderId;
	public Integer paidAmount;
	public Integer orderAmount;
	public Integer postageAmount;
	public String contactPhone;
}
