/*
 * Picks a lead time with two wheels: one for the unit (天, 小时, 分钟) and one for the amount, whose
 * range depends on the unit. Initial values come from the "presetTime" and "presetTimeType"
 * extras, raised to at least 1 and at least the DAY code. Both wheel listeners write mPresetTime
 * and mPresetTimeType and then rebuild the adapters through resetTimeAdapter and resetTypeAdapter,
 * so those two fields are the state both wheels are drawn from. Done or back returns the pair as
 * extras with RESULT_OK, while close finishes without setting a result.
 */
package com.dorsarex.ui.Order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.adapter.TextAdapter;
import com.dorsarex.baseui.widget.wheel.OnWheelScrollListener;
import com.dorsarex.baseui.widget.wheel.WheelView;
import com.dorsarex.bizenum.TimeUnitEnum;
import com.dorsarex.ui.AppStatusActivity;

import java.util.ArrayList;
import java.util.List;

public class DateTimeActivity extends AppStatusActivity implements View.OnClickListener {
    /**
     * resetTimeAdapter repeats the MAX_DAY, MAX_HOUR and MAX_MINUTE values as literals, so a range
     * change must be made there too.
     */
    private static final int MAX_DAY = 3;
    private static final int MAX_HOUR = 23;
    private static final int MAX_MINUTE = 59;
    private static final int MIN_DAY = 1;
    private static final int MIN_HOUR = 1;
    private static final int MIN_MINUTE = 1;
    private static final int MIN_NORMAL = 1;
    private static final String TAG = "DateTimeActivity";
    /**
     * Defaults when no extras are given: an amount of 1 in the DAY unit.
     */
    Integer mPresetTime = Integer.valueOf(1);
    Integer mPresetTimeType = TimeUnitEnum.DAY.getCode();
    ImageView imvDone = null;
    View layDone = null;
    TextView tvTitle = null;
    WheelView wheelDate = null;
    WheelView wheelUnit = null;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_date_time);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get("presetTime") != null) {
                    // Read with default 0; a zero or negative value is raised to 1 by the check
                    // below, e.g. 0 becomes 1.
                    this.mPresetTime = Integer.valueOf(intent.getIntExtra("presetTime", 0));
                }
                if (this.mPresetTime.intValue() < 1) {
                    this.mPresetTime = Integer.valueOf(1);
                }
                if (bundle.get("presetTimeType") != null) {
                    this.mPresetTimeType = Integer.valueOf(intent.getIntExtra("presetTimeType", 0));
                }
                // Codes below DAY's code are raised to it, since both wheels are positioned by
                // code minus one.
                if (this.mPresetTimeType.intValue() < TimeUnitEnum.DAY.getCode().intValue()) {
                    this.mPresetTimeType = TimeUnitEnum.DAY.getCode();
                }
            }
        }
        initUI();
    }

    private void initUI() {
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.tvTitle.setText("预订时间提前");
        this.imvDone = (ImageView) findViewById(R.id.imv_done);
        this.imvDone.setOnClickListener(this);
        findViewById(R.id.lay_close).setOnClickListener(this);
        this.layDone = findViewById(R.id.lay_done);
        this.layDone.setOnClickListener(this);
        this.wheelDate = (WheelView) findViewById(R.id.wheel_data);
        this.wheelUnit = (WheelView) findViewById(R.id.wheel_unit);
        // Builds the amount list for the current unit before the wheel is positioned at
        // mPresetTime minus one.
        resetTimeAdapter();
        this.wheelDate.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                // The amount is the wheel position plus one, so position 4 in the HOUR list stores
                // 5. The three cases do the same thing; a unit outside them leaves mPresetTime
                // unchanged. The adapter is rebuilt afterwards with the new position.
                TimeUnitEnum tue = TimeUnitEnum.createWithCode(DateTimeActivity.this.mPresetTimeType);
                DateTimeActivity dateTimeActivity;
                boolean z2;
                switch (tue) {
                    case DAY:
                        dateTimeActivity = DateTimeActivity.this;
                        dateTimeActivity.mPresetTime = Integer.valueOf(wheel.getCurrentItem() + 1);
                        dateTimeActivity = DateTimeActivity.this;
                        if (DateTimeActivity.this.mPresetTime.intValue() >= 1 && DateTimeActivity.this.mPresetTimeType.intValue() >= 1) {
                            z2 = true;
                        } else {
                            z2 = false;
                        }
                        dateTimeActivity.changeDoneButton(z2);
                        break;
                    case HOUR:
                        dateTimeActivity = DateTimeActivity.this;
                        dateTimeActivity.mPresetTime = Integer.valueOf(wheel.getCurrentItem() + 1);
                        dateTimeActivity = DateTimeActivity.this;
                        if (DateTimeActivity.this.mPresetTime.intValue() >= 1 && DateTimeActivity.this.mPresetTimeType.intValue() >= 1) {
                            z2 = true;
                        } else {
                            z2 = false;
                        }
                        dateTimeActivity.changeDoneButton(z2);
                        break;
                    case MINUTE:
                        dateTimeActivity = DateTimeActivity.this;
                        dateTimeActivity.mPresetTime = Integer.valueOf(wheel.getCurrentItem() + 1);
                        dateTimeActivity = DateTimeActivity.this;
                        if (DateTimeActivity.this.mPresetTime.intValue() >= 1 && DateTimeActivity.this.mPresetTimeType.intValue() >= 1) {
                            z2 = true;
                        } else {
                            z2 = false;
                        }
                        dateTimeActivity.changeDoneButton(z2);
                        break;
                }
                DateTimeActivity.this.resetTimeAdapter();
            }
        });
        this.wheelDate.setWheelBackground(R.drawable.wheel_bg);
        this.wheelDate.setWheelForeground(R.drawable.wheel_val);
        this.wheelDate.setDrawShadows(false);
        // Positions are zero-based, so a preset of 3 selects the third entry.
        this.wheelDate.setCurrentItem(this.mPresetTime.intValue() - 1);
        resetTypeAdapter();
        this.wheelUnit.setVisibility(View.VISIBLE);
        this.wheelUnit.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            // Changing the unit resets the amount to its first value.
            public void onScrollingFinished(WheelView wheel) {
                // The unit position maps to a code by adding one, the inverse of
                // resetTypeAdapter's code minus one over 天, 小时, 分钟.
                DateTimeActivity.this.mPresetTimeType = Integer.valueOf(wheel.getCurrentItem() + 1);
                DateTimeActivity.this.mPresetTime = Integer.valueOf(1);
                // Moving to item 0 before the adapters are rebuilt keeps the amount inside the new
                // range, e.g. switching from 20 hours to days cannot leave an amount past the
                // 3-entry DAY list.
                DateTimeActivity.this.wheelDate.setCurrentItem(DateTimeActivity.this.mPresetTime.intValue() - 1);
                DateTimeActivity.this.resetTypeAdapter();
                DateTimeActivity.this.resetTimeAdapter();
                DateTimeActivity.this.changeDoneButton(DateTimeActivity.this.mPresetTime.intValue() >= 1 && DateTimeActivity.this.mPresetTimeType.intValue() >= 1);
            }
        });
        this.wheelUnit.setWheelBackground(R.drawable.wheel_bg);
        this.wheelUnit.setWheelForeground(R.drawable.wheel_val);
        this.wheelUnit.setCurrentItem(this.mPresetTimeType.intValue() - 1);
        this.wheelUnit.setDrawShadows(false);
        // Sets the starting state of the done controls from the clamped preset values.
        changeDoneButton((this.mPresetTime.intValue() < 1 || this.mPresetTimeType.intValue() < 1) ? false : true);
    }

    /**
     * Toggles clickability of both done views together and swaps the icon background to match.
     */
    public void changeDoneButton(boolean canClick) {
        if (canClick) {
            this.imvDone.setClickable(true);
            this.layDone.setClickable(true);
            this.imvDone.setBackgroundResource(R.drawable.calendar_clickable);
            return;
        }
        this.imvDone.setClickable(false);
        this.layDone.setClickable(false);
        this.imvDone.setBackgroundResource(R.drawable.calendar_unclick);
    }

    /**
     * Close finishes without a result, while either done view returns the current values.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_close:
                finish();
                return;
            case R.id.imv_done:
            case R.id.lay_done:
                doBackPress();
                return;
            default:
                return;
        }
    }

    /**
     * Back is handled like done, so pressing back also returns RESULT_OK with the current
     * selection.
     */
    public void onBackPressed() {
        doBackPress();
    }

    private void doBackPress() {
        Intent data = new Intent();
        // Extras are added only when both values are at least 1; otherwise RESULT_OK is still
        // sent, with an empty intent.
        if (this.mPresetTime.intValue() >= 1 && this.mPresetTimeType.intValue() >= 1) {
            data.putExtra("presetTime", this.mPresetTime);
            data.putExtra("presetTimeType", this.mPresetTimeType);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Does nothing when the unit code is below DAY's or matches none of the three cases. Ranges
     * are 1–3 days, 1–23 hours and 1–59 minutes. The position passed is mPresetTime minus one,
     * e.g. 5 hours gives index 4 in the 23-entry list.
     */
    final void resetTimeAdapter() {
        if (this.mPresetTimeType.intValue() >= TimeUnitEnum.DAY.getCode().intValue()) {
            TimeUnitEnum dateUnit = TimeUnitEnum.createWithCode(this.mPresetTimeType);
            switch (dateUnit) {
                case DAY:
                    this.wheelDate.setViewAdapter(new TextAdapter(this, initNums(1, 3), this.mPresetTime.intValue() - 1));
                    return;
                case HOUR:
                    this.wheelDate.setViewAdapter(new TextAdapter(this, initNums(1, 23), this.mPresetTime.intValue() - 1));
                    return;
                case MINUTE:
                    this.wheelDate.setViewAdapter(new TextAdapter(this, initNums(1, 59), this.mPresetTime.intValue() - 1));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Rebuilds the fixed three-entry unit list, passing the position as the type code minus one.
     */
    final void resetTypeAdapter() {
        List<String> typeData = new ArrayList();
        typeData.add("天");
        typeData.add("小时");
        typeData.add("分钟");
        this.wheelUnit.setViewAdapter(new TextAdapter(this, typeData, this.mPresetTimeType.intValue() - 1));
    }

    /**
     * Returns the inclusive range as strings, e.g. (1, 3) gives "1", "2", "3"; a start greater
     * than the end gives an empty list.
     */
    private List<String> initNums(int start, int end) {
        List<String> list = new ArrayList();
        while (start <= end) {
            list.add(String.valueOf(start));
            start++;
        }
        return list;
    }
}
