// Stand-in for the old Aliyun OSS Android SDK 1.x com.alibaba.sdk.android.oss.model.OSSException: why an operation failed.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

    private final String objectKey;

    public OSSException(String objectKey, String message, Throwable cause) {
        super(message, cause);
        this.objectKey = objectKey;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
