/*
 * Supplies popup menu rows from a list of PopupWindowItem, each row with a title and an optional
 * icon. The icon comes from a local resource id when one is set, otherwise from a network URL.
 * When the item has neither, the image is hidden. resetList swaps the backing list, and getCount
 * and getItem treat a null list as empty.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.PopupWindowItem;
import com.dorsarex.utils.Utils;

import java.util.List;

public class PopupWindowAdapter extends BaseAdapter {

    private Context mContext;
    private List<PopupWindowItem> mList;

    public PopupWindowAdapter(Context context, List<PopupWindowItem> list){
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Only replaces the reference. Nothing here notifies observers, so the list on screen shows
     * the new items only once the caller calls notifyDataSetChanged.
     */
    public void resetList(List<PopupWindowItem> list) {
        this.mList = list;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        PopupWindowItem item = mList.get(position);
        if (view == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_popup_window_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.ui_tv_popw_imageview);
            holder.title = (TextView) convertView.findViewById(R.id.ui_tv_popw_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(item.title);
        // Visibility is reset to VISIBLE before the checks, so only the last branch hides the
        // icon.
        holder.image.setVisibility(View.VISIBLE);
        // A local icon id takes precedence over a URL when an item has both. The URL load uses a
        // transparent color as its placeholder.
        if(item.iconId != null){
            Utils.loadNativeImageForImageViewNoPlaceholder(item.iconId, holder.image);
        } else if(item.url != null){
            Utils.loadNetWorkUrlForImageView(item.url, R.color.ms_transparent, holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static final class ViewHolder {
        ImageView image;
        TextView title;
    }
}
