/*
 * Looks up twelve views of a large-goods row by layout ID and stores each one, cast to its
 * expected type, into the matching ViewHolderGoodsBig field. reset sets the same twelve fields to
 * null. ButterKnife.inject in the holder's constructor reaches inject here, so the fields are
 * filled once per inflated row and then reused each time the row is recycled.
 */
package com.dorsarex.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.widget.CustomViewPage;
import com.dorsarex.widget.FlashSendView;

public class HomeListAdapter$ViewHolderGoodsBig$$ViewInjector {
  /**
   * Every lookup is required: findRequiredView fails with the quoted field name when an ID is
   * absent from the row, instead of leaving the field null. Each cast depends on the layout
   * declaring that view with a matching class.
   */
  public static void inject(ButterKnife.Finder finder, final HomeListAdapter.ViewHolderGoodsBig target, Object source) {
    target.viewpage = (CustomViewPage) finder.findRequiredView(source, R.id.viewpage, "field 'viewpage'");
    target.viewSaleTag = (FlashSendView) finder.findRequiredView(source, R.id.view_sale_tag, "field 'viewSaleTag'");
    target.tvGoodsName = (MSTextView) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvScore = (MSTextView) finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvEvaNum = (MSTextView) finder.findRequiredView(source, R.id.tv_eva_num, "field 'tvEvaNum'");
    target.tvAddress = (MSTextView) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.imvAddressIcon = (ImageView) finder.findRequiredView(source, R.id.imv_address_icon, "field 'imvAddressIcon'");
    target.layInfo = (LinearLayout) finder.findRequiredView(source, R.id.lay_info, "field 'layInfo'");
    target.tvOldPrice = (TextView) finder.findRequiredView(source, R.id.tv_old_price, "field 'tvOldPrice'");
    target.tvPrice = (TextView) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvTag = (MSTextView) finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.imvChefIcon = (ImageView) finder.findRequiredView(source, R.id.imv_chef_icon, "field 'imvChefIcon'");
  }

  /**
   * Nulls every reference that inject set, so a holder that outlives its row stops pointing at the
   * row's views.
   */
  public static void reset(HomeListAdapter.ViewHolderGoodsBig target) {
    target.viewpage = null;
    target.viewSaleTag = null;
    target.tvGoodsName = null;
    target.tvScore = null;
    target.tvEvaNum = null;
    target.tvAddress = null;
    target.imvAddressIcon = null;
    target.layInfo = null;
    target.tvOldPrice = null;
    target.tvPrice = null;
    target.tvTag = null;
    target.imvChefIcon = null;
  }
}
