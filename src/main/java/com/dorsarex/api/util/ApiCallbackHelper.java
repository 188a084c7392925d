/*
 * Routes a failed result to its listener: each overload passes the response and context to the
 * onSystemError or onError callback of its wrapper type, and does nothing when the listener is
 * null.
 */
package com.dorsarex.api.util;

import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.listener.ApiListenerWrapper;
import com.dorsarex.api.upload.entity.UploadResponse;
import com.dorsarex.api.upload.listener.FileUploadListenerWrapper;

public class ApiCallbackHelper {

    public static void callBack(ApiListenerWrapper apiListener, ApiResponse apiResponse, Object apiContext) {
        if (apiListener != null) {
            apiListener.onSystemError(apiResponse, apiContext);
        }
    }

    public static void callBack(FileUploadListenerWrapper uploadListener, UploadResponse uploadResponse,
            Object apiContext) {
        if (uploadListener != null) {
            uploadListener.onError(uploadResponse, apiContext);
        }
    }

}
