/*
 * Supplies a wheel picker with one text row per Province, drawing the row at the stored selected
 * index in green and every other row in black. The wheel calls getItemsCount and getItem, and
 * getItem hands off to getView, which reuses a passed-in row through its ViewHolder tag.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.wheel.adapters.WheelViewAdapter;
import com.dorsarex.model.Province;

import java.util.ArrayList;
import java.util.List;

public class HomeTownSelectAdapter implements WheelViewAdapter {

    /**
     * Starts as an empty list so that a null list passed to the constructor gives zero items
     * instead of failing in getItemsCount.
     */
    private List<Province> mList = new ArrayList<Province>();
    /**
     * -1 means no row is highlighted; any other value is compared against each row's position.
     */
    private Integer mSelectedPos = -1;
    private Context mContext;

    public HomeTownSelectAdapter(Context context, List<Province> list, int selectedPos) {
        this.mContext = context;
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
     * No observer is stored, so changes to the list are not pushed to the wheel through this
     * adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Province province = mList.get(position);
        ViewHolder holder;
        // A new row is inflated only when none is passed in; a recycled row brings its holder back
        // through its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_hometown_select_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(province.name);
        // Example: with selectedPos 2, row 2 turns green and rows 0, 1 and 3 turn black. The
        // colour is set on every bind because a recycled row may still carry green.
        if (mSelectedPos != -1) {
            if (mSelectedPos == position) {
                holder.name.setTextColor(mContext.getResources().getColor(R.color.ms_green));
            } else {
                holder.name.setTextColor(mContext.getResources().getColor(R.color.ms_black));
            }
        } else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.ms_black));
        }
        Log.i("dddddd", position + "");
        return convertView;
    }

    static final class ViewHolder {
        TextView name;
    }
}
