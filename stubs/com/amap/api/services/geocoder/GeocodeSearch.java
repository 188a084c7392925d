// Stand-in for com.amap.api.services.geocoder.GeocodeSearch of the AMap search SDK (old pre-3.2 API).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPoiStore;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;

/**
 * 逆地理编码：取离坐标最近的 POI 所在的省、市、区。结果在主线程回调。
 */
public class GeocodeSearch {

    /** 最近的 POI 超过这个距离（米）时，视为不在数据覆盖的城市内，地址各项为空串。 */
    private static final double MAX_REGION_DISTANCE = 50000d;

    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    /**
     * 异步逆地理编码，rCode 为 0 表示成功。
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        RegeocodeResult result = null;
        int rCode;
        if (query == null || query.getPoint() == null) {
            rCode = LocalPoiStore.CODE_INVALID_PARAMS;
        } else {
            try {
                PoiItem nearest = LocalPoiStore.nearest(query.getPoint(), MAX_REGION_DISTANCE);
                RegeocodeAddress address = new RegeocodeAddress(nearest == null ? "" : nearest.getCityName());
                result = new RegeocodeResult(address);
                rCode = LocalPoiStore.CODE_OK;
            } catch (IOException e) {
                rCode = LocalPoiStore.CODE_IO_ERROR;
            }
        }
        final OnGeocodeSearchListener listener = mListener;
        if (listener == null) {
            return;
        }
        final RegeocodeResult finalResult = result;
        final int finalCode = rCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(finalResult, finalCode);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
