package com.dorsarex.net.channel;

import java.util.List;
import java.util.Map;

/**
 * Groups the callback kinds. Each extends the empty NetworkListener marker, so one listener object
 * may implement several.
 */
public class NetworkCallback {

	/**
	 * Called once the status and headers are known, before any body is read.
	 */
	public interface ResponseCodeListener extends NetworkListener {

		/**
		 * <p>
		 * 该方法中可以根据返回码以及返回头判断是否继续读取返回内容
		 * </p>
		 * 
		 * @param code
		 *            返回码
		 * @param headers
		 *            返回头
		 * @param reqCtx
		 *            请求上下文
		 * @return <p>
		 *         true -开始读取内容
		 *         <p>
		 *         false -终止读取内容
		 */
		boolean onResponseCode(int code, Map<String, List<String>> headers, Object reqCtx);
	}

	public interface ProgressListener extends NetworkListener {

		/**
		 * <p>
		 * 读取返回内容中的回调方法
		 * </p>
		 * 
		 * @param event
		 * @param reqCtx
		 */
		void onDataReceived(NetworkEvent.ProgressEvent event, Object reqCtx);

	}

	public interface FinishListener extends NetworkListener {

		/**
		 * <p>
		 * 请求结果回调方法>
		 * </p>
		 * 
		 * @param event
		 * @param reqCtx
		 */
		void onFinished(NetworkEvent.FinishEvent event, Object reqCtx);

	}

}
