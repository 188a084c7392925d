/*
 * Runs one HTTP exchange to completion. It calls the connection helper again while a redirect or
 * retry is warranted, reports a finish event through the forwarder on the same thread, then builds
 * the response from the last attempt's code, body and headers with the request context attached.
 * Retry and redirect counts live on the shared RequestWrapper.
 */
package com.dorsarex.net.http;

import com.dorsarex.net.channel.Response;
import com.dorsarex.net.constant.ConnTypeEnum;
import com.dorsarex.net.entity.DefaultFinishEvent;
import com.dorsarex.net.entity.DefaultResponseImpl;
import com.dorsarex.net.entity.Result;
import com.dorsarex.net.mnet.NetCallbackForward;
import com.dorsarex.net.mnet.RequestWrapper;
import com.dorsarex.net.task.RequestTask;

/**
 * http执行任务
 */
public class HttpRequestTask extends RequestTask {
    public HttpRequestTask(RequestWrapper request, NetCallbackForward mForward) {
        super(request, mForward);
        connType = ConnTypeEnum.HTTP;
    }

    @Override
    public Response sendRequest() {
        boolean needRedirect = false;
        boolean reties = false;
        Result retValue = null;
        boolean isRetry = false;
        // Each pass makes one full connection attempt, and the loop ends only when neither a
        // redirect nor a retry was chosen.
        do {
            needRedirect = false;
            isRetry = false;
            retValue = ConnectionHelper.connect(request, mForward);
            // A redirect needs following to be enabled and fewer than three hops so far, so
            // redirects add at most three attempts. A redirect also skips the retry check for that
            // pass.
            if (request.getFollowRedirects() && retValue.isNeedRedirect() && request.getCurrentRedirectTimes() < request.getMaxRedirectTime()) {
                request.setCurrentRedirectTimes(request.getCurrentRedirectTimes() + 1);
                needRedirect = true;
            }
            if (!needRedirect) {
                // The retry counter rises whenever the result asks for a retry, whether or not the
                // limit was reached. With a limit of 2, counts 0 and 1 retry and count 2 stops.
                if (retValue.getNeedRetry()) {
                    if (request.isNeedRetry()) isRetry = true;
                    request.setCurrentRetryTimes(request.getCurrentRetryTimes() + 1);
                }
            }
            reties = needRedirect || isRetry;
        } while (reties);
        // An interrupted worker thread replaces the last code with -2 before the finish event and
        // the response are built.
        if (Thread.currentThread().isInterrupted()) {
            retValue.setHttpCode(-2);
        }

        DefaultFinishEvent finishEvent = new DefaultFinishEvent(retValue.getHttpCode());
        mForward.onFinish(finishEvent);
        DefaultResponseImpl result = new DefaultResponseImpl(retValue.getHttpCode(), retValue.getOut(), retValue.getHeader());
        result.setReqContext(request.getReqContext());
        return result;
    }
}
