package com.dorsarex.api.constants;

/**
 * 请求方式
 */
public enum MethodEnum {

    GET("GET"),

    POST("POST");

    private MethodEnum(String method) {
        this.method = method;
    }

    private String method;

    public String getMethod() {
        return method;
    }

}
