/*
 * Supplies a request body as fixed leading and trailing bytes around data read chunk by chunk
 * until done.
 */
package com.dorsarex.net.channel;

public interface IBodyHandler {

	/**
	 * <p>获取body开头数据</p>
	 *
	 * @return
	 */
	byte[] getBeforeBodyData();
	
	/**
	 * <p>获取body结尾数据<p>
	 *
	 * @return
	 */
	byte[] getAfterBodyData();
	
	int readBodyData(byte[] into);
	
	
	/**
	 * 
	 * @return true->该handler已经读取完毕,false->未读取完毕
	 */
	boolean isCompleted();

}
