/*
 * Builds and binds the rows of a list that mixes five kinds of entries: goods, album, banner,
 * keyword strip and a smaller goods card, with the kind taken from each HomeGoodsInfo's itemType
 * code. getView sets up a new row view once: it stores a holder in the view tag and attaches click
 * listeners. On every bind it writes the row position as a string tag on a child view, and those
 * long-lived listeners parse that tag to find the current item in the shared list. Clicks go to
 * the two listener interfaces or open search, category browsing or a web page. A favourite tap
 * goes through setFavorIconState, which removes the favourite at once, or plays a shared animation
 * and reports the add when the animation ends. The adapterType given to the constructor decides
 * which layouts are inflated ahead and whether the favourite controls are bound.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.bizenum.EvaShowEnum;
import com.dorsarex.bizenum.GoodsAdapterTypeEnum;
import com.dorsarex.bizenum.GoodsTagEnum;
import com.dorsarex.bizenum.HomeItemTypeEnumV_1;
import com.dorsarex.bizenum.SearchTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.homePageModel.HomeGoodsInfo;
import com.dorsarex.model.homePageModel.KeywordsInfo;
import com.dorsarex.service.CategoryService;
import com.dorsarex.service.FavorService;
import com.dorsarex.ui.util.UmengAnalyticsHelper;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomActiveTagRoundView;
import com.dorsarex.widget.CustomActiveTagView;
import com.dorsarex.widget.CustomActivityGiftInListView;
import com.dorsarex.widget.CustomActivityGiftView;
import com.dorsarex.widget.CustomHomeGoodsKeywordsView;
import com.dorsarex.widget.CustomSpecialEditionView;
import com.dorsarex.widget.CustomViewPage;
import com.dorsarex.widget.FlashSendView;
import com.dorsarex.widget.RingCircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 首页列表Adapter
 */
public class HomeGoodsListItemAdapterv_1 extends BaseAdapter implements CustomViewPage.OnPageItemClickListener {

    /**
     * Log tag used only by the debug lines in the category button listener.
     */
    private static final String TAG = "GoodsInListItemAdapter";

    /**
     * Both listeners may be null; every call through them in this class is guarded by a null check
     * first.
     */
    IGoodsListItemListener mGoodsItemListener = null;// 点击监听
    IAlmubItemClickListener mAlmubListener = null;// 每日精选专辑点击监听
    /**
     * Held by reference, not copied, so the caller's changes show up here; every position read
     * back from a view tag is an index into this list at click time.
     */
    List<HomeGoodsInfo> list = null;// 首页列表数据
    /**
     * Loaded on first use in playFavorOutAnimation and then shared by every row, together with its
     * single listener.
     */
    private Animation anim = null;
    Context mContext;

    /**
     * Also decides which layouts the constructor inflates ahead, whether goods rows bind the
     * favourite controls, and the category flag passed to keyword search.
     */
    GoodsAdapterTypeEnum adapterType = GoodsAdapterTypeEnum.ADAPTER_HOME_TYPE;// 区分首页、分类或收藏列表

    /**
     * Resolved once here, not on each bind; goods rows use colorScore for the styled score shown
     * with many evaluations, and colorLightGray for the plain score and the evaluation count.
     */
    private int colorScore = 0;
    private int colorGreen = 0;
    private int colorLightGray = 0;
    private int colorGray = 0;

    /**
     * Views inflated ahead by the constructor. getView takes the goods, album, banner or keyword
     * view the first time a row of that type needs a new view, then nulls the field, so each
     * prepared view goes to one row only and later rows inflate their own.
     */
    private View mGoodsItem = null;
    private View mAlumbItem = null;
    private View mBannerItem = null;
    private View mKeyWordsItem = null;
    private View mGoodsMiddleItem = null;

    /**
     * adapterType is compared with equals here, so it must not be null. Home adapters inflate
     * goods, album, banner and keyword rows ahead; category adapters inflate the same set but with
     * the middle goods layout in place of the goods layout; any other type inflates only the
     * middle goods layout.
     */
    public HomeGoodsListItemAdapterv_1(Context context, List<HomeGoodsInfo> list,
                                       IGoodsListItemListener listener, IAlmubItemClickListener alumbListener, GoodsAdapterTypeEnum adapterType) {

        mContext = context;
        this.list = list;
        this.mGoodsItemListener = listener;
        this.mAlmubListener = alumbListener;
        this.adapterType = adapterType;
        // 缓存起来用于减少生成颜色的性能开销
        colorScore = mContext.getResources().getColor(R.color.ms_score);
        colorGreen = mContext.getResources().getColor(R.color.ms_green);
        colorLightGray = mContext.getResources().getColor(R.color.ms_light_gray);
        colorGray = mContext.getResources().getColor(R.color.ms_gray);

        if (adapterType.equals(GoodsAdapterTypeEnum.ADAPTER_HOME_TYPE)) {

            mGoodsItem = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_goods_item, null);
            mAlumbItem = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_album_item, null);
            mBannerItem = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_banner_item, null);
            mKeyWordsItem = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_keywords_item, null);
        } else if (adapterType.equals(GoodsAdapterTypeEnum.ADAPTER_CATEGORY_TYPE)) {
            mGoodsMiddleItem = LayoutInflater.from(mContext).inflate(R.layout.adapter_layout_goods_middle_item, null);
            mAlumbItem = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_album_item, null);
            mBannerItem = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_banner_item, null);
            mKeyWordsItem = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_keywords_item, null);

        } else {
            mGoodsMiddleItem = LayoutInflater.from(mContext).inflate(R.layout.adapter_layout_goods_middle_item, null);
        }
    }

    @Override
    public int getCount() {
        // The count includes the non-goods entries such as banners and keyword strips, since each
        // list element is one row.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the HomeGoodsInfo at that index; the index must be below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, 0 to 4, so that the
        // list view only recycles a row into another row of the same kind.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Codes the switch does not match keep 0, so such rows are recycled together with goods
        // rows.
        int result = 0;
        HomeGoodsInfo goodsListVO = list.get(position);

        // The raw itemType code is turned into the enum here and again in getView and in the row
        // click, so all three agree on the row kind.
        HomeItemTypeEnumV_1 itemTypeEnum = HomeItemTypeEnumV_1.createWithCode(goodsListVO.itemType);
        switch (itemTypeEnum) {
            case ITEM_GOODS:// 菜品
                result = 0x00;
                break;
            case ITEM_ALBUM:// 专辑
                result = 0x01;
                break;
            case ITEM_BANNER:// banner
                result = 0x02;
                break;
            case ITEM_KEYWORDS:// keywords
                result = 0x03;
                break;
            case ITEM_GOODS_MIDDLE:
                result = 0x04;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Builds a new row view when there is none: it takes a prepared view or inflates one, stores
     * the holder in the view tag and attaches listeners once. For a recycled view it reads the
     * holder back instead. It then binds the item and writes the position as a string tag on a
     * child view; that tag is how the listeners, created once, learn which item the recycled row
     * now shows.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Without a context no row can be inflated, so the method gives up before touching the
        // list.
        if (null == mContext) {// 如果没有成功传入Context,则生成convertview失败
            return null;
        }

        // The same item decides both which holder is built or read back and how the row is bound
        // below.
        final HomeGoodsInfo goodsListVO = list.get(position);

        final HomeItemTypeEnumV_1 itemTypeEnum = HomeItemTypeEnumV_1.createWithCode(goodsListVO.itemType);

        ViewHolderGoods mViewHolderGoods = null;
        ViewHolderAlumb mViewHolderAlumb = null;
        ViewHolderBanner mViewHolderBanner = null;
        ViewHolderKeyWorks mViewHolderKeyWorks = null;
        ViewHolderGoodsSmall middleHolder = null;
        // Only a null convertView creates holders and listeners. A recycled view comes from the
        // list view with the same view type, so its tag already holds the holder for that type.
        if (convertView == null) {

            switch (itemTypeEnum) {
                case ITEM_GOODS:// 菜品
                    View itemView = null;
                    mViewHolderGoods = new ViewHolderGoods();
                    // The first goods row reuses the view prepared in the constructor. Only home
                    // adapters prepare one, so other adapter types always inflate here.
                    if (mGoodsItem != null) {
                        itemView = mGoodsItem;
                        mGoodsItem = null;
                    } else {
                        itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_goods_item, null);
                    }
                    mViewHolderGoods.layFliper = (CustomViewPage) itemView.findViewById(R.id.viewpage);

                    mViewHolderGoods.tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
                    mViewHolderGoods.tvOldPrice = (TextView) itemView.findViewById(R.id.tv_old_price);
                    mViewHolderGoods.vGiveawayDes = (CustomActivityGiftView) itemView.findViewById(R.id.v_giveaway_des);
                    mViewHolderGoods.vGiveawayDotLine = (TextView) itemView.findViewById(R.id.v_giveaway_dot_line);
                    mViewHolderGoods.vActivityTag = (CustomActiveTagView) itemView.findViewById(R.id.v_activity_tag);

                    // The favourite area's tag is the heart ImageView itself, and that ImageView's
                    // tag is the position string. The bind step writes both, but only for home and
                    // category adapters.
                    mViewHolderGoods.layFavorNum = itemView.findViewById(R.id.lay_favor_num);
                    mViewHolderGoods.imvFavour = (ImageView) itemView.findViewById(R.id.imv_favour);
                    mViewHolderGoods.tvFavorNum = (TextView) itemView.findViewById(R.id.tv_favour_num);
                    mViewHolderGoods.layFavorNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // With no ImageView in the tag, as in any other adapter type, the tap
                            // does nothing.
                            ImageView tmpFavourView = (ImageView) v.getTag();
                            if (null == tmpFavourView) {
                                return;
                            }
                            if (null != tmpFavourView.getTag()) {// 用tag传入点击的position
                                // Example: after row 3 is bound the heart's tag is "3", so this
                                // reads index 3; the bounds check skips the tap if the list has
                                // since shrunk to 3 or fewer items.
                                int tmpPosition = Integer.valueOf((String) tmpFavourView.getTag());
                                if (tmpPosition < list.size() && list.get(tmpPosition).goodsFlowItem != null) {
                                    Long mFavGoodsId = list.get(tmpPosition).goodsFlowItem.goodsId;
                                    Long mFavShopId = list.get(tmpPosition).goodsFlowItem.shopId;
                                    // The ids are read from the list at click time rather than
                                    // captured, because this listener outlives the item it was
                                    // first made for.
                                    setFavorIconState(tmpFavourView, tmpPosition, mFavGoodsId, mFavShopId);
                                }
                            }
                        }
                    });


                    mViewHolderGoods.tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
                    mViewHolderGoods.tvScore = (TextView) itemView.findViewById(R.id.tv_score);
                    mViewHolderGoods.tvGoodShortDetail = (TextView) itemView.findViewById(R.id.tv_goods_detail);

                    mViewHolderGoods.tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
                    mViewHolderGoods.vDistance1 = (TextView) itemView.findViewById(R.id.tv_distance1);
                    mViewHolderGoods.tvEvaCount = (TextView) itemView.findViewById(R.id.tv_eva_count);

                    mViewHolderGoods.vSellerFace = (RingCircleImageView) itemView.findViewById(R.id.layout_seller_face);
                    mViewHolderGoods.vSellerFace.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View sellerFaceView) {
                            NBSEventTrace.onClickEvent(sellerFaceView);

                            // The position comes from the tag written at the end of the goods
                            // bind; the shop id is passed on only when the listener and the id are
                            // both present.
                            if (sellerFaceView.getTag() != null) {// 用tag传入点击的position
                                int tmpPosition = Integer.valueOf((String) sellerFaceView.getTag());
                                if (tmpPosition < list.size() && list.get(tmpPosition).goodsFlowItem != null) {// 判断列表中有该position所对应的item

                                    Long mFavShopId = list.get(tmpPosition).goodsFlowItem.shopId;
                                    if ((mGoodsItemListener != null) && mFavShopId != null) {
                                        mGoodsItemListener.onSellerFaceClick(mFavShopId);
                                    }
                                }

                            }

                        }
                    });

                    mViewHolderGoods.tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);

                    mViewHolderGoods.btnGotoCategory = (Button) itemView.findViewById(R.id.btn_goto_category);
                    mViewHolderGoods.btnGotoCategory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View categoryTagView) {
                            NBSEventTrace.onClickEvent(categoryTagView);
                            if (categoryTagView.getTag() != null) {// 用tag传入点击的position
                                // Same position tag scheme as the seller face; the tag is written
                                // at the end of the goods bind.
                                int tmpPosition = Integer.valueOf((String) categoryTagView.getTag());
                                //  点击切换至分类浏览界面,需判断是否有该position对应的item
                                if (tmpPosition < list.size() && list.get(tmpPosition).goodsFlowItem != null) {
                                    GoodsDetailInfo goodsInfo = list.get(tmpPosition).goodsFlowItem;
                                    if (mContext != null && null != goodsInfo.category && !TextUtils.isEmpty(goodsInfo.category.name)) {

                                        // The category id is logged before navigating, whichever
                                        // branch below is taken.
                                        UmengAnalyticsHelper.UmengEventForCategory("home_to_cat", String.valueOf(goodsInfo.category.id));
                                        // An item filed under the category named 其他 opens its
                                        // parent category instead, which matches the button label
                                        // set in the bind step. Both branches open browsing with
                                        // sort value 3.
                                        if (goodsInfo.category.name.equals("其他")) {
                                            MsSdkLog.d(TAG, "===================goToCategoryBrowse 其他 goodsInfo.category.parentname = " + goodsInfo.category.parent.name);
                                            ContextTools.goToCategoryBrowseBySort(mContext, CategoryService.getCategoryService(null).getCategoryBorw(goodsInfo.category.parent), 3);
                                        } else {
                                            MsSdkLog.d(TAG, "===================goToCategoryBrowse 其他 goodsInfo.categoryname = " + goodsInfo.category.name);
                                            ContextTools.goToCategoryBrowseBySort(mContext, CategoryService.getCategoryService(null).getCategoryBorw(goodsInfo.category), 3);
                                        }

                                    }

                                }

                            }

                        }
                    });

                    mViewHolderGoods.flashSendView = (FlashSendView) itemView.findViewById(R.id.view_flash_send);
                    mViewHolderGoods.tvFreePostage = (TextView) itemView.findViewById(R.id.tv_free_postage);

                    mViewHolderGoods.imvGoodsLevelTag = (ImageView) itemView.findViewById(R.id.imv_goods_level_tag);

                    // The holder goes into the row's tag, where the row click listener below and
                    // the recycled branch both read it back.
                    itemView.setTag(mViewHolderGoods);
                    convertView = itemView;
                    break;
                case ITEM_ALBUM:// 专辑
                    View item_album_view = null;
                    mViewHolderAlumb = new ViewHolderAlumb();
                    // Home and category adapters prepare one album view; the first album row takes
                    // it and the rest inflate.
                    if (mAlumbItem != null) {
                        item_album_view = mAlumbItem;
                        mAlumbItem = null;
                    } else {
                        item_album_view = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_album_item, null);
                    }
                    mViewHolderAlumb.imvAlumb = (ImageView) item_album_view.findViewById(R.id.imv_alumb);
                    mViewHolderAlumb.vAlumbTitle = (CustomSpecialEditionView) item_album_view.findViewById(R.id.lay_alumb_title);

                    item_album_view.setTag(mViewHolderAlumb);
                    convertView = item_album_view;
                    break;
                case ITEM_BANNER:// banner
                    View item_banner_view = null;
                    mViewHolderBanner = new ViewHolderBanner();
                    // Prepared once for home and category adapters, like the album view above.
                    if (mBannerItem != null) {
                        item_banner_view = mBannerItem;
                        mBannerItem = null;
                    } else {
                        item_banner_view = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_banner_item, null);
                    }
                    mViewHolderBanner.imvBanner = (ImageView) item_banner_view.findViewById(R.id.viewpage_banner);

                    item_banner_view.setTag(mViewHolderBanner);
                    convertView = item_banner_view;
                    break;
                case ITEM_KEYWORDS:// keywords
                    View itemKeywordsView = null;
                    mViewHolderKeyWorks = new ViewHolderKeyWorks();
                    if (mKeyWordsItem != null) {
                        itemKeywordsView = mKeyWordsItem;
                        mKeyWordsItem = null;
                    } else {
                        itemKeywordsView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_keywords_item, null);
                    }
                    mViewHolderKeyWorks.vKeywordsItem = (CustomHomeGoodsKeywordsView) itemKeywordsView
                            .findViewById(R.id.v_keywords_item);
                    // This listener receives the clicked button's data directly, so keyword rows
                    // need no position tag. Keyword buttons open a food search, with the category
                    // flag true only for category adapters; category buttons log the category id
                    // and open browsing for that category.
                    mViewHolderKeyWorks.vKeywordsItem
                            .setOnKeywordBtnListener(new CustomHomeGoodsKeywordsView.OnKeywordBtnListener() {

                                @Override
                                public void onKeywordBtnClick(KeywordsInfo keywordsBtnInfo) {

                                    if (keywordsBtnInfo.isKeywords) {// 关键词

                                        if (mContext != null) {
                                            ContextTools.goToSearch(mContext, SearchTypeEnum.FOOD_SEARCH, keywordsBtnInfo,
                                                    adapterType.equals(GoodsAdapterTypeEnum.ADAPTER_CATEGORY_TYPE), false);
                                        }

                                    } else {// 分类

                                        if (mContext != null) {

                                            UmengAnalyticsHelper.UmengEventForCategory("home_to_cat", String.valueOf(keywordsBtnInfo.categoryVO.id));

                                            ContextTools.goToCategoryBrowse(mContext, CategoryService.getCategoryService(null).getCategoryBorw(keywordsBtnInfo.categoryVO));
                                        }
                                    }
                                }
                            });

                    itemKeywordsView.setTag(mViewHolderKeyWorks);
                    convertView = itemKeywordsView;
                    break;
                case ITEM_GOODS_MIDDLE:// 分类搜索菜品
                    // Middle goods rows inflate a new small-card layout here each time; the holder
                    // constructor fills its fields from this view through ButterKnife.
                    View itemGoodsMiddleView = LayoutInflater.from(mContext).inflate(R.layout.adapter_goods_small_item, null);
                    middleHolder = new ViewHolderGoodsSmall(itemGoodsMiddleView);
                    itemGoodsMiddleView.setTag(middleHolder);
                    convertView = itemGoodsMiddleView;
                    break;

                default:
                    break;
            }
            // Attached once for each created view. The listener finds the row's current position
            // from the tag of a child view, which each bind rewrites.
            convertView.setClickable(true);
            convertView.setOnClickListener(new View.OnClickListener() {//对item的点击事件监听

                @Override
                public void onClick(View convertView) {
                    // Every click listener in this adapter reports the tap to NBSEventTrace before
                    // handling it.
                    NBSEventTrace.onClickEvent(convertView);

                    // Rows with an empty position tag keep position 0. Keyword rows return
                    // without an action.
                    int tmpPosition = 0;

                    Object tag = convertView.getTag();

                    // Each holder kind keeps its position on a different child: the card image for
                    // middle goods, the seller face for goods, the cover image for albums and the
                    // banner image for banners.
                    if (tag instanceof ViewHolderGoodsSmall) {
                        ViewHolderGoodsSmall viewHolder = (ViewHolderGoodsSmall) tag;
                        Object vSellerFaceTag = viewHolder.imvGoods.getTag();
                        if (vSellerFaceTag != null && !TextUtils.isEmpty((String) vSellerFaceTag)) {
                            tmpPosition = Integer.valueOf((String) vSellerFaceTag);
                        }
                    } else if (tag instanceof ViewHolderGoods) {// 菜品
                        ViewHolderGoods viewHolder = (ViewHolderGoods) tag;
                        Object vSellerFaceTag = viewHolder.vSellerFace.getTag();
                        if (vSellerFaceTag != null && !TextUtils.isEmpty((String) vSellerFaceTag)) {
                            tmpPosition = Integer.valueOf((String) vSellerFaceTag);
                        }

                    } else if (tag instanceof ViewHolderAlumb) {// 专辑

                        ViewHolderAlumb viewHolder = (ViewHolderAlumb) tag;
                        Object vAlumbTitleTag = viewHolder.imvAlumb.getTag();
                        if (vAlumbTitleTag != null && !TextUtils.isEmpty((String) vAlumbTitleTag)) {
                            tmpPosition = Integer.valueOf((String) vAlumbTitleTag);
                        }

                    } else if (tag instanceof ViewHolderBanner) {// banner

                        ViewHolderBanner viewHolder = (ViewHolderBanner) tag;
                        Object bannerTag = viewHolder.imvBanner.getTag();
                        if (bannerTag != null && !TextUtils.isEmpty((String) bannerTag)) {
                            tmpPosition = Integer.valueOf((String) bannerTag);
                        }

                    } else if (tag instanceof ViewHolderKeyWorks) {// keywords
                        return;

                    }

                    // The action follows the item type at the recovered position, not the holder
                    // kind. For example, a goods row whose seller-face tag reads "7" reports
                    // onItemClick(7, goodsId of item 7).
                    HomeGoodsInfo HomeGoodsInfo = list.get(tmpPosition);
                    HomeItemTypeEnumV_1 mHomeItemTypeEnumV_1 = HomeItemTypeEnumV_1.createWithCode(HomeGoodsInfo.itemType);
                    if (mHomeItemTypeEnumV_1 != null) {
                        switch (mHomeItemTypeEnumV_1) {
                            case ITEM_GOODS:// 菜品
                                if (mGoodsItemListener != null)
                                    mGoodsItemListener.onItemClick(tmpPosition, HomeGoodsInfo.goodsFlowItem.goodsId);
                                break;
                            case ITEM_ALBUM:// 专辑
                                if (mAlmubListener != null)
                                    mAlmubListener.onAlmubItemClick(HomeGoodsInfo.albumItem);
                                break;
                            case ITEM_BANNER:// banner
                                if (mContext != null)
                                    ContextTools.gotoWebviewActivity(mContext, HomeGoodsInfo.bannerItem.url, HomeGoodsInfo.bannerItem.shareTemp);

                                break;
                            case ITEM_KEYWORDS:// keywords

                                break;
                            case ITEM_GOODS_MIDDLE:// 分类搜索菜品
                                // Middle rows use goodsFlowItem and fall back to goodsItem, the
                                // same choice the bind step makes, and report nothing when both
                                // are null.
                                GoodsDetailInfo middleInfo = HomeGoodsInfo.goodsFlowItem != null ? HomeGoodsInfo.goodsFlowItem : HomeGoodsInfo.goodsItem;
                                if (mGoodsItemListener != null && middleInfo != null)
                                    mGoodsItemListener.onItemClick(tmpPosition, middleInfo.goodsId);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });

        } else {

            // Recycled view: the holder created with it is reused. Only the holder for this item's
            // type is filled; the others stay null.
            switch (itemTypeEnum) {
                case ITEM_GOODS:// 菜品
                    mViewHolderGoods = (ViewHolderGoods) convertView.getTag();
                    break;
                case ITEM_ALBUM:// 专辑
                    mViewHolderAlumb = (ViewHolderAlumb) convertView.getTag();
                    break;
                case ITEM_BANNER:// banner
                    mViewHolderBanner = (ViewHolderBanner) convertView.getTag();
                    break;
                case ITEM_KEYWORDS:// keywords
                    mViewHolderKeyWorks = (ViewHolderKeyWorks) convertView.getTag();
                    break;
                case ITEM_GOODS_MIDDLE:// 分类搜索
                    middleHolder = (ViewHolderGoodsSmall) convertView.getTag();
                    break;
                default:
                    break;
            }

        }

        // Binding runs for both new and recycled views, so each field a branch uses has to be set
        // or hidden, or a recycled row keeps the previous item's values.
        switch (itemTypeEnum) {
            case ITEM_GOODS:// 菜品
                GoodsDetailInfo goods = goodsListVO.goodsFlowItem;
                ActivityGoodsShowInfo activityInfo = goods.activityGoodsVO;
                EvaShowEnum evaStatusInListItem = EvaShowEnum.STATUS_NONE;
                // The evaluation display state is worked out only when both evaShow and
                // favoriteNum are present. Otherwise it stays STATUS_NONE, which falls to the
                // default branch below: score hidden, distance shown.
                if (goodsListVO != null && goodsListVO.goodsFlowItem != null && goodsListVO.goodsFlowItem.evaShow != null
                        && goodsListVO.goodsFlowItem.favoriteNum != null) {
                    evaStatusInListItem = EvaShowEnum.create(goodsListVO.goodsFlowItem.evaShow, goodsListVO.goodsFlowItem.favoriteNum.intValue(), true);
                }

                if (goods.picList != null && goods.picList.size() > 0) {
                    // The row position goes to the pager, so a tap on a picture comes back through
                    // onPageItemClick with this item's index.
                    mViewHolderGoods.layFliper.setArrayList(goods.picList, position);

                }
                // The adapter is the single page listener for all goods rows, so it is set again
                // on each bind.
                mViewHolderGoods.layFliper.setOnPageItemClickListener(this);

                if (mContext != null)
                    Utils.setActivityMoneyColor(mContext, activityInfo, mViewHolderGoods.tvMoney);
                Utils.showActivityPrice(activityInfo, null, mViewHolderGoods.tvOldPrice, mViewHolderGoods.tvMoney, goods.price);
                mViewHolderGoods.vActivityTag.showActivityTag(activityInfo, false);

                boolean aredHasGift = mViewHolderGoods.vGiveawayDes.showGiftInfo(activityInfo, false);
                // The dotted separator is shown only when the gift view reports that it displayed
                // a gift.
                mViewHolderGoods.vGiveawayDotLine.setVisibility(aredHasGift ? View.VISIBLE : View.GONE);

                mViewHolderGoods.tvGoodsName.setText(goods.name);

                if (goods.category != null && !TextUtils.isEmpty(goods.category.name)) {

                    if (goods.category.name.equals("其他")) {// 如果是其他类,直接读取其父类的名字
                        mViewHolderGoods.btnGotoCategory.setText(goods.category.parent.name);
                    } else {
                        mViewHolderGoods.btnGotoCategory.setText(goods.category.name);
                    }

                }

                // The state decides whether the score and evaluation count appear, and whether the
                // address view or the distance view is shown.
                if (evaStatusInListItem != null) {
                    switch (evaStatusInListItem) {
                        case STATUS_HAS_SCORE_HAS_LITTLE_COUNT:// 有分数有少量评论

                            // Few evaluations: the plain score at 16sp in light gray. Without a
                            // score both the score and the count are hidden.
                            if (goods.evaShow != null && goods.evaShow.score != null) {
                                mViewHolderGoods.tvScore.setVisibility(View.VISIBLE);
                                mViewHolderGoods.tvEvaCount.setVisibility(View.VISIBLE);
                                mViewHolderGoods.tvScore.setTextSize(16);
                                mViewHolderGoods.tvScore.setText(Utils.scoreFormat(goods.evaShow.score));
                                mViewHolderGoods.tvEvaCount.setText(goods.evaShow.evaCount + "评");
                                mViewHolderGoods.tvScore.setTextColor(colorLightGray);
                                mViewHolderGoods.tvEvaCount.setTextColor(colorLightGray);

                            } else {
                                mViewHolderGoods.tvScore.setVisibility(View.GONE);
                                mViewHolderGoods.tvEvaCount.setVisibility(View.GONE);
                            }

                            mViewHolderGoods.tvAddress.setVisibility(View.VISIBLE);
                            mViewHolderGoods.vDistance1.setVisibility(View.GONE);

                            break;
                        case STATUS_HAS_SCORE_HAS_MORE_COUNT:// 有分数有较多评论

                            // Many evaluations: a spannable score built with sizes 18 and 12, in
                            // the score colour, with the count in light gray.
                            if (goods.evaShow != null && goods.evaShow.score != null) {
                                mViewHolderGoods.tvScore.setVisibility(View.VISIBLE);
                                mViewHolderGoods.tvEvaCount.setVisibility(View.VISIBLE);
                                SpannableString mSpannStr = Utils.getScoreSpannableString(goods.evaShow.score, 18, 12);// 评分的样式
                                mViewHolderGoods.tvScore.setText(mSpannStr);
                                mViewHolderGoods.tvEvaCount.setText(goods.evaShow.evaCount + "评");
                                mViewHolderGoods.tvScore.setTextColor(colorScore);
                                mViewHolderGoods.tvEvaCount.setTextColor(colorLightGray);

                            } else {
                                mViewHolderGoods.tvScore.setVisibility(View.GONE);
                                mViewHolderGoods.tvEvaCount.setVisibility(View.GONE);
                            }

                            mViewHolderGoods.tvAddress.setVisibility(View.VISIBLE);
                            mViewHolderGoods.vDistance1.setVisibility(View.GONE);
                            break;
                        case STATUS_NO_SCORE:// 不展示评论

                            // No score shown, but the address view stays visible.
                            mViewHolderGoods.tvScore.setVisibility(View.GONE);
                            mViewHolderGoods.tvEvaCount.setVisibility(View.GONE);
                            mViewHolderGoods.tvAddress.setVisibility(View.VISIBLE);
                            mViewHolderGoods.vDistance1.setVisibility(View.GONE);
                            break;
                        case STATUS_SWITCH_OFF:// 关闭开关

                            // Switch off, and every other state, hides score and count and shows
                            // the shop distance in place of the address.
                            mViewHolderGoods.tvScore.setVisibility(View.GONE);
                            mViewHolderGoods.tvEvaCount.setVisibility(View.GONE);

                            if (goods.shop != null) {
                                mViewHolderGoods.vDistance1.setText(goods.shop.distance);
                            }
                            mViewHolderGoods.tvAddress.setVisibility(View.GONE);
                            mViewHolderGoods.vDistance1.setVisibility(View.VISIBLE);
                            break;
                        default:

                            mViewHolderGoods.tvScore.setVisibility(View.GONE);
                            mViewHolderGoods.tvEvaCount.setVisibility(View.GONE);

                            if (goods.shop != null) {
                                mViewHolderGoods.vDistance1.setText(goods.shop.distance);
                            }
                            mViewHolderGoods.tvAddress.setVisibility(View.GONE);
                            mViewHolderGoods.vDistance1.setVisibility(View.VISIBLE);

                            break;
                    }

                } else {
                    // Reached only when EvaShowEnum.create returns null.
                    mViewHolderGoods.tvAddress.setVisibility(View.GONE);
                    mViewHolderGoods.vDistance1.setVisibility(View.VISIBLE);
                }

                // Speciality text takes priority; desc is shown only when speciality is null or
                // empty.
                if (TextUtils.isEmpty(goods.speciality)) {
                    mViewHolderGoods.tvGoodShortDetail.setText(goods.desc);
                } else {
                    mViewHolderGoods.tvGoodShortDetail.setText(goods.speciality);
                }

                // A missing shop clears the name, so a recycled row does not keep the last shop's
                // name.
                mViewHolderGoods.tvShopName.setText(goods.shop != null ? goods.shop.shopName : null);

                // When a shop is present, this replaces the address visibility chosen in the
                // switch: the address view shows the distance if there is one and hides otherwise.
                // The switch's choice only stands for items without a shop.
                if (goods.shop != null) {
                    if (!TextUtils.isEmpty(goods.shop.distance)) {
                        mViewHolderGoods.tvAddress.setText(goods.shop.distance);
                        mViewHolderGoods.tvAddress.setVisibility(View.VISIBLE);
                    } else {
                        mViewHolderGoods.tvAddress.setVisibility(View.GONE);
                    }
                    if (mContext != null) {
                        Utils.loadUserIcon(goods.shop.chefIcon, mViewHolderGoods.vSellerFace.circleImageView, false);
                    }
                }

                // Favourite controls and their position tags are bound only for home and category
                // adapters; for other types the favourite tap finds no tag and returns.
                if (adapterType.equals(GoodsAdapterTypeEnum.ADAPTER_HOME_TYPE)
                        || adapterType.equals(GoodsAdapterTypeEnum.ADAPTER_CATEGORY_TYPE)) {

                    // 收藏图标相关性处理,如果未收藏(默认),则是空心，否则，是实心,数量文字变化
                    if (FavorService.getInstance(null).isGoodsFavour(goods.goodsId)) {// 如果已经收藏,则显示是实心的图标
                        mViewHolderGoods.imvFavour.setImageResource(R.drawable.favourite_icn);
                        // A favourited item shows at least 1. The value is written back into the
                        // list model, so it stays after a rebind. A null favoriteNum counts as
                        // zero.
                        if (goods.favoriteNum == null || goods.favoriteNum.intValue() <= 0) {// 已收藏则收藏数至少为1
                            goods.favoriteNum = 1;
                        }

                    } else {
                        mViewHolderGoods.imvFavour.setImageResource(R.drawable.favourite_normal_icn);
                    }

                    // Example: an item that is not favourited with favoriteNum 0 or null shows the
                    // 收藏 label, while a count of 12 shows "12".
                    if (goods.favoriteNum == null || goods.favoriteNum.intValue() <= 0) {
                        mViewHolderGoods.tvFavorNum.setText("收藏");
                    } else {
                        mViewHolderGoods.tvFavorNum.setText("" + goods.favoriteNum);
                    }

                    // Stored as a String because the click listeners read tags with
                    // Integer.valueOf((String) tag); a tag of any other type would fail that cast.
                    mViewHolderGoods.imvFavour.setTag("" + position);// 用tag传入点击的position
                    mViewHolderGoods.layFavorNum.setTag(mViewHolderGoods.imvFavour);

                }

                // Delivery display and the free-postage badge are set on every bind, so recycled
                // rows always match the current item.
                mViewHolderGoods.flashSendView.setDeliverShow(goods.deliverShow);
                mViewHolderGoods.tvFreePostage.setVisibility(goods.freePostage ? View.VISIBLE : View.GONE);

                // Only the three known tag codes show an icon; any other code, or no tag at all,
                // hides the icon so a recycled row does not keep the previous one.
                if (goods.goodsTag != null) {
                    GoodsTagEnum mGoodsTagEnum = GoodsTagEnum.createWithCode(goods.goodsTag);
                    switch (mGoodsTagEnum) {
                        case GOODS_TAG_SZ:// 四知
                            mViewHolderGoods.imvGoodsLevelTag.setVisibility(View.VISIBLE);
                            mViewHolderGoods.imvGoodsLevelTag.setImageResource(R.drawable.goods_level_sz);
                            break;
                        case GOODS_TAG_JD:// 经典
                            mViewHolderGoods.imvGoodsLevelTag.setVisibility(View.VISIBLE);
                            mViewHolderGoods.imvGoodsLevelTag.setImageResource(R.drawable.goods_level_jd);
                            break;
                        case GOODS_TAG_RM:// 热卖
                            mViewHolderGoods.imvGoodsLevelTag.setVisibility(View.VISIBLE);
                            mViewHolderGoods.imvGoodsLevelTag.setImageResource(R.drawable.goods_level_rm);
                            break;
                        default:
                            mViewHolderGoods.imvGoodsLevelTag.setVisibility(View.GONE);
                            break;
                    }

                } else {
                    mViewHolderGoods.imvGoodsLevelTag.setVisibility(View.GONE);
                }

                // Both tags are read by listeners attached when the view was created; the
                // seller-face tag also serves the row click.
                mViewHolderGoods.vSellerFace.setTag("" + position);// 用tag传入点击的position

                mViewHolderGoods.btnGotoCategory.setTag("" + position);// 用tag传入点击的position

                break;
            case ITEM_ALBUM:// 专辑
                // The cover loads only for a non-empty url.
                if (!TextUtils.isEmpty(goodsListVO.albumItem.coverUrl)) {
                    Utils.loadNetWorkUrlForImageView(goodsListVO.albumItem.coverUrl, mViewHolderAlumb.imvAlumb);
                }
                mViewHolderAlumb.imvAlumb.setTag("" + position);// 用tag传入点击的position

                // The title appears only when titleIsDisplay equals 1, in style 1; a null or any
                // other value hides it.
                if (goodsListVO.albumItem.titleIsDisplay != null && 1 == goodsListVO.albumItem.titleIsDisplay.intValue()) {
                    mViewHolderAlumb.vAlumbTitle.setVisibility(View.VISIBLE);
                    mViewHolderAlumb.vAlumbTitle.chooseStyleType(1);
                    mViewHolderAlumb.vAlumbTitle.setData(goodsListVO.albumItem.mainTitle, goodsListVO.albumItem.subTitle);

                } else {
                    mViewHolderAlumb.vAlumbTitle.setVisibility(View.GONE);
                }

                break;
            case ITEM_BANNER:// banner

                if (!TextUtils.isEmpty(goodsListVO.bannerItem.image)) {
                    Utils.loadNetWorkUrlForImageView(goodsListVO.bannerItem.image, mViewHolderBanner.imvBanner);
                }
                // Read back by the row click listener to open this banner's url.
                mViewHolderBanner.imvBanner.setTag("" + position);// 用tag传入点击的position

                break;
            case ITEM_KEYWORDS:// keywords
                // The keyword view gets the item's keyword data directly; its button listener
                // hands back the clicked entry, so no position tag is written.
                mViewHolderKeyWorks.vKeywordsItem.setData(goodsListVO.keywordsItem);
                break;

            case ITEM_GOODS_MIDDLE:

                // goodsFlowItem comes first and goodsItem is the fallback, the same order the row
                // click uses.
                GoodsDetailInfo detailInfo = goodsListVO.goodsFlowItem;

                if (detailInfo == null) {
                    detailInfo = goodsListVO.goodsItem;
                }

                if (detailInfo != null) {

                    if (detailInfo != null) {

                        ActivityGoodsShowInfo activityVO = detailInfo.activityGoodsVO;

                        // The image height is three eighths of the display width less 16dp, with
                        // integer division. Example: if the width is 1080 px and dip2px gives 48
                        // px, the height is (1080 - 48) * 3 / 8 = 387.
                        int height = (ContextTools.getDisplayWidth(mContext) - ContextTools.dip2px(mContext, 16 )) * 3 / 8;
                        // The cast needs the image's parent in the small-card layout to be a
                        // LinearLayout; only the height changes, and the width keeps its layout
                        // value.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) middleHolder.imvGoods.getLayoutParams();
                        layoutParams.height = height;
                        middleHolder.imvGoods.setLayoutParams(layoutParams);
                        // Only the first picture is shown; with no pictures the image is hidden.
                        if (detailInfo.picList != null && detailInfo.picList.size() > 0) {
                            String url = detailInfo.picList.get(0).url;
                            Utils.loadNetWorkUrlForImageView(url, middleHolder.imvGoods);
                            middleHolder.imvGoods.setVisibility(View.VISIBLE);
                        } else {
                            middleHolder.imvGoods.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(detailInfo.name)) {
                            middleHolder.tvGoodsName.setText(detailInfo.name);
                            middleHolder.tvGoodsName.setVisibility(View.VISIBLE);
                        } else {
                            middleHolder.tvGoodsName.setVisibility(View.GONE);
                        }

                        // setScore shows the score with 分 appended when it is above zero and hides
                        // the view otherwise.
                        setScore(middleHolder.tvScore, detailInfo.evaShow.score);

                        // Example: soldCount 25 shows "25人吃过"; a null or 0 count hides the line.
                        if (detailInfo.soldCount != null && detailInfo.soldCount > 0) {
                            middleHolder.tvEatNum.setText(detailInfo.soldCount + "人吃过");
                            middleHolder.tvEatNum.setVisibility(View.VISIBLE);
                        } else {
                            middleHolder.tvEatNum.setVisibility(View.GONE);
                        }

                        Utils.showActivityPrice(activityVO, null, middleHolder.tvOldPrice, middleHolder.tvPrice, detailInfo.price);

                        // The middle card shows the shop address, whereas goods rows show the
                        // distance in their address view.
                        if (!TextUtils.isEmpty(detailInfo.shop.shopAddress)) {
                            middleHolder.tvAddress.setText(detailInfo.shop.shopAddress);
                            middleHolder.tvAddress.setVisibility(View.VISIBLE);
                        } else {
                            middleHolder.tvAddress.setVisibility(View.GONE);
                        }

                    }

                    // Written only when detailInfo exists; when both goods objects are null the
                    // row is not bound and its tag is left as it was.
                    middleHolder.imvGoods.setTag("" + position);// 用tag传入点击的position
                    break;

                }
                break;

            default:
                break;
        }

        return convertView;
    }

    /**
     * 插图图片点击事件
     */
    @Override
    public void onPageItemClick(int poistion, int viewId) {
        // The pager reports the row position passed in setArrayList. The checks on the listener,
        // list size, item and goodsId make a tap on an out-of-range or non-goods position do
        // nothing. viewId is not used.
        if ((mGoodsItemListener != null) && (list != null) && (poistion < list.size())
                && (list.get(poistion).goodsFlowItem != null) && (list.get(poistion).goodsFlowItem.goodsId != null)) {
            mGoodsItemListener.onItemClick(poistion, list.get(poistion).goodsFlowItem.goodsId);
        }
    }

    /**
     * 插图翻页事件
     */
    @Override
    public void onPageChanged(int poistion, int viewId) {

    }

    /**
     * Holder for banner rows; imvBanner's tag carries the position that the row click reads.
     */
    static final class ViewHolderBanner {// 定义banner的ViewHolder
        ImageView imvBanner = null;// 横幅广告图

    }

    /**
     * Holder for album rows; imvAlumb's tag carries the position that the row click reads.
     */
    static final class ViewHolderAlumb {// 定义专辑的ViewHolder
        ImageView imvAlumb = null;// 专辑图片
        CustomSpecialEditionView vAlumbTitle = null;// 专辑信息
    }

    /**
     * Holder for keyword rows; it carries no position, since keyword clicks go through the view's
     * own button listener.
     */
    static final class ViewHolderKeyWorks {// 定义关键词的ViewHolder

        CustomHomeGoodsKeywordsView vKeywordsItem = null;
    }

    /**
     * Holder for goods rows, filled once by findViewById when the row is created and reused on
     * every later bind of that view.
     */
    static final class ViewHolderGoods {// 定义菜品信息的ViewHolder
        CustomViewPage layFliper = null;// 图片流
        TextView tvMoney = null;
        TextView tvOldPrice = null;
        CustomActivityGiftView vGiveawayDes = null;
        TextView vGiveawayDotLine = null;
        CustomActiveTagView vActivityTag = null;
        /**
         * layFavorNum's tag is imvFavour, and imvFavour's tag is the position string; the
         * favourite click follows this two-step chain.
         */
        View layFavorNum = null;
        ImageView imvFavour = null;
        TextView tvFavorNum = null;


        TextView tvGoodsName = null;
        TextView tvScore = null;
        TextView tvEvaCount = null;
        TextView tvAddress = null;
        TextView vDistance1 = null;

        TextView tvGoodShortDetail = null;
        /**
         * Its tag holds the position read by both the seller-face click and the row click; its
         * circleImageView receives the chef icon.
         */
        RingCircleImageView vSellerFace;
        TextView tvShopName = null;// 分店名称

        Button btnGotoCategory = null;

        FlashSendView flashSendView = null;
        TextView tvFreePostage = null;

        ImageView imvGoodsLevelTag = null;
    }


    static class ViewHolderGoodsSmall {
        @InjectView(R.id.imv_goods)
        ImageView imvGoods;
        @InjectView(R.id.lay_delivery_info)
        LinearLayout layDeliveryInfo;
        @InjectView(R.id.tv_flash_send)
        MSTextView tvFlashSend;
        @InjectView(R.id.tv_goods_name)
        MSTextView tvGoodsName;
        @InjectView(R.id.tv_score)
        MSTextView tvScore;
        @InjectView(R.id.tv_eat_num)
        MSTextView tvEatNum;
        @InjectView(R.id.lay_score)
        LinearLayout layScore;
        @InjectView(R.id.tv_old_price)
        TextView tvOldPrice;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_address)
        MSTextView tvAddress;
        @InjectView(R.id.lay_goods_millde)
        LinearLayout layGoodsMillde;

        ViewHolderGoodsSmall(View view) {
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Toggles a goods favourite after a heart tap. A favourited item gets the empty icon, and
     * onDeleteFavourite is called at once. Otherwise, unless FavorService reports the limit
     * reached, the item gets the filled icon and the add is reported only when the animation ends.
     * At the limit nothing changes here, and any null argument makes it return.
     */
    final void setFavorIconState(ImageView favorView, final int position, final Long mFavGoodsId,
                                 final Long mFavShopId) {
        if (favorView == null || mFavGoodsId == null || mFavShopId == null) {
            return;
        }
        if (FavorService.getInstance(null).isGoodsFavour(mFavGoodsId)) {// 已收藏则取消收藏,显示空心图标
            favorView.setImageResource(R.drawable.favourite_normal_icn);
            if (mGoodsItemListener != null) {
                mGoodsItemListener.onDeleteFavourite(position, mFavGoodsId);
            }
        } else if (!FavorService.getInstance(null).checkIsMax(
                mContext)) {// 未达到收藏上限时才添加收藏
            favorView.setImageResource(R.drawable.favourite_icn);

            playFavorOutAnimation(favorView, position, mFavGoodsId, mFavShopId);

        }

    }

    /**
     * True from animation start to end. While it is set, another add tap starts no new animation,
     * but it still overwrites the three fields below.
     */
    boolean isFavourDoingAnim = false;

    /**
     * Item of the latest add request, read by the shared animation's end callback; a new request
     * overwrites these, so the callback reports whichever item was stored last.
     */
    int mFavPisition = 0;
    Long mFavGoodsId = null;
    Long mFavShopId = null;

    /**
     * 播放收藏的动画
     */
    public void playFavorOutAnimation(View mTextView, int position, Long mFavGoodsId, Long mFavShopId) {
        if (mTextView == null)
            return;
        mFavPisition = position;
        this.mFavGoodsId = mFavGoodsId;
        this.mFavShopId = mFavShopId;

        // The listener is created once. It reads the item through
        // HomeGoodsListItemAdapterv_1.this, because the same-named parameters would stay fixed to
        // the first call's values.
        if (anim == null) {
            anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_favour_out);
            anim.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {

                    isFavourDoingAnim = false;
                    if (mGoodsItemListener != null) {
                        mGoodsItemListener.onAddFavourite(mFavPisition, HomeGoodsListItemAdapterv_1.this.mFavGoodsId,
                                HomeGoodsListItemAdapterv_1.this.mFavShopId);
                    }

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationStart(Animation animation) {

                    isFavourDoingAnim = true;

                }

            });
        }
        if (!isFavourDoingAnim) {
            // One Animation object is shared by all rows, so a start request while it is running
            // is skipped.
            mTextView.startAnimation(anim);
        }

    }

    /**
     * Sends a navigation event named after the adapter type; types other than home, category and
     * favourite send nothing.
     */
    private void UmengEventByType() {
        if (mContext != null) {
            switch (adapterType) {
                case ADAPTER_HOME_TYPE:

                    UmengAnalyticsHelper.UmengEvent("home_to_menu");
                    break;
                case ADAPTER_CATEGORY_TYPE:
                    UmengAnalyticsHelper.UmengEvent("cat_to_menu");
                    break;
                case ADAPTER_FAVORITE_TYPE:
                    UmengAnalyticsHelper.UmengEvent("fav_to_menu");
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Example: 4.5 shows "4.5分"; a null, 0 or negative score hides the view.
     */
    private void setScore(TextView tvScore, Float score) {

        if (score != null && score > 0) {

            tvScore.setText(score + "分");
            tvScore.setVisibility(View.VISIBLE);
        } else {
            tvScore.setVisibility(View.GONE);
        }

    }

    /**
     * 分类信息
     */
    static final class ViewHolderGoodsMiddle {
        ImageView imvGoods;// 商品图片,点击进入商品详情
        View layScore;
        TextView tvNum;
        TextView tvShopName;
        FlashSendView flashSendView;
        TextView tvFreePostage;
        ImageView imvGoodsLevelTag;

        TextView tvGoodShortDetail;
        ImageButton imbDelete;
        LinearLayout delete;
        TextView tvGoodsName;// 名字
        TextView tvScore;//评分
        TextView tvDistance;//距离

        //优惠部分
        CustomActivityGiftInListView vGiveawayDes;
        TextView tvOldPrice;
        TextView tvMoney;
        CustomActiveTagRoundView vActivityTag;
    }
}
