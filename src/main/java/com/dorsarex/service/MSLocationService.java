package com.dorsarex.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.im.IMUtils;
import com.dorsarex.model.Address;

/**
 * 全局的定位与当前地址服务。
 * 当前地址是用户选择的地址（setAddress），没有选择时取定位得到的地址。
 * 定位结果缺少城市时用逆地理编码补上城市。
 */
public class MSLocationService implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    private static final String TAG = "MSLocationService";

    // 定位超时时间
    private static final long LOCATION_TIMEOUT = 15 * 1000L;

    // 逆地理编码的范围（米）
    private static final float REGEOCODE_RADIUS = 200f;

    private static MSLocationService sInstance = null;

    private Context mContext = null;

    private Handler mHandler = null;

    private AMapLocationClient mLocationClient = null;

    private GeocodeSearch mGeocodeSearch = null;

    // 当前地址
    private Address mAddress = null;

    // 当前地址是否为用户选择的地址，是则定位结果不再覆盖它
    private boolean mIsUserAddress = false;

    // 最近一次定位得到、等待逆地理编码的地址
    private Address mRegeocodingAddress = null;

    // 切换地址后首页列表需要刷新
    private boolean mNeedRefreshList = false;

    private LocalManagerListener mListener = null;

    // 是否正在定位
    private boolean mIsLocating = false;

    // 本次定位是否由本服务显示了进度
    private boolean mIsShowProgress = false;

    // 本次定位的结果是否作为当前地址
    private boolean mIsUpdateAddress = false;

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onLocationTimeoutInner();
        }
    };

    private MSLocationService(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 第一次调用须给出 Context（应用启动时），之后可传 null
     */
    public static synchronized MSLocationService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MSLocationService(context);
        }
        return sInstance;
    }

    /**
     * 创建定位客户端：单次定位，返回地址信息
     */
    public void init() {
        if (mLocationClient != null) {
            return;
        }
        try {
            mLocationClient = new AMapLocationClient(mContext);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            option.setHttpTimeOut(LOCATION_TIMEOUT);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
        } catch (Exception e) {
            MsSdkLog.e(TAG, "init location client failed: " + e.toString());
            mLocationClient = null;
        }
        mGeocodeSearch = new GeocodeSearch(mContext);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    public Address getAddress() {
        return mAddress;
    }

    /**
     * 设置用户选择的地址，之后定位结果不再覆盖它，首页列表在下次显示时刷新
     */
    public void setAddress(Address address) {
        mAddress = address;
        mIsUserAddress = (address != null);
        mNeedRefreshList = true;
    }

    public String getCity() {
        return getCity(mAddress);
    }

    /**
     * 地址所在的城市；直辖市等没有城市名时取省名
     */
    public static String getCity(Address address) {
        if (address == null) {
            return null;
        }
        if (!TextUtils.isEmpty(address.city)) {
            return address.city;
        }
        return address.province;
    }

    public boolean needRefreshListWhenChangeAddress() {
        return mNeedRefreshList;
    }

    public void hasRefreshList() {
        mNeedRefreshList = false;
    }

    /**
     * 发起一次定位。
     *
     * @param listener      结果回调，可为 null
     * @param showProgress  是否让 listener 显示进度
     * @param updateAddress 定位结果是否作为当前地址（用户已选择地址时不覆盖）
     */
    public void getCurrentLocal(LocalManagerListener listener, boolean showProgress, boolean updateAddress) {
        mListener = listener;
        mIsUpdateAddress = mIsLocating ? (mIsUpdateAddress || updateAddress) : updateAddress;

        if (showProgress && listener != null && !listener.isProgressShow()) {
            mIsShowProgress = true;
            listener.onProgressShow();
        }

        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, LOCATION_TIMEOUT);

        if (mIsLocating) {
            return;
        }
        if (mLocationClient == null) {
            init();
        }
        if (mLocationClient == null) {
            // 定位客户端不可用
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onProviderErrorInner();
                }
            });
            return;
        }
        mIsLocating = true;
        try {
            mLocationClient.startLocation();
        } catch (Exception e) {
            MsSdkLog.e(TAG, "start location failed: " + e.toString());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onProviderErrorInner();
                }
            });
        }
    }

    /**
     * 不再回调当前的 listener；进行中的定位继续，结果仍可更新当前地址
     */
    public void unregister() {
        mListener = null;
        mIsShowProgress = false;
    }

    @Override
    public void onLocationChanged(final AMapLocation location) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLocationChanged(location);
                }
            });
            return;
        }
        if (!mIsLocating) {
            // 已超时或出错结束的定位
            return;
        }
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            if (location != null) {
                MsSdkLog.e(TAG, "location error, code=" + location.getErrorCode() + ", info=" + location.getErrorInfo());
            }
            onProviderErrorInner();
            return;
        }

        mHandler.removeCallbacks(mTimeoutRunnable);
        stopLocation();

        Address address = IMUtils.getAddressFromlocation(location);
        if (TextUtils.isEmpty(address.city) && mGeocodeSearch != null) {
            // 没有城市信息，逆地理编码后再通知
            mRegeocodingAddress = address;
            mGeocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                    new LatLonPoint(location.getLatitude(), location.getLongitude()),
                    REGEOCODE_RADIUS, "autonavi"));
            return;
        }
        onAddressLocated(address);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        Address address = mRegeocodingAddress;
        mRegeocodingAddress = null;
        if (address == null) {
            return;
        }
        if (rCode == 0 && result != null && result.getRegeocodeAddress() != null) {
            String city = result.getRegeocodeAddress().getCity();
            if (!TextUtils.isEmpty(city)) {
                address.city = city;
            }
            if (mListener != null) {
                mListener.onRegeocodeSearched(city);
            }
        } else {
            MsSdkLog.e(TAG, "regeocode failed, rCode=" + rCode);
        }
        onAddressLocated(address);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    private void onAddressLocated(Address address) {
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (mIsUpdateAddress && !mIsUserAddress) {
            mAddress = address;
        }
        mIsUpdateAddress = false;
        LocalManagerListener listener = mListener;
        hideProgress(listener);
        if (listener != null) {
            listener.onLocationChanged(address);
        }
    }

    private void onLocationTimeoutInner() {
        MsSdkLog.d(TAG, "location timeout");
        stopLocation();
        mRegeocodingAddress = null;
        mIsUpdateAddress = false;
        LocalManagerListener listener = mListener;
        hideProgress(listener);
        if (listener != null) {
            listener.onLocationTimeout();
        }
    }

    private void onProviderErrorInner() {
        mHandler.removeCallbacks(mTimeoutRunnable);
        stopLocation();
        mIsUpdateAddress = false;
        LocalManagerListener listener = mListener;
        hideProgress(listener);
        if (listener != null) {
            listener.onLocationProviderError();
        }
    }

    private void stopLocation() {
        mIsLocating = false;
        if (mLocationClient != null) {
            try {
                mLocationClient.stopLocation();
            } catch (Exception e) {
                MsSdkLog.e(TAG, "stop location failed: " + e.toString());
            }
        }
    }

    private void hideProgress(LocalManagerListener listener) {
        if (mIsShowProgress) {
            mIsShowProgress = false;
            if (listener != null) {
                listener.onProgressHide();
            }
        }
    }

    /**
     * 定位结果的回调，在主线程调用
     */
    public interface LocalManagerListener {
        void onLocationChanged(Address address);

        void onRegeocodeSearched(String address);

        void onProgressShow();

        void onProgressHide();

        boolean isProgressShow();

        void onLocationTimeout();

        void onLocationProviderError();
    }
}
