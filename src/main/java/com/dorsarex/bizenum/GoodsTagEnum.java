/*
 * Maps goods tag codes 1 to 3 to constants and back through getCode().
 */
package com.dorsarex.bizenum;

public enum  GoodsTagEnum {
    STATUS_NONE(-1),
    GOODS_TAG_SZ(1),
    GOODS_TAG_JD(2),
    GOODS_TAG_RM(3);

    private Integer code;
    private GoodsTagEnum(){
        this.code =0;
    }
    private GoodsTagEnum(Integer code){
        this.code = code;
    }

    public static GoodsTagEnum createWithCode(int code){
        for(GoodsTagEnum  v: GoodsTagEnum.values()){
            if(v.code.intValue()==code){
                return v;
            }
        }
        // An unknown code yields STATUS_NONE, whose code is -1.
        return STATUS_NONE;
    }

    public Integer getCode() {
        return code;
    }
}
