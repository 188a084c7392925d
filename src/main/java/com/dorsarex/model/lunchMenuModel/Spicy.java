/*
 * Spice data for a dish: a top-spicy flag, a level code and display text. Nothing here enforces
 * the code ranges.
 */
package com.dorsarex.model.lunchMenuModel;

public class Spicy{

    /**
     * 是否是超级辣菜（1,是，0，否）
     */
    public Integer spicyTop;
    /**
     * 辣度（1,微辣，2,中辣，3,重辣）
     */
    public Integer spicyLevel;
    /**
     * 辣度描述
     */
    public String spicyDesc;

}
