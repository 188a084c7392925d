/*
 * Binds the seven views of a single-meal goods row into ViewHolderLunchOnePerson by ID and can
 * clear them. Its pager is a CustomViewPage, so page taps reach the adapter's onPageItemClick, as
 * the large-goods row's taps do.
 */
package com.dorsarex.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.widget.CustomViewPage;
import com.dorsarex.widget.FlashSendView;

public class HomeListAdapter$ViewHolderLunchOnePerson$$ViewInjector {
  /**
   * layInfo is cast to RelativeLayout here, unlike the LinearLayout with the same ID in the
   * large-goods row, so each layout must declare its own type.
   */
  public static void inject(ButterKnife.Finder finder, final HomeListAdapter.ViewHolderLunchOnePerson target, Object source) {
    target.viewpage = (CustomViewPage) finder.findRequiredView(source, R.id.viewpage, "field 'viewpage'");
    target.viewSaleTag = (FlashSendView) finder.findRequiredView(source, R.id.view_sale_tag, "field 'viewSaleTag'");
    target.tvGoodsName = (MSTextView) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvDeliveryShow = (MSTextView) finder.findRequiredView(source, R.id.tv_delivery_show, "field 'tvDeliveryShow'");
    target.tvPrice = (TextView) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvEatNum = (MSTextView) finder.findRequiredView(source, R.id.tv_eat_num, "field 'tvEatNum'");
    target.layInfo = (RelativeLayout) finder.findRequiredView(source, R.id.lay_info, "field 'layInfo'");
  }

  /**
   * Clears the seven fields that inject set.
   */
  public static void reset(HomeListAdapter.ViewHolderLunchOnePerson target) {
    target.viewpage = null;
    target.viewSaleTag = null;
    target.tvGoodsName = null;
    target.tvDeliveryShow = null;
    target.tvPrice = null;
    target.tvEatNum = null;
    target.layInfo = null;
  }
}
