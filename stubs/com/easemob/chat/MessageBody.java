// Stand-in for com.easemob.chat.MessageBody of the Easemob IM SDK 2.x.
package com.easemob.chat;

/**
 * 消息内容（文本、位置）的基类。
 */
public abstract class MessageBody {
}
