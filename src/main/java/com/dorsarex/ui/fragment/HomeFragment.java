/*
 * Drives the home screen: an address label, a search entry, a tab strip, a pager of list pages and
 * a sliding more panel. Location callbacks and lifecycle steps post MSG_REFRESH_TAB to a
 * main-thread handler, and msgRefreshTab requests tabs only while mHomeTabs is null, so nulling it
 * (as onResume does after an address change) forces a new fetch. GetHomeTabsCallback stores the
 * tabs, copies the last tab's categories into mCategories, rebuilds the strip and makes one
 * HomeListFragment page per tab except the last. The more-type tab or a left fling on the last
 * page opens the panel; a right fling or CategoriesCancelEvent closes it.
 */
package com.dorsarex.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import de.greenrobot.event.EventBus;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.bizenum.HomeTabTypeEnum;
import com.dorsarex.bizenum.SearchTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.event.CategoriesCancelEvent;
import com.dorsarex.listener.GetUnReadPopCallback;
import com.dorsarex.model.Address;
import com.dorsarex.model.homePageModel.HomeTabCategoryInfo;
import com.dorsarex.model.homePageModel.HomeTabsInfo;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.widget.HomeTabView;
import com.dorsarex.widget.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, MSLocationService.LocalManagerListener, HomeTabView.OnItemSelectedListener {

    private static final String TAG = "HomeFragment";

    private static final int MSG_REFRESH_TAB = 0;//刷新tab

    private static final int MSG_SHOW_PROGRESS = 1;//显示进度条

    private static final int MSG_HIDE_PROGRESS = 2;//隐藏进度条

    private static final int MSG_LOCAL_TIMEOUT = 3;//定位超时

    private static final int MSG_LOCAL_PROVIDER_ERROR = 4;//定位无法获取定位信息

    private static final int MSG_REFRESH_COUPON = 5;//刷新优惠券

    /**
     * Set to the hosting activity in onCreate and used as the context for the handler, API calls
     * and animations; onFling and hideMoreFragment cast it to MainActivity.
     */
    Context mContext = null;
    /**
     * 是否是第一次获取tab
     */
    private boolean mIsFirstLocationGetTab = true;
    @InjectView(R.id.tv_address)
    MSTextView tvAddress;
    @InjectView(R.id.lay_search)
    LinearLayout laySearch;
    @InjectView(R.id.lay_home_tabs)
    HomeTabView layHomeTabs;
    @InjectView(R.id.vpg_home_pager)
    NoScrollViewPager vpgHomePager;
    @InjectView(R.id.lay_home_more)
    FrameLayout layHomeMore;
    /**
     * Kept across view recreation so onCreateView can hand back the same inflated tree instead of
     * inflating and initialising it again.
     */
    View rootView;
    private static final String UM_PAGE_NAME = "homepage_foodlist";
    private GestureDetector mGestureDetector;
    /**
     * Created on the first showMoreFragment call and then only shown again, so it keeps the
     * categories it was given at creation.
     */
    private SearchMoreFragment mSearchMoreFragment;

    /**
     * One page per tab except the last, in tab order, so page index i matches tab index i.
     */
    List<HomeListFragment> mFragmentsList = new ArrayList<HomeListFragment>();
    /**
     * Null means tabs have not been loaded for the current address; msgRefreshTab fetches only in
     * that state. The last entry is the tab whose categories feed the more panel.
     */
    List<HomeTabsInfo> mHomeTabs = null;
    /**
     * Filled from the last tab's categories on each successful load and passed to
     * SearchMoreFragment when it is first created.
     */
    private List<HomeTabCategoryInfo> mCategories = new ArrayList<HomeTabCategoryInfo>();
    private FragmentPagerAdapter mAdapter = null;
    /**
     * Held so initFragmentList can remove the previous listener before adding a new one; otherwise
     * each rebuild would stack another listener on the pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = null;

    private StaticHandler mHandler = null;

    /**
     * Last page chosen through the tab strip; hideMoreFragment restores the tab highlight from it
     * and gotoFirstListItem uses it to pick the page.
     */
    private int mSelectTabIndex = 0;

    /**
     * Becomes true once initFragmentList has set an adapter on the pager; setCurrentItemByTabId
     * does nothing before that.
     */
    private boolean hasInitPageList = false;

    private boolean mIsViewPageCanScroll = true;//是否可以滑动更多的弹出页面

    /**
     * Handles the home-tab request: on success it rebuilds tabs and pages, and on either outcome
     * it hides the loading dialog.
     */
    public class GetHomeTabsCallback extends ApiUICallback {

        public GetHomeTabsCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object statusCode, Object objResult) {
            super.onSuccess(response, statusCode, objResult);
            // The response can arrive after the fragment was detached, when getActivity() and the
            // views are no longer usable.
            if (ContextTools.isFragmentNotAttached(HomeFragment.this)) {
                return;
            }

            // After the activity has saved its state, the fragment transactions run by
            // initFragmentList could not be committed, so the result is dropped.
            if (ContextTools.isActivityFinish(getActivity()) || ((MainActivity) getActivity()).isAfterSaveInstance()) {
                return;
            }

            hideLoadingDialog();

            if (objResult != null) {
                List<HomeTabsInfo> list = (List<HomeTabsInfo>) objResult;
                // An empty list leaves mHomeTabs untouched, so it stays null and a later
                // MSG_REFRESH_TAB will request the tabs again.
                if (list.size() > 0) {
                    mHomeTabs = list;
                    if (mHomeTabs != null && mHomeTabs.size() > 0) {
                        mCategories.clear();
                        // The last tab serves as the more entry; its categories become the panel's
                        // content. With 4 tabs, tabs 0–2 become pages and tab 3's categories go
                        // into mCategories.
                        mCategories.addAll(mHomeTabs.get(mHomeTabs.size() - 1).categories);
                    }
                    initHomeTabs();
                    // While the more panel is showing, the strip stays hidden; hideMoreFragment
                    // makes it visible again.
                    if (mSearchMoreFragment == null || !mSearchMoreFragment.isVisible()) {
                        layHomeTabs.setVisibility(View.VISIBLE);
                    }
                    initFragmentList();
                    // The home_list analytics events are sent once, on the first successful load
                    // after the fragment is created.
                    if (mIsFirstLocationGetTab) {
                        UmengAnalyticsHelper.umengEvent("home_list");
                        UmengAnalyticsHelper.umengEventHomeListFormat();
                        mIsFirstLocationGetTab = false;
                    }

                    mHandler.sendEmptyMessageDelayed(MSG_REFRESH_COUPON, 50);
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object statusCode) {
            super.onFailed(response, statusCode);
            if (ContextTools.isFragmentNotAttached(HomeFragment.this)) {
                return;
            }

            if (ContextTools.isActivityFinish(getActivity())) {
                return;
            }
            hideLoadingDialog();
        }
    }


    /**
     * Static with weak references so queued messages do not keep the fragment or context
     * reachable; once either is collected, messages are ignored. It is created in onCreate on the
     * main thread, so every branch runs there.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<Context> mWeakContext;
        private final WeakReference<HomeFragment> mParent;

        public StaticHandler(Context context, HomeFragment homeFragment) {
            mWeakContext = new WeakReference<Context>(context);
            mParent = new WeakReference<HomeFragment>(homeFragment);

        }

        @Override
        public void handleMessage(Message msg) {
            Context context = mWeakContext.get();
            HomeFragment homeFragment = mParent.get();
            if (context == null || homeFragment == null) {
                return;
            }

            switch (msg.what) {
                case MSG_REFRESH_TAB: {
                    homeFragment.msgRefreshTab();
                }
                break;
                case MSG_SHOW_PROGRESS: {
                    homeFragment.showLoadingDialog();
                }
                break;
                case MSG_HIDE_PROGRESS: {
                }
                break;
                case MSG_LOCAL_PROVIDER_ERROR:
                // A failed location attempt still updates the address label, which then shows the
                // no-location text, and still requests tabs with whatever address the service
                // holds. Removing first collapses repeated requests into one pending refresh.
                case MSG_LOCAL_TIMEOUT: {
                    homeFragment.setAddressUI();
                    removeMessages(MSG_REFRESH_TAB);
                    sendEmptyMessage(MSG_REFRESH_TAB);
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsSdkLog.d(TAG, "===========onCreate");
        // The fragment is attached by onCreate, so getActivity() returns the hosting activity
        // here.
        mContext = getActivity();

        // Paired with the unregister call in onDestroy; registration is what delivers
        // CategoriesCancelEvent to onEventMainThread.
        EventBus.getDefault().register(this);

        mHandler = new StaticHandler(mContext, this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MsSdkLog.d(TAG, "===========onCreateView");

        // Reusing the kept view: onDestroyView nulled the bound fields, so they are injected
        // again. The view is detached from its old parent because a view can have only one parent,
        // and the container adds the returned view.
        if (rootView != null) {
            MsSdkLog.d(TAG, "===========onCreateView has");
            ViewGroup parent = (ViewGroup) rootView.getParent();
            ButterKnife.inject(this, rootView);
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            MsSdkLog.d(TAG, "===========onCreateView inflater");
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            ButterKnife.inject(this, rootView);
            // Click listeners are set only on first inflation; they stay on the reused views.
            initUI(rootView);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MsSdkLog.d(TAG, "==============onResume ");
        // With no address yet, a location request is started and its callbacks drive the first tab
        // load. With an address but no load yet, a refresh is queued directly.
        if (MSLocationService.getInstance(null).getAddress() == null) {
            MSLocationService.getInstance(null).getCurrentLocal(this, true, true);
        } else if (mIsFirstLocationGetTab) {
            mHandler.removeMessages(MSG_REFRESH_TAB);
            mHandler.sendEmptyMessage(MSG_REFRESH_TAB);
        }

        // After the user changes address, clearing mHomeTabs makes msgRefreshTab fetch tabs for
        // the new address. hasRefreshList is then called so the next resume does not refetch.
        if (MSLocationService.getInstance(null).needRefreshListWhenChangeAddress()) {
            mHomeTabs = null;
            onRefresh();
            MSLocationService.getInstance(null).hasRefreshList();
        }

        MobclickAgent.onPageStart(UM_PAGE_NAME);

        //检查是否有弹窗
        if (((DorsarexApp) DorsarexApp.sAppContext).isMustShowPop() || DorsarexApp.checkCanPop()) {
            // The must-show flag is cleared after the request so it triggers only once;
            // checkCanPop can still allow later requests.
            ApiClient.getUnReadPop(mContext, new GetUnReadPopCallback(mContext));
            ((DorsarexApp) DorsarexApp.sAppContext).setMustShowPop(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MsSdkLog.d(TAG, "==========onStop");
    }

    /**
     * Loads tabs now if an address is known, otherwise starts a location request whose callbacks
     * queue the refresh.
     */
    private void onRefresh() {
        if (MSLocationService.getInstance(null).getAddress() != null) {
            mHandler.removeMessages(MSG_REFRESH_TAB);
            mHandler.sendEmptyMessage(MSG_REFRESH_TAB);
        } else {
            MSLocationService.getInstance(null).getCurrentLocal(this, true, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location callbacks registered in onResume and onRefresh from reaching a
        // destroyed fragment.
        MSLocationService.getInstance(null).unregister();
        EventBus.getDefault().unregister(this);
        if (mFragmentsList != null) {
            mFragmentsList.clear();
        }
        if (mHomeTabs != null) {
            mHomeTabs.clear();
        }

        if (mCategories != null) {
            mCategories.clear();
        }
    }

    private void initUI(View view) {
        initActionbar();
    }


    /**
     * Resets the strip's previous state before loading new data when it was already set up. It
     * also refreshes an existing more panel so it matches the new tabs.
     */
    private void initHomeTabs() {
        if (mHomeTabs != null) {
            if (layHomeTabs.hasInit()) {
                layHomeTabs.resetViewState();
            }
            layHomeTabs.initData(mHomeTabs, this);
            if (mSearchMoreFragment != null) {
                mSearchMoreFragment.updateData();
            }
        }
    }

    /**
     * Takes the old pages out of the child fragment manager in one transaction and runs it at
     * once, so they are gone before a new adapter adds pages to the same manager.
     */
    public void removeFragments() {
        if (mFragmentsList != null && mFragmentsList.size() > 0) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Iterator it = mFragmentsList.iterator();
            while (it.hasNext()) {
                Fragment removeF = (Fragment) it.next();
                ft.remove(removeF);
            }

            ft.commit();
            fm.executePendingTransactions();

            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Description: 初始化mFragmentsList
     *
     */
    private void initFragmentList() {
        // Old pages must be removed before the list is replaced, because removeFragments walks
        // mFragmentsList.
        removeFragments();
        mFragmentsList = new ArrayList<HomeListFragment>();
        HomeListFragment fragment = null;
        Bundle bundle = null;


        // Stops one short of the end because the last tab is shown as the more panel, not as a
        // page; with 5 tabs this makes 4 pages.
        for (int i = 0; i < mHomeTabs.size() - 1; i++) {
            fragment = new HomeListFragment();
            bundle = new Bundle();
            bundle.putLong("homeTabId", mHomeTabs.get(i).homeTabId);
            bundle.putInt("tabType", mHomeTabs.get(i).tabType);
            bundle.putString("tabName", mHomeTabs.get(i).tabName);
            fragment.setArguments(bundle);
            mFragmentsList.add(fragment);
        }

        // Serves pages straight from mFragmentsList, so the page count always equals the list
        // size.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragmentsList.size();
            }

            @Override
            public Fragment getItem(int pos) {
                return mFragmentsList.get(pos);

            }

            @Override
            public CharSequence getPageTitle(int pos) {
                return "";
            }
        };

        if (vpgHomePager != null) {
            // Setting a new adapter drops the pages of the previous one.
            vpgHomePager.setAdapter(mAdapter);
            vpgHomePager.setScanScroll(mIsViewPageCanScroll);
            if (mPageChangeListener != null) {
                vpgHomePager.removeOnPageChangeListener(mPageChangeListener);
            }
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pos, float offset, int offsetPixels) {
                    // Moves the tab indicator along with the drag, using the page index and the
                    // fraction scrolled.
                    layHomeTabs.scorll(pos, offset);
                }

                @Override
                public void onPageSelected(int pos) {
                    if (mHomeTabs != null) {
                        // Keeps the tab strip highlight in step when the page changes by swiping.
                        layHomeTabs.selectItemByIndex(pos);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int pos) {
                }

            };
            vpgHomePager.addOnPageChangeListener(mPageChangeListener);

            if (vpgHomePager != null) {
                // Selects the tab whose id matches MainActivity's selected tab id; when several
                // match, the last one wins, and with no match it falls back to page 0.
                int position = 0;
                if (mHomeTabs != null && mHomeTabs.size() > 0) {
                    for (int i = 0; i < mHomeTabs.size(); i++) {
                        HomeTabsInfo info = mHomeTabs.get(i);
                        if (info.homeTabId != null && info.homeTabId == ((MainActivity) getActivity()).getSelectTabId()) {
                            position = i;
                        }
                    }
                }

                vpgHomePager.setCurrentItem(position);
            }
            hasInitPageList = true;
            mAdapter.notifyDataSetChanged();
        }

    }

    private void initActionbar() {
        laySearch.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_address:
                // Opens address selection, seeded with the city the location service currently
                // holds.
                ContextTools.gotoSettingAddressActivity(getActivity(), MSLocationService.getInstance(null).getCity());
                break;
            case R.id.lay_search:
                if (layHomeTabs != null) {
                    // The search type follows which list is selected: LUNCH_SEARCH when the lunch
                    // list is selected, FOOD_SEARCH otherwise.
                    final boolean lunch = ((DorsarexApp) DorsarexApp.sAppContext).isSelectLunchList();
                    final boolean hasLunch = ((DorsarexApp) DorsarexApp.sAppContext).hasLunchList();
                    ContextTools.goToSearch(getActivity(), lunch ? SearchTypeEnum.LUNCH_SEARCH : SearchTypeEnum.FOOD_SEARCH, null, null, false, hasLunch);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; onCreateView injects them again when it reuses rootView.
        ButterKnife.reset(this);
    }

    /**
     * 实现GestureDetector.OnGestureListener接口的匿名类
     */
    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Only horizontal flings count: the vertical travel must be under 300 pixels either way
        // and the horizontal travel over 100. For example dx = -150 and dy = 40 on page 3 of 4
        // pages opens the more panel.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 != null && e2 != null) {
                float xDirect = e2.getX() - e1.getX();
                float yDirect = e2.getY() - e1.getY();
                if (yDirect > -300 && yDirect < 300) {
                    if (xDirect > 100) {//向右
                        //更多页面可见时向右滑动收起
                        if (((MainActivity) mContext).getMoreVisible()) {
                            // A right fling closes the panel only if it is open.
                            hideMoreFragment();
                        }
                    } else if (xDirect < -100) {//向左
                        //从最后一页向左滑动弹出更多页面
                        if (vpgHomePager.getCurrentItem() == mFragmentsList.size() - 1) {
                            // A left fling opens the panel only from the last page and only when
                            // it is not already open.
                            if (!((MainActivity) mContext).getMoreVisible()) {
                                showMoreFragment();
                            }
                        }
                    }
                }
            }
            ((MainActivity) mContext).setIsGestureSlide(false);
            // Returning true consumes the fling whether or not it matched a direction.
            return true;
        }


    };


    // <editor-fold desc="定位">

    //set address of title bar
    private void setAddressUI() {
        // tvAddress is null between onDestroyView and the next onCreateView, when handler messages
        // can still arrive.
        if (tvAddress != null) {
            Address addressBiz = MSLocationService.getInstance(null).getAddress();
            if (addressBiz != null) {
                // Shows the address's POI name, or the fallback text when the service has no
                // address.
                tvAddress.setText(addressBiz.getPoiName());
            } else {
                tvAddress.setText("无法获取位置信息");
            }
        }
    }

    @Override
    public void onLocationChanged(Address address) {
        // Location callbacks are ignored once the activity is finishing.
        if (ContextTools.isActivityFinish(getActivity())) {
            return;
        }

        MsSdkLog.d(TAG, "================onLocationChanged");
        mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);

        //定位成功时刷新。
        mHandler.removeMessages(MSG_REFRESH_TAB);
        // A fix replaces any pending refresh with a single new one; msgRefreshTab then updates the
        // label and loads tabs only if none are loaded.
        mHandler.sendEmptyMessage(MSG_REFRESH_TAB);
    }

    @Override
    public void onRegeocodeSearched(String s) {
    }

    @Override
    public void onProgressShow() {
        MsSdkLog.d(TAG, "================onProgressShow");
        if (ContextTools.isActivityFinish(getActivity())) {
            return;
        }

        // Routed through the handler so the dialog is shown on the main thread that created it.
        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onProgressHide() {
        MsSdkLog.d(TAG, "================onProgressHide");
        if (ContextTools.isActivityFinish(getActivity())) {
            return;
        }

        mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
    }

    @Override
    public boolean isProgressShow() {
        MsSdkLog.d(TAG, "================isProgressShow");
        // Reports the state of BaseFragment's wait dialog, which MSG_SHOW_PROGRESS shows through
        // showLoadingDialog.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            return true;
        }

        return false;
    }

    @Override
    public void onLocationTimeout() {
        MsSdkLog.d(TAG, "================onLocationTimeout");
        if (ContextTools.isActivityFinish(getActivity())) {
            return;
        }

        mHandler.sendEmptyMessage(MSG_LOCAL_TIMEOUT);
    }

    @Override
    public void onLocationProviderError() {
        MsSdkLog.d(TAG, "================onLocationProviderError");
        if (ContextTools.isActivityFinish(getActivity())) {
            return;
        }

        mHandler.sendEmptyMessage(MSG_LOCAL_PROVIDER_ERROR);
    }

    // </editor-fold>


    // <editor-fold desc="逻辑处理">

    //处理刷新tab消息
    private void msgRefreshTab() {
        //更新地址
        setAddressUI();

        //定位成功时要刷新tab，如果tab刷新成功，不再进行重新刷新
        if (mHomeTabs == null) {
            // The fetch runs only while mHomeTabs is null. A successful load keeps later refreshes
            // from fetching again until mHomeTabs is cleared.
            ApiClient.getHomeTabs(mContext,
                    MSLocationService.getInstance(null).getAddress(),
                    new GetHomeTabsCallback(mContext));
        }
    }

    // </editor-fold>

    // <editor-fold desc="主页tab菜单的监听接口的实现">

    @Override
    public void onItemSelected(HomeTabsInfo info, int postion) {
        // A null item is ignored.
        if (info != null) {
            MsSdkLog.d(TAG, "============postion = " + postion);
            HomeTabTypeEnum type = HomeTabTypeEnum.createWithCode(info.tabType);
            switch (type) {
                // The more-type tab opens the panel without changing the page or mSelectTabIndex,
                // so closing the panel returns to the same page.
                case TYPE_CATEGORY_MORE: {
                    MsSdkLog.d(TAG, "============showMoreFragment");
                    showMoreFragment();
                }
                break;

                case TYPE_LUNCH_SINGLE:
                case TYPE_LUNCH: {
                    // Moving the pager also fires onPageSelected, which selects the same tab in
                    // the strip.
                    vpgHomePager.setCurrentItem(postion);
                    mSelectTabIndex = postion;
                    MsSdkLog.d(TAG, "============setCurrentItem lunch postion = " + postion);
                }
                break;
                default: {
                    vpgHomePager.setCurrentItem(postion);
                    mSelectTabIndex = postion;
                    MsSdkLog.d(TAG, "============default postion = " + postion);
                }
                break;
            }

        }
    }
    // </editor-fold>

    // <editor-fold desc="fragment的事件处理">
    public void onEventMainThread(CategoriesCancelEvent event) {
        // Sent through EventBus when the category panel is cancelled; onEventMainThread delivers
        // it on the main thread, where the views can be changed.
        MsSdkLog.d(TAG, "===========onCategoriesCancelEvent event = " + event);
        hideMoreFragment();
    }


    public void gotoFirstListItem() {
        // The bounds check covers an index left over from a larger tab list, or an empty list
        // before tabs load.
        if (mSelectTabIndex >= 0 && mSelectTabIndex < mFragmentsList.size()) {
            HomeListFragment fragment = mFragmentsList.get(mSelectTabIndex);
            fragment.gotoFirstListItem();
        }
    }

    // </editor-fold>


    // <editor-fold desc="展开更多的页面">

    final void showMoreFragment() {

        // The transaction is committed, not run at once, so the panel's contents may appear a
        // frame after the container becomes visible.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mSearchMoreFragment == null) {
            mSearchMoreFragment = new SearchMoreFragment();
            Bundle args = new Bundle();
            // The categories list is handed over when the panel is first created; later tab loads
            // reach the panel only through updateData in initHomeTabs.
            args.putSerializable("categories", (Serializable) mCategories);
            mSearchMoreFragment.setArguments(args);
            // The panel is placed in lay_home_more, the container that this method and
            // hideMoreFragment show and hide.
            ft.add(R.id.lay_home_more, mSearchMoreFragment);
        } else {
            ft.show(mSearchMoreFragment);
        }
        ft.commit();

        Animation slideIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_right);
        layHomeMore.startAnimation(slideIn);

        Animation slideOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        layHomeTabs.startAnimation(slideOut);
        // One fade-out animation object drives both the tab strip and the pager.
        vpgHomePager.startAnimation(slideOut);

        layHomeMore.setVisibility(View.VISIBLE);
        layHomeTabs.setVisibility(View.GONE);
        vpgHomePager.setVisibility(View.GONE);

        ((MainActivity) getActivity()).setMoreVisible(true);

        // Logs that the more panel was opened.
        MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("dorsarex_null_page", "e_dorsarex_label_more"));
    }

    /**
     * Hides the panel only by hiding its container; the child fragment stays added and is only
     * shown again by the next showMoreFragment.
     */
    final void hideMoreFragment() {
        MsSdkLog.d(TAG, "===============hideMoreFragment selectItemByIndex");

        layHomeMore.setVisibility(View.GONE);
        layHomeTabs.setVisibility(View.VISIBLE);
        vpgHomePager.setVisibility(View.VISIBLE);

        // Re-highlights the tab for the current page, because the more tab may still be
        // highlighted from opening the panel.
        layHomeTabs.selectItemColorByIndex(mSelectTabIndex);

        Animation slideOut = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_right);
        layHomeMore.startAnimation(slideOut);

        Animation slideIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        layHomeTabs.startAnimation(slideIn);
        vpgHomePager.startAnimation(slideIn);

        ((MainActivity) mContext).setMoreVisible(false);
    }

    /**
     * Moves the pager to the tab MainActivity has selected, using the same last-match search as
     * initFragmentList. It does nothing until the page list has been built.
     */
    public void setCurrentItemByTabId() {
        if (hasInitPageList) {
            if (vpgHomePager != null) {
                int position = 0;
                if (mHomeTabs != null && mHomeTabs.size() > 0) {
                    for (int i = 0; i < mHomeTabs.size(); i++) {
                        HomeTabsInfo info = mHomeTabs.get(i);
                        if (info.homeTabId != null && info.homeTabId == ((MainActivity) getActivity()).getSelectTabId()) {
                            position = i;
                        }
                    }
                }

                vpgHomePager.setCurrentItem(position);
            }
        }

    }

    // </editor-fold>

    public interface OnFragmentInteractionListener {
        /**
         * Declares a callback that takes a Uri; nothing in HomeFragment calls it.
         */
        public void onFragmentInteraction(Uri uri);
    }

}
