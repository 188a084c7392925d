/*
 * Carries a Context together with an Address and contains no logic or validation.
 */
package com.dorsarex.im;

import android.content.Context;

import com.dorsarex.model.Address;

/**
 * 跳转地图页使用的参数
 */
public class ShowLocationParams {

    public Context mContext;

    public Address mAddress;

}
