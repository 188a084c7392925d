package com.dorsarex.net.task;

import com.dorsarex.net.channel.Response;
import com.dorsarex.net.constant.ConnTypeEnum;
import com.dorsarex.net.mnet.NetCallbackForward;
import com.dorsarex.net.mnet.RequestWrapper;

import java.util.concurrent.Callable;

/**
 * 网络执行任务，提交到线程池后在工作线程中发送请求
 */
public abstract class RequestTask implements Callable<Response> {

    protected RequestWrapper request;

    protected NetCallbackForward mForward;

    protected ConnTypeEnum connType;

    public RequestTask(RequestWrapper request, NetCallbackForward mForward) {
        this.request = request;
        this.mForward = mForward;
    }

    @Override
    public Response call() throws Exception {
        return sendRequest();
    }

    public abstract Response sendRequest();
}
