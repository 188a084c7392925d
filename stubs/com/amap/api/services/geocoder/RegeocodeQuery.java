// Stand-in for com.amap.api.services.geocoder.RegeocodeQuery of the AMap search SDK (old pre-3.2 API).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * 逆地理编码条件：坐标点、范围（米）与坐标类型（"autonavi" 或 "gps"）。
 */
public class RegeocodeQuery {

    private LatLonPoint mPoint;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
    }

    LatLonPoint getPoint() {
        return mPoint;
    }
}
