/*
 * Delivers upload results to a caller's listener on the Android main thread. Each message carries
 * an UploadHandlerMsg in obj and a code in what, and the handler unpacks it and calls onSuccess,
 * onError or onProgress to match. A message with a null payload or a null listener is logged and
 * dropped.
 */
package com.dorsarex.api.upload.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorsarex.api.upload.listener.FileUploadProgressListener;
import com.dorsarex.common.util.log.MsSdkLog;

/**
 * 异步回调类[文件上传]
 * 
 */
public class UploadCallbackHandler extends Handler
{
    private static final String TAG = "ApiSDK.UploadCallbackHandler";

    public static final int ON_HEADER = 1;

    public static final int ON_DATA_RECEIVED = 2;

    public static final int ON_SUCCESS = 3;

    public static final int ON_SYSTEM_ERROR = 4;

    public static final int ON_ERROR = 5;

    public static final int ON_PROGRESS = 6;

    public static final Object syncLock = new Object();

    public UploadCallbackHandler()
    {
        // Binding to the main looper makes every listener call run on the UI thread, whatever
        // thread posted the message.
        super(Looper.getMainLooper());
    }

    public void handleMessage(Message msg)
    {
        MsSdkLog.d(TAG, "The api upload callback handler message received.");
        UploadHandlerMsg handlerMsg = (UploadHandlerMsg) msg.obj;
        if (null == handlerMsg)
        {
            MsSdkLog.e(TAG, "UploadHandlerMsg is null.");
            return;
        }
        // STEP 1: Check listener.
        if (null == handlerMsg.listener)
        {
            MsSdkLog.e(TAG, "FileUploadListener is null.");
            return;
        }

        // STEP 2: Invoke user's listener.
        switch (msg.what)
        {
            // ON_HEADER, ON_DATA_RECEIVED and ON_SYSTEM_ERROR have no case here, so messages with
            // those codes reach no listener.
            case ON_SUCCESS:
                MsSdkLog.d(TAG, "onReceive: ON_SUCCESS");
                handlerMsg.listener.onSuccess(handlerMsg.response, handlerMsg.fileInfo, handlerMsg.reqContext);
                break;
            case ON_ERROR:
                MsSdkLog.d(TAG, "onReceive: ON_ERROR");
                handlerMsg.listener.onError(handlerMsg.response, handlerMsg.reqContext);
                break;
            case ON_PROGRESS:
                MsSdkLog.d(TAG, "onReceive: ON_PROGRESS");
                ((FileUploadProgressListener) handlerMsg.listener).onProgress(handlerMsg.percentage,
                        handlerMsg.reqContext);
                break;
        }
    }
}
