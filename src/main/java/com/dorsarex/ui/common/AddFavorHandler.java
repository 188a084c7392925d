/*
 * Bridge handler for a page's add-favorite request. It reads goodsId and shopId from the JSON
 * payload, wraps them as a one-item goodsList with isCountOnly false, and queues an
 * AddFavorRunnable on the UI thread.
 */
package com.dorsarex.ui.common;

import com.dorsarex.js.WVJBWebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class AddFavorHandler implements WVJBWebViewClient.WVJBHandler {

	final WebViewActivity activity;

	AddFavorHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
		// Non-JSONObject payloads and null callbacks are dropped without a reply. Missing ids read
		// as 0 through optLong.
		if (data != null && callback != null && data instanceof JSONObject) {
			// 添加收藏
			JSONObject params = (JSONObject) data;
			long goodsid = params.optLong("goodsId");
			long shopid = params.optLong("shopId");
			List<Map<String, Long>> goods = new ArrayList<Map<String, Long>>(1);
			Map<String, Long> data2 = new HashMap<String, Long>();
			data2.put("goodsId", goodsid);
			data2.put("shopId", shopid);
			goods.add(data2);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("goodsList", goods);
			map.put("isCountOnly", false);
			activity.runOnUiThread(new AddFavorRunnable(this, map, callback));
		}
	}
}
