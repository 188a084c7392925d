/*
 * Extends Address with an input type, a status, an in-range flag and contact fields. Address
 * fields are filled from an AMap PoiItem, either through the constructor for a new object or
 * through setAddress on an existing one. Both paths copy the same values.
 */
package com.dorsarex.model.MimeModel;

import com.amap.api.services.core.PoiItem;
import com.dorsarex.model.Address;

public class BuyerAddress extends Address {
    // === 1代表以某个营地为中心生成地址 ==》用户输入为营地周边
    // === 2代表以地图详细地址为中心生成地址 ==》用户输入为详细地址
    public int inputType;
    public int status;
    public boolean isInRange;
    public String contactName;
    public String contactPhone;


    /**
     * Leaves every field at its default, so callers fill them in later.
     */
    public BuyerAddress() {
    }

    /**
     * Both item and item.getLatLonPoint() must be non-null, or a NullPointerException is thrown.
     * detailAddress becomes addressDesc, and the item's snippet becomes otherPoiInfo.
     */
    public BuyerAddress(PoiItem item, String detailAddress) {
        this.poiName = item.getTitle();

        this.province = item.getProvinceName();
        this.provinceCode = item.getProvinceCode();

        this.city = item.getCityName();
        this.cityCode = item.getCityCode();

        this.district = item.getAdName();
        this.districtCode = item.getAdCode();

        this.addressDesc = detailAddress;
        this.otherPoiInfo = item.getSnippet();

        this.lat = item.getLatLonPoint().getLatitude();
        this.lon = item.getLatLonPoint().getLongitude();
        // lon and lng both get the longitude, so reading either field gives the same value.
        this.lng = item.getLatLonPoint().getLongitude();
    }

    /**
     * Replaces only the location fields, while inputType, status, isInRange and the contact fields
     * keep their values. The same non-null rules as the constructor apply.
     */
    public void setAddress(PoiItem aroundItem, String detailAddress) {
        this.poiName = aroundItem.getTitle();

        this.province = aroundItem.getProvinceName();
        this.provinceCode = aroundItem.getProvinceCode();

        this.city = aroundItem.getCityName();
        this.cityCode = aroundItem.getCityCode();

        this.district = aroundItem.getAdName();
        this.districtCode = aroundItem.getAdCode();

        this.addressDesc = detailAddress;
        this.otherPoiInfo = aroundItem.getSnippet();

        this.lat = aroundItem.getLatLonPoint().getLatitude();
        this.lng = aroundItem.getLatLonPoint().getLongitude();
        this.lon = aroundItem.getLatLonPoint().getLongitude();
    }
}
