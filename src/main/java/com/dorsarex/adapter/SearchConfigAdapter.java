/*
 * Drives one level (1 to 3) of a search filter list. Each row shows a SearchConfig value and an
 * arrow when the config has children. The row whose key is "6", under TYPE_FLITER, also shows a
 * price editor: two text fields, a confirm button and a range bar. Tapping any other row clears
 * every stored price, marks the row as selected and reports it to the OnSearchConfigChangeListener
 * with its child flag and level. The price row reports only when its confirm button is pressed,
 * using the range held in mStartPrice and mEndPrice. Listeners are attached once per inflated view
 * and recover the row position from string tags set on each bind.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;
import com.dorsarex.R;
import com.dorsarex.bizenum.SearchConfigtypeEnum;
import com.dorsarex.listener.OnSearchConfigChangeListener;
import com.dorsarex.model.searchModel.SearchConfig;
import com.dorsarex.utils.Utils;

import java.util.List;

public class SearchConfigAdapter extends BaseAdapter {

    private final static String TAG = "SearchConfigAdapter";
    /**
     * 数据源
     */
    List<SearchConfig> mList = null;
    /**
     * 选中的项
     */
    int mSelectIndex = -1;
    /**
     * 类型
     */
    SearchConfigtypeEnum mSearchConfigtypeEnum = null;
    /**
     * 级别(1,2,3)
     */
    int mLevel = 1;
    /**
     * 状态监听器
     */
    OnSearchConfigChangeListener mListener = null;

    private String mSelectValue = null;

    private Context mContext;

    /**
     * These hold the current price range, shared by all rows. The range bar sets them as pin index
     * times 100, so pins 5 and 20 give 500 and 2000, and the confirm button copies them into the
     * price row.
     */
    int mStartPrice = 0;
    int mEndPrice = 0;

    /**
     * 进入后是否初始化价格
     */
    private boolean mIsInitPrice = false;
    /**
     * 价格重置
     */
    boolean mResetPrice = false;

    /**
     * The bar's ticks run from 0 to 1000, but the change listener clamps pin indices to 999. The
     * highest price is therefore 99900, the same bound that is applied to initial prices.
     */
    private final static int MIN_PROGRESS = 0;
    private final static int MAX_PROGRESS = 1000;

    public SearchConfigAdapter(Context context,
            List<SearchConfig> list, SearchConfigtypeEnum type, int level,
            OnSearchConfigChangeListener listener, String selectValue) {
        super();
        this.mContext = context;
        this.mList = list;
        this.mSearchConfigtypeEnum = type;
        this.mLevel = level;
        this.mListener = listener;
        this.mSelectValue = selectValue;
        // A null or empty selectValue leaves mSelectIndex at -1. Otherwise the loop covers the
        // whole list, so if several rows carry that value the last one is selected.
        if (!TextUtils.isEmpty(mSelectValue)) {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    SearchConfig sc = list.get(i);
                    String value = sc.value;
                    if (!TextUtils.isEmpty(value) && value.equals(mSelectValue)) {
                        mSelectIndex = i;
                    }
                }
            }
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchConfig sc = mList.get(position);
        final boolean hasChild = hasChild(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_config_item, null);
            convertView.setClickable(true);
            // Attached only at inflation, so it reads the position from tvConfig's tag instead of
            // capturing it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    int selectIndex = Integer.parseInt((String) holder.tvConfig.getTag());
                    SearchConfig sc = mList.get(selectIndex);

                    // A tap on the price row leaves the selection unchanged and only redraws. Any
                    // other tap clears every row's prices and sets mResetPrice, so the next bind
                    // of the price row moves the pins back to the full range.
                    if (!isPriceItem(mSearchConfigtypeEnum, sc)) {
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).startPrice = null;
                            mList.get(i).endPrice = null;
                        }
                        mResetPrice = true;
                        mSelectIndex = selectIndex;
                        if (mListener != null) {
                            if (selectIndex < mList.size()) {
                                mListener.onSearchConfigChange(mList.get(selectIndex), hasChild(selectIndex), mLevel);
                            }
                        }
                    }

                    // Runs after every tap so the selection color and row backgrounds are redrawn.
                    notifyDataSetChanged();
                }

            });
            holder.tvConfig = (TextView) convertView.findViewById(R.id.tv_config);
            holder.lineRight = convertView.findViewById(R.id.line_right);
            holder.imvMore = (ImageView) convertView.findViewById(R.id.imv_more);
            holder.laySearchPrice = convertView.findViewById(R.id.lay_search_price);
            holder.etStartPrice = (EditText) convertView.findViewById(R.id.et_start_price);// 开始
            holder.etEndPrice = (EditText) convertView.findViewById(R.id.et_end_price); // 结束
            holder.btnConfirm = (Button) convertView.findViewById(R.id.btn_confirm);// 确定
            // The position is read from the start price field's tag because the view may since
            // show another row. It uses the
            // mStartPrice and mEndPrice last set from the range bar or from the initial values,
            // not text parsed from the fields.
            holder.btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText etS = (EditText) ((View) v.getParent()).findViewById(R.id.et_start_price);
                    EditText etE = (EditText) ((View) v.getParent()).findViewById(R.id.et_end_price);
                    // Nothing is reported unless both fields hold text. Their contents serve only
                    // as this check.
                    if (etS != null && etS.getText().length() > 0 && etE != null && etE.getText().length() > 0  ) {
                        int index = Integer.parseInt((String) etS.getTag());
                        if(mList != null && index <= mList.size() - 1){
                            mList.get(index).startPrice = mStartPrice;
                            mList.get(index).endPrice = mEndPrice;
                            // The price row becomes selected here, not on a row tap, so it is
                            // reported together with the chosen range.
                            mSelectIndex = index;
                            if (mListener != null) {
                                if (index < mList.size()) {
                                    mListener.onSearchConfigChange(mList.get(index), hasChild(index), mLevel);
                                }
                            }
                        }
                    }
                }
            });
            holder.layRangeBar = convertView.findViewById(R.id.lay_range_bar);
            holder.rangeBar = (RangeBar) convertView.findViewById(R.id.rangebar);
            holder.rangeBar.setBarColor(mContext.getResources().getColor(R.color.ms_gray));
            holder.rangeBar.setPinColor(mContext.getResources().getColor(R.color.ms_green));
            holder.rangeBar.setPinTextColor(mContext.getResources().getColor(R.color.ms_white0));
            holder.rangeBar.setConnectingLineColor(mContext.getResources().getColor(R.color.ms_green));
            holder.rangeBar.setTickColor(mContext.getResources().getColor(R.color.ms_transparent));
            holder.rangeBar.setSelectorColor(mContext.getResources().getColor(R.color.ms_green));
            // The tick range does not depend on the row, so it is set once at inflation.
            holder.rangeBar.setTickStart(MIN_PROGRESS);
            holder.rangeBar.setTickEnd(MAX_PROGRESS);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvConfig.setText(sc.value);
        // Positions are written as strings on every bind, so the listeners attached at inflation
        // read the row this view currently shows.
        holder.tvConfig.setTag(position + "");
        holder.etStartPrice.setTag(position + "");
        holder.etEndPrice.setTag(position + "");
        // Only a selected leaf row turns green. A selected row with children is marked instead by
        // hiding its right line and by the background chosen below.
        if (position == mSelectIndex && !hasChild) {
            holder.tvConfig.setTextColor(mContext.getResources().getColor(R.color.ms_green));
        } else {
            holder.tvConfig.setTextColor(mContext.getResources().getColor(R.color.ms_black));
        }

        // The background depends on level and selection. On level 2 a selected parent row gets the
        // second list color and all other rows white. On level 3 the other rows get the second
        // list color, while a selected parent row keeps whatever background the view already had.
        if (hasChild && position == mSelectIndex) {
            holder.lineRight.setVisibility(View.GONE);
            switch (mLevel) {
            case 1:
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.ms_white0));
                break;
            case 2:
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.ms_search_list_bg_2));
                break;
            case 3:
                break;
            default:
                break;
            }

        } else {
            holder.lineRight.setVisibility(View.VISIBLE);
            switch (mLevel) {
            case 1:
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.ms_white0));
                break;
            case 2:
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.ms_white0));
                break;
            case 3:
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.ms_search_list_bg_2));
                break;
            default:
                break;
            }

        }
        // INVISIBLE rather than GONE keeps the arrow's space, so text lines up across rows with
        // and without children.
        holder.imvMore.setVisibility(hasChild ? View.VISIBLE : View.INVISIBLE);

        // 如果是价格过滤项则展示价格输入和滚动条
        if (isPriceItem(mSearchConfigtypeEnum, sc)) {
            holder.laySearchPrice.setVisibility(View.VISIBLE);
            holder.layRangeBar.setVisibility(View.VISIBLE);
            // The row view is stored on the bar so that its change listener can find this row's
            // price fields.
            holder.rangeBar.setTag(convertView);

            // Runs at most once per adapter: on the first bind of the price row with both prices
            // set. The prices are clamped to 0 through 99900, shown in the fields, and the pins
            // are set to price / 100. For example, 1500 and 30000 give pins 15 and 300.
            if (!mIsInitPrice) {
                if (sc.startPrice != null && sc.endPrice != null) {
                    if(sc.startPrice>99900){
                        sc.startPrice = 99900;
                    }
                    if(sc.endPrice>99900){
                        sc.endPrice = 99900;
                    }
                    if(sc.startPrice<0){
                        sc.startPrice = 0;
                    }
                    if(sc.endPrice<0){
                        sc.endPrice = 0;
                    }
                    mStartPrice = sc.startPrice;
                    mEndPrice = sc.endPrice;
                    
                    holder.etStartPrice.setText(Utils.getFormatSymbolMoney(mStartPrice));
                    holder.etEndPrice.setText(Utils.getFormatSymbolMoney(mEndPrice));
                    holder.rangeBar.setRangePinsByIndices(mStartPrice / 100, mEndPrice / 100);

                    mIsInitPrice = true;
                }
            }

            // Set again on every bind of the price row, replacing the previous listener, so the
            // bar writes into the row it is tagged with.
            holder.rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                @Override
                public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                    if(rangeBar.getTag()!= null){
                        // Pins are clamped to 0 through 999 before being scaled by 100, so prices
                        // stay within 0 through 99900. The formatted prices are then written into
                        // the tagged row's fields.
                        if(leftPinIndex > 999){
                            leftPinIndex = 999;
                        }
                        if(rightPinIndex > 999){
                            rightPinIndex = 999;
                        }
                        if (leftPinIndex < 0) {
                            leftPinIndex = 0;
                        }
                        if (rightPinIndex < 0) {
                            rightPinIndex = 0;
                        }

                        mStartPrice = leftPinIndex * 100;
                        mEndPrice = rightPinIndex * 100;
                        
                        if (rangeBar.getTag() != null) {
                            EditText tempStartPrice = (EditText) ((View) rangeBar.getTag()).findViewById(R.id.et_start_price);
                            EditText tempEndPrice = (EditText) ((View) rangeBar.getTag()).findViewById(R.id.et_end_price);
                            if (tempStartPrice != null) {
                                tempStartPrice.setText(Utils.getFormatSymbolMoney(mStartPrice));
                            }
                            if (tempEndPrice != null) {
                                tempEndPrice.setText(Utils.getFormatSymbolMoney(mEndPrice));
                            }
                        }
                    }
                }
            });
            
            // Set by a tap on another row. The flag is cleared first, so the pins move to 0 and
            // 999 only once per such tap.
            if(mResetPrice){
                mResetPrice = false;
                holder.rangeBar.setRangePinsByIndices(MIN_PROGRESS, MAX_PROGRESS - 1);
            }
        } else {
            holder.laySearchPrice.setVisibility(View.GONE);
            holder.layRangeBar.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * True only when the type is TYPE_FLITER and the row's key is "6"; a null type gives false.
     */
    final boolean isPriceItem(SearchConfigtypeEnum type, SearchConfig sc) {
        return (type != null && type.equals(SearchConfigtypeEnum.TYPE_FLITER) && sc.key.equals("6"));
    }

    private boolean checkSelectGreen(int index) {
        return index < mList.size() && mList.get(index).type > 0
                && (mList.get(index).childList == null || mList.get(index).childList.size() == 0);
    }

    /**
     * A row has children when its childList is non-null and non-empty. An index past the end
     * counts as having no children.
     */
    final boolean hasChild(int index) {
        return index < mList.size() && mList.get(index).childList != null && mList.get(index).childList.size() > 0;
    }

    static final class ViewHolder {
        TextView tvConfig;
        View lineRight;
        ImageView imvMore;
        View laySearchPrice;
        Button btnConfirm;
        View layRangeBar;
        RangeBar rangeBar;
        EditText etStartPrice;
        EditText etEndPrice;
    }

}
