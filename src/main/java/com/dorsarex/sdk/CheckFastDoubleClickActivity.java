/*
 * Base activity that drops a touch-down when FuncUtils reports a fast double click, and reports
 * each start and stop to the NBS application-state monitor.
 */
package com.dorsarex.sdk;

import android.app.Activity;
import android.view.MotionEvent;

import com.dorsarex.baseui.FuncUtils;
import com.dorsarex.common.util.log.MsSdkLog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CheckFastDoubleClickActivity extends Activity {
    
    private static final String TAG = "CheckFastDoubleClickActivity";
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (FuncUtils.isFastDoubleClick()) {
                MsSdkLog.d(TAG, "============isFastDoubleClick"); 			
                // Returning true marks the press handled without calling the superclass dispatch,
                // so no view receives this touch-down.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void onStart() {
        super.onStart();
        // Each start is paired with a stop in onStop, so the monitor sees this activity's
        // visibility change both ways.
        NBSApplicationStateMonitor.getInstance().activityStarted();  
    }

    protected void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped();  
    }
}
