/*
 * Binds the order screen's views to fields of a BuyerOrderActivity and later clears them. inject
 * looks up each view by resource id through the ButterKnife finder, searching the given source
 * object, and stores it in the target's field cast to that field's type. reset sets the same
 * sixteen fields back to null. inject must run before the activity reads any of these fields.
 */
package com.dorsarex.ui.Order;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.widget.CustomRingView;

public class BuyerOrderActivity$$ViewInjector {
  /**
   * Every lookup is required: when an id is not found, findRequiredView throws with a message
   * built from the quoted field description, so binding stops at that view and the fields after it
   * keep their previous values. A view whose class does not match the cast throws
   * ClassCastException in the same way.
   */
  public static void inject(ButterKnife.Finder finder, com.dorsarex.ui.Order.BuyerOrderActivity target, Object source) {
    target.actionbarBtnBack = (ImageButton) finder.findRequiredView(source, R.id.actionbar_btn_back, "field 'actionbarBtnBack'");
    // No cast here, so any View found under this id is accepted.
    target.actionBarDivide = finder.findRequiredView(source, R.id.action_bar_divide, "field 'actionBarDivide'");
    target.actionbarTvTitle = (MSTextView) finder.findRequiredView(source, R.id.actionbar_tv_title, "field 'actionbarTvTitle'");
    target.actionbarRightTextBtn = (MSTextView) finder.findRequiredView(source, R.id.actionbar_right_text_btn, "field 'actionbarRightTextBtn'");
    target.actionbarRightImageBtn = (ImageButton) finder.findRequiredView(source, R.id.actionbar_right_image_btn, "field 'actionbarRightImageBtn'");
    target.actionbarLeftImageBtn = (ImageButton) finder.findRequiredView(source, R.id.actionbar_left_image_btn, "field 'actionbarLeftImageBtn'");
    target.actionBarBottomDivide = finder.findRequiredView(source, R.id.action_bar_bottom_divide, "field 'actionBarBottomDivide'");
    target.listviewOrderGoods = (ListView) finder.findRequiredView(source, R.id.listview_order_goods, "field 'listviewOrderGoods'");
    target.tvErrorTip = (MSTextView) finder.findRequiredView(source, R.id.tv_error_tip, "field 'tvErrorTip'");
    target.layErrorTip = (LinearLayout) finder.findRequiredView(source, R.id.lay_error_tip, "field 'layErrorTip'");
    target.viewRing = (CustomRingView) finder.findRequiredView(source, R.id.view_ring, "field 'viewRing'");
    target.tvTotalCount = (MSTextView) finder.findRequiredView(source, R.id.tv_total_count, "field 'tvTotalCount'");
    target.tvLastMoney = (TextView) finder.findRequiredView(source, R.id.tv_last_money, "field 'tvLastMoney'");
    target.layTotalMoney = (LinearLayout) finder.findRequiredView(source, R.id.lay_total_money, "field 'layTotalMoney'");
    target.btnAction = (MSButton) finder.findRequiredView(source, R.id.btn_action, "field 'btnAction'");
    target.layBottom = (LinearLayout) finder.findRequiredView(source, R.id.lay_bottom, "field 'layBottom'");
  }

  /**
   * Nulls the fields in the same order inject fills them. Afterwards any use of these fields
   * through the activity throws NullPointerException until inject runs again.
   */
  public static void reset(com.dorsarex.ui.Order.BuyerOrderActivity target) {
    target.actionbarBtnBack = null;
    target.actionBarDivide = null;
    target.actionbarTvTitle = null;
    target.actionbarRightTextBtn = null;
    target.actionbarRightImageBtn = null;
    target.actionbarLeftImageBtn = null;
    target.actionBarBottomDivide = null;
    target.listviewOrderGoods = null;
    target.tvErrorTip = null;
    target.layErrorTip = null;
    target.viewRing = null;
    target.tvTotalCount = null;
    target.tvLastMoney = null;
    target.layTotalMoney = null;
    target.btnAction = null;
    target.layBottom = null;
  }
}
