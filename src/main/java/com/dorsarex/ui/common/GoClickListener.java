/*
 * Forwards a click on the image text row to ImageEditActivity.onGo, which opens the caption
 * editor.
 */
package com.dorsarex.ui.common;

import android.view.View;

final class GoClickListener implements View.OnClickListener
{
    final ImageEditActivity activity;

    GoClickListener (ImageEditActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View p)
    {
        activity.onGo();
    }
}
