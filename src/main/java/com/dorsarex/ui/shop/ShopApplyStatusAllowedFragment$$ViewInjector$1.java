/*
 * Click listener that forwards a tap on its view to showOpenShop on the fragment it was built
 * with, ignoring which view was clicked.
 */
package com.dorsarex.ui.shop;

import android.view.View;

final class ShopApplyStatusAllowedFragment$$ViewInjector$1
    implements View.OnClickListener
{

    final ShopApplyStatusAllowedFragment target;

    @Override
    public void onClick(View view)
    {
        target.showOpenShop();
    }

    ShopApplyStatusAllowedFragment$$ViewInjector$1(ShopApplyStatusAllowedFragment shopapplystatusallowedfragment)
    {
        target = shopapplystatusallowedfragment;
    }
}
