/*
 * Shows the Discovery tab as a paged list of albums fetched from the API, ten per request. On
 * resume the first page is loaded only while the list is empty; pull-to-refresh asks for page 1
 * and load-more asks for the next page until the server's item count is reached. Each response
 * goes through the inner callback, which updates the shared page info and item list that back the
 * adapter. The mIsGoodsLoading flag lets only one request run at a time, and every callback path
 * clears it.
 */
package com.dorsarex.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.adapter.DiscoveryListAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.listener.IAlmubItemClickListener;
import com.dorsarex.model.homePageModel.AlbumDetailInfo;
import com.dorsarex.model.homePageModel.AlbumListInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现 页面
 */
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener, IAlmubItemClickListener, XListView.IXListViewListener {
    private static final String TAG = "DiscoveryFragment";

    private Context mContext = null;
    private XListView mListview = null;
    private DiscoveryListAdapter mDiscoveryAdapter = null;
    /**
     * Shared with the adapter by reference, so the callback changes this list in place and then
     * calls refreshUI.
     */
    private List<AlbumDetailInfo> mInfoList = new ArrayList<AlbumDetailInfo>();
    /**
     * Holds the paging values from the last successful response; onLoadMore uses them to choose
     * the next page.
     */
    private PageInfo mPageInfo = new PageInfo();

    /**
     * Set before a request is sent and cleared in every callback branch; while it is true, new
     * page requests are dropped.
     */
    private boolean mIsGoodsLoading = false;
    private boolean mIsFirstCreate = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The flag lives on the instance, so the page event is written at most once per fragment
        // object.
        if (mIsFirstCreate){
            MsAnalyticsHelper.writePageEvent(new MsAnalyticsHelper.EventObj("explo_page"));
            mIsFirstCreate = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Items loaded earlier are kept when the tab comes back; if the first load returned
        // nothing, each resume tries again.
        if (mInfoList.size() == 0){
            initData();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    private View mRootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view may still be attached to an old container, and Android rejects adding a
        // view that already has a parent, so it is detached first.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_discovery, container, false);
            initUI(mRootView);
        }
        return mRootView;
    }


    /**
     * 初始化UI
     * @param view
     */
    private void initUI(View view) {
        initActionbar(view);
        initList(view);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The loading state is shown only for this first load; refresh and load-more rely on the
        // list's own header and footer.
        mListview.showLoading();
        getAlumbList(1);
    }

    private void getAlumbList(Integer index) {
        // A call made while a request is in flight is ignored, not queued.
        if (!mIsGoodsLoading) {
            mIsGoodsLoading = true;
            // Sends the current location address, a page size of 10 and the requested page index.
            ApiClient.getAlumbList(getActivity(), MSLocationService.getInstance(null).getAddress(), 10, index, new GetAlumbListCallback(getActivity()));
        }
    }

    /**
     * Runs on the UI side once a page request finishes, so it may arrive after the fragment is
     * gone.
     */
    public class GetAlumbListCallback extends ApiUICallback {
        public GetAlumbListCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object rawData, Object formatData) {
            super.onSuccess(response, rawData, formatData);
            // If the fragment is detached or its activity is finishing, only the flag is cleared,
            // so later requests are not blocked and no views are touched.
            if (ContextTools.isFragmentNotAttached(DiscoveryFragment.this) || ContextTools.isActivityFinish(DiscoveryFragment.this.getActivity())) {
                mIsGoodsLoading = false;
                return;
            }
            hideLoadMoreView();

            if (formatData != null) {
                AlbumListInfo listInfo = (AlbumListInfo) formatData;
                if (listInfo.resultList != null) {
                    mPageInfo.currentPage = listInfo.currentPage;
                    mPageInfo.pageSize = listInfo.pageSize;
                    mPageInfo.totalPage = listInfo.totalPage;
                    mPageInfo.totalItem = listInfo.totalItem;
                    // An empty page marks the list as ended and shows the no-more text; a
                    // non-empty page clears that mark.
                    if (listInfo.resultList.size() == 0) {
                        mListview.setLastPageFlag(true, getString(R.string.no_more_alumb));
                    } else {
                        mListview.setLastPageFlag(false, "");
                    }
                    // 下拉刷新并且刷新数据>0才清除列表数据。
                    if (1 == mPageInfo.currentPage && null != mInfoList && listInfo.resultList.size() > 0) {
                        mInfoList.clear();
                    }
                    // Later pages are appended; page 1 with data replaces the old items, because
                    // the list was cleared just above.
                    mInfoList.addAll(listInfo.resultList);
                    refreshUI();
                }
            }
            // Also reached when the data or its result list is null; the list then stays as it
            // was, and only the flag is reset.
            mIsGoodsLoading = false;
        }

        @Override
        public void onFailed(ApiResponse response, Object rawData) {
            super.onFailed(response, rawData);
            if (ContextTools.isFragmentNotAttached(DiscoveryFragment.this) || ContextTools.isActivityFinish(DiscoveryFragment.this.getActivity())) {
                mIsGoodsLoading = false;
                return;
            }
            hideLoadMoreView();
            // The list and page info are left unchanged, so the next load-more asks for the same
            // page again.
            mIsGoodsLoading = false;
        }
    }

    private void refreshUI() {
        mDiscoveryAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化 actionbar
     */
    private void initActionbar(View v) {
        v.findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        ((TextView) v.findViewById(R.id.actionbar_tv_title)).setText(getString(R.string.tab_discovery));
        ((TextView) v.findViewById(R.id.actionbar_tv_title)).setTextColor(getResources().getColor(R.color.ms_green));
        v.findViewById(R.id.actionbar_right_text_btn).setVisibility(View.GONE);
        v.findViewById(R.id.actionbar_right_image_btn).setVisibility(View.GONE);
        v.findViewById(R.id.actionbar_left_image_btn).setVisibility(View.GONE);
        v.findViewById(R.id.actionbar_btn_back).setVisibility(View.GONE);
        v.findViewById(R.id.action_bar_divide).setVisibility(View.GONE);
    }

    /**
     * 初始化 list
     */
    private void initList(View v) {
        mListview = (XListView) v.findViewById(R.id.list_alumb);
        mListview.addHeader();
        mListview.setXListViewListener(this);
        mListview.setPullLoadEnable(true);
        mListview.setPullRefreshEnable(true);
        mListview.setHeaderDividersEnabled(false);
        mListview.setFooterDividersEnabled(false);
        // The adapter gets this fragment as its item click listener, which leads to
        // onAlmubItemClick.
        mDiscoveryAdapter = new DiscoveryListAdapter(mContext, mInfoList, this);
        mListview.setAdapter(mDiscoveryAdapter);
    }

    @Override
    public void onRefresh() {
        getAlumbList(1);
    }

    @Override
    public void onLoadMore() {
        // Example: page 2 of size 10 with 25 items gives 20 < 25, so page 3 is requested; at page
        // 3, 30 >= 25, so only the spinners stop.
        if ((mPageInfo.currentPage * mPageInfo.pageSize) >= mPageInfo.totalItem) {
            hideLoadMoreView();
        } else {
            getAlumbList(mPageInfo.currentPage + 1);
        }
    }

    private void hideLoadMoreView() {
        mListview.stopLoadMore();
        mListview.stopRefresh();
    }

    /**
     * 专场被点击
     * @param data
     */
    @Override
    public void onAlmubItemClick(AlbumDetailInfo data) {
        // Items with no template URL are ignored, so they record no event and open nothing.
        if (data != null && !TextUtils.isEmpty(data.templateUrl)) {
            MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj(
                    "explo_page",
                    "e_explo_item",
                    data.albumId == null ? "" : data.albumId + "",
                    "almub",
                    null));
            // Opens the album's template page in the web view together with its share template.
            ContextTools.gotoWebviewActivity(getActivity(), data.templateUrl, data.shareTemp, Integer.valueOf(1));
        }
    }
}
