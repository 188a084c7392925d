/*
 * Binds the named views of a large search-result row to the fields of a
 * SearchLunchAdapter.BigItemViewHolder, and clears them again. inject looks up each id under the
 * given source and casts the result to the field's declared type. reset nulls the same thirteen
 * fields, so the holder stops pointing at the row's views.
 */
package com.dorsarex.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.baseui.widget.CircleImageView;

public class SearchLunchAdapter$BigItemViewHolder$$ViewInjector {
  /**
   * Looks up each view through findRequiredView, whose string names the field for the error raised
   * when an id is absent. A view whose real type differs from the cast, such as imv_shop not being
   * a CircleImageView, fails with a ClassCastException. Every lookup runs against the same source,
   * normally the inflated row root.
   */
  public static void inject(ButterKnife.Finder finder, final SearchLunchAdapter.BigItemViewHolder target, Object source) {
    target.imvShop = (CircleImageView) finder.findRequiredView(source, R.id.imv_shop, "field 'imvShop'");
    target.tvShopName = (MSTextView) finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.imvAddressIcon = (ImageView) finder.findRequiredView(source, R.id.imv_address_icon, "field 'imvAddressIcon'");
    target.tvAddress = (MSTextView) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvDistance = (MSTextView) finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvShopStatus = (MSTextView) finder.findRequiredView(source, R.id.tv_shop_status, "field 'tvShopStatus'");
    target.layInfo = (LinearLayout) finder.findRequiredView(source, R.id.lay_info, "field 'layInfo'");
    target.tvShopEatNum = (MSTextView) finder.findRequiredView(source, R.id.tv_shop_eat_num, "field 'tvShopEatNum'");
    target.layShopInfo = (RelativeLayout) finder.findRequiredView(source, R.id.lay_shop_info, "field 'layShopInfo'");
    target.imvGoodsPic = (ImageView) finder.findRequiredView(source, R.id.imv_goods_pic, "field 'imvGoodsPic'");
    target.tvGoodsName = (MSTextView) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvMoney = (TextView) finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.layGoodsInfo = (LinearLayout) finder.findRequiredView(source, R.id.lay_goods_info, "field 'layGoodsInfo'");
  }

  /**
   * Nulls exactly the fields that inject assigns, so any field added to inject needs a matching
   * line here.
   */
  public static void reset(SearchLunchAdapter.BigItemViewHolder target) {
    target.imvShop = null;
    target.tvShopName = null;
    target.imvAddressIcon = null;
    target.tvAddress = null;
    target.tvDistance = null;
    target.tvShopStatus = null;
    target.layInfo = null;
    target.tvShopEatNum = null;
    target.layShopInfo = null;
    target.imvGoodsPic = null;
    target.tvGoodsName = null;
    target.tvMoney = null;
    target.layGoodsInfo = null;
  }
}
