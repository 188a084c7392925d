package com.dorsarex.api.upload.listener;

/**
 * 接口通用监听回调类
 * 
 */
public interface FileUploadProgressListener extends FileUploadListener
{
	/**
	 * 文件上传进度回调函数
	 * 
	 * @param percentage
	 *            上传进度值，取值 0~100
	 */
	void onProgress(int percentage, Object reqContext);

}
