/*
 * Composite row view that inflates one layout into itself and exposes setters for a title, two
 * content texts, an icon and a trailing indicator. The constructor looks up each child once and
 * keeps it in a field, so each setter forwards to that child. setData applies the icon, title,
 * content and indicator setters in one call.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.utils.ContextTools;

public class CustomAnnouncementView extends RelativeLayout {

    private Context mContext;

    TextView tvTitle;
    TextView tvContent;
    TextView tvContentTwo;
    ImageView imvIcon;
    ImageView imvIndicator;

    public CustomAnnouncementView(Context context) {
        this(context, null);
    }

    public CustomAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // The inflated children are attached directly to this RelativeLayout, so the findViewById
        // lookups below must come after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_announcement_view, this, true);

        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.getPaint().setFakeBoldText(true);
        tvContent = (TextView) this.findViewById(R.id.tv_content);
        tvContentTwo = (TextView) this.findViewById(R.id.tv_content2);
        imvIcon = (ImageView) this.findViewById(R.id.imv_icon);
        imvIndicator = (ImageView) this.findViewById(R.id.imv_indicator);

        // Padding is converted from dp to pixels, giving 10 dp left and right and 15 dp top and
        // bottom at any screen density.
        int padLR = ContextTools.dip2px(mContext, 10);
        int padTB = ContextTools.dip2px(mContext, 15);

        this.setPadding(padLR, padTB, padLR, padTB);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setContent(CharSequence content) {
        tvContent.setText(content);
    }

    public void setContent2(CharSequence content) {
        // The second content line becomes visible only when text is set here; nothing in this
        // class hides it again.
        tvContentTwo.setText(content);
        tvContentTwo.setVisibility(VISIBLE);
    }

    public void setContentSingleLine(boolean isSingleLine) {
        tvContent.setSingleLine(isSingleLine);
        // Turning single line off leaves in place any end ellipsizing set by an earlier call.
        if (isSingleLine) {
            tvContent.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setIconBackgroundResource(int resId) {
        imvIcon.setBackgroundResource(resId);
    }

    public void setArrowDisplay(boolean isDisplayArrow) {
        if (isDisplayArrow) {
            imvIndicator.setVisibility(VISIBLE);
        } else {
            imvIndicator.setVisibility(GONE);
        }
    }

    /** 布局中图标和文本两个组件上下居中 */
    public void setLeftCenterVertical() {
        // Adds a vertical-centre rule to the existing params of the icon and of the title; the
        // casts require both children to carry RelativeLayout params.
        RelativeLayout.LayoutParams params = (LayoutParams) imvIcon.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params = (LayoutParams) tvTitle.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    }

    public void setData(int iconResId, CharSequence title, CharSequence content, boolean isDisplayArrow) {
        setIconBackgroundResource(iconResId);
        setTitle(title);
        setContent(content);
        setArrowDisplay(isDisplayArrow);
    }

}
