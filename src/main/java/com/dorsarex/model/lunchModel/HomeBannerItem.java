/*
 * One banner with an image, a fixed image, a width-to-height ratio and a target link. The ratio
 * reads 0 when unset.
 */
package com.dorsarex.model.lunchModel;

public class HomeBannerItem {

    /**
     * 图片地址
     */

    public String image;
    public String fixedImage;

    /**
     * 图片宽高比
     */

    public float ratio;

    /**
     * 跳转地址
     */

    public String url;

}
