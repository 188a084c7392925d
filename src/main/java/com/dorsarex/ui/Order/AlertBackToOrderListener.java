/*
 * Handles the only button of the alert built in PayOrderActivity.showAlert: it opens the order
 * detail screen for the activity's order, dismisses the dialog and finishes the payment screen.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

import com.dorsarex.utils.ContextTools;

@SuppressWarnings("boxing")
class AlertBackToOrderListener implements DialogInterface.OnClickListener {
    private final PayOrderActivity activity;

    AlertBackToOrderListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContextTools.backToOrderDetailActivity(activity, this.activity.mOrderId, 5);
        dialog.dismiss();
        activity.finish();
    }
}
