/*
 * Connects each field of the small goods row holder to the view under source that has the matching
 * id, using ButterKnife's finder, and clears the same fields again in reset. findRequiredView
 * fails with the quoted field description when an id is missing, so the row layout must contain
 * all eleven ids. Each result is cast to the field's declared type, so a view of a different class
 * fails the cast.
 */
package com.dorsarex.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;

public class HomeGoodsListItemAdapterv_1$ViewHolderGoodsSmall$$ViewInjector {
  /**
   * Reached through ButterKnife.inject from the holder's constructor, with the inflated row view
   * as source; fields are assigned in order, so a failure partway leaves the earlier fields set.
   */
  public static void inject(ButterKnife.Finder finder, final HomeGoodsListItemAdapterv_1.ViewHolderGoodsSmall target, Object source) {
    target.imvGoods = (ImageView) finder.findRequiredView(source, R.id.imv_goods, "field 'imvGoods'");
    target.layDeliveryInfo = (LinearLayout) finder.findRequiredView(source, R.id.lay_delivery_info, "field 'layDeliveryInfo'");
    target.tvFlashSend = (MSTextView) finder.findRequiredView(source, R.id.tv_flash_send, "field 'tvFlashSend'");
    target.tvGoodsName = (MSTextView) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvScore = (MSTextView) finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvEatNum = (MSTextView) finder.findRequiredView(source, R.id.tv_eat_num, "field 'tvEatNum'");
    target.layScore = (LinearLayout) finder.findRequiredView(source, R.id.lay_score, "field 'layScore'");
    target.tvOldPrice = (TextView) finder.findRequiredView(source, R.id.tv_old_price, "field 'tvOldPrice'");
    target.tvPrice = (TextView) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvAddress = (MSTextView) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.layGoodsMillde = (LinearLayout) finder.findRequiredView(source, R.id.lay_goods_millde, "field 'layGoodsMillde'");
  }

  /**
   * Nulls the same eleven fields that inject sets, which drops the holder's references to the
   * row's views.
   */
  public static void reset(HomeGoodsListItemAdapterv_1.ViewHolderGoodsSmall target) {
    target.imvGoods = null;
    target.layDeliveryInfo = null;
    target.tvFlashSend = null;
    target.tvGoodsName = null;
    target.tvScore = null;
    target.tvEatNum = null;
    target.layScore = null;
    target.tvOldPrice = null;
    target.tvPrice = null;
    target.tvAddress = null;
    target.layGoodsMillde = null;
  }
}
