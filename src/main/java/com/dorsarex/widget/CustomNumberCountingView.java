/*
 * A plus/minus counter widget: it inflates a layout with a count label and add/delete controls,
 * and keeps a current count and an optional upper limit. Clicks change the count by one and go
 * through displayCount, which redraws through initCount and then notifies up to two listeners.
 * setCount replaces both values and redraws without notifying anyone. A limit of 0 means there is
 * no upper bound.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.ToastTools;

public class CustomNumberCountingView extends FrameLayout {

    Context mContext;
    ImageView imvAdd;
    ImageView imvDel;
    TextView tvCount;
    View vAdd;
    View vDel;

    /**
     * Current count, changed by the add and delete clicks and by setCount.
     */
    int mCount = 0;
    /**
     * Upper limit; initCount treats 0 as unlimited.
     */
    int mMaxCount = 0;
    boolean mIsDisplayToast = true;

    public interface OnCountChangedListener {
        public void onCountChanged(int tag, int count, boolean isAdd, View view);
    }
    public interface OnCountChangedObjListener {
        public void onCountChanged(Object tag, int count, boolean isAdd, View view, boolean isRefresh);
    }

    public CustomNumberCountingView(Context context) {
        this(context,null);
    }

    public CustomNumberCountingView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.custom_number_counting_view, this, true);

        mContext = context;
        tvCount = (TextView) findViewById(R.id.tv_count);
        imvAdd = (ImageView) findViewById(R.id.imv_add);
        imvDel = (ImageView) findViewById(R.id.imv_del);

        vAdd = findViewById(R.id.v_add);
        vDel = findViewById(R.id.v_del);

        // Applies the starting 0/0 state: delete is disabled because the count is not above 0, and
        // add is enabled because the limit is 0.
        initCount(mCount, mMaxCount);

        vAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bound check here, because initCount disables the add control once a nonzero
                // limit is reached: with limit 3, a click at 2 gives 3 and then add turns off.
                mCount += 1;
                displayCount(mCount, mMaxCount, true);

                // The toast fires only on the click that lands exactly on the limit, and only
                // while setNeedShowToast has not turned it off.
                if (mCount == mMaxCount && mIsDisplayToast) {
                    ToastTools.showToast(mContext, 2, mContext.getResources().getString(R.string.order_day_limit_message));
                }
            }
        });

        vDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on initCount disabling delete at 0 or below, so the count does not go
                // negative through clicks.
                mCount -= 1;
                displayCount(mCount, mMaxCount, false);
            }
        });
    }

    public void setNeedShowToast(boolean needShow) {
        mIsDisplayToast = needShow;
    }

    /**
     * Redraws the controls but calls no listener, unlike a click.
     */
    public void setCount(int count, int maxCount) {
        mCount = count;
        mMaxCount = maxCount;
        initCount(mCount, mMaxCount);
    }

    public void setTextSize(float size) {
        tvCount.setTextSize(size);
    }

    public int getCount() {
        return mCount;
    }

    public int getLimit() {
        return mMaxCount;
    }

    /**
     * Updates only the label and the enabled states. For example, count 0 with limit 5 turns
     * delete off and add on, while count 5 with limit 5 turns delete on and add off.
     */
    private void initCount(int count, int limit) {
        tvCount.setText("" + count);
        if (count <= 0) {
            imvDel.setEnabled(false);
            vDel.setEnabled(false);
        } else {
            imvDel.setEnabled(true);
            vDel.setEnabled(true);
        }

        if (0 == limit || count < limit) {
            imvAdd.setEnabled(true);
            vAdd.setEnabled(true);
        } else {
            imvAdd.setEnabled(false);
            vAdd.setEnabled(false);
        }
    }

    /**
     * The int-tag listener is called before the object listener, and the object listener always
     * gets isRefresh false from here.
     */
    final void displayCount(int count, int limit, boolean isAdd) {
        initCount(count, limit);

        if (mCountChangedListener != null) {
            // Whenever this listener is set, the view's tag must be a String holding an integer,
            // or the cast or parse throws.
            int tag = Integer.parseInt((String) getTag());
            mCountChangedListener.onCountChanged(tag, count, isAdd, this);
        }

        if (mCountChangedObjListener != null) {
            mCountChangedObjListener.onCountChanged( getTag(), count, isAdd, this, false);
        }
    }

    private OnCountChangedListener mCountChangedListener;

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        mCountChangedListener = listener;
    }

    private OnCountChangedObjListener mCountChangedObjListener;

    public void setOnCountChangedObjListener(OnCountChangedObjListener listener) {
        mCountChangedObjListener = listener;
    }

}
