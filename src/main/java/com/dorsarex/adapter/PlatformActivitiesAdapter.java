/*
 * Shows platform activities in a list, each row with a name, a description and a status button.
 * The button's look and label come from the ApplicationStatusEnum built from the activity's
 * application status code. Rows are reused through ItemViewHolder, and the click listeners are
 * attached only when a row is first inflated. Those listeners find the current row by parsing the
 * position string that getView writes into the status button's tag on every bind. A row click
 * reaches the item listener whatever the status, while a button click reaches the button listener
 * only when the status is APPLICATION_IN.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.bizenum.ApplicationStatusEnum;
import com.dorsarex.listener.IBtnClickListener;
import com.dorsarex.listener.IListItemClickListener;
import com.dorsarex.model.ActivityModel.PlatformActivtiesInfo;

import java.util.List;

public class PlatformActivitiesAdapter extends BaseAdapter {
    private static final String TAG = "ActivitiesAdapter";
    private Context mContext;
    /**
     * 列表json
     */
    List<PlatformActivtiesInfo> mList = null;
    /**
     * button 点击事件监听接口
     */
    IBtnClickListener mBtnListener = null;
    /**
     * 行点击事件监听接口
     */
    IListItemClickListener mItemListener = null;
    
    public PlatformActivitiesAdapter(Context context, IListItemClickListener listener,
            IBtnClickListener btnListener, List<PlatformActivtiesInfo> list) {
        super();
        mContext = context;
        mList = list;
        mItemListener = listener;
        mBtnListener = btnListener;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        PlatformActivtiesInfo jsonObj = mList.get(position);
        // Resolved once per bind for the button's colors and text. The button listener resolves it
        // again from the list at click time.
        ApplicationStatusEnum status = ApplicationStatusEnum.createWithCode(jsonObj.applicationStatus);
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_platform_activities_list_item, null);
            holder.tvActivityName = (TextView) convertView.findViewById(R.id.tv_activity_name);
            holder.tvActivityDes = (TextView) convertView.findViewById(R.id.tv_activity_des);
            holder.tvActivitytatus = (TextView) convertView.findViewById(R.id.btn_activity_status);
            // Attached only at inflation, so it cannot capture a position. It reads the tag, for
            // example "3", parses it to 3 and looks up that activity in mList when clicked.
            holder.tvActivitytatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBtnListener == null)
                        return;
                    int pos = Integer.parseInt((String) v.getTag());
                    ApplicationStatusEnum status = ApplicationStatusEnum.createWithCode(mList.get(pos).applicationStatus);
                    if(status.equals(ApplicationStatusEnum.APPLICATION_IN)){
                        mBtnListener.onBtnClick(pos, mList.get(pos).activityId);
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's tag is the holder, and the holder's status button carries the
                    // position last bound to this view.
                    int pos = Integer.parseInt((String) ((ItemViewHolder) v.getTag()).tvActivitytatus.getTag());
                    if (mItemListener != null) {
                        mItemListener.onListItemClick(pos, mList.get(pos).activityId);
                    }
                }
            });
            // Both the reuse branch and the row click listener rely on the holder being stored as
            // the row's tag.
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.tvActivityName.setText(jsonObj.activityName);
        holder.tvActivityDes.setText(jsonObj.activityDescription);
        // Statuses other than APPLICATION_IN get the same background and text color as
        // APPLICATION_END, so a reused view never keeps what it showed before.
        if (status.equals(ApplicationStatusEnum.APPLICATION_IN)) {
            holder.tvActivitytatus.setBackgroundResource(R.drawable.bg_orange_corners3dp_selector);
            holder.tvActivitytatus.setTextColor(mContext.getResources().getColor(R.color.ms_white0));
        } else {
            holder.tvActivitytatus.setBackgroundResource(R.drawable.bg_white0_corners3dp_stroke0p67cccccc_shape);
            holder.tvActivitytatus.setTextColor(mContext.getResources().getColor(R.color.ms_light_gray));
        }
        holder.tvActivitytatus.setText(status.getDesc());
        // Written on every bind, including reuse, so both click listeners see the position this
        // view now shows.
        holder.tvActivitytatus.setTag(position + "");

        return convertView;
    }

    /**
     * Caches a row's three text views so that a reused view skips findViewById.
     */
    static final class ItemViewHolder {
        TextView tvActivityName;
        TextView tvActivityDes;
        TextView tvActivitytatus;
    }

}
