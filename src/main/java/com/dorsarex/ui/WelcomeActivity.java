/*
 * Welcome screen that offers either direct entry into MainActivity or a login prompt, depending on
 * an auto-login flag read from the launching intent. onCreate reads the flag, injects the views,
 * builds the handler and then calls init, which sets the button text, visibility and listeners. A
 * click on the entry button goes through StaticHandler, which calls back into the activity to
 * start MainActivity and finish. A back press finishes the screen only when it follows a previous
 * one within two seconds.
 */
package com.dorsarex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class WelcomeActivity extends AppStatusActivity implements View.OnClickListener {

    static final String TAG = "WelcomeActivity";

    @InjectView(R.id.btn_fast_in)
    MSButton btnFastIn;
    @InjectView(R.id.btn_login)
    MSButton btnLogin;
    @InjectView(R.id.lay_buttons)
    LinearLayout layButtons;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;

    /**
     * Stays false unless the intent extras carry an "autoLoginStatus" key.
     */
    private boolean mAutoLoginStatus = false;

    private static final int MSG_GOTO_MAIN_ACTIVITY = 1;

    private StaticHandler mHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsSdkLog.d(TAG, "onCreate================getTaskId = " + getTaskId());
        setContentView(R.layout.activity_welcome);
        ButterKnife.inject(this);

        Intent intent = getIntent();
        if (null != intent) { // 判断是否自动登录
            Bundle bundle = intent.getExtras();
            // Only an extra that is actually present overrides the false default.
            if (null != bundle && null != bundle.get("autoLoginStatus")) {
                mAutoLoginStatus = bundle.getBoolean("autoLoginStatus");
            }
        }

        // Created before init registers the click listeners, so a click always finds a handler.
        mHandler = new StaticHandler(this, this);

        init();

        MsAnalyticsHelper.writePageEvent(new MsAnalyticsHelper.EventObj("welcome_page"));

    }

    private void init() {

        if (mAutoLoginStatus) {
            btnFastIn.setText("直接进入");
            btnFastIn.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the login button's space in the layout, and this
            // branch attaches no listener to it.
            btnLogin.setVisibility(View.INVISIBLE);
            btnFastIn.setOnClickListener(this);
        } else {
            btnFastIn.setText("逛一逛");
            btnFastIn.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
            btnFastIn.setOnClickListener(this);
            btnLogin.setOnClickListener(this);
        }

    }


    /**
     * Finishing right after starting MainActivity removes the welcome screen from the back stack.
     */
    private void msgGotoMainActiity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                UIHelper.popFastLogin(this, false);
                MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("welcome_page", "e_reg_login"));
                break;
            case R.id.btn_fast_in:
                // Navigation is posted to the handler, so it runs on a later pass of the main
                // looper rather than inside the click callback.
                mHandler.sendEmptyMessage(MSG_GOTO_MAIN_ACTIVITY);
                MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("welcome_page", "e_reg_look"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500
                // gives 1500, not over 2000, so the activity finishes; a press at 12500 would
                // instead show the toast again.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    ContextTools.showToastMessage(this, 2, "再按一次退出觅食");
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                    MsSdkLog.d(TAG, "===============app exit");

                    // let the analytics SDK know the process is exiting
                    MobclickAgent.onKillProcess(this);

                }
                // Returning true consumes the back key in both branches, so the default back
                // handling never closes the screen on the first press.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Holds the activity only through weak references so that queued messages do not keep it
     * alive; onCreate passes the same activity as both context and parent.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<Context> mWeakContext;
        private final WeakReference<WelcomeActivity> mParent;

        public StaticHandler(Context context, WelcomeActivity parent) {
            mWeakContext = new WeakReference<Context>(context);
            mParent = new WeakReference<WelcomeActivity>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            Context ctx = mWeakContext.get();
            WelcomeActivity parent = mParent.get();
            // A cleared reference means the activity is gone, so the message is dropped without
            // navigating.
            if (ctx == null || parent == null) {
                return;
            }
            switch (msg.what) {
                case MSG_GOTO_MAIN_ACTIVITY:
                    parent.msgGotoMainActiity();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
