// Stand-in for the Tingyun/NetworkBench agent's com.networkbench.agent.impl.instrumentation.NBSEventTrace: click events are only logged.
package com.networkbench.agent.impl.instrumentation;

import android.util.Log;
import android.view.View;

public final class NBSEventTrace {

    private static final String TAG = "NBSAgent";

    private NBSEventTrace() {
    }

    /**
     * Called at the start of instrumented onClick methods; the event is logged instead of reported.
     */
    public static void onClickEvent(View view) {
        if (view != null && Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "click " + view.getClass().getName() + " id=" + view.getId());
        }
    }
}
