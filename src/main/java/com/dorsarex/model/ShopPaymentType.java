package com.dorsarex.model;

import java.util.List;

/**
 * 支持的支付方式
 */
public class ShopPaymentType {

    /**
     * 是否支持货到付款
     */
    public boolean isCashOnDelivery;

    /**
     * 账户信息列表
     */
    public List<BankAccountBO> bankAccounts;
}
