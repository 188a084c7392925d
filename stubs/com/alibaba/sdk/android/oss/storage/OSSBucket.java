// Stand-in for the old Aliyun OSS Android SDK 1.x com.alibaba.sdk.android.oss.storage.OSSBucket.
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {

    private final String bucketName;

    public OSSBucket(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketName() {
        return bucketName;
    }
}
