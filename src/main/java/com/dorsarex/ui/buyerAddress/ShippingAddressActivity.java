/*
 * Shows the buyer's shipping addresses in one of two modes chosen by launch extras: a plain
 * address book, or a picker opened from an order that lists the shop's logistics entries. onCreate
 * reads the extras, builds the list and adapter, and starts a load. The API callbacks then refill
 * the address list in place and toggle the empty view. Edit and add open the address editor for a
 * result, and an OK result triggers a reload. In picker mode, a tapped in-range row or the back
 * action returns a logistics entry as JSON under "data".
 */
package com.dorsarex.ui.buyerAddress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsarex.R;
import com.dorsarex.adapter.ShippingAddressAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.model.OrderModel.LogisticsInfo;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.common.ShippingAddressEditActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressActivity extends AppStatusActivity implements View.OnClickListener {
    @InjectView(R.id.list_buyer_address)
    ListView listBuyerAddress;
    /**
     * Created once in initUI. The callbacks call notifyDataSetChanged on it after changing
     * mBuyerAddressList.
     */
    private ShippingAddressAdapter mShippingAddressAdapter = null;
    /**
     * Rows handed to the adapter in initUI. The list is only cleared and refilled, never
     * reassigned, so the adapter keeps working on the same object.
     */
    private List<BuyerAddress> mBuyerAddressList = new ArrayList<BuyerAddress>();
    private static final String TAG = "ShippingAddressActivity";
    //return code
    public static final int REQUEST_FOR_ADDRESS_EDIT = 100;
    public static final int REQUEST_FOR_ADDRESS_ADD = 200;
    /**
     * Picker-mode flag from the launch extras. It chooses the endpoint in loadData, whether rows
     * are clickable, and whether returnData sets a result.
     */
    private boolean mIsFromOrder = false;
    /**
     * In picker mode, holds the logistics entries in the same order as mBuyerAddressList, so one
     * row position indexes both lists.
     */
    List<LogisticsInfo> mLogisticsList = new ArrayList<LogisticsInfo>();
    /**
     * Entry preselected by the caller. Its addrId is matched against the reloaded list when the
     * screen is left.
     */
    private LogisticsInfo mLogisticsInfo = null;
    /**
     * Query parameters for the picker-mode endpoint. Each stays null when its extra is absent.
     */
    private Integer mLogisticsType = null;
    private Long mShopId = null;
    private Integer mProductBiz = null; //产品业务类型
    @InjectView(R.id.lay_empty)
    LinearLayout layEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        ButterKnife.inject(this);
        // Extras must be read before initUI, because initUI passes mIsFromOrder and mLogisticsInfo
        // to the adapter and attaches the row-click listener only in picker mode.
        Intent it = getIntent();
        if (it != null && it.getExtras() != null) {
            Bundle bd = it.getExtras();
            // The casts here assume the caller stored a Long, an Integer and a Boolean under these
            // keys; any other type throws ClassCastException.
            if (bd.get("key_intent_shop_id") != null) {
                mShopId = (Long) bd.get("key_intent_shop_id");
            }
            if (bd.get("key_intent_logistics_type") != null) {
                mLogisticsType = (Integer) bd.get("key_intent_logistics_type");
            }
            if (bd.get("key_intent_logistics_info_id") != null) {
                // This extra carries a JSON string, not an id, and is parsed into a LogisticsInfo.
                String data = (String) bd.get("key_intent_logistics_info_id");
                if (data != null) {
                    mLogisticsInfo = JSONObject.parseObject(data, LogisticsInfo.class);
                }
            }
            if (bd.get("key_intent_from_order_id") != null) {
                mIsFromOrder = (Boolean) bd.get("key_intent_from_order_id");
            }
            if (bd.get("key_intent_product_biz") != null) {
                // The key is known to be present at this point, so getInt's default of 1 applies
                // only when the stored value is not an int.
                mProductBiz = bd.getInt("key_intent_product_biz", 1);
            }
        }
        initUI();
        loadData();
    }

    private static final String UM_PAGE_NAME = "my_address_list";
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }
    /**
     * 初始化 UI
     */
    private void initUI() {
        findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        findViewById(R.id.lay_add_new_address).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_tv_title)).setText(R.string.title_activity_shipping_address);
        listBuyerAddress.setDivider(null);
        // The adapter receives the mode and the preselected entry as they stand now. Later reloads
        // change only the list contents.
        mShippingAddressAdapter = new ShippingAddressAdapter(this, mBuyerAddressList, mIsFromOrder, mLogisticsInfo);
        listBuyerAddress.setAdapter(mShippingAddressAdapter);
        mShippingAddressAdapter.setEditBtnClickedListener(new ShippingAddressAdapter.EditBtnClickedListener() {
            @Override
            public void onReturnData(BuyerAddress buyerAddress) {
                // The editor receives the address as JSON under "value" with isModifyAddress set
                // to true. Its OK result triggers a reload in onActivityResult.
                Intent intent = new Intent(getApplicationContext(),ShippingAddressEditActivity.class);
                String extraData = JSON.toJSONString(buyerAddress);
                intent.putExtra("value",extraData);
                intent.putExtra("isModifyAddress",true);
                startActivityForResult(intent, REQUEST_FOR_ADDRESS_EDIT);
            }
        });
        if (mIsFromOrder) {
            // Rows are selectable only in picker mode; in address-book mode this listener is never
            // attached.
            listBuyerAddress.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // position indexes mLogisticsList, which holds only entries that contributed a
                    // buyerAddrBO to mBuyerAddressList, so it matches the adapter row. Tapping an
                    // out-of-range entry keeps the screen open.
                    if (position >= 0 && position < mLogisticsList.size() && mLogisticsList.get(position).isInRange) {
                        // The whole logistics entry, not just the address, is returned before the
                        // screen closes.
                        intent.putExtra("data", JSON.toJSONString(mLogisticsList.get(position)));
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        setResult(RESULT_CANCELED, intent);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                returnData();
                break;
            case R.id.lay_add_new_address:
                // The add path opens the same editor with no extras and uses
                // REQUEST_FOR_ADDRESS_ADD.
                Intent intent = new Intent(getApplicationContext(), ShippingAddressEditActivity.class);
                startActivityForResult(intent, REQUEST_FOR_ADDRESS_ADD);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the result for leaving the screen and then always finishes. A result is set only in
     * picker mode with a preselected entry. An empty list returns RESULT_OK with no data.
     * Otherwise the entry whose addrId equals the preselected one is returned, so the caller gets
     * its reloaded state. Example: a preselected addrId of 7 against list ids 3 and 7 returns the
     * second entry; if nothing matches, no result is set here.
     */
    private void returnData() {
        if (mIsFromOrder && mLogisticsInfo != null) {
            if(mLogisticsList == null || mLogisticsList.size() == 0) {
                setResult(RESULT_OK, new Intent());
            } else {
                for (int i = 0, j = mLogisticsList.size(); i < j; i++) {
                    LogisticsInfo logisticsInfo = mLogisticsList.get(i);
                    // addrId is compared through longValue() because == on boxed Long objects
                    // compares references, not values.
                    if (logisticsInfo != null && logisticsInfo.addrId.longValue() == mLogisticsInfo.addrId.longValue()) {
                        String jsonData = JSON.toJSONString(logisticsInfo);
                        Intent intent = new Intent();
                        intent.putExtra("data", jsonData);
                        setResult(RESULT_OK, intent);
                        break;
                    }
                }
            }
        }
        ShippingAddressActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Hardware back takes the same path as the action-bar back button. Returning true consumes
        // the key, so the default handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled editor, leave the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOR_ADDRESS_EDIT:
                    loadData();
                    break;
                case REQUEST_FOR_ADDRESS_ADD:
                    loadData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加载收货地址
     */
    private void loadData() {
        // Address-book mode fetches the user's addresses. Picker mode fetches logistics entries
        // for the shop, filtered by logistics type and product biz. Each mode has its own callback
        // to parse its result shape.
        if (!mIsFromOrder) {
            ApiClient.getBuyerAddressListByUserId(this, new BuyerAddressCallback(this));
        } else {
            ApiClient.getAddressByShopIdAndType(this, mShopId, mLogisticsType, mProductBiz, new LogisticsListCallback(this));
        }
    }

    /**
     * Parses the picker-mode response into the two parallel lists.
     */
    public class LogisticsListCallback extends ApiUICallback {
        public LogisticsListCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object bizTag, Object resultObj) {
            super.onSuccess(response, bizTag, resultObj);
            // A response that arrives after the activity has begun finishing is dropped, so no
            // views or lists are touched.
            if (isFinishing()) {
                return;
            }
            // A result that is not a List is ignored, and the current rows stay.
            if (resultObj instanceof List) {
                try {
                    List<LogisticsInfo > logisticsInfos = (List<LogisticsInfo> ) resultObj;
                    // An empty response clears both lists and shows the empty view.
                    if (logisticsInfos.size() != 0) {
                        mBuyerAddressList.clear();
                        mLogisticsList.clear();
                        //地址处理下
                        for(int i = 0, j = logisticsInfos.size(); i < j; i++) {
                            LogisticsInfo logisticsInfo = logisticsInfos.get(i);
                            if (logisticsInfo != null && logisticsInfo.buyerAddrBO != null) {
                                // Entries without an address are skipped, so both lists keep
                                // matching indices. For example, entries A, B (no address) and C
                                // give position 0 = A and position 1 = C. isInRange is copied onto
                                // the address so the row carries it.
                                logisticsInfo.buyerAddrBO.isInRange = logisticsInfo.isInRange;
                                mLogisticsList.add(logisticsInfo);
                                mBuyerAddressList.add(logisticsInfo.buyerAddrBO);
                            }
                        }
                        hasResults();
                        mShippingAddressAdapter.notifyDataSetChanged();
                    } else {
                        mBuyerAddressList.clear();
                        mLogisticsList.clear();
                        mShippingAddressAdapter.notifyDataSetChanged();
                        noResults();
                    }
                } catch (Exception e) {
                    // A wrong element type fails here. It is logged at debug level, and the lists
                    // keep whatever was added before the failure.
                    MsSdkLog.d(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Handles the address-book response by copying the returned addresses into mBuyerAddressList.
     */
    public class BuyerAddressCallback extends ApiUICallback {
        public BuyerAddressCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object bizTag, Object resultObj) {
            super.onSuccess(response, bizTag, resultObj);
            if (isFinishing()) {
                return;
            }
            if (resultObj instanceof List) {
                try {
                    List<BuyerAddress> buyerAddressList = (List<BuyerAddress>) resultObj;
                    // An empty response clears earlier rows and shows the empty view.
                    if (buyerAddressList.size() != 0) {
                        mBuyerAddressList.clear();
                        // All rows are replaced rather than appended, so a reload after an edit
                        // shows no duplicates.
                        mBuyerAddressList.addAll(buyerAddressList);
                        hasResults();
                        mShippingAddressAdapter.notifyDataSetChanged();
                    } else {
                        mBuyerAddressList.clear();
                        mShippingAddressAdapter.notifyDataSetChanged();
                        noResults();
                    }
                } catch (Exception e) {
                    MsSdkLog.d(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Only the empty layout is toggled here; the list view's visibility does not change.
     */
    public void noResults() {
        layEmpty.setVisibility(View.VISIBLE);
    }

    public void hasResults() {
        layEmpty.setVisibility(View.GONE);
    }
}
