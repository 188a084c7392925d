/*
 * Turns the reply to an add-favorite API call into a JSON string for the web page's bridge
 * callback, and shows a toast on the hosting activity. It reaches the activity and the page
 * callback through the AddFavorRunnable it was built with, which holds the AddFavorHandler. When
 * the call succeeds with a non-empty list, the first item is stored in FavorService's cache. Other
 * outcomes report success false. The page gets no reply while the activity is finishing.
 */
package com.dorsarex.ui.common;

import com.dorsarex.R;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.model.homePageModel.GoodsfavorNumInfo;
import com.dorsarex.service.FavorService;
import com.dorsarex.utils.ContextTools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class AddFavorCallback extends ApiUICallback {

	final AddFavorRunnable runnable;

	AddFavorCallback(AddFavorRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onSuccess(ApiResponse apiResponse, Object request, Object responseObj) {
		super.onSuccess(apiResponse, request, responseObj);

		// When the activity is finishing, both the toast and the page callback are skipped.
		if (!ContextTools.isActivityFinish(runnable.handler.activity)) {
			JSONObject ret = new JSONObject();
			do {
				boolean success = false;
				try {
					// Only a non-empty List counts as success. Its first element is read as the
					// GoodsfavorNumInfo carrying the new count, so ret becomes
					// {"success":true,"favorNum":N}.
					if (responseObj instanceof List) {
						List list = (List) responseObj;
						if (!list.isEmpty()) {
							GoodsfavorNumInfo model = (GoodsfavorNumInfo) list.get(0);
							ret.put("success", true);
							ret.put("favorNum", model.favoriteNum);
							// success is set only after both puts, so a JSONException from put
							// leaves it false and the finally block reports failure.
							success = true;
							// 1.更新缓存列表
							FavorService.getInstance(null).addFavourGoodsId(model);
							// 2.提示添加收藏成功
							int msg_id = R.string.add_favor_toast_msg;
							runnable.handler.activity.showSuccessMessage(runnable.handler.activity.getString(msg_id));
						}
					}
				} catch (JSONException e) {

				} finally {
					// Reached for a non-List reply, an empty list or a JSONException. It writes
					// success false with an empty errMsg and shows the failure toast.
					if (!success) {
						try {
							ret.put("success", false);
							ret.put("errMsg", "");
							runnable.handler.activity.showFailedMessage(
									runnable.handler.activity.getString(R.string.add_favor_fail_toast_msg));
						} catch (JSONException e1) {

						}
					}
				}
			} while (false);
			// Sends whatever ret holds once both branches above are done.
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
						runnable.handler.activity.getString(R.string.add_favor_fail_toast_msg));
			} catch (JSONException e1) {

			} finally {
				runnable.callback.callback(ret.toString());
			}
		}
	}
}
