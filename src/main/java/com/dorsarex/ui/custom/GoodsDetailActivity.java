/*
 * Shows the detail page for one goods item. onCreate reads the goods id and source page type from
 * the launching intent, builds a list whose header and footer views are inflated once, and
 * requests the goods detail. Its callback stores the result in mGoodsDetailInfo, and
 * prepareHeaderData then fills the header and footer from it; a shop coupon request follows unless
 * the shop is punished. Clicks, favourites, chat and order actions read mGoodsDetailInfo, and many
 * of them check it for null because it is only set by that first response. Evaluation pages are
 * appended through the list's load-more callback, which keeps paging state in mGoodsPageInfo.
 * EventBus registration follows onResume and onPause, so unread chat counts are refreshed only
 * while the page is visible.
 */
package com.dorsarex.ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.dorsarex.R;
import com.dorsarex.adapter.GoodsDetailEvaInfoAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.ActivityHostTypeEnum;
import com.dorsarex.bizenum.ActivityStatusEnum;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.bizenum.GoodsStatusEnum;
import com.dorsarex.bizenum.ProductBizTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.im.ChatBannerHelper;
import com.dorsarex.im.IMUtils;
import com.dorsarex.listener.IListItemClickListener;
import com.dorsarex.listener.IReturnAlphaListener;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.model.OrderModel.CouponInfo;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.OrderRequestData;
import com.dorsarex.model.TasteEvaParams;
import com.dorsarex.model.homePageModel.EvaInfo;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.homePageModel.GoodsEvaListInfo;
import com.dorsarex.model.homePageModel.GoodsListInfo;
import com.dorsarex.model.homePageModel.GoodsPhotoInfo;
import com.dorsarex.model.homePageModel.GoodsfavorNumInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.FavorService;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.UIHelper;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomActiveTagRoundView;
import com.dorsarex.widget.CustomFavourBtn;
import com.dorsarex.widget.CustomGoodsNameAndEvaluation;
import com.dorsarex.widget.CustomViewPage;
import com.dorsarex.widget.ShopCouponList;
import com.dorsarex.widget.ShowFoodCharacteristic;
import com.dorsarex.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the listener for most of its views and services: view clicks, coupon list
 * items, favourite button and favourite service results, page flips of the photo pager, and pull
 * events of the XListView.
 */
public class GoodsDetailActivity extends AppStatusActivity implements
		View.OnClickListener,IListItemClickListener,IReturnAlphaListener,FavorService.FavouriteListener,CustomFavourBtn.FavorBtnListener,CustomViewPage.OnPageItemClickListener,XListView.IXListViewListener {

	private static final String TAG = "GoodsDetailActivity";
	/**
	 * Page name passed to both MobclickAgent.onPageStart and onPageEnd; the two calls must use the
	 * same value for the page to pair up.
	 */
	private static final String UM_PAGE_NAME = "food_detail";

	private XListView mListview = null;
	/**
	 * Adapter bound to mGoodsEvaList; when prepareHeaderData swaps in a new list object, it also
	 * builds a new adapter, because this one keeps the old reference.
	 */
	private GoodsDetailEvaInfoAdapter mGoodsEvaAdapter = null;
	/**
	 * Starts empty, is replaced by the detail's evaGoodsList when that list has entries, and is
	 * appended to by QueryShopEvaCallback for later pages.
	 */
	private List<EvaInfo> mGoodsEvaList = new ArrayList<EvaInfo>();
	/**
	 * Stays null until FindGoodsDetailInfoCallback succeeds; every later fill, click and order
	 * step reads the goods, shop and price from here.
	 */
	GoodsDetailInfo mGoodsDetailInfo = null;

	private View mHeaderItemView = null;
	private View mFooterItemView = null;

	private HeaderItemViewHolder mHeaderItemHolder = null;
	private FooterItemViewHolder mFooterItemHolder = null;
	/**
	 * Taken from either of two intent extras; if neither is present it stays null, the detail
	 * request is sent with null, and the page analytics event is skipped.
	 */
	private Long mGoodsId = null;
	/**
	 * Used only as the category argument of the first-resume analytics event.
	 */
	private Long mCategoryIdForPoint = null;

	/**
	 * Paging state for evaluations; onLoadMore compares currentPage * pageSize with totalItem to
	 * decide whether another page exists.
	 */
	private PageInfo mGoodsPageInfo = new PageInfo();
	/**
	 * Source page code from the intent; the value 3 sets mIsFromChef and makes the buy button go
	 * back to the chef menu instead of opening it.
	 */
	private int mFromPageType = 0;
	private View mLayAboutChef = null;
	private boolean mIsFromChef = false;
	private View mLayActionbarGoodsDetail = null;
	View vGreenDivide = null;
	TextView tvTitleGoodsName = null;
	/**
	 * Lets onResume send the category event only once per activity instance, not on every return
	 * to the page.
	 */
	private boolean mIsFirstResume = true;
	TextView tvBuyAtOnce = null;
	TextView tvBuyEnterMenu = null;
	private LinearLayout mLayBottomBtn = null;
	View layFav = null;
	private CustomFavourBtn mCustomFavourBtn = null;
	private View mLayChefCertification = null;
	private ShowFoodCharacteristic mShowFoodCharacteristic;
	/**
	 * Set only by GetShopCouponListCallback, and only with a non-empty list; refreshCoupun shows
	 * the coupon strip from it.
	 */
	private List<CouponInfo> mCouponList = null;

	/**
	 * Chat entry in the action bar; its badge text shows the unread message count kept current by
	 * setIMUnreadCount.
	 */
	private View mImContainerAlpha;
	private TextView mTvImUnreadCountAlpha;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		Intent intent = getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			if(null != bundle) {
				if(bundle.get("key_intent_goods_id") != null){
					// The extra must be boxed as a Long; another boxed type makes this cast throw
					// a ClassCastException.
					mGoodsId = (Long)bundle.get("key_intent_goods_id");
				}
				// Checked after the goods id extra, so when both extras are present this string id
				// overrides it.
				if(bundle.get("key_intent_rid") != null){
					// The string is parsed with Long.valueOf, which throws NumberFormatException
					// for a non-numeric value and stops onCreate.
					mGoodsId = Long.valueOf((String)bundle.get("key_intent_rid"));
				}
				if(bundle.get("key_intent_goto_goods_detail_id") != null){
					// Must be read before initUI, because initUI derives mIsFromChef and the
					// bottom button label from this value.
					mFromPageType = (Integer)bundle.get("key_intent_goto_goods_detail_id");
				}
				if(null != bundle.get("key_intent_category_id")){
					Object categoryId = bundle.get("key_intent_category_id");
					if(categoryId  != null){
						mCategoryIdForPoint = (Long)categoryId;
					}
				}
				MsSdkLog.d(TAG, "==========mGoodsId = " + mGoodsId + " mFromPageType =  " + mFromPageType + " mCategoryIdForPoint = " + mCategoryIdForPoint);
			}
		}
		// Views are looked up before the request is sent, so the callback always finds the holders
		// ready to fill.
		initUI();
		// Asynchronous; the loading dialog shown next is hidden by either callback, unless the
		// activity is already finishing by then.
		ApiClient.findGoodsDetail(this, MSLocationService.getInstance(null).getAddress(), mGoodsId, new FindGoodsDetailInfoCallback(this));
		showLoadingDialog();

		// An empty adapter is set right away so the list can lay out its header and footer before
		// any data arrives.
		mGoodsEvaAdapter = new GoodsDetailEvaInfoAdapter(this, mGoodsEvaList);
		mListview.setAdapter(mGoodsEvaAdapter);

		if (mGoodsId != null) {
			// Only written when an id was found, since the event's object id is built from it.
			MsAnalyticsHelper.EventObj pageObj = new MsAnalyticsHelper.EventObj("good_page");
			pageObj.objId = mGoodsId + "";
			MsAnalyticsHelper.INSTANCE.writePageEvent(pageObj);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers for onEventMainThread; onPause unregisters, so exactly one registration exists
		// while the page is in the foreground.
		EventBus.getDefault().register(this);
		MobclickAgent.onPageStart(UM_PAGE_NAME);
		MobclickAgent.onResume(this);
		// Refreshed on every resume because messages may have arrived while another screen was in
		// front.
		setIMUnreadCount();
		if (mIsFirstResume) {
			// The category id is optional; a null id is passed as null rather than converted to
			// text.
			UmengAnalyticsHelper.umengEventForCategory("item", mCategoryIdForPoint == null ? null : mCategoryIdForPoint.toString());
		}
		mIsFirstResume = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		MobclickAgent.onPageEnd(UM_PAGE_NAME);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity from the favourite service so its callbacks no longer reach a
		// destroyed page.
		FavorService.getInstance(null).unregister();
	}

	private void initUI() {
		mLayActionbarGoodsDetail = findViewById(R.id.lay_actionbar_goods_detail);
		// The back button finishes the page; the share button needs loaded data and otherwise does
		// nothing.
		mLayActionbarGoodsDetail.findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
		mLayActionbarGoodsDetail.findViewById(R.id.actionbar_btn_share).setOnClickListener(this);
		tvTitleGoodsName = (TextView) mLayActionbarGoodsDetail.findViewById(R.id.tv_title_goods_name);
		tvTitleGoodsName.setVisibility(View.VISIBLE);
		vGreenDivide = (View)mLayActionbarGoodsDetail.findViewById(R.id.v_green_divide);

		mListview = (XListView)findViewById(R.id.detail_lv_goods);
		mListview.setDivider(null);
		// Pull-to-load and pull-to-refresh start disabled; QueryShopEvaCallback enables
		// pull-to-load again once a page with results has arrived.
		mListview.addHeader();
		mListview.setXListViewListener(this);
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(false);
		mListview.setHeaderDividersEnabled(false);
		mListview.setFooterDividersEnabled(false);
		// Inflated with no parent; prepareHeaderView then caches its child views, which it needs
		// this view to exist for.
		mHeaderItemView = LayoutInflater.from(this).inflate(R.layout.adapter_goods_detail_list_header_item, null);
		prepareHeaderView();
		mFooterItemView = LayoutInflater.from(this).inflate(R.layout.adapter_goods_detail_list_footer_item, null);
		prepareFooterView();
		// The characteristic view sits inside the header, so it can only be found after the header
		// has been inflated.
		mShowFoodCharacteristic = (ShowFoodCharacteristic) mHeaderItemView.findViewById(R.id.food_characteristic);
		// Header and footer are added here, before onCreate sets the adapter; older Android
		// versions reject addHeaderView after setAdapter.
		mListview.addHeaderView(mHeaderItemView);
		mListview.addFooterView(mFooterItemView);
		mListview.setReturnAlphaListener(this);
		// Computed after prepareFooterView has already run, so the footer setup above reads the
		// field before this assignment.
		mIsFromChef = 3 == mFromPageType ? true : false;
		MsSdkLog.d(TAG, "==============mIsFromChef =" + mIsFromChef);
		mLayAboutChef = (View)findViewById(R.id.layout_about_chef);
		mLayBottomBtn = (LinearLayout)findViewById(R.id.lay_bottom_btn);
		tvBuyEnterMenu = (TextView)findViewById(R.id.enter_chef);
		tvBuyEnterMenu.setOnClickListener(this);
		// Opened from the chef menu, the left bottom button gets a label for going back and the
		// about-chef section is hidden; otherwise it gets a label for entering the shop.
		if(mIsFromChef){
			tvBuyEnterMenu.setText("返回菜单");
			mLayAboutChef.setVisibility(View.GONE);
		} else {
			tvBuyEnterMenu.setText("进店逛逛");
			mLayAboutChef.setVisibility(View.VISIBLE);
		}

		tvBuyAtOnce = (TextView) findViewById(R.id.tv_buy_atonce);
		tvBuyAtOnce.setOnClickListener(this);

		findViewById(R.id.contact_chef).setOnClickListener(this);
		mImContainerAlpha = mLayActionbarGoodsDetail.findViewById(R.id.actionbar_im_container_alpha);
		mTvImUnreadCountAlpha = (TextView) mImContainerAlpha.findViewById(R.id.actionbar_im_unread_count_alpha);
		mImContainerAlpha.setOnClickListener(this);

		// The whole favourite row is clickable; onClick forwards the tap to mCustomFavourBtn only
		// when the user is logged in.
		layFav = findViewById(R.id.lay_fav);
		layFav.setOnClickListener(this);
		mCustomFavourBtn = (CustomFavourBtn) findViewById(R.id.fav_btn);
		mCustomFavourBtn.setFavorBtnListener(this);
		mLayChefCertification = findViewById(R.id.lay_chef_certification);
		// The certification overlay closes both on a tap on itself and on a tap on its close icon;
		// both ids share one case in onClick.
		mLayChefCertification.setOnClickListener(this);
		mLayChefCertification.findViewById(R.id.ui_iv_close).setOnClickListener(this);
	}

	@Override
	public void onReturnAlpha(float mAlphaValue) {
	}

	@Override
	public void onClick(View view) {
		// Several ids handled here belong to footer views whose listeners are set in
		// prepareFooterView, not in initUI.
		switch (view.getId()) {
			case R.id.actionbar_btn_back: {				
				finish();
				break;
			}
			case R.id.lay_actionbar_im_container:
			case R.id.actionbar_im_container_alpha: {
				// Chat history needs a logged-in account; otherwise the fast-login popup is shown
				// instead.
				if (AccountService.getAccountService(null).isLogin()) {
					ContextTools.goToIMConversationHistory(this);
					UmengAnalyticsHelper.umengEvent("fooddetail_to_contactlist");
				} else {
					UIHelper.popFastLogin(this, true);
				}
				break;
			}
			case R.id.actionbar_btn_share: {
				if(mGoodsDetailInfo != null && mGoodsDetailInfo.shareTemp != null) {
					// The share template is marked before it is handed to the share screen.
					mGoodsDetailInfo.shareTemp.inBottom = true;
					ContextTools.goToShareActivity(this, mGoodsDetailInfo.shareTemp);
					UmengAnalyticsHelper.umengEvent("item_share");
					UmengAnalyticsHelper.umengEvent("share");
				}
				break;
			}
			case R.id.contact_chef:
				AccountService accountService = AccountService.getAccountService(null);
				if (accountService.isLogin()) {
					// Chat is used only when both the goods and the current account support it;
					// otherwise the code falls back to the chef's phone number.
					boolean hasIM = (mGoodsDetailInfo != null && mGoodsDetailInfo.hasIM());
					if (hasIM && accountService.hasIM()) {
						if (accountService.hasIMLogin()) {
							gotoChatActivity();
						} else {
							// When chat login is missing, a login is started in the background and
							// a failure message is shown, so the user has to tap again after it
							// completes.
							accountService.autoLoginIM(null);
							showFailedMessage(getString(R.string.im_login_failed));
						}
						UmengAnalyticsHelper.umengEvent("fooddetail_to_contact");
					} else {
						String contactPhone = getChefPhoneNumber();
						// An empty result, including no shop data at all, shows a message that the
						// chef gave no contact instead of a call dialog.
						if (TextUtils.isEmpty(contactPhone)) {
							showFailedMessage(getString(R.string.chef_not_provide_contact));
						} else {
							ContextTools.showConcactAlert(this, contactPhone, true);
						}
					}
				} else {
					UIHelper.popFastLogin(this, true);
				}
				break;
			case R.id.lay_chef_certification:
			case R.id.ui_iv_close:
				// Hides the overlay only while it is actually on screen.
				if(mLayChefCertification != null && mLayChefCertification.isShown()) {
					mLayChefCertification.setVisibility(View.GONE);
				}
				break;
			case R.id.lay_fav:
				if (AccountService.getAccountService(null).isLogin()) {
					if(mCustomFavourBtn != null){
						mCustomFavourBtn.setState();
					}
				} else {
					UIHelper.popFastLogin(this, true);
				}
				break;
			case R.id.enter_chef:
				// Opened from the chef menu, finishing returns to that menu instead of opening a
				// second copy.
				if(mIsFromChef) {
					this.finish();
					return;
				}
				if (mGoodsDetailInfo != null && mGoodsDetailInfo.shopId != null
						&& mGoodsDetailInfo.goodsId != null) {
					ContextTools.goToChefMenu(this, mGoodsDetailInfo.shopId,
							mGoodsDetailInfo.goodsId, false);
					UmengAnalyticsHelper.umengEvent("item_to_menu");
				}
				break;
			case R.id.tv_buy_atonce:
				if(mGoodsDetailInfo != null && mGoodsDetailInfo.shopId != null && mGoodsDetailInfo.goodsId != null) {
					UmengAnalyticsHelper.umengEvent("instant_buy");
					// From the chef menu the buy flow goes back to the existing menu; from other
					// pages it opens the menu. Both pass true as the last flag, while enter_chef
					// passes false.
					if(3 == mFromPageType) {
						ContextTools.backToChefMenu(this, mGoodsDetailInfo.shopId, mGoodsDetailInfo.goodsId, true);
					} else {
						ContextTools.goToChefMenu(this, mGoodsDetailInfo.shopId, mGoodsDetailInfo.goodsId, true);
					}
				}
				break;
			case R.id.lay_chef_certification_tag:
				if(mLayChefCertification != null) {
					mLayChefCertification.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_all_eva:
				// Needs evaluation data: the count, recommend count and show count are packed into
				// TasteEvaParams and sent as one JSON string extra.
				if (null != mGoodsDetailInfo && mGoodsDetailInfo.evaShow != null) {
					Intent intent = new Intent(this, GoodsTasteEvaActivity.class);
					TasteEvaParams params = new TasteEvaParams();
					params.mGoodsId = mGoodsId;
					params.evaCount = mGoodsDetailInfo.evaShow.evaCount;
					params.evaRecommendCount = mGoodsDetailInfo.evaRecommendCount;
					params.showNum = mGoodsDetailInfo.showNum;
					intent.putExtra("taste_eva_params", JSON.toJSONString(params));
					startActivity(intent);
				}
				break;
			case R.id.btn_see_more:
				// Appends the photos after the first one and hides the see-more button.
				loadFooterMoe(true);
				break;
			// The chef avatar and the all-about-chef button lead to the same chef page and log the
			// same event.
			case R.id.detail_header_v_seller_face:
				if (mGoodsDetailInfo != null && mGoodsDetailInfo.shopId != null) {
					ContextTools.goToAboutChef(this, mGoodsDetailInfo.shopId);
					UmengAnalyticsHelper.umengEvent("item_to_chef");
				}
				break;
			case R.id.lay_shop_address:
				if(mGoodsDetailInfo != null && mGoodsDetailInfo.shop != null && mGoodsDetailInfo.shop.addr != null) {
					ContextTools.goToMapActivity(this, mGoodsDetailInfo.shop.addr);
				}
				break;
			case R.id.btn_all_about_chef:
				if (mGoodsDetailInfo != null && mGoodsDetailInfo.shopId != null) {
					ContextTools.goToAboutChef(this, mGoodsDetailInfo.shopId);
					UmengAnalyticsHelper.umengEvent("item_to_chef");
				}
				break;
		}
	}

	private void gotoChatActivity() {
		// Opens a single chat with the seller, passing the chef icon and nickname for the chat
		// header and a banner built from getIMBannerInfo.
		if(mGoodsDetailInfo != null){
			IMUtils.singleChat(this, mGoodsDetailInfo.getIMUsername(),
					Utils.getIMSingleChatParams(this, mGoodsDetailInfo.sellerId,
							mGoodsDetailInfo.shop.chefIcon,
							mGoodsDetailInfo.shop.chefNickname),
					ChatBannerHelper.getFoodDetailParam(getIMBannerInfo()));
		}
	}

	/**
	 * Prefers the shop's contact phone, falls back to the detail's contact entry, and returns an
	 * empty string when there is no shop or no contact.
	 */
	private String getChefPhoneNumber() {
		String contactPhone = "";
		if (mGoodsDetailInfo != null && mGoodsDetailInfo.shop != null) {
			if (!TextUtils.isEmpty(mGoodsDetailInfo.shop.contactPhone)) {
				contactPhone = mGoodsDetailInfo.shop.contactPhone;
			} else {
				contactPhone = (mGoodsDetailInfo.contact == null) ? ""
						: mGoodsDetailInfo.contact.getPhoneNumber();
			}
		}
		return contactPhone;
	}

	@SuppressWarnings("deprecation")
	private void prepareHeaderView(){
		// The null check makes this run once; later calls keep the cached holder.
		if(mHeaderItemHolder == null){
			mHeaderItemHolder = new HeaderItemViewHolder();
			mHeaderItemHolder.layFliper = (CustomViewPage) mHeaderItemView.findViewById(R.id.detail_header_lay_fliper);
			ViewGroup.LayoutParams params = mHeaderItemHolder.layFliper.getLayoutParams();
			// The photo pager spans the screen width at a 4:3 ratio; a 1080 px wide screen gives
			// 1080 * 3 / 4 = 810 px of height, and integer division drops any fraction.
			params.width = ContextTools.getDisplayWidth(mContext);
			params.height = params.width * 3/4;
			mHeaderItemHolder.layFliper.setLayoutParams(params);
			mHeaderItemHolder.layFliperOut = (RelativeLayout) mHeaderItemView.findViewById(R.id.lay_fliper_out);
			ViewGroup.LayoutParams fliperOutParams = mHeaderItemHolder.layFliperOut.getLayoutParams();
			fliperOutParams.width = ContextTools.getDisplayWidth(mContext);
			// The outer frame gets the same height as the pager, computed from the pager's width.
			fliperOutParams.height = params.width * 3/4;
			mHeaderItemHolder.layFliperOut.setLayoutParams(fliperOutParams);
			
			mHeaderItemHolder.vNameAndEva = (CustomGoodsNameAndEvaluation) mHeaderItemView.findViewById(R.id.detail_header_v_name_evaluation_state);
			mHeaderItemHolder.tvMoney = (TextView) mHeaderItemView.findViewById(R.id.tv_money);
			mHeaderItemHolder.layOldPrice = mHeaderItemView.findViewById(R.id.lay_old_price);
			mHeaderItemHolder.tvOldPrice = (TextView) mHeaderItemView.findViewById(R.id.tv_old_price);
			mHeaderItemHolder.layActivityInfo = mHeaderItemView.findViewById(R.id.lay_activity_info);
			mHeaderItemHolder.imvActivityIcon = (ImageView) mHeaderItemView.findViewById(R.id.imv_activity_icon);
			mHeaderItemHolder.tvActivityName = (TextView) mHeaderItemView.findViewById(R.id.tv_activity_name);
			mHeaderItemHolder.tvActivityDes = (TextView) mHeaderItemView.findViewById(R.id.tv_activity_des);
			mHeaderItemHolder.layGiveaway = mHeaderItemView.findViewById(R.id.lay_giveaway);
			mHeaderItemHolder.tvGiveaway = (TextView) mHeaderItemView.findViewById(R.id.tv_giveaway);
			mHeaderItemHolder.tvStartEndTime = (TextView) mHeaderItemView.findViewById(R.id.tv_start_end_time);
			mHeaderItemHolder.layActivityTag = (CustomActiveTagRoundView) mHeaderItemView.findViewById(R.id.v_activity_tag);
			mHeaderItemHolder.tvUnit = (TextView) mHeaderItemView.findViewById(R.id.tv_unit);
			mHeaderItemHolder.vEatNumLine = ((View)mHeaderItemView.findViewById(R.id.v_eat_num_line));
			mHeaderItemHolder.tvEatNum = (TextView) mHeaderItemView.findViewById(R.id.tv_eat_num);
			mHeaderItemHolder.tvFavNum =(TextView)mHeaderItemView.findViewById(R.id.tv_favour_num);
			mHeaderItemHolder.vScoreLine = mHeaderItemView.findViewById(R.id.v_score_line);
			mHeaderItemHolder.tvScore = (TextView)mHeaderItemView.findViewById(R.id.tv_score);
			mHeaderItemHolder.tvScoreTitle = (TextView)mHeaderItemView.findViewById(R.id.tv_score_title);
			mHeaderItemHolder.tvGoodsSettings = (TextView)mHeaderItemView.findViewById(R.id.tv_goods_settings);
			mHeaderItemHolder.tvGoodsCharacteristic = (TextView)mHeaderItemView.findViewById(R.id.tv_goods_characteristic);
			mHeaderItemHolder.tvGoodsEvaNum = (TextView)mHeaderItemView.findViewById(R.id.detail_header_tv_goods_eva_num);
			mHeaderItemHolder.tvUnderCarriage = (TextView)mHeaderItemView.findViewById(R.id.ui_tv_goods_off_shelves_tip);
			mHeaderItemHolder.lay_money = (LinearLayout) mHeaderItemView.findViewById(R.id.lay_money);
			mHeaderItemHolder.layHeaderBottom = (RelativeLayout)mHeaderItemView.findViewById(R.id.ui_ll_header_bottom);
			mHeaderItemHolder.tvTasteScore =(TextView)mHeaderItemView.findViewById(R.id.detail_header_tv_goods_taste_num);
			mHeaderItemHolder.layHeaderBottomNoEva = (LinearLayout)mHeaderItemView.findViewById(R.id.ui_ll_header_bottom_no_eva);
			mHeaderItemHolder.tvFreePostage = (TextView) mHeaderItemView.findViewById(R.id.tv_free_postage);
			mHeaderItemHolder.layCouponList = (ShopCouponList) mHeaderItemView.findViewById(R.id.list_shop_coupon);
			// The holder is stored as the header view's tag, and the activity also keeps it in
			// mHeaderItemHolder.
			mHeaderItemView.setTag(mHeaderItemHolder);
		}
	}

	private void prepareFooterView(){
		// Run once, like prepareHeaderView; the chef fields inside the check are looked up only
		// when mIsFromChef is false at the time of the call.
		if(mFooterItemHolder == null){
			mFooterItemHolder = new FooterItemViewHolder();
			mFooterItemHolder.layAboutChefTopLine = mFooterItemView.findViewById(R.id.ui_v_about_chef_top_line);
			mFooterItemHolder.layAboutChefBottomLine = mFooterItemView.findViewById(R.id.layout_about_chef_bottom);
			if(!mIsFromChef){
				mFooterItemHolder.tvShopName = (TextView)mFooterItemView.findViewById(R.id.detail_header_tv_shop_name);
				mFooterItemHolder.vSellerFace = (ImageView)mFooterItemView.findViewById(R.id.detail_header_v_seller_face);
				mFooterItemHolder.vSellerFace.setOnClickListener(this);
				mFooterItemHolder.layChefCertificationTag = mFooterItemView.findViewById(R.id.lay_chef_certification_tag);
				mFooterItemHolder.layChefCertificationTag.setOnClickListener(this);
				mFooterItemView.findViewById(R.id.lay_shop_address).setOnClickListener(this);
				mFooterItemHolder.tvChefName = (TextView)mFooterItemView.findViewById(R.id.detail_header_tv_chef_name);
				mFooterItemHolder.tvChefAddressTotal = (TextView)mFooterItemView.findViewById(R.id.detail_header_tv_chef_address_total);
				mFooterItemHolder.tvPOIName = (TextView)mFooterItemView.findViewById(R.id.tv_poi_name);
				mFooterItemHolder.tvDistance = (TextView)mFooterItemView.findViewById(R.id.tv_address);
				mFooterItemHolder.btnAllAboutChef = (Button)mFooterItemView.findViewById(R.id.btn_all_about_chef);
				mFooterItemHolder.btnAllAboutChef.setOnClickListener(this);
			}
			mFooterItemHolder.tvGoodsDetail = (TextView)mFooterItemView.findViewById(R.id.detail_header_tv_goods_detail);
			mFooterItemHolder.layPhotoIntroduce = (LinearLayout) mFooterItemView.findViewById(R.id.lay_photo_introduce);
			mFooterItemHolder.btnAllEva = (Button)mFooterItemView.findViewById(R.id.btn_all_eva);
			mFooterItemHolder.btnAllEva.setOnClickListener(this);
			mFooterItemHolder.layFooterTop = (LinearLayout)mFooterItemView.findViewById(R.id.ui_ll_footer_top);
			mFooterItemHolder.btnSeeMore = (Button)mFooterItemView.findViewById(R.id.btn_see_more);
			mFooterItemHolder.btnSeeMore.setOnClickListener(this);
			mFooterItemHolder.viewpageShopPhoto = (CustomViewPage) mFooterItemView.findViewById(R.id.viewpage_shop_photo);
			mFooterItemView.setTag(mHeaderItemHolder);
		}
	}
	
	/**
	 * Fills the promotion block from the item's activity info, or hides the whole block when there
	 * is none.
	 */
	public void setActivityDetail(ActivityGoodsShowInfo activityGoodsShowInfo) {
		if (activityGoodsShowInfo != null) {
			ActivityTypeEnum type = null;
			// Each code is turned into its enum only when present, so every enum below may be null
			// and is checked before use.
			if (activityGoodsShowInfo.activityType != null) {
				type = ActivityTypeEnum.createWithCode(activityGoodsShowInfo.activityType);
			}
			
			ActivityHostTypeEnum activityHostTypeEnum = null;
			if (activityGoodsShowInfo.hostType != null) {
				activityHostTypeEnum = ActivityHostTypeEnum.createWithCode(activityGoodsShowInfo.hostType);
			}
			
			ActivityStatusEnum activityStatusEnum = null;
			if (activityGoodsShowInfo.activityStatus != null) {
				activityStatusEnum = ActivityStatusEnum.createWithCode(activityGoodsShowInfo.activityStatus);
			}
			
			if (activityHostTypeEnum != null) {
				if (activityHostTypeEnum.equals(ActivityHostTypeEnum.SHOP)) {
					Utils.loadNativeImageForImageViewNoPlaceholder(R.drawable.bg_activity_shop_icon, mHeaderItemHolder.imvActivityIcon);
					// For shop-hosted activities the name is overwritten on the model object
					// itself, not only on screen.
					activityGoodsShowInfo.activityName = "店铺活动";
				} else if (activityHostTypeEnum.equals(ActivityHostTypeEnum.PLATFORM)) {
					Utils.loadNativeImageForImageViewNoPlaceholder(R.drawable.bg_activity_platform_icon, mHeaderItemHolder.imvActivityIcon);
				}
			}
			
			if (!TextUtils.isEmpty(activityGoodsShowInfo.activityTag)) {
				mHeaderItemHolder.tvActivityName.setText(activityGoodsShowInfo.activityTag);
			}
			
			if (!TextUtils.isEmpty(activityGoodsShowInfo.activityTips)) {
				mHeaderItemHolder.tvActivityDes.setText(activityGoodsShowInfo.activityTips);
				// Trial-type activities get a distinct colour for their description.
				if (type != null && type.equals(ActivityTypeEnum.FOR_EAT)) {
					mHeaderItemHolder.tvActivityDes.setTextColor(getResources().getColor(R.color.ms_activity_eat));
				}
			}
			
			// Both branches show the white tag; only trial activities hide the giveaway row, and
			// the other branch also sets the text sizes.
			if (type != null && type.equals(ActivityTypeEnum.FOR_EAT)) {
				mHeaderItemHolder.layActivityTag.showWhiteTagForDetail(activityGoodsShowInfo);
				mHeaderItemHolder.layGiveaway.setVisibility(View.GONE);
			} else {
				mHeaderItemHolder.layActivityTag.showWhiteTagForDetail(activityGoodsShowInfo);
				mHeaderItemHolder.layGiveaway.setVisibility(View.VISIBLE);
				mHeaderItemHolder.tvActivityDes.setTextSize(11);
				mHeaderItemHolder.tvGiveaway.setTextSize(14);
				// The giveaway text is built only when condition, content and value are all
				// present; otherwise the row keeps whatever text it already had.
				if (activityGoodsShowInfo.giveawayCondition != null && !TextUtils.isEmpty(activityGoodsShowInfo.giveawayContent) && activityGoodsShowInfo.giveawayValue != null) {
					mHeaderItemHolder.tvGiveaway.setText(String.format(getString(R.string.giveaway_condition_format), activityGoodsShowInfo.giveawayCondition) + String.format(getString(R.string.giveaway_content_format), activityGoodsShowInfo.giveawayContent, Utils.getFormatMoney(activityGoodsShowInfo.giveawayValue)));
				}
				
				if (activityStatusEnum != null && (activityStatusEnum.equals(ActivityStatusEnum.WARM_UP) || activityStatusEnum.equals(ActivityStatusEnum.BEGIN))) {
					boolean hasCanBuy = Utils.hasActivityGoodsCanBuy(activityGoodsShowInfo);
					
					// A running activity with nothing left to buy hides the giveaway row and
					// recolours the description; the can-buy check comes from Utils.
					if (activityStatusEnum.equals(ActivityStatusEnum.BEGIN) && !hasCanBuy) {
						mHeaderItemHolder.layGiveaway.setVisibility(View.GONE);
						mHeaderItemHolder.tvActivityDes.setTextColor(getResources().getColor(R.color.ms_activity_eat));
					}
					
					// During warm-up the giveaway text turns black and the description uses the
					// activity colour.
					if (activityStatusEnum.equals(ActivityStatusEnum.WARM_UP)) {
						mHeaderItemHolder.tvGiveaway.setTextColor(getResources().getColor(R.color.ms_black));
						mHeaderItemHolder.tvActivityDes.setTextColor(getResources().getColor(R.color.ms_activity_eat));
					}
				}
			}
			
			if (!TextUtils.isEmpty(activityGoodsShowInfo.activityTime)) {
				mHeaderItemHolder.tvStartEndTime.setText(activityGoodsShowInfo.activityTime);
				mHeaderItemHolder.tvStartEndTime.setVisibility(View.VISIBLE);
			} else {
				mHeaderItemHolder.tvStartEndTime.setVisibility(View.GONE);
			}
			
			mHeaderItemHolder.layActivityInfo.setVisibility(View.VISIBLE);
			
			// With an activity shown on a page opened from the chef menu, the top line is removed
			// and the bottom line becomes invisible but keeps its space.
			if(mIsFromChef){
				mFooterItemHolder.layAboutChefTopLine.setVisibility(View.GONE);
				mFooterItemHolder.layAboutChefBottomLine.setVisibility(View.INVISIBLE);
			}
		} else {
			mHeaderItemHolder.layActivityInfo.setVisibility(View.GONE);
		}
	}
	
	// Initially shows only the first photo; "see more" adds the remaining ones.
	private void loadFooterMoe(boolean isSeeMore)   {
		int size;
		int init;
		// With a null photo list nothing is added and the see-more button keeps its state. Example
		// with three photos: the first call adds photo 0, and "see more" then adds photos 1 and 2
		// and hides the button. With one or zero photos the button is hidden on the first call.
		if(mGoodsDetailInfo.picList != null) {
			size = mGoodsDetailInfo.picList.size();
			init = 1;
			if(isSeeMore){
				mFooterItemHolder.btnSeeMore.setVisibility(View.GONE);
			} else {
				if(size <= 1) {
					init = 0;
					mFooterItemHolder.btnSeeMore.setVisibility(View.GONE);
				} else {
					init = 0;
					size = 1;
				}
			}
			for(int i = init; i < size; i++){
				GoodsPhotoInfo info = mGoodsDetailInfo.picList.get(i);
				if(info != null) {
					View treeView = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.photo_desc_item, null);
					ImageView ui_aci_image = (ImageView) treeView.findViewById(R.id.ui_aci_image);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ui_aci_image.getLayoutParams();
					// The image is 26 dp narrower than the screen at 4:3; if dip2px returns 78 px
					// on a 1080 px screen, the width is 1002 and the height 1002 * 3 / 4 = 751.
					int paddingDip = 26;
					int padding = ContextTools.dip2px(GoodsDetailActivity.this, paddingDip);
					int widthDisplay = ContextTools.getDisplayWidth(this);
					int width = widthDisplay - padding;
					int height = width*3/4;
					params.height = height;

					Utils.loadNetWorkUrlForImageView(info.url, ui_aci_image);

					TextView ui_aci_intro = (TextView) treeView.findViewById(R.id.ui_aci_intro);
					if(!TextUtils.isEmpty(info.desc)) {
						ui_aci_intro.setText(info.desc);
					} else {
						// A photo without a description hides its caption view instead of showing
						// empty text.
						ui_aci_intro.setVisibility(View.GONE);
					}
					// Each photo view is appended to the footer container, which keeps the views
					// added by earlier calls.
					mFooterItemHolder.layPhotoIntroduce.addView(treeView);
				}
			}
		}
	}
	
	/**
	 * Fills the header and footer from mGoodsDetailInfo, which must be non-null; it is called only
	 * from the detail callback after the field is set.
	 */
	private void prepareHeaderData() {
		// A long press on the price copies the goods id to the clipboard; returning false leaves
		// the event unconsumed.
		mHeaderItemHolder.lay_money.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				showWarningMessage("已复制");
				ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		        cm.setText(mGoodsDetailInfo.goodsId + "");
				return false;
			}
		});
		mHeaderItemHolder.layFliper.setArrayList(mGoodsDetailInfo.picList);
		mHeaderItemHolder.layFliper.setOnPageItemClickListener(this);
		mHeaderItemHolder.vNameAndEva.setData(mGoodsDetailInfo.name, mGoodsDetailInfo.evaScore);
		tvTitleGoodsName.setText(mGoodsDetailInfo.name);
		ActivityGoodsShowInfo activityGoodsShowInfo = mGoodsDetailInfo.activityGoodsVO;
		// The activity block is filled before the price so that the colour and price helpers below
		// read the same activity info.
		setActivityDetail(activityGoodsShowInfo);
		mHeaderItemHolder.tvFreePostage.setVisibility(mGoodsDetailInfo.freePostage ? View.VISIBLE : View.GONE);
		// Colour is applied first, and then the price helper sets the price and the old-price row,
		// possibly from the activity.
		Utils.setActivityMoneyColorForDetail(this, activityGoodsShowInfo, mHeaderItemHolder.tvMoney, null, mHeaderItemHolder.tvUnit);
		
		Utils.showActivityPriceForDetail(activityGoodsShowInfo, mHeaderItemHolder.layOldPrice, mHeaderItemHolder.tvOldPrice, mHeaderItemHolder.tvMoney, mGoodsDetailInfo.price);
		
		mHeaderItemHolder.tvUnit.setText("/" + mGoodsDetailInfo.unitComment);
		// A null or zero sold count hides both the separator line and the count text.
		if(mGoodsDetailInfo.soldCount != null && mGoodsDetailInfo.soldCount > 0){
			mHeaderItemHolder.vEatNumLine.setVisibility(View.VISIBLE);
			mHeaderItemHolder.tvEatNum.setText(mGoodsDetailInfo.soldCount + " 次品尝");
		} else {
			mHeaderItemHolder.vEatNumLine.setVisibility(View.GONE);
			mHeaderItemHolder.tvEatNum.setVisibility(View.GONE);
		}

		refreshFavNum();

		// A null or negative score hides the score block. A score of zero shows placeholder text
		// without a title, and a positive score is shown as styled text in green.
		if(mGoodsDetailInfo.evaShow != null && mGoodsDetailInfo.evaShow.score != null && mGoodsDetailInfo.evaShow.score >= 0){
			mHeaderItemHolder.tvScoreTitle.setVisibility(View.VISIBLE);
			mHeaderItemHolder.tvScore.setVisibility(View.VISIBLE);
			mHeaderItemHolder.vScoreLine.setVisibility(View.VISIBLE);
			if (mGoodsDetailInfo.evaShow.score > 0) {
				mHeaderItemHolder.tvScoreTitle.setVisibility(View.VISIBLE);
				SpannableString ss = Utils.getScoreSpannableString(mGoodsDetailInfo.evaShow.score, 20, 14);
				mHeaderItemHolder.tvScore.setText(ss);
				mHeaderItemHolder.tvScore.setTextColor(getResources().getColor(R.color.ms_green));
			} else {

				mHeaderItemHolder.tvScoreTitle.setVisibility(View.GONE);
				mHeaderItemHolder.tvScore.setText("暂无评分");
			}
		} else {
			mHeaderItemHolder.tvScoreTitle.setVisibility(View.GONE);
			mHeaderItemHolder.tvScore.setVisibility(View.GONE);
			mHeaderItemHolder.vScoreLine.setVisibility(View.GONE);
		}
		// The activity's logistics text takes precedence over the item's own settings when it is
		// non-empty.
		if (activityGoodsShowInfo != null && !TextUtils.isEmpty(activityGoodsShowInfo.activityLogisticsTypeStr)) {
			Utils.setTextColorByIndex(mHeaderItemHolder.tvGoodsSettings, activityGoodsShowInfo.activityLogisticsTypeStr, mGoodsDetailInfo.deliverShow);
		}else{
			Utils.setTextColorByIndex(mHeaderItemHolder.tvGoodsSettings, mGoodsDetailInfo.goodsSettings, mGoodsDetailInfo.deliverShow);
		}
		// Footer shop fields are filled only when not coming from the chef menu. A null shop.addr
		// leaves the POI name empty.
		if(!mIsFromChef && mGoodsDetailInfo.shop != null){
			mFooterItemHolder.tvShopName.setText(mGoodsDetailInfo.shop.shopName);
			mFooterItemHolder.tvChefName.setText(mGoodsDetailInfo.shop.chefNickname);
			mFooterItemHolder.tvChefAddressTotal.setText(mGoodsDetailInfo.shop.homeTown);
			mFooterItemHolder.tvPOIName.setText(mGoodsDetailInfo.shop.addr != null ? mGoodsDetailInfo.shop.addr.poiName : null);
			mFooterItemHolder.tvDistance.setText(mGoodsDetailInfo.shop.distance);
			Utils.loadUserIcon(mGoodsDetailInfo.shop.chefIcon, mFooterItemHolder.vSellerFace, true);
			if(mGoodsDetailInfo.shop.chefTagBo != null && mGoodsDetailInfo.shop.chefTagBo.authedTag){
				mFooterItemHolder.layChefCertificationTag.setVisibility(View.VISIBLE);
			} else {
				mFooterItemHolder.layChefCertificationTag.setVisibility(View.GONE);
			}
		}
		mFooterItemHolder.tvGoodsDetail.setText(mGoodsDetailInfo.desc);
		// The shop photo pager is sized by Utils and given the list; with an empty list it is
		// hidden but still receives that list.
		if(null != mGoodsDetailInfo && null != mGoodsDetailInfo.shop && null != mGoodsDetailInfo.shop.picList){
			Utils.resetHeightByWeight(mContext, mFooterItemHolder.viewpageShopPhoto, 2, 4, 3, 1, ContextTools.dip2px(mContext, 26));
			if(mGoodsDetailInfo.shop.picList.size() == 0){
				mFooterItemHolder.viewpageShopPhoto.setVisibility(View.GONE);
			}
			mFooterItemHolder.viewpageShopPhoto.setArrayList(mGoodsDetailInfo.shop.picList, 0);
			mFooterItemHolder.viewpageShopPhoto.setOnPageItemClickListener(new CustomViewPage.OnPageItemClickListener(){

				@Override
				public void onPageItemClick(int position, int imageIndex) {
					// A tap opens the image browser at the tapped image, using the shop's photo
					// list.
					Utils.openImageBrowse(GoodsDetailActivity.this, mGoodsDetailInfo.shop.picList, imageIndex);
				}

				@Override
				public void onPageChanged(int position, int imageIndex) {

				}
			});
		}else {
			mFooterItemHolder.viewpageShopPhoto.setVisibility(View.GONE);
		}

		// First call, so only the first goods photo is added and the see-more button is set up.
		loadFooterMoe(false);
		
		mListview.setVisibility(View.VISIBLE);
		// A punished shop shows a platform notice and hides chat, share, coupons and the bottom
		// buttons, and greys the price. Otherwise the goods status picks one of three notices, or
		// no notice.
		if(mGoodsDetailInfo.shop != null && ContextTools.isPunish(mGoodsDetailInfo.shop.punishType)) {
			mHeaderItemHolder.tvUnderCarriage.setPadding(ContextTools.dip2px(this, 8), 0, ContextTools.dip2px(this, 8), ContextTools.dip2px(this, 8));
			mHeaderItemHolder.tvUnderCarriage.setVisibility(View.VISIBLE);
			mHeaderItemHolder.tvUnderCarriage.setText(getString(R.string.violation_platform_rules_goods_detail_tip));
			mHeaderItemHolder.tvUnderCarriage.setBackgroundResource(R.drawable.bg_platform_down);
			mLayActionbarGoodsDetail.findViewById(R.id.actionbar_im_container_alpha).setVisibility(View.GONE);
			mLayActionbarGoodsDetail.findViewById(R.id.actionbar_btn_share).setVisibility(View.GONE);
			mHeaderItemHolder.layCouponList.setVisibility(View.GONE);
			mLayBottomBtn.setVisibility(View.GONE);
			mHeaderItemHolder.tvMoney.setTextColor(getResources().getColor(R.color.ms_light_gray));
			mHeaderItemHolder.tvUnit.setTextColor(getResources().getColor(R.color.ms_light_gray));
		} else {
			// The status code is mapped to its enum in each comparison below; codes that match
			// none of the three statuses hide the notice.
			if(GoodsStatusEnum.STATUS_DOWN == GoodsStatusEnum.createWithCode(mGoodsDetailInfo.status)) {
                mHeaderItemHolder.tvUnderCarriage.setPadding(ContextTools.dip2px(this, 8), 0, ContextTools.dip2px(this, 8), ContextTools.dip2px(this, 13));
				mHeaderItemHolder.tvUnderCarriage.setVisibility(View.VISIBLE);
				mHeaderItemHolder.tvUnderCarriage.setText(getString(R.string.food_has_been_off_the_shelves));
				mHeaderItemHolder.tvUnderCarriage.setBackgroundResource(R.drawable.food_has_been_off_the_shelves);
			} else if(GoodsStatusEnum.STATUS_PLATFORM_DOWN == GoodsStatusEnum.createWithCode(mGoodsDetailInfo.status)) {
                mHeaderItemHolder.tvUnderCarriage.setPadding(ContextTools.dip2px(this, 8), 0, ContextTools.dip2px(this, 8), ContextTools.dip2px(this, 13));
                mHeaderItemHolder.tvUnderCarriage.setVisibility(View.VISIBLE);
				mHeaderItemHolder.tvUnderCarriage.setText(getString(R.string.food_has_been_off_the_shelves_by_platform));
				mHeaderItemHolder.tvUnderCarriage.setBackgroundResource(R.drawable.bg_platform_down);
			} else if(GoodsStatusEnum.STATUS_DELETE == GoodsStatusEnum.createWithCode(mGoodsDetailInfo.status)) {
                mHeaderItemHolder.tvUnderCarriage.setPadding(ContextTools.dip2px(this, 8), 0, ContextTools.dip2px(this, 8), ContextTools.dip2px(this, 13));
                mHeaderItemHolder.tvUnderCarriage.setVisibility(View.VISIBLE);
                mHeaderItemHolder.tvUnderCarriage.setText(getString(R.string.food_has_been_delete));
                mHeaderItemHolder.tvUnderCarriage.setBackgroundResource(R.drawable.bg_platform_down);
            } else {
				mHeaderItemHolder.tvUnderCarriage.setVisibility(View.GONE);
			}
		}
		String shareUrl = null;
		// The share image is the second goods photo, and is used only when at least two photos
		// exist.
		if (mGoodsDetailInfo.picList != null && mGoodsDetailInfo.picList.size() >= 2) {
			GoodsPhotoInfo info = mGoodsDetailInfo.picList.get(1);
			shareUrl = info.url;
		}
		// A missing delivery-scope flag is treated as out of scope.
		boolean inDeliveryScope = mGoodsDetailInfo.inDeliveryScope != null && mGoodsDetailInfo.inDeliveryScope;
		if (!mShowFoodCharacteristic.init(mGoodsDetailInfo.ingredient, mGoodsDetailInfo.preparation, mGoodsDetailInfo.flavor,
                mGoodsDetailInfo.tasteMethod, mGoodsDetailInfo.storagePeriod, mGoodsDetailInfo.storageType,
                mGoodsDetailInfo.scopeNote, inDeliveryScope, mGoodsDetailInfo.goodsDeliverInfoURL, shareUrl)) {
		}
		setGoodsCharacteristic(mGoodsDetailInfo.speciality);
		String evaNum = "";
		// A null or zero evaluation count takes the else branch: the evaluation header and footer
		// rows are hidden and the no-evaluation layout is shown.
		if(mGoodsDetailInfo.evaShow != null && mGoodsDetailInfo.evaShow.evaCount != null && mGoodsDetailInfo.evaShow.evaCount != 0){
			if(mGoodsDetailInfo.evaShow.score != null && mGoodsDetailInfo.evaShow.score > 0) {
			}
			evaNum = String.format(getResources().getString(R.string.format_goods_eav_num), mGoodsDetailInfo.evaShow.evaCount);
			mHeaderItemHolder.tvGoodsEvaNum.setText(evaNum);
			mHeaderItemHolder.layHeaderBottom = (RelativeLayout)mHeaderItemView.findViewById(R.id.ui_ll_header_bottom);
		} else {
			mHeaderItemHolder.layHeaderBottom.setVisibility(View.GONE);
			mFooterItemHolder.layFooterTop.setVisibility(View.GONE);
			mHeaderItemHolder.layHeaderBottomNoEva.setVisibility(View.VISIBLE);
		}

		// A non-empty evaluation list replaces the list object, so a new adapter is built around
		// it and bound to the list view.
		if(mGoodsDetailInfo.evaGoodsList != null && mGoodsDetailInfo.evaGoodsList.size() != 0) {
			mGoodsEvaList = mGoodsDetailInfo.evaGoodsList;
			mGoodsEvaAdapter = new GoodsDetailEvaInfoAdapter(GoodsDetailActivity.this, mGoodsEvaList);
			mListview.setAdapter(mGoodsEvaAdapter);
		} else {
			if(mGoodsDetailInfo.evaShow != null && mGoodsDetailInfo.evaShow.score != null && mGoodsDetailInfo.evaShow.score > 0) {
				mHeaderItemHolder.tvTasteScore.setVisibility(View.VISIBLE);
				mHeaderItemHolder.tvTasteScore.setText(" 还没有推荐评价");
			} else {
				mHeaderItemHolder.tvGoodsEvaNum.setText(evaNum);
			}
		}
	}

	/**
	 * A positive count shows the number in grey. Zero or a missing count shows the placeholder in
	 * light grey, and a negative count leaves the view unchanged.
	 */
	private void refreshFavNum() {
		if (mGoodsDetailInfo != null && mGoodsDetailInfo.favoriteNum != null) {
			if (mGoodsDetailInfo.favoriteNum > 0) {
				mHeaderItemHolder.tvFavNum.setText(mGoodsDetailInfo.favoriteNum + " 人想吃");
				mHeaderItemHolder.tvFavNum.setTextColor(getResources().getColor(R.color.ms_gray));
			} else if (mGoodsDetailInfo.favoriteNum == 0) {
				mHeaderItemHolder.tvFavNum.setText("等你想吃");
				mHeaderItemHolder.tvFavNum.setTextColor(getResources().getColor(R.color.ms_light_gray));
			}
		} else {
			mHeaderItemHolder.tvFavNum.setText("等你想吃");
			mHeaderItemHolder.tvFavNum.setTextColor(getResources().getColor(R.color.ms_light_gray));
		}
	}	
	
	/**
	 * Trial activities price the item at the activity's trial price; every other case uses the
	 * regular price. The result feeds the chat banner text.
	 */
	private int getCurrentPrice() {
		int price = 0;
		if (mGoodsDetailInfo.activityGoodsVO != null && mGoodsDetailInfo.activityGoodsVO.activityType != null && mGoodsDetailInfo.activityGoodsVO.activityType.equals(ActivityTypeEnum.FOR_EAT.getCode())) {
			price = mGoodsDetailInfo.activityGoodsVO.foretastePrice.intValue();
		} else {
			price = mGoodsDetailInfo.price;
		}
		return price;
	}
	
	
	@Override
	public void onPageItemClick(int aPosition, int aIndex) {
	}

	@Override
	public void onPageChanged(int aPosition, int aIndex) {
		
	}

	/**
	 * Shows the coupon strip with the current list and routes item taps to onListItemClick, or
	 * hides it when there are no coupons.
	 */
	private void refreshCoupun(){
		if(mCouponList != null && mCouponList.size() > 0){
			mHeaderItemHolder.layCouponList.setVisibility(View.VISIBLE);
			mHeaderItemHolder.layCouponList.setList(mCouponList);
			mHeaderItemHolder.layCouponList.setOnListItemClickListener(this);
		} else {
			mHeaderItemHolder.layCouponList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onListItemClick(int position, Long _couponId) {
		// Claiming a coupon needs login, a coupon id and a loaded shop id; without login the
		// fast-login popup is shown.
		if (AccountService.getAccountService(null).isLogin()) {
			if (_couponId != null && mGoodsDetailInfo != null && mGoodsDetailInfo.shopId != null) {
				ContextTools.goToGetShopCoupon(this, mGoodsDetailInfo.shopId, _couponId);
			}
		} else {
			UIHelper.popFastLogin(this, true);
		}
	}

	public class FindGoodsDetailInfoCallback extends ApiUICallback {

		public FindGoodsDetailInfoCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object req, Object result) {
			// If the activity is finishing, it returns before touching any view, including the
			// loading dialog.
			super.onSuccess(response, req, result);
			if (isFinishing())
				return;
			
			hideLoadingDialog();
			// Any exception while filling the page is logged and swallowed, so a half-filled page
			// can remain on screen.
			try {
				GoodsDetailInfo goodsDetailInfo = (GoodsDetailInfo)result;

				if (goodsDetailInfo != null) {
					mGoodsDetailInfo = goodsDetailInfo;
					prepareHeaderData();
					// The initial favourite state comes from FavorService's own record for this
					// goods id.
					mCustomFavourBtn.showState(
							FavorService.getInstance(null).isGoodsFavour(mGoodsDetailInfo.goodsId),
							false);
					// Coupons are requested only when the shop is unknown or not punished,
					// matching prepareHeaderData, which hides the coupon strip for punished shops.
					if (mGoodsDetailInfo.shop == null || !ContextTools.isPunish(mGoodsDetailInfo.shop.punishType)) {
						ApiClient.getShopCouponList(GoodsDetailActivity.this, mGoodsDetailInfo.shopId, new GetShopCouponListCallback(GoodsDetailActivity.this));
					}
				}
			} catch (Exception e) {
				MsSdkLog.e(TAG, e.toString());
			}
		}

		@Override
		public void onFailed(ApiResponse response, Object request) {
			super.onFailed(response, request);
			if (isFinishing())
				return;
			hideLoadingDialog();
		}

	}

	@Override
	public void onAddFavourite() {
		if (mGoodsDetailInfo != null) {
			// The favourite service takes a list of maps; here it holds one entry keyed by goodsId
			// and shopId.
			List<Map<String, Object>> goodsList = new ArrayList<Map<String, Object>>(1);
			Map<String, Object> goods = new HashMap<String, Object>();
			goods.put("goodsId", mGoodsDetailInfo.goodsId);
			goods.put("shopId", mGoodsDetailInfo.shopId);
			goodsList.add(goods);
			FavorService.getInstance(null).addGoodsTofavour(goodsList, false, this);
		}
	}

	@Override
	public void onDeleteFavourite() {
		if (mGoodsDetailInfo != null) {
			FavorService.getInstance(null).delFavGoods(mGoodsDetailInfo.goodsId, false, this);
		}
	}

	@Override
	public void onAddFavorSuccess(List<GoodsfavorNumInfo> goodsFavorNumList) {
		// Results can arrive after the page has closed; they are then ignored.
		if (ContextTools.isActivityFinish(this)) return;

		showSuccessMessage(getString(R.string.add_favor_toast_msg));
		UmengAnalyticsHelper.umengEvent("item_add_fav");
		UmengAnalyticsHelper.umengEvent("add_fav");
		if (mCustomFavourBtn != null && goodsFavorNumList != null && goodsFavorNumList.size() > 0) {
			int size = goodsFavorNumList.size();
			for (int i = 0; i < size; i++) {
				// Finds this item's entry by comparing with mGoodsId, stores its new favourite
				// count, refreshes the label and stops at the first match.
				if (goodsFavorNumList.get(i).goodsId.longValue() == mGoodsId.longValue()) {
					mGoodsDetailInfo.favoriteNum = goodsFavorNumList.get(i).favoriteNum;
					refreshFavNum();
					return;
				}
			}
		}
	}

	@Override
	public void onAddFavorFail() {
	}

	@Override
	public void onDeleteFavorSuccess(GoodsfavorNumInfo goodsFavorNumInfo) {
		MsSdkLog.d(TAG, "===============onDeleteFavorSuccess");
		// Only the evaluation adapter is notified; the favourite count label is left as it was.
		if (mGoodsEvaAdapter != null) {
			mGoodsEvaAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDeleteFavorFail() {
	}

	@Override
	public void onGetFavorListSuccess(GoodsListInfo goodsListInfo) {
	}

	@Override
	public void onGetFavorListFail() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Example: on page 2 with 10 items per page and 20 in total, 20 >= 20, so loading stops;
		// with 25 in total, page 3 is requested.
		if((mGoodsPageInfo.currentPage * mGoodsPageInfo.pageSize) >= mGoodsPageInfo.totalItem){
			hideLoadMoreView();
		} else {
			loadGoodsEvaList(mGoodsPageInfo.currentPage + 1);
		}
	}

	private void hideLoadMoreView(){
		// Ends both pull indicators so the list leaves its loading state.
		mListview.stopLoadMore();
		mListview.stopRefresh();
	}

	private void loadGoodsEvaList(Integer _page) {
		final int EVAL_TYPE_ALL = 1;
		// Requests 10 evaluations per page; the constant selects all evaluation types.
		ApiClient.queryGoodsEva(this, mGoodsId, 10, _page, EVAL_TYPE_ALL, new QueryShopEvaCallback(this));
	}

	public class QueryShopEvaCallback extends ApiUICallback {
		public QueryShopEvaCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object req, Object result){
			super.onSuccess(response, req, result);
			if(isFinishing())	return;
			// Indicators are stopped first, whether or not the result holds data.
			hideLoadMoreView();
			if(mGoodsEvaList != null) {
				GoodsEvaListInfo goodsEvaListInfo = (GoodsEvaListInfo)result;
				if(goodsEvaListInfo != null) {
					if(mGoodsPageInfo == null)	mGoodsPageInfo = new PageInfo();
					// The server's paging numbers replace the local ones, and onLoadMore uses them
					// for its next decision.
					mGoodsPageInfo.currentPage = goodsEvaListInfo.currentPage;
					mGoodsPageInfo.pageSize = goodsEvaListInfo.pageSize;
					mGoodsPageInfo.totalPage = goodsEvaListInfo.totalPage;
					mGoodsPageInfo.totalItem = goodsEvaListInfo.totalItem;
					if (mGoodsPageInfo.totalItem == 0) {
						mListview.setPullLoadEnable(false);
					}
					// On the last page the list shows its no-more text; otherwise the flag is
					// cleared.
					if(mGoodsPageInfo.totalPage == mGoodsPageInfo.currentPage) {
						mListview.setLastPageFlag(true, getString(R.string.no_more_evaluation));
					} else {
						mListview.setLastPageFlag(false, "");
					}
					if(null != goodsEvaListInfo.resultList && goodsEvaListInfo.resultList.size() > 0){
						int size = goodsEvaListInfo.resultList.size();
						for(int i = 0; i < size; i++) {
							// New results are appended, so earlier pages stay in the list.
							mGoodsEvaList.add(goodsEvaListInfo.resultList.get(i));
						}
						if (mGoodsEvaAdapter != null) {
							mGoodsEvaAdapter.notifyDataSetChanged();
						}

                        String evaText = String.format(getResources().getString(R.string.format_goods_eav_num), goodsEvaListInfo.totalItem);
						SpannableStringBuilder stylist = new SpannableStringBuilder(evaText);
						ForegroundColorSpan   redSpan = new ForegroundColorSpan(getResources().getColor(R.color.ms_red));
						// Colours the digits of the total starting at index 2; with 135
						// evaluations the span covers indices 2 to 5, so the format string must
						// place the number there.
						stylist.setSpan(redSpan, 2,(goodsEvaListInfo.totalItem+"").length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						mHeaderItemHolder.tvGoodsEvaNum.setText(stylist);
						mHeaderItemHolder.tvGoodsEvaNum.setVisibility(View.VISIBLE);
						mListview.setPullLoadEnable(true);
					} else {
						mHeaderItemHolder.tvGoodsEvaNum.setText(getString(R.string.no_evaluation));
						mHeaderItemHolder.tvGoodsEvaNum.setText("");
					}
				}
			}
		}
	}

	/**
	 * Holds the header's child views, found once in prepareHeaderView and reused by every fill
	 * method.
	 */
	public static final class HeaderItemViewHolder {
		CustomViewPage layFliper;
		RelativeLayout layFliperOut;
		CustomGoodsNameAndEvaluation vNameAndEva;
		TextView tvMoney;
		View layOldPrice;
		TextView tvOldPrice;
		View layActivityInfo;
		ImageView imvActivityIcon;
		TextView tvActivityName;
		TextView tvActivityDes;
		View layGiveaway;
		TextView tvGiveaway;
		TextView tvStartEndTime;
		CustomActiveTagRoundView layActivityTag;
		TextView tvUnit;
		View vEatNumLine;
		TextView tvEatNum;
		TextView tvFavNum;
		View vScoreLine;
		TextView tvScore;
		TextView tvScoreTitle;
		TextView tvGoodsSettings;
		TextView tvGoodsCharacteristic;
		TextView tvUnderCarriage;
		TextView tvGoodsEvaNum;
		TextView tvTasteScore;
		LinearLayout layHeaderBottomNoEva;
		RelativeLayout layHeaderBottom;
		LinearLayout lay_money;
		TextView tvFreePostage;
		ShopCouponList layCouponList;
	}

	/**
	 * Holds the footer's child views; the shop and chef fields are set only on the branch of
	 * prepareFooterView that looks them up.
	 */
	public static final class FooterItemViewHolder{
		View layAboutChefTopLine;
		View layAboutChefBottomLine;
		LinearLayout layFooterTop;
		ImageView vSellerFace;
		TextView tvShopName;
		TextView tvChefName;
		TextView tvChefAddressTotal;
		TextView tvPOIName;
		TextView tvDistance;
		Button btnAllAboutChef;
		TextView tvGoodsDetail;
		LinearLayout layPhotoIntroduce;
		Button btnAllEva;
		Button btnSeeMore;
		CustomViewPage viewpageShopPhoto;
		View layChefCertificationTag;
	}

	/**
	 * Called by EventBus on the main thread for each posted event; only the string
	 * "refresh_unread_msg_count" triggers an action.
	 */
	public void onEventMainThread(Object event) {
		if(event instanceof String){
			if (((String) event).equals("refresh_unread_msg_count")) {
				setIMUnreadCount();
			}
		}
	}

	private void setIMUnreadCount() {
		// The unread count is read from the chat SDK; a zero count hides the badge, and its text
		// comes from IMUtils.
		int unreadCount = EMChatManager.getInstance().getUnreadMsgsCount();
		int unreadCountVisible = (unreadCount > 0) ? View.VISIBLE : View.GONE;
		mTvImUnreadCountAlpha.setText(IMUtils.getRefreshUnreadMsgCount(unreadCount));
		mTvImUnreadCountAlpha.setVisibility(unreadCountVisible);
	}

	private void setGoodsCharacteristic(String _str) {
		if (TextUtils.isEmpty(_str)) {
			mHeaderItemHolder.tvGoodsCharacteristic.setVisibility(View.GONE);
		} else {
			// Text of 24 or more characters is cut to its first 24; a 30-character text keeps 24,
			// and shorter text is shown whole.
			String str = (_str.length() >= 24) ? _str.substring(0, 24) : _str;
			mHeaderItemHolder.tvGoodsCharacteristic.setText(str);
			mHeaderItemHolder.tvGoodsCharacteristic.setVisibility(View.VISIBLE);
		}
	}

	private ChatBannerHelper.ResolvedParamExtra getIMBannerInfo() {
		ChatBannerHelper.ResolvedParamExtra extra = new ChatBannerHelper.ResolvedParamExtra();
		// The banner carries the goods id and the name followed by the formatted current price
		// from getCurrentPrice.
		extra.mId = String.valueOf(mGoodsDetailInfo.goodsId);
		extra.mText = mGoodsDetailInfo.name + Utils.getFormatSymbolMoney(getCurrentPrice());
		return extra;
	}

	public class GetShopCouponListCallback extends ApiUICallback {
		public GetShopCouponListCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object req, Object result){
			super.onSuccess(response, req, result);
			if(isFinishing())	return;
			// Unchecked cast of the result. A null or empty list leaves mCouponList and the coupon
			// strip as they were.
			List<CouponInfo> couponList = (List<CouponInfo>)result;
			if(null != couponList && couponList.size() > 0){
				mCouponList = couponList;
				refreshCoupun();
			}
		}
	}

	/**
	 * Adds this item to the shop cart and then asks the server to check the order. An empty order
	 * request shows a dialog instead, and a guest is sent to fast login.
	 */
	public void doOrderClick() {
		UmengAnalyticsHelper.umengEvent("click_to_order");
		if (AccountService.getAccountService(null).isLogin()) {
			ShopCarService.getInstance(null).addGoodsToShopCar(mGoodsDetailInfo.shopId, mGoodsDetailInfo.goodsId, mGoodsDetailInfo.price, mGoodsDetailInfo.name, mGoodsDetailInfo.activityGoodsVO, false, null);
			OrderRequestData orderRequestData = ShopCarService.getInstance(null).getOrderRequestData(mGoodsDetailInfo.shopId, false, null, false);

			if (orderRequestData != null && orderRequestData.goodsList != null && orderRequestData.goodsList.size() > 0) {
				// Marked as a simple order before it is sent to the server for checking.
				orderRequestData.isSimple = true;
				ApiClient.queryOrderInfoBeforePlaceOrder(this, orderRequestData, new QueryPlaceOrderCallback(this));
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle(getString(R.string.chef_menu_order_none_title));
				builder.setMessage(getString(R.string.chef_menu_order_none_message));
				builder.setPositiveButton(
						"确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		} else {
			UIHelper.popFastLogin(this.getApplicationContext(), true);
			UmengAnalyticsHelper.umengEvent("order_need_signin_enter");
		}
	}

	public class QueryPlaceOrderCallback extends ApiUICallback {
		public QueryPlaceOrderCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object req,
							  Object result) {
			super.onSuccess(response, req, result);
			if(isFinishing())	return;
			
			try {
				OrderGoodsListInfo orderGoodsInfo = (OrderGoodsListInfo)result;
				if (orderGoodsInfo != null) {
					// A successful check opens the buyer order page for this shop as a goods
					// order; otherwise the server's alert title and text are shown in a dialog.
					if (orderGoodsInfo.success) {
						ContextTools.goToBuyerOrder(GoodsDetailActivity.this, mGoodsDetailInfo.shopId, ProductBizTypeEnum.TYPE_ORDER_GOODS.getCode(), null);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(GoodsDetailActivity.this);
						builder.setCancelable(false);
						builder.setTitle(orderGoodsInfo.alertTitle);
						builder.setMessage(orderGoodsInfo.alertDetail);
						builder.setPositiveButton(
								"确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				}
			} catch(Exception e) {
				MsSdkLog.e(TAG, e.toString());
			}
		}
	}
}
