/*
 * Implements a verification-code button that, once started, locks itself and counts down 60
 * seconds before it can be clicked again. Every state change goes through setButtonState, which
 * sets the text and clickability and then restyles the button for the current theme through
 * setStateTheme. A java.util.Timer ticks once per second on its own thread and posts a message to
 * StaticHandler. StaticHandler updates the label and advances mLockCount on the thread that
 * created the view. Detaching from the window pauses the timer but keeps mLockCount, and attaching
 * again resumes from the same count.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.common.util.log.MsSdkLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时<br/>
 */
public class CountdownButton extends MSButton {
	private static final String TAG = "ui.widget.CountdownButton";

	private static final int UPDATE_COUNT_STATUS = 0; // 更新倒计时状态

	private static final int LOCK_SECS = 60; // 锁60s
	
	private static final String BTN_INIT_TITLE = "获取验证码";
	
	private static final String BTN_TITILE = "重新获取";

	/**
	 * Receives clicks forwarded by mInternalListener, which is the listener actually registered on
	 * the view.
	 */
	private OnClickListener mOutterListener;

	private InternalListener mInternalListener = new InternalListener();

	private Timer mTimer = null;
	private TimerTask mTimeTask = null;
	private Handler mTimerHandler = null;

	/**
	 * Ticks elapsed in the current countdown, from 0 to LOCK_SECS; the label shows LOCK_SECS minus
	 * this value.
	 */
	private int mLockCount = 0;
	
	/**
	 * Read by setStateTheme for styling and by onAttachedToWindow to decide whether to resume.
	 */
	private CountdownButtonEnum mButtonEnum = CountdownButtonEnum.STATUS_DISABLE;
	
	private ThemeEnum mThemeEnum = ThemeEnum.THEME_STROKE_ROUND_GREEN;

	public CountdownButton(Context context) {
		this(context, null);
	}

	public CountdownButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Goes through super because the overridden setOnClickListener only stores the caller's
		// listener.
		super.setOnClickListener(mInternalListener);
		setButtonState(CountdownButtonEnum.STATUS_DISABLE);
		// The no-argument Handler binds to the looper of the constructing thread, where the label
		// updates from the Timer thread are then run.
		mTimerHandler = new StaticHandler(context, this);
	}
	
	/**
	 * STATUS_NONE falls to default, so only the theme is reapplied and the text and clickability
	 * stay as they were.
	 */
	private void setButtonState(CountdownButtonEnum buttonEnum) {
		mButtonEnum = buttonEnum;
		switch (mButtonEnum) {
		case STATUS_DISABLE:
			setText(BTN_INIT_TITLE);
			setClickable(false);
			break;
		case STATUS_ENABLE:
			setText(BTN_INIT_TITLE);
			setClickable(true);
			break;
		case STATUS_TIMER:
			setText(BTN_TITILE);
			setClickable(false);
			break;
		default:
			break;
		}
		setStateTheme();
	}
	
	private void setStateTheme() {
		// A STATUS_NONE theme or state matches no case, so the previous colours and background
		// remain.
		switch (mThemeEnum) {
		case THEME_STROKE_ROUND_GREEN:
			switch (mButtonEnum) {
			case STATUS_DISABLE:
				setTextColor(getResources().getColor(R.color.ms_light_gray));
				setBackgroundResource(R.drawable.btn_countdown_button_unclickable_shape);
				break;
			case STATUS_ENABLE:
				setTextColor(getResources().getColor(R.color.ms_green));
				setBackgroundResource(R.drawable.btn_countdown_button_clickable_shape);
				break;
			case STATUS_TIMER:
				setTextColor(getResources().getColor(R.color.ms_light_gray));
				setBackgroundResource(R.drawable.btn_countdown_button_unclickable_shape);
				break;
			default:
				break;
			
			}
			break;
		case THEME_SQUARE_GREEN:
			switch (mButtonEnum) {
			case STATUS_DISABLE:
				setTextColor(getResources().getColor(R.color.ms_light_gray));
				setBackgroundColor(getResources().getColor(R.color.ms_green));
				break;
			case STATUS_ENABLE:
				setTextColor(getResources().getColor(R.color.ms_white));
				setBackgroundColor(getResources().getColor(R.color.ms_green));
				break;
			case STATUS_TIMER:
				setTextColor(getResources().getColor(R.color.ms_white));
				setBackgroundColor(getResources().getColor(R.color.ms_green));
				break;
			default:
				break;
			
			}
			break;
		default:
			break;
		
		}
	}

	/**
	 * Stores the listener instead of replacing mInternalListener.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		mOutterListener = listener;
	}

	public void setFirstSendStatus() {

		setButtonState(CountdownButtonEnum.STATUS_ENABLE);
	}
	
	public void setFirstSendStatus(ThemeEnum theme) {
		
		// Set before the state change so setStateTheme applies the new theme at once; later state
		// changes keep using it.
		mThemeEnum = theme;
		setButtonState(CountdownButtonEnum.STATUS_ENABLE);
	}

	public void setUnClickStatus() {
		cancelTimer();
		setButtonState(CountdownButtonEnum.STATUS_DISABLE);
	}

	public void stopCountdown() {
		cancelTimer();
		setButtonState(CountdownButtonEnum.STATUS_ENABLE);
	}

	/**
	 * mLockCount is reset only when a timer exists, so a countdown paused by onDetachedFromWindow
	 * keeps its count.
	 */
	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mLockCount = 0;
			mTimer = null;
			mTimeTask = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mTimer is non-null only while a countdown runs, so this resumes only a countdown paused
		// by detaching.
		if (mButtonEnum == CountdownButtonEnum.STATUS_TIMER && mTimer == null) {
			startRemainCountdown(getRestLockCount());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// mLockCount and STATUS_TIMER are left as they are, so onAttachedToWindow can restart with
		// the remaining seconds.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			mTimeTask = null;
		}
		super.onDetachedFromWindow();
	}

	public int getRestLockCount() {
		return LOCK_SECS - mLockCount;
	}

	/**
	 * 更新UI<br/>
	 */
	private void updateUICount() {
		// Example: mLockCount 0 shows 重新获取(60), and mLockCount 60 shows 重新获取(0).
		setText(BTN_TITILE + "(" + String.valueOf(LOCK_SECS - mLockCount) + ")");
	}

	/**
	 * 开始倒计时<br/>
	 * 1. 修改按钮文字 2. 创建timer
	 */
	public void startCountdown() {
		
		// mLockCount is not reset here; it is 0 after a completed or cancelled countdown.
		setButtonState(CountdownButtonEnum.STATUS_TIMER);

		if (mTimer == null) {
			mTimer = new Timer();
		}

		// The previous task is cancelled so that two tasks never advance the same counter; the
		// Timer itself is reused.
		if (mTimeTask != null) {

			mTimeTask.cancel();
			mTimeTask = null;
		}

		if (mTimeTask == null) {

			mTimeTask = new TimerTask() {
				public void run() {
					sendUpdateUIMessage(UPDATE_COUNT_STATUS);
				}
			};
		}

		// The first tick runs at once and then every 1000 ms; the task only posts a message
		// because the view is updated on the handler's thread.
		mTimer.schedule(mTimeTask, 0, 1000);
	}
	
	/**
	 * 开始倒计时<br/>
	 * 1. 修改按钮文字 2. 创建timer
	 */
	public void startRemainCountdown(int remainTime) {

		// Converts remaining seconds into elapsed ticks. For example, remainTime 25 gives
		// mLockCount 35, so the first tick shows (25).
		mLockCount = LOCK_SECS - remainTime;
		
		setButtonState(CountdownButtonEnum.STATUS_TIMER);

		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimeTask != null) {

			mTimeTask.cancel();
			mTimeTask = null;
		}

		if (mTimeTask == null) {

			mTimeTask = new TimerTask() {
				public void run() {
					sendUpdateUIMessage(UPDATE_COUNT_STATUS);
				}
			};
		}

		mTimer.schedule(mTimeTask, 0, 1000);
	}

	final void sendUpdateUIMessage(int messageType) {

		if (null != mTimerHandler) {
			Message msg = Message.obtain(mTimerHandler, messageType);
			mTimerHandler.sendMessage(msg);
		}
	}

	private class InternalListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			MsSdkLog.d(TAG, "============InternalListener clicked got in InternalListener");

			if (mOutterListener != null) {
				mOutterListener.onClick(v);
			}
		}
	}

	/**
	 * Weak references mean pending messages do not keep the view alive; a message that arrives
	 * after either referent is collected is dropped.
	 */
	private static class StaticHandler extends Handler {

		private final WeakReference<Context> mWeakContext;
		private final WeakReference<CountdownButton> mParent;

		public StaticHandler(Context context, CountdownButton vg) {
			mWeakContext = new WeakReference<Context>(context);
			mParent = new WeakReference<CountdownButton>(vg);
		}

		@Override
		public void handleMessage(Message msg) {

			Context context = mWeakContext.get();
			CountdownButton vg = mParent.get();

			if (context == null || vg == null) {

				return;
			}

			if (msg.what == UPDATE_COUNT_STATUS) {

				// The label updates before the check, so a countdown from 0 takes 61 ticks and
				// shows (60) down to (0) before the button is enabled again.
				vg.updateUICount();

				if (vg.mLockCount == LOCK_SECS) {

					// stopCountdown 已将计数清零
					vg.stopCountdown();
				} else {

					vg.mLockCount++;
				}
			}
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Only DISABLE, ENABLE and TIMER are handled by the switches in this class.
	 */
	public enum CountdownButtonEnum {
		
		STATUS_NONE(-1), //none
		STATUS_DISABLE(1), //disable
		STATUS_ENABLE(2), //enable
		STATUS_TIMER(3); //timer
		
		private Integer mCode = 0;

		CountdownButtonEnum() {
			mCode = 0;
		}

		CountdownButtonEnum(Integer code) {
			mCode = code;
		}

		public Integer getCode() {
			return mCode;
		}
	}

	/**
	 * Selects the colour set that setStateTheme applies.
	 */
	public enum ThemeEnum {
		
		STATUS_NONE(-1), //none
		
		THEME_STROKE_ROUND_GREEN(1), //theme green stroke round
		
		THEME_SQUARE_GREEN(2); //theme green square
		
		private Integer mCode = 0;

		ThemeEnum() {
			mCode = 0;
		}

		ThemeEnum(Integer code) {
			mCode = code;
		}

		public Integer getCode() {
			return mCode;
		}
		
	}
	
	public CountdownButtonEnum getButtonState() {
		return mButtonEnum;
	}
}
