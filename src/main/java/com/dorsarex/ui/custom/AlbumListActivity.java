/*
 * Shows a single album. The album id comes from the launching intent, and onCreate requests the
 * album detail together with the current address while a loading dialog is shown.
 * GetAlbumDetailCallback stores the result and calls refreshUI, which fills the header (cover,
 * title, description) and sets the goods adapter. The adapter reports item events back here: these
 * open goods or chef pages, or add and remove favourites through the shared FavorService, which
 * answers through this activity's FavouriteListener methods. A successful add copies the new
 * favourite counts into the adapter's goods, refreshes the list row and plays an animation on the
 * favourite button.
 */
package com.dorsarex.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.adapter.AlbumDetailItemAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.GoodsAdapterTypeEnum;
import com.dorsarex.listener.IGoodsListItemListener;
import com.dorsarex.model.homePageModel.AlbumDetailInfo;
import com.dorsarex.model.homePageModel.AlbumGoodsInfo;
import com.dorsarex.model.homePageModel.GoodsListInfo;
import com.dorsarex.model.homePageModel.GoodsfavorNumInfo;
import com.dorsarex.service.FavorService;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomSpecialEditionView;
import com.dorsarex.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专辑界面
 *
 */
public class AlbumListActivity extends AppStatusActivity implements View.OnClickListener, IGoodsListItemListener, FavorService.FavouriteListener, XListView.IXListViewListener {
    private final static String TAG = "AlbumListActivity";

    private static final String UM_PAGE_NAME = "album_detail";

    // ----------------Views----------------
    TextView tvTitle = null;
    XListView listAlbumDetail = null;
    private View mHeaderItemView = null;
    private ImageView mImvAlumb = null; // 专辑大图
    private CustomSpecialEditionView mViewTitle = null; // 专辑标题
    private TextView mTvAlumbDesc = null; // 专辑描述

    private AlbumDetailItemAdapter mAlumbAdapter = null;

    // ------------------Data--------------------
    private AlbumDetailInfo mAlbumDetailInfo = null;
    /**
     * -1 means no id was supplied; it is still sent to getAlbumDetail and used in analytics labels
     * if the intent has no album id.
     */
    private Long mAlbumId = -1L; // 专辑ID

    // favor related fields
    private View mFavourTip = null; // 是否有想吃的 标签
    private ImageButton mBtnFavor = null;

    /**
     * Makes onResume send the album_list event only on the first resume, not again when the user
     * returns from another screen.
     */
    private boolean mIsFirstResume = true;
    private Animation mAnimation = null;
    /**
     * The animation listener sets this while the favour animation runs, so playFavorOutAnimation
     * does not restart it partway through.
     */
    boolean mIsFavourDoingAnim = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToastMsg = "请等待...";
        setContentView(R.layout.activity_goods_album);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Replaces the -1 default only when there are extras and the album id extra is
            // present.
            if (bundle != null && bundle.get("key_intent_almub_id") != null) {
                mAlbumId = intent.getLongExtra("key_intent_almub_id", -1L);
            }
        }

        // initUI must run before the request so the header views and the list already exist when
        // the callback calls refreshUI.
        initUI();

        // The address from the location service is sent with the album id; the loading dialog
        // shown next is hidden in GetAlbumDetailCallback.onSuccess.
        ApiClient.getAlbumDetail(this, MSLocationService.getInstance(null).getAddress(), mAlbumId, new GetAlbumDetailCallback(this));
        showLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
        // The favourite tip is rechecked on every resume, so it reflects favourites that were
        // viewed or added on other screens.
        setFavourTipState();

        if (mIsFirstResume) {
            UmengAnalyticsHelper.umengEventForAlumb("album_list", mAlbumId.toString());
        }
        mIsFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the shared FavorService singleton when the screen is
        // destroyed.
        FavorService.getInstance(null).unregister();
    }

    private void initUI() {
        View layActionBar = findViewById(R.id.lay_goods_album);
        // 返回
        View v = layActionBar.findViewById(R.id.actionbar_btn_back);
        v.setOnClickListener(this);

        // 分享
        v = layActionBar.findViewById(R.id.actionbar_btn_share);
        v.setOnClickListener(this);

        // 想吃
        v = layActionBar.findViewById(R.id.actionbar_btn_favourite);
        v.setOnClickListener(this);

        tvTitle = (TextView) layActionBar.findViewById(R.id.actionbar_tv_title);
        tvTitle.setText("专辑");

        // 想吃标签
        mFavourTip = layActionBar.findViewById(R.id.actionbar_favour_tip);

        // 按钮
        mBtnFavor = (ImageButton) layActionBar.findViewById(R.id.actionbar_btn_favourite);
        mBtnFavor.setOnClickListener(this);

        // Inflated without a parent because it is added to the list as a header view below.
        mHeaderItemView = LayoutInflater.from(this).inflate(R.layout.layout_album_detail_header, null);
        prepareHeaderView();

        listAlbumDetail = (XListView) findViewById(R.id.list_album_detail);
        listAlbumDetail.setDivider(null);
        // The header is added here, before refreshUI sets the adapter, so the cover, title and
        // description scroll together with the goods.
        listAlbumDetail.addHeaderView(mHeaderItemView);

        listAlbumDetail.setXListViewListener(this);
        // onLoadMore only stops the indicator; setLastPageFlag makes the end of the list show the
        // no-more-goods text.
        listAlbumDetail.setPullLoadEnable(true);// 允许载入
        listAlbumDetail.setPullRefreshEnable(false);// 拒绝刷新
        listAlbumDetail.setHeaderDividersEnabled(false);
        listAlbumDetail.setFooterDividersEnabled(false);
        listAlbumDetail.setLastPageFlag(true, getString(R.string.no_more_album_goods)); // 条末文案
        listAlbumDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Requires mAlbumDetailInfo to be non-null, which the callback checks. Each header part is set
     * only when its field is non-null, otherwise the layout keeps its default; a new adapter built
     * from shopList replaces any previous one.
     */
    private void refreshUI() {

        if (mAlbumDetailInfo.coverUrl != null) {
            Utils.loadNetWorkUrlForImageView(mAlbumDetailInfo.coverUrl, mImvAlumb);
        }

        if (mAlbumDetailInfo.mainTitle != null) {
            mViewTitle.chooseStyleType(2);
            mViewTitle.setData(mAlbumDetailInfo.mainTitle, mAlbumDetailInfo.subTitle);
        }

        if (mAlbumDetailInfo.desc != null) {
            mTvAlumbDesc.setText(mAlbumDetailInfo.desc);
        }

        // The adapter gets this activity as its item listener, so add, delete and click events
        // from rows arrive in the IGoodsListItemListener methods below.
        mAlumbAdapter = new AlbumDetailItemAdapter(this, mAlbumDetailInfo.shopList, this, GoodsAdapterTypeEnum.ADAPTER_ALBUM_TYPE, mAlbumId);
        listAlbumDetail.setAdapter(mAlumbAdapter);
    }

    /**
     * 初始化头部视图
     */
    private void prepareHeaderView() {
        mImvAlumb = (ImageView) mHeaderItemView.findViewById(R.id.imv_alumb);
        mViewTitle = (CustomSpecialEditionView) mHeaderItemView.findViewById(R.id.lay_alumb_title);
        mTvAlumbDesc = (TextView) mHeaderItemView.findViewById(R.id.tv_alumb_desc);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_btn_back: // 返回
                finish();
                break;
            case R.id.actionbar_btn_share: // 分享
                // Sharing does nothing until the detail has loaded and includes a share template;
                // inBottom is set on that template object before it is passed to the share screen.
                if (mAlbumDetailInfo != null && mAlbumDetailInfo.shareTemp != null) {
                    mAlbumDetailInfo.shareTemp.inBottom = true;
                    ContextTools.goToShareActivity(this, mAlbumDetailInfo.shareTemp);
                    UmengAnalyticsHelper.umengEventForAlumb("album_share", mAlbumId.toString());
                    UmengAnalyticsHelper.umengEvent("share");
                }
                break;
            case R.id.actionbar_btn_favourite: // 跳转到想吃
                ContextTools.goToWantEat(this);
                UmengAnalyticsHelper.umengEventForAlumb("album_to_fav", mAlbumId.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteFavourite(int position, Long goodsId) {
        // The result of the removal goes to onDeleteFavorSuccess or onDeleteFavorFail, both of
        // which are empty here.
        FavorService.getInstance(null).delFavGoods(goodsId, false, this);
    }

    @Override
    public void onAddFavourite(int position, Long goodsId, Long shopId) {
        // Builds a one-element list of goodsId/shopId maps, the form addGoodsTofavour accepts;
        // success comes back in onAddFavorSuccess.
        List<Map<String, Object>> goodsIds = new ArrayList<Map<String, Object>>(1);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goodsId", goodsId);
        map.put("shopId", shopId);
        goodsIds.add(map);
        FavorService.getInstance(null).addGoodsTofavour(goodsIds, false, this);
    }

    @Override
    public void onItemDeleteClick(int position, Long goodsId) {
    }

    @Override
    public void onSellerFaceClick(Long shopId) {
        ContextTools.goToAboutChef(this, shopId);
        UmengAnalyticsHelper.umengEventForAlumb("album_to_chef", mAlbumId.toString());

    }

    @Override
    public void onItemClick(int position, Long goodsId) {
        ContextTools.goToGoodsDetail(this, goodsId, 8, null);
        UmengAnalyticsHelper.umengEventForAlumb("album_to_item", mAlbumId.toString());
    }

    @Override
    public void onAddFavorSuccess(List<GoodsfavorNumInfo> param) {
        // The result is ignored once the activity is finishing, so no toast or view update happens
        // on a closing screen.
        if (!ContextTools.isActivityFinish(this)) {
            showSuccessMessage(getString(R.string.add_favor_toast_msg));
            setFavourTipState();

            if (mAlumbAdapter != null) {
                List<AlbumGoodsInfo> list = mAlumbAdapter.getGoodsList();
                if (list != null) {
                    // For each returned count, every goods in the adapter list with the same
                    // goodsId gets that favoriteNum. For example, if param holds goodsId 7 with
                    // count 12, each list entry whose goodsId equals 7 is set to 12. equals
                    // compares the Long values rather than the references.
                    int size = param.size();
                    for (int i = 0; i < size; i++) {
                        int size1 = list.size();
                        for (int j = 0; j < size1; j++) {
                            GoodsfavorNumInfo goodsfavorNumInfo = param.get(i);
                            AlbumGoodsInfo info = list.get(j);
                            if (goodsfavorNumInfo.goodsId.equals(info.goodsId)) {
                                info.favoriteNum = goodsfavorNumInfo.favoriteNum;
                            }
                        }
                    }
                }
                playFavorOutAnimation(mBtnFavor);
                // Only the first entry of param is passed on to refresh the visible row;
                // onAddFavourite sends a single goods.
                Utils.refreshAlbumGoodsfavourNum(list, listAlbumDetail, param.get(0));

                UmengAnalyticsHelper.umengEventForAlumb("album_add_fav", mAlbumId.toString());
                UmengAnalyticsHelper.umengEvent("add_fav");
            }
        }
    }

    @Override
    public void onAddFavorFail() {
    }

    @Override
    public void onDeleteFavorSuccess(GoodsfavorNumInfo param) {
    }

    @Override
    public void onDeleteFavorFail() {
    }

    @Override
    public void onGetFavorListSuccess(GoodsListInfo param) {
    }

    @Override
    public void onGetFavorListFail() {
    }

    private void setFavourTipState() {
        // The tip is shown while the service reports favourites not yet viewed; INVISIBLE keeps
        // its space in the action bar.
        if (FavorService.getInstance(null).hasFavoriteNoLook()) {
            mFavourTip.setVisibility(View.VISIBLE);
        } else {
            mFavourTip.setVisibility(View.INVISIBLE);
        }
    }

    /*---------- load more & refresh all ---------------*/
    @Override
    public void onRefresh() {
        // Refresh is disabled in initUI, and both pull callbacks only stop the list indicators;
        // the whole shopList comes from the single detail request.
        hideLoadMoreView();
    }

    @Override
    public void onLoadMore() {
        hideLoadMoreView();
    }

    private void hideLoadMoreView() {
        listAlbumDetail.stopLoadMore();
        listAlbumDetail.stopRefresh();
    }

    /**
     * 获取专辑信息回调
     *
     */
    public class GetAlbumDetailCallback extends ApiUICallback {

        public GetAlbumDetailCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object requestParam, Object tag) {
            super.onSuccess(response, requestParam, tag);
            // On a finishing activity nothing is done. Otherwise the loading dialog is hidden and
            // the tag is read as the parsed AlbumDetailInfo; a null tag leaves the views unfilled.
            if (!AlbumListActivity.this.isFinishing()) {
                AlbumListActivity.this.hideLoadingDialog();
                mAlbumDetailInfo = ((AlbumDetailInfo) tag);
                if (mAlbumDetailInfo != null) {
                    refreshUI();
                }
            }
        }
    }

    /**
     * 想吃动画
     *
     * @param targetView
     *            目标控件
     */
    public void playFavorOutAnimation(final View targetView) {
        if (targetView != null) {
            // The animation is loaded and its listener attached only once, and the same instance
            // is reused on later calls.
            if (mAnimation == null) {
                mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_favour_out2);
                mAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        mIsFavourDoingAnim = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIsFavourDoingAnim = false;
                    }
                });
            }
            // While the animation is running, further calls are ignored instead of restarting it;
            // onAnimationEnd clears the flag.
            if (!mIsFavourDoingAnim) {
                targetView.startAnimation(mAnimation);
            }
        }
    }
}
