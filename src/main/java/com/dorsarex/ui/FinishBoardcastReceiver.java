/*
 * Receiver that finishes the activity it was built with when the finish action arrives; the bound
 * context must be a BoardCastFinishActivity, since onReceive casts it to one.
 */
package com.dorsarex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;

public class FinishBoardcastReceiver extends BroadcastReceiver {
    
    private static final String TAG = "FinishBoardCast";

    private Context mContext = null;
    
    /**
     * With no bound context, onReceive ignores every broadcast.
     */
    public FinishBoardcastReceiver(){
        MsSdkLog.d(TAG, "=================1 mContext = " + mContext);
        mContext = null;
    }
    
    public FinishBoardcastReceiver(Context context){
        mContext = context;
        MsSdkLog.d(TAG, "=================2 mContext = " + mContext);
    }

    @Override
    public void onReceive(Context cont, Intent intent) {
        // Without a bound context there is nothing to finish.
        if(mContext == null || mContext == null){
            return;
        }
        
        String action = intent.getAction(); 
        
        // The expected action text is read from the bound context's resources, so broadcasts with
        // any other action are ignored.
        if (mContext.getString(R.string.ACTION_DORSAREX_ACTIVITY_FINISH).equals(action) ) {
            MsSdkLog.d(TAG, "=================3 mContext = " + mContext);
            ((BoardCastFinishActivity) mContext).finish();
        }
  }
}
