/*
 * Backs a grid of images from one ImageGroup. Positions map to that group's image paths and ids.
 * Each cell is a PhotoPickImageView, reused when one is passed back in, and it loads its file
 * resized to 300 by 300 with a placeholder.
 */
package com.dorsarex.ui.photo.pick;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galleno.imagechooser.model.ImageGroup;
import com.dorsarex.R;
import com.dorsarex.utils.Utils;

import java.io.File;

/**
 * Multiple图片列表adapter
 * 
 */
public class Gallery2Adapter extends BaseAdapter {

    private Context mContext;
    private ImageGroup mDirInfo;

    public Gallery2Adapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Only swaps the reference; the caller must ask the adapter to refresh before the view shows
     * the new group.
     */
    public void setData(ImageGroup dirInfo) {
        mDirInfo = dirInfo;
    }

    @Override
    public int getCount() {
        // A null group yields zero items, so getItem and getItemId, which use mDirInfo directly,
        // are only reached once a group is set.
        return mDirInfo == null ? 0 : mDirInfo.getImageCount();
    }

    @Override
    public String getItem(int position) {
        return mDirInfo.getImgPath(position);
    }

    @Override
    public long getItemId(int position) {
        return mDirInfo.getImgId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoPickImageView imageView = null;
        if (convertView == null) {
            imageView = new PhotoPickImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // Reuse assumes every recycled view came from this adapter and so is a
            // PhotoPickImageView.
            imageView = (PhotoPickImageView)convertView;
        }

        final String path = getItem(position);
        Utils.loadFileForImageViewResize(new File(path), R.drawable.picker_photo_holder, imageView, 300, 300);
        return imageView;
    }
}
