// Stand-in for com.easemob.chatuidemo.activity.BaseActivity of the Easemob IM demo UI.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.easemob.chat.EMChatManager;

/**
 * IM 界面的基类：可注册新消息广播的接收者，界面销毁时自动注销。
 */
public class BaseActivity extends Activity {

    private BroadcastReceiver mNewMessageReceiver;

    /**
     * 注册新消息（有序）广播的接收者；priority 越大越先收到。
     */
    protected void registerNewMessageReceiver(BroadcastReceiver receiver, int priority) {
        unregisterNewMessageReceiver();
        IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        filter.setPriority(priority);
        if (Build.VERSION.SDK_INT >= 33) {
            // 广播只在本应用内发送
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        mNewMessageReceiver = receiver;
    }

    private void unregisterNewMessageReceiver() {
        if (mNewMessageReceiver != null) {
            unregisterReceiver(mNewMessageReceiver);
            mNewMessageReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterNewMessageReceiver();
        super.onDestroy();
    }
}
