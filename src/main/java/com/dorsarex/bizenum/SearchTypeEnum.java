/*
 * Maps codes 1 to 3 onto the three search kinds. createWithCode returns null for any unmatched
 * code, such as 0, so callers must handle null.
 */
package com.dorsarex.bizenum;

public enum SearchTypeEnum {
    FOOD_SEARCH(1), SHOP_SEARCH(2),LUNCH_SEARCH(3);

    private int mValue;

    private SearchTypeEnum() {
        mValue = 1;
    }

    private SearchTypeEnum(int mValue) {
        this.mValue = mValue;
    }

    public static SearchTypeEnum createWithCode(int code) {
        SearchTypeEnum[] stes = values();
        for (SearchTypeEnum sce : stes) {
            if (sce.mValue == code) {
                return sce;
            }
        }
        return null;
    }

    public int getValue() {
        return mValue;
    }
}
