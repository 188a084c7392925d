/*
 * Splash screen that decides where the app goes next and may show a second, downloaded splash
 * image before it leaves. onResume starts an AppUpgradeService check, and the result arrives in
 * onReturnDateToActivity. That method either fetches guide pages and downloads their images, or
 * goes straight to auto-login. Each path ends in prepareSplash2AndCheck, which loads the second
 * image and posts a delayed navigation message to the static handler. The handler shows the image
 * if it loaded, re-posts the message once, and then opens GuidePageActivity, MainActivity or
 * OldWelcomeActivity and finishes.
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
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.easemob.chatuidemo.video.util.AsyncTask;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.UiCallListener;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ConfigModel.GuidePageInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.AppUpgradeService;
import com.dorsarex.ui.util.UmengAnalyticsHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class OldSplashActivity extends AppStatusActivity implements
		AppUpgradeService.ReturnDateListener {
	private static final String TAG = "SplashActivity";
	AppUpgradeService appUpgradeService = null;
	private boolean isFirstResume = true;
	private ImageView imageViewSplash = null;
	private ImageView imageViewSplash2 = null;
	private final static int MSG_DIRECT_TO = 1;
	private final static int MSG_REDIRECT_TO = 2;
	private final static int MSG_SPLASH2 = 3;
	private final static int MSG_PREPARE_SPLASH2 = 4;
	private final static int MSG_OLD_USER_REDIRECT_TO = 5;
	private String strSplashUrl = null;
	/**
	 * Set by the Picasso callback when the second splash image loads. It is static, so every
	 * instance of this activity shares it and the static handler can read it. The handler clears
	 * it after showing the image, so the re-posted message navigates.
	 */
	static boolean success = false;
	/**
	 * Guide data from getGuidePage; LoadImgTask reads its URLs, and OldUserRedirectTo passes it on
	 * as JSON.
	 */
	GuidePageInfo mGuideInfo = null;

	// 解决Android Lint Warning of memory leak
	private static class staticHandler extends Handler {
		/**
		 * Both references are weak, so a queued delayed message does not hold the activity; if
		 * either has been cleared, the message is dropped.
		 */
		private final WeakReference<Context> weakContext;
		private final WeakReference<OldSplashActivity> mParent;

		public staticHandler(Context context, OldSplashActivity splashMain) {
			weakContext = new WeakReference<Context>(context);
			mParent = new WeakReference<OldSplashActivity>(splashMain);
		}

		@Override
		public void handleMessage(Message msg) {
			Context context = weakContext.get();
			OldSplashActivity splashMain = mParent.get();
			if (context == null || splashMain == null) {
				return;
			}

			// Each navigation code follows one pattern: if the image loaded, show it, clear
			// success and re-post the same code 3000 ms later, and that second pass navigates.
			// Example: the image loads within 2000 ms, so it appears at 2 s and MSG_DIRECT_TO
			// opens MainActivity at 5 s.
			switch (msg.what) {
			case MSG_DIRECT_TO:
				if (success) {
					splashMain.ShowSplash2();
					success = false;
					sendEmptyMessageDelayed(MSG_DIRECT_TO, 3000);
				} else {
					splashMain.DirectTo();
				}
				break;
			case MSG_OLD_USER_REDIRECT_TO:
				if (success) {
					splashMain.ShowSplash2();
					success = false;
					sendEmptyMessageDelayed(MSG_OLD_USER_REDIRECT_TO, 3000);
				} else {
					splashMain.OldUserRedirectTo();
				}
				break;
			case MSG_SPLASH2:
				splashMain.ShowSplash2();
				break;
			case MSG_REDIRECT_TO:
				if (success) {
					splashMain.ShowSplash2();
					success = false;
					sendEmptyMessageDelayed(MSG_REDIRECT_TO, 3000);
				} else {
					splashMain.RedirectTo();
				}
				break;
			}
			super.handleMessage(msg);
		}
	}

	private staticHandler mHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MsSdkLog.d(TAG, "onCreate================getTaskId = " + getTaskId());
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_old_splash);
		mHandler = new staticHandler(this, this);

		imageViewSplash = (ImageView) findViewById(R.id.imageViewSplash);
		imageViewSplash2 = (ImageView) findViewById(R.id.imageViewSplash2);

		imageViewSplash.setVisibility(android.view.View.VISIBLE);
		imageViewSplash2.setVisibility(android.view.View.INVISIBLE);

		// Resets the old-user login flag before the upgrade check can read it in
		// onReturnDateToActivity.
		AccountService.getAccountService(null)
				.setOldUserNewVersionHasLogin(false);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume can run many times, and the null check starts the upgrade check only once per
		// instance.
		if (appUpgradeService == null) {
			appUpgradeService = new AppUpgradeService(this, true, true);
			appUpgradeService.startCheck();
		}

		// 根据stack机制，Resume代表界面开始显示了。
		if (isFirstResume) {
			UmengAnalyticsHelper.UmengEvent("open");
		}
		isFirstResume = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MsSdkLog.d(TAG, "onDestroy================getTaskId = " + getTaskId());
		if (appUpgradeService != null) {
			appUpgradeService.clear();
		}
	}

	/**
	 * Adds the guide data as a JSON string extra only when it is present, then finishes the
	 * splash.
	 */
	private void OldUserRedirectTo() {
		MsSdkLog.d(TAG, "=================OldUserRedirectTo");
		Intent intent = new Intent(OldSplashActivity.this,
				GuidePageActivity.class);
		if (null != mGuideInfo) {
			intent.putExtra("key_intent_guide_pager",
					JSON.toJSONString(mGuideInfo));
		}
		startActivity(intent);
		finish();
	}

	private void RedirectTo() {
		MsSdkLog.d(TAG, "=================RedirectTo");
		startActivity(new Intent(OldSplashActivity.this,
				OldWelcomeActivity.class));
		finish();
	}

	private void DirectTo() {
		MsSdkLog.d(TAG, "=================DirectTo");
		UmengAnalyticsHelper.UmengEvent("signin_success");
		startActivity(new Intent(OldSplashActivity.this, MainActivity.class));
		finish();
	}

	/**
	 * The handler calls this only after a successful load, which needs a non-empty URL; the first
	 * image is removed from layout.
	 */
	private void ShowSplash2() {
		if (!TextUtils.isEmpty(strSplashUrl)) {
			MsSdkLog.d(TAG, "=================ShowSplash2 show");
			imageViewSplash2.setVisibility(android.view.View.VISIBLE);
			Animator zoomout = AnimatorInflater.loadAnimator(
					OldSplashActivity.this, R.anim.splash_zoomout);
			imageViewSplash2.invalidate();
			zoomout.setTarget(imageViewSplash2);
			zoomout.start();
			imageViewSplash.setVisibility(android.view.View.GONE);
		}
	}

	/**
	 * ncase is the navigation code to run. It is posted before the image load begins, so the
	 * second image is shown only if Picasso succeeds within those 2000 ms; otherwise success is
	 * still false and the handler navigates at once. If appUpgradeService is null, nothing is
	 * posted.
	 */
	final void prepareSplash2AndCheck(int ncase) {
		if (appUpgradeService != null) {
			strSplashUrl = appUpgradeService.getSplash2Url();

			// 预先设置要跳转的动作
			mHandler.sendEmptyMessageDelayed(ncase, 2000);

			if (!TextUtils.isEmpty(strSplashUrl)) {
				MsSdkLog.d(TAG,
						"=================prepareSplash2AndCheck prepare");

				// RGB_565 uses two bytes per pixel instead of four, and skipMemoryCache keeps this
				// bitmap out of Picasso's memory cache.
				Picasso.with(OldSplashActivity.this).load(strSplashUrl)
						.config(Bitmap.Config.RGB_565).skipMemoryCache()
						.into(imageViewSplash2, new Callback() {

							@Override
							public void onSuccess() {
								success = true;
								MsSdkLog.d(TAG,
										"=================prepareSplash2AndCheck prepare success");
							}

							@Override
							public void onError() {
								success = false;
								MsSdkLog.d(TAG,
										"=================prepareSplash2AndCheck prepare false");
							}

						});

			}
		}
	}

	@Override
	public void onReturnDateToActivity(boolean bl) {
		MsSdkLog.d(TAG,
				"=====================ReturnDateToActivity bl = " + bl);
		if (!bl) {
			final AccountService accountService = AccountService
					.getAccountService(null);
			MsSdkLog.d(
					TAG,
					"===============test old user ReturnDateToActivity 11 accountService.isOldUserNewVersionHasLogin() = "
							+ accountService.isOldUserNewVersionHasLogin()
							+ " appUpgradeService.isOpenGuidPage() = "
							+ appUpgradeService.isOpenGuidPage()
							+ " canAutoLog = "
							+ accountService.canAutoLogin());
			// Guide pages are fetched only when the upgrade service enables them, auto-login is
			// possible and the old-user flag is false. Every other case falls through to
			// autoLogin, and so does a failed or empty guide response.
			if (appUpgradeService.isOpenGuidPage()
					&& accountService.canAutoLogin()
					&& !accountService.isOldUserNewVersionHasLogin()) {
				MsSdkLog.d(TAG,
						"===============test old user ReturnDateToActivity 2");
				ApiClient.getGuidePage(this, new ApiUICallback() {
					@Override
					public void onSuccess(ApiResponse apiResponse,
							Object eventTag, Object result) {
						super.onSuccess(apiResponse, eventTag, result);
						mGuideInfo = (GuidePageInfo) result;
						MsSdkLog.d(
								TAG,
								"===============test old user ReturnDateToActivity mGuideInfo = "
										+ JSON.toJSONString(mGuideInfo));
						// One slot per URL in an app-wide array, then one task per index; each
						// task writes its own slot, so the order follows the URLs whatever order
						// the tasks finish in.
						if (mGuideInfo != null && mGuideInfo.urls != null) {
							((DorsarexApp) DorsarexApp.sAppContext).szOldBitmap = new Bitmap[mGuideInfo.urls
									.size()];
							for (int i = 0; i < mGuideInfo.urls.size(); i++) {
								new LoadImgTask().execute(new Integer[] { i });
							}
						} else {
							autoLogin(accountService);
						}
					}

					@Override
					public void onFailed(ApiResponse apiResponse,
							Object eventTag) {
						super.onFailed(apiResponse, eventTag);
						autoLogin(accountService);
					}
				});
			} else {
				autoLogin(accountService);
			}
		}
	}

	/**
	 * Success stores the last login time and routes toward MainActivity; failure routes toward
	 * OldWelcomeActivity. A null accountService posts nothing.
	 */
	final void autoLogin(AccountService accountService) {
		if (accountService != null) {
			accountService.doAutoLogin(new UiCallListener() {
				@Override
				public void onSuccess(Object result) {
					DorsarexApp.saveLastLoginTime();
					prepareSplash2AndCheck(MSG_DIRECT_TO);
				}

				@Override
				public void onFailed(int status) {
					prepareSplash2AndCheck(MSG_REDIRECT_TO);
				}
			});
		}
	}

	class LoadImgTask extends AsyncTask<Integer, Integer, Void> {
		// 后台处理任务
		@Override
		protected Void doInBackground(Integer... params1) {
			MsSdkLog.d(TAG, "<=================loadImg start");
			long timestart = System.currentTimeMillis();
			int pos = params1[0];
			String testUrl = mGuideInfo.urls.get(pos);
			if (!TextUtils.isEmpty(testUrl)) {
				try {
					((DorsarexApp) DorsarexApp.sAppContext).szOldBitmap[pos] = Picasso
							.with(OldSplashActivity.this).load(testUrl).config(Bitmap.Config.RGB_565)
							.skipMemoryCache().get();
				} catch (IOException ex) {
					// An IOException leaves this slot null, but the task still finishes and counts
					// in onPostExecute.
					MsSdkLog.d(TAG, "=================ex = " + ex.toString());
				}
			}
			MsSdkLog.d(
					TAG,
					"=================test old user loadImg cost  = "
							+ (System.currentTimeMillis() - timestart));
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... params) {
			super.onProgressUpdate(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The counter reaches urls.size only after every task has finished, and the last one
			// triggers the old-user route. Example: three URLs start three tasks, and the third
			// completion moves the count from 2 to 3.
			synchronized (OldSplashActivity.this) {
				++mDownloadCount;
			}
			MsSdkLog.d(
					TAG,
					"======================test old user ReturnDateToActivity 3 onBitmapLoaded mDownloadCount = "
							+ mDownloadCount);
			if (mDownloadCount == mGuideInfo.urls.size()) {
				// 所有引导图下载完成
				MsSdkLog.d(TAG,
						"=========test old user ReturnDateToActivity 4 goto new viewpager");

				prepareSplash2AndCheck(MSG_OLD_USER_REDIRECT_TO);
			}
		}
	}

	private int mDownloadCount = 0;
}
