/*
 * Holds a shop's chat account with nickname, icon and phone; the getters return "" in place of
 * null or empty strings, so callers can show them without null checks.
 */
package com.dorsarex.model.homePageModel;

import android.text.TextUtils;

public class ShopIMInfoWrapper {

    public ShopIMInfo userIm;
    public String nickName;
    public String userIcon;
    public String phoneNumber;

    public boolean hasIM() {

        // Chat counts as available only when the account exists, is activated and has a non-empty
        // username; any one missing gives false.
        return userIm != null && userIm.activated && !TextUtils.isEmpty(userIm.username);
    }

    public String getNickName() {

        return TextUtils.isEmpty(nickName) ? "" : nickName;
    }

    public String getUserIcon() {

        return TextUtils.isEmpty(userIcon) ? "" : userIcon;
    }

    public String getPhoneNumber() {

        return TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber;
    }
}
