/*
 * Drives a search screen with food, shop and lunch modes: an empty query shows hot words and that
 * mode's history, a keyword shows a paged result list. Keywords from the edit box, a history row,
 * a hot word or the launch intent reach StaticHandler as MSG_REFRESH_LIST, then
 * queryShopListByModel, which in food mode first gathers three option lists, then searchList,
 * whose SearchCallback appends to the mode's list and adapter. mSearchSeq and mIsListLoading,
 * shared by request starts and callbacks, drop stale responses and allow one request at a time.
 * Food mode adds a sort bar with an option panel, a goods/shop flow toggle and a go-to-top button.
 */
package com.dorsarex.ui.custom;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.SearchLunchAdapter;
import com.dorsarex.adapter.ShopSearchAdapter;
import com.dorsarex.adapter.SmallGoodsAdapter;
import com.dorsarex.adapter.SortShopAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.AppConfig;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.FuncUtils;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSEditText;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.baseui.SoftKeyboardEvent;
import com.dorsarex.bizenum.GoodsAdapterTypeEnum;
import com.dorsarex.bizenum.SearchConfigtypeEnum;
import com.dorsarex.bizenum.SearchLunchItemTypeEnum;
import com.dorsarex.bizenum.SearchTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.listener.IGoodsListItemListener;
import com.dorsarex.listener.OnSearchConfigChangeListener;
import com.dorsarex.model.Address;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.homePageModel.HomeGoodsInfo;
import com.dorsarex.model.homePageModel.KeywordsInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.model.searchModel.SearchConfig;
import com.dorsarex.model.searchModel.SearchHistory;
import com.dorsarex.model.searchModel.SearchListInfo;
import com.dorsarex.model.searchModel.SearchListItemInfo;
import com.dorsarex.model.searchModel.SearchQueryInfo;
import com.dorsarex.model.searchModel.SearchShopFlowInfo;
import com.dorsarex.model.searchModel.SearchShopInfo;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.widget.CustomFlavorViewPager;
import com.dorsarex.widget.SearchConfigExpandTabView;
import com.dorsarex.widget.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the click, scroll, popup-dismiss, adapter, option-panel, location, hot-word and
 * XListView listener interfaces itself, so most callbacks arrive as methods on this one instance
 * and share its fields directly.
 */
public class SearchActivity extends AppStatusActivity implements OnClickListener, AbsListView.OnScrollListener, PopupWindow.OnDismissListener, ShopSearchAdapter.CustomOnItemClickListener, IGoodsListItemListener, OnSearchConfigChangeListener, MSLocationService.LocalManagerListener, CustomFlavorViewPager.CustomFlavorViewPagerListener, XListView.IXListViewListener {
    private static final String TAG = "SearchActivity";
    /**
     * Preference key under which the whole history list, for every mode, is stored as one JSON
     * array.
     */
    private static final String SEARCH_HISTORY_KEY = "search_history";
    /**
     * Marker key: while it is absent, showSearchHistory resets the stored history to an empty
     * string and then sets the marker, so that reset happens only once for a given store.
     */
    private static final String SEARCH_HISTORY_FLAG = "search_history_flag";
    /**
     * Message codes handled by StaticHandler.handleMessage; callbacks and delayed posts use them
     * to change the UI on the handler's thread.
     */
    private static final int MSG_REFRESH_LIST = 0;
    private static final int MSG_SHOW_PROGRESS = 1;
    private static final int MSG_HIDE_PROGRESS = 2;
    private static final int MSG_LOCAL_TIMEOUT = 3;
    private static final int MSG_LOCAL_PROVIDER_ERROR = 4;
    private static final int MSG_SET_CITY = 5;
    private static final int MSG_REFRESH_TO_HEADER = 6;
    private static final int MSG_ANIMATION_END_SHOW = 7;
    private static final int MSG_ANIMATION_END_HIDE = 8;
    private static final int MSG_CHANGE_SHOP_GOOD = 9;

    @InjectView(R.id.btn_cancel_back)
    MSButton btnCancelBack;
    @InjectView(R.id.et_search_content)
    MSEditText etSearchContent;
    @InjectView(R.id.view_search_content_clear)
    View viewSearchContentClear;
    @InjectView(R.id.tv_search_words)
    MSTextView tvSearchWords;
    @InjectView(R.id.imv_search_options)
    ImageView imvSearchOptions;
    @InjectView(R.id.lay_search_type)
    LinearLayout laySearchType;
    @InjectView(R.id.lay_search)
    RelativeLayout laySearch;

    @InjectView(R.id.tv_delivery_sort)
    MSTextView tvDeliverySort;
    @InjectView(R.id.imv_delivery_sort_down)
    ImageView imvDeliverySortDown;
    @InjectView(R.id.lay_delivery_sort)
    LinearLayout layDeliverySort;
    @InjectView(R.id.tv_fliter_sort)
    MSTextView tvFliterSort;
    @InjectView(R.id.imv_fliter_sort_down)
    ImageView imvFliterSortDown;
    @InjectView(R.id.lay_fliter_sort)
    LinearLayout layFliterSort;
    @InjectView(R.id.tv_normal_sort)
    MSTextView tvNormalSort;
    @InjectView(R.id.imv_normal_sort_down)
    ImageView imvNormalSortDown;
    @InjectView(R.id.lay_normal_sort)
    LinearLayout layNormalSort;
    @InjectView(R.id.btn_good_shop_sort)
    ImageButton btnGoodShopSort;

    @InjectView(R.id.lay_sort)
    LinearLayout laySort;
    @InjectView(R.id.view_sort)
    LinearLayout viewSort;

    @InjectView(R.id.imv_empty)
    ImageView imvEmpty;
    @InjectView(R.id.tv_empty)
    MSTextView tvEmpty;
    @InjectView(R.id.lay_empty)
    LinearLayout layEmpty;

    @InjectView(R.id.view_hot_words)
    CustomFlavorViewPager viewHotWords;
    @InjectView(R.id.lay_hot_words)
    LinearLayout layHotWords;
    @InjectView(R.id.listview)
    XListView listview;

    @InjectView(R.id.btn_goto_top)
    ImageButton btnGotoTop;


    @InjectView(R.id.lay_search_expand)
    SearchConfigExpandTabView laySearchExpand;
    @InjectView(R.id.root)
    LinearLayout root;

    @InjectView(R.id.lay_history_list)
    LinearLayout layHistoryList;
    @InjectView(R.id.lay_history)
    LinearLayout layHistory;
    @InjectView(R.id.btn_remove_history)
    MSButton btnRemoveHistory;

    /**
     * Paging state copied from the last accepted response. onScroll and onLoadMore compare
     * currentPage * pageSize with totalItem to decide whether another page exists.
     */
    private PageInfo mPageInfo = new PageInfo();
    /**
     * Allows one search request in flight at a time; a page-1 request replaces an earlier one.
     * SearchCallback clears it on both success and failure of the latest request, so every path
     * that sets it must end in that callback.
     */
    private boolean mIsListLoading = false;
    /**
     * Counts page-1 searches and list clears. SearchCallback ignores a response whose count is no
     * longer current.
     */
    private int mSearchSeq = 0;
    /**
     * The result lists are owned here and handed to the adapters by reference. Clearing or
     * appending to them changes what the adapter shows after notifyDataSetChanged.
     */
    private List<SearchShopInfo> mShopList = new ArrayList();
    private List<HomeGoodsInfo> mGoodsList = new ArrayList();
    private List<SearchShopFlowInfo> mLunchList = new ArrayList();
    /**
     * Rows for the big lunch layout, one per goods item, flattened from shop flows in
     * refreshLunchListUI.
     */
    private List<SearchLunchAdapter.SearchBigItemInfo> mLunchBigTypeList = new ArrayList();
    /**
     * Shop-flow results of food mode, used when mBizType is not 1.
     */
    private List<SearchShopFlowInfo> mGoodsShopFlowList = new ArrayList();
    private SearchLunchAdapter mLunchAdapter = null;
    /**
     * True when mLunchAdapter was built for the big layout. refreshLunchListUI rebuilds the
     * adapter whenever the incoming layout differs from this flag.
     */
    private boolean mIsLunchAdapterBig = false;
    private ShopSearchAdapter mShopAdapter = null;
    private SmallGoodsAdapter mGoodsAdapter = null;
    private SortShopAdapter mGoodsShopFlowAdapter = null;
    /**
     * Whichever adapter is currently set on listview. The refresh methods compare its class (the
     * lunch one, its instance) so the list adapter is only replaced when the result kind or lunch
     * layout changes.
     */
    private BaseAdapter mSearchAdapter = null;
    /**
     * Category taken from the launch keyword. It is sent with the query only when mIsFromCategory
     * is set, and it is cleared when the edit box is emptied.
     */
    Long mCategoryId;
    private boolean mIsFromCategory = false;
    private boolean mIsFirstResume = true;
    /**
     * Passed unchanged into every query; it is null when the intent does not supply it.
     */
    private Integer mItemType = null;
    SearchTypeEnum mSearchType = SearchTypeEnum.FOOD_SEARCH;
    /**
     * Keyword of the current search; getQueryInfo sends it only when it is non-empty.
     */
    String mSearchText;
    /**
     * Keyword supplied by the intent. A null value also makes the first window focus open the
     * keyboard.
     */
    KeywordsInfo mInputKeyword;
    private boolean mHasFirstFocus = false;
    /**
     * Updated by the soft-keyboard monitor set up in initUI and read by the back button.
     */
    boolean mKeyboardOpen = false;
    private AnimationDrawable mAnimGotoTop = null;
    /**
     * mIsGotoBtnShow records the go-to-top button's settled state, mLastVisibleItem the last
     * visible row seen by onScroll, and mIsAnimation whether a 300 ms show or hide is still
     * running.
     */
    private boolean mIsGotoBtnShow = false;
    private int mLastVisibleItem = 0;
    private boolean mIsAnimation = false;
    /**
     * Page size sent with every request. It is also the row index the user must scroll past before
     * the go-to-top button appears.
     */
    private int mFirstPageSize = 10;
    /**
     * Food-mode result flow: 1 lists goods through SmallGoodsAdapter, and any other value lists
     * shops through SortShopAdapter. msgCHangeShopGood flips it between 1 and 2.
     */
    private Integer mBizType = 1;
    private Integer mNormalSortType = 1;
    /**
     * Option lists for the three sort-bar tabs. Null means not loaded yet, and the food search
     * only starts once all three are non-null.
     */
    private List<SearchConfig> mDeliveryConfigList = null;
    private List<SearchConfig> mFliterConfigList = null;
    private List<SearchConfig> mNormalConfigList = null;
    /**
     * Options currently chosen in each tab, read by getQueryInfo.
     */
    private SearchConfig mDeliveryConfig = null;
    private SearchConfig mFliterConfig = null;
    private SearchConfig mNormalConfig = null;
    /**
     * Whether laySearchExpand is open now, and in mLastSearchConfigtypeEnum, for which tab it was
     * last opened or closed.
     */
    private boolean mIsExpand = false;
    private SearchConfigtypeEnum mLastSearchConfigtypeEnum = null;
    /**
     * Hot words cached per mode. Null means not fetched yet; an empty list means fetched with
     * nothing to show.
     */
    private List<String> mGoodssListHotWords = null;
    private List<String> mShopListHotWords = null;
    private List<String> mLunchListHotWords = null;
    /**
     * In-memory copy of the stored history for all modes. It is null until showSearchHistory first
     * runs, and setSearchHistory records nothing while it is null.
     */
    List<SearchHistory> searchHistories = null;


    /**
     * Read from the application at start-up; it decides whether the mode popup shows the lunch
     * row.
     */
    boolean mHasLunch = false;
    /**
     * Created in onCreate before any code that posts messages to it.
     */
    StaticHandler mHandler = null;

    /**
     * EditText 点击事件
     */
    OnClickListener editTextClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cursor is hidden by checkAndDoSearch after a keyword search, and a tap on the
            // box brings it back.
            if (v.getId() == etSearchContent.getId()) {
                etSearchContent.setCursorVisible(true);// 再次点击显示光标
            }
        }
    };

    private final OnEditorActionListener mEditorActionListener = new OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME_NULL is what a hardware Enter key reports, so both Enter and the keyboard's
            // search action start a search. Returning true consumes every action, including the
            // ones that are ignored.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                ContextTools.hideSoftKeyboard(SearchActivity.this);
                mSearchText = etSearchContent.getText().toString();
                // Recorded before the request is sent, so the keyword appears in history whatever
                // the response.
                setSearchHistory(mSearchText);
                // Goes through the handler, which shows the loading dialog and calls
                // queryShopListByModel. The old results stay on screen until the page-1 response
                // clears that mode's list.
                mHandler.sendEmptyMessage(MSG_REFRESH_LIST);
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
        ButterKnife.inject(this);
        // The handler must exist before checkAndDoSearch below, which can post MSG_REFRESH_LIST.
        mHandler = new StaticHandler(this, this);

        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Two launch formats are accepted. One is a JSON map of strings under
                // key_intent_map, whose numeric values are read with Integer.parseInt; the other
                // is a set of separate typed extras. A non-numeric searchType or itemType in the
                // map makes parseInt throw.
                if (bundle.get("key_intent_map") != null) {
                    Map<String, String> map = JSON.parseObject(bundle.getString("key_intent_map"), Map.class);
                    if (map.containsKey("searchType")) {
                        Integer searchType = Integer.parseInt(map.get("searchType"));
                        if (searchType != null) {
                            mSearchType = SearchTypeEnum.createWithCode(searchType);
                        }
                    }
                    if (map.containsKey("itemType")) {
                        mItemType = Integer.parseInt(map.get("itemType"));
                    }
                    if (map.containsKey("keyword")) {
                        String keyword = map.get("keyword");
                        if (!TextUtils.isEmpty(keyword)) {
                            mInputKeyword = new KeywordsInfo();
                            mInputKeyword.keyword = keyword;
                        }
                    }
                    mHasLunch = ((DorsarexApp) DorsarexApp.sAppContext).hasLunchList();
                } else {
                    //跳转该页面传递的搜索类型
                    Integer type = (Integer) bundle.get("key_intent_type_search");
                    if (null != type) {
                        mSearchType = SearchTypeEnum.createWithCode(type);
                    }
                    mItemType = (Integer) bundle.get("key_intent_type_item");
                    // Only an explicit Boolean.TRUE enables category filtering; a missing or
                    // non-boolean extra leaves it false.
                    mIsFromCategory = Boolean.TRUE.equals(bundle.get("key_intent_from_category"));
                    mHasLunch = ((DorsarexApp) DorsarexApp.sAppContext).hasLunchList();
                    if (bundle.get("key_intent_search_keyword") != null) {
                        String keywordsInfoStr = bundle.getString("key_intent_search_keyword");
                        if (!TextUtils.isEmpty(keywordsInfoStr)) {
                            // The keyword arrives as a JSON KeywordsInfo, and its categoryId
                            // becomes mCategoryId.
                            mInputKeyword = JSON.parseObject(keywordsInfoStr, KeywordsInfo.class);
                            if (null != mInputKeyword) {
                                mCategoryId = mInputKeyword.categoryId;
                            }
                        }
                    }
                }
            }
        }

        initUI();
        // Searches at once when the intent carried a non-empty keyword; otherwise it shows hot
        // words and history.
        checkAndDoSearch(mInputKeyword != null && !TextUtils.isEmpty(mInputKeyword.keyword) ? mInputKeyword.keyword : null);

        /**获取位置*/
        if (MSLocationService.getInstance(null).getAddress() == null) {
            // Requests a location only when none is cached. The results then arrive through the
            // LocalManagerListener methods of this class.
            MSLocationService.getInstance(null).getCurrentLocal(SearchActivity.this, true, true);
        }
        MsAnalyticsHelper.INSTANCE.writePageEvent(new MsAnalyticsHelper.EventObj("search_page"));
    }

    /**
     * Entry point for launches, mode switches and hot words. Detaching the scroll listener stops
     * auto-load and go-to-top handling while the list is reset, and SearchCallback reattaches it
     * on page 1. An empty keyword shows hot words and reloads the history from storage after
     * emptying the in-memory list. A non-empty keyword is recorded and passed to doSearch.
     */
    final void checkAndDoSearch(final String keyword) {
        listview.setOnScrollListener(null);

        switchSearchUI();
        if (TextUtils.isEmpty(keyword)) {
            showHotWords();
            if (null != searchHistories) {
                searchHistories.clear();
            }
            showSearchHistory();
        } else {
            setSearchHistory(keyword);
            doSearch(keyword);
            // Hides the cursor after a programmatic search; editTextClickListener shows it again.
            etSearchContent.setCursorVisible(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计搜索会话数量
        if (mIsFirstResume) {
            // Counted once per activity instance, not on every return to the screen.
            UmengAnalyticsHelper.umengEvent("search");
        }
        mIsFirstResume = false;
        // Restores the button without animation from the recorded mIsGotoBtnShow.
        setGoToTopBtnState(mIsGotoBtnShow, mLastVisibleItem, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the option panel and un-highlights its tab, so the screen does not resume with
        // the panel open.
        if (mIsExpand) {
            changeTabColor(mLastSearchConfigtypeEnum, false);
            laySearchExpand.hideSearchList();
            mIsExpand = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location callbacks to this activity.
        MSLocationService.getInstance(null).unregister();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only on the first time the window gains focus, after a 100 ms delay. With no launch
        // keyword the box takes focus and the keyboard opens; with one, the keyboard is hidden so
        // the results stay visible.
        if (!mHasFirstFocus && hasFocus) {
            mHasFirstFocus = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null == mInputKeyword) {
                        //默认键盘弹出
                        etSearchContent.requestFocus();
                        imm.showSoftInput(etSearchContent, 0);
                    } else {
                        etSearchContent.clearFocus();
                        imm.hideSoftInputFromWindow(etSearchContent.getWindowToken(), 0); //强制隐藏键盘
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes mShopList, the list ShopSearchAdapter was built on.
        ContextTools.goToChefMenu(SearchActivity.this, mShopList.get(position).shopId, null, false);
        UmengAnalyticsHelper.umengEvent("search_to_menu");
    }

    private void initUI() {
        // Tracks keyboard visibility for the back button in onClick.
        FuncUtils.initSoftKeyboardEventMonitor(root, new SoftKeyboardEvent() {
            @Override
            public void onSoftKeyboardShow() {
                mKeyboardOpen = true;
            }

            @Override
            public void onSoftKeyboardHide() {
                mKeyboardOpen = false;
            }
        });

        initSelectView(null);
        btnCancelBack.setOnClickListener(this);
        viewSearchContentClear.setOnClickListener(this);
        etSearchContent.setOnEditorActionListener(mEditorActionListener);
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The clear button is shown only while there is text. Emptying the box also drops
                // the category from the launch keyword, so later queries no longer filter by it.
                if (etSearchContent.getText().toString().length() != 0) {
                    viewSearchContentClear.setVisibility(View.VISIBLE);
                } else {
                    viewSearchContentClear.setVisibility(View.INVISIBLE);
                    if (null != mInputKeyword) {
                        mInputKeyword.categoryId = null;
                        mCategoryId = null;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        listview.setDivider(null);
        listview.setXListViewListener(this);
        // The two pull directions call onLoadMore and onRefresh.
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setHeaderDividersEnabled(false);
        listview.setFooterDividersEnabled(false);

        laySearchExpand.setSearchConfigListener(this);
        laySearchExpand.setOnDismissListener(this);
        viewHotWords.setListener(this);

        // Opens a popup 97 dp wide under the mode label to pick food, shop or lunch. The lunch row
        // and its divider are hidden unless mHasLunch is set.
        laySearchType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final SearchActivity activity = SearchActivity.this;
                View view = LayoutInflater.from(activity).inflate(R.layout.shop_search_left_popup_window, null);
                if (mHasLunch) {
                    view.findViewById(R.id.lay_pop_item_lunch).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.v_divide_lunch).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.lay_pop_item_lunch).setVisibility(View.GONE);
                    view.findViewById(R.id.v_divide_lunch).setVisibility(View.GONE);
                }
                final PopupWindow window = new PopupWindow(view, ContextTools.dip2px(activity, 97), ViewGroup.LayoutParams.WRAP_CONTENT, false);

                window.setFocusable(true);
                window.setTouchable(true);
                window.setOutsideTouchable(true);

                window.setBackgroundDrawable(new BitmapDrawable());

                View.OnClickListener o = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SearchTypeEnum searchType = null;
                        switch (view.getId()) {
                            case R.id.ui_ll_popw_goods:
                                window.dismiss();
                                searchType = SearchTypeEnum.FOOD_SEARCH;
                                break;
                            case R.id.ui_ll_popw_chef:
                                window.dismiss();
                                searchType = SearchTypeEnum.SHOP_SEARCH;
                                break;
                            case R.id.lay_pop_item_lunch:
                                window.dismiss();
                                searchType = SearchTypeEnum.LUNCH_SEARCH;
                                break;
                        }
                        // Picking the mode already active does nothing. A new mode re-runs
                        // checkAndDoSearch with the current text, so an empty box shows that
                        // mode's hot words and history.
                        if (searchType != mSearchType && searchType != null) {
                            String text = etSearchContent.getText().toString();
                            mSearchType = searchType;
                            checkAndDoSearch(text);
                        }
                    }
                };
                view.findViewById(R.id.ui_ll_popw_goods).setOnClickListener(o);
                view.findViewById(R.id.ui_ll_popw_chef).setOnClickListener(o);
                view.findViewById(R.id.lay_pop_item_lunch).setOnClickListener(o);

                // A y offset of -4 dp lifts the popup slightly onto the anchor's bottom edge.
                window.showAsDropDown(v, ContextTools.dip2px(activity, 0), ContextTools.dip2px(activity, -4));
            }
        });

        etSearchContent.setOnClickListener(editTextClickListener);
        //跳转置顶按钮
        btnGotoTop.setBackgroundResource(R.drawable.anim_goto_top);
        btnGotoTop.setOnClickListener(this);
        mAnimGotoTop = (AnimationDrawable) btnGotoTop.getBackground();
        mAnimGotoTop.setOneShot(false);

        // Builds the history rows and creates searchHistories, which setSearchHistory needs.
        showSearchHistory();
        btnRemoveHistory.setOnClickListener(this);
    }

    /**
     * Switches from hot words, history and the empty state to the list. The sort bar is shown only
     * in food mode; it is not hidden here for other modes, because switchSearchUI does that.
     */
    public void hasResults() {
        layEmpty.setVisibility(View.GONE);
        layHotWords.setVisibility(View.GONE);
        layHistory.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);

        if (null != mSearchType && mSearchType.equals(SearchTypeEnum.FOOD_SEARCH)) {
            laySort.setVisibility(View.VISIBLE);
            viewSort.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the empty-state text and picture. Shop mode has its own pair, while food and lunch
     * choose by mBizType (1 for goods, else shops). For any other mode sourceId stays -1 and the
     * previous text is kept. A visible go-to-top button is then hidden with animation.
     */
    public void noResults() {
        listview.setVisibility(View.GONE);
        layEmpty.setVisibility(View.VISIBLE);
        layHotWords.setVisibility(View.GONE);
        layHistory.setVisibility(View.GONE);

        int sourceId = -1;
        if (mSearchType != SearchTypeEnum.FOOD_SEARCH && mSearchType != SearchTypeEnum.LUNCH_SEARCH) {
            if (mSearchType == SearchTypeEnum.SHOP_SEARCH) {
                sourceId = R.string.activity_shop_search_no_tesults2;
                imvEmpty.setBackgroundResource(R.drawable.no_search_results2);
            }
        } else {
            if (1 == mBizType.intValue()) {
                sourceId = R.string.empty_sort_goods_tip;
                imvEmpty.setBackgroundResource(R.drawable.no_search_results3);
            } else {
                sourceId = R.string.empty_sort_shop_tip;
                imvEmpty.setBackgroundResource(R.drawable.empty_sort_shop_icon);
            }
        }
        if (sourceId != -1) {
            tvEmpty.setText(sourceId);
        }
        tvEmpty.setVisibility(View.VISIBLE);
        imvEmpty.setVisibility(View.VISIBLE);
        setGoToTopBtnState(false, 0, true);
    }

    public void clearContent() {
        etSearchContent.setText("");
    }

    @Override
    public void onClick(View arg0) {

        switch (arg0.getId()) {
            case R.id.btn_goto_top:
                setGoToTopBtnState(false, 0, true);
                if (listview != null) {
                    listview.setSelection(0);
                }
                break;
            case R.id.btn_cancel_back:
                // With the keyboard open, the first back press only closes the keyboard when there
                // is text or a non-empty result list; otherwise the activity finishes.
                if (mKeyboardOpen && (!TextUtils.isEmpty(etSearchContent.getText().toString()) || mSearchAdapter != null && mSearchAdapter.getCount() > 0)) {
                    ContextTools.hideSoftKeyboard(this);
                } else {
                    finish();
                }
                break;
            case R.id.view_search_content_clear:
                clearContent();
                break;
            case R.id.btn_remove_history:
                removeAllhistory();
                break;
            case R.id.ui_ll_adastv_address:
                ContextTools.gotoSettingAddressActivity(SearchActivity.this, MSLocationService.getInstance(null).getCity());
                break;
            case R.id.lay_delivery_sort:
                // The tabs ignore taps until all three option lists have loaded, because the panel
                // is built from them.
                if (null != mDeliveryConfigList && null != mFliterConfigList && null != mNormalConfigList) {
                    refreshListUIForGoodsType(SearchConfigtypeEnum.TYPE_DELIVERY);
                }
                break;
            case R.id.lay_fliter_sort:
                if (null != mDeliveryConfigList && null != mFliterConfigList && null != mNormalConfigList) {
                    refreshListUIForGoodsType(SearchConfigtypeEnum.TYPE_FLITER);
                }
                break;
            case R.id.lay_normal_sort:
                if (null != mDeliveryConfigList && null != mFliterConfigList && null != mNormalConfigList) {
                    refreshListUIForGoodsType(SearchConfigtypeEnum.TYPE_NORMAL);
                }
                break;
            case R.id.btn_good_shop_sort:
                // The analytics label reflects the flow being left, because mBizType flips only
                // later in msgCHangeShopGood.
                UmengAnalyticsHelper.umengEventForCategorySort("optional_list", null, null, (1 == mBizType.intValue()) ? "美食流" : "店铺流");
                // Runs through the handler, so the switch happens after this click returns.
                mHandler.sendEmptyMessage(MSG_CHANGE_SHOP_GOOD);
                break;
        }

    }


    /**
     * Callback method to be invoked while the list view or grid view is being
     * scrolled. If the view is being scrolled, this method will be called
     * before the next frame of the scroll is rendered. In particular, it will
     * be called before any calls to {@link android.widget.Adapter#getView}.
     *
     * @param view             The view whose scroll state is being reported
     * @param firstVisibleItem the index of the first visible cell (ignore if visibleItemCount == 0)
     * @param visibleItemCount the number of visible cells
     * @param totalItemCount   the number of items in the list adaptor
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // lastVisibleItem is the index of the bottom visible row; for example, a first row of 12
        // with 5 visible gives 16. A smaller value than last time means the list moved toward the
        // top, which asks to show the go-to-top button, and a larger one asks to hide it.
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        if (mLastVisibleItem > lastVisibleItem) {
            //向上滑动
            setGoToTopBtnState(true, lastVisibleItem, true);
        } else if (mLastVisibleItem < lastVisibleItem) {
            //向下滑动
            setGoToTopBtnState(false, lastVisibleItem, true);
        }
        mLastVisibleItem = lastVisibleItem;

        /*********** auto load more ***********/
        if (!mIsListLoading && ((mPageInfo.currentPage > 1 && view.getLastVisiblePosition() == view.getCount() - 3) || (1 == mPageInfo.currentPage && view.getLastVisiblePosition() == view.getCount() - 1)) && mPageInfo.currentPage * mPageInfo.pageSize < mPageInfo.totalItem) {
            searchList(mPageInfo.currentPage + 1);
        }
    }

    /**
     * 搜索管理
     * 1.美食
     * 2.厨师
     * 3.午餐
     */
    private void searchList(Integer pageNo) {
        // Only page 1 shows the blocking dialog. Later pages rely on the list footer. A page-1
        // request replaces one still in flight.
        if (!mIsListLoading || 1 == pageNo) {
            mIsListLoading = true;
            // The counter is bumped before the SearchCallback is built, so the new callback
            // captures the new value and every older callback then sees a mismatch and returns
            // early.
            if (1 == pageNo) mSearchSeq++;
            if (1 == pageNo) showLoadingDialog();
            ApiClient.search(this, getQueryInfo(pageNo), new SearchCallback(this));
        }
    }


    /**
     * Takes the kind from the first result's itemType. An empty or missing list, or a null
     * itemType, gives null, which SearchCallback treats as no results.
     */
    private SearchTypeEnum getSearchType(SearchListInfo info) {
        SearchTypeEnum searchType = null;
        if (null != info.resultList && !info.resultList.isEmpty()) {
            SearchListItemInfo searchListItemInfo = info.resultList.get(0);
            if (null != searchListItemInfo.itemType) {
                searchType = SearchTypeEnum.createWithCode(searchListItemInfo.itemType.intValue());
            }
        }
        return searchType;
    }

    /**
     * Items without a shop-flow payload are skipped. resultList is known to be non-empty here,
     * because SearchCallback calls these extractors only after getSearchType has returned a kind.
     */
    private List<SearchShopFlowInfo> getShopFlowList(SearchListInfo info) {
        List<SearchShopFlowInfo> flows = new ArrayList<>();
        for (SearchListItemInfo itemInfo : info.resultList) {
            if (null != itemInfo.shopFlowItem) {
                flows.add(itemInfo.shopFlowItem);
            }
        }

        return flows;
    }

    /**
     * Keeps only the items that carry a shopItem, in their original order.
     */
    private List<SearchShopInfo> getShopsList(SearchListInfo info) {
        List<SearchShopInfo> shops = new ArrayList<>();
        for (SearchListItemInfo itemInfo : info.resultList) {
            if (null != itemInfo.shopItem) {
                shops.add(itemInfo.shopItem);
            }
        }
        return shops;
    }

    /**
     * Keeps only the items that carry a goodsFlowItem, in their original order.
     */
    private List<GoodsDetailInfo> getGoodsList(SearchListInfo info) {
        List<GoodsDetailInfo> goods = new ArrayList<>();
        for (SearchListItemInfo itemInfo : info.resultList) {
            if (null != itemInfo.goodsFlowItem) {
                goods.add(itemInfo.goodsFlowItem);
            }
        }

        return goods;
    }

    /**
     * Appends a page to mShopList. The adapter is created once over that same list, and setAdapter
     * runs only when the list was showing another adapter kind. Later pages therefore only call
     * notifyDataSetChanged instead of resetting the list.
     */
    private void refreshShopListUI(List<SearchShopInfo> shops) {
        hasResults();
        mShopList.addAll(shops);
        if (null == mShopAdapter) {
            mShopAdapter = new ShopSearchAdapter(SearchActivity.this, mShopList);
            mShopAdapter.setCustomOnItemClickListener(this);
        }
        if (mSearchAdapter == null || mSearchAdapter != null && !(mSearchAdapter instanceof ShopSearchAdapter)) {
            listview.setAdapter(mShopAdapter);
            MsSdkLog.d(TAG, "==============refreshShopListUI setAdapter");
        }
        mSearchAdapter = mShopAdapter;
        mSearchAdapter.notifyDataSetChanged();
    }

    private void refreshGoodsListUI(List<GoodsDetailInfo> goods) {
        hasResults();
        for (int i = 0; i < goods.size(); i++) {
            // Each goods item is wrapped as HomeGoodsInfo.goodsItem, because the goods adapter was
            // built on the HomeGoodsInfo list.
            HomeGoodsInfo info = new HomeGoodsInfo();
            info.goodsItem = goods.get(i);
            mGoodsList.add(info);
        }
        if (null == mGoodsAdapter) {
            mGoodsAdapter = new SmallGoodsAdapter(SearchActivity.this, mGoodsList, this, null, GoodsAdapterTypeEnum.ADAPTER_SEARCH_GOODS);
        }
        if (mSearchAdapter == null || mSearchAdapter != null && !(mSearchAdapter instanceof SmallGoodsAdapter)) {
            listview.setAdapter(mGoodsAdapter);
            MsSdkLog.d(TAG, "==============refreshGoodsListUI setAdapter");
        }
        mSearchAdapter = mGoodsAdapter;
        mSearchAdapter.notifyDataSetChanged();

    }

    private void refreshGoodsShopFlowListUI(List<SearchShopFlowInfo> shopFlows) {
        hasResults();
        // Follows the same pattern as the shop list, for food mode when mBizType is not 1.
        mGoodsShopFlowList.addAll(shopFlows);
        if (null == mGoodsShopFlowAdapter) {
            mGoodsShopFlowAdapter = new SortShopAdapter(SearchActivity.this, mGoodsShopFlowList);
        }
        if (mSearchAdapter == null || mSearchAdapter != null && !(mSearchAdapter instanceof SortShopAdapter)) {
            listview.setAdapter(mGoodsShopFlowAdapter);
            MsSdkLog.d(TAG, "==============refreshGoodsShopFlowListUI setAdapter");
        }
        mSearchAdapter = mGoodsShopFlowAdapter;
        mSearchAdapter.notifyDataSetChanged();
    }

    private void refreshLunchListUI(List<SearchShopFlowInfo> shopFlows) {
        hasResults();
        if (shopFlows.size() > 0) {

            // The first item's itemType fixes the layout for the whole page. Small items are
            // appended as they are, and anything else is flattened into big rows.
            SearchLunchItemTypeEnum type = SearchLunchItemTypeEnum.createWithCode(shopFlows.get(0).itemType);
            if (type.equals(SearchLunchItemTypeEnum.ITEM_GOODS_SMALL)) {
                mLunchList.addAll(shopFlows);
                // The adapter is rebuilt when the layout type changes; otherwise later pages
                // reuse it.
                if (null == mLunchAdapter || mIsLunchAdapterBig) {
                    mLunchAdapter = new SearchLunchAdapter(SearchActivity.this, mLunchList);
                    mIsLunchAdapterBig = false;
                }
            } else {
                // Flattening example: two shops with 3 and 2 goods give 5 rows, and shopInfo is
                // set only on rows 0 and 3, the first goods of each shop. Each goods item also
                // gets its shop's shopSid, and a shop with a null goodsList adds no rows.
                for (int i = 0; i < shopFlows.size(); i++) {
                    SearchShopFlowInfo shopFlow = shopFlows.get(i);
                    if (shopFlow.goodsList != null) {
                        //下面开始构造大圖Item
                        for (int j = 0; j < shopFlow.goodsList.size(); j++) {
                            SearchLunchAdapter.SearchBigItemInfo bigItemInfo = new SearchLunchAdapter.SearchBigItemInfo();
                            bigItemInfo.goodsInfo = shopFlow.goodsList.get(j);
                            bigItemInfo.goodsInfo.shopSid = shopFlow.shopSid;
                            if (j == 0) {
                                bigItemInfo.shopInfo = shopFlow;
                            }
                            mLunchBigTypeList.add(bigItemInfo);
                        }
                    }
                }
                if (null == mLunchAdapter || !mIsLunchAdapterBig) {
                    mLunchAdapter = new SearchLunchAdapter(SearchActivity.this, mLunchBigTypeList, SearchLunchItemTypeEnum.ITEM_GOODS_BIG);
                    mIsLunchAdapterBig = true;
                }
            }
        }
        // Compared by instance, because a rebuilt lunch adapter is a new object even though its
        // class is unchanged.
        if (mSearchAdapter == null || mSearchAdapter != mLunchAdapter) {
            listview.setAdapter(mLunchAdapter);
            MsSdkLog.d(TAG, "==============refreshLunchListUI setAdapter");
        }
        mSearchAdapter = mLunchAdapter;
        mSearchAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化搜索类型UI
     */
    public void switchSearchUI() {
        // Resets the controls for the current mode: go-to-top state without animation, sort bar
        // hidden, and the mode label and hint. A mode matching no case keeps the previous label.
        setGoToTopBtnState(false, 0, false);
        laySort.setVisibility(View.GONE);
        viewSort.setVisibility(View.GONE);
        int sourceId = -1;
        switch (mSearchType) {
            case FOOD_SEARCH:
                sourceId = R.string.meishi;
                etSearchContent.setHint("搜索美食名称");
                break;
            case LUNCH_SEARCH:
                sourceId = R.string.wucan;
                etSearchContent.setHint("可搜索 地址/菜品/家厨");
                break;
            case SHOP_SEARCH:
                sourceId = R.string.sichu;
                etSearchContent.setHint("搜索私厨名称");
                break;
        }
        if (sourceId != -1) {
            tvSearchWords.setText(sourceId);
        }
    }

    /**
     * Empties every result list before a new search. Incrementing mSearchSeq makes SearchCallback
     * drop any response still in flight, so old results cannot land in the cleared lists.
     */
    private void changeSearchUI() {
        layHotWords.setVisibility(View.GONE);
        layEmpty.setVisibility(View.GONE);
        layHistory.setVisibility(View.GONE);

        listview.setVisibility(View.VISIBLE);

        mGoodsList.clear();
        mGoodsShopFlowList.clear();
        mShopList.clear();
        mLunchList.clear();
        mLunchBigTypeList.clear();
        mSearchSeq++;
        // Needed so the adapter on screen redraws from the emptied lists.
        if (null != mSearchAdapter) {
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    final void doSearch(final String query) {
        changeSearchUI();
        mSearchText = query;
        // Setting the text also runs the TextWatcher, which shows the clear button.
        etSearchContent.setText(mSearchText);
        mHandler.sendEmptyMessage(MSG_REFRESH_LIST);
    }

    @Override
    public void onDeleteFavourite(int position, Long id) {

    }

    @Override
    public void onAddFavourite(int position, Long id, Long showId) {

    }

    @Override
    public void onItemDeleteClick(int position, Long id) {

    }

    @Override
    public void onItemClick(int position, Long id) {
        ContextTools.goToGoodsDetail(this, id, 9);
        UmengAnalyticsHelper.umengEvent("search_to_item");
    }

    @Override
    public void onSellerFaceClick(Long id) {

    }

    /**
     * 初始化排序栏点击事件
     */
    private void initSelectView(View view) {
        // Routes the flow toggle and the three tab taps to onClick.
        btnGoodShopSort.setOnClickListener(this);
        layDeliverySort.setOnClickListener(this);
        layFliterSort.setOnClickListener(this);
        layNormalSort.setOnClickListener(this);
    }

    @Override
    public void onLocationChanged(Address address) {
        // Location events are forwarded to the handler, and only while the activity is not
        // finishing.
        if (!ContextTools.isActivityFinish(SearchActivity.this)) {
            MsSdkLog.d(TAG, "================onLocationChanged");
            mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
            mHandler.obtainMessage(MSG_SET_CITY).sendToTarget();
        }
    }

    @Override
    public void onProgressShow() {
        MsSdkLog.d(TAG, "================onProgressShow");
        if (!ContextTools.isActivityFinish(SearchActivity.this)) {
            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        }
    }

    @Override
    public void onProgressHide() {
        MsSdkLog.d(TAG, "================onProgressHide");
        if (!ContextTools.isActivityFinish(SearchActivity.this)) {
            mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
        }
    }

    @Override
    public boolean isProgressShow() {
        MsSdkLog.d(TAG, "================isProgressShow");
        // Lets the location service ask whether the shared loading dialog is already up.
        return null != mWaitDialog && mWaitDialog.isShowing();
    }

    @Override
    public void onLocationTimeout() {
        MsSdkLog.d(TAG, "================onLocationTimeout");
        if (!ContextTools.isActivityFinish(SearchActivity.this)) {
            mHandler.sendEmptyMessage(MSG_LOCAL_TIMEOUT);
        }
    }

    @Override
    public void onRegeocodeSearched(String city) {

    }

    @Override
    public void onLocationProviderError() {
        MsSdkLog.d(TAG, "================onLocationProviderError");
        if (!ContextTools.isActivityFinish(SearchActivity.this)) {
            mHandler.sendEmptyMessage(MSG_LOCAL_PROVIDER_ERROR);
        }
    }

    /**
     * 美食流和厨师流切换
     */
    private void msgCHangeShopGood() {
        // Closes the panel and un-highlights its tab first, so no panel from the old flow stays
        // open.
        if (mIsExpand) {
            changeTabColor(mLastSearchConfigtypeEnum, false);
            laySearchExpand.hideSearchList();
            mIsExpand = false;
        }

        // Each tab falls back to its first option, so choices made in the previous flow are not
        // carried over.
        if (mDeliveryConfigList != null && mDeliveryConfigList.size() > 0) {
            refreshSelectTabForGoodType(mDeliveryConfigList.get(0), SearchConfigtypeEnum.TYPE_DELIVERY);
        }
        if (mFliterConfigList != null && mFliterConfigList.size() > 0) {
            refreshSelectTabForGoodType(mFliterConfigList.get(0), SearchConfigtypeEnum.TYPE_FLITER);
        }
        if (mNormalConfigList != null && mNormalConfigList.size() > 0) {
            refreshSelectTabForGoodType(mNormalConfigList.get(0), SearchConfigtypeEnum.TYPE_NORMAL);
        }
        mLastSearchConfigtypeEnum = null;

        // Flips the flow: 1 becomes 2 and the icon shows the shop image, while 2 becomes 1 and it
        // shows the goods image.
        if (1 == mBizType.intValue()) {
            btnGoodShopSort.setImageResource(R.drawable.sort_shop_icon);
            mBizType = 2;
        } else {
            btnGoodShopSort.setImageResource(R.drawable.sort_goods_icon);
            mBizType = 1;
        }

        // Delivery options are kept because their query does not take mBizType. Filter and sort
        // options are reloaded for the new flow.
        mFliterConfigList = null;
        mNormalConfigList = null;
        showLoadingDialog();
        // Each response calls checkAndSetAllParams. Both lists are cleared above, so page 1
        // starts only once both new lists have arrived.
        ApiClient.queryFilterModel(SearchActivity.this, mBizType, new QuerySearchConfigByFilter(SearchActivity.this));
        ApiClient.querySortModel(SearchActivity.this, mCategoryId, mBizType, new QuerySearchConfigBySort(SearchActivity.this));
    }


    private void loadShopList(Integer pageNo) {
        if (!mIsListLoading) {
            mIsListLoading = true;
            if (1 == pageNo) showLoadingDialog();
            ApiClient.search(this, getQueryInfo(pageNo), new SearchCallback(this));
        }
    }

    /**
     * 加载数据
     */
    private void queryShopListByModel() {
        // Food mode needs all three option lists before searching. If they are cached,
        // checkAndSetAllParams starts page 1 at once; otherwise all three are requested, each
        // callback calls checkAndSetAllParams, and the last one to arrive starts the search. Other
        // modes go straight to page 1.
        if (mSearchType.equals(SearchTypeEnum.FOOD_SEARCH)) {
            if (!checkAndSetAllParams()) {
                Address address = MSLocationService.getInstance(null).getAddress();
                // Delivery options are fetched for the current city code, or with null when no
                // location is known yet.
                ApiClient.queryDeliveryModel(SearchActivity.this, address != null ? address.cityCode : null, new QueryDeliveryModelCallback(SearchActivity.this));
                ApiClient.queryFilterModel(SearchActivity.this, mBizType, new QuerySearchConfigByFilter(SearchActivity.this));
                ApiClient.querySortModel(SearchActivity.this, mCategoryId, mBizType, new QuerySearchConfigBySort(SearchActivity.this));
            }
        } else {
            searchList(1);
        }
    }

    /**
     * Returns false with no side effects while any list is missing. Once all three exist it hands
     * them to the panel and starts page 1, so each later call starts a fresh page-1 search.
     */
    private boolean checkAndSetAllParams() {
        boolean flag = true;
        if (null == mDeliveryConfigList || null == mFliterConfigList || null == mNormalConfigList) {
            flag = false;
        } else {
            if (null != laySearchExpand) {
                laySearchExpand.initData(mDeliveryConfigList, mFliterConfigList, mNormalConfigList);
            }
            searchList(1);
        }
        return flag;
    }


    @Override
    public void onLoadMore() {
        // Example: currentPage 3, pageSize 10 and totalItem 30 give 30 >= 30, so the footer is
        // stopped instead of requesting page 4.
        if (mPageInfo.currentPage * mPageInfo.pageSize >= mPageInfo.totalItem) {
            hideLoadMoreView();
        } else {
            searchList(mPageInfo.currentPage + 1);
        }
    }

    private void hideLoadMoreView() {
        listview.stopLoadMore();
        listview.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh retries the location when none is cached, then reloads page 1 for the
        // current mode.
        if (MSLocationService.getInstance(null).getAddress() == null) {
            MSLocationService.getInstance(null).getCurrentLocal(SearchActivity.this, true, true);
        }
        showLoadingDialog();
        queryShopListByModel();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // The looping button animation runs only while the list is idle, and it pauses while
            // the user drags.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (btnGotoTop.isShown()) {
                    mAnimGotoTop.start();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (btnGotoTop.isShown()) {
                    mAnimGotoTop.stop();
                }
                break;
            default:
                break;
        }
    }

    private void setGoToTopBtnState(boolean isShow, int position, boolean isAnim) {
        //测试搜索含有美食界面显示搜索浮动按钮
        if (SearchTypeEnum.FOOD_SEARCH == mSearchType) {
            if (isAnim) {
                if (mIsAnimation) return;
                if ((isShow && position > mFirstPageSize) || !btnGotoTop.isShown()) {
                    if (isShow && !btnGotoTop.isShown() && position > mFirstPageSize) {
                        mIsAnimation = true;
                        btnGotoTop.setVisibility(View.VISIBLE);
                        ObjectAnimator.ofFloat(btnGotoTop, "translationY", ContextTools.dip2px(DorsarexApp.sAppContext, 60), 0).setDuration(300).start();
                        mHandler.sendEmptyMessageDelayed(MSG_ANIMATION_END_SHOW, 300);
                    }
                } else {
                    mIsAnimation = true;
                    ObjectAnimator.ofFloat(btnGotoTop, "translationY", 0, ContextTools.dip2px(DorsarexApp.sAppContext, 60)).setDuration(300).start();
                    mHandler.sendEmptyMessageDelayed(MSG_ANIMATION_END_HIDE, 300);
                }
            } else {
                // Without animation, the recorded mIsGotoBtnShow decides and isShow is not read,
                // so this path reapplies the last settled state.
                if (mIsGotoBtnShow) {
                    btnGotoTop.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessage(MSG_ANIMATION_END_SHOW);
                } else {
                    mHandler.sendEmptyMessage(MSG_ANIMATION_END_HIDE);
                }
            }
        } else {
            mHandler.sendEmptyMessage(MSG_ANIMATION_END_HIDE);
        }
    }

    @Override
    public void onSearchConfigChange(SearchConfig config, SearchConfigtypeEnum type) {
        // Stores the choice and relabels the tab before the analytics call, which reads the stored
        // config.
        refreshSelectTabForGoodType(config, type);
        if (null != type) {
            switch (type) {
                case TYPE_DELIVERY:
                    UmengAnalyticsHelper.umengEventForCategorySort("optional_express", null, mDeliveryConfig.value, null);
                    break;
                case TYPE_FLITER:
                    UmengAnalyticsHelper.umengEventForCategorySort("optional_fliter", mFliterConfig.value, null, null);
                    break;
                case TYPE_NORMAL:
                    UmengAnalyticsHelper.umengEventForSort("optional_order", mNormalConfig.value);
                    break;
            }
        }
    }

    @Override
    public void onSearchConfigChange(SearchConfig config, boolean isClearFliter, int position) {
    }

    @Override
    public void onDismiss() {
        // When the panel closes, the last tab is passed again; with mIsExpand still set for that
        // tab, this takes the close branch and resets its colour. Page 1 then reloads with the new
        // options.
        refreshListUIForGoodsType(mLastSearchConfigtypeEnum);
        searchList(1);
    }

    private void refreshListUIForGoodsType(SearchConfigtypeEnum type) {
        // Tapping the tab whose panel is open closes it; any other tap opens the panel on that
        // tab, first closing one shown for another tab. The panel height is the display height
        // less 49 dp and the status bar: a 1920 px display at density 3 with a 72 px status bar
        // gives 1920 - 147 - 72 = 1701 px.
        if (mIsExpand && mLastSearchConfigtypeEnum != null && mLastSearchConfigtypeEnum.equals(type)) {
            laySearchExpand.hideSearchList();
            mIsExpand = false;
        } else {
            if (mIsExpand) {
                laySearchExpand.hideSearchList();
            }
            int height = ContextTools.getDisplayHeight(SearchActivity.this) - ContextTools.dip2px(SearchActivity.this, 49f) - ContextTools.getStatusBarHeight(SearchActivity.this);
            laySearchExpand.setDisplayHeight(height);
            laySearchExpand.expendSearchList(type);
            mIsExpand = true;
        }
        changeTabColor(type, mIsExpand);
        mLastSearchConfigtypeEnum = type;
    }

    /**
     * 刷新美食的内容
     */
    private void refreshSelectTabForGoodType(SearchConfig config, SearchConfigtypeEnum type) {
        // Stores the chosen option and relabels its tab. For delivery and filter, the value '不限'
        // shows the tab's default title instead, and an empty value leaves the label unchanged.
        switch (type) {
            case TYPE_DELIVERY:
                mDeliveryConfig = config;
                if (!TextUtils.isEmpty(config.value)) {
                    if (config.value.equals("不限")) {
                        tvDeliverySort.setText("送达条件");
                    } else {
                        tvDeliverySort.setText(config.value);
                    }
                }
                break;
            case TYPE_FLITER:
                mFliterConfig = config;
                if (!TextUtils.isEmpty(config.value)) {
                    if (config.value.equals("不限")) {
                        tvFliterSort.setText("筛选");
                    } else {
                        tvFliterSort.setText(config.value);
                    }
                }
                break;
            case TYPE_NORMAL:
                mNormalConfig = config;
                if (!TextUtils.isEmpty(config.value)) {
                    tvNormalSort.setText(config.value);
                }
                if (!TextUtils.isEmpty(config.key)) {
                    // The sort key must be numeric text, because Integer.valueOf throws on
                    // anything else.
                    mNormalSortType = Integer.valueOf(config.key);
                }
                break;
        }
    }

    /**
     * 改变tab色彩
     *
     * @param key
     * @param value true 高亮
     */
    private void changeTabColor(SearchConfigtypeEnum key, boolean value) {
        // Highlighting one tab resets the other two to the default colour and arrow;
        // un-highlighting touches only the named tab.
        if (value) {
            switch (key) {
                case TYPE_DELIVERY:
                    tvDeliverySort.setTextColor(getResources().getColor(R.color.ms_sort_green));
                    imvDeliverySortDown.setImageResource(R.drawable.toggle_button_down_green);

                    tvFliterSort.setTextColor(getResources().getColor(R.color.ms_dark));
                    imvFliterSortDown.setImageResource(R.drawable.toggle_button_down);
                    tvNormalSort.setTextColor(getResources().getColor(R.color.ms_dark));
                    imvNormalSortDown.setImageResource(R.drawable.toggle_button_down);
                    break;
                case TYPE_FLITER:
                    tvFliterSort.setTextColor(getResources().getColor(R.color.ms_sort_green));
                    imvFliterSortDown.setImageResource(R.drawable.toggle_button_down_green);

                    tvDeliverySort.setTextColor(getResources().getColor(R.color.ms_dark));
                    imvDeliverySortDown.setImageResource(R.drawable.toggle_button_down);
                    tvNormalSort.setTextColor(getResources().getColor(R.color.ms_dark));
                    imvNormalSortDown.setImageResource(R.drawable.toggle_button_down);
                    break;
                case TYPE_NORMAL:
                    tvNormalSort.setTextColor(getResources().getColor(R.color.ms_sort_green));
                    imvNormalSortDown.setImageResource(R.drawable.toggle_button_down_green);

                    tvDeliverySort.setTextColor(getResources().getColor(R.color.ms_dark));
                    imvDeliverySortDown.setImageResource(R.drawable.toggle_button_down);
                    tvFliterSort.setTextColor(getResources().getColor(R.color.ms_dark));
                    imvFliterSortDown.setImageResource(R.drawable.toggle_button_down);
                    break;
            }
        } else {
            switch (key) {
                case TYPE_DELIVERY:
                    tvDeliverySort.setTextColor(getResources().getColor(R.color.ms_dark));
                    imvDeliverySortDown.setImageResource(R.drawable.toggle_button_down);
                    break;
                case TYPE_FLITER:
                    tvFliterSort.setTextColor(getResources().getColor(R.color.ms_dark));
                    imvFliterSortDown.setImageResource(R.drawable.toggle_button_down);
                    break;
                case TYPE_NORMAL:
                    tvNormalSort.setTextColor(getResources().getColor(R.color.ms_dark));
                    imvNormalSortDown.setImageResource(R.drawable.toggle_button_down);
                    break;
            }
        }
    }

    /**
     * A static nested class holding the activity only through weak references, so delayed posts
     * such as the 300 ms animation end or the 50 ms scroll-to-top do not keep a destroyed activity
     * alive. A message whose activity is gone is dropped at 1309.
     */
    static class StaticHandler extends Handler {

        private final WeakReference<Context> mWeakContext;
        private final WeakReference<SearchActivity> mParent;

        public StaticHandler(Context context, final SearchActivity parent) {
            mWeakContext = new WeakReference<>(context);
            mParent = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = mWeakContext.get();
            SearchActivity parent = mParent.get();
            if (null == context || null == parent) return;
            switch (msg.what) {
                // Shows the loading dialog before either the food-mode option fetches or the
                // direct page-1 search begins.
                case MSG_REFRESH_LIST:
                    parent.showLoadingDialog();
                    parent.queryShopListByModel();
                    break;
                case MSG_SHOW_PROGRESS:
                    parent.showLoadingDialog();
                    break;
                case MSG_HIDE_PROGRESS:
                    parent.hideLoadingDialog();
                    break;
                case MSG_LOCAL_TIMEOUT:
                case MSG_LOCAL_PROVIDER_ERROR:
                    parent.hideLoadingDialog();
                    break;
                case MSG_REFRESH_TO_HEADER:
                    parent.listview.setSelection(0);
                    break;
                case MSG_ANIMATION_END_SHOW:
                    parent.mIsAnimation = false;
                    parent.mAnimGotoTop.start();
                    parent.mIsGotoBtnShow = true;
                    break;
                case MSG_ANIMATION_END_HIDE:
                    parent.btnGotoTop.setVisibility(View.INVISIBLE);
                    parent.mIsAnimation = false;
                    parent.mIsGotoBtnShow = false;
                    break;
                case MSG_CHANGE_SHOP_GOOD:
                    parent.msgCHangeShopGood();
                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * Builds the request for one page. Location fields are set only when an address is known, the
     * category only for category launches and the keyword only when non-empty. Sort, filter, price
     * range, delivery and flow are sent only in food mode.
     */
    private SearchQueryInfo getQueryInfo(int currentPage) {
        SearchQueryInfo info = new SearchQueryInfo();
        Address address = MSLocationService.getInstance(null).getAddress();
        if (address != null) {
            info.lng = address.lng;
            info.lat = address.lat;
            info.city = MSLocationService.getCity(address);
            info.cityCode = address.cityCode;
        }
        info.pageSize = mFirstPageSize;
        info.currentPage = currentPage;
        if (mIsFromCategory && null != mCategoryId) {
            info.categoryId = mCategoryId.intValue();
        }
        if (mSearchType != null) {
            info.searchType = mSearchType.getValue();
        }
        info.itemType = mItemType;
        if (!TextUtils.isEmpty(mSearchText)) {
            info.keywords = mSearchText;
        }

        if (mSearchType != null && mSearchType.equals(SearchTypeEnum.FOOD_SEARCH)) {
            //排序
            if (mNormalConfig != null && !TextUtils.isEmpty(mNormalConfig.key)) {
                // Option keys are numeric text; Integer.valueOf throws on anything else.
                info.sortKey = Integer.valueOf(mNormalConfig.key);
            }
            //筛选
            if (mFliterConfig != null) {
                if (!TextUtils.isEmpty(mFliterConfig.key)) {
                    info.filterKey = Integer.valueOf(mFliterConfig.key);
                }
                info.startPrice = mFliterConfig.startPrice;
                info.endPrice = mFliterConfig.endPrice;
            }
            //物流
            if (mDeliveryConfig != null) {
                if (mDeliveryConfig.type != null) {
                    info.deliveryType = mDeliveryConfig.type;
                }
                info.deliveryKey = mDeliveryConfig.key;
            }
            //流
            info.switchType = mBizType;
        }
        return info;
    }

    /**
     * Both outcomes of the latest request reset the dialog, footer and mIsListLoading, so the next
     * page or search can start.
     */
    private class SearchCallback extends ApiUICallback {

        /**
         * Captured when the callback is created, right after searchList bumped mSearchSeq for page
         * 1. Later pages capture the current value, so their callbacks stay valid until the next
         * page-1 search or list clear.
         */
        private final int mSeq = mSearchSeq;

        public SearchCallback(Context context) {
            super(context);
        }

        /**
         * 请求失败
         */
        @Override
        public void onFailed(ApiResponse response, Object context) {
            super.onFailed(response, context);
            // A stale failure returns after the base class has run, which leaves the newer
            // request's loading state alone.
            if (mSeq != mSearchSeq) return;
            hideLoadingDialog();
            hideLoadMoreView();
            mIsListLoading = false;
        }

        /**
         * 请求成功
         */
        @Override
        public void onSuccess(ApiResponse response, Object context, Object object) {
            super.onSuccess(response, context, object);
            // A finishing activity or a stale response changes nothing here. Only the current
            // response resets the dialog, the footer and the loading flag.
            if (!isFinishing() && mSeq == mSearchSeq) {
                hideLoadingDialog();
                hideLoadMoreView();
                mIsListLoading = false;
                if (object instanceof SearchListInfo) {
                    SearchListInfo info = (SearchListInfo) object;
                    SearchTypeEnum searchType = getSearchType(info);
                    // No recognizable kind in the first item means no results, and each mode logs
                    // its own analytics event.
                    if (searchType == null) {
                        switch (mSearchType) {
                            case FOOD_SEARCH:
                                noResults();
                                UmengAnalyticsHelper.umengEvent("food_search");
                                break;
                            case LUNCH_SEARCH:
                                noResults();
                                UmengAnalyticsHelper.umengEvent("lunch_search");
                                break;
                            case SHOP_SEARCH:
                                noResults();
                                UmengAnalyticsHelper.umengEvent("chef_search");
                                break;
                        }
                    } else {
                        if (mPageInfo == null) {
                            mPageInfo = new PageInfo();
                        }
                        mPageInfo.currentPage = info.currentPage;
                        mPageInfo.pageSize = info.pageSize;
                        mPageInfo.totalPage = info.totalPage;
                        mPageInfo.totalItem = info.totalItem;

                        // On the last page the footer gets the end text: shop results use the chef
                        // text, food and lunch use the goods text, and other kinds use none.
                        if (mPageInfo.totalPage == mPageInfo.currentPage) {
                            int sourceId = R.string.no_more_goods;
                            switch (searchType) {
                                case FOOD_SEARCH:
                                case LUNCH_SEARCH:
                                    break;
                                case SHOP_SEARCH:
                                    sourceId = R.string.no_more_chefs;
                                    break;
                                default:
                                    sourceId = -1;
                                    break;
                            }
                            if (sourceId != -1) {
                                listview.setLastPageFlag(true, getString(sourceId));
                            }
                        } else {
                            listview.setLastPageFlag(false, "");
                        }

                        // The branch follows the requested mode, not the reported kind. On page 1
                        // the mode's list is emptied before appending, and the scroll listener
                        // removed by checkAndDoSearch is attached again.
                        switch (mSearchType) {
                            case FOOD_SEARCH:
                                if (info.currentPage == 1) {
                                    if (mBizType == 1) {
                                        mGoodsList.clear();
                                    } else {
                                        mGoodsShopFlowList.clear();
                                    }
                                    listview.setOnScrollListener(SearchActivity.this);
                                }
                                if (mBizType == 1) {
                                    refreshGoodsListUI(getGoodsList(info));
                                } else {
                                    refreshGoodsShopFlowListUI(getShopFlowList(info));
                                }
                                break;
                            case SHOP_SEARCH:
                                if (info.currentPage == 1) {
                                    mShopList.clear();
                                    listview.setOnScrollListener(SearchActivity.this);
                                }
                                refreshShopListUI(getShopsList(info));
                                break;
                            case LUNCH_SEARCH:
                                if (info.currentPage == 1) {
                                    mLunchList.clear();
                                    mLunchBigTypeList.clear();
                                    listview.setOnScrollListener(SearchActivity.this);
                                }
                                refreshLunchListUI(getShopFlowList(info));
                                break;
                        }

                        // After page 1 the list jumps to its top through a handler message posted
                        // 50 ms later, after this refresh has finished.
                        if (1 == info.currentPage && null != listview) {
                            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TO_HEADER, 50);
                        }
                    }
                }
            }
        }
    }

    /**
     * Works on the current mode. A null cache starts a fetch whose callback fills the cache and
     * calls this method again; a non-empty cache fills the pager; an empty one hides the hot-word
     * area. The list and the empty state are hidden in every case.
     */
    private void showHotWords() {
        //getCity
        Address address = MSLocationService.getInstance(null).getAddress();
        String city = null;
        String cityCode = null;
        if (null != address) {
            city = address.city;
            cityCode = address.cityCode;
        }
        switch (mSearchType) {
            case FOOD_SEARCH:
                if (null == mGoodssListHotWords) {
                    showLoadingDialog();
                    ApiClient.getHotWords(this, mSearchType.getValue(), cityCode, city, new GetHotWordsCallback(this));
                } else {
                    if (mGoodssListHotWords.size() > 0) {
                        viewHotWords.setList(CustomFlavorViewPager.changeModel(mGoodssListHotWords), 2, 3,
                                ContextTools.getDisplayWidth(this), ContextTools.dip2px(this, 8), true, false);
                        viewHotWords.setVisibility(View.VISIBLE);
                        layHotWords.setVisibility(View.VISIBLE);
                    } else {
                        layHotWords.setVisibility(View.GONE);
                    }
                }
                break;
            case SHOP_SEARCH:
                if (null == mShopListHotWords) {
                    showLoadingDialog();
                    ApiClient.getHotWords(this, mSearchType.getValue(), cityCode, city, new GetHotWordsCallback(this));
                } else {
                    if (mShopListHotWords.size() > 0) {
                        viewHotWords.setList(CustomFlavorViewPager.changeModel(mShopListHotWords), 2, 3,
                                ContextTools.getDisplayWidth(this), ContextTools.dip2px(this, 8), true, false);
                        viewHotWords.setVisibility(View.VISIBLE);
                        layHotWords.setVisibility(View.VISIBLE);
                    } else {
                        layHotWords.setVisibility(View.GONE);
                    }
                }
                break;
            case LUNCH_SEARCH:
                if (null == mLunchListHotWords) {
                    showLoadingDialog();
                    ApiClient.getHotWords(this, mSearchType.getValue(), cityCode, city, new GetHotWordsCallback(this));
                } else {
                    if (mLunchListHotWords.size() > 0) {
                        viewHotWords.setList(CustomFlavorViewPager.changeModel(mLunchListHotWords), 2, 3,
                                ContextTools.getDisplayWidth(this), ContextTools.dip2px(this, 8), true, false);
                        viewHotWords.setVisibility(View.VISIBLE);
                        layHotWords.setVisibility(View.VISIBLE);
                    } else {
                        layHotWords.setVisibility(View.GONE);
                    }
                }
                break;
        }
        layEmpty.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
    }

    public class GetHotWordsCallback extends ApiUICallback {

        public GetHotWordsCallback(Context context) {
            super(context);
        }

        @Override
        public void onFailed(ApiResponse response, Object context) {
            super.onFailed(response, context);
            hideLoadingDialog();
        }

        @Override
        public void onSuccess(ApiResponse response, Object context, Object object) {
            super.onSuccess(response, context, object);
            if (!isFinishing()) {
                hideLoadingDialog();
                // The result is stored under whichever mode is current when it arrives, and
                // showHotWords runs again to display it.
                List<String> hotWords = (List<String>) object;
                if (null != hotWords) {
                    switch (mSearchType) {
                        case FOOD_SEARCH:
                            mGoodssListHotWords = hotWords;
                            break;
                        case SHOP_SEARCH:
                            mShopListHotWords = hotWords;
                            break;
                        case LUNCH_SEARCH:
                            mLunchListHotWords = hotWords;
                            break;
                    }
                }
                showHotWords();
            }
        }
    }

    /**
     * A failure only hides the loading dialog. Until success arrives mDeliveryConfigList stays
     * null and the tabs ignore clicks.
     */
    public class QueryDeliveryModelCallback extends ApiUICallback {

        public QueryDeliveryModelCallback(Context context) {
            super(context);
        }

        @Override
        public void onFailed(ApiResponse response, Object context) {
            super.onFailed(response, context);
            hideLoadingDialog();
        }

        @Override
        public void onSuccess(ApiResponse response, Object context, Object object) {
            super.onSuccess(response, context, object);
            if (!isFinishing()) {
                List<SearchConfig> configs = (List<SearchConfig>) object;
                if (null != configs) {
                    // A null list leaves mDeliveryConfigList unchanged, and a non-empty one
                    // selects its first option on the tab.
                    mDeliveryConfigList = configs;
                    if (configs.size() > 0) {
                        refreshSelectTabForGoodType(configs.get(0), SearchConfigtypeEnum.TYPE_DELIVERY);
                    }
                }
                // Called after every success, so the last of the three option responses starts the
                // search.
                checkAndSetAllParams();
            }
        }
    }

    /**
     * Follows the same flow as the delivery callback, for the filter tab. msgCHangeShopGood nulls
     * mFliterConfigList first, so a new list must arrive before the search can start.
     */
    public class QuerySearchConfigByFilter extends ApiUICallback {

        public QuerySearchConfigByFilter(Context context) {
            super(context);
        }

        @Override
        public void onFailed(ApiResponse response, Object context) {
            super.onFailed(response, context);
            hideLoadingDialog();
        }

        @Override
        public void onSuccess(ApiResponse response, Object context, Object object) {
            super.onSuccess(response, context, object);
            if (!isFinishing()) {
                List<SearchConfig> configs = (List<SearchConfig>) object;
                if (null != configs) {
                    mFliterConfigList = configs;
                    if (configs.size() > 0) {
                        refreshSelectTabForGoodType(configs.get(0), SearchConfigtypeEnum.TYPE_FLITER);
                    }
                }
                checkAndSetAllParams();
            }
        }
    }

    /**
     * Follows the same flow for the sort tab. Its first option also sets mNormalSortType through
     * refreshSelectTabForGoodType.
     */
    public class QuerySearchConfigBySort extends ApiUICallback {

        public QuerySearchConfigBySort(Context context) {
            super(context);
        }

        @Override
        public void onFailed(ApiResponse response, Object context) {
            super.onFailed(response, context);
            hideLoadingDialog();
        }

        @Override
        public void onSuccess(ApiResponse response, Object context, Object object) {
            super.onSuccess(response, context, object);
            if (!isFinishing()) {
                List<SearchConfig> configs = (List<SearchConfig>) object;
                if (null != configs) {
                    mNormalConfigList = configs;
                    if (configs.size() > 0) {
                        refreshSelectTabForGoodType(configs.get(0), SearchConfigtypeEnum.TYPE_NORMAL);
                    }
                }
                checkAndSetAllParams();
            }
        }
    }

    @Override
    public void onReturnSelectedBtnData(int index, Integer id, String text) {
        // A tapped hot word runs like a launch keyword: it is recorded in history and searched,
        // while empty text shows the idle screen.
        checkAndDoSearch(text);
    }

    /**
     * 设置历史搜索栏
     *
     * @param searchContent 添加新搜索词
     */
    final void setSearchHistory(final String searchContent) {
        // Moves the keyword to the front of the history for the current mode and saves the whole
        // list as JSON. Entries with the same text but another mode are kept. For example, food
        // entries [A, B] become [B, A] after searching B in food mode. A storage or JSON error is
        // logged, not thrown.
        if (!TextUtils.isEmpty(searchContent)) {
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.searchText = searchContent;
            searchHistory.searchType = mSearchType.getValue();

            List<SearchHistory> deleteHistorys = new ArrayList<>();
            try {
                if (null != searchHistories) {
                    //若存在，则删除重复
                    for (int i = 0; i < searchHistories.size(); i++) {
                        SearchHistory searchHistory1 = searchHistories.get(i);
                        if (searchContent != null && searchContent.equals(searchHistory1.searchText) && searchHistory1.searchType == mSearchType.getValue()) {
                            deleteHistorys.add(searchHistory1);
                        }
                    }
                    // Matches are collected first and removed after the loop, so the list is not
                    // changed while it is being indexed.
                    searchHistories.removeAll(deleteHistorys);

                    //add to first
                    if (!TextUtils.isEmpty(searchContent)) {
                        searchHistories.add(0, searchHistory);
                    }
                    AppConfig.getAppConfig(SearchActivity.this).set(SEARCH_HISTORY_KEY, JSON.toJSONString(searchHistories));
                }
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * show history
     */
    final void showSearchHistory() {
        // Shows the history box, then loads the stored JSON for all modes and renders only the
        // rows of the current mode, each followed by a 1 px divider. Tapping a row records and
        // searches its text. If no row belongs to this mode, or nothing is stored, the box is
        // hidden.
        layHistory.setVisibility(View.VISIBLE);

        if (AppConfig.getAppConfig(SearchActivity.this).get(SEARCH_HISTORY_FLAG) == null) {
            AppConfig.getAppConfig(SearchActivity.this).set(SEARCH_HISTORY_KEY, "");
            AppConfig.getAppConfig(SearchActivity.this).set(SEARCH_HISTORY_FLAG, "Y");
        }

        if (null == searchHistories) {
            searchHistories = new ArrayList<>();
        }
        final String histories_string = AppConfig.getAppConfig(SearchActivity.this).get(SEARCH_HISTORY_KEY);

        // An empty stored string keeps the in-memory list, so on a first run searchHistories stays
        // the fresh empty list created above.
        if (!TextUtils.isEmpty(histories_string)) {
            searchHistories = JSON.parseArray(histories_string, SearchHistory.class);
        }
        if (null != searchHistories && searchHistories.size() > 0) {
            layHistoryList.removeAllViews();
            layHistory.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ContextTools.dip2px(this, 40));
            LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            for (int i = 0; i < searchHistories.size(); i++) {
                final SearchHistory searchHistory = searchHistories.get(i);
                MSTextView tvHistory = new MSTextView(this);
                tvHistory.setPadding(ContextTools.dip2px(this, 13), 0, 0, 0);
                tvHistory.setLayoutParams(layoutParams);
                tvHistory.setGravity(Gravity.CENTER_VERTICAL);
                tvHistory.setTextSize(14);
                tvHistory.setTextColor(getResources().getColor(R.color.ms_gray));
                tvHistory.setBackgroundResource(R.drawable.btn_categories_menu_item);

                View dotLine = new View(this);
                dotLine.setBackgroundResource(R.color.ms_dot_line_gray);
                dotLine.setLayoutParams(dotLayoutParams);

                // A row with empty text is still added for its mode, but without a label or tap
                // handler.
                if (!TextUtils.isEmpty(searchHistory.searchText)) {
                    tvHistory.setText(searchHistory.searchText);
                    tvHistory.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String searchKeyWords = ((TextView) v).getText().toString();
                            setSearchHistory(searchKeyWords);
                            doSearch(searchKeyWords);
                        }
                    });

                }
                if (mSearchType.getValue() == searchHistory.searchType) {
                    layHistoryList.addView(tvHistory);
                    layHistoryList.addView(dotLine);
                }

                // Each row adds two children, so the break comes after the 15th row (30 children)
                // and at most 15 rows are shown; 14 rows give 28 children, and the loop continues.
                if (layHistoryList.getChildCount() > 28) {//子视图（记录和分隔线）超过28个时停止添加
                    break;
                }
            }
            if (0 == layHistoryList.getChildCount()) {
                layHistory.setVisibility(View.GONE);
            }
        } else {
            layHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 删除当前搜索类型的全部搜索历史
     */
    private void removeAllhistory() {
        // Asks for confirmation in a dialog that back presses and outside taps cannot dismiss. On
        // confirm it removes only the current mode's entries, saves the rest and re-renders;
        // cancel leaves everything unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("确认删除全部历史纪录?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != searchHistories) {
                    List<SearchHistory> deleteHistorys = new ArrayList<>();
                    for (int i = 0; i < searchHistories.size(); i++) {
                        SearchHistory history = searchHistories.get(i);
                        if (mSearchType.getValue() == history.searchType) {
                            deleteHistorys.add(searchHistories.get(i));
                        }
                    }
                    searchHistories.removeAll(deleteHistorys);
                    AppConfig.getAppConfig(SearchActivity.this.mContext).set(SEARCH_HISTORY_KEY, JSON.toJSONString(searchHistories));
                }
                showSearchHistory();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
