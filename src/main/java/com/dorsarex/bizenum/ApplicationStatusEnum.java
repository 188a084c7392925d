/*
 * Pairs each sign-up status code with its display text and resolves raw codes back to constants.
 */
package com.dorsarex.bizenum;

/**
 * 报名状态
 * 1.未发布
 * 2.报名
 * 3.已截止
 */
public enum ApplicationStatusEnum {
    NONE(0, ""),
    NOT_PUBLISH(1,"未发布"),
    APPLICATION_IN(2, "报名"),
    APPLICATION_END(3, "已截止");

   private int mCode;
    private String mDesc;

    private ApplicationStatusEnum(int code, String desc) {
        this.mCode = code;
        this.mDesc = desc;
    }

    public int getCode(){
        return mCode;
    }

    public String getDesc(){
        return mDesc;
    }

    public static ApplicationStatusEnum createWithCode(int code){
        for(ApplicationStatusEnum item : ApplicationStatusEnum.values()){
            if(item.getCode() == code){
                return item;
            }
        }
        // Unmatched codes such as 4 return null, not NONE, so callers must null-check the result
        // before using it.
        return null;
    }

}
