/*
 * Activity base that, while it exists, keeps a FinishBoardcastReceiver bound to itself registered
 * for the finish action string. A matching broadcast therefore finishes every live subclass
 * screen. The receiver is created and registered in onCreate and unregistered in onDestroy.
 */
package com.dorsarex.ui;

import android.content.IntentFilter;
import android.os.Bundle;

import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;

/**
 * Base for screens that finish themselves when the ACTION_DORSAREX_ACTIVITY_FINISH broadcast arrives.
 */
public class BoardCastFinishActivity extends BaseActivity {
    private static final String TAG = "BoardCastFinishActivity";
    
    private FinishBoardcastReceiver mFinishReceiver = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        MsSdkLog.d(TAG, "==================onCreate");
        
        IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction(getString(R.string.ACTION_DORSAREX_ACTIVITY_FINISH));

        mFinishReceiver = new FinishBoardcastReceiver(this);
         
        // Registered here and removed in onDestroy so the pair always matches; unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(mFinishReceiver, intentFilter);  
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        MsSdkLog.d(TAG, "==================onDestroy");
        
        unregisterReceiver(mFinishReceiver);  
    }
}
