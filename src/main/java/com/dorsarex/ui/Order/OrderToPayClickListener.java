/*
 * Dialog button handler that records an order_to_pay analytics event, opens the payment screen
 * with the order info, then closes the dialog and finishes the activity.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.UmengAnalyticsHelper;

class OrderToPayClickListener implements DialogInterface.OnClickListener {
    final BuyerOrderActivity activity;
    final OrderGoodsListInfo orderGoodsListInfo;

    OrderToPayClickListener(final BuyerOrderActivity activity, final OrderGoodsListInfo orderGoodsListInfo) {
        this.activity = activity;
        this.orderGoodsListInfo = orderGoodsListInfo;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        UmengAnalyticsHelper.umengEvent("order_to_pay");
        // Passes on the activity's hasActivityGoods() result and its mProductBiz, so the payment
        // screen receives the state this screen holds.
        ContextTools.goToPayOrderActivity(activity, orderGoodsListInfo, activity.hasActivityGoods(), activity.mProductBiz, 0);
		dialog.dismiss();
        activity.finish();
    }
}
