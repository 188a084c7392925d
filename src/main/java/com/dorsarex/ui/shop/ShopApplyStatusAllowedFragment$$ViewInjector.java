/*
 * Wires the allowed-status layout's two buttons to the fragment. inject looks up each required
 * view by id and attaches a listener that calls showOpenShop or platformIntroduced.
 */
package com.dorsarex.ui.shop;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopApplyStatusAllowedFragment$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, ShopApplyStatusAllowedFragment shopapplystatusallowedfragment, Object obj)
    {
        finder.findRequiredView(obj, R.id.ui_btn_show_shop_create, "method 'showOpenShop'").setOnClickListener(new ShopApplyStatusAllowedFragment$$ViewInjector$1(shopapplystatusallowedfragment));
        finder.findRequiredView(obj, R.id.ui_btn_platform_introduced, "method 'platformIntroduced'").setOnClickListener(new ShopApplyStatusAllowedFragment$$ViewInjector$2(shopapplystatusallowedfragment));
    }

    /**
     * Nothing to clear, since inject stores no view references on the fragment.
     */
    public static void reset(ShopApplyStatusAllowedFragment shopapplystatusallowedfragment)
    {
    }
}
