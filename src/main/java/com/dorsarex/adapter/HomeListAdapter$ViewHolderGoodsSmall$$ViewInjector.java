/*
 * Fills the nine view fields of a small-goods row holder from the row's layout by ID, and can null
 * them again. getView reads these fields right after the holder is built, so inject has to finish
 * first. A missing ID shows up as a failure at lookup time, not later during binding.
 */
package com.dorsarex.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;

public class HomeListAdapter$ViewHolderGoodsSmall$$ViewInjector {
  /**
   * imvGoods gets its height at inflation and the row's position tag at each bind; the row click
   * finds this item through that tag.
   */
  public static void inject(ButterKnife.Finder finder, final HomeListAdapter.ViewHolderGoodsSmall target, Object source) {
    target.imvGoods = (ImageView) finder.findRequiredView(source, R.id.imv_goods, "field 'imvGoods'");
    target.tvFlashSend = (MSTextView) finder.findRequiredView(source, R.id.tv_flash_send, "field 'tvFlashSend'");
    target.tvGoodsName = (MSTextView) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvScore = (MSTextView) finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvEatNum = (MSTextView) finder.findRequiredView(source, R.id.tv_eat_num, "field 'tvEatNum'");
    target.layScore = (LinearLayout) finder.findRequiredView(source, R.id.lay_score, "field 'layScore'");
    target.tvOldPrice = (TextView) finder.findRequiredView(source, R.id.tv_old_price, "field 'tvOldPrice'");
    target.tvPrice = (TextView) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvAddress = (MSTextView) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
  }

  /**
   * Clears the same nine fields that inject set.
   */
  public static void reset(HomeListAdapter.ViewHolderGoodsSmall target) {
    target.imvGoods = null;
    target.tvFlashSend = null;
    target.tvGoodsName = null;
    target.tvScore = null;
    target.tvEatNum = null;
    target.layScore = null;
    target.tvOldPrice = null;
    target.tvPrice = null;
    target.tvAddress = null;
  }
}
