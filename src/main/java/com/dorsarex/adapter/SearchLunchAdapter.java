/*
 * Supplies rows for a list of lunch search results in one of two modes, chosen when the adapter is
 * built. In the big mode each row pairs an optional shop header with an optional featured dish. In
 * the small mode each row is one shop with up to three dish thumbnails. mItemType decides, inside
 * getCount, getItem and getView alike, which list is read and which layout is inflated. getView
 * inflates a row and creates its holder and click listeners only when no recycled view is passed,
 * then rebinds the fields on every call. The listeners read the row's current position back from
 * string tags written during binding and open the shop's lunch menu through ContextTools.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.bizenum.SearchLunchItemTypeEnum;
import com.dorsarex.model.searchModel.SearchGoodsInfo;
import com.dorsarex.model.searchModel.SearchShopFlowInfo;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchLunchAdapter extends BaseAdapter {
    private static final String TAG = "SearchLunchAdapter";

    Context mContext;

    /**
     * Used only in the small mode. The three-argument constructor never assigns it, so it stays
     * null there.
     */
    List<SearchShopFlowInfo> mList;

    /**
     * Starts as an empty list and is replaced by the three-argument constructor. The small mode
     * never reads it.
     */
    List<SearchBigItemInfo> mBigItemList = new ArrayList<SearchBigItemInfo>();

    /**
     * The default applies to the two-argument constructor, so that constructor always gives the
     * small mode. Only ITEM_GOODS_BIG selects the big branch; any other value falls to the small
     * branch.
     */
    private SearchLunchItemTypeEnum mItemType = SearchLunchItemTypeEnum.ITEM_GOODS_SMALL;

    public SearchLunchAdapter(Context context, List<SearchShopFlowInfo> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes to it
     * appear after the next notify or redraw.
     */
    public SearchLunchAdapter(Context context, List<SearchBigItemInfo> list, SearchLunchItemTypeEnum type) {
        mContext = context;
        mItemType = type;
        mBigItemList = list;

    }

    @Override
    public int getCount() {
        // Counts the list that matches the current mode. getView indexes that same list, so the
        // two must stay in step.
        return mItemType.equals(SearchLunchItemTypeEnum.ITEM_GOODS_BIG) ? mBigItemList.size() : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemType.equals(SearchLunchItemTypeEnum.ITEM_GOODS_BIG) ? mBigItemList.get(position) : mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //大图大样的显示
        if (mItemType.equals(SearchLunchItemTypeEnum.ITEM_GOODS_BIG)) {
            SearchBigItemInfo info = mBigItemList.get(position);
            BigItemViewHolder holder = null;
            if (convertView == null) {
                // Inflated with a null parent, so the root's own layout params come from the list
                // when the row is attached.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_lunch_search_big_item, null);
                holder = new BigItemViewHolder(convertView);

                // Finds the dish image width as the screen width minus 20dp. For example, a 1080px
                // screen at density 3 gives 1080 - 60 = 1020, and the height becomes 1020 * 3 / 8
                // = 382 after integer division. The multiply runs before the divide, which keeps
                // precision. The height is set once per inflated row and survives recycling.
                int imageWidth = (ContextTools.getDisplayWidth(mContext) - ContextTools.dip2px(mContext, 20));
                // The cast assumes the image sits inside a LinearLayout; another parent type would
                // throw here.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.imvGoodsPic.getLayoutParams(); //取控件layout当前的布局参数
                linearParams.height = imageWidth * 3 / 8;// 控件的高设为宽度的3/8
                holder.imvGoodsPic.setLayoutParams(linearParams);

                holder.tvGoodsName.getPaint().setFakeBoldText(true);
                // These listeners are created once per inflated row and outlive recycling. They
                // therefore take the position from the view's tag, which is rewritten on every
                // bind, rather than capturing position. The tag is a String and is parsed back to
                // int.
                holder.layShopInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() == null) {
                            return;
                        }
                        int realPosition = Integer.parseInt((String) v.getTag());
                        // Ignores a stale tag that points past the end of a list that has since
                        // shrunk, which would otherwise throw from get.
                        if (realPosition < mBigItemList.size()) {
                            SearchShopFlowInfo shopInfo = mBigItemList.get(realPosition).shopInfo;
                            if (shopInfo != null) {
                                ContextTools.goToLunchMenu(mContext, shopInfo.shopSid, null);
                            }

                        }
                    }
                });
                holder.layGoodsInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() == null) {
                            return;
                        }
                        int realPosition = Integer.parseInt((String) v.getTag());
                        if (realPosition < mBigItemList.size()) {
                            SearchGoodsInfo searchGoodsInfo = mBigItemList.get(realPosition).goodsInfo;
                            if (searchGoodsInfo != null) {
                                // Unlike the shop header, the dish section passes the goods id, so
                                // the menu opens at that dish.
                                ContextTools.goToLunchMenu(mContext, searchGoodsInfo.shopSid, searchGoodsInfo.goodsId);
                            }
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (BigItemViewHolder) convertView.getTag();
            }
            // Tags are reset on every call, including for recycled rows, so the listeners set up
            // at inflation always see this row's current position.
            holder.layShopInfo.setTag("" + position);
            holder.layGoodsInfo.setTag("" + position);

            if (info.shopInfo != null) {
                SearchShopFlowInfo searchShopFlowInfo = info.shopInfo;
                holder.layShopInfo.setVisibility(View.VISIBLE);
                Utils.loadUserIcon(searchShopFlowInfo.chefIcon, holder.imvShop, true);

                //店名
                int distanceWidth = 0; // 距离宽度，计算距离文字所占宽度，如果没有则置为0
                int statusWidth = 0; // 状态宽度，计算状态文字所占宽度，如果没有则置为0
                if (!TextUtils.isEmpty(searchShopFlowInfo.shopName)) {
                    holder.tvShopName.setText(searchShopFlowInfo.shopName);
                    holder.tvShopName.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, not GONE, keeps the name's space so the header layout does not
                    // shift when a shop has no name.
                    holder.tvShopName.setVisibility(View.INVISIBLE);
                }
                //距离
                if (!TextUtils.isEmpty(searchShopFlowInfo.distance)) {
                    holder.tvDistance.setText("距离" + searchShopFlowInfo.distance);
                    holder.tvDistance.setVisibility(View.VISIBLE);
                    // Reserves the measured text width plus an 8dp gap. At density 3 a 150px label
                    // reserves 174px.
                    distanceWidth = ContextTools.getTextBounds(holder.tvDistance, "距离" + searchShopFlowInfo.distance)
                            + ContextTools.dip2px(mContext, 8);
                } else {
                    holder.tvDistance.setVisibility(View.GONE);
                }
                //餐厅状态（打烊等）
                if (searchShopFlowInfo.shopStatus == null || 1 == searchShopFlowInfo.shopStatus) {
                    holder.tvShopStatus.setText("");
                    holder.tvShopStatus.setVisibility(View.GONE);
                } else {
                    holder.tvShopStatus.setText(searchShopFlowInfo.statusDesc);
                    holder.tvShopStatus.setVisibility(View.VISIBLE);
                    // Reserves the text width plus two 8dp paddings and a 6dp margin. For example,
                    // at density 2 a 60px text takes 60 + 32 + 12 = 104px.
                    statusWidth = ContextTools.getTextBounds(holder.tvShopStatus, searchShopFlowInfo.statusDesc)
                            + ContextTools.dip2px(mContext, 8) * 2 + ContextTools.dip2px(mContext, 6);
                }
                //店铺地址
                if (!TextUtils.isEmpty(searchShopFlowInfo.shopAddress)) {
                    holder.tvAddress.setText(searchShopFlowInfo.shopAddress);
                    holder.tvAddress.setVisibility(View.VISIBLE);
                    // Caps the address at the screen width minus 84dp and both reserved widths.
                    // For example, at density 3 on a 1080px screen with a 174px distance and no
                    // status, the cap is 1080 - 252 - 174 - 0 = 654px.
                    holder.tvAddress.setMaxWidth(ContextTools.getDisplayWidth(mContext)
                            - ContextTools.dip2px(mContext, 84) - distanceWidth - statusWidth);
                } else {
                    holder.tvAddress.setVisibility(View.GONE);
                }
                //xx人吃过
                if (!TextUtils.isEmpty(searchShopFlowInfo.soldCount) && !searchShopFlowInfo.soldCount.equals("0")) {
                    holder.tvShopEatNum.setText(searchShopFlowInfo.soldCount + "人吃过");
                    holder.tvShopEatNum.setVisibility(View.VISIBLE);
                } else {
                    holder.tvShopEatNum.setVisibility(View.GONE);
                }

            } else {
                // Hides the whole shop header when the pair has no shop; the dish section below is
                // handled on its own.
                holder.layShopInfo.setVisibility(View.GONE); //店铺信息

            }

            if (info.goodsInfo != null) {
                SearchGoodsInfo searchGoodsInfo = info.goodsInfo;
                holder.layGoodsInfo.setVisibility(View.VISIBLE);

                //菜品图片
                Utils.loadNetWorkUrlForImageView(searchGoodsInfo.goodsImage, holder.imvGoodsPic);
                //菜名
                if (!TextUtils.isEmpty(searchGoodsInfo.goodsName)) {
                    holder.tvGoodsName.setText(searchGoodsInfo.goodsName);
                }
                // Cleared first so that a recycled row shows no price, not the previous row's
                // price, when this dish has none.
                holder.tvMoney.setText("");
                //现价
                if (searchGoodsInfo.price != null) {
                    // intValue drops any fraction of price before it is formatted.
                    holder.tvMoney.setText(Utils.getFormatSymbolMoney(searchGoodsInfo.price.intValue()));
                }

            } else {
                holder.layGoodsInfo.setVisibility(View.GONE); //菜品信息
            }
        } else {
            SearchShopFlowInfo searchShopFlowInfo = mList.get(position);
            SmallItemViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_lunch_search_small_item, null);
                holder = new SmallItemViewHolder(convertView);

                // A single listener on the whole row. It gets the holder from the row's tag and
                // the position from the imvShop tag set further down, and only the shop id is
                // passed on.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            SmallItemViewHolder vh = (SmallItemViewHolder) v.getTag();
                            if (vh.imvShop.getTag() != null) {
                                int realPosition = Integer.parseInt((String) vh.imvShop.getTag());
                                if (realPosition < mList.size()) {
                                    String sid = mList.get(realPosition).shopSid;
                                    ContextTools.goToLunchMenu(mContext, sid, null);
                                }
                            }
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (SmallItemViewHolder) convertView.getTag();
                // Clears the images on a recycled row before the new loads begin, so the old
                // shop's pictures do not show while they load.
                holder.imvGoods1.setImageBitmap(null);
                holder.imvGoods2.setImageBitmap(null);
                holder.imvGoods3.setImageBitmap(null);
                holder.imvShop.setImageBitmap(null);
            }

            //店铺logo
            Utils.loadUserIcon(searchShopFlowInfo.chefIcon, holder.imvShop, true);

            //店名
            int distanceWidth = 0; // 距离宽度，计算距离文字所占宽度，如果没有则置为0
            int statusWidth = 0; // 状态宽度，计算状态文字所占宽度，如果没有则置为0
            if (!TextUtils.isEmpty(searchShopFlowInfo.shopName)) {
                holder.tvShopName.setText(searchShopFlowInfo.shopName);
                holder.tvShopName.setVisibility(View.VISIBLE);
            } else {
                holder.tvShopName.setVisibility(View.INVISIBLE);
            }
            //店铺标志
            if (searchShopFlowInfo.shopSign != null && 2 == searchShopFlowInfo.shopSign) {
                holder.imvShopSign.setVisibility(View.VISIBLE);
            } else {
                holder.imvShopSign.setVisibility(View.GONE);
            }
            //距离
            if (!TextUtils.isEmpty(searchShopFlowInfo.distance)) {
                holder.tvDistance.setText("距离" + searchShopFlowInfo.distance);
                holder.tvDistance.setVisibility(View.VISIBLE);
                distanceWidth = ContextTools.getTextBounds(holder.tvDistance, "距离" + searchShopFlowInfo.distance) + ContextTools.dip2px(mContext, 8);
            } else {
                holder.tvDistance.setVisibility(View.GONE);
            }
            //餐厅状态（打烊等）
            if (searchShopFlowInfo.shopStatus == null || 1 == searchShopFlowInfo.shopStatus) {
                holder.tvShopStatus.setText("");
                holder.tvShopStatus.setVisibility(View.GONE);
            } else {
                holder.tvShopStatus.setText(searchShopFlowInfo.statusDesc);
                holder.tvShopStatus.setVisibility(View.VISIBLE);
                statusWidth = ContextTools.getTextBounds(holder.tvShopStatus, searchShopFlowInfo.statusDesc) + ContextTools.dip2px(mContext, 8) * 2 + ContextTools.dip2px(mContext, 6);
            }
            //店铺地址
            if (!TextUtils.isEmpty(searchShopFlowInfo.shopAddress)) {
                holder.tvAddress.setText(searchShopFlowInfo.shopAddress);
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setMaxWidth(ContextTools.getDisplayWidth(mContext) - ContextTools.dip2px(mContext, 84) - distanceWidth - statusWidth);
            } else {
                holder.tvAddress.setVisibility(View.GONE);
            }
            //xx人吃过
            if (!TextUtils.isEmpty(searchShopFlowInfo.soldCount) && !searchShopFlowInfo.soldCount.equals("0")) {
                holder.tvEatNum.setText(searchShopFlowInfo.soldCount + "人吃过");
                holder.tvEatNum.setVisibility(View.VISIBLE);
            } else {
                holder.tvEatNum.setVisibility(View.GONE);
            }
            //人均
            if (searchShopFlowInfo.price != null) {
                holder.tvAverageMoney.setText(Utils.getFormatSymbolMoney(searchShopFlowInfo.price.intValue()));
                holder.tvAverageMoney.setVisibility(View.VISIBLE);
            } else {
                holder.tvAverageMoney.setVisibility(View.GONE);
            }
            // All three dish slots are hidden first. Each one is shown again only if its dish has
            // an image, so a shop with fewer than three dishes leaves the extra slots hidden.
            holder.layPrice1.setVisibility(View.GONE);
            holder.layPrice2.setVisibility(View.GONE);
            holder.layPrice3.setVisibility(View.GONE);
            //3个菜品
            if (searchShopFlowInfo.goodsList != null) {
                if (searchShopFlowInfo.goodsList.size() > 0) {
                    // A slot becomes visible only when the image URL is non-empty. The price text
                    // is set whenever a price exists, but stays out of sight if its slot is
                    // hidden.
                    if (!TextUtils.isEmpty(searchShopFlowInfo.goodsList.get(0).goodsImage)) {
                        Utils.loadNetWorkUrlForImageView(searchShopFlowInfo.goodsList.get(0).goodsImage, holder.imvGoods1);
                        holder.layPrice1.setVisibility(View.VISIBLE);
                    }
                    if (searchShopFlowInfo.goodsList.get(0).price != null) {
                        holder.tvPrice1.setText(Utils.getFormatSymbolMoney(searchShopFlowInfo.goodsList.get(0).price.intValue()));
                    }
                }
                // Each size check guards its own index, so a list of one or two dishes never reads
                // past its end.
                if (searchShopFlowInfo.goodsList.size() > 1) {
                    if (!TextUtils.isEmpty(searchShopFlowInfo.goodsList.get(1).goodsImage)) {
                        Utils.loadNetWorkUrlForImageView(searchShopFlowInfo.goodsList.get(1).goodsImage, holder.imvGoods2);
                        holder.layPrice2.setVisibility(View.VISIBLE);
                    }
                    if (searchShopFlowInfo.goodsList.get(1).price != null) {
                        holder.tvPrice2.setText(Utils.getFormatSymbolMoney(searchShopFlowInfo.goodsList.get(1).price.intValue()));
                    }
                }
                if (searchShopFlowInfo.goodsList.size() > 2) {
                    if (!TextUtils.isEmpty(searchShopFlowInfo.goodsList.get(2).goodsImage)) {
                        Utils.loadNetWorkUrlForImageView(searchShopFlowInfo.goodsList.get(2).goodsImage, holder.imvGoods3);
                        holder.layPrice3.setVisibility(View.VISIBLE);
                    }
                    if (searchShopFlowInfo.goodsList.get(2).price != null) {
                        holder.tvPrice3.setText(Utils.getFormatSymbolMoney(searchShopFlowInfo.goodsList.get(2).price.intValue()));
                    }
                }

            }
            // Written after binding and read by the row click listener. It has to stay a String
            // because the listener casts it to String before parsing.
            holder.imvShop.setTag(("" + position));

            // Resizes all three dish images with the same arguments on every bind, whether the row
            // is new or recycled.
            Utils.resetHeightByWeight(mContext, holder.imvGoods1, 1, 4, 3, 3, ContextTools.dip2px(mContext, 50)); //设置菜品的高度
            Utils.resetHeightByWeight(mContext, holder.imvGoods2, 1, 4, 3, 3, ContextTools.dip2px(mContext, 50));
            Utils.resetHeightByWeight(mContext, holder.imvGoods3, 1, 4, 3, 3, ContextTools.dip2px(mContext, 50));
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. It is stored as the big row's tag and
     * fetched back when the row is recycled.
     */
    static class BigItemViewHolder {
        @InjectView(R.id.imv_shop)
        CircleImageView imvShop;
        @InjectView(R.id.tv_shop_name)
        MSTextView tvShopName;
        @InjectView(R.id.imv_address_icon)
        ImageView imvAddressIcon;
        @InjectView(R.id.tv_address)
        MSTextView tvAddress;
        @InjectView(R.id.tv_distance)
        MSTextView tvDistance;
        @InjectView(R.id.tv_shop_status)
        MSTextView tvShopStatus;
        @InjectView(R.id.lay_info)
        LinearLayout layInfo;
        @InjectView(R.id.tv_shop_eat_num)
        MSTextView tvShopEatNum;
        @InjectView(R.id.lay_shop_info)
        RelativeLayout layShopInfo;
        @InjectView(R.id.imv_goods_pic)
        ImageView imvGoodsPic;
        @InjectView(R.id.tv_goods_name)
        MSTextView tvGoodsName;
        @InjectView(R.id.tv_money)
        TextView tvMoney;
        @InjectView(R.id.lay_goods_info)
        LinearLayout layGoodsInfo;

        /**
         * Fills every annotated field from views under root. A missing required id fails here, at
         * inflation, and not later during binding.
         */
        BigItemViewHolder(View root) {
            ButterKnife.inject(this, root);
        }
    }

    /**
     * An inner class, not static, so each holder carries a reference to the enclosing adapter. It
     * is stored as the small row's tag, which the row click listener reads.
     */
    class SmallItemViewHolder {
        @InjectView(R.id.imv_shop)
        ImageView imvShop;
        @InjectView(R.id.tv_shop_name)
        MSTextView tvShopName;
        @InjectView(R.id.imv_shop_sign)
        ImageView imvShopSign;
        @InjectView(R.id.tv_address)
        MSTextView tvAddress;
        @InjectView(R.id.tv_distance)
        MSTextView tvDistance;
        @InjectView(R.id.tv_shop_status)
        MSTextView tvShopStatus;
        @InjectView(R.id.imv_address_icon)
        ImageView imvAddressIcon;
        @InjectView(R.id.lay_info)
        LinearLayout layInfo;
        @InjectView(R.id.tv_eat_num)
        MSTextView tvEatNum;
        @InjectView(R.id.tv_average_money)
        TextView tvAverageMoney;
        @InjectView(R.id.lay_money)
        LinearLayout layMoney;
        @InjectView(R.id.imv_goods_1)
        ImageView imvGoods1;
        @InjectView(R.id.imv_goods_2)
        ImageView imvGoods2;
        @InjectView(R.id.imv_goods_3)
        ImageView imvGoods3;
        @InjectView(R.id.tv_price_1)
        TextView tvPrice1;
        @InjectView(R.id.tv_price_2)
        TextView tvPrice2;
        @InjectView(R.id.tv_price_3)
        TextView tvPrice3;
        @InjectView(R.id.lay_price_1)
        View layPrice1;
        @InjectView(R.id.lay_price_2)
        View layPrice2;
        @InjectView(R.id.lay_price_3)
        View layPrice3;

        /**
         * Injects the twenty annotated fields before the adapter touches them; getView
         * dereferences them with no null checks.
         */
        SmallItemViewHolder(View root) {
            ButterKnife.inject(this, root);
        }
    }

    /**
     * One row of the big mode. Either half may be null, and getView then hides the matching
     * section while still showing the other.
     */
    public static class SearchBigItemInfo {
        public SearchGoodsInfo goodsInfo;
        public SearchShopFlowInfo shopInfo;
    }


    //----------view item 的点击事件
    public interface CustomOnItemClickListener {
        void onItemClick(final int position);
    }
}
