package com.dorsarex.service;

import android.content.Context;

import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.mine.UserStat;

public class FindUserStatService {
	public interface FindUserStatReturnDateListener {
		void onFindUserStatReturnDate(UserStat userStat);
	}
	
	static final String TAG = "FindUserStatService";
	private Context mContext;
	private UserStat mUserStat;
	
	private FindUserStatReturnDateListener mListener;
	
	public FindUserStatService(Context context) {
    	this.mContext = context;
    }
    
    public void startFindUserStat() {
    	startFindUserStat(false);
    }
     
    public void startFindUserStat(boolean isContext) {
    	if (isContext) {
    		ApiClient.findUserStat(mContext, new FindUserStatCallback(mContext));
    	} else {
    		ApiClient.findUserStat(mContext, new FindUserStatCallback());
    	}
    }
    
    public void setFindUserStatListener(FindUserStatReturnDateListener listener) {
    	mListener = listener;
    }
    
    public class FindUserStatCallback extends ApiUICallback {
    	public FindUserStatCallback() {
        	super();
    	}
    	public FindUserStatCallback(Context context) {
        	super(context);
    	}
        
        @Override
        public void onSuccess(ApiResponse apiResponse,Object extraData,Object data) {
            super.onSuccess(apiResponse,extraData,data);
            try {
            	mUserStat = (UserStat) data;
            	
            	if (FindUserStatService.this.mListener != null) {
            		FindUserStatService.this.mListener.onFindUserStatReturnDate(mUserStat);
            	}
            } catch (Exception e) {
                MsSdkLog.d(TAG, e.toString());
            }
        }
    }
}
