/*
 * Shows a category's items as a paged, pull-to-refresh list in one of two modes: goods when
 * mBizType is 1, shops for any other value, each with its own adapter swapped into the same
 * XListView. Loading runs through StaticHandler messages: a location result, a location failure or
 * a category change posts MSG_REFRESH_LIST, which resets the three option selections and queries
 * the delivery, filter and sort options. When all three option lists have arrived,
 * checkAndSetAllParams fills the drop-down panel and requests page 1. Each page request builds a
 * SearchQueryInfo from the current location, category and selected options, and the shared
 * mIsListLoading flag drops new requests until the reply's callback clears it. Scroll direction
 * drives a slide-in button that jumps back to the first row.
 */
package com.dorsarex.ui.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.SmallGoodsAdapter;
import com.dorsarex.adapter.SortShopAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.bizenum.GoodsAdapterTypeEnum;
import com.dorsarex.bizenum.SearchConfigtypeEnum;
import com.dorsarex.bizenum.SearchTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.listener.IAlmubItemClickListener;
import com.dorsarex.listener.IGoodsListItemListener;
import com.dorsarex.listener.OnSearchConfigChangeListener;
import com.dorsarex.model.Address;
import com.dorsarex.model.Category;
import com.dorsarex.model.CategoryBrowseInitInfo;
import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.model.homePageModel.AlbumDetailInfo;
import com.dorsarex.model.homePageModel.HomeGoodsInfo;
import com.dorsarex.model.homePageModel.HomeGoodsListInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.model.searchModel.SearchConfig;
import com.dorsarex.model.searchModel.SearchQueryInfo;
import com.dorsarex.model.searchModel.SearchShopFlowInfo;
import com.dorsarex.model.searchModel.SearchShopListInfo;
import com.dorsarex.service.CategoryService;
import com.dorsarex.service.FavorService;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.widget.CustomCategoryBrowseCategorySelect;
import com.dorsarex.widget.SearchConfigExpandTabView;
import com.dorsarex.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Location callbacks are not acted on directly: they post messages to mHandler, which was created
 * in onCreate, so the list and dialog work runs on that thread in the order the messages were
 * posted.
 */
public class CategoryBrowseActivity extends AppStatusActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, PopupWindow.OnDismissListener,
		IAlmubItemClickListener, IGoodsListItemListener,
		OnSearchConfigChangeListener,
		MSLocationService.LocalManagerListener, CustomCategoryBrowseCategorySelect.OnCategorySelectListener,
		XListView.IXListViewListener, XListView.OnAnimationShowListener {

	private static final String TAG = "CategoryBrowseActivity";
	/**
	 * Passed to both MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so the two
	 * calls always name the same page.
	 */
	private static final String UM_PAGE_NAME = "category_foodlist";

	XListView listCategoryGoods = null;

	/**
	 * True while the list shows mGoodsListAdapter and false while it shows mSortShopAdapter; the
	 * two refresh methods read it to decide whether the adapter must be swapped.
	 */
	private boolean mIsGoodsAdapter = false;

	TextView tvCategoryName = null;

	Button btnAddress = null;

	View laySearchActionbar = null;

	private SmallGoodsAdapter mGoodsListAdapter = null;
	private SortShopAdapter mSortShopAdapter = null;
	/**
	 * Both lists are only changed in place (clear, add) and never reassigned, so the instances
	 * handed to the adapters stay the ones being filled.
	 */
	private List<HomeGoodsInfo> mGoodslist = new ArrayList<HomeGoodsInfo>();
	private List<SearchShopFlowInfo> mShopList = new ArrayList<SearchShopFlowInfo>();
	/**
	 * Set from the launch extra or from the category selector; while null, queries carry no
	 * category and the category analytics events are skipped.
	 */
	private Long mCategoryId = null;
	/**
	 * Paging state: onCreate starts it at page 1 with 5 items, each successful reply overwrites it
	 * with the server's values, and onLoadMore and onScroll read it to decide whether another page
	 * exists.
	 */
	private PageInfo mPageInfo = new PageInfo();

	/**
	 * Set before a page request is sent and cleared by its callback; while true, loadGoodsList,
	 * loadShopList and the scroll-triggered load return without doing anything.
	 */
	private boolean mIsListLoading = false;
	/**
	 * Only set from the address picker result and passed back to the picker as the city; page
	 * queries read the location service's address instead.
	 */
	private Address mAddress = null;

	private boolean mIsFirstResume = true;

	private CategoryBrowseInitInfo mCategoryBrowseInitInfo = null;

	View laySearchView;
	ImageButton btnGoodsShopSort;
	View layDeliverySort;
	TextView tvDeliverySort;
	ImageView imvDeliverySortDown;
	View layAttributeSort;
	TextView tvAttributeSort;
	ImageView imvAttributeSortDown;
	View layNormalSort;
	TextView tvNormalSort;
	ImageView imvNormalSortDown;
	/**
	 * 1 selects the goods list; any other value selects the shop list. It is sent as switchType
	 * and to the filter and sort option queries, and msgChangeShopGood toggles it between 1 and 2.
	 */
	private Integer mBizType = 1;
	private Integer mNormalSortType = null;

	/**
	 * Option lists for the three tabs. Null means the reply has not yet arrived; all three must be
	 * non-null before the tabs respond to taps and before the first page loads.
	 */
	private List<SearchConfig> mDeliveryConfigList = null;
	private List<SearchConfig> mFliterConfigList = null;
	private List<SearchConfig> mNormalConfigList = null;



	/**
	 * The option currently chosen on each tab, read by getQueryInfo; while one is null, that
	 * criterion is left out of the query.
	 */
	private SearchConfig mDeliveryConfig = null;
	private SearchConfig mFliterConfig = null;
	private SearchConfig mNormalConfig = null;

	private SearchConfigExpandTabView mSearchConfigExpandTabView = null;
	/**
	 * mIsExpand says whether the drop-down panel is open, and mLastSearchConfigtypeEnum says which
	 * tab opened it, so a second tap on the same tab closes it.
	 */
	private boolean mIsExpand = false;
	private SearchConfigtypeEnum mLastSearchConfigtypeEnum = null;

	View layEmpty;
	ImageView imvEmpty;
	TextView tvEmpty;

	private CustomCategoryBrowseCategorySelect mCusCategorySelect = null;

	private ImageButton mBtnGotoTop = null;

	private AnimationDrawable mAnimGotoTop = null;
	
	/**
	 * Settled visibility of the go-to-top button, written only when a show or hide animation ends;
	 * onResume uses it to restore the button without animating.
	 */
	private boolean mIsGotoBtnShow = false;
	/**
	 * Last visible row index from the previous onScroll call; comparing it to the new one gives
	 * the scroll direction.
	 */
	private int mLastVisibleItem = 0;
	/**
	 * True during the 300 ms slide of the go-to-top button; further animated show or hide requests
	 * are ignored until the end message clears it.
	 */
	private boolean mIsAnimation = false;
	/**
	 * The go-to-top button only slides in once the last visible row index is greater than this.
	 * Despite the name, every reply with a non-empty page overwrites it with that page's size.
	 */
	private int mFirstPageSize = 10;

	/**
	 * Message codes handled by StaticHandler.handleMessage; each must be distinct because the
	 * handler switches on them.
	 */
	private StaticHandler mHandler = null;
	private static final int MSG_REFRESH_LIST = 0;
	private static final int MSG_SHOW_PROGRESS = 1;
	private static final int MSG_HIDE_PROGRESS = 2;
	private static final int MSG_LOCAL_TIMEOUT = 3;
	private static final int MSG_LOCAL_PROVIDER_ERROR = 4;
	private static final int MSG_SET_CITY = 5;
	private static final int MSG_REFRESH_TO_HEADER = 6;
	private static final int MSG_ANIMATION_END_SHOW = 7;
	private static final int MSG_ANIMATION_END_HIDE = 8;
	private static final int MSG_CATEGORY_ANIMATION_END_SHOW = 9;
	private static final int MSG_CATEGORY_ANIMATION_END_HIDE = 10;
	private static final int MSG_CHANGE_SHOP_GOOD = 11;


	@Override
	protected void onCreate(final Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_category_browse);
		mHandler = new StaticHandler(this,this);

		Intent intent = getIntent();

		if (null != intent) {

			Bundle bundle = intent.getExtras();

			// The "data" extra carries the JSON text of a CategoryBrowseInitInfo; without it,
			// mCategoryBrowseInitInfo and mCategoryId stay null.
			if (bundle != null && bundle.get("data") != null) {
				String strCategoryBrowseInitInfo = (String) bundle.get("data");

				mCategoryBrowseInitInfo = JSON.parseObject(
						strCategoryBrowseInitInfo,
						CategoryBrowseInitInfo.class);

				if (null != mCategoryBrowseInitInfo
						&& null != mCategoryBrowseInitInfo.selectedCategoryId) {
					// The Integer id is taken through intValue and then widened to long.
					mCategoryId = (long) mCategoryBrowseInitInfo.selectedCategoryId
							.intValue();
				}
			}
		}

		// Must run before the lines below, which use views it looks up (mCusCategorySelect,
		// btnAddress, btnGoodsShopSort).
		initUI();

		mPageInfo.currentPage = 1;
		mPageInfo.pageSize = 5;
		mCusCategorySelect.setData(mCategoryBrowseInitInfo);

		MSLocationService mSLocationService = MSLocationService
				.getInstance(null);

		// Until a location is known, the address button shows a fixed placeholder text.
		if (null == mSLocationService.getAddress()) {
			btnAddress.setText("无法获取位置信息");
		}
		// Requests a location fix with this activity as listener; onLocationChanged,
		// onLocationTimeout and onLocationProviderError each end in MSG_REFRESH_LIST, which starts
		// the first list load.
		MSLocationService.getInstance(null).getCurrentLocal(this, true, true);

		// The category's flow type, when the category service knows one, replaces the default
		// goods mode; a null result keeps mode 1.
		if (null != mCategoryId) {
			Integer flowType = CategoryService.getCategoryService(null)
					.getFlowTypeByCategoryId(mCategoryId.intValue());

			if (null != flowType) {
				mBizType = flowType;
			}
		}

		// The icon shows the mode the button switches to: the shop icon while in goods mode, and
		// the goods icon otherwise, matching msgChangeShopGood.
		if ((1 == mBizType.intValue())) {
			btnGoodsShopSort.setImageResource(R.drawable.sort_shop_icon);
		} else {
			btnGoodsShopSort.setImageResource(R.drawable.sort_goods_icon);
		}
		
		if (null != this.mCategoryId) {
			// Page-view event with the category id written as a decimal string.
			MsAnalyticsHelper.EventObj event = new MsAnalyticsHelper.EventObj("category_page");
			event.objId = "" + mCategoryId;
			MsAnalyticsHelper.writePageEvent(event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MSLocationService.getInstance(null).unregister();
		FavorService.getInstance(null).unregister();
	}

	/**
	 * Lets the list's scrolling slide the category selector in and out only when the category has
	 * sub-categories other than a single entry whose name is a fixed literal; in every other case
	 * the listener is null and the selector never moves.
	 */
	private void setTopLayout(CategoryBrowseInitInfo paramCategoryBrowseInitInfo) {

		if (paramCategoryBrowseInitInfo == null
				|| paramCategoryBrowseInitInfo.category == null
				|| paramCategoryBrowseInitInfo.category.categories == null
				|| paramCategoryBrowseInitInfo.category.categories.size() == 0
				|| (paramCategoryBrowseInitInfo.category.categories.size() == 1 && paramCategoryBrowseInitInfo.category.categories
						.get(0).name.equals("全部"))) {
			listCategoryGoods.setOnAnimationShowListener(null);
		} else {
			listCategoryGoods.setOnAnimationShowListener(this);
		}

	}

	@Override
	public void onCategorySelect(Category paramCategory,
			CategoryBrowseInitInfo paramCategoryBrowseInitInfo) {
		// Posts MSG_REFRESH_LIST instead of loading directly: the sort options depend on the
		// category id, so all three option lists are queried again, selections reset, and page 1
		// loads once the last reply arrives.
		mCategoryId = (long) paramCategory.id.intValue();
		UmengAnalyticsHelper.umengEventForCategory("cat_list", mCategoryId.toString());
		mHandler.sendEmptyMessage(MSG_REFRESH_LIST);
		setCategoryTitle(paramCategoryBrowseInitInfo);
	}

	public void onBackPressed() {
		// The tab panel gets the back press first; the activity only finishes when onPressBack
		// reports it had nothing to close.
		if (!mSearchConfigExpandTabView.onPressBack()) {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(UM_PAGE_NAME);
		MobclickAgent.onResume(this);

		// The category analytics are sent on the first resume only, so returning from a detail
		// screen does not count the category again.
		if (mIsFirstResume) {
			if(null != mCategoryId){
				UmengAnalyticsHelper.umengEventForCategory("cat_list", mCategoryId.toString());
				UmengAnalyticsHelper.umengEventCategoryListFormat(mCategoryId.toString());
			}
		}
		
		mIsFirstResume = false;
		// The address text is rebuilt on every resume from the location service, and the go-to-top
		// button is restored from mIsGotoBtnShow without animation.
		setAddressUI();
		setGoToTopBtnState(mIsGotoBtnShow, mLastVisibleItem, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UM_PAGE_NAME);
		MobclickAgent.onPause(this);

		// Closes an open drop-down panel and resets its tab colour so the screen does not return
		// with the panel open.
		if (mIsExpand) {
			changeTabColor(mLastSearchConfigtypeEnum, false);
			mSearchConfigExpandTabView.hideSearchList();
			mIsExpand = false;
		}
	}

	/**
	 * Looks up views and wires listeners. setTopLayout has to follow the lookup of
	 * listCategoryGoods, because it sets that list's animation listener.
	 */
	private void initUI() {
		mCusCategorySelect = (CustomCategoryBrowseCategorySelect) findViewById(R.id.cus_category_select);
		mCusCategorySelect.setOnCategorySelectListener(this);

		findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
		laySearchActionbar = findViewById(R.id.lay_search_actionbar);
		laySearchActionbar.setOnClickListener(this);
		tvCategoryName = (TextView) findViewById(R.id.tv_category_name);

		setCategoryTitle(mCategoryBrowseInitInfo);

		btnAddress = (Button) findViewById(R.id.btn_address);
		btnAddress.setOnClickListener(this);

		listCategoryGoods = (XListView) findViewById(R.id.list_category_goods);
		// Turns on both pull-to-refresh (onRefresh) and pull-up loading (onLoadMore) for this
		// screen.
		listCategoryGoods.addHeader();
		listCategoryGoods.setXListViewListener(this);
		listCategoryGoods.setPullLoadEnable(true);
		listCategoryGoods.setPullRefreshEnable(true);
		listCategoryGoods.setHeaderDividersEnabled(false);
		listCategoryGoods.setFooterDividersEnabled(false);
		listCategoryGoods
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(
							AdapterView<?> paramAnonymousAdapterView,
							View paramAnonymousView, int paramAnonymousInt,
							long paramAnonymousLong) {
					}
				});

		listCategoryGoods.setOnScrollListener(this);

		initSelectView();

		setTopLayout(mCategoryBrowseInitInfo);

		mBtnGotoTop = ((ImageButton) findViewById(R.id.btn_goto_top));
		mBtnGotoTop.setBackgroundResource(R.drawable.anim_goto_top);
		mBtnGotoTop.setOnClickListener(this);
		// The background set just above must be an AnimationDrawable for this cast to succeed;
		// setOneShot(false) makes it loop until it is stopped.
		mAnimGotoTop = (AnimationDrawable) mBtnGotoTop.getBackground();
		mAnimGotoTop.setOneShot(false);
		
		mSearchConfigExpandTabView = (SearchConfigExpandTabView) findViewById(R.id.lay_search_expand);
		mSearchConfigExpandTabView.setSearchConfigListener(this);
		mSearchConfigExpandTabView.setOnDismissListener(this);
		
		layEmpty = findViewById(R.id.lay_empty);
		imvEmpty = (ImageView) findViewById(R.id.imv_empty);
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
	}

	/**
	 * At level 1 the title is the top category's name. Otherwise the selected category is looked
	 * up: a category without children takes its parent's name, and one with children shows its own
	 * name. Missing or empty names leave the title as it was.
	 */
	private void setCategoryTitle(
			CategoryBrowseInitInfo categoryBrowseInitInfo) {
		if (null != categoryBrowseInitInfo) {
			if (null != categoryBrowseInitInfo.selectedlevel
					&& 1 == categoryBrowseInitInfo.selectedlevel.intValue()) {
				if (null != categoryBrowseInitInfo.category
						&& !TextUtils
								.isEmpty(categoryBrowseInitInfo.category.name)) {
					tvCategoryName.setText(categoryBrowseInitInfo.category.name);
				}
			} else if (null != categoryBrowseInitInfo.selectedCategoryId) {
				Category category = CategoryService.getCategoryService(null)
						.getCurCategory(
								categoryBrowseInitInfo.selectedCategoryId);
				if (null != category) {
					if (null == category.categories) {
						category = CategoryService
								.getCategoryService(null).getCurCategory(
										category.pid);
						if (null != category
								&& !TextUtils.isEmpty(category.name)) {
							tvCategoryName.setText(category.name);
						}
					} else {
						if (!TextUtils.isEmpty(category.name)) {
							tvCategoryName.setText(category.name);
						}
					}
				}
			}
		}
	}

	@Override
	public void onAnimationShow() {
		// Shows the selector at once and, 200 ms later, a handler message tells the list that the
		// show animation has finished.
		if (null != mCusCategorySelect) {
			mCusCategorySelect.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessageDelayed(MSG_CATEGORY_ANIMATION_END_SHOW, 200);
		}
	}

	@Override
	public void onAnimationHide() {
		if (null != mCusCategorySelect) {
			mCusCategorySelect.setVisibility(View.GONE);
			mHandler.sendEmptyMessageDelayed(MSG_CATEGORY_ANIMATION_END_HIDE, 200);
		}
	}
	//刷新商品列表
	private void refreshGoodsUI() {
		// The goods adapter is created on first use. When the shop adapter was attached, it is
		// swapped back and mIsGoodsAdapter records the swap.
		if (mGoodsListAdapter == null) {
			mGoodsListAdapter = new SmallGoodsAdapter(this, mGoodslist, this,
					this, GoodsAdapterTypeEnum.ADAPTER_CATEGORY_TYPE);
			listCategoryGoods.setAdapter(mGoodsListAdapter);
			mIsGoodsAdapter = true;
		}
		if (mIsGoodsAdapter == false) {
			listCategoryGoods.setAdapter(mGoodsListAdapter);
			mIsGoodsAdapter = true;
		}

		// An empty result shows the empty view, hides the list with INVISIBLE (which keeps its
		// layout space), slides the go-to-top button away and keeps the category selector visible
		// so another category can be picked.
		if (mGoodslist.size() == 0) {
			layEmpty.setVisibility(View.VISIBLE);
			imvEmpty.setImageResource(R.drawable.no_search_results3);
			tvEmpty.setText(getString(R.string.empty_sort_goods_tip));
			listCategoryGoods.setVisibility(View.INVISIBLE);
			setGoToTopBtnState(false, 0, true);
			mCusCategorySelect.setVisibility(View.VISIBLE);
		} else {
			layEmpty.setVisibility(View.GONE);
			listCategoryGoods.setVisibility(View.VISIBLE);
		}

		mGoodsListAdapter.notifyDataSetChanged();
	}
	//刷新店铺列表
	private void refreshShopUI() {
		// Same adapter swap as refreshGoodsUI, in the other direction: the shop adapter is created
		// once and reattached whenever the goods adapter was showing.
		if (mSortShopAdapter == null) {
			mSortShopAdapter = new SortShopAdapter(this, mShopList);
			listCategoryGoods.setAdapter(mSortShopAdapter);
			mIsGoodsAdapter = false;
		}
		
		if (mIsGoodsAdapter) {
			listCategoryGoods.setAdapter(mSortShopAdapter);
			mIsGoodsAdapter = false;
		}
		
		if (mShopList.size() == 0) {
			layEmpty.setVisibility(View.VISIBLE);
			imvEmpty.setImageResource(R.drawable.empty_sort_shop_icon);
			tvEmpty.setText(getString(R.string.empty_sort_shop_tip));
			listCategoryGoods.setVisibility(View.INVISIBLE);
			setGoToTopBtnState(false, 0, true);
			mCusCategorySelect.setVisibility(View.VISIBLE);
		} else {
			layEmpty.setVisibility(View.GONE);
			listCategoryGoods.setVisibility(View.VISIBLE);
		}
		
		// Copies each shop's shopId into every goods item it lists, so an item carries the id of
		// the shop it belongs to.
		if (null != mShopList) {
			for (int i = 0; i < mShopList.size(); i++) {
				SearchShopFlowInfo searchShopFlowInfo = mShopList.get(i);
				if (null != searchShopFlowInfo && null != searchShopFlowInfo.goodsList) {
					for (int j = 0; j < searchShopFlowInfo.goodsList.size(); j++) {
						searchShopFlowInfo.goodsList.get(j).shopId = searchShopFlowInfo.shopId;
					}
				}
			}
		}
		
		mSortShopAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDeleteFavourite(int paramInt, Long paramLong) {

	}

	@Override
	public void onAddFavourite(int paramInt, Long paramLong1, Long paramLong2) {

	}

	@Override
	public void onItemDeleteClick(int paramInt, Long paramLong) {

	}

	@Override
	public void onSellerFaceClick(Long shopId) {
		// Records the event, then opens the shop's profile screen for the given shop id.
		UmengAnalyticsHelper.umengEvent("cat_to_chef");
		ContextTools.goToAboutChef(this, shopId);
	}

	@Override
	public void onItemClick(int paramInt, Long itemId) {
		ContextTools.goToGoodsDetail(this, itemId, 1, mCategoryId);

		// Both category events are skipped when no category is selected.
		if(null != mCategoryId){
			UmengAnalyticsHelper.umengEventForCategory("cat_to_item", mCategoryId.toString());
			UmengAnalyticsHelper.umengEventCategoryToItemFormat(mCategoryId.toString());
		}
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.btn_address: {
			ContextTools.gotoSettingAddressActivity(this,
					MSLocationService.getCity(mAddress));
			break;
		}

		case R.id.actionbar_btn_back: {
			this.finish();
			break;
		}
		case R.id.lay_search_actionbar: {

			// The app-wide flag is read on every tap and passed to the search screen with the food
			// search type.
			boolean isExitLauch = ((DorsarexApp) DorsarexApp.sAppContext)
					.hasLunchList();

			ContextTools.goToSearch(this, SearchTypeEnum.FOOD_SEARCH, null,
					null, false, isExitLauch);
			break;
		}
		case R.id.btn_goto_top: {
			// Hides the button with its slide animation and jumps the list to its first row.
			setGoToTopBtnState(false, 0, true);

			if (listCategoryGoods != null) {
				listCategoryGoods.setSelection(0);
			}
			break;
		}
		case R.id.lay_delivery_sort: {
			
			// Each tab ignores taps until all three option lists have loaded, because the panel
			// only receives its data in checkAndSetAllParams.
			if (null != mDeliveryConfigList 
					&& null != mFliterConfigList 
					&& null != mNormalConfigList) {
				refreshListUI(SearchConfigtypeEnum.TYPE_DELIVERY);
			}
			break;
		}
		case R.id.lay_fliter_sort: {
			if (null != mDeliveryConfigList 
					&& null != mFliterConfigList 
					&& null != mNormalConfigList) {
				refreshListUI(SearchConfigtypeEnum.TYPE_FLITER);
			}
			break;
		}
		case R.id.lay_normal_sort: {
			if (null != mDeliveryConfigList 
					&& null != mFliterConfigList 
					&& null != mNormalConfigList) {
				refreshListUI(SearchConfigtypeEnum.TYPE_NORMAL);
			}
			break;
		}
		case R.id.btn_good_shop_sort: {
			// The analytics label is chosen from the mode in effect before the switch; the switch
			// itself runs later through MSG_CHANGE_SHOP_GOOD.
			UmengAnalyticsHelper.umengEventForCategorySort("optional_list", null, null, (1 == mBizType.intValue())?"美食流":"店铺流");
			mHandler.sendEmptyMessage(MSG_CHANGE_SHOP_GOOD);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the reply to request code 100 with RESULT_OK is handled, and the reply intent is
		// then expected to be non-null.
		if (resultCode == RESULT_OK && requestCode == 100) {
			String addr = data.getStringExtra("value");
			if (null != addr) {
				mAddress = JSON.parseObject(addr, BuyerAddress.class);
				if (null != mAddress) {
					btnAddress.setText(mAddress.getDistrictOtherPoiInfoPoiNameInfo());
				}
				// Reloads page 1 after the new address is shown; the query itself still reads the
				// location service's address, not mAddress.
				refreshList(1);
			}
		}
	}

	public void onRefresh() {
		// With a known address the list reloads at once; otherwise a new location fix is
		// requested, and its callback posts the refresh.
		if (null != MSLocationService.getInstance(null).getAddress()) {
			refreshList(1);
		} else {
			MSLocationService.getInstance(null).getCurrentLocal(this, true, true);
		}
	}

	public void onLoadMore() {
		// Example: page 2 of 5 items with totalItem 12 gives 10 < 12, so page 3 is requested; on
		// page 3, 15 >= 12, so the load-more footer is simply stopped.
		if (mPageInfo.currentPage * mPageInfo.pageSize >= mPageInfo.totalItem) {
			hideLoadMoreView();
		} else {
			refreshList(mPageInfo.currentPage + 1);
		}
	}

	private void hideLoadMoreView() {
		listCategoryGoods.stopLoadMore();
		listCategoryGoods.stopRefresh();
	}

	private void loadGoodsList(Integer pageIndex) {

		// A request already in flight makes this call a no-op; the flag is cleared only by
		// GetCategoryGoodsListCallback.
		if (mIsListLoading) {
			return;
		}

		mIsListLoading = true;
		SearchQueryInfo searchQueryInfo = getQueryInfo(pageIndex);

		// The blocking dialog appears only for page 1; later pages rely on the list's load-more
		// footer.
		if (1 == pageIndex){
			showLoadingDialog();
		}

		ApiClient.getGoodsListInCategory(this, searchQueryInfo,
				new GetCategoryGoodsListCallback(this));
	}
	
	private void loadShopList(Integer pageIndex) {

		if (mIsListLoading) {
			return;
		}

		mIsListLoading = true;

		if (1 == pageIndex){
			showLoadingDialog();
		}
		// Shop-mode counterpart of loadGoodsList, with the same in-flight guard and the same rule
		// of showing the dialog only for page 1.
		MsSdkLog.d(TAG, "=========loadShopList pageIndex = " + pageIndex);
		SearchQueryInfo searchQueryInfo = getQueryInfo(pageIndex);
		ApiClient.searchHomeAndShop(this, searchQueryInfo,
				new GetShopListCallback(this));
	}

	/**
	 * Builds the request from shared state: location fields only when an address is known, the
	 * page size from mPageInfo, and each option only when it is selected.
	 */
	private SearchQueryInfo getQueryInfo(int paramInt) {
		SearchQueryInfo searchQueryInfo = new SearchQueryInfo();
		Address address = MSLocationService.getInstance(null).getAddress();
		if (null != address) {
			searchQueryInfo.lng = address.lng;
			searchQueryInfo.lat = address.lat;
			searchQueryInfo.city = MSLocationService.getCity(address);
			searchQueryInfo.cityCode = address.cityCode;
		}
		searchQueryInfo.pageSize = mPageInfo.pageSize;
		searchQueryInfo.currentPage = paramInt;

		if (null != this.mCategoryId) {
			searchQueryInfo.categoryId = mCategoryId.intValue();
		}

		if (null != mNormalConfig && !TextUtils.isEmpty(mNormalConfig.key)) {
			// The sort key must be a decimal integer string, because Integer.valueOf throws on
			// anything else; the same holds for the filter key below.
			searchQueryInfo.sortKey = Integer.valueOf(mNormalConfig.key);
		}
		
		if (null != mFliterConfig) { 
			if (!TextUtils.isEmpty(mFliterConfig.key)) {
				searchQueryInfo.filterKey = Integer.valueOf(mFliterConfig.key);
			}
			// The price range is copied even when the filter key is empty, so a price-only filter
			// still reaches the server.
			searchQueryInfo.startPrice = mFliterConfig.startPrice;
			searchQueryInfo.endPrice = mFliterConfig.endPrice;
		}

		if (null != mDeliveryConfig) {
			if (null != mDeliveryConfig.type) {
				searchQueryInfo.deliveryType = mDeliveryConfig.type;
			}
			// The delivery key is passed as the raw string, while its type is only set when
			// non-null.
			searchQueryInfo.deliveryKey = mDeliveryConfig.key;
		}
		
		searchQueryInfo.switchType = mBizType;
		return searchQueryInfo;
	}

	@Override
	public void onAlmubItemClick(AlbumDetailInfo paramAlbumDetailInfo) {
		if (null != paramAlbumDetailInfo) {
			Long albumId = paramAlbumDetailInfo.albumId;
			
			// An album with a template URL opens in a web view; one without it opens the native
			// album detail screen.
			if (TextUtils.isEmpty(paramAlbumDetailInfo.templateUrl)) {
				ContextTools.gotoAlbumDetailActivity(this, albumId);
			} else {
				ContextTools.gotoWebviewActivity(this, paramAlbumDetailInfo.templateUrl);
			}
			UmengAnalyticsHelper.umengEventForAlumb("cat_to_album", albumId.toString());
		}
	}

	/**
	 * Handles goods-page replies; every path that reaches the UI hides the dialog and stops the
	 * pull footers before the list changes.
	 */
	public class GetCategoryGoodsListCallback extends ApiUICallback {
		public GetCategoryGoodsListCallback(Context paramContext) {
			super(paramContext);
		}

		public void onFailed(ApiResponse paramApiResponse, Object paramObject) {
			super.onFailed(paramApiResponse, paramObject);
			
			// Once the activity is finishing, no view is touched.
			if (CategoryBrowseActivity.this.isFinishing()) {
				return;
			}
			
			CategoryBrowseActivity.this.hideLoadingDialog();
			hideLoadMoreView();
			mIsListLoading = false;
		}

		public void onSuccess(ApiResponse paramApiResponse,
				Object paramObject1, Object paramObject2) {
			super.onSuccess(paramApiResponse, paramObject1, paramObject2);
			
			if (CategoryBrowseActivity.this.isFinishing()) {
				return;
			}
			
			CategoryBrowseActivity.this.hideLoadingDialog();
			hideLoadMoreView();
			HomeGoodsListInfo info = (HomeGoodsListInfo) paramObject2;

			// Paging fields are taken from the reply, so the server's page size replaces the
			// initial 5 for later requests.
			if ((info != null) && (info.resultList != null)) {
				mPageInfo.currentPage = info.currentPage;
				mPageInfo.pageSize = info.pageSize;
				mPageInfo.totalPage = info.totalPage;
				mPageInfo.totalItem = info.totalItem;

				// An empty page marks the list as ending and shows the no-more text in the footer.
				if (info.resultList.size() == 0) {
					listCategoryGoods.setLastPageFlag(true,
							getString(R.string.no_more_goods));
				} else {
					listCategoryGoods.setLastPageFlag(false, "");
				}

				// Page 1 replaces the list, even when it brings no result. Later pages are appended.
				if (1 == mPageInfo.currentPage) {
					mGoodslist.clear();
				}

				// Example: a page 1 of 10 items sets mFirstPageSize to 10, and a later page of 3
				// items lowers it to 3, which changes when the go-to-top button appears.
				if (info.resultList.size() > 0) {
					UmengAnalyticsHelper.umengEvent("cat_item_show");
					UmengAnalyticsHelper.umengEvent("item_show");
					mFirstPageSize = info.resultList.size();
				}
				
				mGoodslist.addAll(info.resultList);
				
				refreshGoodsUI();

				// After page 1 the list jumps to its top 50 ms later, through the handler, after
				// the adapter has been updated.
				if (1 == mPageInfo.currentPage && null != listCategoryGoods) {
					mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TO_HEADER,
							50);
				}
			}

			// Cleared even when the reply carried no list, so later loads are not blocked.
			mIsListLoading = false;
		}
	}
	
	/**
	 * Shop-mode reply handler; it mirrors the goods callback, but fills mShopList and calls
	 * refreshShopUI.
	 */
	public class GetShopListCallback extends ApiUICallback {
		public GetShopListCallback(Context paramContext) {
			super(paramContext);
		}

		public void onFailed(ApiResponse paramApiResponse, Object paramObject) {
			super.onFailed(paramApiResponse, paramObject);
			CategoryBrowseActivity.this.hideLoadingDialog();
			hideLoadMoreView();
			mIsListLoading = false;
		}

		public void onSuccess(ApiResponse paramApiResponse,
				Object paramObject1, Object paramObject2) {
			super.onSuccess(paramApiResponse, paramObject1, paramObject2);
			
			if (CategoryBrowseActivity.this.isFinishing()) {
				return;
			}
			
			CategoryBrowseActivity.this.hideLoadingDialog();
			hideLoadMoreView();
			SearchShopListInfo info = (SearchShopListInfo) paramObject2;

			if ((info != null) && (info.resultList != null)) {
				mPageInfo.currentPage = info.currentPage;
				mPageInfo.pageSize = info.pageSize;
				mPageInfo.totalPage = info.totalPage;
				mPageInfo.totalItem = info.totalItem;

				if (info.resultList.size() == 0) {
					listCategoryGoods.setLastPageFlag(true,
							getString(R.string.no_more_goods));
				} else {
					listCategoryGoods.setLastPageFlag(false, "");
				}

				if (1 == mPageInfo.currentPage) {
					mShopList.clear();
				}

				if (info.resultList.size() > 0) {
					mFirstPageSize = info.resultList.size();
				}

				// Results are appended one by one after page 1 has cleared the list.
				for (int i = 0; i < info.resultList.size(); i++) {
					SearchShopFlowInfo flowInfo = info.resultList.get(i);
					mShopList.add(flowInfo);
				}
				
				refreshShopUI();

				if (1 == mPageInfo.currentPage && null != listCategoryGoods) {
					mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TO_HEADER,
							50);
				}
			}
			
			mIsListLoading = false;
		}
	}

	@Override
	public void onSearchConfigChange(SearchConfig paramSearchConfig,
			SearchConfigtypeEnum paramSearchConfigtypeEnum) {
		// Stores the choice and relabels its tab, then logs the value of the option just stored.
		// No list reload happens here; onDismiss runs it when the panel closes.
		refreshSelectTab(paramSearchConfig, paramSearchConfigtypeEnum);
		
		if (null != paramSearchConfigtypeEnum) {
			switch (paramSearchConfigtypeEnum) {
			case TYPE_DELIVERY: {
				UmengAnalyticsHelper.umengEventForCategorySort("optional_express", null, mDeliveryConfig.value, null);
				break;
			}
			case TYPE_FLITER: {
				UmengAnalyticsHelper.umengEventForCategorySort("optional_fliter", mFliterConfig.value, null, null);
				break;
			}
			case TYPE_NORMAL: {
				UmengAnalyticsHelper.umengEventForSort("optional_order", mNormalConfig.value);
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public void onSearchConfigChange(SearchConfig searchConfig, boolean isChecked, int position) {

	}
	
	/**
	 * The address text is read from the location service each time; without an address, the same
	 * fixed placeholder as in onCreate is shown.
	 */
	private void setAddressUI() {
		Address address = MSLocationService.getInstance(null).getAddress();
		if (null != address) {
			btnAddress.setText(address.getDistrictOtherPoiInfoPoiNameInfo());
		}else{
			btnAddress.setText("无法获取位置信息");
		}
	}
	
	
	@Override
	public void onLocationChanged(Address paramAddress) {
		MsSdkLog.d(TAG, "================onLocationChanged");
		if (ContextTools.isActivityFinish(this)) {
			return;
		}
		mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
		// Any refresh still pending is removed before a new one is posted, so a burst of location
		// fixes queues at most one MSG_REFRESH_LIST.
		mHandler.removeMessages(MSG_REFRESH_LIST);
		mHandler.sendEmptyMessage(MSG_REFRESH_LIST);
		mHandler.sendEmptyMessage(MSG_SET_CITY);
	}

	@Override
	public void onProgressShow() {
		MsSdkLog.d(TAG, "================onProgressShow");
		if (ContextTools.isActivityFinish(this)) {
			return;
		}
		mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
	}

	@Override
	public void onProgressHide() {
		MsSdkLog.d(TAG, "================onProgressHide");
		if (ContextTools.isActivityFinish(this)) {
			return;
		}
		mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
	}

	@Override
	public boolean isProgressShow() {
		MsSdkLog.d(TAG, "================isProgressShow");
		// mWaitDialog is the loading dialog field inherited from the base activity.
		return null != mWaitDialog && mWaitDialog.isShowing();
	}

	@Override
	public void onLocationTimeout() {
		MsSdkLog.d(TAG, "================onLocationTimeout");
		if (ContextTools.isActivityFinish(this)) {
			return;
		}
		// A timeout does not block the screen: its handler message updates the address text and
		// still posts a list refresh, which then runs without coordinates.
		mHandler.sendEmptyMessage(MSG_LOCAL_TIMEOUT);
	}

	@Override
	public void onLocationProviderError() {
		MsSdkLog.d(TAG, "================onLocationProviderError");
		if (ContextTools.isActivityFinish(this)) {
			return;
		}
		mHandler.sendEmptyMessage(MSG_LOCAL_PROVIDER_ERROR);
	}

	@Override
	public void onRegeocodeSearched(String paramString) {

	}

	
	/**
	 * Looks up the goods/shop switch and the three tabs (delivery, filter, sort), with the
	 * activity as the click listener for each.
	 */
	private void initSelectView(){
		laySearchView = findViewById(R.id.lay_goods_shop_search_view);
		
		btnGoodsShopSort = (ImageButton) findViewById(R.id.btn_good_shop_sort);
		btnGoodsShopSort.setOnClickListener(this);
		layDeliverySort = findViewById(R.id.lay_delivery_sort);
		layDeliverySort.setOnClickListener(this);
		tvDeliverySort = (TextView) findViewById(R.id.tv_delivery_sort);
		imvDeliverySortDown = (ImageView) findViewById(R.id.imv_delivery_sort_down);
		layAttributeSort = findViewById(R.id.lay_fliter_sort);
		layAttributeSort.setOnClickListener(this);
		tvAttributeSort = (TextView) findViewById(R.id.tv_fliter_sort);
		imvAttributeSortDown = (ImageView) findViewById(R.id.imv_fliter_sort_down);
		layNormalSort = findViewById(R.id.lay_normal_sort);
		layNormalSort.setOnClickListener(this);
		tvNormalSort = (TextView) findViewById(R.id.tv_normal_sort);
		imvNormalSortDown = (ImageView) findViewById(R.id.imv_normal_sort_down);
	}

	/**
	 * Clears selections and option lists before querying, so checkAndSetAllParams waits for all
	 * three new replies. The dialog shown here stays up until a list callback hides it after the
	 * page-1 load.
	 */
	private void msgRefreshList(){
		showLoadingDialog();
		mDeliveryConfig = null;
		mFliterConfig = null;
		mNormalConfig = null;
		mDeliveryConfigList = null;
		mFliterConfigList = null;
		mNormalConfigList = null;
		
		Address address = MSLocationService.getInstance(null).getAddress();
		// Delivery options are requested by city code, or with null when no address is known yet.
		ApiClient.queryDeliveryModel(this,
				(null != address) ? address.cityCode : null,
				new QueryDeliveryModelCallback(this));
		ApiClient.queryFilterModel(this, mBizType,
				new QuerySearchConfigByFilter(this));
		ApiClient.querySortModel(this, mCategoryId, mBizType,
				new QuerySearchConfigBySort(this));
	}
	
	/**
	 * Switches between goods and shop mode: closes the panel, resets each tab to the first option
	 * of its current list, flips mBizType and queries the filter and sort options for the new
	 * mode.
	 */
	private void msgChangeShopGood(){
		
		if (mIsExpand) {
			changeTabColor(mLastSearchConfigtypeEnum, false);
			mSearchConfigExpandTabView.hideSearchList();
			mIsExpand = false;
		}
		
		
		if (null != mDeliveryConfigList && mDeliveryConfigList.size() > 0) {
			refreshSelectTab(mDeliveryConfigList.get(0), SearchConfigtypeEnum.TYPE_DELIVERY);
		}
		
		if (null != mFliterConfigList && mFliterConfigList.size() > 0) {
			refreshSelectTab(mFliterConfigList.get(0), SearchConfigtypeEnum.TYPE_FLITER);
		}
		
		if (null != mNormalConfigList && mNormalConfigList.size() > 0) {
			refreshSelectTab(mNormalConfigList.get(0), SearchConfigtypeEnum.TYPE_NORMAL);
		}
		
		mLastSearchConfigtypeEnum = null;
		
		// Example: in mode 1 the icon becomes the goods icon and mBizType becomes 2; in mode 2 the
		// reverse happens.
		if ((1 == mBizType.intValue())) {
			btnGoodsShopSort.setImageResource(R.drawable.sort_goods_icon);
			mBizType = 2;
		} else {
			btnGoodsShopSort.setImageResource(R.drawable.sort_shop_icon);
			mBizType = 1;
		}
		
		showLoadingDialog();
		// Only these two lists are cleared and queried again, because only their queries take the
		// mode; the delivery list is kept, so the gate opens once both replies arrive.
		mFliterConfigList = null;
		mNormalConfigList = null;
		ApiClient.queryFilterModel(this, mBizType,
				new QuerySearchConfigByFilter(this));
		ApiClient.querySortModel(this, mCategoryId, mBizType,
				new QuerySearchConfigBySort(this));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The go-to-top button's frame animation loops while the list is idle and stops while a
		// finger drags it, but only when the button is on screen.
		switch (scrollState) {
		// 当不滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (mBtnGotoTop.isShown()) {
				mAnimGotoTop.start();
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (mBtnGotoTop.isShown()) {
				mAnimGotoTop.stop();
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}
	
	/**
	 * Animated path: example with mFirstPageSize 10 and a hidden button: scrolling up to a last
	 * index of 15 slides it in from 60 dp below. A shown button slides out when scrolling down, or
	 * when isShow is true but the index is 10 or less. Nothing starts while a slide is running.
	 */
	private void setGoToTopBtnState(boolean isShow, int lastItem, boolean isAnimation){
		if (isAnimation) {
			if (!mIsAnimation) {
				if ((isShow && lastItem > mFirstPageSize) || !mBtnGotoTop.isShown()) {
					if (isShow && !mBtnGotoTop.isShown()) {
						if (lastItem > mFirstPageSize) {
							mIsAnimation = true;
							mBtnGotoTop.setVisibility(View.VISIBLE);
							ObjectAnimator.ofFloat(mBtnGotoTop, "translationY", ContextTools.dip2px(DorsarexApp.sAppContext, 60),  0).setDuration(300).start();
							mHandler.sendEmptyMessageDelayed(MSG_ANIMATION_END_SHOW, 300);
						}
					}
				} else {
					mIsAnimation = true;
					ObjectAnimator.ofFloat(mBtnGotoTop, "translationY", 0, ContextTools.dip2px(DorsarexApp.sAppContext, 60))
							.setDuration(300).start();
					mHandler.sendEmptyMessageDelayed(MSG_ANIMATION_END_HIDE, 300);
				}
			}
		} else {
			// Non-animated path: visibility is restored from mIsGotoBtnShow, and isShow and
			// lastItem are not read.
			if (mIsGotoBtnShow) {
				mBtnGotoTop.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessage(MSG_ANIMATION_END_SHOW);
			} else {
				mHandler.sendEmptyMessage(MSG_ANIMATION_END_HIDE);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		boolean isShow = false;
		// Example: first visible 8 with 5 visible rows gives a last index of 12. A smaller value
		// than last time means scrolling up (show); a larger value means scrolling down (hide); an
		// equal value changes nothing.
		int lastItem = firstVisibleItem + visibleItemCount - 1;
		if (mLastVisibleItem > lastItem) {
			isShow = true;
			setGoToTopBtnState(isShow, lastItem, true);
		} else if (mLastVisibleItem < lastItem) {
			isShow = false;
			setGoToTopBtnState(isShow, lastItem, true);
		}

		mLastVisibleItem = lastItem;

		if (mIsListLoading) {
			return;
		}

		// Scroll loading only starts after page 1, when the last visible row is exactly the third
		// from the end and more items remain; page 2 comes from the pull-up in onLoadMore.
		if (mPageInfo.currentPage > 1
				&& view.getLastVisiblePosition() == view.getCount() - 3) {
			if (mPageInfo.currentPage * mPageInfo.pageSize < mPageInfo.totalItem) {
				refreshList(mPageInfo.currentPage + 1);
			}
		}
	}
	
	private void refreshList(int pageIndex){
		// Single routing point from the current mode to the goods or shop loader; callers pass the
		// page number only.
		if ((1 == mBizType.intValue())) {
			loadGoodsList(pageIndex);
		} else {
			loadShopList(pageIndex);
		}
	}

	// 查询排序项
	public class QuerySearchConfigBySort extends ApiUICallback {
		public QuerySearchConfigBySort(Context paramContext) {
			super(paramContext);
		}

		public void onSuccess(ApiResponse paramApiResponse,
				Object paramObject1, Object paramObject2) {
			super.onSuccess(paramApiResponse, paramObject1, paramObject2);

			if (CategoryBrowseActivity.this.isFinishing()) {
				return;
			}

			@SuppressWarnings("unchecked")
			List<SearchConfig> normalList = (List<SearchConfig>) paramObject2;
			if (null != normalList) {
				mNormalConfigList = normalList;
				if (normalList.size() > 0) {				
					refreshSelectTab(normalList.get(0), SearchConfigtypeEnum.TYPE_NORMAL);
				}
			}
			
			checkAndSetAllParams();
		}
	}

	// 查询主营
	public class QuerySearchConfigByFilter extends ApiUICallback {
		public QuerySearchConfigByFilter(Context paramContext) {
			super(paramContext);
		}

		public void onSuccess(ApiResponse paramApiResponse,
				Object paramObject1, Object paramObject2) {
			super.onSuccess(paramApiResponse, paramObject1, paramObject2);
			
			if (CategoryBrowseActivity.this.isFinishing()) {
				return;
			}

			@SuppressWarnings("unchecked")
			List<SearchConfig> filterList = (List<SearchConfig>) paramObject2;
			if (null != filterList) {
				mFliterConfigList = filterList;
				if (filterList.size() > 0) {
					refreshSelectTab(filterList.get(0), SearchConfigtypeEnum.TYPE_FLITER);
				}
			}
			checkAndSetAllParams();
		}
	}

	// 查询送达条件
	public class QueryDeliveryModelCallback extends ApiUICallback {
		public QueryDeliveryModelCallback(Context paramContext) {
			super(paramContext);
		}

		public void onSuccess(ApiResponse paramApiResponse,
				Object paramObject1, Object paramObject2) {
			super.onSuccess(paramApiResponse, paramObject1, paramObject2);

			if (CategoryBrowseActivity.this.isFinishing()) {
				return;
			}

			@SuppressWarnings("unchecked")
			List<SearchConfig> searchConfigs = (List<SearchConfig>) paramObject2;

			if (null != searchConfigs) {
				mDeliveryConfigList = searchConfigs;
				if (searchConfigs.size() > 0) {
					refreshSelectTab(searchConfigs.get(0), SearchConfigtypeEnum.TYPE_DELIVERY);
				}
			}

			checkAndSetAllParams();
		}
	}
	
	/**
	 * Gate for the first list load. Each of the three config callbacks calls this, so whichever
	 * reply arrives last triggers refreshList(1). Each requery clears the lists it asks for, so
	 * only the last reply of a round reaches refreshList(1), and mIsListLoading drops calls made
	 * while a load is in flight.
	 */
	private boolean checkAndSetAllParams(){
		boolean isOK = true;
		if ((null == mDeliveryConfigList
				|| null == mFliterConfigList 
				|| null == mNormalConfigList)) {
			isOK = false;
			return isOK;
		}
		
		if (null != mSearchConfigExpandTabView) {
			mSearchConfigExpandTabView.initData(mDeliveryConfigList, mFliterConfigList, mNormalConfigList);
		}
 
		refreshList(1);
		return isOK;
	}
	
	/**
	 * Records the option for the given tab and relabels it. For delivery and filter, a value equal
	 * to a fixed literal shows the tab's default label instead; an empty value keeps the old
	 * label. For sort, the key is also parsed into mNormalSortType.
	 */
	private void refreshSelectTab(SearchConfig searchConfig, SearchConfigtypeEnum searchConfigtypeEnum){
		switch (searchConfigtypeEnum) {
		case TYPE_DELIVERY:


			mDeliveryConfig = searchConfig;
			if (!TextUtils.isEmpty(searchConfig.value)) {
				
				if (searchConfig.value.equals("不限")) {
					tvDeliverySort.setText("送达条件");
				} else {
					tvDeliverySort.setText(searchConfig.value);
				}
				
			}
			break;
		case TYPE_FLITER:
			mFliterConfig = searchConfig;
			if (!TextUtils.isEmpty(searchConfig.value)) {
				
				if (searchConfig.value.equals("不限")) {
					tvAttributeSort.setText("筛选");
				} else {
					tvAttributeSort.setText(searchConfig.value);
				}
			}
			break;
		case TYPE_NORMAL:
			mNormalConfig = searchConfig;
			if (!TextUtils.isEmpty(searchConfig.value)) {
				tvNormalSort.setText(searchConfig.value);
			}
			
			if (!TextUtils.isEmpty(searchConfig.key)) {
				mNormalSortType = Integer.valueOf(searchConfig.key);
			}
			
			break;
		

		default:
			break;
		}
	}

	/**
	 * With isLock true, the given tab turns green with a green arrow and the other two return to
	 * dark; with isLock false, only the given tab returns to dark. A null tab changes nothing.
	 */
	private void changeTabColor(SearchConfigtypeEnum searchConfigtypeEnum, boolean isLock) {
		if (null != searchConfigtypeEnum) {
			if (isLock) {
				switch (searchConfigtypeEnum) {
				case TYPE_DELIVERY:
					tvDeliverySort.setTextColor(getResources().getColor(R.color.ms_sort_green));
					imvDeliverySortDown.setImageResource(R.drawable.toggle_button_down_green);
					
					tvAttributeSort.setTextColor(getResources().getColor(R.color.ms_dark));
					imvAttributeSortDown.setImageResource(R.drawable.toggle_button_down);
					tvNormalSort.setTextColor(getResources().getColor(R.color.ms_dark));
					imvNormalSortDown.setImageResource(R.drawable.toggle_button_down);
					break;
				case TYPE_FLITER:
					tvAttributeSort.setTextColor(getResources().getColor(R.color.ms_sort_green));
					imvAttributeSortDown.setImageResource(R.drawable.toggle_button_down_green);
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
					tvAttributeSort.setTextColor(getResources().getColor(R.color.ms_dark));
					imvAttributeSortDown.setImageResource(R.drawable.toggle_button_down);
					break;
				default:
					break;
				}
			} else {
				switch (searchConfigtypeEnum) {
				case TYPE_DELIVERY:
					tvDeliverySort.setTextColor(getResources().getColor(R.color.ms_dark));
					imvDeliverySortDown.setImageResource(R.drawable.toggle_button_down);
					break;
				case TYPE_FLITER:
					tvAttributeSort.setTextColor(getResources().getColor(R.color.ms_dark));
					imvAttributeSortDown.setImageResource(R.drawable.toggle_button_down);
					break;
				case TYPE_NORMAL:
					tvNormalSort.setTextColor(getResources().getColor(R.color.ms_dark));
					imvNormalSortDown.setImageResource(R.drawable.toggle_button_down);
					break;

				default:
					break;
				}
			}
		}
	}
	
	private void refreshListUI(SearchConfigtypeEnum currentSearchConfigtypeEnum) {
		
		// A second tap on the open tab closes the panel; a tap on a different tab closes the open
		// one and opens the new one.
		if (mIsExpand 
				&& null != mLastSearchConfigtypeEnum
				&& mLastSearchConfigtypeEnum.equals(currentSearchConfigtypeEnum)) {
			mSearchConfigExpandTabView.hideSearchList();
			mIsExpand = false;
		} else {
			if (mIsExpand) {
				mSearchConfigExpandTabView.hideSearchList();
			}
			// The panel height is the screen height minus 49 dp and the status bar: at density 3
			// with a 1920 px screen and a 72 px bar, 1920 - 147 - 72 = 1701 px.
			int height = ContextTools.getDisplayHeight(this) 
					- ContextTools.dip2px(this, 49) - ContextTools.getStatusBarHeight(this);
			mSearchConfigExpandTabView.setDisplayHeight(height);
			mSearchConfigExpandTabView.expendSearchList(currentSearchConfigtypeEnum);
			mIsExpand = true;
		}

		changeTabColor(currentSearchConfigtypeEnum, mIsExpand);
		mLastSearchConfigtypeEnum = currentSearchConfigtypeEnum;
	}

	@Override
	public void onDismiss() {
		// When the panel is dismissed, the same tab is passed back, which closes it and resets its
		// colour while mIsExpand is still true; page 1 then reloads with the options now selected.
		refreshListUI(mLastSearchConfigtypeEnum);
		refreshList(1);
	}
	
	/**
	 * Static, with weak references, so delayed messages do not hold the activity. Both references
	 * are set to the same activity in onCreate, and a message that arrives after either has been
	 * collected is dropped.
	 */
	private static class StaticHandler extends Handler{ 
		private final WeakReference<Context> mWeakContext; 
		private final WeakReference<CategoryBrowseActivity> mParent; 
		
		public StaticHandler(Context context, CategoryBrowseActivity parent) { 
			mWeakContext = new WeakReference<Context>(context); 
			this.mParent = new WeakReference<CategoryBrowseActivity>(parent); 
		} 
		
		@Override
		public void handleMessage(Message msg) { 
			final Context context = mWeakContext.get(); 
			CategoryBrowseActivity context2 = mParent.get();
			if (null == context || null == context2){
				return;
			}

			switch (msg.what) {
			case MSG_REFRESH_LIST:
				context2.msgRefreshList();
				break;
			case MSG_SHOW_PROGRESS:
				context2.showLoadingDialog();
				break;
			case MSG_HIDE_PROGRESS:
				context2.hideLoadingDialog();
				break;

			// Location failures go the same way as a fix: the address text is updated and a list
			// refresh is queued.
			case MSG_LOCAL_TIMEOUT:
				context2.setAddressUI();
				context2.mHandler.sendEmptyMessage(MSG_REFRESH_LIST);
				break;
			case MSG_LOCAL_PROVIDER_ERROR:
				context2.setAddressUI();
				context2.mHandler.sendEmptyMessage(MSG_REFRESH_LIST);
				break;

			case MSG_SET_CITY:
				context2.setAddressUI();
				break;
			// Posted 50 ms after a page-1 reply, so the jump happens after the adapter change.
			case MSG_REFRESH_TO_HEADER:
				context2.listCategoryGoods.setSelection(0);
				MsSdkLog.d(TAG, "===============gotoFirstListItem");
				break;
			// End of the 300 ms slide-in: new animations are allowed again, the frame animation
			// starts looping, and the settled state becomes shown.
			case MSG_ANIMATION_END_SHOW:
				context2.mIsAnimation = false;
				context2.mAnimGotoTop.start();
				context2.mIsGotoBtnShow = true;
				break;
			// End of the slide-out: the button becomes INVISIBLE, new animations are allowed
			// again, and the settled state becomes hidden.
			case MSG_ANIMATION_END_HIDE:
				context2.mBtnGotoTop.setVisibility(View.INVISIBLE);
				context2.mIsAnimation = false;
				context2.mIsGotoBtnShow = false;
				break;

			// Sent 200 ms after the category selector changes visibility, to clear the list's
			// animating flag and record whether the selector is showing.
			case MSG_CATEGORY_ANIMATION_END_SHOW: {
				if (null != context2.listCategoryGoods) {
					MsSdkLog.d(TAG, "===============MSG_CATEGORY_ANIMATION_END_SHOW");
					context2.listCategoryGoods.setIsAnimationing(false);
					context2.listCategoryGoods.setIsShow(true);
				}
				break;
			}

			case MSG_CATEGORY_ANIMATION_END_HIDE:{
				if (null != context2.listCategoryGoods) {
					MsSdkLog.d(TAG, "===============MSG_CATEGORY_ANIMATION_END_HIDE");
					context2.listCategoryGoods.setIsAnimationing(false);
					context2.listCategoryGoods.setIsShow(false);
				}
				break;
			}
			case MSG_CHANGE_SHOP_GOOD:
				context2.msgChangeShopGood();
				break;
			default:
				break;
			}
			super.handleMessage(msg); 
		} 
	
	} 
}
