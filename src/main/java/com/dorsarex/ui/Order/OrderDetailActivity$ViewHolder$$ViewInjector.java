/*
 * Binds the views of the order detail view holder to the fields of OrderDetailActivity.ViewHolder,
 * and clears them again. These views cover status, shop and delivery summary, refund-record,
 * reject-reason and remark rows, goods and amount sections, address, contact and message blocks,
 * order time and id, and insurance details. inject resolves every id against source, so source
 * must be a view tree holding all 61 ids. reset nulls the same 61 fields, so the two methods must
 * stay in step whenever a view is added or removed.
 */
package com.dorsarex.ui.Order;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.widget.CustomMessagePromptView;
import com.dorsarex.widget.OrderStateView;

public class OrderDetailActivity$ViewHolder$$ViewInjector {
  /**
   * Lookups run in the order written. The first id that is missing from source, or bound to an
   * incompatible widget class, aborts with an exception. That field and every later one stay
   * unset, while earlier fields remain bound.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.Order.OrderDetailActivity.ViewHolder target, Object source) {
    // viewTopMessage and viewOrderStatus are cast to project widgets, so their layout elements
    // must be those classes or subclasses of them.
    target.viewTopMessage = (CustomMessagePromptView) finder.findRequiredView(source, R.id.view_top_message, "field 'viewTopMessage'");
    target.tvOrderCancel = (MSTextView) finder.findRequiredView(source, R.id.tv_order_cancel, "field 'tvOrderCancel'");
    target.layTop = (FrameLayout) finder.findRequiredView(source, R.id.lay_top, "field 'layTop'");
    target.viewOrderStatus = (OrderStateView) finder.findRequiredView(source, R.id.view_order_status, "field 'viewOrderStatus'");
    target.layOrderStatus = (FrameLayout) finder.findRequiredView(source, R.id.lay_order_status, "field 'layOrderStatus'");
    target.layShopInfo = (RelativeLayout) finder.findRequiredView(source, R.id.lay_shop_info, "field 'layShopInfo'");
    target.imvUser = (ImageView) finder.findRequiredView(source, R.id.imv_user, "field 'imvUser'");
    target.tvUserName = (MSTextView) finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvDeliveryData = (MSTextView) finder.findRequiredView(source, R.id.tv_delivery_data, "field 'tvDeliveryData'");
    target.tvDeliveryTime = (MSTextView) finder.findRequiredView(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'");
    target.tvDeliveryType = (MSTextView) finder.findRequiredView(source, R.id.tv_delivery_type, "field 'tvDeliveryType'");
    // btnCallIm is cast to MSButton rather than MSTextView, so its layout element has to stay a
    // button of that type, or this cast fails.
    target.btnCallIm = (MSButton) finder.findRequiredView(source, R.id.btn_call_im, "field 'btnCallIm'");
    // Divider fields get no cast and accept any view kind. Each of the refund-record,
    // reject-reason and remark rows binds a divider, a title, a value and its enclosing
    // RelativeLayout as separate fields. The refund-record and remark rows also each bind an
    // ImageView, imvMore1 and imvMore2.
    target.vDivideRefundRecord = finder.findRequiredView(source, R.id.v_divide_refund_record, "field 'vDivideRefundRecord'");
    target.tvRefundRecordTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_refund_record_title, "field 'tvRefundRecordTitle'");
    target.imvMore1 = (ImageView) finder.findRequiredView(source, R.id.imv_more_1, "field 'imvMore1'");
    target.tvRefundRecord = (MSTextView) finder.findRequiredView(source, R.id.tv_refund_record, "field 'tvRefundRecord'");
    target.layRefundRecord = (RelativeLayout) finder.findRequiredView(source, R.id.lay_refund_record, "field 'layRefundRecord'");
    target.vDivideRejectReason = finder.findRequiredView(source, R.id.v_divide_reject_reason, "field 'vDivideRejectReason'");
    target.tvRejectReasonTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_reject_reason_title, "field 'tvRejectReasonTitle'");
    target.tvRejectReason = (MSTextView) finder.findRequiredView(source, R.id.tv_reject_reason, "field 'tvRejectReason'");
    target.layRejectReason = (RelativeLayout) finder.findRequiredView(source, R.id.lay_reject_reason, "field 'layRejectReason'");
    target.vDivideRemark = finder.findRequiredView(source, R.id.v_divide_remark, "field 'vDivideRemark'");
    target.tvRemark = (MSTextView) finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.imvMore2 = (ImageView) finder.findRequiredView(source, R.id.imv_more_2, "field 'imvMore2'");
    target.layRemark = (RelativeLayout) finder.findRequiredView(source, R.id.lay_remark, "field 'layRemark'");
    // layEditInfo and layListGoods are cast to LinearLayout, so these two container ids must be
    // LinearLayout elements or subclasses.
    target.layEditInfo = (LinearLayout) finder.findRequiredView(source, R.id.lay_edit_info, "field 'layEditInfo'");
    target.layListGoods = (LinearLayout) finder.findRequiredView(source, R.id.lay_list_goods, "field 'layListGoods'");
    // Each amount row pairs an MSTextView title with a value cast only to TextView, so a value id
    // accepts any TextView subclass while its title must be an MSTextView. Each row also binds its
    // RelativeLayout container.
    target.tvDeliveryAmoutTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_delivery_amout_title, "field 'tvDeliveryAmoutTitle'");
    target.tvDeliveryAmout = (TextView) finder.findRequiredView(source, R.id.tv_delivery_amout, "field 'tvDeliveryAmout'");
    target.layDeliveryAmout = (RelativeLayout) finder.findRequiredView(source, R.id.lay_delivery_amout, "field 'layDeliveryAmout'");
    target.tvCouponMoneyTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_coupon_money_title, "field 'tvCouponMoneyTitle'");
    target.tvCouponMoney = (TextView) finder.findRequiredView(source, R.id.tv_coupon_money, "field 'tvCouponMoney'");
    target.layCouponMoney = (RelativeLayout) finder.findRequiredView(source, R.id.lay_coupon_money, "field 'layCouponMoney'");
    target.tvTotalAmoutTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_total_amout_title, "field 'tvTotalAmoutTitle'");
    target.tvTotalAmout = (TextView) finder.findRequiredView(source, R.id.tv_total_amout, "field 'tvTotalAmout'");
    // The total row binds two value views, tvTotalAmout and tvOldTotalAmout, under one title and
    // one container, layTotalAmout.
    target.tvOldTotalAmout = (TextView) finder.findRequiredView(source, R.id.tv_old_total_amout, "field 'tvOldTotalAmout'");
    target.layTotalAmout = (RelativeLayout) finder.findRequiredView(source, R.id.lay_total_amout, "field 'layTotalAmout'");
    target.tvRefoundAmoutTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_refound_amout_title, "field 'tvRefoundAmoutTitle'");
    target.tvRefoundAmout = (TextView) finder.findRequiredView(source, R.id.tv_refound_amout, "field 'tvRefoundAmout'");
    target.layRefoundAmout = (RelativeLayout) finder.findRequiredView(source, R.id.lay_refound_amout, "field 'layRefoundAmout'");
    target.tvDeliveryAddressTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_delivery_address_title, "field 'tvDeliveryAddressTitle'");
    // btnOrderAddress is held as an ImageView, so its layout element must be an ImageView or a
    // subclass of it.
    target.btnOrderAddress = (ImageView) finder.findRequiredView(source, R.id.btn_order_address, "field 'btnOrderAddress'");
    target.tvDeliveryAddress = (MSTextView) finder.findRequiredView(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'");
    target.layDeliveryAddress = (RelativeLayout) finder.findRequiredView(source, R.id.lay_delivery_address, "field 'layDeliveryAddress'");
    target.tvContactTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_contact_title, "field 'tvContactTitle'");
    // The contact block binds two text values, tvContact and tvContactName, inside one
    // LinearLayout, layContact, that holds both.
    target.tvContact = (MSTextView) finder.findRequiredView(source, R.id.tv_contact, "field 'tvContact'");
    target.tvContactName = (MSTextView) finder.findRequiredView(source, R.id.tv_contact_name, "field 'tvContactName'");
    target.layContact = (LinearLayout) finder.findRequiredView(source, R.id.lay_contact, "field 'layContact'");
    target.tvCustomMessageTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_custom_message_title, "field 'tvCustomMessageTitle'");
    target.tvCustomMessage = (MSTextView) finder.findRequiredView(source, R.id.tv_custom_message, "field 'tvCustomMessage'");
    target.layCustomMessage = (LinearLayout) finder.findRequiredView(source, R.id.lay_custom_message, "field 'layCustomMessage'");
    target.layDeliveryInfo = (LinearLayout) finder.findRequiredView(source, R.id.lay_delivery_info, "field 'layDeliveryInfo'");
    // tvOrderTime and tvOrderId have no container field, while the cancel time has its own
    // LinearLayout, layCancelOrderTime. That container is the only one in this group.
    target.tvOrderTime = (MSTextView) finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvOrderId = (MSTextView) finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'");
    target.tvCancelOrderTime = (MSTextView) finder.findRequiredView(source, R.id.tv_cancel_order_time, "field 'tvCancelOrderTime'");
    target.layCancelOrderTime = (LinearLayout) finder.findRequiredView(source, R.id.lay_cancel_order_time, "field 'layCancelOrderTime'");
    // dotLine is cast to MSTextView, unlike the divider fields held as View, so its id must
    // resolve to an MSTextView.
    target.dotLine = (MSTextView) finder.findRequiredView(source, R.id.dot_line, "field 'dotLine'");
    // The insurance block binds an icon, two text views and the LinearLayout container,
    // layInsuranceContainer, that encloses them.
    target.imvInsuranceIcon = (ImageView) finder.findRequiredView(source, R.id.imv_insurance_icon, "field 'imvInsuranceIcon'");
    target.tvInsuranceDesc = (MSTextView) finder.findRequiredView(source, R.id.tv_insurance_desc, "field 'tvInsuranceDesc'");
    target.tvInsuranceIntroduce = (MSTextView) finder.findRequiredView(source, R.id.tv_insurance_introduce, "field 'tvInsuranceIntroduce'");
    target.layInsuranceContainer = (LinearLayout) finder.findRequiredView(source, R.id.lay_insurance_container, "field 'layInsuranceContainer'");
  }

  /**
   * Sets all 61 fields that inject assigns back to null, so the holder drops its view references.
   * Any field read between this call and the next inject returns null.
   */
  public static void reset(com.dorsarex.ui.Order.OrderDetailActivity.ViewHolder target) {
    target.viewTopMessage = null;
    target.tvOrderCancel = null;
    target.layTop = null;
    target.viewOrderStatus = null;
    target.layOrderStatus = null;
    target.layShopInfo = null;
    target.imvUser = null;
    target.tvUserName = null;
    target.tvDeliveryData = null;
    target.tvDeliveryTime = null;
    target.tvDeliveryType = null;
    target.btnCallIm = null;
    target.vDivideRefundRecord = null;
    target.tvRefundRecordTitle = null;
    target.imvMore1 = null;
    target.tvRefundRecord = null;
    target.layRefundRecord = null;
    target.vDivideRejectReason = null;
    target.tvRejectReasonTitle = null;
    target.tvRejectReason = null;
    target.layRejectReason = null;
    target.vDivideRemark = null;
    target.tvRemark = null;
    target.imvMore2 = null;
    target.layRemark = null;
    target.layEditInfo = null;
    target.layListGoods = null;
    target.tvDeliveryAmoutTitle = null;
    target.tvDeliveryAmout = null;
    target.layDeliveryAmout = null;
    target.tvCouponMoneyTitle = null;
    target.tvCouponMoney = null;
    target.layCouponMoney = null;
    target.tvTotalAmoutTitle = null;
    target.tvTotalAmout = null;
    target.tvOldTotalAmout = null;
    target.layTotalAmout = null;
    target.tvRefoundAmoutTitle = null;
    target.tvRefoundAmout = null;
    target.layRefoundAmout = null;
    target.tvDeliveryAddressTitle = null;
    target.btnOrderAddress = null;
    target.tvDeliveryAddress = null;
    target.layDeliveryAddress = null;
    target.tvContactTitle = null;
    target.tvContact = null;
    target.tvContactName = null;
    target.layContact = null;
    target.tvCustomMessageTitle = null;
    target.tvCustomMessage = null;
    target.layCustomMessage = null;
    target.layDeliveryInfo = null;
    target.tvOrderTime = null;
    target.tvOrderId = null;
    target.tvCancelOrderTime = null;
    target.layCancelOrderTime = null;
    target.dotLine = null;
    target.imvInsuranceIcon = null;
    target.tvInsuranceDesc = null;
    target.tvInsuranceIntroduce = null;
    target.layInsuranceContainer = null;
  }
}
