/*
 * API callback that passes a RegetInfo response to PushContentHelper.doReget with push type "pop"
 * and no deal-push listener, unless the activity is finishing or the response is null. System
 * errors and other errors are ignored by the empty overrides.
 */
package com.dorsarex.listener;

import android.app.Activity;
import android.content.Context;

import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.model.RegetInfo;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.PushContentHelper;

public class GetUnReadPopCallback extends ApiUICallback {
	private Activity mActivity = null;
	
	public GetUnReadPopCallback(Context context){
		super(context);
		// The context is cast to Activity, so passing a non-Activity context throws
		// ClassCastException here.
		this.mActivity = (Activity)context;
	}
	
	@Override
    public void onSuccess(ApiResponse response,Object tag,Object responseData) {
        super.onSuccess(response,tag,responseData);
        if(!ContextTools.isActivityFinish(mActivity)){
        	if(responseData!=null){
        		RegetInfo init = (RegetInfo)responseData;
        		PushContentHelper.doReget(init, "pop", mActivity, null);
        	}
        }
    }
	
	@Override
    public void onSystemError(ApiResponse response, Object tag){
		
	}
	
	@Override
    public void onError(ApiResponse response, Object tag){
		
	}
}
