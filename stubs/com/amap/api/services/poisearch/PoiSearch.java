// Stand-in for com.amap.api.services.poisearch.PoiSearch of the AMap search SDK (old pre-3.2 API).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPoiStore;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * POI 检索：关键字 / 类别 / 城市检索，可限定在圆形范围内。结果在主线程回调。
 */
public class PoiSearch {

    private Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    /**
     * 异步检索：检索完成后在主线程调用 onPoiSearched，rCode 为 0 表示成功。
     */
    public void searchPOIAsyn() {
        final Query query = mQuery;
        final SearchBound bound = mBound;
        PoiResult result = null;
        int rCode;
        if (query == null) {
            rCode = LocalPoiStore.CODE_INVALID_PARAMS;
        } else {
            try {
                List<PoiItem> all = LocalPoiStore.search(query.getQueryString(), query.getCategory(),
                        query.getCity(), bound == null ? null : bound.getCenter(),
                        bound == null ? 0 : bound.getRange());
                int pageSize = query.getPageSize();
                int from = Math.min(all.size(), query.getPageNum() * pageSize);
                int to = Math.min(all.size(), from + pageSize);
                ArrayList<PoiItem> page = new ArrayList<PoiItem>(all.subList(from, to));
                result = new PoiResult(query, page);
                rCode = LocalPoiStore.CODE_OK;
            } catch (IOException e) {
                rCode = LocalPoiStore.CODE_IO_ERROR;
            }
        }
        final PoiResult finalResult = result;
        final int finalCode = rCode;
        final OnPoiSearchListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(finalResult, finalCode);
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    /**
     * 检索条件：关键字、类别（类型编码或名称）、城市（名称、区号或区县编码，空串为全国），页码从 0 开始。
     */
    public static class Query {
        private String mQueryString;
        private String mCategory;
        private String mCity;
        private int mPageNum = 0;
        private int mPageSize = 20;

        public Query(String query, String category, String city) {
            mQueryString = query;
            mCategory = category;
            mCity = city;
        }

        String getQueryString() {
            return mQueryString;
        }

        String getCategory() {
            return mCategory;
        }

        String getCity() {
            return mCity;
        }

        int getPageNum() {
            return mPageNum;
        }

        int getPageSize() {
            return mPageSize;
        }

        public void setPageNum(int pageNum) {
            mPageNum = Math.max(0, pageNum);
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize > 0 ? pageSize : 20;
        }

        private static boolean same(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return same(mQueryString, q.mQueryString) && same(mCategory, q.mCategory)
                    && same(mCity, q.mCity) && mPageNum == q.mPageNum && mPageSize == q.mPageSize;
        }

        @Override
        public int hashCode() {
            int h = mQueryString == null ? 0 : mQueryString.hashCode();
            h = 31 * h + (mCategory == null ? 0 : mCategory.hashCode());
            h = 31 * h + (mCity == null ? 0 : mCity.hashCode());
            h = 31 * h + mPageNum;
            return 31 * h + mPageSize;
        }
    }

    /**
     * 圆形检索范围：中心点与半径（米）。
     */
    public static class SearchBound {
        private LatLonPoint mCenter;
        private int mRange;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            mCenter = center;
            mRange = radiusInMeters;
        }

        LatLonPoint getCenter() {
            return mCenter;
        }

        int getRange() {
            return mRange;
        }
    }
}
