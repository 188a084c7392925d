/*
 * Maps codes 1, 2 and 3 to day, hour and minute. createWithCode has no "none" value to fall back
 * on and returns HOUR instead, so an unknown code such as 0 becomes HOUR.
 */
package com.dorsarex.bizenum;

/**给客户做满减和满赠配置时用到的 时间期限的选项，分别为天、小时、分钟
 **/
public enum TimeUnitEnum {
	
	DAY(1),HOUR(2),MINUTE(3);
	
	
	private Integer mCode = 0;

    private TimeUnitEnum() {
    }

    private TimeUnitEnum(Integer mCode) {
        this.mCode = mCode;
    }

    public static TimeUnitEnum createWithCode(int code){
        TimeUnitEnum[] tues = TimeUnitEnum.values();
        for (TimeUnitEnum tue : tues) {
            if (tue.mCode == code) {
                return tue;
            }
        } 
        return HOUR;
    }

    public Integer getCode() {
        return mCode;
    }
    

}
