/*
 * Shows a registration-success prompt and, three seconds after creation, calls
 * UIHelper.popToMainActivity and finishes itself. onCreate fills the prompt's two texts, then
 * posts a delayed Runnable on a Handler; onDestroy removes that Runnable so it cannot run once the
 * page is gone. onResume and onPause pair Umeng page start/end and session calls, and the
 * signup_success event is sent only on the first resume.
 */
package com.dorsarex.ui.account;

import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.UIHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.widget.CustomSuccessPromptView;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册成功提示页面，3秒后返回主页面
 *
 */
public class RegisterSuccessActivity extends BaseActivity {
    private static final String TAG = "RegisterSuccessActivity";

    private static final String UM_PAGE_NAME = "signup_success";

    @InjectView(R.id.view_reg_success_prompt)
    CustomSuccessPromptView viewRegSuccessPrompt;

    /**
     * Cleared after the first onResume, so the signup_success event is logged once per activity
     * instance rather than on every return to the page.
     */
    private boolean mIsFirstResume = true;

    private Handler handler;

    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsSdkLog.d(TAG,"onCreate================getTaskId = "+getTaskId());
        setContentView(R.layout.activity_register_success);
        ButterKnife.inject(this);

        viewRegSuccessPrompt.setSuccessInfo(getString(R.string.register_success_info));
        viewRegSuccessPrompt.setPromptInfo(getString(R.string.register_prompt_info));

        // Created in onCreate on the main thread, so the Runnable later runs on the main looper.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                UIHelper.popToMainActivity(getApplicationContext());
                RegisterSuccessActivity.this.finish();
            }
        };
        // The delay is 3000 ms; the Runnable is kept in a field so onDestroy can cancel exactly
        // this post if the user leaves first.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);

        if(mIsFirstResume) {
            UmengAnalyticsHelper.umengEvent(UM_PAGE_NAME);
        }
        mIsFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        MsSdkLog.d(TAG,"onDestroy================getTaskId = "+getTaskId());
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
