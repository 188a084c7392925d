package com.dorsarex.model;

/**
 * 大厨相册，创建、已经创建的大厨相册 item 基类
 */
public class BaseImageItem {

    /**
     * Boxed, so it may be null, unlike the other fields.
     */
    public Integer id;
    /**
     * 排序值
     */
    public int index;
    /**
     * 是否主图
     */
    public boolean isMain;
    /**
     * 相册描述
     */
    public String desc;

}
