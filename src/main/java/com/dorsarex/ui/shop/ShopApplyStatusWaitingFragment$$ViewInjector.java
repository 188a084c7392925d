/*
 * Attaches click listeners to the waiting layout's contact and platform buttons, each calling the
 * matching fragment method; the views are required but not stored.
 */
package com.dorsarex.ui.shop;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopApplyStatusWaitingFragment$$ViewInjector
{

    public static void inject(ButterKnife.Finder finder, ShopApplyStatusWaitingFragment shopapplystatuswaitingfragment, Object obj)
    {
        finder.findRequiredView(obj, R.id.ui_btn_shop_apply_contact_us, "method 'contactUs'").setOnClickListener(new ShopApplyStatusWaitingFragment$$ViewInjector$1(shopapplystatuswaitingfragment));
        finder.findRequiredView(obj, R.id.ui_btn_platform_introduced, "method 'platformIntroduced'").setOnClickListener(new ShopApplyStatusWaitingFragment$$ViewInjector$2(shopapplystatuswaitingfragment));
    }

    /**
     * Empty because inject keeps no view fields on the fragment.
     */
    public static void reset(ShopApplyStatusWaitingFragment shopapplystatuswaitingfragment)
    {
    }
}
