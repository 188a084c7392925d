/*
 * Shows a chat-header banner whose label, optional count and row of clickable items come from a
 * ChatBannerHelper.ResolvedParam. The constructor inflates the chat_banner layout and finds its
 * three child views. The public init(ResolvedParam) must run afterwards to fill and show them.
 * MENU shows only the label, while the detail and ongoing-order types also rebuild the item row. A
 * click on an item posts a ResolvedParamExtra2 on the default EventBus, carrying the banner type
 * and that item's fields.
 */
package com.dorsarex.im;

import com.dorsarex.R;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.baseui.MSTextView;

import de.greenrobot.event.EventBus;

public class ChatBanner extends RelativeLayout {
    private TextView mTvTipCount;
    private TextView mTvTip;
    private LinearLayout mLlItems;

    public ChatBanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root and attachToRoot set to true returns the banner itself,
        // so the lookups below search the banner's own children.
        View v = LayoutInflater.from(context).inflate(R.layout.chat_banner, this, true);

        mTvTipCount = (TextView) v.findViewById(R.id.tip_count);
        mTvTip = (TextView) v.findViewById(R.id.tip);
        mLlItems = (LinearLayout) v.findViewById(R.id.items);
    }

    public void init(ChatBannerHelper.ResolvedParam resolvedParam) {
        // A null param leaves the banner exactly as it was, including its current visibility.
        if (resolvedParam == null) {
            return;
        }

        // DEFAULT matches neither branch, so it changes nothing and does not make the banner
        // visible.
        if (resolvedParam.mType == ChatBannerHelper.ChatBannerType.MENU) {
            mTvTipCount.setVisibility(View.GONE);
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(resolvedParam.mType.getLabelResId());
            // Old items are removed even though the row is hidden, so a banner reused after a
            // detail type keeps no stale children.
            mLlItems.removeAllViews();
            mLlItems.setVisibility(View.GONE);

            setVisibility(View.VISIBLE);
        } else if ((resolvedParam.mType == ChatBannerHelper.ChatBannerType.FOOD_DETAIL)
                || (resolvedParam.mType == ChatBannerHelper.ChatBannerType.ORDER_DETAIL)
                || (resolvedParam.mType == ChatBannerHelper.ChatBannerType.ONGOING_ORDER)) {
            mTvTipCount.setVisibility(View.GONE);
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(resolvedParam.mType.getLabelResId());
            mLlItems.removeAllViews();
            mLlItems.setVisibility(View.VISIBLE);
            if (resolvedParam.mList != null) {
                Context context = getContext();
                final int size = resolvedParam.mList.size();
                // The count badge appears only for ONGOING_ORDER with at least one item; for
                // example, three orders show 3. Other types keep the badge hidden.
                if (size != 0) {
                    if (resolvedParam.mType == ChatBannerHelper.ChatBannerType.ONGOING_ORDER) {
                        mTvTipCount.setVisibility(View.VISIBLE);
                        mTvTipCount.setText(String.valueOf(size));
                    }
                }
                boolean isLast;
                for (int i = 0; i < size; ++i) {
                    // Marks the final item so getTipItem gives it the wider trailing margin.
                    isLast = (i == size - 1);
                    // A new object is built for each item and captured by its listener, so each
                    // click posts its own item's id, text and expand value along with the type.
                    final ChatBannerHelper.ResolvedParamExtra2 resolvedParamExtra2 = new ChatBannerHelper.ResolvedParamExtra2(resolvedParam.mType, resolvedParam.mList.get(i));
                    View view = getTipItem(context, resolvedParamExtra2.mText, isLast);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(resolvedParamExtra2);
                        }
                    });
                    mLlItems.addView(view);
                }
            }

            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one item as a 12sp gray MSTextView with the banner-item background and equal left and
     * right padding. The end margin is _13dp for the last item and _7dp for the others.
     */
    private View getTipItem(Context context, String text, boolean isLast) {
        TextView textView = new MSTextView(context);
        textView.setBackgroundResource(R.drawable.bg_banner_item);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setText(text);
        Resources res = context.getResources();
        textView.setTextColor(res.getColor(R.color.tip_item_gray));
        int pl = res.getDimensionPixelSize(R.dimen._5dp);
        int pt = res.getDimensionPixelSize(R.dimen._3dp);
        int pr = pl;
        int pb = res.getDimensionPixelSize(R.dimen._2dp);
        textView.setPadding(pl, pt, pr, pb);
        int mr = isLast ? res.getDimensionPixelSize(R.dimen._13dp) : res.getDimensionPixelSize(R.dimen._7dp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, mr, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }
}
