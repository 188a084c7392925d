// Part of the Tencent XG push 2.x stand-in (com.tencent.android.tpush): the broadcasts the SDK sends to the app's XGPushBaseReceiver, and their extras.
package com.tencent.android.tpush;

final class XGPushBroadcast {

    /** a pass-through message; extras TITLE, CONTENT, CUSTOM_CONTENT */
    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /** result of an operation or a notification event; extra FEEDBACK_TYPE plus the fields of that type */
    static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    static final String EXTRA_ERR_CODE = "errCode";
    static final String EXTRA_TAG_NAME = "tagName";
    static final String EXTRA_TOKEN = "token";
    static final String EXTRA_MSG_ID = "msgId";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    static final String EXTRA_ACTIVITY = "activity";
    /** boolean extra on an activity intent opened from an XG notification */
    static final String EXTRA_NOTIFICATION_CLICKED = "tpush_notification_clicked";

    static final int FEEDBACK_REGISTER = 1;
    static final int FEEDBACK_UNREGISTER = 2;
    static final int FEEDBACK_SET_TAG = 3;
    static final int FEEDBACK_DELETE_TAG = 4;
    static final int FEEDBACK_NOTIFICATION_CLICKED = 5;
    static final int FEEDBACK_NOTIFICATION_SHOWED = 6;

    private XGPushBroadcast() {
    }
}
