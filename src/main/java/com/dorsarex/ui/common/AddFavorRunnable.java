/*
 * Holds one add-favorite request's parameters, handler and page callback. When run, it sends the
 * request through ApiClient with an AddFavorCallback, which reads these fields back when the reply
 * arrives.
 */
package com.dorsarex.ui.common;

import com.dorsarex.api.ApiClient;
import com.dorsarex.js.WVJBWebViewClient;

import java.util.Map;

class AddFavorRunnable implements Runnable {

	final Map param;
	final AddFavorHandler handler;
	final WVJBWebViewClient.WVJBResponseCallback callback;

	AddFavorRunnable(AddFavorHandler handler, Map param, WVJBWebViewClient.WVJBResponseCallback callback) {
		this.handler = handler;
		this.param = param;
		this.callback = callback;
	}

	@Override
	public void run() {
		ApiClient.addGoodsTofavour(handler.activity, param, new AddFavorCallback(this));
	}
}
