/*
 * Runs API listener callbacks on the main thread. ApiListenerWrapper wraps a listener and its
 * result in an ApiHandlerMsg and sends it with a what code. handleMessage then casts the listener
 * to the interface that matches that code and calls it.
 */
package com.dorsarex.api.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorsarex.api.listener.ApiCallback;
import com.dorsarex.api.listener.ApiHeaderEvent;
import com.dorsarex.common.util.log.MsSdkLog;

public class ApiCallbackHandler extends Handler {
    private static final String TAG = "ApiSDK.ApiCallbackHandler";
    
    public static final Object syncLock = new Object();
    
    public static final int ON_HEADER = 1;
    
    public static final int ON_DATA_RECEIVED = 2;
    
    public static final int ON_SUCCESS = 3;
    
    public static final int ON_SYSTEM_ERROR = 4;
    
    public static final int ON_ERROR = 5;
    
    public static final int ON_PROGRESS = 6;
    
    public ApiCallbackHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
        // Every new instance posts to that same queue.
        super(Looper.getMainLooper());
    }
    
    @Override
    public void handleMessage(Message  msg) {
        MsSdkLog.d(TAG, "The api callback handler message received.");
            // msg.obj must be an ApiHandlerMsg or the cast throws ClassCastException. A null
            // message or a null listener is logged and dropped.
            ApiHandlerMsg obj = (ApiHandlerMsg) msg.obj;
            if (obj == null) {
                MsSdkLog.e(TAG, "ApiHandlerMsg is null.");
                return;
            }
            if (obj.listener == null) {
                MsSdkLog.e(TAG, "ApiListener is null.");
                return;
            }
            // Codes with no case here, ON_PROGRESS included, fall to default and are ignored.
            switch (msg.what) {
            case ON_HEADER: {
                MsSdkLog.d(TAG, "onReceive: ON_HEADER");
                // ON_HEADER needs an ApiHeaderListener. ON_SUCCESS, ON_SYSTEM_ERROR and ON_ERROR
                // need an ApiBasicListener, or the cast throws.
                ApiCallback.ApiHeaderListener listener = (ApiCallback.ApiHeaderListener) obj.listener;
                listener.onHeader((ApiHeaderEvent) obj.event, obj.reqContext);
            }
                break;
            case ON_DATA_RECEIVED:
                MsSdkLog.d(TAG, "onReceive: ON_DATA_RECEIVED");
                break;
            case ON_SUCCESS: {
                MsSdkLog.d(TAG, "onReceive: ON_SUCCESS");
                ApiCallback.ApiBasicListener listener = (ApiCallback.ApiBasicListener) obj.listener;
                listener.onSuccess(obj.response, obj.reqContext, obj.outDo);
            }
                break;
            case ON_SYSTEM_ERROR: {
                MsSdkLog.d(TAG, "onReceive: ON_SYSTEM_ERROR");
                ApiCallback.ApiBasicListener listener = (ApiCallback.ApiBasicListener) obj.listener;
                listener.onSystemError(obj.response, obj.reqContext);
            }
                break;
            case ON_ERROR: {
                MsSdkLog.d(TAG, "onReceive: ON_ERROR");
                ApiCallback.ApiBasicListener listener = (ApiCallback.ApiBasicListener) obj.listener;
                listener.onError(obj.response, obj.reqContext);
            }
                break;
            default:
                break;
            }
    }
    
}
