/*
 * Click listener that calls contactUs on the waiting-status fragment it holds whenever its view is
 * tapped.
 */
package com.dorsarex.ui.shop;

import android.view.View;

final class ShopApplyStatusWaitingFragment$$ViewInjector$1
    implements View.OnClickListener
{

    final ShopApplyStatusWaitingFragment target;

    @Override
    public void onClick(View view)
    {
        target.contactUs();
    }

    ShopApplyStatusWaitingFragment$$ViewInjector$1(ShopApplyStatusWaitingFragment shopapplystatuswaitingfragment)
    {
        target = shopapplystatuswaitingfragment;
    }
}
