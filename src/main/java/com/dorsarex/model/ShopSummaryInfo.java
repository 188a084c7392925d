/*
 * Brief shop summary: name, chef icon and gender, order count.
 */
package com.dorsarex.model;

/**
 * 店铺概述参数
 */
public class ShopSummaryInfo {

    public Integer chefGender;
    public String chefIcon;
    public Integer orderCount;
    public String shopName;

}
