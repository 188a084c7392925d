/*
 * Binds the named views of a compact search-result row to the fields of a
 * SearchLunchAdapter.SmallItemViewHolder, and clears them again. inject resolves twenty ids under
 * one source: the shop header and its sign, the address, distance, status and sold-count texts,
 * the average price, and three dish image and price slots. reset nulls the same twenty fields in
 * the same grouping. The holder must be filled by inject before the adapter touches its fields,
 * since the adapter dereferences them without null checks.
 */
package com.dorsarex.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;

public class SearchLunchAdapter$SmallItemViewHolder$$ViewInjector {
  /**
   * Each findRequiredView call throws when the id cannot be found under source, naming the field
   * in the message. A wrong view type fails at the cast. imv_shop is cast to a plain ImageView
   * here, while the large-row holder casts the same id to CircleImageView.
   */
  public static void inject(ButterKnife.Finder finder, final SearchLunchAdapter.SmallItemViewHolder target, Object source) {
    target.imvShop = (ImageView) finder.findRequiredView(source, R.id.imv_shop, "field 'imvShop'");
    target.tvShopName = (MSTextView) finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.imvShopSign = (ImageView) finder.findRequiredView(source, R.id.imv_shop_sign, "field 'imvShopSign'");
    target.tvAddress = (MSTextView) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvDistance = (MSTextView) finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvShopStatus = (MSTextView) finder.findRequiredView(source, R.id.tv_shop_status, "field 'tvShopStatus'");
    target.imvAddressIcon = (ImageView) finder.findRequiredView(source, R.id.imv_address_icon, "field 'imvAddressIcon'");
    target.layInfo = (LinearLayout) finder.findRequiredView(source, R.id.lay_info, "field 'layInfo'");
    target.tvEatNum = (MSTextView) finder.findRequiredView(source, R.id.tv_eat_num, "field 'tvEatNum'");
    target.tvAverageMoney = (TextView) finder.findRequiredView(source, R.id.tv_average_money, "field 'tvAverageMoney'");
    target.layMoney = (LinearLayout) finder.findRequiredView(source, R.id.lay_money, "field 'layMoney'");
    target.imvGoods1 = (ImageView) finder.findRequiredView(source, R.id.imv_goods_1, "field 'imvGoods1'");
    target.imvGoods2 = (ImageView) finder.findRequiredView(source, R.id.imv_goods_2, "field 'imvGoods2'");
    target.imvGoods3 = (ImageView) finder.findRequiredView(source, R.id.imv_goods_3, "field 'imvGoods3'");
    target.tvPrice1 = (TextView) finder.findRequiredView(source, R.id.tv_price_1, "field 'tvPrice1'");
    target.tvPrice2 = (TextView) finder.findRequiredView(source, R.id.tv_price_2, "field 'tvPrice2'");
    target.tvPrice3 = (TextView) finder.findRequiredView(source, R.id.tv_price_3, "field 'tvPrice3'");
    // The three price containers are stored with no cast because their fields are declared as
    // plain View. The adapter only toggles their visibility.
    target.layPrice1 = finder.findRequiredView(source, R.id.lay_price_1, "field 'layPrice1'");
    target.layPrice2 = finder.findRequiredView(source, R.id.lay_price_2, "field 'layPrice2'");
    target.layPrice3 = finder.findRequiredView(source, R.id.lay_price_3, "field 'layPrice3'");
  }

  /**
   * Mirrors inject field for field, so a view added to or removed from inject must be changed here
   * as well.
   */
  public static void reset(SearchLunchAdapter.SmallItemViewHolder target) {
    target.imvShop = null;
    target.tvShopName = null;
    target.imvShopSign = null;
    target.tvAddress = null;
    target.tvDistance = null;
    target.tvShopStatus = null;
    target.imvAddressIcon = null;
    target.layInfo = null;
    target.tvEatNum = null;
    target.tvAverageMoney = null;
    target.layMoney = null;
    target.imvGoods1 = null;
    target.imvGoods2 = null;
    target.imvGoods3 = null;
    target.tvPrice1 = null;
    target.tvPrice2 = null;
    target.tvPrice3 = null;
    target.layPrice1 = null;
    target.layPrice2 = null;
    target.layPrice3 = null;
  }
}
