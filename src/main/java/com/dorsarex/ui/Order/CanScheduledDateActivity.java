/*
 * Lets the user pick a schedule date from a list passed in as JSON and, for LOGISTICS_PS orders, a
 * time period, then returns the chosen positions to the caller. onCreate reads the extras, and
 * initUI sets up the date wheel and the title. For LOGISTICS_PS it also sets up the time wheel,
 * whose periods are fetched from the server for the selected date through GetShopScheduleCallback.
 * mDataSelectIndex and mTimeSelectIndex hold the current choice, with -1 meaning none. The done
 * controls are enabled only while the chosen date is open, and doBackPress builds the result from
 * these indexes.
 */
package com.dorsarex.ui.Order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.ScheduleDateAdapter;
import com.dorsarex.adapter.ScheduleTimeAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.widget.wheel.OnWheelScrollListener;
import com.dorsarex.baseui.widget.wheel.WheelView;
import com.dorsarex.bizenum.LogisticsEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.ShopScheduleInfo;
import com.dorsarex.model.OrderModel.TimePeriods;
import com.dorsarex.ui.AppStatusActivity;

import java.util.ArrayList;
import java.util.List;

public class CanScheduledDateActivity extends AppStatusActivity implements View.OnClickListener{
    private static final String TAG                   = "CanScheduledDateActivity";

    /**
     * A value passed in the intent is used as is; otherwise initUI picks the first open date.
     */
    int                          mDataSelectIndex     = -1; //日期选择索引
    int                          mTimeSelectIndex     = -1; //时间选择索引
    /**
     * It is replaced only by a non-empty parsed list, so it never becomes null.
     */
    List<ShopScheduleInfo>       mListDate            = new ArrayList<ShopScheduleInfo>(); //可配送日期数据
    private List<TimePeriods>    mListTime            = new ArrayList<TimePeriods>(); //配送时间段
    List<Long>                   mGoodsIds            = new ArrayList<Long>(); //商品ID列表
    ScheduleDateAdapter          mScheduleDateAdapter = null;
    private ScheduleTimeAdapter  mScheduleTimeAdapter = null;
    Integer                      mLogisticsType       = null;
    Long                         mLogisticsId         = null;
    Long                         mShopId              = null;

    TextView                     tvTitle              = null;
    View                         layDone              = null;
    ImageView                    imvDone              = null;
    WheelView                    wheelDate            = null;
    WheelView                    wheelTime            = null;

    private boolean              mIsAutoRefreshTime   = false;
    /**
     * True only for LOGISTICS_PS. It decides whether time periods are fetched and whether they are
     * returned.
     */
    boolean                      mIsNearBy            = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_scheduled_date);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Lists arrive as JSON strings and are parsed with fastjson; a null or empty
                // result keeps the default empty list.
                if (bundle.get("key_intent_schedule_date_list") != null) {
                    @SuppressWarnings("unchecked")
                    List<ShopScheduleInfo> shopScheduleInfos = (List<ShopScheduleInfo>) JSON.parseArray((String)bundle.get("key_intent_schedule_date_list"), ShopScheduleInfo.class);
                    if(shopScheduleInfos != null && shopScheduleInfos.size() > 0)
                    {
                        mListDate  = shopScheduleInfos;
                    }
                }
                if (bundle.get("key_intent_schedule_date_list_position") != null) {
                    mDataSelectIndex = (Integer) bundle.get("key_intent_schedule_date_list_position");
                }
                if (bundle.get("key_intent_schedule_time_list_position") != null) {
                    mTimeSelectIndex = (Integer) bundle.get("key_intent_schedule_time_list_position");
                }
                if (bundle.get("key_intent_logistics_type") != null) {
                    mLogisticsType = (Integer) bundle.get("key_intent_logistics_type");
                } else {
                 // Without a logistics type extra the screen acts as LOGISTICS_ZT, which decides
                 // the title and means no time wheel is used.
                 mLogisticsType = LogisticsEnum.LOGISTICS_ZT.getCode();
                }
                if (bundle.get("key_intent_logistics_id") != null) {
                    mLogisticsId = (Long) bundle.get("key_intent_logistics_id");
                }
                if (bundle.get("key_intent_shop_id") != null) {
                    mShopId = (Long) bundle.get("key_intent_shop_id");
                }
                if (bundle.get("key_intent_goods_id_list") != null) {
                    @SuppressWarnings("unchecked")
                    List<Long> goodIdList = (List<Long>) JSON.parseArray((String)bundle.get("key_intent_goods_id_list"), Long.class);
                    if (goodIdList != null && goodIdList.size() > 0) {
                        mGoodsIds = goodIdList;
                    }
                }
            }
        }

        initUI();
    }

    private void initUI() {
        imvDone = (ImageView) findViewById(R.id.imv_done);
        imvDone.setOnClickListener(this);
        findViewById(R.id.lay_close).setOnClickListener(this);
        layDone = findViewById(R.id.lay_done);
        layDone.setOnClickListener(this);

        wheelDate = (WheelView) findViewById(R.id.wheel_data);
        wheelTime = (WheelView) findViewById(R.id.wheel_time);

        //如果没有选中项，就要定位到第一个可选项上。
        if (mDataSelectIndex < 0 && mListDate != null) {
            // Example: for opening flags false, true, true this picks index 1. If no date is open,
            // the index stays -1 and the done controls stay disabled.
            for (int i = 0; i < mListDate.size(); i++) {
                if (mListDate.get(i).opening) {
                    mDataSelectIndex = i;
                    break;
                }
            }
        }

        mScheduleDateAdapter = new ScheduleDateAdapter(this, mListDate, mDataSelectIndex);
        wheelDate.setViewAdapter(mScheduleDateAdapter);
        wheelDate.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {}

            public void onScrollingFinished(WheelView wheel) {
                 final int currentItem = wheel.getCurrentItem();
                // A closed date leaves mDataSelectIndex untouched, so it still points at the last
                // open date while the done controls are disabled.
                ShopScheduleInfo info = mListDate.get(currentItem);
                //日期不能选中，并显示提示
                changeDoneButton(info.opening);
                if (!info.opening) {
                    showWarningMessage("私厨今天休息，请选择其他日期");
                    wheelTime.setVisibility(View.GONE);
                } else {
                    mDataSelectIndex = currentItem;
                    // The adapter takes the selected index when it is built, so a new one is made
                    // to redraw the highlighted date.
                    mScheduleDateAdapter = new ScheduleDateAdapter(CanScheduledDateActivity.this, mListDate, mDataSelectIndex);
                    wheelDate.setViewAdapter(mScheduleDateAdapter);
                    // mIsNearBy is assigned later in initUI, but this listener only runs on user
                    // scrolls after initUI has finished, so it sees the final value.
                    if (mIsNearBy){
                        showLoadingDialog();
                        ApiClient.getShopSchedule(CanScheduledDateActivity.this, mShopId, info.date, mLogisticsId, mLogisticsType, mGoodsIds, new GetShopScheduleCallback(CanScheduledDateActivity.this));
                    }
                }
            }
        });
        wheelDate.setWheelBackground(R.drawable.wheel_bg);
        wheelDate.setWheelForeground(R.drawable.wheel_val);
        wheelDate.setDrawShadows(false);
        // With no open date the wheel still shows the first item.
        wheelDate.setCurrentItem(mDataSelectIndex >= 0 ? mDataSelectIndex : 0);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // LOGISTICS_PS gets the time wheel. Express types and LOGISTICS_ZT only get a date title.
        if (mLogisticsType != null && mLogisticsType.intValue() >= 0) {
            LogisticsEnum le = LogisticsEnum.createWithCode(mLogisticsType);
            if (le.equals(LogisticsEnum.LOGISTICS_PS)) {
                tvTitle.setText("可选送达时间");
                mIsNearBy = true;
                //时间选择轮下拉监听
                wheelTime.addScrollingListener(new OnWheelScrollListener() {
                    public void onScrollingStarted(WheelView wheel) {
                    }

                    public void onScrollingFinished(WheelView wheel) {
                        mTimeSelectIndex = wheel.getCurrentItem();
                        refreshTime();
                    }
                });
                wheelTime.setWheelBackground(R.drawable.wheel_bg);
                wheelTime.setWheelForeground(R.drawable.wheel_val);
                wheelTime.setDrawShadows(false);
                // When a date is already chosen, its periods are fetched at once.
                // mIsAutoRefreshTime is raised only if a time index was also passed, so the first
                // load restores that time.
                if (mDataSelectIndex >= 0) {
                    if (mTimeSelectIndex >= 0) {
                        mIsAutoRefreshTime = true;
                    }
                    ShopScheduleInfo info = mListDate.get(mDataSelectIndex);
                    showLoadingDialog();
                    ApiClient.getShopSchedule(this, mShopId, info.date, mLogisticsId, mLogisticsType, mGoodsIds, new GetShopScheduleCallback(this));
                }

            } else {
                if (le.isExpress()) {
                    tvTitle.setText("可选发货日期");
                } else if (le.equals(LogisticsEnum.LOGISTICS_ZT)) {
                    tvTitle.setText("可选自提日期");
                }
                mIsNearBy = false;
            }
        }
        // Sets the starting state of the done controls from the chosen date.
        changeDoneButton(checkDono());
    }

    /**
     * Changes the clickability of both done views together and swaps the icon between the enabled
     * and disabled drawables.
     */
    public void changeDoneButton(boolean able){
        if (able) {
            imvDone.setClickable(true);
            layDone.setClickable(true);
            imvDone.setBackgroundResource(R.drawable.calendar_clickable);
        } else {
            imvDone.setClickable(false);
            layDone.setClickable(false);
            imvDone.setBackgroundResource(R.drawable.calendar_unclick);
        }
    }

    @Override
    public void onClick(View v) {
        // The close control finishes without setting a result, while done goes through
        // doBackPress.
        switch (v.getId()) {
            case R.id.lay_close:
                finish();
                break;
            case R.id.lay_done:
            case R.id.imv_done:
                doBackPress();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the screen when a selectable date is chosen, because doBackPress
        // returns without finishing otherwise.
        doBackPress();
    }


    private void doBackPress() {
        if (checkDono()) {
            Intent data = new Intent();
            data.putExtra("key_intent_schedule_date_list_position", mDataSelectIndex);
            // Time extras are added only for LOGISTICS_PS with an index inside the current list.
            // mTimeSelectIndex carries over between dates, so an index from a longer earlier list
            // is left out; for example, index 3 against a new list of 2 periods.
            if (mIsNearBy && mTimeSelectIndex >= 0 && mListTime.size() > 0 && mTimeSelectIndex < mListTime.size()) {
                data.putExtra("key_intent_schedule_time_list_position", mTimeSelectIndex);
                // The chosen TimePeriods is sent as JSON, so the caller gets the period itself as
                // well as its position.
                data.putExtra("key_intent_schedule_time_item", JSON.toJSONString(mListTime.get(mTimeSelectIndex)));
            }
            setResult(RESULT_OK,data);
            finish();
        }
    }

    /**
     * Rebuilds the time adapter with the current index. The wheel is scrolled to that index only
     * while mIsAutoRefreshTime is set. The flag is then cleared, so later loads and user picks
     * leave the wheel where it is.
     */
    final void refreshTime() {
        mScheduleTimeAdapter = new ScheduleTimeAdapter(this, mListTime, mTimeSelectIndex);
        wheelTime.setViewAdapter(mScheduleTimeAdapter);
        if (mIsAutoRefreshTime) {
            wheelTime.setCurrentItem(mTimeSelectIndex >= 0 ? mTimeSelectIndex : 0);
        }
        mIsAutoRefreshTime = false;
    }

    private boolean checkDono() {
        // Both enabling the done controls and gating doBackPress use this check, so they agree on
        // whether a result can be returned.
        return mDataSelectIndex >= 0 && mListDate.get(mDataSelectIndex).opening;
    }

    /**
     * 获取私厨交货时间
     */
    public class GetShopScheduleCallback extends ApiUICallback {
        public GetShopScheduleCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object pagerTag,
                              Object data) {
            super.onSuccess(response, pagerTag, data);

            if (CanScheduledDateActivity.this.isFinishing()) {
                return;
            }

            hideLoadingDialog();

            // A data object of another type is caught and logged, and the previous periods stay in
            // place.
            try {
                List<TimePeriods> timePeriodsList = (List<TimePeriods>) data;
                // A null list leaves the previous periods and wheel as they were. An empty list
                // hides the wheel and resets the index to -1. A non-empty list keeps an existing
                // index or starts at 0.
                if (null != timePeriodsList){
                    mListTime = timePeriodsList;
                    if (mListTime.size() > 0) {
                        if (-1 == mTimeSelectIndex) {
                            mTimeSelectIndex = 0;
                        }
                        wheelTime.setVisibility(View.VISIBLE);
                    } else {
                        wheelTime.setVisibility(View.GONE);
                        mTimeSelectIndex = -1;
                    }
                    refreshTime();
                }
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object pagerTag) {
            super.onFailed(response, pagerTag);
            if (CanScheduledDateActivity.this.isFinishing())
            {
                return;
            }

            // On failure only the dialog is hidden; the time wheel keeps its previous periods.
            hideLoadingDialog();
        }
    }
}
