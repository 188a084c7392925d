/*
 * Holder for the listener interfaces. ApiFinishListener extends ApiBasicListener, so one
 * implementer can take the raw finish event and forward it to the success or error callbacks.
 */
package com.dorsarex.api.listener;

import com.dorsarex.api.entity.ApiResponse;

public class ApiCallback {
    public static interface ApiBasicListener extends ApiListener {
        public void onSuccess(ApiResponse response, Object reqContext, Object outDo);
        
        public void onSystemError(ApiResponse response, Object reqContext);
        
        public void onError(ApiResponse response, Object reqContext);

    }
    
    public static interface ApiHeaderListener extends ApiListener {
        public void onHeader(ApiHeaderEvent response, Object reqContext);
    }
    
    public static interface ApiFinishListener extends ApiBasicListener {
        public void onFinish(ApiFinishEvent event, Object reqContext);
    }
    
}
