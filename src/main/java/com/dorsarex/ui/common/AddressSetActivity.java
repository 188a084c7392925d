/*
 * Lets the user pick a place from nearby or searched points of interest and returns it with a
 * comment to the calling screen. On start it asks for one location fix, reverse-geocodes it to
 * learn the city, and runs an asynchronous search for places within 3000 metres of it. Submitting
 * a query runs a keyword search in the current city, which comes from reverse geocoding or from an
 * IP-to-city API call, whichever arrives. Nearby results are kept in savedItemList so that closing
 * the search restores them. The same field also tells the 3-second location timeout that results
 * arrived.
 */
package com.dorsarex.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.baseui.ToastTools;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.ContextTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Address Setting and locating page
 */
public class AddressSetActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener,
        GeocodeSearch.OnGeocodeSearchListener, AddressDespFragment.AddressCommentSetListener {
    static final String TAG = "Address_Set_Activity";
    /**
     * Set in initLocate and used again by the timeout and onDestroy to stop updates.
     */
    LocationManager locationManager;
    /**
     * Stays null when no location provider is enabled, which is why onDestroy checks it before
     * removing updates.
     */
    LocationListener locationListener = null;
    private GeocodeSearch geocoder = null;

    private AddressLocateSearchFragment searchFragment;
    private SearchView mSearchView;
    private String searchKeyword;
    private Dialog mWaitDialog;

    /**
     * The list currently shown. Item click positions index into it, so it must match what
     * updateList last passed to the fragment.
     */
    private List<PoiItem> poiItemList;

    private TextView tvNote, tvSearchError;

    /**
     * Passed to requestLocationUpdates as the minimum time between updates, in milliseconds.
     */
    final int LOCATE_TIME_PERIOD = 500;
    /**
     * Passed to requestLocationUpdates as the minimum distance between updates, in metres.
     */
    final int LOCATE_ACC = 1000;
    final String POI_CATEGORY = "120302";
    /**
     * Radius in metres of the circular bound around the fix used by the nearby search.
     */
    final int SEARCH_RANGE = 3000;
    private static final String LOCATION_NOT_WORK_NOTE = "位置服务未开启，无法获取附近地点\n请在手机设置中打开位置服务，或在上方搜索地点";

    private static final String SEARCH_NO_RESULT_NOTE = "没有搜索到相关结果";

    private static final String LOCATION_TIME_OUT_NOTE = "获取附近地点超时，请返回重试，或在上方搜索地点";

    private static final String LOCATION_TIMEOUT_NOTE = "获取位置信息超时，无法获取附近地点\n请在手机设置中打开位置服务，或在上方搜索地点";
    /**
     * rangeQuery is kept so that onPoiSearched can tell a nearby result from a keyword result by
     * comparing queries.
     */
    private PoiSearch.Query rangeQuery = null, keywordQuery = null;

    private PoiSearch poiSearch = null;

    /**
     * Null until a nonempty nearby result arrives. It is restored when the search closes and
     * checked by the timeout to see whether location succeeded.
     */
    private List<PoiItem> savedItemList = null;
    /**
     * Null until reverse geocoding or the IP lookup fills it, and the last one to answer wins.
     * Keyword search refuses to run while it is null.
     */
    private String currentCity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_set);
        FragmentManager fm = getSupportFragmentManager();
        // The fragment must already exist after setContentView, because its list view and note
        // views are taken from it below.
        searchFragment = (AddressLocateSearchFragment) fm
                .findFragmentById(R.id.ui_address_locate_search_container);
        geocoder = new GeocodeSearch(this);
        geocoder.setOnGeocodeSearchListener(this);
        // searchView is an inherited field.
        mSearchView = searchView;
        mSearchView.setFocusable(false);
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsSdkLog.d(TAG, "mSearchView setOnSearchClickListener");
                // Opening the search blanks the list while typing; the nearby results survive in
                // savedItemList.
                poiItemList = new ArrayList<PoiItem>();
                updateList();
                tvSearchError.setVisibility(View.GONE);
                tvSearchError.setText("");

            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                showProgressDialog();
                MsSdkLog.d(TAG, "search keywords : --" + query);
                searchKeyword = query;
                tvNote.setText("\"" + searchKeyword + "\"的搜索结果");
                doPoiSearchWithKeywords(searchKeyword);
                // The search is asynchronous and its results arrive later through onPoiSearched,
                // so clearing here only empties the list while waiting.
                poiItemList = new ArrayList<PoiItem>();
                updateList();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        mSearchView.setOnCloseListener(searchCloseListener);

        searchFragment.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goAddressDespPage(position);
            }
        });
        tvNote = searchFragment.tvSearchNote;
        tvSearchError = searchFragment.tvSearchError;
        tvSearchError.setVisibility(View.GONE);
        // Must run after tvSearchError is assigned above, because initLocate may write the
        // no-provider note into it.
        initLocate();
        showSearchView();
        // Runs alongside location, so either this call or reverse geocoding may supply currentCity
        // first.
        ApiClient.ipToCity(this, new IpToCityCallback(this));

    }

    private SearchView.OnCloseListener searchCloseListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            MsSdkLog.d(TAG, "use close search");
            // If the nearby search never produced results, the list is left as it is.
            if (savedItemList != null) {
                poiItemList = savedItemList;
                updateList();
            }
            return false;
        }
    };

    protected void onDestroy() {
        super.onDestroy();
        ContextTools.dismissLoading(mWaitDialog);
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    private void goAddressDespPage(int position) {
        // position comes from the fragment's list view, which was filled from poiItemList.
        PoiItem item = poiItemList.get(position);
        MsSdkLog.d(TAG, "clicked item : " + item.toString() + item.getTitle());
        AddressDespFragment despFragment = new AddressDespFragment();
        MsSdkLog.d(TAG, "<++++++++++++++++++++++++++FragmentTransaction 3");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.replace(R.id.ui_address_locate_search_container, despFragment);
        trans.addToBackStack(null);
        trans.commit();
        MsSdkLog.d(TAG, "++++++++++++++++++++++++++>FragmentTransaction 3");
        hidenSearchView();
        despFragment.setupWithPoiItem(item);
    }

    protected void initLocate() {
        // Getting LocationManager object from System Service
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        String theProviderString = "";

        // The network provider is preferred over GPS.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            theProviderString = locationManager.NETWORK_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            theProviderString = locationManager.GPS_PROVIDER;
        } else {
            // With neither provider enabled, it returns before creating the listener, dialog or
            // timeout, so locationListener stays null.
            tvSearchError.setVisibility(View.VISIBLE);
            tvSearchError.setText(LOCATION_NOT_WORK_NOTE);
            return;

        }
        locationListener = new MsLocationListener();

        locationManager.requestLocationUpdates(theProviderString, LOCATE_TIME_PERIOD,
                LOCATE_ACC, locationListener);
        // The dialog is closed by onPoiSearched, the timeout, or the back key.
        showProgressDialog();
        startLocationTimeoutCount();
    }

    private void startLocationTimeoutCount() {
        // Runs on this thread's looper 3000 ms after posting. Unless nearby places have arrived,
        // it closes the dialog, shows the timeout note and stops location updates.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (savedItemList != null) {
                    return;
                }
                ContextTools.dismissLoading(mWaitDialog);
                tvSearchError.setVisibility(View.VISIBLE);
                tvSearchError.setText(LOCATION_TIME_OUT_NOTE);
                locationManager.removeUpdates(locationListener);
            }
        }, 3000);
    }

    void doRangeSearch(Location location) {
        // Empty keyword and city with a category filter, so the bound set below alone limits the
        // results; the first page holds up to 20 items.
        rangeQuery = new PoiSearch.Query("", POI_CATEGORY, "");
        rangeQuery.setPageSize(20);
        rangeQuery.setPageNum(0);

        // A new PoiSearch replaces any earlier one, but results of either still reach
        // onPoiSearched on this activity.
        poiSearch = new PoiSearch(this, rangeQuery);

        LatLonPoint centerPoint = new LatLonPoint(location.getLatitude(),
                location.getLongitude());
        poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, SEARCH_RANGE));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 根据关键词获取POI列表
     * 
     * @param keywords
     */
    void doPoiSearchWithKeywords(String keywords) {
        // Clearing rangeQuery means a range result that arrives later no longer matches in
        // onPoiSearched.
        rangeQuery = null;
        if (currentCity == null) {
            showWarningMessage("还未解析到当前位置，请稍等");
            ContextTools.dismissLoading(mWaitDialog);
            return;
        }
        // The city limits the keyword search. For example, a query typed before any city is known
        // stops at the warning above, and the dialog is closed there.
        keywordQuery = new PoiSearch.Query(keywords, "", currentCity);

        keywordQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        keywordQuery.setPageNum(0);// 设置查第一页

        poiSearch = new PoiSearch(this, keywordQuery);
        poiSearch.setOnPoiSearchListener(this);

        poiSearch.searchPOIAsyn();
    }

    private void updateList() {
        searchFragment.updateList(this, poiItemList);
    }

    /*********************** location listener */
    public class MsLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // 200 is the radius, in metres, that reverse geocoding may search around the point.
            LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            RegeocodeQuery regeoQuery = new RegeocodeQuery(latLonPoint, 200,
                    "autonavi");
            geocoder.getFromLocationAsyn(regeoQuery);
            // Updates stop after the first fix, so only one reverse geocode and one nearby search
            // run per start.
            locationManager.removeUpdates(this);
            doRangeSearch(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e(TAG, "---- onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e(TAG, "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            MsSdkLog.e(TAG, "onProviderDisabled" + provider);
        }

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A nonzero rCode is treated as failure. The message appears only if the IP lookup has not
        // already supplied a city.
        if (rCode != 0) {
            if (currentCity == null) {
                showFailedMessage("解析当前位置失败");
            }
        } else {
            currentCity = result.getRegeocodeAddress().getCity();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // The dialog is dismissed for every outcome, success or failure.
        ContextTools.dismissLoading(mWaitDialog);
        if (rCode != 0) {
            MsSdkLog.d(TAG, "search failed .code " + rCode);
            showFailedMessage("搜索失败 " + rCode);
            return;
        }
        MsSdkLog.d(TAG, "result id" + rCode);
        List<PoiItem> poiItemList = poiResult.getPois();
        // An empty result shows the note but leaves the current list unchanged.
        if (poiItemList == null || poiItemList.size() == 0) {
            tvSearchError.setVisibility(View.VISIBLE);
            tvSearchError.setText(SEARCH_NO_RESULT_NOTE);
            return;
        }
        if (poiItemList != null && poiItemList.size() > 0) {
            // Only a result whose query equals rangeQuery is saved for restoring on close; keyword
            // results are shown but not saved.
            if (poiResult.getQuery().equals(rangeQuery)) {
                savedItemList = poiItemList;
            }
            // Assigns the field, not the local list that shadows it, so clicks index the list just
            // shown.
            this.poiItemList = poiItemList;
            updateList();
        }

    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
    }

    @Override
    public void onAddressCommentSetted(PoiItem item, String addrComment) {
        Intent data = new Intent();
        data.putExtra("poi_item", item);
        data.putExtra("poi_comment", addrComment);
        setResult(RESULT_OK, data);
        finish();
    }

    private void showProgressDialog() {
        // The dialog is created once and reused on later calls.
        if (mWaitDialog == null) {
            mWaitDialog = ToastTools.showLoading(this, "正在搜索...");
        }
        mWaitDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // A back stack entry means the description fragment is showing. Popping it returns
                // to the list, and the search view must be shown again because goAddressDespPage
                // hid it.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    showSearchView();
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
                break;
        }
        // Returns true for every menu item, not only home.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Dismisses the dialog and restores the search view before default handling, which pops
        // the description fragment or finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ContextTools.dismissLoading(mWaitDialog);
            showSearchView();
            result = super.onKeyDown(keyCode, event);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Parses the response bytes as JSON and takes its city field. A missing or empty city is
     * ignored, and parse errors are only logged.
     */
    private class IpToCityCallback extends ApiUICallback {

        private IpToCityCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse apiResp, Object reqCtx, Object outDo) {
            super.onSuccess(apiResp, reqCtx, outDo);
            try {
                // The bytes are decoded with the platform default charset.
                String content = new String(apiResp.getBytedata());
                JSONObject json = JSON.parseObject(content);
                String city = json.getString("city");
                if (city != null && city.length() > 0) {
                    currentCity = city;
                }
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }
    }
}
