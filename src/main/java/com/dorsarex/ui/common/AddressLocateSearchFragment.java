/*
 * Holds the views of an address search result screen and fills its list from map POI results. The
 * host reads or sets the public view fields after onCreateView and passes each result set to
 * updateList. updateList shows every PoiItem as a row with its title and snippet.
 */
package com.dorsarex.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.dorsarex.R;
import com.dorsarex.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址搜索结果列表fragment
 */
public class AddressLocateSearchFragment extends BaseFragment {


    public SearchView addrSearchView;
    public ListView listView;
    public TextView tvSearchNote;
    public TextView tvSearchError;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_address_locate_search, container,
                false);

        listView = (ListView) rootView.findViewById(R.id.ui_lv_address_poilist);
        listView.setDivider(null);
        tvSearchNote = (TextView) rootView.findViewById(R.id.ui_tv_address_locate_search_note);
        tvSearchError = (TextView) rootView.findViewById(R.id.ui_tv_address_error_note);
        return rootView;
    }


    /**
     * Builds a fresh SimpleAdapter on each call, replacing the earlier one, so an empty list
     * yields an empty adapter and clears the rows. listView must already exist, so call this only
     * after onCreateView.
     */
    public void updateList(Context context, List<PoiItem> lists) {
        if (lists.size() >= 0) {
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < lists.size(); i++) {
                PoiItem poiItem = lists.get(i);
                // The keys "name" and "addr" map to text1 and text2 of address_locate__item
                // through the from/to arrays below.
                Map<String, String> map = new HashMap<>();
                map.put("name", poiItem.getTitle());
                map.put("addr", poiItem.getSnippet());
                list.add(map);
            }
            SimpleAdapter adapter = new SimpleAdapter(context, list,
                    R.layout.address_locate__item,
                    new String[]{"name", "addr"},
                    new int[]{R.id.text1, R.id.text2});
            listView.setAdapter(adapter);
        }
    }
}
