/*
 * Base for network front ends: subclasses only turn a request, listener and handler into a
 * RequestTask, and this class runs that task on the default thread pool. The synchronous call is
 * the asynchronous one with no listener or handler, waited on for a bounded time.
 */
package com.dorsarex.net.mnet;

import android.content.Context;
import android.os.Handler;

import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.channel.Network;
import com.dorsarex.net.channel.NetworkListener;
import com.dorsarex.net.channel.Request;
import com.dorsarex.net.channel.Response;
import com.dorsarex.net.task.RequestTask;
import com.dorsarex.net.task.ThreadPoolExecutorFactory;
import com.dorsarex.net.util.NetworkSdkSettings;

import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 网络接口代理
 * 该类为网络请求的接口提供了默认实现
 */
public abstract class NetworkProxy implements Network{

    private static final String TAG = "mNet.NetworkProxy";

    /**
     * Created lazily on the first request and then reused by this instance.
     */
    private ThreadPoolExecutor executor;
    private Context mContext;

    public NetworkProxy(Context mContext){
        this.mContext = mContext;
        // SDK settings are initialised with the context before any request can be built.
        NetworkSdkSettings.init(mContext);
    }

    public Response syncRequest(Request mRequest) {
        Future<Response> future = asyncRequest(mRequest,null,null);

        Response mResponse = null;
        try {
            // Waits at most 20 seconds, and the task itself is not cancelled. A timeout,
            // interruption, task failure or null future all end in a log entry and a null return.
            mResponse = future.get(20L, TimeUnit.SECONDS);
        } catch (Exception e) {
            MsSdkLog.e(TAG, "Excuting HttpTask failed.", e);
        }
        return mResponse;
    }

    public Future<Response> asyncRequest(Request mRequest, NetworkListener mListener,
            Handler handler) {
        RequestTask mTask = buildTask(mRequest,mListener,handler);
        if (executor == null) {
            executor = ThreadPoolExecutorFactory.getDefaulThreadPoolExecutor();
        }
        Future<Response> future = null;
        try{
            // A rejected submission is logged and yields a null future, which callers must check.
            future = executor.submit(mTask);
        }catch (Exception e) {
            MsSdkLog.e(TAG,"submit task error:",e);
        }
        return future;
    }

    /**
     * 根据请求数据构建执行任务
     *
     * @param mRequest
     * @param mListener
     * @return
     */
    protected abstract RequestTask buildTask(Request mRequest, NetworkListener mListener, Handler handler);

}
