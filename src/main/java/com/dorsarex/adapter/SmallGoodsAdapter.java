/*
 * Feeds a list of home goods entries to an Android list view as two row kinds: album rows, picked
 * when an entry's itemType matches the album code, and goods cards for everything else. Each goods
 * entry is resolved through getGoodsDetailInfo, which prefers the flow item over the plain goods
 * item. getView inflates a card once, caches its views in a ViewHolder and rebinds text, tags and
 * visibility on every call. The row position is stored as a string tag on a child view, and click
 * handlers attached at inflation parse it back to find the current entry. Item, delete and
 * carousel page taps go to the goods listener with the goods id, while album taps go to the album
 * listener.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.bizenum.GoodsAdapterTypeEnum;
import com.dorsarex.bizenum.HomeItemTypeEnumV_1;
import com.dorsarex.listener.IAlmubItemClickListener;
import com.dorsarex.listener.IGoodsListItemListener;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.model.homePageModel.AlbumDetailInfo;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.homePageModel.HomeGoodsInfo;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomSpecialEditionView;
import com.dorsarex.widget.CustomViewPage;

import java.util.List;

public class SmallGoodsAdapter extends BaseAdapter implements CustomViewPage.OnPageItemClickListener {

    private static final String TAG = "GoodsInListItemAdapter";

    private Context mContext;

    /**
     * Receives taps on goods cards, on their delete buttons and on carousel pages; each such call
     * is skipped while this is null.
     */
    IGoodsListItemListener mGoodsItemListener = null;

    /**
     * Receives album taps; tapping an album row does nothing while this is null.
     */
    IAlmubItemClickListener mAlmubListener = null;

    /**
     * Holds the caller's list reference and is read on every adapter call; getCount assumes it is
     * non-null, while onPageItemClick checks for null.
     */
    List<HomeGoodsInfo> mList = null;

    /**
     * Only ADAPTER_FAVORITE_TYPE reveals the per-row delete button; any other type hides it.
     */
    private GoodsAdapterTypeEnum mAdapterType = GoodsAdapterTypeEnum.ADAPTER_HOME_TYPE;

    public SmallGoodsAdapter(Context context, List<HomeGoodsInfo> list,
                             IGoodsListItemListener goodsItemListener, IAlmubItemClickListener almubItemClickListener, GoodsAdapterTypeEnum adapterType) {
        mContext = context;
        mList = list;
        mGoodsItemListener = goodsItemListener;
        mAlmubListener = almubItemClickListener;
        mAdapterType = adapterType;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Must match the two codes getItemViewType returns, so the list recycles album rows only into
     * album rows and cards only into cards. getView relies on this when it casts a recycled view's
     * tag to ViewHolder.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        // Album rows have a layout of their own; every other row is a goods card.
        return HomeItemTypeEnumV_1.ITEM_ALBUM.getCode().equals(mList.get(i).itemType) ? 1 : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // Nothing can be inflated without a context, so no row is produced.
        if (mContext == null)
            return null;

        // Album rows are built by getAlbumView and skip the holder logic entirely.
        if (getItemViewType(i) == 1)
            return getAlbumView(i, view);

        View convertView = view;

        // Resolved before the recycle check and may be null; in that case the card keeps what it
        // showed before and only its position tag is refreshed.
        GoodsDetailInfo goodsItem = getGoodsDetailInfo(mList.get(i));

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.adapter_goods_small_item, null);
            holder = new ViewHolder(convertView);

            // The cast assumes the cover sits in a FrameLayout. Its height is three eighths of the
            // screen width minus 16 dp. For example, on a 1080 px wide screen where 16 dp converts
            // to 48 px, this gives (1080 - 48) * 3 / 8 = 387 px.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.imvGoods.getLayoutParams();
            layoutParams.height = (ContextTools.getDisplayWidth(mContext) - ContextTools.dip2px(mContext, 16)) * 3 / 8;
            holder.imvGoods.setLayoutParams(layoutParams);

            Drawable drawable = mContext.getResources().getDrawable(R.drawable.send_flash_icon);
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // here to 6 by 9 dp first.
            drawable.setBounds(0, 0, ContextTools.dip2px(mContext, 6), ContextTools.dip2px(mContext, 9));
            holder.tvFlashSend.setCompoundDrawables(drawable, null, null, null);
            holder.tvFlashSend.setCompoundDrawablePadding(ContextTools.dip2px(mContext, 2));

            // The holder is stored as the row's tag; the click handler and later binds of this
            // recycled row both read it back.
            convertView.setTag(holder);

            // click
            convertView.setClickable(true);
            // Attached once per inflated row, so it cannot use i. Instead it reads the current
            // position from the cover's tag, falling back to 0 when the tag is absent or empty.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    int position = 0;
                    if (tag instanceof ViewHolder) {
                        Object posTag = ((ViewHolder) tag).imvGoods.getTag();
                        if (posTag != null && !TextUtils.isEmpty((String) posTag)) {
                            position = Integer.parseInt((String) posTag);
                        }

                    }

                    // Guards against a tag left over from a longer list, e.g. position 7 after the
                    // list shrank to 5 entries.
                    if (position >= mList.size())
                        return;

                    GoodsDetailInfo goodsItem = getGoodsDetailInfo(mList.get(position));

                    if (mGoodsItemListener != null && goodsItem != null && goodsItem.goodsId != null) {
                        mGoodsItemListener.onItemClick(position, goodsItem.goodsId);
                    }
                }
            });

            // delete click
            holder.imbDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This tag is set only when the row is bound in favorite mode, which is also
                    // the only mode where the button is visible.
                    if (v.getTag() != null) {
                        int position = Integer.parseInt((String) v.getTag());
                        if (position < mList.size()) {
                            GoodsDetailInfo goodsItem = getGoodsDetailInfo(mList.get(position));
                            if (mGoodsItemListener != null && goodsItem != null && goodsItem.goodsId != null) {
                                mGoodsItemListener.onItemDeleteClick(position, goodsItem.goodsId);
                            }
                        }

                    }

                }
            });
        } else
            holder = (ViewHolder) convertView.getTag();

        if (goodsItem != null) {
            ActivityGoodsShowInfo activityItem = goodsItem.activityGoodsVO;

            // Only the first picture is shown; with no pictures the cover is removed from the
            // layout with GONE.
            if (goodsItem.picList != null && goodsItem.picList.size() > 0) {
                Utils.loadNetWorkUrlForImageView(goodsItem.picList.get(0).url, holder.imvGoods);
                holder.imvGoods.setVisibility(View.VISIBLE);
            } else
                holder.imvGoods.setVisibility(View.GONE);

            // set goods name
            if (!TextUtils.isEmpty(goodsItem.name)) {
                holder.tvGoodsName.setText(goodsItem.name);
                holder.tvGoodsName.setVisibility(View.VISIBLE);
            } else
                holder.tvGoodsName.setVisibility(View.GONE);

            // setScore
            setScore(holder.tvScore, goodsItem.evaShow.score);

            // set eatCount
            if (goodsItem.soldCount != null && goodsItem.soldCount > 0) {
                holder.tvEatNum.setText("" + goodsItem.soldCount + "人吃过");
                holder.tvEatNum.setVisibility(View.VISIBLE);
            } else
                holder.tvEatNum.setVisibility(View.GONE);

            // set price
            Utils.showActivityPrice(activityItem, null, holder.tvOldPrice, holder.tvPrice, goodsItem.price);

            // set address
            if (!TextUtils.isEmpty(goodsItem.shop.shopAddress)) {
                holder.tvAddress.setText(goodsItem.shop.shopAddress);
                holder.tvAddress.setVisibility(View.VISIBLE);
            } else
                holder.tvAddress.setVisibility(View.GONE);


            // The delete button's tag carries the row position for its click handler; in other
            // modes the button stays hidden and its tag is not refreshed.
            if (mAdapterType.equals(GoodsAdapterTypeEnum.ADAPTER_FAVORITE_TYPE)) {
                holder.imbDelete.setVisibility(View.VISIBLE);
                holder.imbDelete.setTag("" + i);
            } else
                holder.imbDelete.setVisibility(View.GONE);


            // The tag strip appears when at least one of three tags applies: an activity, free
            // postage or a delivery note.
            if (activityItem != null || goodsItem.freePostage || !TextUtils.isEmpty(goodsItem.deliverShow)) {
                holder.layTags.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(goodsItem.deliverShow)) {
                    // Square brackets are stripped, so "[abc]" shows as "abc".
                    String sendFlashText = goodsItem.deliverShow.replace("[", "");
                    sendFlashText = sendFlashText.replace("]", "");
                    holder.tvFlashSend.setVisibility(View.VISIBLE);
                    holder.tvFlashSend.setText(sendFlashText);
                } else
                    holder.tvFlashSend.setVisibility(View.GONE);

                holder.tvTagFreePostage.setVisibility(goodsItem.freePostage ? View.VISIBLE : View.GONE);
                if (activityItem != null) {
                    // A buy-gifts activity shows the gifts tag; any other activity type shows the
                    // eat tag instead, so at most one of the two is visible.
                    ActivityTypeEnum activityType = ActivityTypeEnum.createWithCode(activityItem.activityType);
                    if (activityType.equals(ActivityTypeEnum.FOR_BUY_GIFTS)) {
                        holder.tvTagBuyGifts.setVisibility(View.VISIBLE);
                        holder.tvTagForEat.setVisibility(View.GONE);
                    } else {
                        holder.tvTagBuyGifts.setVisibility(View.GONE);
                        holder.tvTagForEat.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tvTagBuyGifts.setVisibility(View.GONE);
                    holder.tvTagForEat.setVisibility(View.GONE);
                }
            } else
                holder.layTags.setVisibility(View.GONE);

        }

        // Written on every bind, even when the entry resolves to no goods, so a recycled row's
        // click reports its current position.
        holder.imvGoods.setTag("" + i);

        return convertView;
    }

    @Override
    public void onPageChanged(int i, int i2) {
    }

    /**
     * Carousel page taps report the row position and its goods id; the page index is not used, and
     * positions past the end of the list are ignored.
     */
    @Override
    public void onPageItemClick(int position, int index) {

        if (mGoodsItemListener != null && mList != null && position < mList.size()) {
            GoodsDetailInfo goodsItem = getGoodsDetailInfo(mList.get(position));
            if (goodsItem != null && goodsItem.goodsId != null) {
                mGoodsItemListener.onItemClick(position, goodsItem.goodsId);
            }
        }

    }



    /**
     * An album row: its cover with the title over it. A tap reports the album to the album
     * listener; the row position is read from the cover's tag, which every bind rewrites.
     */
    private View getAlbumView(int i, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_album_item, null);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position written by the latest bind, because this listener is
                    // attached only once per inflated row.
                    int position = Integer.parseInt((String) v.findViewById(R.id.imv_alumb).getTag());
                    if (mAlmubListener != null && position < mList.size()) {
                        mAlmubListener.onAlmubItemClick(mList.get(position).albumItem);
                    }
                }
            });
        }

        AlbumDetailInfo albumItem = mList.get(i).albumItem;
        ImageView imvAlumb = (ImageView) convertView.findViewById(R.id.imv_alumb);
        CustomSpecialEditionView vAlumbTitle = (CustomSpecialEditionView) convertView.findViewById(R.id.lay_alumb_title);
        imvAlumb.setTag("" + i);
        if (!TextUtils.isEmpty(albumItem.coverUrl)) {
            Utils.loadNetWorkUrlForImageView(albumItem.coverUrl, imvAlumb);
        }

        // The title shows only when titleIsDisplay is exactly 1.
        if (albumItem.titleIsDisplay != null && 1 == albumItem.titleIsDisplay.intValue()) {
            vAlumbTitle.setVisibility(View.VISIBLE);
            vAlumbTitle.chooseStyleType(1);
            vAlumbTitle.setData(albumItem.mainTitle, albumItem.subTitle);
        } else
            vAlumbTitle.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches the card's views so getView need not look them up on each bind; ButterKnife.inject
     * fills every annotated field from the given row view.
     */
    static class ViewHolder {
        @InjectView(R.id.imv_goods)
        ImageView imvGoods;

        @InjectView(R.id.imb_delete)
        ImageButton imbDelete;

        @InjectView(R.id.tv_flash_send)
        MSTextView tvFlashSend;

        @InjectView(R.id.tv_goods_name)
        MSTextView tvGoodsName;

        @InjectView(R.id.tv_tag_free_postage)
        MSTextView tvTagFreePostage;

        @InjectView(R.id.tv_tag_buy_gifts)
        MSTextView tvTagBuyGifts;

        @InjectView(R.id.tv_tag_for_eat)
        MSTextView tvTagForEat;

        @InjectView(R.id.lay_tags)
        LinearLayout layTags;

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

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Prefers goodsFlowItem and falls back to goodsItem. It returns null when the entry is null or
     * carries neither, and every caller in this adapter checks the result for null before use.
     */
    final GoodsDetailInfo getGoodsDetailInfo(HomeGoodsInfo homeGoodsInfo) {
        GoodsDetailInfo goodsItem = null;
        if (homeGoodsInfo != null) {
            goodsItem = homeGoodsInfo.goodsFlowItem;
            if (goodsItem == null) {
                goodsItem = homeGoodsInfo.goodsItem;
            }
        }
        return goodsItem;
    }

    /**
     * A score of 4.5 shows "4.5分"; a null, zero or negative score hides the view.
     */
    private void setScore(TextView tvScore, Float score) {
        if (score != null && score > 0.0f) {
            tvScore.setText(score + "分");
            tvScore.setVisibility(View.VISIBLE);
        } else {
            tvScore.setVisibility(View.GONE);
        }
    }
}
