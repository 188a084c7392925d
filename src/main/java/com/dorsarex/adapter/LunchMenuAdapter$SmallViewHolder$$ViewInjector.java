package com.dorsarex.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dorsarex.R;

// Generated code from Butter Knife. Do not modify!
public class LunchMenuAdapter$SmallViewHolder$$ViewInjector {
  /**
   * Binds each field to the view with its id under source; a missing id fails with the field
   * name in the message.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.adapter.LunchMenuAdapter.SmallViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imv_lunch, "field 'imvLunch'");
    target.imvLunch = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.lay_content, "field 'layContent'");
    target.layContent = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_reserve_tag, "field 'tvReserveTag'");
    target.tvReserveTag = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.lay_flavor_tag, "field 'layFlavorTag'");
    target.layFlavorTag = (com.dorsarex.widget.CustomChilliView) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = (com.dorsarex.baseui.MSTextView) view;
    view = finder.findRequiredView(source, R.id.tv_lunch_info, "field 'tvLunchInfo'");
    target.tvLunchInfo = (com.dorsarex.baseui.MSTextView) view;
    view = finder.findRequiredView(source, R.id.tv_remaining_num, "field 'tvRemainingNum'");
    target.tvRemainingNum = (com.dorsarex.baseui.MSTextView) view;
    view = finder.findRequiredView(source, R.id.v_count_down, "field 'vCountDown'");
    target.vCountDown = (com.dorsarex.widget.CustomNumberCountingView) view;
    view = finder.findRequiredView(source, R.id.tv_single_meal_tag, "field 'tvSingleMealTag'");
    target.tvSingleMealTag = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_sale_tag, "field 'btnSaleTag'");
    target.btnSaleTag = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.lay_lable, "field 'layLable'");
    target.layLable = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.v_divide, "field 'vDivide'");
    target.vDivide = view;
  }

  /**
   * Nulls every bound field; listeners stay on their views.
   */
  public static void reset(com.dorsarex.adapter.LunchMenuAdapter.SmallViewHolder target) {
    target.imvLunch = null;
    target.layContent = null;
    target.tvReserveTag = null;
    target.layFlavorTag = null;
    target.tvMoney = null;
    target.tvGoodsName = null;
    target.tvLunchInfo = null;
    target.tvRemainingNum = null;
    target.vCountDown = null;
    target.tvSingleMealTag = null;
    target.btnSaleTag = null;
    target.layLable = null;
    target.vDivide = null;
  }
}
