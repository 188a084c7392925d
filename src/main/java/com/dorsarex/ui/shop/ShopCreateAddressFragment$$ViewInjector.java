/*
 * Wires the views of ShopCreateAddressFragment: inject stores its two text views in the fragment's
 * fields and sets click listeners on two buttons that call the fragment's own handlers, and reset
 * clears those fields again.
 */
package com.dorsarex.ui.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopCreateAddressFragment$$ViewInjector {
  /**
   * ButterKnife's findRequiredView throws if an ID is missing from source, so the layout must hold
   * all four IDs; the quoted text names the field or method for that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.shop.ShopCreateAddressFragment target, Object source) {
    target.tvAddress = (android.widget.TextView) finder.findRequiredView(source, R.id.ui_tv_shop_address, "field 'tvAddress'");
    target.tvAddressValue = (android.widget.TextView) finder.findRequiredView(source, R.id.ui_tv_shop_address_value, "field 'tvAddressValue'");
    View view;
    view = finder.findRequiredView(source, R.id.ui_btn_shop_create_go_set_address, "method 'onSetAddressClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetAddressClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.ui_btn_shopcreate_finish, "method 'onShopCreateAddressSetDone'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onShopCreateAddressSetDone();
        }
      });
  }

  /**
   * Only the view fields are nulled; the click listeners stay on the buttons.
   */
  public static void reset(com.dorsarex.ui.shop.ShopCreateAddressFragment target) {
    target.tvAddress = null;
    target.tvAddressValue = null;
  }
}
