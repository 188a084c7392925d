/*
 * Lists evaluations with avatar, name, time, score label and comment. When the adapter is built
 * with the flag on, the viewing user can add a follow-up comment to their own evaluations that
 * have none yet. getView binds each row through an ItemViewHolder, resets what a recycled row may
 * have changed, then applies that row's state. Three click listeners find the row's holder through
 * the clicked button's tag and switch between the add entry, the input box and the shown
 * follow-up. The add button sends the text with ApiClient.appendEva; on a true response it stores
 * the text in the list item and redraws.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.homePageModel.EvaInfo;
import com.dorsarex.model.homePageModel.GoodsEvaInfo;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.TimeUtil;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomEvaluationView;

import java.util.List;

public class GoodsDetailEvaInfoAdapter extends BaseAdapter {

    private static final String TAG = "GoodsDetailEvaInfoAdapter";

    List<EvaInfo> mList = null;
    Context mContext;
    /**
     * Turns on the follow-up feature; only the four-argument constructor can set it.
     */
    private boolean mFlag = false;
    /**
     * Id compared with each evaluation's buyerId to find the viewer's own evaluations; stays 0
     * when no id or a null id is given.
     */
    private Integer mUserId = 0;
    String mValue = null;

    /**
     * With this constructor mFlag stays false, so no follow-up entry or follow-up text is ever
     * shown.
     */
    public GoodsDetailEvaInfoAdapter(Context context, List<EvaInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    public GoodsDetailEvaInfoAdapter(Context context, List<EvaInfo> list,
                                     boolean flag, Integer userId) {
        this.mContext = context;
        this.mList = list;
        this.mFlag = flag;
        if (userId != null) {
            this.mUserId = userId;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ItemViewHolder holder = null;
        final EvaInfo evaInfo = mList.get(position);

        // A new row is inflated without a parent, and its child views are looked up once and kept
        // in the holder; the input box is set up here once per inflated view, with its hint and a
        // 200-character limit.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_goods_detail_list_item, null);
            holder.tvComtent = (TextView) convertView.findViewById(R.id.tv_comtent);
            holder.vCustomFace = (CircleImageView) convertView
                    .findViewById(R.id.v_custom_face);
            holder.tvCustomName = (TextView) convertView
                    .findViewById(R.id.tv_custom_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
            // 横线
            holder.line1 = convertView.findViewById(R.id.row_divider_line);
            // 最后一条横线
            holder.line2 = convertView.findViewById(R.id.row_divider_line2);
            // 底部粗横线
            holder.line3 = convertView.findViewById(R.id.row_divider_line3);

            holder.llAddEva = convertView.findViewById(R.id.ui_ll_add_eva);
            holder.ibAddEva = (ImageButton) convertView.findViewById(R.id.ui_btn_add_eva);
            holder.rlInputEva = convertView.findViewById(R.id.ui_rl_append_eva);
            holder.etInputEva = (CustomEvaluationView) convertView.findViewById(R.id.ui_et_append_eva);
            holder.btnCancel = (Button) convertView.findViewById(R.id.ui_btn_edit_eva_cancel);
            holder.btnAdd = (Button) convertView.findViewById(R.id.ui_btn_edit_eva_add);
            holder.llDisplayAppendEva = convertView.findViewById(R.id.ui_ll_display_append_eva);
            holder.tvAppendEva = (TextView) convertView.findViewById(R.id.ui_tv_display_append_eva);

            holder.etInputEva.setHint("填写追加口味评价");
            holder.etInputEva.setRemainingViewTopMargin(4);
            holder.etInputEva.setMaxInputSize(200);
            holder.etInputEva.setBackgroundResource(R.drawable.bg_white0_corners3dp_stroke0p67d2d2d2_shape);

            // The background as inflated is kept so a recycled row that was tinted as an own
            // evaluation can be put back before it is rebound.
            holder.defaultBackground = convertView.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
            // A recycled row is cleared of its old avatar and given back black comment text,
            // because default evaluations turn it gray.
            holder.vCustomFace.setImageBitmap(null);
            holder.tvComtent.setTextColor(mContext.getResources().getColor(R.color.ms_black));
            convertView.setBackgroundDrawable(holder.defaultBackground);
        }

        // Each button carries its holder so the listeners change the views of the row the button
        // sits in, even after the view is recycled for another position.
        holder.ibAddEva.setTag(holder);
        holder.btnCancel.setTag(holder);
        holder.btnAdd.setTag(holder);

        // 置默认值
        holder.llAddEva.setVisibility(View.GONE);
        holder.rlInputEva.setVisibility(View.GONE);
        holder.llDisplayAppendEva.setVisibility(View.GONE);
        // The thick bottom line is INVISIBLE by default, keeping its space; the add button makes
        // it visible and cancel sets it GONE.
        holder.line3.setVisibility(View.INVISIBLE);

        Utils.loadUserIcon(evaInfo.buyerPhoto, holder.vCustomFace, true);

        holder.tvComtent.setText(evaInfo.comment);
        holder.tvCustomName.setText(evaInfo.buyerNickName);
        // A null nickname is replaced by the string resource shown instead.
        if (evaInfo.buyerNickName == null) {
            holder.tvCustomName.setText(mContext
                    .getString(R.string.nameless_chowhound));
        }

        holder.tvTime.setText(TimeUtil
                .getEvaTime(evaInfo.evaTime));

        // The numeric score is mapped to a GoodsEvaEnum, which Utils uses to set the level label.
        GoodsEvaInfo.GoodsEvaEnum goodsEvaEnum = GoodsEvaInfo.GoodsEvaEnum
                .createWithCode(evaInfo.score);
        Utils.setGoodsScoreState(mContext,
                holder.tvLevel, goodsEvaEnum);

        // The last row hides both dividers and every other row shows only line1; line2 is hidden
        // in both branches.
        if (mList != null && mList.size() != 0) {
            if (position == mList.size() - 1) {
                holder.line1.setVisibility(View.GONE);
                holder.line2.setVisibility(View.GONE);
            } else {
                holder.line1.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.GONE);
            }
        }

        if (evaInfo.isDefault) {
            holder.tvComtent.setTextColor(mContext.getResources().getColor(R.color.ms_light_gray));
        }

        // Opening the input hides the add entry and shows the input box together with the thick
        // bottom line.
        holder.ibAddEva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) view.getTag();
                itemViewHolder.llAddEva.setVisibility(View.GONE);
                itemViewHolder.rlInputEva.setVisibility(View.VISIBLE);
                itemViewHolder.line3.setVisibility(View.VISIBLE);
            }
        });

        // Cancel brings back the add entry and removes both the input box and the thick line from
        // the layout.
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) view.getTag();
                itemViewHolder.llAddEva.setVisibility(View.VISIBLE);
                itemViewHolder.rlInputEva.setVisibility(View.GONE);
                itemViewHolder.line3.setVisibility(View.GONE);
            }
        });

        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) view.getTag();
                // mValue is one field shared by all rows. The success callback uses the value
                // captured when the request was sent.
                mValue = itemViewHolder.etInputEva.getText();
                final String value = mValue;
                // Empty or null text only shows a toast and sends no request.
                if (TextUtils.isEmpty(mValue)) {
                    ContextTools.showToastMessage(mContext, 2, "请填写追加口味评价");
                } else {
                    // evaInfo and position are the ones captured by this getView call, so the
                    // response updates the row whose button was bound here.
                    ApiClient.appendEva(mContext, evaInfo.evaId, mValue,
                            new ApiUICallback(mContext) {
                                @Override
                                public void onSuccess(ApiResponse apiResponse, Object requestParams, Object responseObject) {
                                    super.onSuccess(apiResponse, requestParams, responseObject);
                                    try {
                                        // Only a Boolean true counts as success; a response of
                                        // another type fails the cast and is caught and logged,
                                        // leaving the list unchanged.
                                        Boolean result = (Boolean) responseObject;
                                        if (result != null && result) {
                                            ContextTools.showToastMessage(mContext, 0, "追加成功");
                                            // Once the item has a follow-up, the redraw sends it
                                            // down the non-empty branch below, which shows the
                                            // follow-up text in place of the add entry.
                                            mList.get(position).addictionalComment = value;
                                            notifyDataSetChanged();
                                        }
                                    } catch (Exception ex) {
                                        MsSdkLog.e(TAG, ex.toString());
                                    }
                                }
                            });
                }
            }
        });

        // With the flag on, an evaluation without a follow-up gets the add entry, no dividers and
        // the tinted background only when its buyer is the viewer. For example, buyerId 42 and
        // mUserId 42 match, because the long and int values are compared numerically. An
        // evaluation that has a follow-up shows it whoever wrote it.
        if (mFlag) {
            if (TextUtils.isEmpty(evaInfo.addictionalComment)) {
                if (evaInfo.buyerId.longValue() == mUserId.intValue()) {

                    holder.llAddEva.setVisibility(View.VISIBLE);

                    holder.line1.setVisibility(View.GONE);
                    holder.line2.setVisibility(View.GONE);
                    holder.line3.setVisibility(View.GONE);

                    convertView.setBackgroundResource(R.color.ms_group_divider_light);
                }
            } else {
                holder.llDisplayAppendEva.setVisibility(View.VISIBLE);
                holder.tvAppendEva.setText(evaInfo.addictionalComment);
            }
        }

        return convertView;
    }

    /**
     * Holds one row's child views so recycled rows need no new lookups; the holder is both the
     * row's tag and each button's tag.
     */
    final static class ItemViewHolder {
        CircleImageView vCustomFace;
        TextView tvCustomName;
        TextView tvLevel;
        TextView tvTime;
        TextView tvComtent;
        // 横线
        View line1;
        // 最后一条横线
        View line2;
        // 底部粗横线
        View line3;
        View llAddEva;
        View rlInputEva;
        ImageButton ibAddEva;
        CustomEvaluationView etInputEva;
        Button btnCancel;
        Button btnAdd;
        View llDisplayAppendEva;
        TextView tvAppendEva;
        Drawable defaultBackground;
    }
}
