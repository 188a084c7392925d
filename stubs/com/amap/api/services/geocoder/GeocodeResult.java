// Stand-in for com.amap.api.services.geocoder.GeocodeResult of the AMap search SDK (old pre-3.2 API).
package com.amap.api.services.geocoder;

/**
 * 地理编码结果。只作为 OnGeocodeSearchListener.onGeocodeSearched 的参数类型出现；
 * 本实现不提供地理编码检索，因此不会产生实例。
 */
public class GeocodeResult {

    private GeocodeResult() {
    }
}
