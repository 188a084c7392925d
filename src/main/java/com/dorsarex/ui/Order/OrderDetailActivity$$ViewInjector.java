/*
 * Binds the action bar, bottom action area, share controls and order list of an
 * OrderDetailActivity to its fields, and later clears them. inject must run once the activity's
 * views exist, because every lookup goes through the finder against source. reset undoes each
 * assignment inject makes, so a field added to one method has to be added to the other.
 */
package com.dorsarex.ui.Order;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.widget.XListView;

public class OrderDetailActivity$$ViewInjector {
  /**
   * Each lookup uses ButterKnife's findRequiredView, which throws an exception naming the quoted
   * field when the id is absent from source. If a layout lacks any of these seventeen ids,
   * injection stops at that line, and fields assigned before it keep their views.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.Order.OrderDetailActivity target, Object source) {
    target.actionbarBtnBack = (ImageButton) finder.findRequiredView(source, R.id.actionbar_btn_back, "field 'actionbarBtnBack'");
    // Divider fields keep the plain View that findRequiredView returns, so the layout may use any
    // view kind for them. The other lookups cast, and throw ClassCastException if the layout
    // declares an unrelated widget class.
    target.actionBarDivide = finder.findRequiredView(source, R.id.action_bar_divide, "field 'actionBarDivide'");
    target.actionbarTvTitle = (MSTextView) finder.findRequiredView(source, R.id.actionbar_tv_title, "field 'actionbarTvTitle'");
    target.actionbarRightTextBtn = (MSTextView) finder.findRequiredView(source, R.id.actionbar_right_text_btn, "field 'actionbarRightTextBtn'");
    target.actionbarRightImageBtn = (ImageButton) finder.findRequiredView(source, R.id.actionbar_right_image_btn, "field 'actionbarRightImageBtn'");
    target.actionbarLeftImageBtn = (ImageButton) finder.findRequiredView(source, R.id.actionbar_left_image_btn, "field 'actionbarLeftImageBtn'");
    target.actionBarBottomDivide = finder.findRequiredView(source, R.id.action_bar_bottom_divide, "field 'actionBarBottomDivide'");
    target.layShare = (MSTextView) finder.findRequiredView(source, R.id.lay_share, "field 'layShare'");
    target.layAction = (LinearLayout) finder.findRequiredView(source, R.id.lay_action, "field 'layAction'");
    target.tvLeftAction = (MSTextView) finder.findRequiredView(source, R.id.tv_left_action, "field 'tvLeftAction'");
    target.layLeftAction = (RelativeLayout) finder.findRequiredView(source, R.id.lay_left_action, "field 'layLeftAction'");
    target.tvRightAction = (MSTextView) finder.findRequiredView(source, R.id.tv_right_action, "field 'tvRightAction'");
    target.tvPayRestTime = (MSTextView) finder.findRequiredView(source, R.id.tv_pay_rest_time, "field 'tvPayRestTime'");
    target.layRightAction = (LinearLayout) finder.findRequiredView(source, R.id.lay_right_action, "field 'layRightAction'");
    target.layBottom = (FrameLayout) finder.findRequiredView(source, R.id.lay_bottom, "field 'layBottom'");
    // The field name and layout id differ here, so renaming the field means changing the
    // description string on its own while the id stays as it is.
    target.listview = (XListView) finder.findRequiredView(source, R.id.listview_order_detail, "field 'listview'");
    target.imvShareBonus = (ImageView) finder.findRequiredView(source, R.id.imv_share_bonus, "field 'imvShareBonus'");
  }

  /**
   * Nulls exactly the seventeen fields inject sets, so the activity no longer holds its views.
   * Dereferencing any of these fields before inject runs again throws NullPointerException.
   */
  public static void reset(com.dorsarex.ui.Order.OrderDetailActivity target) {
    target.actionbarBtnBack = null;
    target.actionBarDivide = null;
    target.actionbarTvTitle = null;
    target.actionbarRightTextBtn = null;
    target.actionbarRightImageBtn = null;
    target.actionbarLeftImageBtn = null;
    target.actionBarBottomDivide = null;
    target.layShare = null;
    target.layAction = null;
    target.tvLeftAction = null;
    target.layLeftAction = null;
    target.tvRightAction = null;
    target.tvPayRestTime = null;
    target.layRightAction = null;
    target.layBottom = null;
    target.listview = null;
    target.imvShareBonus = null;
  }
}
