/*
 * Builds an Alipay order string from an AliPayInfo, signs it with RSA and runs the SDK's PayTask
 * on a new thread. The result string is posted to a PayResultHandler, which reports it to the
 * listener set through register. pay does nothing until a listener is registered. The handler is
 * created with the instance, so it is bound to the looper of the thread that first calls
 * getInstance, and results arrive on that thread.
 */
package com.dorsarex.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.model.OrderModel.AliPayInfo;
import com.dorsarex.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AliPayService {
	static final String TAG = "PayService";
	
	/**
     * sdk支付标志
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * sdk检测版本
	 */
	private static final int SDK_CHECK_FLAG = 2;
	
	/**
	 * 单例
	 */
	private static AliPayService sInstance;
	
	/**
	 * 监听器
	 */
	OnPayListener mPayListener = null;
	
	/**
	 * 结果处理
	 */
	Handler mHandler = new PayResultHandler(this);
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static AliPayService getInstance() {
		if(sInstance == null){
			sInstance = new AliPayService();
		}
		return sInstance;
	}
	
	public void init() {
		/*
		 * 如果开发团队无此类需求可忽略init阶段
		 */
	}
	
	/** 
	 * 
	 * 在退出app后 尽可能释放所引用的对象，如有需要，在此添加释放操作
	 */
	public void unInit() {
		/*
		 * 如果开发团队无此类需求可忽略unInit阶段
		 */
	}
	
	/**
	 * 支付 拼接APP需要的信息->签名->封装参
	 * @param aliPayInfo 订单信息
	 * @param activity 支付宝回调需要
	 */
	public void pay(final AliPayInfo aliPayInfo,final Activity activity) {
		//非空判断
		if (mPayListener == null || activity == null){
			// Returns without any callback, so the caller gets no sign of the skipped payment.
			return;
		}
		// 生成订单的基本信息
		String orderInfo = getOrderInfo(aliPayInfo);
		
		// 对订单做RSA 签名
		String sign = sign(orderInfo,aliPayInfo.payPrivateKey);
		// If the encoding fails, the exception is printed and the unencoded signature is used in
		// payInfo.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

		// alipay.pay blocks until the payment flow ends, so it runs on its own thread and the
		// result goes back through mHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				// The value 1 matches the case that PayResultHandler handles, so both must change
				// together.
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * 拼接成支付宝支付所需要的参数
	 */
	public String getOrderInfo(AliPayInfo aliPayInfo){
		// Each non-empty field is appended as key="value" after an ampersand. For example, partner
		// "p" and orderId "o" with no other fields give partner="p"&out_trade_no="o"&service=...,
		// followed by the fixed parameters.
		String orderInfo = "";
		/**
		 * 合作者身份ID
		 */
		if(!TextUtils.isEmpty(aliPayInfo.partner)){
			orderInfo =  "partner" + "=" + "\"" + aliPayInfo.partner + "\"";
		}
		
		/**
		 * 卖家支付宝账号 
		 */
		if(!TextUtils.isEmpty(aliPayInfo.receiveAccount)){
			orderInfo += "&" + "seller_id" + "=" + "\"" + aliPayInfo.receiveAccount + "\"";
		}
		
		/**
		 * 商户网站唯一订单号 
		 */
		if(!TextUtils.isEmpty(aliPayInfo.orderId)){
			orderInfo += "&" + "out_trade_no" + "=" + "\"" + aliPayInfo.orderId + "\"";
		}
		
		/**
		 * 商品名称
		 */
		if(!TextUtils.isEmpty(aliPayInfo.subject)){
			orderInfo += "&" + "subject" + "=" + "\"" + aliPayInfo.subject + "\"";
		}
		
		/**
		 * 商品详情
		 */
		if(!TextUtils.isEmpty(aliPayInfo.body)){
			orderInfo += "&" + "body" + "=" + "\"" + aliPayInfo.body + "\"";
		}
		
		/**
		 * 商品金额
		 */
		if(aliPayInfo.payableAmount != null){
			// A null amount leaves total_fee out. Otherwise Utils.getFormatMoney decides how the
			// amount is written.
			orderInfo += "&" + "total_fee" + "=" + "\"" + Utils.getFormatMoney(aliPayInfo.payableAmount)
					+ "\"";
		}
		
		/**
		 * 服务器异步通知页面路径
		 */
		if(!TextUtils.isEmpty(aliPayInfo.notifyUrl)){
			orderInfo += "&" + "notify_url" + "=" + "\"" + aliPayInfo.notifyUrl + "\"";
		}
		
		/**
		 * 接口名称， 固定值
		 */
		orderInfo += "&" + "service" + "=" + "\"mobile.securitypay.pay\"";
		
		/**
		 * 支付类型， 固定值
		 */
		orderInfo += "&" + "payment_type" + "=" + "\"1\"";
		
		/**
		 * 参数编码， 固定值
		 */
		orderInfo += "&" + "_input_charset" + "=" + "\"utf-8\"";
		
		/**
		 * 设置未付款交易的超时时间 
		 */
		if(!TextUtils.isEmpty(aliPayInfo.payTimeout)){
			orderInfo += "&" + "it_b_pay" + "=" + "\"" + aliPayInfo.payTimeout + "\"";
		}

		// When partner is empty, the first appended key leaves a leading ampersand, which is
		// removed here. The fixed parameters are always appended, so the result is never empty.
		if(orderInfo.startsWith("&")){
			orderInfo = orderInfo.substring(1);
		}
		return orderInfo;
	}
	
	/**
	 * 查询支付宝SDK版本并提示
	 * @param activity
	 */
	public void getSDKVersion(Activity activity) {
		// 构造PayTask对象
		if(activity == null){
			return;
		}
		PayTask payTask = new PayTask(activity);
		// 调用查询接口，获取查询结果
		String version = payTask.getVersion();
		// The activity is used only to build the PayTask. The toast uses the application context.
		Toast.makeText(DorsarexApp.sAppContext, version, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 * @param aliPayPrivateKey 
	 */
	public String sign(String content,String aliPayPrivateKey) {
		return SignUtils.sign(content, aliPayPrivateKey);
	}
	
	/**
	 * 获取签名方式
	 */
	public String getSignType() {
		// Appended after the signature, so it is not part of the signed content.
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * Only one listener is held, and a new registration replaces the previous one.
	 */
	public void register(OnPayListener listener){
		this.mPayListener = listener;
	}
	
	public void unregister(){
		this.mPayListener = null;
	}
}
