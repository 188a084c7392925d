/*
 * Relays network events for one request to an optional listener, adding that request's context to
 * each call. Each public callback builds or passes its event straight through on the calling
 * thread. Any exception the listener throws is logged rather than passed back to the network code.
 */
package com.dorsarex.net.mnet;

import android.os.Handler;

import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.channel.NetworkListener;
import com.dorsarex.net.entity.DefaultFinishEvent;
import com.dorsarex.net.entity.DefaultProgressEvent;
import com.dorsarex.net.task.ThreadPoolExecutorFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 回调处理转发器
 * 将网络回调转发给设置的{@link NetworkListener}
 */
public class NetCallbackForward {

    private static final String TAG = "mNet.NetCallbackForward" ;

    private Handler mHandler;

    private RequestWrapper request;

    /**
     * Stays null when no listener is given, which turns every callback into a no-op.
     */
    private NetListenerWrapper mListenerWrapper;

    /**
     * Static, so once created this one pool is shared by every forwarder.
     */
    private static ThreadPoolExecutor mExecutor;

    public NetCallbackForward(RequestWrapper config, NetworkListener listener, Handler handler) {
        this.request = config;
        if (listener != null) {
            this.mListenerWrapper = new NetListenerWrapper(listener);
        }
        this.mHandler = handler;
    }


    public void onResponseCode(int code, Map<String, List<String>> headers) {
        MsSdkLog.d(TAG, "[onResponseCode]");
        if (mListenerWrapper != null) {
            try {
                // The listener's boolean reply is discarded here.
                mListenerWrapper.onResponseCode(code, headers, request.getReqContext());
            } catch (Exception e) {
                MsSdkLog.e(TAG, "callback onResponseCode method failed.", e);
            }
        }
    }

    public void onDataReceiveSize(int index, int total, int expected, byte[] data) {
        MsSdkLog.d(TAG,"[onDataReceiveSize] ");
        if (mListenerWrapper != null) {
            final DefaultProgressEvent evt = new DefaultProgressEvent();
            // The running total goes into setSize and the expected length into setTotal; the
            // description is always empty.
            evt.setSize(total);
            evt.setTotal(expected);
            evt.setDesc("");
            evt.setIndex(index);
            evt.setBytedata(data);
            try {
                mListenerWrapper.onDataReceived(evt, request.getReqContext());
            } catch (Exception e) {
                MsSdkLog.e(TAG, "callback onDataReceived method failed.", e);
            }
        }else{
            MsSdkLog.d(TAG,"progressListener:" + mListenerWrapper);
        }
    }

    public void onFinish(DefaultFinishEvent event) {
        MsSdkLog.d(TAG,"[onFinish] ");
        if (mListenerWrapper != null) {
            try {
                mListenerWrapper.onFinished(event, request.getReqContext());
            } catch (Exception e) {
                MsSdkLog.e(TAG, "callback onFinished method failed.", e);
            }
        }
    }

    /**
     * 通过Handler或线程池执行回调
     *
     * @param runnable
     */
    private void dispatchCallBack(Runnable runnable) {
        // Posts to the handler's thread when one was given; otherwise submits to the default pool,
        // which is created on first use.
        if (mHandler != null) {
            mHandler.post(runnable);
        } else {
            if (mExecutor == null) {
                mExecutor = ThreadPoolExecutorFactory.getDefaulThreadPoolExecutor();
            }
            mExecutor.submit(runnable);
        }
    }
}
