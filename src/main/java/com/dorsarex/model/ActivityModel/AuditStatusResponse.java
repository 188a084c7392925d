/*
 * Audit check result: a success flag, plus a title and detail for failure.
 */
package com.dorsarex.model.ActivityModel;

public class AuditStatusResponse {

    //成功标识
    public boolean success;

    //审核失败标题
    public String alertTitle;

    //审核失败描述
    public String alertDetail;
}
