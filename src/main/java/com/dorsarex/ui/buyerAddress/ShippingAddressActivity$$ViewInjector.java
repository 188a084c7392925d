/*
 * Binds the activity's address list view and empty-state layout to their fields by id, and clears
 * both fields on reset.
 */
package com.dorsarex.ui.buyerAddress;

import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShippingAddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ShippingAddressActivity target, Object source) {
    target.listBuyerAddress = (ListView) finder.findRequiredView(source, R.id.list_buyer_address, "field 'listBuyerAddress'");
    target.layEmpty = (LinearLayout) finder.findRequiredView(source, R.id.lay_empty, "field 'layEmpty'");
  }

  /**
   * Nulls both view references so the activity no longer holds the views after a reset.
   */
  public static void reset(ShippingAddressActivity target) {
    target.listBuyerAddress = null;
    target.layEmpty = null;
  }
}
