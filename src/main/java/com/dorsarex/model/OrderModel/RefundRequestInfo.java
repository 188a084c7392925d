/*
 * Refund request view in strings, with two lists of voucher image addresses.
 */
package com.dorsarex.model.OrderModel;

import java.util.List;

public class RefundRequestInfo {
    public String mMoney;
    public String mAvatarUrl;
    public String mReason;
    public String mInstructions;
    public String mTime;
    public List<String> mVoucherImageUrls;
    public List<String> mVoucherThumbImageUrls;
}
