/*
 * Shows a list of provinces with a spacer header and reports each tap to the hosting activity. The
 * tap is reported as a zero-based index into the list last passed to updateProvinceList. The host
 * activity must implement OnHometownProvinceListener: onAttach casts the activity to it and
 * onDetach clears it. Province data arrive only through updateProvinceList, which uses the list
 * view and so must be called after onCreateView.
 */
package com.dorsarex.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsarex.R;
import com.dorsarex.adapter.ProvinceAdapter;
import com.dorsarex.model.Province;
import com.dorsarex.ui.BaseFragment;

import java.util.List;

public class HomeTownProvinceFragment extends BaseFragment {

    private static final String TAG = "App.HomeTownProvinceFragment";

    private ListView mListHometownProvince;

    OnHometownProvinceListener mProvinceSelectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_town_province, container,
                false);

        mListHometownProvince = (ListView) rootView.findViewById(R.id.list_hometown_province);
        mListHometownProvince.setDivider(null);
        mListHometownProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                mProvinceSelectListener.onHometownProvinceSelected((position - 1));
            }
        });

        View compositeView = inflater.inflate(
                R.layout.view_13dp_height, mListHometownProvince, false);

        mListHometownProvince.addHeaderView(compositeView, null, false);

        return rootView;
    }

    public void updateProvinceList(List<Province> provinceList) {
        // An empty list is ignored and the current adapter is kept.
        if (provinceList.size() > 0) {
            ProvinceAdapter adapter = new ProvinceAdapter(getActivity().getApplicationContext(),
                    provinceList);
            mListHometownProvince.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // OnHometownProvinceListener.
        mProvinceSelectListener = (OnHometownProvinceListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mProvinceSelectListener = null;
    }

    /**
     * The position given to onHometownProvinceSelected is an index into the list last passed to
     * updateProvinceList, not a ListView position.
     */
    public interface OnHometownProvinceListener {
        void onHometownProvinceSelected(int position);
    }

}
