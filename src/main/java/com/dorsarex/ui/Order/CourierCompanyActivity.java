/*
 * Shows a paged, pull-to-refresh list of logistics companies, fetched with findLogsitics for the
 * "logistics_company" dictionary type at 20 per page. It returns the tapped entry to the caller as
 * JSON under "data". onCreate loads page 1, onRefresh reloads page 1, and onLoadMore asks for the
 * next page until the known total is reached. CourierDeliveryCallback copies the pager's paging
 * fields into mPageInfo, replaces the list on page 1 or appends to it otherwise, and refreshes the
 * adapter.
 */
package com.dorsarex.ui.Order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.LogisticsAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.Logistics;
import com.dorsarex.model.OrderModel.LogsiticsListPager;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class CourierCompanyActivity extends BaseActivity implements XListView.IXListViewListener {

    private static final String TAG = "CourierCompanyActivity";

    @InjectView(R.id.list_courier_company)
    XListView listCourierCompany;

    private LogsiticsListPager mLogsiticsListPager = null;
    private LogisticsAdapter mLogisticsAdapter = null;

    List<Logistics> mDataList = new ArrayList<Logistics>();
    private PageInfo mPageInfo = new PageInfo();
    private Integer mPageSize = 20;
    private String mDictType = "logistics_company";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_company);
        ButterKnife.inject(this);
        initUI();
        loadCourierDeliveryList(1);
    }

    private void initUI() {
        listCourierCompany.setDivider(null);
        listCourierCompany.setXListViewListener(this);
        listCourierCompany.setPullLoadEnable(true);
        listCourierCompany.setPullRefreshEnable(true);
        listCourierCompany.setHeaderDividersEnabled(false);
        listCourierCompany.setFooterDividersEnabled(false);

        listCourierCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Position 0 is treated as the list header, so data item i sits at position i + 1.
                // A tap outside the data still returns RESULT_OK, but without the data extra.
                if ((position - 1) >= 0 && (position - 1) < mDataList.size()) {
                    data.putExtra("data", JSON.toJSONString(mDataList.get(position - 1)));
                }
                setResult(RESULT_OK, data);
                finish();

            }
        });
    }

    /**
     * mDataList is only cleared and appended in place, never reassigned, so the adapter built on
     * the first refresh is reused and only notified.
     */
    private void refreshUI() {
        if (mLogisticsAdapter == null) {
            mLogisticsAdapter = new LogisticsAdapter(this, mDataList);
            listCourierCompany.setAdapter(mLogisticsAdapter);
        }
        mLogisticsAdapter.notifyDataSetChanged();
    }


    private void loadCourierDeliveryList(Integer page) {
        ApiClient.findLogsitics(this, mDictType, mPageSize, page, new CourierDeliveryCallback(this));
    }

    @Override
    public void onRefresh() {
        loadCourierDeliveryList(1);
    }

    @Override
    public void onLoadMore() {

        // Stops once the loaded pages cover the total. For example, currentPage 2, pageSize 20 and
        // totalItem 35 give 40 >= 35, so no request is sent and the indicators are stopped.
        if (mPageInfo.currentPage * mPageInfo.pageSize >= mPageInfo.totalItem) {
            hideLoadMoreView();
        } else {
            loadCourierDeliveryList(mPageInfo.currentPage + 1);
        }
    }

    /**
     * Stops both the load-more and the refresh indicators, whichever is running.
     */
    private void hideLoadMoreView() {
        listCourierCompany.stopLoadMore();
        listCourierCompany.stopRefresh();
    }


    public class CourierDeliveryCallback extends ApiUICallback {

        public CourierDeliveryCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object pagerTag, Object data) {
            super.onSuccess(response, pagerTag, data);
            if (isFinishing()) {
                return;
            }
            try {
                // The indicators are stopped before parsing, so they end even when the data is
                // null or fails to parse.
                hideLoadMoreView();
                mLogsiticsListPager = (LogsiticsListPager) data;
                if (mLogsiticsListPager != null && mLogsiticsListPager.resultList != null) {
                    mPageInfo.currentPage = mLogsiticsListPager.currentPage;
                    mPageInfo.pageSize = mLogsiticsListPager.pageSize;
                    mPageInfo.totalPage = mLogsiticsListPager.totalPage;
                    mPageInfo.totalItem = mLogsiticsListPager.totalItem;

                    // On the last page the footer shows the no-more text; on other pages it is
                    // cleared.
                    if (mPageInfo.totalPage == mPageInfo.currentPage) {
                        listCourierCompany.setLastPageFlag(true, getString(R.string.no_more_logsitics));
                    } else {
                        listCourierCompany.setLastPageFlag(false, "");
                    }

                    // Page 1 comes from the first load or a pull-to-refresh, so it replaces the
                    // list instead of adding duplicates.
                    if (1 == mPageInfo.currentPage) {
                        mDataList.clear();
                    }
                    mDataList.addAll(mLogsiticsListPager.resultList);
                    refreshUI();
                }
            } catch (Exception e) {
                MsSdkLog.d(TAG, e.toString());
            }
        }
    }
}
