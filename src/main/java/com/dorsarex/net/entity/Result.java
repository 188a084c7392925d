package com.dorsarex.net.entity;

import java.util.List;
import java.util.Map;

/**
 * 一次连接的结果：状态码、响应头、响应体，以及是否需要重试或重定向
 */
public class Result {

    private int httpCode;
    private Map<String, List<String>> header;
    private byte[] out;
    private boolean needRetry;
    private boolean needRedirect;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public Map<String, List<String>> getHeader() {
        return header;
    }

    public void setHeader(Map<String, List<String>> header) {
        this.header = header;
    }

    public byte[] getOut() {
        return out;
    }

    public void setOut(byte[] out) {
        this.out = out;
    }

    public boolean getNeedRetry() {
        return needRetry;
    }

    public void setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    public boolean isNeedRedirect() {
        return needRedirect;
    }

    public void setNeedRedirect(boolean needRedirect) {
        this.needRedirect = needRedirect;
    }
}
