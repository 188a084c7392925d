/*
 * Toggles single selection among the payment channel rows built by PayOrderActivity.initUI,
 * keeping the activity's chosen channel, its confirm button and the channel saved in DorsarexApp
 * in step. Each row's tag is its ViewHolder. Each holder's select icon carries the row's
 * PayChannelInfo as its tag and is also listed in the activity's mSelectViewList, which is how the
 * other rows are found and cleared.
 */
package com.dorsarex.ui.Order;

import android.view.View;

import com.dorsarex.app.DorsarexApp;
import com.dorsarex.model.OrderModel.PayChannelInfo;

class PayChannelClickListener implements View.OnClickListener {
    private final PayOrderActivity activity;

    PayChannelClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View payChannelView) {
        if (null != payChannelView.getTag()) {
            if (payChannelView.getTag() instanceof PayOrderActivity.ViewHolder) {
                PayOrderActivity.ViewHolder holder = (PayOrderActivity.ViewHolder) payChannelView.getTag();
                // Clicking the row that is already selected clears the choice and disables
                // confirm; the channel saved in DorsarexApp is left as it was.
                if (holder.btnSelect.isSelected()) {
                    holder.btnSelect.setSelected(false);
                    this.activity.mSelectPayChannelInfo = null;
                    this.activity.btnConform.setEnabled(false);
                } else {
                    // 单选：选中当前，其余取消选中
                    for (int i = 0; i < this.activity.mSelectViewList.size(); i++) {
                        View view = this.activity.mSelectViewList.get(i);
                        if (view.equals(holder.btnSelect)) {
                            holder.btnSelect.setSelected(true);
                            this.activity.mSelectPayChannelInfo = (PayChannelInfo) holder.btnSelect.getTag();
                            this.activity.btnConform.setEnabled(true);
                            DorsarexApp.savePayChannel(this.activity.mSelectPayChannelInfo.type);
                        } else {
                            view.setSelected(false);
                        }
                    }
                }
            }
        }
    }
}
