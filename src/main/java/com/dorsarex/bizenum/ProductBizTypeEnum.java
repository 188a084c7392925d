/*
 * Lists the product kinds with numeric codes, and resolves a code to a kind, defaulting to goods.
 */
package com.dorsarex.bizenum;

/**
 * 产品类型
 */
public enum ProductBizTypeEnum {
	STATUS_NONE(-1), 
    TYPE_ORDER_GOODS(1),         // 商品
    TYPE_ORDER_LUNCH(2);  
    
    
    private Integer mCode = 0;

    private ProductBizTypeEnum() {
    }

    private ProductBizTypeEnum(Integer code) {
        this.mCode = code;
    }

    /**
     * An unmatched code such as 3 returns TYPE_ORDER_GOODS rather than STATUS_NONE; only -1 itself
     * yields STATUS_NONE.
     */
    public static ProductBizTypeEnum createWithCode(int code) {
        for (ProductBizTypeEnum  item : ProductBizTypeEnum .values()) {
            if (item.mCode == code) {
                return item;
            }
        }
        return TYPE_ORDER_GOODS;
    }

    public Integer getCode() {
        return (Integer)this.mCode;
    }
}
