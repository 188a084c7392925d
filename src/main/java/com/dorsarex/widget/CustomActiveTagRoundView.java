/*
 * Shows an activity label as two text views inflated from a layout: a title and a white-tag text.
 * chooseType sets their backgrounds and colours, and setData fills their text and hides any view
 * whose value is null. The show methods decode the type, host and status codes of an
 * ActivityGoodsShowInfo into enums. From these they pick a style, the text and the visibility of
 * the whole view. For shop-hosted activities these methods may overwrite activityTag on the
 * caller's object.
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
import com.dorsarex.bizenum.ActivityHostTypeEnum;
import com.dorsarex.bizenum.ActivityStatusEnum;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.utils.Utils;

/**
 * 适用于中间样式的活动标签：灰色，红色（吃），绿色（买礼物），以及对应的描边样式
 *
 */
public class CustomActiveTagRoundView extends LinearLayout {
	/**
	 * 灰色，红色，绿色，以及对应的描边样式
	 * 
	 */
	public enum CustomActiveTabViewEnum {
		BG_GRAY, // 灰色
		BG_RED, // 吃
		BG_GREEN, // 买礼物
		BG_GRAY_ROUND_1DP, // 灰色（描边）
		BG_RED_ROUND_1DP, // 红色（描边）
		BG_GREEN_ROUND_1DP // 绿色（描边）
	}

	/**
	 * Used to resolve colour resources in chooseType and setTextClolor.
	 */
	public Context mContext = null;
	public TextView tvActivityName;
	public TextView tvWhiteTag;

	public CustomActiveTagRoundView(Context context) {
		this(context, null);
	}

	public CustomActiveTagRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		android.view.LayoutInflater inflater = LayoutInflater.from(getContext()); // 初始化inflater
		inflater.inflate(R.layout.custom_active_tab_round_view, this, true);
		tvActivityName = (TextView) findViewById(R.id.ui_tv_catv_title);
		tvWhiteTag = (TextView) findViewById(R.id.ui_tv_catv_type);
	}

	/**
	 * Only null hides a view; an empty string leaves it visible with no text.
	 */
	public void setData(String styleTitle, String styleType) {
		tvActivityName.setText(styleTitle);
		tvWhiteTag.setText(styleType);

		// 如果有一个field为空，就隐藏
		if (styleTitle == null) {
			tvActivityName.setVisibility(View.GONE);
		} else {
			tvActivityName.setVisibility(View.VISIBLE);
		}

		if (styleType == null) {
			tvWhiteTag.setVisibility(View.GONE);
		} else {
			tvWhiteTag.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * type must not be null, because switching on a null enum throws NullPointerException. The
	 * three filled styles set both views. The 1dp variants change only the title background, so
	 * the white tag keeps any colour and background an earlier call gave it.
	 */
	public void chooseType(CustomActiveTabViewEnum type) {
		switch (type) {
		case BG_RED: // 吃
			tvActivityName.setBackgroundResource(R.drawable.bg_activity_eat_tag_soild_round);
			tvWhiteTag.setTextColor(mContext.getResources().getColor(R.color.ms_activity_eat));
			tvWhiteTag.setBackgroundResource(R.drawable.bg_activity_eat_tag_stroke_round);
			break;
		case BG_GRAY: // 灰色
			tvActivityName.setBackgroundResource(R.drawable.bg_activity_gray_tab_soild_round);
			tvWhiteTag.setTextColor(mContext.getResources().getColor(R.color.ms_light_gray));
			tvWhiteTag.setBackgroundResource(R.drawable.bg_activity_gray_tab_stroke_round);
			break;
		case BG_GREEN: // 买礼物
			tvActivityName.setBackgroundResource(R.drawable.bg_activity_gift_tag_soild_round);
			tvWhiteTag.setTextColor(mContext.getResources().getColor(R.color.ms_activity_gift));
			tvWhiteTag.setBackgroundResource(R.drawable.bg_activity_gift_tag_stroke_round);
			break;
		case BG_RED_ROUND_1DP: // 吃, 纯描边
			tvActivityName.setBackgroundResource(R.drawable.bg_activity_eat_tag_soild_round2);
			break;
		case BG_GRAY_ROUND_1DP: // 灰色, 纯描边
			tvActivityName.setBackgroundResource(R.drawable.bg_activity_gray_tab_soild_round2);
			break;
		case BG_GREEN_ROUND_1DP: // 买礼物, 纯描边
			tvActivityName.setBackgroundResource(R.drawable.bg_activity_gift_tag_soild_round2);
			break;
		}
	}

	/**
	 * color must be a colour resource id, not an ARGB value, because it is resolved through the
	 * resources.
	 */
	public void setTextClolor(int color) {
		this.tvWhiteTag.setTextColor(mContext.getResources().getColor(color));
		this.tvActivityName.setTextColor(mContext.getResources().getColor(color));
	}

	/**
	 * The int is widened for TextView.setTextSize(float), which uses scaled pixels.
	 */
	public void setTextSize(int size) {
		this.tvWhiteTag.setTextSize(size);
		this.tvActivityName.setTextSize(size);
	}
	
	
	/**
	 * 中间区域活动标签显示策略：平台活动 或 平台活动+活动白字标签
	 * ---------------------------------------------
	 * 活动状态:预热,可见
	 * ---------------------------------------------
	 * 活动状态:开始; 有活动商品可以购买时可见
	 * ---------------------------------------------
	 * 其他情况都不可见；
	 * 参数为null，肯定不可见
	 * @param domainActivityGoodsShowInfo
	 * @param onlyWhiteTag 店铺活动时：true=只显示活动白字标签，false=显示店铺活动+活动白字标签
	 */
	public void showActivityTagForMiddleItem(ActivityGoodsShowInfo domainActivityGoodsShowInfo, boolean onlyWhiteTag){
		// Differs from showActivityTag only for platform activities in BEGIN status: here the view
		// is hidden when no goods can be bought, while showActivityTag keeps it visible in grey.
		if(domainActivityGoodsShowInfo != null){
			// A host that is neither PLATFORM nor SHOP gets a style, but its text and visibility
			// are left unchanged.
			ActivityTypeEnum ate = ActivityTypeEnum.createWithCode(domainActivityGoodsShowInfo.activityType);//活动类型
			ActivityHostTypeEnum ahte = ActivityHostTypeEnum.createWithCode(domainActivityGoodsShowInfo.hostType);//活动拥有者
			ActivityStatusEnum ase = ActivityStatusEnum.createWithCode(domainActivityGoodsShowInfo.activityStatus);
			//未看到预热 或 未看到开始,都不显示
			if(ase.equals(ActivityStatusEnum.WARM_UP) || ase.equals(ActivityStatusEnum.BEGIN)){
				boolean hasActivityGoodsCanBuy = Utils.hasActivityGoodsCanBuy(domainActivityGoodsShowInfo);
				boolean isBuyerUnable = Utils.isBuyerUnable(domainActivityGoodsShowInfo);
				//有活动商品可以购买 并且买手可以消费 或 活动预热
				if((hasActivityGoodsCanBuy && !isBuyerUnable) || ase.equals(ActivityStatusEnum.WARM_UP)){
					// A type that is neither eat nor gift calls no chooseType, so the earlier
					// style stays.
					if(ate.equals(ActivityTypeEnum.FOR_EAT)){//吃	
						chooseType(CustomActiveTabViewEnum.BG_RED);
					}else if(ate.equals(ActivityTypeEnum.FOR_BUY_GIFTS)){ //买
						chooseType(CustomActiveTabViewEnum.BG_GREEN);
					}
				}else {
					// Example: in BEGIN status with buyable goods but isBuyerUnable true, the
					// result is grey. WARM_UP always reaches the red or green branch.
					chooseType(CustomActiveTabViewEnum.BG_GRAY);
				}				
				//平台，显示活动标签+活动白字标签
				if(ahte.equals(ActivityHostTypeEnum.PLATFORM)){
					// The buyer check only affects colour; visibility depends on status and stock
					// alone.
					setVisibility(View.VISIBLE);
					//这里填写数据不考虑库存和买手等级
					setData(domainActivityGoodsShowInfo.activityTag, domainActivityGoodsShowInfo.activityWhiteTag);
					//如果状态是开始，并且商品不能购买，那么就不显示
					if(ase.equals(ActivityStatusEnum.BEGIN)){
						if(!hasActivityGoodsCanBuy){
							setVisibility(View.GONE);
						}
					}
				}else if(ahte.equals(ActivityHostTypeEnum.SHOP)){
					// Replaces the caller's activityTag with the shop label, which setData may
					// then display.
					domainActivityGoodsShowInfo.activityTag = "店铺活动";
					//如果没有活动商品可以购买, 全部都不显示
					if(ase.equals(ActivityStatusEnum.BEGIN)){
						if(!hasActivityGoodsCanBuy){
							setVisibility(View.GONE);
						}else {
							setVisibility(View.VISIBLE);
						}
					}else {
						// Shop tags stay hidden during warm-up even though a style was chosen
						// above.
						setVisibility(View.GONE);
					}
					// The text is filled even when the view was just hidden.
					if(onlyWhiteTag){
						setData(null, domainActivityGoodsShowInfo.activityWhiteTag);
					}else {
						setData(domainActivityGoodsShowInfo.activityTag, domainActivityGoodsShowInfo.activityWhiteTag);
					}
				}
			}else {
				setVisibility(View.GONE);
			}
		}else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * 平台/店铺活动显示标签显示策略：平台活动 或 平台活动+活动白字标签
	 * ---------------------------------------------
	 * 活动状态:预热,可见
	 * ---------------------------------------------<br/>
	 * 活动状态:开始; 有活动商品可以购买时可见<br/>
	 * ---------------------------------------------<br/>平台活动时：显示活动标签+活动白字标签<br/>
	 * 店铺活动时：当onlyWhiteTag为false时,显示店铺活动+活动白字标签; 当onlyWhiteTag为true时，只显示活动白字标签<br/>
	 * 其他情况都不可见；
	 * @param domainActivityGoodsShowInfo
	 * @param onlyWhiteTag
	 */
	public void showActivityTag(ActivityGoodsShowInfo domainActivityGoodsShowInfo,boolean onlyWhiteTag){
		if(domainActivityGoodsShowInfo != null){
			ActivityTypeEnum ate = ActivityTypeEnum.createWithCode(domainActivityGoodsShowInfo.activityType);//活动类型
			ActivityHostTypeEnum ahte = ActivityHostTypeEnum.createWithCode(domainActivityGoodsShowInfo.hostType);//活动拥有者
			ActivityStatusEnum ase = ActivityStatusEnum.createWithCode(domainActivityGoodsShowInfo.activityStatus);
			//未看到预热 或 未看到开始,都不显示
			if(ase.equals(ActivityStatusEnum.WARM_UP) || ase.equals(ActivityStatusEnum.BEGIN)){
				boolean hasActivityGoodsCanBuy = Utils.hasActivityGoodsCanBuy(domainActivityGoodsShowInfo);
				boolean isBuyerUnable = Utils.isBuyerUnable(domainActivityGoodsShowInfo);
				//有活动商品可以购买 并且买手可以消费 或 活动预热, 否则灰色 
				if((hasActivityGoodsCanBuy && !isBuyerUnable) || ase.equals(ActivityStatusEnum.WARM_UP)){
					//填写红色或绿色
					if(ate.equals(ActivityTypeEnum.FOR_EAT)){//吃	
						chooseType(CustomActiveTabViewEnum.BG_RED);
					}else if(ate.equals(ActivityTypeEnum.FOR_BUY_GIFTS)){ //买
						chooseType(CustomActiveTabViewEnum.BG_GREEN);
					}
				}else {
					chooseType(CustomActiveTabViewEnum.BG_GRAY);
				}
				//平台，显示活动标签+活动白字标签
				if(ahte.equals(ActivityHostTypeEnum.PLATFORM)){
					// A platform tag stays visible in BEGIN status even when nothing can be
					// bought; it is then shown in the grey style chosen above.
					setVisibility(View.VISIBLE);
					//这里填写数据不考虑库存和买手等级
					setData(domainActivityGoodsShowInfo.activityTag, domainActivityGoodsShowInfo.activityWhiteTag);
				}else if(ahte.equals(ActivityHostTypeEnum.SHOP)){
					// The caller's object is changed here as well, before setData reads
					// activityTag.
					domainActivityGoodsShowInfo.activityTag = "店铺活动";
					//如果没有活动商品可以购买
					if(ase.equals(ActivityStatusEnum.BEGIN)){
						if(!hasActivityGoodsCanBuy){
							setVisibility(View.GONE);
						}else {
							setVisibility(View.VISIBLE);
						}
					}else {
						setVisibility(View.GONE);
					}
					if(onlyWhiteTag){
						setData(null, domainActivityGoodsShowInfo.activityWhiteTag);
					}else {
						setData(domainActivityGoodsShowInfo.activityTag, domainActivityGoodsShowInfo.activityWhiteTag);
					}
				}
			}else {
				setVisibility(View.GONE);
			}
		}else {
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * 通过  活动类型，显示白字颜色 
	 * 并填写空间内容
	 * ---------------------------------------------
	 * 任一参数为null或""时不显示
	 * @param type
	 * @param owner
	 * @param str
	 */
	public void showWhiteTag(Integer type, Integer owner,String str){
		// owner is only checked for null; its value does not affect the style.
		if(type == null || owner == null || TextUtils.isEmpty(str)){
			setVisibility(View.GONE);
		}else {
			ActivityTypeEnum ate = ActivityTypeEnum.createWithCode(type);
			setVisibility(View.VISIBLE);
			
			if(ate.equals(ActivityTypeEnum.FOR_EAT)){//吃	
				// Outline styles restyle only the title view; a type other than eat or gift keeps
				// the previous background.
				chooseType(CustomActiveTabViewEnum.BG_RED_ROUND_1DP);
			}else if(ate.equals(ActivityTypeEnum.FOR_BUY_GIFTS)){ //买
				chooseType(CustomActiveTabViewEnum.BG_GREEN_ROUND_1DP);
			}
			// The text goes into the title view, and the second view is hidden because its value
			// is null.
			setData(str, null);
		}
	}

	
	/**
	 * 只显示活动白字标签
	 * 
	 * @param domainActivityGoodsShowInfo
	 */
	public void showWhiteTagForDetail(ActivityGoodsShowInfo domainActivityGoodsShowInfo) {
		// Only BEGIN status can show the tag. A platform tag shows regardless of stock, and a shop
		// tag shows only when goods can be bought.
		if (domainActivityGoodsShowInfo != null) {
			ActivityTypeEnum ate = ActivityTypeEnum.createWithCode(domainActivityGoodsShowInfo.activityType);// 活动类型
			ActivityHostTypeEnum ahte = ActivityHostTypeEnum.createWithCode(domainActivityGoodsShowInfo.hostType);// 活动拥有者
			ActivityStatusEnum ase = ActivityStatusEnum.createWithCode(domainActivityGoodsShowInfo.activityStatus);
			// 未看到开始,都不显示
			if (ase.equals(ActivityStatusEnum.BEGIN)) {
				boolean hasActivityGoodsCanBuy = Utils.hasActivityGoodsCanBuy(domainActivityGoodsShowInfo);
				if (ate.equals(ActivityTypeEnum.FOR_EAT)) {// 吃
					chooseType(CustomActiveTabViewEnum.BG_RED_ROUND_1DP);
				} else if (ate.equals(ActivityTypeEnum.FOR_BUY_GIFTS)) { // 买
					chooseType(CustomActiveTabViewEnum.BG_GREEN_ROUND_1DP);
				}
				// 平台，显示
				if (ahte.equals(ActivityHostTypeEnum.PLATFORM)) {
					setVisibility(View.VISIBLE);
				} else if (ahte.equals(ActivityHostTypeEnum.SHOP)) {
					// Changes the caller's object, although this method displays activityWhiteTag.
					domainActivityGoodsShowInfo.activityTag = "店铺活动";
					// 如果没有活动商品可以购买
					if (ase.equals(ActivityStatusEnum.BEGIN)) {
						if (!hasActivityGoodsCanBuy) {
							setVisibility(View.GONE);
						} else {
							setVisibility(View.VISIBLE);
						}
					} else {
						setVisibility(View.GONE);
					}
				}
				// Runs for every host type: the white-tag text is put in the title view with the
				// outline background chosen above, and the second view is hidden.
				setData(domainActivityGoodsShowInfo.activityWhiteTag, null);
			} else {
				setVisibility(View.GONE);
			}
		} else {
			setVisibility(View.GONE);
		}
	}
}
