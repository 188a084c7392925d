/*
 * Maps shop status codes to constants and derives two display choices from each: a badge
 * background drawable and whether a tag is shown at all.
 */
package com.dorsarex.bizenum;

import com.dorsarex.R;

/**
 * 商户状态
 */
public enum  ShopStatusTypeEnum {


    STATUS_NONE(-1),
    STATUS_NORMAL(1),
    STATUS_OUTSIDE_RANGE(2),
    STATUS_TODAY_REST_TOMORROW_SOLD(3),
    STATUS_OUTSIDE_RANGE_SELF(4),
    STATUS_RESTING(5);

    private Integer code;
    private ShopStatusTypeEnum(){
        this.code =0;
    }
    private ShopStatusTypeEnum(Integer code){
        this.code = code;
    }

    public static ShopStatusTypeEnum createWithCode(int code){

        for(ShopStatusTypeEnum statusEnum: ShopStatusTypeEnum.values()){
            if(statusEnum.code.intValue()==code){
                return statusEnum;
            }
        }
        return STATUS_NONE;
    }

    public Integer getCode() {
        return code;
    }



    /**
     * STATUS_NORMAL and STATUS_NONE fall through with resId 0, meaning no background. A
     * yesterday-closed shop gets yellow, an out-of-range shop red and a resting shop gray.
     */
    public int getStatusBackground() {
        int resId = 0;
        switch (this) {
            case STATUS_NORMAL:
                break;

            case STATUS_TODAY_REST_TOMORROW_SOLD:
                resId = R.drawable.bg_shop_status_yellow;
                break;

            case STATUS_OUTSIDE_RANGE:
            case STATUS_OUTSIDE_RANGE_SELF:
                resId = R.drawable.bg_shop_status_red;
                break;

            case STATUS_RESTING:
                resId = R.drawable.bg_shop_status_gray;
                break;
        }

        return resId;
    }

    //这里每加一个状态记得考虑是否需要标签显示
    public boolean needShowTag() {
        boolean hasTag = false;
        if (this.code > STATUS_NORMAL.getCode() && this.code <= STATUS_RESTING.getCode()) {
            hasTag = true;
        }

        return hasTag;
    }
}
