/*
 * Holds six upload-credential strings and can check that each one is filled in before the set is
 * used.
 */
package com.dorsarex.model.ConfigModel;

import android.text.TextUtils;

import com.dorsarex.common.util.VerifyObject;

/**
 * 阿里OSS上传图片信息
 */
public class AliOssInfo implements VerifyObject {
    /**
     * 阿里云OssKeyId
     */
    public String accessKeyId;
    /**
     * 阿里云OssSecretKey
     */
    public String accessKeySecret;
    /**
     * 阿里云oss外网上传地址
     */
    public String bucket;
    /**
     * 阿里云上传验证token 时间
     */
    public String expiration;
    /**
     * 似乎是上传到阿里云的目录
     */
    public String path;
    /**
     * 阿里云上传验证Token
     */
    public String securityToken;

    /**
     * Gives true only when all six fields are non-empty, checking each with TextUtils.isEmpty,
     * which treats null and "" alike. A string of only spaces still passes. For example, an empty
     * accessKeyId gives false even when the other five are set.
     */
    @Override
    public boolean isObjectValid() {
        boolean ret = true;
        if (TextUtils.isEmpty(accessKeyId)) {
            ret = false;
        }

        if (TextUtils.isEmpty(accessKeySecret)) {
            ret = false;
        }

        if (TextUtils.isEmpty(bucket)) {
            ret = false;
        }

        if (TextUtils.isEmpty(expiration)) {
            ret = false;
        }

        if (TextUtils.isEmpty(path)) {
            ret = false;
        }

        if (TextUtils.isEmpty(securityToken)) {
            ret = false;
        }

        return ret;
    }
}
