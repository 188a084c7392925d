/*
 * Holds a payment response: platform type, error code and message, plus Alipay or WeChat payment
 * details.
 */
package com.dorsarex.alipay;

import com.dorsarex.model.OrderModel.AliPayInfo;
import com.dorsarex.model.OrderModel.WXPayInfo;

/**
* <p>类名称：MSAllPayInfo</p>   
* <p>类描述：综合型Bean</p>  
 */
public class MSAllPayInfo {

	public Integer platformType; //平台类型
	public Integer errCode;//错误码
	public String errMsg;//错误信息
	public AliPayInfo alipayInfoBo;//支付宝支付信息bean
	public WXPayInfo wechatAppPayBO;//微信信息bean
}
