/*
 * Lets the user choose between joining a platform-hosted activity and creating a shop's own
 * activity, for the activity type passed in the key_intent_activity_enum_type extra. When a type
 * is given, onCreate shows a loading dialog and asks the API how many platform activities of that
 * type exist; CountPlatformActivityCallback stores the ActivityConfig and refreshUI shows the
 * count. Each row starts the next screen with the same type and a host type of PLATFORM or SHOP.
 * GetShopAuditStatusCallback opens the shop-activity screen only when the audit result reports
 * success and otherwise shows the server's alert.
 */
package com.dorsarex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.ActivityHostTypeEnum;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ActivityModel.ActivityConfig;
import com.dorsarex.model.ActivityModel.AuditStatusResponse;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.ContextTools;

public class ActivitiesTypeSelectActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "ActivitiesTypeSelectActivity";

    TextView tvGovCount;

    private ActivityConfig mActivityConfig = null;
    /**
     * Read from the intent extra; the same value is forwarded to whichever screen the user opens
     * next.
     */
    private ActivityTypeEnum mActivityTypeEnum = null;
    /**
     * The current user's shop id from AccountService, widened from Integer; null when the account
     * has none.
     */
    private Long mShopId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToastMsg = "";     //不显示错误信息
        setContentView(R.layout.activity_activities_type_select);

        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                if(bundle.get("key_intent_activity_enum_type") != null) {
                    mActivityTypeEnum = (ActivityTypeEnum)bundle.get("key_intent_activity_enum_type");
                }
            }
        }

        AccountService accountService = AccountService.getAccountService(null);
        Integer integ = accountService.getUserShopId();
        if(integ != null) {
            mShopId = integ.longValue();
        }

        initUI();

        // If the intent has no activity type, no count request is made and no dialog shown.
        if(mActivityTypeEnum != null) {
            // Dismissed by either callback on success or failure, except that onSuccess returns
            // early without dismissing when the page is already finishing.
            showLoadingDialog();
            ApiClient.countPlatformActivity(this,
                    mActivityTypeEnum.getCode(),
                    ActivityHostTypeEnum.PLATFORM.getCode(),
                    new CountPlatformActivityCallback(ActivitiesTypeSelectActivity.this));
        }
    }

    private void initUI() {
        findViewById(R.id.ui_rl_aats_gov).setOnClickListener(this);

        findViewById(R.id.ui_rl_aats_self).setOnClickListener(this);

        tvGovCount = (TextView)findViewById(R.id.tv_gov_count);
    }

    /**
     * Updates the count only when both the config and its platformActivityCount are present;
     * otherwise the layout's text stays. Example: a count of 5 shows "5个可报名".
     */
    private void refreshUI() {
        if(mActivityConfig != null) {
            if(mActivityConfig.platformActivityCount != null) {
                tvGovCount.setText(mActivityConfig.platformActivityCount + "个可报名");
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_rl_aats_gov:
                Intent intent = new Intent(
                        ActivitiesTypeSelectActivity.this,
                        PlatformSelectActivitiesActivity.class);
                intent.putExtra("key_intent_activity_enum_type", mActivityTypeEnum);
                intent.putExtra("key_intent_activity_host_enum_type", ActivityHostTypeEnum.PLATFORM);
                startActivity(intent);
                break;
            case R.id.ui_rl_aats_self:
                Intent intent1 = new Intent(
                        ActivitiesTypeSelectActivity.this,
                        ActivityGoodsSelectActivity.class);
                intent1.putExtra("key_intent_activity_enum_type", mActivityTypeEnum);
                intent1.putExtra("key_intent_activity_host_enum_type", ActivityHostTypeEnum.SHOP);
                startActivity(intent1);
                break;
        }
    }

    public class GetShopAuditStatusCallback extends ApiUICallback {

        public GetShopAuditStatusCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object data, Object result) {
            super.onSuccess(response, data, result);
            // Stops before touching dialogs or starting screens once the activity is finishing.
            if(isFinishing()) {
                return;
            }
            hideLoadingDialog();

            // The result is cast to AuditStatusResponse; its success flag picks between launching
            // the screen and showing alertTitle and alertDetail with a 知道了 button.
            AuditStatusResponse obj = (AuditStatusResponse)result;
            if(obj.success) {
                // A failure to start the screen is logged under TAG instead of propagating.
                try {
                    Intent intent1 = new Intent(
                            ActivitiesTypeSelectActivity.this,
                            ActivityGoodsSelectActivity.class);
                    intent1.putExtra("key_intent_activity_enum_type", mActivityTypeEnum);
                    intent1.putExtra("key_intent_activity_host_enum_type", ActivityHostTypeEnum.SHOP);
                    startActivity(intent1);
                } catch(Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            } else {
                ContextTools.onlyShowAlert(obj.alertTitle,
                        obj.alertDetail, "知道了", ActivitiesTypeSelectActivity.this);
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object data) {
            // The base class handles the failure first; this override only dismisses the loading
            // dialog.
            super.onFailed(response, data);
            hideLoadingDialog();
        }
    }

    public class CountPlatformActivityCallback extends ApiUICallback {

        public CountPlatformActivityCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object data, Object result) {
            super.onSuccess(response, data, result);
            if(isFinishing()) {
                return;
            }
            hideLoadingDialog();
            // The result is cast to ActivityConfig and kept so refreshUI can read
            // platformActivityCount.
            mActivityConfig = (ActivityConfig)result;
            refreshUI();

        }

        @Override
        public void onFailed(ApiResponse response, Object data) {
            super.onFailed(response, data);
            // On failure the count text is left unchanged and only the dialog is dismissed.
            hideLoadingDialog();
        }
    }

}
