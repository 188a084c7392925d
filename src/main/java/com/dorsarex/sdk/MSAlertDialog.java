/*
 * Alert dialog that puts one shared typeface, loaded once from a bundled font asset into
 * MSRes.sTypeface, on its title, message and both buttons. Every constructor calls init, and show
 * calls it again after super.show(). Init returns early while the window has no decor view or any
 * of the four views is missing, so the styling takes effect on the call made from show.
 * setViewFontSize walks a view tree recursively and sets the same typeface on each TextView it
 * finds.
 */
package com.dorsarex.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.baseui.MSRes;

public class MSAlertDialog extends AlertDialog {
    
    /**
     * Supplies the assets the font is loaded from; the two-context constructor builds the dialog
     * on its first context but loads assets from this second one.
     */
    private Context mContext = null;

    public MSAlertDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MSAlertDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
    }

    public MSAlertDialog(Context c, Context context) {
        super(c);
        mContext = context;
        init();
    }

    public MSAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }
    
    public void show(){
        super.show();
        // Runs after super.show() because the title, message and buttons exist only once the
        // dialog is shown.
        init();
    }
    
    private void setDialogFontSize(){
        Window window = this.getWindow();
        View  view = window.getDecorView();
        
        setViewFontSize(view);
    }
    
    private void setViewFontSize(View view){
    	// Recurses into every child of a group; Button extends TextView, so buttons get the
    	// typeface too.
    	if(view instanceof ViewGroup){
    		ViewGroup Vg = (ViewGroup)view;
    		int childCount = Vg.getChildCount();
    		for(int index = 0; index < childCount; ++index){
    			setViewFontSize(Vg.getChildAt(index));
    		}
    	}else if(view instanceof TextView){
    		TextView tv = (TextView)view;
    		tv.setTypeface(MSRes.sTypeface);
    	}
    }

    private void init() {
        // The font file is read only on first use; later dialogs and the MS widgets reuse the
        // cached typeface.
        if (MSRes.sTypeface == null) {
            MSRes.sTypeface = Typeface.createFromAsset(mContext.getAssets(), "FZLTXHJW.TTF");
        }
        
        // peekDecorView does not create the window's views, so before show this exits without
        // forcing them into existence.
        if (getWindow().peekDecorView() == null) {
            return;
        }
        
        // The title view has no public id constant, so its framework id is looked up by name at
        // run time; if no view is found, the null check below ends init.
        TextView tit = (TextView) findViewById(getContext().getResources().getIdentifier("alertTitle", "id", "android"));
        TextView msg = (TextView) findViewById(android.R.id.message);
        Button btn2 = this.getButton(BUTTON_NEGATIVE);
        Button btn1 = this.getButton(BUTTON_POSITIVE);
        
        MsSdkLog.d("test", "================tit = " + tit + " msg = " + msg + " btn2 = " + btn2 + " btn1 = " + btn1);
        // Views do not exist yet before the dialog has been created
        if(null == tit || null == msg || null == btn2 || null == btn1){
            return ;
        }
        
        tit.setTypeface(MSRes.sTypeface);
        msg.setTypeface(MSRes.sTypeface);
        btn1.setTypeface(MSRes.sTypeface);
        btn2.setTypeface(MSRes.sTypeface);
    }
}
