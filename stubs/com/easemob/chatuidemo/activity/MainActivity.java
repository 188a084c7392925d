// Stand-in for com.easemob.chatuidemo.activity.MainActivity of the Easemob IM demo UI (IM home, opened from the new-message notification).
package com.easemob.chatuidemo.activity;

/**
 * IM 主界面：新消息通知点开后进入，显示会话列表（与 ChatAllHistoryActivity 相同）。
 */
public class MainActivity extends ChatAllHistoryActivity {
}
