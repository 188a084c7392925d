/*
 * Drives a home-page list of six row kinds, each chosen per item by
 * HomeItemTypeEnum.createWithCode from the item's itemType and the current tab type. getView
 * inflates a layout and holder only when no recycled view arrives, then binds the item's data on
 * every call and stores the row position as a string tag on a child view. The row click, the
 * chef-icon click and the two pager callbacks read that position back to pick the item from mList
 * and hand it to OnMSListItemClickListener; banner page taps instead open a web page and log an
 * event. The caller's list is used by reference, and the adapter never refreshes itself.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.bizenum.GoodsStatusTypeEnum;
import com.dorsarex.bizenum.HomeItemTypeEnum;
import com.dorsarex.bizenum.MSClickItemTypeEnum;
import com.dorsarex.bizenum.MSGoToPageEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.listener.OnMSListItemClickListener;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.model.Address;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.homePageModel.GoodsPhotoInfo;
import com.dorsarex.model.homePageModel.HomeGoodsPhotoInfo;
import com.dorsarex.model.homePageModel.HomeShopTagInfo;
import com.dorsarex.model.lunchModel.HomeBannerItem;
import com.dorsarex.model.lunchModel.HomeItemInfo;
import com.dorsarex.model.searchModel.SearchGoodsInfo;
import com.dorsarex.model.searchModel.SearchShopInfo;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomRatingBar;
import com.dorsarex.widget.CustomViewPage;
import com.dorsarex.widget.FlashSendView;
import com.dorsarex.widget.HomeCustomViewPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表适配器
 */
public class HomeListAdapter extends BaseAdapter implements CustomViewPage.OnPageItemClickListener,
        HomeCustomViewPage.OnHomePageItemClickListener {
    /**
     * Log tag for the banner-ratio debug line in getView.
     */
    private static final String TAG = "HomeListAdapter";
    /**
     * Receives row, chef-icon and goods-page clicks. release sets it to null, and each dispatch
     * checks for null first, so clicks after release do nothing.
     */
    OnMSListItemClickListener       mListener  = null;
    /**
     * Needed for inflation and resources. getView returns null while it is null, and the tips row
     * casts it to MainActivity.
     */
    Context mContext;
    /**
     * The caller's list, not a copy. getCount, getItem, getView and every click handler index into
     * it, so it must be non-null, and the caller's edits show on the next refresh.
     */
    List<HomeItemInfo> mList = null;
    /**
     * Second argument to every createWithCode call alongside the item's itemType, so changing it
     * can give an existing item a different row kind.
     */
    int mTabType = 0;
    /**
     * Page name put into the banner analytics event; it stays null unless setPageName is called.
     */
    private String mPageName = null;

    public HomeListAdapter(Context context, List<HomeItemInfo> list, OnMSListItemClickListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    /**
     * Only onPageItemClick reads this value, when it logs a banner tap.
     */
    public void setPageName(String mPageName) {
        this.mPageName = mPageName;
    }

    /**
     * Drops the listener and empties the shared list in place, so the caller's list is emptied
     * too. getCount then returns 0, but the list view only learns of it on its next refresh.
     */
    public void release() {
        this.mListener = null;
        if (null != mList && mList.size() > 0 ) {
            mList.clear();
        }
    }

    /**
     * Read on the next getItemViewType, getView or click. Rows already on screen keep their
     * current kind until the list is refreshed.
     */
    public void setTabType(int type) {
        this.mTabType = type;
    }

    @Override
    public int getCount() {
        // Counts the shared list directly; the result is 0 after release.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the HomeItemInfo itself; an index outside the list throws, as List.get does.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id names a slot, not an item, and its meaning changes when
        // the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Six pools, one for each slot 0 to 5 that getItemViewType returns; ListView only passes
        // back a convertView from the same pool.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each handled row kind to a fixed slot, and a kind not listed keeps 0 and shares the
        // banner pool. These slots must line up with getView, which casts a recycled view's tag to
        // the holder for the item's kind.
        int type = 0;
        HomeItemInfo item = mList.get(position);
        HomeItemTypeEnum typeEnum = HomeItemTypeEnum.createWithCode(item.itemType, mTabType);
        switch (typeEnum) {
            case ITEM_BANNER:
                type = 0;
                break;
            case ITEM_LUNCH:
                type = 1;
                break;
            case ITEM_GOODS_BIG:
                type = 2;
                break;
            case ITEM_GOODS_SMALL:
                type = 3;
                break;
            case ITEM_SINGLE_LUNCH:
                type = 4;
                break;
            case ITEM_TIPS:
                type = 5;
                break;
        }
        return type;
    }

    /**
     * Ratio of the first banner item most recently applied to a banner pager's height; -1 means
     * none yet. One value serves every banner row of this adapter, and a recycled banner is
     * re-measured only when its ratio differs from this value.
     */
    private float mLastBannerRatio = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resultView = convertView;
        // Nothing can be inflated without a context, so the list gets null for this row.
        if (null == mContext) {
            return null;
        }
        // At most one of these six is set below, the one for the item's kind. The binding switch
        // then uses that same holder, so both switches must branch on the same typeEnum.
        ViewHolderBanner bannerViewHolder = null;
        ViewHolderLunch lunchViewHolder = null;
        ViewHolderGoodsBig bigGoodsViewHolder = null;
        ViewHolderGoodsSmall smallGoodsViewHolder = null;
        ViewHolderLunchOnePerson onepersonViewHolder = null;
        ViewHolderTips tipsViewHolder = null;
        HomeItemInfo itemInfo = mList.get(position);
        // A null item binds nothing and returns convertView as passed, which may itself be null.
        if (null != itemInfo) {
            HomeItemTypeEnum typeEnum = HomeItemTypeEnum.createWithCode(itemInfo.itemType, mTabType);
            // Fresh view: build the holder, apply the sizing and listeners that stay with the view
            // for its lifetime, and keep the holder in the view's tag so a recycled view can hand
            // it back.
            if (null == resultView) {
                switch (typeEnum) {
                    case ITEM_BANNER:
                        resultView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_banner_item, null);
                        bannerViewHolder = new ViewHolderBanner(resultView);
                        // With a positive first ratio, the pager gets the pair 1000 and ratio ×
                        // 1000 truncated to int, which keeps three decimals: ratio 0.4567 gives
                        // 1000 and 456. That ratio is then remembered for the recycled path.
                        if (null != itemInfo.bannerItem && itemInfo.bannerItem.size() > 0
                                && null != itemInfo.bannerItem.get(0)
                                && itemInfo.bannerItem.get(0).ratio > 0) {
                            Utils.resetHeightByWeight(mContext, bannerViewHolder.viewpageBanner, 1,
                                            1000, (int) (itemInfo.bannerItem.get(0).ratio * 1000), 1, 0
                            );
                            mLastBannerRatio = itemInfo.bannerItem.get(0).ratio;
                        } else {
                            // No usable ratio: fall back to the fixed pair 9 and 2 and leave
                            // mLastBannerRatio unchanged.
                            Utils.resetHeightByWeight(mContext, bannerViewHolder.viewpageBanner,
                                    1, 9, 2, 1, 0
                            );
                        }
                        resultView.setTag(bannerViewHolder);
                        // Banner page taps come back to onPageItemClick, which opens the tapped
                        // banner's url.
                        bannerViewHolder.viewpageBanner.setOnPageItemClickListener(HomeListAdapter.this);
                        break;
                    case ITEM_LUNCH:
                        resultView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_lunch_item, null);
                        lunchViewHolder = new ViewHolderLunch(resultView);
                        // The same sizing call as the large-goods and single-meal pagers: 4 and 3,
                        // plus 20 dp converted to pixels.
                        int horizontalSpace = ContextTools.dip2px(mContext, 20);
                        Utils.resetHeightByWeight(mContext, lunchViewHolder.viewpage, 3,
                                4, 3, 1, horizontalSpace
                        );
                        resultView.setTag(lunchViewHolder);
                        // The bind step never resets this style, so it holds across recycling only
                        // because every shop row uses it.
                        lunchViewHolder.tvShopDesc.getPaint().setFakeBoldText(true);
                        // This pager is a HomeCustomViewPage, so its taps arrive at
                        // onHomePageItemClick.
                        lunchViewHolder.viewpage.setOnPageItemClickListener(HomeListAdapter.this);
                        break;
                    case ITEM_GOODS_BIG:
                        resultView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_goods_item, null);
                        bigGoodsViewHolder = new ViewHolderGoodsBig(resultView);
                        horizontalSpace = ContextTools.dip2px(mContext, 20);
                        Utils.resetHeightByWeight(mContext, bigGoodsViewHolder.viewpage, 3,
                                4, 3, 1, horizontalSpace);
                        resultView.setTag(bigGoodsViewHolder);
                        bigGoodsViewHolder.viewpage.setOnPageItemClickListener(HomeListAdapter.this);
                        bigGoodsViewHolder.tvGoodsName.getPaint().setFakeBoldText(true);
                        bigGoodsViewHolder.imvChefIcon.setClickable(true);
                        // Opens the chef page for the large-goods item. The row is found through
                        // the position string that the bind step writes into the icon's tag;
                        // before any bind the tag is null and the tap does nothing.
                        bigGoodsViewHolder.imvChefIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Object object = v.getTag();
                                if (null != object) {
                                    int position = Integer.parseInt((String) object);
                                    // Ignores a position left over from a list that has since
                                    // shrunk.
                                    if (position < mList.size()) {
                                        HomeItemInfo itemInfo = mList.get(position);
                                        if (null != mListener && null != itemInfo
                                                && null != itemInfo.goodsItem) {
                                            mListener.onItemClick(itemInfo.goodsItem,
                                                    MSClickItemTypeEnum.ITEM_HOME_GOODS_BIG,
                                                    MSGoToPageEnum.ITEM_ABOUT_CHEF
                                            );
                                        }
                                    }
                                }
                            }
                        });
                        break;
                    case ITEM_GOODS_SMALL:
                        resultView = LayoutInflater.from(mContext).inflate(R.layout.adapter_goods_small_item, null);
                        smallGoodsViewHolder = new ViewHolderGoodsSmall(resultView);
                        // The image height is three eighths of the screen width minus 16 dp. If 16
                        // dp is 48 px on a 1080 px screen: (1080 − 48) × 3 / 8 = 387 px.
                        // Multiplying before the integer division avoids losing precision to
                        // truncation.
                        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) smallGoodsViewHolder.imvGoods
                                .getLayoutParams();
                        frameLayoutParams.height = (ContextTools.getDisplayWidth(mContext)
                                - ContextTools.dip2px(mContext, 16)) * 3 / 8;
                        smallGoodsViewHolder.imvGoods.setLayoutParams(frameLayoutParams);
                        smallGoodsViewHolder.tvGoodsName.getPaint().setFakeBoldText(true);
                        //加载 flash_send 图片
                        Drawable drawableFlashSend = mContext.getResources().getDrawable(R.drawable.send_flash_icon);
                        drawableFlashSend.setBounds(0, 0,
                                ContextTools.dip2px(mContext, 6), ContextTools.dip2px(mContext, 9));
                        smallGoodsViewHolder.tvFlashSend.setCompoundDrawables(drawableFlashSend, null, null, null);
                        smallGoodsViewHolder.tvFlashSend.setCompoundDrawablePadding(ContextTools.dip2px(mContext, 2));
                        resultView.setTag(smallGoodsViewHolder);
                        break;
                    case ITEM_SINGLE_LUNCH:
                        resultView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_oneperson_item, null);
                        onepersonViewHolder = new ViewHolderLunchOnePerson(resultView);
                        // Sized like the other goods pagers; this row's page listener is set in
                        // the bind step instead.
                        horizontalSpace = ContextTools.dip2px(mContext, 20);
                        Utils.resetHeightByWeight(mContext, onepersonViewHolder.viewpage, 3,
                                4, 3, 1, horizontalSpace
                        );
                        resultView.setTag(onepersonViewHolder);

                        break;
                    case ITEM_TIPS:
                        // The tips holder needs no setup here; the animation and the dismiss tap
                        // are wired up in the bind step.
                        resultView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_tips_item, null);
                        tipsViewHolder = new ViewHolderTips(resultView);
                        resultView.setTag(tipsViewHolder);
                        break;
                }
                // One row-click listener per inflated view. It locates the row through the
                // position string in a child view's tag, then dispatches by that row's current
                // kind. A tips row dispatches nothing. A missing or empty tag leaves position
                // at 0.
                if (null != resultView) {
                    resultView.setClickable(true);
                    // The listener holds no position of its own, so it stays correct when this
                    // view is recycled for another row.
                    resultView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = 0;
                            Object object = v.getTag();
                            // v is the row view, whose tag is the holder stored above; the
                            // holder's type tells which child carries the position string.
                            if (object instanceof ViewHolderTips) {
                                return;
                            }
                            if (object instanceof ViewHolderLunch) {
                                ViewHolderLunch viewHolderLunch = (ViewHolderLunch) object;
                                Object tag = viewHolderLunch.viewpage.getTag();
                                if ((null != tag) && (!TextUtils.isEmpty((String) tag))) {
                                    position = Integer.parseInt((String) tag);
                                }
                            } else if (object instanceof ViewHolderGoodsBig) {
                                ViewHolderGoodsBig viewHolderGoodsBig = (ViewHolderGoodsBig) object;
                                Object tag = viewHolderGoodsBig.viewpage.getTag();
                                if ((null != tag) && (!TextUtils.isEmpty((String) tag))) {
                                    position = Integer.parseInt((String) tag);
                                }
                            } else if (object instanceof ViewHolderGoodsSmall) {
                                ViewHolderGoodsSmall viewHolderGoodsSmall = (ViewHolderGoodsSmall) object;
                                Object tag = viewHolderGoodsSmall.imvGoods.getTag();
                                if ((null != tag) && (!TextUtils.isEmpty((String) tag))) {
                                    position = Integer.parseInt((String) tag);
                                }
                            } else if (object instanceof ViewHolderBanner) {
                                ViewHolderBanner viewHolderBanner = (ViewHolderBanner) object;
                                Object tag = viewHolderBanner.viewpageBanner.getTag();
                                if ((null != tag) && (!TextUtils.isEmpty((String) tag))) {
                                    position = Integer.parseInt((String) tag);
                                }
                            }
                            else if(object instanceof ViewHolderLunchOnePerson){
                                ViewHolderLunchOnePerson viewHolderOnePerson = (ViewHolderLunchOnePerson) object;
                                Object tag = viewHolderOnePerson.viewpage.getTag();
                                if ((null != tag) && (!TextUtils.isEmpty((String) tag))) {
                                    position = Integer.parseInt((String) tag);
                                }
                            }
                            // A stale position past the end of the list is ignored rather than
                            // read.
                            if (position >= mList.size()) {
                                return;
                            }
                            HomeItemInfo itemInfo = mList.get(position);
                            // The kind is worked out again from the item now at that position, so
                            // it follows the current data and tab type, not the holder's type.
                            HomeItemTypeEnum typeEnum = HomeItemTypeEnum.createWithCode(itemInfo.itemType, mTabType);
                            if (null != typeEnum) {
                                switch (typeEnum) {
                                    // Banner rows send the whole banner list with no target page.
                                    // Goods rows go to the detail page, and shop and single-meal
                                    // rows go to the menu page.
                                    case ITEM_BANNER:
                                        if (null != mListener) {
                                            mListener.onItemClick(itemInfo.bannerItem,
                                                    MSClickItemTypeEnum.ITEM_HOME_BANNER, null
                                            );
                                        }
                                        break;
                                    case ITEM_LUNCH:
                                        if (null != mListener) {
                                            mListener.onItemClick(itemInfo.shopItem,
                                                    MSClickItemTypeEnum.ITEM_HOME_LUNCH,
                                                    MSGoToPageEnum.ITEM_MENU);
                                        }
                                        break;
                                    case ITEM_GOODS_BIG:
                                        if (null != mListener) {
                                            mListener.onItemClick(itemInfo.goodsItem,
                                                    MSClickItemTypeEnum.ITEM_HOME_GOODS_BIG,
                                                    MSGoToPageEnum.ITEM_DETAIL
                                            );
                                        }
                                        break;
                                    case ITEM_GOODS_SMALL:
                                        if (null != mListener) {
                                            mListener.onItemClick(itemInfo.goodsItem,
                                                    MSClickItemTypeEnum.ITEM_HOME_GOODS_SMALL,
                                                    MSGoToPageEnum.ITEM_DETAIL
                                            );
                                        }
                                        break;
                                    case ITEM_SINGLE_LUNCH:
                                        if (null != mListener) {
                                            mListener.onItemClick(itemInfo.goodsItem,
                                                    MSClickItemTypeEnum.ITEM_HOME_SINGLE_LUNCH,
                                                    MSGoToPageEnum.ITEM_MENU
                                            );
                                        }
                                        break;
                                }
                            }
                        }
                    });
                }


            } else {
                // Recycled view: take the holder back from the tag. Only banners redo their sizing
                // here; other kinds keep the size set at inflation.
                switch (typeEnum) {
                    case ITEM_BANNER:
                        bannerViewHolder = (ViewHolderBanner) resultView.getTag();
                        if (null != itemInfo.bannerItem && itemInfo.bannerItem.size() > 0
                                && null != itemInfo.bannerItem.get(0)) {
                            // Debug trace of the incoming ratio and the last applied one.
                            MsSdkLog.d(TAG, "===================== itemInfo.bannerItem.get(0).ratio =  "
                                    + itemInfo.bannerItem.get(0).ratio + " mLastBannerRatio = " + mLastBannerRatio);
                        }
                        // Re-measures only for a positive ratio that differs from the last applied
                        // one; a zero or missing ratio leaves the pager at the height it already
                        // had.
                        if (null != itemInfo.bannerItem && itemInfo.bannerItem.size() > 0
                                && null != itemInfo.bannerItem.get(0)
                                && itemInfo.bannerItem.get(0).ratio > 0
                                && itemInfo.bannerItem.get(0).ratio != mLastBannerRatio) {
                            Utils.resetHeightByWeight(mContext, bannerViewHolder.viewpageBanner,
                                    1, 1000, (int) (itemInfo.bannerItem.get(0).ratio * 1000), 1, 0
                            );
                            mLastBannerRatio = itemInfo.bannerItem.get(0).ratio;
                        }
                        break;
                    case ITEM_LUNCH:
                        lunchViewHolder = (ViewHolderLunch) resultView.getTag();
                        break;
                    case ITEM_GOODS_BIG:
                        bigGoodsViewHolder = (ViewHolderGoodsBig) resultView.getTag();
                        break;
                    case ITEM_GOODS_SMALL:
                        smallGoodsViewHolder = (ViewHolderGoodsSmall) resultView.getTag();
                        break;
                    case ITEM_SINGLE_LUNCH:
                        onepersonViewHolder = (ViewHolderLunchOnePerson) resultView.getTag();
                        break;
                    case ITEM_TIPS:
                        tipsViewHolder = (ViewHolderTips) resultView.getTag();
                        break;
                }
            }

            // Binding runs for fresh and recycled views alike. Anything a branch leaves untouched
            // keeps what the row's previous item put there.
            switch (typeEnum) {
                case ITEM_BANNER:
                    // Banner rows with no items hide the pager. Otherwise one photo per banner is
                    // built from fixedImage, in the same order, so page index i maps back to
                    // bannerItem.get(i) in onPageItemClick.
                    if (null != itemInfo.bannerItem && itemInfo.bannerItem.size() > 0) {
                        List<GoodsPhotoInfo> listPhotos = new ArrayList<>();
                        for (HomeBannerItem bannerItem : itemInfo.bannerItem) {
                            GoodsPhotoInfo photoInfo = new GoodsPhotoInfo();
                            photoInfo.url = bannerItem.fixedImage;
                            listPhotos.add(photoInfo);
                        }
                        // The row position goes with the photos, and onPageItemClick expects it
                        // back as its first argument.
                        bannerViewHolder.viewpageBanner.setArrayList(listPhotos, position);
                        bannerViewHolder.viewpageBanner.setVisibility(View.VISIBLE);
                    } else {
                        bannerViewHolder.viewpageBanner.setVisibility(View.GONE);
                    }
                    // Written even when the pager is hidden, because the row click reads it to
                    // locate this item.
                    bannerViewHolder.viewpageBanner.setTag("" + position);
                    break;
                case ITEM_LUNCH:
                    SearchShopInfo shopInfo = itemInfo.shopItem;
                    // A null shopItem binds nothing, but the row still gets the position tags
                    // below.
                    if (null != shopInfo) {
                        /**
                         * 店铺标签置为空
                         */
                        HomeShopTagInfo tagInfo = null;
                        List<HomeShopTagInfo> shopTagList = new ArrayList<>();
                        //开启轮播图上右上角的店铺标签
                        if (null != shopInfo.shopTagList && shopInfo.shopTagList.size() > 0) {
                            // Tags with tagPosition 2 go to the bottom strip in list order. Any
                            // other non-null position overwrites tagInfo, so only the last such
                            // tag survives, and it is put on the first photo. Tags with a null
                            // tagPosition are skipped.
                            for (HomeShopTagInfo info : shopInfo.shopTagList) {
                                if(null != info.tagPosition){
                                    if(2 == info.tagPosition){
                                        shopTagList.add(info);
                                    } else {
                                        tagInfo = info;
                                    }
                                }
                            }
                        }
                        // Each goods entry becomes one photo with its image and price. With no
                        // goods, the pager keeps the photos and status text of the previous item.
                        if (null != shopInfo.goodsList && shopInfo.goodsList.size() > 0) {

                            List<HomeGoodsPhotoInfo> listPhotos = new ArrayList<>();
                            for (SearchGoodsInfo goodsInfo : shopInfo.goodsList) {
                                HomeGoodsPhotoInfo photoInfo = new HomeGoodsPhotoInfo();
                                photoInfo.url = goodsInfo.goodsImage;
                                photoInfo.price = goodsInfo.price;
                                listPhotos.add(photoInfo);
                            }
                            // Only the first photo carries the corner tag.
                            if(null != tagInfo && listPhotos.size()>0){
                                listPhotos.get(0).shopTag = tagInfo;
                            }
                            lunchViewHolder.viewpage.setArrayList(listPhotos, position);
                            // Any non-null status other than 1 shows statusDesc on the pager;
                            // status 1 or a null status clears that text.
                            if (null != shopInfo.shopStatus && 1 != shopInfo.shopStatus) {
                                lunchViewHolder.viewpage.setTvShopScheduleInfo(shopInfo.statusDesc);
                            } else {
                                lunchViewHolder.viewpage.setTvShopScheduleInfo("");
                            }
                        }
                        Utils.loadUserIcon(shopInfo.chefIcon, lunchViewHolder.imvChefIcon, false);
                        boolean isShopAuthStatus = (1 == shopInfo.shopAuthStatus); // 1：通过，其他：不通过
                        // INVISIBLE rather than GONE keeps the badge's space, so the row keeps the
                        // same layout for certified and other shops.
                        lunchViewHolder.imvCertificationTag.setVisibility(isShopAuthStatus ? View.VISIBLE : View.INVISIBLE);
                        // Name and description are joined with ' · ', so 'A' and 'B' give 'A · B'.
                        // If both are empty, the view is made INVISIBLE and keeps its space.
                        String shopInfoInfoStr = "";
                        if (!TextUtils.isEmpty(shopInfo.shopName)) {
                            shopInfoInfoStr += shopInfo.shopName;
                        }
                        if (!TextUtils.isEmpty(shopInfo.shopDesc)) {
                            shopInfoInfoStr = shopInfoInfoStr + " · " + shopInfo.shopDesc;
                        }
                        if (!TextUtils.isEmpty(shopInfoInfoStr)) {
                            lunchViewHolder.tvShopDesc.setText(shopInfoInfoStr);
                            lunchViewHolder.tvShopDesc.setVisibility(View.VISIBLE);
                        } else {
                            lunchViewHolder.tvShopDesc.setVisibility(View.INVISIBLE);
                        }
                        // Distance and delivery text are joined, with ' · ' added only when
                        // something is already there: '1.2km' and '30min' give '1.2km · 30min',
                        // while '' and '30min' give '30min'.
                        String shopAddressInfo = "";
                        if (!TextUtils.isEmpty(shopInfo.distance)) {
                            shopAddressInfo += shopInfo.distance;
                        }
                        if (!TextUtils.isEmpty(shopInfo.deliveryShow)) {
                            if (shopAddressInfo.length() > 0) {
                                shopAddressInfo = shopAddressInfo + " · ";
                            }
                            shopAddressInfo = shopAddressInfo + shopInfo.deliveryShow;
                        }
                        // shopTag 1 marks a new shop: the rating bar and review count are hidden,
                        // and the fixed new-shop text is appended under the same separator rule.
                        boolean isNewShop = null != shopInfo.shopTag && 1 == shopInfo.shopTag;
                        if (isNewShop) {//新店
                            lunchViewHolder.flexibleRatingBar.setVisibility(View.GONE);
                            lunchViewHolder.tvPostShopInfo.setVisibility(View.GONE);
                            if(shopAddressInfo.length() > 0){
                                shopAddressInfo = shopAddressInfo + " · ";
                            }
                            shopAddressInfo = shopAddressInfo + "新店开张";
                        } else {
                            lunchViewHolder.flexibleRatingBar.setVisibility(View.VISIBLE);
                            // The score is rounded to a half step by its fractional part: below
                            // 0.25 goes to 0, from 0.25 to below 0.75 goes to 0.5, and from 0.75
                            // up goes to 1. So 3.2 gives 3.0, 4.3 gives 4.5 and 4.8 gives 5.0. A
                            // null or negative score hides the bar.
                            if (null != shopInfo.evaScore && shopInfo.evaScore >= 0) {
                                double score = shopInfo.evaScore;
                                double headpart = score - ((int) score);
                                if (headpart >= 0 && headpart < 0.25) {
                                    headpart = 0;
                                } else if (headpart < 0.5) {
                                    headpart = 0.5;
                                } else if (headpart < 0.75) {
                                    headpart = 0.5;
                                } else {
                                    headpart = 1;
                                }
                                score = ((int) score) + headpart;
                                // Goes through its string form to get a float: 4.5 becomes "4.5"
                                // and then 4.5f.
                                lunchViewHolder.flexibleRatingBar.setRating(Float.parseFloat(String.valueOf(score)));
                            } else {
                                lunchViewHolder.flexibleRatingBar.setVisibility(View.GONE);
                            }
                        }
                        lunchViewHolder.tvPreShopInfo.setText(shopAddressInfo);
                        // The count shows as '(N评)' only for shops that are not new and have a
                        // non-null, non-negative count; zero gives '(0评)'.
                        if (!isNewShop && null != shopInfo.evaCount && shopInfo.evaCount >= 0) {
                            lunchViewHolder.tvPostShopInfo.setText("(" + shopInfo.evaCount + "评)");
                            lunchViewHolder.tvPostShopInfo.setVisibility(View.VISIBLE);
                        } else {
                            lunchViewHolder.tvPostShopInfo.setVisibility(View.GONE);
                        }
                        //加载店铺标签 View
                        if(null != shopTagList && shopTagList.size() >0 ){
                            lunchViewHolder.layBottomShopTag.setVisibility(View.VISIBLE);
                            // Fills up to four fixed slots in order; tags beyond the fourth are
                            // not shown, and unused slots are hidden. A tag with an empty image
                            // leaves its slot visible with whatever image it held before.
                            int iShopTagNum = shopTagList.size();
                            ImageView[] imvShopTags = new ImageView[] {lunchViewHolder.imvShopTag1, lunchViewHolder.imvShopTag2
                                    , lunchViewHolder.imvShopTag3, lunchViewHolder.imvShopTag4 };
                            for(int i = 0; i < imvShopTags.length; i++){
                                if(i < iShopTagNum){
                                    HomeShopTagInfo info = shopTagList.get(i);
                                    imvShopTags[i].setVisibility(View.VISIBLE);
                                    if(!TextUtils.isEmpty(info.tagImage)){
                                        Utils.loadNetWorkUrlForImageView(info.tagImage, imvShopTags[i]);
                                    }

                                }else{
                                    imvShopTags[i].setVisibility(View.GONE);
                                }
                            }
                        }else{
                            // With no bottom tags, the whole strip is hidden, whatever the slots
                            // held.
                            lunchViewHolder.layBottomShopTag.setVisibility(View.GONE);
                        }

                    }
                    // Both tags are set even when shopItem is null, so a row click on this row
                    // still resolves.
                    lunchViewHolder.viewpage.setTag("" + position);
                    lunchViewHolder.imvChefIcon.setTag("" + position);
                    break;
                case ITEM_GOODS_BIG:
                    GoodsDetailInfo goodsInfo = itemInfo.goodsItem;
                    // Everything below, the position tags included, is set only when goodsItem is
                    // non-null.
                    if (null != goodsInfo) {
                        ActivityGoodsShowInfo activityGoodsShowInfo = goodsInfo.activityGoodsVO;
                        if (null != goodsInfo.picList && goodsInfo.picList.size() > 0) {
                            // The page listener is registered again on each bind that has
                            // pictures; without pictures, the pager keeps the previous item's
                            // pictures.
                            bigGoodsViewHolder.viewpage.setArrayList(goodsInfo.picList, position);
                            bigGoodsViewHolder.viewpage.setOnPageItemClickListener(HomeListAdapter.this);
                        }
                        if (!TextUtils.isEmpty(goodsInfo.deliverShow)) {
                            bigGoodsViewHolder.viewSaleTag.setDeliverShow(goodsInfo.deliverShow);
                            // Green style for the delivery text; the single-meal row instead puts
                            // a status text here with its icon hidden.
                            bigGoodsViewHolder.viewSaleTag.showGreenStyle();
                            bigGoodsViewHolder.viewSaleTag.setVisibility(View.VISIBLE);
                        } else {
                            bigGoodsViewHolder.viewSaleTag.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(goodsInfo.name)) {
                            bigGoodsViewHolder.tvGoodsName.setText(goodsInfo.name);
                            bigGoodsViewHolder.tvGoodsName.setVisibility(View.VISIBLE);
                        } else {
                            bigGoodsViewHolder.tvGoodsName.setVisibility(View.INVISIBLE);
                        }
                        // evaShow and shop are read without null checks, so a goods item shown in
                        // this row must carry both.
                        setScore(bigGoodsViewHolder.tvScore, goodsInfo.evaShow.score);
                        // Shown only when above zero, as 'N人吃过'; the single-meal row also shows
                        // zero.
                        if (null != goodsInfo.soldCount && goodsInfo.soldCount > 0) {
                            bigGoodsViewHolder.tvEvaNum.setText(goodsInfo.soldCount + "人吃过");
                            bigGoodsViewHolder.tvEvaNum.setVisibility(View.VISIBLE);
                        } else {
                            bigGoodsViewHolder.tvEvaNum.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(goodsInfo.shop.shopAddress)) {
                            bigGoodsViewHolder.tvAddress.setText(goodsInfo.shop.shopAddress);
                            bigGoodsViewHolder.tvAddress.setVisibility(View.VISIBLE);
                        } else {
                            bigGoodsViewHolder.tvAddress.setVisibility(View.GONE);
                        }
                        // Utils.showActivityPrice fills both price views from the activity info
                        // and the base price.
                        Utils.showActivityPrice(activityGoodsShowInfo, null, bigGoodsViewHolder.tvOldPrice,
                                bigGoodsViewHolder.tvPrice, goodsInfo.price
                        );
                        Utils.loadUserIcon(goodsInfo.shop.chefIcon, bigGoodsViewHolder.imvChefIcon, true);
                        // Only null hides this text; an empty chefDesc keeps the view visible but
                        // blank.
                        if (null != goodsInfo.shop.chefDesc) {
                            bigGoodsViewHolder.tvTag.setText(goodsInfo.shop.chefDesc);
                            bigGoodsViewHolder.tvTag.setVisibility(View.VISIBLE);
                        } else {
                            bigGoodsViewHolder.tvTag.setVisibility(View.GONE);
                        }
                        bigGoodsViewHolder.viewpage.setTag("" + position);
                        // The chef-icon listener set at inflation reads this position.
                        bigGoodsViewHolder.imvChefIcon.setTag("" + position);
                    }
                    break;
                case ITEM_GOODS_SMALL:
                    GoodsDetailInfo goodsInfo1 = itemInfo.goodsItem;
                    if (null != goodsInfo1) {
                        ActivityGoodsShowInfo activityGoodsShowInfo = goodsInfo1.activityGoodsVO;
                        if (null != goodsInfo1.picList && goodsInfo1.picList.size() > 0) {
                            // Only the first picture is loaded; without pictures, the image keeps
                            // the previous item's picture.
                            Utils.loadNetWorkUrlForImageView(goodsInfo1.picList.get(0).url, smallGoodsViewHolder.imvGoods);
                        }
                        if (!TextUtils.isEmpty(goodsInfo1.deliverShow)) {
                            // Square brackets are stripped before display, so '[fast]' becomes
                            // 'fast'.
                            String strData = goodsInfo1.deliverShow.replace("[", "");
                            strData = strData.replace("]", "");
                            smallGoodsViewHolder.tvFlashSend.setVisibility(View.VISIBLE);
                            smallGoodsViewHolder.tvFlashSend.setText(strData);
                        } else {
                            smallGoodsViewHolder.tvFlashSend.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(goodsInfo1.name)) {
                            smallGoodsViewHolder.tvGoodsName.setText(goodsInfo1.name);
                            smallGoodsViewHolder.tvGoodsName.setVisibility(View.VISIBLE);
                        } else {
                            smallGoodsViewHolder.tvGoodsName.setVisibility(View.GONE);
                        }
                        // The same requirement as the large row: evaShow and shop must be
                        // non-null.
                        setScore(smallGoodsViewHolder.tvScore, goodsInfo1.evaShow.score);
                        if (null != goodsInfo1.soldCount && goodsInfo1.soldCount > 0) {
                            smallGoodsViewHolder.tvEatNum.setText(goodsInfo1.soldCount + "人吃过");
                            smallGoodsViewHolder.tvEatNum.setVisibility(View.VISIBLE);
                        } else {
                            smallGoodsViewHolder.tvEatNum.setVisibility(View.GONE);
                        }
                        Utils.showActivityPrice(activityGoodsShowInfo, null, smallGoodsViewHolder.tvOldPrice,
                                smallGoodsViewHolder.tvPrice, goodsInfo1.price
                        );
                        if(!TextUtils.isEmpty(goodsInfo1.shop.shopAddress)){
                            smallGoodsViewHolder.tvAddress.setText(goodsInfo1.shop.shopAddress);
                            smallGoodsViewHolder.tvAddress.setVisibility(View.VISIBLE);
                        }else{
                            smallGoodsViewHolder.tvAddress.setVisibility(View.GONE);
                        }
                    }
                    // Set outside the null check, so the row click always finds a position for
                    // small-goods rows.
                    smallGoodsViewHolder.imvGoods.setTag("" + position);
                    break;
                case ITEM_SINGLE_LUNCH:
                    GoodsDetailInfo goodsInfoOnePerson = itemInfo.goodsItem;
                    if(null != goodsInfoOnePerson){
                        if (null != goodsInfoOnePerson.picList && goodsInfoOnePerson.picList.size() > 0) {
                            onepersonViewHolder.viewpage.setArrayList(goodsInfoOnePerson.picList, position);
                            onepersonViewHolder.viewpage.setOnPageItemClickListener(HomeListAdapter.this);
                        }
                        // The status code maps through GoodsStatusTypeEnum; only statuses it marks
                        // with needShowTag show their text in the sale tag, with the icon hidden.
                        if(null != goodsInfoOnePerson.goodsStatus){
                            GoodsStatusTypeEnum statusEnum = GoodsStatusTypeEnum.createWithCode(goodsInfoOnePerson.goodsStatus);
                            if (statusEnum.needShowTag()) {
                                onepersonViewHolder.viewSaleTag.setDeliverShow(statusEnum.getStatusString());
                                onepersonViewHolder.viewSaleTag.setIconGone();
                                onepersonViewHolder.viewSaleTag.setVisibility(View.VISIBLE);
                            } else {
                                onepersonViewHolder.viewSaleTag.setVisibility(View.GONE);
                            }
                        }else{
                            onepersonViewHolder.viewSaleTag.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(goodsInfoOnePerson.name)) {
                            onepersonViewHolder.tvGoodsName.setText(goodsInfoOnePerson.name);
                            onepersonViewHolder.tvGoodsName.setVisibility(View.VISIBLE);
                        } else {
                            onepersonViewHolder.tvGoodsName.setVisibility(View.INVISIBLE);
                        }
                        // The price text comes from Utils.getFormatSymbolMoney.
                        onepersonViewHolder.tvPrice.setText(Utils.getFormatSymbolMoney(goodsInfoOnePerson.price));
                        // Zero counts are shown here, prefixed with '/', as in '/0人吃过'; the goods
                        // rows hide zero.
                        if(null != goodsInfoOnePerson.soldCount && goodsInfoOnePerson.soldCount >=0 ){
                            onepersonViewHolder.tvEatNum.setText("/"+goodsInfoOnePerson.soldCount+"人吃过");
                            onepersonViewHolder.tvEatNum.setVisibility(View.VISIBLE);
                        }else {
                            onepersonViewHolder.tvEatNum.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(goodsInfoOnePerson.deliverShow)) {
                            onepersonViewHolder.tvDeliveryShow.setText(goodsInfoOnePerson.deliverShow);
                            onepersonViewHolder.tvDeliveryShow.setVisibility(View.VISIBLE);
                        } else {
                            onepersonViewHolder.tvDeliveryShow.setVisibility(View.GONE);
                        }
                        // Set only when goodsItem is non-null.
                        onepersonViewHolder.viewpage.setTag("" + position);
                    }
                    break;
                case ITEM_TIPS:
                    if(null != itemInfo.tips){
                        // The tip is hidden when the current POI name equals the one stored in
                        // MainActivity after the last dismissal, and shown otherwise. mContext
                        // must be a MainActivity here, or the cast fails.
                        Address address = MSLocationService.getInstance(null).getAddress();
                        String tipsAddress = ((MainActivity)mContext).getTipsAddress();
                        if(null != address
                                && address.getPoiName().equals(tipsAddress)){
                            tipsViewHolder.rlCon.setVisibility(View.GONE);
                        }else{
                            tipsViewHolder.rlCon.setVisibility(View.VISIBLE);
                            // The slide-in runs on every bind that shows the tip, so a recycled or
                            // redrawn row animates again.
                            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.abc_slide_in_top);
                            tipsViewHolder.rlCon.startAnimation(animation);

                            tipsViewHolder.tvTipsText.setText(itemInfo.tips);
                            // A tap slides the tip out. Only when the animation ends are the
                            // current POI name stored and the view hidden, and that stored name is
                            // what hides the tip on later binds.
                            tipsViewHolder.rlCon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.abc_slide_out_top);
                                    v.startAnimation(animation);
                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            //设置 Tips add
                                            Address address = MSLocationService.getInstance(null).getAddress();
                                            // Without a known address nothing is stored, so the
                                            // tip shows again on the next bind.
                                            if(null != address){
                                                ((MainActivity)mContext).setTipsAddress(address.getPoiName());
                                            }
                                            v.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            });
                        }
                    }
                    break;
            }
        }
        return resultView;
    }

    @Override
    public void onPageItemClick(int position, int index) {
        if (null != mList && position < mList.size()) {
            HomeItemInfo itemInfo = mList.get(position);
            HomeItemTypeEnum typeEnum = HomeItemTypeEnum.createWithCode(itemInfo.itemType, mTabType);
            switch (typeEnum) {
                case ITEM_BANNER:
                    // The index is checked against the banner list, so a pager holding a longer,
                    // stale list cannot read past it.
                    if (null != itemInfo.bannerItem && index >= 0 && index < itemInfo.bannerItem.size()) {
                        ContextTools.gotoWebviewActivity(mContext, itemInfo.bannerItem.get(index).url);
                        // The event carries the banner url and the page name, which is null if
                        // setPageName was never called.
                        MsAnalyticsHelper.INSTANCE.writeActionEvent(new MsAnalyticsHelper.EventObj(mPageName, "e_dorsarex_homepage_banner",
                                itemInfo.bannerItem.get(index).url, "banner", null));
                    }
                    break;
                case ITEM_GOODS_BIG:
                    if (null != itemInfo.goodsItem && null != mListener) {
                        mListener.onItemClick(itemInfo.goodsItem, MSClickItemTypeEnum.ITEM_HOME_GOODS_BIG,
                                MSGoToPageEnum.ITEM_DETAIL
                        );
                    }
                    break;
                case ITEM_SINGLE_LUNCH:
                    if(null != itemInfo.goodsItem && null != mListener){
                        mListener.onItemClick(itemInfo.goodsItem, MSClickItemTypeEnum.ITEM_HOME_SINGLE_LUNCH,
                                MSGoToPageEnum.ITEM_MENU);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPageChanged(int position, int index) {

    }

    @Override
    public void onHomePageItemClick(int position, int index) {
        if (null != mList && position < mList.size()) {
            HomeItemInfo itemInfo = mList.get(position);
            HomeItemTypeEnum typeEnum = HomeItemTypeEnum.createWithCode(itemInfo.itemType, mTabType);
            switch (typeEnum) {
                case ITEM_LUNCH:
                    if (null != itemInfo.shopItem && null != mListener) {
                        mListener.onItemClick(itemInfo.shopItem, MSClickItemTypeEnum.ITEM_HOME_LUNCH,
                                MSGoToPageEnum.ITEM_MENU
                        );
                    }
                    break;
            }
        }
    }

    @Override
    public void onHomePageChanged(int position, int index) {

    }

    /**
     * 设置得分
     */
    private void setScore(TextView tvScore, Float score) {
        // Shows 4.5f, for example, as '4.5分'; a null, zero or negative score hides the view.
        if (null != score && score > 0) {
            tvScore.setText(score + "分");
            tvScore.setVisibility(View.VISIBLE);
        } else {
            tvScore.setVisibility(View.GONE);
        }
    }

    /**
     * Banner row views; the constructor binds them through ButterKnife, and getView keeps the
     * holder in the row's tag.
     */
    static class ViewHolderBanner {
        @InjectView(R.id.viewpage_banner)
        CustomViewPage viewpageBanner;
        @InjectView(R.id.lay_banner_item)
        FrameLayout layBannerItem;

        ViewHolderBanner(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Single-meal goods row views; the pager reports taps to onPageItemClick.
     */
    static class ViewHolderLunchOnePerson {
        @InjectView(R.id.viewpage)
        CustomViewPage viewpage;
        @InjectView(R.id.view_sale_tag)
        FlashSendView viewSaleTag;
        @InjectView(R.id.tv_goods_name)
        MSTextView tvGoodsName;
        @InjectView(R.id.tv_delivery_show)
        MSTextView tvDeliveryShow;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_eat_num)
        MSTextView tvEatNum;
        @InjectView(R.id.lay_info)
        RelativeLayout layInfo;

        ViewHolderLunchOnePerson(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Shop row views; the four tag slots form the strip that getView fills in order.
     */
    static class ViewHolderLunch {
        @InjectView(R.id.viewpage)
        HomeCustomViewPage viewpage;
        @InjectView(R.id.imv_chef_icon)
        CircleImageView imvChefIcon;
        @InjectView(R.id.imv_certification_tag)
        ImageView imvCertificationTag;
        @InjectView(R.id.tv_shop_desc)
        MSTextView tvShopDesc;
        @InjectView(R.id.tv_pre_shop_info)
        MSTextView tvPreShopInfo;
        @InjectView(R.id.flexibleRatingBar)
        CustomRatingBar flexibleRatingBar;
        @InjectView(R.id.tv_post_shop_info)
        MSTextView tvPostShopInfo;
        @InjectView(R.id.lay_shop_info)
        LinearLayout layShopInfo;
        @InjectView(R.id.imv_shop_tag_1)
        ImageView imvShopTag1;
        @InjectView(R.id.imv_shop_tag_2)
        ImageView imvShopTag2;
        @InjectView(R.id.imv_shop_tag_3)
        ImageView imvShopTag3;
        @InjectView(R.id.imv_shop_tag_4)
        ImageView imvShopTag4;
        @InjectView(R.id.lay_bottom_shop_tag)
        LinearLayout layBottomShopTag;

        ViewHolderLunch(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Large-goods row views; imvChefIcon carries both the position tag and the chef-page click
     * listener.
     */
    static class ViewHolderGoodsBig {
        @InjectView(R.id.viewpage)
        CustomViewPage viewpage;
        @InjectView(R.id.view_sale_tag)
        FlashSendView viewSaleTag;
        @InjectView(R.id.tv_goods_name)
        MSTextView tvGoodsName;
        @InjectView(R.id.tv_score)
        MSTextView tvScore;
        @InjectView(R.id.tv_eva_num)
        MSTextView tvEvaNum;
        @InjectView(R.id.tv_address)
        MSTextView tvAddress;
        @InjectView(R.id.imv_address_icon)
        ImageView imvAddressIcon;
        @InjectView(R.id.lay_info)
        LinearLayout layInfo;
        @InjectView(R.id.tv_old_price)
        TextView tvOldPrice;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_tag)
        MSTextView tvTag;
        @InjectView(R.id.imv_chef_icon)
        ImageView imvChefIcon;

        ViewHolderGoodsBig(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Small-goods row views; imvGoods is resized at inflation and carries the position tag.
     */
    static class ViewHolderGoodsSmall {
        @InjectView(R.id.imv_goods)
        ImageView imvGoods;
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

        ViewHolderGoodsSmall(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * 首页tips类
     */
    static class ViewHolderTips {
        /**
         * rlCon is both the animated container and the target of the dismiss tap.
         */
        @InjectView(R.id.rl_con)
        RelativeLayout rlCon;
        @InjectView(R.id.tv_tips_text)
        MSTextView tvTipsText;
        @InjectView(R.id.imv_tips_close)
        ImageView imvTipsClose;

        ViewHolderTips(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
