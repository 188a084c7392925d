/*
 * Supplies string items to a wheel picker, drawing each as a one-line text row. The row at the
 * selected index is coloured green and every other row black. getItem delegates to getView, which
 * inflates a row on first use and otherwise reuses the cached ViewHolder. The selected index is
 * fixed at construction.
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

import java.util.ArrayList;
import java.util.List;

public class TextAdapter implements WheelViewAdapter {

    private List<String> mList = new ArrayList<String>();
    private Context mContext;
    /**
     * -1 means no selection; an index outside the list also leaves every row black.
     */
    private Integer mSelectedPos = -1;

    public TextAdapter(Context context, List<String> itemList, int selectedPos) {
        this.mContext = context;
        // A null list keeps the empty default, so getItemsCount returns 0.
        if (itemList != null)
            this.mList = itemList;
        this.mSelectedPos = selectedPos;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }

    @Override
    public View getItem(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        String mString = mList.get(position);

        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.schedule_time_adapter_item, null);
            mHolder.text = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.text.setText(mString);

        // The colour is set on both branches because rows are recycled. Without the black branch,
        // a reused row that once showed the selected item would stay green.
        if (mSelectedPos != -1 && mSelectedPos == position) {
            mHolder.text.setTextColor(mContext.getResources().getColor(R.color.ms_green));
        } else
            mHolder.text.setTextColor(mContext.getResources().getColor(R.color.ms_black));

        return convertView;
    }

    final static class ViewHolder {
        TextView text;
    }
}
