/*
 * Static helpers: a double-tap guard based on one shared timestamp, readers for an image file's
 * pixel size and its EXIF rotation, and a layout listener that reports whether the soft keyboard
 * is shown or hidden.
 */
package com.dorsarex.baseui;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import java.io.IOException;

public class FuncUtils {
	private static long lastClickTime = 0;
	/**
	 * 防止快速双击工具类
	 */
	public static boolean isFastDoubleClick()
	{
		long time = System.currentTimeMillis();
		long delta = time - lastClickTime;

		// Example: last accepted tap at 1000 ms and a call at 1250 gives delta 250, so it is
		// rejected and the timestamp stays 1000. A call at 1350 gives delta 350 and is accepted. A
		// negative delta, from a clock set back, is accepted.
		if(delta >= 0 && delta <= 300)
		{
			return true;
		}
		// Only accepted taps move the timestamp, so repeated rejected taps do not stretch the
		// window.
		lastClickTime = time;
		return false;
	}
	/**
	 * 获取本地图片的尺寸信息
	 */
	public static Size getLocalImageSize(String streamName) {
		Size imageSize = new Size();
		if (!TextUtils.isEmpty(streamName)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes only the header, with no pixel memory allocated; on a decode failure
			// outWidth and outHeight are -1. A null or empty path leaves the size at 0 x 0.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(streamName, options);
			imageSize.mWidth = options.outWidth;
			imageSize.mHeight = options.outHeight;
		}

		return imageSize;
	}
	
	/**
	 * 获取图片旋转角度
	 */
	public static int getImageRotate(String path) {

		ExifInterface exif = null;
		try {
			// An unreadable file leaves exif null, so the result is 0.
			exif = new ExifInterface(path);
		} catch (IOException iOException) {
		}

		int rotat = 0;
		if (exif != null) {
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotation tags map to degrees. Flipped or transposed
			// orientations and a missing tag give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotat = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotat = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotat = 270;
				break;
			default:
				break;
			}

		}
		return rotat;
	}
	
	
	/**
	 * 初始化软键盘的隐藏展示监听器,对于需要设置背景跟随软键盘进行切换的采用该方法
	 * @param view
	 * @param listener 
	 */
	public static void initSoftKeyboardEventMonitor(final View view, final SoftKeyboardEvent listener) {
		if(listener != null){
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){  
	            @Override  
	            public void onGlobalLayout() {  
	                Rect r = new Rect();  
	
	                view.getLocalVisibleRect(r);  
	                // Example: root height 1920 and visible rect height 1100 give diff 820, which
	                // is above 100, so the show callback runs. The listener fires on every layout
	                // pass, so callbacks repeat without deduplication.
	                int diff = view.getRootView().getHeight() - (r.bottom - r.top);  
	                if (diff > 100) {  
	                	listener.onSoftKeyboardShow();
	                } else {  
	                	listener.onSoftKeyboardHide();
	                }  
	            }  
	        }); 
		}
	}
}
