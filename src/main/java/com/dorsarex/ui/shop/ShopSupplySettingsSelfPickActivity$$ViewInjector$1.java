/*
 * Forwards each item click from the settings list to the activity's onItemClicked. Only the
 * clicked position is passed on; the parent, view and id are dropped.
 */
package com.dorsarex.ui.shop;

import android.view.View;
import android.widget.AdapterView;

final class ShopSupplySettingsSelfPickActivity$$ViewInjector$1 implements AdapterView.OnItemClickListener {
    final ShopSupplySettingsSelfPickActivity target;

    ShopSupplySettingsSelfPickActivity$$ViewInjector$1(ShopSupplySettingsSelfPickActivity target) {
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.target.onItemClicked(position);
    }
}
