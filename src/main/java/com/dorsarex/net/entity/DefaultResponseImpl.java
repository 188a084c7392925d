/*
 * Carries the outcome of a request: status code, its description, raw body bytes, response
 * headers, any error and the caller's context object. Whenever a code is supplied, through a
 * constructor or setResponseCode, the description is derived from it by
 * NetworkErrorConstant.getErrMsg, so the two stay in step. The no-arg constructor leaves both at
 * their defaults, zero and null.
 */
package com.dorsarex.net.entity;

import com.dorsarex.net.channel.Response;
import com.dorsarex.net.constant.NetworkErrorConstant;

import java.util.List;
import java.util.Map;

/**
 * 网络请求响应内部实现类
 * <p>
 * Class Note: 做为网络请求类的返回
 * </p>
 *
 */
public class DefaultResponseImpl implements Response {

    int statusCode;
    private String codeDesc;
    byte[] bytedata;
    private Map<String, List<String>> connHeadFields;
    private Throwable error;
    private Object reqContext = null;

    public DefaultResponseImpl() {
    }

    /**
     * Leaves body and headers null, for results that carry only a code.
     */
    public DefaultResponseImpl(int httpCode) {
        this(httpCode, null, null);
    }

    public DefaultResponseImpl(int httpCode, byte[] returnBytes,
                               Map<String, List<String>> connHeadFields) {
        this.statusCode = httpCode;
        this.codeDesc = NetworkErrorConstant.getErrMsg(httpCode);
        this.bytedata = returnBytes;
        this.connHeadFields = connHeadFields;
    }

    @Override
    public int getResponseCode() {
        return statusCode;
    }

    /**
     * Recomputes codeDesc here, since there is no separate setter for it and a stale description
     * would otherwise remain.
     */
    public void setResponseCode(int httpCode) {
        this.statusCode = httpCode;
        this.codeDesc = NetworkErrorConstant.getErrMsg(httpCode);
    }

    @Override
    public String getCodeDesc() {
        return codeDesc;
    }

    @Override
    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    @Override
    public Map<String, List<String>> getResponseHeads() {
        return connHeadFields;
    }

    public void setResponseHeads(Map<String, List<String>> connHeadFields) {
        this.connHeadFields = connHeadFields;
    }

    @Override
    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    @Override
    public Object getReqContext() {
        return reqContext;
    }

    public void setReqContext(Object reqContext) {
        this.reqContext = reqContext;
    }

}
