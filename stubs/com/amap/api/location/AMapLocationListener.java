// Stand-in for com.amap.api.location.AMapLocationListener of the AMap location SDK 3.8.0.
package com.amap.api.location;

/**
 * 定位结果回调，在主线程调用。
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
