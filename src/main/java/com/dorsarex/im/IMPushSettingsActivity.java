/*
 * Settings screen with two switches that mirror chat notification preferences. Each switch starts
 * from the value stored in the HXSDKHelper model. Each toggle writes the new value back to that
 * model and then pushes it into the EMChatManager chat options. The title bar's left button simply
 * finishes the activity.
 */
package com.dorsarex.im;

import com.dorsarex.R;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.dorsarex.baseui.TitleBar1;
import com.dorsarex.baseui.widget.SwitchButton;

/**
 * 消息推送设置页面
 */
public class IMPushSettingsActivity extends BaseActivity {

    private SwitchButton mTipSwitcher;
    private SwitchButton mPlaySwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_push_settings);
        initTitleBar();

        mTipSwitcher = (SwitchButton)findViewById(R.id.tip_switcher);
        // The initial state comes from the saved model value, and the listener is attached only
        // after this. As a result, setting the initial state here cannot reach the listener's
        // write-back code.
        mTipSwitcher.setChecked(HXSDKHelper.getInstance().getModel().getSettingMsgNotification());
        mTipSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The model keeps the preference across sessions, while the setChatOptions call
                // below is what applies it to the chat manager.
                HXSDKHelper.getInstance().getModel().setSettingMsgNotification(isChecked);
                // The options are fetched, changed and written back as a whole, so settings not
                // touched here keep their current values.
                EMChatOptions currentOptions = EMChatManager.getInstance().getChatOptions();
                // This one switch drives both the sound/vibrate flag and the notification flag, so
                // turning it off disables both together.
                currentOptions.setNotifyBySoundAndVibrate(isChecked);
                currentOptions.setNotificationEnable(isChecked);
                EMChatManager.getInstance().setChatOptions(currentOptions);
            }
        });

        mPlaySwitcher = (SwitchButton)findViewById(R.id.play_switcher);
        mPlaySwitcher.setChecked(HXSDKHelper.getInstance().getModel().getSettingMsgSpeaker());
        mPlaySwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(isChecked);
                EMChatOptions currentOptions = EMChatManager.getInstance().getChatOptions();
                // Only the speaker flag changes here; the notification flags set by the other
                // switch stay as they are in the fetched options.
                currentOptions.setUseSpeaker(isChecked);
                EMChatManager.getInstance().setChatOptions(currentOptions);
            }
        });
    }

    private void initTitleBar() {
        TitleBar1 titleBar = (TitleBar1)findViewById(R.id.title_bar);
        titleBar.setOnLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(R.string.im_settings);
    }
}
