// Stand-in for the old Aliyun OSS Android SDK 1.x com.alibaba.sdk.android.oss.OSSServiceProvider: hands out the one OSSService.
package com.alibaba.sdk.android.oss;

public final class OSSServiceProvider {

    private static OSSService sService;

    private OSSServiceProvider() {
    }

    public static synchronized OSSService getService() {
        if (sService == null) {
            sService = new OSSService();
        }
        return sService;
    }
}
