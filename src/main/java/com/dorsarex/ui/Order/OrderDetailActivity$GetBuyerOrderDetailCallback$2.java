/*
 * Click listener kept alongside a GetBuyerOrderDetailCallback. On click it only closes the dialog
 * it belongs to, and it calls nothing on the stored callback.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

class OrderDetailActivity$GetBuyerOrderDetailCallback$2 implements android.content.DialogInterface.OnClickListener {
    final OrderDetailActivity.GetBuyerOrderDetailCallback callback;

    OrderDetailActivity$GetBuyerOrderDetailCallback$2(OrderDetailActivity.GetBuyerOrderDetailCallback getbuyerorderdetailcallback) {
        callback = getbuyerorderdetailcallback;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
