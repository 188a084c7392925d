/*
 * Bridge handler that answers the page with the app's version name as a plain string, not JSON. It
 * ignores the request data and does nothing without a callback.
 */
package com.dorsarex.ui.common;

import com.dorsarex.js.WVJBWebViewClient;
import com.dorsarex.utils.Utils;

class GetVersionNameHandler implements WVJBWebViewClient.WVJBHandler {

	final WebViewActivity activity;

	GetVersionNameHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
		if (callback != null) {
			String version = Utils.getVersionName(activity);
			callback.callback(version);
		}
	}
	
}
