/*
 * Bridge handler that answers at once from FavorService's local cache, without an API call,
 * whether a goods id is a favorite.
 */
package com.dorsarex.ui.common;

import com.dorsarex.js.WVJBWebViewClient;
import com.dorsarex.service.FavorService;

import org.json.JSONException;
import org.json.JSONObject;

class IsFavorHandler implements WVJBWebViewClient.WVJBHandler {

	final WebViewActivity activity;

	IsFavorHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
		// Non-JSONObject payloads and null callbacks get no reply. A missing goodsId is looked up
		// as 0.
		if (data != null && callback != null && data instanceof JSONObject) {
			JSONObject params = (JSONObject) data;
			long goodsid = params.optLong("goodsId");
			boolean isFavor = FavorService.getInstance(null).isGoodsFavour(goodsid);
			JSONObject ret = new JSONObject();
			try {
				// The answer travels in the success key, so {"success":false} means not a favorite
				// rather than an error.
				ret.put("success", isFavor);
			} catch (JSONException ignore) {

			}
			callback.callback(ret.toString());
		}
	}

}
