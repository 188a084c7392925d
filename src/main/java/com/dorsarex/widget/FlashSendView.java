/*
 * Inflates layout_flash_send into itself and shows a delivery note with its square brackets
 * removed, hiding the whole view when the text is empty. The other methods switch the tag to a
 * green background with white text, or hide the icon.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;

/**
 * 即时送-配送中提示框
 */
public class FlashSendView extends LinearLayout {

    TextView tvFlashSend = null;
    View icon = null;
    LinearLayout layTag;

    public FlashSendView(Context context) {
        this(context, null);
    }

    public FlashSendView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_flash_send, this, true);
        tvFlashSend = (TextView)findViewById(R.id.tv_flash_send);
        icon = findViewById(R.id.icon);
        layTag = (LinearLayout)findViewById(R.id.lay_tag);
    }

    /**
     * 配置内容
     */
    public void setDeliverShow(String content) {
        // Null and empty strings both hide the view.
        if (TextUtils.isEmpty(content)) {
            setVisibility(View.GONE);
        } else {
            // Every bracket is removed, so "[Fast] delivery" becomes "Fast delivery".
            String sendContent = content.replace("[", "");
            sendContent = sendContent.replace("]", "");
            tvFlashSend.setText(sendContent);
            setVisibility(View.VISIBLE);
        }
    }

    public void showGreenStyle() {
        // No method here restores the default style.
        layTag.setBackgroundResource(R.drawable.send_flash_tag);
        tvFlashSend.setTextColor(Color.WHITE);
    }

    public void setIconGone() {
        icon.setVisibility(View.GONE);
    }
}
