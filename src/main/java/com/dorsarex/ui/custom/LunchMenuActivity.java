/*
 * Shows one lunch shop's menu for today or tomorrow and lets the user fill a cart and place an
 * order. Loading is chained: the shop summary request fills the list header and then asks for both
 * days' business status. Once both statuses are held, the first page of goods is requested, and
 * each goods response refreshes the list and the cart bar. Cart contents live in ShopCarService
 * keyed by mShopId, and refreshOrder recomputes the bottom bar from them after each change. A
 * floating copy of the day tabs mirrors the header tabs whenever the header scrolls under the
 * title bar.
 */
package com.dorsarex.ui.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.LunchMenuAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.baseui.utils.PicassoUtils;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.bizenum.ProductBizTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.listener.IReturnAlphaListener;
import com.dorsarex.model.Address;
import com.dorsarex.model.JsInputInfo;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.OrderRequestData;
import com.dorsarex.model.OrderModel.OrderRequestGoodsData;
import com.dorsarex.model.homePageModel.EvaInfo;
import com.dorsarex.model.homePageModel.GoodsPhotoInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.model.homePageModel.ShopCarInfo;
import com.dorsarex.model.lunchMenuModel.LunchMenuListInfo;
import com.dorsarex.model.lunchMenuModel.LunchMenuListItemInfo;
import com.dorsarex.model.lunchMenuModel.LunchShopBusinessInfo;
import com.dorsarex.model.lunchMenuModel.LunchShopDetailSummaryInfo;
import com.dorsarex.model.lunchMenuModel.SafeItemBo;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.JsService;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.UIHelper;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomAnnouncementView;
import com.dorsarex.widget.CustomCountAddDeleteView;
import com.dorsarex.widget.CustomOrderInfoBtnView;
import com.dorsarex.widget.CustomRatingBar;
import com.dorsarex.widget.CustomViewPage;
import com.dorsarex.widget.LunchMenuEvaItem;
import com.dorsarex.widget.SelectedMenuPopView;
import com.dorsarex.widget.XListView;

import java.util.ArrayList;
import java.util.List;

//美食
public class LunchMenuActivity extends AppStatusActivity implements View.OnClickListener, LunchMenuAdapter.ReserveTomorromListener, IReturnAlphaListener, CustomCountAddDeleteView.OnCountChangedObjListener, CustomOrderInfoBtnView.OnOrderBtnClickListener, XListView.IXListViewListener {
    private static final String TAG = "LunchMenuActivity";

    /**
     * These fields are filled by LunchMenuActivity$$ViewInjector when onCreate calls
     * ButterKnife.inject(this) after setContentView.
     */
    @InjectView(R.id.actionbar_btn_back)
    ImageButton actionbarBtnBack;
    @InjectView(R.id.action_bar_divide)
    View actionBarDivide;
    @InjectView(R.id.actionbar_tv_title)
    MSTextView actionbarTvTitle;
    @InjectView(R.id.actionbar_right_image_btn)
    ImageButton actionbarRightImageBtn;
    @InjectView(R.id.imb_contact_chef)
    ImageButton imbContactChef;
    @InjectView(R.id.v_green_divide)
    View vGreenDivide;
    @InjectView(R.id.list_menu)
    XListView listMenu;
    @InjectView(R.id.v_order_info)
    CustomOrderInfoBtnView vOrderInfo;

    @InjectView(R.id.v_lunchmenu_title)
    View vLunchmenuTitle;

    /**
     * The Sus views are the floating copy of the header's day tabs. selectToday keeps both copies
     * in the same state, and onReturnAlpha shows or hides this copy.
     */
    @InjectView(R.id.btn_today_sus)
    MSButton btnTodaySus;
    @InjectView(R.id.btn_tomorrow_sus)
    MSButton btnTomorrowSus;
    @InjectView(R.id.lay_date_menu_sus)
    LinearLayout layDateMenuSus;
    @InjectView(R.id.lay_date_menu_sus_today)
    LinearLayout layDateMenuSusToday;
    @InjectView(R.id.lay_date_menu_sus_tomorrow)
    LinearLayout layDateMenuSusTomorrow;
    @InjectView(R.id.v_today_sus_left)
    View vTodaySusLeft;
    @InjectView(R.id.v_today_sus_right)
    View vTodaySusRight;
    @InjectView(R.id.v_tomorrow_sus_left)
    View vTomorrowSusLeft;
    @InjectView(R.id.v_tomorrow_sus_right)
    View vTomorrowSusRight;

    /**
     * A full-screen overlay with the complete shop description. It fades in from the header row,
     * and tapping it or pressing back fades it out.
     */
    @InjectView(R.id.lay_lunch_introduce_detail)
    View layLunchIntroduceDetail;
    @InjectView(R.id.tv_lunch_introduce_detail)
    MSTextView tvLunchIntroduceDetail;

    @InjectView(R.id.lay_pop_view)
    SelectedMenuPopView layPopView;

    /**
     * The goods list is passed to the adapter in onCreate and is only ever cleared and refilled,
     * never reassigned.
     */
    LunchMenuAdapter mLunchMenuAdapter = null;
    List<LunchMenuListItemInfo> mGoodsInfoList = new ArrayList<LunchMenuListItemInfo>();

    /**
     * Null until GetShopSummaryCallback succeeds, which is why click handlers check it before use.
     */
    LunchShopDetailSummaryInfo mShopDetailInfo = null;
    private View mHeaderItemView = null;
    private LunchMenuHeaderItemViewHolder mHeaderItemHolder = null;

    /**
     * mShopsId is the shop identifier taken from the intent and sent with every API request.
     * mShopId below is the id from the summary response and keys the cart.
     */
    String mShopsId = null;
    private boolean mNeedRemoveFirstObj = false;// 首页第一个商品是帖子对应的商品时，后续分页需要排除它
    private Long mPostGoodsId = null;//帖子ID
    Long mShopId = null;

    /**
     * Paging state copied from each goods response. onLoadMore uses currentPage, pageSize and
     * totalItem to decide whether another page exists.
     */
    private PageInfo mGoodsPageInfo = new PageInfo();

    /**
     * The currently selected day. It also decides dateType, 1 for today and 2 for tomorrow, in
     * order and fee-tip requests.
     */
    boolean mIsToday = true;

    /**
     * Status per day, null until its GetShopBusinessCallback arrives, and goods are not loaded
     * until both are set. mSelectLunchShopBusinessInfo is the status handed to the order bar.
     */
    private LunchShopBusinessInfo mTodayLunchShopBusinessInfo = null;
    private LunchShopBusinessInfo mTomorrowLunchShopBusinessInfo = null;
    private LunchShopBusinessInfo mSelectLunchShopBusinessInfo = null;

    /**
     * True only until the first tab tap. While it is true, the status callback may pick tomorrow
     * as the default day.
     */
    private boolean mIsShowFirstLoading = true;
    /**
     * Set in onPause so that onResume refreshes the list and cart only when the user returns, not
     * on the first start.
     */
    private boolean mLastActionIsPause = false;
    /**
     * Limits the custom add-to-cart toast to one showing per activity instance.
     */
    private boolean mIsFirstShowRiceToast = true;
    /**
     * Requests a one-time scroll to the first goods row after the next first page arrives.
     */
    private boolean mSmoothScrollToPosition = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lunch_menu);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // If both key_intent_shops_id and key_intent_rid are present, the rid value wins
                // because it is read second. Values are cast directly, so a non-String id or a
                // non-Long goods id throws ClassCastException.
                if (bundle.get("key_intent_shops_id") != null) {
                    mShopsId = (String) bundle.get("key_intent_shops_id");
                }
                if (bundle.get("key_intent_rid") != null) {
                    mShopsId = (String) bundle.get("key_intent_rid");
                }
                if (bundle.get("key_intent_goods_id") != null) {
                    mPostGoodsId = (Long) bundle.get("key_intent_goods_id");
                }
                //有帖子商品时，加载后滚动到列表开头
                if (mPostGoodsId != null) {
                    mSmoothScrollToPosition = true;
                }
                MsSdkLog.d(TAG, "===========mShopsId = " + mShopsId + " mPostGoodsId = " + mPostGoodsId);
            }
        }
        // initUI adds the list header before setAdapter runs, which older Android versions
        // require. The summary request starts last, so its callback finds the views ready.
        initUI();
        mLunchMenuAdapter = new LunchMenuAdapter(this, this, mGoodsInfoList);
        mLunchMenuAdapter.setReserveTomorromListener(this);
        listMenu.setAdapter(mLunchMenuAdapter);
        // Starts the load chain: summary first, then both day statuses, then goods page 1.
        getLunchShopDeteailInfo();

        MsAnalyticsHelper.writePageEvent(new MsAnalyticsHelper.EventObj("lunch_muen", null, mShopsId, null, null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the cart service clear this shop's cart if it has timed out. mShopId may still be
        // null here before the summary has arrived.
        ShopCarService.getInstance(null).checkTimeOutClear(mShopId);
        // The refresh runs only after a pause, since the cart may have changed on another screen.
        // The first resume skips it.
        if (mLastActionIsPause) {
            if (mLunchMenuAdapter != null) {
                mLunchMenuAdapter.notifyDataSetChanged();
            }
            refreshOrder();
        }
        mLastActionIsPause = false;
    }

    /**
     * Called by the list as it scrolls. It compares the header day tabs' top on screen with the
     * title bar's bottom. Once the tabs pass under the title (top < bottom), the floating copy
     * layDateMenuSus is shown, and otherwise it is hidden. For example, with a title bottom of 150
     * px, a tabs top of 120 px shows the copy and 300 px hides it.
     */
    @Override
    public void onReturnAlpha(float curAlpha) {
        // The header is created in initUI, and this guards scroll callbacks that arrive before it
        // exists.
        if (mHeaderItemView == null) {
            return;
        }
        if (mHeaderItemHolder.layDateMenu == null || vLunchmenuTitle == null) {
            return;
        }
        int layDateMenuTop = Utils.getLocationOnAppScreenY(this, mHeaderItemHolder.layDateMenu);
        int vLunchmenuBottom = vLunchmenuTitle.getBottom();
        if (layDateMenuTop < vLunchmenuBottom) {
            //如果日期选择没展示 就设置为可见
            if (layDateMenuSus.getVisibility() == View.GONE) {
                layDateMenuSus.setVisibility(View.VISIBLE);
            }
        } else {
            if (layDateMenuSus.getVisibility() == View.VISIBLE) {
                layDateMenuSus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLastActionIsPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        actionbarBtnBack.setOnClickListener(this);

        // The cart icon inside the order bar is the target of the add-to-cart fly animation in
        // onCountChanged, so it has to be found before any goods are added.
        imvShopCar = (ImageView) vOrderInfo.findViewById(R.id.imv_shop_car);
        //界面顶部的部分
        prepareHeaderView();
        //如果有头部加头部
        listMenu.addHeaderView(mHeaderItemView);
        //设置
        listMenu.setDivider(null);
        // Load-more is on and pull-to-refresh is off, so paging goes through onLoadMore and
        // onRefresh is never needed.
        listMenu.setXListViewListener(this);
        listMenu.setPullLoadEnable(true);
        listMenu.setPullRefreshEnable(false);
        listMenu.setHeaderDividersEnabled(false);
        listMenu.setFooterDividersEnabled(false);
        // Scroll callbacks drive onReturnAlpha, which shows or hides the floating day tabs.
        listMenu.setReturnAlphaListener(this);
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                //点击每条内容

            }
        });
        // Redraws the rows after the cart popup closes, since counts may have been changed inside
        // it.
        layPopView.setOnPopViewDismissListener(new SelectedMenuPopView.OnPopViewDismissListener() {
            @Override
            public void onPopViewDismiss() {
                if (mLunchMenuAdapter != null) {
                    mLunchMenuAdapter.notifyDataSetChanged();
                }
            }
        });
        vOrderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 点击显示悬浮窗(点击購物車)
                //需要判断当前是不是闭店的，如果是闭店状态点击不起作用
                if (checkCanOrder(mIsToday)) {
                    // Ordering is blocked when the selected day's status is missing or not
                    // orderable. The popup lists only loaded goods already in this shop's cart,
                    // and with an empty cart nothing opens.
                    MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("lunch_muen", "e_order_mini_cart", mShopsId, null, null));
                    List<LunchMenuListItemInfo> goodsList = new ArrayList<LunchMenuListItemInfo>();
                    for (int i = 0; i < mGoodsInfoList.size(); i++) {
                        LunchMenuListItemInfo temp = mGoodsInfoList.get(i);
                        if (ShopCarService.getInstance(null).isLunchGoods(mShopId, temp.goodsId)) {
                            goodsList.add(temp);
                        }
                    }
                    if (goodsList.size() > 0) {
                        layPopView.initData(mShopId, goodsList, LunchMenuActivity.this, mIsToday);
                        layPopView.showView();
                    }
                }
            }
        });
        vOrderInfo.setListener(this);
        layLunchIntroduceDetail.setOnClickListener(this);

    }

    private void prepareHeaderView() {
        // Runs once, because the holder is created only while it is null. The floating tab copies
        // are wired here too, so both copies of each tab reach the same onClick cases.
        if (mHeaderItemHolder == null) {
            mHeaderItemView = LayoutInflater.from(this).inflate(R.layout.layout_lunch_menu_header, null);
            mHeaderItemHolder = new LunchMenuHeaderItemViewHolder(mHeaderItemView);
            Utils.resetHeightByWeight(mContext, mHeaderItemHolder.viewpageShopPhoto, 1, 16, 10, 1, 0);
            mHeaderItemHolder.tvEvaReadMore.setOnClickListener(this);
            mHeaderItemHolder.layDateMenuToday.setOnClickListener(this);
            mHeaderItemHolder.layDateMenuTomorrow.setOnClickListener(this);
            layDateMenuSusToday.setOnClickListener(this);
            layDateMenuSusTomorrow.setOnClickListener(this);
            mHeaderItemHolder.imvChefPhoto.setOnClickListener(this);
            mHeaderItemView.setTag(mHeaderItemHolder);
            // The announcement and address rows start with empty content, and prepareHeaderData
            // fills them once the summary arrives.
            mHeaderItemHolder.vLunchAnnouncement.setData(R.drawable.lunch_announcement_icon, "公告", "", false);
            mHeaderItemHolder.vLunchAnnouncement.setLeftCenterVertical();
            mHeaderItemHolder.vShopAddress.setData(R.drawable.icon_gps_lunch_chef, "位置", "", true);
            mHeaderItemHolder.vShopAddress.setLeftCenterVertical();
            mHeaderItemHolder.vShopAddress.setOnClickListener(this);
            mHeaderItemHolder.vShopAddress.setContentSingleLine(true);
            mHeaderItemHolder.tvEvaNum.getPaint().setFakeBoldText(true);
        }
    }

    final void setViewPageIndex(int curPage, int pageCount) {
        // Converts the pager's zero-based page to a one-based label: curPage 0 of 5 pages gives
        // 1/5.
        mHeaderItemHolder.tvShopPhotoIndex.setText((curPage + 1) + "/" + pageCount);
    }

    private void prepareHeaderData() {
        //头部数据
        if (mShopDetailInfo.shareTemp != null) {
            actionbarRightImageBtn.setVisibility(View.VISIBLE);
            actionbarRightImageBtn.setBackgroundResource(R.drawable.btn_share_green_selector);
            actionbarRightImageBtn.setOnClickListener(this);
        } else {
            actionbarRightImageBtn.setVisibility(View.GONE);
        }
        imbContactChef.setOnClickListener(this);
        //店铺图片
        List<GoodsPhotoInfo> photoList = mShopDetailInfo.picList;
        if (photoList != null && photoList.size() > 0) {
            // pageCount is captured here for the page-change listener, so the index label always
            // uses the size of the list passed to the pager.
            final int pageCount = photoList.size();
            mHeaderItemHolder.viewpageShopPhoto.setArrayList(photoList, 0);
            mHeaderItemHolder.viewpageShopPhoto.setOnPageItemClickListener(new CustomViewPage.OnPageItemClickListener() {
                @Override
                public void onPageItemClick(int id, int curPage) {
                    Utils.openImageBrowse(mContext, mShopDetailInfo.picList, curPage);
                }

                @Override
                public void onPageChanged(int id, int curPage) {
                    setViewPageIndex(curPage, pageCount);
                }
            });
            mHeaderItemHolder.tvShopPhotoIndex.setVisibility(View.VISIBLE);
            setViewPageIndex(0, pageCount);
        }
        //厨师头像
        Utils.loadUserIcon(mShopDetailInfo.chefIcon, mHeaderItemHolder.imvChefPhoto, false);
        if (!TextUtils.isEmpty(mShopDetailInfo.shopName)) {
            mHeaderItemHolder.tvShopName.setText(mShopDetailInfo.shopName);
            mHeaderItemHolder.tvShopName.getPaint().setFakeBoldText(true);
            actionbarTvTitle.setText(mShopDetailInfo.shopName);
            actionbarTvTitle.setVisibility(View.VISIBLE);
        }
        //评分
        if (mShopDetailInfo.evaScore != null && mShopDetailInfo.evaScore.intValue() > 0) {
            //需要使后台的评分四舍五入到0.5为单位进行星星显示
            //比如说后台是2.7分，应该显示为2.5分
            double evaScoreNew = mShopDetailInfo.evaScoreNew;
            // The fractional part picks the half-star step. Below 0.25 it rounds down, from 0.25
            // up to 0.75 it becomes .5, and at 0.75 and above it rounds up. For example, 3.2 gives
            // 3.0, 3.3 and 3.7 give 3.5, and 3.8 gives 4.0. The gate above tests evaScore, while
            // the stars are computed from evaScoreNew.
            double point = (evaScoreNew - (int) evaScoreNew);
            double addScore = 0;
            if (point >= 0 && point < 0.25) {
                addScore = 0;
            } else if (point < 0.5) {
                addScore = 0.5;
            } else if (point < 0.75) {
                addScore = 0.5;
            } else {
                addScore = 1;
            }
            double setScore = (int) evaScoreNew + addScore;
            // The double passes through its string form to a float for setRating, so 3.5 becomes
            // 3.5f.
            mHeaderItemHolder.viewScoreBar.setRating(Float.parseFloat(String.valueOf(setScore)));
            mHeaderItemHolder.viewScoreBar.setVisibility(View.VISIBLE);
        } else {
            mHeaderItemHolder.viewScoreBar.setVisibility(View.GONE);
        }
        //如果有公告，就加上去。
        if (!TextUtils.isEmpty(mShopDetailInfo.shopNotice)) {
            mHeaderItemHolder.vLunchAnnouncement.setContent(mShopDetailInfo.shopNotice);
            mHeaderItemHolder.vLunchAnnouncement.setVisibility(View.VISIBLE);
            mHeaderItemHolder.vShopAnnouncementTopLine.setVisibility(View.VISIBLE);
        } else {
            mHeaderItemHolder.vLunchAnnouncement.setVisibility(View.GONE);
            mHeaderItemHolder.vShopAnnouncementTopLine.setVisibility(View.GONE);
        }
        if (mShopDetailInfo.shopAddressBO != null) {
            mHeaderItemHolder.vShopAddress.setContent(mShopDetailInfo.shopAddressBO.getPoiName());
        }
        //评论数量
        if (mShopDetailInfo.evaNum != null && mShopDetailInfo.evaNum.intValue() > 0) {
            // The count text is set only when it is positive. Otherwise tvEvaNum keeps whatever
            // the layout defines.
            mHeaderItemHolder.tvEvaNum.setText(mShopDetailInfo.evaNum + "人评价");
        }
        //评论展示
        if (mShopDetailInfo.evaList != null && mShopDetailInfo.evaList.size() > 0) {
            // Only the first evaluation is shown in the header, and the full list opens from
            // tvEvaReadMore.
            EvaInfo info = mShopDetailInfo.evaList.get(0);

            mHeaderItemHolder.vEvaItem.setData(info);
        } else {
            //为空时不显示
            mHeaderItemHolder.layEva.setVisibility(View.GONE);
        }
        //距离
        if (!TextUtils.isEmpty(mShopDetailInfo.distance)) {
            String distance = mShopDetailInfo.distance;
            SpannableStringBuilder style = new SpannableStringBuilder(distance);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.ms_orange));
            // The whole distance text turns orange only when the server flags the shop as out of
            // range. Otherwise it keeps its default color.
            if ((mShopDetailInfo.isOutOfDistance != null && mShopDetailInfo.isOutOfDistance == true)) {
                style.setSpan(foregroundColorSpan, 0, style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            mHeaderItemHolder.vShopAddress.setContent2(style);
        }
        if (!TextUtils.isEmpty(mShopDetailInfo.shopDescription)) {
            // The header line drops newlines so it reads as one run of text, while the overlay
            // copy keeps them.
            String desc = String.format("“%s”", mShopDetailInfo.shopDescription);
            desc = desc.replaceAll("\n", "");
            mHeaderItemHolder.tvLunchIntroduce.setText(desc);
            tvLunchIntroduceDetail.setText(String.format("“%s”", mShopDetailInfo.shopDescription));
            mHeaderItemHolder.layLunchIntroduce.setVisibility(View.VISIBLE);
            // The check-more hint, the closing quote and the tap target appear only for long text,
            // as judged by isDisplayRightQuotes.
            if (isDisplayRightQuotes(mHeaderItemHolder.tvLunchIntroduce)) {
                mHeaderItemHolder.layLunchIntroduce.setOnClickListener(this);
                mHeaderItemHolder.tvLunchIntroduceQuotesRight.setVisibility(View.VISIBLE);
                mHeaderItemHolder.tvLunchIntroduceCheckMore.setVisibility(View.VISIBLE);
            } else {
                mHeaderItemHolder.tvLunchIntroduceQuotesRight.setVisibility(View.GONE);
                mHeaderItemHolder.tvLunchIntroduceCheckMore.setVisibility(View.GONE);
            }
        } else {
            mHeaderItemHolder.layLunchIntroduce.setVisibility(View.GONE);
        }
        //厨师二级信息
        StringBuilder chefTip = new StringBuilder();

        if (!TextUtils.isEmpty(mShopDetailInfo.chefHometown)) {
            chefTip.append(mShopDetailInfo.chefHometown);
        }
        // The career is added only after a non-empty hometown, joined by a middle dot. Hometown A
        // with career B gives A·B, while a career alone shows nothing.
        if (!TextUtils.isEmpty(mShopDetailInfo.chefCareer) && chefTip.length() > 0) {
            chefTip.append("·");
            chefTip.append(mShopDetailInfo.chefCareer);
        }
        if (!TextUtils.isEmpty(chefTip)) {
            mHeaderItemHolder.tvChefTip.setText(chefTip);
            mHeaderItemHolder.tvChefTip.setVisibility(View.VISIBLE);
        } else {
            mHeaderItemHolder.tvChefTip.setVisibility(View.GONE);
        }
        // Ends by selecting today. When today cannot be ordered but tomorrow can, the first status
        // callbacks may switch this to tomorrow.
        setLable();
        //默认选中今日
        selectToday(true);
        //展示数据
        listMenu.setVisibility(View.VISIBLE);
    }


    private void setLable() {
        // Shows up to four safety labels plus a trailing item in one row, each one fifth of the
        // display width. Four label slots are always inflated, and slots past the list size stay
        // unfilled. For example, with two items on a 1080 px display, two filled slots, two blank
        // slots and the right item are each 216 px wide. Tapping the row opens safeInfo.url.
        if (mShopDetailInfo == null || mShopDetailInfo.safeInfo == null || mShopDetailInfo.safeInfo.safeItem == null || mShopDetailInfo.safeInfo.safeItem.size() <= 0) {
            mHeaderItemHolder.layLabel.setVisibility(View.GONE);
            return;
        }
        mHeaderItemHolder.layLabel.setVisibility(View.VISIBLE);
        //点击事件
        mHeaderItemHolder.layLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextTools.gotoWebviewActivity(mContext, mShopDetailInfo.safeInfo.url);
            }
        });
        //label里面
        mHeaderItemHolder.layLabelInner.removeAllViewsInLayout();

        if (mShopDetailInfo.safeInfo.safeItem != null) {
            int maxShowCount = ContextTools.getDisplayWidth(mContext) / 5;
            // 显示数量
            int count = mShopDetailInfo.safeInfo.safeItem.size();

            for (int i = 0; i < 4; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.lay_lunch_menu_lable_item, null);
                if (i < count) {
                    SafeItemBo safeItemBo = mShopDetailInfo.safeInfo.safeItem.get(i);
                    if (safeItemBo != null) {
                        ImageView imvLableImage = (ImageView) view.findViewById(R.id.imv_lable_image);
                        PicassoUtils.loadNetWorkUrlForImageView(safeItemBo.icon, imvLableImage);
                        TextView tvLableDesc = (TextView) view.findViewById(R.id.tv_lable_desc);
                        tvLableDesc.setText(safeItemBo.itemName);
                    }
                }
                mHeaderItemHolder.layLabelInner.addView(view);
                // 每项占屏幕宽度的五分之一
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = maxShowCount;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.lay_lunch_menu_lable_right_item, null);
            mHeaderItemHolder.layLabelInner.addView(view);
            // 每项占屏幕宽度的五分之一
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = maxShowCount;
        }
    }

    private boolean isDisplayRightQuotes(TextView textView) {
        // Treats the text as long when its single-line width, plus a 140 dp allowance and both
        // paddings, exceeds two display widths. For example, on a 1080 px display, text measuring
        // 1800 px with a 420 px allowance and 60 px of padding totals 2280, which is above 2160,
        // so the hint is shown.
        float textViewWidth = textView.getPaint().measureText(textView.getText().toString()) + ContextTools.dip2px(mContext, 140) +
                textView.getPaddingLeft() + textView.getPaddingRight();
        return textViewWidth > ContextTools.getDisplayWidth(mContext) * 2;
    }

    private void selectToday(boolean isToday) {
        // Sets mIsToday and mirrors the choice on both tab copies: the selected state, bold text
        // and the two underline views per tab. It changes only the UI, and reloading the day's
        // data is up to the caller.
        mIsToday = isToday;
        if (isToday) {
            mHeaderItemHolder.btnToday.setSelected(true);
            mHeaderItemHolder.btnTomorrow.setSelected(false);
            btnTodaySus.setSelected(true);
            btnTomorrowSus.setSelected(false);
            mHeaderItemHolder.btnToday.getPaint().setFakeBoldText(true);
            btnTodaySus.getPaint().setFakeBoldText(true);
            mHeaderItemHolder.btnTomorrow.getPaint().setFakeBoldText(false);
            btnTomorrowSus.getPaint().setFakeBoldText(false);
            mHeaderItemHolder.vTodayRight.setVisibility(View.VISIBLE);
            mHeaderItemHolder.vTomorrowRight.setVisibility(View.INVISIBLE);
            vTodaySusRight.setVisibility(View.VISIBLE);
            vTomorrowSusRight.setVisibility(View.INVISIBLE);
            mHeaderItemHolder.vTodayLeft.setVisibility(View.VISIBLE);
            mHeaderItemHolder.vTomorrowLeft.setVisibility(View.INVISIBLE);
            vTodaySusLeft.setVisibility(View.VISIBLE);
            vTomorrowSusLeft.setVisibility(View.INVISIBLE);
        } else {
            mHeaderItemHolder.btnToday.setSelected(false);
            mHeaderItemHolder.btnTomorrow.setSelected(true);
            btnTodaySus.setSelected(false);
            btnTomorrowSus.setSelected(true);
            mHeaderItemHolder.btnToday.getPaint().setFakeBoldText(false);
            btnTodaySus.getPaint().setFakeBoldText(false);
            mHeaderItemHolder.btnTomorrow.getPaint().setFakeBoldText(true);
            btnTomorrowSus.getPaint().setFakeBoldText(true);
            mHeaderItemHolder.vTodayRight.setVisibility(View.INVISIBLE);
            mHeaderItemHolder.vTomorrowRight.setVisibility(View.VISIBLE);
            vTodaySusRight.setVisibility(View.INVISIBLE);
            vTomorrowSusRight.setVisibility(View.VISIBLE);
            mHeaderItemHolder.vTodayLeft.setVisibility(View.INVISIBLE);
            mHeaderItemHolder.vTomorrowLeft.setVisibility(View.VISIBLE);
            vTodaySusLeft.setVisibility(View.INVISIBLE);
            vTomorrowSusLeft.setVisibility(View.VISIBLE);
        }
    }

    private void getLunchShopDeteailInfo() {
        // The loading dialog stays up through the whole chain. It is hidden by the goods callback
        // or by any failure callback.
        showLoadingDialog();
        ApiClient.getLunchShopDeteailInfo(this, mShopsId, MSLocationService.getInstance(null).getAddress(), new GetShopSummaryCallback(this));
    }

    private void getShopBusinessStatus(boolean isToday) {
        // GetShopBusinessCallback stores the result under the day given here.
        ApiClient.getShopBusinessStatus(this, mShopsId, isToday, new GetShopBusinessCallback(this));
    }

    private void loadGoodsList(final int page) {
        Address address = MSLocationService.getInstance(null).getAddress();
        // Requests 20 goods per page for the selected day. mPostGoodsId is sent along, and
        // GetGoodsListCallback checks whether page 1 starts with that goods.
        ApiClient.getLunchMenuList(this, mShopsId, mPostGoodsId, mIsToday, address, 20, page, new GetGoodsListCallback(this));
    }

    private void hideLoadMoreView() {
        listMenu.stopLoadMore();
    }

    final void refreshOrder() {
        // Recomputes the bottom order bar. The list is copied into a List<ShopCarInfo>, which
        // compiles because LunchMenuListItemInfo is a ShopCarInfo subtype, and handed to the cart
        // service to reset prices before the totals are read. With no cart entry, the bar shows
        // zero count and zero price.
        List<ShopCarInfo> goodsList = new ArrayList<ShopCarInfo>();
        if (mGoodsInfoList != null) {
            goodsList.addAll(mGoodsInfoList);
        }
        ShopCarService.getInstance(null).resetGoodsListPriceToShopCar(mShopId, goodsList);
        ShopCarService.ShopCarItem itemInfo = ShopCarService.getInstance(null).getTotalShopCarInfoByType(mShopId, true);
        // The fee tip reads the cart, so it is computed after the prices are reset.
        String desc = getOrderFeeTip();
        if (itemInfo != null) {
            vOrderInfo.setdata(itemInfo.count, itemInfo.price, 0, desc, mSelectLunchShopBusinessInfo);
        } else {
            vOrderInfo.setdata(0, 0, 0, desc, mSelectLunchShopBusinessInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the back button, the header and floating tabs, and the header rows.
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                finish();
                break;
            case R.id.imb_contact_chef:
                //已登录时联系厨师，未登录时跳转登录
                if (AccountService.getAccountService(null).isLogin()) {
                    if (mShopDetailInfo != null && !TextUtils.isEmpty(mShopDetailInfo.contactPhone)) {
                        ContextTools.showCallConcact(this, mShopDetailInfo.contactPhone);
                    }
                } else {
                    UIHelper.popFastLogin(this, true);
                }
                break;
            case R.id.actionbar_right_image_btn:

                if (mShopDetailInfo != null && mShopDetailInfo.shareTemp != null) {
                    // inBottom is set on the summary's own template object before the share screen
                    // opens.
                    mShopDetailInfo.shareTemp.inBottom = true;
                    ContextTools.goToShareActivity(this, mShopDetailInfo.shareTemp);
                    UmengAnalyticsHelper.umengEvent("menu_share");
                    UmengAnalyticsHelper.umengEvent("share");
                }
                break;
            case R.id.lay_date_menu_sus_today:
            case R.id.lay_date_menu_today: {
                MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("lunch_muen", "e_order_book_type", "1", null, null));
                // Any tab tap ends first-load mode, so the status reply sets the selected day
                // directly instead of choosing a default.
                mIsShowFirstLoading = false;
                // Only a real change of day acts. The shop's cart is emptied, the loading dialog
                // shown, the tabs switched and that day's status refetched, and its callback then
                // reloads goods page 1.
                if (!mIsToday && mLunchMenuAdapter != null) {
                    ShopCarService.getInstance(null).removeShopFromShopCar(mShopId);
                    showLoadingDialog();
                    selectToday(true);
                    //获取今日状态
                    getShopBusinessStatus(true);
                }
                break;
            }
            case R.id.lay_date_menu_sus_tomorrow:
            case R.id.lay_date_menu_tomorrow: {
                MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("lunch_muen", "e_order_book_type", "2", null, null));
                mIsShowFirstLoading = false;
                if (mIsToday && mLunchMenuAdapter != null) {
                    ShopCarService.getInstance(null).removeShopFromShopCar(mShopId);
                    showLoadingDialog();
                    selectToday(false);
                    //获取明日状态
                    getShopBusinessStatus(false);
                }
                break;
            }
            case R.id.lay_lunch_introduce_detail:
                hideLunchIntroduceDetail();
                break;
            case R.id.v_shop_address:
                if (mShopDetailInfo != null && mShopDetailInfo.shopAddressBO != null) {
                    ContextTools.goToMapActivity(this, mShopDetailInfo.shopAddressBO);
                }
                break;
            case R.id.imv_chef_photo:
                //点击厨师头像
                ContextTools.goToAboutLunchChef(mContext, mShopsId);
                MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("lunch_muen", "e_clike_kichten_image", mShopsId, "shop", null));
                break;
            case R.id.lay_lunch_introduce:
                showLunchIntroduceDetail();
                break;
            case R.id.tv_eva_read_more:
                // mShopId is null until the summary arrives, so the evaluation screen cannot open
                // before then.
                if (mShopId != null) {
                    ContextTools.gotoLunchEvaActivity(this, mShopId);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCountChanged(Object obj, int count, boolean isAdd, View view, boolean isFromOrderWindow) {
        // Called when a goods count control changes, either from a list row or from the cart
        // popup. Adds go into the cart with way type 0, and removals delete through the cart
        // service before the bar is refreshed. Objects other than LunchMenuListItemInfo, and ones
        // without a goodsId, are ignored.
        if (obj != null && obj instanceof LunchMenuListItemInfo) {
            LunchMenuListItemInfo curObj = (LunchMenuListItemInfo) obj;
            final Long goodsId = curObj.goodsId;
            if (goodsId != null) {
                if (isAdd) {
                    int wayType = 0;//餐的类型(用到的是默认)
                    //1 加到购物车里
                    ShopCarService.getInstance(null).addGoodsToShopCar(mShopId, goodsId, wayType, curObj.name, null, true, curObj.attr);
                    if (isFromOrderWindow) {
                        MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("lunch_muen", "e_order_mini_cart_add"));
                        //这是从购物车窗口过来的，不用动画.
                        //刷新购物车
                        refreshOrder();
                    } else {
                        //从列表中加
                        showCustomToast(curObj);
                        // From the list, the toast may show and an image flies from the tapped
                        // view to the cart icon. The bar is refreshed only when the animation
                        // ends, so its count changes as the image lands.
                        final ImageView animView = new ImageView(mContext);
                        Animation animation = Utils.startAnim(LunchMenuActivity.this, animView, view, imvShopCar);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation arg0) {
                                if (animView != null) {
                                    animView.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                if (animView != null) {
                                    animView.setVisibility(View.GONE);
                                }
                                vOrderInfo.startAnim();
                                refreshOrder();
                            }
                        });
                    }
                } else {
                    //原有购物车中减（注意判断count）
                    ShopCarService.getInstance(null).deleteGoodsFromShopCar(mShopId, goodsId, 0);
                    //刷新购物车
                    refreshOrder();
                }
            }
        }
    }

    @Override
    public void onOrderBtnClick() {
        // 点击下单按钮
        UmengAnalyticsHelper.umengEvent("click_to_order");
        // A logged-in user with a non-empty cart gets a pre-order check request marked as lunch,
        // with dateType 1 for today and 2 for tomorrow. QueryPlaceOrderCallback then opens the
        // order screen or shows the server's alert. An empty cart shows a dialog, and a logged-out
        // user gets the login prompt.
        if (AccountService.getAccountService(null).isLogin()) {
            OrderRequestData orderRequestData = ShopCarService.getInstance(null)
                    .getOrderRequestData(mShopId, false, null, true);
            if (orderRequestData != null && orderRequestData.goodsList != null && orderRequestData.goodsList.size() > 0) {
                orderRequestData.isSimple = true;
                orderRequestData.productBiz = ProductBizTypeEnum.TYPE_ORDER_LUNCH.getCode();
                orderRequestData.dateType = mIsToday ? 1 : 2;
                ApiClient.queryOrderInfoBeforePlaceOrder(this, orderRequestData, new QueryPlaceOrderCallback(this));
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.chef_menu_order_none_title));
                builder.setMessage(getString(R.string.chef_menu_order_none_message));
                // 确认按钮
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        } else {
            UIHelper.popFastLogin(getApplicationContext(), true);
            UmengAnalyticsHelper.umengEvent("order_need_signin_enter");
        }
    }

    private boolean checkShopOpen(boolean isTodayBusiness) {
        // Reads opening from the schedule list, where index 0 is today and index 1 is tomorrow. A
        // list that is missing or does not hold exactly two entries counts as closed for both
        // days.
        if (mShopDetailInfo.scheduleBOs == null || 2 != mShopDetailInfo.scheduleBOs.size()) {
            return false;
        }
        if (isTodayBusiness) {
            return mShopDetailInfo.scheduleBOs.get(0).opening;
        } else {
            return mShopDetailInfo.scheduleBOs.get(1).opening;
        }
    }

    final boolean checkCanOrder(boolean isTodayBusiness) {
        // A day can be ordered only when its status has arrived and its isOrder flag is true, so a
        // missing status counts as not orderable.
        boolean isOrder = true;
        if (isTodayBusiness) {
            if (mTodayLunchShopBusinessInfo == null || !mTodayLunchShopBusinessInfo.isOrder) {
                isOrder = false;
            }
        } else {
            if (mTomorrowLunchShopBusinessInfo == null || !mTomorrowLunchShopBusinessInfo.isOrder) {
                isOrder = false;
            }
        }
        return isOrder;
    }

    private void refreshBtnTitle(boolean isTodayBusiness) {
        // Adds the rest marker to a tab title only once that day's status has arrived and the shop
        // is closed or not orderable. Before the status arrives, the plain title is shown. Only
        // the tab for the given day is changed.
        final String todayBtnTitle = getString(R.string.today_order_title);
        final String tomorrowBtnTitle = getString(R.string.tomorrow_order_title);
        if (isTodayBusiness) {
            if (mTodayLunchShopBusinessInfo != null && (!checkShopOpen(true) || !checkCanOrder(true))) {
                mHeaderItemHolder.btnToday.setText(todayBtnTitle + "(休息)");
                btnTodaySus.setText(todayBtnTitle + "(休息)");
            } else {
                mHeaderItemHolder.btnToday.setText(todayBtnTitle);
                btnTodaySus.setText(todayBtnTitle);
            }
        } else {
            if (mTomorrowLunchShopBusinessInfo != null && (!checkShopOpen(false) || !checkCanOrder(false))) {
                mHeaderItemHolder.btnTomorrow.setText(tomorrowBtnTitle + "(休息)");
                btnTomorrowSus.setText(tomorrowBtnTitle + "(休息)");
            } else {
                mHeaderItemHolder.btnTomorrow.setText(tomorrowBtnTitle);
                btnTomorrowSus.setText(tomorrowBtnTitle);
            }
        }
    }

    private void refreshShopBusniess() {

    }

    @Override
    public void onLoadMore() {
        // Compares the number of items loaded so far with the total. Page 2 at size 20 gives 40,
        // so a total of 35 stops loading while a total of 50 requests page 3. The page state comes
        // from the last goods response.
        int curItemCount = mGoodsPageInfo.currentPage * mGoodsPageInfo.pageSize;
        if (curItemCount >= mGoodsPageInfo.totalItem) {
            hideLoadMoreView();
        } else {
            loadGoodsList(mGoodsPageInfo.currentPage + 1);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onBtnReserveTomorromClicked() {
        //点击预定明日
        mSmoothScrollToPosition = true;
        // Goes through the tomorrow tab's click path, so the same cart clearing and reload happen.
        // If tomorrow is already selected, that path does nothing and the scroll flag waits for
        // the next first-page load.
        mHeaderItemHolder.layDateMenuTomorrow.performClick();
    }

    /**
     * Holds the header's views. The constructor binds them from the inflated header view through
     * LunchMenuActivity$LunchMenuHeaderItemViewHolder$$ViewInjector.
     */
    public static final class LunchMenuHeaderItemViewHolder {
        @InjectView(R.id.viewpage_shop_photo)
        CustomViewPage viewpageShopPhoto;
        @InjectView(R.id.imv_chef_photo)
        CircleImageView imvChefPhoto;
        @InjectView(R.id.tv_shop_name)
        MSTextView tvShopName;
        @InjectView(R.id.view_score_bar)
        CustomRatingBar viewScoreBar;
        @InjectView(R.id.lay_lunch_introduce)
        RelativeLayout layLunchIntroduce;
        @InjectView(R.id.tv_chef_tip)
        MSTextView tvChefTip;
        @InjectView(R.id.tv_lunch_introduce)
        MSTextView tvLunchIntroduce;
        @InjectView(R.id.tv_lunch_introduce_check_more)
        MSTextView tvLunchIntroduceCheckMore;
        @InjectView(R.id.tv_lunch_introduce_quotes_right)
        MSTextView tvLunchIntroduceQuotesRight;
        @InjectView(R.id.lay_eva)
        LinearLayout layEva;

        @InjectView(R.id.tv_eva_num)
        MSTextView tvEvaNum;
        @InjectView(R.id.tv_eva_read_more)
        MSTextView tvEvaReadMore;

        @InjectView(R.id.btn_today)
        MSButton btnToday;
        @InjectView(R.id.btn_tomorrow)
        MSButton btnTomorrow;

        @InjectView(R.id.lay_date_menu)
        LinearLayout layDateMenu;
        @InjectView(R.id.lay_date_menu_today)
        LinearLayout layDateMenuToday;
        @InjectView(R.id.lay_date_menu_tomorrow)
        LinearLayout layDateMenuTomorrow;
        @InjectView(R.id.v_today_left)
        View vTodayLeft;
        @InjectView(R.id.v_today_right)
        View vTodayRight;
        @InjectView(R.id.v_tomorrow_left)
        View vTomorrowLeft;
        @InjectView(R.id.v_tomorrow_right)
        View vTomorrowRight;
        @InjectView(R.id.v_lunch_announcement)
        CustomAnnouncementView vLunchAnnouncement;

        @InjectView(R.id.v_shop_address)
        CustomAnnouncementView vShopAddress;
        @InjectView(R.id.v_shop_announcement_top_line)
        View vShopAnnouncementTopLine;
        @InjectView(R.id.tv_shop_photo_index)
        TextView tvShopPhotoIndex;

        @InjectView(R.id.v_eva)
        LunchMenuEvaItem vEvaItem;
        @InjectView(R.id.lay_label)
        FrameLayout layLabel;
        @InjectView(R.id.lay_label_inner)
        LinearLayout layLabelInner;


        LunchMenuHeaderItemViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * 自定义Toast
     */
    private void showCustomToast(LunchMenuListItemInfo item) {
        // The toast shows only when the summary enables it with non-empty text, the item's attr is
        // 2, and it has not yet shown on this screen. After one showing it stays off.
        if (mShopDetailInfo == null || mShopDetailInfo.toast == null || !mShopDetailInfo.toast.isOpenPlusTips
                || TextUtils.isEmpty(mShopDetailInfo.toast.plusTips) || !mIsFirstShowRiceToast
                || item.attr == null || 2 != item.attr.intValue()) {
            return;
        }
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        View customToastView = LayoutInflater.from(this).inflate(R.layout.custom_toast_view_normal, null);
        TextView customToastTv = (TextView) customToastView.findViewById(R.id.custom_toast_tv);
        customToastTv.setText(mShopDetailInfo.toast.plusTips);
        toast.setView(customToastView);
        toast.show();
        mIsFirstShowRiceToast = false;
    }

    /**
     * Found in initUI inside vOrderInfo and used as the target of the add-to-cart animation.
     */
    ImageView imvShopCar;


    public class GetShopSummaryCallback extends ApiUICallback {

        public GetShopSummaryCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(com.dorsarex.api.entity.ApiResponse response,
                              Object requestObject, Object responseObject) {
            // Replies are ignored once the screen is finishing. A valid summary sets mShopId,
            // which keys the cart, fills the header, then asks for both days' statuses while the
            // loading dialog stays up. A null summary requests nothing further, and cast or header
            // errors are caught and logged.
            super.onSuccess(response, requestObject, responseObject);
            if (!LunchMenuActivity.this.isFinishing()) {
                try {
                    LunchShopDetailSummaryInfo info = (LunchShopDetailSummaryInfo) responseObject;
                    if (info != null) {
                        mShopDetailInfo = info;
                        mShopId = mShopDetailInfo.shopId;
                        prepareHeaderData();
                        getShopBusinessStatus(true);
                        getShopBusinessStatus(false);
                    }
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }

            }
        }

        @Override
        public void onFailed(com.dorsarex.api.entity.ApiResponse response,
                             Object requestObject) {
            // Failures hide the loading dialog shown in getLunchShopDeteailInfo.
            super.onFailed(response, requestObject);
            if (!LunchMenuActivity.this.isFinishing()) {
                LunchMenuActivity.this.hideLoadingDialog();
            }
        }

    }

    public class GetShopBusinessCallback extends ApiUICallback {

        public GetShopBusinessCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(com.dorsarex.api.entity.ApiResponse response,
                              Object requestObject, Object responseObject) {
            // Stores the reply under today or tomorrow. Once both are held, it settles the
            // selected status and loads goods page 1. On the first load both replies must arrive,
            // so only the later one starts the goods request. After a tab tap the other day is
            // already held, so the single reply starts it.
            super.onSuccess(response, requestObject, responseObject);
            if (LunchMenuActivity.this.isFinishing() || responseObject == null) {
                return;
            }
            try {
                if (responseObject instanceof LunchShopBusinessInfo) {
                    // requestObject is read as the Boolean day flag. Any other type throws
                    // ClassCastException, which is caught and logged below.
                    boolean isToday = ((Boolean) requestObject).booleanValue();
                    if (isToday) {
                        mTodayLunchShopBusinessInfo = (LunchShopBusinessInfo) responseObject;
                        mTodayLunchShopBusinessInfo.isToday = true;
                    } else {
                        mTomorrowLunchShopBusinessInfo = (LunchShopBusinessInfo) responseObject;
                        mTomorrowLunchShopBusinessInfo.isToday = false;
                    }
                    refreshBtnTitle(isToday);
                    if (mTodayLunchShopBusinessInfo != null && mTomorrowLunchShopBusinessInfo != null) {
                        //第一次拉取数据
                        if (mIsShowFirstLoading) {
                            boolean isShopOpenAndCanOrderTody = (true == checkShopOpen(true) && true == checkCanOrder(true));
                            boolean isShopOpenAndCanOrderTomorrow = (true == checkShopOpen(false) && true == checkCanOrder(false));
                            // For example, today closed with tomorrow open and orderable selects
                            // tomorrow. Any other combination keeps today.
                            if (!isShopOpenAndCanOrderTody && isShopOpenAndCanOrderTomorrow) {
                                //今日不可下单而明日可以时，默认选中明日
                                mSelectLunchShopBusinessInfo = mTomorrowLunchShopBusinessInfo;
                                selectToday(false);
                            } else {
                                //默认选中今日
                                mSelectLunchShopBusinessInfo = mTodayLunchShopBusinessInfo;
                            }
                        } else {
                            // After a tab tap, the reply is for the day just chosen, so it becomes
                            // the selected status.
                            mSelectLunchShopBusinessInfo = (LunchShopBusinessInfo) responseObject;
                        }
                        refreshShopBusniess();
                        loadGoodsList(1);
                    }
                }
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }

        @Override
        public void onFailed(com.dorsarex.api.entity.ApiResponse response,
                             Object requestObject) {
            super.onFailed(response, requestObject);
            if (!LunchMenuActivity.this.isFinishing()) {
                LunchMenuActivity.this.hideLoadingDialog();
            }
        }
    }

    public class GetGoodsListCallback extends ApiUICallback {

        public GetGoodsListCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(com.dorsarex.api.entity.ApiResponse response,
                              Object requestObject, Object responseObject) {
            super.onSuccess(response, requestObject, responseObject);
            if (!LunchMenuActivity.this.isFinishing()) {
                // Both loading indicators are hidden first, so even an empty reply clears them. A
                // reply without resultList changes nothing else.
                LunchMenuActivity.this.hideLoadingDialog();
                hideLoadMoreView();
                LunchMenuListInfo info = (LunchMenuListInfo) responseObject;

                if (info != null && info.resultList != null) {
                    if (mGoodsPageInfo == null)
                        mGoodsPageInfo = new PageInfo();
                    mGoodsPageInfo.currentPage = info.currentPage;
                    mGoodsPageInfo.pageSize = info.pageSize;
                    mGoodsPageInfo.totalPage = info.totalPage;
                    mGoodsPageInfo.totalItem = info.totalItem;
                    // The footer shows the no-more text only when the current page equals the
                    // total page count.
                    if (mGoodsPageInfo.totalPage == mGoodsPageInfo.currentPage) {
                        listMenu.setLastPageFlag(true, getString(R.string.no_more_goods));
                    } else {
                        listMenu.setLastPageFlag(false, "");
                    }
                    //获取列表数据
                    int listSize = info.resultList.size();
                    if (1 == mGoodsPageInfo.currentPage) {
                        // When page 1 starts with the post's goods, that row is flagged
                        // tempIsWindow, and its repeat on a later page must be skipped.
                        if (mPostGoodsId != null && listSize >= 1) {
                            LunchMenuListItemInfo curInfo = info.resultList.get(0);
                            if (curInfo != null && mPostGoodsId.equals(curInfo.goodsId)) {
                                mNeedRemoveFirstObj = true;
                                curInfo.tempIsWindow = true;
                            }
                        }

                        // The current list is replaced, and an empty first page clears it.
                        if (mGoodsInfoList != null) {
                            mGoodsInfoList.clear();
                            mGoodsInfoList.addAll(info.resultList);
                        }
                    } else if (mGoodsPageInfo.currentPage > 1) {
                        // Skips the post's goods once when it shows up again on a later page.
                        // After that match the flag is cleared, and further pages are added whole.
                        // For example, goods 7 shown first on page 1 and again on page 2 is
                        // dropped from page 2 only.
                        if (mPostGoodsId != null && mNeedRemoveFirstObj) {
                            //排除帖子对应的商品，它已在首页第一位展示
                            for (int i = 0; i < listSize; i++) {
                                LunchMenuListItemInfo curInfo = info.resultList.get(i);
                                if (mPostGoodsId.equals(curInfo.goodsId)) {
                                    mNeedRemoveFirstObj = false;
                                } else {
                                    mGoodsInfoList.add(curInfo);
                                }
                            }
                        } else {
                            mGoodsInfoList.addAll(info.resultList);
                        }
                    }
                    // Before redrawing, the adapter is told whether the selected day can be
                    // ordered and which day it is.
                    mLunchMenuAdapter.setIsOpen(checkCanOrder(mIsToday));
                    mLunchMenuAdapter.setIsToday(mIsToday);
                    mLunchMenuAdapter.notifyDataSetChanged();
                    refreshOrder();

                    if (1 == mGoodsPageInfo.currentPage && mSmoothScrollToPosition) {
                        mSmoothScrollToPosition = false;
                        // The scroll waits 100 ms after the redraw. It targets the first row after
                        // the header, whose position equals the header count.
                        listMenu.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listMenu.smoothScrollToPosition(listMenu.getHeaderViewsCount());
                            }
                        }, 100);
                    }
                }
            }
        }

        @Override
        public void onFailed(com.dorsarex.api.entity.ApiResponse response,
                             Object requestObject) {

            super.onFailed(response, requestObject);
            if (!LunchMenuActivity.this.isFinishing()) {
                LunchMenuActivity.this.hideLoadingDialog();
                hideLoadMoreView();
            }
        }

    }

    public class QueryPlaceOrderCallback extends ApiUICallback {

        public QueryPlaceOrderCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(com.dorsarex.api.entity.ApiResponse response,
                              Object requestObject, Object responseObject) {
            // On success, the order screen opens with this shop, the lunch business code and the
            // day type. Otherwise the server's alert title and text show in a dialog. Failures are
            // left to the base callback.
            super.onSuccess(response, requestObject, responseObject);
            if (!LunchMenuActivity.this.isFinishing()) {
                try {
                    OrderGoodsListInfo goodsList = (OrderGoodsListInfo) responseObject;
                    if (goodsList != null) {
                        if (goodsList.success) {
                            ContextTools.goToBuyerOrder(LunchMenuActivity.this, mShopId, ProductBizTypeEnum.TYPE_ORDER_LUNCH.getCode(), mIsToday ? 1 : 2);
                        } else {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(LunchMenuActivity.this);
                            builder.setCancelable(false);
                            builder.setTitle(goodsList.alertTitle);
                            builder.setMessage(goodsList.alertDetail);
                            // 确认按钮
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }
                    }
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }


    private String getOrderFeeTip() {
        // Builds a JSON input from the cart: the day type, plus each goods' id, count, price and
        // attr. It runs the distributionPreference script with that input and the summary's
        // bottomParam, or a fixed default when bottomParam is absent. It returns the script's
        // String result, or an empty string when there is no shop id or the result is not a
        // String.
        if (mShopId != null) {
            JsInputInfo info = new JsInputInfo();
            info.dataType = mIsToday ? 1 : 2;
            info.goodsList = new ArrayList<>();

            OrderRequestData orderRequestData = ShopCarService.getInstance(null).getOrderRequestData(mShopId, false, null, true);
            if (orderRequestData != null && orderRequestData.goodsList != null) {
                for (OrderRequestGoodsData goods : orderRequestData.goodsList) {
                    JsInputInfo.JsGoodsInfo goodsInfo = new JsInputInfo.JsGoodsInfo();
                    goodsInfo.goodsId = goods.goodsId;
                    goodsInfo.count = goods.count;
                    goodsInfo.price = goods.price;
                    goodsInfo.attr = goods.attr;
                    info.goodsList.add(goodsInfo);
                }
            }
            String bottomParam = "\\{\\}";
            if (mShopDetailInfo != null && mShopDetailInfo.bottomParam != null) {
                bottomParam = mShopDetailInfo.bottomParam;
            }
            Object retObj = JsService.getInstance(null).runScript("distributionPreference", new Object[]{JSON.toJSONString(info), bottomParam});
            if (retObj != null && retObj instanceof String) {
                String retStr = (String) retObj;
                return retStr;
            }
        }
        return "";
    }

    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes layers one at a time. With the cart popup visible, a first press calls
        // showView again and records the time, and a second press within 400 ms finishes the
        // screen: presses 300 ms apart finish it, 500 ms apart do not. With the description
        // overlay shown, back hides it, and otherwise the screen finishes. Every back press is
        // consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (layPopView.isViewVisibility()) {
                if (System.currentTimeMillis() - mExitTime > 400) {
                    layPopView.showView();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            } else if (isLunchIntroduceDetailShow()) {
                hideLunchIntroduceDetail();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showLunchIntroduceDetail() {
        // Makes the overlay visible first, then fades it from transparent to 0.98 alpha over 500
        // ms. Calling it while the overlay is already shown does nothing.
        if (!isLunchIntroduceDetailShow()) {
            layLunchIntroduceDetail.setVisibility(View.VISIBLE);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(layLunchIntroduceDetail, "alpha", 0, 0.98f);
            alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnim.setDuration(500);
            alphaAnim.start();
        }
    }

    private void hideLunchIntroduceDetail() {
        // Fades back to 0 and sets GONE only when the animation ends, so the overlay still counts
        // as shown during the fade.
        if (isLunchIntroduceDetailShow()) {
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(layLunchIntroduceDetail, "alpha", 0.98f, 0);
            alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnim.setDuration(500);
            alphaAnim.start();
            // The listener is added after start, which still works because onAnimationEnd comes
            // later.
            alphaAnim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    layLunchIntroduceDetail.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private boolean isLunchIntroduceDetailShow() {
        // isShown also requires every ancestor to be visible, not only this view.
        return layLunchIntroduceDetail.isShown();
    }
}
