/*
 * Describes how a response body should be read: each constant carries a type tag, a JSON flag and
 * an array flag.
 */
package com.dorsarex.api.constants;

/**
 * 返回数据的格式
 */
public enum ResponseTypeEnum {

    /**
     * JSON结构体
     */
    JSON_ORIGINAL_DATA_BEAN("json_orig_data", true, false),
    /**
     * JSON数组
     */
    JSON_ORIGINAL_DATA_ARRAY("json_orig_data", true, true),
    /**
     * JSON结构体
     */
    JSON_ORIGINAL_RESULT_BEAN("json_orig_result", true, false),
    /**
     * JSON数组
     */
    JSON_ORIGINAL_RESULT_ARRAY("json_orig_result", true, true),

    /**
     * 字符串
     */
    STRING("string", false, false);

    private ResponseTypeEnum(String rtType, boolean isJson, boolean isArray) {
        this.rtType = rtType;
        this.isJson = isJson;
        this.isArray = isArray;
    }

    /**
     * The tag alone cannot tell a bean from an array, because each DATA or RESULT pair shares one
     * tag. isArray separates them, and STRING is the only non-JSON constant.
     */
    private String rtType;
    private boolean isJson;
    private boolean isArray;

    public String getRtType() {
        return rtType;
    }

    public boolean isArray() {
        return isArray;
    }

    public boolean isJson() {
        return isJson;
    }

}
