/*
 * Text view that sets the shared MSRes.sTypeface on itself, loading the font asset on first use;
 * each constructor stores the context and then calls init.
 */
package com.dorsarex.sdk;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;
import com.dorsarex.baseui.MSRes;

public class MSTextView extends TextView {
    
    private Context mContext = null;

    public MSTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public MSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MSTextView(Context context) {
        super(context);
        mContext = context;
        init();
    }
    
    private void init(){
        // No edit-mode check runs here, unlike the button and edit-text widgets, so the asset load
        // is attempted in the layout preview as well.
        if(MSRes.sTypeface == null){
            MSRes.sTypeface = Typeface.createFromAsset(mContext.getAssets(), "FZLTXHJW.TTF");
        }
        
        this.setTypeface(MSRes.sTypeface);
    }

}
