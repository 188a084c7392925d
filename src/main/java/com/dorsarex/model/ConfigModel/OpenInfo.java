/*
 * Wraps one boxed open flag, so null, true and false stay distinct.
 */
package com.dorsarex.model.ConfigModel;

public class OpenInfo {
    /**
     * 优惠券是否是开启状态
     */
    public Boolean isOpen;
}
