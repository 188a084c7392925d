/*
 * Turns a ProtocolParamBuilder's ApiRequest and ApiRequestProp into a network Request.
 * buildRequest first builds the URL: a base host chosen by whether the API is signed, the API name
 * with placeholders filled, then fixed query parameters. It then builds the headers (caller
 * headers, protocol params, timestamp and, for signed APIs, a signature), then either GET params
 * or a POST body. Order matters: building the URL stores its string in buildURL, which the signing
 * step reads to decide whether p-rtType is signed. Building headers also rewrites the "ua" value
 * in XState.
 */
package com.dorsarex.api.network;

import android.text.TextUtils;

import com.dorsarex.api.constants.EnvModeEnum;
import com.dorsarex.api.constants.MethodEnum;
import com.dorsarex.api.entity.ApiRequest;
import com.dorsarex.api.entity.ApiRequestProp;
import com.dorsarex.api.global.ApiSDK;
import com.dorsarex.api.global.SDKConfig;
import com.dorsarex.api.protocol.ProtocolUtil;
import com.dorsarex.api.protocol.builder.ProtocolParamBuilder;
import com.dorsarex.api.protocol.reader.ApiProtocolVersionPReader;
import com.dorsarex.api.protocol.reader.LocationCityReader;
import com.dorsarex.api.protocol.reader.ParamReader;
import com.dorsarex.common.util.StringUtils;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.channel.IBodyHandler;
import com.dorsarex.net.channel.Request;
import com.dorsarex.net.entity.DefaultBodyHandlerImpl;
import com.dorsarex.net.entity.DefaultRequestImpl;
import com.dorsarex.net.util.NetConvert;
import com.dorsarex.security.sign.MSSign;
import com.dorsarex.xstate.XState;
import com.dorsarex.xstate.util.PhoneInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkRequestBuilderImpl implements NetworkRequestBuilder {
    private static final String TAG = "ApiSDK.NetworkRequestBuilderImpl";
    
    // -------------- 成员变量 --------------------------
    /**
     * ApiRequest
     */
    protected ApiRequest request = null;
    
    /**
     * ApiRequestProp
     */
    protected ApiRequestProp requestProp = null;
    
    /**
     * ProtocolParamBuilder
     */
    private ProtocolParamBuilder protocolBuilder = null;
    
    /**
     * Set before the URL is parsed, so it keeps the string even when parsing fails;
     * setProtocolParamHeaders reads it.
     */
    private String buildURL  = null;
    
    /**
     * Always added to the query as p-rtType, so any URL string built here contains it.
     */
    private String rtTypeValue = "json_orig_result";
    
    /**
     * A null builder leaves request and requestProp null; buildUrlString then returns "" and
     * buildRequest returns null.
     */
    public NetworkRequestBuilderImpl(ProtocolParamBuilder protocolBuilder) {
        this.protocolBuilder = protocolBuilder;
        if (protocolBuilder != null) {
            this.request = protocolBuilder.getApiRequest();
            this.requestProp = protocolBuilder.getApiRequestProp();
        }
    }
    
    /**
     * Build a request
     */
    public Request buildRequest() {
        // 1. Build the URL
        URL urlObj = buildURL();
        // A blank or unparsable URL yields a null Request, which callers must handle.
        if (urlObj == null) {
            return null;
        }
        
        // 2. Build the request
        Request netRequest = new DefaultRequestImpl(urlObj);
        netRequest.setReqContext(request.reqContext);
        netRequest.setCharset(requestProp.getReqCharset());
        netRequest.setFollowRedirects(requestProp.isAutoRedirect());
        netRequest.setRetryTime(requestProp.getRetryTime());
        // Headers come after the URL so the signature step sees buildURL set.
        netRequest.setHeaders(buildRequestHeaders());
        
        // Any method other than GET is sent as POST with a body.
        if (MethodEnum.GET.equals(this.request.apiInfo.getRequestMethod())) {
            netRequest.setMethod(MethodEnum.GET.getMethod());
            netRequest.setParams(buildRequestParams());
            
        } else {// Post
            netRequest.setMethod(MethodEnum.POST.getMethod());
            netRequest.setBodyHandler(buildBodyHandler());
        }

        return netRequest;
    }
    
    /**
     * build a legal URL
     * 
     * @return URL
     */
    protected URL buildURL() {
        URL url = null;
        // 拼URL
        String urlStr = buildUrlString();
        if (!StringUtils.isBlank(urlStr)) {
            try {
                this.buildURL = urlStr;
                url = new URL(urlStr);
            } catch (MalformedURLException e) {
                url = null;
                MsSdkLog.e(TAG, "buildURL error.", e);
            } catch (Exception e) {
                url = null;
                MsSdkLog.e(TAG, "buildURL error.", e);
            }
        }
        return url;
    }
    
    /**
     * 组建URL
     */
    protected String buildUrlString() {
        String urlStr = "";
        if (this.request == null) {
            return urlStr;
        }
        
        // 1. Get the api name
        String apiName = getApiName();
        if (StringUtils.isBlank(apiName)) {
            return urlStr;
        }
        
        // 3. Concat the base, protocol, apiName
        StringBuilder uriBuilder = new StringBuilder();
        
        // 3.1 Concat the protocol
        uriBuilder.append(requestProp.getProtocol().getProtocol());
        // needSign picks the new or the old base URL; both depend on the global environment mode.
        if (this.request.apiInfo.getNeedSign()) {
            //新域名
        	uriBuilder.append(ApiSDK.getDefaultBaseUrlForNew(SDKConfig.getInstance().getGlobalEnvMode()));
        } else {
        	//老域名
        	uriBuilder.append(ApiSDK.getDefaultBaseUrl(SDKConfig.getInstance().getGlobalEnvMode()));
        }

        // 3.2 Make sure the api name is preceded by '/'
        if (!apiName.startsWith("/")) {
            uriBuilder.append("/");
        }
        
        // 3.3 Concat the api name
        uriBuilder.append(apiName);
        
        // 3.4 Add "/" to the URL of the api
        if (!apiName.endsWith("/")) {
            uriBuilder.append("/");
        }
        
        // "?" is always appended, so the query builder sees it as the last character and adds no
        // leading "&".
        uriBuilder.append("?");
        
        // 4. Build the params in URL
        this.buildReqParamsInUrl(uriBuilder);
        
        // To URL string
        urlStr = uriBuilder.toString();
        
        return urlStr;
    }
    
    /**
     * Replaces each "${}" placeholder in the api name with the next replace value.
     */
    protected String getApiName() {
        // Example: "/item/${}/detail/${}" with values ["12","34"] gives "/item/12/detail/34".
        // Extra values change nothing; too few leave later "${}" in place. replaceFirst treats "$"
        // and "\" in a value as special.
        String apiName = this.request.apiInfo.getApiName();
        String[] replaceValues = this.request.apiInfo.getReplaceValues();
        if (replaceValues != null && replaceValues.length > 0) {
            if (StringUtils.isBlank(apiName)) {
                return apiName;
            }
            for (int i = 0; i < replaceValues.length; i++) {
                apiName = apiName.replaceFirst("\\$\\{\\}", replaceValues[i]);
            }
        }
        return apiName;
    }
    
    /**
     * 额外的参数要设置在URI中
     * 
     */
    protected void buildReqParamsInUrl(StringBuilder uriBuilder) {
        if (uriBuilder.charAt(uriBuilder.length() - 1) != "?".charAt(0)) {
            uriBuilder.append("&");
        }
        // 只有非加密接口的链接才需要拼_method_字符串：
        if (!this.request.apiInfo.getNeedSign()) {
            // Example for an unsigned API: "?_method=<method>&<version
            // key>=<value>&p-apiv=<v>&p-rtType=json_orig_result", plus "&p-debug=true" outside
            // ONLINE. Values go in as they are, without URL encoding.
            uriBuilder.append("_method").append("=").append(this.request.apiInfo.getRequestMethod().getMethod());
        }

        // Protocol version
        uriBuilder.append("&").append(ApiProtocolVersionPReader.getInstance().getKey()).append("=")
        .append(ApiProtocolVersionPReader.getInstance().getValue());

        // the version of interface
        uriBuilder.append("&").append("p-apiv").append("=").append(this.request.apiInfo.getApiVersion());
        
        // add return type
        uriBuilder.append("&").append("p-rtType").append("=").append(rtTypeValue);

        if (!EnvModeEnum.ONLINE.equals(SDKConfig.getInstance().getGlobalEnvMode())) {
            uriBuilder.append("&").append("p-debug").append("=").append("true");
        }

    }
    
    /**
     * This is to build the http headers
     */
    protected Map<String, String> buildRequestHeaders() {
        // Later puts overwrite earlier ones, so content-type, charset and the city header replace
        // any caller value with the same key.
        Map<String, String> headers = new HashMap<String, String>();
        
        // 设置用户定制的http头
        this.setBizHeaders(headers);
        
        // 获取系统默认的http头
        this.setProtocolParamHeaders(headers);
        
        // Content-type
        if (MethodEnum.GET.equals(this.request.apiInfo.getRequestMethod())) {
            headers.put("content-type", "text/html");
        } else {
            headers.put("content-type", "text/html");
        }
        headers.put("charset", requestProp.getReqCharset());
        headers.put(LocationCityReader.getInstance().getKey(), LocationCityReader.getInstance().getValue());
        
        // Runs after the map is filled, so it changes XState's ua for later reads only, not this
        // map.
        this.resetROMRAMForUserAgent();
        
        return headers;
    }
    
    /**
     * Copy the caller's headers, skipping protocol keys and null values
     * 
     * @param headers
     */
    private void setBizHeaders(Map<String, String> headers) {
        Map<String, String> inputHeaders = null;
        if (requestProp != null) {
            inputHeaders = requestProp.getHeaders();
        }
        if (inputHeaders != null && !inputHeaders.isEmpty()) {
            for (Map.Entry<String, String> entry : inputHeaders.entrySet()) {
                // Null keys, keys ProtocolUtil.containKey reports, and null values are dropped, so
                // callers cannot override protocol parameters.
                if (!isExcludeHeader(entry.getKey())) {
                    if (entry.getValue() != null) {
                        headers.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * Add the protocol params, and the signature when the api needs one
     * 
     * @param headers
     */
    private Map<String, String> setProtocolParamHeaders(Map<String, String> headers) {
        // protocolBuilder must be non-null. An empty or null list returns at once, without p-apiv,
        // p-t or a signature.
        List<ParamReader> paramList = protocolBuilder.buildProtocolParams();
        if (paramList == null || paramList.isEmpty()) {
            return headers;
        }
        for (ParamReader pReader : paramList) {
            if (pReader.getValue() != null) {
                headers.put(pReader.getKey(), pReader.getValue());
                if (MsSdkLog.isPrintLog()) {
                    MsSdkLog.d(TAG, pReader.getKey() + "=" + pReader.getValue());
                }
            }
        }
        
        headers.put("p-apiv", this.request.apiInfo.getApiVersion());
        
        if (!EnvModeEnum.ONLINE.equals(SDKConfig.getInstance().getGlobalEnvMode())) {
            headers.put("p-debug", "true");
        }
        
        // p-t is the current epoch time in milliseconds, written as decimal text.
        headers.put("p-t", (System.currentTimeMillis() + ""));
        
        // The signature covers the headers put so far, p-appkey included. content-type, charset
        // and the city header are added after this method returns, so they are not signed.
        if(this.request.apiInfo.getNeedSign()) {
        	headers.put("p-appkey", MSSign.getAppKey(SDKConfig.getInstance().getGlobalEnvMode()));
        	String sig = null;
        	if (MethodEnum.GET.equals(this.request.apiInfo.getRequestMethod())) {
        		// 所有参数信息
        		if (TextUtils.isEmpty(this.buildURL) || !this.buildURL.contains(rtTypeValue)) {
        			sig = MSSign.sign(this.request.apiInfo.getApiName(), this.request.apiInfo.getApiVersion(), headers, request.dataParams, null, MSSign.getSecret(SDKConfig.getInstance().getGlobalEnvMode()));
        		} else {
        			// Signs a copy, so adding p-rtType does not change request.dataParams, which
        			// are later sent as the GET params.
        			Map<String, String> signDataParams = new HashMap<String, String>();
        			if (null != request.dataParams && request.dataParams.size() > 0) {
        				signDataParams.putAll(request.dataParams);
        			}
        			signDataParams.put("p-rtType", rtTypeValue);
        			sig = MSSign.sign(this.request.apiInfo.getApiName(), this.request.apiInfo.getApiVersion(), headers, signDataParams, null, MSSign.getSecret(SDKConfig.getInstance().getGlobalEnvMode()));
        		}
        	} else {		
        		// Post
        		if (TextUtils.isEmpty(this.buildURL) || !this.buildURL.contains(rtTypeValue)) {
        			// POST signs the body data. The parameter map is null here, and holds only
        			// p-rtType in the other branch.
        			sig = MSSign.sign(this.request.apiInfo.getApiName(), this.request.apiInfo.getApiVersion(), headers, null, request.data, MSSign.getSecret(SDKConfig.getInstance().getGlobalEnvMode()));
        		} else {
        			Map<String, String> signDataParams = new HashMap<String, String>();
        			signDataParams.put("p-rtType", rtTypeValue);
        			sig = MSSign.sign(this.request.apiInfo.getApiName(), this.request.apiInfo.getApiVersion(), headers, signDataParams, request.data, MSSign.getSecret(SDKConfig.getInstance().getGlobalEnvMode()));
        		}
        	}
        	headers.put("x-sign", sig);
        }
        return headers;
    }
    
    /**
     * Check header is or not ignore
     * 
     * @param headerKey
     */
    private boolean isExcludeHeader(String headerKey) {
        // A null key counts as excluded.
        if (headerKey == null || ProtocolUtil.containKey(headerKey)) {
        	return true;
        }
        return false;
    }
    
    protected Map<String, String> buildRequestParams() {
    	
        // Returns the request's own map when present, otherwise a new empty one.
        return (request == null || request.dataParams == null) ? new HashMap<String, String>() : request.dataParams;
    }
    
    /**
     * To create IBodyHandler
     */
    protected IBodyHandler buildBodyHandler() {
        // The body string is encoded with the request charset.
        byte[] data = NetConvert.getParamByteDataByString(request.data, requestProp.getReqCharset());
        IBodyHandler handler = new DefaultBodyHandlerImpl(data);
        return handler;
    }
    
    private void resetROMRAMForUserAgent() {
        // XState must hold a non-null "ua", or contains throws.
        String uaSrc = XState.getValue("ua");
        String regex = "dpi";
        String uaDest = uaSrc;
        // Cuts after the last "dpi", so "X;480dpi;1,2)" becomes "X;480dpi" and repeated calls
        // replace the suffix rather than stack it. Without "dpi" the whole string is kept and the
        // suffix is appended again on every call.
        if (uaSrc.contains(regex)) {
            uaDest = uaSrc.substring(0, uaSrc.lastIndexOf(regex) + regex.length());
        }
        StringBuilder uaBuilder = new StringBuilder(uaDest);
        // Appends ";<available memory>,<element 1 of getSDCardMemory()>)" to the trimmed string.
        uaBuilder.append(";").append(String.valueOf(PhoneInfo.getAvailMemory(SDKConfig.getInstance().getGlobalContext()))).append(",")
                .append(String.valueOf(PhoneInfo.getSDCardMemory()[1])).append(")");
        XState.setValue("ua", uaBuilder.toString());
    }
}
