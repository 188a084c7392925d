/*
 * Binds the five views of an ad page holder by resource id and clears them again. inject looks up
 * each view under source and casts it to its field's type, and reset sets the same five fields
 * back to null.
 */
package com.dorsarex.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;

public class HomeCustomViewPage$AdPageAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a layout that lacks one of these ids makes the finder fail, and
   * its message quotes the field name.
   */
  public static void inject(ButterKnife.Finder finder, final HomeCustomViewPage.AdPageAdapter.ViewHolder target, Object source) {
    target.imvGoods = (ImageView) finder.findRequiredView(source, R.id.imv_goods, "field 'imvGoods'");
    target.imvSaleOff = (ImageView) finder.findRequiredView(source, R.id.imv_sale_off, "field 'imvSaleOff'");
    target.tvSaleOff = (MSTextView) finder.findRequiredView(source, R.id.tv_sale_off, "field 'tvSaleOff'");
    target.laySaleOffTag = (LinearLayout) finder.findRequiredView(source, R.id.lay_sale_off_tag, "field 'laySaleOffTag'");
    target.tvPriceTag = (MSTextView) finder.findRequiredView(source, R.id.tv_price_tag, "field 'tvPriceTag'");
  }

  public static void reset(HomeCustomViewPage.AdPageAdapter.ViewHolder target) {
    target.imvGoods = null;
    target.imvSaleOff = null;
    target.tvSaleOff = null;
    target.laySaleOffTag = null;
    target.tvPriceTag = null;
  }
}
