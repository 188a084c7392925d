/*
 * Payment record for an order: fund serial, ids, amounts, status and type, plus partner, notify
 * and receiving account details and a list of bank accounts.
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.model.BankAccountBO;

import java.util.List;

public class PaymentInfo {
    public String fundSn;
    public Integer buyerId;
    public Integer sellerId;
    public String orderId;
    public Integer orderAmount;
    public Integer postageAmount;
    public Integer payableAmount;
    public Integer paidAmount;
    public String payStatus;
    public Integer paymentType;
    public Integer freeAmount;

    public String partner;
    public String notifyUrl;
    public String accountName;
    public String receiveAccount;
    /**
     * Bank account list, null when unset.
     */
    public List<BankAccountBO> accountBOs;
    public String payCode;
    public String receiveAccountName;
}
