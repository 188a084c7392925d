/*
 * Dialog button handler that closes the dialog and then disables the activity's main action
 * button, which it reaches through the callback's activity.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

class DisableButtonClickListener implements DialogInterface.OnClickListener {
        final BuyerOrderActivity.CheckBeforePlaceOrderCallback callback;

        DisableButtonClickListener(final BuyerOrderActivity.CheckBeforePlaceOrderCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // Dismissed first, so the dialog closes even if the button update that follows throws.
            dialog.dismiss();
            callback.activity.btnAction.setEnabled(false);
        }
    }
