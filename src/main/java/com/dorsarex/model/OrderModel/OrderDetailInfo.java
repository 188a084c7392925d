/*
 * Full view of one order. It holds the timeline nodes, shop and buyer details, amounts, payment,
 * logistics, goods, actions, refund and complaint state, insurance, and share data. Amounts are
 * boxed Integers, so any of them can be null. The small methods at the end add a money-change
 * check and IM lookups that go through contact, returning "" when no IM is present.
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.alipay.MSAllPayInfo;
import com.dorsarex.model.homePageModel.ShopIMInfoWrapper;
import com.dorsarex.share.commons.ShareTemp;

import java.util.List;

public class OrderDetailInfo {
    public List<OrderNodeInfo> nodeDetailList;
    public String carrier;
    public String arrivePeriod;
    public String deliveryManContact;
    public String deliveryPeriod;
    public String status;
    public String statusName;
    public String statusTip;
    public String iconUrl;
    public Integer deliveryDistance;
    public Long shopId;
    public String shopName;
    public String quitStatus;
    public Integer productBizType;
    public List<FundReductionsInfo> fundReductions;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    public int isShowLogistics;
    public String quitDescription;
    /**
     * 退款原因
     */
    public String quitReason;
    /**
     * 原应付金额，大于0表示金额有变动
     */
    public Integer originalPayableAmount;
    /**
     * 投诉
     */
    public Boolean isComplaint;
    /**
     * Complaint record linked to the isComplaint flag above.
     */
    public OrderComplaintInfo orderComplaintBO;
    /**
     * 订单ID
     */
    public String orderId;
    /**
     * 下单时间
     */
    public String createTime;
    /**
     * 卖家电话
     */
    public String shopPhone;
    /**
     * 店铺识别号
     */
    public String shopSid;
    /**
     * 卖家ID
     */
    public Long sellerId;
    /**
     * 买家ID
     */
    public Long buyerId;
    /**
     * 联系人
     */
    public String buyerName;
    /**
     * 联系电话
     */
    public String buyerPhone;
    /**
     * 买家留言
     */
    public String buyerMessage;
    /**
     * 实收金额(实付金额)
     */
    public Integer paidAmount;
    /**
     * 配送费用
     */
    public Integer postageAmount;
    /**
     * 应收金额(使用优惠券后的实收金额，即待付款金额)
     */
    public Integer payableAmount;
    /**
     * 扣除优惠券后的实收金额
     */
    public Integer orderAmount;
    /**
     * payType is boxed but payStatus is text, so check them in different ways.
     */
    public Integer payType;
    public String payStatus;
    public Integer payRestTime;
    public PaymentInfo paymentInfo;
    public OrderDetailLogisticInfo orderLogistic;
    /**
     * 商品数量
     */
    public Integer goodsCount;
    /**
     * Per-goods lines, and goodsCount above is stored separately from this list's size.
     */
    public List<OrderDetailGoodsInfo> goodsList;
    public List<OrderActionInfo> actions;

    public ShopIMInfoWrapper contact;

    /**
     * 退款状态码 0－未申请 大于0的申请退款
     */
    public Integer refundStatus;
    /**
     * 退款申请时间
     */
    public String orderQuitApplyTime;
    public String rejectReason;
    /**
     * 退款金额
     */
    public Integer orderQuitAmount;
    /*安卓客户端判断是否可操作***/
    public boolean safeStatus;
    /**
     * true:不能退款；false:能退款
     */
    public boolean changeIsPayable;

    /**
     * Boxed, with no unit shown, like the other amounts.
     */
    public Integer postagePayFee;

    public MSAllPayInfo payInfos;

    public String flowVersion;

    /**
     * 保险名字
     */
    public String insuranceName;
    /**
     * 保险详情
     */
    public String insuranceDesc;

    /**
     * 是否是商家配送：true 商家配送；false非商家配送；
     */
    public Boolean isSellerSend;
    /**
     * 原金额
     */
    public Integer originalCost;

    public String remark;

    public ShareTemp shareTemp;

    /**
     * Treats null and zero alike as no change. For example, null gives false, 0 gives false and
     * 1500 gives true.
     */
    public boolean hasMoneyChange() {
        return originalPayableAmount != null && originalPayableAmount > 0;
    }

    /**
     * Gives false for a null contact, otherwise the answer from contact.hasIM().
     */
    public boolean hasIM() {
        return contact == null ? false : contact.hasIM();
    }

    /**
     * Reads contact.userIm.username only after hasIM() is true, otherwise it returns "".
     */
    public String getIMUsername() {
        return hasIM() ? contact.userIm.username : "";
    }

    /**
     * Uses the same hasIM() guard, returning the contact's nickname or "".
     */
    public String getNickName() {
        return hasIM() ? contact.getNickName() : "";
    }

    /**
     * Uses the same hasIM() guard, returning the contact's icon or "".
     */
    public String getUserIcon() {
        return hasIM() ? contact.getUserIcon() : "";
    }
}
