/*
 * Gathers app-wide settings in one holder: feature switches, upgrade data, page addresses,
 * customer contact, coupon and identification flags, popup interval, favourites limit and boot
 * screen data.
 */
package com.dorsarex.model.ConfigModel;

import com.dorsarex.model.AppUpgrade;

public class ConfigCenterInfo {
    public boolean postageCalcSwitch;
    public boolean isOpenGuidPage; // 是否启动引导页，true开启；false关闭；
    public boolean isCompatibleLogistics; // 是否兼容之前的配送方式:true兼容，false不兼容；
    public AppUpgrade upgradeInfo;
    public H5Urls h5Urls;
    public ConfigCenterInfo.CustomInfo customerInfo;
    public OpenInfo couponInfo;
    public OpenInfo identificationInfo;
    /**
     * Boxed, so it can be null, and unboxing a null here throws NullPointerException.
     */
    public Integer popIntervalTime;
    public FavouriteInfo favoriteInfo;
    public BootScreenInfo bootScreenInfo;
    public boolean isNewest;
    public String version;

    /**
     * Nested holder for a phone string and a period string.
     */
    public static class CustomInfo {
        public String phone;
        public String customerPeriod;
    }
}
