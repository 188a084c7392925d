/*
 * Shows a share panel and posts prepared content to social platforms through a single
 * UMSocialService. onCreate reads two optional extras from the intent: an isOnlyWX flag, and a
 * shareData JSON string that it parses into a ShareTemp. From the parsed data it fills
 * per-platform share content and may dock the window to the bottom. It then registers SSO
 * handlers, with WeChat ones in both modes and QQ, QZone and Sina only outside WeChat-only mode,
 * and wires the buttons in initUI. Each platform button calls performShare, whose listener closes
 * the activity once the post completes. onActivityResult routes login results to the handler for
 * the request code, and onDestroy removes the handlers.
 */
package com.dorsarex.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorsarex.baseui.CheckFastDoubleClickActivity;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.share.R;
import com.dorsarex.share.ShareLibEnv;
import com.dorsarex.share.commons.ShareTemp;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.ref.WeakReference;

/**
 * 分享界面
 */
public class ShareActivity extends CheckFastDoubleClickActivity implements View.OnClickListener {
    private static final String TAG = "ShareActivity";
    /**
     * This one controller receives the share content, the SSO handlers, every post and the
     * request-code lookup in onActivityResult.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Stays null when the intent has no shareData extra or the JSON parses to null; initUI and the
     * copy-link click both check for that.
     */
    ShareTemp shareData = null;
    /**
     * When true, initUI hides every non-WeChat button and configPlatforms skips the QQ, QZone and
     * Sina handlers; it stays false when the extra is absent.
     */
    private boolean isOnlyWX = false;

    private View layShareCancel = null;
    private View layWechat = null;
    private View layWechatCircle = null;
    private View layQQ = null;
    /**
     * There are three QZone entries for two layouts: the centered dialog shows qzone1 and qzone2,
     * while the bottom layout shows qzone1 and qzone3.
     */
    private View layQzone1 = null;
    private View layQzone2 = null;
    private View laySina = null;
    private View layCopyLink = null;
    private View layQzone3 = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);
        layShareCancel = findViewById(R.id.share_cancel);
        layWechat = findViewById(R.id.wechat);
        layWechatCircle = findViewById(R.id.wechat_circle);
        layQQ = findViewById(R.id.lay_qq);
        layQzone1 = findViewById(R.id.ui_ll_qzone1);
        layQzone2 = findViewById(R.id.ui_ll_qzone2);
        laySina = findViewById(R.id.lay_sina);
        layCopyLink = findViewById(R.id.lay_copy_link);
        layQzone3 = findViewById(R.id.ui_ll_qzone3);

        Intent intent = getIntent();
        String data = null;
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if(bundle!=null) {
                // The presence check lets a missing isOnlyWX extra keep the field's false default.
                if(bundle.get("isOnlyWX") != null) {
                    isOnlyWX = bundle.getBoolean("isOnlyWX");
                }
                if(bundle.get("shareData") != null) {
                    // The cast requires the extra to be a String; any other type throws
                    // ClassCastException here.
                    data = (String) bundle.get("shareData");
                }
            }
            if(data != null) {
                // fastjson maps the JSON fields onto ShareTemp; no try block surrounds this parse,
                // so an exception from it propagates out of onCreate.
                shareData = JSON.parseObject(data, ShareTemp.class);
                if(shareData != null) {
                    setShareContent(this, mController, shareData);
                    // Bottom mode stretches the window to full width at the screen bottom, hides
                    // the prompt text and swaps qzone2 for qzone3.
                    if(shareData.inBottom) {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.gravity = Gravity.BOTTOM; //设置弹窗的位置
                        getWindow().setAttributes(params);
                        findViewById(R.id.share_prompt).setVisibility(View.GONE); //不显示提示
                        layQzone1.setVisibility(View.VISIBLE);
                        layQzone2.setVisibility(View.GONE);
                        layQzone3.setVisibility(View.VISIBLE);
                    }
                    // This runs after the bottom branch, so in bottom mode the prompt text is
                    // still set but its view stays hidden.
                    if(shareData.promptInfo != null) {
                        TextView promptInfo = (TextView)findViewById(R.id.share_prompt);
                        promptInfo.setText(shareData.promptInfo);
                    }
                }
            }
        }

        //配置需要分享的相关平台
        configPlatforms(this, mController, isOnlyWX);

        // initUI must come after the extras are parsed, because it reads isOnlyWX and
        // shareData.inBottom.
        initUI();

        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String msg = appInfo.metaData.getString("UMENG_APPKEY");
        }catch (Exception e){
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the handlers of the same five platform constants that the click handlers share to.
        if (mController != null && mController.getConfig() != null) {
            mController.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);
            mController.getConfig().removeSsoHandler(SHARE_MEDIA.QQ);
            mController.getConfig().removeSsoHandler(SHARE_MEDIA.QZONE);
            mController.getConfig().removeSsoHandler(SHARE_MEDIA.WEIXIN);
            mController.getConfig().removeSsoHandler(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    /**
     * Listeners for cancel, WeChat and WeChat circle are attached in both modes. In WeChat-only
     * mode the method returns early, so the other buttons are hidden and never get listeners.
     */
    public void initUI() {
        layShareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performShare(SHARE_MEDIA.WEIXIN);
            }
        });

        layWechatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });

        if (isOnlyWX) {
            layQQ.setVisibility(View.GONE);
            laySina.setVisibility(View.GONE);
            layCopyLink.setVisibility(View.GONE);
            layQzone1.setVisibility(View.GONE);
            layQzone2.setVisibility(View.GONE);
            layQzone3.setVisibility(View.GONE);
            return;
        }

        // layQzone3 is not made visible here, so its visibility comes only
        // from the inBottom branch in onCreate.
        layQQ.setVisibility(View.VISIBLE);
        laySina.setVisibility(View.VISIBLE);
        layCopyLink.setVisibility(View.VISIBLE);
        layQzone1.setVisibility(View.VISIBLE);
        // This repeats the bottom-mode choice, since it runs after onCreate's branch and would
        // otherwise show qzone2 again; inBottom true gives GONE, and a null shareData gives
        // VISIBLE.
        layQzone2.setVisibility(shareData != null && shareData.inBottom ? View.GONE : View.VISIBLE);

        layQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performShare(SHARE_MEDIA.QQ);
            }
        });

        // All three QZone entries post to the same QZONE constant; they differ only in when they
        // are visible.
        layQzone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performShare(SHARE_MEDIA.QZONE);
            }
        });

        layQzone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performShare(SHARE_MEDIA.QZONE);
            }
        });

        layQzone3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performShare(SHARE_MEDIA.QZONE);
            }
        });

        laySina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performShare(SHARE_MEDIA.SINA);
            }
        });

        layCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without parsed shareData the click does nothing and the panel stays open.
                if (shareData != null) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The URL is stored as plain text, a toast confirms it, and the panel closes
                    // without posting anything.
                    cmb.setText(shareData.shareUrl);
                    Toast.makeText(ShareActivity.this, "链接已复制", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    //分享到第三方平台
    final void performShare(SHARE_MEDIA platform) {
        final WeakReference<Context> ctx = new WeakReference<Context>(this);
        if(ctx == null || ctx.get() == null) {
            return;
        }
        // Posts the content registered in setShareContent to the chosen platform; the outcome
        // arrives in mSnsPostListener.
        mController.postShare(ctx.get(), platform, mSnsPostListener);
    }

    /**
     * Shared by every post: onStart does nothing, and onComplete builds a success or failure text
     * that only goes to the log.
     */
    private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, com.umeng.socialize.bean.SocializeEntity entity) {
            String showText = platform.toString();
            // Only status 200 counts as success, and any other code is logged as a failure; either
            // way the panel closes.
            if (eCode == 200) {
                showText += "平台分享成功";
            } else {
                showText += "平台分享失败";
            }
            // The isFinishing check keeps finish from running a second time, for example after the
            // user has already tapped cancel.
            if(!isFinishing()) {
                MsSdkLog.d(TAG, "=================onComplete finish showText = " + showText + " eCode = " + eCode);
                finish();
            }
        }
    };

    /**
     * 配置分享平台</br>
     */
    public static void configPlatforms(Activity act, UMSocialService controller) {
        // The public overload always registers every platform; only the private one accepts the
        // WeChat-only switch.
        configPlatforms(act,controller,false);
    }
    private static void configPlatforms(Activity act, UMSocialService controller, boolean isOnlyWX) {
        controller.getConfig().closeToast();
        // In WeChat-only mode, the Sina handler and the QQ/QZone handlers are never added.
        if(!isOnlyWX) {
            // 添加SSO授权处理
            controller.getConfig().setSsoHandler(new SinaSsoHandler());
            // 添加QQ、QZone平台
            addQQQZonePlatform(act, controller);
        }
        // 添加微信、微信朋友圈平台
        addWXPlatform(act, controller);
    }

    /**
     * @功能描述 : 添加QQ和QQ空间平台支持
     */
    private static void addQQQZonePlatform(Activity act, UMSocialService controller) {
        final WeakReference<Activity> activity = new WeakReference<Activity>(act);
        if(activity == null || activity.get() == null) {
            return;
        }
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity.get(), "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        // The QQ and QZone handlers are built from the same app id and key, so the two have to be
        // changed together.
        controller.getConfig().setSsoHandler(qqSsoHandler);
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity.get(), "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        controller.getConfig().setSsoHandler(qZoneSsoHandler);
    }

    /**
     * @功能描述 : 添加微信平台分享
     */
    private static void addWXPlatform(Activity act, UMSocialService controller) {
        final WeakReference<Activity> activity = new WeakReference<Activity>(act);
        if(activity == null || activity.get() == null) {
            return;
        }
        // 添加微信平台
        String id;
        String key;
        // The flag is read when the handlers are registered in onCreate, so setDebug has to be
        // called before the share activity starts for it to take effect.
        if (ShareLibEnv.getInstance().isDebug) {
            id = "YOUR_WX_DEBUG_APP_ID";
            key = "YOUR_WX_DEBUG_APP_SECRET";
        } else {
            id = "YOUR_WX_APP_ID";
            key = "YOUR_WX_APP_SECRET";
        }
        // The second handler gets the same id and key and differs only by the setToCircle(true) call made
        // before it is registered.
        com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(activity.get(), id, key);
        controller.getConfig().setSsoHandler(wxHandler);
        wxHandler.showCompressToast(false);

        // 支持微信朋友圈
        com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(activity.get(), id, key);
        wxCircleHandler.setToCircle(true);
        controller.getConfig().setSsoHandler(wxCircleHandler);
        wxCircleHandler.showCompressToast(false);
    }

    /**
     * 根据不同的平台设置不同的分享内容</br>
     */
    public static void setShareContent(Context ctx, UMSocialService controller, ShareTemp shareData) {
        final WeakReference<Context> context = new WeakReference<Context>(ctx);
        if(context == null || context.get() == null) {
            return;
        }
        // This single UMImage built from imageUrl is shared by all five content objects below.
        UMImage localImage = new UMImage(context.get(), shareData.imageUrl);

        // 微信个性化分享
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareData.content);
        weixinContent.setTitle(shareData.shareTitle);
        weixinContent.setTargetUrl(shareData.shareUrl);
        weixinContent.setShareImage(localImage);
        controller.setShareMedia(weixinContent);

        // 设置朋友圈分享的个性化内容
        com.umeng.socialize.weixin.media.CircleShareContent circleMedia = new com.umeng.socialize.weixin.media.CircleShareContent();
        circleMedia.setShareContent(shareData.content);
        circleMedia.setTitle(shareData.shareTitle);
        circleMedia.setShareImage(localImage);
        circleMedia.setTargetUrl(shareData.shareUrl);
        controller.setShareMedia(circleMedia);

        // 配置sina微博分享的参数
        com.umeng.socialize.media.SinaShareContent weiboContent = new com.umeng.socialize.media.SinaShareContent();
        weiboContent.setShareContent(shareData.content);
        weiboContent.setTargetUrl(shareData.shareUrl);
        weiboContent.setTitle(shareData.shareTitle);
        weiboContent.setShareImage(localImage);
        controller.setShareMedia(weiboContent);

        // 配置腾讯微博分享的参数
        TencentWbShareContent tencentContent = new TencentWbShareContent();
        tencentContent.setShareContent(shareData.content);
        tencentContent.setTitle(shareData.shareTitle);
        tencentContent.setShareImage(localImage);
        tencentContent.setTargetUrl(shareData.shareUrl);
        controller.setShareMedia(tencentContent);

        // 为qq空间设置分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareImage(localImage);
        // The QZone text is the title joined directly to the URL with no separator, so a title
        // "News" and a URL "u1" become "Newsu1"; string concatenation turns a null title into the
        // text "null".
        qzone.setShareContent(shareData.shareTitle+shareData.shareUrl);
        qzone.setTitle(shareData.shareTitle);
        qzone.setTargetUrl(shareData.shareUrl);
        controller.setShareMedia(qzone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO login finishes in another activity; its result goes to the handler registered under
        // this request code, and a code with no handler is ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


}
