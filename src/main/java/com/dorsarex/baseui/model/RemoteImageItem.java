package com.dorsarex.baseui.model;

/**
 * Holds its own deleted flag, separate from ImageItem's, so code holding a BaseImageItem cannot
 * read deletion.
 */
public class RemoteImageItem extends BaseImageItem {
    public String url; // original size image url
    public String thumbUrl; // thumb size image url
    private boolean mIsDeleted = false; // whether is mark as deleted

    public boolean isDeleted() {
        return mIsDeleted;
    }

    public void setDeleted(boolean mIsDeleted) {
        this.mIsDeleted = mIsDeleted;
    }
}
