package com.dorsarex.model;

/**
 * 店铺账户信息
 */
public class ShopBankAccount {

    /** id */
    public int id;

    /** 账户名 */
    public String accountName;

    /** 账户号 */
    public String accountNumber;

    /** 银行 */
    public int bank;

    /** 银行 */
    public String bankName;

    /** 银行icon*/
    public String bankIcon;

    /** 相关id*/
    public int relativeId;
}
