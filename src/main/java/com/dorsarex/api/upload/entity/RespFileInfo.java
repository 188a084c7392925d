/*
 * One file record parsed from the upload response JSON; the listener wrapper forwards only the
 * first record.
 */
package com.dorsarex.api.upload.entity;

import com.dorsarex.api.entity.ApiInfo;

public class RespFileInfo
{
	private ApiInfo apiInfo; 
	
	public Long id;

    public String url;

    public String thumbUrl;

    public String extName;
    
    public Boolean isMain;
    
    public String desc;
}
