/*
 * Maps integer result codes to fixed message strings and sorts codes into classes by their value.
 * A static initializer fills errCodeMap once, when the class loads, with the success code, the
 * network code and the local SDK codes. getErrorMsg reads only that map. The predicate methods
 * compare a code against single constants or a bound and never consult the map. The server
 * protocol codes further down carry their own message constants but are never put into the map, so
 * getErrorMsg returns null for them.
 */
package com.dorsarex.api.constants;

import java.util.HashMap;

public class ErrorConstant {

    /**
     * The bands run from -100000 to -1, from -300000 to -200001 and from -1000000 to -300001. The
     * protocol codes from -100001 to -100020 fall in the gap between the first two bands.
     */
    private final static int ERR_CODE_SYS_MIN = -100000;
    private final static int ERR_CODE_SYS_MAX = -1;
    private final static int ERR_CODE_COMMON_BIZ_MIN = -300000;
    private final static int ERR_CODE_COMMON_BIZ_MAX = -200001;
    private final static int ERR_CODE_BIZ_MIN = -1000000;
    private final static int ERR_CODE_BIZ_MAX = -300001;

    /**
     * Zero is the one success value, and isSuccess tests for exactly this value.
     */
    public final static int ERR_CODE_SUCCESS = 0;

    /**
     * 190100 lies inside the SDK band 190000..199999 but below ERR_CODE_API_SDK_BASE, so
     * isApiSdkError also returns true for it.
     */
    public final static int ERR_CODE_NETWORK_ERROR = 190100;
/*
    Api Sdk错误码范围
*/
    private final static int ERR_CODE_API_SDK_MIN = 190000;
    /**
     * isApiSdkError treats this upper bound as inclusive and the lower bound as exclusive, so
     * 199999 counts as an SDK code and 190000 does not.
     */
    private final static int ERR_CODE_API_SDK_MAX = 199999;

/*
    以下为Api Sdk错误码
*/
    private final static int ERR_CODE_API_SDK_BASE = 190200;

    //sdk本地接口缺陷类错误（用于指导API使用者使用）
    public final static int ERR_CODE_GENERATE_API_SIGN_ERROR = ERR_CODE_API_SDK_BASE + 6;
    /**
     * With a base of 190200 this is 190211. Across the derived codes the offsets used are 1
     * through 11 and 13, giving 190201 to 190211 and 190213.
     */
    public final static int ERR_CODE_API_ASYNC_CALL_TIMEOUT = ERR_CODE_API_SDK_BASE + 11;
    /**
     * This is the literal 190012 rather than a value derived from the base, so it sits below
     * 190200 but still inside the SDK band.
     */
    public final static int ERR_CODE_MISS_PROTO_PARAM = 190012;
    public final static int ERR_CODE_MISS_BIZ_PARAM = ERR_CODE_API_SDK_BASE + 13;

    //sdk本地一致错误
    public final static int ERR_CODE_GET_RTCODE_ERROR = ERR_CODE_API_SDK_BASE + 1;
    public final static int ERR_CODE_JSONDATA_BLANK = ERR_CODE_API_SDK_BASE + 2;
    public final static int ERR_CODE_JSONDATA_PARSE_ERROR = ERR_CODE_API_SDK_BASE + 3;
    public final static int ERR_CODE_APIREQUEST_INVALID_ERROR = ERR_CODE_API_SDK_BASE + 4;
    public final static int ERR_CODE_APIPROXY_INIT_ERROR = ERR_CODE_API_SDK_BASE + 5;

    //API SDK服务端返回指定错误
    public final static int ERR_CODE_API_LOCKED_IN_10_SECONDS = ERR_CODE_API_SDK_BASE + 7;//API被锁定10秒
    /**
     * 190208, the only value is41XResult accepts.
     */
    public final static int ERR_CODE_API_41X_ANTI_ATTACK = ERR_CODE_API_SDK_BASE + 8;//API执行41X防刷

    //end API SDK服务端返回指定错误

    //API异步类错误
    public final static int ERR_CODE_API_ASYNC_RESULT = ERR_CODE_API_SDK_BASE + 9;//返回API异步调用结果
    /**
     * 190210, which is paired with the expired-or-empty async message in errCodeMap.
     */
    public final static int ERR_CODE_API_ASYNC_RT_IS_NULL = ERR_CODE_API_SDK_BASE + 10;//API异步调用结果为空或已过期
    //end API异步类错误

    public final static String ERR_MSG_SUCCESS = "SUCCESS: API调用成功。";

    public final static String ERR_MSG_NETWORK_ERROR = "网络不稳定，请重试";

    public final static String ERR_MSG_GET_RTCODE_ERROR = "ANDROID_SYS_GET_RTCODE_ERROR: 获取rtcode错误";
    public final static String ERR_MSG_JSONDATA_BLANK = "ANDROID_SYS_JSONDATA_BLANK: 返回JSONDATA为空";
    public final static String ERR_MSG_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR: 解析JSONDATA错误";
    public final static String ERR_MSG_APIREQUEST_INVALID_ERROR = "ANDROID_SYS_APIREQUEST_INVALID_ERROR: 非法的ApiRequest";

    public final static String ERR_MSG_APIPROXY_INIT_ERROR = "ANDROID_SYS_APIPROXY_INIT_ERROR: ApiProxy初始化失败";
    public final static String ERR_MSG_GENERATE_API_SIGN_ERROR = "ANDROID_SYS_GENERATE_API_SIGN_ERROR: 生成Api签名sign失败";

    public final static String ERR_MSG_API_LOCKED_IN_10_SECONDS = "ANDROID_SYS_API_LOCKED_IN_10_SECONDS: API被锁定10秒";
    public final static String ERR_MSG_API_41X_ANTI_ATTACK = "ANDROID_SYS_API_41X_ANTI_ATTACK: API执行41X防刷";

    public final static String ERR_MSG_API_ASYNC_RESULT = "ANDROID_SYS_API_ASYNC_RESULT: 返回API异步调用结果";
    public final static String ERR_MSG_API_ASYNC_RT_IS_NULL = "ANDROID_SYS_API_ASYNC_RT_IS_NULL: API异步请求的结果为空或已过期";
    public final static String ERR_MSG_API_ASYNC_CALL_TIMEOUT = "ANDROID_SYS_API_ASYNC_CALL_TIMEOUT: API异步调用超时";

    public final static String ERR_MSG_MISS_PROTO_PARAM = "ANDROID_SYS_MISS_PROTO_PARAM: 缺少协议参数";
    public final static String ERR_MSG_MISS_BIZ_PARAM = "ANDROID_SYS_MISS_BIZ_PARAM: 缺少业务参数";

    /**
     * The static block below fills this map. Java runs that block during class initialization,
     * before any static method of this class can read the map. Keys are autoboxed ints.
     */
    static HashMap<Integer, String> errCodeMap = new HashMap<Integer, String>();

    static {
        // The block adds 15 entries with distinct keys, so no put overwrites an earlier one. Any
        // code added later needs its own put here, or getErrorMsg will return null for it.
        errCodeMap.put(ERR_CODE_SUCCESS, ERR_MSG_SUCCESS);

        errCodeMap.put(ERR_CODE_NETWORK_ERROR, ERR_MSG_NETWORK_ERROR);

        errCodeMap.put(ERR_CODE_GET_RTCODE_ERROR, ERR_MSG_GET_RTCODE_ERROR);
        errCodeMap.put(ERR_CODE_JSONDATA_BLANK, ERR_MSG_JSONDATA_BLANK);
        errCodeMap.put(ERR_CODE_JSONDATA_PARSE_ERROR, ERR_MSG_JSONDATA_PARSE_ERROR);
        errCodeMap.put(ERR_CODE_APIREQUEST_INVALID_ERROR, ERR_MSG_APIREQUEST_INVALID_ERROR);
        errCodeMap.put(ERR_CODE_APIPROXY_INIT_ERROR, ERR_MSG_APIPROXY_INIT_ERROR);
        errCodeMap.put(ERR_CODE_GENERATE_API_SIGN_ERROR, ERR_MSG_GENERATE_API_SIGN_ERROR);

        errCodeMap.put(ERR_CODE_API_LOCKED_IN_10_SECONDS, ERR_MSG_API_LOCKED_IN_10_SECONDS);
        errCodeMap.put(ERR_CODE_API_41X_ANTI_ATTACK, ERR_MSG_API_41X_ANTI_ATTACK);

        errCodeMap.put(ERR_CODE_API_ASYNC_RESULT, ERR_MSG_API_ASYNC_RESULT);
        errCodeMap.put(ERR_CODE_API_ASYNC_RT_IS_NULL, ERR_MSG_API_ASYNC_RT_IS_NULL);
        errCodeMap.put(ERR_CODE_API_ASYNC_CALL_TIMEOUT, ERR_MSG_API_ASYNC_CALL_TIMEOUT);

        errCodeMap.put(ERR_CODE_MISS_PROTO_PARAM, ERR_MSG_MISS_PROTO_PARAM);
        errCodeMap.put(ERR_CODE_MISS_BIZ_PARAM, ERR_MSG_MISS_BIZ_PARAM);
    }

    /**
     * Autoboxes errCode and looks it up in the map. Any code not registered in the static block
     * gives null. For example, getErrorMsg(-100009) is null even though
     * EM_API_PROTO_FAIL_SESSION_EXPIRED exists.
     */
    public static String getErrorMsg(int errCode) {
        return errCodeMap.get(errCode);
    }

    public static boolean isSuccess(int errCode) {
        return ERR_CODE_SUCCESS == errCode;
    }

    /**
     * Only the upper bound is checked, so every negative code counts. That includes protocol codes
     * such as -100009 and codes in the business bands, while zero and the positive SDK codes do
     * not.
     */
    public static boolean isSystemError(int errCode) {
        return ERR_CODE_SYS_MAX >= errCode;
    }

    public static boolean isNetworkError(int errCode) {
        return ERR_CODE_NETWORK_ERROR == errCode;
    }

    /**
     * Examples: 190100 gives true, 190012 gives true and 190000 gives false.
     */
    public static boolean isApiSdkError(int errCode) {
        return ERR_CODE_API_SDK_MAX >= errCode && ERR_CODE_API_SDK_MIN < errCode;
    }

    /**
     * Compares against the server protocol code -100009 rather than a local SDK code. Any code
     * that passes here also passes isSystemError.
     */
    public static boolean isSessionInvalid(int errCode) {
        return EC_API_PROTO_FAIL_SESSION_EXPIRED == errCode;
    }

    public static boolean is41XResult(int errCode) {
        return ERR_CODE_API_41X_ANTI_ATTACK == (errCode);
    }

    /**
     * Accepts only 190207.
     */
    public static boolean isApiLockedResult(int errCode) {
        return ERR_CODE_API_LOCKED_IN_10_SECONDS == (errCode);
    }


//以下是api协议返回的错误码

    public final static int API_ERROR_BASIC = -100001;
    public final static String API_ERROR_BASIC_DMSG = "API_PROTO_FAIL_ERROR_BASIC: 服务端系统错误";

//公共参数类
    public final static int EC_API_PROTO_FAIL_MISS_PROTOPARAM = -100002; //缺少协议参数
    public final static String EM_API_PROTO_FAIL_MISS_PROTOPARAM = "API_PROTO_FAIL_MISS_PROTOPARAM: 缺少协议参数";
    public final static int EC_API_PROTO_FAIL_MISS_PROTOVERSION = -100003; //缺少协议版本
    public final static String EM_API_PROTO_FAIL_MISS_PROTOVERSION = "API_PROTO_FAIL_MISS_PROTOVERSION: 缺少协议版本";
    public final static int EC_API_PROTO_FAIL_API_UNAUTHORIZED = -100004; //请求API未授权
    public final static String EM_API_PROTO_FAIL_API_UNAUTHORIZED = "API_PROTO_FAIL_API_UNAUTHORIZED: 请求API未授权";
    public final static int EC_API_PROTO_FAIL_ILEGEL_SIGN = -100005; //非法请求签名
    public final static String EM_API_PROTO_FAIL_ILEGEL_SIGN = "API_PROTO_FAIL_ILEGEL_SIGN: 非法请求签名";
    public final static int EC_API_PROTO_FAIL_REQUEST_EXPIRED = -100006; //请求失效
    public final static String EM_API_PROTO_FAIL_REQUEST_EXPIRED = "API_PROTO_FAIL_REQUEST_EXPIRED: 请求失效";
    public final static int EC_API_PROTO_FAIL_BADARGUMENT_T = -100007; //请求参数t非法
    public final static String EM_API_PROTO_FAIL_BADARGUMENT_T = "API_PROTO_FAIL_BADARGUMENT_T: 请求参数t非法";
    public final static int EC_API_PROTO_FAIL_APPKEY_NOT_EXIST = -100008; //appkey不存在
    public final static String EM_API_PROTO_FAIL_APPKEY_NOT_EXIST = "API_PROTO_FAIL_APPKEY_NOT_EXIST: appkey不存在";
    public final static int EC_API_PROTO_FAIL_SESSION_EXPIRED = -100009; //Session过期
    public final static String EM_API_PROTO_FAIL_SESSION_EXPIRED = "API_PROTO_FAIL_SESSION_EXPIRED: Session过期";
//请求相关
    public final static int EC_API_PROTO_FAIL_API_NOT_FOUNDED = -100010; //请求API不存在
    public final static String EM_API_PROTO_FAIL_API_NOT_FOUNDED = "API_PROTO_FAIL_API_NOT_FOUNDED: 请求API不存在";
    public final static int EC_API_PROTO_FAIL_SERVICE_NOT_EXIST = -100011; //请求服务不存在
    public final static String EM_API_PROTO_FAIL_SERVICE_NOT_EXIST = "API_PROTO_FAIL_SERVICE_NOT_EXIST: 请求服务不存在";
    public final static int EC_API_PROTO_FAIL_SERVICE_TIMEOUT = -100012; //请求服务超时
    public final static String EM_API_PROTO_FAIL_SERVICE_TIMEOUT = "API_PROTO_FAIL_SERVICE_TIMEOUT: 请求服务超时";
    public final static int EC_API_PROTO_FAIL_SERVICE_FAULT = -100013; //请求服务故障
    public final static String EM_API_PROTO_FAIL_SERVICE_FAULT = "API_PROTO_FAIL_SERVICE_FAULT: 请求服务故障";
//系统限制
    public final static int EC_API_PROTO_FAIL_TRAFFIC_LIMIT = -100014; //流量限制
    public final static String EM_API_PROTO_FAIL_TRAFFIC_LIMIT = "API_PROTO_FAIL_TRAFFIC_LIMIT: 流量限制";
//系统内部问题
    public final static int EC_API_PROTO_FAIL_INTERNAL_FAULT = -100015; //系统内部故障
    public final static String EM_API_PROTO_FAIL_INTERNAL_FAULT = "API_PROTO_FAIL_INTERNAL_FAULT: 系统内部故障";
    /**
     * -100019 sits among the internal faults out of numeric order, and -100020 follows later.
     */
    public final static int EC_API_PROTO_FAIL_SERVICE_INNER_FAULT = -100019; //服务内部故障
    public final static String EM_API_PROTO_FAIL_SERVICE_INNER_FAULT = "API_PROTO_FAIL_SERVICE_INNER_FAULT: 服务内部故障";
//请求方法与业务参数类错误
    public final static int EC_API_PROTO_FAIL_INVALID_HTTP_METHOD = -100016; //HttpMethod验证错误
    public final static String EM_API_PROTO_FAIL_INVALID_HTTP_METHOD = "API_PROTO_FAIL_INVALID_HTTP_METHOD: HttpMethod验证错误";
    public final static int EC_API_PROTO_FAIL_BIZPARAM_MISSED = -100017; //业务参数缺失
    public final static String EM_API_PROTO_FAIL_BIZPARAM_MISSED = "API_PROTO_FAIL_BIZPARAM_MISSED: 缺少业务参数";
    public final static int EC_API_PROTO_FAIL_BIZPARAM_TYPE_ERROR = -100018; //业务参数类型错误
    public final static String EM_API_PROTO_FAIL_BIZPARAM_TYPE_ERROR = "API_PROTO_FAIL_BIZPARAM_TYPE_ERROR: 业务参数类型错误";
    public final static int EC_API_PROTO_FAIL_EXPIRED_REQUEST = -100020; //请求已过期
    public final static String EM_API_PROTO_FAIL_EXPIRED_REQUEST = "API_PROTO_FAIL_EXPIRED_REQUEST: 请求已过期";


}
