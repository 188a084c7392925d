package com.dorsarex.share.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

// 微信分享回调Activity，注意mainfest配置
public class WXEntryActivity extends WXCallbackActivity {

}
