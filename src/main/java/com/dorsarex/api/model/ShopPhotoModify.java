package com.dorsarex.api.model;

/**
 * Leave id null when adding a photo; set it when editing.
 */
public class ShopPhotoModify {


    /**
     * 商户编号
     * <ul>
     * <li> 新增则不用传，修改则需要传
     * </ul>
     */
    public Integer id;

    /**
     * 编辑图片关联的业务id
     */
    public Integer bizId;

    /**
     * 图片描述
     */
    public String description;

    /**
     * true 是主要图片 false 相册
     */
    public boolean isMain;
}
