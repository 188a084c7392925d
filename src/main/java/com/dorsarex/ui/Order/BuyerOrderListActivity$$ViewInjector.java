/*
 * Binds the order list screen's views into the activity's fields and later clears them. inject
 * looks up each view by resource id in source through the finder, casts it to the field's type and
 * stores it on the target. reset sets the same twenty-four fields back to null. inject must run
 * before the activity touches any of these fields.
 */
package com.dorsarex.ui.Order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.widget.XListView;

public class BuyerOrderListActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error that carries the quoted field description when source has
   * no view with the id, so a layout missing any of these ids stops injection at that line. Each
   * cast fails in the same way if the layout holds a view of another type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.Order.BuyerOrderListActivity target, Object source) {
    target.actionbarBtnBack = (ImageButton) finder.findRequiredView(source, R.id.actionbar_btn_back, "field 'actionbarBtnBack'");
    target.actionBarDivide = (View) finder.findRequiredView(source, R.id.action_bar_divide, "field 'actionBarDivide'");
    target.actionbarTvTitle = (MSTextView) finder.findRequiredView(source, R.id.actionbar_tv_title, "field 'actionbarTvTitle'");
    target.actionbarRightTextBtn = (MSTextView) finder.findRequiredView(source, R.id.actionbar_right_text_btn, "field 'actionbarRightTextBtn'");
    target.actionbarRightImageBtn = (ImageButton) finder.findRequiredView(source, R.id.actionbar_right_image_btn, "field 'actionbarRightImageBtn'");
    target.actionbarLeftImageBtn = (ImageButton) finder.findRequiredView(source, R.id.actionbar_left_image_btn, "field 'actionbarLeftImageBtn'");
    target.actionBarBottomDivide = (View) finder.findRequiredView(source, R.id.action_bar_bottom_divide, "field 'actionBarBottomDivide'");
    // The four flow tabs come as triples of label, underline divider and container, numbered one
    // to four; the activity keeps the labels and dividers in lists indexed by flow code minus one.
    target.tvFlow1 = (MSTextView) finder.findRequiredView(source, R.id.tv_flow_1, "field 'tvFlow1'");
    target.vDividerFlow1 = (View) finder.findRequiredView(source, R.id.v_divider_flow_1, "field 'vDividerFlow1'");
    target.layFlow1 = (FrameLayout) finder.findRequiredView(source, R.id.lay_flow_1, "field 'layFlow1'");
    target.tvFlow2 = (MSTextView) finder.findRequiredView(source, R.id.tv_flow_2, "field 'tvFlow2'");
    target.vDividerFlow2 = (View) finder.findRequiredView(source, R.id.v_divider_flow_2, "field 'vDividerFlow2'");
    target.layFlow2 = (FrameLayout) finder.findRequiredView(source, R.id.lay_flow_2, "field 'layFlow2'");
    target.tvFlow3 = (MSTextView) finder.findRequiredView(source, R.id.tv_flow_3, "field 'tvFlow3'");
    target.vDividerFlow3 = (View) finder.findRequiredView(source, R.id.v_divider_flow_3, "field 'vDividerFlow3'");
    target.layFlow3 = (FrameLayout) finder.findRequiredView(source, R.id.lay_flow_3, "field 'layFlow3'");
    target.tvFlow4 = (MSTextView) finder.findRequiredView(source, R.id.tv_flow_4, "field 'tvFlow4'");
    target.vDividerFlow4 = (View) finder.findRequiredView(source, R.id.v_divider_flow_4, "field 'vDividerFlow4'");
    target.layFlow4 = (FrameLayout) finder.findRequiredView(source, R.id.lay_flow_4, "field 'layFlow4'");
    // Empty-state group: layEmpty is the container that the activity shows or hides, while
    // imvEmpty and tvEmpty receive the picture and text for the current flow.
    target.layEmpty = (View) finder.findRequiredView(source, R.id.layout_empty, "field 'layEmpty'");
    target.imvEmpty = (ImageButton) finder.findRequiredView(source, R.id.imv_empty, "field 'imvEmpty'");
    target.tvEmpty = (MSTextView) finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.btnAction = (MSButton) finder.findRequiredView(source, R.id.btn_action, "field 'btnAction'");
    // The paged order list; the activity registers itself for its pull-to-refresh and load-more
    // callbacks.
    target.mListview = (XListView) finder.findRequiredView(source, R.id.order_list, "field 'mListview'");
  }

  /**
   * Nulls every field that inject set, in the same order, so the activity no longer references the
   * views; any use of these fields after reset finds null.
   */
  public static void reset(com.dorsarex.ui.Order.BuyerOrderListActivity target) {
    target.actionbarBtnBack = null;
    target.actionBarDivide = null;
    target.actionbarTvTitle = null;
    target.actionbarRightTextBtn = null;
    target.actionbarRightImageBtn = null;
    target.actionbarLeftImageBtn = null;
    target.actionBarBottomDivide = null;
    target.tvFlow1 = null;
    target.vDividerFlow1 = null;
    target.layFlow1 = null;
    target.tvFlow2 = null;
    target.vDividerFlow2 = null;
    target.layFlow2 = null;
    target.tvFlow3 = null;
    target.vDividerFlow3 = null;
    target.layFlow3 = null;
    target.tvFlow4 = null;
    target.vDividerFlow4 = null;
    target.layFlow4 = null;
    target.layEmpty = null;
    target.imvEmpty = null;
    target.tvEmpty = null;
    target.btnAction = null;
    target.mListview = null;
  }
}
