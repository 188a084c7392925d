// Part of the Umeng social share SDK 4.x stand-in: the UMSocialService behind UMServiceFactory. A share goes to the platform's handler, which hands the content to the platform's client app.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

class SocialServiceImpl implements UMSocialService {

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();

    SocialServiceImpl(String descriptor) {
        this.entity = new SocializeEntity(descriptor);
    }

    @Override
    public SocializeConfig getConfig() {
        return config;
    }

    @Override
    public void setShareMedia(UMediaObject media) {
        entity.setShareMedia(media);
    }

    @Override
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        UMSsoHandler handler = platform == null ? null : config.getSsoHandler(platform);
        if (context == null || handler == null) {
            // the platform was never configured on this service
            if (listener != null) {
                listener.onComplete(platform, StatusCode.ST_CODE_ERROR, entity);
            }
            return;
        }
        handler.share(context, entity, config.isShowToast(), listener);
    }
}
