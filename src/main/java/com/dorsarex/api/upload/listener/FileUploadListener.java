package com.dorsarex.api.upload.listener;

import com.dorsarex.api.listener.ApiListener;
import com.dorsarex.api.upload.entity.RespFileInfo;
import com.dorsarex.api.upload.entity.UploadResponse;

/**
 * 接口通用监听回调类
 * 
 */
public interface FileUploadListener extends ApiListener
{

	/**
	 * 请求成功，回调此函数
	 * 
	 * @param response
	 *            请求响应信息封装对象
	 * @param fileInfo
	 *            返回的文件信息
	 */
	void onSuccess(UploadResponse response, RespFileInfo fileInfo, Object reqContext);

	/**
	 * 请求出错，回调此函数
	 * 
	 * @param response
	 *            请求响应封装对象
	 */
	void onError(UploadResponse response, Object reqContext);

}
