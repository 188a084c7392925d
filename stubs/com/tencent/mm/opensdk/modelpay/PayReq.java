// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelpay.PayReq (billing stand-in, see openapi.WXAPIFactory).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * 微信支付请求，各项取自商户服务器的统一下单结果。
 */
public class PayReq extends BaseReq {

    /** 支付请求的类型 */
    public static final int TYPE_PAY_BY_WX = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return TYPE_PAY_BY_WX;
    }

    /**
     * 必填项都不为空时才是有效的支付请求
     */
    @Override
    public boolean checkArgs() {
        return notEmpty(appId) && notEmpty(partnerId) && notEmpty(prepayId) && notEmpty(nonceStr)
                && notEmpty(timeStamp) && notEmpty(packageValue) && notEmpty(sign);
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
