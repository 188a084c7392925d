/*
 * Base screen class that locks portrait, builds a custom action bar with a title, a search view
 * and an info view, and in DEBUG or ADHOC environments registers itself with ViewServer. onStop
 * and onResume share the static AppStatus.sAppStatus: a stop that leaves the app in the background
 * marks BACKGROUND, and the next resume of any subclass marks ACTIVE, reports it and may
 * auto-login. The home button pops the fragment back stack, finishes the activity or calls
 * onNavBack(). A single cached loading dialog is reused across show and hide calls, and a
 * touch-down is swallowed when FuncUtils reports a fast double click.
 */
package com.dorsarex.ui;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.UiCallListener;
import com.dorsarex.app.AppEnvEnum;
import com.dorsarex.app.AppStatus;
import com.dorsarex.app.MSAppEnvHelper;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.FuncUtils;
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

/**
 * <p/>
 * 描述：基类Activity
 */
public class BaseActivity extends FragmentActivity implements IAutoLogin, IWaitDialog {

    private static final String TAG = "App.UI.BaseActivity";

    protected Context mContext;
    protected boolean mIsDevMode = false; // 是否支持开发模式
    /**
     * When false, the home button calls onNavBack() instead of finish(). This only happens when
     * getBackStackEntryCount() does not report a positive count.
     */
    protected boolean mShouldFinished = true; //是否finish界面

    /**
     * Created lazily by showLoadingDialog and reused by later calls; onDestroy dismisses it
     * through ContextTools.
     */
    protected Dialog mWaitDialog = null;
    /**
     * Text given to ToastTools.showLoading whenever a dialog is created; subclasses can change it
     * before showing, and hideLoadingDialog(true) resets it.
     */
    protected String mToastMsg = "载入中";

    //ActionBar 标题栏区
    TextView tvTitle;
    protected SearchView searchView;
    View layActionBarCustomView;
    View layBaseTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set unconditionally, so every instance has mIsDevMode true after onCreate whatever the
        // field default says.
        mIsDevMode = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //调试环境下注册ViewServer窗口
        if ((MSAppEnvHelper.currentEnv() == AppEnvEnum.DEBUG) || (MSAppEnvHelper.currentEnv() == AppEnvEnum.ADHOC)) {
            ViewServer.get(this).addWindow(this);
        }

        mContext = this;
        // tvTitle, searchView and layBaseTitleView are assigned only when getActionBar() is
        // non-null; onResume, setTitle, showSearchView and hidenSearchView dereference them, so
        // subclasses need a theme that provides an action bar.
        setupActionBar();

        // 设置返回按钮的padding值
        ImageView imageView = (ImageView) findViewById(android.R.id.home);
        // Padding is in raw pixels (18 left, 20 right), not dp, and needs a view with
        // android.R.id.home to exist.
        imageView.setPadding(18, 0, 20, 0);
        prepareTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog and cancels any pending toast first, then hands the instance to
        // LeakCanary so it can check that the destroyed activity is collected.
        ContextTools.dismissLoading(mWaitDialog);
        ToastTools.cancelToast();
        RefWatcher refWatcher = DorsarexApp.getRefWatcher(this);
        if (refWatcher != null) {
            refWatcher.watch(this);
        }

        //调试环境下移除ViewServer窗口
        if ((MSAppEnvHelper.currentEnv() == AppEnvEnum.DEBUG) || (MSAppEnvHelper.currentEnv() == AppEnvEnum.ADHOC)) {
            ViewServer.get(this).removeWindow(this);
        }
    }

    private void prepareTheme() {
    }

    /*
     * 设置ActionBar
     */
    private void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);

            layActionBarCustomView = getLayoutInflater().inflate(R.layout.actionbar_custome_view, null);
            tvTitle = (TextView) layActionBarCustomView.findViewById(android.R.id.title);
            searchView = (SearchView) layActionBarCustomView.findViewById(R.id.search_view);
            layBaseTitleView = layActionBarCustomView.findViewById(R.id.menu_base_info);

            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            // Clears only the horizontal gravity bits and keeps any vertical ones, then adds
            // START, so the custom view sits at the start edge.
            params.gravity = (params.gravity & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
                    | Gravity.START;

            actionBar.setCustomView(layActionBarCustomView, params);
        }
    }

    /** 标题栏显示搜索框，隐藏标题 */
    protected void showSearchView() {
        tvTitle.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
    }

    /** 标题栏隐藏搜索框，显示标题 */
    protected void hidenSearchView() {
        searchView.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 如果不需要退出当前Activity，那么子类需要重写了此方法
     */
    protected void onNavBack() {
        //需要子类来重写此方法
    }

    @Override
    protected void onStop() {
        super.onStop();
        //切到后台
        if (!AppStatus.isAppOnForeground(this)) {
            //应用程序在后台
            MsSdkLog.d(TAG, "==========onStop APP_STATUS_BACKGROUND");
            // Static state shared by all activities: only the stop that leaves the app in the
            // background sets it, and onResume checks for this value to detect a return to the
            // foreground.
            AppStatus.sAppStatus = AppStatusEnum.APP_STATUS_BACKGROUND;
            // A null listener means the result of the status report is ignored.
            ApiClient.updateUserAppStatus(this, AppStatus.sAppStatus.getCode(), null);
            ((DorsarexApp) getApplication()).uploadEventFiles();

            //app退出
            MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj(null, "e_app_ex", null, null, "2"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the activity title on every resume so the custom title view matches getTitle().
        tvTitle.setText(getTitle());
        //从前台重新启动
        if (AppStatusEnum.APP_STATUS_BACKGROUND == AppStatus.sAppStatus) {
            //判断是否对应用程序已经启动过了
            MsSdkLog.d(TAG, "==========onResume APP_STATUS_ACTIVE");
            AppStatus.sAppStatus = AppStatusEnum.APP_STATUS_ACTIVE;
            ApiClient.updateUserAppStatus(this, AppStatus.sAppStatus.getCode(), null);
            // Auto-login runs only when DorsarexApp.isLoginOutOfTime() says so. Only a successful
            // login saves a new login time.
            if (DorsarexApp.isLoginOutOfTime()) {//如果需要自动登录
                onAutoLogin();
            }

            MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj(null, "e_app_st", null, null, "4"));
        }

        //调试环境下设置ViewServer焦点窗口
        if ((MSAppEnvHelper.currentEnv() == AppEnvEnum.DEBUG) || (MSAppEnvHelper.currentEnv() == AppEnvEnum.ADHOC)) {
            ViewServer.get(this).setFocusedWindow(this);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Mirrors the title into the custom action bar TextView, because the title shown to the
        // user is the one in the custom view.
        tvTitle.setText(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when a subclass returns true from enableSaveActionButton(),
        // which is false here; the action_save item then routes to actionBarSaveAction().
        if (enableSaveActionButton()) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(getOptionsMenuRes(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 子类可以重写此方法，定制其项目菜单
     *
     * @return 菜单资源id
     */
    protected int getOptionsMenuRes() {
        return R.menu.base_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://返回上一级页面
                MsSdkLog.d(TAG, "home as up --- ");
                // When getBackStackEntryCount() reports more than zero, popBackStack() is called and the activity stays open.
                // Otherwise mShouldFinished chooses between finish() and onNavBack().
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else if (mShouldFinished) {
                    finish();
                } else {
                    //如果不退出，则需要回传时，可以在子类进行重写方法
                    onNavBack();
                }
                break;
            case R.id.action_save://保存
                actionBarSaveAction();
                break;
            default:
                break;
        }
        // Every item, including unmatched ids, is reported as handled, so the superclass handling
        // is never reached.
        return true;
    }

    /**
     * ActionBar保存动作
     */
    protected void actionBarSaveAction() {
        //重写
    }

    /**
     * 调试消息显示
     *
     * @param msg
     */
    public void showDebugMessage(final String msg) {
        // Plain short toast on the activity context, without the typed styling that the
        // ContextTools helpers below apply.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showSuccessMessage(String msg) {
        // Each show*Message variant passes its own integer code to ContextTools.showToastMessage,
        // which decides how that code is shown.
        ContextTools.showToastMessage(this, 0, msg);
    }

    public void showFailedMessage(String msg) {
        ContextTools.showToastMessage(this, 1, msg);
    }

    public void showWarningMessage(String msg) {
        ContextTools.showToastMessage(this, 2, msg);
    }

    public void showWarningMessage(int msg) {
        // msg is a string resource id; it is resolved to text here before delegating.
        ContextTools.showToastMessage(this, 2, getString(msg));
    }

    public void showNetworkMessage(String msg) {
        ContextTools.showToastMessage(this, 3, msg);
    }

    protected boolean enableSaveActionButton() {
        return false;
    }


    public String getRealPathFromURI(Uri contentUri) {
        // Queries only the DATA column and returns the first row's value, or null when the cursor
        // has no rows; the finally block closes the cursor on both paths.
        String[] proj = {MediaStore.Files.FileColumns.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String res = null;
        try {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider did not
                // return the DATA column.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                res = cursor.getString(column_index);
            }
        } finally {
            cursor.close();
        }
        return res;
    }


    @Override
    public boolean dispatchTouchEvent(@android.support.annotation.NonNull MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a gesture is blocked at its start; returning true
        // consumes the down event before any view receives it, so no click can form from that
        // gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && FuncUtils.isFastDoubleClick()) {
            MsSdkLog.d(TAG, "============isFastDoubleClick");
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }


    //首次创建Loading的dialog
    @Override
    public void showLoadingDialog() {
        // false reuses the cached dialog if one already exists.
        showLoadingDialog(false);
    }

    @Override
    public void showLoadingDialog(boolean forceCreate) {
        // Does nothing once ContextTools reports the activity finishing. forceCreate replaces the
        // cached reference with a new dialog; otherwise one is created only when none is cached.
        // The isShowing check avoids calling show() on a dialog that is already visible.
        if (!ContextTools.isActivityFinish(this)) {
            if (forceCreate) {
                mWaitDialog = ToastTools.showLoading(this, mToastMsg);
            } else if (mWaitDialog == null) {
                mWaitDialog = ToastTools.showLoading(this, mToastMsg);
            }
            if (mWaitDialog != null && !mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        }
    }

    @Override
    public void hideLoadingDialog() {
        hideLoadingDialog(false);
    }

    @Override
    public void hideLoadingDialog(boolean forceCreate) {
        if (!ContextTools.isActivityFinish(this)) {
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }

            // After dismissing, true resets the message and builds a replacement through
            // ToastTools.showLoading, which the next showLoadingDialog(false) reuses instead of
            // creating again.
            if (forceCreate) {
                mToastMsg = "载入中";
                mWaitDialog = ToastTools.showLoading(this, mToastMsg);
            }
        }
    }

    @Override
    public void onAutoLogin() {
        // A failure leaves the last login time unchanged, so the next return from the background
        // tries again while isLoginOutOfTime() still holds.
        AccountService.getAccountService(null).doAutoLogin(new UiCallListener() {
            @Override
            public void onSuccess(Object object) {
                DorsarexApp.saveLastLoginTime();
            }

            @Override
            public void onFailed(int errorCode) {
                //do nothing here !
            }
        });
    }

}
