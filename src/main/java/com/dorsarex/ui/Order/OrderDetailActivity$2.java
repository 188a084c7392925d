/*
 * Dialog button listener that closes its dialog and then has the captured activity apply the
 * captured order update, passing a fresh UpdateOrderCallback bound to that activity.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

import com.dorsarex.model.OrderModel.UpdateOrderInfo;

class OrderDetailActivity$2 implements android.content.DialogInterface.OnClickListener
{
    final OrderDetailActivity activity;
    final UpdateOrderInfo updateOrderInfo;
    
    OrderDetailActivity$2(OrderDetailActivity orderdetailactivity, UpdateOrderInfo updateorderinfo)
    {
        activity = orderdetailactivity;
        updateOrderInfo = updateorderinfo;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Dismissing first means the dialog is already closed even if updateOrder throws or takes
        // time to return.
        dialoginterface.dismiss();
        activity.updateOrder(updateOrderInfo, activity.new UpdateOrderCallback(activity));
    }
}
