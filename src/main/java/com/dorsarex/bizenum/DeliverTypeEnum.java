/*
 * Ties each delivery method to a lowercase string key, returned by getType().
 */
package com.dorsarex.bizenum;

public enum DeliverTypeEnum {
    SELF_PICK("self_pick"),
    EXPRESS("express"),
    DELIVERY("delivery");

    private String mType;

    private DeliverTypeEnum(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
