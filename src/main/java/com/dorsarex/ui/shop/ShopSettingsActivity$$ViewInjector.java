/*
 * Binds the seven text views of ShopSettingsActivity that show the shop's name, address, photo
 * count, phone, payment hint, schedule and notice. reset nulls each of them again.
 */
package com.dorsarex.ui.shop;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopSettingsActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout without one of these ids fails during injection rather
   * than leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, com.dorsarex.ui.shop.ShopSettingsActivity target, Object source) {
    target.tvShopName = (TextView) finder.findRequiredView(source, R.id.ui_tv_ss_shop_name, "field 'tvShopName'");
    target.tvShopAddress = (TextView) finder.findRequiredView(source, R.id.ui_tv_ss_shop_address, "field 'tvShopAddress'");
    target.tvShopIntro = (TextView) finder.findRequiredView(source, R.id.ui_tv_ss_shop_intro, "field 'tvShopIntro'");
    target.tvShopPhone = (TextView) finder.findRequiredView(source, R.id.ui_tv_ss_shop_phone, "field 'tvShopPhone'");
    target.tvShopPayment = (TextView) finder.findRequiredView(source, R.id.ui_tv_ss_bank_account, "field 'tvShopPayment'");
    target.tvShopSchedule = (TextView) finder.findRequiredView(source, R.id.ui_tv_ss_shop_schedule, "field 'tvShopSchedule'");
    target.tvShopAnnounce = (TextView) finder.findRequiredView(source, R.id.ui_tv_ss_shop_announce, "field 'tvShopAnnounce'");
  }

  /**
   * Clears each of the seven fields that inject sets.
   */
  public static void reset(com.dorsarex.ui.shop.ShopSettingsActivity target) {
    target.tvShopName = null;
    target.tvShopAddress = null;
    target.tvShopIntro = null;
    target.tvShopPhone = null;
    target.tvShopPayment = null;
    target.tvShopSchedule = null;
    target.tvShopAnnounce = null;
  }
}
