// Stand-in for Umeng social share SDK 4.x com.umeng.socialize.bean.SocializeConfig: the platform handlers of a share service and its toast switch.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

public class SocializeConfig {

    private final Map<SHARE_MEDIA, UMSsoHandler> ssoHandlers = new EnumMap<SHARE_MEDIA, UMSsoHandler>(SHARE_MEDIA.class);
    private boolean showToast = true;

    /**
     * The SDK's own result toasts are not shown after this.
     */
    public void closeToast() {
        showToast = false;
    }

    public boolean isShowToast() {
        return showToast;
    }

    /**
     * A handler replaces the earlier handler of its platform.
     */
    public synchronized void setSsoHandler(UMSsoHandler handler) {
        if (handler != null) {
            ssoHandlers.put(handler.getPlatform(), handler);
        }
    }

    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : ssoHandlers.values()) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }

    public synchronized UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
        return ssoHandlers.get(platform);
    }

    public synchronized void removeSsoHandler(SHARE_MEDIA platform) {
        UMSsoHandler handler = ssoHandlers.remove(platform);
        if (handler != null) {
            handler.cancelPendingShare();
        }
    }
}
