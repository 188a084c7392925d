/*
 * Shows a paged list of taste evaluations for one goods item, with two filter tabs: all (type 1)
 * and recommended (type 2). The goods id and tab counts come from intent extras, either a raw id
 * or a JSON TasteEvaParams. The recommended tab is preselected when evaRecommendCount reaches
 * showNum. Each tab switch, pull-refresh or load-more calls ApiClient.queryGoodsEva with 10 items
 * per page. QueryShopEvaCallback stores the page metadata in mGoodsPageInfo, replaces or extends
 * mGoodsEvaList, and swaps between the list and the empty view.
 */
package com.dorsarex.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.GoodsDetailEvaInfoAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.model.TasteEvaParams;
import com.dorsarex.model.homePageModel.EvaInfo;
import com.dorsarex.model.homePageModel.GoodsEvaListInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GoodsTasteEvaActivity extends AppStatusActivity implements View.OnClickListener,
                                                                        XListView.IXListViewListener {

    private static final String TAG = "GoodsTasteEvaActivity";

    /**
     * Page metadata copied from the latest response; onLoadMore uses it to decide whether another
     * page exists.
     */
    private PageInfo mGoodsPageInfo = new PageInfo();

    XListView listEva = null;

    public final static String I_P_KEY = "taste_eva_params";

    private GoodsDetailEvaInfoAdapter mGoodsEvaAdapter = null;

    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged shows the current
     * contents.
     */
    private List<EvaInfo> mGoodsEvaList = new ArrayList<EvaInfo>();

    /**
     * Stays null when neither extra supplies an id, and is then sent to the query as is.
     */
    private Long mGoodsId = null;

    private boolean mIsFirstResume = true;

    LinearLayout layEmpty;

    TextView tvLeft = null;

    TextView tvRight = null;

    // 1: 全部, 2: 推荐
    private int mType = 1;

    private TasteEvaParams mTasteEvaParams = null;

    /**
     * While it is 1, the next non-empty response replaces the list instead of extending it.
     */
    private int mPageIndex = 1;

    private static final String UM_PAGE_NAME = "food_detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_taste_eva);
        initUI();

        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get("key_intent_goods_id") != null) {
                    // Cast to Long, so this extra must have been stored as a Long or a
                    // ClassCastException follows.
                    mGoodsId = (Long) bundle.get("key_intent_goods_id");
                }

                String jsonStr = null;
                if (bundle.get(I_P_KEY) != null) {
                    jsonStr = (String) bundle.get(I_P_KEY);
                }

                if (jsonStr != null) {
                    // Parsed with fastjson; a goods id inside the JSON overrides the plain extra.
                    mTasteEvaParams = JSON.parseObject(jsonStr, TasteEvaParams.class);
                }

                if (mTasteEvaParams != null) {
                    if (mTasteEvaParams.mGoodsId != null) {
                        mGoodsId = mTasteEvaParams.mGoodsId;
                    }
                    // Example: evaRecommendCount 5 and showNum 3 select type 2; if either is null
                    // the tab stays on "all".
                    if (mTasteEvaParams.evaRecommendCount != null && mTasteEvaParams.showNum != null
                        && mTasteEvaParams.evaRecommendCount >= mTasteEvaParams.showNum) {
                        mType = 2;
                    }

                    // Tab labels are filled only when params were parsed; otherwise they keep the
                    // layout text.
                    initData();
                }
            }
        }

        // changeBtnStyle also fires the first page request, before the adapter is created below;
        // the callback checks mGoodsEvaAdapter for null.
        changeBtnStyle(mType);
        showLoadingDialog();

        Integer uid = AccountService.getAccountService(null).getLoginUid();
        // The logged-in uid is passed to the adapter together with the shared list.
        mGoodsEvaAdapter = new GoodsDetailEvaInfoAdapter(this, mGoodsEvaList, true, uid);
        listEva.setAdapter(mGoodsEvaAdapter);

    }

    private void initData() {
        tvLeft.setText(String.format(getString(R.string.activity_goods_taste_eva_all), mTasteEvaParams.evaCount));
        tvRight.setText(String.format(getString(R.string.activity_goods_taste_eva_contain),
                                      mTasteEvaParams.evaRecommendCount));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(GoodsTasteEvaActivity.UM_PAGE_NAME);
        MobclickAgent.onResume(this);
        if (mIsFirstResume) {
        }

        mIsFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(GoodsTasteEvaActivity.UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    private void initUI() {

        findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.actionbar_tv_title);
        titleText.setText(R.string.title_activity_goods_taste_eva);
        findViewById(R.id.action_bar_bottom_divide).setVisibility(View.GONE);

        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        listEva = (XListView) findViewById(R.id.list_eva);
        listEva.setDivider(null);
        listEva.setXListViewListener(this);
        listEva.setPullLoadEnable(true);
        listEva.setPullRefreshEnable(true);
        listEva.setHeaderDividersEnabled(false);
        listEva.setFooterDividersEnabled(false);

        layEmpty = (LinearLayout) findViewById(R.id.lay_empty);
    }

    /**
     * Only types 1 and 2 change the styling. Any type still resets to page 1 and reloads.
     */
    private void changeBtnStyle(int type) {

        switch (type) {
            // 全部
            case 1:
                tvLeft.setTextColor(getResources().getColor(R.color.ms_white0));
                tvRight.setTextColor(getResources().getColor(R.color.ms_green));
                tvLeft.setBackgroundResource(R.drawable.taste_eva_left_shape_green);
                tvRight.setBackgroundResource(R.drawable.taste_eva_right_shape_transparent);
                break;
            // 推荐
            case 2:
                tvLeft.setTextColor(getResources().getColor(R.color.ms_green));
                tvRight.setTextColor(getResources().getColor(R.color.ms_white0));
                tvLeft.setBackgroundResource(R.drawable.taste_eva_left_shape_transparent);
                tvRight.setBackgroundResource(R.drawable.taste_eva_right_shape_green);
                break;
        }

        mPageIndex = 1;
        loadGoodsEvaList(mPageIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                finish();
                break;
            case R.id.tv_left:

                // Clearing before the request keeps the previous tab's items from showing while
                // the new page loads.
                mGoodsEvaList.clear();
                mGoodsEvaAdapter.notifyDataSetChanged();

                mType = 1;
                changeBtnStyle(mType);

                break;
            case R.id.tv_right:

                mGoodsEvaList.clear();
                mGoodsEvaAdapter.notifyDataSetChanged();

                mType = 2;
                changeBtnStyle(mType);
                break;
        }
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        loadGoodsEvaList(mPageIndex);
    }

    @Override
    public void onLoadMore() {
        // Example: currentPage 2, pageSize 10, totalItem 20 gives 20 >= 20, so loading just stops.
        // With totalItem 25 page 3 is requested, and mPageIndex moves off 1 so the result is
        // appended.
        if (mGoodsPageInfo.currentPage * mGoodsPageInfo.pageSize >= mGoodsPageInfo.totalItem) {
            hideLoadMoreView();
        } else {
            ++mPageIndex;
            loadGoodsEvaList(mGoodsPageInfo.currentPage + 1);
        }
    }

    private void hideLoadMoreView() {
        listEva.stopLoadMore();
        listEva.stopRefresh();
    }

    private void loadGoodsEvaList(Integer pageIndex) {
        // Page size is fixed at 10 per request.
        ApiClient.queryGoodsEva(this,
                                mGoodsId,
                                10,
                                pageIndex,
                                mType,
                                new QueryShopEvaCallback(this));
    }

    /**
     * An inner class, so it reads and writes the activity's list, page info and views directly.
     */
    public class QueryShopEvaCallback extends ApiUICallback {

        public QueryShopEvaCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object reqParams, Object responseData) {
            super.onSuccess(response, reqParams, responseData);

            // 处理返回结果
            if (!GoodsTasteEvaActivity.this.isFinishing()) {
                GoodsTasteEvaActivity.this.hideLoadingDialog();
                hideLoadMoreView();

                if (mGoodsEvaList != null) {
                    GoodsEvaListInfo evaInfo = (GoodsEvaListInfo) responseData;

                    if (evaInfo != null) {
                        if (null == mGoodsPageInfo) {
                            mGoodsPageInfo = new PageInfo();
                        }

                        mGoodsPageInfo.currentPage = evaInfo.currentPage;
                        mGoodsPageInfo.pageSize = evaInfo.pageSize;
                        mGoodsPageInfo.totalPage = evaInfo.totalPage;
                        mGoodsPageInfo.totalItem = evaInfo.totalItem;

                        // Pull-to-load is turned off for an empty result and turned back on once a
                        // page brings items.
                        if (0 == mGoodsPageInfo.totalItem) {
                            listEva.setPullLoadEnable(false);
                        }

                        // On the last page the footer shows the no-more-evaluations text.
                        if (mGoodsPageInfo.totalPage == mGoodsPageInfo.currentPage) {
                            listEva.setLastPageFlag(true,
                                                    GoodsTasteEvaActivity.this.getString(R.string.no_more_evaluation));
                        } else {
                            listEva.setLastPageFlag(false, "");
                        }

                        if (evaInfo.resultList != null && evaInfo.resultList.size() > 0) {

                            // The decision uses the activity's mPageIndex, not the page number in
                            // the response.
                            if (mPageIndex == 1) {
                                mGoodsEvaList.clear();
                            }

                            for (int index = 0; index < evaInfo.resultList.size(); index++) {
                                mGoodsEvaList.add(evaInfo.resultList.get(index));
                            }

                            if (mGoodsEvaAdapter != null) {
                                mGoodsEvaAdapter.notifyDataSetChanged();
                            }

                            listEva.setPullLoadEnable(true);

                        }
                    }
                }

                // An empty page leaves earlier items in place, because clearing happens only
                // inside the non-empty branch. The empty view shows only when nothing has been
                // collected at all.
                if (mGoodsEvaList == null || mGoodsEvaList.size() == 0) {
                    noResults();
                } else {
                    hasResults();
                }
            }
        }
    }

    public void noResults() {
        listEva.setVisibility(View.GONE);
        layEmpty.setVisibility(View.VISIBLE);
    }

    public void hasResults() {
        listEva.setVisibility(View.VISIBLE);
        layEmpty.setVisibility(View.GONE);
    }

}
