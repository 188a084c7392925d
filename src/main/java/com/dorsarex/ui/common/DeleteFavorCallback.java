/*
 * Turns the reply to a remove-favorite API call into a JSON string for the page's bridge callback,
 * and shows a toast on the hosting activity. Here success needs a single GoodsfavorNumInfo rather
 * than a list. The cache entry removed is the goodsId stored in DeleteFavorRunnable, not one read
 * from the reply. The page gets no reply while the activity is finishing.
 */
package com.dorsarex.ui.common;

import com.dorsarex.R;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.model.homePageModel.GoodsfavorNumInfo;
import com.dorsarex.service.FavorService;
import com.dorsarex.utils.ContextTools;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteFavorCallback extends ApiUICallback {

	final DeleteFavorRunnable runnable;

	DeleteFavorCallback(DeleteFavorRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onSuccess(ApiResponse apiResponse, Object request, Object responseObj) {
		super.onSuccess(apiResponse, request, responseObj);

		if (!ContextTools.isActivityFinish(runnable.handler.activity)) {
			JSONObject ret = new JSONObject();
			// Any other reply type, including null, takes the failure branch with success false.
			if (responseObj instanceof GoodsfavorNumInfo) {
				try {
					GoodsfavorNumInfo model = (GoodsfavorNumInfo) responseObj;
					ret.put("success", true);
					// If put throws, the cache removal and the success toast are skipped, and ret
					// may hold only part of the success data.
					ret.put("favorNum", model.favoriteNum);
					// 移除收藏
					FavorService.getInstance(null).removeFavourGoodsId(runnable.goodsId);
					// 提示取消收藏成功
					int msg_id = R.string.delete_favor_toast_msg;
					runnable.handler.activity.showSuccessMessage(runnable.handler.activity.getString(msg_id));
				} catch (JSONException e) {

				}
			} else {
				try {
					ret.put("success", false);
					ret.put("errMsg", "");
					int msg_id = R.string.delete_favor_fail_toast_msg;
					runnable.handler.activity.showFailedMessage(runnable.handler.activity.getString(msg_id));
				} catch (JSONException e) {

				}
			}
			// Sends the result once, after either branch.
			runnable.callback.callback(ret.toString());
		}
	}

	@Override
	public void onFailed(ApiResponse apiResponse, Object request) {
		super.onFailed(apiResponse, request);

		if (!ContextTools.isActivityFinish(runnable.handler.activity)) {
			JSONObject ret = new JSONObject();
			try {
				ret.put("success", false);
				ret.put("errMsg", "");
				runnable.handler.activity.showFailedMessage(
						runnable.handler.activity.getString(R.string.delete_favor_fail_toast_msg));
			} catch (JSONException e) {

			} finally {
				// Placed in finally, so the page still gets ret, possibly empty, even if put
				// threw.
				runnable.callback.callback(ret.toString());
			}
		}
	}
}
