/*
 * Shows a gift line in a list row, made of a tag with a count plus a gift description, on a light
 * rounded background. showGiftInfo decides whether the whole row is visible from the activity's
 * type, status and buyable goods, and reports that decision to the caller. setGiveawayCount
 * controls the count label, and the text setters style only the tag and the count.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.bizenum.ActivityStatusEnum;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.utils.Utils;

public class CustomActivityGiftInListView extends LinearLayout {

	public TextView tvTitle;
	public TextView tvNum;
	public View layGiftCount;
	public TextView tvGiveaway;
	private static final String TAG = CustomActivityGiftInListView.class
			.getSimpleName();

	public Context mContext = null;

	public CustomActivityGiftInListView(Context context) {
		this(context, null);
	}

	public CustomActivityGiftInListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater.from(getContext()).inflate(R.layout.layout_giveaway_in_list,
				this, true);
		layGiftCount = findViewById(R.id.lay_gift_count);
		tvTitle = (TextView) findViewById(R.id.tv_giveaway_tag);
		tvNum = (TextView) findViewById(R.id.tv_giveaway_count);
		tvGiveaway = (TextView) findViewById(R.id.tv_giveaway);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.bg_f4f4f4_size1_shape);
	}

	/**
	 * Colors the tag and the count but not the gift description tvGiveaway.
	 */
	public void setTextClolor(int rId) {
		int color = mContext.getResources().getColor(rId);
		tvTitle.setTextColor(color);
		tvNum.setTextColor(color);
	}

	public void setGiveawayTextSize(int size) {
		tvGiveaway.setTextSize(size);
	}

	public void setTextSize(int size) {
		tvTitle.setTextSize(size);
	}

	/**
	 * 显示赠品信息
	 * 
	 * @param activityGoodsShowInfo
	 * @return 是否显示
	 */
	public boolean showGiftInfo(ActivityGoodsShowInfo activityGoodsShowInfo) {
		return showGiftInfo(activityGoodsShowInfo, true);
	}
	/**
	 * 显示赠品信息
	 * 
	 * @param activityGoodsShowInfo
	 * @param isShowTag
	 * @return 是否显示
	 */
	public boolean showGiftInfo(ActivityGoodsShowInfo activityGoodsShowInfo,boolean isShowTag) {
		// The row is shown only when the type is FOR_BUY_GIFTS, the status is BEGIN and goods can
		// be bought. In every other case, including a null model, it is hidden and false is
		// returned, so callers can use the result to lay out neighboring rows.
		boolean result = false;
		if (activityGoodsShowInfo != null) {
			ActivityStatusEnum activityStatusType = ActivityStatusEnum.createWithCode(activityGoodsShowInfo.activityStatus);
			ActivityTypeEnum activityType = ActivityTypeEnum.createWithCode(activityGoodsShowInfo.activityType);
			boolean hasGoodsCanBuy = Utils.hasActivityGoodsCanBuy(activityGoodsShowInfo);
			if (activityType.equals(ActivityTypeEnum.FOR_BUY_GIFTS)
					&& activityStatusType.equals(ActivityStatusEnum.BEGIN)
					&& hasGoodsCanBuy) {
                // isShowTag toggles the tag container and its two texts together. The description
                // is unaffected.
                if(isShowTag == true){
				    layGiftCount.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvNum.setVisibility(View.VISIBLE);
                }else{
                    layGiftCount.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.GONE);
                    tvNum.setVisibility(View.GONE);
                }
				// An empty presenterStr does not clear tvGiveaway, so a reused row keeps its
				// previous gift text.
				if (!TextUtils.isEmpty(activityGoodsShowInfo.presenterStr)) {
					tvGiveaway.setText(activityGoodsShowInfo.presenterStr);
				}
				setVisibility(View.VISIBLE);
				result = true;
			} else {
				setVisibility(View.GONE);
			}
		} else {
			setVisibility(View.GONE);
		}
		return result;
	}

	/**
	 * Hides the description and updates the count, but never makes the row itself visible. A row
	 * hidden earlier stays hidden.
	 */
	public void showSimpleGiftInfoAndCount(
			ActivityGoodsShowInfo activityGoodsShowInfo, int count) {
		if (activityGoodsShowInfo != null) {
			tvGiveaway.setVisibility(View.GONE);
			setGiveawayCount(count);
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * A count of zero or less hides the label. A count of 3 shows "x3".
	 */
	public void setGiveawayCount(int count) {
		if (count <= 0) {
			tvNum.setVisibility(View.GONE);
		} else {
			tvNum.setVisibility(View.VISIBLE);
			tvNum.setText("x" + count);
		}
	}
}
