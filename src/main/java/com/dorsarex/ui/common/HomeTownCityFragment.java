/*
 * Shows the cities of one province in a list and reports the tapped city, together with its
 * province, to the hosting activity. The province arrives as a JSON string through setArguments
 * and is saved and restored as JSON across instance state. onCreateView builds the list, and
 * onStart later fills it through an adapter. The host activity is taken as the listener in
 * onAttach, so a selection reaches it only when the activity implements the listener interface.
 */
package com.dorsarex.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.HomeTown;
import com.dorsarex.model.Province;
import com.dorsarex.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 城市选择Fragment
 */
public class HomeTownCityFragment extends BaseFragment {

    private final static String TAG = "App.HomeTownCityFragment";

    /**
     * 上一层传进来的省份数据
     */
    Province mSelectedProvince;

    /**
     * 城市列表，只有一列
     */
    private ListView mListHometownCity;

    HometownCitySelectListener mCitySelectListener;

    @Override
    public void setArguments(Bundle args) {
        // Parses the JSON at once into mSelectedProvince instead of passing the bundle to the
        // superclass. This makes the province available as soon as the activity sets the
        // arguments.
        mSelectedProvince = JSON.parseObject((String) args.get("selected_province"), Province.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores from saved state only when setArguments has not already supplied a province,
        // using the same key that onSaveInstanceState writes.
        if (mSelectedProvince == null && savedInstanceState != null
                && savedInstanceState.getString("selected_province") != null) {
            mSelectedProvince = JSON.parseObject(savedInstanceState.getString("selected_province"), Province.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mSelectedProvince != null) {
            outState.putString("selected_province", JSON.toJSONString(mSelectedProvince));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_town_city, container, false);
        mListHometownCity = (ListView) view.findViewById(R.id.list_hometown_city);

        mListHometownCity.setDivider(null);
        mListHometownCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> view, View v, int position, long id) {
                HomeTown hometown = new HomeTown();
                hometown.provience = mSelectedProvince.name;
                hometown.provienceId = mSelectedProvince.id;
                // 列表带一个头部视图，位置需减一
                hometown.city = mSelectedProvince.cityList.get(position - 1).name;
                hometown.cityId = mSelectedProvince.cityList.get(position - 1).id;

                // 回调到Activity里，通知所在地选择结束
                if (mCitySelectListener != null) {
                    mCitySelectListener.onHometownSelected(hometown);
                }
            }

        });

        View header = inflater.inflate(R.layout.view_13dp_height, mListHometownCity, false);
        // Passing false makes the spacer header unselectable, but it still occupies position 0,
        // which is why clicks subtract one.
        mListHometownCity.addHeaderView(header, null, false);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the activity does not implement the interface, the cast fails, the error is
            // logged and the listener stays null, so city taps are ignored.
            mCitySelectListener = (HometownCitySelectListener) activity;
        } catch (Exception e) {
            MsSdkLog.e(TAG, "activity must implement HometownCitySelectListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts and rebuilds the adapter from mSelectedProvince,
        // which must be non-null by this point.
        updateCityList();
    }

    /**
     * 更新城市列表
     */
    private void updateCityList() {
        // With a null or empty city list, no adapter is set and the list gets no rows.
        if (mSelectedProvince.cityList != null && mSelectedProvince.cityList.size() > 0) {
            ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < mSelectedProvince.cityList.size(); i++) {
                try {
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    // Each city becomes a one-entry map whose "name" key the adapter binds to the
                    // city text view. If building the entry for one city fails, the error is
                    // logged and that city is left out.
                    item.put("name", mSelectedProvince.cityList.get(i).name);
                    data.add(item);
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
            SimpleAdapter nationAdapter = new SimpleAdapter(getActivity().getApplicationContext(), data,
                    R.layout.adapter_city_item, new String[]{"name"},
                    new int[]{R.id.adapter_tv_city_item});
            mListHometownCity.setAdapter(nationAdapter);
        }
    }

    /**
     * 定义一个Listener，在Activity中实现，实现选择后所需的处理，这里是直接在Activity中结束Activity
     */
    public interface HometownCitySelectListener {
        public void onHometownSelected(HomeTown hometown);
    }

}
