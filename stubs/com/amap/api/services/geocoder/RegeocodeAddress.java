// Stand-in for com.amap.api.services.geocoder.RegeocodeAddress of the AMap search SDK (old pre-3.2 API).
package com.amap.api.services.geocoder;

/**
 * 逆地理编码得到的地址。
 */
public class RegeocodeAddress {

    private String mCity;

    RegeocodeAddress(String city) {
        mCity = city;
    }

    /**
     * 城市名，如“北京市”；坐标不在数据覆盖范围内时为空串。
     */
    public String getCity() {
        return mCity;
    }
}
