/*
 * Shows one chef's shop profile, with a header of shop details above a paged list of logistics
 * evaluations. onCreate reads the shop id from the intent extras, builds the views, then starts
 * two requests at once: the shop detail and page 1 of the evaluations. The detail callback fills
 * the header and reveals the list and the contact and menu buttons. The evaluation callback stores
 * paging state, replaces or extends the shared evaluation list and refreshes the adapter;
 * scrolling to the end asks for the next page until every item is loaded. Between onResume and
 * onPause the activity is registered on EventBus so unread-message events update the chat badge.
 */
package com.dorsarex.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.dorsarex.R;
import com.dorsarex.adapter.AboutChefEvaInfoAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.im.IMUtils;
import com.dorsarex.model.homePageModel.LogisticsEvaListInfo;
import com.dorsarex.model.homePageModel.LogisticsEvalInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.model.homePageModel.ShopAttachmentPhotoInfo;
import com.dorsarex.model.homePageModel.ShopDetailInfo;
import com.dorsarex.model.homePageModel.ShopEvalInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.UIHelper;
import com.dorsarex.ui.common.MapActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomAddressDisplayView;
import com.dorsarex.widget.VideoViewPlayer;
import com.dorsarex.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AboutChefActivity extends AppStatusActivity implements View.OnClickListener, XListView.IXListViewListener {

    private static final String TAG = "AboutChefActivity";

    /**
     * Hidden until the shop detail arrives; it carries the detail header plus one row per
     * evaluation.
     */
    XListView mChefInfoListview = null;

    private AboutChefEvaInfoAdapter mEvaInfoAdapter = null;

    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * the adapter shows after notifyDataSetChanged.
     */
    private List<LogisticsEvalInfo> mLogisticsEvaList = new ArrayList<LogisticsEvalInfo>();

    /**
     * Null until FindShopDetailInfoCallback succeeds; click handlers check it before use because a
     * tap can come before the response.
     */
    private ShopDetailInfo mShopDetailInfo = null;
    private ViewGroup mHeaderItemView = null;
    private AboutChefHeaderItemViewHolder mHeaderItemHolder = null;
    /**
     * Paging state copied from each evaluation response; onLoadMore and refreshUI read it to pick
     * the next page and the count label.
     */
    private PageInfo mPageInfo = new PageInfo();
    /**
     * Stays null when the intent carries neither id extra; it is still passed to both requests in
     * that case.
     */
    private Long mShopId = null;

    View layActionbarImContainer;
    TextView tvActionbarImUnreadCount;

    TextView tvTitle = null;

    /**
     * Limits the "chef" analytics event to the first resume of this activity instance.
     */
    private boolean mIsFirstResume = true;

    /**
     * Certification overlay: shown from the header tag and hidden by tapping it, its close button
     * or Back.
     */
    View layChefCertification = null;

    private static final String UM_PAGE_NAME = "chief_intro";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_chef);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // If both extras are present, key_intent_rid wins because it is applied second.
                // key_intent_shop_id must hold a Long (else ClassCastException), and
                // key_intent_rid a decimal String (else NumberFormatException).
                if (bundle.get("key_intent_shop_id") != null) {
                    mShopId = (Long) bundle.get("key_intent_shop_id");
                }
                if (bundle.get("key_intent_rid") != null) {
                    mShopId = Long.valueOf((String) bundle.get("key_intent_rid"));
                }
                MsSdkLog.d(TAG, "==========mShopId = " + mShopId);
            }
        }
        // Views must exist before the requests start, because both callbacks write to the list
        // view and to the header holder.
        initUI();

        ApiClient.findShopDetailInfo(this, this.mShopId, new FindShopDetailInfoCallback(this));
        // Page 1 of the evaluations loads alongside the detail request, so either response may
        // arrive first.
        this.loadGoodsList(1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with unregister in onPause; onEventMainThread receives events only while the
        // activity is in the foreground.
        EventBus.getDefault().register(this);
        MobclickAgent.onPageStart("chief_intro");
        MobclickAgent.onResume(this);

        //IM
        setIMUnreadCount();

        if (mIsFirstResume) {
            UmengAnalyticsHelper.umengEvent("chef");
        }

        mIsFirstResume = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the header video player, which may have been started from a video URL in the
        // shop detail.
        if (mHeaderItemHolder != null && mHeaderItemHolder.layPlayer != null) {
            mHeaderItemHolder.layPlayer.releasePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }


    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.lay_set_address:
                if (mShopDetailInfo != null) {
                    // The address object is passed to MapActivity as a JSON string extra.
                    String addressStr = JSON.toJSONString(mShopDetailInfo.addr);
                    Intent intent = new Intent(AboutChefActivity.this, MapActivity.class);
                    intent.putExtra("key_intent_address_id", addressStr);
                    startActivity(intent);
                }
                break;
            case R.id.contact_chef:
                // Contact requires login. Chat is used only when both the shop and the current
                // account support IM; otherwise a phone number is offered.
                AccountService account = AccountService.getAccountService(null);
                if (!account.isLogin()) {
                    UIHelper.popFastLogin(this, true);
                    return;
                }

                boolean hasIMDirectly = false;
                if (mShopDetailInfo != null && mShopDetailInfo.hasIM()) {
                    hasIMDirectly = true;
                }

                if (hasIMDirectly && account.hasIM()) {
                    if (account.hasIMLogin()) {
                        gotoChatActivity();
                    } else {
                        // When the IM session is not connected, an auto-login starts and a failure
                        // message is shown instead of opening chat, so the user has to tap again
                        // once it connects.
                        account.autoLoginIM(null);
                        showFailedMessage(getString(R.string.im_login_failed));
                    }
                    UmengAnalyticsHelper.umengEvent("chefinfo_to_contact");
                } else {
                    // Phone fallback: an empty number (no detail, or no number on file) shows a
                    // notice instead of a dialog.
                    String phone = getChefPhoneNumber();
                    if (TextUtils.isEmpty(phone)) {
                        showFailedMessage(getString(R.string.chef_not_provide_contact));
                    } else {
                        ContextTools.showConcactAlert(this, phone, true);
                    }
                }
                break;
            case R.id.enter_his_menu:
                ContextTools.goToChefMenu(this, mShopId, null, false);
                UmengAnalyticsHelper.umengEvent("chef_to_menu");
                break;
            case R.id.lay_chef_certification_tag:
                if (layChefCertification != null)
                    layChefCertification.setVisibility(View.VISIBLE);
                break;

            case R.id.lay_chef_certification:
            case R.id.ui_iv_close:
                // The overlay and its close button share this branch; isShown also checks parent
                // visibility, so nothing is hidden when the overlay is not on screen.
                if (layChefCertification != null && layChefCertification.isShown()) {
                    layChefCertification.setVisibility(View.GONE);
                }
                break;

            case R.id.actionbar_btn_back:
                finish();
                break;

            case R.id.lay_actionbar_im_container:
                if (AccountService.getAccountService(null).isLogin()) {
                    ContextTools.goToIMConversationHistory(this);
                    UmengAnalyticsHelper.umengEvent("chefinfo_to_contactlist");
                } else {
                    UIHelper.popFastLogin(this, true);
                }
                break;

            case R.id.lay_chef_label:
                // The label opens a web page only when the shop tag has a redirect URL; the URL
                // goes to WebViewActivity under the "data" extra.
                if (mShopDetailInfo != null && mShopDetailInfo.shopTagBo != null && mShopDetailInfo.shopTagBo.redirectUrl != null) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    String url = mShopDetailInfo.shopTagBo.redirectUrl;
                    Log.i("log", "url");
                    intent.putExtra("data", url);
                    startActivity(intent);
                }
                break;

            case R.id.actionbar_btn_share:
                if (mShopDetailInfo != null && mShopDetailInfo.shareTemp != null) {
                    // Sets inBottom on the shop's own shareTemp object before handing it to the
                    // share screen.
                    mShopDetailInfo.shareTemp.inBottom = true;
                    ContextTools.goToShareActivity(AboutChefActivity.this, mShopDetailInfo.shareTemp);
                    UmengAnalyticsHelper.umengEvent("chef_share");
                    UmengAnalyticsHelper.umengEvent("share");
                }
                break;
            case R.id.actionbar_btn_home:
                ContextTools.backToMainActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the certification overlay first, and only leaves the activity when the
        // overlay is not showing.
        if (layChefCertification != null && layChefCertification.isShown()) {
            layChefCertification.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only called after hasIMDirectly was set, so mShopDetailInfo is non-null here. Chat
     * parameters come from the seller id, icon and nickname.
     */
    private void gotoChatActivity() {
        IMUtils.singleChat(this,
                mShopDetailInfo.getIMUsername(),
                Utils.getIMSingleChatParams(this, mShopDetailInfo.sellerId, mShopDetailInfo.chefIcon, mShopDetailInfo.chefNickName),
                null);
    }

    //===================   UI   ========================

    private void initUI() {
        View actionbarView = findViewById(R.id.chef_introduce_actionbar);
        actionbarView.findViewById(R.id.actionbar_btn_back).setOnClickListener(this);

        layActionbarImContainer = actionbarView.findViewById(R.id.lay_actionbar_im_container);
        tvActionbarImUnreadCount = (TextView) layActionbarImContainer.findViewById(R.id.tv_actionbar_im_unread_count);
        layActionbarImContainer.setOnClickListener(this);

        View shareBtn = actionbarView.findViewById(R.id.actionbar_btn_share);
        shareBtn.setOnClickListener(this);

        tvTitle = (TextView) actionbarView.findViewById(R.id.actionbar_tv_title);

        mChefInfoListview = (XListView) findViewById(R.id.chef_info_list);
        // Kept invisible (not GONE) until the shop detail callback makes it visible.
        mChefInfoListview.setVisibility(View.INVISIBLE); // wait for chef info api

        mChefInfoListview.addHeader();
        mChefInfoListview.setDivider(null);
        mChefInfoListview.setXListViewListener(this);
        // Pull-down refresh is off and load-more is on. refreshUI later turns load-more off when
        // the first page reports zero items.
        mChefInfoListview.setPullRefreshEnable(false);
        mChefInfoListview.setPullLoadEnable(true);
        mChefInfoListview.setHeaderDividersEnabled(false);
        mChefInfoListview.setFooterDividersEnabled(false);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent, so the root layout params are not applied until it is added as
        // a list header.
        mHeaderItemView = (ViewGroup) layoutInflater.inflate(R.layout.adapter_about_chef_list_header_item, null);
        // Must run before any callback, since prepareHeaderData and refreshUI use
        // mHeaderItemHolder without a null check.
        this.prepareHeaderView();
        mChefInfoListview.addHeaderView(mHeaderItemView);

        View contactView = findViewById(R.id.contact_chef);
        contactView.setOnClickListener(this);
        View enterView = findViewById(R.id.enter_his_menu);
        enterView.setOnClickListener(this);

        // Both bottom buttons stay invisible until the detail response makes contact and menu
        // actions meaningful.
        findViewById(R.id.contact_chef).setVisibility(View.INVISIBLE);
        findViewById(R.id.enter_his_menu).setVisibility(View.INVISIBLE);

        layChefCertification = findViewById(R.id.lay_chef_certification);
        layChefCertification.setOnClickListener(this);
        layChefCertification.findViewById(R.id.ui_iv_close).setOnClickListener(this);
    }

    private void refreshUI() {

        // The adapter is created on the first evaluation response and bound to the shared
        // mLogisticsEvaList; later calls only notify it.
        if (mEvaInfoAdapter == null) {
            mEvaInfoAdapter = new AboutChefEvaInfoAdapter(this, mLogisticsEvaList);
            mChefInfoListview.setAdapter(mEvaInfoAdapter);
        }
        //display eva number
        if (1 == mPageInfo.currentPage) {
            if (mPageInfo.totalItem == 0) {
                mChefInfoListview.setPullLoadEnable(false);
                mHeaderItemHolder.tvChefEvaNum.setText("");
                mHeaderItemHolder.tvChefEvaNum.setVisibility(View.GONE);
            } else {
                mChefInfoListview.setPullLoadEnable(true);
                String logisticsEvaNumStr = String.format(getResources().getString(R.string.server_logistics_tool_num), mPageInfo.totalItem);
                SpannableStringBuilder style = new SpannableStringBuilder(logisticsEvaNumStr);
                // Colors the characters from index 2 for as many characters as the count has
                // digits, which relies on the number appearing at index 2 of the formatted string.
                // For example, totalItem 37 gives a span from 2 to 4.
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ms_red)), 2, (mPageInfo.totalItem + "").length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mHeaderItemHolder.tvChefEvaNum.setText(style);
                mHeaderItemHolder.tvChefEvaNum.setVisibility(View.VISIBLE);
            }
        }

        mEvaInfoAdapter.notifyDataSetChanged();
    }

    private void prepareHeaderView() {
        // Guard makes this safe to call more than once; the holder is built only once.
        if (mHeaderItemHolder != null) return;

        mHeaderItemHolder = new AboutChefHeaderItemViewHolder();
        // Every view lookup below reads from mHeaderItemView, which must already be inflated.
        mHeaderItemHolder.layPlayer = (VideoViewPlayer) mHeaderItemView.findViewById(R.id.lay_player);

        mHeaderItemHolder.layHealthCertification = mHeaderItemView.findViewById(R.id.lay_health_certification);
        mHeaderItemHolder.layHealthCertification.setVisibility(View.GONE);

        mHeaderItemHolder.vSellerFace = (CircleImageView) mHeaderItemView.findViewById(R.id.ui_iv_chef_icon);
        mHeaderItemHolder.vSellerFace.setOnClickListener(this);

        mHeaderItemHolder.layChefCertificationTag = mHeaderItemView.findViewById(R.id.lay_chef_certification_tag);
        mHeaderItemHolder.layChefCertificationTag.setOnClickListener(this);

        mHeaderItemHolder.layLunchChefCertification = mHeaderItemView.findViewById(R.id.lay_lunch_chef_certification);
        mHeaderItemHolder.layLunchChefCertification.setVisibility(View.GONE);

        mHeaderItemHolder.tvChefName = (TextView) mHeaderItemView.findViewById(R.id.tv_chef_name);
        mHeaderItemHolder.tvShopName = (TextView) mHeaderItemView.findViewById(R.id.tv_shop_name);
        mHeaderItemHolder.tvEatNum = (TextView) mHeaderItemView.findViewById(R.id.tv_eat_num);
        mHeaderItemHolder.tvChefHomeTown = (TextView) mHeaderItemView.findViewById(R.id.tv_chef_hometown);
        mHeaderItemHolder.tvShopOpenTime = (TextView) mHeaderItemView.findViewById(R.id.tv_shop_open_time);
        mHeaderItemHolder.tvLevel = (TextView) mHeaderItemView.findViewById(R.id.tv_service_level);
        mHeaderItemHolder.addressDisplayView = (CustomAddressDisplayView) mHeaderItemView.findViewById(R.id.lay_set_address);
        mHeaderItemHolder.tvChefIntroduce = (TextView) mHeaderItemView.findViewById(R.id.tv_chef_introduce);
        mHeaderItemHolder.layPhotoIntroduce = (LinearLayout) mHeaderItemView.findViewById(R.id.lay_photo_introduce);
        mHeaderItemHolder.tvChefEvaNum = (TextView) mHeaderItemView.findViewById(R.id.tv_service_eva_num);
        //add click listener
        mHeaderItemHolder.addressDisplayView.setOnClickListener(this);

        mHeaderItemHolder.btnChefLable = mHeaderItemView.findViewById(R.id.lay_chef_label);
        mHeaderItemHolder.btnChefLable.setOnClickListener(this);

        mHeaderItemHolder.tvChefLableTitle = (TextView) mHeaderItemView.findViewById(R.id.ui_tv_chef_lable_title);

        mHeaderItemHolder.tvChefLableShopName = (TextView) mHeaderItemView.findViewById(R.id.ui_tv_chef_lable_shop_name);

        // The holder is also stored as the header view's tag.
        mHeaderItemView.setTag(mHeaderItemHolder);
    }

    /**
     * Requires mShopDetailInfo to be non-null; FindShopDetailInfoCallback checks this before
     * calling.
     */
    private void prepareHeaderData() {
        //set actionbar
        if (!TextUtils.isEmpty(mShopDetailInfo.chefNickName))
            tvTitle.setText(String.format(getString(R.string.format_chef_name), mShopDetailInfo.chefNickName));
        //video player
        if (!TextUtils.isEmpty(this.mShopDetailInfo.videoUrl)) {
            mHeaderItemHolder.layPlayer.setVisibility(View.VISIBLE);
            mHeaderItemHolder.layPlayer.initPlayerByUrl(mShopDetailInfo.videoUrl);
        }
        //health certification
        if (mShopDetailInfo.hasHealthCert != null && mShopDetailInfo.hasHealthCert) {
            mHeaderItemHolder.layHealthCertification.setVisibility(View.VISIBLE);
        } else {
            mHeaderItemHolder.layHealthCertification.setVisibility(View.GONE);
        }

        //head picture
        Utils.loadUserIcon(mShopDetailInfo.chefIcon, mHeaderItemHolder.vSellerFace, true);

        //chef certification tag
        if (mShopDetailInfo.chefTagBo != null && mShopDetailInfo.chefTagBo.authedTag) {
            mHeaderItemHolder.layChefCertificationTag.setVisibility(View.VISIBLE);
        } else {
            mHeaderItemHolder.layChefCertificationTag.setVisibility(View.GONE);
        }

        //chef name
        if (!TextUtils.isEmpty(mShopDetailInfo.chefNickName)) {
            mHeaderItemHolder.tvChefName.setText(mShopDetailInfo.chefNickName);
        }
        //shop name
        if (!TextUtils.isEmpty(mShopDetailInfo.shopName)) {
            mHeaderItemHolder.tvShopName.setText(mShopDetailInfo.shopName);
        }
        //eat num
        if (mShopDetailInfo.saleCount != null && mShopDetailInfo.saleCount > 0) {
            mHeaderItemHolder.tvEatNum.setVisibility(View.VISIBLE);
            mHeaderItemHolder.tvEatNum.setText(String.format("共%s次品尝", mShopDetailInfo.saleCount));
        } else {
            mHeaderItemHolder.tvEatNum.setVisibility(View.GONE);
        }
        //home town
        if (mShopDetailInfo.addr != null) {
            mHeaderItemHolder.tvChefHomeTown.setText(mShopDetailInfo.hometown);
            mHeaderItemHolder.addressDisplayView.setData(mShopDetailInfo.addr.getAddressDisplay(), true);
        }
        //open shop time
        if (!TextUtils.isEmpty(mShopDetailInfo.createTime)) {
            mHeaderItemHolder.tvShopOpenTime.setText(String.format("开张时间: %s", Utils.getYearMonth(mShopDetailInfo.createTime)));
        }

        //service level
        Utils.setShopScoreState(this, mHeaderItemHolder.tvLevel, ShopEvalInfo.ShopEvaEnum.createWithCode(mShopDetailInfo.serviceScore));
        //introduce
        if (!TextUtils.isEmpty(mShopDetailInfo.shopDesc)) {
            mHeaderItemHolder.tvChefIntroduce.setText(mShopDetailInfo.shopDesc);
        }
        //images with comments
        if (mShopDetailInfo.picList != null) {

            for (int i = 0, size = mShopDetailInfo.picList.size(); i < size; i++) {
                ShopAttachmentPhotoInfo item = mShopDetailInfo.picList.get(i);
                // Null items and items without a URL produce no row.
                if (item == null)
                    continue;

                View view = LayoutInflater.from(this).inflate(R.layout.photo_desc_item, null);
                if (item.url != null) {

                    ImageView imageView = (ImageView) view.findViewById(R.id.ui_aci_image);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    int panding = ContextTools.dip2px(this, 26);
                    // The image is 3:4 of the screen width minus 26dp of padding, using integer
                    // math. For example, a 1080px screen at density 3 gives 1080 - 78 = 1002, and
                    // 1002 * 3 / 4 = 751px.
                    lp.height = (ContextTools.getDisplayWidth(this) - panding) * 3 / 4;
                    Utils.loadNetWorkUrlForImageView(item.url, imageView);

                    TextView txtView = (TextView) view.findViewById(R.id.ui_aci_intro);
                    // A null or empty description hides the caption instead of leaving a blank
                    // line.
                    if (txtView != null && item.desc != null && !"".equals(item.desc)) {
                        txtView.setText(item.desc);
                    } else if (txtView != null) {
                        txtView.setVisibility(View.GONE);
                    }

                    //add view
                    mHeaderItemHolder.layPhotoIntroduce.addView(view);
                }
            }
        }
        // The label banner is only ever made visible here, never hidden, so it keeps its layout
        // visibility when there is no banner.
        if (mShopDetailInfo != null && mShopDetailInfo.shopTagBo != null && mShopDetailInfo.shopTagBo.banner != null) {
            mHeaderItemHolder.btnChefLable.setVisibility(View.VISIBLE);
            mHeaderItemHolder.tvChefLableTitle.setText(mShopDetailInfo.shopTagBo.banner);
            mHeaderItemHolder.tvChefLableShopName.setText(mShopDetailInfo.shopName);
        }
    }

    private String getChefPhoneNumber() {
        // Returns "" rather than null when there is no detail, which TextUtils.isEmpty in onClick
        // treats as no number.
        if (mShopDetailInfo == null)
            return "";

        String phone = "";
        phone = mShopDetailInfo.contactPhone;
        if (!TextUtils.isEmpty(phone))
            return phone;

        // Falls back to the contact object's number when contactPhone is empty, and returns ""
        // when there is no contact.
        return mShopDetailInfo.contact == null ? "" : mShopDetailInfo.contact.getPhoneNumber();
    }

    //===================   服务器交互部分     ==================================

    @Override
    public void onRefresh() {
        // Reloads from page 1; the callback then clears the list before adding rows. Pull refresh
        // is disabled, so this runs only if the list view calls it anyway.
        this.loadGoodsList(1);
    }

    @Override
    public void onLoadMore() {

        // Stops once the loaded pages cover totalItem. With page 2, size 10 and 20 items, 20 >= 20
        // stops; with 25 items, page 3 is requested.
        if (mPageInfo.currentPage * mPageInfo.pageSize >= mPageInfo.totalItem) {
            hideLoadMoreView();
            return;
        }
        this.loadGoodsList(mPageInfo.currentPage + 1);
    }

    //hide refresh and loadmore
    private void hideLoadMoreView() {
        // Stops both indicators, since either one may be spinning when a response or the end of
        // data is reached.
        mChefInfoListview.stopLoadMore();
        mChefInfoListview.stopRefresh();
    }

    /**
     * load logistics evaluation list
     */
    private void loadGoodsList(final Integer pageIndex) {
        // Fixed page size of 10; the server's returned pageSize is what mPageInfo stores.
        ApiClient.queryLogisticsEva(this, this.mShopId, 10, pageIndex, new QueryLogisticsEvaCallback(this));
    }

    /**
     * 查询物流评价回调函数
     */
    public class QueryLogisticsEvaCallback extends ApiUICallback {

        public QueryLogisticsEvaCallback(final Context context) {
            super(context);
        }

        @Override
        public void onSuccess(final ApiResponse response, final Object requestParam, final Object result) {
            super.onSuccess(response, requestParam, result);

            // Ignores responses that arrive after the activity has started finishing, so no views
            // are touched.
            if (AboutChefActivity.this.isFinishing()) {
                return;
            }

            // Indicators stop before the null check, so an empty or malformed response still ends
            // the loading spinner.
            AboutChefActivity.this.hideLoadMoreView();
            LogisticsEvaListInfo logisticsResult = ((LogisticsEvaListInfo) result);

            if (logisticsResult == null || logisticsResult.resultList == null)
                return;

            AboutChefActivity.this.mPageInfo.currentPage = logisticsResult.currentPage;
            AboutChefActivity.this.mPageInfo.pageSize = logisticsResult.pageSize;
            AboutChefActivity.this.mPageInfo.totalPage = logisticsResult.totalPage;
            AboutChefActivity.this.mPageInfo.totalItem = logisticsResult.totalItem;

            // The list footer shows the "no more" text when the returned page is the last one.
            if (mPageInfo.totalPage == mPageInfo.currentPage) {
                mChefInfoListview.setLastPageFlag(true, getString(R.string.no_more_evaluation));
            } else {
                mChefInfoListview.setLastPageFlag(false, "");
            }

            if (1 == mPageInfo.currentPage) {
                // Page 1 replaces the list (first load or refresh); later pages append to it.
                mLogisticsEvaList.clear();
            }

            mLogisticsEvaList.addAll(logisticsResult.resultList);

            AboutChefActivity.this.refreshUI();
        }
    }

    /**
     * 商家详细信息回调函数
     */
    public class FindShopDetailInfoCallback extends ApiUICallback {

        public FindShopDetailInfoCallback(final Context context) {
            super(context);
        }

        @Override
        public void onSuccess(final ApiResponse response, final Object requestParam, final Object result) {
            super.onSuccess(response, requestParam, result);

            // Like the evaluation callback, this skips all UI work once the activity is finishing.
            if (AboutChefActivity.this.isFinishing()) {
                return;
            }

            // Any exception while filling the header is logged. The list and buttons then stay
            // hidden, because making them visible comes after prepareHeaderData.
            try {
                ShopDetailInfo shopDetailInfo = ((ShopDetailInfo) result);
                if (shopDetailInfo == null)
                    return;

                mShopDetailInfo = shopDetailInfo;

                prepareHeaderData();

                mChefInfoListview.setVisibility(View.VISIBLE);

                findViewById(R.id.contact_chef).setVisibility(View.VISIBLE);
                findViewById(R.id.enter_his_menu).setVisibility(View.VISIBLE);

            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }
    }

    //===================   IM     ==================================

    private void setIMUnreadCount() {
        // The unread total across all conversations comes from the chat SDK; the badge is hidden
        // when it is zero or less.
        int count = EMChatManager.getInstance().getUnreadMsgsCount();
        int visibility = count > 0 ? View.VISIBLE : View.GONE;
        tvActionbarImUnreadCount.setText(IMUtils.getRefreshUnreadMsgCount(count));
        tvActionbarImUnreadCount.setVisibility(visibility);
    }

    /**
     * greenrobot EventBus delivers posted events to this method on the main thread. Only the
     * string "refresh_unread_msg_count" triggers a badge update.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof String) {
            if (((String) event).equals("refresh_unread_msg_count")) {
                setIMUnreadCount();
            }
        }
    }

    /**
     * 商家介绍头部视图holder
     */
    public static final class AboutChefHeaderItemViewHolder {
        VideoViewPlayer layPlayer;//演示视频
        View layHealthCertification;
        CircleImageView vSellerFace;//厨师头像
        View layChefCertificationTag;
        View layLunchChefCertification;//午餐厨师认证
        TextView tvChefName;//厨师名字
        TextView tvShopName;//店名
        TextView tvEatNum;//就餐人数
        TextView tvChefHomeTown;//厨师家乡
        TextView tvShopOpenTime;//厨师开店时间
        TextView tvLevel;//厨师级别
        CustomAddressDisplayView addressDisplayView;//地址
        TextView tvChefIntroduce;//个人介绍
        LinearLayout layPhotoIntroduce;
        /**
         * Shows the styled evaluation count set by refreshUI on page 1, or is hidden when there
         * are none.
         */
        TextView tvChefEvaNum;
        /**
         * Clickable banner that opens the shop tag's redirect URL; shown only when a banner text
         * exists.
         */
        View btnChefLable;

        TextView tvChefLableTitle;
        TextView tvChefLableShopName;
    }
}
