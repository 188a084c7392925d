/*
 * Base activity that tracks foreground and background state in the shared AppStatus.sAppStatus
 * field and reports each transition to the server and to analytics. onStop marks the app as
 * background when AppStatus reports it is not in the foreground. The next onResume of any subclass
 * flips the state back to active and, except in SplashActivity, starts a silent login if the login
 * has expired. The class also owns one loading dialog that the show and hide calls share, plus
 * toast helpers keyed by type codes 0 to 3. In DEBUG or ADHOC builds it registers the view tree
 * with ViewServer, and on destroy it watches for leaks when a RefWatcher exists.
 */
package com.dorsarex.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import com.dorsarex.api.ApiClient;
import com.dorsarex.api.UiCallListener;
import com.dorsarex.app.AppEnvEnum;
import com.dorsarex.app.AppStatus;
import com.dorsarex.app.MSAppEnvHelper;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.CheckFastDoubleClickActivity;
import com.dorsarex.baseui.ToastTools;
import com.dorsarex.bizenum.AppStatusEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.listener.IAutoLogin;
import com.dorsarex.listener.IWaitDialog;
import com.dorsarex.service.AccountService;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.ViewServer;
import com.squareup.leakcanary.RefWatcher;

public class AppStatusActivity extends CheckFastDoubleClickActivity implements IAutoLogin, IWaitDialog {
    private static final String TAG = "AppStatusActivity";

    /**
     * 对话框
     */
    protected Dialog mWaitDialog = null;
    /**
     * Text used whenever the loading dialog is created; hideLoadingDialog(true) resets it to this
     * default.
     */
    protected String mToastMsg   = "载入中";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // if debug, view activity`s view tree
        if (MSAppEnvHelper.currentEnv() == AppEnvEnum.DEBUG || MSAppEnvHelper.currentEnv() == AppEnvEnum.ADHOC) {
            // This registration pairs with setFocusedWindow in onResume and removeWindow in
            // onDestroy, all guarded by the same DEBUG/ADHOC check.
            ViewServer.get(this).addWindow(this);
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // The state becomes background only when AppStatus.isAppOnForeground is false. The status
        // report, event-file upload and "e_app_ex" event all happen together in that case.
        if (!AppStatus.isAppOnForeground(this)) {
        	MsSdkLog.d(TAG, "==========onStop APP_STATUS_BACKGROUND");
            AppStatus.sAppStatus = AppStatusEnum.APP_STATUS_BACKGROUND;
            // 更新后台APP在线状态
            ApiClient.updateUserAppStatus(this, AppStatus.sAppStatus.getCode(), null);
            ((DorsarexApp) getApplication()).uploadEventFiles();
            
            MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj(null, "e_app_ex", null, null,
					"2"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a resume that follows backgrounding enters this block, because the block sets the
        // state to active at once. Ordinary resumes skip both the status report and the login
        // check.
        if (AppStatusEnum.APP_STATUS_BACKGROUND == AppStatus.sAppStatus) {
        	MsSdkLog.d(TAG, "==========onResume APP_STATUS_ACTIVE");
            AppStatus.sAppStatus = AppStatusEnum.APP_STATUS_ACTIVE;
            // 更新后台APP在线状态
            ApiClient.updateUserAppStatus(this, AppStatus.sAppStatus.getCode(), null);
            // 登录已超时则静默登录
            if (!(this instanceof SplashActivity) ) {
            	if (DorsarexApp.isLoginOutOfTime())
            		onAutoLogin();
            }
            
            MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj(null, "e_app_st", null, null,
					"4"));
        }
        
        // If debug, we should make this activity focused for receive debug event
        if (MSAppEnvHelper.currentEnv() == AppEnvEnum.DEBUG || MSAppEnvHelper.currentEnv() == AppEnvEnum.ADHOC) {
        	ViewServer.get(this).setFocusedWindow(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ContextTools.dismissLoading(mWaitDialog);
        ToastTools.cancelToast();
        // The leak check runs only when getRefWatcher returns one; otherwise destroy proceeds
        // without watching.
        RefWatcher refWatcher = DorsarexApp.getRefWatcher(this);
        // 评测Activity是否存在内存泄漏
        if (refWatcher != null)
            refWatcher.watch(this);
        
        // If debug, we should remove this activity`s view tree
        if (MSAppEnvHelper.currentEnv() == AppEnvEnum.DEBUG || MSAppEnvHelper.currentEnv() == AppEnvEnum.ADHOC) {
        	ViewServer.get(this).removeWindow(this);
        }
    }

    /**
     * 显示对话框
     */
    @Override
    public void showLoadingDialog() {
        showLoadingDialog(false);
    }

    @Override
    public void showLoadingDialog(boolean restart) {
        // Does nothing once the activity is finishing.
        if (!ContextTools.isActivityFinish(AppStatusActivity.this)) {
            // restart=true always builds a new dialog and overwrites the reference. false reuses
            // an existing dialog, so two showLoadingDialog() calls show the same one.
            if (restart) {
                mWaitDialog = ToastTools.showLoading(this, mToastMsg);
            } else {
                if (mWaitDialog == null) {
                    mWaitDialog = ToastTools.showLoading(this, mToastMsg);
                }
            }
            if (mWaitDialog != null && !mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        }
    }
    
    /**
     * 隐藏对话框
     */
    @Override
    public void hideLoadingDialog() {
        hideLoadingDialog(false);
    }

    @Override
    public void hideLoadingDialog(boolean isToastShow) {
        if (!ContextTools.isActivityFinish(AppStatusActivity.this)) {
            if (mWaitDialog != null && mWaitDialog.isShowing())
                mWaitDialog.dismiss();
            // With isToastShow=true the current dialog is dismissed and a fresh one is created
            // with the default text through ToastTools.showLoading.
            if (isToastShow) {
                mToastMsg = "载入中";
                mWaitDialog = ToastTools.showLoading(this, mToastMsg);
            }
        }
    }
    
    public void showDebugMessage(String msg) {
        Toast.makeText(DorsarexApp.sAppContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 展示成功的Toast
     */
    public void showSuccessMessage(String resStr) {
        // Type code 0 means success. Codes 1 (failure), 2 (warning) and 3 (network) go through the
        // same ContextTools call.
        ContextTools.showToastMessage(this, 0, resStr);
    }

    /**
     * 展示失败的Toast
     */
    public void showFailedMessage(String errStr) {
        ContextTools.showToastMessage(this, 1, errStr);
    }

    /**
     * 展示警告的Toast
     */
    public void showWarningMessage(String warnStr) {
        ContextTools.showToastMessage(this, 2, warnStr);
    }

    public void showWarningMessage(int resId) {
        ContextTools.showToastMessage(this, 2, getString(resId));
    }
    
    /**
     * 展示网络错误的Toast
     */
    public void showNetworkMessage(String resStr) {
        ContextTools.showToastMessage(this, 3, resStr);
    }

    /**
     * 静默登录
     */
    @Override
    public void onAutoLogin() {
    	// On success the login time is saved. Failure is silently ignored, so the next return from
    	// background checks expiry again.
    	AccountService.getAccountService(null).doAutoLogin(new UiCallListener() {
            @Override
            public void onSuccess(Object result) {
            	DorsarexApp.saveLastLoginTime();
            }

            @Override
            public void onFailed(int error) {
            }
        });
    }

}
