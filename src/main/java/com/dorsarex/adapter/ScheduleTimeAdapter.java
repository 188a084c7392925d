/*
 * Feeds a wheel picker with arrival time periods, showing each TimePeriods entry's arrivePeriod
 * text. The entry whose index equals the position given at construction is drawn in green, and
 * every other entry in black. A position of -1 highlights nothing. The wheel calls getItem, which
 * forwards to getView, where row views are reused through ViewHolder.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.wheel.adapters.WheelViewAdapter;
import com.dorsarex.model.OrderModel.TimePeriods;

import java.util.ArrayList;
import java.util.List;

public class ScheduleTimeAdapter implements WheelViewAdapter {
    private Context mContext;
    /**
     * Starts as an empty list, so a null list passed to the constructor gives zero items instead
     * of a null reference.
     */
    private List<TimePeriods> mList = new ArrayList<TimePeriods>();
    private Integer mSelectedPos = -1;
    public ScheduleTimeAdapter(Context context, List<TimePeriods> list, int selectedPos) {
        mContext = context;
        if(list != null){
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
     * No observer is stored, so nothing here tells the wheel when the list changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        TimePeriods periods = mList.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.schedule_time_adapter_item, null);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.time.setText(periods.arrivePeriod);

        // The color is set in both branches because a reused row may still be green from the item
        // it showed before. For example, with selectedPos 2 only row 2 is green, and with -1 none
        // is.
        if(mSelectedPos!=-1 && mSelectedPos.intValue() == position){
            holder.time.setTextColor(mContext.getResources().getColor(R.color.ms_green));
        } else {
            holder.time.setTextColor(mContext.getResources().getColor(R.color.ms_black));
        }
        return convertView;
    }


    static final class ViewHolder {
        TextView time;
    }

}
