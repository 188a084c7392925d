/*
 * Shows a gift block made of a colored tag with a count, a condition line and a content line. Both
 * texts are built from string-resource formats, and the value is formatted as money through
 * Utils.getFormatMoney. One showGiftInfo fills the block from an ActivityDetail without checking
 * status. The other checks type, status and buyable goods before showing the block, and returns
 * whether it did. chooseType only changes the tag container's background.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.bizenum.ActivityStatusEnum;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.model.ActivityModel.ActivityDetail;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.utils.Utils;

public class CustomActivityGiftView extends LinearLayout {

	public TextView tvTitle;
	public TextView tvNum;
	public View layGiftCount;
	public TextView tvGiveawayCondition;
	public TextView tvGiveawayContent;
	private static final String TAG = CustomActivityGiftView.class
			.getSimpleName();

	public Context mContext = null;

	/**
	 * Background choices for the tag container. Within this file only BG_BLACK is chosen.
	 */
	public enum CustomActiveTabViewGiftEnum {
		BG_BLUE,// 蓝色
		BG_ORANGE,// 橙色
		BG_GRAY,// 灰色
		BG_BLACK// 黑色
	}

	public CustomActivityGiftView(Context context) {
		this(context, null);
	}

	public CustomActivityGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater.from(getContext()).inflate(R.layout.layout_giveaway,
				this, true);
		layGiftCount = findViewById(R.id.lay_gift_count);
		tvTitle = (TextView) findViewById(R.id.tv_giveaway_tag);
		tvNum = (TextView) findViewById(R.id.tv_giveaway_count);
		tvGiveawayCondition = (TextView) findViewById(R.id.tv_giveaway_condition);
		tvGiveawayContent = (TextView) findViewById(R.id.tv_giveaway_content);
	}

	/**
	 * 设置赠品背景
	 * 
	 * @param type
	 */
	public void chooseType(CustomActiveTabViewGiftEnum type) {
		// Only layGiftCount is restyled; the text colors stay as they are. A null type throws
		// NullPointerException in the switch.
		switch (type) {
		case BG_BLUE:
			layGiftCount
					.setBackgroundResource(R.drawable.bg_blue_active_tab_view_gift_shape);
			break;
		case BG_ORANGE:
			layGiftCount
					.setBackgroundResource(R.drawable.bg_orange_active_tab_view_gift_shape);
			break;
		case BG_GRAY:
			layGiftCount
					.setBackgroundResource(R.drawable.bg_gray_active_tab_view_gift_shape);
			break;
		case BG_BLACK:
			layGiftCount
					.setBackgroundResource(R.drawable.bg_black_active_tab_view_gift_shape);
			break;
		default:
			break;
		}
	}

	public void setTextClolor(int rId) {
		int color = mContext.getResources().getColor(rId);
		tvTitle.setTextColor(color);
		tvNum.setTextColor(color);
	}

	public void setTextSize(int size) {
		tvTitle.setTextSize(size);
	}

	/**
	 * 显示赠品信息
	 * 
	 * @param activityDetail
	 * @param isShowTag
	 */
	public void showGiftInfo(ActivityDetail activityDetail, boolean isShowTag) {
		// Applies no status or type check and never changes this view's own visibility; only the
		// tag container is toggled. Each line is updated independently. For example, a null
		// giveawayValue leaves the content line with its old text while the condition line still
		// updates.
		if (isShowTag == true) {
			layGiftCount.setVisibility(View.VISIBLE);
			chooseType(CustomActiveTabViewGiftEnum.BG_BLACK);
		} else {
			layGiftCount.setVisibility(View.GONE);
		}
		if (activityDetail != null) {
			if (activityDetail.giveawayCondition != null) {
				tvGiveawayCondition.setText(String.format(
						mContext.getString(R.string.giveaway_condition_format),
                        activityDetail.giveawayCondition));
			}
			// Both the content and a non-null value are needed to fill both format arguments of
			// giveaway_content_format.
			if (!TextUtils.isEmpty(activityDetail.giveawayContent)
					&& activityDetail.giveawayValue != null) {
				tvGiveawayContent.setText(String.format(
						mContext.getString(R.string.giveaway_content_format),
						activityDetail.giveawayContent,
						Utils.getFormatMoney(activityDetail.giveawayValue)));
			}
		}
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
		// The block is shown only when the type is FOR_BUY_GIFTS, the status is BEGIN and goods
		// can be bought, in which case true is returned. Otherwise, including a null model, the
		// view is hidden and false is returned.
		boolean result = false;
		if (activityGoodsShowInfo != null) {
			ActivityStatusEnum activityStatusType = ActivityStatusEnum.createWithCode(activityGoodsShowInfo.activityStatus);
			ActivityTypeEnum activityType = ActivityTypeEnum.createWithCode(activityGoodsShowInfo.activityType);
			boolean hasGoodsCanBuy = Utils.hasActivityGoodsCanBuy(activityGoodsShowInfo);
			if (activityType.equals(ActivityTypeEnum.FOR_BUY_GIFTS)
					&& activityStatusType.equals(ActivityStatusEnum.BEGIN)
					&& hasGoodsCanBuy) {
				if(isShowTag == true){
					layGiftCount.setVisibility(View.VISIBLE);
					chooseType(CustomActiveTabViewGiftEnum.BG_BLACK);
				}else{
					layGiftCount.setVisibility(View.GONE);
				}
				// Unlike the ActivityDetail variant, the condition and content lines are written
				// only when all three fields are present. If any one is missing, both lines keep
				// their previous text.
				if (activityGoodsShowInfo.giveawayCondition != null
						&& !TextUtils.isEmpty(activityGoodsShowInfo.giveawayContent)
						&& activityGoodsShowInfo.giveawayValue != null) {
					tvGiveawayCondition
							.setText(String
									.format(mContext
											.getString(R.string.giveaway_condition_format),
                                            activityGoodsShowInfo.giveawayCondition));
					tvGiveawayContent
							.setText(String
									.format(mContext
											.getString(R.string.giveaway_content_format),
                                            activityGoodsShowInfo.giveawayContent,
											Utils.getFormatMoney(activityGoodsShowInfo.giveawayValue)));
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
	 * Hides the condition and content lines, turns the tag black and updates the count. The view's
	 * own visibility is left unchanged unless the model is null.
	 */
	public void showSimpleGiftInfoAndCount(
			ActivityGoodsShowInfo activityGoodsShowInfo, int count) {
		if (activityGoodsShowInfo != null) {
			chooseType(CustomActiveTabViewGiftEnum.BG_BLACK);
			tvGiveawayCondition.setVisibility(View.GONE);
			tvGiveawayContent.setVisibility(View.GONE);
			setGiveawayCount(count);
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * A count of zero or less hides the label. A count of 2 shows "x2".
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
