/*
 * Bridge handler that shares content from the page through the activity's Umeng social controller.
 * It maps the channel string to a SHARE_MEDIA and copies shareInfo into a ShareTemp. It then sets
 * the content and platforms on the controller, in that order, before posting the share with a
 * ShareListener that reports the outcome to the page.
 */
package com.dorsarex.ui.common;

import com.dorsarex.js.WVJBWebViewClient;
import com.dorsarex.share.activity.ShareActivity;
import com.dorsarex.share.commons.ShareTemp;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

class ShareHandler implements WVJBWebViewClient.WVJBHandler {

	final WebViewActivity activity;

	ShareHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
		if (data != null && callback != null && data instanceof JSONObject) {
			JSONObject params = (JSONObject) data;
			SHARE_MEDIA shareChannel =
					activity.parseShareChannel(params.optString("channel"));
			// An unknown channel or missing shareInfo returns without calling the callback, so the
			// page gets no reply.
			if (shareChannel == null)
				return;
			JSONObject shareParams = params.optJSONObject("shareInfo");
			if (shareParams == null)
				return;
			ShareTemp m = new ShareTemp();
			m.shareUrl = shareParams.optString("shareUrl");
			// Title and content are URL-decoded, while shareUrl and imageUrl are passed as given.
			m.shareTitle = activity.urlDecode(shareParams.optString("shareTitle"));
			m.content = activity.urlDecode(shareParams.optString("content"));
			m.imageUrl = shareParams.optString("imageUrl");
			// The local variable shadows the field but refers to the same activity.
			WebViewActivity activity = this.activity;
			ShareActivity.setShareContent(activity, this.activity.mController, m);
			ShareActivity.configPlatforms(activity, this.activity.mController);
			this.activity.mController.postShare(activity, shareChannel, new ShareListener(this, callback));
		}
	}

}
