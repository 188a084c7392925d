/*
 * Flattens a list of shops, each holding goods, into one list of goods and binds each good to a
 * row with a picture pager, prices, activity tag, gift info, favourite heart and comments. The
 * first good of each shop also shows that shop's chef header. The constructor writes each good's
 * index within its shop and its shop id onto the goods objects themselves, and getView relies on
 * that index to decide when to show the header. Click handlers are made once per inflated row and
 * read the row's current position from view tags set at the end of getView. Adding a favourite
 * plays an animation and reports to the listener when it ends, while removing one reports at once.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.bizenum.GoodsAdapterTypeEnum;
import com.dorsarex.listener.IGoodsListItemListener;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.model.homePageModel.AlbumGoodsInfo;
import com.dorsarex.model.homePageModel.AlbumShopInfo;
import com.dorsarex.service.FavorService;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomActiveTagView;
import com.dorsarex.widget.CustomActivityGiftView;
import com.dorsarex.widget.CustomViewPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter itself receives page taps from every row's picture pager.
 */
public class AlbumDetailItemAdapter extends BaseAdapter implements CustomViewPage.OnPageItemClickListener {
    private static final String TAG = "AlumbDetailItemAdapter";

    private Context mContext;
    IGoodsListItemListener mListener = null;
    private Animation mAnimation = null;

    // 模块数据
    private List<AlbumShopInfo> mAlbumShopInfoList = null;

    /**
     * 商品列表
     */
    public List<AlbumGoodsInfo> mGoodsList = new ArrayList<AlbumGoodsInfo>();
    /**
     * The constructor overwrites this default; the value selects the analytics event in
     * umengEventByType.
     */
    private GoodsAdapterTypeEnum mType = GoodsAdapterTypeEnum.ADAPTER_HOME_TYPE;
    /**
     * Used only by the album-type analytics event, which converts it with toString.
     */
    private Long mAlbumId = null;

    static final class ViewHolder {
        View layAlbumChefInfo;//家庭主厨信息
        CircleImageView vSellerFace;
        TextView tvShopName;//店铺名称
        TextView tvChefDetail;//家庭主厨描述
        TextView tvShopDesc;//店铺描述

        CustomViewPage layFliper;//viewpage
        TextView tvMoney;//商品价格

        // 商品信息
        TextView tvOldPrice;//商品原价
        CustomActivityGiftView vGiveawayDes;//赠品信息
        CustomActiveTagView vActivityTag;//活动标签
        ImageView imvFavour;//收藏心
        Button btnFavor;//收藏按钮
        TextView vGoodsName;//商品名
        View vDivideComments;//分割线
        View layCommentsTitle;//评论容器
        View layCommentsTitle1;
        TextView tvCommentsTitle;//评论标题
        TextView tvCommentsTitle1;
        TextView tvComments;//评论内容
        Button btnGotoOrder;//点餐按钮

    }

    /**
     * Walks the shops in order and each shop's goods in order, so mGoodsList is grouped by shop. A
     * null good is skipped but still uses up an index, e.g. goods [null, b] give b shopGoodsIndex
     * 1. For goods [a, b, c], the indexes are 0, 1 and 2, and only c is flagged as the shop's last
     * good.
     */
    public AlbumDetailItemAdapter(final Context context, final List<AlbumShopInfo> albumShopInfoList, final IGoodsListItemListener listener, final GoodsAdapterTypeEnum type, final Long albumId) {
        mContext = context;
        mListener = listener;
        mType = type;
        mAlbumId = albumId;
        mAlbumShopInfoList = albumShopInfoList;
        for (int i = 0; i < mAlbumShopInfoList.size(); i++) {
            AlbumShopInfo albumShopInfo = mAlbumShopInfoList.get(i);
            for (int j = 0; j < albumShopInfo.goodsList.size(); j++) {
                AlbumGoodsInfo goodsInfo = albumShopInfo.goodsList.get(j);
                if (goodsInfo != null) {
                    // These writes change the passed-in goods objects, so the caller's shop lists
                    // carry the same index, shopId and last flag.
                    goodsInfo.shopGoodsIndex = j;
                    goodsInfo.shopId = albumShopInfo.shopId;
                    mGoodsList.add(goodsInfo);
                    if (j == albumShopInfo.goodsList.size() - 1) {
                        goodsInfo.isShopLastGoods = true;
                    }
                }
            }
        }

    }

    @Override
    public int getCount() {
        return mGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        AlbumGoodsInfo goodsInfo = mGoodsList.get(position);
        // Searches every shop for the one holding this goods id. A null result leaves the header
        // texts as they are.
        AlbumShopInfo shopInfo = getShopInfoByGoodsId(goodsInfo.goodsId);
        ActivityGoodsShowInfo activityGoodsVO = goodsInfo.activityGoodsVO;
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_album_detail_item, null);
            // The row itself takes no taps; its child views handle them.
            contentView.setClickable(false);

            holder.layAlbumChefInfo = contentView.findViewById(R.id.lay_album_chef_info);
            holder.layAlbumChefInfo.setClickable(true);
            holder.layAlbumChefInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the position string written at the end of getView.
                    int positon = Integer.parseInt((String) v.getTag());
                    //跳去卖家详情界面
                    if (mListener != null) {
                        // Uses the shop id the constructor copied onto the good.
                        mListener.onSellerFaceClick(mGoodsList.get(positon).shopId);
                    }

                }
            });

            holder.vSellerFace = (CircleImageView) contentView
                    .findViewById(R.id.lay_seller_face);
            holder.vSellerFace.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int positon = Integer.parseInt((String) v.getTag());
                    //跳去卖家详情界面
                    if (mListener != null) {
                        mListener.onSellerFaceClick(mGoodsList.get(positon).shopId);
                    }
                }
            });

            holder.tvShopName = (TextView) contentView.findViewById(R.id.tv_shop_name);
            holder.tvChefDetail = (TextView) contentView.findViewById(R.id.tv_chef_detail);
            holder.tvShopDesc = (TextView) contentView.findViewById(R.id.tv_shop_desc);
            holder.layFliper = (CustomViewPage) contentView
                    .findViewById(R.id.viewpage);
            holder.tvMoney = (TextView) contentView.findViewById(R.id.tv_money);
            holder.tvOldPrice = (TextView) contentView
                    .findViewById(R.id.tv_old_price);

            holder.vGiveawayDes = (CustomActivityGiftView) contentView
                    .findViewById(R.id.v_giveaway_des);
            holder.vActivityTag = (CustomActiveTagView) contentView
                    .findViewById(R.id.v_activity_tag);
            holder.imvFavour = (ImageView) contentView
                    .findViewById(R.id.imv_favour);
            holder.btnFavor = (Button) contentView
                    .findViewById(R.id.btn_favour2);
            holder.btnFavor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button's tag is the heart image view, and that view's own tag is the
                    // position string, so these two steps give both the icon to update and the row
                    // position.
                    ImageView imv = (ImageView) v.getTag();
                    int positon = Integer.parseInt((String) imv.getTag());
                    Long goodsId = mGoodsList.get(positon).goodsId;
                    Long shopId = mGoodsList.get(positon).shopId;
                    setFavorIconState(imv, positon, goodsId, shopId);
                }
            });
            holder.vGoodsName = (TextView) contentView
                    .findViewById(R.id.tv_goods_name);
            holder.btnGotoOrder = (Button) contentView
                    .findViewById(R.id.btn_goto_category);
            holder.btnGotoOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes to the shop's menu only when the good has a shop id, and logs the
                    // analytics event before navigating.
                    int positon = Integer.parseInt((String) v.getTag());
                    Long shopId = mGoodsList.get(positon).shopId;
                    if (shopId != null) {
                        umengEventByType();
                        ContextTools.goToChefMenu(mContext, shopId, mGoodsList.get(positon).goodsId , true);
                    }
                }
            });

            holder.tvCommentsTitle = (TextView) contentView
                    .findViewById(R.id.tv_comments_title);
            holder.tvCommentsTitle1 = (TextView) contentView
                    .findViewById(R.id.tv_comments_title1);
            holder.tvComments = (TextView) contentView
                    .findViewById(R.id.tv_comments);
            holder.layCommentsTitle = contentView.findViewById(R.id.lay_comments_title);
            holder.layCommentsTitle1 = contentView.findViewById(R.id.lay_comments_title1);
            holder.vDivideComments = contentView.findViewById(R.id.v_divide_comments);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // Only a good with index 0 in its shop shows the chef header; the rest hide it with GONE.
        if (goodsInfo.shopGoodsIndex == 0) {
            holder.layAlbumChefInfo.setVisibility(View.VISIBLE);
            if (shopInfo != null) {
                Utils.loadUserIcon(shopInfo.chefIcon, holder.vSellerFace, false);
                holder.tvShopName.setText(shopInfo.shopName);
                holder.tvChefDetail.setText(shopInfo.chefNickname + " " + shopInfo.hometown);
                holder.tvShopDesc.setText(shopInfo.commentContent);
            }
        } else {
            holder.layAlbumChefInfo.setVisibility(View.GONE);
        }
        // 商品图片
        holder.layFliper.setArrayList(goodsInfo.picList, position);
        // The adapter is registered again as the page listener on every bind; onPageItemClick
        // treats its first argument as the goods position.
        holder.layFliper.setOnPageItemClickListener(this);
        //设置活动金额颜色
        Utils.setActivityMoneyColor(mContext, activityGoodsVO, holder.tvMoney, null);
        Utils.showActivityPrice(activityGoodsVO, null, holder.tvOldPrice, holder.tvMoney, (int) goodsInfo.price);
        holder.vActivityTag.showActivityTag(activityGoodsVO, false);
        holder.vGiveawayDes.showGiftInfo(activityGoodsVO, false);

        // The favour button's click handler reads this position.
        holder.imvFavour.setTag("" + position);
        holder.vGoodsName.setText(goodsInfo.goodsName);

        // Favourite state is read from FavorService on every bind because rows are reused. When a
        // good is favourited but its stored count is zero or less, the count is raised to 1 so the
        // record agrees with the favourited state.
        if (FavorService.getInstance(null).isGoodsFavour(goodsInfo.goodsId)) {
            holder.imvFavour.setImageResource(R.drawable.favourite_icn);

            if (goodsInfo.favoriteNum.intValue() <= 0) {
                goodsInfo.favoriteNum = 1;
            }
        } else {
            holder.imvFavour.setImageResource(R.drawable.favourite_normal_icn);
        }

        holder.layCommentsTitle = contentView
                .findViewById(R.id.lay_comments_title);
        holder.vDivideComments = contentView
                .findViewById(R.id.v_divide_comments);
        // An empty comment title hides the whole comment block. With a title, a good that has
        // activity info uses the second title layout, and any other good uses the first. The
        // comment body is shown only when it is not empty.
        if (TextUtils.isEmpty(goodsInfo.commentTitle)) {
            // 不显示评论
            holder.layCommentsTitle.setVisibility(View.GONE);
            holder.layCommentsTitle1.setVisibility(View.GONE);
            holder.vDivideComments.setVisibility(View.GONE);
            holder.tvComments.setVisibility(View.GONE);
        } else {
            if (activityGoodsVO != null) {
                holder.layCommentsTitle.setVisibility(View.GONE);
                holder.layCommentsTitle1.setVisibility(View.VISIBLE);
                holder.tvCommentsTitle1.setText(goodsInfo.commentTitle);
            } else {
                holder.layCommentsTitle.setVisibility(View.VISIBLE);
                holder.layCommentsTitle1.setVisibility(View.GONE);
                holder.tvCommentsTitle.setText(goodsInfo.commentTitle);
            }
            holder.vDivideComments.setVisibility(View.VISIBLE);
            holder.tvComments.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(goodsInfo.commentContent)) {
                holder.tvComments.setVisibility(View.GONE);
            } else {
                holder.tvComments.setText(goodsInfo.commentContent);
                holder.tvComments.setVisibility(View.VISIBLE);
            }
        }
        // These tags are set on every bind because the click listeners, made at inflate time, read
        // them to find the current row.
        holder.layAlbumChefInfo.setTag("" + position);
        holder.vSellerFace.setTag("" + position);
        holder.btnGotoOrder.setTag("" + position);
        holder.btnFavor.setTag(holder.imvFavour);
        return contentView;
    }

    /**
     * The first argument is used as the index into mGoodsList.
     */
    @Override
    public void onPageItemClick(int index, int position) {
        if (mListener != null) {
            mListener.onItemClick(index, mGoodsList.get(index).goodsId);
        }
    }

    @Override
    public void onPageChanged(int pos, int maxNum) {

    }

    /**
     * If the good is already a favourite, the icon returns to the empty heart and the listener is
     * told to delete it at once. Otherwise, if checkIsMax returns false, the icon fills and the
     * add is reported only when the animation ends. When the limit is reached, nothing changes
     * here.
     */
    final void setFavorIconState(final ImageView iconView, final int position, final Long goodsId, final Long shopId) {
        if (FavorService.getInstance(null).isGoodsFavour(goodsId)) {
            iconView.setImageResource(R.drawable.favourite_normal_icn);
            if (mListener != null) {
                mListener.onDeleteFavourite(position, goodsId);
            }
        } else {
            boolean isMax = FavorService.getInstance(null).checkIsMax(mContext);
            if (!isMax) {
                iconView.setImageResource(R.drawable.favourite_icn);
                playFavorOutAnimation(iconView, position, goodsId, shopId);
            }
        }
    }

    /**
     * These fields hold the most recently requested add, shared by all rows, so the animation end
     * callback knows which good to report.
     */
    int mFavPisition = 0;
    Long mFavGoodsId = null;
    Long mFavShopId = null;
    boolean mIsFavourDoingAnim = false;

    /**
     * The animation and its listener are created once and shared by all rows. The stored position
     * and ids are overwritten before the busy check, so a second tap while an animation runs
     * changes which good the ending animation reports but does not start a new animation.
     */
    public void playFavorOutAnimation(final View favorIcon, final int position, final Long goodsId, final Long shopId) {
        if (favorIcon != null) {
            mFavPisition = position;
            mFavGoodsId = goodsId;
            mFavShopId = shopId;
            if (mAnimation == null) {
                mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_favour_out);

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
                        if (mListener != null) {
                            mListener.onAddFavourite(mFavPisition, mFavGoodsId, mFavShopId);
                        }
                    }
                });
            }

            if (!mIsFavourDoingAnim) {
                favorIcon.startAnimation(mAnimation);
            }
        }
    }

    /**
     * 友盟统计：统计点击"到TA的菜单点餐"按钮
     */
    final void umengEventByType() {
        // Each listed adapter type maps to one event name, and the album type also sends the album
        // id; a type without a case logs nothing.
        switch (mType) {
            case ADAPTER_HOME_TYPE:
                UmengAnalyticsHelper.umengEvent("home_to_menu");
                break;
            case ADAPTER_CATEGORY_TYPE:
                UmengAnalyticsHelper.umengEvent("cat_to_menu");
                break;
            case ADAPTER_FAVORITE_TYPE:
                UmengAnalyticsHelper.umengEvent("fav_to_menu");
                break;
            case ADAPTER_ALBUM_TYPE:
                UmengAnalyticsHelper.umengEventForAlumb("album_to_menu", mAlbumId.toString());
                break;
        }
    }

    /**
     * 根据商品id获取家庭主厨信息
     */
    private AlbumShopInfo getShopInfoByGoodsId(Long goodsId) {
        // Returns the first shop whose list has a non-null good with an equal id, or null if there
        // is none. The cost grows with the total goods count and is paid on every getView.
        for (int i = 0; i < mAlbumShopInfoList.size(); i++) {
            AlbumShopInfo albumShopInfo = mAlbumShopInfoList.get(i);
            for (int j = 0; j < albumShopInfo.goodsList.size(); j++) {
                AlbumGoodsInfo goodsInfo = albumShopInfo.goodsList.get(j);
                if (goodsInfo != null && goodsInfo.goodsId.equals(goodsId)) {
                    return albumShopInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live list that the adapter reads, not a copy.
     */
    public List<AlbumGoodsInfo> getGoodsList() {
        return mGoodsList;
    }

}
