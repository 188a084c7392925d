// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseReq (billing stand-in, see openapi.WXAPIFactory).
package com.tencent.mm.opensdk.modelbase;

/**
 * 发给微信的请求。
 */
public abstract class BaseReq {

    /** 请求的唯一标识 */
    public String transaction;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
