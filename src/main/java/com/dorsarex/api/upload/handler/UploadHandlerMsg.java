/*
 * Payload passed from the listener wrapper to the callback handler through Message.obj. The three
 * constructors match the three message kinds: success with file info, error with the response
 * only, and progress with a percentage. A field a constructor does not set keeps its Java default,
 * so percentage is 0 in success and error messages.
 */
package com.dorsarex.api.upload.handler;

import com.dorsarex.api.upload.entity.RespFileInfo;
import com.dorsarex.api.upload.entity.UploadResponse;
import com.dorsarex.api.upload.listener.FileUploadListener;

import java.io.Serializable;

public class UploadHandlerMsg implements Serializable{

	private static final long serialVersionUID = 9196408638670689787L;
	
	public FileUploadListener listener;

	public UploadResponse response;

	public RespFileInfo fileInfo;

	/** 接口调用的开始时间 **/
	public long reqStartTime;

	/** 接口在后台线程完成时的时间 **/
	public long onBgFinishTime;

	public Object reqContext;

	/**
	 * Range 0 to 100, computed by the body handler from the bytes posted.
	 */
	public int percentage;

	public UploadHandlerMsg()
	{}

	public UploadHandlerMsg(FileUploadListener listener, UploadResponse response, RespFileInfo respInfo,Object reqContext)
	{
		this.listener = listener;
		this.response = response;
		this.fileInfo = respInfo;
		this.reqContext = reqContext;
	}

	public UploadHandlerMsg(FileUploadListener listener, UploadResponse response, Object reqContext)
	{
		this.listener = listener;
		this.response = response;
		this.reqContext = reqContext;
	}
	public UploadHandlerMsg(FileUploadListener listener, int percentage, Object reqContext)
	{
		this.listener = listener;
		this.percentage = percentage;
		this.reqContext = reqContext;
	}
}
