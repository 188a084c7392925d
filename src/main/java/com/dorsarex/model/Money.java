package com.dorsarex.model;

import java.text.DecimalFormat;

/**
 * 金额，value 以分为单位，显示时换算成元。
 */
public class Money {
    private Integer value;

    public Money(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * 元，只保留需要的小数位：1200 为 "12"，1250 为 "12.5"，1234 为 "12.34"。value 为 null 时为 ""。
     */
    public String toSimpleString() {
        if (value == null) {
            return "";
        }
        DecimalFormat df;
        if (value % 100 == 0) {
            df = new DecimalFormat("0");
        } else if (value % 10 == 0) {
            df = new DecimalFormat("0.0");
        } else {
            df = new DecimalFormat("0.00");
        }
        return df.format(value / 100.0);
    }

    /**
     * 带￥前缀的金额，例如 "￥12.5"。value 为 null 时为 ""。
     */
    @Override
    public String toString() {
        if (value == null) {
            return "";
        }
        return "￥" + toSimpleString();
    }
}
