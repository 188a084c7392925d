/*
 * Upload request parameters; valid() requires bizType and fileType set, and fileType defaults to
 * 0.
 */
package com.dorsarex.api.upload.entity;

public class ApiUploadParams
{

    public Integer bizType;

    public Long bizId;

    public String description;

    public Integer fileType = 0;
    
    public Boolean isMain;

    public boolean valid()
    {
        return bizType != null && fileType != null;
    }
    
}
