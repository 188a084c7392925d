/*
 * Uploads one file through the SDK's asynchronous HTTP network. A static factory makes sure the
 * SDK is initialized and converts the upload parameters into an ApiRequest against the shared
 * upload API info. An optional listener and request context are then set in a fluent chain before
 * uploadFile is called. uploadFile runs protocol validation and then checks on the parameters and
 * the file, reports any failure to the listener wrapper, and otherwise builds a request that
 * carries progress callbacks and starts it without returning a handle.
 */
package com.dorsarex.api.upload;

import android.content.Context;

import com.dorsarex.api.constants.ErrorConstant;
import com.dorsarex.api.entity.ApiRequest;
import com.dorsarex.api.entity.ApiRequestProp;
import com.dorsarex.api.global.ApiSDK;
import com.dorsarex.api.global.SDKConfig;
import com.dorsarex.api.protocol.ValidateResult;
import com.dorsarex.api.protocol.builder.ProtocolParamBuilder;
import com.dorsarex.api.protocol.builder.ProtocolParamBuilderImpl;
import com.dorsarex.api.upload.entity.ApiUploadParams;
import com.dorsarex.api.upload.entity.UploadApiInfo;
import com.dorsarex.api.upload.entity.UploadRequestProp;
import com.dorsarex.api.upload.entity.UploadResponse;
import com.dorsarex.api.upload.listener.FileUploadListener;
import com.dorsarex.api.upload.listener.FileUploadListenerWrapper;
import com.dorsarex.api.upload.network.UploadNetRequestBuilderImpl;
import com.dorsarex.api.upload.network.UploadNetworkListenerAdapter;
import com.dorsarex.api.util.ApiCallbackHelper;
import com.dorsarex.api.util.ApiConvert;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.channel.Network;
import com.dorsarex.net.channel.NetworkHelper;
import com.dorsarex.net.channel.Request;

import java.io.File;

/**
 * 文件上传代理器
 */
public class ApiUploadProxy {

    private static final String TAG = "ApiSDK.ApiUploadProxy";

    /**
     * 文件上传目标RPC信息
     */
    public static final UploadApiInfo uploadApiInfo = new UploadApiInfo();

    private ApiUploadParams uploadParams;

    /**
     * (可选) 请求回调
     */
    private FileUploadListener listener;

    /**
     * 协议参数封装
     */
    private ApiRequestProp requestProp = new UploadRequestProp();
    /**
     * RPC信息及业务参数
     */
    private ApiRequest request = null;

    private Object reqContext = null;


    private ApiUploadProxy(ApiUploadParams uploadParams) {
        this.uploadParams = uploadParams;

        request = ApiConvert.inputDoToApiRequest(uploadApiInfo, uploadParams);
    }

    /**
     * 初始化代理
     */
    public static ApiUploadProxy build(Context context, ApiUploadParams uploadParams) {
        if (!ApiSDK.isInit()) {
            // Initialization runs synchronously and only when ApiSDK reports it is not yet
            // initialized, so repeated builds do not repeat it.
            ApiSDK.syncInit(context);
        }
        return new ApiUploadProxy(uploadParams);
    }

    /**
     * (可选) 异步请求后回调
     */
    public ApiUploadProxy addListener(FileUploadListener listener) {
        // Null is accepted since the listener is optional; each call replaces the previous
        // listener.
        this.listener = listener;
        return this;
    }

    /**
     * 请求上下文
     *
     * @param reqContext 业务参数，结果回调时会带回来
     */
    public ApiUploadProxy reqContext(Object reqContext) {
        // The context is copied into the request only when uploadFile passes validation, but it is
        // also handed to the failure callback.
        this.reqContext = reqContext;
        return this;
    }

    /**
     * 文件上传
     */
    public void uploadFile(File file) {
        FileUploadListenerWrapper fileUploadListenerWrapper = new FileUploadListenerWrapper(listener);

        ProtocolParamBuilder builder = new ProtocolParamBuilderImpl(request, requestProp);
        ValidateResult validateResult = builder.validate();

        // The parameter and file checks run only after protocol validation succeeds, so the first
        // failing stage decides which error is reported.
        if (ErrorConstant.isSuccess(validateResult.getRtCode())) {
            validateResult = validate(uploadParams, file);
        }

        if (!ErrorConstant.isSuccess(validateResult.getRtCode())) {
            UploadResponse callBackMessage = new UploadResponse(validateResult.getRtCode(), validateResult.getRtMsg());

            // On failure the listener is called back directly and no network request is made.
            ApiCallbackHelper.callBack(fileUploadListenerWrapper, callBackMessage, this.reqContext);

            return;
        }

        // The context is written onto this proxy's request on each upload, so a later uploadFile
        // with a new context overwrites it.
        request.reqContext = this.reqContext;

        // 创建请求对象并填充参数
        UploadNetRequestBuilderImpl uploadNetRequestBuilder = new UploadNetRequestBuilderImpl(builder, file);
        // Progress callbacks go to the same wrapper as the final result, together with the request
        // context.
        uploadNetRequestBuilder.setProgressCallback(fileUploadListenerWrapper, this.reqContext);
        Request request = uploadNetRequestBuilder.buildRequest();

        // 创建请求监听器
        UploadNetworkListenerAdapter uploadNetworkListenerAdapter = new UploadNetworkListenerAdapter(fileUploadListenerWrapper);

        // 启动异步网络请求
        getNetwork().asyncRequest(request, uploadNetworkListenerAdapter, null);
    }

    /**
     * The checks run in this order: parameters present, parameters valid, file present, file
     * readable, file not empty, and the first failure returns at once. Every failure uses code
     * 190213 and differs only in its message, while success sets code 0.
     */
    private ValidateResult validate(ApiUploadParams uploadParams, File file) {
        ValidateResult validateResult = new ValidateResult();
        if (uploadParams == null) {
            validateResult.setRtCode(190213);
            validateResult.setRtMsg("ANDROID_SYS_MISS_BIZ_PARAM: 缺少业务参数");
            return validateResult;
        }

        if (!uploadParams.valid()) {
            validateResult.setRtCode(190213);
            validateResult.setRtMsg("ANDROID_SYS_MISS_BIZ_PARAM: 缺少业务参数");
            return validateResult;
        }

        if (file == null) {
            new MsSdkLog(TAG).append("[")
                    .append(Integer.valueOf(190213))
                    .append("]")
                    .append(" - ")
                    .append("ANDROID_SYS_MISS_BIZ_PARAM: 缺少业务参数")
                    .append(" - ")
                    .append("file is null.")
                    .i();
            validateResult.setRtCode(190213);
            validateResult.setRtMsg("file is null.");
            return validateResult;
        }

        // canRead is false for a file that does not exist, so a missing path also ends here.
        if (!file.canRead()) {
            new MsSdkLog(TAG).append("[")
                    .append(Integer.valueOf(190213))
                    .append("]")
                    .append(" - ")
                    .append("file can not be read.")
                    .i();
            validateResult.setRtCode(190213);
            validateResult.setRtMsg("file can not be read.");
            return validateResult;

        }

        if (file.length() == 0) {
            new MsSdkLog(TAG).append("[")
                    .append(Integer.valueOf(190213))
                    .append("]")
                    .append(" - ")
                    .append("file size is zero.")
                    .i();
            validateResult.setRtCode(190213);
            validateResult.setRtMsg("file size is zero.");
            return validateResult;
        }

        validateResult.setRtCode(0);
        return validateResult;
    }

    private Network getNetwork() {
        return NetworkHelper.getHttpNetwork(SDKConfig.getInstance().getGlobalContext());
    }
}
