/*
 * Dialog confirm handler that asks the activity to place the order, passing true, and then
 * dismisses the dialog.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

class PlaceOrderConfirmListener implements DialogInterface.OnClickListener {
        final BuyerOrderActivity.PlaceOrderCallback callback;

        PlaceOrderConfirmListener(final BuyerOrderActivity.PlaceOrderCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // Called before dismiss, so placing the order starts while the dialog is still
            // showing.
            callback.activity.placeOrder(true);
            dialog.dismiss();
        }
    }
