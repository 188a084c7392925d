/*
 * Wraps one API request and configures it fluently before sending it asynchronously. Both build
 * methods make sure the SDK is initialised before a proxy exists. The setters store the listener,
 * output class, protocol, display size and pass-through context in this proxy's fields.
 * asyncRequest reads those fields, so call the setters first. It validates the protocol parameters
 * and then either reports the failure straight to the listener or sends the request through the
 * HTTP network. Either way it returns an ApiFuture.
 */
package com.dorsarex.api;

import android.content.Context;

import com.dorsarex.api.constants.ErrorConstant;
import com.dorsarex.api.constants.ProtocolEnum;
import com.dorsarex.api.constants.ResponseTypeEnum;
import com.dorsarex.api.entity.ApiInfo;
import com.dorsarex.api.entity.ApiRequest;
import com.dorsarex.api.entity.ApiRequestProp;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.global.ApiSDK;
import com.dorsarex.api.global.SDKConfig;
import com.dorsarex.api.listener.ApiListener;
import com.dorsarex.api.listener.ApiListenerWrapper;
import com.dorsarex.api.network.NetworkListenerAdapter;
import com.dorsarex.api.network.NetworkRequestBuilderImpl;
import com.dorsarex.api.protocol.ValidateResult;
import com.dorsarex.api.protocol.builder.ProtocolParamBuilder;
import com.dorsarex.api.protocol.builder.ProtocolParamBuilderImpl;
import com.dorsarex.api.task.ApiFuture;
import com.dorsarex.api.util.ApiCallbackHelper;
import com.dorsarex.api.util.ApiConvert;
import com.dorsarex.api.util.ReflectUtil;
import com.dorsarex.common.util.StringUtils;
import com.dorsarex.net.channel.Network;
import com.dorsarex.net.channel.NetworkHelper;
import com.dorsarex.net.channel.Request;
import com.dorsarex.net.channel.Response;

import java.util.concurrent.Future;

public class ApiProxy {

	public ApiRequest request = null;
	
	public ApiRequestProp requestProp = new ApiRequestProp();
	
	public ApiListener listener = null;
	
	public Class<?> outClass = null;
	
	private ApiProxy(ApiRequest request) {
		this.request = request;
		
		// When data is already filled in, it is left untouched. Otherwise URL parameters are
		// parsed into the request first, and then dataParams is serialised into data. A null
		// request skips both steps.
		if(this.request != null && StringUtils.isBlank(this.request.data)) {
			ReflectUtil.parseUrlParams(this.request);
			
			this.request.data = ApiConvert.converMapToDataStr(this.request.dataParams);
		}
	}
	/**
	 * 构造ApiProxy,保证初始化
	 * @param context
	 * @param request
	 * @return
	 */
	public static ApiProxy build(Context context, ApiRequest request) {
		// Initialises the SDK only when ApiSDK reports it is not yet initialised, so repeated
		// builds do not start it again.
		if (!ApiSDK.isInit()) {
			ApiSDK.syncInit(context);
		}
		return new ApiProxy(request);
	}
	
	/**
	 * 构造ApiProxy,保证初始化
	 * @param context
	 * @param info
	 * @param inBean
	 * @return
	 */
	public static ApiProxy build(Context context, ApiInfo info, Object inBean) {
	    // The bean is converted into an ApiRequest first, so both build paths share the same
	    // initialisation and constructor logic.
	    ApiRequest request = ApiConvert.inputDoToApiRequest(info, inBean);
		return build(context, request);
	}
	
	/**
	 * 添加业务监听器
	 * @param listener
	 * @return
	 */
	public ApiProxy addListener(ApiListener listener) {
		// Only one listener is held, so a later call replaces the earlier one.
		this.listener = listener;
		return this;
	}
	
	public ApiProxy setOutClass(Class<?> clazz) {
		this.outClass = clazz;
		return this;
	}
	
	/**
	 * 设置使用协议
	 * @param pe
	 * @return
	 */
	public ApiProxy protocol(ProtocolEnum pe) {
		// requestProp is handed to ProtocolParamBuilderImpl in asyncRequest, so the protocol must
		// be set before that call.
		requestProp.setProtocol(pe);
		return this;
	}
	
	/**
	 * 设置需透传参数
	 * @param reqContext
	 * @return
	 */
	public ApiProxy reqContext(Object reqContext) {
		// When the request is null, the context is silently dropped.
		if(this.request!=null) {
			this.request.reqContext = reqContext;
		}
		return this;
	}
	
	/**
	 * 设置分辨率
	 * @param width
	 * @param height
	 * @return
	 */
	public ApiProxy setDisplayMetrics(int width, int height) {
		requestProp.setDisplayWidth(width);
		requestProp.setDisplayHeight(height);
		return this;
	}
	
	public ApiProxy setLocation(String lat, String lng) {
		// This is a static ApiSDK call, so the location is not stored in this proxy's own state.
		ApiSDK.setLocation(lat, lng);
		return this;
	}
	
	public ApiFuture asyncRequest() {
		ApiFuture apiFuture = null;
		
		ProtocolParamBuilder protocolParamBuilder = new ProtocolParamBuilderImpl(this.request, requestProp);
		
		ValidateResult validateResult = protocolParamBuilder.validate();
		
		// On a failed validation the listener is called synchronously, before asyncRequest
		// returns. A fixed response type is used here because this.request may be null, and the
		// returned future then holds the error response.
		if(!ErrorConstant.isSuccess(validateResult.getRtCode())) {
			ApiResponse apiResponse = new ApiResponse(validateResult.getRtCode(), validateResult.getRtMsg());
			ApiCallbackHelper.callBack(new ApiListenerWrapper(listener, ResponseTypeEnum.JSON_ORIGINAL_DATA_BEAN, outClass), apiResponse, request == null ? null : request.reqContext);
			apiFuture = new ApiFuture(apiResponse, this.request != null ? this.request.apiInfo : null);
		} else {
			// This local variable hides the field of the same name, which is why the following
			// lines read this.request explicitly.
			Request request = new NetworkRequestBuilderImpl(protocolParamBuilder).buildRequest();
			
			// The adapter gets this proxy and a listener wrapper that uses the API's own response
			// type, unlike the failure branch.
			NetworkListenerAdapter networkListenerAdapter = new NetworkListenerAdapter(ApiProxy.this);
			networkListenerAdapter.setApiListener(new ApiListenerWrapper(listener, this.request.apiInfo.getResponseType(), outClass));
			
			Future<Response> future = getNetwork().asyncRequest(request, networkListenerAdapter, null);
			apiFuture = new ApiFuture(future, this.request.apiInfo);
		}
		
		return apiFuture;
	}
	
	 private Network getNetwork(){
	        // The network is fetched on every call using SDKConfig's global context, not the
	        // context passed to build.
	        return NetworkHelper.getHttpNetwork(SDKConfig.getInstance().getGlobalContext());
	    }
	    
}
