/*
 * Serializable holder for one callback. ApiListenerWrapper fills it and passes it as Message.obj,
 * and ApiCallbackHandler reads its public fields on the main thread. Which fields are set depends
 * on the constructor used.
 */
package com.dorsarex.api.handler;

import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.listener.ApiEvent;
import com.dorsarex.api.listener.ApiListener;

import java.io.Serializable;

public class ApiHandlerMsg implements Serializable {
    private static final long serialVersionUID = 9196408638670689787L;
    
    public ApiListener listener;
    
    public ApiResponse response;
    
    /**
     * The converted success object. Only the four-argument constructor sets it; otherwise it stays
     * null.
     */
    public Object outDo;
    
    public Object reqContext;
    
    public ApiEvent event;
    
    public long reqStartTime;
    
    public long onBgFinishTime;
    
    public ApiHandlerMsg() {
        super();
    }
    
    public ApiHandlerMsg(ApiListener listener, ApiResponse response, Object reqContext, Object outDo) {
        super();
        this.listener = listener;
        this.response = response;
        this.reqContext = reqContext;
        this.outDo = outDo;
    }
    
    public ApiHandlerMsg(ApiListener listener, ApiResponse response, Object reqContext) {
        super();
        this.listener = listener;
        this.response = response;
        this.reqContext = reqContext;
    }
    
    /**
     * Differs from the previous overload only in the second parameter's type, so a literal null
     * there is ambiguous and needs a cast.
     */
    public ApiHandlerMsg(ApiListener listener, ApiEvent event, Object reqContext) {
        super();
        this.listener = listener;
        this.event = event;
        this.reqContext = reqContext;
    }
    
}
