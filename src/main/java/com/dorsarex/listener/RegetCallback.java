/*
 * API callback that, on success, passes a RegetInfo response and the request tag, read as a push
 * type, to PushContentHelper.doReget together with the listener given at construction. It does
 * nothing if the activity is finishing or if the response or the tag is null.
 */
package com.dorsarex.listener;

import android.app.Activity;

import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.model.RegetInfo;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.PushContentHelper;

public class RegetCallback extends ApiUICallback {
	private Activity mActivity = null;
	private OnDealPushListener mOnDealPushListener;
	
	public RegetCallback(Activity activity,OnDealPushListener onDealPushListener){
		this.mActivity = activity;
		this.mOnDealPushListener = onDealPushListener;
	}
	@Override
    public void onSuccess(ApiResponse response,Object tag,Object responseData) {
        super.onSuccess(response,tag,responseData);
        if(!ContextTools.isActivityFinish(mActivity)){
        	if(responseData!=null){
        		RegetInfo init = (RegetInfo)responseData;
        		if(tag!=null){
                	// The tag is cast to String without a check, so callers must pass the push
                	// type string as the tag.
                	String pushType =  (String)tag;
                	PushContentHelper.doReget(init, pushType, mActivity, mOnDealPushListener);
                }
        	}
        }
    }
}
