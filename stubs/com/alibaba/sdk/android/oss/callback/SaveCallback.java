// Stand-in for the old Aliyun OSS Android SDK 1.x com.alibaba.sdk.android.oss.callback.SaveCallback: result of an upload.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {

    void onSuccess(String objectKey);

    void onProgress(String objectKey, int byteCount, int totalSize);

    void onFailure(String objectKey, OSSException ossException);
}
