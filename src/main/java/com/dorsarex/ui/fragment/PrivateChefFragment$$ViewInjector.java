/*
 * Binds PrivateChefFragment's view fields to views found in the given source, and clears them
 * again. inject looks up each id through the Finder and casts the result to the field's type.
 * reset sets the same twenty fields back to null so the fragment stops holding those views. The
 * fragment's ButterKnife.inject call in onCreateView runs this binding, so every id here must
 * exist in the inflated fragment layout.
 */
package com.dorsarex.ui.fragment;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class PrivateChefFragment$$ViewInjector {
  /**
   * Each findRequiredView call fails with an error that names the quoted field when its id is not
   * found under source. A layout change that drops any of these ids therefore breaks onCreateView
   * instead of leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.fragment.PrivateChefFragment target, Object source) {
    target.tvShopName = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.imvChefIcon = (com.dorsarex.baseui.widget.CircleImageView) finder.findRequiredView(source, R.id.imv_chef_icon, "field 'imvChefIcon'");
    target.layHeaderPrompt = (com.dorsarex.widget.CustomMessagePromptView) finder.findRequiredView(source, R.id.lay_header_prompt, "field 'layHeaderPrompt'");
    target.tvShopAddress = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_shop_address, "field 'tvShopAddress'");
    target.tvNewOrderCount = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_neworder_count, "field 'tvNewOrderCount'");
    target.tvWaitDeliveryCount = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_wait_delivery_count, "field 'tvWaitDeliveryCount'");
    target.tvDrawbackCount = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_drawback_count, "field 'tvDrawbackCount'");
    target.layAddGoods = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.lay_add_goods, "field 'layAddGoods'");
    target.llOrderManager = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.lay_order_manager, "field 'llOrderManager'");
    target.tvOrderOrIncome = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_order_or_income, "field 'tvOrderOrIncome'");
    target.imvOrderOrIncome = (android.widget.ImageView) finder.findRequiredView(source, R.id.imv_order_or_income, "field 'imvOrderOrIncome'");
    target.tvShelvesUpCount = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_shelves_up_count, "field 'tvShelvesUpCount'");
    target.tvShelvesDownCount = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_shelves_down_count, "field 'tvShelvesDownCount'");
    // layBBSEnter and laySaleLunchEnter are declared as plain View, so there is no cast and any
    // view type carrying these ids is accepted.
    target.layBBSEnter = finder.findRequiredView(source, R.id.lay_bbs_enter, "field 'layBBSEnter'");
    target.tvBBSTip = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_bbs_tip, "field 'tvBBSTip'");
    target.laySaleLunchEnter = finder.findRequiredView(source, R.id.lay_sale_lunch_enter, "field 'laySaleLunchEnter'");
    target.tvSaleLunch = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_sale_lunch, "field 'tvSaleLunch'");
    target.imvSaleLunch = (android.widget.ImageView) finder.findRequiredView(source, R.id.imv_sale_lunch, "field 'imvSaleLunch'");
    // tvSubmit and tvTitle are looked up by action bar ids, so the inflated layout must contain
    // that bar for these lookups to succeed.
    target.tvSubmit = (android.widget.TextView) finder.findRequiredView(source, R.id.actionbar_right_text_btn, "field 'tvSubmit'");
    target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.actionbar_tv_title, "field 'tvTitle'");
  }

  /**
   * Clears exactly the fields that inject assigns, so any field added to inject needs a matching
   * null assignment here.
   */
  public static void reset(com.dorsarex.ui.fragment.PrivateChefFragment target) {
    target.tvShopName = null;
    target.imvChefIcon = null;
    target.layHeaderPrompt = null;
    target.tvShopAddress = null;
    target.tvNewOrderCount = null;
    target.tvWaitDeliveryCount = null;
    target.tvDrawbackCount = null;
    target.layAddGoods = null;
    target.llOrderManager = null;
    target.tvOrderOrIncome = null;
    target.imvOrderOrIncome = null;
    target.tvShelvesUpCount = null;
    target.tvShelvesDownCount = null;
    target.layBBSEnter = null;
    target.tvBBSTip = null;
    target.laySaleLunchEnter = null;
    target.tvSaleLunch = null;
    target.imvSaleLunch = null;
    target.tvSubmit = null;
    target.tvTitle = null;
  }
}
