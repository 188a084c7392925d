/*
 * Binds the action-bar, bottom action bar and list views of ChefOrderDetailActivity to its fields
 * by resource id, and clears those fields again. inject must run after the activity's content view
 * exists, since every lookup searches source. reset undoes exactly the same set of fields, so both
 * methods have to be kept in step when a field is added or removed.
 */
package com.dorsarex.ui.Order;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.widget.XListView;

public class ChefOrderDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call throws when the id is absent from source, and the error names the
   * quoted field. The cast that follows throws ClassCastException if the layout declares another
   * widget type there, for example an ImageButton for lay_share. The two divider fields take a
   * plain View, so they need no cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.Order.ChefOrderDetailActivity target, Object source) {
    target.actionbarBtnBack = (ImageButton) finder.findRequiredView(source, R.id.actionbar_btn_back, "field 'actionbarBtnBack'");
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
    target.listview = (XListView) finder.findRequiredView(source, R.id.listview_order_detail, "field 'listview'");
  }

  /**
   * Nulls every field that inject assigned, in the same order, so the activity no longer points at
   * views of a discarded layout. It does not remove listeners set on those views.
   */
  public static void reset(com.dorsarex.ui.Order.ChefOrderDetailActivity target) {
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
  }
}
