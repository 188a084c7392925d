/*
 * Describes one outgoing request: URL, headers, parameters, method, charset, body source, retry
 * count, redirect flag, protocol version and an opaque context object. Defaults are GET, utf-8,
 * HTTP/1.1, zero retries and no redirect following. The header and parameter maps are kept by
 * reference, so later changes the caller makes to them show up here.
 */
package com.dorsarex.net.entity;

import com.dorsarex.common.util.StringUtils;
import com.dorsarex.net.channel.IBodyHandler;
import com.dorsarex.net.channel.Request;
import com.dorsarex.net.mnet.RequestWrapper;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.ProtocolVersion;

/**
 * 请求参数实现类
 * <p>
 * Class Note: 请求参数实现类,此类描述请求的实体
 * </p>
 *
 */
public class DefaultRequestImpl implements Request {

    private URL url = null;
    /**
     * Null until setHeaders or addHeader supplies a map, so readers of getHeaders must handle
     * null.
     */
    private Map<String, String> headers = null;
    private Map<String, String> paramMap = null;
    private String method = "GET";
    private String charset = "utf-8";
    private IBodyHandler bodyHandler = null;
    private int retryTime = 0;
    /**
     * False by default; ConnectionHelper.connect acts on a 3xx Location only when the request
     * wrapper's follow flag is set.
     */
    private boolean isRedirect = false;
    private Object reqContext = null;

    private ProtocolVersion version = RequestWrapper.PROTOCOL_HTTP_1_1;

    public DefaultRequestImpl() {
    }

    public DefaultRequestImpl(URL url) {
        this.url = url;
    }

    public DefaultRequestImpl(URL url, Map<String, String> headers, Map<String, String> paramMap) {
        this.url = url;
        this.headers = headers;
        this.paramMap = paramMap;
    }

    @Override
    public URL getURL() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * A blank key or value is ignored, so an empty value cannot clear a header; removeHeader does
     * that. The map is created lazily on first use. Writes lock on the map itself, the same
     * monitor ConnectionHelper.setHttpHeaders holds while it iterates the map it is given.
     */
    public void addHeader(String key, String value) {

        if (StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
            return;
        }

        if (headers == null) {
            headers = new HashMap<String, String>();
        }

        synchronized (headers) {
            headers.put(key, value);
        }
    }

    /**
     * Does nothing when no header map exists yet; removing an absent key is harmless.
     */
    public void removeHeader(String key) {
        if (headers == null) {
            return;
        }

        synchronized (headers) {
            headers.remove(key);
        }
    }

    @Override
    public Map<String, String> getParams() {
        return paramMap;
    }

    @Override
    public void setParams(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public String getCharset() {
        return charset;
    }

    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public IBodyHandler getBodyHandler() {
        return bodyHandler;
    }

    @Override
    public void setBodyHandler(IBodyHandler bodyHandler) {
        this.bodyHandler = bodyHandler;
    }

    @Override
    public int getRetryTime() {
        return retryTime;
    }

    @Override
    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    @Override
    public boolean getFollowRedirects() {
        return isRedirect;
    }

    @Override
    public void setFollowRedirects(boolean follow) {
        isRedirect = follow;
    }

    @Override
    public Object getReqContext() {
        return reqContext;
    }

    @Override
    public void setReqContext(Object reqContext) {
        this.reqContext = reqContext;
    }

    public ProtocolVersion getProtocolVersion() {
        return version;
    }

    public void setProtocolVersion(ProtocolVersion version) {
        this.version = version;
    }
}
