/*
 * Shows centred custom toasts with a status icon and a message, and builds loading dialogs with an
 * animated icon. showToast and cancelToast are synchronized on the class and share the toast and
 * views held by one static instance. showToast calls cancelToast first, which nulls the toast, so
 * each call inflates a fresh view and a new Toast. showLoading keeps no state; the caller owns the
 * dialog it returns.
 */
package com.dorsarex.baseui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ToastTools {

	private static final int LONG_DELAY = 3500; //3.5 second
	/**
	 * Milliseconds, compared with the time elapsed since lastTime.
	 */
	private static final int SHORT_DELAY = 2000; //2 second
	static final String TAG = "ToastTools";
	
	/**
	 * Time of the last showToast display, in milliseconds.
	 */
	private static long lastTime = 0;
	private static String oldMsg;
	private Toast toast = null;
	/**
	 * Indexed by type: 0 success, 1 wrong, 2 warn, 3 wifi, matching the styles listed on
	 * showToast.
	 */
	private static int[] icon = new int[]{
		R.drawable.success,
		R.drawable.wrong,
		R.drawable.warn,
		R.drawable.wifi
	} ;
	/**
	 * Created eagerly when the class loads; holds the current toast and its views.
	 */
	private static ToastTools sToastTools = new ToastTools();
	private View layoutToast;
	private ImageView imvToast;
	private TextView tvToast;
	/**
	 * 显示Toast
	 * @param context ：Context对象
	 * @param type ：显示的样式，目前包括:成功，失败，警告，网络错误
	 * @param message:具体的文本信息
	 */
	public static synchronized void showToast(Context context , int type , String message){
		// Cancelling first makes a new message replace the visible one instead of queueing behind
		// it.
		cancelToast();
		if(sToastTools.toast == null){//若Toast为空，新建Toast
			sToastTools.toast = new Toast(context);
			sToastTools.toast.setGravity(Gravity.CENTER, 0, 0);
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated with a null parent, so the root layout params from the XML are not applied.
			sToastTools.layoutToast = inflater.inflate(R.layout.custom_toast_view, null);
			sToastTools.imvToast = (ImageView) sToastTools.layoutToast.findViewById(R.id.custom_toast_iv);
			sToastTools.tvToast = (TextView) sToastTools.layoutToast.findViewById(R.id.custom_toast_tv);
			//设置图片和文本
			setImageText(type, message, sToastTools.tvToast, sToastTools.imvToast);
			sToastTools.toast.setView(sToastTools.layoutToast);//把View添加到Toast中
			sToastTools.toast.setDuration(Toast.LENGTH_SHORT);//设置Toast显示的时间
			sToastTools.toast.show();//开始显示到到屏幕上
			//设置显示时间和保存上一条文本信息
			lastTime = System.currentTimeMillis();
			oldMsg = message;
		}else{// Toast不为空，不需要再新建toast
			if((System.currentTimeMillis() - lastTime) <= SHORT_DELAY){//在指定时间内
				setImageText(type, message, sToastTools.tvToast, sToastTools.imvToast);
				//设置保存上一条文本信息
				oldMsg = message;
				sToastTools.toast.setDuration(Toast.LENGTH_SHORT);//设置Toast显示的时间
				sToastTools.toast.show();//开始显示到到屏幕上
				//设置Toast的显示时间
				lastTime = System.currentTimeMillis();
			}else{//不在指定时间内
				//设置图片和文本
				setImageText(type, message, sToastTools.tvToast, sToastTools.imvToast);
				sToastTools.toast.setDuration(Toast.LENGTH_SHORT);//设置Toast显示的时间
				sToastTools.toast.show();//开始显示到到屏幕上
				//设置显示时间
				lastTime = System.currentTimeMillis();
			}
		}
		
	}
	
	/**
	 * Types 0 to 3 pick an icon; any other type, negative included, leaves the layout's icon and
	 * never indexes the array. Type 3 also sets a built-in text, which a non-null str then
	 * overwrites. So a null str shows that built-in text for type 3 and keeps the layout's text
	 * for other types.
	 */
	private static void setImageText(int type , String str , TextView tv , ImageView iv){
		switch (type) {
		case 0:
			iv.setImageResource(icon[type]);
			break;
		case 1:
			iv.setImageResource(icon[type]);
			break;
		case 2:
			iv.setImageResource(icon[type]);
			break;
		case 3:
			iv.setImageResource(icon[type]);
			tv.setText("网络无法连接");
			break;
		default:
			break;
		}
		if(str != null){
			tv.setText(str);
		}
	}
	
	/**
	 * Can be called with nothing showing. It always clears the cached views, so the next showToast
	 * inflates again.
	 */
	public static synchronized void cancelToast(){
		if(sToastTools.toast != null){
			sToastTools.toast.cancel();
		}
		sToastTools.toast = null;
		sToastTools.imvToast = null;
		sToastTools.tvToast = null;
		sToastTools.layoutToast = null;
	}
	
	/**
	 * 显示loading页面，需要外部代码去控制其 {@link Dialog#dismiss()}  销毁
	 * @param context
	 * @param message
	 * @return 未传入context时返回null
	 */
	public static  Dialog showLoading(Context context, String message){
		// Builds a new dialog on each call but does not show it; the caller must call show() and
		// later dismiss(). A null context returns null.
		Dialog dialog = null;
		if(context != null){
			LayoutInflater inflater = LayoutInflater.from(context);
			View popupView = inflater.inflate(R.layout.custom_loading_view, null);
			final ImageView imvToast = (ImageView) popupView.findViewById(R.id.custom_toast_iv);
			TextView tvToast = (TextView) popupView.findViewById(R.id.custom_toast_tv);
			// Requires the icon's background in custom_loading_view to be an AnimationDrawable;
			// any other drawable throws ClassCastException here.
			final AnimationDrawable rocketAnimation = (AnimationDrawable) imvToast.getBackground();
			// start() is called before every draw of the icon; it does not restart an animation
			// already running. Returning true lets the draw go ahead.
			imvToast.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			    public boolean onPreDraw() {
			        rocketAnimation.start();
			        return true;
			    }
			});
			if(message != null){
				tvToast.setText(message);
			}
			dialog = new Dialog(context, R.style.mydialog);
			dialog.setContentView(popupView);
			// Only outside touches are blocked; setCancelable is left at its default, so the back
			// key still cancels the dialog.
			dialog.setCanceledOnTouchOutside(false);
		}
		return dialog;
	}
	
	
}
