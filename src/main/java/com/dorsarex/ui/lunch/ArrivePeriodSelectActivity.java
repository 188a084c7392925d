/*
 * Lets the user pick an actual delivery period and hands the updated logistics object back to the
 * caller as JSON. onCreate parses the "key_intent_data" extra into an EvaLunchLogisticsBO. Only
 * when that object has a non-null realArrivePeriods list does prepareData fill the title, a
 * one-label left wheel and the period wheel on the right. Scrolling the right wheel updates
 * mSelectIndex. The done button writes the chosen period into the object, while close and back
 * fall back to a default derived from arrivePeriod. Results go out under the same extra key with
 * RESULT_OK.
 */
package com.dorsarex.ui.lunch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.TextAdapter;
import com.dorsarex.baseui.widget.wheel.OnWheelScrollListener;
import com.dorsarex.baseui.widget.wheel.WheelView;
import com.dorsarex.model.lunch.evaluation.EvaLunchLogisticsBO;
import com.dorsarex.ui.AppStatusActivity;

import java.util.ArrayList;
import java.util.List;

public class ArrivePeriodSelectActivity extends AppStatusActivity implements View.OnClickListener {
    private static final String TAG = ArrivePeriodSelectActivity.class.getSimpleName();
    /**
     * -1 means nothing has been chosen yet. refreshRight turns it into a real index, or 0 when no
     * stored period matches.
     */
    int mSelectIndex = -1;
    private WheelView mWheelLeft = null;
    private List<String> mLeftStringList = new ArrayList<String>();
    WheelView mWheelRight = null;
    /**
     * Options for the right wheel. It stays empty when the extra is missing or has no list, so
     * done then returns the object unchanged.
     */
    List<String> mRrealArrivePeriods = new ArrayList<String>();
    TextAdapter mTextAdapter = null;
    TextView tvTitle;
    private EvaLunchLogisticsBO mEvaLunchLogisticsBo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrive_period_select);
        initUI();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.get("key_intent_data") != null) {
                    // get data
                    String string = intent.getStringExtra("key_intent_data");
                    if (string != null) {
                        // The object is parsed even if it has no period list. It is later written
                        // back whole, so fields this screen never touches survive the round trip.
                        mEvaLunchLogisticsBo = JSON.parseObject(string, EvaLunchLogisticsBO.class);
                        if (mEvaLunchLogisticsBo != null) {
                            if (mEvaLunchLogisticsBo.realArrivePeriods != null) {
                                mRrealArrivePeriods = mEvaLunchLogisticsBo.realArrivePeriods;
                                prepareData();
                            }
                        }
                    }
                }
            }
        }
    }

    private void initUI() {
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
        mWheelLeft = (WheelView) this.findViewById(R.id.wheel_left);
        mWheelRight = (WheelView) this.findViewById(R.id.wheel_right);
        mWheelLeft.setWheelBackground(R.drawable.wheel_bg);
        mWheelLeft.setWheelForeground(R.drawable.wheel_val);
        mWheelLeft.setDrawShadows(false);

        mWheelRight.setWheelBackground(R.drawable.wheel_bg);
        mWheelRight.setWheelForeground(R.drawable.wheel_val);
        mWheelRight.setDrawShadows(false);

        mWheelLeft.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
        });

        mWheelRight.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Rebuilding the adapter with the new index each time scrolling stops lets
                // TextAdapter know the current row. Re-setting the current item keeps the wheel on
                // it after the adapter is swapped.
                mSelectIndex = wheel.getCurrentItem();
                mTextAdapter = new TextAdapter(ArrivePeriodSelectActivity.this, mRrealArrivePeriods, mSelectIndex);
                mWheelRight.setViewAdapter(mTextAdapter);
                mWheelRight.setCurrentItem(mSelectIndex);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                doBackPress();
                break;
            case R.id.tv_done:
                // The range check covers the -1 "never chosen" state and an empty list. In either
                // case no period is written, and the object is still returned.
                if (mSelectIndex >= 0 && mSelectIndex < mRrealArrivePeriods.size()) {
                    mEvaLunchLogisticsBo.realArrivePeriod = mRrealArrivePeriods.get(mSelectIndex);
                }
                returnData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        doBackPress();
    }

    /**
     * A result is produced only when the object exists and has no realArrivePeriod yet. That
     * result fills the field from the start of arrivePeriod. Otherwise the activity finishes
     * without calling setResult, so the caller sees a cancelled result.
     */
    private void doBackPress() {
        if (mEvaLunchLogisticsBo != null) {
            if (mEvaLunchLogisticsBo.realArrivePeriod == null) {
                mEvaLunchLogisticsBo.realArrivePeriod = cutString(mEvaLunchLogisticsBo.arrivePeriod);
                returnData();
                return;
            }
        }
        finish();
    }

    private void returnData() {
        Intent intent = new Intent();
        intent.putExtra("key_intent_data", JSON.toJSONString(mEvaLunchLogisticsBo));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the text before the first "-", so "11:30-12:00" gives "11:30". Null or empty input
     * gives "". Non-empty input is expected to contain "-".
     */
    private String cutString(String sourceStr) {
        String endStr = "-";
        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        } else {
            String temp = sourceStr.substring(0, sourceStr.indexOf(endStr));
            return temp;
        }

    }

    private void prepareData() {
        // The title shows the expected period in full, while the wheel offers the actual periods.
        tvTitle.setText("期望送达时间：" + mEvaLunchLogisticsBo.arrivePeriod);
        // The left wheel carries one fixed label, so its index is always 0.
        mLeftStringList.add("实际送达时间");

        int currentIndex = 0;
        // left
        int leftCurrentIndex = currentIndex;
        TextAdapter textAdapterLeft = new TextAdapter(ArrivePeriodSelectActivity.this, mLeftStringList, leftCurrentIndex);
        mWheelLeft.setViewAdapter(textAdapterLeft);
        mWheelLeft.setCurrentItem(leftCurrentIndex);

        refreshRight();

    }

    /**
     * Preselects the stored realArrivePeriod if it appears in the list. For example,
     * ["11:30","12:00"] with "12:00" stored gives index 1. With no match, mSelectIndex stays -1
     * and becomes 0, so the first period is shown.
     */
    private void refreshRight() {
        int currentIndex = 0;
        if (mEvaLunchLogisticsBo != null && mEvaLunchLogisticsBo.realArrivePeriod != null) {
            for (int i = 0; i < mRrealArrivePeriods.size(); i++) {
                String str = mRrealArrivePeriods.get(i);
                if (str.equals(mEvaLunchLogisticsBo.realArrivePeriod)) {
                    mSelectIndex = i;
                    break;
                }
            }
        }
        mSelectIndex = mSelectIndex >= 0 ? mSelectIndex : currentIndex;
        mTextAdapter = new TextAdapter(ArrivePeriodSelectActivity.this, mRrealArrivePeriods, mSelectIndex);
        mWheelRight.setViewAdapter(mTextAdapter);

        mWheelRight.setCurrentItem(mSelectIndex);
    }
}
