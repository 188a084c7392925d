package com.dorsarex.event;

/**
 * 注销登录事件，该事件发出则表示已经注销成功，订阅者需要处理
 */
public class LogOutEvent {
}
