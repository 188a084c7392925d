/*
 * Submission body for creating a shop, holding user id, chef name, gender and hometown, shop name
 * and address.
 */
package com.dorsarex.model;

/**
 * 用于创建店铺的提交实体
 */
public class ShopCreateInputDao {

    /** userId*/
    public long userId;

    /** 大厨名称*/
    public String chefName;

    /** 大厨性别*/
    public int chefGender;

    /** 家乡*/
    public String chefHomeTown;

    /** 店铺名称*/
    public String shopName;

    /** 地址信息*/
    public Address address;

    /**
     * Copies these six fields from shop; a null shop throws NullPointerException.
     */
    public ShopCreateInputDao(Shop shop) {
        this.userId = shop.userId;
        this.chefName = shop.chefName;
        this.chefGender = shop.chefGender;
        this.chefHomeTown = shop.chefHomeTown;
        this.shopName = shop.shopName;
        this.address = shop.address;
    }

}
