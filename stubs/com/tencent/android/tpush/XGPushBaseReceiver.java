// Stand-in for Tencent XG push 2.x com.tencent.android.tpush.XGPushBaseReceiver: turns the SDK's broadcasts (actions com.tencent.android.tpush.action.PUSH_MESSAGE and .FEEDBACK) into the callbacks below.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final int SUCCESS = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (XGPushBroadcast.ACTION_PUSH_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(
                    intent.getStringExtra(XGPushBroadcast.EXTRA_TITLE),
                    intent.getStringExtra(XGPushBroadcast.EXTRA_CONTENT),
                    intent.getStringExtra(XGPushBroadcast.EXTRA_CUSTOM_CONTENT)));
        } else if (XGPushBroadcast.ACTION_FEEDBACK.equals(action)) {
            int errCode = intent.getIntExtra(XGPushBroadcast.EXTRA_ERR_CODE, SUCCESS);
            switch (intent.getIntExtra(XGPushBroadcast.EXTRA_FEEDBACK_TYPE, 0)) {
                case XGPushBroadcast.FEEDBACK_REGISTER:
                    onRegisterResult(context, errCode,
                            new XGPushRegisterResult(intent.getStringExtra(XGPushBroadcast.EXTRA_TOKEN)));
                    break;
                case XGPushBroadcast.FEEDBACK_UNREGISTER:
                    onUnregisterResult(context, errCode);
                    break;
                case XGPushBroadcast.FEEDBACK_SET_TAG:
                    onSetTagResult(context, errCode, intent.getStringExtra(XGPushBroadcast.EXTRA_TAG_NAME));
                    break;
                case XGPushBroadcast.FEEDBACK_DELETE_TAG:
                    onDeleteTagResult(context, errCode, intent.getStringExtra(XGPushBroadcast.EXTRA_TAG_NAME));
                    break;
                case XGPushBroadcast.FEEDBACK_NOTIFICATION_CLICKED:
                    onNotifactionClickedResult(context, new XGPushClickedResult(
                            intent.getLongExtra(XGPushBroadcast.EXTRA_MSG_ID, 0L),
                            intent.getStringExtra(XGPushBroadcast.EXTRA_TITLE),
                            intent.getStringExtra(XGPushBroadcast.EXTRA_CONTENT),
                            intent.getStringExtra(XGPushBroadcast.EXTRA_CUSTOM_CONTENT),
                            intent.getStringExtra(XGPushBroadcast.EXTRA_ACTIVITY)));
                    break;
                case XGPushBroadcast.FEEDBACK_NOTIFICATION_SHOWED:
                    onNotifactionShowedResult(context, new XGPushShowedResult(
                            intent.getLongExtra(XGPushBroadcast.EXTRA_MSG_ID, 0L),
                            intent.getStringExtra(XGPushBroadcast.EXTRA_TITLE),
                            intent.getStringExtra(XGPushBroadcast.EXTRA_CONTENT),
                            intent.getStringExtra(XGPushBroadcast.EXTRA_CUSTOM_CONTENT)));
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
