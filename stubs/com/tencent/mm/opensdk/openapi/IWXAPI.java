// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.IWXAPI (billing stand-in, see WXAPIFactory).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * 与微信客户端通信的接口。
 */
public interface IWXAPI {

    /** 把应用注册到微信 */
    boolean registerApp(String appId);

    /** 微信客户端是否已安装 */
    boolean isWXAppInstalled();

    /** 把请求发给微信客户端，发送成功时为 true */
    boolean sendReq(BaseReq req);
}
