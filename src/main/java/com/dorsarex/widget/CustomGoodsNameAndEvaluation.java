/*
 * Shows a goods name plus an extra label that setData makes visible only for a score of 5 and
 * hides otherwise; the two text views are public fields found in the inflated layout.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;

public class CustomGoodsNameAndEvaluation extends LinearLayout {

    public TextView tvGoosName;
    public TextView tvEvaluation;
    public Context mContext = null;

    public CustomGoodsNameAndEvaluation(Context context) {
        this(context, null);
    }


    public CustomGoodsNameAndEvaluation(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_goodsname_and_evaluation, this, true);
        tvGoosName = (TextView) findViewById(R.id.tv_cgae_goos_name);
        tvEvaluation = (TextView) findViewById(R.id.tv_cgae_evaluation);
        mContext = context;
    }

    /**
     * id is a color resource id resolved through the context's resources; only the name text
     * changes color.
     */
    public void setTextColorById(int id) {
        tvGoosName.setTextColor( mContext.getResources().getColor(id));
    }

    /**
     * TextView.setTextSize(float) takes the value as scaled pixels (sp) and applies it to the name
     * text only.
     */
    public void setTextSize(float dimensionPixelSize) {
        tvGoosName.setTextSize(dimensionPixelSize);
    }

    public void setData(String name, Integer score) {
        tvGoosName.setText(name);

        if (score == 5) {
            tvEvaluation.setText("神作");
            tvEvaluation.setVisibility(View.VISIBLE);
        } else {
            tvEvaluation.setVisibility(View.GONE);
        }

    }


}
