// Stand-in for Umeng social share SDK 4.x com.umeng.socialize.bean.StatusCode: result codes given to the share listener.
package com.umeng.socialize.bean;

public final class StatusCode {

    public static final int ST_CODE_SUCCESSED = 200;
    public static final int ST_CODE_ERROR_CANCEL = 40000;
    public static final int ST_CODE_ERROR = 40002;

    private StatusCode() {
    }
}
