/*
 * Handles the only button of the payment-failure dialog: it dismisses the dialog and has the
 * activity annul the order, which goes back once the server reports success.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

@SuppressWarnings("boxing")
class PayFailDialogListener implements android.content.DialogInterface.OnClickListener {
    private final PayOrderActivity activity;

    PayFailDialogListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.annulOrder();
    }
}
