/*
 * Click listener that forwards a tap to platformIntroduced on the waiting-status fragment stored
 * when it was built.
 */
package com.dorsarex.ui.shop;

import android.view.View;

final class ShopApplyStatusWaitingFragment$$ViewInjector$2
    implements View.OnClickListener
{

    final ShopApplyStatusWaitingFragment target;

    @Override
    public void onClick(View view)
    {
        target.platformIntroduced();
    }

    ShopApplyStatusWaitingFragment$$ViewInjector$2(ShopApplyStatusWaitingFragment shopapplystatuswaitingfragment)
    {
        target = shopapplystatuswaitingfragment;
    }
}
