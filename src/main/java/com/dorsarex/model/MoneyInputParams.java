package com.dorsarex.model;

/**
 * 填写金额使用参数
 */
public class MoneyInputParams {

    /** 原始数字 */
    public Integer originValue = null;

    /** 标题 */
    public String pegeTitle;

    /** 最大值 */
    public double maxAccount = 0;

    /** 最大值提示 */
    public String maxAccountToast;

    /** 输入框提示*/
    public String inputHint;

    /** 描述 */
    public String inputNote;

}
