/*
 * Lists delivery methods, each with a numeric code, and adds a code-to-name table and an express
 * check. Codes 0 to 4 double as indexes into SZ_NAME.
 */
package com.dorsarex.bizenum;

/**
 * 物流方式
 */
public enum LogisticsEnum {
    STATUS_NONE(-1),
    LOGISTICS_ZT(0),      //自提
    LOGISTICS_PS(1),      //配送
    LOGISTICS_CJKD(2),    //快递
    LOGISTICS_QGKD(3),    //全国快递
    LOGISTICS_TSKD(4);    //同省快递

    /**
     * Index i holds the name for the constant whose code is i. Entries must stay in the same order
     * as the codes 0 to 4.
     */
    private static final String[] SZ_NAME = new String[]{"自提","配送","快递","全国快递","同省快递"};

    private Integer mCode = 0;

    private LogisticsEnum() {
    }

    private LogisticsEnum(Integer code) {
        this.mCode = code;
    }

    /**
     * A null code, or one that matches no constant, falls back to LOGISTICS_ZT rather than
     * STATUS_NONE.
     */
    public static LogisticsEnum createWithCode(final Integer code) {
        if (code != null) {
            for (LogisticsEnum item : LogisticsEnum.values()) {
                if (item.mCode == code) {
                    return item;
                }
            }
        } else {
            return LOGISTICS_ZT;
        }
        return LOGISTICS_ZT;
    }

    public Integer getCode() {
        return (Integer)this.mCode;
    }

    /**
     * For example, 3 gives the fourth name, while -1 or 5 give null, so STATUS_NONE has no name.
     */
    public static String getString(int code){
        if(code >= 0 && code < SZ_NAME.length){
            return SZ_NAME[code];
        }
        return null;
    }

    /**
     * True for codes 2, 3 and 4; false for STATUS_NONE (-1), LOGISTICS_ZT (0) and LOGISTICS_PS
     * (1).
     */
    public boolean isExpress(){
        return getCode() >= LOGISTICS_CJKD.getCode();
    }
}
