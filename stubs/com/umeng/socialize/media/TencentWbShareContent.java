// Stand-in for Umeng social share SDK 4.x com.umeng.socialize.media.TencentWbShareContent: share content for 腾讯微博.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWbShareContent extends BaseShareContent {

    public TencentWbShareContent() {
    }

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.TENCENT;
    }
}
