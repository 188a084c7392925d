/*
 * Holds per-request transport settings with defaults: HTTP, UTF-8, redirects followed, retryTime
 * 3, no timestamp correction, no headers and a display size of -1 by -1. Only setProtocol rejects
 * null; the other setters store whatever they are given.
 */
package com.dorsarex.api.entity;

import com.dorsarex.api.constants.ProtocolEnum;

import java.io.Serializable;
import java.util.Map;

public class ApiRequestProp implements Serializable{
    //请求使用的协议，默认使用HTTP协议
    protected ProtocolEnum protocol = ProtocolEnum.HTTP;
    //请求服务器时使用的字符集，默认使用UTF-8
    protected String reqCharset = "UTF-8";

    //链接跳转设置
    protected boolean autoRedirect = true;

    //入参最大尝试数
    protected int retryTime = 3;

    protected boolean correctTimeStamp = false;

    /**
     * Null until setHeaders is called; the map is kept by reference, so later changes by the
     * caller show through.
     */
    protected Map<String, String> headers;

    /**
     * -1 is the default for both width and height; the setters accept any int, with no range
     * check.
     */
    protected int displayWidth = -1;

    protected int displayHeight = -1;

    public ProtocolEnum getProtocol() {
        return protocol;
    }

    public void setProtocol(ProtocolEnum protocol) {
        if (protocol != null)
            this.protocol = protocol;
    }

    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    public void setAutoRedirect(boolean autoRedirect) {
        this.autoRedirect = autoRedirect;
    }

    public int getRetryTime() {
        return retryTime;
    }

    /**
     * No range check: zero or a negative count is stored as given.
     */
    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public boolean isCorrectTimeStamp() {
        return correctTimeStamp;
    }

    public void setCorrectTimeStamp(boolean correctTimeStamp) {
        this.correctTimeStamp = correctTimeStamp;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getReqCharset() {
        return reqCharset;
    }

    /**
     * Null is stored as is, unlike setProtocol, which keeps the old value on null.
     */
    public void setReqCharset(String reqCharset) {
        this.reqCharset = reqCharset;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }
}
