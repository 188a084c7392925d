/*
 * Holds one locally stored image slot. It adds a file path, a URL, a crop flag and private upload
 * and deletion flags to the shared index, main flag and description, and each constructor starts
 * both private flags at false.
 */
package com.dorsarex.baseui.model;

public class ImageItem extends BaseImageItem {
    public String storedPath; // local path of the image file
    public String url; // image url
    public boolean isCropped = false; // 图片是否做过裁剪操作
    private boolean mIsFileUploaded; // 图片文件是否已经上传过
    private boolean mIsDeleted; // whether is mark as deleted

    /**
     * Leaves storedPath null, so hasImage returns false until a path is assigned.
     */
    public ImageItem(int index) {
        this.index = index;
        this.mIsDeleted = false;
        this.mIsFileUploaded = false;
    }

    public ImageItem() {
        // -1 marks an item that has not been placed at any position yet.
        this.index = -1;
        this.storedPath = null;
        this.isMain = false;
        this.desc = null;
        this.mIsDeleted = false;
        this.mIsFileUploaded = false;
    }

    /**
     * index keeps the int default of 0 here, not -1.
     */
    public ImageItem(String storedPath) {
        this.storedPath = storedPath;
        this.mIsDeleted = false;
        this.mIsFileUploaded = false;
    }

    public boolean hasImage() {
        // Only null counts as no image; an empty path still returns true.
        return storedPath != null;
    }

    public boolean hasText() {
        return desc != null && desc.length() > 0;
    }

    public int getIndex() {
        return index;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDeleted(boolean isDeleted) {
        this.mIsDeleted = isDeleted;
    }

    public boolean isFileUploaded() {
        return mIsFileUploaded;
    }

    public void setFileUploaded(boolean mIsFileUploaded) {
        this.mIsFileUploaded = mIsFileUploaded;
    }

}
