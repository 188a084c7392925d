/*
 * Describes one outgoing call: target URL, method, headers, charset, parameters, an optional body
 * handler, retry count, redirect policy, and an opaque context object carried through to the
 * response.
 */
package com.dorsarex.net.channel;

import java.net.URL;
import java.util.Map;

public interface Request {

    /**
     * <p>设置请求</p>
     *
     * @param reqCtx
     */
    void setReqContext(Object reqCtx);


    /**
     * <p>获取请求上下文</p>
     *
     * @return
     */
    Object getReqContext();


    /**
     * <p>获取URL</p>
     *
     * @return
     */
    URL getURL();


    /**
     * <p>设置请求头</p>
     *
     * @param headers
     */
    void setHeaders(Map<String, String> headers);

    Map<String, String> getHeaders();


    /**
     * <p>设置字符集</p>
     *
     * @param charset
     */
    void setCharset(String charset);

    String getCharset();


    /**
     * <p>设置请求参数以及数据Handler</p>
     *
     * @param params
     */
    void setParams(Map<String, String> params);

    Map<String, String> getParams();

    /**
     * The body handler supplies the body bytes; NetworkHelper.getBodyHandler builds one from an
     * encoded parameter map.
     */
    void setBodyHandler(IBodyHandler bh);

    IBodyHandler getBodyHandler();


    void setRetryTime(int retryTime);

    int getRetryTime();


    void setMethod(String method);

    String getMethod();


    void setFollowRedirects(boolean isFollow);

    boolean getFollowRedirects();
}
