// Stand-in for com.easemob.exceptions.EaseMobException of the Easemob IM SDK 2.x.
package com.easemob.exceptions;

/**
 * IM SDK 的受检异常，例如读取消息中不存在的扩展属性。
 */
public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
