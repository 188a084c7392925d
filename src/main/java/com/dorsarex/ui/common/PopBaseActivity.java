/*
 * Base class for popup activities that animates a dimmed background and a content panel in on
 * start and out on close. onCreate marks the app as showing a popup and runs init, which calls the
 * subclass hooks parseIntent, initUI and initData in that order. It then reads getContentHeight
 * and starts the entry animation. The close button and the back key both run the exit animation,
 * and the activity finishes when the background fade ends. onDestroy calls unInitData, posts a
 * PopPushEvent and clears the popup flag.
 */
package com.dorsarex.ui.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;

import de.greenrobot.event.EventBus;

import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.event.PopPushEvent;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;

/**
 *@描述：弹出框activity基类，负责进场和退场动画
 */
public abstract class PopBaseActivity extends AppStatusActivity implements View.OnClickListener{
	private static final String TAG = "PopBaseActivity";
	@SuppressWarnings("unused")
	private int mContentHeight = 0;//内容高
	/**
	 * Set in preAnim and reused by postAnim, so the exit slide covers the same distance as the
	 * entry slide, upward instead of from below.
	 */
	private int mAnimationDistance = 0;//动画距离
	private static final int PRE_ANIMATION_DURATION = 800;
	private static final int POST_ANIMATION_DURATION = 300;
	/**
	 * Final background alpha after the entry fade, and the starting alpha of the exit fade.
	 */
	private static final float LAST_ALPHA = 0.7f;
	
	@InjectView(R.id.lay_background)
	protected View layBackground;
	@InjectView(R.id.lay_content)
	protected View layContent;
	@InjectView(R.id.v_btn_close)
	protected View vBtnClose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MsSdkLog.d(TAG, "================onCreate");
		((DorsarexApp)DorsarexApp.sAppContext).setPopShowing(true);
		// The flag is set before init, so it is already true while the subclass builds its UI;
		// onDestroy resets it to false.
		init();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// unInitData runs before the event is posted, so subclass cleanup is done by the time
		// listeners react to PopPushEvent.
		unInitData();
		EventBus.getDefault().post(new PopPushEvent());
		((DorsarexApp)DorsarexApp.sAppContext).setPopShowing(false);
		MsSdkLog.d(TAG, "================onDestroy");
	}

	protected abstract void initUI();
	protected abstract void initData();
	protected abstract void unInitData();
	protected abstract void parseIntent();
	protected abstract int getContentHeight();

	/**
	 * initUI must come before getContentHeight and preAnim, because the views are injected there
	 * and a subclass may compute its height there too.
	 */
	protected void init(){
		parseIntent();
		initUI();
		initData();

		mContentHeight = getContentHeight();
		preAnim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.v_btn_close: postAnim(); break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not call super, so the activity stays open until the exit fade ends and calls
		// finish.
		postAnim();
	}

	private void preAnim(){
		// If either view was not injected, no animation runs; postAnim has the same check, so in
		// that case close and back never finish the activity.
		if(layBackground!=null && layContent != null){
			ObjectAnimator backgroundAlphaAnimation = ObjectAnimator.ofFloat(layBackground, "alpha",0f,LAST_ALPHA);
			backgroundAlphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			backgroundAlphaAnimation.setDuration(PRE_ANIMATION_DURATION);
			backgroundAlphaAnimation.start();

			// Half of the screen height plus the content height, so the panel starts well below
			// its resting place. For example, a screen of 1000 px and content of 400 px give
			// 0.5*(1400) = 700 px.
			mAnimationDistance  = (int) (0.5*(ContextTools.getDisplayHeight(this)+mContentHeight));
			ObjectAnimator contentTransAnimation = ObjectAnimator.ofFloat(layContent, "translationY", mAnimationDistance,0);
			contentTransAnimation.setInterpolator(new AnticipateOvershootInterpolator(0.5F));
			contentTransAnimation.setDuration(PRE_ANIMATION_DURATION);
			contentTransAnimation.start();
		}
	}

	private void postAnim(){
		if(layBackground != null && layContent != null){
			ObjectAnimator backgroundAlphaAnimation = ObjectAnimator.ofFloat(layBackground, "alpha", LAST_ALPHA,0f);
			backgroundAlphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			backgroundAlphaAnimation.setDuration(POST_ANIMATION_DURATION);
			backgroundAlphaAnimation.start();
			// Only the background animator finishes the activity. The slide has the same duration,
			// so both end together.
			backgroundAlphaAnimation.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					finish();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});

			ObjectAnimator contentTransAnimation = ObjectAnimator.ofFloat(layContent, "translationY", 0f,-mAnimationDistance);
			contentTransAnimation.setInterpolator(new AnticipateOvershootInterpolator(0.5F));
			contentTransAnimation.setDuration(POST_ANIMATION_DURATION);
			contentTransAnimation.start();
		}
	}
}
