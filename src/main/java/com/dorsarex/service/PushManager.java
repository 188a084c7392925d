/*
 * Connects an Activity to the XG push service. init registers this object on the default EventBus,
 * stores the activity and listener, and registers the device for push. On success the token is
 * sent to the server and saved, and when a city is known a tag is also recorded. Payloads arrive
 * either as a clicked notification read in onActivityStart, or as a text message that the static
 * receiver reposts as a PushContentEvent. Both paths end in parsePush, which hands the parsed
 * data, the stored activity and the listener to PushContentHelper.
 */
package com.dorsarex.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import com.alibaba.fastjson.JSON;
import com.dorsarex.api.ApiClient;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.event.PushContentEvent;
import com.dorsarex.listener.OnDealPushListener;
import com.dorsarex.model.Address;
import com.dorsarex.model.PushResData;
import com.dorsarex.utils.PushContentHelper;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 
 * 推送管理类
 * 
 */
public class PushManager {

	final static String TAG = "PushManager";
	/**
	 * Set by init and cleared by unInit; while it is null, onActivityStart, onActivityStoped and
	 * prepareXGPush do nothing.
	 */
	private Activity mActivity = null;
	/**
	 * unInit does not clear this, so the listener stays referenced after teardown.
	 */
	private OnDealPushListener mOnDealPushListener = null;

	public void init(Activity activity, OnDealPushListener listener) {
		if (activity == null) {
			return;
		}
		MsSdkLog.d(TAG, "============PushManager init");
		// Paired with EventBus.getDefault().unregister(this) in unInit. A null activity returns before this line, so
		// nothing is registered and no push setup runs.
		EventBus.getDefault().register(this);
		mActivity = activity;
		mOnDealPushListener = listener;
		prepareXGPush();
	}

	public void unInit() {
		mActivity = null;
		EventBus.getDefault().unregister(this);
		MsSdkLog.d(TAG, "============PushManager unInit ");

	}

	/**
	 * The MainThread suffix makes EventBus deliver this on the UI thread, so PushContentHelper
	 * runs there even when the receiver posted from elsewhere. Null events and empty content are
	 * dropped.
	 */
	public void onEventMainThread(PushContentEvent event) {
		if (event != null && !TextUtils.isEmpty(event.getContent())) {
			parsePush(event.getContent());
		}
	}

	// 设置tag
	public static void setTag(Context context, String tag) {
		if (context != null) {
			// Passes the application context rather than the caller's context to XGPushManager.
			XGPushManager.setTag(context.getApplicationContext(), tag);
		}
	}

	// 删除tag
	public static void deleteTag(Context context, String tag) {
		if (context != null) {
			XGPushManager.deleteTag(context.getApplicationContext(), tag);
		}
	}

	public void onActivityStart() {
		if (mActivity != null) {
			// A non-null result carries the clicked notification's custom content; a null result
			// is only logged.
			XGPushClickedResult click = XGPushManager.onActivityStarted(mActivity);
			if (click != null) {
				String content = click.getCustomContent();
				parsePush(content);
				MsSdkLog.e(TAG, "==========PushManager onActivityStart content = " + content);
			} else {
				MsSdkLog.e(TAG, "==========PushManager onActivityStart XGPushClickedResult is null");
			}
		}
	}

	public void onActivityStoped() {
		if (mActivity != null) {
			XGPushManager.onActivityStoped(mActivity);
			MsSdkLog.e(TAG, "==========PushManager onActivityStoped");

		}
	}

	private void prepareXGPush() {
		MsSdkLog.d(TAG, "==========PushManager prepareXGPush");
		if (mActivity != null) {
			// The callback reads only static state, not mActivity, so it still works if unInit
			// runs before registration finishes.
			XGPushManager.registerPush(DorsarexApp.sAppContext, new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {
					String token = data.toString();
					// The token goes to the server and AccountService before any tag is sent. The
					// tag needs both a token and a non-empty city, so with no location yet only
					// the token is registered.
					if (!TextUtils.isEmpty(token)) {
						MsSdkLog.d(TAG, "==========PushManager XG pushToken = " + token);
						ApiClient.registerPushToken(DorsarexApp.sAppContext, token);
						AccountService accountService = AccountService.getAccountService(null);
						accountService.savePushToken(token);
						Address address = MSLocationService.getInstance(null).getAddress();
						if (address != null && !TextUtils.isEmpty(address.city)) {
							// 有地址，提交tag
							ApiClient.recordPushTag(DorsarexApp.sAppContext, address, token);
							MsSdkLog.d(TAG, "=============PushManager checkXGCity recordPushTag 2");
						}
					}

				}

				@Override
				public void onFail(Object data, int errCode, String msg) {
					// Failure is only logged; nothing here retries the registration.
					MsSdkLog.e(TAG, "==========PushManager failed to regist XG PUSH " + msg + " " + data.toString());
				}
			});
		}
	}

	// 解析推送消息
	private void parsePush(String content) {
		// fastjson maps the JSON fields of content onto a PushResData.
		PushResData pushResData = JSON.parseObject(content, PushResData.class);
		PushContentHelper.parsePush(pushResData, mActivity, mOnDealPushListener, true);
	}

	/**
	 * Static so the system can create it without a PushManager instance; it therefore cannot reach
	 * mActivity and forwards content through EventBus instead.
	 */
	public static class MSPushBroadcastReceiver extends XGPushBaseReceiver {
		/**
		 * Every result callback except onTextMessage is left empty.
		 */
		@Override
		public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		}

		@Override
		public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
		}

		@Override
		public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
		}

		@Override
		public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
		}

		@Override
		public void onSetTagResult(Context context, int errorCode, String tagName) {
		}

		@Override
		public void onTextMessage(Context context, XGPushTextMessage message) {
			// Only the custom content is forwarded; empty custom content posts nothing.
			String content = message.getCustomContent();
			if (!TextUtils.isEmpty(content)) {
				MsSdkLog.d(TAG, "==========PushManager onTextMessage content = " + content);
				PushContentEvent event = new PushContentEvent();
				event.setContent(content);
				// Delivery reaches only PushManager instances that are currently registered, so a
				// message that arrives before init or after unInit is not parsed.
				EventBus.getDefault().post(event);
			}

		}

		@Override
		public void onUnregisterResult(Context context, int errorCode) {
		}

	}

}
