package com.dorsarex.api.protocol;

/**
 * 协议参数校验结果, rtCode为0表示校验通过
 */
public class ValidateResult {

    private int rtCode;

    private String rtMsg;

    public ValidateResult() {
    }

    public int getRtCode() {
        return rtCode;
    }

    public void setRtCode(int rtCode) {
        this.rtCode = rtCode;
    }

    public String getRtMsg() {
        return rtMsg;
    }

    public void setRtMsg(String rtMsg) {
        this.rtMsg = rtMsg;
    }

    @Override
    public String toString() {
        return "ValidateResult{rtCode=" + rtCode + ", rtMsg='" + rtMsg + "'}";
    }
}
