/*
 * Maps integer codes to lunch-search item types. createWithCode returns the constant whose code
 * equals the argument, or STATUS_NONE otherwise; for example, 3 gives STATUS_NONE.
 */
package com.dorsarex.bizenum;

/**
 * 搜索用餐时间中businessSearchItemInfo 对象的类型
 */
public enum SearchLunchItemTypeEnum{
    
    STATUS_NONE(-1),
    ITEM_GOODS_BIG(1),//大商品分组
    ITEM_GOODS_SMALL(2);//小类

    private Integer mCode = 0;

    private SearchLunchItemTypeEnum() {
    }

    private SearchLunchItemTypeEnum(Integer mCode) {
        this.mCode = mCode;
    }

    public static SearchLunchItemTypeEnum createWithCode(int code){
        SearchLunchItemTypeEnum[] slites = SearchLunchItemTypeEnum.values();
        for (SearchLunchItemTypeEnum slite : slites) {
            // The boxed Integer is unboxed here, so codes are compared by value.
            if (slite.mCode == code) {
                return slite;
            }
        } 
        return STATUS_NONE;
    }

	public int getCode() {
		return mCode;
	}

}
