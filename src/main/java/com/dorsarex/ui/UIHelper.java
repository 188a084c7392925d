/*
 * Central launcher for login, main, splash and add-goods screens, built on a static flag that
 * records where a finished login should return. Each login launcher stores its backToFromActivity
 * argument in sBackToFromActivity, or resets it to false in popLoginFromSetPwd. checkAndPopTo()
 * reads that flag afterwards: when true it only logs, otherwise it restarts MainActivity in a
 * fresh task. Optional phone numbers are attached to login intents only when they pass
 * Utils.isMobileNO.
 */
package com.dorsarex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.ui.goods.AddGoodsActivity;
import com.dorsarex.utils.Utils;

public class UIHelper {
	public static final String TAG = "UIHelper";
	
	/**
	 * Process-wide flag shared by every launcher; the last login launch wins, and nothing here
	 * resets it after it is read.
	 */
	private static boolean sBackToFromActivity = false;
	
	public static boolean isBackToFromActivity() {
		return sBackToFromActivity;
	}

	public static void popToMainActivity(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// NEW_TASK with CLEAR_TASK discards the existing task, so MainActivity becomes the only
		// activity on the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
	
	public static void checkAndPopTo(Context context) {
		// When true, the caller is expected to return to its own screen, so nothing is started.
		if (isBackToFromActivity()) {
			MsSdkLog.d(TAG, "=================login success finish");
		} else {
			popToMainActivity(context);
		}
	}
	
	/**
	 *	@Title:			popLogin(登录界面)
	 */
	public static void popLogin(Context context, boolean backToFromActivity, boolean backToMain) {
		MsSdkLog.d(TAG, "=============popLogin backToFromActivity = " + backToFromActivity);
		sBackToFromActivity = backToFromActivity;
		
		Intent intent = new Intent(context, LoginActivity.class);
		// backToMain travels to LoginActivity as an extra, separate from the static return flag.
		intent.putExtra("key_intent_goto_login_islogin_id", backToMain);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
     *	@Title:			popLogin(登录界面)
     */
    public static void popLogin(Context context, boolean backToFromActivity, boolean backToMain, String phoneNumber) {
        MsSdkLog.d(TAG, "=============popLogin backToFromActivity = " + backToFromActivity);
        sBackToFromActivity = backToFromActivity;
        
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("key_intent_goto_login_islogin_id", backToMain);
        // The number is checked for emptiness and mobile format; an invalid number is dropped, not
        // passed on.
        if(!TextUtils.isEmpty(phoneNumber) && Utils.isMobileNO(phoneNumber)){
            intent.putExtra("key_intent_phone_number_id", phoneNumber);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
	
	/**
	 *	@Title:			popFastLogin(快速登录界面)
	 */
	public static void popFastLogin(Context context, boolean backToFromActivity) {
	    sBackToFromActivity = backToFromActivity;
		
        // Opens verification-code login with NEW_TASK, with no return-to-main extra.
        Intent intent = new Intent(context, LoginByVerificationCodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}
	
	/**
     *	@Title:			popFastLogin(快速登录界面)
     */
    public static void popFastLogin(Context context, boolean backToFromActivity, String phoneNumber) {
        sBackToFromActivity = backToFromActivity;
        
        Intent intent = new Intent(context, LoginByVerificationCodeActivity.class);
        // Same phone-number check as popLogin, so both login screens get only valid numbers.
        if(!TextUtils.isEmpty(phoneNumber) && Utils.isMobileNO(phoneNumber)){
            intent.putExtra("key_intent_phone_number_id", phoneNumber);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
	/**
	 *	@Title:			pop(登录界面)
	 *	@Description:	从设置密码成功跳转至登录
	 */
	public static void popLoginFromSetPwd(Context context) {
	    // Forces the return flag off, so checkAndPopTo() after this login restarts MainActivity.
	    sBackToFromActivity = false;
	    
		Intent intent = new Intent(context, LoginActivity.class);
		// Passes the fixed origin id 7 instead of the backToMain flag the other popLogin methods
		// send.
		intent.putExtra("key_intent_goto_login_id", 7);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //清除堆栈中位于目标ACTIVITY之上的ACTIVITY
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); //目标ACTIVITY已在栈顶时不再新建
		context.startActivity(intent);
	}
	
	public static void popSplash(Context context) {
		Intent intent = new Intent(context, SplashActivity.class);
		// Same task reset as popToMainActivity, so the splash screen starts a fresh task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
	
    public static void popLoginWithoutAnimation(Activity activity, boolean backToFromActivity, int logginFromId) {
        MsSdkLog.d(TAG, "=============popLogin backToFromActivity = " + backToFromActivity);
        sBackToFromActivity = backToFromActivity;
        
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("key_intent_goto_login_id", logginFromId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Must follow startActivity so the zero transition applies to this launch, which is why an
        // Activity is required.
        activity.overridePendingTransition(0, 0);
        
    }
    
    public static void popLoginFromLogout(Context context, boolean backToFromActivity, int logginFromId) {
        MsSdkLog.d(TAG, "=============popLoginFromLogout backToFromActivity = " + backToFromActivity);
        sBackToFromActivity = backToFromActivity;
        
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("key_intent_goto_login_id", logginFromId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转至添加食材
     * @param context
     */
    public static void popAddGoodes(Context context) {
    	// No flags are set, so the add-goods screen goes onto the caller's current task.
    	Intent intent = new Intent(context, AddGoodsActivity.class);
    	context.startActivity(intent);
    }

}
