// Stand-in for com.amap.api.services.poisearch.PoiResult of the AMap search SDK (old pre-3.2 API).
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * 一页检索结果，连同发起检索的条件。
 */
public class PoiResult {

    private PoiSearch.Query mQuery;
    private ArrayList<PoiItem> mPois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        mQuery = query;
        mPois = pois;
    }

    /**
     * 本页的 POI。
     */
    public ArrayList<PoiItem> getPois() {
        return mPois;
    }

    public PoiSearch.Query getQuery() {
        return mQuery;
    }
}
