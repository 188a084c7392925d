/*
 * Sits between the upload code and the caller's listener and moves each callback onto the main
 * thread. Every method first checks for a null listener, then builds an UploadHandlerMsg and posts
 * it to a new UploadCallbackHandler with the matching code. onSuccess also parses the response
 * body as a JSON array of file records and keeps the first one. onProgress forwards only when the
 * wrapped listener supports progress.
 */
package com.dorsarex.api.upload.listener;

import com.dorsarex.api.constants.ResponseTypeEnum;
import com.dorsarex.api.upload.entity.RespFileInfo;
import com.dorsarex.api.upload.entity.UploadResponse;
import com.dorsarex.api.upload.handler.UploadCallbackHandler;
import com.dorsarex.api.upload.handler.UploadHandlerMsg;
import com.dorsarex.api.util.ApiConvert;
import com.dorsarex.common.util.log.MsSdkLog;

import java.util.List;

/**
 * 接口通用监听回调类
 * 
 */
public class FileUploadListenerWrapper implements FileUploadListener, FileUploadProgressListener
{
	private static final String TAG = "ApiSDK.ApiListenerWrapper";

	private FileUploadListener listener = null;

	public FileUploadListenerWrapper(FileUploadListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onProgress(int percentage, Object reqContext)
	{
		if (null == this.listener)
		{
			MsSdkLog.d(TAG, "The FileUploadListener is null.");
			return;
		}
		else if (this.listener instanceof FileUploadProgressListener)
		{
			// A listener without onProgress gets no message, so the handler's cast to the progress
			// interface holds for every progress message posted here.
			UploadHandlerMsg handlerMsg = new UploadHandlerMsg(listener, percentage, reqContext);
			UploadCallbackHandler callbackHandler = new UploadCallbackHandler();
			callbackHandler.obtainMessage(UploadCallbackHandler.ON_PROGRESS, handlerMsg).sendToTarget();
		}
	}

	public void onSuccess(UploadResponse response, RespFileInfo respInfo, Object reqContext)
	{
		if (null == this.listener)
		{
			MsSdkLog.d(TAG, "The FileUploadListener is null.");
		}
		else
		{
			List<RespFileInfo> fileInfos = (List<RespFileInfo>) ApiConvert.jsonToOutputDO(response.getResponseBody(),
					ResponseTypeEnum.JSON_ORIGINAL_DATA_ARRAY, RespFileInfo.class);
			// If the parse yields null or an empty list, fileInfo stays null and the listener
			// still gets onSuccess. For a body holding two records, only the first one reaches the
			// listener.
			RespFileInfo fileInfo = null;
			if (null != fileInfos && fileInfos.size() > 0)
			{
				fileInfo = fileInfos.get(0);
			}
			UploadHandlerMsg handlerMsg = new UploadHandlerMsg(listener, response, fileInfo, reqContext);
			UploadCallbackHandler callbackHandler = new UploadCallbackHandler();
			callbackHandler.obtainMessage(UploadCallbackHandler.ON_SUCCESS, handlerMsg).sendToTarget();
		}
	}

	public void onError(UploadResponse response, Object reqContext)
	{
		if (null == this.listener)
		{
			MsSdkLog.d(TAG, "The FileUploadListener is null.");
		}
		else
		{
			UploadHandlerMsg handlerMsg = new UploadHandlerMsg(listener, response, reqContext);
			UploadCallbackHandler callbackHandler = new UploadCallbackHandler();
			callbackHandler.obtainMessage(UploadCallbackHandler.ON_ERROR, handlerMsg).sendToTarget();
		}
	}

}
