package com.dorsarex.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.wheel.adapters.WheelViewAdapter;
import com.dorsarex.model.OrderModel.ShopScheduleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter for deliverable dates, shown as "strDate week". The item at mSelectedPos is drawn
 * green, dates the shop is closed on grey, and all others black.
 */
public class ScheduleDateAdapter implements WheelViewAdapter {
    private Context mContext;
    private List<ShopScheduleInfo> mList = new ArrayList<ShopScheduleInfo>();
    private Integer mSelectedPos = -1;

    public ScheduleDateAdapter(Context context, List<ShopScheduleInfo> list, int selectedPos) {
        mContext = context;
        // A null list keeps the empty default, so getItemsCount returns 0 instead of throwing.
        if (list != null) {
            mList = list;
        }
        mSelectedPos = selectedPos;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return getView(index, convertView, parent);
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Observers are not kept; the screen builds a new adapter when the selection changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ShopScheduleInfo info = mList.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.schedule_time_adapter_item, null);
            holder.date = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 日期 + 星期, 缺少的部分不显示
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(info.strDate)) {
            text.append(info.strDate);
        } else if (!TextUtils.isEmpty(info.date)) {
            text.append(info.date);
        }
        if (!TextUtils.isEmpty(info.week)) {
            if (text.length() > 0) {
                text.append(" ");
            }
            text.append(info.week);
        }
        holder.date.setText(text.toString());

        // Both colors are set on every bind because views are reused. A closed date (opening
        // false or null) is grey.
        if (mSelectedPos != -1 && mSelectedPos.intValue() == position) {
            holder.date.setTextColor(mContext.getResources().getColor(R.color.ms_green));
        } else if (info.opening == null || !info.opening) {
            holder.date.setTextColor(mContext.getResources().getColor(R.color.ms_light_gray));
        } else {
            holder.date.setTextColor(mContext.getResources().getColor(R.color.ms_black));
        }
        return convertView;
    }


    static final class ViewHolder {
        TextView date;
    }

}
