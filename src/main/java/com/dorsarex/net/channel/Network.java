package com.dorsarex.net.channel;

import android.os.Handler;

import java.util.concurrent.Future;

/**
 * One request channel with two calls: a blocking one, and one that returns a Future.
 */
public interface Network {

    /**
     * <p>同步请求通道</p>
     *
     * @param req
     * @return
     */
    Response syncRequest(Request req);

    /**
     * <p>异步请求通道</p>
     *
     * @param req
     * @param listener
     * @param handler
     * @return
     */
    Future<Response> asyncRequest(Request req, NetworkListener listener, Handler handler);
}
