/*
 * Buy-gift variant of the activity detail editor. It extends BaseActivitiesDetailActivity,
 * inflates the gift fields into mLayActivtyInfo in setActivityDetailUI, and supplies its own
 * prepareActivityDetail and validateInput. The inherited fields mEtActivityPrice, mEtLimitNum and
 * mLayDelivery are pointed at this layout's views. In edit mode the fields are filled from
 * mActivityGoodsDetail. For a new entry the purchase condition comes from mActivityDefinition and
 * is locked. Each change to the gift price is checked against the goods price using the
 * definition's giveawayPriceRequirement.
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
import com.dorsarex.utils.Utils;

import java.text.ParseException;
import java.util.Date;

public class BuyGiftActivitiesDetailActivity extends BaseActivitiesDetailActivity implements View.OnClickListener{
    
    private final static String TAG = "BuyGiftActivitiesDetailActivity";
    
    EditText etGiftContent = null;
    EditText etCondition = null;
    TextView tvGiftPriceTip = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsSdkLog.d(TAG, "==================onCreate");
    }
    
    /**
     * 添加买赠活动编辑界面
     */
    @Override
    protected void setActivityDetailUI() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_buy_gift_for_detail, null);
        mLayActivtyInfo.addView(view);
        
        etGiftContent = (EditText)mLayActivtyInfo.findViewById(R.id.et_gift_content);
        // Base-class view fields are bound to this layout's views, and refreshActivityPrice runs
        // only after both of them are set.
        mEtActivityPrice = (EditText)mLayActivtyInfo.findViewById(R.id.et_gift_price);
        mTvActivityMoneySymbol = (TextView)mLayActivtyInfo.findViewById(R.id.tv_money_symbol);
        refreshActivityPrice();
        tvGiftPriceTip = (TextView)mLayActivtyInfo.findViewById(R.id.tv_gift_price_tip);
        etCondition = (EditText)mLayActivtyInfo.findViewById(R.id.et_condition);
        mEtLimitNum = (EditText)mLayActivtyInfo.findViewById(R.id.et_limit_num);
        
        mLayDelivery = mLayActivtyInfo.findViewById(R.id.lay_delivery);
        // The delivery choice is offered only for platform activities. For shop activities the row
        // and its divider are hidden and mTvDelivery is not assigned here; validateInput reads it
        // only for PLATFORM.
        if(mActivityHostTypeEnum.equals(ActivityHostTypeEnum.PLATFORM)){
            mTvDelivery = (TextView)mLayActivtyInfo.findViewById(R.id.tv_delivery);
            
            mLayDelivery.setOnClickListener(this);
            mLayDelivery.setVisibility(View.VISIBLE);
        }else{
            mLayDelivery.setVisibility(View.GONE);
            findViewById(R.id.v_delivery_line).setVisibility(View.GONE);
        }
        
        //重新编辑
        if(mIsEdit) {
    		if(mActivityGoodsDetail != null) {
    		 //重新编辑数据填充
                mEtLimitNum.setText(mActivityGoodsDetail.limitEveryone.toString());
                setPriceAndNumHint(mActivityGoodsDetail.activityDefinition);
                if(mActivityGoodsDetail.activityDetail != null){
                    etGiftContent.setText(mActivityGoodsDetail.activityDetail.giveawayContent);
                    mEtActivityPrice.setText(Utils.getFormatMoney(mActivityGoodsDetail.activityDetail.giveawayValue));
                    etCondition.setText(mActivityGoodsDetail.activityDetail.giveawayCondition.toString());
                }
    	 	}
        }else{
            if(mActivityDefinition != null && mActivityDefinition.giveawayCondition != null){
                etCondition.setText(mActivityDefinition.giveawayCondition.toString());
                etCondition.setEnabled(false);
            }
            setPriceAndNumHint(mActivityDefinition);
        }
        
        // The price tip is re-checked after every edit, using the saved definition in edit mode
        // and the passed-in definition otherwise.
        mEtActivityPrice.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                setPriceTipWhenChange(mIsEdit?mActivityGoodsDetail.activityDefinition:mActivityDefinition);
            }
        });
        
        refreshLogistics();
    }
    
    /**
     * With a requirement of 0.5 the hint reads "不低于美食价值的50%". Without a requirement the hint says
     * shipping is included. A null definition leaves the hint unchanged.
     */
    private void setPriceAndNumHint(ActivityDefinition activityDefinition){
        if(activityDefinition !=null){
            if(activityDefinition.giveawayPriceRequirement != null){
                mEtActivityPrice.setHint("0.00 (不低于美食价值的" + (int)(activityDefinition.giveawayPriceRequirement * 100) + "%)");
            }else{
                mEtActivityPrice.setHint("0.00 (含运费）");
            }
        }
    }
    
    /**
     * Text that cannot be parsed returns and leaves the tip as it was; empty text hides the tip;
     * without a requirement the tip is not touched.
     */
    final void setPriceTipWhenChange(ActivityDefinition activityDefinition) {
        if(activityDefinition !=null){
            String strPrice = mEtActivityPrice.getText().toString().trim();
            if(strPrice.length() > 0){
                Float pPrice;
                try {
                    pPrice = Float.valueOf(strPrice);
                } catch (NumberFormatException e) {
                    return;
                }
                
                if(activityDefinition.giveawayPriceRequirement !=null){
                    // For example, entering 30 with a requirement of 0.5 and a goods price of 5000
                    // gives 3000 > 2500, so the tip is hidden. Entering 20 gives 2000 <= 2500, so
                    // the tip is shown.
                    if(pPrice * 100 > mGoodsInfo.price * activityDefinition.giveawayPriceRequirement){
                        tvGiftPriceTip.setVisibility(View.GONE);
                    }else {
                        tvGiftPriceTip.setVisibility(View.VISIBLE);
                        tvGiftPriceTip.setText("不低于美食价值的" + (int)(activityDefinition.giveawayPriceRequirement * 100) + "%");
                    }
                }
            }else{
                tvGiftPriceTip.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    protected ActivityGoodsDetail prepareActivityDetail() {
        ActivityGoodsDetail activityGoodsDetail = super.prepareActivityDetail();
        
        ActivityDetail activityDetail = new ActivityDetail();
        // The gift fields are added to the detail built by the base class. The condition is parsed
        // with parseInt, and the price is converted through Utils.getMoneyValue.
        activityDetail.giveawayCondition = Integer.parseInt(etCondition.getText().toString());
        activityDetail.giveawayContent = etGiftContent.getText().toString();
        activityDetail.giveawayValue = Utils.getMoneyValue(mEtActivityPrice.getText().toString());
        activityGoodsDetail.activityDetail = activityDetail;
        
        return activityGoodsDetail;
    }
    
    @Override
    protected boolean validateInput() {
        String contentTemp = etCondition.getText().toString();
        if(contentTemp.length() <= 0){
            showWarningMessage("请填写买赠条件");
            return false;
        }
        
        contentTemp = etGiftContent.getText().toString();
        if(contentTemp.length() <= 0){
            showWarningMessage("请填写买赠内容");
            return false;
        }
        
        contentTemp = mEtActivityPrice.getText().toString();
        if(contentTemp.length() <= 0){
            showWarningMessage("请填写买赠价值");
            return false;
        }
        
        contentTemp = mEtLimitNum.getText().toString();
        if(contentTemp.length() <= 0){
            showWarningMessage("请填写每人限赠");
            return false;
        }
        
        contentTemp = mTvStartTime.getText().toString();
        if(contentTemp.length() <= 0){
            showWarningMessage("请选择活动开始时间");
            return false;
        }
        
        contentTemp = mTvEndTime.getText().toString();
        if(contentTemp.length() <= 0){
            showWarningMessage("请选择活动结束时间");
            return false;
        }
        
        if(mActivityHostTypeEnum.equals(ActivityHostTypeEnum.PLATFORM)){
            contentTemp = mTvDelivery.getText().toString();
            if(contentTemp.length() <= 0){
                showWarningMessage("请选择活动期发货方式");
                return false;
            }
        }
        
        contentTemp = mEtLimitTotalNum.getText().toString();
        if(contentTemp.length() <= 0){
            showWarningMessage("请填写限量总数");
            return false;
        }
        
        // Shop-hosted activities may span at most 7 days, which is 604800000 ms. Exactly 7 days
        // passes, and 7 days and 1 minute fails. If either time fails to parse, the error is
        // swallowed and the check passes.
        if (mActivityHostTypeEnum.equals(ActivityHostTypeEnum.SHOP)) {
            
            try {
                Date date1 = Utils.stringToDate(mTvStartTime.getText().toString(), "yyyy-MM-dd HH:mm");
                Date date2 = Utils.stringToDate(mTvEndTime.getText().toString(), "yyyy-MM-dd HH:mm");
                //店铺自主活动最多7天
                Long dayNumber = (date2.getTime() - date1.getTime());
                if(dayNumber > 1000 * 60 * 60 * 24 * 7){
                    showWarningMessage("店铺自主活动，活动起止时间必须在7天以内");
                    return false;
                }
            } catch (ParseException e1) {}
        }
        
        return true;
    }
}
