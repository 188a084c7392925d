/*
 * Runs one API call described by an ApiProxy, either directly or as a Callable on an executor. It
 * validates the protocol parameters first. On failure it calls the listener back at once and
 * returns an ApiFuture that already holds the error. Otherwise it builds a network Request,
 * attaches a listener adapter and starts an asynchronous HTTP request, returning an ApiFuture over
 * the network future.
 */
package com.dorsarex.api.task;

import com.dorsarex.api.ApiProxy;
import com.dorsarex.api.constants.ErrorConstant;
import com.dorsarex.api.constants.ResponseTypeEnum;
import com.dorsarex.api.entity.ApiInfo;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.global.SDKConfig;
import com.dorsarex.api.listener.ApiListenerWrapper;
import com.dorsarex.api.network.NetworkListenerAdapter;
import com.dorsarex.api.network.NetworkRequestBuilderImpl;
import com.dorsarex.api.protocol.ValidateResult;
import com.dorsarex.api.protocol.builder.ProtocolParamBuilder;
import com.dorsarex.api.protocol.builder.ProtocolParamBuilderImpl;
import com.dorsarex.api.util.ApiCallbackHelper;
import com.dorsarex.net.channel.Network;
import com.dorsarex.net.channel.NetworkHelper;
import com.dorsarex.net.channel.Request;
import com.dorsarex.net.channel.Response;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * API请求线程
 */
public class ApiRequestTask implements Callable<ApiFuture> {

    public ApiProxy proxy = null;

    public ApiRequestTask(ApiProxy proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public ApiFuture call() throws Exception {
        return sendRequest();
    }

    public ApiFuture sendRequest() {
        ApiInfo apiInfo = null;
        ProtocolParamBuilder builder = new ProtocolParamBuilderImpl(proxy.request, proxy.requestProp);
        ValidateResult validateResult = builder.validate();
        // On a validation failure no request is sent; the listener receives the error code and
        // message as JSON_ORIGINAL_DATA_BEAN, along with the request context when proxy.request is
        // present.
        if (!ErrorConstant.isSuccess(validateResult.getRtCode())) {
            ApiResponse callBackMessage = new ApiResponse(validateResult.getRtCode(), validateResult.getRtMsg());
            ApiCallbackHelper.callBack(new ApiListenerWrapper(proxy.listener, ResponseTypeEnum.JSON_ORIGINAL_DATA_BEAN, proxy.outClass), callBackMessage, proxy.request==null?null:proxy.request.reqContext);
            return new ApiFuture(callBackMessage, proxy.request != null ? proxy.request.apiInfo : apiInfo);
        }

        // 创建请求对象并填充参数
        NetworkRequestBuilderImpl networkRequestBuilder = new NetworkRequestBuilderImpl(builder);
        Request request = networkRequestBuilder.buildRequest();

        // 创建请求监听器
        NetworkListenerAdapter networkListenerAdapter = new NetworkListenerAdapter(proxy);
        // The listener is wrapped with the response type from the request's apiInfo, so callbacks
        // are converted to that type and to outClass.
        networkListenerAdapter.setApiListener(new ApiListenerWrapper(proxy.listener, proxy.request.apiInfo.getResponseType(), proxy.outClass)); /**DATA TYPE*/

        // 启动异步网络请求
        Future<Response> future = getNetwork().asyncRequest(request, networkListenerAdapter, null);

        // 以future返回
        return new ApiFuture(future, proxy.request.apiInfo);
    }


    private Network getNetwork() {
        // The network is looked up from the SDK's global context on each call rather than held in
        // a field.
        return NetworkHelper.getHttpNetwork(SDKConfig.getInstance().getGlobalContext());
    }
}
