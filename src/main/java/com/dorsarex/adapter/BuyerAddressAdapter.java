/*
 * Binds a list of delivery entries to the rows of a selectable address list, and groups
 * neighbouring entries by their numeric type. Type 0 gets the delivery_type_zt label, type 1 gets
 * delivery_type_ps, and any other value gets delivery_type_kd. A row is either a placeholder
 * flagged isEmptyInfo, which shows an add image, or a filled address with contact, out-of-range
 * hint and selection mark. A boolean list kept parallel to the entries holds the selection:
 * setSelect rewrites it, and getView reads it after padding it for entries added since.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.OrderModel.LogisticsInfo;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BuyerAddressAdapter extends BaseAdapter {

    private static final String TAG = "BuyerAddressAdapter";

    private Context mContext;

    /**
     * Holds the caller's list by reference, since the constructor stores it as given. getView
     * reads it on every call, so entries added later show up on the next redraw, and their
     * selection flags are padded in getView.
     */
    public List<LogisticsInfo> logisticsList;

    // 商铺的ID
    private Long mShopId = null;

    private String mstrZTTip = null;

    public interface OnAddAddressListener {
        public void onAddAddress(int position);
    }

    /**
     * Null until setOnAddAddress is called.
     */
    private OnAddAddressListener mOnAddAddressListener = null;

    public void setOnAddAddress(OnAddAddressListener listener) {
        mOnAddAddressListener = listener;
    }

    /**
     * Holds one flag per entry, and setSelect leaves exactly one of them true. getView shows the
     * selection mark on a filled row only when that row's flag is true.
     */
    public List<Boolean> mSelectList = new ArrayList<Boolean>();

    /**
     * Rebuilds the flags at the current entry count and marks only the given row. For example,
     * with 3 entries, setSelect(1) gives [false, true, false]. An index below 0, or at or past the
     * count, is ignored and nothing is redrawn.
     */
    public void setSelect(int position) {
        int nDatas = logisticsList.size();
        if (position >= 0 && position < nDatas) {
            mSelectList.clear();
            for (int i = 0; i < nDatas; i++) {
                mSelectList.add(false);
            }
            mSelectList.set(position, true);
            notifyDataSetChanged();
        }
    }

    /**
     * Starts with one false flag per entry, so nothing is selected at first. The list must not be
     * null, because its size is read here.
     */
    public BuyerAddressAdapter(Context mContext, List<LogisticsInfo> list) {
        this.mContext = mContext;
        this.logisticsList = list;
        int nDatas = this.logisticsList.size();
        for (int i = 0; i < nDatas; i++) {
            mSelectList.add(false);
        }
    }

    @Override
    public int getCount() {
        return logisticsList.size();
    }

    @Override
    public Object getItem(int postion) {
        return logisticsList.get(postion);
    }

    @Override
    public long getItemId(int postion) {
        // Uses the row position itself as the id.
        return postion;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LogisticsInfo logisticsInfo = logisticsList.get(position);
        ItemViewHolder holder = null;

        // Adds false flags when the entry count has grown since the flags were last built, so the
        // later get(position) finds a value.
        while(mSelectList.size() <= position) {
            mSelectList.add(false);
        }

        boolean isFirst = position == 0;
        // A row starts a new group when Utils.comparison of its type and the previous row's type
        // returns false and the previous type is at most 1. With types [0, 0, 1, 2], rows 2 and 3
        // start groups. With [2, 1], row 1 does not, because the previous type 2 is above 1.
        boolean isGroupStart = (position > 0
                && (!Utils.comparison(logisticsInfo.type, logisticsList.get(position -1).type))
                && (logisticsList.get(position -1).type.intValue() <= 1)
                );
        // The last-row test comes first, so get(position + 1) is never read past the end. With
        // types [0, 0, 1, 2], rows 1, 2 and 3 end groups: row 1 is followed by a different type
        // and its own type 0 is at most 1, row 2 likewise, and row 3 is last. Row 0 does not,
        // because the next type matches.
        boolean isGroupEnd = (position == logisticsList.size() - 1
                || (!Utils.comparison(logisticsInfo.type, logisticsList.get(position + 1).type)
                    && logisticsInfo.type.intValue() <= 1)
                );

        // Inflates the row only once and caches its views in the view's tag; recycled rows reuse
        // both.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_address_select_item, null);
            holder.tvDeliveryWay = (TextView) convertView.findViewById(R.id.tv_delivery_way);
            holder.imvSelectAddress = (ImageView) convertView.findViewById(R.id.imv_select_address);
            holder.imvAddAddress = (ImageView) convertView.findViewById(R.id.imv_add_address);
            holder.tvOutside = (TextView) convertView.findViewById(R.id.tv_outside);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);

            holder.vDividerTop = (View) convertView.findViewById(R.id.divider_top);
            holder.vDividerGroup = (View) convertView.findViewById(R.id.divider_group);
            holder.vDividerBottom = (View) convertView.findViewById(R.id.divider_bottom);

            holder.rlNamePhone = convertView.findViewById(R.id.ui_rl_namephone);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // The gap above a row is ContextTools.dip2px of 13 for the first row, of 20 at a group
        // start, and 0 inside a group. The zero case must also be written, because a recycled row
        // keeps the height its previous row set. The cast requires the group divider's params to
        // be LinearLayout params.
        if (isFirst) {
            LinearLayout.LayoutParams lpGroup = (LinearLayout.LayoutParams) holder.vDividerGroup.getLayoutParams();
            lpGroup.height = ContextTools.dip2px(mContext, 13);
            holder.vDividerGroup.setLayoutParams(lpGroup);
        } else if (isGroupStart) {
            LinearLayout.LayoutParams lpGroup = (LinearLayout.LayoutParams) holder.vDividerGroup.getLayoutParams();
            lpGroup.height = ContextTools.dip2px(mContext, 20);
            holder.vDividerGroup.setLayoutParams(lpGroup);
        } else {
            LinearLayout.LayoutParams lpGroup = (LinearLayout.LayoutParams) holder.vDividerGroup.getLayoutParams();
            lpGroup.height = 0;
            holder.vDividerGroup.setLayoutParams(lpGroup);
        }

        // Rows inside a group inset the top divider by 13 on each side, while the first row and
        // group starts draw it full width. Both sides are set for the same recycling reason as
        // above.
        if (!isFirst && !isGroupStart) {
            FrameLayout.LayoutParams lpTop = (FrameLayout.LayoutParams) holder.vDividerTop.getLayoutParams();
            lpTop.setMargins(ContextTools.dip2px(mContext, 13), 0, ContextTools.dip2px(mContext, 13), 0);
            holder.vDividerTop.setLayoutParams(lpTop);
        } else {
            FrameLayout.LayoutParams lpTop = (FrameLayout.LayoutParams) holder.vDividerTop.getLayoutParams();
            lpTop.setMargins(0, 0, 0, 0);
            holder.vDividerTop.setLayoutParams(lpTop);
        }

        // Only rows that end a group show the bottom divider.
        if (isGroupEnd) {
            holder.vDividerBottom.setVisibility(View.VISIBLE);
        } else {
            holder.vDividerBottom.setVisibility(View.GONE);
        }


        // A placeholder row hides the contact, address and selection views, keeps the delivery
        // label, and shows the add image. The add image is tagged with the row position as a
        // string.
        if(logisticsInfo.isEmptyInfo){   //空的

            holder.imvSelectAddress.setVisibility(View.GONE);
            holder.tvOutside.setVisibility(View.GONE);
            holder.tvName.setVisibility(View.GONE);
            holder.tvPhone.setVisibility(View.GONE);
            holder.tvAddress.setVisibility(View.GONE);
            holder.imvSelectAddress.setVisibility(View.GONE);
            holder.imvAddAddress.setVisibility(View.VISIBLE);

            String strDeliveryWay = "";
            if (logisticsInfo.type.intValue() == 0) {
                strDeliveryWay = mContext.getString(R.string.delivery_type_zt);
            } else if (1 == logisticsInfo.type.intValue()) {
                strDeliveryWay = mContext.getString(R.string.delivery_type_ps);
            } else {
                strDeliveryWay = mContext.getString(R.string.delivery_type_kd);
            }
            holder.tvDeliveryWay.setText(strDeliveryWay);

            holder.imvAddAddress.setTag(position + "");
        }else{
            // A filled row shows the label, address and selection area. Type 0 hides the name and
            // phone block, while every other type shows it with the contact name and phone.
            holder.tvDeliveryWay.setVisibility(View.VISIBLE);
            holder.tvAddress.setVisibility(View.VISIBLE);
            holder.imvSelectAddress.setVisibility(View.VISIBLE);
            holder.imvAddAddress.setVisibility(View.GONE);

            holder.rlNamePhone.setVisibility(View.VISIBLE);
            String strDeliveryWay = "";
            if (logisticsInfo.type.intValue() == 0) {
                strDeliveryWay = mContext.getString(R.string.delivery_type_zt);
                holder.rlNamePhone.setVisibility(View.GONE);
            } else if (1 == logisticsInfo.type.intValue()) {
                strDeliveryWay = mContext.getString(R.string.delivery_type_ps);
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvPhone.setVisibility(View.VISIBLE);
                holder.tvName.setText(logisticsInfo.contactName);
                holder.tvPhone.setText(logisticsInfo.contactPhone);
            } else {
                strDeliveryWay = mContext.getString(R.string.delivery_type_kd);
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvPhone.setVisibility(View.VISIBLE);
                holder.tvName.setText(logisticsInfo.contactName);
                holder.tvPhone.setText(logisticsInfo.contactPhone);
            }
            holder.tvDeliveryWay.setText(strDeliveryWay);
            holder.tvAddress.setText(logisticsInfo.strAddr);
            // INVISIBLE hides the out-of-range hint but keeps its space in the layout.
            if(logisticsInfo.isInRange){
                holder.tvOutside.setVisibility(View.INVISIBLE);
            }else{
                holder.tvOutside.setVisibility(View.VISIBLE);
            }
            // Reads the flag padded at the top of getView. An unselected row hides the mark but
            // keeps its space.
            if (mSelectList.get(position)) {
                holder.imvSelectAddress.setVisibility(View.VISIBLE);
            } else {
                holder.imvSelectAddress.setVisibility(View.INVISIBLE);
            }
            // The address view carries the row position as a string.
            holder.tvAddress.setTag(position + "");



        }


        return convertView;
    }

    /**
     * Caches one row's views in the row's tag, so getView does not repeat findViewById lookups on
     * reuse.
     */
    static final class ItemViewHolder {
        TextView tvDeliveryWay;
        ImageView imvSelectAddress;
        ImageView imvAddAddress;
        TextView tvOutside;      //超出配送范围的提示
        TextView tvName;         //收货名称
        TextView tvPhone;        //收货人手机
        TextView tvAddress;      //收货地址
        //分割线
        View vDividerTop;
        View vDividerGroup;
        View vDividerBottom;

        /**
         * Holds the name and phone; rows of type 0 hide it.
         */
        View rlNamePhone;
    }
}
