/*
 * General operation result: success flag, message, failure title and detail, check code and
 * success text.
 */
package com.dorsarex.model.ActivityModel;

public class SimpleResponse {

    public String message;

    //成功或失败
    public boolean success;

    //失败标题
    public String alertTitle;

    //失败描述
    public String alertDetail;

    //错误码 (关闭、过期、取消活动 1200/1799/1798/1797/1796)
    public Integer checkCode;

    //成功提示内容
    public String successMsg;

}
