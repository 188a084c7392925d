// Stand-in for Umeng social share SDK 4.x com.umeng.socialize.sso.QZoneSsoHandler: shares to QZone through the QQ client.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMQQSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }

    @Override
    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QZONE;
    }

    @Override
    public int getRequestCode() {
        return 5657;
    }
}
