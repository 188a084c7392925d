/*
 * Dialog button handler that does the same as RefreshAndReportListener. If it was built with
 * hasGoodsList set, it refreshes the activity from the given order info and rechecks the order
 * button. It then dismisses the dialog and logs a create-order confirm event tagged with the shop
 * id.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.utils.MsAnalyticsHelper;

class RefreshAndReportAltListener implements DialogInterface.OnClickListener {
        final BuyerOrderActivity.PlaceOrderCallback callback;
        final boolean hasGoodsList;
        final OrderGoodsListInfo orderGoodsListInfo;

        RefreshAndReportAltListener(final BuyerOrderActivity.PlaceOrderCallback callback, final boolean hasGoodsList, final OrderGoodsListInfo orderGoodsListInfo) {
            this.callback = callback;
            this.hasGoodsList = hasGoodsList;
            this.orderGoodsListInfo = orderGoodsListInfo;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            if (hasGoodsList) {
                callback.activity.refreshData(orderGoodsListInfo, false);
                // Runs after refreshData, so the check sees the state the refresh leaves behind.
                callback.activity.checkOrderBtnEnable();
            }
            dialog.dismiss();
            // String.valueOf turns a null object into the text "null", so a null mShopId is sent
            // as an empty string; a shop id of 42 is sent as "42".
            MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("create_order_page","e_create_order_conform", callback.activity.mShopId == null ? "" : String.valueOf(callback.activity.mShopId),null,"2"));
        }
    }
