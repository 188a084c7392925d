/*
 * Confirms deletion for ImageEditActivity. It marks the item the activity is editing as deleted,
 * returns that item as JSON with RESULT_OK, and closes the activity.
 */
package com.dorsarex.ui.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

class DeleteDialogListener implements DialogInterface.OnClickListener
{
    final ImageEditActivity activity;

    DeleteDialogListener (ImageEditActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String data;
        Intent it;

        // The flag, not nullness, picks the item. A local item goes out under "data" and a remote
        // one under "remote_data", the same keys onCreate reads and actionBarSaveAction writes, so
        // the caller can tell which kind came back.
        if (activity.mIsEditingRemoteImage == false)
        {
            activity.mImageItem.setDeleted(true);
            data = JSON.toJSONString(activity.mImageItem);
            it = new Intent();
            it.putExtra("data", data);
            activity.setResult(Activity.RESULT_OK, it);
        }
        else
        {
            activity.mRemoteImageItem.setDeleted(true);
            data = JSON.toJSONString(activity.mRemoteImageItem);
            it = new Intent();
            it.putExtra("remote_data", data);
            activity.setResult(Activity.RESULT_OK, it);
        }

        activity.finish();
    }
}
