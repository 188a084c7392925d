/*
 * Dialog button listener whose only effect on click is to dismiss the dialog, so the choice it is
 * attached to ends without calling the stored activity.
 */
package com.dorsarex.ui.Order;

import android.content.DialogInterface;

class OrderDetailActivity$3 implements android.content.DialogInterface.OnClickListener
{
    final OrderDetailActivity activity;
    
    OrderDetailActivity$3(OrderDetailActivity orderdetailactivity)
    {
        activity = orderdetailactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
