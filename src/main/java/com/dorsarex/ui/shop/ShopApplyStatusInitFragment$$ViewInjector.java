/*
 * Binds the init layout to the fragment. The apply button is both stored in btnShopApply and given
 * a click listener, while the platform button gets a listener only.
 */
package com.dorsarex.ui.shop;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopApplyStatusInitFragment$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, ShopApplyStatusInitFragment shopapplystatusinitfragment, Object obj)
    {
        View view = finder.findRequiredView(obj, R.id.ui_btn_apply_for_shop_create, "field 'btnShopApply' and method 'applyForShopCreate'");
        // The cast assumes the view with this id is a Button; any other view type throws
        // ClassCastException here.
        shopapplystatusinitfragment.btnShopApply = (Button) view;
        view.setOnClickListener(new ShopApplyStatusInitFragment$$ViewInjector$1(shopapplystatusinitfragment));
        finder.findRequiredView(obj, R.id.ui_btn_platform_introduced, "method 'platformIntroduced'").setOnClickListener(new ShopApplyStatusInitFragment$$ViewInjector$2(shopapplystatusinitfragment));
    }

    public static void reset(ShopApplyStatusInitFragment shopapplystatusinitfragment)
    {
        // Clears the only stored view reference, so the fragment no longer holds the old button.
        shopapplystatusinitfragment.btnShopApply = null;
    }
}
