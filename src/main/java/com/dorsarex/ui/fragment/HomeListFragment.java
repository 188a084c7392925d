/*
 * Shows one home tab's goods as a paged, pull-to-refresh list and opens detail, menu or chef
 * screens when items are tapped. Lifecycle, pull-to-refresh and location callbacks post
 * MSG_REFRESH_LIST to a static Handler, which requests page 1. Scrolling near the end and
 * load-more request the next page instead. GetListCallback copies paging data into mPageInfo,
 * replaces mInfoList on page 1 or appends to it otherwise, and then tells the adapter to redraw.
 * The mIsGoodsLoading flag is shared by all of these paths, and analytics wait until the tab has
 * been shown and mPageName is set.
 */
package com.dorsarex.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dorsarex.R;
import com.dorsarex.adapter.HomeListAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.MSClickItemTypeEnum;
import com.dorsarex.bizenum.MSGoToPageEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.listener.OnMSListItemClickListener;
import com.dorsarex.model.Address;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.model.lunchModel.HomeBannerItem;
import com.dorsarex.model.lunchModel.HomeItemInfo;
import com.dorsarex.model.lunchModel.HomeListInfo;
import com.dorsarex.model.searchModel.SearchShopInfo;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.widget.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeListFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener,
        OnMSListItemClickListener, MSLocationService.LocalManagerListener, XListView.IXListViewListener {
    private static final String TAG = "HomeListFragment";

    /**
     * Message codes for mHandler. On MSG_REFRESH_LIST, arg1 == 1 asks the handler to show the
     * list's loading view before page 1 is requested.
     */
    private static final int MSG_REFRESH_LIST = 0;
    private static final int MSG_SHOW_PROGRESS = 1;
    private static final int MSG_HIDE_PROGRESS = 2;
    private static final int MSG_LOCAL_TIMEOUT = 3;
    private static final int MSG_LOCAL_PROVIDER_ERROR = 4;
    private static final int MSG_REFRESH_TO_HEADER = 5;


    // ====================================================
    View rootView;
    private Context mContext = null;
    XListView mListview = null;

    private HomeListAdapter mHomeAdapter = null;

    /**
     * This same list instance is handed to HomeListAdapter in refreshUI. It must be cleared and
     * appended in place, because assigning a new list would leave the adapter showing the old one.
     */
    private List<HomeItemInfo> mInfoList = new ArrayList<HomeItemInfo>();

    /**
     * The tab id and tab type are read from the arguments in onCreate and sent with every goods
     * request. The tab type is also passed to the adapter.
     */
    private Long mHomeTabId;
    private String mTabName;
    private Integer mTabType;

    /**
     * current page info
     */
    private PageInfo mPageInfo = new PageInfo();

    /**
     * is goods loading
     */
    private boolean mIsGoodsLoading = false;

    /**
     * Stays true until the first page-1 response is handled. While it is true, onResume with a
     * known address posts a refresh, so the initial load happens once. Later resumes do not
     * reload.
     */
    private boolean mIsFirstLocationGetList = true;

    /**
     * Every page-1 refresh goes through this handler. Calling removeMessages(MSG_REFRESH_LIST)
     * before posting folds several pending refreshes into one.
     */
    private StaticHandler mHandler = null;

    private String mPageName = null;

    /**
     * Holds the fragment and context only weakly, so queued messages do not keep them alive. A
     * message that arrives after either is gone is dropped.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<HomeListFragment> mParent;
        private final WeakReference<Context> mWeakContext;

        public StaticHandler(Context context, HomeListFragment parent) {
            mWeakContext = new WeakReference<Context>(context);
            mParent = new WeakReference<HomeListFragment>(parent);
        }

        @Override
        public void handleMessage(Message msg) {

            Context ctx = mWeakContext.get();
            HomeListFragment parent = mParent.get();
            if (ctx == null || parent == null) {
                return;
            }

            switch (msg.what) {
                // A location failure or timeout still loads page 1, using whatever address
                // MSLocationService holds at that moment.
                case MSG_LOCAL_PROVIDER_ERROR:
                    obtainMessage(MSG_REFRESH_LIST, 1, 0).sendToTarget();
                    break;

                case MSG_LOCAL_TIMEOUT:
                    MsSdkLog.d(TAG, "===========MSG_REFRESH_LIST MSG_LOCAL_TIMEOUT");
                    obtainMessage(MSG_REFRESH_LIST, 1, 0).sendToTarget();
                    break;

                case MSG_REFRESH_LIST:
                    // onRefresh posts arg1 0, so a pull-to-refresh does not call showLoading.
                    // Location events and the first resume post 1.
                    boolean needRefresh = 1 == msg.arg1;
                    if (needRefresh) {
                        parent.showLoading();
                    }
                    MsSdkLog.d(TAG, "===========MSG_REFRESH_LIST needRefresh = " + needRefresh);
                    // Always page 1; GetListCallback then replaces the current items rather than
                    // appending.
                    parent.loadGoodsList(1);
                    break;

                case MSG_REFRESH_TO_HEADER:
                    parent.mListview.setVisibility(View.VISIBLE);
                    parent.mListview.setSelection(0);
                    MsSdkLog.d(TAG, "===============gotoFirstListItem");
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (null != mHomeTabId) {

                MsSdkLog.d(TAG, "=============== isVisibleToUser = " + isVisibleToUser + " homeTabId = " + mHomeTabId + " this = " + this);
                // Page name is built only when the tab is visible and its id is known, e.g. id 12
                // gives "dorsarex_12_page". Until then mPageName stays null and all click analytics
                // in onItemClick are skipped.
                mPageName = "dorsarex_" + mHomeTabId + "_page";
                MsAnalyticsHelper.EventObj obj = new MsAnalyticsHelper.EventObj(mPageName);
                obj.objExt = mTabName;
                MsAnalyticsHelper.writePageEvent(obj);

            }
        }
    }


    public HomeListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments, or getArguments() returns null here.
        // getLong and getInt return 0 for a missing key, so mHomeTabId is never null after this
        // line.
        mHomeTabId = getArguments().getLong("homeTabId");
        mTabType = getArguments().getInt("tabType");
        mTabName = getArguments().getString("tabName");

        MsSdkLog.d(TAG, "===========onCreate homeTabId = " + mHomeTabId + " tabType = " + mTabType + " tabName = " + mTabName + " this = " + this);

        mContext = this.getActivity();
        mHandler = new StaticHandler(mContext, this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation. It is first detached from its old
        // parent, because adding a view that already has a parent throws. initUI and refreshUI run
        // only on the first inflation, so the list and adapter keep their state.
        if (rootView != null) {
            MsSdkLog.d(TAG, "===========onCreateView has");
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            MsSdkLog.d(TAG, "===========onCreateView inflater");
            rootView = inflater.inflate(R.layout.fragment_home_list, container, false);
            initUI(rootView);
            refreshUI();
        }
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        MsSdkLog.d(TAG, "==============onResume ");
        // With no address yet, location is requested, and onLocationChanged, onLocationTimeout or
        // onLocationProviderError later posts the refresh. With an address and no first load done,
        // page 1 is requested here with the loading view.
        if (null == MSLocationService.getInstance(null).getAddress()) {
            MSLocationService.getInstance(null).getCurrentLocal(this, true, true);
        } else if (mIsFirstLocationGetList) {
            mHandler.removeMessages(MSG_REFRESH_LIST);
            mHandler.obtainMessage(MSG_REFRESH_LIST, 1, 0).sendToTarget();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MSLocationService.getInstance(null).unregister();

        if (null != mInfoList && mInfoList.size() > 0) {
            mInfoList.clear();
        }
        if (null != mHomeAdapter) {
            mHomeAdapter.release();
        }
    }

    // ============================================================
    /**
     * initialize UI
     **/
    private void initUI(View hostView) {
        initList(hostView);
    }


    private void initList(View hostView) {
        mListview = (XListView) hostView.findViewById(R.id.list_home);
        mListview.addHeader();
        mListview.setXListViewListener(this);

        mListview.setPullLoadEnable(true);
        mListview.setPullRefreshEnable(true);
        mListview.setHeaderDividersEnabled(false);
        mListview.setFooterDividersEnabled(false);
        // Scroll events drive the automatic next-page load in onScroll.
        mListview.setOnScrollListener(this);

    }

    /**
     * Does nothing until onCreateView has created the list.
     */
    public void gotoFirstListItem() {
        if (null != mListview) {
            mListview.setSelection(0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }


    // =================================================================
    // refresh ui
    private void refreshUI() {

        // The adapter is created once, around mInfoList. Later calls only push the current page
        // name and tab type, which may have changed since creation (mPageName is set on
        // visibility), and then redraw.
        if (null == mHomeAdapter) {
            mHomeAdapter = new HomeListAdapter(mContext, mInfoList, this);
            mListview.setAdapter(mHomeAdapter);
        }
        mHomeAdapter.setPageName(mPageName);
        mHomeAdapter.setTabType(mTabType);
        mHomeAdapter.notifyDataSetChanged();
    }

    /**
     * load goods list
     *
     * @param page
     */
    private void loadGoodsList(Integer page) {
        // Only one request runs at a time. A call made while one is in flight is dropped, even a
        // page-1 refresh. The flag is cleared only in GetListCallback, whenever a response or
        // failure arrives.
        if (!mIsGoodsLoading) {
            mIsGoodsLoading = true;
            // Requests ten items for the given page, at the address MSLocationService currently
            // holds, for this tab's id and type.
            ApiClient.getGoodsListInHome(this.getActivity(), MSLocationService.getInstance(null).getAddress(), 10, page, mHomeTabId, mTabType, new GetListCallback(this
                    .getActivity()));
        }
    }

    public class GetListCallback extends ApiUICallback {

        public GetListCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse resp, Object extra, Object cachedResponse) {

            super.onSuccess(resp, extra, cachedResponse);
            // Cleared before the attachment checks, so a response that arrives after the fragment
            // is detached does not block later requests.
            mIsGoodsLoading = false;
            if (!ContextTools.isFragmentNotAttached(HomeListFragment.this)) {
                if (!ContextTools.isActivityFinish(HomeListFragment.this.getActivity())) {
                    hideLoadMoreView();

                    // The parsed list is read from cachedResponse. If it is null or has no
                    // resultList, only the refresh and load-more views are stopped, and both the
                    // items and mPageInfo stay as they were.
                    HomeListInfo info = (HomeListInfo) cachedResponse;
                    if (null != info && null != info.resultList) {
                        mPageInfo.currentPage = info.currentPage;
                        mPageInfo.pageSize = info.pageSize;
                        mPageInfo.totalPage = info.totalPage;
                        mPageInfo.totalItem = info.totalItem;

                        // For example, with totalPage 3 a response for currentPage 3 marks the
                        // last page and shows no_more_goods in the footer. An empty result is
                        // treated the same way.
                        if (info.resultList.size() == 0 || mPageInfo.totalPage == mPageInfo.currentPage) {
                            // to the bottom of page
                            mListview.setLastPageFlag(true, getString(R.string.no_more_goods));
                        } else {
                            // not to the bottom of page
                            mListview.setLastPageFlag(false, "");
                        }

                        // if this when the first page when go here,clean the
                        // data
                        if (1 == mPageInfo.currentPage) {
                            // The list is cleared only when new results exist, so an empty page-1
                            // response leaves the previous items on screen.
                            if (null != mInfoList && info.resultList.size() > 0) {
                                mInfoList.clear();
                            }

                            if (mIsFirstLocationGetList) {
                                mIsFirstLocationGetList = false;
                            }
                        }
                        UmengAnalyticsHelper.umengEvent("home_item_show");
                        UmengAnalyticsHelper.umengEvent("item_show");

                        // After a page-1 clear this fills the list afresh; for any later page it
                        // appends after the existing items.
                        mInfoList.addAll(info.resultList);

                        refreshUI();
                    }

                    mIsGoodsLoading = false;
                }
            }
        }

        @Override
        public void onFailed(ApiResponse resp, Object extra) {
            super.onFailed(resp, extra);
            // On failure neither the items nor mPageInfo change, so the next load-more asks for
            // the same page again.
            mIsGoodsLoading = false;

            if (!ContextTools.isFragmentNotAttached(HomeListFragment.this)) {
                if (!ContextTools.isActivityFinish(HomeListFragment.this.getActivity())) {
                    hideLoadMoreView();
                    mIsGoodsLoading = false;
                }
            }
        }
    }

    // ==================================================================
    // XListview
    @Override
    public void onRefresh() {
        // Without an address, location is requested and a location callback posts the refresh
        // later. Otherwise page 1 is reloaded with arg1 0.
        if (null == MSLocationService.getInstance(null).getAddress()) {
            MSLocationService.getInstance(null).getCurrentLocal(this, true, true);
        } else {
            mHandler.removeMessages(MSG_REFRESH_LIST);
            mHandler.obtainMessage(MSG_REFRESH_LIST, 0, 0).sendToTarget();
        }
    }

    @Override
    public void onLoadMore() {

        // For example, with currentPage 2, pageSize 10 and totalItem 20, 20 >= 20, so loading
        // stops. With totalItem 21, page 3 is requested.
        if (mPageInfo.currentPage * mPageInfo.pageSize >= mPageInfo.totalItem) {
            hideLoadMoreView();
        } else {
            loadGoodsList(mPageInfo.currentPage + 1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // On page 1 the next page loads when the very last row becomes visible. After that it
        // loads earlier, when the last visible position equals getCount() - 3; for example, with
        // getCount() 25 that is position 22. onScroll fires repeatedly, so the mIsGoodsLoading
        // check keeps a request from being sent on every frame.
        if (!mIsGoodsLoading && ((mPageInfo.currentPage > 1 && view.getLastVisiblePosition() == view.getCount() - 3)
                || (1 == mPageInfo.currentPage && view.getLastVisiblePosition() == view.getCount() - 1)) && mPageInfo.currentPage * mPageInfo.pageSize < mPageInfo.totalItem) {
            Log.d(TAG, "=================onScroll loadGoodsList");
            loadGoodsList(mPageInfo.currentPage + 1);
        }
    }

    /**
     * Both views are stopped because this one method ends refresh requests and next-page requests
     * alike.
     */
    private void hideLoadMoreView() {
        mListview.stopLoadMore();
        mListview.stopRefresh();
    }

    @Override
    public void onLocationChanged(Address address) {
        // The address parameter is not needed here, because loadGoodsList reads the address from
        // MSLocationService. Any pending refresh is replaced with one that shows the loading view.
        if (!ContextTools.isActivityFinish(getActivity())) {
            MsSdkLog.d(TAG, "================onLocationChanged");
            mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
            mHandler.removeMessages(MSG_REFRESH_LIST);
            mHandler.obtainMessage(MSG_REFRESH_LIST, 1, 0).sendToTarget();
        }
    }

    @Override
    public void onProgressShow() {
        MsSdkLog.d(TAG, "================onProgressShow");
        if (!ContextTools.isActivityFinish(getActivity())) {
            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        }
    }

    @Override
    public void onProgressHide() {

        MsSdkLog.d(TAG, "================onProgressHide");
        if (!ContextTools.isActivityFinish(getActivity())) {
            mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
        }
    }

    @Override
    public boolean isProgressShow() {
        MsSdkLog.d(TAG, "================isProgressShow");
        // Reports whether the base fragment's wait dialog is currently showing.
        return null != mWaitDialog && mWaitDialog.isShowing();
    }

    @Override
    public void onLocationTimeout() {

        MsSdkLog.d(TAG, "================onLocationTimeout");
        if (!ContextTools.isActivityFinish(getActivity())) {
            // The handler turns this into a page-1 refresh with the loading view.
            mHandler.sendEmptyMessage(MSG_LOCAL_TIMEOUT);
        }
    }

    @Override
    public void onLocationProviderError() {

        MsSdkLog.d(TAG, "================onLocationProviderError");
        if (!ContextTools.isActivityFinish(getActivity())) {
            mHandler.sendEmptyMessage(MSG_LOCAL_PROVIDER_ERROR);
        }

    }

    @Override
    public void onRegeocodeSearched(String strAddress) {

    }

    /**
     * Called from the handler when a refresh message has arg1 == 1.
     */
    public void showLoading() {
        mListview.showLoading();
    }

    @Override
    public void onItemClick(Object clickItem, MSClickItemTypeEnum clickItemType, MSGoToPageEnum pageType) {
        String eventShopId;
        switch (clickItemType) {
            case ITEM_HOME_BANNER:
                if (!TextUtils.isEmpty(mPageName)) {
                    if (clickItem != null && clickItem instanceof HomeBannerItem) {
                        HomeBannerItem info = (HomeBannerItem) clickItem;
                    }
                }
                break;

            case ITEM_HOME_LUNCH:
                if (clickItem != null && clickItem instanceof SearchShopInfo) {
                    SearchShopInfo info = (SearchShopInfo) clickItem;
                    // Only ITEM_MENU opens the shop's menu. The shop event is still recorded for
                    // any pageType, with an empty id when shopSid is null.
                    if (pageType.equals(MSGoToPageEnum.ITEM_MENU)) {
                        ContextTools.goToLunchMenu(mContext, info.shopSid, null);
                    }
                    if (!TextUtils.isEmpty(mPageName)) {
                        //register Event
                        MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj(mPageName, "e_dorsarex_homepage_shop", info.shopSid == null ? "" : "" + info.shopSid, "shop", null));
                    }
                }
                break;

            case ITEM_HOME_SINGLE_LUNCH:
                if (clickItem != null && clickItem instanceof GoodsDetailInfo) {
                    GoodsDetailInfo info = (GoodsDetailInfo) clickItem;
                    // The id stays null unless menu navigation actually happened, so other page
                    // types, or a missing shop, log the event with an empty shop id.
                    eventShopId = null;
                    if (pageType.equals(MSGoToPageEnum.ITEM_MENU)) {
                        if (null != info.shop && !TextUtils.isEmpty(info.shop.shopSid)) {
                            eventShopId = info.shop.shopSid;
                            ContextTools.goToLunchMenu(mContext, info.shop.shopSid, info.goodsId);
                        }
                    }
                    if (!TextUtils.isEmpty(mPageName)) {
                        //register Event
                        MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj(mPageName, "e_dorsarex_homepage_shop", eventShopId == null ? "" : "" + eventShopId, "shop", null));
                    }
                }
                break;

            case ITEM_HOME_GOODS_SMALL:
            case ITEM_HOME_GOODS_BIG:
                if (clickItem != null && clickItem instanceof GoodsDetailInfo) {
                    GoodsDetailInfo info = (GoodsDetailInfo) clickItem;
                    // ITEM_DETAIL opens the goods detail screen. ITEM_ABOUT_CHEF opens the chef
                    // screen only when the item has a shop with a shopId. In both cases the goods
                    // event is written afterwards, with an empty id when goodsId is null.
                    if (pageType.equals(MSGoToPageEnum.ITEM_DETAIL)) {
                        // to goods detail
                        ContextTools.goToGoodsDetail(getActivity(), info.goodsId, 0);

                        // goods detail page
                        UmengAnalyticsHelper.umengEvent("home_to_item");
                        UmengAnalyticsHelper.umengEventHomeToItemFormat();

                    } else if (pageType.equals(MSGoToPageEnum.ITEM_ABOUT_CHEF)) {
                        // to chef
                        if (null != info.shop && null != info.shop.shopId) {
                            ContextTools.goToAboutChef(getActivity(), info.shop.shopId);
                            // chef page
                            UmengAnalyticsHelper.umengEvent("home_to_chef");
                        }
                    }
                    if (!TextUtils.isEmpty(mPageName)) {
                        MsAnalyticsHelper.EventObj eo = new MsAnalyticsHelper.EventObj(mPageName, "e_dorsarex_homepage_good", info.goodsId == null ? "" : "" + info.goodsId, "goods", null);
                        MsAnalyticsHelper.writeActionEvent(eo);

                    }
                }
                break;

            default:
                // nothing
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
}
