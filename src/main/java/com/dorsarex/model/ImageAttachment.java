/*
 * Holds an attachment id with two integer business type codes.
 */
package com.dorsarex.model;

/**
 * 大厨店铺上传相关图片，匹配表
 */
public class ImageAttachment {

    public int id;
    public int bizType;
    public int attachBizType;

}
