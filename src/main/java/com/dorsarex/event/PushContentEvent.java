package com.dorsarex.event;

/**
 * 收到推送透传消息时发出，content 为消息的自定义内容（JSON）。
 */
public class PushContentEvent {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
