/*
 * A quantity stepper: a count shown between minus and plus buttons. Each button changes mCount by
 * one, refreshes the text and which buttons are enabled, and reports the new count to the listener
 * along with an id parsed from this view's tag. A max of 0 means no upper limit. Reaching a
 * nonzero max with the plus button shows one of two limit toasts. setCount and setmCount only
 * refresh the display and do not notify the listener.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.ToastTools;

public class ImageOrderAddDeleteView extends LinearLayout {
    public static final int STYLE_GREEN = 0;
    public static final int STYLE_DARK_GRAY = 1;
    /**
     * 0 means no upper limit; see initCount.
     */
    int mCount = 0;
    int mMaxCount = 0;
    ImageView ivDel;
    TextView tvCount;
    ImageView ivAdd;
    boolean mIsDisplayToast = true;//是否需要吐司提示
    /**
     * Picks which limit message the plus button shows.
     */
    boolean mIsActivityToast = false;
    Context mContext;
    public ImageOrderAddDeleteView(Context context) {
        this(context, null);
    }

    public ImageOrderAddDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.image_order_change_view, this, true);
        mContext=context;
        tvCount = (TextView) findViewById(R.id.ccadv_count);
        ivAdd = (ImageView) findViewById(R.id.ccadv_count_add);
        ivDel = (ImageView) findViewById(R.id.ccadv_count_del);

        // With count and max both 0, minus starts disabled and plus enabled.
        initCount(mCount, mMaxCount);

        ivAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // No bounds check here; initCount disables plus at the max and minus at zero.
                mCount++;
                displayCount(mCount, mMaxCount, true);
                //达到限额
                if(mCount==mMaxCount&&mIsDisplayToast){
                    // True shows the activity limit message, otherwise the daily limit message.
                    if(mIsActivityToast){
                        ToastTools.showToast(mContext, 2, mContext.getResources()
                                .getString(R.string.order_activity_remaining_limit_message));
                    }else {
                        ToastTools.showToast(mContext, 2,mContext.getResources()
                                .getString(R.string.order_day_limit_message));
                    }

                }

            }
        });
        ivDel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCount--;
                displayCount(mCount, mMaxCount, false);
            }
        });
    }
    //设置是否需要弹出吐司提示
    public void setDisplayToastValue(boolean isDisplay){
        this.mIsDisplayToast=isDisplay;
    }
    //活动限购量标识
    public void setActivityToast(boolean isActivityToast){
        this.mIsActivityToast=isActivityToast;
    }
    public void setmCount(int count) {
        this.mCount = count;
        initCount(mCount, mMaxCount);
    }

    public void setCount(int count, int maxCount) {
        this.mCount = count;
        this.mMaxCount = maxCount;
        initCount(mCount, mMaxCount);
    }
    /**
     * Any other value leaves the current styling unchanged.
     */
    public void chooseType(int type) {
        switch (type) {
            case STYLE_GREEN:
                ivAdd.setBackgroundResource(R.drawable.btn_count_add_selector);
                ivDel.setBackgroundResource(R.drawable.btn_count_delete_selector);
                tvCount.setTextColor(getResources().getColor(R.color.ms_green));
                break;
            case STYLE_DARK_GRAY:
                ivAdd.setBackgroundResource(R.drawable.btn_count_add_selector_dark);
                ivDel.setBackgroundResource(R.drawable.btn_count_delete_selector_dark);
                tvCount.setTextColor(getResources().getColor(R.color.ms_dark));
                break;

            default:
                break;
        }
    }

    /**
     * Example: count 3 and max 3 enable minus and disable plus; count 3 and max 0 enable both.
     */
    private void initCount(int count, int maxCount) {
        tvCount.setText(count + "");
        if (count <= 0) {
            ivDel.setEnabled(false);
        } else {
            ivDel.setEnabled(true);
        }
        if (maxCount == 0 || count < maxCount) {
            ivAdd.setEnabled(true);
        } else {
            ivAdd.setEnabled(false);
        }
    }

    /**
     * When a listener is set, the tag must be a String holding an integer, or the cast or parseInt
     * throws.
     */
    final void displayCount(int count, int maxCount, boolean isAdd) {
        initCount(count, maxCount);

        if (mCountChangedListener != null) {
            int id = Integer.parseInt((String) getTag());
            mCountChangedListener.onCountChanged(id, count, isAdd);
        }
    }

    public void setOnCountChangedListener(OnCountChangedListener onCountChangedListener) {
        mCountChangedListener = onCountChangedListener;
    }

    private OnCountChangedListener mCountChangedListener;

    public interface OnCountChangedListener {
        abstract void onCountChanged(int id, int count, boolean isAdd);
    }
}
