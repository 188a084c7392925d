/*
 * Handles the negative button of the payment-cancel dialog: it dismisses the dialog, then has the
 * activity annul the order on the server, which leaves the screen only when the server reports
 * success.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

@SuppressWarnings("boxing")
class PayCancelAbandonListener implements DialogInterface.OnClickListener {
    private final PayOrderActivity activity;

    PayCancelAbandonListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.annulOrder();
    }
}
