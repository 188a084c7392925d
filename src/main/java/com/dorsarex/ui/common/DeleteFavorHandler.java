/*
 * Bridge handler for a page's remove-favorite request. It takes goodsId from a JSONObject payload,
 * reading 0 if it is absent, and queues a DeleteFavorRunnable on the UI thread. Other payloads, or
 * a null callback, are ignored.
 */
package com.dorsarex.ui.common;

import com.dorsarex.js.WVJBWebViewClient;

import org.json.JSONObject;

class DeleteFavorHandler implements WVJBWebViewClient.WVJBHandler {

	final WebViewActivity activity;

	DeleteFavorHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
		if (data != null && callback != null && data instanceof JSONObject) {
			JSONObject params = (JSONObject) data;
			long goodsid = params.optLong("goodsId");
			activity.runOnUiThread(new DeleteFavorRunnable(this, goodsid, callback));
		}
	}

}
