/*
 * Adds a price-entry section to the base activity-detail screen by inflating a layout into the
 * inherited container `mLayActivtyInfo` and wiring the price, per-person limit and delivery views.
 * The price hint comes from the activity definition's `lowestForetasteRebate` or
 * `maxForetastePrice`, and a text watcher rechecks every edit of the price field against those
 * limits. The check shows or hides a tip line. `prepareActivityDetail` attaches the typed price to
 * the detail that the base class builds. `validateInput` reports the first empty required field
 * and, for shop-hosted activities, rejects spans longer than seven days.
 */
package com.dorsarex.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.bizenum.ActivityHostTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ActivityModel.ActivityDefinition;
import com.dorsarex.model.ActivityModel.ActivityDetail;
import com.dorsarex.model.ActivityModel.ActivityGoodsDetail;
import com.dorsarex.model.Money;
import com.dorsarex.utils.Utils;

import java.text.ParseException;
import java.util.Date;

public class EatActivitiesDetailActivity extends BaseActivitiesDetailActivity implements View.OnClickListener {
	private static final String TAG = "EatActivitiesDetailActivity";
	/**
	 * Assigned in `setActivityDetailUI` and null before that; `setPriceTipWhenChange` relies on it
	 * being set.
	 */
	TextView tvLowestForetasteTip = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		MsSdkLog.d(TAG, "==================onCreate");
	}

	@Override
	protected void setActivityDetailUI() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent, so the root's own layout parameters are not applied until
		// `addView` attaches it to the container.
		View view = inflater.inflate(R.layout.layout_eat_for_detail, null);

		mLayActivtyInfo.addView(view);

		// These lookups are scoped to the container, which only works after `addView` above has
		// made the inflated views its children.
		mEtActivityPrice = (EditText) (mLayActivtyInfo.findViewById(R.id.et_eat_price));
		mTvActivityMoneySymbol = (TextView) (mLayActivtyInfo.findViewById(R.id.tv_money_symbol));
		// Runs only after the price field and money symbol view have been assigned.
		refreshActivityPrice();

        // Unlike its neighbours, this is looked up through the whole activity rather than the
        // container.
        tvLowestForetasteTip = (TextView) findViewById(R.id.tv_lowest_foretaste_tip);

		mEtLimitNum = (EditText) (mLayActivtyInfo.findViewById(R.id.et_limit_num));
		mLayDelivery = mLayActivtyInfo.findViewById(R.id.lay_delivery);

		// Only platform-hosted activities get a clickable delivery row, and `mTvDelivery` is
		// assigned only here; `validateInput` reads it under the same condition. Other hosts hide
		// the row and its separator line.
		if (mActivityHostTypeEnum.equals(ActivityHostTypeEnum.PLATFORM)) {
			mTvDelivery = (TextView) mLayActivtyInfo.findViewById(R.id.tv_delivery);
			mLayDelivery.setOnClickListener(this);
			mLayDelivery.setVisibility(View.VISIBLE);
		} else {
			mLayDelivery.setVisibility(View.GONE);
			findViewById(R.id.v_delivery_line).setVisibility(View.GONE);
		}

		// In edit mode the fields and hints come from the existing goods detail and its
		// definition. A new activity uses `mActivityDefinition` for hints only.
		if (mIsEdit) {
			if (mActivityGoodsDetail != null) {
				mEtLimitNum.setText(mActivityGoodsDetail.limitEveryone.toString());
                setPriceAndNumHint(mActivityGoodsDetail.activityDefinition);

                if (mActivityGoodsDetail.activityDetail != null
                        && mActivityGoodsDetail.activityDetail.foretastePrice != null) {
                    mEtActivityPrice.setText(Utils.getFormatMoney(mActivityGoodsDetail.activityDetail.foretastePrice));
                }
			}
		} else {
            setPriceAndNumHint(mActivityDefinition);
		}

        // Registered after the edit-mode `setText` above, so pre-filling the price does not
        // trigger a tip check.
        mEtActivityPrice.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Picks the same definition that supplied the hint, so the tip and the hint use
                // one limit.
                setPriceTipWhenChange(mIsEdit ? mActivityGoodsDetail.activityDefinition : mActivityDefinition);
            }
        });

		refreshLogistics();
	}

	/**
	 * A rebate takes precedence over a price cap, and a null definition leaves the hint untouched.
	 * A rebate is shown multiplied by ten as a 折 value, so 0.5 reads "5.0折".
	 */
	private void setPriceAndNumHint(ActivityDefinition activityDefinition) {
        if (activityDefinition != null) {
            if (activityDefinition.lowestForetasteRebate != null) {
                mEtActivityPrice.setHint("0.00 (不高于" + activityDefinition.lowestForetasteRebate.floatValue() * 10F + "折，含运费）");
            } else if (activityDefinition.maxForetastePrice != null) {
                mEtActivityPrice.setHint("0.00 (不高于" + new Money(activityDefinition.maxForetastePrice).toSimpleString() + "元，含运费）");
            } else {
                mEtActivityPrice.setHint("0.00 (含运费）");
            }
        }
	}

    /**
     * An empty or unparsable entry hides the tip. Otherwise the yuan value is multiplied by 100
     * and compared with limits in hundredths of a yuan. For example, with goods price 2000 and
     * rebate 0.5 the limit is 1000. An entry of 10.00 gives 1000, which is not greater, so the tip
     * hides; 10.01 gives 1001 and shows it.
     */
    final void setPriceTipWhenChange(ActivityDefinition activityDefinition) {
        String currentPrice = mEtActivityPrice.getText().toString().trim();
        if (currentPrice.length() > 0) {
            Float yuanValue;
            try {
                yuanValue = Float.valueOf(currentPrice);
            } catch (NumberFormatException e) {
                tvLowestForetasteTip.setVisibility(View.GONE);
                return;
            }

            // With a null definition the tip keeps whatever state it had.
            if (activityDefinition != null) {
                if (activityDefinition.lowestForetasteRebate != null) {
                    if (yuanValue * 100 > mGoodsInfo.price.intValue() * activityDefinition.lowestForetasteRebate) {
                        tvLowestForetasteTip.setVisibility(View.VISIBLE);
                        tvLowestForetasteTip.setText("不高于" + activityDefinition.lowestForetasteRebate.floatValue() * 10F + "折");
                    } else {
                        tvLowestForetasteTip.setVisibility(View.GONE);
                    }
                }

                // Evaluated after the rebate check, so when both limits are set, this one decides
                // the final visibility and text.
                if (activityDefinition.maxForetastePrice != null) {
                    if (yuanValue * 100 > activityDefinition.maxForetastePrice.intValue()) {
                        tvLowestForetasteTip.setVisibility(View.VISIBLE);
                        tvLowestForetasteTip.setText("不高于" + new Money(activityDefinition.maxForetastePrice).toSimpleString() + "元");
                    } else {
                        tvLowestForetasteTip.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            tvLowestForetasteTip.setVisibility(View.GONE);
        }
    }

	@Override
	protected ActivityGoodsDetail prepareActivityDetail() {
		// Whatever `activityDetail` the base result carried is replaced by a fresh one holding
		// only the price.
		ActivityGoodsDetail activityGoodsDetail = super.prepareActivityDetail();
		activityGoodsDetail.activityDetail = new ActivityDetail();
		// Reads the untrimmed field text, unlike the trimmed value used for the tip check.
		activityGoodsDetail.activityDetail.foretastePrice = Utils.getMoneyValue(mEtActivityPrice.getText().toString());
		return activityGoodsDetail;
	}

	@Override
	protected boolean validateInput() {
		if (mEtActivityPrice.getText().toString().length() <= 0) {
			showWarningMessage("请填写优惠价格");
		} else if (mEtLimitNum.getText().toString().length() <= 0) {
			showWarningMessage("请填写每人限购");
		} else if (mTvStartTime.getText().toString().length() <= 0) {
            showWarningMessage("请选择活动开始时间");
        } else if (mTvEndTime.getText().toString().length() <= 0) {
            showWarningMessage("请选择活动结束时间");
        } else if (mActivityHostTypeEnum.equals(ActivityHostTypeEnum.PLATFORM)
                && mTvDelivery.getText().toString().length() <= 0) {
            showWarningMessage("请选择活动期发货方式");
        } else if (mEtLimitTotalNum.getText().toString().length() <= 0) {
            showWarningMessage("请填写限量总数");
		} else {
			if (mActivityHostTypeEnum.equals(ActivityHostTypeEnum.SHOP)) {
				try {
					// For shop hosts a span over 604,800,000 ms (seven days) fails, while exactly
					// seven days passes. If either time fails to parse, the span check is skipped
					// and validation returns true.
					Date start = Utils.stringToDate(mTvStartTime.getText().toString(), "yyyy-MM-dd HH:mm");
					Date end = Utils.stringToDate(mTvEndTime.getText().toString(), "yyyy-MM-dd HH:mm");

					// shop-hosted activities may last at most 7 days
					if (end.getTime() - start.getTime() > 1000 * 60 * 60 * 24 * 7) {
						showWarningMessage("店铺自主活动，活动起止时间必须在7天以内");
						return false;
					}
				} catch (ParseException e) {
				}

			}
			return true;
		}
		return false;
	}
}
