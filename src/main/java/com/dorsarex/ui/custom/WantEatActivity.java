/*
 * Lists the user's favourited goods in a paged pull-to-refresh list, with a warning once the
 * favourite count reaches a limit, a tap-to-login prompt and an animated go-to-top button. Pages
 * are requested through FavorService, and results come back through the FavouriteListener
 * callbacks, which fill mInfoList and refresh the shared SmallGoodsAdapter. mIsListLoading allows
 * only one page request at a time. onResume reloads page one on first show or after the login
 * state changed. Scroll callbacks both trigger loading near the list end and decide, through a
 * Handler, when the go-to-top button slides in or out.
 */
package com.dorsarex.ui.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.adapter.SmallGoodsAdapter;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.bizenum.GoodsAdapterTypeEnum;
import com.dorsarex.listener.IGoodsListItemListener;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.homePageModel.GoodsListInfo;
import com.dorsarex.model.homePageModel.GoodsfavorNumInfo;
import com.dorsarex.model.homePageModel.HomeGoodsInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.FavorService;
import com.dorsarex.service.FavorService.FavouriteListener;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.UIHelper;
import com.dorsarex.utils.Constants;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.widget.CustomWarningDisplayView;
import com.dorsarex.widget.XListView;
import com.dorsarex.widget.XListView.IXListViewListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WantEatActivity extends AppStatusActivity implements OnClickListener,
        OnScrollListener, IGoodsListItemListener, FavouriteListener, IXListViewListener {
    private static final String TAG = "WantEatActivity";
    private static final String UM_PAGE_NAME = "favor_foodlist";
    /**
     * Posted 300 ms after a slide animation of the go-to-top button starts, or at once when its
     * state is restored without animation.
     */
    private static final int    MSG_ANIMATION_END_SHOW = 0;
    private static final int    MSG_ANIMATION_END_HIDE = 1;

    private XListView mListview = null;
    private View mLayoutNoFavor = null;
    private SmallGoodsAdapter mWantEatAdapter = null;
    /**
     * Backing list shared with mWantEatAdapter; it is changed in place so notifyDataSetChanged
     * picks up every change.
     */
    private List<HomeGoodsInfo> mInfoList = new ArrayList<HomeGoodsInfo>();
    /**
     * Set by loadGoodsList and cleared by both list callbacks; while it is true, further page
     * requests are dropped.
     */
    private boolean mIsListLoading = false;
    /**
     * Paging state copied from the last successful response; onLoadMore and onScroll use it to
     * decide whether another page exists.
     */
    private PageInfo mPageInfo = new PageInfo();
    TextView tvFavorNum = null;
    
    CustomWarningDisplayView customWarningDisplayView;// 提示
    
    View viewNotLogin;
    
    /**
     * Login state seen on the previous resume, so onResume can detect a login or logout that
     * happened while the screen was away.
     */
    private boolean mHasLoginLastTime = false;
    private boolean mIsFirstLoadData = true;
    private boolean mIsFirstResume = true;
    
    private ImageButton mBtnGotoTop = null;
    private AnimationDrawable mAnimGotoTop = null;
    /**
     * mIsGotoBtnShow is the button's settled state, mLastVisibleItem the last visible row from the
     * previous onScroll used to tell scroll direction, and mIsAnimation blocks new slides until
     * the Handler reports the current one finished.
     */
    private boolean mIsGotoBtnShow = false;
    private int mLastVisibleItem = 0;
    private boolean mIsAnimation = false;
    /**
     * Size of the first page received; the go-to-top button only slides in when scrolling up with
     * the last visible row beyond this index.
     */
    private int mFirstPageSize = 10;
    private StaticHandler mHandler = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FavorService.getInstance(null).setHasNoLookFlag(false);
        // Captured before the first onResume so a later login change can be compared against it.
        mHasLoginLastTime = AccountService.getAccountService(null).isLogin();
        setContentView(R.layout.activity_want_eat);
        // The handler must exist before any scroll callback or onResume, because
        // setGoToTopBtnState posts to it.
        mHandler = new StaticHandler(this, this);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First show, or a login state that differs from the last resume (for example logged out
        // then, logged in now), triggers a fresh page-one load; otherwise the current list is
        // kept.
        if (mIsFirstLoadData || mHasLoginLastTime != AccountService.getAccountService(null).isLogin()) {
            FavorService.getInstance(null).findFavourList(true, 0, 1, null);
            loadGoodsList(1);
            displayNotLoginView();
        }
        mHasLoginLastTime = AccountService.getAccountService(null).isLogin();
        mIsFirstLoadData = false;
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
        if (mIsFirstResume) {
            UmengAnalyticsHelper.umengEvent("fav");
        }
        mIsFirstResume = false;
        // Restores the go-to-top button from the saved flags without animation, so it comes back
        // in the same state after a pause.
        setGoToTopBtnState(mIsGotoBtnShow, mLastVisibleItem, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
        FavorService.getInstance(null).unregister();
    }
    
    private void initUI() {
        findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        findViewById(R.id.actionbar_btn_home).setOnClickListener(this);
        tvFavorNum = (TextView)findViewById(R.id.actionbar_tv_want_eat_num);
        mLayoutNoFavor = findViewById(R.id.lay_has_no_favor);
        mListview = (XListView)findViewById(R.id.eat_list);
        mListview.addHeader();

        mListview.setXListViewListener(this);
        mListview.setPullLoadEnable(true);
        mListview.setPullRefreshEnable(true);
        customWarningDisplayView = (CustomWarningDisplayView) findViewById(R.id.ui_awe_eat_count_more_than_limit);
        // The warning text embeds the favourite limit from Constants, the same value
        // displayWarningView compares against.
        customWarningDisplayView.setData(
                String.format(getString(R.string.warning_want_to_eat_food_more_than_limit), Constants.sDefaultMaxFavouriteNum), false);
        viewNotLogin = findViewById(R.id.ui_awe_not_login);
        viewNotLogin.setOnClickListener(this);
        mListview.setOnScrollListener(this);
        displayNotLoginView();
        mBtnGotoTop = (ImageButton) findViewById(R.id.btn_goto_top);
        mBtnGotoTop.setBackgroundResource(R.drawable.anim_goto_top);
        mBtnGotoTop.setOnClickListener(this);
        // The AnimationDrawable is read from the background set just above, so
        // setBackgroundResource must come first; setOneShot(false) makes it loop.
        mAnimGotoTop = (AnimationDrawable) mBtnGotoTop.getBackground();
        mAnimGotoTop.setOneShot(false);
    }
    
    private void refreshUI()
    {
        // The adapter is created on the first successful load and reused afterwards over the same
        // mInfoList.
        if (null == mWantEatAdapter) {
            mWantEatAdapter = new SmallGoodsAdapter(this, mInfoList, this, null, GoodsAdapterTypeEnum.ADAPTER_FAVORITE_TYPE);
            mListview.setAdapter(mWantEatAdapter);
        }            
        // The warning and the empty-state views follow the service's favourite count, not the size
        // of mInfoList.
        displayWarningView(FavorService.getInstance(null).getFavorNum());
        changeFavorUIState(FavorService.getInstance(null).getFavorNum());
        mWantEatAdapter.notifyDataSetChanged();
    }
    
    private void displayNotLoginView() {
        if (AccountService.getAccountService(this).isLogin()) {
            viewNotLogin.setVisibility(View.GONE);
        } else {
            viewNotLogin.setVisibility(View.VISIBLE);
        }
    }
    
    private void displayWarningView(int favorNum) {
        // A count equal to the limit already shows the warning.
        if (favorNum >= Constants.sDefaultMaxFavouriteNum) {
            customWarningDisplayView.setVisibility(View.VISIBLE);
        } else {
            customWarningDisplayView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onItemDeleteClick(int position, Long goodsId) {  
        // The row is removed later, in onDeleteFavorSuccess, when the service reports back to this
        // activity.
        FavorService.getInstance(null).delFavGoods(goodsId, false, this);
    }

    @Override
    public void onAddFavourite(int position, Long goodsId, Long boxId) {        
    }

    @Override
    public void onDeleteFavourite(int position, Long goodsId) {
    }

    @Override
    public void onSellerFaceClick(Long sellerId) {
        ContextTools.goToAboutChef(this, sellerId);
        UmengAnalyticsHelper.umengEvent("fav_to_chef");
    }

    @Override
    public void onItemClick(int position, Long goodsId) {
        ContextTools.goToGoodsDetail(this, goodsId, 2);
        UmengAnalyticsHelper.umengEvent("fav_to_item");
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                finish();
                break;
            case R.id.actionbar_btn_home:
                ContextTools.backToMainActivity(this);
                UmengAnalyticsHelper.umengEvent("fav_to_home");
                break;
            case R.id.btn_goto_top:
                setGoToTopBtnState(false, 0, true);
                if (null != mListview) {
                    mListview.setSelection(0);
                }
                break;
            case R.id.ui_awe_not_login:
                UIHelper.popFastLogin(this, true);
                break;
        }
    }

    @Override
    public void onAddFavorSuccess(List<GoodsfavorNumInfo> favorNumList) {
        // Skips all UI work if the activity has finished by the time the callback arrives.
        if (!ContextTools.isActivityFinish(this)) {
            showSuccessMessage(getString(R.string.add_favor_toast_msg));
            displayWarningView(FavorService.getInstance(null).getFavorNum());
            changeFavorUIState(FavorService.getInstance(null).getFavorNum());
            // Copies each returned favourite count onto every goods entry with the same goodsId,
            // scanning the whole list for each returned item.
            for (int i = 0, num = favorNumList.size(); i < num; i++) {
                for (int j = 0, homeNum = mInfoList.size(); j < homeNum; j++) {
                    GoodsfavorNumInfo goodsFavorNum = favorNumList.get(i);
                    GoodsDetailInfo detailInfo = mInfoList.get(j).goodsItem;
                    if (goodsFavorNum.goodsId.equals(detailInfo.goodsId)) {
                        detailInfo.favoriteNum = goodsFavorNum.favoriteNum;
                    }
                }
            }
            if (null != mWantEatAdapter) {
                mWantEatAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAddFavorFail() {
        
    }
    
    @Override
    public void onDeleteFavorSuccess(GoodsfavorNumInfo goodsFavorNum) {
        displayWarningView(FavorService.getInstance(null).getFavorNum());
        changeFavorUIState(FavorService.getInstance(null).getFavorNum());
        if (null != mInfoList) {
            // Removes the first entry with the deleted goodsId and then stops, since num, cached
            // before the loop, is one too large after a removal.
            for (int i = 0, num = mInfoList.size(); i < num; i++) {
                GoodsDetailInfo goods = mInfoList.get(i).goodsItem;
                if (goods.goodsId.equals(goodsFavorNum.goodsId)) {
                    mInfoList.remove(i);
                    if (null != mWantEatAdapter) {
                        mWantEatAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
            // When the last loaded entry is deleted, page one is requested again so favourites on
            // later pages can appear.
            if (mInfoList.size() == 0) {
                loadGoodsList(1);
            }
        }
    }

    @Override
    public void onDeleteFavorFail() {
        
    }

    @Override
    public void onGetFavorListSuccess(GoodsListInfo goodsList) {
        // The loading dialog and pull views are cleared even when the response holds no list.
        hideLoadingDialog();
        hideLoadMoreView();
        if (null != goodsList && null != goodsList.resultList) {
            mPageInfo.currentPage = goodsList.currentPage;
            mPageInfo.pageSize = goodsList.pageSize;
            mPageInfo.totalPage = goodsList.totalPage;
            mPageInfo.totalItem = goodsList.totalItem;
            // On the last page the list is told there is no more, showing the no-more-goods text.
            if (mPageInfo.totalPage == mPageInfo.currentPage) {
                mListview.setLastPageFlag(true, getString(R.string.no_more_goods));
            } else {
                mListview.setLastPageFlag(false, "");
            }
            // Page one replaces the list, as on refresh, and records its size for the go-to-top
            // threshold; later pages append.
            if (1 == mPageInfo.currentPage) {
                mInfoList.clear();
                mFirstPageSize = goodsList.resultList.size();
            }
            for (int i = 0; i < goodsList.resultList.size(); i++) {
                HomeGoodsInfo info = new HomeGoodsInfo();
                info.goodsItem = goodsList.resultList.get(i);
                mInfoList.add(info);
            }
            refreshUI();
        }
        // Cleared whether or not the response had data, so later loads are not blocked.
        mIsListLoading = false;
    }

    @Override
    public void onGetFavorListFail() {
        hideLoadingDialog();
        hideLoadMoreView();
        mIsListLoading = false;
    }
    
    private void changeFavorUIState(int favorNum) {
        // A count of zero hides the list and shows the empty layout; any other count does the
        // reverse. The "(n)" label is updated in both cases, for example "(3)".
        if (favorNum == 0) {
            tvFavorNum.setText("(" + favorNum + ")");
            if (mListview.isShown()) {
                mListview.setVisibility(View.GONE);
            }
            if (!mLayoutNoFavor.isShown()) {
                mLayoutNoFavor.setVisibility(View.VISIBLE);
            }
        } else {
            if (!tvFavorNum.isShown()) {
                tvFavorNum.setVisibility(View.VISIBLE);
            }
            tvFavorNum.setText("(" + favorNum + ")");
            if (!mListview.isShown()) {
               mListview.setVisibility(View.VISIBLE);
            }
            if (mLayoutNoFavor.isShown()) {
               mLayoutNoFavor.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        loadGoodsList(1);
    }

    @Override
    public void onLoadMore() {
        // currentPage * pageSize estimates the items already loaded. Example: page 2 of size 10
        // covers 20 items; with totalItem 20 only the pull views are stopped, with 25 page 3 is
        // requested.
        if (mPageInfo.currentPage * mPageInfo.pageSize >= mPageInfo.totalItem) {
            hideLoadMoreView();
        } else {
            loadGoodsList(mPageInfo.currentPage + 1);
        }
    }
    
    private void hideLoadMoreView() {
        mListview.stopLoadMore();
        mListview.stopRefresh();
    }
    
    /**
     * 按页数加载收藏商品列表
     */
    private void loadGoodsList(Integer page)
    {
        // Calls made while a request is running are ignored, so a pull-to-refresh during a
        // load-more is dropped.
        if(!mIsListLoading)
        {
            mIsListLoading = true;
            // Only page one shows the loading dialog; later pages use the list's load-more footer.
            if (1 == page) {
                showLoadingDialog();
            }
            // Pages are always requested ten items at a time.
            FavorService.getInstance(null).findFavourList(
                    false, 10, page, this);
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The button's looping animation stops while the finger drags the list and restarts when
        // the list comes to rest.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                if (mBtnGotoTop.isShown()) {
                    mAnimGotoTop.start();
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (mBtnGotoTop.isShown()) {
                    mAnimGotoTop.stop();
                }
                break;
        }
    }
    
    /**
     * With showAnim, a visible button slides out unless the user is scrolling up past the first
     * page, and a hidden button slides in when scrolling up beyond it. Example: with a first page
     * of 10, scrolling up with last visible row 15 shows it, and scrolling down hides it. Without
     * showAnim, the state in mIsGotoBtnShow is reapplied through immediate messages.
     */
    private void setGoToTopBtnState(boolean isUp, int lastVisibleItem, boolean showAnim) {
        if (showAnim) {
            if (!mIsAnimation) {
                if (!((isUp && lastVisibleItem > mFirstPageSize) || !mBtnGotoTop.isShown())) {
                    mIsAnimation = true;
                    // Moves the button 60dp down over 300 ms; the HIDE message after the same
                    // delay makes it invisible and clears mIsAnimation.
                    ObjectAnimator.ofFloat(mBtnGotoTop, "translationY", 0, ContextTools.dip2px(DorsarexApp.sAppContext, 60)).setDuration(300).start();
                    mHandler.sendEmptyMessageDelayed(MSG_ANIMATION_END_HIDE, 300);
                } else if (isUp && !mBtnGotoTop.isShown() && lastVisibleItem > mFirstPageSize) {
                    mIsAnimation = true;
                    mBtnGotoTop.setVisibility(View.VISIBLE);
                    // The button is made visible before sliding up from 60dp below, so the motion
                    // can be seen.
                    ObjectAnimator.ofFloat(mBtnGotoTop, "translationY", ContextTools.dip2px(DorsarexApp.sAppContext, 60), 0).setDuration(300).start();
                    mHandler.sendEmptyMessageDelayed(MSG_ANIMATION_END_SHOW, 300);
                }
            }
        } else if (mIsGotoBtnShow) {
            mBtnGotoTop.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(MSG_ANIMATION_END_SHOW);
        } else {
            mHandler.sendEmptyMessage(MSG_ANIMATION_END_HIDE);
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Scroll direction comes from comparing this last visible row with the previous one: a
        // smaller value means the user scrolled up.
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        if (mLastVisibleItem > lastVisibleItem) {
            setGoToTopBtnState(true, lastVisibleItem, true);
        } else if (mLastVisibleItem < lastVisibleItem) {
            setGoToTopBtnState(false, lastVisibleItem, true);
        }
        mLastVisibleItem = lastVisibleItem;
        if (!mIsListLoading) {
            // The next page is loaded when the last visible position is three from the end on
            // later pages, or the very end on page one. Example: with getCount() 30 on page 3, it
            // triggers at position 27.
            if ((mPageInfo.currentPage > 1 && view.getLastVisiblePosition() == view.getCount() - 3) ||
                    (1 == mPageInfo.currentPage && view.getLastVisiblePosition() == view.getCount() - 1)) {
                int totalGort = mPageInfo.currentPage * mPageInfo.pageSize;
                // Further pages are requested only while the estimated loaded count is below
                // totalItem.
                if (totalGort < mPageInfo.totalItem) {
                    loadGoodsList(mPageInfo.currentPage + 1);
                }
            }
        }
    }
    
    /**
     * Static and holding weak references, so delayed messages do not keep a finished activity
     * alive; messages that arrive after it is gone are dropped.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<WantEatActivity> mParent;
        private final WeakReference<Context> mWeakContext;

        public StaticHandler(Context context , WantEatActivity parent) {
            mWeakContext = new WeakReference<Context>(context);
            mParent = new WeakReference<WantEatActivity>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            Context v = mWeakContext.get();
            WantEatActivity activity = mParent.get();
            if (v == null || activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_ANIMATION_END_SHOW:
                    // Ends a slide-in: releases the animation lock, starts the looping frames and
                    // records the button as shown.
                    activity.mIsAnimation = false;
                    activity.mAnimGotoTop.start();
                    activity.mIsGotoBtnShow = true;
                    break;
                case MSG_ANIMATION_END_HIDE:
                    // Ends a slide-out: INVISIBLE keeps the button's layout space, and isShown now
                    // returns false, so the next upward scroll past the first page can slide it
                    // back in.
                    activity.mBtnGotoTop.setVisibility(View.INVISIBLE);
                    activity.mIsAnimation = false;
                    activity.mIsGotoBtnShow = false;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
