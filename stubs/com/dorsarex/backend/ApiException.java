// Stands in for the app's backend (server that the com.dorsarex.api layer calls): a business or protocol error answer.
package com.dorsarex.backend;

/**
 * Thrown by a handler; the server answers {"errCode":code,"errMsg":msg} with no data.
 */
public class ApiException extends RuntimeException {

    public static final int SESSION_EXPIRED = -100009;
    public static final int ILLEGAL_SIGN = -100005;
    public static final int BAD_T = -100007;
    public static final int APPKEY_NOT_EXIST = -100008;
    public static final int API_NOT_FOUND = -100010;
    public static final int INVALID_HTTP_METHOD = -100016;
    public static final int BIZPARAM_MISSED = -100017;
    public static final int BIZPARAM_TYPE_ERROR = -100018;
    public static final int SERVICE_INNER_FAULT = -100019;
    /** 业务错误码为正数，客户端按 onError 处理（负数为系统错误） */
    public static final int BIZ_ERROR = 10000;
    public static final int WRONG_PASSWORD = 10001;
    public static final int WRONG_CAPTCHA = 10002;
    public static final int PHONE_NOT_REGISTERED = 10003;
    public static final int PHONE_REGISTERED = 10004;
    public static final int CAPTCHA_EXPIRED = 10005;
    public static final int WRONG_IMAGE_CODE = 10006;
    public static final int NOT_FOUND = 10007;
    public static final int BAD_STATE = 10008;

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /** 业务错误，errCode 为 BIZ_ERROR */
    public ApiException(String msg) {
        this(BIZ_ERROR, msg);
    }

    public int getCode() {
        return code;
    }
}
