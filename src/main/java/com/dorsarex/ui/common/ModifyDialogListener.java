/*
 * Dispatches the image menu choice by list position to ImageEditActivity: 0 captures a photo, 1
 * picks from the gallery and 2 asks to delete. Any other position, such as the cancel entry at 3,
 * does nothing beyond the dialog closing.
 */
package com.dorsarex.ui.common;

import android.content.DialogInterface;

class ModifyDialogListener implements DialogInterface.OnClickListener
{
    final ImageEditActivity activity;

    ModifyDialogListener (ImageEditActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case 0:
                activity.onCaptureImage();
                break;

            case 1:
                activity.onPickImage();
                break;

            case 2:
                activity.onDeleteImage();
                break;

            default:
                break;
        }
    }
}
