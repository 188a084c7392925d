/*
 * Maps integer goods-status codes to constants, including deletion (-1) and platform delisting
 * (3).
 */
package com.dorsarex.bizenum;

/**
 * 商品状态
 * 1.已上架
 * 2.已下架
 * 3.禁售
 */
public enum GoodsStatusEnum {

    /**
     * Here the fallback STATUS_NONE is 0, not -1, because -1 already means deleted; an unknown
     * code such as 4 resolves to STATUS_NONE.
     */
    STATUS_NONE(0),
    STATUS_DELETE(-1),//商品删除
    STATUS_UP(1),//商品上架
    STATUS_DOWN(2),//商品下架
    STATUS_PLATFORM_DOWN(3);//平台下架（禁售）

    private Integer mCode = 0;

    private GoodsStatusEnum(){}
    private GoodsStatusEnum(Integer code){
        mCode = code;
    }

    public static GoodsStatusEnum createWithCode(int code){
        for (GoodsStatusEnum item : GoodsStatusEnum.values()){
            if(item.getCode() == code){
                return item;
            }
        }
        return STATUS_NONE;
    }

    public Integer getCode(){
        return mCode;
    }

}
