// Stand-in for Tencent XG push 2.x com.tencent.android.tpush.XGPushManager. Registration gives this install a device token (made once, kept in preferences); results also go to the app's XGPushBaseReceiver as FEEDBACK broadcasts. No push server is contacted.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    private static final String PREFS = "tpush_standin";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TAGS = "tags";

    private static WeakReference<Activity> sStartedActivity;

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        if (context == null) {
            if (callback != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(null, -1, "context is null");
                    }
                });
            }
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final String token = obtainToken(app);
        Intent feedback = feedback(app, XGPushBroadcast.FEEDBACK_REGISTER, XGPushBaseReceiver.SUCCESS);
        feedback.putExtra(XGPushBroadcast.EXTRA_TOKEN, token);
        app.sendBroadcast(feedback);
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token, 0);
                }
            });
        }
    }

    public static void setTag(Context context, String tagName) {
        if (context == null || tagName == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> tags = new HashSet<String>(prefs.getStringSet(KEY_TAGS, new HashSet<String>()));
        tags.add(tagName);
        prefs.edit().putStringSet(KEY_TAGS, tags).apply();
        Intent feedback = feedback(context, XGPushBroadcast.FEEDBACK_SET_TAG, XGPushBaseReceiver.SUCCESS);
        feedback.putExtra(XGPushBroadcast.EXTRA_TAG_NAME, tagName);
        context.sendBroadcast(feedback);
    }

    public static void deleteTag(Context context, String tagName) {
        if (context == null || tagName == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> tags = new HashSet<String>(prefs.getStringSet(KEY_TAGS, new HashSet<String>()));
        tags.remove(tagName);
        prefs.edit().putStringSet(KEY_TAGS, tags).apply();
        Intent feedback = feedback(context, XGPushBroadcast.FEEDBACK_DELETE_TAG, XGPushBaseReceiver.SUCCESS);
        feedback.putExtra(XGPushBroadcast.EXTRA_TAG_NAME, tagName);
        context.sendBroadcast(feedback);
    }

    /**
     * Returns the notification the activity was opened from, once; null when it was not opened
     * from an XG notification.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        if (activity == null) {
            return null;
        }
        sStartedActivity = new WeakReference<Activity>(activity);
        Intent intent = activity.getIntent();
        if (intent == null || !intent.getBooleanExtra(XGPushBroadcast.EXTRA_NOTIFICATION_CLICKED, false)) {
            return null;
        }
        intent.removeExtra(XGPushBroadcast.EXTRA_NOTIFICATION_CLICKED);
        return new XGPushClickedResult(
                intent.getLongExtra(XGPushBroadcast.EXTRA_MSG_ID, 0L),
                intent.getStringExtra(XGPushBroadcast.EXTRA_TITLE),
                intent.getStringExtra(XGPushBroadcast.EXTRA_CONTENT),
                intent.getStringExtra(XGPushBroadcast.EXTRA_CUSTOM_CONTENT),
                activity.getClass().getName());
    }

    public static void onActivityStoped(Activity activity) {
        if (sStartedActivity != null && sStartedActivity.get() == activity) {
            sStartedActivity = null;
        }
    }

    private static synchronized String obtainToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = sha1Hex(context.getPackageName() + ":" + UUID.randomUUID());
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    private static Intent feedback(Context context, int type, int errCode) {
        Intent intent = new Intent(XGPushBroadcast.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBroadcast.EXTRA_FEEDBACK_TYPE, type);
        intent.putExtra(XGPushBroadcast.EXTRA_ERR_CODE, errCode);
        return intent;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String sha1Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return UUID.randomUUID().toString().replace("-", "");
        }
    }
}
