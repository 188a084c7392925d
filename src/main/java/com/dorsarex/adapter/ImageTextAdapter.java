/*
 * Lists drop-down choices, each with an optional image or a "today" marker, and highlights the
 * choice whose name equals the selected text. Selection is kept as both a position and a name:
 * clicks and the setters update them, getView compares only the name, and a click then reports the
 * position and name to the registered OnItemClickListener. Every row is freshly inflated and
 * tagged with its position, which the shared click listener reads back.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.DropDownBox;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;

import java.util.List;

public class ImageTextAdapter extends BaseAdapter {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    List<DropDownBox> mList;
    int mSelectedPos = -1;
    String mSelectedText = "";
    OnItemClickListener mOnItemClickListener;

    /**
     * Preselects the first entry's name, so the list must not be empty; mSelectedPos stays -1
     * here.
     */
    public ImageTextAdapter(Context context, List<DropDownBox> list) {
        this.mContext = context;
        mList = list;
        mSelectedText = mList.get(0).name;
        init();
    }

    public ImageTextAdapter(Context context, List<DropDownBox> list, int selectedPos) {
        this.mContext = context;
        mList = list;
        // A negative position leaves the selected text unchanged, so no choice is preselected by
        // name.
        if (selectedPos >= 0) {
            mSelectedText = mList.get(selectedPos).name;
        }
        init();
    }

    private void init() {
        // One listener is shared by all rows; it learns which row was clicked from the Integer
        // position tag set in getView.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedPos = (Integer) v.getTag();
                // Updates the name and redraws before the callback, so the listener receives the
                // newly selected row's name.
                setSelectedPosition(mSelectedPos);
                if (mOnItemClickListener != null && mList != null) {
                    mOnItemClickListener.onItemClick(v, mSelectedPos, mSelectedText);
                }
            }
        };
    }

    /**
     * Clears the selected name so that rows stop matching it; mSelectedPos is left as it was.
     */
    public void setSelectedAllDate() {
        mSelectedText = "";
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPos) {
        // Positions at or past the list size are ignored, which keeps the old selection and skips
        // the redraw.
        if (mList != null && selectedPos < mList.size()) {
            mSelectedPos = selectedPos;
            mSelectedText = mList.get(selectedPos).name;
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the position even when it is out of range, but only looks up the name for a valid
     * one; the caller must trigger a redraw.
     */
    public void setSelectedPositionNoNotify(int selectedPos) {
        mSelectedPos = selectedPos;
        if (mList != null && selectedPos < mList.size()) {
            mSelectedText = mList.get(selectedPos).name;
        }
    }

    public int getSelectedPosition() {
        // Returns -1 when the stored position no longer fits the current list.
        return (mList != null && mSelectedPos < mList.size()) ? mSelectedPos : -1;
    }

    @Override
    public View getView(int position, View item, ViewGroup parent) {

        DropDownBox box = mList.get(position);
        String itemText = box.name;
        // A new view is always inflated; the tag later holds the position, not the holder
        ViewHolder holder = new ViewHolder();

        // Rows with an icon URL or a local image id use the image layout; the rest use the text
        // layout with a today marker.
        if (box.icon != null || box.imageId != null) {
            item = LayoutInflater.from(mContext).inflate(R.layout.adapter_image_text_item,
                    parent, false);
            holder.image = (ImageView) item.findViewById(R.id.adapter_image);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            int screenWidth = ContextTools.getDisplayWidth(mContext);
            // Places the image just left of screen centre: on a 1080px-wide screen where 34dp
            // converts to 102px, the margin is 540 - 102 = 438px.
            lp.leftMargin = screenWidth / 2 - ContextTools.dip2px(mContext, 34);
        } else {
            item = LayoutInflater.from(mContext).inflate(R.layout.adapter_text_item,
                    parent, false);
            holder.today = (TextView) item.findViewById(R.id.adapter_tv_today);
        }
        holder.name = (TextView) item.findViewById(R.id.adapter_text);
        holder.adapter_image_sel = (ImageView) item.findViewById(R.id.adapter_image_sel);
        item.setTag(holder);

        item.setTag(Integer.valueOf(position));
        holder.name.setText(itemText);

        // A local image id wins over a network icon when both are set.
        if (box.imageId != null && holder.image != null) {
            Utils.loadNativeImageForImageView(box.imageId, holder.image);
        } else if (box.icon != null && holder.image != null) {
            Utils.loadNetWorkUrlForImageView(box.icon, holder.image);
        }
        // Because rows are matched by name, every row sharing the selected name is highlighted,
        // not only the one at mSelectedPos.
        if (mSelectedText != null && mSelectedText.equals(itemText)) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.ms_green));
            holder.adapter_image_sel.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.ms_dark));
            holder.adapter_image_sel.setVisibility(View.GONE);
        }

        if (box.isToday && holder.today != null) {
            holder.today.setVisibility(View.VISIBLE);
        } else if (holder.today != null) {
            // INVISIBLE rather than GONE keeps the marker's space, so text rows stay aligned.
            holder.today.setVisibility(View.INVISIBLE);
        }

        item.setOnClickListener(mOnClickListener);
        return item;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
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
        TextView name;
        TextView today;
        ImageView adapter_image_sel;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String selectedText);
    }
}
