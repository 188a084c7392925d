/*
 * Shows one shop's menu as a list whose header holds the shop details, coupons, a category bar and
 * one highlighted goods item, followed by a paged goods list and a bottom order bar. onCreate
 * requests the shop summary. Its callback fills the header, hides ordering for the shop's own
 * owner or a closed or punished shop, requests coupons and loads page 1 of goods. The goods
 * callback moves the first result into the header, appends the rest to mGoodsInfoList (the list
 * the adapter reads) and keeps paging state for load-more. Count changes from the header counter
 * or adapter rows go through onCountChanged into the cart service, and refreshOrder then
 * recomputes the bottom bar; pause and resume flags re-sync favourites and cart counts after
 * returning from another screen.
 */
package com.dorsarex.ui.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.easemob.chat.EMChatManager;
import com.dorsarex.R;
import com.dorsarex.adapter.ChefMenuAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.bizenum.EvaShowEnum;
import com.dorsarex.bizenum.ProductBizTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.im.IMUtils;
import com.dorsarex.listener.IGoodsListItemListener;
import com.dorsarex.listener.IListItemClickListener;
import com.dorsarex.listener.IReturnAlphaListener;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.model.OrderModel.CouponInfo;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.OrderRequestData;
import com.dorsarex.model.homePageModel.GoodsCategory;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.homePageModel.GoodsListInfo;
import com.dorsarex.model.homePageModel.GoodsPhotoInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.model.homePageModel.ShopCarInfo;
import com.dorsarex.model.homePageModel.ShopDetailSummaryInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.FavorService;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.service.ShopCarService.ShopCarItem;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.UIHelper;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.MsAnalyticsHelper.EventObj;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomActiveTagView;
import com.dorsarex.widget.CustomActivityGiftInListView;
import com.dorsarex.widget.CustomAnnouncementView;
import com.dorsarex.widget.CustomCountAddDeleteView;
import com.dorsarex.widget.CustomCountAddDeleteView.OnCountChangedObjListener;
import com.dorsarex.widget.CustomOrderInfoBtnView;
import com.dorsarex.widget.CustomOrderInfoBtnView.OnOrderBtnClickListener;
import com.dorsarex.widget.CustomShopMenuCategory;
import com.dorsarex.widget.CustomShopMenuCategory.OnCategorySelectListener;
import com.dorsarex.widget.CustomViewPage;
import com.dorsarex.widget.CustomViewPage.OnPageItemClickListener;
import com.dorsarex.widget.SelectedMenuPopView;
import com.dorsarex.widget.SelectedMenuPopView.OnPopViewDismissListener;
import com.dorsarex.widget.ShopCouponList;
import com.dorsarex.widget.XListView;
import com.dorsarex.widget.XListView.IXListViewListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家菜單
 */
public class ChefMenuActivity extends AppStatusActivity implements OnClickListener, IGoodsListItemListener,
        IListItemClickListener, IReturnAlphaListener, OnCountChangedObjListener, OnOrderBtnClickListener,
        OnCategorySelectListener, OnPageItemClickListener, IXListViewListener {

    private static final String TAG = "ChefMenuActivity";
    /**
     * Page name passed to MobclickAgent in both onPageStart (onResume) and onPageEnd (onPause), so
     * the two calls always use the same string.
     */
    private static final String UM_PAGE_NAME = "chief_menu";
    /**
     * 根布局
     */
    SelectedMenuPopView layPopView;
    /**
     * ActionBar布局
     */
    View layActionbar;
    /**
     * 商品进入购物篮图标
     */
    ImageView imvShopCart;

    /**
     * 商家菜单List列表
     */
    XListView listChefMenu = null;
    /**
     * 商家菜单Adapter
     */
    ChefMenuAdapter mChefmenuAdapter = null;
    /**
     * 商品数据
     */
    List<GoodsDetailInfo> mGoodsInfoList = new ArrayList<GoodsDetailInfo>();
    /**
     * 是否清除第一个数据
     */
    private boolean mNeedRemoveFirstObj = false;
    /**
     * HeaderView 的商品数据
     */
    GoodsDetailInfo mHeaderGoodsDetail = null;
    /**
     * 商家信息
     */
    ShopDetailSummaryInfo mShopDetailInfo = null;
    /**
     * HeaderItemView View
     */
    private View mHeaderItemView = null;
    /**
     * HeaderItemView ViewHolder
     */
    private ChefMenuHeaderItemViewHolder mHeaderItemHolder = null;
    /**
     * Filled with the shop name in prepareHeaderData and made visible only when that name is
     * non-empty, so an empty name leaves the title as inflated.
     */
    private TextView mTvActionbarTitle = null;
    /**
     * 商品总价和提交订单按钮布局
     */
    private View mBottomLayout = null;
    /**
     * Cleared by checkUserIsChef and checkShopIsClose; the summary callback runs both of those
     * before it reads this flag, and shows the bottom bar only while it is still true.
     */
    private boolean mShowBottomLay = true;
    /** 底部订单信息bar */
    CustomOrderInfoBtnView mCustomOrderInfoBtnView = null;
    /**
     * 商铺id
     */
    Long mShopId = null;
    /**
     * 商品分页信息
     */
    private PageInfo mGoodsPageInfo = new PageInfo();
    /**
     * 当先选择的商品分类
     */
    private Long mCurCategoryId = 0L;
    /**
     * 二层页面返回时是否需要刷新
     */
    private boolean mLastActionIsPause = false;
    /**
     * 前一个商品的收藏状态
     */
    private boolean mLastGoodsFav = false;
    /**
     * 用于统计商品收藏
     */
    private Long mLastGoodsId = 0L;
    /**
     * The goods object last opened through onItemClick, looked up in the header first and then in
     * the list; onNewIntent adds it to the cart when the screen is re-entered for fast buy.
     */
    private GoodsDetailInfo mLastGoodsDetail = null;
    /**
     * 传递过来的商品id，用于定位头部商品
     */
    private Long mPostGoodsId = null;
    /**
     * 记录是否是快捷购买
     */
    private boolean mIsFastBuy = false;
    /**
     * 列表底部View
     */
    private View mFooterView;
    /**
     * 获取优惠卷列表
     */
    public List<CouponInfo> couponList;
    /** 第一次进入需要添加友盟统计 */
    private boolean mIsFirstResume = true;
    /** 上次登录状态 */
    private boolean mIsLastLogin = false;
    /** 注册Handler */
    private StaticHandler mHandler = null;
    /***
     * 聊天Alpha View
     */
    private View mImContainerAlpha;
    /**
     * Badge text for the unread chat count, written only by setIMUnreadCount.
     */
    private TextView mTvImUnreadCountAlpha;
    /** 厨虾认证推广页 */
    View layChefCertification = null;

    /** 标识商品保险的Tag */
    View layGoodsInsuranceTag = null;

    /**
     * Holds both references weakly, so a queued message does not keep a finished activity alive.
     * onCreate passes the same activity for both, and the only message handled is MSG_FAST_BUY.
     */
    @SuppressLint("HandlerLeak")
    private static class StaticHandler extends Handler {
        // 以弱引用的方式持有Activity
        private final WeakReference<Context> mWeakContext;
        private final WeakReference<ChefMenuActivity> mParent;

        public StaticHandler(Context activity, ChefMenuActivity parent) {
            mWeakContext = new WeakReference<Context>(activity);
            mParent = new WeakReference<ChefMenuActivity>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            // If either reference has been cleared, the message is dropped entirely, including the
            // call to super.handleMessage.
            Context context = mWeakContext.get();
            ChefMenuActivity parent = mParent.get();
            if (context != null && parent != null) {
                switch (msg.what) {
                case MSG_FAST_BUY: // 快速购买跳转
                    // The distance Utils.getLocationOnAppScreenY returns for the header's category
                    // bar is passed to smoothScrollBy, so the list scrolls by that many pixels
                    // toward the bar.
                    int distance = Utils.getLocationOnAppScreenY(parent, parent.mHeaderItemHolder.layShopMenuCategory);
                    parent.listChefMenu.smoothScrollBy(distance, 0);
                    // Clearing the flag here stops later page loads from scrolling again, because
                    // the goods callback posts MSG_FAST_BUY only while mIsFastBuy is true.
                    parent.mIsFastBuy = false;
                    break;
                }
                super.handleMessage(msg);
            }
        }

    }

    /**
     * 快捷购买跳转
     */
    private static final int MSG_FAST_BUY = 0;

    /**
     * Order matters here: the handler must exist before any request can answer, and initUI must
     * assign listChefMenu before the adapter is set on it below.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_chef_menu);
        mHandler = new StaticHandler(this, this);
        /* 获取参数 */
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The shop id may come as a Long under key_intent_shop_id or as a String under
                // key_intent_rid. When both are present the rid wins because it is read second; a
                // non-numeric rid makes Long.valueOf throw NumberFormatException.
                if (bundle.get("key_intent_shop_id") != null) {
                    mShopId = (Long) bundle.get("key_intent_shop_id");
                }
                if (bundle.get("key_intent_rid") != null) {
                    mShopId = Long.valueOf((String) bundle.get("key_intent_rid"));
                }
                if (bundle.get("key_intent_goods_id") != null) {
                    // When present, this id is sent with every goods-list request, and the goods
                    // callback keeps it in the header only when it comes back as the first result
                    // of page 1.
                    mPostGoodsId = (Long) bundle.get("key_intent_goods_id");
                }

                if (bundle.get("is_fast_buy") != null) {
                    // The cast and unboxing throw if the extra is not a Boolean; when the extra is
                    // absent the field keeps its default of false.
                    mIsFastBuy = (Boolean) bundle.get("is_fast_buy");
                }
                MsSdkLog.d(TAG, "===========mShopId = " + mShopId + " mPostGoodsId = " + mPostGoodsId + " mIsFastBuy = " + mIsFastBuy);
            }
        }

        // 设置界面
        initUI();
        // 获取商家信息
        showLoadingDialog();
        // The summary request starts the whole load chain; FindShopSummaryInfoCallback then
        // requests coupons and page 1 of goods. mShopId is still null here if no id extra was
        // supplied.
        ApiClient.getShopSummaryInfoByShopId(this, MSLocationService.getInstance(null).getAddress(), mShopId,
                new FindShopSummaryInfoCallback(this));

        // The adapter is given the same list instance that the callbacks later clear and append
        // to. The field is never reassigned, so notifyDataSetChanged is enough to show changes.
        mChefmenuAdapter = new ChefMenuAdapter(this, this, this, mGoodsInfoList);
        listChefMenu.setAdapter(mChefmenuAdapter);

        listChefMenu.setSmoothScrollbarEnabled(true);
        // The page-view event is written only when a shop id was supplied, with the id as a
        // string.
        if (null != mShopId) {
            EventObj obj = new EventObj("shop_page");
            obj.objId = "" + mShopId;
            MsAnalyticsHelper.INSTANCE.writePageEvent(obj);
        }
    }

    /**
     * Handles the activity being handed a new intent while it still exists. Only the fast-buy
     * extra is re-read here; the shop and goods ids from onCreate are kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        /** 二次快速购买重置标识 */
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Boolean.TRUE.equals makes a missing or non-Boolean extra reset the flag to
                // false, unlike onCreate, which only sets the flag when the extra is present.
                mIsFastBuy = Boolean.TRUE.equals(bundle.get("is_fast_buy"));
                MsSdkLog.d(TAG, "===========onNewIntent mShopId = " + mShopId + " mPostGoodsId = " + mPostGoodsId + " mIsFastBuy = " + mIsFastBuy);
                /**
                 * 1.加入购物车并且购物车没有该商品且详情页存在该商品信息，则添加到购物车2.显示选中效果
                 */
                if (mIsFastBuy) {
                    findViewById(R.id.tv_buy_tip).setVisibility(View.VISIBLE);
                    // The goods is added only if it is not already in the cart and a goods was
                    // previously opened through onItemClick. Until then mLastGoodsDetail is null
                    // and nothing happens.
                    if (!ShopCarService.getInstance(null).isOrderGoods(mShopId, mLastGoodsId) && null != mLastGoodsDetail) {
                        ShopCarService.getInstance(null).addGoodsToShopCar(mShopId, mLastGoodsId,
                                mLastGoodsDetail.price, mLastGoodsDetail.name, mLastGoodsDetail.activityGoodsVO, false,
                                null);
                        // Rows are redrawn so the newly added goods shows its count.
                        mChefmenuAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Registration here pairs with the unregister in onPause, so bus events reach the screen only
     * while it is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 注册本页面来接收事件
        EventBus.getDefault().register(this);
        setIMUnreadCount();
        // Expired cart entries are cleared before resetCountAndPrice reads counts from the cart.
        ShopCarService.getInstance(null).checkTimeOutClear(mShopId);
        // mLastActionIsPause is only true after onPause, so the first resume after onCreate skips
        // the re-sync. Later resumes, such as returning from goods detail, refresh favourites and
        // cart counts.
        if (mLastActionIsPause) {
            /* 检测商品是否被收藏 */
            resetGoodsFav();
            /* 重置数量和价格 */
            resetCountAndPrice();
        }
        mLastActionIsPause = false;

        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
        // 友盟统计数据
        boolean isLogin = AccountService.getAccountService(null).isLogin();
        // The first resume logs the menu event. A later resume logs the sign-in-success event only
        // when login changed from false at the previous resume to true now, for example after the
        // login popup.
        if (mIsFirstResume) {
            UmengAnalyticsHelper.umengEvent("menu");
        } else if (!mIsLastLogin && isLogin) {
            MsSdkLog.d(TAG, "=============onResume  event_order_need_signin_success");
            UmengAnalyticsHelper.umengEvent("order_need_signin_success");
        }
        mIsFirstResume = false;
        // Stored on every resume so that the login transition is judged against the most recent
        // resume.
        mIsLastLogin = isLogin;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 注销本页面的事件接收
        EventBus.getDefault().unregister(this);
        // Marks that the next onResume must re-sync favourites and counts.
        mLastActionIsPause = true;

        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    /**
     * Redraws adapter rows, then sets the header counter and background from the cart: a header
     * goods not in the cart gets count 0 and a white background, and one with a positive count
     * gets the selected color.
     */
    private void resetCountAndPrice() {
        mChefmenuAdapter.notifyDataSetChanged();
        int countNum = 0;
        if (null != mHeaderGoodsDetail) {
            // The cart check passes the header goods' own shopId, while the count is read with
            // mShopId.
            if (ShopCarService.getInstance(null).isOrderGoods(mHeaderGoodsDetail.shopId, mHeaderGoodsDetail.goodsId)) {
                countNum = ShopCarService.getInstance(null).getGoodsOrderNum(mShopId, mHeaderGoodsDetail.goodsId);
                Utils.setCountLimit(mHeaderItemHolder.vBuyCountDown, countNum, mHeaderGoodsDetail);
            } else {
                Utils.setCountLimit(mHeaderItemHolder.vBuyCountDown, 0, mHeaderGoodsDetail);
            }
            if (countNum > 0) {
                mHeaderItemHolder.vFirstItem.setBackgroundColor(getResources().getColor(
                        R.color.ms_goods_select_color));
            } else {
                mHeaderItemHolder.vFirstItem.setBackgroundColor(getResources().getColor(R.color.ms_white0));
            }

        }
        // The bottom bar is recomputed last, after the header and rows reflect the cart.
        refreshOrder();
    }

    /**
     * 商品收藏刷新
     * 
     */
    private void resetGoodsFav() {
        // mLastGoodsFav was recorded in onItemClick just before goods detail opened, so comparing
        // it with the current state tells whether the goods was favourited there.
        boolean curGoodsFav = FavorService.getInstance(null).isGoodsFavour(mLastGoodsId);
        // Only a change from not-favourited to favourited changes a count, by adding one; removing
        // a favourite changes nothing here.
        if (!mLastGoodsFav && curGoodsFav) {
            // The list is only searched while a header goods with an id exists; the header entry
            // is updated when its id matches, otherwise every list entry with that id.
            if (null != mHeaderGoodsDetail && null != mHeaderGoodsDetail.goodsId) {
                if (mHeaderGoodsDetail.goodsId.equals(mLastGoodsId)) {
                    mHeaderGoodsDetail.favoriteNum++;
                    // The placeholder text appears only when the incremented count equals 0; any
                    // other value shows the count followed by the favourite suffix string.
                    if (mHeaderGoodsDetail.favoriteNum == 0) {
                        mHeaderItemHolder.tvFavorNum.setText("等你收藏");
                    } else {
                        mHeaderItemHolder.tvFavorNum.setText(mHeaderGoodsDetail.favoriteNum
                                + getString(R.string.adapter_item_FavourNum_string));
                    }
                } else {
                    // The adapter is not notified here; onResume calls resetCountAndPrice right
                    // after, and that redraws the rows.
                    for (GoodsDetailInfo info : mGoodsInfoList) {
                        if (info.goodsId.equals(mLastGoodsId)) {
                            info.favoriteNum++;
                        }
                    }
                }
            }
        }
        // Storing the current state means that a later resume without a new detail visit does not
        // increment again.
        mLastGoodsFav = curGoodsFav;
    }

    /*
     * 获取onActivityResult 回调，返回数据后重新加载商家信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
        // 提交成功
        case Activity.RESULT_OK:
            switch (requestCode) {
            case 100:
                String mobilePhone = data.getStringExtra("value");
                if (mobilePhone != null) {
                    mGoodsInfoList.clear();
                    mChefmenuAdapter.notifyDataSetChanged();
                    showLoadingDialog();
                    ApiClient.getShopSummaryInfoByShopId(this, MSLocationService.getInstance(null).getAddress(), mShopId,
                            new FindShopSummaryInfoCallback(this));
                }
                break;
            }
            break;
        }
    }

    /**
     * 初始化UI，在获取参数前调用
     * 
     */
    private void initUI() {
        // All view lookups and listeners are set up here, and this must run before onCreate calls
        // listChefMenu.setAdapter.
        layPopView = (SelectedMenuPopView) findViewById(R.id.lay_pop_view);

        layActionbar = findViewById(R.id.chef_menu_actionBar);
        mTvActionbarTitle = (TextView) layActionbar.findViewById(R.id.tv_actionbar_title);
        // 触发返回重点
        layActionbar.findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        layActionbar.findViewById(R.id.actionbar_btn_share).setOnClickListener(this);
        // 商家菜单List 控件
        listChefMenu = (XListView) findViewById(R.id.list_chef_menu);

        // The header is inflated with no parent; it is attached to the list by addHeaderView
        // below.
        mHeaderItemView = LayoutInflater.from(this).inflate(R.layout.layout_chef_menu_list_header, null);
        mHeaderItemView.setClickable(true);

        // Inflating with the list as parent but without attaching gives the footer the list's
        // layout params. prepareHeaderData adds it for punished or resting shops, and the goods
        // callback removes it once goods exist.
        mFooterView = getLayoutInflater().inflate(R.layout.layout_chef_menu_list_footer, listChefMenu, false);

        // Header初始化
        prepareHeaderView();
        // 设置actionbar透明触发回调
        listChefMenu.setReturnAlphaListener(this);
        // The header is added here, before onCreate sets the adapter, because older ListView
        // versions reject addHeaderView after setAdapter.
        listChefMenu.addHeaderView(mHeaderItemView);
        listChefMenu.setDivider(null);

        // Pull-to-refresh is off, so onRefresh is never used; load-more stays on and drives paging
        // through onLoadMore.
        listChefMenu.setPullRefreshEnable(false);
        listChefMenu.setPullLoadEnable(true);
        listChefMenu.setHeaderDividersEnabled(false);
        listChefMenu.setFooterDividersEnabled(false);
        listChefMenu.setXListViewListener(this);

        mBottomLayout = findViewById(R.id.lay_bottom);

        // The popup can change cart counts, so the rows are redrawn whenever it closes.
        layPopView.setOnPopViewDismissListener(new OnPopViewDismissListener() {
            @Override
            public void onPopViewDismiss() {
                if (null != mChefmenuAdapter) {
                    mChefmenuAdapter.notifyDataSetChanged();
                }
            }
        });

        mCustomOrderInfoBtnView = (CustomOrderInfoBtnView) findViewById(R.id.v_order_info);
        mCustomOrderInfoBtnView.setClickable(true);
        // Tapping the bar collects the list entries first and then the header goods, keeping those
        // for which the cart's isNormalGoods returns true. The popup opens only when at least one
        // was found.
        mCustomOrderInfoBtnView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                List<GoodsDetailInfo> infos = new ArrayList<GoodsDetailInfo>();
                for (int index = 0; index < mGoodsInfoList.size(); index++) {
                    GoodsDetailInfo detailInfo = mGoodsInfoList.get(index);
                    if (ShopCarService.getInstance(null).isNormalGoods(mShopId, detailInfo.goodsId)) {
                        infos.add(detailInfo);
                    }
                }
                if (null != mHeaderGoodsDetail
                        && ShopCarService.getInstance(null).isNormalGoods(mShopId, mHeaderGoodsDetail.goodsId)) {
                    infos.add(mHeaderGoodsDetail);
                }
                if (infos.size() > 0) {
                    layPopView.initData(mShopId, infos, ChefMenuActivity.this);
                    layPopView.showView();
                }
            }
        });
        // Routes the bar's order button to onOrderBtnClick.
        mCustomOrderInfoBtnView.setListener(this);
        mImContainerAlpha = layActionbar.findViewById(R.id.actionbar_im_container_alpha);
        mTvImUnreadCountAlpha = (TextView) mImContainerAlpha.findViewById(R.id.actionbar_im_unread_count_alpha);
        mImContainerAlpha.setOnClickListener(this);

        findViewById(R.id.contact_chef).setOnClickListener(this);
        layChefCertification = findViewById(R.id.lay_chef_certification);
        layChefCertification.setOnClickListener(this);
        layChefCertification.findViewById(R.id.ui_iv_close).setOnClickListener(this);
        layGoodsInsuranceTag = findViewById(R.id.lay_goods_insurance_tag);
        // The same view is looked up again rather than read from layGoodsInsuranceTag; the click
        // goes to the insurance case of onClick.
        findViewById(R.id.lay_goods_insurance_tag).setOnClickListener(this);

        // Target view for the fly-to-cart animation started in onCountChanged.
        imvShopCart = (ImageView) mCustomOrderInfoBtnView.findViewById(R.id.imv_shop_car);
    }

    /**
     * 初始化ListHeaderView
     * 
     */
    private void prepareHeaderView() {
        // The null check makes this run once; the holder caches every header view so later
        // refreshes skip findViewById.
        if (mHeaderItemHolder == null) {
            mHeaderItemHolder = new ChefMenuHeaderItemViewHolder();
            mHeaderItemHolder.layCouponList = (ShopCouponList) mHeaderItemView.findViewById(R.id.list_shop_coupon);

            mHeaderItemHolder.viewpageShopPhoto = (CustomViewPage) mHeaderItemView.findViewById(R.id.viewpage_shop_photo);

            mHeaderItemHolder.imvSellerFace = (CircleImageView) mHeaderItemView.findViewById(R.id.iv_chef_icon);
            mHeaderItemHolder.imvSellerFace.setOnClickListener(this);

            mHeaderItemHolder.tvShopName = (TextView) mHeaderItemView.findViewById(R.id.tv_shop_name);
            mHeaderItemHolder.tvChefInfo = (TextView) mHeaderItemView.findViewById(R.id.tv_chef_info);
            mHeaderItemHolder.tvEatNum = (TextView) mHeaderItemView.findViewById(R.id.tv_eat_num);

            mHeaderItemHolder.layShopMenuCategory = (CustomShopMenuCategory) mHeaderItemView
                    .findViewById(R.id.lay_shop_menu_category);
            mHeaderItemHolder.layShopMenuCategory.setOnCategoryChangeListener(this);

            mHeaderItemHolder.vShopMenuCategoryTopLine = mHeaderItemView.findViewById(R.id.v_shop_menu_category_top_line);

            mHeaderItemHolder.vFliper = (CustomViewPage) mHeaderItemView.findViewById(R.id.viewpage);
            mHeaderItemHolder.vFliper.setOnPageItemClickListener(this);
            // reset Layout
            Utils.resetHeightByWeight(mContext, mHeaderItemHolder.vFliper, 2, 4, 3, 1, ContextTools.dip2px(this, 40));

            mHeaderItemHolder.vFirstItem = mHeaderItemView.findViewById(R.id.v_first_item);
            mHeaderItemHolder.vFirstItem.setOnClickListener(this);

            mHeaderItemHolder.vFirstItemTopLine = mHeaderItemView.findViewById(R.id.v_first_item_top_line);

            mHeaderItemHolder.tvMoney = (TextView) mHeaderItemView.findViewById(R.id.tv_money);
            mHeaderItemHolder.tvRemainingNum = (TextView) mHeaderItemView.findViewById(R.id.tv_chef_menu_remaining_num);
            mHeaderItemHolder.tvGoodsDeliverInfo = (TextView) mHeaderItemView
                    .findViewById(R.id.tv_chef_menu_goods_deliver_info);

            mHeaderItemHolder.mLayScore = mHeaderItemView.findViewById(R.id.lay_score);
            mHeaderItemHolder.mTvEvaCount = (TextView) mHeaderItemView.findViewById(R.id.tv_sold_count);
            mHeaderItemHolder.mTvScore = (TextView) mHeaderItemView.findViewById(R.id.tv_score);
            mHeaderItemHolder.mTvNoScoreNoFav = (TextView) mHeaderItemView.findViewById(R.id.tv_no_score_no_fav);

            mHeaderItemHolder.layFavNum = mHeaderItemView.findViewById(R.id.lay_favour_num);
            mHeaderItemHolder.tvFavorNum = (TextView) mHeaderItemView.findViewById(R.id.tv_favour_num);

            mHeaderItemHolder.tvGoodsInfo = (TextView) mHeaderItemView.findViewById(R.id.tv_chef_menu_goods_info);

            mHeaderItemHolder.vActivityTag = (CustomActiveTagView) mHeaderItemView.findViewById(R.id.v_activity_tag);
            mHeaderItemHolder.vGiveawayDes = (CustomActivityGiftInListView) mHeaderItemView
                    .findViewById(R.id.v_giveaway_des);
            mHeaderItemHolder.vGiveawayDes.setGiveawayTextSize(12);
            mHeaderItemHolder.tvGoodsName = (TextView) mHeaderItemView.findViewById(R.id.tv_goods_name);

            mHeaderItemHolder.vBuyCountDown = (CustomCountAddDeleteView) mHeaderItemView
                    .findViewById(R.id.v_chef_menu_count_down_num);
            // Header counter changes arrive in onCountChanged; refreshHeader tags the counter with
            // the header goods so that method can recognise it.
            mHeaderItemHolder.vBuyCountDown.setOnCountChangedObjListener(this);
            mHeaderItemHolder.vBuyCountDown.chooseType(0);
            // 节假日
            mHeaderItemHolder.tvHoliday = (TextView) mHeaderItemView.findViewById(R.id.ui_tv_holidaying);

            mHeaderItemHolder.layChefCertificationTag = mHeaderItemView.findViewById(R.id.lay_chef_certification_tag);
            mHeaderItemHolder.layChefCertificationTag.setOnClickListener(this);

            // 包邮
            mHeaderItemHolder.tvFreePostage = (TextView) mHeaderItemView.findViewById(R.id.tv_free_postage);

            mHeaderItemHolder.vShopAnnouncement = (CustomAnnouncementView) mHeaderItemView
                    .findViewById(R.id.lay_shop_announcement);
            mHeaderItemHolder.vShopAddress = (CustomAnnouncementView) mHeaderItemView.findViewById(R.id.v_shop_address);
            mHeaderItemHolder.vShopAnnouncementTopLine = mHeaderItemView
                    .findViewById(R.id.v_shop_announcement_top_line);

            // The announcement starts with no content; prepareHeaderData fills it from shopNotice
            // or hides it.
            mHeaderItemHolder.vShopAnnouncement.setData(R.drawable.lunch_announcement_icon, "公告", "", false);
            mHeaderItemHolder.vShopAnnouncement.setLeftCenterVertical();
            mHeaderItemHolder.vShopAddress.setData(R.drawable.icon_gps_lunch_chef, "位置", "", true);
            mHeaderItemHolder.vShopAddress.setLeftCenterVertical();
            mHeaderItemHolder.vShopAddress.setOnClickListener(this);

            mHeaderItemHolder.vShopAddress.setContentSingleLine(true);

            // Stores the holder on the header view as well as in the field.
            mHeaderItemView.setTag(mHeaderItemHolder);
        }
    }

    /**
     * 准备HeaderView 的数据
     * 
     */
    private void prepareHeaderData() {

        // 设置图片轮播
        List<GoodsPhotoInfo> infos = mShopDetailInfo.picList;

        // The shop photo carousel is sized and filled only when the summary has pictures;
        // otherwise it stays as inflated.
        if (infos != null && infos.size() > 0) {

            // reset Layout
            Utils.resetHeightByWeight(mContext, mHeaderItemHolder.viewpageShopPhoto, 3, 16, 10, 1,
                    ContextTools.dip2px(mContext, 20));

            mHeaderItemHolder.viewpageShopPhoto.setArrayList(infos, 0);
            mHeaderItemHolder.viewpageShopPhoto.setOnPageItemClickListener(new OnPageItemClickListener() {

                @Override
                public void onPageItemClick(int position, int index) {
                    // Reads mShopDetailInfo.picList at click time, so the image browser opens at
                    // the tapped index of the current summary's pictures.
                    Utils.openImageBrowse(mContext, mShopDetailInfo.picList, index);
                }

                @Override
                public void onPageChanged(int position, int index) {
                }
            });
        }

        Utils.loadUserIcon(mShopDetailInfo.chefIcon, mHeaderItemHolder.imvSellerFace, false);

        // The address row shows the POI name, or null content when the summary has no address.
        mHeaderItemHolder.vShopAddress.setContent(mShopDetailInfo.addr != null ? mShopDetailInfo.addr.getPoiName() : null);

        // Builds the second address line. For example, distance "1.2km" inside the delivery range
        // gives "1.2km · 在配送范围内"; an empty distance drops the prefix and the separator.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mShopDetailInfo.distance)) {
            sb.append(mShopDetailInfo.distance);
            sb.append(" · ");
        }

        if (mShopDetailInfo.isInRange) {
            sb.append("在配送范围内");
        } else {
            sb.append("在配送范围外");
        }

        SpannableStringBuilder sp = new SpannableStringBuilder(sb);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.ms_orange));
        if (!mShopDetailInfo.isInRange) {
            // Outside the delivery range the whole text, from 0 to its length, is coloured orange.
            sp.setSpan(redSpan, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        mHeaderItemHolder.vShopAddress.setContent2(sp);

        if (!TextUtils.isEmpty(mShopDetailInfo.shopName)) {
            mHeaderItemHolder.tvShopName.setText(mShopDetailInfo.shopName);
            mTvActionbarTitle.setText(mShopDetailInfo.shopName);
            mTvActionbarTitle.setVisibility(View.VISIBLE);
        }

        // A null hometown becomes an empty string, so the line ends with the separator dot.
        String jobTitle = mShopDetailInfo.hometown == null ? "" : mShopDetailInfo.hometown;
        mHeaderItemHolder.tvChefInfo.setText(mShopDetailInfo.chefNickName + "·" + jobTitle);

        // The category bar always gets the list; which bar is visible is decided in the branches
        // below.
        mHeaderItemHolder.layShopMenuCategory.setList(mShopDetailInfo.categories);
        
        // One of three states is chosen. A punished shop adds the footer, a punished badge and a
        // lock icon, stops load-more, and hides the category bar, chat and share. An open shop
        // hides the badge. A closed shop adds the footer, a resting badge, and stops load-more.
        if (ContextTools.isPunish(mShopDetailInfo.punishType)) {
            listChefMenu.addFooterView(mFooterView, null, true);
            mHeaderItemHolder.tvHoliday.setVisibility(View.VISIBLE);
            mHeaderItemHolder.tvHoliday.setBackgroundResource(R.drawable.icon_chef_punished);
            listChefMenu.setPullLoadEnable(false);
            // 隐藏商品分类搜索栏，统一管理该状态
            refreshCategoryVisibility(View.GONE);
            findViewById(R.id.imv_shop_lock).setVisibility(View.VISIBLE);

            TextView btnAddGoods = (TextView) findViewById(R.id.ui_btn_lf_add_goods);
            if (null != btnAddGoods) {
                if (!TextUtils.isEmpty(mShopDetailInfo.punishDisplay)) {
                    // Each '#' becomes a line break, so "a#b" shows on two lines. The field itself
                    // is overwritten, so a later call already sees the converted text.
                    if (mShopDetailInfo.punishDisplay.contains("#")) {
                        mShopDetailInfo.punishDisplay = mShopDetailInfo.punishDisplay.replace("#", "\n");
                    }
                    btnAddGoods.setText(mShopDetailInfo.punishDisplay);
                } else {
                    btnAddGoods.setText(getString(R.string.violation_platform_rules_chef_menu_tip));
                }
            }
            mImContainerAlpha.setVisibility(View.GONE);
            layActionbar.findViewById(R.id.actionbar_btn_share).setVisibility(View.GONE);
        } else if (mShopDetailInfo.isOpen) {
            mHeaderItemHolder.tvHoliday.setVisibility(View.INVISIBLE);
            if (mShopDetailInfo.categories != null && mShopDetailInfo.categories.size() > 0) {
                // 显示商品分类搜索栏
                refreshCategoryVisibility(View.VISIBLE);
            } else {
                // 隐藏商品分类搜索栏
                refreshCategoryVisibility(View.GONE);
            }
        } else {
            /** 节假日显示 */
            listChefMenu.addFooterView(mFooterView, null, true);
            // A resting shop still loads no goods, because checkShowUI is false whenever isOpen is
            // false.
            mHeaderItemHolder.tvHoliday.setVisibility(View.VISIBLE);
            mHeaderItemHolder.tvHoliday.setBackgroundResource(R.drawable.icon_chef_rest);
            listChefMenu.setPullLoadEnable(false);
            refreshCategoryVisibility(View.GONE);
        }

        // The announcement and its top line are shown together with the notice text, or both are
        // hidden when the notice is empty.
        if (!TextUtils.isEmpty(mShopDetailInfo.shopNotice)) {
            mHeaderItemHolder.vShopAnnouncement.setVisibility(View.VISIBLE);
            mHeaderItemHolder.vShopAnnouncementTopLine.setVisibility(View.VISIBLE);
            mHeaderItemHolder.vShopAnnouncement.setData(R.drawable.lunch_announcement_icon, "公告",
                    mShopDetailInfo.shopNotice, false);
        } else {
            mHeaderItemHolder.vShopAnnouncement.setVisibility(View.GONE);
            mHeaderItemHolder.vShopAnnouncementTopLine.setVisibility(View.GONE);
        }
        // The list becomes visible only after the header has been filled.
        listChefMenu.setVisibility(View.VISIBLE);

        // A positive sale count such as 35 shows "共35" followed by the format string; null or 0
        // hides the line.
        if (mShopDetailInfo.saleCount != null && mShopDetailInfo.saleCount > 0) {
            mHeaderItemHolder.tvEatNum.setVisibility(View.VISIBLE);
            mHeaderItemHolder.tvEatNum.setText("共" + mShopDetailInfo.saleCount
                    + getString(R.string.format_single_goods_eat_num));
        } else {
            mHeaderItemHolder.tvEatNum.setVisibility(View.GONE);
        }

        // The certification tag appears only when chefTagBo exists and authedTag is set.
        if (mShopDetailInfo.chefTagBo != null && mShopDetailInfo.chefTagBo.authedTag) {
            mHeaderItemHolder.layChefCertificationTag.setVisibility(View.VISIBLE);
        } else {
            mHeaderItemHolder.layChefCertificationTag.setVisibility(View.GONE);
        }

        if (mShopDetailInfo.safeStatus) {
            layGoodsInsuranceTag.setVisibility(View.VISIBLE);
        } else {
            layGoodsInsuranceTag.setVisibility(View.GONE);
        }

        // With both tags visible, both get the bordered background. With only the certification
        // tag, its right margin is set to 0; the cast requires its parent to be a LinearLayout and
        // throws otherwise.
        if (mShopDetailInfo.chefTagBo != null && mShopDetailInfo.chefTagBo.authedTag) {
            if (mShopDetailInfo.safeStatus) {
                mHeaderItemHolder.layChefCertificationTag
                        .setBackgroundResource(R.drawable.bg_white0_radious3_stroke0p67_dddddd_shape);
                layGoodsInsuranceTag.setBackgroundResource(R.drawable.bg_white0_radious3_stroke0p67_dddddd_shape);
            } else {
                ((LinearLayout.LayoutParams) mHeaderItemHolder.layChefCertificationTag.getLayoutParams()).rightMargin = 0;
            }
        }

    }

    // 刷新商品分类搜索栏和商品分类顶部顶部线条的显示状态
    private void refreshCategoryVisibility(int visibility) {
        // Keeps the category bar and its top line in the same visibility state.
        mHeaderItemHolder.layShopMenuCategory.setVisibility(visibility);
        mHeaderItemHolder.vShopMenuCategoryTopLine.setVisibility(visibility);
    }

    /**
     * Dispatches every click registered with this listener by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_btn_back:
            finish();
            break;
        case R.id.actionbar_btn_share:
            if (null != mShopDetailInfo && null != mShopDetailInfo.shareTemp) {
                // inBottom is set on the share template before it is handed to the share screen;
                // nothing happens when the summary or its template is missing.
                mShopDetailInfo.shareTemp.inBottom = true;
                ContextTools.goToShareActivity(this, mShopDetailInfo.shareTemp);
                UmengAnalyticsHelper.umengEvent("menu_share");
                UmengAnalyticsHelper.umengEvent("share");
            }
            break;
        case R.id.actionbar_btn_home:
            ContextTools.backToMainActivity(this);
            break;
        case R.id.actionbar_im_container_alpha:
            // Chat history needs login; otherwise the quick-login popup is shown.
            if (AccountService.getAccountService(null).isLogin()) {
                UmengAnalyticsHelper.umengEvent("menu_to_contactlist");
                ContextTools.goToIMConversationHistory(this);
            } else { // 未登陆
                UIHelper.popFastLogin(this, true);
            }
            break;
        // bottom bar
        case R.id.contact_chef:
            // Contacting the chef needs login. Chat is used when both the shop and the account
            // support it; otherwise the chef's phone number is offered, or a message is shown when
            // there is none.
            AccountService account = AccountService.getAccountService(null);
            if (account.isLogin()) {
                boolean hasIM = mShopDetailInfo != null && mShopDetailInfo.hasIM();
                if (hasIM && account.hasIM()) {
                    if (account.hasIMLogin()) {
                        // Opens the chat directly only when the chat session is already logged in.
                        gotoChatActivity();
                    } else {
                        // 是否能重连
                        account.autoLoginIM(null);
                        // A reconnect is requested and the failure message is shown in the same
                        // pass, so the user has to tap again to open the chat.
                        showFailedMessage(getString(R.string.im_login_failed));
                    }
                    // Logged for both chat branches, whether or not the chat opened.
                    UmengAnalyticsHelper.umengEvent("chefinfo_to_contact");
                } else {
                    String phoneNumber = getChefPhoneNumber();
                    if (TextUtils.isEmpty(phoneNumber)) {
                        showFailedMessage(getString(R.string.chef_not_provide_contact));
                    } else {
                        ContextTools.showConcactAlert(this, phoneNumber, true);
                    }
                }
            } else { // 未登陆
                UIHelper.popFastLogin(this, true);
            }
            break;
        case R.id.lay_chef_certification:
        // Tapping the certification overlay itself or its close button hides the overlay if it is
        // showing.
        case R.id.ui_iv_close:
            if (layChefCertification != null) {
                if (layChefCertification.isShown()) {
                    layChefCertification.setVisibility(View.GONE);
                }
            }
            break;
        case R.id.lay_chef_certification_tag:
            // Tapping the header's certification tag opens the overlay.
            if (layChefCertification != null) {
                layChefCertification.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.iv_chef_icon: // 厨虾信息
            ContextTools.goToAboutChef(this, mShopId);
            break;
        case R.id.lay_goods_insurance_tag:
            ContextTools.gotoFoodInsurance(this);
            break;
        case R.id.v_shop_address:
            if (null != mShopDetailInfo && null != mShopDetailInfo.addr) {
                ContextTools.goToMapActivity(this, mShopDetailInfo.addr);
            }
            break;
        // A tap on the header goods behaves like a list item click at position 0.
        case R.id.v_first_item:
            if (null != mHeaderGoodsDetail) {
                onItemClick(0, mHeaderGoodsDetail.goodsId);
            }
            break;
        }
    }

    /**
     * Only reached from the contact_chef case, where mShopDetailInfo is known to be non-null;
     * sellerId is narrowed with intValue, so it must be non-null.
     */
    private void gotoChatActivity() {
        IMUtils.singleChat(this, mShopDetailInfo.getIMUsername(),
                Utils.getIMSingleChatParams(this, mShopDetailInfo.sellerId.intValue(), mShopDetailInfo.chefIcon,
                        mShopDetailInfo.chefNickName), null);
    }


    /**
     * Prefers contactPhone, then the contact object's number, and returns an empty string when the
     * summary or both sources are missing.
     */
    private String getChefPhoneNumber() {
        if (mShopDetailInfo == null) {
            return "";
        } else {
            return !TextUtils.isEmpty(mShopDetailInfo.contactPhone) ? mShopDetailInfo.contactPhone : (mShopDetailInfo.contact == null ? "" :mShopDetailInfo.contact.getPhoneNumber());
        }
    }

    @Override
    public void onReturnAlpha(float alpha) {
    }

    /**
     * Logged-in users get an order request built from the cart for this shop. Only when that
     * request has goods is it marked simple and sent to the server for validation; otherwise an
     * alert says nothing is ordered.
     */
    @Override
    public void onOrderBtnClick() {
        UmengAnalyticsHelper.umengEvent("click_to_order");
        if (AccountService.getAccountService(null).isLogin()) {
            OrderRequestData orderData = ShopCarService.getInstance(null).getOrderRequestData(mShopId, false, null,
                    false);
            if (orderData != null && orderData.goodsList != null && orderData.goodsList.size() > 0) {
                orderData.isSimple = true;
                ApiClient.queryOrderInfoBeforePlaceOrder(this, orderData, new QueryPlaceOrderCallback(this));
            } else {
                Builder builder = new Builder(this);
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.chef_menu_order_none_title));
                builder.setMessage(getString(R.string.chef_menu_order_none_message));
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } else {
            // Not logged in: the login popup is opened with the application context, and the
            // sign-in-needed event is logged. onResume later logs the success event if login
            // succeeds.
            UIHelper.popFastLogin(getApplicationContext(), true);
            UmengAnalyticsHelper.umengEvent("order_need_signin_enter");
        }
    }

    /**
     * 判断用户是否是the chef自己
     */
    private void checkUserIsChef() {
        // The account's shop id and the summary's shopId are compared as int. A match means the
        // owner is viewing their own shop: ordering UI is hidden and the adapter is switched with
        // setChef(true).
        Integer chefId = AccountService.getAccountService(null).getUserShopId();
        if (chefId != null && chefId.intValue() == mShopDetailInfo.shopId.intValue()) {
            mBottomLayout.setVisibility(View.GONE);
            mShowBottomLay = false;
            mHeaderItemHolder.vBuyCountDown.setVisibility(View.INVISIBLE);
            if (mChefmenuAdapter != null) {
                mChefmenuAdapter.setChef(true);
                mChefmenuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 判断厨虾是否在打烊中
     */
    private void checkShopIsClose() {
        // When the shop is not open or is punished, this hides coupons, the bottom bar and the
        // header counter, and reuses the adapter flag from the owner case.
        if (!checkShowUI()) {
            mHeaderItemHolder.layCouponList.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mShowBottomLay = false;
            mHeaderItemHolder.vBuyCountDown.setVisibility(View.INVISIBLE);
            if (mChefmenuAdapter != null) {
                mChefmenuAdapter.setChef(true);
                mChefmenuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 刷新ListHeaderViews
     * 
     */
    private void refreshHeader() {
        // Does nothing until a header goods exists; refreshes every header field from
        // mHeaderGoodsDetail and the cart.
        if (mHeaderGoodsDetail != null) {
            /* 刷新商品图片 */
            mHeaderItemHolder.vFliper.setArrayList(mHeaderGoodsDetail.picList, 0);
            ActivityGoodsShowInfo showInfo = mHeaderGoodsDetail.activityGoodsVO;

            // A null or zero favourite count shows the placeholder text instead of a number.
            if ((null != mHeaderGoodsDetail.favoriteNum) && (0 != mHeaderGoodsDetail.favoriteNum)) {
                mHeaderItemHolder.tvFavorNum.setText(mHeaderGoodsDetail.favoriteNum
                        + getString(R.string.adapter_item_FavourNum_string));
            } else {
                mHeaderItemHolder.tvFavorNum.setText("等你收藏");
            }

            // 商品配送文案
            if (showInfo != null && !TextUtils.isEmpty(showInfo.activityLogisticsTypeStr)) {
                Utils.setTextColorByIndex(mHeaderItemHolder.tvGoodsDeliverInfo, showInfo.activityLogisticsTypeStr,
                        mHeaderGoodsDetail.deliverShow);
            } else {
                Utils.setTextColorByIndex(mHeaderItemHolder.tvGoodsDeliverInfo, mHeaderGoodsDetail.goodsSettings,
                        mHeaderGoodsDetail.deliverShow);
            }

            // The remaining stock is shown only for goods without an activity. Inventory 3 shows
            // the formatted "3", above 5 hides the line, and null inventory leaves the line as it
            // was.
            if (showInfo == null) {
                if (null != mHeaderGoodsDetail.inventory) {
                    if (mHeaderGoodsDetail.inventory > 5) {
                        mHeaderItemHolder.tvRemainingNum.setVisibility(View.GONE);
                    } else {
                        mHeaderItemHolder.tvRemainingNum.setVisibility(View.VISIBLE);
                        String remainingString = String.format(
                                getString(R.string.adapter_item_RemainingNum_string),
                                "" + mHeaderGoodsDetail.inventory);
                        mHeaderItemHolder.tvRemainingNum.setText(remainingString);
                    }
                }
            } else {
                mHeaderItemHolder.tvRemainingNum.setVisibility(View.GONE);
            }

            // 如果没有活动标签，那么相应的各个控件都需要重置
            Utils.setActivityMoneyColor(this, showInfo, mHeaderItemHolder.tvMoney, null, null);
            Utils.showActivityPrice(showInfo, null,null, mHeaderItemHolder.tvMoney, mHeaderGoodsDetail.price);
            
            /* 菜单中显示活动标签不用判断时间 */
            mHeaderItemHolder.vActivityTag.showActivityTagForChefMenu(showInfo, true);
            mHeaderItemHolder.vGiveawayDes.showGiftInfo(showInfo);
            // The speciality text is preferred; the description is used only when speciality is
            // empty.
            if (TextUtils.isEmpty(mHeaderGoodsDetail.speciality)) {
                mHeaderItemHolder.tvGoodsInfo.setText(mHeaderGoodsDetail.desc);
            } else {
                mHeaderItemHolder.tvGoodsInfo.setText(mHeaderGoodsDetail.speciality);
            }

            mHeaderItemHolder.tvGoodsName.setText(mHeaderGoodsDetail.name);

            // Without both evaShow and favoriteNum the type stays STATUS_NONE and falls to the
            // default branch, which shows favourites only.
            EvaShowEnum showType = EvaShowEnum.STATUS_NONE;
            if (mHeaderGoodsDetail.evaShow != null && mHeaderGoodsDetail.favoriteNum != null) {
                showType = EvaShowEnum.create(mHeaderGoodsDetail.evaShow, mHeaderGoodsDetail.favoriteNum);
            }

            // When EvaShowEnum.create returns null, the favourite, score and placeholder views
            // keep their previous visibility.
            if (showType != null) {
                switch (showType) {
                case STATUS_SWITCH_OFF: // 评分卡关闭，无收藏时隐藏收藏数
                    // Unboxing here cannot fail, because this case is reachable only through
                    // create, which runs only when favoriteNum is non-null.
                    if (mHeaderGoodsDetail.favoriteNum == 0) {
                        mHeaderItemHolder.layFavNum.setVisibility(View.GONE);
                        mHeaderItemHolder.mLayScore.setVisibility(View.GONE);
                        mHeaderItemHolder.mTvNoScoreNoFav.setVisibility(View.VISIBLE);
                    } else {
                        mHeaderItemHolder.layFavNum.setVisibility(View.VISIBLE);
                        mHeaderItemHolder.mLayScore.setVisibility(View.GONE);
                        mHeaderItemHolder.mTvNoScoreNoFav.setVisibility(View.GONE);
                    }
                    break;
                case STATUS_HAS_SCORE_HAS_MORE_COUNT: // 有评分，评价数较多
                    mHeaderItemHolder.layFavNum.setVisibility(View.GONE);
                    mHeaderItemHolder.mLayScore.setVisibility(View.VISIBLE);
                    mHeaderItemHolder.mTvNoScoreNoFav.setVisibility(View.GONE);

                    if (mHeaderGoodsDetail.evaShow != null && mHeaderGoodsDetail.evaShow.score != null) {
                        mHeaderItemHolder.mTvScore.setText(Utils.scoreFormat(mHeaderGoodsDetail.evaShow.score) + "分");
                        mHeaderItemHolder.mTvEvaCount.setText(mHeaderGoodsDetail.evaShow.evaCount + "人评价");
                    }
                    break;
                case STATUS_HAS_SCORE_HAS_LITTLE_COUNT: // 有评分，评价数较少
                    mHeaderItemHolder.layFavNum.setVisibility(View.GONE);
                    mHeaderItemHolder.mLayScore.setVisibility(View.VISIBLE);
                    mHeaderItemHolder.mTvNoScoreNoFav.setVisibility(View.GONE);

                    if (mHeaderGoodsDetail.evaShow != null && mHeaderGoodsDetail.evaShow.score != null) {
                        mHeaderItemHolder.mTvScore.setText(Utils.scoreFormat(mHeaderGoodsDetail.evaShow.score) + "分");
                        mHeaderItemHolder.mTvEvaCount.setText(mHeaderGoodsDetail.evaShow.evaCount + "人评价");
                    }
                    break;
                default:
                    mHeaderItemHolder.layFavNum.setVisibility(View.VISIBLE);
                    mHeaderItemHolder.mLayScore.setVisibility(View.GONE);
                    mHeaderItemHolder.mTvNoScoreNoFav.setVisibility(View.GONE);
                    break;
                }
            }

            // The counter is limited through Utils.setCountLimit using the cart count, and a
            // positive count marks the header with the selected colour.
            if (ShopCarService.getInstance(null).isOrderGoods(mShopId, mHeaderGoodsDetail.goodsId)) {
                int countNum = ShopCarService.getInstance(null).getGoodsOrderNum(mShopId, mHeaderGoodsDetail.goodsId);
                Utils.setCountLimit(mHeaderItemHolder.vBuyCountDown, countNum, mHeaderGoodsDetail);
                // 更新买赠的赠品数量
                if (showInfo != null && showInfo.giveawayCount != null) {
                    mHeaderItemHolder.vGiveawayDes.setGiveawayCount(showInfo.giveawayCount);
                }
                if (countNum > 0) {
                    mHeaderItemHolder.vFirstItem.setBackgroundColor(getResources().getColor(
                            R.color.ms_goods_select_color));
                } else {
                    mHeaderItemHolder.vFirstItem.setBackgroundColor(getResources().getColor(R.color.ms_white0));
                }
            } else {
                Utils.setCountLimit(mHeaderItemHolder.vBuyCountDown, 0, mHeaderGoodsDetail);
                mHeaderItemHolder.vFirstItem.setBackgroundColor(getResources().getColor(R.color.ms_white0));
            }
            // onCountChanged receives this tag object as buyInfoObj and uses equals against
            // mHeaderGoodsDetail to tell header changes from row changes.
            mHeaderItemHolder.vBuyCountDown.setTag(mHeaderGoodsDetail);
             if (mHeaderGoodsDetail.freePostage) {
             mHeaderItemHolder.tvFreePostage.setVisibility(View.VISIBLE);
             } else {
             mHeaderItemHolder.tvFreePostage.setVisibility(View.GONE);
             }
        }
    }

    /**
     * Shows the coupon list only when couponList has entries, re-registering this activity as the
     * listener each time so taps reach onListItemClick.
     */
    private void refreshCoupun() {
        if (null != couponList && couponList.size() > 0) {
            mHeaderItemHolder.layCouponList.setVisibility(View.VISIBLE);
            mHeaderItemHolder.layCouponList.setList(couponList);
            mHeaderItemHolder.layCouponList.setOnListItemClickListener(this);
        } else {
            mHeaderItemHolder.layCouponList.setVisibility(View.GONE);
        }
    }

    /**
     * True only for an open shop that is not punished. It reads mShopDetailInfo, so it must not
     * run before the summary has arrived.
     */
    private boolean checkShowUI() {
        return mShopDetailInfo.isOpen && !ContextTools.isPunish(mShopDetailInfo.punishType);
    }

    /**
     * 加载商品列表信息
     * 
     * @param categoryId 分类ID
     * @param currentPage 当前页
     */
    private void loadGoodsList(Long categoryId, int currentPage) {
        // No request is made for a closed or punished shop, so no loading dialog is opened either.
        // Pages of 20 are requested, and mPostGoodsId is sent with every page.
        if (checkShowUI()) {
            showLoadingDialog();
            ApiClient
                    .getChefMenuList(this, MSLocationService.getInstance(null).getAddress(), mShopId, mPostGoodsId, categoryId, 20,
                            currentPage, new QueryShopCategoryGoodsCallback(this));

        }

    }

    @Override
    public void onAddFavourite(int position, Long goodsId, Long sellerId) {
    }

    @Override
    public void onDeleteFavourite(int position, Long goodsId) {
    }

    @Override
    public void onItemDeleteClick(int position, Long goodsId) {
    }

    @Override
    public void onSellerFaceClick(Long sellerId) {
    }

    /**
     * Opens goods detail and records the goods' favourite state and id for resetGoodsFav. The
     * goods object is then found in the header or, failing that, in the list.
     */
    @Override
    public void onItemClick(int position, Long goodsId) {
        ContextTools.goToGoodsDetail(this, goodsId, 3);
        UmengAnalyticsHelper.umengEvent("menu_to_item");
        /* 记录商品被收藏状态 */
        this.mLastGoodsFav = FavorService.getInstance(null).isGoodsFavour(goodsId);
        mLastGoodsId = goodsId;
        if (mHeaderGoodsDetail != null && mLastGoodsId.equals(mHeaderGoodsDetail.goodsId)) {

            mLastGoodsDetail = mHeaderGoodsDetail;
        } else {
            // The loop does not stop at a match, so the last list entry with the id wins; if none
            // matches, mLastGoodsDetail keeps its previous value.
            for (int index = 0; index < mGoodsInfoList.size(); index++) {

                if (mLastGoodsId.equals(mGoodsInfoList.get(index).goodsId)) {
                    mLastGoodsDetail = mGoodsInfoList.get(index);
                }
            }
        }
    }

    @Override
    public void onPageItemClick(int position, int index) {
        // A tap on the header goods pictures opens the same detail as tapping the header item.
        if (null != mHeaderGoodsDetail) {
            onItemClick(0, mHeaderGoodsDetail.goodsId);
        }
    }

    @Override
    public void onPageChanged(int position, int index) {
    }

    @Override
    public void onCategorySelect(GoodsCategory info) {
        // A null category is ignored. Otherwise the list is cleared and page 1 of that category is
        // requested; the goods callback relies on this clearing, because it only appends.
        if (info == null) {
            return;
        }
        mCurCategoryId = Long.valueOf(info.id.intValue());
        if (mGoodsInfoList != null) {
            mGoodsInfoList.clear();
            mChefmenuAdapter.notifyDataSetChanged();
        }
        loadGoodsList(mCurCategoryId, 1);
    }

    @Override
    public void onCountChanged(Object buyInfoObj, final int countNum, boolean isAdd, final View v,
            boolean animationFlag) {
        // Only GoodsDetailInfo objects are handled; other tags are ignored.
        if (buyInfoObj == null || !(buyInfoObj instanceof GoodsDetailInfo)) {
            return;
        }
        GoodsDetailInfo info = (GoodsDetailInfo) buyInfoObj;
        /* 判断FistItem是否是同一个商品对象 */
        boolean isHeaderGoods = false;
        if (mHeaderGoodsDetail != null) {
            // Header detection uses equals on the object tagged onto the header counter in
            // refreshHeader.
            if (info.equals(mHeaderGoodsDetail)) {
                isHeaderGoods = true;
            }
        }
        boolean needRefreshAdapter = false;
        Long goodsId = info.goodsId;
        int goodsPrice = info.price;
        String mGoodsName = info.name;
        ActivityGoodsShowInfo showInfo = info.activityGoodsVO;
        /* 活动商品价格显示 */
        if (showInfo != null && showInfo.activityGoodsId != null) {
            /* 买赠类型商品修改赠品数量 */
            if (showInfo.activityType.equals(ActivityTypeEnum.FOR_BUY_GIFTS.getCode())) {
                Integer oldCount = showInfo.giveawayCount;
                Utils.checkAndSetGiveawayCount(ChefMenuActivity.this, showInfo, countNum, true, isAdd);
                if (oldCount == null || (showInfo.giveawayCount != null && !showInfo.giveawayCount.equals(oldCount))) {
                    if (isHeaderGoods && showInfo.giveawayCount != null) {
                        mHeaderItemHolder.vGiveawayDes.setGiveawayCount(showInfo.giveawayCount);
                    } else {
                        needRefreshAdapter = true;
                    }
                }

            } else if (showInfo.activityType.equals(ActivityTypeEnum.FOR_EAT.getCode()) 
                && !Utils.isBuyerUnable(showInfo) && Utils.hasActivityGoodsCanBuy(showInfo)) {
                // 试吃活动价格
                Integer foretastePrice = showInfo.foretastePrice;
                
            }
        }
        
        // A goods without an id leaves the cart untouched, but the header or row views below are
        // still refreshed.
        if (goodsId != null) {
            if (isAdd) {
                /* 更新购物车信息 */
                ShopCarService.getInstance(null).addGoodsToShopCar(mShopId, goodsId, goodsPrice,
                        mGoodsName, showInfo, false, null);
                // With animationFlag false, a copy image flies from v to the cart icon and the bar
                // refresh waits for onAnimationEnd; with animationFlag true the bar refreshes at
                // once.
                if (!animationFlag) { // 需要动画时，动画结束后再刷新底部条
                    ImageView imvCopy = new ImageView(mContext);
                    Animation anim = Utils.startAnim(ChefMenuActivity.this, imvCopy, v, imvShopCart);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            if (imvCopy != null) {
                                imvCopy.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (imvCopy != null) {
                                imvCopy.setVisibility(View.GONE);
                            }

                            // The bar's own animation runs and the totals refresh only after the
                            // flying image has been hidden.
                            mCustomOrderInfoBtnView.startAnim();
                            refreshOrder();
                        }
                    });

                } else {
                    refreshOrder();
                }

            } else {
                /* 更新购物车信息 */
                ShopCarService.getInstance(null)
                        .deleteGoodsFromShopCar(mShopId, goodsId, goodsPrice);
                refreshOrder();
            }
        }
        if (isHeaderGoods) {
            /* 更新TextView View */
            if (countNum > 0) {
                mHeaderItemHolder.vFirstItem.setBackgroundColor(getResources()
                        .getColor(R.color.ms_goods_select_color));
            } else {
                mHeaderItemHolder.vFirstItem.setBackgroundColor(getResources().getColor(R.color.ms_white0));
            }

            if (ShopCarService.getInstance(null).isOrderGoods(mShopId, info.goodsId)) {
                int countNum2 = ShopCarService.getInstance(null).getGoodsOrderNum(mShopId, info.goodsId);
                Utils.setCountLimit(mHeaderItemHolder.vBuyCountDown, countNum2, info);
            } else {
                Utils.setCountLimit(mHeaderItemHolder.vBuyCountDown, 0, info);
            }

        } else {
            // Any row change redraws the whole adapter.
            needRefreshAdapter = true;
        }
        if (needRefreshAdapter) {
            mChefmenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 给买赠类型商品数量
     * 
     * @param isHeader 是否是Header数据
     */
    private void refreshGiveawayCount(boolean isHeader) {
        // For buy-gift goods already in the cart, the giveaway count is recalculated from the cart
        // quantity, either for the header goods or for every list entry. The goods callback calls
        // this before it draws the header and rows.
        if (isHeader) {
            if (mHeaderGoodsDetail != null) {
                GoodsDetailInfo info = mHeaderGoodsDetail;
                ActivityGoodsShowInfo showInfo = info.activityGoodsVO;
                // activityType is dereferenced whenever an activity exists, so activity info must
                // carry a type.
                if (showInfo != null && showInfo.activityType.equals(ActivityTypeEnum.FOR_BUY_GIFTS.getCode())
                        && ShopCarService.getInstance(null).isOrderGoods(mShopId, info.goodsId)) {

                    Utils.checkAndSetGiveawayCount(ChefMenuActivity.this, showInfo, ShopCarService.getInstance(null)
                            .getGoodsOrderNum(mShopId, info.goodsId), false, false);
                }

            }

        } else {
            if (mGoodsInfoList != null) {
                int goodsNum = mGoodsInfoList.size();
                for (int index = 0; index < goodsNum; index++) {
                    GoodsDetailInfo info = mGoodsInfoList.get(index);
                    ActivityGoodsShowInfo showInfo = info.activityGoodsVO;
                    if (showInfo != null && showInfo.activityType.equals(ActivityTypeEnum.FOR_BUY_GIFTS.getCode())
                            && ShopCarService.getInstance(null).isOrderGoods(mShopId, info.goodsId)) {

                        Utils.checkAndSetGiveawayCount(ChefMenuActivity.this, showInfo, ShopCarService.getInstance(null)
                                .getGoodsOrderNum(mShopId, info.goodsId), false, false);
                    }
                }

            }

        }

    }

    // 更新底部条
    final void refreshOrder() {
        // Collects the header goods and list goods (GoodsDetailInfo is used as ShopCarInfo),
        // passes them to resetGoodsListPriceToShopCar, then reads the cart total for the bottom
        // bar.
        List<ShopCarInfo> infoList = new ArrayList<ShopCarInfo>();

        if (null != mHeaderGoodsDetail) {
            infoList.add(mHeaderGoodsDetail);
        }

        if (null != mGoodsInfoList) {
            infoList.addAll(mGoodsInfoList);
        }

        ShopCarService.getInstance(null).resetGoodsListPriceToShopCar(mShopId, infoList);

        ShopCarItem info = ShopCarService.getInstance(null).getTotalShopCarInfoByType(mShopId, false);

        // A missing summary or minimum delivery amount is passed to the bar as 0.
        int deliverNum = mShopDetailInfo == null || mShopDetailInfo.minDeliverAmount == null ? 0
                : mShopDetailInfo.minDeliverAmount;
        if (info != null) {
            mCustomOrderInfoBtnView.setdata(info.count, info.price, deliverNum);
        } else {
            // With no cart total the bar shows zero items and zero price.
            mCustomOrderInfoBtnView.setdata(0, 0, deliverNum);
        }

    }

    @Override
    public void onLoadMore() {
        // Paging stops once the loaded pages cover every item. For example, page 2 of size 20 with
        // 40 items stops, while 45 items requests page 3 in the current category.
        if (mGoodsPageInfo.currentPage * mGoodsPageInfo.pageSize >= mGoodsPageInfo.totalItem) {
            hideLoadMoreView();
            return;
        }
        loadGoodsList(mCurCategoryId, mGoodsPageInfo.currentPage + 1);
    }

    @Override
    public void onRefresh() {
     
    }
    
    /** loadMore动画结束 */
    private void hideLoadMoreView() {
        // Ends the list's load-more animation; called both when paging stops and from every goods
        // callback.
        listChefMenu.stopLoadMore();
    }

    /**
     * 商铺信息返回
     * 
     */
    public class FindShopSummaryInfoCallback extends ApiUICallback {

        /**
         * Handles the shop summary response; it is the first link in the load chain started by
         * onCreate and onActivityResult.
         */
        public FindShopSummaryInfoCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object callBackObj, Object data) {
            super.onSuccess(response, callBackObj, data);
            // Results arriving after the activity starts finishing are ignored.
            if (!ChefMenuActivity.this.isFinishing()) {
                try {
                    ShopDetailSummaryInfo info = (ShopDetailSummaryInfo) data;
                    if (info != null) {
                        // The summary must be stored first: prepareHeaderData reads it, and the
                        // two checks after it must clear mShowBottomLay before the flag is read.
                        mShopDetailInfo = info;
                        // 准备数据
                        prepareHeaderData();
                        // 判断用户是否是the chef自身
                        checkUserIsChef();
                        // 判断厨虾店铺是否打烊
                        checkShopIsClose();
                        // 设置底部条
                        if (mShowBottomLay) {
                            // The bottom bar, and for fast buy its tip, appear only when neither
                            // the owner check nor the closed check hid ordering.
                            mBottomLayout.setVisibility(View.VISIBLE);
                            if (mIsFastBuy) {
                                findViewById(R.id.tv_buy_tip).setVisibility(View.VISIBLE);
                            }
                        }
                        // 获取店铺优惠券
                        if (checkShowUI()) {
                            // The loading dialog stays open while the coupon and goods requests
                            // run and is hidden by the goods callback. For a closed or punished
                            // shop it is hidden here instead, because loadGoodsList then sends
                            // nothing.
                            ApiClient.getShopCouponList(ChefMenuActivity.this, mShopId, new GetShopCouponListCallback(ChefMenuActivity.this));
                        } else {
                            hideLoadingDialog();
                        }
                        // 加载商品列表信息
                        loadGoodsList(mCurCategoryId, 1);
                    }
                } catch (Exception e) {
                    // The goods list is not loaded after an error, so the loading dialog opened
                    // before the summary request is hidden here.
                    hideLoadingDialog();
                    // The exception is only logged; the screen keeps whatever was filled before it
                    // was thrown.
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object callBackObj) {
            super.onFailed(response, callBackObj);
            if (!ChefMenuActivity.this.isFinishing()) {
                // Closes the dialog opened before the summary request.
                hideLoadingDialog();
            }
        }

    }

    /**
     * 商铺分类商品信息返回
     * 
     */
    public class QueryShopCategoryGoodsCallback extends ApiUICallback {

        /**
         * Handles each goods page: it updates paging state, splits page 1 of all goods between
         * header and list, and appends later pages.
         */
        public QueryShopCategoryGoodsCallback(Context context) {
            super(context);
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onSuccess(ApiResponse response, Object callBackObj, Object data) {
            super.onSuccess(response, callBackObj, data);

            if (!ChefMenuActivity.this.isFinishing()) {
                // Both indicators are hidden first, so an empty or null response still ends
                // loading.
                hideLoadMoreView();
                hideLoadingDialog();
                GoodsListInfo goodsListInfo = (GoodsListInfo) data;

                if (goodsListInfo != null) {
                    if (goodsListInfo.resultList != null && goodsListInfo.resultList.size() > 0) {
                        /* 设置分页参数 */
                        int goodsCount = goodsListInfo.resultList.size();
                        // Paging values are copied from the response; onLoadMore and the last-page
                        // flag below read them.
                        if (mGoodsPageInfo == null) {
                            mGoodsPageInfo = new PageInfo();
                        }
                        mGoodsPageInfo.currentPage = goodsListInfo.currentPage;
                        mGoodsPageInfo.pageSize = goodsListInfo.pageSize;
                        mGoodsPageInfo.totalPage = goodsListInfo.totalPage;
                        mGoodsPageInfo.totalItem = goodsListInfo.totalItem;

                        // When the current page equals the total page count, the list footer says
                        // there is no more.
                        if (mGoodsPageInfo.totalPage == mGoodsPageInfo.currentPage) {
                            listChefMenu.setLastPageFlag(true, "-没有更多了-");
                        } else {
                            listChefMenu.setLastPageFlag(false, "");
                        }

                        /* 设置返回的商品信息至商品列表，分类ID为0表示全部商品 */
                        if (0L == mCurCategoryId.longValue()) {

                            if (1 == mGoodsPageInfo.currentPage) {
                                // With a posted goods id, only a first result matching that id
                                // becomes the header, and mNeedRemoveFirstObj marks that later
                                // pages must skip it. Any other results, including a non-matching
                                // first one, go to the list, and the header keeps its previous
                                // value.
                                if (mPostGoodsId != null) {
                                    for (int index = 0; index < goodsCount; index++) {
                                        GoodsDetailInfo goodsInfo = goodsListInfo.resultList.get(index);
                                        if ((index == 0) && (mPostGoodsId.equals(goodsInfo.goodsId))) {
                                            mHeaderGoodsDetail = goodsInfo;
                                            mNeedRemoveFirstObj = true;
                                        } else {
                                            mGoodsInfoList.add(goodsInfo);
                                        }
                                    }
                                    // For fast buy, the posted goods shown in the header is added
                                    // to the cart once if it is not already there.
                                    if (mIsFastBuy && (mHeaderGoodsDetail != null) && !ShopCarService.getInstance(null).isOrderGoods(mShopId, mPostGoodsId)) {
                                        ShopCarService.getInstance(null).addGoodsToShopCar(mShopId, mPostGoodsId,
                                                mHeaderGoodsDetail.price, mHeaderGoodsDetail.name,
                                                mHeaderGoodsDetail.activityGoodsVO, false, null);
                                    }
                                } else {
                                    // Without a posted id, the first result always becomes the
                                    // header and the rest go to the list.
                                    for (int index = 0; index < goodsCount; index++) {
                                        GoodsDetailInfo goodsInfo = goodsListInfo.resultList.get(index);
                                        if (index == 0) {
                                            mHeaderGoodsDetail = goodsInfo;
                                        } else {
                                            mGoodsInfoList.add(goodsInfo);
                                        }
                                    }
                                }
                                // The header item and its top line are hidden when no header goods
                                // was found.
                                if (mHeaderGoodsDetail != null) {
                                    mHeaderItemHolder.vFirstItem.setVisibility(View.VISIBLE);
                                    mHeaderItemHolder.vFirstItemTopLine.setVisibility(View.VISIBLE);
                                } else {
                                    mHeaderItemHolder.vFirstItem.setVisibility(View.GONE);
                                    mHeaderItemHolder.vFirstItemTopLine.setVisibility(View.GONE);
                                }
                                // Giveaway counts are computed before refreshHeader draws them,
                                // and the bottom bar is recomputed last.
                                refreshGiveawayCount(true);
                                refreshHeader();
                                refreshOrder();
                            } else {
                                // On later pages the posted goods is dropped if it appears again;
                                // once the flag is cleared, further pages are appended whole.
                                if ((mPostGoodsId != null) && mNeedRemoveFirstObj) {
                                    for (int index = 0; index < goodsCount; index++) {
                                        GoodsDetailInfo goodsInfo = goodsListInfo.resultList.get(index);
                                        if ((mPostGoodsId.equals(goodsInfo.goodsId))) {
                                            mNeedRemoveFirstObj = false;
                                        } else {
                                            mGoodsInfoList.add(goodsInfo);
                                        }
                                    }
                                } else {
                                    mGoodsInfoList.addAll(goodsListInfo.resultList);
                                }
                            }

                        } else {
                            // A specific category shows no header item; all of its results go to
                            // the list, which onCategorySelect cleared before page 1.
                            if (1 == mGoodsPageInfo.currentPage) {
                                mHeaderItemHolder.vFirstItem.setVisibility(View.GONE);
                                mHeaderItemHolder.vFirstItemTopLine.setVisibility(View.GONE);
                            }
                            mGoodsInfoList.addAll(goodsListInfo.resultList);
                        }

                        refreshGiveawayCount(false);
                        if (mChefmenuAdapter != null) {
                            mChefmenuAdapter.notifyDataSetChanged();
                        }

                    }
                }
                // Runs even for an empty response. Once the list has goods the footer is removed
                // and the header's bottom line takes the divider colour; otherwise the line takes
                // the background colour.
                if (mGoodsInfoList.size() > 0) {
                    listChefMenu.removeFooterView(mFooterView);
                    mHeaderItemView.findViewById(R.id.chef_menu_list_header_item_bottom_line).setBackgroundColor(
                            getResources().getColor(R.color.ms_group_divider));
                } else {
                    mHeaderItemView.findViewById(R.id.chef_menu_list_header_item_bottom_line).setBackgroundColor(
                            getResources().getColor(R.color.ms_main_bg));
                }
                // 快速购买跳转
                if (mIsFastBuy) {
                    // The handler scrolls to the category bar and clears mIsFastBuy, so this fires
                    // for one load only.
                    mHandler.sendEmptyMessage(MSG_FAST_BUY);
                }
            }

        }

        @Override
        public void onFailed(ApiResponse response, Object callBackObj) {
            super.onFailed(response, callBackObj);
            // On failure both indicators are hidden and the list keeps its current contents.
            if (!ChefMenuActivity.this.isFinishing()) {
                hideLoadMoreView();
                hideLoadingDialog();
            }
        }
    }

    /**
     * 获取商家优惠卷回调
     */
    public class GetShopCouponListCallback extends ApiUICallback {

        public GetShopCouponListCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object callBackObj, Object data) {
            super.onSuccess(response, callBackObj, data);
            // An empty or null coupon response leaves couponList and the coupon view unchanged.
            if (!ChefMenuActivity.this.isFinishing()) {
                @SuppressWarnings("unchecked")
                List<CouponInfo> infos = (List<CouponInfo>) data;
                if (null != infos && infos.size() > 0) {
                    couponList = infos;
                    refreshCoupun();
                }
            }

        }
    }

    /**
     * 立即下单
     */
    public class QueryPlaceOrderCallback extends ApiUICallback {

        public QueryPlaceOrderCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object callBackObj, Object data) {
            super.onSuccess(response, callBackObj, data);
            // Placing an order continues to the buyer order screen only when the server reports
            // success; otherwise its alert title and detail are shown with a single confirm
            // button.
            if (!ChefMenuActivity.this.isFinishing()) {
                OrderGoodsListInfo goodsListInfo;
                try {
                    goodsListInfo = (OrderGoodsListInfo) data;

                    if (goodsListInfo != null) {
                        if (goodsListInfo.success) {
                            ContextTools.goToBuyerOrder(ChefMenuActivity.this, mShopId,
                                    ProductBizTypeEnum.TYPE_ORDER_GOODS.getCode(), null);
                        } else {
                            Builder builder = new Builder(ChefMenuActivity.this);
                            builder.setCancelable(false);
                            builder.setTitle(goodsListInfo.alertTitle);
                            builder.setMessage(goodsListInfo.alertDetail);
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                } catch (Exception e) {
                    // A response of another type is only logged.
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }

    /*** 接收事件总线消息 */
    @SuppressWarnings("deprecation")
    public void onEventMainThread(Object obj) {
        // Through the bus's main-thread delivery every posted object reaches this method, but only
        // the string refresh_unread_msg_count acts, by refreshing the chat badge.
        if (obj instanceof String) {
            if (((String) obj).equals("refresh_unread_msg_count")) {
                setIMUnreadCount();
            }
        }
    }

    private void setIMUnreadCount() {
        // Reads the unread total from the chat manager; the badge is hidden when the total is 0
        // and shows the text built by IMUtils otherwise.
        final int unreadCount = EMChatManager.getInstance().getUnreadMsgsCount();
        int visibility = unreadCount > 0 ? View.VISIBLE : View.GONE;
        mTvImUnreadCountAlpha.setText(IMUtils.getRefreshUnreadMsgCount(unreadCount));
        mTvImUnreadCountAlpha.setVisibility(visibility);
    }

    /**
     * 领取优惠券回调
     */
    @Override
    public void onListItemClick(int position, Long couponId) {

        // 判断是否登录
        if (AccountService.getAccountService(null).isLogin()) {
            // Claiming a coupon needs login, and also needs both a coupon id and a shop id;
            // otherwise nothing happens.
            if (couponId != null && mShopId != null) {
                ContextTools.goToGetShopCoupon(this, mShopId, couponId);
            }
        } else { // 登录跳转
            UIHelper.popFastLogin(this, true);
        }
    }

    /**
     * 处理返回按钮
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. With the popup visible, a press more than 400 ms after the last
        // recorded one calls showView and records the time, and a press within 400 ms finishes.
        // For example, presses 300 ms apart finish on the second; mExitTime starts at 0, so the
        // first press never finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (layPopView.isViewVisibility()) {
                if ((System.currentTimeMillis() - mExitTime) > 400) {
                    layPopView.showView();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else return super.onKeyDown(keyCode, event);
        return true;
    }

    /**
     * Caches the header's views; prepareHeaderView fills it once, and refreshHeader,
     * resetCountAndPrice and the callbacks read from it.
     */
    public static final class ChefMenuHeaderItemViewHolder {
        ShopCouponList layCouponList;
        CircleImageView imvSellerFace;
        CustomViewPage viewpageShopPhoto;

        CustomShopMenuCategory layShopMenuCategory;
        View vShopMenuCategoryTopLine;

        CustomAnnouncementView vShopAddress;

        TextView tvShopName;
        TextView tvChefInfo;
        TextView tvEatNum;

        CustomAnnouncementView vShopAnnouncement;
        View vShopAnnouncementTopLine;

        CustomViewPage vFliper;

        View vFirstItem;
        View vFirstItemTopLine;

        TextView tvMoney;
        TextView tvRemainingNum;
        TextView tvGoodsDeliverInfo;
        TextView tvGoodsName;

        View layFavNum;
        TextView tvFavorNum;

        /** 评分和评价条数 */
        View mLayScore;
        TextView mTvEvaCount;
        TextView mTvScore;
        TextView mTvNoScoreNoFav;

        TextView tvGoodsInfo;

        CustomActiveTagView vActivityTag;
        CustomActivityGiftInListView vGiveawayDes;

        CustomCountAddDeleteView vBuyCountDown;

        TextView tvHoliday;

        /** 厨虾认证标签 */
        View layChefCertificationTag;

        // 包邮
        TextView tvFreePostage;
    }

}
