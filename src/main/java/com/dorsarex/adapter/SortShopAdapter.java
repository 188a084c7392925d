/*
 * Binds a list of shop search results to list rows, each showing the shop's icon, name, coupon
 * badge, a count, distance, delivery mode and up to three goods with image, price and score.
 * getView either inflates a new row, wiring two click listeners and caching its child views in a
 * ViewHolder, or reuses a recycled row after blanking its goods images, scores and prices. It then
 * fills every field from the list entry at that position. Both listeners read the row's position
 * back from the shop image's tag, so the tag written near the end of getView links a tap to a list
 * entry. The list is held by reference, not copied.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.searchModel.SearchShopFlowInfo;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;

import java.util.List;

public class SortShopAdapter extends BaseAdapter {

    private final static String TAG = SortShopAdapter.class.getSimpleName();
    Context mContext;
    /**
     * Shared by getCount, getItem, getView and both click handlers; the handlers check a stored
     * position against its current size before indexing.
     */
    List<SearchShopFlowInfo> mShopBoList;

    public interface CustomOnItemClickListener {
        void onItemClick(int position);
    }

    public SortShopAdapter(Context context, List<SearchShopFlowInfo> shopBoList) {
        this.mContext = context;
        mShopBoList = shopBoList;
    }

    @Override
    public int getCount() {
        return mShopBoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mShopBoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        SearchShopFlowInfo vo = mShopBoList.get(position);

        // No row to recycle: inflate one, attach its listeners once, and cache its child views in
        // a ViewHolder set as the row's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_shop_search_item, null);
            // Whole row opens the chef's menu; the position is stored as the shop image's tag
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        // The row's own tag is the ViewHolder set below, which is how this handler
                        // reaches the shop image and its position tag.
                        ViewHolder viewHolder = (ViewHolder) v.getTag();
                        if (viewHolder.imvShop.getTag() != null) {
                            // The tag is a decimal string such as "3"; the size check skips the
                            // tap if the list has shrunk since the row was bound.
                            int position = Integer.parseInt((String) viewHolder.imvShop.getTag());
                            if (position < mShopBoList.size()) {
                                SearchShopFlowInfo shopBo = mShopBoList.get(position);
                                Long shopId = shopBo.shopId;
                                ContextTools.goToChefMenu(mContext, shopId, null, false);
                            }
                        }
                    }
                }
            });
            viewHolder.imvShop = (ImageView) convertView.findViewById(R.id.imv_shop);
            // Tapping the shop image opens the about-chef screen rather than the menu, using the
            // same position tag.
            viewHolder.imvShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag() != null){
                        int position = Integer.parseInt((String) v.getTag());
                        if (position < mShopBoList.size()) {
                            SearchShopFlowInfo shopBo = mShopBoList.get(position);
                            Long shopId = shopBo.shopId;
                            ContextTools.goToAboutChef(mContext, shopId);
                        }
                    }
                }
            });
            viewHolder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            viewHolder.tvCouponTag = (TextView) convertView.findViewById(R.id.tv_coupon_tag);
            viewHolder.tvEatNum = (TextView) convertView.findViewById(R.id.tv_eat_num);
            viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tvDevilery = (TextView) convertView.findViewById(R.id.tv_devilery);
            viewHolder.tvDivider1 = (TextView) convertView.findViewById(R.id.tv_divider_1);
            viewHolder.tvDivider2 = (TextView) convertView.findViewById(R.id.tv_divider_2);
            viewHolder.imvGoods1 = (ImageView) convertView.findViewById(R.id.imv_goods_1);
            viewHolder.tvPrice1 = (TextView) convertView.findViewById(R.id.tv_price_1);
            viewHolder.tvScore1 = (TextView)convertView.findViewById(R.id.tv_score_1);
            viewHolder.imvGoods2 = (ImageView) convertView.findViewById(R.id.imv_goods_2);
            viewHolder.tvPrice2 = (TextView) convertView.findViewById(R.id.tv_price_2);
            viewHolder.tvScore2 = (TextView)convertView.findViewById(R.id.tv_score_2);
            viewHolder.imvGoods3 = (ImageView) convertView.findViewById(R.id.imv_goods_3);
            viewHolder.tvPrice3 = (TextView) convertView.findViewById(R.id.tv_price_3);
            viewHolder.tvScore3 = (TextView)convertView.findViewById(R.id.tv_score_3);
            viewHolder.layPrice1 = (View) convertView.findViewById(R.id.lay_price_1);
            viewHolder.layPrice2 = (View) convertView.findViewById(R.id.lay_price_2);
            viewHolder.layPrice3 = (View) convertView.findViewById(R.id.lay_price_3);
            convertView.setTag(viewHolder);
        } else {
            // Recycled row: the binding below writes goods images, scores and prices only for
            // goods that exist and pass their checks, so without this reset the previous
            // position's values would remain visible.
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.imvGoods1.setImageBitmap(null);
            viewHolder.imvGoods2.setImageBitmap(null);
            viewHolder.imvGoods3.setImageBitmap(null);
            viewHolder.tvScore1.setText("");
            viewHolder.tvScore2.setText("");
            viewHolder.tvScore3.setText("");
            viewHolder.tvPrice1.setText("");
            viewHolder.tvPrice2.setText("");
            viewHolder.tvPrice3.setText("");
        }
        Utils.loadUserIcon(vo.chefIcon, viewHolder.imvShop, true);
        if (!TextUtils.isEmpty(vo.shopName))
            viewHolder.tvShopName.setText(vo.shopName);
        else
            viewHolder.tvShopName.setText("");
        if (vo.isCoupon != null && vo.isCoupon) {
            viewHolder.tvCouponTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvCouponTag.setVisibility(View.GONE);
        }
        // Cleared first so a recycled row never keeps an old count; when both strings are
        // non-empty, soldCount is written last and replaces savorCount.
        viewHolder.tvEatNum.setText("");
        if (!TextUtils.isEmpty(vo.savorCount))
            viewHolder.tvEatNum.setText(vo.savorCount);
        if (!TextUtils.isEmpty(vo.soldCount))
            viewHolder.tvEatNum.setText(vo.soldCount);
        // Distance and its divider are shown or hidden together, as are delivery mode and the
        // second divider below.
        if (!TextUtils.isEmpty(vo.distance)) {
            viewHolder.tvDistance.setText(vo.distance);
            viewHolder.tvDistance.setVisibility(View.VISIBLE);
            viewHolder.tvDivider1.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvDistance.setVisibility(View.GONE);
            viewHolder.tvDivider1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(vo.deliveryModel)) {
            Utils.setTextColorByTag(viewHolder.tvDevilery, vo.deliveryModel);
            viewHolder.tvDevilery.setVisibility(View.VISIBLE);
            viewHolder.tvDivider2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvDevilery.setVisibility(View.GONE);
            viewHolder.tvDivider2.setVisibility(View.GONE);
        }

        // All three goods slots start hidden and each becomes visible only when its entry exists
        // and has a non-empty image. For example, two goods where the second has no image shows
        // slot one only.
        viewHolder.layPrice1.setVisibility(View.GONE);
        viewHolder.layPrice2.setVisibility(View.GONE);
        viewHolder.layPrice3.setVisibility(View.GONE);

        if (vo.goodsList != null) {
            if (vo.goodsList.size() > 0) {
                if (!TextUtils.isEmpty(vo.goodsList.get(0).goodsImage)){
                    Utils.loadNetWorkUrlForImageView(vo.goodsList.get(0).goodsImage, viewHolder.imvGoods1);
                    viewHolder.layPrice1.setVisibility(View.VISIBLE);
                }
                // A score is shown only if it is non-empty and parses to a value above zero, so
                // "0" or "0.0" leaves the cleared text.
                if(!TextUtils.isEmpty(vo.goodsList.get(0).score) && Float.valueOf(vo.goodsList.get(0).score) > 0){
                    viewHolder.tvScore1.setText(vo.goodsList.get(0).score);
                }
                // The price is passed to the formatter through intValue, which drops any
                // fractional part.
                if (vo.goodsList.get(0).price != null)
                    viewHolder.tvPrice1.setText(Utils.getFormatSymbolMoney(vo.goodsList.get(0).price.intValue()));
            }
            if (vo.goodsList.size() > 1) {
                if (!TextUtils.isEmpty(vo.goodsList.get(1).goodsImage)){
                    Utils.loadNetWorkUrlForImageView(vo.goodsList.get(1).goodsImage, viewHolder.imvGoods2);
                    viewHolder.layPrice2.setVisibility(View.VISIBLE);
                }
                if(!TextUtils.isEmpty(vo.goodsList.get(1).score) && Float.valueOf(vo.goodsList.get(1).score) > 0){
                    viewHolder.tvScore2.setText(vo.goodsList.get(1).score);
                }
                if (vo.goodsList.get(1).price != null)
                    viewHolder.tvPrice2.setText(Utils.getFormatSymbolMoney(vo.goodsList.get(1).price.intValue()));
            }
            if (vo.goodsList.size() > 2) {
                if (!TextUtils.isEmpty(vo.goodsList.get(2).goodsImage)) {
                    Utils.loadNetWorkUrlForImageView(vo.goodsList.get(2).goodsImage, viewHolder.imvGoods3);
                    viewHolder.layPrice3.setVisibility(View.VISIBLE);
                }
                if(!TextUtils.isEmpty(vo.goodsList.get(2).score) && Float.valueOf(vo.goodsList.get(2).score) > 0){
                    viewHolder.tvScore3.setText(vo.goodsList.get(2).score);
                }
                if (vo.goodsList.get(2).price != null)
                    viewHolder.tvPrice3.setText(Utils.getFormatSymbolMoney(vo.goodsList.get(2).price.intValue()));
            }
            // The position is stored only when goodsList is non-null; otherwise the tag is
            // cleared, and both click handlers then ignore the tap.
            viewHolder.imvShop.setTag("" + position);
        } else {
            viewHolder.imvShop.setTag(null);
        }

        // Heights are recomputed on every bind, recycled rows included, with identical arguments
        // for all three goods images.
        Utils.resetHeightByWeight(mContext, viewHolder.imvGoods1, 1, 4, 3, 3, ContextTools.dip2px(mContext, 50.0F));
        Utils.resetHeightByWeight(mContext, viewHolder.imvGoods2, 1, 4, 3, 3, ContextTools.dip2px(mContext, 50.0F));
        Utils.resetHeightByWeight(mContext, viewHolder.imvGoods3, 1, 4, 3, 3, ContextTools.dip2px(mContext, 50.0F));
        return convertView;
    }

    /**
     * Holds child views found once at inflation, so rebinding a recycled row skips findViewById;
     * it is stored as the row's tag.
     */
    final static class ViewHolder {
        ImageView imvShop;
        TextView tvShopName;
        TextView tvCouponTag;
        TextView tvEatNum;
        TextView tvDistance;
        TextView tvDevilery;
        TextView tvDivider1;
        TextView tvDivider2;
        ImageView imvGoods1;
        TextView tvPrice1;
        TextView tvScore1;
        ImageView imvGoods2;
        TextView tvPrice2;
        TextView tvScore2;
        ImageView imvGoods3;
        TextView tvPrice3;
        TextView tvScore3;
        View layPrice1;
        View layPrice2;
        View layPrice3;
    }
}
