/*
 * Click listener that calls onApplyAgain on the rejected-status fragment passed to its
 * constructor, whichever view was tapped.
 */
package com.dorsarex.ui.shop;

import android.view.View;

final class ShopApplyStatusRejectedFragment$$ViewInjector$1
    implements View.OnClickListener
{

    final ShopApplyStatusRejectedFragment target;

    @Override
    public void onClick(View view)
    {
        target.onApplyAgain();
    }

    ShopApplyStatusRejectedFragment$$ViewInjector$1(ShopApplyStatusRejectedFragment shopapplystatusrejectedfragment)
    {
        target = shopapplystatusrejectedfragment;
    }
}
