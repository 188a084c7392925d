/*
 * Binds a list of LogisticsEvalInfo reviews to reusable list rows showing the avatar, the
 * nickname, the comment, the time, an optional score label and a divider. getView inflates a row
 * and caches its views in an ItemViewHolder stored as the row's tag. A recycled row is first reset
 * (avatar cleared, comment colour back to black) and then refilled. Without that reset, a row that
 * once showed a default review would keep the grey text.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.model.homePageModel.LogisticsEvalInfo;
import com.dorsarex.utils.Utils;

import java.util.List;

public class AboutChefEvaInfoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Defaults to true, so the two-argument constructor always shows the score label; only the
     * three-argument constructor can hide it.
     */
    private boolean mIsDisplayScoreLevel = true;

    public AboutChefEvaInfoAdapter(Context c, List<LogisticsEvalInfo> list) {
        mContext = c;
        mList = list;
    }

    public AboutChefEvaInfoAdapter(Context c, List<LogisticsEvalInfo> list, boolean isDisplayScoreLevel) {
        mContext = c;
        mList = list;
        mIsDisplayScoreLevel = isDisplayScoreLevel;
    }

    private List<LogisticsEvalInfo> mList = null;

    static final class ItemViewHolder {
        TextView tvComtent;
        CircleImageView vCustomFace;
        TextView tvCustomName;
        TextView tvTime;
        TextView tvLevel;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        LogisticsEvalInfo model = mList.get(index);
        ItemViewHolder holder;

        if (view == null) {
            holder = new ItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_goods_detail_list_item, null);
            holder.tvComtent = (TextView) view.findViewById(R.id.tv_comtent);
            holder.vCustomFace = (CircleImageView) view.findViewById(R.id.v_custom_face);
            holder.tvCustomName = (TextView) view.findViewById(R.id.tv_custom_name);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.tvLevel = (TextView) view.findViewById(R.id.tv_level);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
            // Clears the avatar of the review this row showed before, so it does not flash while
            // the new avatar loads.
            holder.vCustomFace.setImageBitmap(null);
            // Undoes the grey colour set below for default reviews; recycled rows would otherwise
            // keep it.
            holder.tvComtent.setTextColor(mContext.getResources().getColor(R.color.ms_black));
        }

        // 使用模型的数据刷新视图
        // 评论内容
        holder.tvComtent.setText(model.comment);

        // 用户头像
        Utils.loadUserIcon(model.buyerPhoto, holder.vCustomFace, false);

        // 客户名称
        if (TextUtils.isEmpty(model.buyerNickName)) {
            // An empty or null nickname shows a fixed placeholder name instead of a blank.
            holder.tvCustomName.setText(mContext.getString(R.string.nameless_chowhound));
        } else {
            holder.tvCustomName.setText(model.buyerNickName);
        }

        // 评价日期
        holder.tvTime.setText(model.evaTime);
        if (mIsDisplayScoreLevel) {
            // 评分
            holder.tvLevel.setVisibility(View.VISIBLE);
            // The numeric score is turned into a LogisticsEvaEnum, and the shared helper styles
            // the label from it.
            Utils.setLogisticsScoreState(mContext, holder.tvLevel,
                    LogisticsEvalInfo.LogisticsEvaEnum.createWithCode(model.score));
        } else {
            holder.tvLevel.setVisibility(View.GONE);
        }

        if (mList != null && mList.size() != 0) {
            // The last row swaps to the second divider style. With 3 items, rows 0 and 1 show
            // row_divider_line and row 2 shows row_divider_line2. Both views are set each time
            // because rows are recycled.
            if (index == mList.size() - 1) {
                view.findViewById(R.id.row_divider_line).setVisibility(View.GONE);
                view.findViewById(R.id.row_divider_line2).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.row_divider_line).setVisibility(View.VISIBLE);
                view.findViewById(R.id.row_divider_line2).setVisibility(View.GONE);
            }
        }

        if (model.isDefault) {
            holder.tvComtent.setTextColor(mContext.getResources().getColor(R.color.ms_light_gray));
        }

        return view;
    }

}
