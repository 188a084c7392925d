// Stand-in for com.amap.api.services.geocoder.RegeocodeResult of the AMap search SDK (old pre-3.2 API).
package com.amap.api.services.geocoder;

/**
 * 逆地理编码结果。
 */
public class RegeocodeResult {

    private RegeocodeAddress mAddress;

    RegeocodeResult(RegeocodeAddress address) {
        mAddress = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return mAddress;
    }
}
