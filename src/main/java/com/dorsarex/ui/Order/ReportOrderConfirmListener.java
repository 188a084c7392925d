/*
 * Dialog button handler that dismisses the dialog and logs the create-order confirm event with the
 * activity's shop id, without refreshing any data.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

import com.dorsarex.utils.MsAnalyticsHelper;

class ReportOrderConfirmListener implements DialogInterface.OnClickListener {
        final BuyerOrderActivity.PlaceOrderCallback callback;

        ReportOrderConfirmListener(final BuyerOrderActivity.PlaceOrderCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
            // A null mShopId is sent as an empty string rather than the text "null" that
            // String.valueOf would produce.
            MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("create_order_page","e_create_order_conform", callback.activity.mShopId == null ? "" : String.valueOf(callback.activity.mShopId),null,"2"));
        }
    }
