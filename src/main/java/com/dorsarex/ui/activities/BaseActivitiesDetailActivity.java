package com.dorsarex.ui.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.ActivityHostTypeEnum;
import com.dorsarex.bizenum.ActivityLogisticsEnum;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ActivityModel.ActivityDefinition;
import com.dorsarex.model.ActivityModel.ActivityGoodsDetail;
import com.dorsarex.model.ActivityModel.ActivityLogistics;
import com.dorsarex.model.ActivityModel.GoodsInfo;
import com.dorsarex.model.ActivityModel.UpdateActivityResponse;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.MoneyTextWatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 活动商品详情编辑基类(试吃/买赠)
 * <p/>
 * extras: key_intent_activity_enum_type, key_intent_activity_host_enum_type, key_intent_goods_obj_type(GoodsInfo JSON),
 * key_intent_activity_id, key_intent_activity_definition_obj_type(ActivityDefinition JSON),
 * key_intent_goods_activity_obj_type(ActivityGoodsDetail JSON), isEdit。
 * 子类在setActivityDetailUI中加入各自的编辑区，在validateInput中校验，提交时补充prepareActivityDetail
 */
public abstract class BaseActivitiesDetailActivity extends AppStatusActivity implements View.OnClickListener {

    private static final String TAG = "BaseActivitiesDetailActivity";

    private static final int REQUEST_FOR_ACTIVITY_DELIVERY = 100;
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    protected ActivityTypeEnum mActivityTypeEnum = ActivityTypeEnum.STATUS_NONE;
    protected ActivityHostTypeEnum mActivityHostTypeEnum = ActivityHostTypeEnum.STATUS_NONE;
    protected ActivityDefinition mActivityDefinition = null;
    protected ActivityGoodsDetail mActivityGoodsDetail = null;
    protected ActivityLogistics mActivityLogistics = null;
    protected GoodsInfo mGoodsInfo = null;
    protected Long mActivityGoodsId = null;
    protected boolean mIsEdit = false;

    protected LinearLayout mLayActivtyInfo;
    protected EditText mEtActivityPrice;
    protected TextView mTvActivityMoneySymbol;
    protected EditText mEtLimitNum;
    protected EditText mEtLimitTotalNum;
    protected View mLayDelivery;
    protected TextView mTvDelivery;
    protected TextView mTvStartTime;
    protected TextView mTvEndTime;

    private boolean mPriceWatcherAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_detail);
        mToastMsg = "请等待...";

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get("key_intent_activity_enum_type") != null) {
                    mActivityTypeEnum = (ActivityTypeEnum) bundle.getSerializable("key_intent_activity_enum_type");
                }
                if (bundle.get("key_intent_activity_host_enum_type") != null) {
                    mActivityHostTypeEnum = (ActivityHostTypeEnum) bundle.getSerializable("key_intent_activity_host_enum_type");
                }
                if (bundle.get("key_intent_goods_obj_type") != null) {
                    mGoodsInfo = JSON.parseObject(bundle.getString("key_intent_goods_obj_type"), GoodsInfo.class);
                }
                if (bundle.get("key_intent_activity_id") != null) {
                    mActivityGoodsId = (Long) bundle.get("key_intent_activity_id");
                }
                if (bundle.get("key_intent_activity_definition_obj_type") != null) {
                    mActivityDefinition = JSON.parseObject(bundle.getString("key_intent_activity_definition_obj_type"), ActivityDefinition.class);
                }
                if (bundle.get("key_intent_goods_activity_obj_type") != null) {
                    mActivityGoodsDetail = JSON.parseObject(bundle.getString("key_intent_goods_activity_obj_type"), ActivityGoodsDetail.class);
                }
                mIsEdit = bundle.getBoolean("isEdit", false);
            }
        }
        if (mGoodsInfo == null && mActivityGoodsDetail != null) {
            mGoodsInfo = mActivityGoodsDetail.goodsInfo;
        }
        if (mGoodsInfo == null) {
            finish();
            return;
        }

        initUI();
    }

    private void initUI() {
        ((ImageButton) findViewById(R.id.actionbar_btn_back)).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.actionbar_tv_title);
        tvTitle.setText(ActivityTypeEnum.FOR_BUY_GIFTS.equals(mActivityTypeEnum) ? "买赠活动" : "试吃活动");
        TextView tvSubmit = (TextView) findViewById(R.id.actionbar_right_text_btn);
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setText(R.string.submit);
        tvSubmit.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_goods_name)).setText(mGoodsInfo.name);
        TextView tvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        if (mGoodsInfo.price != null) {
            tvGoodsPrice.setText(Utils.getFormatMoney(mGoodsInfo.price) + "元"
                    + (TextUtils.isEmpty(mGoodsInfo.unitComment) ? "" : "/" + mGoodsInfo.unitComment));
        }

        mLayActivtyInfo = (LinearLayout) findViewById(R.id.lay_activity_info);
        mEtLimitTotalNum = (EditText) findViewById(R.id.et_limit_total_num);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);

        ActivityDefinition definition = getCurrentDefinition();
        // 物流: 编辑时用已报名的设置, 否则用活动定义的
        if (mIsEdit && mActivityGoodsDetail != null && mActivityGoodsDetail.activityLogistics != null) {
            mActivityLogistics = mActivityGoodsDetail.activityLogistics;
        } else if (definition != null) {
            mActivityLogistics = definition.activityLogistics;
        }

        // 子类加入自己的编辑区
        setActivityDetailUI();

        if (definition != null && definition.minLimitTotal != null) {
            mEtLimitTotalNum.setHint("不少于" + definition.minLimitTotal + "份");
        }

        if (mIsEdit && mActivityGoodsDetail != null) {
            if (mActivityGoodsDetail.limitTotal != null) {
                mEtLimitTotalNum.setText(mActivityGoodsDetail.limitTotal.toString());
            }
            mTvStartTime.setText(mActivityGoodsDetail.startTime == null ? "" : mActivityGoodsDetail.startTime);
            mTvEndTime.setText(mActivityGoodsDetail.endTime == null ? "" : mActivityGoodsDetail.endTime);
        } else if (definition != null && ActivityHostTypeEnum.PLATFORM.equals(mActivityHostTypeEnum)) {
            mTvStartTime.setText(definition.startTime == null ? "" : definition.startTime);
            mTvEndTime.setText(definition.endTime == null ? "" : definition.endTime);
        }

        // 平台活动的时间由平台定, 店铺活动自选
        if (ActivityHostTypeEnum.SHOP.equals(mActivityHostTypeEnum)) {
            mTvStartTime.setOnClickListener(this);
            mTvEndTime.setOnClickListener(this);
        }
    }

    private ActivityDefinition getCurrentDefinition() {
        if (mIsEdit && mActivityGoodsDetail != null) {
            return mActivityGoodsDetail.activityDefinition;
        }
        return mActivityDefinition;
    }

    /**
     * 子类加入活动编辑区，绑定mEtActivityPrice/mEtLimitNum/mLayDelivery等
     */
    protected abstract void setActivityDetailUI();

    /**
     * 子类校验输入，通过才提交
     */
    protected abstract boolean validateInput();

    /**
     * 活动价有输入时显示货币符号
     */
    protected void refreshActivityPrice() {
        if (mEtActivityPrice == null)
            return;
        if (!mPriceWatcherAdded) {
            mPriceWatcherAdded = true;
            mEtActivityPrice.addTextChangedListener(new MoneyTextWatcher());
            mEtActivityPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    refreshActivityPrice();
                }
            });
        }
        if (mTvActivityMoneySymbol != null) {
            mTvActivityMoneySymbol.setText(mEtActivityPrice.getText().length() > 0 ? getString(R.string.yuan) : "");
        }
    }

    /**
     * 显示活动期发货方式(仅平台活动有此项)
     */
    protected void refreshLogistics() {
        if (mTvDelivery == null)
            return;
        List<String> names = new ArrayList<String>();
        if (mActivityLogistics != null) {
            if (isLogisticsEnable(mActivityLogistics.selfPick))
                names.add("到店自取");
            if (isLogisticsEnable(mActivityLogistics.nearby))
                names.add("附近配送");
            if (isLogisticsEnable(mActivityLogistics.cityExpress))
                names.add("同城配送");
            if (isLogisticsEnable(mActivityLogistics.countryExpress))
                names.add("全国快递");
        }
        mTvDelivery.setText(TextUtils.join("、", names));
    }

    private boolean isLogisticsEnable(Integer value) {
        return value != null && value.intValue() == ActivityLogisticsEnum.ENABLE.getCode().intValue();
    }

    /**
     * 提交的活动商品信息；子类补充activityDetail
     */
    protected ActivityGoodsDetail prepareActivityDetail() {
        ActivityGoodsDetail detail = new ActivityGoodsDetail();
        ActivityDefinition definition = getCurrentDefinition();
        if (mIsEdit && mActivityGoodsDetail != null) {
            detail.activityGoodsId = mActivityGoodsDetail.activityGoodsId;
            detail.activityDefinitionId = mActivityGoodsDetail.activityDefinitionId;
            detail.hostType = mActivityGoodsDetail.hostType;
        } else if (definition != null) {
            detail.activityDefinitionId = definition.activityDefinitionId;
        }
        if (detail.activityGoodsId == null) {
            detail.activityGoodsId = mActivityGoodsId;
        }
        detail.activityType = mActivityTypeEnum.getCode();
        detail.goodsInfo = mGoodsInfo;
        detail.limitOrNot = Boolean.TRUE;
        detail.limitEveryone = parseInteger(mEtLimitNum);
        detail.limitTotal = parseInteger(mEtLimitTotalNum);
        detail.startTime = mTvStartTime.getText().toString();
        detail.endTime = mTvEndTime.getText().toString();
        if (ActivityHostTypeEnum.PLATFORM.equals(mActivityHostTypeEnum)) {
            detail.activityLogistics = mActivityLogistics;
        }
        return detail;
    }

    private Integer parseInteger(EditText editText) {
        if (editText == null)
            return null;
        String text = editText.getText().toString().trim();
        if (text.length() == 0)
            return null;
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                finish();
                break;
            case R.id.actionbar_right_text_btn:
                if (validateInput()) {
                    ContextTools.hideSoftKeyboard(this);
                    showLoadingDialog();
                    ApiClient.updateGoodsActivityDetail(this, prepareActivityDetail(), new UpdateGoodsActivityDetailCallback(this));
                }
                break;
            case R.id.lay_delivery: {
                Intent intent = new Intent(this, ActivitiesDeliverActivity.class);
                if (mActivityLogistics != null) {
                    intent.putExtra("key_intent_activity_logistics_obj_type", JSON.toJSONString(mActivityLogistics));
                }
                startActivityForResult(intent, REQUEST_FOR_ACTIVITY_DELIVERY);
                break;
            }
            case R.id.tv_start_time:
                pickTime(mTvStartTime);
                break;
            case R.id.tv_end_time:
                pickTime(mTvEndTime);
                break;
            default:
                break;
        }
    }

    /**
     * 先选日期再选时间，结果按yyyy-MM-dd HH:mm写入
     */
    private void pickTime(final TextView target) {
        final Calendar calendar = Calendar.getInstance();
        String current = target.getText().toString();
        if (current.length() > 0) {
            try {
                calendar.setTime(Utils.stringToDate(current, TIME_FORMAT));
            } catch (Exception e) {
                MsSdkLog.d(TAG, e.toString());
            }
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                new TimePickerDialog(BaseActivitiesDetailActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        target.setText(new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_FOR_ACTIVITY_DELIVERY && data != null) {
            String logistics = data.getStringExtra("key_intent_activity_logistics_obj_type");
            if (!TextUtils.isEmpty(logistics)) {
                mActivityLogistics = JSON.parseObject(logistics, ActivityLogistics.class);
                refreshLogistics();
            }
        }
    }

    /**
     * 提交活动商品
     */
    public class UpdateGoodsActivityDetailCallback extends ApiUICallback {
        public UpdateGoodsActivityDetailCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object result) {
            super.onSuccess(response, request, result);
            if (isFinishing())
                return;
            hideLoadingDialog();
            try {
                UpdateActivityResponse res = (UpdateActivityResponse) result;
                if (res == null)
                    return;
                if (res.success) {
                    if (!TextUtils.isEmpty(res.successMsg)) {
                        showSuccessMessage(res.successMsg);
                    }
                    // 回到活动商品列表并刷新
                    ContextTools.backToGoodsActivityList(BaseActivitiesDetailActivity.this);
                    finish();
                } else {
                    ContextTools.onlyShowAlert(res.alertTitle, res.alertDetail, "确定", BaseActivitiesDetailActivity.this);
                }
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object request) {
            super.onFailed(response, request);
            if (isFinishing())
                return;
            hideLoadingDialog();
        }
    }
}
