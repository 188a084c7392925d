/*
 * Bridges response headers and the WebView cookie store. Set-Cookie headers from a response are
 * saved under the host's last two labels. Saved cookies can be read back, or copied onto a full
 * URL for a WebView. Both managers are static singletons, created either by init or lazily by the
 * getters on first use.
 */
package com.dorsarex.net.cookie;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.util.NetworkSdkSettings;

import java.net.URI;
import java.util.List;
import java.util.Map;

public class CookieMgr {

    private static final String TAG = "mNet.CookieMgr";

    private static final String HEADER_KEY_COOKIE_V_0 = "Set-cookie";
    private static final String HEADER_KEY_COOKIE_V_1 = "Set-cookie2";

    /**
     * Only init sets or reads this flag; the lazy getters below create the managers whether or not
     * init has run.
     */
    private static boolean isInit = false;

    private static CookieSyncManager cookieSyncManager = null;
    private static CookieManager cookieManager = null;

    private static synchronized CookieSyncManager getCookieSyncManager() {
        if (cookieSyncManager == null) {
            cookieSyncManager = CookieSyncManager.createInstance(NetworkSdkSettings.getContext());
        }
        return cookieSyncManager;
    }

    /**
     * Lazily creates the shared manager, enabling cookie acceptance and purging expired cookies
     * once; synchronized so concurrent first callers get the same instance.
     */
    public static synchronized CookieManager getCookieManager() {
        if (cookieManager == null) {
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeExpiredCookie();
        }
        return cookieManager;
    }

    /**
     * Later calls after a success do nothing; a null context logs a warning and leaves isInit
     * false, so a later call can still initialize.
     */
    public static synchronized void init(Context context) {
        if (!isInit) {
            if (context == null) {
                MsSdkLog.w(TAG, "[onCreate] context is null.");
                return;
            }
            cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeExpiredCookie();


            isInit = true;
            MsSdkLog.e(TAG, "init CookieManager success.");
        }
    }


    public static void storeCookies(String host, Map<String, List<String>> aHead) {
        if (host == null || aHead == null) {
            return;
        }
        try {
            String saveDomain = getDomainByHost(host);
            for (Map.Entry<String, List<String>> entry : aHead.entrySet()) {
                String key = entry.getKey();
                // Header names are matched case-insensitively against both cookie header forms,
                // and every value of a matching header is stored.
                if (key != null && (HEADER_KEY_COOKIE_V_0.equalsIgnoreCase(key) || HEADER_KEY_COOKIE_V_1.equalsIgnoreCase(key))) {
                    List<String> header = entry.getValue();
                    for (String value : header) {
                        storeCookie(saveDomain, value);
                    }
                }
                // Sync runs once per header entry, whether or not that entry held cookies.
                getCookieSyncManager().sync();
            }
        } catch (Throwable e) {
            MsSdkLog.e(TAG, "storeCookies error.", e);
        }
    }

    /**
     * Keeps only the last two dot-separated labels when there are three or more. For example,
     * "a.b.example.com" splits into 4 parts and becomes "example.com", while "example.com" stays
     * as is.
     */
    public static String getDomainByHost(String host) {
        String[] hostStrs = host.split("\\.");
        int hostLen = hostStrs.length;
        if (hostLen >= 3) {
            host = hostStrs[hostLen - 2] + "." + hostStrs[hostLen - 1];
        }

        return host;
    }


    public static void storeCookie(String host, String cookie) {
        if (host == null || cookie == null) {
            return;
        }

        try {
            MsSdkLog.e(TAG, "try to store cookie for host : " + host);
            getCookieManager().setCookie(host, cookie);
        } catch (Throwable e) {
            MsSdkLog.e(TAG, "store cookie error", e);
        }
    }

    /**
     * 获取Cookie
     *
     * @param host
     * @return
     */
    public static String getCookie(String host) {
        // Looks up by the reduced domain, matching how storeCookies saves; returns null if nothing
        // is stored or the lookup throws.
        String saveCookie = null;
        try {
            String saveDomain = getDomainByHost(host);
            saveCookie = getCookieManager().getCookie(saveDomain);
        } catch (Throwable e) {
            MsSdkLog.e(TAG, "get cookie error.", e);
        }
        return saveCookie;
    }


    //同步cookies到指定的URL
    public static void synCookiesByUrl(String url) {
        String cookie = null;
        if (url != null) {
            try {
                URI uri = new URI(url);
                cookie = getCookie(uri.getHost());
                if (cookie != null) {
                    // The stored string is split on ';' and each piece is set separately on the
                    // full URL, so each cookie is registered for that URL.
                    String[] cookiesDb = cookie.split(";");
                    CookieManager cookieManager = getCookieManager();
                    for (int i = 0; i < cookiesDb.length; i++) {
                        cookieManager.setCookie(url, cookiesDb[i]);
                    }
                    getCookieSyncManager().sync();
                }
            } catch (Exception e) {
                MsSdkLog.e(TAG, "============ex = ", e);
            }
        }
    }


    public static void cookieSync() {
        getCookieSyncManager().sync();
    }
}
