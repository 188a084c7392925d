/*
 * Holds one album image entry: stored path, url, crop state, and deleted and uploaded flags for
 * picking and upload flows.
 */
package com.dorsarex.model;

/**
 * 独立图片对象，自动上传时使用
 */
public class ImageItem extends BaseImageItem {

    /**
     * 图片地址
     */
    public String storedPath;

    public String url;

    /**
     * 是否已经裁切过
     */
    public boolean isCropped = false;

    /**
     * 是否已删除(用于 选择图片 多选模式下)
     */
    private boolean isDeleted;

    /**
     * 文件是否已上传，用于 上传图片/同时导入图片 模式下判断是否已经上传成功，若上传成功则不会已删除该项
     */
    private boolean isFileUploaded;

    /**
     * 添加完成
     */
    public ImageItem() {
        // Index -1 and a null path mark a finished entry that has no slot or image yet.
        index = -1;
        storedPath = null;
        isMain = false;
        desc = null;

        isDeleted = false;
        isFileUploaded = false;
    }

    /**
     * 添加中（仅仅占位用）
     */
    public ImageItem(int index) {
        // Placeholder: only index is set; storedPath stays null, so hasImage returns false.
        this.index = index;

        isDeleted = false;
        isFileUploaded = false;
    }

    public ImageItem(String storedPath) {
        this.storedPath = storedPath;

        isDeleted = false;
        isFileUploaded = false;
    }

    /**
     * Depends only on storedPath; an item with just a url still reports no image.
     */
    public boolean hasImage() {
        return storedPath != null;
    }

    public boolean hasText() {
        // An empty description counts as no text, the same as null.
        return desc != null && desc.length() > 0;
    }

    public int getIndex() {
        return index;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isFileUploaded() {
        return isFileUploaded;
    }

    public void setFileUploaded(boolean isFileUploaded) {
        this.isFileUploaded = isFileUploaded;
    }

}
