package com.dorsarex.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dorsarex.R;

// Generated code from Butter Knife. Do not modify!
public class LunchMenuAdapter$ViewHolder$$ViewInjector {
  /**
   * Binds each field to the view with its id under source; a missing id fails with the field
   * name in the message.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.adapter.LunchMenuAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpage_lunch, "field 'viewpageLunch'");
    target.viewpageLunch = (com.dorsarex.widget.CustomViewPage) view;
    view = finder.findRequiredView(source, R.id.lay_cook, "field 'layCook'");
    target.layCook = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = (com.dorsarex.baseui.MSTextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_summary, "field 'tvGoodsSummary'");
    target.tvGoodsSummary = (com.dorsarex.baseui.MSTextView) view;
    view = finder.findRequiredView(source, R.id.view_cook_line, "field 'viewCookLine'");
    target.viewCookLine = view;
    view = finder.findRequiredView(source, R.id.tv_reserve_tag, "field 'tvReserveTag'");
    target.tvReserveTag = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_sale_tag, "field 'btnSaleTag'");
    target.btnSaleTag = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.v_count_down_num, "field 'vCountDownNum'");
    target.vCountDownNum = (com.dorsarex.widget.CustomNumberCountingView) view;
    view = finder.findRequiredView(source, R.id.lay_flavor_tag, "field 'layFlavorTag'");
    target.layFlavorTag = (com.dorsarex.widget.CustomChilliView) view;
    view = finder.findRequiredView(source, R.id.imv_specialty, "field 'imvSpecialty'");
    target.imvSpecialty = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_remain, "field 'tvRemain'");
    target.tvRemain = (com.dorsarex.baseui.MSTextView) view;
    view = finder.findRequiredView(source, R.id.tv_single_meal_tag, "field 'tvSingleMealTag'");
    target.tvSingleMealTag = (android.widget.TextView) view;
  }

  /**
   * Nulls every bound field; listeners stay on their views.
   */
  public static void reset(com.dorsarex.adapter.LunchMenuAdapter.ViewHolder target) {
    target.viewpageLunch = null;
    target.layCook = null;
    target.tvGoodsName = null;
    target.tvGoodsSummary = null;
    target.viewCookLine = null;
    target.tvReserveTag = null;
    target.tvMoney = null;
    target.btnSaleTag = null;
    target.vCountDownNum = null;
    target.layFlavorTag = null;
    target.imvSpecialty = null;
    target.tvRemain = null;
    target.tvSingleMealTag = null;
  }
}
