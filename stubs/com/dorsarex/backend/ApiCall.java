// Stands in for the app's backend (server that the com.dorsarex.api layer calls): one API request as the server reads it.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 一次接口调用：接口名、HTTP 方法、业务参数（GET 取自查询串，POST 取自 JSON 请求体，上传取自 URL 的 data）、协议头、会话和上传的文件。
 */
public class ApiCall {

    public final String apiName;
    public final String method;
    /** 业务参数；GET 时值均为字符串，POST 时为请求体 JSON 的原值 */
    public final JSONObject params;
    /** 请求头，键为小写 */
    public final Map<String, String> headers;
    /** Cookie 中的会话号，没有为 null */
    public final String sid;
    /** 会话对应的用户，未登录为 null */
    public BackendState.User user;
    /** multipart 上传的文件段（文件名与字节），不是上传为 null */
    public String fileName;
    public byte[] file;
    /** 处理方法要求新会话时填入，服务器以 Set-Cookie 发回 */
    String newSid;
    /** 处理方法要求清除会话时置 true */
    boolean clearSid;

    public ApiCall(String apiName, String method, JSONObject params, Map<String, String> headers, String sid) {
        this.apiName = apiName;
        this.method = method;
        this.params = params;
        this.headers = headers;
        this.sid = sid;
    }

    public boolean has(String key) {
        Object v = params.get(key);
        return v != null && !"".equals(v.toString()) && !"null".equals(v.toString());
    }

    public String str(String key) {
        Object v = params.get(key);
        if (v == null) {
            return null;
        }
        String s = v instanceof String ? (String) v : JSON.toJSONString(v);
        return "null".equals(s) ? null : s;
    }

    /** 必填字符串，缺少时答“缺少业务参数” */
    public String need(String key) {
        String s = str(key);
        if (s == null || s.trim().length() == 0) {
            throw new ApiException(ApiException.BIZPARAM_MISSED, "API_PROTO_FAIL_BIZPARAM_MISSED: 缺少业务参数 - " + key);
        }
        return s;
    }

    public Long lng(String key) {
        String s = str(key);
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        try {
            return Long.valueOf(new java.math.BigDecimal(s.trim()).longValue());
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BIZPARAM_TYPE_ERROR, "API_PROTO_FAIL_BIZPARAM_TYPE_ERROR: 业务参数类型错误 - " + key);
        }
    }

    public long lng(String key, long def) {
        Long v = lng(key);
        return v == null ? def : v.longValue();
    }

    public Integer integer(String key) {
        Long v = lng(key);
        return v == null ? null : Integer.valueOf(v.intValue());
    }

    public int integer(String key, int def) {
        Long v = lng(key);
        return v == null ? def : v.intValue();
    }

    public Double dbl(String key) {
        String s = str(key);
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean bool(String key) {
        String s = str(key);
        return s != null && ("true".equalsIgnoreCase(s.trim()) || "1".equals(s.trim()));
    }

    /** 参数值为 JSON 对象（POST 原样、GET 为 JSON 文本） */
    public JSONObject obj(String key) {
        Object v = params.get(key);
        if (v instanceof JSONObject) {
            return (JSONObject) v;
        }
        if (v instanceof Map) {
            return new JSONObject((Map) v);
        }
        String s = str(key);
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(s);
        } catch (RuntimeException e) {
            throw new ApiException(ApiException.BIZPARAM_TYPE_ERROR, "API_PROTO_FAIL_BIZPARAM_TYPE_ERROR: 业务参数类型错误 - " + key);
        }
    }

    /** 参数值为 JSON 数组（POST 原样、GET 为 JSON 文本或逗号分隔） */
    public JSONArray arr(String key) {
        Object v = params.get(key);
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        String s = str(key);
        if (s == null || s.trim().length() == 0) {
            return new JSONArray();
        }
        s = s.trim();
        if (s.startsWith("[")) {
            try {
                return JSON.parseArray(s);
            } catch (RuntimeException e) {
                throw new ApiException(ApiException.BIZPARAM_TYPE_ERROR, "API_PROTO_FAIL_BIZPARAM_TYPE_ERROR: 业务参数类型错误 - " + key);
            }
        }
        JSONArray a = new JSONArray();
        for (String part : s.split(",")) {
            if (part.trim().length() > 0) {
                a.add(part.trim());
            }
        }
        return a;
    }

    /** 需要登录的接口取当前用户，未登录或会话失效答 Session 过期 */
    public BackendState.User login() {
        if (user == null) {
            throw new ApiException(ApiException.SESSION_EXPIRED, "API_PROTO_FAIL_SESSION_EXPIRED: Session过期");
        }
        return user;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** 登录成功后开新会话 */
    public void startSession(String sid) {
        this.newSid = sid;
    }

    public void endSession() {
        this.clearSid = true;
    }
}
