/*
 * Dialog button handler that opens the buyer order detail screen for the order's id, then
 * dismisses the dialog and finishes the current activity.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.utils.ContextTools;

class OrderDetailClickListener implements DialogInterface.OnClickListener {
    final BuyerOrderActivity activity;
    final OrderGoodsListInfo orderGoodsListInfo;

    OrderDetailClickListener(final BuyerOrderActivity activity, final OrderGoodsListInfo orderGoodsListInfo) {
        this.activity = activity;
        this.orderGoodsListInfo = orderGoodsListInfo;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        ContextTools.goToBuyerOrderDetailActivity(activity, orderGoodsListInfo.orderId, 0);
		dialog.dismiss();
        // Finishing takes this screen off the back stack, so leaving the detail screen does not
        // return to it.
        activity.finish();
    }
}
