/*
 * Result of a payment confirmation. It carries a success flag, a check code, an optional warning
 * title and detail, a contact, a captcha requirement flag, payment data, and share-bonus data.
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.alipay.MSAllPayInfo;
import com.dorsarex.model.homePageModel.ShopIMInfoWrapper;
import com.dorsarex.model.lunch.CouponPromptTemp;

public class ConfirmPayInfo {
    public boolean success; // 是否成功
    /**
     * Boxed, so a missing code stays null and is not read as zero.
     */
    public Integer checkCode;
    public Boolean hasWarning;
    public String alertTitle;
    public String alertDetail;
    public ShopIMInfoWrapper contact;
    public boolean needCaptcha;// 是否需要验证码:true 需要，false不需要；
    public MSAllPayInfo payInfos;
    public boolean needShareBonus;
    public CouponPromptTemp bonusMsg;
}
