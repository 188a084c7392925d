package com.dorsarex.api.listener;

import java.util.List;
import java.util.Map;

/**
 * 收到响应头事件
 */
public class ApiHeaderEvent extends ApiEvent {

    private int code;

    private Map<String, List<String>> headers;

    public ApiHeaderEvent(int code, Map<String, List<String>> headers) {
        this.code = code;
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
