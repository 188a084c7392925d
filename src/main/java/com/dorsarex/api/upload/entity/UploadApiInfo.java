/*
 * Describes the upload endpoint at path /upload/attach, version 1.0, and makes it a POST request.
 */
package com.dorsarex.api.upload.entity;

import com.dorsarex.api.constants.MethodEnum;
import com.dorsarex.api.entity.ApiInfo;

public class UploadApiInfo extends ApiInfo
{
    public UploadApiInfo()
    {
        super("/upload/attach", "1.0", true);
        this.requestMethod = MethodEnum.POST;
    }
}
