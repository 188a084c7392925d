/*
 * Maps the numeric type and subtype of an item under a top-level home tab to an item constant. The
 * constants carry their own codes, and those codes do not match the input codes used to pick them.
 * For example, ITEM_TIPS has code 6 but is chosen by input code 4.
 */
package com.dorsarex.bizenum;

/**
 * 一级tab下，item的类型
 */
public enum HomeItemTypeEnum {
	STATUS_NONE(-1),
    ITEM_BANNER(1),     //轮播
    ITEM_LUNCH(2),      //一天三顿
    ITEM_GOODS_BIG(3),  //商品大图
    ITEM_GOODS_SMALL(4), //商品小图
    ITEM_SINGLE_LUNCH(5),  //单顿
    ITEM_TIPS(6);       //tips

    private Integer mCode = 0;
    private String mItemtype;

    private HomeItemTypeEnum() {
    }

    private HomeItemTypeEnum(Integer code) {
        this.mCode = code;
    }

    private HomeItemTypeEnum(Integer code, String s) {
        this.mCode = code;
        this.mItemtype = s;
    }

    /**
     * Only code 3 looks at sub_type: subtypes 1 and 2 both give ITEM_GOODS_BIG, 3 gives
     * ITEM_GOODS_SMALL and 5 gives ITEM_SINGLE_LUNCH. For example, (3, 4) or (5, anything) returns
     * STATUS_NONE, while (4, 9) returns ITEM_TIPS because sub_type is ignored there.
     */
    public static HomeItemTypeEnum createWithCode(int code, int sub_type) {
        if(1 == code) {
            return ITEM_BANNER;
        } else if(2 == code) {
            return ITEM_LUNCH;
        } else if(3 == code) {
            if(1 == sub_type) {
                return ITEM_GOODS_BIG;
            } else if(2 == sub_type) {
                return ITEM_GOODS_BIG;
            } else if(3 == sub_type) {
                return ITEM_GOODS_SMALL;
            } else if(5 == sub_type){
                return ITEM_SINGLE_LUNCH;
            }
            return STATUS_NONE;
        } else if(4 == code){
            return ITEM_TIPS;
        }
        
        return STATUS_NONE;
    }

    public Integer getCode() {
        return (Integer)this.mCode;
    }
}
