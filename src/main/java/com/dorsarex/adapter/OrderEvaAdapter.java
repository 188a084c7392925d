/*
 * Builds one row per order item, in which the user writes a comment and picks a score. Each row's
 * comment view and score view are given the row position and call back into this adapter. The
 * callbacks write the new comment or score straight into the matching ScoreBO of the list passed
 * in, so the caller reads the results from that same list. The second list is passed unchanged to
 * every row's score view, together with that row's current score.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.OrderModel.ScoreBO;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomEvaluationView;
import com.dorsarex.widget.CustomGoodsEvaluationView;

import java.util.List;

public class OrderEvaAdapter extends BaseAdapter implements CustomEvaluationView.CustomEvaluationViewListener, CustomGoodsEvaluationView.CustomGoodsEvaViewListener {
    private static final String TAG = "OrderEvaAdapter";
    private Context mContext = null;
    /**
     * Holds the caller's list itself. The callbacks change its elements in place, and getCount
     * reads its size.
     */
    private List<ScoreBO> mGoodsList = null;
    private List<ScoreBO> mGoodsScores = null;

    public OrderEvaAdapter(Context context, List<ScoreBO> goodsList , List<ScoreBO> goodsScores) {
        mContext = context;
        mGoodsList = goodsList;
        mGoodsScores = goodsScores;
    }

    @Override
    public int getCount() {
        return mGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row's views and
        // listeners are rebuilt from the comment and score currently stored in the list.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_order_eva_item, null);
        TextView goodsName = (TextView) layout.findViewById(R.id.ui_tv_gl_goods_name);
        ImageView goodsThumbnail = (ImageView) layout.findViewById(R.id.ui_iv_gl_goods_pic);
        CustomEvaluationView customEvaluationView = (CustomEvaluationView) layout.findViewById(R.id.ui_et_item_service_eval);
        customEvaluationView.setHint("\u586b\u5199\u53e3\u5473\u8bc4\u4ef7");
        customEvaluationView.setMaxInputSize(200);
        customEvaluationView.setText(mGoodsList.get(position).comment);
        customEvaluationView.setCustomEvaViewListener(this);
        // This position is what the view hands back to onCustomEvaluationView, which is how an
        // edit reaches the right element.
        customEvaluationView.setPosition(position);
        CustomGoodsEvaluationView customGoodsEvaluation = (CustomGoodsEvaluationView) layout.findViewById(R.id.ui_button_item_goods_eval);
        customGoodsEvaluation.setPosition(position);
        customGoodsEvaluation.setList(mGoodsScores, mGoodsList.get(position).score);
        customGoodsEvaluation.setCustomGoodsEvaViewListener(this);
        // The last row shows goods_line2 and hides goods_line, and every other row does the
        // opposite. For example, with three items only position 2 shows goods_line2.
        if (mGoodsList.size() != 0) {
            if (position == mGoodsList.size() - 1) {
                layout.findViewById(R.id.goods_line).setVisibility(View.GONE);
                layout.findViewById(R.id.goods_line2).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.goods_line).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.goods_line2).setVisibility(View.GONE);
            }
        }
        ScoreBO goods = mGoodsList.get(position);
        layout.setTag(goods);
        goodsName.setText(goods.goodsName);
        Utils.loadNetWorkUrlForImageView(goods.goodsThumbPic, goodsThumbnail);
        return layout;
    }

    @Override
    public void onCustomEvaluationView(int position, String cstring) {
        // Stores the edited text on the item at the reported position, so a later getView rebuilds
        // the row with it.
        mGoodsList.get(position).comment = cstring;
    }

    @Override
    public void onReturnEvaluationScore(int position, int score) {
        // Stores the picked score on the item at the reported position, so setList receives it the
        // next time this row is built.
        mGoodsList.get(position).score = score;
    }
}
