// Stand-in for Umeng social share SDK 4.x com.umeng.socialize.weixin.view.WXCallbackActivity: the screen WeChat answers to (the app's wxapi.WXEntryActivity); passes the answer to the share listener and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.weixin.controller.UMWXHandler;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMWXHandler.handleResponse(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        UMWXHandler.handleResponse(intent);
        finish();
    }
}
