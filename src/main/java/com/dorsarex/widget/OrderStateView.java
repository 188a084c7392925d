/*
 * Builds a sequence of order-progress nodes from a list of OrderNodeInfo, adding one inflated item
 * per entry to layMain. Each node gets an icon loaded from its URL, its tips text, and connecting
 * lines. Whether nodeColor is 1 sets the color of the lines and the text.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.OrderModel.OrderNodeInfo;
import com.dorsarex.utils.Utils;

import java.util.List;

/**
 * 订单流程当前状态阶段
 */
public class OrderStateView extends LinearLayout {
    LinearLayout layMain;

    public OrderStateView(Context context) {
        this(context, null);
    }

    public OrderStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_order_state_view, this, true);
        layMain = (LinearLayout) findViewById(R.id.ll_os_main);
    }


    public void setData(List<OrderNodeInfo> datas) {
        // Earlier nodes are cleared so that repeated calls replace the list rather than append to
        // it.
        layMain.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            // The item is inflated against this view for layout parameters but not attached,
            // because it is added to layMain below.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.custom_order_state_item, this, false);
            OrderNodeInfo data = datas.get(i);
            View leftLineView = itemView.findViewById(R.id.v_os_line_left);
            View rightLineView = itemView.findViewById(R.id.v_os_line_right);
            TextView tvText = (TextView) itemView.findViewById(R.id.tv_os_text);
            // Both connecting lines are drawn at 30% opacity, whatever their color.
            leftLineView.setAlpha(0.3f);
            rightLineView.setAlpha(0.3f);
            // A null entry still adds an item, but it keeps the layout's default icon, text and
            // visible lines.
            if (data != null) {
                Utils.loadNetWorkUrlForImageView(data.iconUrl, R.drawable.ms_gray_dot, (ImageView) itemView.findViewById(R.id.iv_os_img));
                if (data.tips != null) {
                    tvText.setText(data.tips);
                }
                // nodeColor is a boxed value, so it is checked for null before comparing. Null, or
                // any value other than 1, gets the gray style.
                if (data.nodeColor != null && data.nodeColor == 1) {
                    leftLineView.setBackgroundColor(getResources().getColor(R.color.ms_green));
                    rightLineView.setBackgroundColor(getResources().getColor(R.color.ms_green));
                    tvText.setTextColor(Color.BLACK);
                } else {
                    leftLineView.setBackgroundColor(getResources().getColor(R.color.ms_gray));
                    rightLineView.setBackgroundColor(getResources().getColor(R.color.ms_gray));
                    tvText.setTextColor(getResources().getColor(R.color.ms_activity_gift_tag));
                }
                // The first node hides its left line and the last node hides its right line, so
                // lines only join neighbours; a single entry hides both.
                if (i == 0) {
                    leftLineView.setVisibility(View.INVISIBLE);
                }
                if (i == datas.size() - 1) {
                    rightLineView.setVisibility(View.INVISIBLE);
                    // When the last node is green, its text is green instead of black.
                    if (data.nodeColor != null && data.nodeColor == 1) {
                        tvText.setTextColor(getResources().getColor(R.color.ms_green));
                    }
                }
            }
            layMain.addView(itemView);
        }
    }

}
