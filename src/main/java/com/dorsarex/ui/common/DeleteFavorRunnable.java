/*
 * Carries one remove-favorite request's goods id, handler and page callback. run issues the
 * ApiClient delete call, and its DeleteFavorCallback later uses goodsId to update the favorites
 * cache.
 */
package com.dorsarex.ui.common;

import com.dorsarex.api.ApiClient;
import com.dorsarex.js.WVJBWebViewClient;

class DeleteFavorRunnable implements Runnable {

	final long goodsId;
	final DeleteFavorHandler handler;
	final WVJBWebViewClient.WVJBResponseCallback callback;

	DeleteFavorRunnable(DeleteFavorHandler handler, long goodsId,
						WVJBWebViewClient.WVJBResponseCallback callback) {

		this.handler = handler;
		this.goodsId = goodsId;
		this.callback = callback;
	}

	@Override
	public void run() {
		ApiClient.delFavGoods(handler.activity, goodsId, new DeleteFavorCallback(this));
	}
}
