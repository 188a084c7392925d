/*
 * Forwards a click on the icon button to ImageEditActivity.onClickIcon, which chooses between the
 * modify menu and delete.
 */
package com.dorsarex.ui.common;

import android.view.View;

final class IconClickListener implements View.OnClickListener
{
    final ImageEditActivity activity;

    IconClickListener (ImageEditActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View p)
    {
        activity.onClickIcon();
    }
}
