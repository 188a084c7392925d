package com.dorsarex.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.apache.http.HttpHost;

/**
 * 网络状态与代理信息
 */
public class NetworkStatusHelper {

    public enum NetworkTypeEnum {
        NET_NO,
        NET_WIFI,
        NET_MOBILE,
        NET_UNKNOWN
    }

    public static NetworkTypeEnum getNetType() {
        Context context = NetworkSdkSettings.getContext();
        if (context == null) {
            return NetworkTypeEnum.NET_UNKNOWN;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkTypeEnum.NET_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkTypeEnum.NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkTypeEnum.NET_MOBILE;
        }
        return NetworkTypeEnum.NET_UNKNOWN;
    }

    /**
     * 系统设置的https代理，没有时返回null
     */
    public static HttpHost getHttpsProxyInfo() {
        String host = System.getProperty("https.proxyHost");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        int port = 443;
        try {
            port = Integer.parseInt(System.getProperty("https.proxyPort", "443"));
        } catch (NumberFormatException e) {
            // 端口无效时用默认端口
        }
        return new HttpHost(host, port);
    }
}
