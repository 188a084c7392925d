/*
 * Binds the rejected layout's retry and platform buttons to the fragment's onApplyAgain and
 * platformIntroduced through two click listeners; both ids go through findRequiredView.
 */
package com.dorsarex.ui.shop;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopApplyStatusRejectedFragment$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, ShopApplyStatusRejectedFragment shopapplystatusrejectedfragment, Object obj)
    {
        finder.findRequiredView(obj, R.id.ui_btn_shop_apply_again, "method 'onApplyAgain'").setOnClickListener(new ShopApplyStatusRejectedFragment$$ViewInjector$1(shopapplystatusrejectedfragment));
        finder.findRequiredView(obj, R.id.ui_btn_platform_introduced, "method 'platformIntroduced'").setOnClickListener(new ShopApplyStatusRejectedFragment$$ViewInjector$2(shopapplystatusrejectedfragment));
    }

    /**
     * inject stored no fields, so there is nothing to clear.
     */
    public static void reset(ShopApplyStatusRejectedFragment shopapplystatusrejectedfragment)
    {
    }
}
