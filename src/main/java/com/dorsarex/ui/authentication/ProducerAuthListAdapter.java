/*
 * Adapts a list of AuthBo entries to rows showing name and status, and reports a tapped row's
 * entry to a registered listener. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag and stores the current entry in the name view's tag. The single click handler set when
 * a row is inflated reads that tag, so it reports whatever entry the row shows at that moment.
 * setList swaps in a new list and refreshes the rows.
 */
package com.dorsarex.ui.authentication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;

import java.util.List;

public class ProducerAuthListAdapter extends BaseAdapter {
    private static final String TAG = "ProducerAuthListAdapter";

    private Context mContext;
    /**
     * Held by reference; setList replaces it rather than copying into it.
     */
    private List<AuthBo> mList = null;
    /**
     * May stay null, and then row clicks do nothing.
     */
    ItemClickedListener mListener = null;


    public ProducerAuthListAdapter(Context context, List<AuthBo> list) {
        this.mContext = context;
        mList = list;
    }

    /**
     * notifyDataSetChanged makes the attached ListView rebuild its rows from the new list.
     */
    public void setList(List<AuthBo> producerAuthList) {
        mList = producerAuthList;
        notifyDataSetChanged();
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
        // The position doubles as the id, so ids follow list order, not entries.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        AuthBo authBo = mList.get(position);
        // Only a fresh row gets a holder, a click handler and bold text paint; recycled rows keep
        // these and are only rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_producer_auth_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            convertView.setClickable(true);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The handler is attached once per row view, so it reads the entry from
                        // the tag instead of capturing position or authBo, which would go stale
                        // after recycling.
                        ViewHolder holder = (ViewHolder) v.getTag();
                        AuthBo authBo = (AuthBo) holder.tvName.getTag();
                        mListener.onItemClicked(authBo);
                    }
                }
            });
            holder.tvName.getPaint().setFakeBoldText(true);
            holder.tvStatus.getPaint().setFakeBoldText(true);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind so a recycled row's click reports its new entry.
        holder.tvName.setTag(authBo);
        holder.tvName.setText(authBo.name);
        holder.tvStatus.setText(authBo.identificateStatusName);
        // The status color comes from the resource id that getClrResId returns for this entry.
        holder.tvStatus.setTextColor(mContext.getResources().getColor(authBo.getClrResId()));
        // Positions count adapter items only, not the activity's header, so the first entry shows
        // the top line: position 0 visible, positions 1 and 2 gone.
        if (position == 0) {
            holder.vLineTop.setVisibility(View.VISIBLE);
        } else {
            holder.vLineTop.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds one row's views, bound in the constructor and stored as the row view's tag.
     */
    class ViewHolder {
        @InjectView(R.id.v_line_top)
        View vLineTop;

        @InjectView(R.id.tv_name)
        MSTextView tvName;

        @InjectView(R.id.tv_status)
        MSTextView tvStatus;

        @InjectView(R.id.v_line_bottom)
        View vLineBottom;

        ViewHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }

    /**
     * item click listener
     *
     */
    public interface ItemClickedListener {
        /**
         * item clicked
         *
         * @param authBo authentication bo
         */
        void onItemClicked(AuthBo authBo);
    }

    /**
     * set item clicked listener
     *
     * @param listener item clicked listener
     *
     */
    public void setItemClickedListener(ItemClickedListener listener) {
        // Replaces any earlier listener; passing null turns row clicks off.
        mListener = listener;
    }
}
