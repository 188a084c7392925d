// Stand-in for com.amap.api.services.poisearch.PoiItemDetail of the AMap search SDK (old pre-3.2 API).
package com.amap.api.services.poisearch;

/**
 * POI 详情。只作为 OnPoiSearchListener.onPoiItemDetailSearched 的参数类型出现；
 * 本实现不提供详情检索，因此不会产生实例。
 */
public class PoiItemDetail {

    private PoiItemDetail() {
    }
}
