/*
 * Holds the outcome of an upload call: a result code and message, the response code, the response
 * headers and the body text. The constructors let callers fill only the fields they have, such as
 * a bare result code or the ApiInfo of the call, and every other field keeps its default until a
 * setter runs. The listener wrapper later parses the body as JSON to get the file info, and
 * toString renders all fields for logging.
 */
package com.dorsarex.api.upload.entity;

import com.dorsarex.api.entity.ApiInfo;
import com.dorsarex.common.util.log.MsSdkLog;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * 接口返回对象封装类
 * 
 */
public class UploadResponse
{
    private static final String TAG = "ApiSDK.UploadResponse";

    private ApiInfo apiInfo;

    private int rtCode;

    private String rtMsg;

    private int responseCode;

    /**
     * May stay null if never set, and toString then prints null for it.
     */
    private Map<String, List<String>> headerFields;

    private String responseBody;


    public UploadResponse()
    {
    }
    public UploadResponse(int rtCode)
    {
        this.rtCode = rtCode;
    }
    public UploadResponse(int rtCode, String rtMsg){
    	this.rtCode = rtCode;
    	this.rtMsg =rtMsg;
    }

    public UploadResponse(ApiInfo apiInfo)
    {
        this.apiInfo = apiInfo;
    }

    public int getRtCode()
    {
        return rtCode;
    }

    public void setRtCode(int rtCode)
    {
        this.rtCode = rtCode;
    }

    public String getRtMsg()
    {
        return rtMsg;
    }

    public void setRtMsg(String rtMsg)
    {
        this.rtMsg = rtMsg;
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    public void setResponseCode(int responseCode)
    {
        this.responseCode = responseCode;
    }

    public String getResponseBody()
    {
        return responseBody;
    }

    public void setResponseBody(String responseBody)
    {
        this.responseBody = responseBody;
    }

    /**
     * Decodes the bytes with the named charset, so UTF-8 bytes of a JSON array become the text the
     * listener wrapper parses. Null bytes leave the current body unchanged. An unknown charset
     * name is logged and also leaves the body unchanged.
     */
    public void setResponseBody(byte[] bytes, String encode)
    {
        if (null != bytes)
        {
            try
            {
                this.responseBody = new String(bytes, encode);
            }
            catch (UnsupportedEncodingException e)
            {
                MsSdkLog.e(TAG, "Set byte array to string error.", e);
            }
        }
    }

    public Map<String, List<String>> getHeaderFields()
    {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields)
    {
        this.headerFields = headerFields;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("UploadResponse{").append("rtCode=").append(rtCode).append(", rtMsg='").append(getRtMsg())
                .append('\'').append(", responseCode=").append(responseCode).append(", apiInfo=");
        // When apiInfo is null the output reads 'apiInfo=' followed directly by ', responseBody='.
        if (apiInfo != null)
        {
            builder.append(apiInfo.toString());
        }

        builder.append(", responseBody=");
        builder.append(responseBody);
        builder.append(", headerFields=").append(headerFields).append('}');
        return builder.toString();
    }
}
