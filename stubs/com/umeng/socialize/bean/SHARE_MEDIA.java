// Stand-in for Umeng social share SDK 4.x com.umeng.socialize.bean.SHARE_MEDIA: the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA("sina"),
    TENCENT("tencent"),
    QQ("qq"),
    QZONE("qzone"),
    WEIXIN("weixin"),
    WEIXIN_CIRCLE("weixin_circle");

    private final String keyword;

    SHARE_MEDIA(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String toString() {
        return keyword;
    }
}
