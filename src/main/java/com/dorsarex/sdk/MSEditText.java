/*
 * Edit text that, outside the layout editor, sets the shared MSRes.sTypeface on itself, loading
 * the font asset on first use; each of the three constructors stores the context and then calls
 * init.
 */
package com.dorsarex.sdk;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;
import com.dorsarex.baseui.MSRes;

public class MSEditText extends EditText {

    private Context mContext = null;

    public MSEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public MSEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MSEditText(Context context) {
        super(context);
        mContext = context;
        init();
    }
    
    private void init(){
        // In the layout editor preview the font is neither loaded nor applied, so the view keeps
        // its default typeface there.
        if(isInEditMode()){
            return;
        }
        
        if(MSRes.sTypeface == null){
            MSRes.sTypeface = Typeface.createFromAsset(mContext.getAssets(), "FZLTXHJW.TTF");
        }
        
        this.setTypeface(MSRes.sTypeface);
    }

}
