// Stand-in for com.amap.api.location.AMapLocationClientOption of the AMap location SDK 3.8.0.
package com.amap.api.location;

/**
 * 定位参数。
 */
public class AMapLocationClientOption {

    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mOnceLocation = false;
    private boolean mNeedAddress = true;
    private long mInterval = 2000L;
    private long mHttpTimeOut = 30000L;

    public AMapLocationClientOption() {
    }

    public AMapLocationMode getLocationMode() {
        return mLocationMode;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    /**
     * 是否单次定位：true 时每次 startLocation 只回调一次。
     */
    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        mOnceLocation = once;
        return this;
    }

    /**
     * 是否返回地址信息（省、市、区、街道、POI 等）。
     */
    public boolean isNeedAddress() {
        return mNeedAddress;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    /**
     * 连续定位的间隔，毫秒。
     */
    public long getInterval() {
        return mInterval;
    }

    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public long getHttpTimeOut() {
        return mHttpTimeOut;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeOut) {
        mHttpTimeOut = timeOut;
        return this;
    }

    /**
     * 定位模式
     */
    public enum AMapLocationMode {
        Battery_Saving,
        Device_Sensors,
        Hight_Accuracy
    }
}
