/*
 * Maps integer codes -1 through 2 to search config types. createWithCode scans every constant and
 * falls back to TYPE_NONE when no code matches.
 */
package com.dorsarex.bizenum;

public enum SearchConfigtypeEnum{

    TYPE_NONE(-1),
    TYPE_DELIVERY(0),
    TYPE_FLITER(1),
    TYPE_NORMAL(2);

    private Integer mCode = 0;

    private SearchConfigtypeEnum() {
    }

    private SearchConfigtypeEnum(Integer mCode) {
        this.mCode = mCode;
    }

    public static SearchConfigtypeEnum createWithCode(int code){
        SearchConfigtypeEnum[] sces = SearchConfigtypeEnum.values();
        for (SearchConfigtypeEnum sce : sces) {
            // mCode is an Integer, so == unboxes it and compares values with the int argument.
            if (sce.mCode == code) {
                return sce;
            }
        } 
        return TYPE_NONE;
    }
}
