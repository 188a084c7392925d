/*
 * Fills each field of BuyerOrderListAdapter.ViewHolder by looking up its id in the source through
 * ButterKnife's Finder and casting to the field's type; reset sets the same fields back to null.
 * The ViewHolder constructor reaches inject through ButterKnife.inject.
 */
package com.dorsarex.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;

public class BuyerOrderListAdapter$ViewHolder$$ViewInjector
{
  /**
   * findRequiredView fails when the id is absent from the source; the quoted field description
   * names the missing field in that failure. Each cast must match the view class declared in the
   * layout, or binding throws a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final BuyerOrderListAdapter.ViewHolder holder, Object source)
  {
    holder.imvUser = ((ImageView)finder.findRequiredView(source, R.id.imv_user, "field 'imvUser'"));
    holder.tvUserName = ((MSTextView)finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"));
    holder.vActiveTag1 = ((MSTextView)finder.findRequiredView(source, R.id.v_active_tag_1, "field 'vActiveTag1'"));
    holder.vActiveTag2 = ((MSTextView)finder.findRequiredView(source, R.id.v_active_tag_2, "field 'vActiveTag2'"));
    holder.tvDeliveryData = ((MSTextView)finder.findRequiredView(source, R.id.tv_delivery_data, "field 'tvDeliveryData'"));
    holder.tvDeliveryTime = ((MSTextView)finder.findRequiredView(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'"));
    holder.tvDeliveryType = ((MSTextView)finder.findRequiredView(source, R.id.tv_delivery_type, "field 'tvDeliveryType'"));
    holder.tvAmount = ((TextView)finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'"));
    holder.layClickToDetail = ((RelativeLayout)finder.findRequiredView(source, R.id.lay_click_to_detail, "field 'layClickToDetail'"));
    holder.tvOrderStatus = ((MSTextView)finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'"));
    holder.btnStatus = ((MSButton)finder.findRequiredView(source, R.id.btn_status, "field 'btnStatus'"));
    holder.tvAmoutTipTitle = ((MSTextView)finder.findRequiredView(source, R.id.tv_amout_tip_title, "field 'tvAmoutTipTitle'"));
    holder.tvAmoutTip = ((MSTextView)finder.findRequiredView(source, R.id.tv_amout_tip, "field 'tvAmoutTip'"));
    holder.layAmoutTip = ((LinearLayout)finder.findRequiredView(source, R.id.lay_amout_tip, "field 'layAmoutTip'"));
  }

  /**
   * Clears all fourteen fields set by inject, dropping the holder's references to the row's views.
   */
  public static void reset(BuyerOrderListAdapter.ViewHolder holder)
  {
    holder.imvUser = null;
    holder.tvUserName = null;
    holder.vActiveTag1 = null;
    holder.vActiveTag2 = null;
    holder.tvDeliveryData = null;
    holder.tvDeliveryTime = null;
    holder.tvDeliveryType = null;
    holder.tvAmount = null;
    holder.layClickToDetail = null;
    holder.tvOrderStatus = null;
    holder.btnStatus = null;
    holder.tvAmoutTipTitle = null;
    holder.tvAmoutTip = null;
    holder.layAmoutTip = null;
  }
}
