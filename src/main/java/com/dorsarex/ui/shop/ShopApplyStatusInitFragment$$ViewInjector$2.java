/*
 * Click listener that forwards any tap on its view to platformIntroduced on the stored target
 * fragment.
 */
package com.dorsarex.ui.shop;

import android.view.View;

final class ShopApplyStatusInitFragment$$ViewInjector$2
    implements View.OnClickListener
{

    final ShopApplyStatusInitFragment target;

    @Override
    public void onClick(View view)
    {
        target.platformIntroduced();
    }

    ShopApplyStatusInitFragment$$ViewInjector$2(ShopApplyStatusInitFragment shopapplystatusinitfragment)
    {
        target = shopapplystatusinitfragment;
    }
}
