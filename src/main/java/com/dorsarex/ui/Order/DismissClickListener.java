/*
 * Dialog button handler whose click only dismisses the dialog it belongs to and changes no
 * activity state.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
        final BuyerOrderActivity.QueryOrderInfoBeforePlaceOrderCallback callback;

        DismissClickListener(final BuyerOrderActivity.QueryOrderInfoBeforePlaceOrderCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
        }
    }
