/*
 * Click listener that calls applyForShopCreate on the fragment it was built with whenever its view
 * is tapped.
 */
package com.dorsarex.ui.shop;

import android.view.View;

final class ShopApplyStatusInitFragment$$ViewInjector$1
    implements View.OnClickListener
{

    final ShopApplyStatusInitFragment target;

    @Override
    public void onClick(View view)
    {
        target.applyForShopCreate();
    }

    ShopApplyStatusInitFragment$$ViewInjector$1(ShopApplyStatusInitFragment shopapplystatusinitfragment)
    {
        target = shopapplystatusinitfragment;
    }
}
