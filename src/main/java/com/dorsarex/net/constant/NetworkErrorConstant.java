/*
 * Maps result codes to Chinese descriptions: 200 marks success and each negative code names a kind
 * of failure. The lookup table is filled once, in a static block, when the class loads.
 */
package com.dorsarex.net.constant;

import android.util.SparseArray;

public class NetworkErrorConstant {

    public static final int HTTP_SC_OK = 200;
    public static final int NETWORK_ERROR = -1;

    public static final int CONNECT_CANCEL = -2;

    public static final int REQUEST_URL_ERROR = -5;

    public static final int READ_RESPONSE_ERROR = -6;

    public static final int API_SPDY_RETRY_ERROR = -7;

    public static final int API_SPDY_PROTOCOL_ERROR = -8;

    public static final int API_SPDY_STREAM_CLOASE_ERROR = -9;

    public static final int API_SPDY_TIMEOUT_ERROR = -10;

    public static final int API_SPDY_SERRION_FAILED = -11;

    public static final int API_REMOTE_CALL_FAILED = -12;

    /**
     * Keyed by the int codes above; SparseArray stores int keys directly, without boxing them.
     */
    static SparseArray<String> errDesc  = new SparseArray<String>() ;

    static {
        errDesc.put(HTTP_SC_OK,"调用成功") ;
        errDesc.put(NETWORK_ERROR,"网络错误") ;
        errDesc.put(CONNECT_CANCEL,"请求被取消") ;
        errDesc.put(REQUEST_URL_ERROR,"REQUEST URL错误") ;
        errDesc.put(READ_RESPONSE_ERROR,"请求读取内容失败") ;
        errDesc.put(API_SPDY_RETRY_ERROR,"尝试多次失败,降级") ;
        errDesc.put(API_SPDY_PROTOCOL_ERROR,"SPDY请求失败,降级") ;
        errDesc.put(API_SPDY_STREAM_CLOASE_ERROR,"SPDY请求失败") ;
        errDesc.put(API_SPDY_TIMEOUT_ERROR,"SPDY 请求超时") ;
        errDesc.put(API_SPDY_SERRION_FAILED,"SPDY SESSION请求失败") ;
        errDesc.put(API_REMOTE_CALL_FAILED,"远程方法调用错误") ;
    }

    /**
     * Returns null for any code not registered in the static block, such as 404 or -3, so callers
     * should not assume a message is present.
     */
    public static String getErrMsg(int errCode){
        return errDesc.get(errCode) ;
    }

}
