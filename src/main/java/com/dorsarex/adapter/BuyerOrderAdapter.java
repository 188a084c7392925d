/*
 * Binds each goods entry of an order into a checkout row showing image, name, price, a quantity
 * stepper, a problem tip, an activity tag and a giveaway line. getView picks the stepper limit
 * from stock or the daily limit, and picks the price from a tasting-activity price, the cart
 * service's order price or the item price. It dims the row when the entry's checkCode reports a
 * problem. Stepper changes come back through onCountChanged, which writes the count into the
 * shared goodsList before forwarding to the caller's listener.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.model.OrderModel.OrderGoodsInfo;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomActiveTagRoundView;
import com.dorsarex.widget.CustomActivityGiftInListView;
import com.dorsarex.widget.CustomCountAddDeleteView;
import com.dorsarex.widget.CustomCountAddDeleteView.OnCountChangedListener;

import java.util.List;

/**
 * 类描述：买家下单结算商品列表适配器
 */
public class BuyerOrderAdapter extends BaseAdapter implements OnCountChangedListener {


	private static final String TAG = "BuyerOrderAdapter";
	private Context mContext;
	/**
	 * The caller's list, held without copying; getView writes limitCount and onCountChanged writes
	 * count into its elements.
	 */
	public List<OrderGoodsInfo> goodsList;
	private OnCountChangedListener mCountChangeListener = null;
	/**
	 * Shop key used with the goods id for the ShopCarService order-goods and order-price lookups.
	 */
	private Long mShopId = null;

	public BuyerOrderAdapter(Context context,
							 OnCountChangedListener listener, List<OrderGoodsInfo> orderGoodsList,Long shopId) {
		this.mContext = context;
		this.goodsList = orderGoodsList;
		this.mCountChangeListener = listener;
		this.mShopId = shopId;
	}


	/**
	 * 订单中是否有至少一个商品可以购买
     */
	public boolean hasGoodsCanBuy(){
		// Stops at the first purchasable entry; an empty list returns false.
		int size = this.goodsList.size();
		boolean hasGoodsCanBuy = false;
		for (int i = 0; i < size; i++) {
			if(Utils.isGoodsCanBuy(this.goodsList.get(i))){
				hasGoodsCanBuy = true;
				break;
			}
		}
		return hasGoodsCanBuy;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		OrderGoodsInfo itemGoodsInfo = goodsList.get(position);
		ActivityGoodsShowInfo activityInfo = itemGoodsInfo.activityGoodsVO;
		// Looked up on every bind; when true, and the entry is not a tasting activity, the price
		// shown comes from the cart service instead of the entry.
		boolean isOrderGoodsVista = ShopCarService.getInstance(null).isOrderGoods(mShopId,itemGoodsInfo.goodsId);
		ActivityTypeEnum activityType = null;
		if((null != activityInfo) &&(null !=activityInfo.activityType)){
			// activityType stays null without activity info or code, so every FOR_EAT check below
			// falls through to its other branch.
			activityType = ActivityTypeEnum.createWithCode(activityInfo.activityType);
		}
		// reuse views
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_goods_item, null);
			convertView.setClickable(true);
			holder.layOrderGoodsItem = convertView.findViewById(R.id.lay_order_goods_item);
			holder.imvGoods = (ImageView) convertView.findViewById(R.id.imv_goods);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.layMoney = convertView.findViewById(R.id.lay_money);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tvTips = (TextView) convertView.findViewById(R.id.tv_tips);
			holder.vBuyCountDown = (CustomCountAddDeleteView) convertView.findViewById(R.id.v_count_delete);
			// The adapter listens to every stepper, so quantity changes pass through
			// onCountChanged before reaching mCountChangeListener.
			holder.vBuyCountDown.setOnCountChangedListener(this);
			holder.vBuyCountDown.chooseType(0);
			holder.vActivityTag = (CustomActiveTagRoundView) convertView.findViewById(R.id.v_activity_tag);
			holder.vGiveawayDes = (CustomActivityGiftInListView) convertView.findViewById(R.id.v_giveaway_des);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
			// Clears the recycled row's picture so it does not show while the new image loads.
			holder.imvGoods.setImageBitmap(null);//清除设置的图片
		}
		Utils.loadNetWorkUrlForImageView(itemGoodsInfo.mainPic,
				holder.imvGoods);
		holder.tvGoodsName.setText(goodsList.get(position).name);
		// Negative stock caps the stepper by dayLimit; zero stock hides it with INVISIBLE, keeping
		// its space; positive stock caps it by stock, e.g. stock 5 gives setCountLimit(..., 5,
		// ...).
		if (itemGoodsInfo.goodsStock < 0 ) {
			Utils.setCountLimit(holder.vBuyCountDown, itemGoodsInfo.count, itemGoodsInfo.dayLimit, activityInfo);
			holder.vBuyCountDown.setVisibility(View.VISIBLE);
		} else if(itemGoodsInfo.goodsStock == 0){
			Utils.setCountLimit(holder.vBuyCountDown, itemGoodsInfo.count, itemGoodsInfo.goodsStock, activityInfo);
			holder.vBuyCountDown.setVisibility(View.INVISIBLE);
		}else {
			Utils.setCountLimit(holder.vBuyCountDown, itemGoodsInfo.count, itemGoodsInfo.goodsStock, activityInfo);
			holder.vBuyCountDown.setVisibility(View.VISIBLE);
		}

		//是否需要toast提示
		if (itemGoodsInfo.attr != null && 4 == itemGoodsInfo.attr) {
			holder.vBuyCountDown.setNeedShowToast(false);
		} else {
			holder.vBuyCountDown.setNeedShowToast(true);
		}
		// Stores the limit the stepper settled on, so the checkCode test below compares count
		// against it.
		itemGoodsInfo.limitCount = holder.vBuyCountDown.getLimit();
		//试吃活动显示试吃价
		if(null != activityType && activityType.equals(ActivityTypeEnum.FOR_EAT)){
			// foretastePrice must be non-null for FOR_EAT entries, since intValue() is called on
			// it.
			holder.tvMoney.setText(Utils.getFormatSymbolMoney(activityInfo.foretastePrice.intValue()));
		}else if(isOrderGoodsVista){
			int orderVistaPrice = (int)ShopCarService.getInstance(null).getGoodsOrderPrice(mShopId,itemGoodsInfo.goodsId);
			holder.tvMoney.setText(Utils.getFormatSymbolMoney(orderVistaPrice));
		}else {
			holder.tvMoney.setText(Utils.getFormatSymbolMoney(itemGoodsInfo.price));
		}

		boolean showTips = true;
		// A nonzero checkCode shows the tip, except code 12 with count within the limit: code 12,
		// count 3, limitCount 5 shows normally; count 6 shows the tip.
		if (itemGoodsInfo.checkCode != 0) {
			// checkCode 12 且数量未超限时，商品正常显示
			if(12 != itemGoodsInfo.checkCode || itemGoodsInfo.count > itemGoodsInfo.limitCount){
				showTips = true;
			}else{
				showTips = false;
			}
		} else {
			showTips = false;
		}

		if (showTips) {
			// mutate() keeps the alpha change off other views sharing the same background
			// drawable; the else branch restores full alpha because rows are recycled.
			holder.layOrderGoodsItem.getBackground().mutate().setAlpha(128);
			holder.imvGoods.setAlpha(128);
			holder.tvGoodsName.setAlpha(0.5f);
			holder.layMoney.setVisibility(View.INVISIBLE);
			holder.tvTips.setVisibility(View.VISIBLE);
			String msg = itemGoodsInfo.errMsg;
			holder.tvTips.setText(msg);
			// For code 12 the stepper stays visible so the count can be lowered back under the
			// limit.
			if(12 != itemGoodsInfo.checkCode){
				holder.vBuyCountDown.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.layOrderGoodsItem.getBackground().mutate().setAlpha(255);
			holder.imvGoods.setAlpha(255);
			holder.tvGoodsName.setAlpha(1f);
            holder.layMoney.setVisibility(View.VISIBLE);
            holder.tvTips.setVisibility(View.INVISIBLE);
		}

		if(null != activityType && activityType.equals(ActivityTypeEnum.FOR_EAT)){
			holder.vActivityTag.showWhiteTag(activityInfo.activityType,activityInfo.hostType,activityInfo.activityWhiteTag);
		}else{
			holder.vActivityTag.setVisibility(View.GONE);
		}

		// showGiftInfo runs even when activityInfo is null, so the giveaway view handles that case
		// itself.
		if(null != activityInfo && null != activityInfo.giveawayCount)
			holder.vGiveawayDes.setGiveawayCount(activityInfo.giveawayCount);

		holder.vGiveawayDes.showGiftInfo(activityInfo);

		// Positions are stored as strings in the view tags.
		holder.vBuyCountDown.setTag("" + position);
		holder.imvGoods.setTag("" + position);
		return convertView;
	}


	@Override
	public void onCountChanged(int position, int count, boolean fromUser,
							   View v) {
		// Ignores positions past the end of the list; the count is stored before forwarding, so
		// the listener reads the updated goodsList.
		if (goodsList.size() > position) {
			goodsList.get(position).count = count;
			if (mCountChangeListener != null) {
				mCountChangeListener.onCountChanged(position, count, fromUser,
						v);
			}
		}
	}

	/**
	 * Caches one row's child views; stored as the row's tag so recycled rows skip findViewById.
	 */
	static final class ItemViewHolder {
		View layOrderGoodsItem;
		ImageView imvGoods;
		TextView tvGoodsName;
		View layMoney;
		TextView tvMoney;
		CustomCountAddDeleteView vBuyCountDown;
		TextView tvTips;
		CustomActiveTagRoundView vActivityTag;
		CustomActivityGiftInListView vGiveawayDes;
	}
}
