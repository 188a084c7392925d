/*
 * Login response: user and shop ids, phone, the st string, profile fields, login and shop flags, a
 * bonus prompt, a task flag and chat account info.
 */
package com.dorsarex.model.mine;

import com.dorsarex.im.IMInfo;
import com.dorsarex.model.lunch.CouponPromptTemp;

public class UserLoginResult {
    public Integer userId;
    public Integer shopId;
    public String phoneNumber;
    public String st;
    public String shopName;
    public String nickname;
    public String photo;
    public Integer gender;
    public Integer restNickNameModifyCount;
    /**
     * isLogin and hasShop are primitives, so they read false when absent. The Integer ids above
     * read null instead.
     */
    public boolean isLogin;
    public boolean hasShop;
    // 红包信息
    public CouponPromptTemp bonusMsg;
    // cookbook任务完成，达到Plus会员的标志
    public boolean isTaskFinish;
    // IM相关信息
    public IMInfo userIm;
}
