package com.dorsarex.share.wxapi;

import com.umeng.socialize.c.d.a_2;

// 微信分享回调Activity，注意mainfest配置
public class WXEntryActivity extends a_2 {

}
