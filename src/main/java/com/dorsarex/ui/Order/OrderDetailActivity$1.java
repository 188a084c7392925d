/*
 * Dialog button listener that, on click, asks the captured activity to apply the captured order
 * update with a new UpdateOrderCallback bound to that same activity. Unlike the sibling listener,
 * it makes no dismiss call of its own.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

import com.dorsarex.model.OrderModel.UpdateOrderInfo;

class OrderDetailActivity$1 implements android.content.DialogInterface.OnClickListener
{
    final OrderDetailActivity activity;
    final UpdateOrderInfo updateOrderInfo;
    
    OrderDetailActivity$1(OrderDetailActivity orderdetailactivity, UpdateOrderInfo updateorderinfo)
    {
        activity = orderdetailactivity;
        updateOrderInfo = updateorderinfo;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.updateOrder(updateOrderInfo, activity.new UpdateOrderCallback(activity));
    }
}
