/*
 * Maps urge-order reason codes 0 to 5 to constants and to display labels.
 */
package com.dorsarex.bizenum;

/**
 * 催单原因
 */
public enum ApplyOrderReasonEnum {

    STATUS_NONE(-1), LOGISTICS_OVERTIME(0), WRONG_QUANTITY(1), UNMATCH_DESCRIPTION(2), BAD_QUALITY(3), POOR_SERVICE(4), OTHER(5);
    /**
     * The labels are indexed by code, so "其他" sits at index 5 for OTHER. STATUS_NONE (-1) has no
     * label.
     */
    private static String[] mTypeArr = {"逾期未发货", "少发漏发", "与描述不符", "过期或变质", "服务态度不好", "其他"};
    private Integer code;

    private ApplyOrderReasonEnum(){
        this.code =0;
    }

    private ApplyOrderReasonEnum(Integer code){
        this.code = code;
    }

    public static ApplyOrderReasonEnum createWithCode(int code){
        for(ApplyOrderReasonEnum  v:ApplyOrderReasonEnum.values()){
            if(v.code.intValue()==code){
                return v;
            }
        }
        // Any unmatched code, including -1, falls back to OTHER, not STATUS_NONE.
        return OTHER;
    }

    public static String[] getApplyOrderReasonString() {
        return mTypeArr;
    }

}
