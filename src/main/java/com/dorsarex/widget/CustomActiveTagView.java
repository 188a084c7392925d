/*
 * Draws an activity tag as two text views side by side: a colored title block and a type label.
 * The show methods turn the type, host and status codes of an ActivityGoodsShowInfo into enums,
 * pick a color scheme through chooseType, and then fill and show or hide the texts through
 * setData. Every call writes into the same two TextViews. Any branch that sets no colors or text
 * therefore keeps what an earlier call left, which matters when a list reuses this view.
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
import com.dorsarex.bizenum.ActivityHostTypeEnum;
import com.dorsarex.bizenum.ActivityStatusEnum;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.utils.Utils;

public class CustomActiveTagView extends LinearLayout{

	public TextView tvTitle;
	public TextView tvType;

	/**
	 * The three schemes chooseType understands. Each one sets the title background, the type text
	 * color and the type background drawable together.
	 */
	public enum CustomActiveTabViewEnum {
		BG_GRAY,//灰色
		BG_RED,//红色
		BG_GREEN//绿色
	}

	public Context mContext = null;

	public CustomActiveTagView(Context context) {
		this(context, null);
	}

	public CustomActiveTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater.from(getContext()).inflate(R.layout.custom_active_tab_view, this, true);
		tvTitle = (TextView) findViewById(R.id.ui_tv_catv_title);
		tvType = (TextView) findViewById(R.id.ui_tv_catv_type);

		setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * 设置显示内容
	 * @param title
	 * @param type
	 */
	public void setData(String title, String type) {
		// A null argument clears that TextView and hides it. An empty string, by contrast, leaves
		// the view VISIBLE with no text.
		tvTitle.setText(title);
		tvType.setText(type);

		if (title == null) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
		}

		if (type == null) {
			tvType.setVisibility(View.GONE);
		} else {
			tvType.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更改类型或背景
	 * @param type
	 */
	public void chooseType(CustomActiveTabViewEnum type) {
		// Switching on a null type throws NullPointerException. Within each scheme, the type
		// label's text takes the same color as the title background, paired with a drawable named
		// for that color.
		switch(type) {
			case BG_GRAY:
				tvTitle.setBackgroundColor(mContext.getResources().getColor(R.color.ms_light_gray));
				tvType.setTextColor(mContext.getResources().getColor(R.color.ms_light_gray));
				tvType.setBackgroundResource(R.drawable.bg_activity_gray_tab_square);
				break;
			case BG_RED:
				tvTitle.setBackgroundColor(mContext.getResources().getColor(R.color.ms_activity_eat));
				tvType.setTextColor(mContext.getResources().getColor(R.color.ms_activity_eat));
				tvType.setBackgroundResource(R.drawable.bg_activity_eat_tag_square);
				break;
			case BG_GREEN:
				tvTitle.setBackgroundColor(mContext.getResources().getColor(R.color.ms_activity_gift));
				tvType.setTextColor(mContext.getResources().getColor(R.color.ms_activity_gift));
				tvType.setBackgroundResource(R.drawable.bg_activity_gift_tag_square);
				break;
			default:
				break;
		}
	}

	/**
	 * Sets both texts to one color, which overrides the type text color that chooseType set. It
	 * must run after chooseType to take effect.
	 */
	public void setTextClolor(int rId) {
		int color = mContext.getResources().getColor(rId);
		tvType.setTextColor(color);
		tvTitle.setTextColor(color);
	}

	public void setTextSize(int size) {
		tvType.setTextSize(size);
		tvTitle.setTextSize(size);
	}

	/**
	 * Only WARM_UP and BEGIN activities are shown. The tag is red for FOR_EAT or green for
	 * FOR_BUY_GIFTS during warm-up, or when there are buyable goods and the buyer is not blocked;
	 * otherwise it is gray. PLATFORM hosts are always shown with both texts and ignore isGrayType.
	 */
	public void showActivityTag(
            ActivityGoodsShowInfo activityGoodsShowInfo,boolean isGrayType) {
		if (activityGoodsShowInfo != null) {
			ActivityTypeEnum activityType = ActivityTypeEnum.createWithCode(activityGoodsShowInfo.activityType);
			ActivityHostTypeEnum activityHostType = ActivityHostTypeEnum.createWithCode(activityGoodsShowInfo.hostType);
			ActivityStatusEnum activityStatusType = ActivityStatusEnum.createWithCode(activityGoodsShowInfo.activityStatus);
			if (!activityStatusType.equals(ActivityStatusEnum.WARM_UP)
					&& !activityStatusType.equals(ActivityStatusEnum.BEGIN)) {
				setVisibility(View.GONE);
			} else {
				boolean hasGoodsCanBuy = Utils.hasActivityGoodsCanBuy(activityGoodsShowInfo);
				boolean buyerUnable = Utils.isBuyerUnable(activityGoodsShowInfo);
				// WARM_UP alone is enough for a colored tag. For example, BEGIN with
				// hasGoodsCanBuy true but buyerUnable true falls through to gray.
				if ((hasGoodsCanBuy && !buyerUnable)
						|| activityStatusType.equals(ActivityStatusEnum.WARM_UP)) {
					// Types other than FOR_EAT and FOR_BUY_GIFTS call no chooseType here, so the
					// colors from the previous call remain.
					if (activityType.equals(ActivityTypeEnum.FOR_EAT)) {
						chooseType(CustomActiveTabViewEnum.BG_RED);
					} else if (activityType.equals(ActivityTypeEnum.FOR_BUY_GIFTS)) {
						chooseType(CustomActiveTabViewEnum.BG_GREEN);
					}
				} else {
					chooseType(CustomActiveTabViewEnum.BG_GRAY);
				}
				// A host type that is neither PLATFORM nor SHOP leaves visibility and texts
				// unchanged.
				if (activityHostType.equals(ActivityHostTypeEnum.PLATFORM)) {
					setVisibility(View.VISIBLE);
					setData(activityGoodsShowInfo.activityTag, activityGoodsShowInfo.activityWhiteTag);
				} else if (activityHostType
						.equals(ActivityHostTypeEnum.SHOP)) {
					// Overwrites the caller's model object, so later readers of activityTag see
					// this fixed label.
					activityGoodsShowInfo.activityTag = "店铺活动";

					// A SHOP tag stays hidden during WARM_UP, and also during BEGIN when no goods
					// can be bought. buyerUnable plays no part here.
					if (activityStatusType.equals(ActivityStatusEnum.BEGIN) && hasGoodsCanBuy) {
						setVisibility(View.VISIBLE);
					} else {
						setVisibility(View.GONE);
					}
					// Gray mode puts only the white tag in the title view and hides the type view
					// through the null argument.
					if(isGrayType == true){
						setData(activityGoodsShowInfo.activityWhiteTag, null);
					}else{
						setData(activityGoodsShowInfo.activityTag, activityGoodsShowInfo.activityWhiteTag);
					}
				}
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the same path as showActivityTag, except that the PLATFORM branch also honors
	 * isGrayType, so a gray platform tag shows only the white tag.
	 */
	public void showActivityTagForChefMenu(
			ActivityGoodsShowInfo activityGoodsShowInfo,boolean isGrayType) {
		if (activityGoodsShowInfo != null) {
			ActivityTypeEnum activityType = ActivityTypeEnum.createWithCode(activityGoodsShowInfo.activityType);
			ActivityHostTypeEnum activityHostType = ActivityHostTypeEnum.createWithCode(activityGoodsShowInfo.hostType);
			ActivityStatusEnum activityStatusType = ActivityStatusEnum.createWithCode(activityGoodsShowInfo.activityStatus);
			if (!activityStatusType.equals(ActivityStatusEnum.WARM_UP)
					&& !activityStatusType.equals(ActivityStatusEnum.BEGIN)) {
				setVisibility(View.GONE);
			} else {
				boolean hasGoodsCanBuy = Utils.hasActivityGoodsCanBuy(activityGoodsShowInfo);
				boolean buyerUnable = Utils.isBuyerUnable(activityGoodsShowInfo);
				if ((hasGoodsCanBuy &&!buyerUnable)
						|| activityStatusType.equals(ActivityStatusEnum.WARM_UP)) {
					if (activityType.equals(ActivityTypeEnum.FOR_EAT)) {
						chooseType(CustomActiveTabViewEnum.BG_RED);
					} else if (activityType.equals(ActivityTypeEnum.FOR_BUY_GIFTS)) {
						chooseType(CustomActiveTabViewEnum.BG_GREEN);
					}
				} else {
					chooseType(CustomActiveTabViewEnum.BG_GRAY);
				}
				if (activityHostType.equals(ActivityHostTypeEnum.PLATFORM)) {
					setVisibility(View.VISIBLE);
					if(isGrayType == true){
						setData(activityGoodsShowInfo.activityWhiteTag, null);
					}else{
						setData(activityGoodsShowInfo.activityTag, activityGoodsShowInfo.activityWhiteTag);
					}
				} else if (activityHostType
						.equals(ActivityHostTypeEnum.SHOP)) {
					activityGoodsShowInfo.activityTag = "店铺活动";

					if (activityStatusType.equals(ActivityStatusEnum.BEGIN) && hasGoodsCanBuy) {
						setVisibility(View.VISIBLE);
					} else {
						setVisibility(View.GONE);
					}
					if(isGrayType == true){
						setData(activityGoodsShowInfo.activityWhiteTag, null);
					}else{
						setData(activityGoodsShowInfo.activityTag, activityGoodsShowInfo.activityWhiteTag);
					}
				}
			}
		} else {
			setVisibility(View.GONE);
		}
	}
	/**
	 * 显示标签
	 * @param type
	 * @param activityStatus
	 * @param whiteTag
	 */
	public void showWhiteTag(Integer type,Integer activityStatus, String whiteTag) {
		// Hides the view when any input is missing, including an empty whiteTag. Beyond this null
		// check, activityStatus is not used.
		if (type == null ||
				activityStatus == null ||
				TextUtils.isEmpty(whiteTag)) {
			setVisibility(View.GONE);
		} else {
			ActivityTypeEnum activityType = ActivityTypeEnum.createWithCode(type);
			setVisibility(View.VISIBLE);
			// No gray scheme is chosen here, and types other than FOR_EAT and FOR_BUY_GIFTS keep
			// their earlier colors.
			if (activityType.equals(ActivityTypeEnum.FOR_EAT)) {
				chooseType(CustomActiveTabViewEnum.BG_RED);
			} else if (activityType.equals(ActivityTypeEnum.FOR_BUY_GIFTS)) {
				chooseType(CustomActiveTabViewEnum.BG_GREEN);
			}
			setData(whiteTag, null);
		}
	}
}
