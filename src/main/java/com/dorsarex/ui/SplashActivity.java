/*
 * Shows the launch image, starts an upgrade check on the first resume and waits for its callback.
 * When the callback reports false, a returning user is logged in automatically; otherwise the
 * guide page opens. After auto-login, whether it succeeds or fails, MSG_DIRECT is posted after 2
 * s, and an optional second splash image loads meanwhile. If that image finished loading by then,
 * the handler shows it for 3 s before opening the main screen; otherwise it goes there at once.
 * The static sSuccess flag is set by the image callback and read and cleared by the handler.
 */
package com.dorsarex.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorsarex.R;
import com.dorsarex.api.UiCallListener;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.AppUpgradeService;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;

import java.lang.ref.WeakReference;

public class SplashActivity extends AppStatusActivity implements AppUpgradeService.ReturnDateListener {

    private static final String TAG = "SplashActivity";

    private AppUpgradeService mAppUpgradeService = null;
    /**
     * Makes sure the "open" event is sent only on the first resume of each instance.
     */
    private boolean mIsFirstResume = true;
    private ImageView mImageViewSplash = null;
    private ImageView mImageViewSplashTwo = null;

    private String mStrSplashUrl = null;
    private StaticHandler mHandler = null;
    private static final int MSG_DIRECT = 1;
    private static final int MSG_REDIRECT = 2;
    /**
     * Static, so it is shared across instances. Picasso's callback sets it, and the handler clears
     * it after showing the image once.
     */
    static boolean sSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The same activity is passed as both the context and the parent.
        mHandler = new StaticHandler(this, this);
        mImageViewSplash = (ImageView) findViewById(R.id.imageViewSplash);
        mImageViewSplashTwo = (ImageView) findViewById(R.id.imageViewSplash2);
        mImageViewSplash.setVisibility(View.VISIBLE);
        mImageViewSplashTwo.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The service is created once, and its result arrives through onReturnDateToActivity.
        if (mAppUpgradeService == null) {
            mAppUpgradeService = new AppUpgradeService(this, true, true);
            mAppUpgradeService.startCheck();
        }
        if (mIsFirstResume) {
            UmengAnalyticsHelper.umengEvent("open");
        }
        mIsFirstResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed messages, so no navigation fires after this screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (null != mAppUpgradeService) {
            mAppUpgradeService.clear();
        }
    }

    /**
     * Clears the app's login status, then opens WelcomeActivity with the autoLoginStatus extra.
     */
    private void redirectTo(boolean autoLoginSuccess) {
        MsSdkLog.d(TAG, "=================RedirectTo");
        ((DorsarexApp) getApplication()).doClearLoginStatus();
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("autoLoginStatus", autoLoginSuccess);
        startActivity(intent);
        finish();
    }

    private void directTo() {
        MsSdkLog.d(TAG, "=================DirectTo");
        UmengAnalyticsHelper.umengEvent("signin_success");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onReturnDateToActivity(boolean bl) {
        MsSdkLog.d(TAG, "=====================ReturnDateToActivity bl = " + bl);
        if (!bl) {
            AccountService mAccountService = AccountService.getAccountService(null);
            //老用户新版本，打开时自动登录
            if (mAccountService.isOldUserNewVersionHasLogin()) {
                autoLoginDirect(mAccountService);
            } else {
                startActivity(new Intent(this, GuidePageActivity.class));
                finish();
            }
        }
    }

    /**
     * 新版本登录逻辑
     * @param accountService 登录
     */
    private void autoLoginDirect(AccountService accountService) {
        if (null != accountService) {
            // Both outcomes lead to MSG_DIRECT; only a successful login records the last-login
            // time.
            accountService.doAutoLogin(new UiCallListener() {
                @Override
                public void onSuccess(Object result) {
                    DorsarexApp.saveLastLoginTime();
                    prepareSplash2AndCheck(MSG_DIRECT);
                }

                @Override
                public void onFailed(int code) {
                    prepareSplash2AndCheck(MSG_DIRECT);
                }
            });
        }
    }

    /**
     * Does nothing when the upgrade service is null, and in that case no navigation message is
     * scheduled.
     */
    final void prepareSplash2AndCheck(int msg) {
        if (null != mAppUpgradeService) {
            //获取服务器返回的闪屏图片
            mStrSplashUrl = mAppUpgradeService.getSplash2Url();
            //设置默认启动图片和转跳方法
            mHandler.sendEmptyMessageDelayed(msg, 2000);

            // With an empty URL nothing loads, so sSuccess stays false unless an earlier load set
            // it, and the handler navigates at 2 s.
            if (!TextUtils.isEmpty(mStrSplashUrl)) {
                // Decodes the image as RGB_565 and skips the memory cache; the callback only
                // records whether it loaded.
                Picasso.with(this).load(mStrSplashUrl).config(Bitmap.Config.RGB_565).skipMemoryCache()
                        .into(mImageViewSplashTwo, new Callback() {
                            @Override
                            public void onSuccess() {
                                sSuccess = true;
                                MsSdkLog.d(TAG, "=================prepareSplash2AndCheck prepare success");
                            }

                            @Override
                            public void onError() {
                                sSuccess = false;
                                MsSdkLog.d(TAG, "=================prepareSplash2AndCheck prepare false");
                            }
                        });
            }
        }
    }

    /**
     * Swaps the launch image for the loaded second image and plays the zoom-out animator on it.
     */
    private void showSplash() {
        if (!TextUtils.isEmpty(mStrSplashUrl)) {
            MsSdkLog.d(TAG, "=================ShowSplash show");
            mImageViewSplashTwo.setVisibility(View.VISIBLE);
            Animator animator = AnimatorInflater.loadAnimator(this, R.animator.splash_zoomout);
            mImageViewSplashTwo.invalidate();
            animator.setTarget(mImageViewSplashTwo);
            animator.start();
            mImageViewSplash.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a message only while both weak references are still live.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<Context> mWeakContext;
        private final WeakReference<SplashActivity> mParent;

        public StaticHandler(Context context, SplashActivity activity) {
            mWeakContext = new WeakReference<Context>(context);
            mParent = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Context weakContext = mWeakContext.get();
            SplashActivity parent = mParent.get();
            if (null != weakContext && null != parent) {
                switch (msg.what) {
                    case MSG_DIRECT :
                        // Trace: the image loads at 1.2 s. At 2 s sSuccess is true, so the image
                        // is shown, the flag is cleared and the message is re-posted for 3 s
                        // later. At 5 s the flag is false, so directTo opens the main screen.
                        if (sSuccess) {
                            parent.showSplash();
                            sSuccess = false;
                            sendEmptyMessageDelayed(MSG_DIRECT, 3000);
                        } else {
                            parent.directTo();
                        }
                        break;
                    case MSG_REDIRECT :
                        if (sSuccess) {
                            parent.showSplash();
                            sSuccess = false;
                            sendEmptyMessageDelayed(MSG_REDIRECT, 3000);
                        } else {
                            //登录入口
                            parent.redirectTo(true);
                        }
                        break;
                    default :
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }
}
