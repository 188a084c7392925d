/*
 * Declares only state: a static executor shared by all instances and one request wrapper per
 * instance.
 */
package com.dorsarex.net.mnet;

import java.util.concurrent.ThreadPoolExecutor;

public class CallbackProxy {
    
    private static final String TAG = "Anet.Repeater";
    
    private static ThreadPoolExecutor mExecutor;
    
    private RequestWrapper mConfig;
    
}
