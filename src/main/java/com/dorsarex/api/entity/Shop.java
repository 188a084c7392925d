package com.dorsarex.api.entity;

/**
 * 商户
 */
public class Shop {

    /**
     * 商户名称
     */
    public String shopName;

    /**
     * 厨师长名称
     */
    public String chefName;

    /**
     * 厨师类型     1:中厨 2:西厨 3:面点 4:其他
     */
    public int chefGender;

    /**
     * 厨师故乡     编号
     */
    public String chefHomeTown;

    /**
     * 厨师故乡     名称
     */
    public String getChefHomeTownName;

    /**
     * 地址
     */
    public Address address;

    /**
     * userId
     */
    public long userId;
}
