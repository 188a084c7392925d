/*
 * Binds a list of goods records into the rows of an Android list. Each row shows a thumbnail,
 * name, formatted price, daily limit, unit and activity count, and a tap on a row is reported to a
 * listener with the row position and goods id. getView reuses row views through a holder kept in
 * the row's tag. The row position is stored as a string in the image view's tag, so the one click
 * listener made per inflated row can find the record the row currently shows. The top and bottom
 * divider lines change depending on whether the row is first or last.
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
import com.dorsarex.listener.IListItemClickListener;
import com.dorsarex.model.ActivityModel.GoodsInfo;
import com.dorsarex.utils.Utils;

import java.util.List;

public class ActivitiesSelectGoodsAdapter extends BaseAdapter {

    private static final String TAG = "ActivitiesGoodsAdapter";
    private Context mContext = null;

    IListItemClickListener mItemClickListener = null;
    List<GoodsInfo> mList = null;

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups; it is
     * stored as the row view's tag.
     */
    static final class ItemViewHolder {
        ImageView imvGoodsPic;
        TextView tvUnit;
        TextView tvNumActivities;
        TextView tvGoodsName;
        TextView tvPrice;
        TextView tvDayLimit;

        View vlineTopLong;
        View vlineBottom;
        View vlineBottomLong;
    }

    /**
     * The list is kept by reference, and getCount and getView read it directly, so the caller must
     * not pass null and must notify the adapter after changing the list.
     */
    public ActivitiesSelectGoodsAdapter(Context context, IListItemClickListener onitemClickListener, List<GoodsInfo> list) {
        this.mContext = context;
        this.mList = list;
        this.mItemClickListener = onitemClickListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * The row id is simply the position.
     */
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        ItemViewHolder holder;
        GoodsInfo goodsInfo = mList.get(position);

        if (contentView == null) {
            holder = new ItemViewHolder();

            contentView = LayoutInflater.from(mContext).inflate(R.layout.adapter_activities_goods_list_item, null);
            contentView.setBackgroundResource(R.drawable.row_pressed2);
            // The listener is attached only when a row is first inflated and reads the position at
            // click time, so it stays correct after the row is recycled for another position.
            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ItemViewHolder holder = (ItemViewHolder) v.getTag();
                    // The tag is written at the end of getView as "" + position, e.g. "3", which
                    // parses back to 3 here.
                    int positon = Integer.parseInt((String) holder.imvGoodsPic.getTag());
                    if (mItemClickListener != null) {
                        mItemClickListener.onListItemClick(positon, mList.get(positon).goodsId);
                    }

                }
            });

            holder.imvGoodsPic = (ImageView) contentView.findViewById(R.id.imv_goods_pic);
            holder.tvUnit = (TextView) contentView.findViewById(R.id.tv_unit);
            holder.tvNumActivities = (TextView) contentView.findViewById(R.id.tv_num_activities);
            holder.tvGoodsName = (TextView) contentView.findViewById(R.id.tv_goods_name);
            holder.tvPrice = (TextView) contentView.findViewById(R.id.tv_price);

            holder.tvDayLimit = (TextView) contentView.findViewById(R.id.tv_day_limit);

            holder.vlineTopLong = contentView.findViewById(R.id.v_line_top_long);
            holder.vlineBottom = contentView.findViewById(R.id.v_line_bottom);
            holder.vlineBottomLong = contentView.findViewById(R.id.v_line_bottom_long);

            contentView.setTag(holder);
        } else {
            holder = (ItemViewHolder) contentView.getTag();
            // Clears the bitmap left from the record this recycled row showed last, before the new
            // thumbnail is requested.
            holder.imvGoodsPic.setImageBitmap(null);
        }

        //加载商品图片
        Utils.loadNetWorkUrlForImageView(goodsInfo.thumbUrl, holder.imvGoodsPic);

        holder.tvGoodsName.setText(goodsInfo.name);

        //金额格式化
        holder.tvPrice.setText(Utils.getFormatMoney(goodsInfo.price));

        holder.tvDayLimit.setText("每日限量：" + goodsInfo.dayLimit);
        // With no unit text, a default unit string resource is shown; otherwise the text is
        // prefixed, e.g. unitComment "kg" gives " /kg".
        if (TextUtils.isEmpty(goodsInfo.unitComment)) {
            holder.tvUnit.setText(mContext.getString(R.string.goods_unit));
        } else {
            holder.tvUnit.setText(" /" + goodsInfo.unitComment);
        }

        // A null or zero count hides the label with GONE; a count of 2, for example, shows "2个活动".
        if (goodsInfo.joinActivityCount != null && goodsInfo.joinActivityCount.intValue() > 0) {
            holder.tvNumActivities.setVisibility(View.VISIBLE);
            holder.tvNumActivities.setText(goodsInfo.joinActivityCount + "个活动");
        } else {
            holder.tvNumActivities.setVisibility(View.GONE);
        }

        // The last row swaps the short bottom divider for the long one. The first row shows the
        // long top divider, and the others use INVISIBLE, so they keep the space it takes.
        if (mList.size() != 0) {
            if (position == mList.size() - 1) {
                holder.vlineBottom.setVisibility(View.GONE);
                holder.vlineBottomLong.setVisibility(View.VISIBLE);
            } else {
                holder.vlineBottom.setVisibility(View.VISIBLE);
                holder.vlineBottomLong.setVisibility(View.GONE);
            }

            if (position == 0) {
                holder.vlineTopLong.setVisibility(View.VISIBLE);
            } else {
                holder.vlineTopLong.setVisibility(View.INVISIBLE);
            }

        }

        // Runs on every bind, both new and recycled, because the row click listener reads this
        // tag.
        holder.imvGoodsPic.setTag("" + position);

        return contentView;
    }
}
