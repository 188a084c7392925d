/*
 * Click listener that forwards any tap on its view to platformIntroduced on the fragment passed to
 * its constructor, whichever view was clicked.
 */
package com.dorsarex.ui.shop;

import android.view.View;

final class ShopApplyStatusAllowedFragment$$ViewInjector$2
    implements View.OnClickListener
{

    final ShopApplyStatusAllowedFragment target;

    @Override
    public void onClick(View view)
    {
        target.platformIntroduced();
    }

    ShopApplyStatusAllowedFragment$$ViewInjector$2(ShopApplyStatusAllowedFragment shopapplystatusallowedfragment)
    {
        target = shopapplystatusallowedfragment;
    }
}
