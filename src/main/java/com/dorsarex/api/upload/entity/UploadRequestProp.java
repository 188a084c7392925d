/*
 * Upload request properties with a retry count of zero and automatic redirect turned off.
 */
package com.dorsarex.api.upload.entity;

import com.dorsarex.api.entity.ApiRequestProp;

public class UploadRequestProp extends ApiRequestProp
{
    public UploadRequestProp()
    {
        this.retryTime = 0;
        this.autoRedirect = false;
    }

}
