/*
 * Click listener for a dialog tied to a GetBuyerOrderDetailCallback. Clicking the button it is set
 * on dismisses that dialog and starts no further request or screen change.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

class OrderDetailActivity$GetBuyerOrderDetailCallback$1 implements android.content.DialogInterface.OnClickListener {
    final OrderDetailActivity.GetBuyerOrderDetailCallback callback;

    OrderDetailActivity$GetBuyerOrderDetailCallback$1(OrderDetailActivity.GetBuyerOrderDetailCallback getbuyerorderdetailcallback) {
        callback = getbuyerorderdetailcallback;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
