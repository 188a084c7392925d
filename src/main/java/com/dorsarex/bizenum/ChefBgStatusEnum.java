/*
 * Maps the chef and merchant back-office status codes, which include negative values, to
 * constants.
 */
package com.dorsarex.bizenum;

/**
 * 厨师、商家后台状态枚举
 *  0等待审核（待确认）、
 *  -1审核不通过（审核失败）、
 *  1通过、
 *  -2厨师管理人员冻结（暂停营业）、
 *  -3提现冻结。
 */
public enum ChefBgStatusEnum {
    /**
     * The fallback uses -100 because -1 to -3 are real statuses; an unmatched code such as 2
     * resolves here.
     */
    STATUS_NONE(-100),
    WAIT_AUDITING(0),
    PASS_AUDITING(1),
    FAIL_AUDITING(-1),
    FREEZING_OPERATION(-2),
    FREEZING_WITHDRAW(-3);

    private int mCode;

    private ChefBgStatusEnum(int code) {
        this.mCode = code;
    }

    public static ChefBgStatusEnum createWithCode(int code) {
        for (ChefBgStatusEnum item : ChefBgStatusEnum.values()) {
            if (item.mCode == code) {
                return item;
            }
        }
        return STATUS_NONE;
    }
}
