/*
 * API callback that, on success, opens a pop screen for the current activity from a
 * ShopLunchEvaInit response. If the request tag is a RegetInfo with a non-empty popAction, it
 * builds a PushTypeEnum from the code "pop" and that action; otherwise the push type passed on is
 * null. Nothing happens if the activity is finishing or the response is null.
 */
package com.dorsarex.listener;

import android.app.Activity;
import android.text.TextUtils;

import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.PushTypeEnum;
import com.dorsarex.model.RegetInfo;
import com.dorsarex.model.lunch.evaluation.ShopLunchEvaInit;
import com.dorsarex.utils.ContextTools;

public class GetPopEvaCallback extends ApiUICallback {
	private Activity mActivity = null;
	
	public GetPopEvaCallback(Activity activity){
		this.mActivity = activity;
	}
	
	 @Override
    public void onSuccess(ApiResponse response,Object tag,Object responseData) {
        super.onSuccess(response,tag,responseData);
        if(!ContextTools.isActivityFinish(mActivity)){
        	if(responseData!=null){
        		// The cast is unchecked, so a response of any other type throws
        		// ClassCastException.
        		ShopLunchEvaInit init = (ShopLunchEvaInit)responseData;
        		RegetInfo regetInfo = null;
        		PushTypeEnum pushType = null;
                if(tag!=null&&tag instanceof RegetInfo){
                	regetInfo = (RegetInfo)tag;
                	if(!TextUtils.isEmpty(regetInfo.popAction)){
                		pushType = PushTypeEnum.createWithCode("pop",regetInfo.popAction);
                	}
                }
        		ContextTools.goToPop(mActivity,pushType, regetInfo,init);
        	}
        }
    }
	
	@Override
    public void onFailed(ApiResponse response, Object tag) {
		super.onFailed(response, tag);
	}
}
