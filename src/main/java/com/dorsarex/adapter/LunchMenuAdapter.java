/*
 * Binds a list of lunch menu dishes to two row layouts: items with isWindow or tempIsWindow set
 * get a large row with a swipeable image pager, a cooking-method button and a measured name width,
 * and the rest get a compact row with one thumbnail. getView inflates a row or reuses a recycled
 * one, keeps its views in a holder stored in the view tag, then fills text, price, cart count, the
 * sale-status button and label tags from the item. Click listeners are attached once per inflation
 * and find their item through position strings that every bind writes into view tags. Count
 * changes from the rows' count views go to the listener given to the constructor, and the
 * sale-status button calls an optional listener set later.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.bizenum.LunchMenuDisplayTagEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.lunchMenuModel.LunchMenuListItemInfo;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomChilliView;
import com.dorsarex.widget.CustomCountAddDeleteView;
import com.dorsarex.widget.CustomNumberCountingView;
import com.dorsarex.widget.CustomViewPage;

import java.util.List;

/**
 * Serves as the count view's listener and the pager's item-click listener for every row, so each
 * callback learns its item from a view tag or from the pager's goods position rather than from the
 * adapter.
 */
public class LunchMenuAdapter extends BaseAdapter implements
		CustomNumberCountingView.OnCountChangedObjListener, CustomViewPage.OnPageItemClickListener{
	private static final String TAG = "LunchMenuAdapter";
	/**
	 * Receives every count change forwarded by onCountChanged; while null, those changes are
	 * dropped.
	 */
	private CustomCountAddDeleteView.OnCountChangedObjListener mCountChangeObjListener = null;
	/**
	 * Called by the sale-status button of both row types; until setReserveTomorromListener runs,
	 * clicks on that button do nothing.
	 */
	ReserveTomorromListener mReserveTomorromListener=null;//定制预定
	List<LunchMenuListItemInfo> mList = null;
	private Context mContext;
	/**
	 * Read on each bind: when false, the count view stays hidden even if stock remains.
	 */
	private boolean mIsOpen = true;
	/**
	 * When false, every row shows the reserve tag.
	 */
	private boolean mIsToday = true;
	private int mGreenColor = 0;
	private int mBlankPadding = 0;
	private int mFlavorWidth = 0;
	private int mCookWidth = 0;
	private int mMaxWidth = 0;
	private int mScreenWidth = 0;
	/**
	 * Scratch width for the large row, rewritten on every getView call: it starts at mBlankPadding
	 * and collects the flavor and cook widths that are taken away from the name's width.
	 */
	private int mTemp = 0;
	/**
	 * Width left for the description, used only to estimate how many lines it wraps to.
	 */
	private int mMaxWidthDesc = 0;
	/**9dp**/
	private int mNineDpToPx = 0;
	/**
	 * 5dp in pixels, subtracted when sizing the cook line height.
	 */
	private int m5DpToPx = 0;

	/**
	 * 窗口类型 的 item
	 **/
	private static final int ITEM_NORMAL = 0;
	/**
	 * 普通类型 的 item
	 **/
	private static final int ITEM_SMALL = 1;

	/**
	 * Converts the fixed dp sizes to pixels and caches the screen width once, so binding only
	 * converts the few sizes used at inflation time. The list is kept as given and must be
	 * non-null, because getCount calls size on it.
	 */
	public LunchMenuAdapter(
			Context context,
			CustomCountAddDeleteView.OnCountChangedObjListener countChangeObjListener,
			List<LunchMenuListItemInfo> list) {
		this.mContext = context;
		this.mList = list;
		mCountChangeObjListener = countChangeObjListener;
		mGreenColor = mContext.getResources().getColor(R.color.ms_green);
		mBlankPadding = (int) ContextTools.dip2px(mContext, 40);
		mCookWidth = (int) ContextTools.dip2px(mContext, 60);
		mScreenWidth = ContextTools.getDisplayWidth(mContext);
		mNineDpToPx = (int) ContextTools.dip2px(mContext, 9);
		m5DpToPx = (int) ContextTools.dip2px(mContext, 5);
	}

	public void setIsOpen(boolean isOpen) {
		this.mIsOpen = isOpen;
	}

	public void setIsToday(boolean isToday) {
		this.mIsToday = isToday;
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, matching the two values getItemViewType returns, so the list reuses large
		// rows only as large rows and compact rows only as compact rows.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		LunchMenuListItemInfo item = mList.get(position);
		// Either window flag selects the large layout; otherwise the compact one.
		return ((item.isWindow) || (item.tempIsWindow)) ? ITEM_NORMAL
				: ITEM_SMALL;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// mTemp is shared across calls, so it is reset to the 40dp base before this bind adds
		// flavor and cook widths.
		mTemp = mBlankPadding;
		ViewHolder viewHolder = null;
		SmallViewHolder viewHolder2=null;
		final LunchMenuListItemInfo lunchMenuListItemInfo;

		// An empty list or an out-of-range position returns the recycled view unchanged, which may
		// be null.
		if ((mList == null) || (mList.size() == 0)) {
			return convertView;
		} else if (mList.size() <= position) {
			return convertView;
		}

		lunchMenuListItemInfo = mList.get(position);

		int type = getItemViewType(position);
		int shownRemain=0;
		// The sale status is built from the item's displayTag code and picks the state of the
		// status button further down.
		LunchMenuDisplayTagEnum tag = LunchMenuDisplayTagEnum
				.createWithCode(lunchMenuListItemInfo.displayTag);
		if (convertView == null) {

			switch (type) {
			case ITEM_NORMAL:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_lunch_menu_item, null);
				viewHolder = new ViewHolder(convertView);

				//初始化菜品大图
				Utils.resetHeightByWeight(mContext, viewHolder.viewpageLunch, 1, 4, 3, 1,
						 (int) ContextTools.dip2px(mContext, 20));
				viewHolder.viewpageLunch.setOnPageItemClickListener(this);
				
				viewHolder.vCountDownNum
						.setOnCountChangedObjListener(this);

				viewHolder.vCountDownNum.setNeedShowToast(false);//列表页关闭弹框
				
				viewHolder.btnSaleTag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mReserveTomorromListener!=null){
							mReserveTomorromListener.onBtnReserveTomorromClicked();
						}
					}
				});
				// Reads the position from the view's tag at click time, because this listener is
				// created only once while the row is reused for other positions.
				viewHolder.layCook.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// tag 中存的是当前 item 的位置
						openPhotoSlide(Integer.parseInt((String) v.getTag()), 0);
					}
				});

				// Fake bold is set once at inflation and stays on the paint across reuse.
				viewHolder.tvGoodsName.getPaint().setFakeBoldText(true);
				int flavorChilliWidth = (int) ContextTools.dip2px(mContext, 13);
				int flavorChilliHeight = (int) ContextTools.dip2px(mContext, 11);
				viewHolder.layFlavorTag.setSelectResId(R.drawable.icon_chili_red);
				viewHolder.layFlavorTag.setChilliSize(flavorChilliWidth, flavorChilliHeight);
				convertView.setTag(viewHolder);
				break;
				
			case ITEM_SMALL:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_lunch_menu_small_item, null);
				viewHolder2 = new SmallViewHolder(convertView);
				//设置两个item 的高宽
				ViewGroup.LayoutParams tempParams = viewHolder2.imvLunch.getLayoutParams();
				int screenWidth = ContextTools.getDisplayWidth(mContext);
				// The thumbnail is half of the screen width less 30dp, with a 3:4 height. For
				// example, a 1080px screen at density 3 gives (1080-90)/2 = 495 wide and 495*3/4 =
				// 371 high after integer division.
				tempParams.width = (screenWidth - (int) ContextTools.dip2px(mContext, 30)) / 2;
				tempParams.height = tempParams.width * 3 / 4;
				viewHolder2.imvLunch.setLayoutParams(tempParams);//设置imv的高

				ViewGroup.LayoutParams contentParams = viewHolder2.layContent.getLayoutParams();
				// The content block is matched to the image height so text and thumbnail line up.
				contentParams.height = tempParams.height;//设置父布局的高
				viewHolder2.layContent.setLayoutParams(contentParams);
				
				viewHolder2.imvLunch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// tag 中存的是当前 item 的位置
						openPhotoSlide(Integer.parseInt((String) v.getTag()), 0);
					}
				});
				viewHolder2.vCountDown.setOnCountChangedObjListener(this);
				
				viewHolder2.vCountDown.setNeedShowToast(false);//列表页关闭弹框
				
				viewHolder2.btnSaleTag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mReserveTomorromListener !=null){
							mReserveTomorromListener.onBtnReserveTomorromClicked();
						}
					}
				});
				viewHolder2.tvGoodsName.getPaint().setFakeBoldText(true);
				//小图的辣椒的设置
				int smallChilliWidth = (int) ContextTools.dip2px(mContext, 11);
				int smallChilliHeight = (int) ContextTools.dip2px(mContext, 10);
				viewHolder2.layFlavorTag.setSelectResId(R.drawable.icon_chili_red);
				viewHolder2.layFlavorTag.setChilliSize(smallChilliWidth, smallChilliHeight);
				
				convertView.setTag(viewHolder2);
				break;
			}

		} else {
			switch (type) {
			case ITEM_NORMAL:
				viewHolder = (ViewHolder) convertView.getTag();
				break;
				
			case ITEM_SMALL:
				viewHolder2 = (SmallViewHolder) convertView.getTag();
				// Clears the previous item's bitmap before the network load or default image
				// below, so the old dish is not shown in the meantime.
				viewHolder2.imvLunch.setImageBitmap(null);
				break;
			}
		}

		switch (type) {
			case ITEM_NORMAL:
				//今日已售
				StringBuilder tvRemainSb = new StringBuilder();
				if(lunchMenuListItemInfo.soldCount!=null && lunchMenuListItemInfo.soldCount>0)
				tvRemainSb.append(lunchMenuListItemInfo.soldCount+"人吃过");
				if(lunchMenuListItemInfo.inventory!=null && lunchMenuListItemInfo.inventory>0){
					if(tvRemainSb.length()!=0)
						tvRemainSb.append("/");
					tvRemainSb.append("剩"+lunchMenuListItemInfo.inventory+"份");

					shownRemain=1;
				}
				
				if(tvRemainSb.length()!=0){
					viewHolder.tvRemain.setText(tvRemainSb);
					viewHolder.tvRemain.setVisibility(View.VISIBLE);
				}else{
					viewHolder.tvRemain.setVisibility(View.GONE);
				}

				if (lunchMenuListItemInfo.picList != null
						&& lunchMenuListItemInfo.picList.size() > 0) {
					viewHolder.viewpageLunch.setArrayList(lunchMenuListItemInfo.picList,position);
					viewHolder.viewpageLunch.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the pager's space, so rows without pictures
					// keep the same height.
					viewHolder.viewpageLunch.setVisibility(View.INVISIBLE);
				}
				
				// 菜名
				if (!TextUtils.isEmpty(lunchMenuListItemInfo.name)) {
					viewHolder.tvGoodsName.setText(lunchMenuListItemInfo.name);
					viewHolder.tvGoodsName.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tvGoodsName.setVisibility(View.GONE);
				}

				if(lunchMenuListItemInfo.isWindow){
					viewHolder.imvSpecialty.setBackgroundResource(R.drawable.icon_specialty);
					viewHolder.imvSpecialty.setVisibility(View.VISIBLE);
				}else{
					viewHolder.imvSpecialty.setVisibility(View.INVISIBLE);
				}

				// detail
				if (!TextUtils.isEmpty(lunchMenuListItemInfo.desc)) {
					viewHolder.tvGoodsSummary
							.setText(lunchMenuListItemInfo.desc);
					viewHolder.tvGoodsSummary.setVisibility(View.VISIBLE);
				} else {
					// An empty description still shows the summary with a single space so the row
					// keeps that line; the wrap measurement below runs only for a non-empty
					// description.
					viewHolder.tvGoodsSummary.setVisibility(View.VISIBLE);
					viewHolder.tvGoodsSummary
							.setText(" ");
				}
				// 金额
				if (lunchMenuListItemInfo.price > 0) {
					viewHolder.tvMoney.setText(Utils
							.getFormatSymbolMoney(lunchMenuListItemInfo.price));
					viewHolder.tvMoney.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tvMoney.setVisibility(View.GONE);
				}

				// The cart count for this shop and goods, or 0 when not ordered, is applied to the
				// count view together with the item through Utils.setCountLimit.
				if (ShopCarService.getInstance(null).isOrderGoods(
						lunchMenuListItemInfo.shopId,
						lunchMenuListItemInfo.goodsId)) {
					int num = ShopCarService.getInstance(null)
							.getGoodsOrderNum(lunchMenuListItemInfo.shopId,
									lunchMenuListItemInfo.goodsId);
					Utils.setCountLimit(viewHolder.vCountDownNum, num, lunchMenuListItemInfo);

				} else {
					Utils.setCountLimit(viewHolder.vCountDownNum, 0, lunchMenuListItemInfo);
				}
				// Runs after the remain text, so STATUS_REST can hide that text again. Only
				// STATUS_TOMORROW_CAN_BUY leaves the button clickable, and its click goes to
				// mReserveTomorromListener.
				switch (tag) {
					case STATUS_NONE:
						viewHolder.btnSaleTag.setVisibility(View.GONE);
						break;
					case STATUS_SOLD_OUT:
						viewHolder.btnSaleTag.setVisibility(View.VISIBLE);
						setBtnTextAndClickable(viewHolder.btnSaleTag,mContext.getString(R.string.activity_lunch_menu_sold_out),false);
						break;
					case STATUS_REST:
						viewHolder.tvRemain.setVisibility(View.GONE);
						viewHolder.btnSaleTag.setVisibility(View.VISIBLE);
						setBtnTextAndClickable(viewHolder.btnSaleTag,mContext.getString(R.string.activity_lunch_menu_rest),false);
						break;
					case STATUS_TOMORROW_CAN_BUY:
						viewHolder.btnSaleTag.setVisibility(View.VISIBLE);
						setBtnTextAndClickable(viewHolder.btnSaleTag,mContext.getString(R.string.activity_lunch_menu_tomorrom_can_buy),true);
						break;
				}
				// Colors are set on every bind so a reused row carries no color from its previous
				// item.
				viewHolder.tvGoodsName.setTextColor(mContext.getResources().getColor(R.color.ms_most_black));
				viewHolder.tvGoodsSummary.setTextColor(mContext.getResources().getColor(R.color.ms_dark));
				viewHolder.tvRemain.setTextColor(mGreenColor);
				viewHolder.tvMoney.setTextColor(mGreenColor);
				if (mIsOpen && shownRemain==1) {//有库存才显示按钮
					viewHolder.vCountDownNum.setVisibility(View.VISIBLE);
				} else {
					viewHolder.vCountDownNum.setVisibility(View.GONE);
				}
				// Rebound on every bind because the count view moves between items when rows are
				// reused.
				viewHolder.vCountDownNum.setTag(lunchMenuListItemInfo);
				// Positions are stored as strings; the click listeners read them back with
				// Integer.parseInt.
				viewHolder.viewpageLunch.setTag(position+"");
				// 做法
				viewHolder.layCook.setTag(position+"");
                
				if(isSingleMeal(lunchMenuListItemInfo.attr)){
					viewHolder.tvSingleMealTag.setVisibility(View.VISIBLE);
				}else{
					viewHolder.tvSingleMealTag.setVisibility(View.GONE);
				}
				if (mIsToday) {
					viewHolder.tvReserveTag.setVisibility(View.GONE);
				} else {
					viewHolder.tvReserveTag.setVisibility(View.VISIBLE);
				}
				// The flavor view appears only for a non-null, non-zero spicy level. Its measured
				// inner width plus 5dp is then taken from the name's width.
				if(lunchMenuListItemInfo.flavor!=null && lunchMenuListItemInfo.flavor.spicyLevel!=null
						&& lunchMenuListItemInfo.flavor.spicyLevel!=0){
					viewHolder.layFlavorTag.setChilliAmount(lunchMenuListItemInfo.flavor.spicyTop);
					viewHolder.layFlavorTag.setLevel(lunchMenuListItemInfo.flavor.spicyLevel);
					viewHolder.layFlavorTag.setVisibility(View.VISIBLE);
					mFlavorWidth = viewHolder.layFlavorTag.getViewInnerWidth();
					MsSdkLog.i("aaaaaaaa",mFlavorWidth+"");
					// 加上5dp 的边距
					mFlavorWidth +=  (int) ContextTools.dip2px(mContext, 5);
					mTemp += mFlavorWidth;
					
				}else{
					viewHolder.layFlavorTag.setVisibility(View.GONE);
				}

			if (lunchMenuListItemInfo.isOpenCook) {
				viewHolder.layCook.setVisibility(View.VISIBLE);
				mTemp += mCookWidth;

			} else {
				viewHolder.layCook.setVisibility(View.GONE);
			}
			
			// The name width is the screen width less everything else on its line. For example, at
			// density 3 on a 1080px screen with a 60px flavor view and cooking shown, mTemp = 120
			// + 75 + 180 = 375, which gives 705px.
			mMaxWidth = mScreenWidth - mTemp;
			viewHolder.tvGoodsName.setMaxWidth(mMaxWidth);
			
			int tvGoodsNameHeight = viewHolder.tvGoodsName.getLineHeight();
			int deltaHeight = 0;
			// The cook line follows the text block: one name line plus 9dp, plus the description's
			// line count capped at 2 times its line height, minus 5dp. For example, with a name
			// line of 60 and 3 lines capped to 2 of 45 at density 3: 60 + 27 + 90 - 15 = 162.
			// Without a description it is a single name line.
			if (!TextUtils.isEmpty(lunchMenuListItemInfo.desc)) {
				deltaHeight = tvGoodsNameHeight + mNineDpToPx;
				mMaxWidthDesc = mScreenWidth - mBlankPadding;
				// 如果是有做法的，还要去掉做法的宽
				if (lunchMenuListItemInfo.isOpenCook) {
					mMaxWidthDesc -= mCookWidth;
				}
				// Measures the summary's current text, which is the description set above, so this
				// must come after that setText.
				int desLineCount = getLineCount(mMaxWidthDesc,
						viewHolder.tvGoodsSummary);
				MsSdkLog.i("dingzuo",desLineCount+"");
				if (desLineCount > 2) {
					desLineCount = 2;
				}
				deltaHeight += desLineCount
						* viewHolder.tvGoodsSummary.getLineHeight()
						- m5DpToPx;

			} else {
				deltaHeight = tvGoodsNameHeight;
			}

			ViewGroup.LayoutParams cookParams = viewHolder.viewCookLine
					.getLayoutParams();
			cookParams.height = deltaHeight;
			viewHolder.viewCookLine.setLayoutParams(cookParams);
			
			break;
			
		case ITEM_SMALL:
			//今日已售
			StringBuilder tvRemainNumSb = new StringBuilder();
			if(lunchMenuListItemInfo.soldCount!=null && lunchMenuListItemInfo.soldCount>0)
				tvRemainNumSb.append(lunchMenuListItemInfo.soldCount+"人吃过");
			if(lunchMenuListItemInfo.inventory!=null && lunchMenuListItemInfo.inventory>0){
				if(tvRemainNumSb.length()!=0)
					tvRemainNumSb.append("  ");
				tvRemainNumSb.append("剩"+lunchMenuListItemInfo.inventory+"份");
				shownRemain=1;
			}
			
			if(tvRemainNumSb.length()!=0){
				viewHolder2.tvRemainingNum.setText(tvRemainNumSb);
				viewHolder2.tvRemainingNum.setVisibility(View.VISIBLE);
			}else{
				viewHolder2.tvRemainingNum.setVisibility(View.GONE);
			}
			// Loads the first picture's thumbnail only when the list, its first entry and that
			// entry's thumbUrl are all present; otherwise the default square drawable is shown.
			if(lunchMenuListItemInfo.picList!=null && lunchMenuListItemInfo.picList.size()>0
					&& lunchMenuListItemInfo.picList.get(0)!=null && !TextUtils.isEmpty(lunchMenuListItemInfo.picList.get(0).thumbUrl)){
				Utils.loadNetWorkUrlForImageView(lunchMenuListItemInfo.picList.get(0).thumbUrl,viewHolder2.imvLunch);
			}else {
				viewHolder2.imvLunch.setImageResource(R.drawable.bg_image_square_default);
			}
			// 菜名
			if (!TextUtils.isEmpty(lunchMenuListItemInfo.name)) {
				viewHolder2.tvGoodsName.setText(lunchMenuListItemInfo.name);
				viewHolder2.tvGoodsName.setVisibility(View.VISIBLE);
			} else {
				viewHolder2.tvGoodsName.setVisibility(View.GONE);
			}
			// detail
			if (!TextUtils.isEmpty(lunchMenuListItemInfo.desc)) {
				viewHolder2.tvLunchInfo
						.setText(lunchMenuListItemInfo.desc);
				viewHolder2.tvLunchInfo.setVisibility(View.VISIBLE);
			} else {
				viewHolder2.tvLunchInfo.setVisibility(View.GONE);
			}
			// 金额
			if (lunchMenuListItemInfo.price > 0) {
				viewHolder2.tvMoney.setText(Utils
						.getFormatSymbolMoney(lunchMenuListItemInfo.price));
				viewHolder2.tvMoney.setVisibility(View.VISIBLE);
			} else {
				viewHolder2.tvMoney.setVisibility(View.GONE);
			}

			if (ShopCarService.getInstance(null).isOrderGoods(
					lunchMenuListItemInfo.shopId,
					lunchMenuListItemInfo.goodsId)) {
				int num = ShopCarService.getInstance(null)
						.getGoodsOrderNum(lunchMenuListItemInfo.shopId,
								lunchMenuListItemInfo.goodsId);
				Utils.setCountLimit(viewHolder2.vCountDown, num, lunchMenuListItemInfo);

			} else {
				Utils.setCountLimit(viewHolder2.vCountDown, 0, lunchMenuListItemInfo);
			}
			switch (tag) {
				case STATUS_NONE:
					viewHolder2.btnSaleTag.setVisibility(View.GONE);
					break;
				case STATUS_SOLD_OUT:
					viewHolder2.btnSaleTag.setVisibility(View.VISIBLE);
					setBtnTextAndClickable(viewHolder2.btnSaleTag,mContext.getString(R.string.activity_lunch_menu_sold_out),false);
					break;
				case STATUS_REST:
					viewHolder2.tvRemainingNum.setVisibility(View.GONE);
					viewHolder2.btnSaleTag.setVisibility(View.VISIBLE);
					setBtnTextAndClickable(viewHolder2.btnSaleTag,mContext.getString(R.string.activity_lunch_menu_rest),false);
					break;
				case STATUS_TOMORROW_CAN_BUY:
					viewHolder2.btnSaleTag.setVisibility(View.VISIBLE);
					setBtnTextAndClickable(viewHolder2.btnSaleTag,mContext.getString(R.string.activity_lunch_menu_tomorrom_can_buy),true);
					break;
			}
			viewHolder2.tvGoodsName.setTextColor(mContext.getResources().getColor(R.color.ms_most_black));
			viewHolder2.tvLunchInfo.setTextColor(mContext.getResources().getColor(R.color.ms_dark));
			viewHolder2.tvRemainingNum.setTextColor(mGreenColor);
			viewHolder2.tvMoney.setTextColor(mGreenColor);
			if (mIsOpen && shownRemain==1) {//有库存才显示按钮
				viewHolder2.vCountDown.setVisibility(View.VISIBLE);
			} else {
				viewHolder2.vCountDown.setVisibility(View.GONE);
			}
			viewHolder2.vCountDown.setTag(lunchMenuListItemInfo);
			viewHolder2.imvLunch.setTag(position+"");
			// The divider appears only under the last row of the list.
			if(position == mList.size()-1){
				viewHolder2.vDivide.setVisibility(View.VISIBLE);
			}else{
				viewHolder2.vDivide.setVisibility(View.GONE);
			}
			viewHolder2.layLable.setVisibility(View.VISIBLE);
			if(isSingleMeal(lunchMenuListItemInfo.attr)){
				viewHolder2.tvSingleMealTag.setVisibility(View.VISIBLE);
			}else{
				viewHolder2.tvSingleMealTag.setVisibility(View.GONE);
			}
			if (mIsToday) {
				viewHolder2.tvReserveTag.setVisibility(View.GONE);
			} else {
				viewHolder2.tvReserveTag.setVisibility(View.VISIBLE);
			}
			
			if(lunchMenuListItemInfo.flavor!=null && lunchMenuListItemInfo.flavor.spicyLevel!=null
					&& lunchMenuListItemInfo.flavor.spicyLevel!=0){
				viewHolder2.layFlavorTag.setChilliAmount(lunchMenuListItemInfo.flavor.spicyTop);
				viewHolder2.layFlavorTag.setLevel(lunchMenuListItemInfo.flavor.spicyLevel);
				viewHolder2.layFlavorTag.setVisibility(View.VISIBLE);
			}else{
				viewHolder2.layFlavorTag.setVisibility(View.GONE);
			}
			// The label row is hidden when none of the single-meal, reserve or flavor tags ended
			// up visible, so this check must follow the three blocks that set them.
			if(viewHolder2.tvSingleMealTag.getVisibility()!=View.VISIBLE && viewHolder2.tvReserveTag.getVisibility()!=View.VISIBLE
					&& viewHolder2.layFlavorTag.getVisibility()!=View.VISIBLE){
				viewHolder2.layLable.setVisibility(View.GONE);
			}else{
				viewHolder2.layLable.setVisibility(View.VISIBLE);
			}
			break;
		}

		return convertView;
	}
	
	/**
	 * True only when attr equals 6; null gives false.
	 */
	private boolean isSingleMeal(Integer attr) {
		return attr != null && 6 == attr;
	}
	

	/**
	 * Forwards each change to the constructor's listener and always passes false for isOutChange,
	 * whatever value came in.
	 */
	@Override
	public void onCountChanged(Object obj, int count, boolean isAdd, View view,
			boolean isOutChange) {
		if (mCountChangeObjListener != null)
			mCountChangeObjListener.onCountChanged(obj, count, isAdd, view,
					false);
	}
	
	/**
	 * Holds the large row's views, which ButterKnife binds from the layout once per inflation, so
	 * binds do no view lookups.
	 */
	static class ViewHolder {
		@InjectView(R.id.viewpage_lunch)
		CustomViewPage viewpageLunch;
		@InjectView(R.id.lay_cook)
		FrameLayout layCook;
		@InjectView(R.id.tv_goods_name)
		MSTextView tvGoodsName;
		@InjectView(R.id.tv_goods_summary)
		MSTextView tvGoodsSummary;
		@InjectView(R.id.view_cook_line)
		View viewCookLine;
		@InjectView(R.id.tv_reserve_tag)
		TextView tvReserveTag;
		@InjectView(R.id.tv_money)
		TextView tvMoney;
		@InjectView(R.id.btn_sale_tag)
		Button btnSaleTag;
		@InjectView(R.id.v_count_down_num)
		CustomNumberCountingView vCountDownNum;
		@InjectView(R.id.lay_flavor_tag)
		CustomChilliView layFlavorTag;
		@InjectView(R.id.imv_specialty)
		ImageView imvSpecialty;
		@InjectView(R.id.tv_remain)
		MSTextView tvRemain;
		@InjectView(R.id.tv_single_meal_tag)
		TextView tvSingleMealTag;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
	
	/**
	 * Holds the compact row's views; some ids share names with the large row's but are looked up
	 * in the compact layout.
	 */
	static class SmallViewHolder{
		@InjectView(R.id.imv_lunch)
		ImageView imvLunch;
		@InjectView(R.id.lay_content)
		RelativeLayout layContent;
		@InjectView(R.id.tv_reserve_tag)
		TextView tvReserveTag;
		@InjectView(R.id.lay_flavor_tag)
		CustomChilliView layFlavorTag;
		@InjectView(R.id.tv_money)
		TextView tvMoney;
		@InjectView(R.id.tv_goods_name)
		MSTextView tvGoodsName;
		@InjectView(R.id.tv_lunch_info)
		MSTextView tvLunchInfo;
		@InjectView(R.id.tv_remaining_num)
		MSTextView tvRemainingNum;
		@InjectView(R.id.v_count_down)
		CustomNumberCountingView vCountDown;
		@InjectView(R.id.tv_single_meal_tag)
		TextView tvSingleMealTag;
		@InjectView(R.id.btn_sale_tag)
		Button btnSaleTag;
		@InjectView(R.id.lay_lable)
		LinearLayout layLable;
		@InjectView(R.id.v_divide)
		View vDivide;
		SmallViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
		
	}

	//page转换
	@Override
	public void onPageChanged(int goodsPosition, int pageposition) {
	}
	
	/**
	 * For an item with cooking enabled, any pager click opens the cooking popup; otherwise it
	 * opens the image browser at the tapped page.
	 */
	@Override
	public void onPageItemClick(int goodsPosition, int pageposition) {
		LunchMenuListItemInfo lunchMenuListItemInfo = mList.get(goodsPosition);
		if (lunchMenuListItemInfo.isOpenCook) {
			openPop(lunchMenuListItemInfo);
		} else {
			openPhotoSlide(goodsPosition, pageposition);
		}
	}
	
	/**
	 * Opens the image browser on the item's full picture list starting at pageposition; both
	 * thumbnail and cook-button clicks pass page 0.
	 */
	final void openPhotoSlide(int position, int pageposition) {// 打开图片浏览
		LunchMenuListItemInfo goodsInfo = mList.get(position);
		ContextTools.openImageBrowse(mContext, goodsInfo.picList, pageposition);
	}
	
 	final void openPop(LunchMenuListItemInfo lunchMenuListItemInfo) {
 		ContextTools.openFoodPractices(mContext, lunchMenuListItemInfo);
 		
 	}

	public void setReserveTomorromListener(ReserveTomorromListener reserveTomorromListener){
		mReserveTomorromListener = reserveTomorromListener;
	}
	public interface ReserveTomorromListener{
		void onBtnReserveTomorromClicked();
	}

	/**
	 * Descripton：售卖标签btn的文字与样式
	 * @param button 操作的btn
	 * @param str 要显示的text 值
	 * @param clickable 能否点击，以决定背景和文字颜色
     */
	private void setBtnTextAndClickable(Button button,String str,boolean clickable){
		button.setClickable(clickable);
		button.setText(str);
		if(clickable){
			button.setBackgroundResource(R.drawable.bg_white_radius90_stroke0p67dp_green_shape);
			button.setTextColor(mContext.getResources().getColor(R.color.ms_green));
		}else{
			button.setBackgroundResource(R.drawable.bg_white_radius90_stroke0p67dp_gray_shape);
			button.setTextColor(mContext.getResources().getColor(R.color.ms_gray));
		}
	}
	/**
	 * Estimates wrapped lines as the text width divided by the line width, rounded up. For
	 * example, 700px of text on a 300px line gives ceil(2.33) = 3; empty text gives 0.
	 */
	private int getLineCount(int lineWidth, TextView textView) {
		int maxLineNum = (int) Math.ceil(getTextWidth(textView.getText().toString(),
				textView.getPaint()) * 1.0 / (lineWidth * 1.0));
		return maxLineNum;
	}

	private int getTextWidth(String text, Paint paint) {
		int iRet = 0;
		if (TextUtils.isEmpty(text)) {
			return 0;
		}
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// left plus width equals bounds.right, the distance the drawn text reaches from the
		// origin.
		iRet = bounds.left + bounds.width();
		return iRet;

	}
}
