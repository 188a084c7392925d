// Stand-in for com.easemob.applib.model.HXSDKModel of the Easemob IM demo's applib.
package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IM 设置与帐号的本地保存（SharedPreferences）；没有 Context 时只保存在内存中。
 */
public class HXSDKModel {

    private static final String PREFS_NAME = "hx_sdk_settings";
    private static final String KEY_NOTIFICATION = "setting_msg_notification";
    private static final String KEY_SPEAKER = "setting_msg_speaker";
    private static final String KEY_HX_ID = "hx_id";
    private static final String KEY_PASSWORD = "hx_password";

    private final SharedPreferences mPrefs;
    private boolean mNotification = true;
    private boolean mSpeaker = true;
    private String mHXId;
    private String mPassword;

    public HXSDKModel(Context context) {
        mPrefs = context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 新消息提醒（默认开启）。
     */
    public boolean getSettingMsgNotification() {
        return mPrefs == null ? mNotification : mPrefs.getBoolean(KEY_NOTIFICATION, true);
    }

    public void setSettingMsgNotification(boolean enable) {
        mNotification = enable;
        if (mPrefs != null) {
            mPrefs.edit().putBoolean(KEY_NOTIFICATION, enable).commit();
        }
    }

    /**
     * 语音消息用扬声器播放（默认开启）。
     */
    public boolean getSettingMsgSpeaker() {
        return mPrefs == null ? mSpeaker : mPrefs.getBoolean(KEY_SPEAKER, true);
    }

    public void setSettingMsgSpeaker(boolean enable) {
        mSpeaker = enable;
        if (mPrefs != null) {
            mPrefs.edit().putBoolean(KEY_SPEAKER, enable).commit();
        }
    }

    public String getHXId() {
        return mPrefs == null ? mHXId : mPrefs.getString(KEY_HX_ID, null);
    }

    public void saveHXId(String hxId) {
        mHXId = hxId;
        if (mPrefs != null) {
            mPrefs.edit().putString(KEY_HX_ID, hxId).commit();
        }
    }

    public String getPwd() {
        return mPrefs == null ? mPassword : mPrefs.getString(KEY_PASSWORD, null);
    }

    public void savePassword(String password) {
        mPassword = password;
        if (mPrefs != null) {
            mPrefs.edit().putString(KEY_PASSWORD, password).commit();
        }
    }
}
