/*
 * Lists penalty types, each with a code and a description. It resolves a code to a type and
 * decides which types should trigger an alert.
 */
package com.dorsarex.bizenum;

/**
 * 处罚类型
 */
public enum PunishTypeEnum {
    PUNISH_NONE(0, "无处罚"),
    PUNISH_SHOP_CLEAR(1, "店铺清退"),
    PUNISH_SHOP_CLOSED_DOWN(2, "限期关闭"),
    PUNISH_RESTRICTED_EXTRACTION(3, "限制提现"),
    PUNISH_WINDOW_PENAL(4, "橱窗处罚"),
    PUNISH_WINDOW_REWARD(5, "橱窗奖励");

    /**
     * Every declared constant uses the two-argument constructor, so mDesc is always set for them.
     */
    private int mCode = 0;
    private String mDesc;

    private PunishTypeEnum() {
    }

    private PunishTypeEnum(Integer code, String desc) {
        this.mCode = code;
        mDesc = desc;
    }

    /**
     * Unknown codes fall back to PUNISH_NONE (code 0). For example, 7 returns the "no penalty"
     * type.
     */
    public static PunishTypeEnum createWithCode(int code) {
        for (PunishTypeEnum item : PunishTypeEnum.values()) {
            if (item.mCode == code) {
                return item;
            }
        }

        return PUNISH_NONE;
    }

    public Integer getCode() {
        return mCode;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * Only PUNISH_NONE and PUNISH_RESTRICTED_EXTRACTION return false, which includes the window
     * reward.
     */
    public boolean needShowAlert() {
        return equals(PUNISH_SHOP_CLEAR)
                || equals(PUNISH_SHOP_CLOSED_DOWN)
                || equals(PUNISH_WINDOW_PENAL)
                || equals(PUNISH_WINDOW_REWARD)
                ;
    }
}
