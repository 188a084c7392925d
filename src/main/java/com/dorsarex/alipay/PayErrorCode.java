/*
 * Alipay resultStatus codes, which PayResultHandler compares as decimal strings to choose a
 * callback.
 */
package com.dorsarex.alipay;

public class PayErrorCode {
    public final static int ZFB_PAY_SUCCESS = 9000;//订单支付成功
    public final static int ZFB_PAY_ORDER_DEAL_WITH = 8000;//正在处理中
    public final static int ZFB_PAY_FAILURE = 4000;//订单支付失败
    public final static int ZFB_PAY_USER_CANCEL = 6001;//用户中途取消
    public final static int ZFB_PAY_NETWORK_ERROR = 6002;//网络连接出错
}
