/*
 * Binds goods detail records to menu rows showing a picture, delivery text, a rating or favourite
 * block, remaining stock, activity price, gift info and a purchase counter. Null entries get a
 * bare view of their own and a view type that keeps them out of recycling. The shopping cart
 * singleton decides each row's counter value and selected background. The adapter registers itself
 * as every row's counter listener and forwards changes to the listener given at construction, and
 * row clicks recover the position from a string tag on the picture view. The chef flag hides the
 * counter, but only for rows built after it is set.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.bizenum.ActivityStatusEnum;
import com.dorsarex.bizenum.EvaShowEnum;
import com.dorsarex.listener.IGoodsListItemListener;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomActiveTagView;
import com.dorsarex.widget.CustomActivityGiftInListView;
import com.dorsarex.widget.CustomCountAddDeleteView;

import java.util.List;

/** 
 * 功能说明: 厨房菜单适配器 <br>
 */
public class ChefMenuAdapter extends BaseAdapter implements CustomCountAddDeleteView.OnCountChangedObjListener {

    private static final String TAG = "ChefMenuAdapter";
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 列表Listener
     */
    IGoodsListItemListener mListener = null;

    /**
     * Receives the counter changes that this adapter forwards from every row's counter.
     */
    private CustomCountAddDeleteView.OnCountChangedObjListener mCountChangeObjListener = null;

    /**
     * 数据
     */
    List<GoodsDetailInfo> mList = null;

    /**
     * 是否是厨房主页
     */
    private boolean mIsChef = false;

    /**
     * The list is kept by reference and must be non-null; it may contain null entries, which
     * getView and getItemViewType handle.
     */
    public ChefMenuAdapter(Context context, IGoodsListItemListener listener, CustomCountAddDeleteView.OnCountChangedObjListener countChangeObjListener, List<GoodsDetailInfo> list) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
        this.mCountChangeObjListener = countChangeObjListener;
    }

    /**
     * Read only when a row is inflated, so rows already built keep their counter visibility; set
     * it before the list is first shown.
     */
    public void setChef(boolean isChef) {
        this.mIsChef = isChef;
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry's empty view is kept out of recycling, so no row is handed it to bind.
        return mList.get(position) == null ? IGNORE_ITEM_VIEW_TYPE : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parant) {

        ItemViewHolder holder;
        GoodsDetailInfo info = mList.get(position);
        // A null entry is not bound; it gets an empty view of its own.
        if (info == null) {
            // A new empty view is returned on every call, so nothing below runs for a null entry.
            return new View(mContext);
        }
        // 获取平台厨房活动信息
        ActivityGoodsShowInfo activityGoodsVO = info.activityGoodsVO;

        // 商品评价枚举信息
        EvaShowEnum evaShowEnum = EvaShowEnum.STATUS_NONE;
        // The evaluation state stays STATUS_NONE unless both evaShow and favoriteNum are present.
        if (info.evaShow != null && info.favoriteNum != null) {
            evaShowEnum = EvaShowEnum.create(info.evaShow, info.favoriteNum);
        }

        if (convertView == null) {
            holder = new ItemViewHolder();

            // Inflate from layout
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_chef_menu_list_item, null);
            convertView.setClickable(true);

            // 设置条目点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached once per built row, so it reads the position tag
                    // written at the end of the latest bind rather than capturing position.
                    final int position = Integer.parseInt((String) ((ItemViewHolder) v.getTag()).imvGoodsPic.getTag());
                    if (mListener != null) {
                        mListener.onItemClick(position, mList.get(position).goodsId);
                    }
                }
            });

            // 商品图片
            holder.imvGoodsPic = (ImageView) convertView.findViewById(R.id.imv_goods_pic);
            // 商品图片设置宽高
            LinearLayout.LayoutParams linLayoutParam = (LinearLayout.LayoutParams) holder.imvGoodsPic.getLayoutParams();

            // 图片宽
            linLayoutParam.width = (ContextTools.getDisplayWidth(mContext) - ContextTools.dip2px(mContext, 40)) / 2;
            // 图片高
            linLayoutParam.height = linLayoutParam.width * 3 / 4;

            holder.imvGoodsPic.setLayoutParams(linLayoutParam);

            // 商品名称
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            // 商品配送方式
            holder.tvGoodsDeliverInfo = (TextView) convertView.findViewById(R.id.tv_smgli_goods_deliver_info);
            // 商品收藏数量
            holder.layFavorNum = (View) convertView.findViewById(R.id.lay_fav_num);
            holder.tvFavourNum = (TextView) convertView.findViewById(R.id.tv_smgli_favour_num);
            // 无评分但有收藏
            holder.tvNoScoreHasfav = (TextView) convertView.findViewById(R.id.tv_no_score_has_fav);
            // 商品评分
            holder.layScore = (View) convertView.findViewById(R.id.lay_score);
            holder.tvEvaCount = (TextView) convertView.findViewById(R.id.tv_eva_count); // 评论个数
            holder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);; // 商品评分
            // 无评分无收藏
            holder.tvNoScoreNofav = (TextView) convertView.findViewById(R.id.tv_no_score_no_fav);
            // 商品剩余数量
            holder.tvRemainingNum = (TextView) convertView.findViewById(R.id.tv_smgli_remaining_num);
            // 商品真实价格
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            // 赠品内容
            holder.vGiveawayDes = (CustomActivityGiftInListView) convertView.findViewById(R.id.v_giveaway_des);
            // 活动标签
            holder.vActivityTag = (CustomActiveTagView) convertView.findViewById(R.id.v_activity_tag);
            // 商品购买计数
            holder.vBuyCountDown = (CustomCountAddDeleteView) convertView.findViewById(R.id.v_count_down);
            // Every row's counter reports to this adapter, and the goods item is set as the
            // counter's tag on each bind further below.
            holder.vBuyCountDown.setOnCountChangedObjListener(this);
            holder.vBuyCountDown.chooseType(0);
            if (mIsChef) {
                holder.vBuyCountDown.setVisibility(View.GONE);
            } else {
                holder.vBuyCountDown.setVisibility(View.VISIBLE);
            }
            // 包邮标签
            holder.tvFreePostage = (TextView) convertView.findViewById(R.id.tv_free_postage);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
            // Clears the old picture so a reused row shows no stale image; if the new item has no
            // pictures the image stays cleared.
            holder.imvGoodsPic.setImageBitmap(null);
        }

        // 商品图片
        if (info.picList != null && info.picList.size() > 0) {
            // Uses the first picture whose isMain is TRUE, falling back to index 0, e.g. pictures
            // [a, b(main), c] give index 1; Boolean.TRUE.equals treats a null isMain as not main.
            int thumbIndex = 0;
            int picSize = info.picList.size();
            for (int i = 0; i < picSize; i++) {
                if (Boolean.TRUE.equals(info.picList.get(i).isMain)) {
                    thumbIndex = i;
                    break;
                }
            }
            if (info.picList != null && info.picList.size() > 0) {
                Utils.loadNetWorkUrlForImageView(info.picList.get(thumbIndex).thumbUrl, holder.imvGoodsPic);
            } else {
                holder.imvGoodsPic.setImageResource(R.drawable.bg_image_square_default);
            }
        }
        // 商品名
        holder.tvGoodsName.setText(info.name);

        // 配送方式处理 判断是否有活动配送方式 如果无活动配送方式就显示非活动的配送方式
        if (activityGoodsVO != null && !TextUtils.isEmpty(activityGoodsVO.activityLogisticsTypeStr)) {
            // 处理活动配送方式 //设置显示在圆角矩形下边的文字
            Utils.setTextColorByIndex(holder.tvGoodsDeliverInfo, activityGoodsVO.activityLogisticsTypeStr, info.deliverShow);
        } else {
            // 处理非活动配送方式 //设置显示在圆角矩形下边的文字
            Utils.setTextColorByIndex(holder.tvGoodsDeliverInfo, info.goodsSettings, info.deliverShow);
        }

        // 评分/收藏/ 数据处理
        if (evaShowEnum != null) {
            // Each handled case sets all four rating and favourite blocks, so a reused row does
            // not keep the previous item's block; the default case changes nothing.
            switch (evaShowEnum) {
            case STATUS_NONE:
            case STATUS_SWITCH_OFF:
                // 没有评分没有收藏
                if (info.favoriteNum == null || info.favoriteNum == 0) {
                    holder.tvNoScoreHasfav.setVisibility(View.GONE); // 隐藏 无评分但有收藏
                    holder.layScore.setVisibility(View.GONE); // 隐藏包含 商品评分的包含 评论个数
                    holder.tvNoScoreNofav.setVisibility(View.VISIBLE); // 显示 无评分无收藏
                    holder.layFavorNum.setVisibility(View.GONE); // 隐藏包含 商品收藏数量 图片和收藏数文字
                }
                else {
                    holder.tvNoScoreHasfav.setVisibility(View.GONE); // 隐藏 无评分但有收藏
                    holder.layScore.setVisibility(View.GONE); // 隐藏包含 商品评分的包含 评论个数
                    holder.tvNoScoreNofav.setVisibility(View.GONE); // 隐藏 无评分无收藏
                    holder.layFavorNum.setVisibility(View.VISIBLE); // 显示包含 商品收藏数量 图片和收藏数文字
                    holder.tvFavourNum.setText(info.favoriteNum + mContext.getString(R.string.adapter_item_FavourNum_string));
                }
                break;
            case STATUS_NO_SCORE_HAS_FAVOR:
                // 无评分但有收藏
                holder.tvNoScoreHasfav.setVisibility(View.GONE); // 隐藏 无评分但有收藏
                holder.layScore.setVisibility(View.GONE); // 隐藏包含 商品评分的包含 评论个数
                holder.tvNoScoreNofav.setVisibility(View.GONE); // 隐藏 无评分无收藏
                holder.layFavorNum.setVisibility(View.VISIBLE); // 显示包含 商品收藏数量 图片和收藏数文字
                // A zero favourite count shows a placeholder prompt instead of the number.
                if (info.favoriteNum == 0) {
                    holder.tvFavourNum.setText("等你收藏");
                } else {
                    holder.tvFavourNum.setText(info.favoriteNum + mContext.getString(R.string.adapter_item_FavourNum_string));
                }
                break;
            case STATUS_NO_SCORE_NO_FAVOR:
                // 无评分无收藏
                holder.tvNoScoreHasfav.setVisibility(View.GONE); // 隐藏 无评分但有收藏
                holder.layScore.setVisibility(View.GONE); // 隐藏包含 商品评分的包含 评论个数
                holder.tvNoScoreNofav.setVisibility(View.VISIBLE); // 显示 无评分无收藏
                holder.layFavorNum.setVisibility(View.GONE); // 隐藏包含 商品收藏数量 图片和收藏数文字
                break;
            case STATUS_HAS_SCORE_HAS_MORE_COUNT:
            case STATUS_HAS_SCORE_HAS_LITTLE_COUNT:
                // 有评分有评论
                holder.tvNoScoreHasfav.setVisibility(View.GONE); // 隐藏 无评分但有收藏
                holder.layScore.setVisibility(View.VISIBLE); // 显示包含 商品评分的包含 评论个数
                holder.tvNoScoreNofav.setVisibility(View.GONE); // 隐藏 无评分无收藏
                holder.layFavorNum.setVisibility(View.GONE); // 隐藏包含 商品收藏数量 图片和收藏数文字
                // The score and review count text is only rewritten when evaShow and its score are
                // present.
                if (info.evaShow != null && info.evaShow.score != null) {
                    holder.tvScore.setText(Utils.scoreFormat(info.evaShow.score) + "分");
                    holder.tvEvaCount.setText(info.evaShow.evaCount + "人评价");
                }
                break;
            default:
                break;
            }
        }
        /************************************* 商品剩余库存数量处理 ******************************************************************/
        if (activityGoodsVO == null) {
            // 没有活动进入下面的
            if (info.inventory != null) {
                // Without an activity, remaining stock is shown only when it is 5 or less, e.g. 3
                // is shown and 6 is hidden.
                if (info.inventory > 5) {
                    holder.tvRemainingNum.setVisibility(View.GONE); // 隐藏商品剩余库存数量
                } else {
                    holder.tvRemainingNum.setVisibility(View.VISIBLE); // 显示商品剩余库存数量
                    holder.tvRemainingNum.setText(String.format(mContext.getString(R.string.adapter_item_RemainingNum_string), info.inventory.toString()));
                }
            } else {
                holder.tvRemainingNum.setVisibility(View.GONE); // 隐藏商品剩余库存数量
            }
        } else {
            // 有活动进入下面的
            if (activityGoodsVO.activityStatus != null && (activityGoodsVO.activityStatus.equals(ActivityStatusEnum.BEGIN.getCode()))) {
                // 活动正在进行的时候是隐藏商品剩余数量的
                holder.tvRemainingNum.setVisibility(View.GONE); // 隐藏商品剩余库存数量
            } else {
                if (info.inventory != null) {
                    holder.tvRemainingNum.setVisibility(View.VISIBLE); // 显示商品剩余库存数量
                    holder.tvRemainingNum.setText(String.format(mContext.getString(R.string.adapter_item_RemainingNum_string), info.inventory.toString()));
                } else {
                    holder.tvRemainingNum.setVisibility(View.GONE); // 隐藏商品剩余库存数量
                }
                // 活动没有进行的时候显示剩余数量
            }
        }

        // 商品真实价格
        Utils.setActivityMoneyColor(mContext, activityGoodsVO, holder.tvMoney, null, null);
        // The colour is applied first, then the activity or regular price text is written into the
        // same view.
        Utils.showActivityPrice(activityGoodsVO, null, null, holder.tvMoney, info.price);
        // 赠品内容信息
        holder.vGiveawayDes.showGiftInfo(activityGoodsVO);
        // 活动标签
        holder.vActivityTag.showActivityTagForChefMenu(activityGoodsVO, true);

        // 处理赠品数量的问题
        if (activityGoodsVO != null && activityGoodsVO.giveawayCount != null) {
            // The gift count is only set when the activity carries one, so a reused row may keep
            // the count shown for its earlier item.
            holder.vGiveawayDes.setGiveawayCount(activityGoodsVO.giveawayCount);
        }

        // 设置tag 位置
        holder.imvGoodsPic.setTag(position + "");
        // 检测是否被选择
        if (ShopCarService.getInstance(null).isOrderGoods(info.shopId, info.goodsId)) {
            int orderNum = ShopCarService.getInstance(null).getGoodsOrderNum(info.shopId, info.goodsId);
            Utils.setCountLimit(holder.vBuyCountDown, orderNum, info);
            if (orderNum > 0) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.ms_goods_select_color));
            } else {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.ms_white0));
            }
        } else {
            Utils.setCountLimit(holder.vBuyCountDown, 0, info);
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.ms_white0));
        }

        // 商品计数
        holder.vBuyCountDown.setTag(info);

        // 分割线区别处理
        if (mList != null && mList.size() != 0) {
            // The divider lines are looked up by id on each bind: the last row hides the lower
            // line and shows the second one, and other rows do the reverse.
            if (position == mList.size() - 1) {
                // 最后一行隐藏 下面的分割线
                convertView.findViewById(R.id.row_divider_line).setVisibility(View.GONE);
                convertView.findViewById(R.id.row_divider_line2).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.row_divider_line).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.row_divider_line2).setVisibility(View.GONE);
            }
        }
        // 包邮标签显示
        holder.tvFreePostage.setVisibility(info.freePostage ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Caches the views looked up once at inflation; it is stored as the row's tag and read back
     * when the row is reused.
     */
    static final class ItemViewHolder {
        ImageView imvGoodsPic;
        TextView tvGoodsName; // Item 商品名称
        TextView tvGoodsDeliverInfo; // Item 商品配送方式
        View layFavorNum;
        TextView tvFavourNum;// 收藏数
        TextView tvNoScoreHasfav;
        View layScore;
        TextView tvEvaCount; // 评论个数
        TextView tvScore;

        TextView tvNoScoreNofav;
        TextView tvRemainingNum; // Item 商品剩余数量
        TextView tvMoney; // Item 商品价格
        CustomActivityGiftInListView vGiveawayDes; // Item 赠品数量
        CustomActiveTagView vActivityTag; // Item 活动标签
        CustomCountAddDeleteView vBuyCountDown; // Item 购买数量
        TextView tvFreePostage; // 包邮标签
    }

    @Override
    public void onCountChanged(Object obj, int count, boolean add, View view, boolean addFrequly) {
        if (mCountChangeObjListener != null) {
            mCountChangeObjListener.onCountChanged(obj, count, add, view, false);
        }
    }

}
