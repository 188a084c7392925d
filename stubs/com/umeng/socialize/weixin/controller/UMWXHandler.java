// Stand-in for Umeng social share SDK 4.x com.umeng.socialize.weixin.controller.UMWXHandler: shares to WeChat friends, or to the WeChat timeline after setToCircle(true), through the WeChat client.
package com.umeng.socialize.weixin.controller;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.ref.WeakReference;

public class UMWXHandler extends UMSsoHandler {

    /** extra of WeChat's response intent: 0 ok, -2 user cancel, other values errors */
    private static final String EXTRA_RESP_ERRCODE = "_wxapi_baseresp_errcode";
    private static final int WX_ERR_OK = 0;
    private static final int WX_ERR_USER_CANCEL = -2;

    private static WeakReference<UMWXHandler> sSharingHandler;

    protected final String appId;
    protected final String appSecret;
    private boolean toCircle = false;
    private boolean showCompressToast = true;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    /**
     * Whether a toast is shown while a large share image is compressed; this stand-in sends no
     * images, so nothing is compressed.
     */
    public void showCompressToast(boolean show) {
        this.showCompressToast = show;
    }

    @Override
    public SHARE_MEDIA getPlatform() {
        return toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }

    @Override
    public int getRequestCode() {
        return toCircle ? 10087 : 10086;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mm";
    }

    @Override
    protected String getClientName() {
        return "微信";
    }

    @Override
    public void share(Context context, SocializeEntity entity, boolean showToast,
                      SocializeListeners.SnsPostListener listener) {
        synchronized (UMWXHandler.class) {
            sSharingHandler = new WeakReference<UMWXHandler>(this);
        }
        super.share(context, entity, showToast, listener);
    }

    /**
     * Takes WeChat's response to the last share (as delivered to the app's WXEntryActivity) and
     * reports it to that share's listener. Returns false when the intent is no WeChat response.
     */
    public static boolean handleResponse(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_RESP_ERRCODE)) {
            return false;
        }
        UMWXHandler handler;
        synchronized (UMWXHandler.class) {
            handler = sSharingHandler == null ? null : sSharingHandler.get();
            sSharingHandler = null;
        }
        if (handler == null) {
            return false;
        }
        int errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, WX_ERR_OK);
        int status;
        if (errCode == WX_ERR_OK) {
            status = StatusCode.ST_CODE_SUCCESSED;
        } else if (errCode == WX_ERR_USER_CANCEL) {
            status = StatusCode.ST_CODE_ERROR_CANCEL;
        } else {
            status = StatusCode.ST_CODE_ERROR;
        }
        handler.deliverResult(status);
        return true;
    }
}
