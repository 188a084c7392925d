/*
 * Checkout data for one shop order. It holds check results and warnings, shop and contact,
 * schedule, amounts, payment, goods, coupons, logistics types and pay channels, fee breakdown and
 * share bonus. The four methods at the end give IM details through contact, guarded so that a
 * missing IM gives false or "".
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.alipay.MSAllPayInfo;
import com.dorsarex.model.homePageModel.ShopIMInfoWrapper;
import com.dorsarex.model.lunch.CouponPromptTemp;
import com.dorsarex.model.lunchModel.GoodsRice;
import com.dorsarex.share.commons.ShareTemp;

import java.util.List;

public class OrderGoodsListInfo {
    public boolean success;
    /**
     * checkCode, errMsg and errGoodsNum describe a failed check, apart from the success flag.
     */
    public Integer checkCode;
    public String errMsg;
    public Integer errGoodsNum;
    public Boolean hasWarning;
    public String alertTitle;
    public String alertDetail;
    public CouponPromptTemp bonusMsg;
    public ShopDeliverInfo deliverInfo;
    public Long shopId;
    public String shopName;
    public String contactPhone;
    public String shopPhone;
    /**
     * Reuses LogisticsInfo to carry the self-pick address.
     */
    public LogisticsInfo pickSelfAddress;
    public List<ShopScheduleInfo> scheduleList;
    public Integer goodsAmount;
    /**
     * 使用优惠券后的实收金额(即应付款金额)
     */
    public Integer payableAmount;
    public Integer paidAmount;
    public PaymentInfo paymentInfo;
    public List<OrderGoodsInfo> goodsList;
    public Long sellerId;
    public Long buyerId;
    public Integer couponCount;
    public CouponInfo couponInfo;
    public String orderId;
    public ShopIMInfoWrapper contact;

    /**
     * The order's logistics choices, each with a default flag.
     */
    public List<OrderLogisticsType> logisticsTypes;

    /**
     * Pay channels on offer, each with type, name, description and icon.
     */
    public List<PayChannelInfo> payChannelList;
    public List<String> remarkHotWords;
    /*安卓客户端判断是否可操作**/
    public boolean safeStatus;
    public String insuranceDesc;

    /**
     * 支付宝支付内容
     */
    public MSAllPayInfo payInfos;

    public OrderFee orderFee;

    public ShareTemp shareTemp;
    public boolean needShareBonus;

    public GoodsRice goodsRice;


    /**
     * Gives false when contact is null, otherwise the answer from contact.hasIM().
     */
    public boolean hasIM() {
        return contact == null ? false : contact.hasIM();
    }

    /**
     * Reads contact.userIm.username only when hasIM() is true, otherwise it returns "".
     */
    public String getIMUsername() {
        return hasIM() ? contact.userIm.username : "";
    }

    /**
     * Returns the contact's nickname under the same guard, or "".
     */
    public String getNickName() {
        return hasIM() ? contact.getNickName() : "";
    }

    /**
     * Returns the contact's icon under the same guard, or "".
     */
    public String getUserIcon() {
        return hasIM() ? contact.getUserIcon() : "";
    }
}
