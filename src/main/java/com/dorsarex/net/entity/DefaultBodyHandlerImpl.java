/*
 * Serves a fixed byte array as a request body in successive chunks. Each readBodyData call copies
 * the next slice into the caller's buffer and advances a cursor. isCompleted turns true once the
 * cursor reaches the end, or at once when there is no buffer or no data. No extra data is sent
 * before or after the body.
 */
package com.dorsarex.net.entity;

import com.dorsarex.net.channel.IBodyHandler;

/**
 * 请求体填写数据的默认实现
 * <p>
 * Class Note: 通过调用此类，拼装请求体数据
 * </P>
 *
 */
public class DefaultBodyHandlerImpl implements IBodyHandler {

    /**
     * Also set by a call with a null buffer, so a caller polling isCompleted stops even though
     * nothing was copied.
     */
    private boolean isCompleted = false;
    private byte[] postData = null;
    private int totalLength = 0;
    private int postedLength = 0;

    public DefaultBodyHandlerImpl(byte[] contentBytes) {
        postData = contentBytes;
        if (postData != null) {
            totalLength = postData.length;
        }
    }

    /**
     * 读取一段数据到 bytes 中，最多读取 bytes.length 长度，此方法是非阻塞方法
     *
     * @return int 本次写入的长度，没有数据时为 0
     */
    @Override
    public int readBodyData(byte[] bytes) {
        int writeLength = 0;
        if (bytes == null || postData == null || totalLength == 0) {
            // 写完，或者没有数据，请求结束
            isCompleted = true;
        } else if (postedLength >= totalLength) {
            isCompleted = true;
        } else {
            int readLength = bytes.length;// 要读取数据的长度，如果大于剩余没读取数据的长度，则只返回剩余数据的长度
            int left = totalLength - postedLength;// 剩余的未读数据长度
            // Copies the smaller of the buffer size and what remains. For example, 5000 bytes read
            // with a 2048-byte buffer give 2048, 2048, then 904, and the last call marks
            // completion.
            writeLength = left >= readLength ? readLength : left;
            System.arraycopy(postData, postedLength, bytes, 0, writeLength);
            postedLength += writeLength;
            if (postedLength >= totalLength) {
                isCompleted = true;
            }
        }
        return writeLength;
    }

    @Override
    public boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public byte[] getAfterBodyData() {
        return null;
    }

    @Override
    public byte[] getBeforeBodyData() {
        return null;
    }

}
