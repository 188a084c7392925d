/*
 * Shows keywords in a GridView and forwards a tapped keyword to a listener. setData stores the
 * list in mLists, which both the inner KeywordsAdapter and the click handler read by position. It
 * then sizes the main container for the number of rows. Grid items reuse their views through a
 * ViewHolder kept in the view tag.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.homePageModel.KeywordsInfo;
import com.dorsarex.utils.ContextTools;

import java.util.List;

public class CustomHomeGoodsKeywordsView extends RelativeLayout {
    GridView gridKeyword;
    RelativeLayout layKeywordViewMain;
    List<KeywordsInfo> mLists = null;
    OnKeywordBtnListener mListener = null;
    private Context mContext;


    public interface OnKeywordBtnListener {
        public void onKeywordBtnClick(KeywordsInfo keywordsInfo);
    }

    public CustomHomeGoodsKeywordsView(Context context) {
        this(context, null);
    }


    public CustomHomeGoodsKeywordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_keyword_view, this, true);
        mContext = context;
        gridKeyword = (GridView) findViewById(R.id.grid_keyword);
        layKeywordViewMain = (RelativeLayout) findViewById(R.id.lay_keyword_view_main);

    }

    /**
     * A null list returns with the previous adapter, listener and height left in place.
     */
    public void setData(List<KeywordsInfo> lists) {
        if (lists == null) {
            return;
        }
        mLists = lists;
        KeywordsAdapter keywordsAdapter = new KeywordsAdapter();
        gridKeyword.setAdapter(keywordsAdapter);
        gridKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // position indexes mLists directly, matching the adapter's item order.
                    mListener.onKeywordBtnClick(mLists.get(position));
                }
            }
        });
        // Row count is the item count divided by 4, rounded up; 10 keywords give 2 + 1 = 3 rows.
        int size = mLists.size();
        size /= 4;
        if (mLists.size() % 4 > 0) {
            size++;
        }
        LayoutParams layoutParams = (LayoutParams) layKeywordViewMain.getLayoutParams();
        // The 38 per row goes through ContextTools.dip2px, while the 4 per gap between rows is
        // added as is; 3 rows give dip2px(114) + 8.
        layoutParams.height = ContextTools.dip2px(mContext, 38 * size) + (size - 1) * 4;

    }

    public void setOnKeywordBtnListener(OnKeywordBtnListener listener) {
        mListener = listener;
    }


    /**
     * Reads the outer mLists on each call, so it must only be attached after setData has set the
     * list.
     */
    public class KeywordsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            KeywordsInfo keywordsInfo = mLists.get(position);
            ViewHolder holder;
            // A recycled convertView already holds its ViewHolder in the tag, so only new views
            // are inflated and searched.
            if(convertView==null)
            {
                holder=new ViewHolder();
                // Inflated with a null parent, so the GridView supplies its own layout params for
                // the item.
                convertView= LayoutInflater.from(mContext).inflate(R.layout.keywords_gridview_item,null);
                holder.name= (TextView) convertView.findViewById(R.id.keywords_gridview_item_name);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            holder.name.setText(keywordsInfo.keyword);
            return convertView;
        }
        final class ViewHolder{
            TextView name;

        }
    }
}
