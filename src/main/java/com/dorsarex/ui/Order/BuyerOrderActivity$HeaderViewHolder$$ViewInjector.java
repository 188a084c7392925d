/*
 * Binds the header views of a BuyerOrderActivity.HeaderViewHolder from a source object and
 * releases them. inject resolves twenty-five resource ids through the ButterKnife finder and casts
 * each to its field's declared type. reset nulls those twenty-five fields in the same order. The
 * lookups are independent, so reordering them only changes which missing view is reported first.
 * inject must have completed before holder code touches these fields.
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

public class BuyerOrderActivity$HeaderViewHolder$$ViewInjector {
  /**
   * Each findRequiredView call throws when its id is not found under source, with a message built
   * from the quoted field description. The exception stops binding at that point, so the fields
   * after it keep their previous values. A view whose class does not match its cast raises
   * ClassCastException in the same way.
   */
  public static void inject(ButterKnife.Finder finder, com.dorsarex.ui.Order.BuyerOrderActivity.HeaderViewHolder target, Object source) {
    target.laySelectDelivery = (LinearLayout) finder.findRequiredView(source, R.id.lay_select_delivery, "field 'laySelectDelivery'");
    target.btn1 = (MSButton) finder.findRequiredView(source, R.id.btn_1, "field 'btn1'");
    target.btn2 = (MSButton) finder.findRequiredView(source, R.id.btn_2, "field 'btn2'");
    target.btn3 = (MSButton) finder.findRequiredView(source, R.id.btn_3, "field 'btn3'");
    target.tvDeliveryWayTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_delivery_way_title, "field 'tvDeliveryWayTitle'");
    target.imvMore1 = (ImageView) finder.findRequiredView(source, R.id.imv_more1, "field 'imvMore1'");
    target.tvAddress = (MSTextView) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvName = (MSTextView) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvPhone = (MSTextView) finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.layNamephone = (FrameLayout) finder.findRequiredView(source, R.id.lay_namephone, "field 'layNamephone'");
    target.layDeliverWay = (RelativeLayout) finder.findRequiredView(source, R.id.lay_deliver_way, "field 'layDeliverWay'");
    target.tvDeliverDateTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_deliver_date_title, "field 'tvDeliverDateTitle'");
    target.imvMore2 = (ImageView) finder.findRequiredView(source, R.id.imv_more2, "field 'imvMore2'");
    target.tvDeliverDate = (MSTextView) finder.findRequiredView(source, R.id.tv_deliver_date, "field 'tvDeliverDate'");
    target.layDeliverDate = (RelativeLayout) finder.findRequiredView(source, R.id.lay_deliver_date, "field 'layDeliverDate'");
    target.tvRequirementWayTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_requirement_way_title, "field 'tvRequirementWayTitle'");
    target.imvMore3 = (ImageView) finder.findRequiredView(source, R.id.imv_more3, "field 'imvMore3'");
    target.tvRequirementWay = (MSTextView) finder.findRequiredView(source, R.id.tv_requirement_way, "field 'tvRequirementWay'");
    target.layRequirementWay = (RelativeLayout) finder.findRequiredView(source, R.id.lay_requirement_way, "field 'layRequirementWay'");
    target.tvCouponTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_coupon_title, "field 'tvCouponTitle'");
    target.imvMore4 = (ImageView) finder.findRequiredView(source, R.id.imv_more4, "field 'imvMore4'");
    // Cast to plain TextView, unlike the MSTextView labels around it, so the view at this id only
    // has to be a TextView.
    target.tvCouponInfo = (TextView) finder.findRequiredView(source, R.id.tv_coupon_info, "field 'tvCouponInfo'");
    target.laySelectCoupon = (RelativeLayout) finder.findRequiredView(source, R.id.lay_select_coupon, "field 'laySelectCoupon'");
    target.tvShopName = (MSTextView) finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.layTotalCalc = (RelativeLayout) finder.findRequiredView(source, R.id.lay_total_calc, "field 'layTotalCalc'");
  }

  /**
   * Releases the holder's references to the header views. After this every listed field is null,
   * so holder code that runs later needs inject to run again first.
   */
  public static void reset(com.dorsarex.ui.Order.BuyerOrderActivity.HeaderViewHolder target) {
    target.laySelectDelivery = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.tvDeliveryWayTitle = null;
    target.imvMore1 = null;
    target.tvAddress = null;
    target.tvName = null;
    target.tvPhone = null;
    target.layNamephone = null;
    target.layDeliverWay = null;
    target.tvDeliverDateTitle = null;
    target.imvMore2 = null;
    target.tvDeliverDate = null;
    target.layDeliverDate = null;
    target.tvRequirementWayTitle = null;
    target.imvMore3 = null;
    target.tvRequirementWay = null;
    target.layRequirementWay = null;
    target.tvCouponTitle = null;
    target.imvMore4 = null;
    target.tvCouponInfo = null;
    target.laySelectCoupon = null;
    target.tvShopName = null;
    target.layTotalCalc = null;
  }
}
