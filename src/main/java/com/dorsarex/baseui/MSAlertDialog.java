/*
 * Applies one bundled font to an AlertDialog's title, message and positive and negative buttons.
 * Each constructor and show() call init(). The first call loads the font into the shared
 * MSRes.sTypeface, and each call then restyles whichever of those views exist.
 */
package com.dorsarex.baseui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorsarex.common.util.log.MsSdkLog;

/**
 * 自定义AlertDialog
 *
 */
public class MSAlertDialog extends AlertDialog {

    /**
     * Supplies the assets the font is loaded from. The two-context constructor lets this differ
     * from the dialog's own context.
     */
    private Context mContext = null;

    public MSAlertDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        init();
    }

    public MSAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        init();
    }

    public MSAlertDialog(Context context, Context ctx) {
        super(context);
        this.mContext = ctx;
        init();
    }

    public MSAlertDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * init() runs again here because super.show() builds the title, message and button views, so
     * calls from the constructor find nothing to style.
     */
    @Override
    public void show() {
        super.show();
        init();
    }

    @SuppressWarnings("unused")
    private void setDialogFontSize() {
        View dialogView = this.getWindow().getDecorView();
        setViewFontSize(dialogView);
    }

    /**
     * Walks the view tree depth first and sets the shared typeface on each non-group TextView,
     * which includes buttons.
     */
    private void setViewFontSize(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            int size = vp.getChildCount();
            for (int i = 0; i < size; i++) {
                setViewFontSize(vp.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(MSRes.sTypeface);
        }
    }

    private void init() {
        if (MSRes.sTypeface == null) {
            MSRes.sTypeface = Typeface.createFromAsset(mContext.getAssets(), "FZLTXHJW.TTF");
        }

        // With no decor view yet, the dialog content is not built, so there is nothing to look up.
        if (getWindow().peekDecorView() == null) {
            return;
        }

        // The title has no public id constant, so its id is resolved by name from the android
        // package.
        TextView tit = (TextView) findViewById(getContext().getResources().getIdentifier("alertTitle", "id", "android"));
        TextView msg = (TextView) findViewById(android.R.id.message);
        Button btn2 = getButton(DialogInterface.BUTTON_NEGATIVE);
        Button btn1 = getButton(DialogInterface.BUTTON_POSITIVE);


        MsSdkLog.d("test","================tit = " + tit + " msg = " + msg + " btn2 = " + btn2 + " btn1 = " + btn1);

        // The views only exist once the dialog content has been created
        if (tit != null) {
            tit.setTypeface(MSRes.sTypeface);
        }
        if (msg != null) {
            msg.setTypeface(MSRes.sTypeface);
        }
        if (btn1 != null) {
            btn1.setTypeface(MSRes.sTypeface);
        }
        if (btn2 != null) {
            btn2.setTypeface(MSRes.sTypeface);
        }
    }
}
