/*
 * Binds the footer views of a BuyerOrderActivity.FooterViewHolder from a source object and
 * releases them again. inject resolves eighteen resource ids through the ButterKnife finder and
 * casts each to its field's type. reset nulls the same eighteen fields. The lookups do not depend
 * on one another, so their order only decides which missing view is reported first.
 */
package com.dorsarex.ui.Order;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;

public class BuyerOrderActivity$FooterViewHolder$$ViewInjector {
  /**
   * A missing id makes findRequiredView throw with the quoted field description, which leaves the
   * remaining fields unset. A view of another class fails its cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, com.dorsarex.ui.Order.BuyerOrderActivity.FooterViewHolder target, Object source) {
    target.tvCalcDeliveryTitle = (TextView) finder.findRequiredView(source, R.id.tv_calc_delivery_title, "field 'tvCalcDeliveryTitle'");
    target.tvCalcDeliveryPrice = (TextView) finder.findRequiredView(source, R.id.tv_calc_delivery_price, "field 'tvCalcDeliveryPrice'");
    target.layCalcDelivery = (FrameLayout) finder.findRequiredView(source, R.id.lay_calc_delivery, "field 'layCalcDelivery'");
    target.layRiceDiscount = (FrameLayout) finder.findRequiredView(source, R.id.lay_rice_discount, "field 'layRiceDiscount'");
    target.tvRiceDiscountTitle = (TextView) finder.findRequiredView(source, R.id.tv_rice_discount_title, "field 'tvRiceDiscountTitle'");
    target.tvRiceDiscount = (TextView) finder.findRequiredView(source, R.id.tv_rice_discount, "field 'tvRiceDiscount'");
    target.tvCalcCouponTitle = (TextView) finder.findRequiredView(source, R.id.tv_calc_coupon_title, "field 'tvCalcCouponTitle'");
    target.tvCalcCouponPrice = (TextView) finder.findRequiredView(source, R.id.tv_calc_coupon_price, "field 'tvCalcCouponPrice'");
    target.layCalcCoupon = (FrameLayout) finder.findRequiredView(source, R.id.lay_calc_coupon, "field 'layCalcCoupon'");
    target.tvCalcTotalTitle = (TextView) finder.findRequiredView(source, R.id.tv_calc_total_title, "field 'tvCalcTotalTitle'");
    target.tvCalcTotalPrice = (TextView) finder.findRequiredView(source, R.id.tv_calc_total_price, "field 'tvCalcTotalPrice'");
    target.layCalcTotal = (FrameLayout) finder.findRequiredView(source, R.id.lay_calc_total, "field 'layCalcTotal'");
    target.tvCalcGoodsNum = (MSTextView) finder.findRequiredView(source, R.id.tv_calc_goods_num, "field 'tvCalcGoodsNum'");
    target.layCalcInfo = (LinearLayout) finder.findRequiredView(source, R.id.lay_calc_info, "field 'layCalcInfo'");
    target.imvInsuranceIcon = (ImageView) finder.findRequiredView(source, R.id.imv_insurance_icon, "field 'imvInsuranceIcon'");
    target.tvInsuranceDesc = (MSTextView) finder.findRequiredView(source, R.id.tv_insurance_desc, "field 'tvInsuranceDesc'");
    target.tvInsuranceIntroduce = (MSTextView) finder.findRequiredView(source, R.id.tv_insurance_introduce, "field 'tvInsuranceIntroduce'");
    // Stored without a cast, so this field accepts any View type found under that id.
    target.layInsuranceForOrder = finder.findRequiredView(source, R.id.lay_insurance_for_order, "field 'layInsuranceForOrder'");
  }

  /**
   * Drops the holder's references to the footer views. Any field read after this is null until
   * inject is called again.
   */
  public static void reset(com.dorsarex.ui.Order.BuyerOrderActivity.FooterViewHolder target) {
    target.tvCalcDeliveryTitle = null;
    target.tvCalcDeliveryPrice = null;
    target.layCalcDelivery = null;
    target.layRiceDiscount = null;
    target.tvRiceDiscountTitle = null;
    target.tvRiceDiscount = null;
    target.tvCalcCouponTitle = null;
    target.tvCalcCouponPrice = null;
    target.layCalcCoupon = null;
    target.tvCalcTotalTitle = null;
    target.tvCalcTotalPrice = null;
    target.layCalcTotal = null;
    target.tvCalcGoodsNum = null;
    target.layCalcInfo = null;
    target.imvInsuranceIcon = null;
    target.tvInsuranceDesc = null;
    target.tvInsuranceIntroduce = null;
    target.layInsuranceForOrder = null;
  }
}
