// Stand-in for Umeng social share SDK 4.x com.umeng.socialize.sso.UMSsoHandler: a platform's share handler. A share is handed to the platform's client app; without the client installed the share fails (StatusCode.ST_CODE_ERROR), as the SDK reports it.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

public abstract class UMSsoHandler {

    private SocializeListeners.SnsPostListener pendingListener;
    private SocializeEntity pendingEntity;

    public abstract SHARE_MEDIA getPlatform();

    /** request code of the share activity started for this platform */
    public abstract int getRequestCode();

    /** package of the platform's client app */
    protected abstract String getClientPackage();

    /** name of the client app in the "not installed" toast */
    protected abstract String getClientName();

    public boolean isClientInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Delivers the result of the client's share activity (passed on from onActivityResult).
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode == getRequestCode()) {
            deliverResult(resultCode == Activity.RESULT_OK ? StatusCode.ST_CODE_SUCCESSED : StatusCode.ST_CODE_ERROR_CANCEL);
        }
    }

    public void share(Context context, SocializeEntity entity, boolean showToast,
                      SocializeListeners.SnsPostListener listener) {
        SHARE_MEDIA platform = getPlatform();
        if (!isClientInstalled(context)) {
            if (showToast) {
                Toast.makeText(context, "你还没有安装" + getClientName() + "客户端", Toast.LENGTH_SHORT).show();
            }
            complete(listener, platform, StatusCode.ST_CODE_ERROR, entity);
            return;
        }
        Intent intent = buildShareIntent(entity.getShareContent(platform), entity.getMedia());
        if (intent == null) {
            complete(listener, platform, StatusCode.ST_CODE_ERROR, entity);
            return;
        }
        try {
            if (context instanceof Activity) {
                synchronized (this) {
                    pendingListener = listener;
                    pendingEntity = entity;
                }
                ((Activity) context).startActivityForResult(intent, getRequestCode());
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                complete(listener, platform, StatusCode.ST_CODE_SUCCESSED, entity);
            }
        } catch (ActivityNotFoundException e) {
            cancelPendingShare();
            complete(listener, platform, StatusCode.ST_CODE_ERROR, entity);
        }
    }

    /**
     * Forgets a share still waiting for its result; its listener is not called any more.
     */
    public synchronized void cancelPendingShare() {
        pendingListener = null;
        pendingEntity = null;
    }

    protected void deliverResult(int statusCode) {
        SocializeListeners.SnsPostListener listener;
        SocializeEntity entity;
        synchronized (this) {
            listener = pendingListener;
            entity = pendingEntity;
            pendingListener = null;
            pendingEntity = null;
        }
        complete(listener, getPlatform(), statusCode, entity);
    }

    private Intent buildShareIntent(BaseShareContent content, UMediaObject media) {
        String text;
        String title = null;
        if (content != null) {
            title = content.getTitle();
            StringBuilder sb = new StringBuilder();
            if (content.getShareContent() != null) {
                sb.append(content.getShareContent());
            }
            if (content.getTargetUrl() != null && content.getTargetUrl().length() > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(content.getTargetUrl());
            }
            text = sb.toString();
        } else if (media != null && media.toUrl() != null) {
            text = media.toUrl();
        } else {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(getClientPackage());
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        return intent;
    }

    private static void complete(SocializeListeners.SnsPostListener listener, SHARE_MEDIA platform, int code,
                                 SocializeEntity entity) {
        if (listener != null) {
            listener.onComplete(platform, code, entity);
        }
    }
}
