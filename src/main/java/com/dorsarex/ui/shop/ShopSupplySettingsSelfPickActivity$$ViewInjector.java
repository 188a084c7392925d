/*
 * Binds the activity's settings list view by its id and attaches the click forwarder to it. reset
 * later clears the field again.
 */
package com.dorsarex.ui.shop;

import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopSupplySettingsSelfPickActivity$$ViewInjector {
    public ShopSupplySettingsSelfPickActivity$$ViewInjector() {
    }

    public static void inject(ButterKnife.Finder finder, ShopSupplySettingsSelfPickActivity target, Object source) {
        // findRequiredView fails when the view is absent, so inject has to run after
        // setContentView has set the layout.
        target.lvSetting = (ListView) finder.findRequiredView(source, R.id.ui_lv_supply_setting, "field \'lvSetting\' and method \'onItemClicked\'");
        ((AdapterView) target.lvSetting).setOnItemClickListener(new ShopSupplySettingsSelfPickActivity$$ViewInjector$1(target));
    }

    public static void reset(ShopSupplySettingsSelfPickActivity target) {
        target.lvSetting = null;
    }
}
