/*
 * Binds each view field of the goods-card ViewHolder to its view in a row layout by resource id,
 * and can clear those fields again. ButterKnife.inject, called from the holder's constructor, is
 * what runs the binding for that holder.
 */
package com.dorsarex.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;

// Generated code from Butter Knife. Do not modify!
public class SmallGoodsAdapter$ViewHolder$$ViewInjector {
  /**
   * Looks up each of the fourteen views by id in source through the finder and casts it to the
   * field's declared type. findRequiredView raises an exception naming the field when an id is
   * absent, so the inflated layout must contain every one of these ids.
   */
  public static void inject(ButterKnife.Finder finder, final SmallGoodsAdapter.ViewHolder target, Object source) {
    target.imvGoods = (ImageView) finder.findRequiredView(source, R.id.imv_goods, "field 'imvGoods'");
    target.imbDelete = (ImageButton) finder.findRequiredView(source, R.id.imb_delete, "field 'imbDelete'");
    target.tvFlashSend = (MSTextView) finder.findRequiredView(source, R.id.tv_flash_send, "field 'tvFlashSend'");
    target.tvGoodsName = (MSTextView) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvTagFreePostage = (MSTextView) finder.findRequiredView(source, R.id.tv_tag_free_postage, "field 'tvTagFreePostage'");
    target.tvTagBuyGifts = (MSTextView) finder.findRequiredView(source, R.id.tv_tag_buy_gifts, "field 'tvTagBuyGifts'");
    target.tvTagForEat = (MSTextView) finder.findRequiredView(source, R.id.tv_tag_for_eat, "field 'tvTagForEat'");
    target.layTags = (LinearLayout) finder.findRequiredView(source, R.id.lay_tags, "field 'layTags'");
    target.tvScore = (MSTextView) finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvEatNum = (MSTextView) finder.findRequiredView(source, R.id.tv_eat_num, "field 'tvEatNum'");
    target.layScore = (LinearLayout) finder.findRequiredView(source, R.id.lay_score, "field 'layScore'");
    target.tvOldPrice = (TextView) finder.findRequiredView(source, R.id.tv_old_price, "field 'tvOldPrice'");
    target.tvPrice = (TextView) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvAddress = (MSTextView) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
  }

  /**
   * Drops the holder's reference to each of the same fourteen views, leaving every field null, so
   * the holder no longer points into the row's view tree.
   */
  public static void reset(SmallGoodsAdapter.ViewHolder target) {
    target.imvGoods = null;
    target.imbDelete = null;
    target.tvFlashSend = null;
    target.tvGoodsName = null;
    target.tvTagFreePostage = null;
    target.tvTagBuyGifts = null;
    target.tvTagForEat = null;
    target.layTags = null;
    target.tvScore = null;
    target.tvEatNum = null;
    target.layScore = null;
    target.tvOldPrice = null;
    target.tvPrice = null;
    target.tvAddress = null;
  }
}
