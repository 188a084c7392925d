package com.dorsarex.android.mainapp.wxapi;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dorsarex.alipay.OnPayListener;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.WXPayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayService {
	static final String TAG = "WXPayService";

	/**
	 * 单例
	 */
	private static WXPayService sInstance;

	/**
	 * 监听器
	 */
	OnPayListener mPayListener = null;

	public static WXPayService getInstance() {
		if (sInstance == null) {
			sInstance = new WXPayService();
		}
		return sInstance;
	}

	/**
	 * 是否可以使用微信支付：需要安装微信客户端
	 */
	public boolean isWXpayOK(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		return api.isWXAppInstalled();
	}

	/**
	 * 支付：用服务端返回的预支付信息调起微信支付
	 * @param wxPayInfo 预支付信息
	 * @param activity
	 */
	public void pay(WXPayInfo wxPayInfo, Activity activity) {
		//非空判断
		if (mPayListener == null || activity == null || wxPayInfo == null) {
			return;
		}

		IWXAPI api = WXAPIFactory.createWXAPI(activity, wxPayInfo.appId);
		if (!api.isWXAppInstalled()) {
			Toast.makeText(activity, "您未安装微信客户端，请重新选择支付方式", Toast.LENGTH_SHORT).show();
			mPayListener.onPayUserCancel();
			return;
		}
		api.registerApp(wxPayInfo.appId);

		PayReq req = new PayReq();
		req.appId = wxPayInfo.appId;
		req.partnerId = wxPayInfo.partnerid;
		req.prepayId = wxPayInfo.prepayid;
		req.packageValue = wxPayInfo.orderPackage;
		req.nonceStr = wxPayInfo.nonceStr;
		req.timeStamp = wxPayInfo.timeStamp;
		req.sign = wxPayInfo.sign;

		// 请求没有发到微信时支付未进行
		if (!req.checkArgs() || !api.sendReq(req)) {
			MsSdkLog.e(TAG, "send pay request to wechat failed, orderId=" + wxPayInfo.orderId);
			mPayListener.onPayUserCancel();
		}
	}

	public void register(OnPayListener listener) {
		this.mPayListener = listener;
	}

	public void unregister() {
		this.mPayListener = null;
	}
}
