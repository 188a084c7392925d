/*
 * Pairs a Context with a shop id and has no behaviour of its own.
 */
package com.dorsarex.im;

import android.content.Context;

/**
 * 打开商家聊天窗
 */
public class OpenShop {

    public Context mContext;

    /** 商家shopId */
    public long mShopId;
}
