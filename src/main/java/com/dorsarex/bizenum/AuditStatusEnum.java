/*
 * Maps integer audit-status codes to constants and renders each status as display text.
 */
package com.dorsarex.bizenum;

/**
 * 审核状态
 * STATUS_NONE(-1),
 AUDITING(1),//待审核
 AUDITED(2),//审核通过
 AUDIT_TWICE(3),//待审核
 AUDIT_REJECT(4);//审核退回
 */
public enum AuditStatusEnum {
    STATUS_NONE(-1),
    AUDITING(1),//待审核
    AUDITED(2),//审核通过
    AUDIT_TWICE(3),//In reviewing
    AUDIT_REJECT(4);//审核退回

    private Integer mCode = 0;

    private AuditStatusEnum(){}
    private AuditStatusEnum(Integer code){
        mCode = code;
    }

    public static AuditStatusEnum createWithCode(int code){
        for (AuditStatusEnum item : AuditStatusEnum.values()){
            if(item.getCode() == code){
                return item;
            }
        }
        return STATUS_NONE;
    }

    public Integer getCode(){
        return mCode;
    }

    /**
     * 审核状态以文字描述描述
     * @return 审核状态的文字描述
     */
    public String getString(){
        String str = "";
        // mCode is an Integer and is unboxed for the switch. Codes 1 and 3 share the pending text,
        // and the default branch, hit by STATUS_NONE's -1, also shows pending, so only 2 and 4
        // produce distinct text.
        switch (mCode){
            case 1: str = "待审核";break;
            case 2: str = "审核通过";break;
            case 3: str = "待审核";break;
            case 4: str = "审核退回";break;
            default: str = "待审核";break;
        }
        return str;
    }
}
