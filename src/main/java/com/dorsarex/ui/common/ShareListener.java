/*
 * Receives the Umeng share result for one ShareHandler request and reports it to the page as JSON.
 */
package com.dorsarex.ui.common;

import com.dorsarex.js.WVJBWebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONException;
import org.json.JSONObject;

class ShareListener implements SocializeListeners.SnsPostListener {

	final ShareHandler shareHandler;
	final WVJBWebViewClient.WVJBResponseCallback callback;

	ShareListener(ShareHandler shareHandler,
				  WVJBWebViewClient.WVJBResponseCallback callback) {

		this.shareHandler = shareHandler;
		this.callback = callback;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity shareEntity) {
		JSONObject ret = new JSONObject();
		try {
			// Only eCode 200 counts as success. Any other code, e.g. 500, yields
			// {"success":false}.
			boolean success = eCode == 200;
			ret.put("success", success);
		} catch (JSONException e) {

			try {
				ret.put("success", false);
			} catch (JSONException e1) {

			}
		} finally {
			// Placed in finally, so each onComplete call answers the page even if building ret
			// failed.
			callback.callback(ret.toString());
		}
	}
}
