/*
 * Bridges SDK callbacks to a simple UiCallListener. Successes forward only the result object. Both
 * error kinds show a toast with the response message when a context is present, then fall through
 * to onFailed, which forwards only the return code. Either the context or the listener may be
 * null.
 */
package com.dorsarex.api;

import android.content.Context;

import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.listener.ApiCallback;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.utils.ContextTools;

public class ApiUICallback implements ApiCallback.ApiBasicListener{
	
	private static final String TAG = "ApiUICallback";
	
	protected Context mContext = null;
	protected UiCallListener mListener = null;
	
	public ApiUICallback() {
		 mContext = null;
	}
	
	public ApiUICallback(Context context) {
        this.mContext = context;
        this.mListener= null;
    }
	
	public ApiUICallback(Context context, UiCallListener listener) {
		this.mContext = context;
		this.mListener= listener;
	}
	
	@Override
	public void onSuccess(ApiResponse apiResponse, Object result, Object reqContext) {
		MsSdkLog.i(TAG, "onSuccess:");
		
		if(mListener != null){
			mListener.onSuccess(result);
		}
	}
	
	/**
	 * This method is not part of the interface. apiResponse is only dereferenced when a listener
	 * is set.
	 */
	public void onFailed(ApiResponse apiResponse,Object reqContext) {
		if(mListener != null){
			mListener.onFailed(apiResponse.getRtCode());
		}
	}
	
	@Override
	public void onSystemError(ApiResponse apiResponse, Object reqContext) {
		MsSdkLog.e(TAG, "onSystemError:"+apiResponse.toString());
		// Without a context no toast is shown, but the listener is still told about the failure.
		if(mContext != null) {
			ContextTools.showToastMessage(mContext, 1 ,apiResponse.getRtMsg());
		} 
		onFailed(apiResponse, reqContext);
		
	}

	@Override
	public void onError(ApiResponse apiResponse,Object reqContext) {
		
		if(mContext != null) {
			ContextTools.showToastMessage(mContext, 1,apiResponse.getRtMsg() );
		}
		onFailed(apiResponse, reqContext);
		
	}

}
