/*
 * Holds the on/off flag and the text of the plus-member tips.
 */
package com.dorsarex.model.lunchModel;

public class RiceToast {
    /**
     * 是否开启plus会员吐槽,true:开启，false不开启
     */
    public boolean isOpenPlusTips;
    /**
     * plus会员吐槽文案
     */
    public String plusTips;
}
