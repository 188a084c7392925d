/*
 * Provides a drop-down panel: a ListView filled by an ImageTextAdapter from DropDownBox items,
 * reporting taps to an OnSelectListener and remembering the last index and text. One of the
 * setList overloads must run before setCurPosition, since it creates the adapter and setAdapter
 * wires the click callbacks. In date mode a bar with two buttons appears: one selects all dates
 * with index -1, and the other confirms the current text.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorsarex.R;
import com.dorsarex.adapter.ImageTextAdapter;
import com.dorsarex.listener.ViewBaseAction;
import com.dorsarex.model.DropDownBox;

import java.util.List;

public class ViewLeft extends LinearLayout implements ViewBaseAction {
    private ListView mListView;

    /**
     * The bar holding the two date buttons; it is shown only in date mode.
     */
    LinearLayout   layMain;

    Button         btnLeft;
    Button         btnRight;

    private Context mContext;

    public interface OnSelectListener {
        /**
         * The third argument is true only when the confirm button is pressed; item taps and the
         * all-dates button pass false.
         */
        public void getValue(int position, String showText , boolean mIsAllDate);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * An item tap updates mShowText and mIndex only when a listener is set.
     */
    OnSelectListener    mOnSelectListener;
    String              mShowText               = "";
    private boolean     mIsDate                 = false;

    /**
     * Set to -1 by the all-dates button; the overloads without an index leave it unchanged.
     */
    int                 mIndex                  = 0;
    ImageTextAdapter    mAdapter;
    private List<DropDownBox> mDdbList          = null;

    public ViewLeft(Context context) {
        super(context);
        init(context);
    }

    public ViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 
     *            获取列表的选择索引
     * 
     */
    public int getIndex () {
        return mIndex;
    }

    /**
     * 
     *            获取列表的选择文本
     * 
     */
    public String getShowText () {
        return mShowText;
    }

    /**
     * 设置列表
     * **/
    public void setList(List<DropDownBox> ddbList) {

        // Needs a non-empty list, because the first item's name becomes the shown text; the index
        // is not changed.
        mDdbList = ddbList;
        mShowText = ddbList.get(0).name;
        mAdapter = new ImageTextAdapter(mContext,ddbList);
        setAdapter();
    }

    /**
     * 设置列表
     * **/
    public void setList(List<DropDownBox> ddbList , int index) {
        mDdbList = ddbList;
        mIndex = index;
        // A negative index keeps the previous shown text but is still passed to the adapter as the
        // selection.
        if (index >= 0) {
            mShowText = ddbList.get(index).name;
        }

        mAdapter = new ImageTextAdapter(mContext, ddbList, index);
        setAdapter();
    }

    /**
     * 设置列表
     * **/
    public void setList(List<DropDownBox> ddbList , boolean isDate) {
        mDdbList = ddbList;
        mShowText = ddbList.get(0).name;
        // The date flag is stored before setAdapter, which decides from it whether the button bar
        // is shown.
        mIsDate = isDate;

        mAdapter = new ImageTextAdapter(mContext,ddbList);
        setAdapter();
    }

    /**
     * 设置列表
     * **/
    public void setList(List<DropDownBox> ddbList , int index , boolean isDate) {
        mDdbList = ddbList;
        mIndex = index;
        if (index >= 0) {
            mShowText = ddbList.get(index).name;
        }
        mIsDate = isDate;

        mAdapter = new ImageTextAdapter(mContext, ddbList, index);
        setAdapter();
    }

    /**
     * 将列表的选中位置置于居中
     * */
    public void setTodayInCenter() {
        if (mDdbList == null || mListView == null) {
            return;
        }

        // Scrolls to the first isToday item, leaving up to 5 rows above it. For example, i=12
        // selects 7, and i=4 selects 0. With no today item nothing scrolls.
        for (int i = 0; i < mDdbList.size(); i++) {
            if (mDdbList.get(i).isToday) {
                if (i - 5 > 0) {
                    mListView.setSelection(i - 5);
                } else {
                    mListView.setSelection(0);
                }

                return;
            }
        }
    }

    /**
     * 
     *            设置当前的选择索引
     * 
     */
    public void setCurPosition(int index) {
        // Needs mAdapter, so one of the setList overloads must have run first.
        mAdapter.setSelectedPosition(index);
    }

    /**
     * 
     *            设置列表的数据
     * 
     */
    public void setAdapter() {
        mListView.setAdapter(mAdapter);
        // Each setList call builds a new adapter, so these callbacks are attached again every
        // time.
        mAdapter.setOnItemClickListener(new ImageTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String text) {
                if (mOnSelectListener != null) {
                    mShowText = text;
                    mIndex = position;
                    mOnSelectListener.getValue(position, text , false);
                }
            }
        });

        if (mIsDate) {
            layMain.setVisibility(View.VISIBLE);
            btnLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSelectListener != null) {
                        // Selects every date with index -1, scrolls the list near the today item,
                        // then moves the adapter's highlight to the all-dates state.
                        mShowText = "全部日期";
                        mIndex = -1;
                        setTodayInCenter();
                        mOnSelectListener.getValue(-1, "全部日期" , false);
                        mAdapter.setSelectedAllDate();
                    }
                }
            });

            btnRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSelectListener != null) {
                        // Confirms with the current text and true, without changing the stored
                        // index or text.
                        mOnSelectListener.getValue(-1, mShowText , true);
                    }
                }
            });
            // In date mode the list also scrolls toward today as soon as it is filled.
            setTodayInCenter();
        } else {
            layMain.setVisibility(View.GONE);
        }

    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view at inflate time lets the findViewById calls below find the
        // inflated children.
        inflater.inflate(R.layout.view_listview, this, true);

        mListView = (ListView) findViewById(R.id.listView);

        btnLeft = (Button) findViewById(R.id.ui_ll_csiv_his_menu);
        btnRight = (Button) findViewById(R.id.ui_ll_csiv_telephone_contact);
        layMain = (LinearLayout)findViewById(R.id.ui_ll__main);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }
}
