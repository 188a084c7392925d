/*
 * Turns a list of GoodSupplySetting into switch rows, one per supply type, lets the user toggle
 * them, and writes the choices back into the settings. The constructor builds the rows once. A
 * single all-day setting gives four rows (self pick, nearby, city, country); any other list gives
 * two rows (self pick, nearby) taken from its first setting. onCheckedChanged finds the row from
 * the switch's position tag, enforces the city/country link in the all-day case, and reports a
 * BtnStatus to the listener. getConfiguredSettings copies every row's checked state back into the
 * settings list.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.SwitchButton;
import com.dorsarex.model.GoodSupplySetting;
import com.dorsarex.model.GoodSupplyTimescopeEnum;
import com.dorsarex.model.GoodsSupplyTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class GoodsSupplySetAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = GoodsSupplySetAdapter.class.getSimpleName();

    private static final Integer TYPE_SECTION = 0;
    private static final Integer TYPE_CELL = 1;
    private List<GoodSupplySetting> mSettings;
    private List<GoodsSupplySetAdapterItem> mAdapterItems;
    private Context mContext;
    private boolean mIsMealSetting;

    private OnSwichButtonChangeStateListener mListener = null;

    /**
     * Reported after each toggle: SELECT_NONE when turning city off also turned country off,
     * SELECT_ALL when turning country on also turned city on, NORMAL otherwise.
     */
    public enum BtnStatus {
        NORMAL,
        SELECT_ALL,
        SELECT_NONE
    }

    public GoodsSupplySetAdapter(Context context, List<GoodSupplySetting> settings, OnSwichButtonChangeStateListener listener) {
        mSettings = settings;
        mContext = context;
        this.mListener = listener;

        mAdapterItems = new ArrayList<>();
        // The settings list must not be empty, since both branches read element 0.
        if(mSettings.size() == 1 && mSettings.get(0).timescope == GoodSupplyTimescopeEnum.GOOD_SUPPLY_TIMESCOPE_ENUM_ALLDAY.getTimescope()) {
            // 处理全天的情况
            GoodSupplySetting setting = mSettings.get(0);

            GoodsSupplySetAdapterItem currentItem = new GoodsSupplySetAdapterItem(GoodSupplyTimescopeEnum.GOOD_SUPPLY_TIMESCOPE_ENUM_ALLDAY, GoodsSupplyTypeEnum.GOODS_SUPPLY_TYPE_SELF_PICK);
            currentItem.setChecked(setting.selfPick);
            mAdapterItems.add(currentItem);

            currentItem = new GoodsSupplySetAdapterItem(GoodSupplyTimescopeEnum.GOOD_SUPPLY_TIMESCOPE_ENUM_ALLDAY, GoodsSupplyTypeEnum.GOODS_SUPPLY_TYPE_NEARBY);
            currentItem.setChecked(setting.nearBy);
            mAdapterItems.add(currentItem);

            currentItem = new GoodsSupplySetAdapterItem(GoodSupplyTimescopeEnum.GOOD_SUPPLY_TIMESCOPE_ENUM_ALLDAY, GoodsSupplyTypeEnum.GOODS_SUPPLY_TYPE_CITY);
            currentItem.setChecked(setting.cityExpress);
            mAdapterItems.add(currentItem);

            currentItem = new GoodsSupplySetAdapterItem(GoodSupplyTimescopeEnum.GOOD_SUPPLY_TIMESCOPE_ENUM_ALLDAY, GoodsSupplyTypeEnum.GOODS_SUPPLY_TYPE_COUNTRY);
            currentItem.setChecked(setting.countryExpress);
            mAdapterItems.add(currentItem);
        } else {
            // Only the first setting's timescope and flags feed the rows, even when there are
            // several settings.
            GoodSupplySetting setting = mSettings.get(0);
            GoodsSupplySetAdapterItem currentItem = new GoodsSupplySetAdapterItem(GoodSupplyTimescopeEnum.create(setting.timescope), GoodsSupplyTypeEnum.GOODS_SUPPLY_TYPE_SELF_PICK);
            currentItem.setChecked(setting.selfPick);
            mAdapterItems.add(currentItem);

            currentItem = new GoodsSupplySetAdapterItem(GoodSupplyTimescopeEnum.create(setting.timescope), GoodsSupplyTypeEnum.GOODS_SUPPLY_TYPE_NEARBY);
            currentItem.setChecked(setting.nearBy);
            mAdapterItems.add(currentItem);
        }
    }

    @Override
    public int getCount() {
        return mAdapterItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With mIsMealSetting false every position is a cell; with it true positions 0, 3, 6 and
        // so on are sections.
        return !mIsMealSetting ? TYPE_CELL : position % 3 == 0 ? TYPE_SECTION : TYPE_CELL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater Inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout rowView = null;

        GoodsSupplySetAdapterItem currentItem = mAdapterItems.get(position);
        // Rows are drawn by isSettingItem, not by getItemViewType, and setting rows are always
        // newly inflated, ignoring convertView, so each switch is fresh and reads the row's
        // current isChecked.
        if(currentItem.isSettingItem()) {
            rowView = new LinearLayout(mContext);
            Inflater.inflate(R.layout.goods_supply_set_row, rowView, true);
            rowView.setTag(TYPE_CELL);

            TextView title = (TextView) rowView.findViewById(R.id.ui_tv_gssr_title);

            title.setText(currentItem.toString());

            SwitchButton ui_sw_gssr_value = (SwitchButton) rowView.findViewById(R.id.ui_sw_gssr_value);

            ui_sw_gssr_value.setChecked(currentItem.isChecked);
            // The position tag is how the one shared listener finds the row a switch belongs to.
            ui_sw_gssr_value.setTag(position);
            ui_sw_gssr_value.setOnCheckedChangeListener(this);

            try {
                // 非最后一项
                if (position + 1 < mAdapterItems.size()) {
                    GoodsSupplySetAdapterItem nextItem = mAdapterItems.get(position + 1);
                    // 判断下一项的类型是否相同
                    if(currentItem.isSettingItem() == nextItem.isSettingItem()) {
                        rowView.findViewById(R.id.ui_ll_gssr_line_bottom1).setVisibility(View.VISIBLE);
                        rowView.findViewById(R.id.ui_ll_gssr_line_bottom2).setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex) {}

        } else {
            // The instanceof check makes sure the cast to LinearLayout below cannot fail.
            if(convertView == null || !convertView.getTag().equals(TYPE_SECTION) || !(convertView instanceof LinearLayout)) {
                rowView = new LinearLayout(mContext);
                rowView.setTag(TYPE_SECTION);
                Inflater.inflate(R.layout.form_row_section, rowView, true);
            }else {
                rowView = (LinearLayout) convertView;
            }
            TextView sectionTitle = (TextView) rowView.findViewById(R.id.ui_tv_form_section);
            sectionTitle.setText(currentItem.toString());
        }
        return rowView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The tag set in getView is an Integer position, read back through its string form.
        Integer index = Integer.parseInt(compoundButton.getTag().toString());

        mAdapterItems.get(index).setChecked(compoundButton.isChecked());

        // Indices 2 and 3 are the city and country rows, in the order the constructor builds the
        // all-day case. Example: switching city off forces country off and reports SELECT_NONE;
        // switching country on forces city on and reports SELECT_ALL. Both cases return early, so
        // NORMAL is reported only for every other change.
        if(mSettings.size() == 1 && mSettings.get(0).timescope == GoodSupplyTimescopeEnum.GOOD_SUPPLY_TIMESCOPE_ENUM_ALLDAY.getTimescope()) {
            // 全天的情况特殊处理
            if(index == 2 && !compoundButton.isChecked()) {
                // 市内配送被取消, 国内是配送也要被取消
                mAdapterItems.get(3).setChecked(false);

                // The redraw rebuilds the switches from the item states, so the other switch shows
                // its forced value.
                notifyDataSetChanged();

                if(mListener != null) {
                    mListener.onSwichButtonChangeState(BtnStatus.SELECT_NONE);
                }

                return;
            } else if (index == 3 && compoundButton.isChecked()) {
                // 如果开启了国内配送，市内配送也要打开
                mAdapterItems.get(2).setChecked(true);

                notifyDataSetChanged();

                if(mListener != null) {
                    mListener.onSwichButtonChangeState(BtnStatus.SELECT_ALL);
                }

                return;
            }
        }

        if(mListener != null) {
            mListener.onSwichButtonChangeState(BtnStatus.NORMAL);
        }
    }

    /**
     * Every setting row's supply type and checked state is applied to every setting in the list,
     * so all settings end up with the same choices. The list returned is the same one passed to
     * the constructor, changed in place; section rows are skipped.
     */
    public List<GoodSupplySetting> getConfiguredSettings() {
        for(int j = 0; j < mAdapterItems.size(); j++) {
            GoodsSupplySetAdapterItem adapterItem = mAdapterItems.get(j);

            if (!adapterItem.isSettingItem()) {
                continue;
            }

            for (int i = 0; i < mSettings.size(); i++) {
                mSettings.get(i).setupWithGoodsSupplyTypeEnum(adapterItem.supplyType, adapterItem.isChecked);
            }
        }

        return mSettings;
    }

    /**
     * Told the BtnStatus after each switch change handled by onCheckedChanged.
     */
    public interface OnSwichButtonChangeStateListener {
        public void onSwichButtonChangeState(BtnStatus state);
    }
}
