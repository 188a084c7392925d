/*
 * Carries the result of one API call: an rtCode, an optional message, the ApiInfo that was called,
 * raw body bytes, the header map and the HTTP status. getRtMsg resolves the message lazily. It
 * tries an explicit message first, then the ErrorConstant text for rtCode, then text read from the
 * headers by ResponseHelper, and caches the result. Every is* predicate classifies rtCode through
 * ErrorConstant, so responseCode never affects them.
 */
package com.dorsarex.api.entity;

import com.dorsarex.api.constants.ErrorConstant;
import com.dorsarex.api.util.ResponseHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ApiResponse implements Serializable {
    private int rtCode;
    private String rtMsg;
    private ApiInfo apiInfo;

    private byte[] bytedata;

    private Map<String, List<String>> headerFields;
    /**
     * Kept apart from rtCode and set only through setResponseCode; no predicate here reads it.
     */
    private int responseCode;

    public ApiResponse() {
    }

    public ApiResponse(int rtCode) {
        this.rtCode = rtCode;
    }

    public ApiResponse(ApiInfo apiInfo) {
        this.apiInfo = apiInfo;
    }

    public ApiResponse(int rtCode, String rtMsg) {
        this.rtCode = rtCode;
        this.rtMsg = rtMsg;
    }

    public ApiResponse(int rtCode, ApiInfo apiInfo) {
        this.rtCode = rtCode;
        this.apiInfo = apiInfo;
    }

    public ApiResponse(int rtCode, String rtMsg, ApiInfo apiInfo) {
        this.rtCode = rtCode;
        this.rtMsg = rtMsg;
        this.apiInfo = apiInfo;
    }

    public int getRtCode() {
        return rtCode;
    }

    public void setRtCode(int rtCode) {
        this.rtCode = rtCode;
    }

    public void setRtMsg(String rtMsg) {
        this.rtMsg = rtMsg;
    }

    /**
     * The resolved text is written back into rtMsg. A non-null result is cached, and later header
     * changes no longer alter it. A null result makes the next call repeat the lookups.
     */
    public String getRtMsg() {
        if (rtMsg != null) {
            return rtMsg;
        }
        // The ErrorConstant lookup runs before the headers, so a code with a known message never
        // consults headerFields.
        rtMsg = ErrorConstant.getErrorMsg(rtCode);
        if (rtMsg == null) {
            rtMsg = ResponseHelper.getRtMsgByHeader(headerFields);
            rtMsg = ResponseHelper.decodeHeadField(rtMsg);
        }
        return rtMsg;
    }

    public String getRtDebugMsg() {
        // Not cached, unlike getRtMsg: each call reads and decodes the header again.
        return ResponseHelper.decodeHeadField(ResponseHelper.getRtDebugMsgByHeader(headerFields));
    }

    public ApiInfo getApiInfo() {
        return apiInfo;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ApiResponse{");
        sb.append("rtCode=").append(rtCode);
        // Calling getRtMsg here means printing a response can fill and cache rtMsg as a side
        // effect.
        sb.append(", rtMsg='").append(getRtMsg());
        sb.append('\'');
        sb.append(", rtDebugMsg='").append(getRtDebugMsg());
        sb.append('\'');
        sb.append(", responseCode=").append(responseCode);
        sb.append(", apiInfo=");
        if (apiInfo != null) {
            sb.append(apiInfo.toString());
        }
        sb.append(", bytedata=");
        if (bytedata != null) {
            // Decoded with the platform default charset, which may differ from the request
            // charset.
            sb.append(new String(bytedata));
        }
        sb.append(", headerFields=").append(headerFields);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Goes through getRtCode, like every classification below, so a subclass override of getRtCode
     * would change all of them.
     */
    public boolean isApiSuccess() {
        return ErrorConstant.isSuccess(getRtCode());
    }

    public boolean isSystemError() {
        return ErrorConstant.isSystemError(getRtCode());
    }

    public boolean isNetworkError() {
        return ErrorConstant.isNetworkError(getRtCode());
    }

    public boolean isApiSdkError() {
        return ErrorConstant.isApiSdkError(getRtCode());
    }

    public boolean isSessionInvalid() {
        return ErrorConstant.isSessionInvalid(getRtCode());
    }

    public boolean is41XResult() {
        return ErrorConstant.is41XResult(getRtCode());
    }

    public boolean isApiLockedResult() {
        return ErrorConstant.isApiLockedResult(getRtCode());
    }

}
