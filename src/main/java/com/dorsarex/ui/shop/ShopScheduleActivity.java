/*
 * Lets the seller view and edit the shop's weekly schedule and its open or closed status. On
 * create it fetches the schedule for the user's shop, and the load callback stores the
 * ShopScheduleBO and fills the schedule view and the switch. Toggling the switch writes isOpen on
 * that same object, with a confirm dialog when closing. The save action posts the object; on
 * success the activity shows a message, returns a schedule summary string to its caller and
 * finishes. mShopScheduleBo stays null until the load succeeds, and both the switch handler and
 * the save action do nothing while it is null.
 */
package com.dorsarex.ui.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.widget.SwitchButton;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ShopScheduleBO;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.widget.CustomScheduleView;
import com.umeng.analytics.MobclickAgent;

/**
 * 工作时间Activity
 */
public class ShopScheduleActivity extends BaseActivity {

    @InjectView(R.id.ui_csv_ScheduleView)
    CustomScheduleView customScheduleView;

    private static final String TAG = "ShopScheduleActivity";
    private static final String UM_PAGE_NAME = "seller_setting_schedule";

    /**
     * Null until GetShopSchedule succeeds. The switch handler and the dialog edit it in place, and
     * the save action then sends it as it is.
     */
    ShopScheduleBO mShopScheduleBo = null;
    @InjectView(R.id.ui_sw_ss_open_status) SwitchButton swOpenStatus;// 网店开关状态

    private String mTempString = "";
    /**
     * Counts finished displayInfo calls. The switch handler ignores changes while it is 0, so the
     * setChecked made during the first display is not taken as a user edit.
     */
    private int mNum = 0;
    /**
     * Open state as last confirmed. It is set from the loaded schedule and updated after each
     * successful save, and AddScheduleCallback compares it with the new isOpen to choose its
     * message.
     */
    private boolean mIsOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_schedule);
        ButterKnife.inject(this);

        final AccountService accountService = AccountService.getAccountService(null);

        // Without a shop nothing is requested, so the screen stays empty and the save action does
        // nothing.
        if (accountService.isUserHasShop()) {
            ApiClient.getShopScheduleVOByShopId(this, accountService.getUserShopId(),
                    new GetShopSchedule(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page visit covers only the time in
        // the foreground.
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded in case the views were never injected before destroy.
        if (swOpenStatus != null) {
            swOpenStatus.release();
        }
    }

    private void displayInfo() {
        // Records the server-side state as the baseline for the message shown after saving.
        mIsOpen = mShopScheduleBo.isOpen;

        customScheduleView.setWorkDaySize(2);
        customScheduleView.setList(mShopScheduleBo.scheduleBOs);
        swOpenStatus.setChecked(!mShopScheduleBo.isOpen); // SwitchButton真实状态跟item表现相反.
        // Incremented only after setChecked, so a change callback fired by that call still sees 0
        // and is ignored.
        mNum++;
    }

    @OnCheckedChanged(R.id.ui_sw_ss_open_status)
    void onShopOpenStatusChanged(CompoundButton button) {
        // Ignored before the schedule loads and during the first display.
        if (mShopScheduleBo != null && mNum != 0) {
            // Inverted mapping: checked means closed, matching displayInfo.
            mShopScheduleBo.isOpen = !button.isChecked();
            // Only switching to closed asks for confirmation; reopening applies at once without a
            // dialog.
            if (button.isChecked()) {
                dialog();
            }
        }
    }

    /**
     * 闭店后,弹出的dialog
     */
    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must press one of the two buttons, which leaves isOpen in a
        // definite state.
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.shop_schedule_title_alert_dialog));
        builder.setTitle(getString(R.string.shop_schedule_alert_dialog_title));// 设置对话框的标题

        // Confirming keeps the closed state that the switch handler already wrote.
        builder.setPositiveButton("确认歇业", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling puts the switch back to open and writes isOpen back to true. If this
                // setChecked fires the handler, the handler sets the same value and shows no
                // dialog, because the switch is now unchecked.
                swOpenStatus.setChecked(false);
                mShopScheduleBo.isOpen = true;
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected boolean enableSaveActionButton() {
        return true;
    }

    @Override
    protected void actionBarSaveAction() {
        if (mShopScheduleBo != null) {
            final AccountService accountService = AccountService.getAccountService(null);
            if (accountService.isUserHasShop()) {
                // A save is sent when the shop stays open, or when canShopClose allows closing.
                // Otherwise only an informational dialog appears and nothing is sent.
                if (mShopScheduleBo.isOpen || mShopScheduleBo.canShopClose){
                    ApiClient.addShopSchedule(this, accountService.getUserShopId(),
                            mShopScheduleBo, new AddScheduleCallback(this));
                } else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.shop_schedule_alert_dialog_canShopClose_title));// 设置对话框的标题
                    builder.setMessage(getString(R.string.shop_schedule_alert_dialog_canShopClose_message));
                    // The single button only dismisses the dialog; the edits stay on screen
                    // unsaved.
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                }
            }
        }
    }

    /**
     * A no-argument overload, separate from Activity.getString(int), which needs the schedule to
     * be loaded. It returns a fixed closed label when the shop is closed; otherwise it returns the
     * schedule view's own text summary.
     */
    public String getString(){
        if (!mShopScheduleBo.isOpen){
            mTempString = "歇业";
        } else{
            mTempString =  customScheduleView.getString();
        }
        return mTempString;
    }

    private void doCancelCheck(){
        Intent intent = new Intent();
        // Hands the summary back under "data", which ShopSettingsActivity reads for its schedule
        // request.
        intent.putExtra("data", getString());
        setResult(RESULT_OK, intent);
        finish();
    }

    public class AddScheduleCallback extends ApiUICallback {
        public AddScheduleCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request,
                Object result) {
            super.onSuccess(response, request, result);
            if (!isFinishing() && mShopScheduleBo != null) {
                // Keeps the account's cached open flag in step with what was just saved.
                AccountService.getAccountService(null).setIsOpen(
                        mShopScheduleBo.isOpen);
                try {
                    // The three checks are exclusive. With mIsOpen true and isOpen false, only the
                    // second fires and sets mIsOpen to false; the third then fails because isOpen
                    // is still false. An unchanged state gives the plain saved message.
                    if ((mIsOpen && mShopScheduleBo.isOpen) || (!mIsOpen && !mShopScheduleBo.isOpen)) {
                        showSuccessMessage("作息安排已保存");
                    }
                    if (mIsOpen && !mShopScheduleBo.isOpen) {
                        showSuccessMessage("已歇业，美食都已下架");
                        mIsOpen = false;
                    }
                    if (!mIsOpen && mShopScheduleBo.isOpen){
                        showSuccessMessage("已重新开业，请恢复美食上架");
                        mIsOpen = true;
                    }
                    // After the message, the activity returns its summary and closes.
                    doCancelCheck();
                }catch (Exception e){
                    // A failure here is only logged, so the activity stays open and returns no
                    // result.
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }

    public class GetShopSchedule extends ApiUICallback {
        public GetShopSchedule(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request,
                Object result) {
            super.onSuccess(response, request, result);
            if (!isFinishing()) {
                try {
                    // A result of another type throws before the field is set. The field then
                    // stays null, and the switch handler and the save action remain inactive.
                    mShopScheduleBo = (ShopScheduleBO) result;
                    displayInfo();
                }catch (Exception e){
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }
}
