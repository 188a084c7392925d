// Stand-in for the old Aliyun OSS Android SDK 1.x com.alibaba.sdk.android.oss.model.StsTokenGetter: supplies STS credentials on demand.
package com.alibaba.sdk.android.oss.model;

public interface StsTokenGetter {

    OSSFederationToken getFederationToken();
}
