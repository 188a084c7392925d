/*
 * Renders promotional activities, each tied to one goods item, as list rows: picture, name,
 * prices, time span, host icon, audit badge, limit/remaining counts and an audit comment bar.
 * Before a row is touched, getView turns the raw activity type, host type, audit status and
 * activity status codes into enums, and leaves each one null when its code is null. Click
 * listeners are attached once, when a row is inflated. Each bind then stores the current position
 * as a string tag on the clickable views, so recycled rows report the right item. Goods clicks go
 * to the IListItemClickListener with the activity goods id; audit comment clicks open an alert.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.bizenum.ActivityHostTypeEnum;
import com.dorsarex.bizenum.ActivityStatusEnum;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.bizenum.AuditStatusEnum;
import com.dorsarex.listener.IListItemClickListener;
import com.dorsarex.model.ActivityModel.ActivityItemInfo;
import com.dorsarex.model.ActivityModel.GoodsInfo;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomActivityGiftView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class ActivitiesAdapter extends BaseAdapter {

    private static final String TAG = "ActivitiesAdapter";
    IListItemClickListener mItemClickListener = null;

    public ActivitiesAdapter(Context c, IListItemClickListener listener, List<ActivityItemInfo> list) {
        mContext = c;
        mList = list;
        mItemClickListener = listener;
    }

    Context mContext;

    List<ActivityItemInfo> mList = null;

    static final class ItemViewHolder {
        ImageView imvGoodsPic;
        TextView tvGoodsName;
        TextView tvAuditStatus, tvAuditComment;
        TextView tvOldAmount, tvAmount;
        TextView tvActivityName;
        TextView tvStartEndTime;
        ImageView imvActivityIcon;
        TextView tvLimitRemainNum;

        View layActivityGoods;
        CustomActivityGiftView vActivityGiftTag;// 有礼
        View layGiveawayDes;
        View layAuditComment;// 审核意见布局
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
        ActivityItemInfo model = mList.get(index);
        ItemViewHolder holder;
        GoodsInfo goodsInfo = model.goodsInfo;
        ActivityTypeEnum atEnum = null;
        ActivityHostTypeEnum hostEnum = null;
        AuditStatusEnum auditEnum = null;
        // Not initialised at declaration, so both branches below must assign it before it is read.
        ActivityStatusEnum statusEnum;

        if (model.activityType != null) {
            atEnum = ActivityTypeEnum.createWithCode(model.activityType);
        }
        if (model.hostType != null) {
            hostEnum = ActivityHostTypeEnum.createWithCode(model.hostType);
        }
        if (model.auditStatus != null) {
            auditEnum = AuditStatusEnum.createWithCode(model.auditStatus);
        }

        if (model.activityStatus != null) {
            statusEnum = ActivityStatusEnum.createWithCode(model.activityStatus);
        } else {
            statusEnum = null;
        }

        if (view == null) {
            holder = new ItemViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_activities_list_item, null);
            holder.imvGoodsPic = (ImageView) view.findViewById(R.id.imv_goods_pic);
            holder.tvAuditStatus = (TextView) view.findViewById(R.id.tv_audit_status);
            holder.tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.tvAmount = (TextView) view.findViewById(R.id.tv_price);
            holder.tvOldAmount = (TextView) view.findViewById(R.id.tv_old_price);
            holder.tvStartEndTime = (TextView) view.findViewById(R.id.tv_start_end_time);
            holder.imvActivityIcon = (ImageView) view.findViewById(R.id.imv_activity_icon);

            holder.tvActivityName = (TextView) view.findViewById(R.id.tv_activity_name);
            holder.tvLimitRemainNum = (TextView) view.findViewById(R.id.tv_limit_remain_num);

            holder.vActivityGiftTag = (CustomActivityGiftView) view.findViewById(R.id.v_giveaway);
            holder.layGiveawayDes = view.findViewById(R.id.v_giveaway_des);
            holder.layActivityGoods = view.findViewById(R.id.lay_activity_goods);

            // Created once per inflated row and reused after recycling. The position comes from
            // the tag written at the end of getView, not from a captured index.
            holder.layActivityGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the string "" + index set at the end of getView, so
                    // Integer.parseInt gets back the position of the item the row is showing now.
                    int index = Integer.parseInt((String) v.getTag());
                    if (mItemClickListener != null) {
                        mItemClickListener.onListItemClick(index, mList.get(index).activityGoodsId);
                    }
                }
            });

            holder.tvAuditComment = (TextView) view.findViewById(R.id.tv_audit_comment);
            holder.layAuditComment = view.findViewById(R.id.lay_audit_comment);
            // Shows the full audit comment of the tapped item in a one-button alert. The summary
            // line below only shows it inside a format string.
            holder.layAuditComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt((String) v.getTag());
                    ContextTools.onlyShowAlert("审核意见", mList.get(index).auditComment, "知道了", mContext);
                }
            });

            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
            // Clears the previous goods picture before the new URL loads into the recycled row.
            holder.imvGoodsPic.setImageBitmap(null);
        }

        Utils.loadNetWorkUrlForImageView(goodsInfo.thumbUrl, holder.imvGoodsPic);
        holder.tvGoodsName.setText(goodsInfo.name);

        // 活动类型
        if (atEnum != null) {
            // Foretaste activities show the regular goods price struck through next to the
            // activity's foretastePrice, and hide the gift description.
            if (atEnum.equals(ActivityTypeEnum.FOR_EAT)) {
                holder.layGiveawayDes.setVisibility(View.GONE);
                holder.tvOldAmount.setText(Utils.getMoneyStrikethroughString(Utils.getFormatSymbolMoney(goodsInfo.price)));
                holder.tvOldAmount.setVisibility(View.VISIBLE);
                holder.tvAmount.setText(Utils.getFormatSymbolMoney(model.activityDetail.foretastePrice));
            } else if (atEnum.equals(ActivityTypeEnum.FOR_BUY_GIFTS)) {// 购买有礼
                // The gift description appears only when value, content and condition are all
                // present. If any one is null the block is hidden, while the plain goods price
                // still shows.
                if (model.activityDetail.giveawayValue == null || model.activityDetail.giveawayContent == null
                        || model.activityDetail.giveawayCondition == null) {
                    holder.layGiveawayDes.setVisibility(View.GONE);
                } else {
                    holder.layGiveawayDes.setVisibility(View.VISIBLE);
                    holder.vActivityGiftTag.showGiftInfo(model.activityDetail, false);
                }
                holder.tvAmount.setText(Utils.getFormatSymbolMoney(goodsInfo.price));
                holder.tvOldAmount.setVisibility(View.GONE);
            }
        }

        // Comparing from the constant side keeps a null status safe. A running activity shows only
        // its end time, parsed with seconds and shortened to month-day hour:minute. Other statuses
        // show the start and end range.
        if (ActivityStatusEnum.BEGIN.equals(statusEnum)) {
            try {
                Date d = Utils.stringToDate(model.endTime, "yyyy-MM-dd HH:mm:ss");
                String endTime = Utils.dateToString(d, "MM-dd HH:mm");
                holder.tvStartEndTime.setText("活动进行中，" + endTime + "结束");
            } catch (ParseException e) {
            }
        } else {
            ContextTools.setStartEndDateTime(holder.tvStartEndTime, model.startTime, model.endTime);
        }

        if (hostEnum != null) {
            // Shop-hosted activities get the shop icon and a fixed label, and never show an audit
            // badge.
            if (hostEnum.equals(ActivityHostTypeEnum.SHOP)) {
                Utils.loadNativeImageForImageView(R.drawable.activity_shop_icon, holder.imvActivityIcon);
                holder.tvActivityName.setText("店铺自主活动");
                holder.tvAuditStatus.setVisibility(View.GONE);
            } else if (hostEnum.equals(ActivityHostTypeEnum.PLATFORM)) {
                Utils.loadNativeImageForImageView(R.drawable.activity_platform_icon, holder.imvActivityIcon);
                // A platform activity with an empty name leaves the name text unchanged.
                if (!TextUtils.isEmpty(model.activityName)) {
                    holder.tvActivityName.setText(model.activityName);
                }
                holder.tvAuditStatus.setVisibility(View.VISIBLE);

                if (auditEnum != null) {
                    holder.tvAuditStatus.setText(auditEnum.getString());

                    // Badge colour per audit state, each at 0.8 alpha: orange for auditing or
                    // second audit, green for approved, red for rejected. Other states keep
                    // whatever background was set before.
                    if (auditEnum.equals(AuditStatusEnum.AUDITING) || auditEnum.equals(AuditStatusEnum.AUDIT_TWICE)) {
                        holder.tvAuditStatus.setBackgroundColor(Utils.getAlphaColor(0.8f, mContext.getResources()
                                .getColor(R.color.ms_orange)));
                    } else if (auditEnum.equals(AuditStatusEnum.AUDITED)) {
                        holder.tvAuditStatus.setBackgroundColor(Utils.getAlphaColor(0.8f, mContext.getResources()
                                .getColor(R.color.ms_green)));
                    } else if (auditEnum.equals(AuditStatusEnum.AUDIT_REJECT)) {
                        holder.tvAuditStatus.setBackgroundColor(Utils.getAlphaColor(0.8f, mContext.getResources()
                                .getColor(R.color.ms_red)));
                    }
                }
            }
        }

        showLimitRemainInfo(model, holder.tvLimitRemainNum);

        // The comment bar is hidden when there is no comment or the activity has passed audit,
        // even if a comment exists.
        if (TextUtils.isEmpty(model.auditComment) || AuditStatusEnum.AUDITED.equals(auditEnum)) {
            holder.layAuditComment.setVisibility(View.GONE);
        } else {
            holder.tvAuditComment.setText(String.format(mContext.getString(R.string.activity_audit_comment_format),
                    model.auditComment));
            holder.layAuditComment.setVisibility(View.VISIBLE);
        }

        // Must run on every bind, recycled rows included. The listeners attached at inflation read
        // these tags to find the item.
        holder.layActivityGoods.setTag("" + index);
        holder.layAuditComment.setTag("" + index);

        return view;
    }

    /**
     * Builds the limit/remaining label and hides the view when there is nothing to show or the
     * model is null. With limitTotal 50 and remainingTotal 12 the text is "限量50/剩12". With only
     * remainingTotal 12 it is "剩12". With both null the buffer stays null, and TextUtils.isEmpty
     * treats that as empty.
     */
    private void showLimitRemainInfo(ActivityItemInfo activityModel, TextView tvLimitRemainNum) {

        if (activityModel != null && tvLimitRemainNum != null) {
            StringBuffer sb = null;

            if (activityModel.limitTotal != null) {
                (sb = new StringBuffer()).append("限量" + activityModel.limitTotal);
            }

            if (activityModel.remainingTotal != null) {
                // The buffer only exists if a limit was appended, so remaining is either started
                // fresh or joined after a slash.
                if (sb == null) {
                    (sb = new StringBuffer()).append("剩" + activityModel.remainingTotal);
                } else {
                    sb.append("/剩" + activityModel.remainingTotal);
                }
            }

            if (!TextUtils.isEmpty(sb)) {
                tvLimitRemainNum.setVisibility(View.VISIBLE);
                tvLimitRemainNum.setText(sb);
                return;
            }
        }

        // Reached when the model is null, or when neither count is set.
        if (tvLimitRemainNum != null) {
            tvLimitRemainNum.setVisibility(View.GONE);
        }

    }

}
