/*
 * Shows a row of score options, one TextView per ScoreBO, and highlights the chosen one. setList
 * rebuilds the row and highlights every option whose score matches the given score. A click calls
 * changeStyle, which highlights only the clicked option and sends the value set by setPosition
 * plus that option's score to the listener. mList and mGoodsScoresList share indices, and
 * changeStyle relies on that.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.OrderModel.ScoreBO;
import com.dorsarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CustomGoodsEvaluationView extends LinearLayout {

    private CustomGoodsEvaViewListener mListener;
    private List<ScoreBO> mGoodsScoresList = null;
    private Context mContext;
    private List<TextView> mList;


    private LayoutInflater mInflater;


    private int mTextColorUnSelect;
    private int mTextColorSelect;
    private int mTextBgUnSelect;
    private int mTextBgSelect;

    private int mPosition = 0;

    public interface CustomGoodsEvaViewListener {
        public void onReturnEvaluationScore(int position, int desc);
    }


    public CustomGoodsEvaluationView(Context context) {
        this(context, null);
    }


    public CustomGoodsEvaluationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_goods_evaluation_view, this, true);

        mContext = context;
        mList = new ArrayList<TextView>();

        mTextColorUnSelect = getResources().getColor( R.color.ms_light_gray );
        mTextColorSelect =  getResources().getColor(R.color.ms_white);
        mTextBgSelect = R.drawable.bg_green_goods_evaluation_shape;
        mTextBgUnSelect = R.drawable.bg_gray_goods_evaluation_shape;

        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    /**
     * Rebuilds every option from scratch; mList is replaced so its indices match goodsScoresList,
     * and clearing the container first keeps repeated calls from adding a second set.
     */
    public void setList(List<ScoreBO> goodsScoresList, Integer score) {

        mGoodsScoresList = goodsScoresList;
        mList = new ArrayList<TextView>();

        LinearLayout ll = (LinearLayout) findViewById(R.id.shopmenu_category_viewGroup);
        ll.removeAllViews();
        for (int i = 0; i < goodsScoresList.size(); i++) {

            String text = goodsScoresList.get(i).desc;

            // Inflated with this view as parent but not attached, so the layout's own parameters
            // are kept; it is attached after styling.
            TextView mTextGoosEvaluation = (TextView) mInflater.inflate(R.layout.goods_evaluation_textview, CustomGoodsEvaluationView.this, false);

            mTextGoosEvaluation.setTextSize(13f);
            if (i == -1) {
                mTextGoosEvaluation.setTextColor(mTextColorSelect);
                mTextGoosEvaluation.setBackgroundResource(mTextBgSelect);
            } else {
                mTextGoosEvaluation.setTextColor(mTextColorUnSelect);
                mTextGoosEvaluation.setBackgroundResource(mTextBgUnSelect);
            }
            // The list index is stored as the tag and parsed back on click to pick the option.
            mTextGoosEvaluation.setTag(i);
            mTextGoosEvaluation.setText(text);
            mTextGoosEvaluation.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           changeStyle(Integer.parseInt(view.getTag().toString()));
                                       }
                                   }
            );

            ll.addView(mTextGoosEvaluation);
            // Params are read after addView, then each option gets a 9dp right margin.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) mTextGoosEvaluation.getLayoutParams();
            layoutParams.rightMargin = dip2px(mContext, 9);
            mList.add(mTextGoosEvaluation);
        }

        // With a null score nothing is highlighted; if several scores match, each of them is
        // highlighted.
        if (score != null) {
            for (int j = 0; j < mGoodsScoresList.size(); j++) {
                // 高亮与当前分数一致的选项
                if (Utils.comparison(mGoodsScoresList.get(j).score, score)) {
                    mList.get(j).setTextColor(mTextColorSelect);
                    mList.get(j).setBackgroundResource(mTextBgSelect);
                }

            }
        }
    }

    /**
     * Highlights only the option at index, resets all others, then sends mPosition and that
     * option's score to the listener if one is set.
     */
    final void changeStyle(int index) {

        for ( int i = 0 ; i < mList.size() ; i ++ ) {
            // 点击后变色
            if ( i == index ) {

                mList.get(i).setTextColor(mTextColorSelect);
                mList.get(i).setBackgroundResource(mTextBgSelect);
            } else {

                mList.get(i).setTextColor(mTextColorUnSelect);
                mList.get(i).setBackgroundResource(mTextBgUnSelect);

            }
        }
        if ( mListener != null ) {
            mListener.onReturnEvaluationScore(mPosition, mGoodsScoresList.get(index).score);
        }
    }


    /**
     * dp-to-pixel conversion rounded to nearest; 9dp at density 1.5 gives 13.5 + 0.5, so 14.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The stored value goes back unchanged as the first argument of onReturnEvaluationScore; it
     * defaults to 0.
     */
    public void setPosition(int position) {

        mPosition = position;
    }

    public void setCustomGoodsEvaViewListener(CustomGoodsEvaViewListener listener) {
        mListener = listener;
    }



}
