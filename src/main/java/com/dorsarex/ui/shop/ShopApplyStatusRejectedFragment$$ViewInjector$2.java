/*
 * Click listener that forwards a tap on its view to platformIntroduced on the stored
 * rejected-status fragment.
 */
package com.dorsarex.ui.shop;

import android.view.View;

final class ShopApplyStatusRejectedFragment$$ViewInjector$2
    implements View.OnClickListener
{

    final ShopApplyStatusRejectedFragment target;

    @Override
    public void onClick(View view)
    {
        target.platformIntroduced();
    }

    ShopApplyStatusRejectedFragment$$ViewInjector$2(ShopApplyStatusRejectedFragment shopapplystatusrejectedfragment)
    {
        target = shopapplystatusrejectedfragment;
    }
}
