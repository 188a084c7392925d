/*
 * One row of a timeline, made of a line, a dot and a time label inflated from a layout. setTime
 * sets the text and adjusts the row by type. FIRST_ITEM sets the root height from a dimension, and
 * FINISH_ITEM gives the dot a green background and shortens the line to another dimension.
 * NORMAL_ITEM only sets the text.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.R;

public class TimeLineView extends RelativeLayout {

    private View mViewRoot;
    private View mViewLine;
    private TextView mTvDot;
    private TextView mTvTime;

    public TimeLineView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_time_line, this, true);
        mViewRoot =  contentView.findViewById(R.id.root);
        mViewLine =  mViewRoot.findViewById(R.id.line);
        mTvDot = (TextView) mViewRoot.findViewById(R.id.dot);
        mTvTime = (TextView) mViewRoot.findViewById(R.id.time);
    }

    /**
     * A null text changes nothing, whatever the type. These changes are never undone, so if the
     * same view is later set to NORMAL_ITEM, it keeps an earlier height, dot or line length.
     */
    public void setTime(String textTime, TimelineType type) {
        if (textTime != null) {
            mTvTime.setText(textTime);
            if (type == TimelineType.FIRST_ITEM) {//第一个item
                ViewGroup.LayoutParams layoutParams = mViewRoot.getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.first_timeline_height);
                mViewRoot.setLayoutParams(layoutParams);
            } else if (type == TimelineType.FINISH_ITEM) {//最后一个item
                mTvDot.setBackgroundResource(R.drawable.bg_dot_green);
                //去掉最后一个点的线
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewLine.getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.finish_timeline_height);
                mViewLine.setLayoutParams(layoutParams);
            }
        }
    }

    public enum TimelineType {
        FIRST_ITEM,
        NORMAL_ITEM,//普通item
        FINISH_ITEM//最后一个item
    }
}
