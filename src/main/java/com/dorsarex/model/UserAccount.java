/*
 * Account record: ids, amount, account string, token, platform type and account name.
 */
package com.dorsarex.model;

public class UserAccount {

    public Long accountId;

    public Integer amount;

    public String account;

    public String token;

    public Long userId;

    public Integer platformType;

    public String accountName;


}
