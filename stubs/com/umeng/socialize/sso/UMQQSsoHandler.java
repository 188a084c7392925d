// Stand-in for Umeng social share SDK 4.x com.umeng.socialize.sso.UMQQSsoHandler: shares to QQ friends through the QQ client.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {

    protected final String appId;
    protected final String appKey;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QQ;
    }

    @Override
    public int getRequestCode() {
        return 5658;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mobileqq";
    }

    @Override
    protected String getClientName() {
        return "QQ";
    }
}
