/*
 * Wires the views of ShopCreateSetNameFragment: inject binds the shop-name field and routes the
 * next button's clicks to nameSetFinished, and reset clears that field.
 */
package com.dorsarex.ui.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopCreateSetNameFragment$$ViewInjector {
  /**
   * findRequiredView throws if the name field or next button ID is missing from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.shop.ShopCreateSetNameFragment target, Object source) {
    target.etShopName = (android.widget.EditText) finder.findRequiredView(source, R.id.ui_et_shop_create_shop_name, "field 'etShopName'");
    View view;
    view = finder.findRequiredView(source, R.id.ui_btn_shopcreate_setname_next, "method 'nameSetFinished'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.nameSetFinished();
        }
      });
  }

  /**
   * Only the EditText reference is nulled; the next button keeps its listener.
   */
  public static void reset(com.dorsarex.ui.shop.ShopCreateSetNameFragment target) {
    target.etShopName = null;
  }
}
