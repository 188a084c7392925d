/*
 * Lets the user pick an address and returns it as JSON to the calling screen. onCreate reads the
 * caller's extras and binds the views. In shipping-edit mode it starts a nearby POI search around
 * the last known location; otherwise it loads a logged-in user's saved addresses through
 * ApiClient. In each case it asks MSLocationService for the current location. Typing or pressing
 * search runs a keyword POI search in the chosen city, and onPoiSearched turns the hits into
 * BuyerAddress rows in mBuyerAddressList, which the adapter shows. Picking a row, the
 * current-location row or a result from a follow-up screen ends the activity with RESULT_OK and a
 * "value" extra.
 */
package com.dorsarex.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorsarex.R;
import com.dorsarex.adapter.SettingAddressAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.Address;
import com.dorsarex.model.HomeTown;
import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SettingAddressActivity extends AppStatusActivity implements View.OnClickListener
        , PoiSearch.OnPoiSearchListener, MSLocationService.LocalManagerListener {

    private static final String TAG = "SettingAddressActivity";
    @InjectView(R.id.et_asa_search_content)
    EditText editText;
    @InjectView(R.id.lv_asa_listview)
    ListView listview;
    @InjectView(R.id.view_asa_search_content_clear)
    View clear;
    @InjectView(R.id.lay_empty)
    LinearLayout layEmpty;
    @InjectView(R.id.ui_tv_city)
    TextView tvCity;
    @InjectView(R.id.ll_asa_linearLL)
    LinearLayout ll;
    @InjectView(R.id.ui_ll_asa_my_current_address)
    LinearLayout linearLayoutCurrentAddress;
    @InjectView(R.id.ui_tv_asa_error_info)
    TextView tvSearchError;
    @InjectView(R.id.tv_asa_tv)
    TextView tvNoSearchAddress;

    /**
     * Intent extra read at the end of onCreate. When it is true, noResults shows the list area
     * instead of the empty view, and after a typed search hasResults shows the cannot-find-address
     * view.
     */
    public static final String ALLOW_CUSTOM_ADDRESS = "allow_custom_address";
    /**
     * Request code for the city picker. Its result replaces mCity, which only later keyword
     * searches use.
     */
    private static final int REQUEST_FOR_SHOPINFO_HOMETOWN = 103;

    /**
     * Request code whose result carries the address in a "custome_address" extra, which is passed
     * back unchanged.
     */
    public static final int REQUEST_FOR_SELECT_ADDRESS = 104;

    private static final String POI_CATEGORY = "";
    /**
     * Radius of the circular bound that doRangeSearch puts around the location.
     */
    private static final int SEARCH_RANGE = 3000;

    private final static String UM_PAGE_NAME = "address_poi";
    private HomeTown mSelectedHometown;
    /**
     * Backing list of the adapter, shared by saved-address loading, POI results and the item click
     * listener. It is cleared and refilled in place and never replaced, so the adapter only needs
     * notifyDataSetChanged.
     */
    List<BuyerAddress> mBuyerAddressList = new ArrayList<BuyerAddress>();
    private SettingAddressAdapter mSettingAddressAdapter = null;
    private String mCity = null;
    String mKeyWord = "";
    private int mCurrentPage = 0;
    /**
     * Latest keyword query. onPoiSearched compares a reply's query with it to drop replies to
     * older keywords.
     */
    private PoiSearch.Query mQuery;
    private PoiSearch mPoiSearch;
    private PoiResult mPoiResult;
    /**
     * Caller-chosen mode. When true, the screen hides the current-address row, starts with a
     * nearby search, and sends a picked row to SettingAddressDesc instead of returning it.
     */
    boolean mShippingAddressEdit = false;
    boolean mShopSetting = false;

    /**
     * Request code for SettingAddressDesc. Its "value" result is returned to this screen's caller.
     */
    static final int ADD_ADDRESS_DESC = 100;
    private boolean mAllowCustomAddress = false;
    private PoiSearch.Query mRangeQuery = null;
    /**
     * Address known to the location service at creation; if set, the nearby search starts from it
     * at once.
     */
    private Address mAddress = null;
    /**
     * Set only when shipping-edit starts without a known address. The next location fix runs the
     * nearby search and clears it. While it is set, a timeout or provider error closes the loading
     * dialog.
     */
    private boolean mIsLocationOnCreate = false;
    /**
     * Set by any typed or submitted search and never cleared. Once set, hasResults shows or hides
     * the cannot-find-address view.
     */
    boolean mClickSearch = false;
    /**
     * Latest fix from onLocationChanged; the current-address row returns it.
     */
    private Address mLocationAddress = null;
    /**
     * Set by a tap on the current-address row made before any fix arrived. The next fix is then
     * returned at once.
     */
    private boolean mStartLocation = false;

    /**
     * Set by every keyword search and never reset. From then on onPoiSearched applies the
     * stale-query and keyword checks.
     */
    private boolean mIsSearchQuery = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_setting_address);

        Intent request = getIntent();
        // Without an intent the activity finishes at once, and none of the setup below runs.
        if (request == null) {
            finish();
        } else {
            Bundle data = request.getExtras();
            // Each extra is read only when it is present, so a missing key keeps the field
            // default: a null city and false flags.
            if (data != null) {
                if (data.get("city") != null) {
                    mCity = request.getStringExtra("city");
                }
                if (data.get("shopSetting") != null) {
                    mShopSetting = request.getBooleanExtra("shopSetting", false);
                }
                if (data.get("shippingAddressEdit") != null) {
                    mShippingAddressEdit = request.getBooleanExtra("shippingAddressEdit", false);
                }
            }

            // Injection must come before initUI, which sets listeners on the injected views.
            ButterKnife.inject(this);
            initUI();

            // A city passed by the caller takes precedence. The service's city may still be null,
            // and then tvCity keeps its layout text.
            if (mCity == null) {
                mCity = MSLocationService.getInstance(null).getCity();
            }

            if (mCity != null) {
                tvCity.setText(mCity);
            }
            // The adapter wraps mBuyerAddressList itself; later code mutates that list and then
            // refreshes the adapter.
            mSettingAddressAdapter = new SettingAddressAdapter(this, mBuyerAddressList);
            listview.setAdapter(mSettingAddressAdapter);

            if(mShippingAddressEdit)
            {
                linearLayoutCurrentAddress.setVisibility(View.GONE);
                tvSearchError.setText("");
            }

            AccountService account = AccountService.getAccountService(null);

            // Shipping-edit starts with a nearby search. The third argument to getCurrentLocal is
            // true only where this activity waits on the fix: here with no known address, and
            // after a tap on the current-address row.
            if(mShippingAddressEdit)
            {
                tvSearchError.setText("附近的地点");
                ll.setVisibility(View.VISIBLE);
                mAddress = MSLocationService.getInstance(null).getAddress();
                if (mAddress != null) {
                    doRangeSearch(mAddress);
                    MSLocationService.getInstance(null).getCurrentLocal(this, false, false);
                } else {
                    // No known address yet: search nearby once the location arrives
                    mIsLocationOnCreate = true;
                    MSLocationService.getInstance(null).getCurrentLocal(this, false, true);
                    showProgressDialog();
                }

            }
            else
            {

                // A logged-in user sees saved addresses, which BuyerAddressCallback loads
                // asynchronously into mBuyerAddressList. A guest gets the list area shown with an
                // empty list.
                if (account.isLogin()) {
                    ApiClient.getBuyerAddressListByUserId(
                            this, new BuyerAddressCallback(this));
                } else {
                    ll.setVisibility(View.VISIBLE);
                }

                // The fix fills mLocationAddress so that the current-address row can return it
                // without waiting.
                MSLocationService.getInstance(null).getCurrentLocal(this, false, false);
            }
            Intent intent = getIntent();
            mAllowCustomAddress = intent.getBooleanExtra(ALLOW_CUSTOM_ADDRESS, false);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the analytics page time covers only the span when this activity
        // is in the foreground.
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the getCurrentLocal calls that register this activity as the listener.
        MSLocationService.getInstance(null).unregister();
    }

    /**
     * Sets the action bar title, hides its right buttons and divider, and wires the click, editor
     * and text listeners. It needs the injected fields, so it must run after ButterKnife.inject.
     */
    private void initUI() {
        View title = findViewById(R.id.actionbar_normal);
        View backButton = title.findViewById(R.id.actionbar_btn_back);
        backButton.setOnClickListener(this);
        TextView titleTextView = (TextView) title.findViewById(R.id.actionbar_tv_title);
        titleTextView.setText("设置地址");
        View rightBtn = title.findViewById(R.id.actionbar_right_text_btn);
        rightBtn.setVisibility(View.GONE);
        rightBtn = title.findViewById(R.id.actionbar_right_image_btn);
        rightBtn.setVisibility(View.GONE);
        View divide = title.findViewById(R.id.action_bar_bottom_divide);
        divide.setVisibility(View.GONE);

        linearLayoutCurrentAddress.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        // The click target is the container of the clear icon, not the injected clear view;
        // onClick matches this container's id.
        findViewById(R.id.ll_asa_search_content_clear).setOnClickListener(this);
        editText.setOnEditorActionListener(mEditorActionListener);
        // Every text change, including the clearing in clearContent, ends in afterTextChanged and
        // so starts a new search.
        editText.addTextChangedListener(new SearchTextWatcher(this));

        listview.setDivider(null);
        listview.setOnItemClickListener(new AddressItemClickListener(this));

    }

    /**
     * Created in the field initializer, so it exists before initUI attaches it.
     */
    private final TextView.OnEditorActionListener mEditorActionListener =
            new SearchEditorActionListener(this);

    /**
     * This does not clear mBuyerAddressList, so rows from an earlier search remain in the adapter.
     */
    public void noResults() {

        if (mAllowCustomAddress) {
            hasResults();
        } else {

            layEmpty.setVisibility(View.VISIBLE);
            ll.setVisibility(View.INVISIBLE);
            tvNoSearchAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after mBuyerAddressList was refilled; the adapter refresh here makes the new rows
     * appear.
     */
    public void hasResults() {
        layEmpty.setVisibility(View.GONE);
        ll.setVisibility(View.VISIBLE);
        mSettingAddressAdapter.notifyDataSetChanged();

        if(mShippingAddressEdit) {
            linearLayoutCurrentAddress.setVisibility(View.GONE);
        }
        else {
            linearLayoutCurrentAddress.setVisibility(View.VISIBLE);
        }
        if (mClickSearch) {
            // This view is looked up by id on each call and only after a typed search; until then
            // it keeps its layout visibility.
            View findAddress = (View) findViewById(R.id.cannot_find_address);
            findAddress.setVisibility(mAllowCustomAddress ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called for saved addresses; the caller refreshes the adapter itself.
     */
    public void hasHistoryResults() {
        ll.setVisibility(View.VISIBLE);
    }

    /**
     * setText fires the text watcher, which searches the now empty keyword, and onPoiSearched
     * sends that reply to noResults. beforeSearch then empties the list right away.
     */
    public void clearContent() {
        editText.setText("");
        mKeyWord = "";
        beforeSearch();
    }

    /**
     * Empties the list and shows the empty container with the list area and the no-result text
     * hidden, so no stale rows show while a search runs.
     */
    public void beforeSearch() {
        mBuyerAddressList.clear();
        mSettingAddressAdapter.notifyDataSetChanged();
        layEmpty.setVisibility(View.VISIBLE);

        ll.setVisibility(View.INVISIBLE);
        tvNoSearchAddress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                finish();
                break;
            case R.id.ll_asa_search_content_clear:
                clearContent();

                break;
            case R.id.ui_tv_city:
                // The chosen city comes back in onActivityResult under
                // REQUEST_FOR_SHOPINFO_HOMETOWN.
                Intent intent = new Intent();
                intent.setClass(this, HomeTownActivity.class);
                startActivityForResult(intent, REQUEST_FOR_SHOPINFO_HOMETOWN);
                break;
            case R.id.ui_ll_asa_my_current_address:
                if (mLocationAddress != null) {
                    returnLocationAddress();
                } else {
                    // Return the address as soon as the location is known
                    mStartLocation = true;
                    MSLocationService.getInstance(null).getCurrentLocal(this, false, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the fix as the service's address and returns it as fastjson text under "value", the
     * same extra the list click uses.
     */
    private void returnLocationAddress() {
        MSLocationService.getInstance(null).setAddress(mLocationAddress);
        Intent intent = new Intent();
        intent.putExtra("value", JSON.toJSONString(mLocationAddress));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled child screen leaves this one open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOR_SHOPINFO_HOMETOWN:
                    String value = data.getStringExtra("data");
                    // A missing or empty city string keeps the current city. A new city affects
                    // only later searches, not the rows already shown.
                    if (value != null && value.length() > 0) {
                        mSelectedHometown = JSON.parseObject(value, HomeTown.class);
                        tvCity.setText(mSelectedHometown.getCity());
                        mCity = mSelectedHometown.getCity();
                    }
                    break;
                case ADD_ADDRESS_DESC:
                    value = data.getStringExtra("value");
                    // The detail screen's value goes straight back to the caller; returnBack
                    // ignores null, which keeps this screen open.
                    returnBack(value);
                    break;
                case REQUEST_FOR_SELECT_ADDRESS:
                    value = data.getStringExtra("custome_address");
                    if (value != null) {
                        returnBack(value);
                    }
                    break;
            }
        }
    }

    /**
     * A null value leaves the activity open with no result set.
     */
    private void returnBack(String value) {
        if (value != null) {
            Intent intent = new Intent();
            intent.putExtra("value", value);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void showProgressDialog() {
        // mToastMsg is inherited, and the text is built from mKeyWord at the time of the call.
        mToastMsg = "正在搜索:\n" +  mKeyWord;
        showLoadingDialog(true);
    }

    /**
     * Each call replaces mQuery and mPoiSearch with a fresh first-page query of up to 20 items for
     * the current text and city. The reply arrives asynchronously in onPoiSearched, which accepts
     * only the newest query.
     */
    protected void doSearchQuery() {
        mIsSearchQuery = true;
        mKeyWord = editText.getText().toString();
        mCurrentPage = 0;
        mQuery = new PoiSearch.Query(mKeyWord, POI_CATEGORY, mCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        mQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        mQuery.setPageNum(mCurrentPage);// 设置查第一页

        mPoiSearch = new PoiSearch(this, mQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIAsyn();// 异步搜索

        // The heading changes at once, before any reply arrives.
        tvSearchError.setText("\"" + mKeyWord + "\"" + "的搜索结果");
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {

        // The dialog closes for every reply, including stale ones dropped below.
        hideLoadingDialog(true);
        // A late reply to an older keyword search is dropped; only the latest query fills the list.
        if (mIsSearchQuery && poiResult != null && poiResult.getQuery() != null
                && !poiResult.getQuery().equals(mQuery)) {
            return;
        }
        // A reply counts only when rCode is 0. Once any keyword search has run, the keyword must
        // also be non-empty; before that, nearby-search replies skip the keyword check.
        if (rCode == 0 && (!mIsSearchQuery || !TextUtils.isEmpty(mKeyWord))) {

            if (poiResult != null) {
                mPoiResult = poiResult;

                List<PoiItem> poiItems = mPoiResult.getPois();
                if (poiItems == null || poiItems.size() == 0) {
                    noResults();
                } else {
                    // Cleared only now that new hits exist, so a failed search keeps the earlier
                    // rows.
                    mBuyerAddressList.clear();

                    for (int i = 0; i < poiItems.size(); i++) {

                        BuyerAddress mBuyerAddress = new BuyerAddress((PoiItem) poiItems.get(i), "");

                        // A POI with neither province nor city takes the current search city, so
                        // both the row and the returned JSON carry one. If mCity is null, the city
                        // stays empty.
                        if (TextUtils.isEmpty(mBuyerAddress.province) && TextUtils.isEmpty(mBuyerAddress.city)) {
                            mBuyerAddress.city = mCity;
                        }

                        mBuyerAddressList.add(mBuyerAddress);
                    }
                    hasResults();
                }
            } else {
                noResults();
            }
        } else {
            noResults();
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }

    @Override
    public void onLocationChanged(Address address) {


        // In shipping-edit, only the first fix after a start without an address triggers the
        // nearby search. The flag is then cleared for any fix, so later fixes do not repeat the
        // search.
        if (mShippingAddressEdit) {

            if (mIsLocationOnCreate) {
                doRangeSearch(address);

            }

            mIsLocationOnCreate = false;
        }

        mLocationAddress = address;

        // A pending tap on the current-address row returns this fix and finishes the activity.
        if (mStartLocation) {
            returnLocationAddress();
        }

    }

    public void onProgressShow() {

    }

    public void onProgressHide() {

    }

    @Override
    public boolean isProgressShow() {
        return false;
    }

    @Override
    public void onRegeocodeSearched(String s) {

    }

    @Override
    public void onLocationTimeout() {
        // Only the dialog opened in onCreate is closed here. A pending current-address tap stays
        // pending, and mStartLocation stays set.
        if (mIsLocationOnCreate) {
            hideLoadingDialog(true);
        }
    }

    @Override
    public void onLocationProviderError() {
        // Handled the same way as a timeout.
        if (mIsLocationOnCreate) {
            hideLoadingDialog(true);
        }
    }

    /**
     * Builds a first-page query of up to 20 items bounded by a circle of SEARCH_RANGE around the
     * address. The reply comes through onPoiSearched like a keyword search. It replaces mPoiSearch
     * but not mQuery.
     */
    void doRangeSearch(Address address) {
        mRangeQuery = new PoiSearch.Query("", "", "");
        mRangeQuery.setPageSize(20);
        mRangeQuery.setPageNum(0);

        mPoiSearch = new PoiSearch(this, mRangeQuery);
        LatLonPoint addressPoint = new LatLonPoint(address.getLat(), address.getLon());
        mPoiSearch.setBound(new PoiSearch.SearchBound(addressPoint, SEARCH_RANGE));
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIAsyn();// 异步搜索

    }

    /**
     * Inner class, so it reads and fills the activity's list and views directly.
     */
    public class BuyerAddressCallback extends ApiUICallback {

        public BuyerAddressCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object callbackTag, Object resultObj) {
            super.onSuccess(response, callbackTag, resultObj);

            // A reply that arrives after the activity began finishing is ignored, so no views are
            // touched after finish.
            if (SettingAddressActivity.this.isFinishing()) {
                return;
            }
            try {
                if (resultObj != null) {
                    // ApiClient parses the list into BuyerAddress (its out class).
                    List<BuyerAddress> tmpList = (List<BuyerAddress>) resultObj;
                    // An empty reply keeps whatever the list already holds instead of clearing it.
                    if (tmpList.size() > 0) {
                        mBuyerAddressList.clear();
                        mBuyerAddressList.addAll(tmpList);
                    }
                }
                if (mBuyerAddressList == null || mBuyerAddressList.size() == 0) {
                    layEmpty.setVisibility(View.VISIBLE);
                } else {
                    hasHistoryResults();
                    mSettingAddressAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                MsSdkLog.d(TAG, e.toString());
            }
        }
    }

    /**
     * Holds the activity in an explicit field rather than as an inner class.
     */
    static class SearchTextWatcher implements TextWatcher {
        final SettingAddressActivity activity;

        SearchTextWatcher(SettingAddressActivity activity) {
            this.activity = activity;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear icon while there is text and hides it once the field is empty.
            if (this.activity.editText.getText().toString().length() != 0) {
                this.activity.clear.setVisibility(View.VISIBLE);
            } else {
                this.activity.clear.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Each edit searches at once, with no delay, and does not call beforeSearch, so old rows
         * stay until a reply replaces them.
         */
        public void afterTextChanged(Editable s) {
            this.activity.mClickSearch = true;
            this.activity.doSearchQuery();
        }
    }

    static class AddressItemClickListener implements AdapterView.OnItemClickListener {
        final SettingAddressActivity activity;

        AddressItemClickListener(SettingAddressActivity activity) {
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The bounds and null checks make a click on a position outside the list do nothing.
            if (this.activity.mBuyerAddressList.size() > position && this.activity.mBuyerAddressList.get(position) != null) {
                Intent intent = new Intent();
                BuyerAddress buyerAddress = this.activity.mBuyerAddressList.get(position);
                String value = JSON.toJSONString(buyerAddress);
                // In shipping-edit the pick goes to SettingAddressDesc, and that screen's result
                // is returned through ADD_ADDRESS_DESC in onActivityResult.
                if (this.activity.mShippingAddressEdit) {
                    intent.setClass(this.activity, SettingAddressDesc.class);
                    intent.putExtra("value", value);
                    intent.putExtra("shopSetting", this.activity.mShopSetting);
                    this.activity.startActivityForResult(intent, SettingAddressActivity.ADD_ADDRESS_DESC);
                    return;
                }
                // Otherwise the pick becomes the service's address and is returned directly as
                // JSON.
                MSLocationService.getInstance(null).setAddress(buyerAddress);
                intent.putExtra("value", value);
                this.activity.setResult(RESULT_OK, intent);
                this.activity.finish();
            }
        }
    }

    static class SearchEditorActionListener implements TextView.OnEditorActionListener {
        final SettingAddressActivity activity;

        SearchEditorActionListener(SettingAddressActivity activity) {
            this.activity = activity;
        }

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME_NULL is the Enter key.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                ContextTools.hideSoftKeyboard(this.activity);
                // mKeyWord is set before beforeSearch clears the list, and doSearchQuery reads the
                // same text again, so the two agree.
                this.activity.mKeyWord = this.activity.editText.getText().toString();
                this.activity.beforeSearch();
                this.activity.mClickSearch = true;
                this.activity.doSearchQuery();
            }
            // Every editor action is reported as handled, including actions other than Enter and
            // search.
            return true;
        }
    }
}
