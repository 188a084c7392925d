/*
 * Adapts a caller's listener to the finish callback. onFinish sorts the ApiResponse into success,
 * system error or business error, and on success converts the data into an outClass object. Each
 * of the three outcome methods then posts an ApiHandlerMsg to a new ApiCallbackHandler, so the
 * caller's listener runs on the main thread. Anything is delivered only when the wrapped listener
 * is an ApiBasicListener; any other listener type is dropped without a log.
 */
package com.dorsarex.api.listener;

import com.dorsarex.api.constants.ResponseTypeEnum;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.handler.ApiCallbackHandler;
import com.dorsarex.api.handler.ApiHandlerMsg;
import com.dorsarex.api.util.ApiConvert;
import com.dorsarex.common.util.log.MsSdkLog;

public class ApiListenerWrapper implements ApiCallback.ApiFinishListener {
    private static final String TAG = "ApiSDK.ApiListenerWrapper";
    
    private ApiListener listener = null;
    
    private ResponseTypeEnum responseType = null;
    
    /**
     * When null, no conversion runs and onSuccess gets a null outDo.
     */
    private Class<?> outClass = null;
    
    public ApiListenerWrapper(ApiListener listener, ResponseTypeEnum responseType, Class<?> outClass) {
        super();
        this.listener = listener;
        this.responseType = responseType;
        this.outClass = outClass;
    }
    
    @Override
    public void onFinish(ApiFinishEvent event, Object reqContext) {
        if (listener == null) {
            MsSdkLog.d(TAG, "The ApiListener is null.");
            return;
        }
        if (!(listener instanceof ApiCallback.ApiBasicListener)) {
            // no need to handle
            return;
        }
        ApiResponse response = null;
        // A missing event, or an event with no response, becomes a system error carrying a made-up
        // response with code 190100.
        if (event == null) {
            MsSdkLog.d(TAG, "The ApiFinishEvent is null.");
            response = new ApiResponse(190100);
            this.onSystemError(response, reqContext);
            return;
        }
        response = event.getApiResponse();
        if (response == null) {
            response = new ApiResponse(190100);
            this.onSystemError(response, reqContext);
            return;
        }
        if (response.isApiSuccess()) {
            Object outDo = null;
            if (outClass != null) {
                // Converts the response's raw byte data by the configured responseType into an
                // instance of outClass.
                outDo = ApiConvert.jsonToOutputDO(response.getBytedata(), responseType, outClass);
            }
            this.onSuccess(response, reqContext, outDo);
        } else {
            // Any one of these five checks sends the failure to onSystemError. Every other
            // unsuccessful response goes to onError.
            if (response.isSystemError() 
                    || response.is41XResult() 
                    || response.isApiLockedResult() 
                    || response.isNetworkError() 
                    || response.isApiSdkError()) {
                
                this.onSystemError(response, reqContext);
            } else {
                this.onError(response, reqContext);
            }
        }
    }
    
    @Override
    public void onSuccess(ApiResponse response, Object reqContext, Object outDo) {
        if (listener == null) {
            MsSdkLog.d(TAG, "The ApiListener is null.");
            return;
        }
        if (!(listener instanceof ApiCallback.ApiBasicListener)) {
            // no need to handle
            return;
        }
        ApiHandlerMsg msg = new ApiHandlerMsg(listener, response, reqContext, outDo);
        // A new handler per call is enough, because every instance posts to the main looper.
        ApiCallbackHandler callbackHandler = new ApiCallbackHandler();
        callbackHandler.obtainMessage(ApiCallbackHandler.ON_SUCCESS, msg).sendToTarget();
    }
    
    @Override
    public void onSystemError(ApiResponse response, Object reqContext) {
        if (listener == null) {
            MsSdkLog.d(TAG, "The ApiListener is null.");
            return;
        }
        if (!(listener instanceof ApiCallback.ApiBasicListener)) {
            // no need to handle
            return;
        }
        ApiHandlerMsg msg = new ApiHandlerMsg(listener, response, reqContext);
        ApiCallbackHandler callbackHandler = new ApiCallbackHandler();
        callbackHandler.obtainMessage(ApiCallbackHandler.ON_SYSTEM_ERROR, msg).sendToTarget();
    }
    
    @Override
    public void onError(ApiResponse response, Object reqContext) {
        if (listener == null) {
            MsSdkLog.d(TAG, "The ApiListener is null.");
            return;
        }
        if (!(listener instanceof ApiCallback.ApiBasicListener)) {
            // no need to handle
            return;
        }
        ApiHandlerMsg msg = new ApiHandlerMsg(listener, response, reqContext);
        ApiCallbackHandler callbackHandler = new ApiCallbackHandler();
        callbackHandler.obtainMessage(ApiCallbackHandler.ON_ERROR, msg).sendToTarget();
    }
}
