/*
 * Handles the positive button of the payment-cancel dialog: it dismisses the dialog, records an
 * analytics event and starts the platform payment again. The retry reuses the pay info kept in
 * mConfirmPayInfo, so it depends on an earlier captcha-free confirmPay success having set that
 * field.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;

@SuppressWarnings("boxing")
class PayCancelContinueListener implements android.content.DialogInterface.OnClickListener {
    private final PayOrderActivity activity;

    PayCancelContinueListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UmengAnalyticsHelper.umengEvent("order_to_pay");
        Utils.platformPay(this.activity, this.activity.mConfirmPayInfo.payInfos, this.activity);
    }
}
