/*
 * Scans the device's external image store in background and groups image paths and ids by the name
 * of their parent folder, newest first. The list of groups is set as mResult in the constructor,
 * so the listener from BaseTask gets that same list once doInBackground finishes. A group is found
 * by calling indexOf with a probe ImageGroup that carries only the directory name. Grouping
 * therefore depends on how ImageGroup defines equality. Any exception during the query or the scan
 * ends the task with false, and any groups already built stay in the list.
 */
package com.galleno.imagechooser.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galleno.imagechooser.listener.OnTaskResultListener;
import com.galleno.imagechooser.model.ImageGroup;

import java.io.File;
import java.util.ArrayList;

/**
 * 加载手机图片的任务
 */
public class ImageLoadTask extends BaseTask {

    /**
     * 上下文
     */
    private Context mContext = null;

    /**
     * 图片组
     */
    private ArrayList<ImageGroup> mGruopList = new ArrayList<ImageGroup>();

    /**
     * 构造
     * 
     * @param con
     */
    public ImageLoadTask(Context con) {
        this.mContext = con;
        mResult = mGruopList;
    }

    /**
     * 构造
     * 
     * @param con
     * @param listener
     */
    public ImageLoadTask(Context con, OnTaskResultListener listener) {
        this.mContext = con;
        mResult = mGruopList;
        setOnResultListener(listener);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Images on shared external storage. The four projected columns limit what the cursor
        // carries.
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = mContext.getContentResolver();

        StringBuilder selection = new StringBuilder();
        selection.append(MediaStore.Images.Media.MIME_TYPE).append("=?");
        selection.append(" or ").append(MediaStore.Images.Media.MIME_TYPE).append("=?");

        String[] columns = {
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID
        };

        Cursor cursor = null;
        try {
            // Sorted by DATE_TAKEN descending, so within each group images are added newest first,
            // and groups appear in order of their newest image.
            cursor = cr.query(imageUri, columns, null, null,
                    MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

            while (cursor.moveToNext()) {
                String imagePath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                long imageId = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Images.Media._ID));

                File file = new File(imagePath);
                // The folder name alone is the key, so two folders with the same name on different
                // paths merge into one group. A path with no parent uses the file's own name.
                String dirName = (file.getParentFile() != null) ? file.getParentFile().getName()
                        : file.getName();
                ImageGroup imageGroup = new ImageGroup();
                imageGroup.setDirName(dirName);
                // Linear search over the groups found so far. Each image either joins an existing
                // group or starts a new one holding that image.
                int ind = mGruopList.indexOf(imageGroup);
                if (ind >= 0) {
                    ImageGroup tempGroup = mGruopList.get(ind);
                    tempGroup.addImage(imagePath);
                    tempGroup.addImageId(imageId);
                } else {
                    imageGroup.addImage(imagePath);
                    imageGroup.addImageId(imageId);
                    mGruopList.add(imageGroup);
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            // Closes the cursor on success and on failure alike.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return true;
    }

    /**
     * Derives a bucket key from the lowercased path's String.hashCode as decimal text. Paths that
     * differ only by case get the same key, and the text can be negative.
     */
    public static String getBucketId(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }
}
