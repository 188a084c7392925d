// Stand-in for com.amap.api.location.AMapLocationClient of the AMap location SDK 3.8.0: the position comes from a setting, not from hardware.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPoiStore;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;

/**
 * 定位客户端。当前位置取系统属性 amap.location（"纬度,经度"，如 "39.9087,116.3975"），
 * 地址各项取搜索数据（LocalPoiStore）中离该点最近的 POI；属性未设置时没有定位结果，回调错误码。
 * 结果在主线程回调：单次定位每次 startLocation 回调一次，否则按 interval 连续回调，直到 stopLocation。
 */
public class AMapLocationClient {

    public static final String PROPERTY_LOCATION = "amap.location";

    /** 网络定位结果的 provider */
    private static final String PROVIDER = "lbs";
    /** 最近的 POI 超过这个距离（米）时，视为不在数据覆盖的城市内，地址各项为空串。 */
    private static final double MAX_REGION_DISTANCE = 50000d;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final Runnable mLocateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            AMapLocation location = locate(mOption.isNeedAddress());
            if (mOption.isOnceLocation()) {
                mStarted = false;
            } else {
                mHandler.postDelayed(this, mOption.getInterval());
            }
            AMapLocationListener listener = mListener;
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * 开始定位，第一次结果在主线程的下一轮消息中回调。
     */
    public void startLocation() {
        mHandler.removeCallbacks(mLocateRunnable);
        mStarted = true;
        mHandler.post(mLocateRunnable);
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mLocateRunnable);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    /**
     * 按当前设置做一次定位。
     */
    private static AMapLocation locate(boolean needAddress) {
        AMapLocation location = new AMapLocation(PROVIDER);
        double[] latLng = parseLatLng(System.getProperty(PROPERTY_LOCATION));
        if (latLng == null) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            location.setErrorInfo("定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用");
            return location;
        }
        location.setLatitude(latLng[0]);
        location.setLongitude(latLng[1]);
        location.setTime(System.currentTimeMillis());
        if (!needAddress) {
            return location;
        }
        PoiItem poi;
        try {
            poi = LocalPoiStore.nearest(new LatLonPoint(latLng[0], latLng[1]), MAX_REGION_DISTANCE);
        } catch (IOException e) {
            // 地址数据读不到：只有坐标，没有地址
            return location;
        }
        if (poi == null) {
            return location;
        }
        String province = nonNull(poi.getProvinceName());
        String city = nonNull(poi.getCityName());
        String district = nonNull(poi.getAdName());
        String snippet = nonNull(poi.getSnippet());
        location.setProvince(province);
        location.setCity(city);
        location.setCityCode(nonNull(poi.getCityCode()));
        location.setDistrict(district);
        // 街道：去掉门牌号，如“景山前街4号”为“景山前街”
        location.setStreet(snippet.replaceFirst("[甲乙丙]?\\d+[号弄]$", ""));
        location.setPoiName(nonNull(poi.getTitle()));
        return location;
    }

    /**
     * "纬度,经度" 解析为两个数；格式不对时返回 null。
     */
    private static double[] parseLatLng(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
