/*
 * Base activity that swallows a tap whose ACTION_DOWN arrives within 300 ms of the last accepted
 * one. The timing comes from FuncUtils, whose single static timestamp is shared by every activity
 * and by every other caller of isFastDoubleClick.
 */
package com.dorsarex.baseui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import com.dorsarex.common.util.log.MsSdkLog;

/**  
 * 类描述： 拦截快速双击活动
 * 
 */

public class CheckFastDoubleClickActivity extends Activity {

	public Context mContext;
	
	private static final String TAG = "CheckFastDoubleClickActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}
	/**
	 * 拦截双击事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the down event is checked. Returning true consumes it before any view in the window
		// sees it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (FuncUtils.isFastDoubleClick()) {
				MsSdkLog.d(TAG, "============"+"isFastDoubleClick");
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
