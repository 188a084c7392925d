// Stand-in for the old Aliyun OSS Android SDK 1.x com.alibaba.sdk.android.oss.model.AuthenticationType.
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
    /** temporary credentials from the STS service, given by an StsTokenGetter */
    FEDERATION_TOKEN
}
