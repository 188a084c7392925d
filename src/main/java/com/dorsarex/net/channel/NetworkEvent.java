package com.dorsarex.net.channel;

/**
 * 网络回调事件
 */
public interface NetworkEvent {

	/**
	 * 请求结束事件
	 */
	interface FinishEvent {
		int getHttpCode();

		String getDesc();
	}

	/**
	 * 数据接收进度事件：第index片数据，size为已接收字节数，total为总长度
	 */
	interface ProgressEvent {
		byte[] getBytedata();

		int getIndex();

		int getSize();

		int getTotal();

		String getDesc();
	}
}
