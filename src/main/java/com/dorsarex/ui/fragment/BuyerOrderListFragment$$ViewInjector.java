/*
 * Binds twelve view fields of BuyerOrderListFragment to views in its inflated layout, and clears
 * them again. inject looks up each view by resource id in source through the ButterKnife finder,
 * casting it wherever the field is narrower than View. reset sets the same twelve fields to null.
 * The fragment reaches these methods through ButterKnife.inject each time it returns its root view
 * and through ButterKnife.reset when that view is destroyed.
 */
package com.dorsarex.ui.fragment;

import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.widget.XListView;

public class BuyerOrderListFragment$$ViewInjector {
  /**
   * Every lookup is required: the quoted text names the field in the error raised when no view has
   * that id, so a layout missing any of these ids fails here rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final BuyerOrderListFragment target, Object source) {
    target.actionbarBtnBack = (ImageButton) finder.findRequiredView(source, R.id.actionbar_btn_back, "field 'actionbarBtnBack'");
    target.actionBarDivide = finder.findRequiredView(source, R.id.action_bar_divide, "field 'actionBarDivide'");
    target.actionbarTvTitle = (MSTextView) finder.findRequiredView(source, R.id.actionbar_tv_title, "field 'actionbarTvTitle'");
    target.actionbarRightTextBtn = (MSTextView) finder.findRequiredView(source, R.id.actionbar_right_text_btn, "field 'actionbarRightTextBtn'");
    target.actionbarRightImageBtn = (ImageButton) finder.findRequiredView(source, R.id.actionbar_right_image_btn, "field 'actionbarRightImageBtn'");
    target.actionbarLeftImageBtn = (ImageButton) finder.findRequiredView(source, R.id.actionbar_left_image_btn, "field 'actionbarLeftImageBtn'");
    target.actionBarBottomDivide = finder.findRequiredView(source, R.id.action_bar_bottom_divide, "field 'actionBarBottomDivide'");
    target.imvEmptyOrder = (ImageView) finder.findRequiredView(source, R.id.imv_empty_order, "field 'imvEmptyOrder'");
    target.tvEmpty = (MSTextView) finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.layEmptyOrder = finder.findRequiredView(source, R.id.lay_empty_order, "field 'layEmptyOrder'");
    target.btnAction = (MSButton) finder.findRequiredView(source, R.id.btn_action, "field 'btnAction'");
    target.mListview = (XListView) finder.findRequiredView(source, R.id.order_list, "field 'mListview'");
  }

  /**
   * Drops every view reference so the fragment keeps none of the destroyed view tree, while the
   * layout itself may still be held elsewhere for reuse.
   */
  public static void reset(BuyerOrderListFragment target) {
    target.actionbarBtnBack = null;
    target.actionBarDivide = null;
    target.actionbarTvTitle = null;
    target.actionbarRightTextBtn = null;
    target.actionbarRightImageBtn = null;
    target.actionbarLeftImageBtn = null;
    target.actionBarBottomDivide = null;
    target.imvEmptyOrder = null;
    target.tvEmpty = null;
    target.layEmptyOrder = null;
    target.btnAction = null;
    target.mListview = null;
  }
}
