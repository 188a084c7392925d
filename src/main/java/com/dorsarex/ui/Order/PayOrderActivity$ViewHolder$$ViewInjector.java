/*
 * Binds the four views of one payment channel row to a PayOrderActivity.ViewHolder, and clears
 * them again. The holder's constructor runs inject with the inflated row as source, so the row
 * layout must contain all four ids. btnSelect is the view that is later tagged with the channel
 * and tracked for selection.
 */
package com.dorsarex.ui.Order;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;

public class PayOrderActivity$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, PayOrderActivity.ViewHolder holder, Object source)
    {
        holder.imvPayChannel = ((ImageView)finder.findRequiredView(source, R.id.imv_pay_channel, "field 'imvPayChannel'"));
        holder.tvPayChannel = ((MSTextView)finder.findRequiredView(source, R.id.tv_pay_channel, "field 'tvPayChannel'"));
        holder.tvPayChannelTip = ((MSTextView)finder.findRequiredView(source, R.id.tv_pay_channel_tip, "field 'tvPayChannelTip'"));
        holder.btnSelect = ((ImageView)finder.findRequiredView(source, R.id.btn_select, "field 'btnSelect'"));
    }

    public static void reset(PayOrderActivity.ViewHolder holder)
    {
        holder.imvPayChannel = null;
        holder.tvPayChannel = null;
        holder.tvPayChannelTip = null;
        holder.btnSelect = null;
    }
}
