/*
 * Maps integer meal-package codes 0 and 1 to constants, defaulting to NORMAL_MEAL.
 */
package com.dorsarex.bizenum;

public enum ComboTypeEnum {

    NORMAL_MEAL(0),//套餐
    SINGLE_MEAL(1);//特色套餐

    private Integer mCode = 0;

    private ComboTypeEnum() {
    }

    private ComboTypeEnum(Integer code) {
        mCode = code;
    }

    /**
     * 根据code创建
     * @param code  对接服务器的int
     * @return 对应的类型，找不到时为NORMAL_MEAL
     */
    public static ComboTypeEnum createWithCode(Integer code) {
        // A null code skips the scan, and equals compares Integer values, so null or an unknown
        // code like 5 both return NORMAL_MEAL.
        if(code != null){
            for (ComboTypeEnum item : ComboTypeEnum.values()) {
                if (item.getCode().equals(code)) {
                    return item;
                }
            }
        }
        return NORMAL_MEAL;
    }

    public Integer getCode() {
        return mCode;
    }
}
