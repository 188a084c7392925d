/*
 * Describes one API call: name, version, whether login or signing is needed, HTTP method, how the
 * response is to be read, and optional values for "${}" placeholders. Fields start with defaults
 * of GET, JSON_ORIGINAL_DATA_BEAN, no login and no signing. The null-guarded setters keep those
 * defaults in place, so toString can call getMethod and getRtType on them.
 */
package com.dorsarex.api.entity;

import com.dorsarex.api.constants.MethodEnum;
import com.dorsarex.api.constants.ResponseTypeEnum;

public class ApiInfo {
    /**
     * Stored by reference with no copy, and null until setReplaceValues is called.
     */
    private String[] replaceValues;

    protected String apiName;
    protected String apiVersion;
    protected boolean needLogin = false;
    protected boolean needSign = false;
    protected MethodEnum requestMethod = MethodEnum.GET;
    protected ResponseTypeEnum responseType = ResponseTypeEnum.JSON_ORIGINAL_DATA_BEAN;

    /**
     * Dollar sign and braces are escaped so the pattern matches the literal three characters "${}"
     * when used as a regular expression. REPLACE_ORIG_CHAR_SEQUENCE is the same text unescaped.
     */
    public final static String REPLACE_REGULAR_EXP = "\\$\\{\\}";
    public final static String REPLACE_ORIG_CHAR_SEQUENCE = "${}";

    /**
     * Leaves apiName and apiVersion null; only subclasses can use it.
     */
    protected ApiInfo() {

    }

    public ApiInfo(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public ApiInfo(String apiName, String apiVersion, boolean needLogin) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        this.needLogin = needLogin;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String[] getReplaceValues() {
        return replaceValues;
    }

    public void setReplaceValues(String[] replaceValues) {
        this.replaceValues = replaceValues;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public boolean getNeedSign() {
        return needSign;
    }

    public ResponseTypeEnum getResponseType() {
        return responseType;
    }

    public void setResponseType(ResponseTypeEnum responseType) {
        // A null argument is ignored and the previous value stays, so toString's getRtType call
        // always has an object through this path.
        if (responseType != null) {
            this.responseType = responseType;
        }
    }

    public MethodEnum getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(MethodEnum requestMethod) {
        if (requestMethod != null) {
            this.requestMethod = requestMethod;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ApiInfo{");
        sb.append("apiName='").append(apiName);
        sb.append('\'');
        sb.append(", apiVersion='").append(apiVersion);
        sb.append('\'');
        sb.append(", needLogin=").append(needLogin);
        sb.append(", requestMethod='").append(requestMethod.getMethod());
        sb.append('\'');
        sb.append(", responseType='").append(responseType.getRtType());
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
