/*
 * Shows one shop's evaluations, page by page, in a pull-to-refresh XListView. onCreate reads the
 * shop id, shows a loading dialog, attaches an adapter over mShopEvaList and requests page 1.
 * Refresh asks again for page 1, while load-more asks for the next page unless every item is
 * already loaded. QueryShopEvaCallback copies the paging counts into mGoodsPageInfo, replaces or
 * extends the list, sets the last-page footer, and switches between the list and the empty view.
 * mPageIndex only decides whether a response replaces or appends; the page number requested comes
 * from mGoodsPageInfo.
 */
package com.dorsarex.ui.lunch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.adapter.LunchEvaluationListAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.model.homePageModel.EvaInfo;
import com.dorsarex.model.homePageModel.LogisticsEvaListInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐评价
 */
public class LunchEvaluationListActivity extends AppStatusActivity implements View.OnClickListener,
        XListView.IXListViewListener {
    private static final String TAG = LunchEvaluationListActivity.class.getSimpleName();
    public static final String I_P_KEY = "taste_eva_params";

    XListView listLunchListview = null;
    private LunchEvaluationListAdapter mLunchEvaluationListAdapter = null;
    private List<EvaInfo> mShopEvaList = new ArrayList<EvaInfo>();
    /**
     * Stays null when the extra is missing, and is passed to the query as it is.
     */
    private Long mShopId = null;
    /**
     * Only compared with 1 in the callback. A value of 1 makes the next response replace the list
     * instead of extending it.
     */
    private int mPageIndex = 1;
    private PageInfo mGoodsPageInfo = new PageInfo();
    LinearLayout layEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lunch_evaluation_list);
        initUI();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.get("key_intent_shop_id") != null) {
                    // The extra must have been stored as a Long; any other type fails this cast.
                    mShopId = (Long) extras.get("key_intent_shop_id");
                }
            }
        }
        // The dialog is hidden again in QueryShopEvaCallback.onSuccess.
        showLoadingDialog();
        // The adapter holds the same list object the callback clears and fills, so
        // notifyDataSetChanged is enough to redraw it.
        mLunchEvaluationListAdapter = new LunchEvaluationListAdapter(this, mShopEvaList);
        listLunchListview.setAdapter(mLunchEvaluationListAdapter);
        loadShopEvaList(1);
    }

    private void initUI() {
        findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_tv_title)).setText("评价");
        listLunchListview = (XListView) findViewById(R.id.lv_lunch_listview);
        listLunchListview.setDivider(null);
        listLunchListview.setXListViewListener(this);
        listLunchListview.setPullLoadEnable(true);
        listLunchListview.setPullRefreshEnable(true);
        listLunchListview.setHeaderDividersEnabled(false);
        listLunchListview.setFooterDividersEnabled(false);
        layEmpty = (LinearLayout) findViewById(R.id.lay_empty);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_btn_back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting mPageIndex before the request makes the callback clear the old rows.
        mPageIndex = 1;
        loadShopEvaList(1);
    }

    @Override
    public void onLoadMore() {
        // The check works from the last response's counts. With currentPage 2, pageSize 10 and
        // totalItem 20, 20 >= 20, so no request is sent. With totalItem 25, page 3 is requested.
        if ((mGoodsPageInfo.currentPage * mGoodsPageInfo.pageSize) >= mGoodsPageInfo.totalItem) {
            hideLoadMoreView();
            ContextTools.showToastMessage(this, 2, "没有更多评价");
        } else {
            // The page asked for is the server's currentPage + 1. The increment only moves
            // mPageIndex off 1, so the response is appended.
            mPageIndex++;
            loadShopEvaList(mGoodsPageInfo.currentPage + 1);
        }
    }

    private void hideLoadMoreView() {
        // Both indicators are stopped because this is also used when load-more ends without a
        // request.
        listLunchListview.stopLoadMore();
        listLunchListview.stopRefresh();
    }

    /**
     * 加载指定页的店铺评价，每页10条
     * 
     * @param pageindex
     */
    private void loadShopEvaList(Integer pageindex) {
        // The page size is fixed at 10, matching the paging counts the callback later reads back.
        ApiClient.queryShopEvaList(this, this.mShopId, 10, pageindex, new QueryShopEvaCallback(this));
    }

    public void noResults() {
        listLunchListview.setVisibility(View.GONE);
        layEmpty.setVisibility(View.VISIBLE);
    }

    public void hasResults() {
        listLunchListview.setVisibility(View.VISIBLE);
        layEmpty.setVisibility(View.GONE);
    }

    public class QueryShopEvaCallback extends ApiUICallback {
        public QueryShopEvaCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse info, Object id, Object data) {
            super.onSuccess(info, id, data);
            // 是否退出当前页面
            if (!isFinishing()) {
                // 隐藏加载框
                hideLoadingDialog();
                // 隐藏加载更多
                hideLoadMoreView();
                if (mShopEvaList != null) {
                    // If data is null, the list keeps its rows and only the empty-view check below
                    // runs.
                    LogisticsEvaListInfo logisticsEvaListInfo = (LogisticsEvaListInfo) data;
                    if (logisticsEvaListInfo != null) {
                        if (mGoodsPageInfo == null) {
                            mGoodsPageInfo = new PageInfo();
                        }
                        mGoodsPageInfo.currentPage = logisticsEvaListInfo.currentPage;
                        mGoodsPageInfo.pageSize = logisticsEvaListInfo.pageSize;
                        mGoodsPageInfo.totalPage = logisticsEvaListInfo.totalPage;
                        mGoodsPageInfo.totalItem = logisticsEvaListInfo.totalItem;

                        // With no items at all, pulling up to load more is turned off.
                        if (mGoodsPageInfo.totalItem == 0) {
                            listLunchListview.setPullLoadEnable(false);
                        }
                        // The footer marks the last page when the two counts are equal, for
                        // example totalPage 3 and currentPage 3. Any other page clears the mark.
                        if (mGoodsPageInfo.totalPage == mGoodsPageInfo.currentPage) {
                            listLunchListview.setLastPageFlag(true, getString(R.string.no_more_evaluation));
                        } else {
                            listLunchListview.setLastPageFlag(false, "");
                        }
                        // A first-page response replaces the list and later pages are
                        // appended. An empty later page leaves the current rows in place.
                        if (mPageIndex == 1) {
                            // Notifying right after clearing means a first page with no rows also
                            // removes the stale rows from the screen.
                            mShopEvaList.clear();
                            if (mLunchEvaluationListAdapter != null) {
                                mLunchEvaluationListAdapter.notifyDataSetChanged();
                            }
                        }
                        if (logisticsEvaListInfo.resultList != null && logisticsEvaListInfo.resultList.size() > 0) {
                            mShopEvaList.addAll(logisticsEvaListInfo.resultList);
                            if (mLunchEvaluationListAdapter != null) {
                                mLunchEvaluationListAdapter.notifyDataSetChanged();
                            }

                            // Any non-empty page turns load-more back on, undoing the zero-item
                            // case above.
                            listLunchListview.setPullLoadEnable(true);
                        }
                    }
                }
                // Checked after every successful response, so a first page with zero rows shows
                // the empty layout in place of the list.
                if (mShopEvaList == null || (mShopEvaList != null && mShopEvaList.size() == 0)) {
                    noResults();
                } else {
                    hasResults();
                }
            }
        }
    }

}
