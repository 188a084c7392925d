/*
 * Shows one evaluation as a vertical item: the comment text, a time formatted by
 * TimeUtil.getEvaTime, and a star rating that is visible only when a score is present.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.homePageModel.EvaInfo;
import com.dorsarex.utils.TimeUtil;

public class LunchMenuEvaItem extends LinearLayout {
    private View mViewRoot;
    private CustomRatingBar vStarLevel;
    private TextView tvComtent;
    private TextView tvTime;

    public LunchMenuEvaItem(Context context) {
        this(context, null);
    }

    public LunchMenuEvaItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        // With attachToRoot true the layout's children join this view and the returned root is
        // this view itself, so the lookups below search this view's children.
        mViewRoot = LayoutInflater.from(context).inflate(R.layout.view_lunch_menu_eva_item, this, true);
        tvComtent = (TextView) mViewRoot.findViewById(R.id.tv_comtent);
        tvTime = (TextView) mViewRoot.findViewById(R.id.tv_time);
        vStarLevel = (CustomRatingBar) mViewRoot.findViewById(R.id.v_star_level);
        setOrientation(VERTICAL);
    }

    public void setData(EvaInfo item){
        // A null item leaves whatever was shown before.
        if (item != null) {
            tvComtent.setText(item.comment);
            tvTime.setText(TimeUtil.getEvaTime(item.evaTime));
            if(item.score != null){
                // intValue drops any fraction, so the stars show whole numbers only.
                vStarLevel.setRating(item.score.intValue());
                vStarLevel.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the space, so items with and without a score
                // keep the same layout.
                vStarLevel.setVisibility(View.INVISIBLE);
            }
        }
    }
}
