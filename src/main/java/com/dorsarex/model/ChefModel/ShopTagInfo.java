/*
 * Tag banner image and redirect address.
 */
package com.dorsarex.model.ChefModel;

public class ShopTagInfo {

    //标签预览图
    public String banner;

    //标签连接
    public String redirectUrl;
}
