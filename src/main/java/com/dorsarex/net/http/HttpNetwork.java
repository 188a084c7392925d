/*
 * Supplies the HTTP version of the shared request proxy. For each request it wraps the caller's
 * request as an HTTP/1.1 RequestWrapper and attaches a callback forwarder bound to that wrapper,
 * the listener and the handler. It then returns an HttpRequestTask for the proxy's executor to
 * run.
 */
package com.dorsarex.net.http;

import android.content.Context;
import android.os.Handler;

import com.dorsarex.net.channel.NetworkListener;
import com.dorsarex.net.channel.Request;
import com.dorsarex.net.constant.ConnTypeEnum;
import com.dorsarex.net.mnet.NetCallbackForward;
import com.dorsarex.net.mnet.NetworkProxy;
import com.dorsarex.net.mnet.RequestWrapper;
import com.dorsarex.net.task.RequestTask;

/**
 * http网络库类
 * 提供url请求连接方法
 */
public class HttpNetwork extends NetworkProxy {

    private static final String TAG = "mNet.HttpNetwork";

    public HttpNetwork(Context mContext) {
        super(mContext);
    }

    @Override
    protected RequestTask buildTask(Request mRequest, NetworkListener mListener, Handler handler) {
        RequestWrapper wrapper = new RequestWrapper(mRequest, ConnTypeEnum.HTTP, RequestWrapper.PROTOCOL_HTTP_1_1);
        NetCallbackForward repeater = new NetCallbackForward(wrapper, mListener, handler);
        HttpRequestTask mTask = new HttpRequestTask(wrapper, repeater);
        return mTask;
    }

}
