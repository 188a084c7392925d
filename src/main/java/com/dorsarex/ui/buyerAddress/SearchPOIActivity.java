/*
 * Lets the user search map points of interest by keyword within a city and returns the chosen one
 * to the caller as a JSON address. Launch parameters arrive as JSON under key_intent_data. Each
 * edit of the search box starts an asynchronous PoiSearch, and its callback, onPoiSearched,
 * refills mBuyerAddressList, the list the adapter wraps. Picking a row, or returning with an
 * address from CustomLocationActivity, ends the activity through returnDate with RESULT_OK.
 * ButterKnife must bind the views before initUI attaches listeners, and the adapter must exist
 * before anything calls hasResults or beforeSearch.
 */
package com.dorsarex.ui.buyerAddress;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorsarex.R;
import com.dorsarex.adapter.SettingAddressAdapter;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.model.SearchPOIParams;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.common.CustomLocationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索POI
 */
public class SearchPOIActivity extends AppStatusActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    private static final String TAG = "SearchPOIActivity";
    private static final String UM_PAGE_NAME = "address_poi";
    /**
     * Request code for CustomLocationActivity; onActivityResult only acts on results that carry
     * it.
     */
    public static final int REQUEST_FOR_SELECT_ADDRESS_FROM_MAP = 10004;
    public static final String ALLOW_CUSTOM_ADDRESS = "allow_custom_address";

    private static final String SEARCH_NO_RESULT_NOTE = "没有搜索到相关结果";

    @InjectView(R.id.et_search_content)
    EditText etSearchContent;
    @InjectView(R.id.list_poi)
    ListView listPoi;
    @InjectView(R.id.v_search_content_clear)
    View vSearchContentClear;
    @InjectView(R.id.lay_empty)
    LinearLayout layEmpty;

    /**
     * Backing list for mSettingAddressAdapter; this class clears and refills it in place and never
     * reassigns it, so notifyDataSetChanged is enough to refresh the ListView.
     */
    List<BuyerAddress> mBuyerAddressList = new ArrayList<>();
    private SettingAddressAdapter mSettingAddressAdapter = null;
    /**
     * Search region passed to every query; it stays empty unless the launch parameters supply a
     * city.
     */
    private String mCity = "";
    /**
     * Last searched keyword; goToMap also hands it to the map screen, and it appears in the
     * progress text.
     */
    private String mKeyWord = "";
    private int mCurrentPage = 0;
    private PoiResult mPoiResult;
    private PoiSearch.Query mQuery;
    private PoiSearch mPoiSearch;
    /**
     * Taken from the launch parameters and only forwarded to CustomLocationActivity.
     */
    private boolean isModifyAddress = false;
    private SearchPOIParams mSearchPOIParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_poi);

        // 没有 Intent 时关闭本 Activity
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // Binding must come before initUI, which dereferences etSearchContent, listPoi and
        // vSearchContentClear.
        ButterKnife.inject(this);
        initUI();

        // 从 Intent 的 key_intent_data 中读取搜索参数
        String data = null;
        Bundle bundle = intent.getExtras();
        // The extra is read only when present; otherwise data stays null and the fields keep their
        // empty defaults.
        if (bundle != null && bundle.get("key_intent_data") != null) {
            data = intent.getStringExtra("key_intent_data");
        }

        if (data != null) {
            mSearchPOIParams = JSON.parseObject(data, SearchPOIParams.class);
            if (mSearchPOIParams != null) {
                mCity = mSearchPOIParams.city;
                mKeyWord = mSearchPOIParams.keyWord;
                isModifyAddress = mSearchPOIParams.isModifyAddress;
            }
        }

        // Filling the box also fires the text watcher added in initUI, which runs doSearchQuery
        // for any non-empty text.
        if (!TextUtils.isEmpty(mKeyWord)) {
            etSearchContent.setText(mKeyWord);
            doSearchQuery();
        }

        // Created over mBuyerAddressList, which later searches clear and refill; TYPE_ONE selects
        // the adapter's row type.
        mSettingAddressAdapter = new SettingAddressAdapter(this, mBuyerAddressList, SettingAddressAdapter.POITypeEnum.TYPE_ONE);
        listPoi.setAdapter(mSettingAddressAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        View actionbarNormal = findViewById(R.id.actionbar_normal);

        actionbarNormal.findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        // Only the back button of the shared action bar is used here; both right-side buttons are
        // hidden.
        actionbarNormal.findViewById(R.id.actionbar_right_text_btn).setVisibility(View.GONE);
        actionbarNormal.findViewById(R.id.actionbar_right_image_btn).setVisibility(View.GONE);
        findViewById(R.id.btn_go_to_map).setOnClickListener(this);
        findViewById(R.id.lay_search_content_clear).setOnClickListener(this);
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button becomes INVISIBLE rather than GONE, so it keeps its place in
                // the layout when the box is emptied.
                if (etSearchContent.getText().toString().length() != 0) {
                    vSearchContentClear.setVisibility(View.VISIBLE);
                } else {
                    vSearchContentClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each non-empty edit starts a new search at once, and an empty box clears the
                // results instead. Replies to earlier keystrokes are filtered out in
                // onPoiSearched.
                if (etSearchContent.getText().toString().length() == 0) {
                    beforeSearch();
                } else {
                    doSearchQuery();
                }
            }
        });

        listPoi.setDivider(null);
        listPoi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                MsSdkLog.d(TAG, "============setOnItemClickListener position = " + pos);
                // Ignores a position beyond the current list size and null entries; a valid pick
                // is serialized whole and returned.
                if (mBuyerAddressList.size() > pos && mBuyerAddressList.get(pos) != null) {
                    BuyerAddress address = mBuyerAddressList.get(pos);

                    String poiStr = JSON.toJSONString(address);
                    returnDate(poiStr);
                }
            }
        });

    }

    /**
     * Hands the JSON address back under key_intent_data, the same key the launch parameters use,
     * with RESULT_OK, and closes the screen.
     */
    final void returnDate(String strAddress) {
        Intent data = new Intent();
        data.putExtra("key_intent_data", strAddress);
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * Only swaps visibility; mBuyerAddressList keeps whatever it held before.
     */
    private void noResults() {
        layEmpty.setVisibility(View.VISIBLE);
        listPoi.setVisibility(View.GONE);
    }

    /**
     * Refreshes the adapter from mBuyerAddressList and shows the list in place of the empty view.
     */
    private void hasResults() {
        layEmpty.setVisibility(View.GONE);
        mSettingAddressAdapter.notifyDataSetChanged();
        listPoi.setVisibility(View.VISIBLE);
    }

    /**
     * Setting empty text already fires afterTextChanged, which calls beforeSearch; mKeyWord is
     * also reset here so goToMap passes an empty keyword.
     */
    private void clearContent() {
        etSearchContent.setText("");
        mKeyWord = "";
        beforeSearch();
    }

    /**
     * Empties the results without changing the visibility of the list or the empty view.
     */
    final void beforeSearch() {
        mBuyerAddressList.clear();
        mSettingAddressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_btn_back: {
                finish();
                break;
            }
            case R.id.lay_search_content_clear: {
                clearContent();
                break;
            }
            case R.id.btn_go_to_map: {
                goToMap();
                break;
            }
            default:
                break;
        }
    }


    /**
     * Passes the current search context to the map picker; its answer comes back to
     * onActivityResult under REQUEST_FOR_SELECT_ADDRESS_FROM_MAP.
     */
    private void goToMap() {
        Intent intent = new Intent(this, CustomLocationActivity.class);
        intent.putExtra("isModifyAddress", isModifyAddress);
        intent.putExtra("addOrModifyShippingAddress", true);
        intent.putExtra("keyWords", mKeyWord);
        intent.putExtra("city", mCity);
        startActivityForResult(intent, REQUEST_FOR_SELECT_ADDRESS_FROM_MAP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled results are ignored here once the superclass has seen
        // them.
        if (resultCode == RESULT_OK && requestCode == REQUEST_FOR_SELECT_ADDRESS_FROM_MAP) {
            String strCustomAddress = data.getStringExtra("custome_address");
            // An empty or missing extra leaves this screen open.
            if (!TextUtils.isEmpty(strCustomAddress)) {
                // The picker's keyWords text becomes the poiName of the returned address and
                // keyWords is blanked, so the caller reads the place name from poiName.
                BuyerAddress  customAddress = JSON.parseObject(strCustomAddress, BuyerAddress.class);
                customAddress.poiName = customAddress.keyWords;
                customAddress.keyWords = "";

                String poiStr = JSON.toJSONString(customAddress);

                returnDate(poiStr);
            }
        }
    }

    /**
     * Sets the inherited mToastMsg to a text holding the keyword before showing the loading
     * dialog.
     */
    private void showProgressDialog() {
        mToastMsg = "正在搜索:\n" + mKeyWord;
        showLoadingDialog(true);
    }


    /**
     * Always restarts at page 0 with up to 20 items, using the box's current text as the keyword
     * and mCity as the region. Each call builds a new PoiSearch with this activity as listener, so
     * the result arrives in onPoiSearched.
     */
    protected void doSearchQuery() {
        mKeyWord = etSearchContent.getText().toString();
        mCurrentPage = 0;
        mQuery = new PoiSearch.Query(mKeyWord, "", mCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        mQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        mQuery.setPageNum(mCurrentPage);// 设置查第一页

        mPoiSearch = new PoiSearch(this, mQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIAsyn();// 异步搜索
    }


    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        MsSdkLog.d(TAG, "<==============onPoiSearched rCode = " + rCode + "---result = " + JSON.toJSONString(result) + " rCode = " + rCode);

        // The dialog is hidden before the staleness check, so a discarded reply still closes it.
        hideLoadingDialog();

        // Drops a reply whose query text no longer matches the box. For example, typing "ab" and
        // then "abc" starts two searches; if the "ab" reply arrives second, it is ignored and the
        // "abc" rows stay.
        if (result != null && result.getQuery() != null
                && !etSearchContent.getText().toString().equals(result.getQuery().getQueryString())) {
            return;
        }

        // Any non-zero rCode is treated as a failed search.
        if (rCode != 0) {
            noResults();
            return;
        }

        if (result != null) {
            mPoiResult = result;
            ArrayList<PoiItem> poiItems = mPoiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

            if (poiItems != null && poiItems.size() != 0) {
                // Replaces the previous rows rather than appending, since only the first page is
                // ever requested.
                mBuyerAddressList.clear();

                for (int i = 0; i < poiItems.size(); i++) {
                    // Each PoiItem becomes one BuyerAddress, built with an empty second argument.
                    BuyerAddress address = new BuyerAddress(poiItems.get(i), "");
                    mBuyerAddressList.add(address);
                }
                hasResults();
            } else {
                noResults();
            }

        } else {
            noResults();
        }
    }

    /**
     * POI详情查询回调方法
     */
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
    }


}
