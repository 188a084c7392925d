/*
 * Turns the raw result string from the pay thread into one listener callback on this handler's
 * looper. Only messages whose what is 1 are handled. The resultStatus from PayResult is compared
 * as text with the PayErrorCode values. If no listener is registered when the message arrives, the
 * result is dropped.
 */
package com.dorsarex.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/*
成功 ->9000 
取消->6001
支付失败->4000
等待（处理中）->8000 
网络连接错误->6002
*/
class PayResultHandler extends Handler {
	
		final AliPayService service;
		
		PayResultHandler(AliPayService service){
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (service.mPayListener == null)
					break;
				// 9000 means success, 6001 cancel and 8000 wait. Any other status, including 4000,
				// 6002 or null, calls onPayFail.
				if (TextUtils.equals(resultInfo,PayErrorCode.ZFB_PAY_SUCCESS + "")) {
					service.mPayListener.onPaySuccess();//成功
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultInfo,PayErrorCode.ZFB_PAY_USER_CANCEL + "")) {
						service.mPayListener.onPayUserCancel();//交易取消
					} else if (TextUtils.equals(resultInfo, PayErrorCode.ZFB_PAY_ORDER_DEAL_WITH + "")) {
						service.mPayListener.onPayWait();//正在处理
					}else{
						service.mPayListener.onPayFail();//支付其它情况
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}
