/*
 * Downloads a popup image with Picasso, skipping the memory cache, and stores the bitmap on the
 * application object. Only after that does it open the popup through ContextTools.goToPop. The
 * context is held through a WeakReference, so the task does not keep it reachable. If the context
 * has been collected, the download is skipped and no popup appears. An IOException during the
 * download is logged and yields null, which also suppresses the popup.
 */
package com.dorsarex.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.easemob.chatuidemo.video.util.AsyncTask;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.bizenum.PushTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.RegetInfo;
import com.dorsarex.utils.ContextTools;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 弹窗图片提前下载，下载完成后再弹框
 */
public class PopLoadImgTask extends AsyncTask<String, Integer, Bitmap> {
	static final String TAG = "PopLoadImgTask";
	RegetInfo regetInfo;
	WeakReference<Context> weakContext;
	PushTypeEnum pushTypeEnum;
	
	public PopLoadImgTask(RegetInfo regetInfo, Context context, PushTypeEnum pushTypeEnum) {
		this.regetInfo = regetInfo;
		this.weakContext = new WeakReference<Context>(context);
		this.pushTypeEnum = pushTypeEnum;
	}

	@Override
	protected Bitmap doInBackground(String... url) {
		Bitmap loadedImage = null;
		
		try {
			Context context = weakContext.get();
			if (context == null) {
				return null;
			}
			// Only the first argument is loaded, so at least one URL must be passed to the task.
			loadedImage = Picasso.with(context)
					.load(url[0])
					.skipMemoryCache().get();
			if (loadedImage != null) {
				// The context is read again because it may have been collected during the
				// download. Storing the bitmap casts the application context to DorsarexApp.
				if (weakContext != null && weakContext.get() != null) {
					DorsarexApp dorsarexApp = (DorsarexApp) weakContext.get().getApplicationContext();
					dorsarexApp.setPopBitmap(loadedImage);
				}
			}
		} catch (IOException e) {
			MsSdkLog.d(TAG, "=================ex = " + e.toString());
			loadedImage = null;
		}
		return loadedImage;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// A null result means no popup; this covers a missing context, a failed load or an empty
		// load. The regetInfo and push type given at construction are forwarded unchanged.
		if (result != null) {
			if (weakContext != null && weakContext.get() != null)
				ContextTools.goToPop(weakContext.get(), pushTypeEnum, regetInfo, null);
		}
		
	}

}
