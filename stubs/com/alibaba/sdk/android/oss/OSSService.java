// Stand-in for the old Aliyun OSS Android SDK 1.x com.alibaba.sdk.android.oss.OSSService. Objects are stored in a local folder instead of the cloud: system property "oss.storage.dir" (default ${java.io.tmpdir}/oss-storage), one file per object at <dir>/<bucket>/<objectKey>.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.File;

public class OSSService {

    public static final String STORAGE_DIR_PROPERTY = "oss.storage.dir";

    private Context applicationContext;
    private String globalDefaultHostId;
    private AuthenticationType authenticationType;
    private StsTokenGetter stsTokenGetter;

    OSSService() {
    }

    public void setApplicationContext(Context context) {
        this.applicationContext = context == null ? null : context.getApplicationContext();
    }

    public void setGlobalDefaultHostId(String hostId) {
        this.globalDefaultHostId = hostId;
    }

    public void setAuthenticationType(AuthenticationType type) {
        this.authenticationType = type;
    }

    public void setGlobalDefaultStsTokenGetter(StsTokenGetter getter) {
        this.stsTokenGetter = getter;
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(this, bucket, objectKey);
    }

    public AuthenticationType getAuthenticationType() {
        return authenticationType;
    }

    public StsTokenGetter getGlobalDefaultStsTokenGetter() {
        return stsTokenGetter;
    }

    /**
     * The folder that plays the part of the OSS endpoint.
     */
    public static File getStorageRoot() {
        String dir = System.getProperty(STORAGE_DIR_PROPERTY);
        if (dir == null || dir.length() == 0) {
            dir = new File(System.getProperty("java.io.tmpdir"), "oss-storage").getPath();
        }
        return new File(dir);
    }
}
