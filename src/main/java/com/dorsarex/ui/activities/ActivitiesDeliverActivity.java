/*
 * Edits which delivery methods an activity offers and hands the result back to the caller. An
 * ActivityLogistics object arrives as JSON in the key_intent_activity_logistics_obj_type extra;
 * initUI hides the rows whose value is at or below the NOT_SUPPORT code and sets a switch for each
 * other row. Switch changes write straight into that object, and the save button returns it as
 * JSON under the same key with RESULT_OK, but only if validateInput finds at least one method
 * enabled; otherwise a dialog asks the user to pick one. Back finishes without a result, so the
 * caller receives RESULT_CANCELED.
 */
package com.dorsarex.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectViews;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.baseui.widget.SwitchButton;
import com.dorsarex.bizenum.ActivityLogisticsEnum;
import com.dorsarex.model.ActivityModel.ActivityLogistics;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.Utils;

import java.util.List;

public class ActivitiesDeliverActivity extends AppStatusActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "ActivitiesDeliverActivity";

    @InjectViews({R.id.ui_sw_aad1, R.id.ui_sw_aad2, R.id.ui_sw_aad3, R.id.ui_sw_aad4})
    List<SwitchButton> switches;

    /**
     * Stays null if the extra is missing; then no switch gets a listener and save always shows the
     * dialog.
     */
    private ActivityLogistics mActivityLogistics = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_deliver);
        ButterKnife.inject(this);

        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                if(bundle.get("key_intent_activity_logistics_obj_type") != null) {
                    mActivityLogistics = JSON.parseObject(bundle.getString("key_intent_activity_logistics_obj_type"), ActivityLogistics.class);
                }
            }
        }

        initUI();
    }

    private void initUI() {
        View titleLayout = findViewById(R.id.actionbar_normal);
        titleLayout.findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        ((TextView)titleLayout.findViewById(R.id.actionbar_tv_title)).setText("活动期发货");

        TextView tvAABtnRight = (TextView)titleLayout.findViewById(R.id.actionbar_right_text_btn);
        tvAABtnRight.setOnClickListener(this);
        tvAABtnRight.setVisibility(View.VISIBLE);
        tvAABtnRight.setText("保存");
        titleLayout.findViewById(R.id.actionbar_right_image_btn).setVisibility(View.GONE);

        if(mActivityLogistics != null) {
            // Index i here lines up with switches, layoutViewArray and dividerArray: 0 self pick,
            // 1 nearby, 2 city express, 3 country express. Each field is unboxed by the comparison
            // below, so all four must be non-null.
            Integer[] settingArray = {
                    mActivityLogistics.selfPick,
                    mActivityLogistics.nearby,
                    mActivityLogistics.cityExpress,
                    mActivityLogistics.countryExpress};

            int[] layoutViewArray = {
                    R.id.lay_aad1,
                    R.id.lay_aad2,
                    R.id.lay_aad3,
                    R.id.lay_aad4};

            int[] dividerArray = {
                    R.id.divider_aad1,
                    R.id.divider_aad2,
                    R.id.divider_aad3,
                    R.id.divider_aad4};

            // Index of the last row left visible; its divider is hidden after the loop so no line
            // trails the final row.
            int lastShowItem = 0;
            int lastIndex = settingArray.length;
            for(int i = 0; i < lastIndex; i++) {
                if(settingArray[i] <= ActivityLogisticsEnum.NOT_SUPPORT.getCode()) {
                    findViewById(layoutViewArray[i]).setVisibility(View.GONE);
                    // The last row's divider is not touched in the loop; the check after the loop
                    // handles the trailing divider instead.
                    if(i<(lastIndex-1)) {
                        findViewById(dividerArray[i]).setVisibility(View.GONE);
                    }
                } else {
                    if(Utils.comparison(settingArray[i], ActivityLogisticsEnum.ENABLE.getCode())) {
                        switches.get(i).setChecked(true);
                    } else {
                        switches.get(i).setChecked(false);
                    }
                    // The listener is attached after setChecked, so setting the initial state does
                    // not write back into mActivityLogistics.
                    switches.get(i).setOnCheckedChangeListener(this);
                    lastShowItem = i;
                }
            }

            // Example: only rows 0 and 2 are supported. The loop hides rows 1 and 3 and divider 1,
            // leaving lastShowItem at 2; since 2 < 3, divider 2 is hidden too. When row 3 is
            // visible nothing more is hidden.
            if(lastShowItem<(layoutViewArray.length-1)) {
                findViewById(dividerArray[lastShowItem]).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds which switch fired by matching view ids against the list and stores 3 when on or 2
     * when off in the field for that index; validateInput later compares these fields to the
     * ENABLE code.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
        if(mActivityLogistics != null) {
            int count = switches.size();
            for (int i = 0; i < count; i++) {
                if (compoundButton.getId() == switches.get(i).getId()) {
                    switch (i) {
                        case 0:
                            mActivityLogistics.selfPick = isOpen?3:2;
                            break;
                        case 1:
                            mActivityLogistics.nearby = isOpen?3:2;
                            break;
                        case 2:
                            mActivityLogistics.cityExpress = isOpen?3:2;
                            break;
                        case 3:
                            mActivityLogistics.countryExpress = isOpen?3:2;
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release is called on every injected switch when the page is destroyed.
        if(switches != null && switches.size() > 0 ) {
            for(SwitchButton switchButton : switches) {
                switchButton.release();
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                finish();
                break;
            case R.id.actionbar_right_text_btn:
                if(validateInput()) {
                    Intent intent = new Intent();
                    // Serialized with fastjson under the same key the object arrived with, so the
                    // caller can parse it back the same way.
                    intent.putExtra("key_intent_activity_logistics_obj_type",
                            JSON.toJSONString(mActivityLogistics));
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivitiesDeliverActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage("请至少选择一种交货方式");
                    builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }

    /**
     * True only when some field equals the ENABLE code; a null mActivityLogistics or all methods
     * switched off gives false. The int array unboxes each field, so none may be null.
     */
    private boolean validateInput() {
        boolean result = false;
        if(mActivityLogistics != null) {
            int[] valArray = {
                    mActivityLogistics.selfPick,
                    mActivityLogistics.nearby,
                    mActivityLogistics.cityExpress,
                    mActivityLogistics.countryExpress};

            for(int val : valArray) {
                if(val == ActivityLogisticsEnum.ENABLE.getCode().intValue()) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }
}
