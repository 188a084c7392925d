/*
 * A RelativeLayout that inflates view_no_chat_history into itself when constructed. It has only
 * the (Context, AttributeSet) constructor, so it must be built with attributes, as layout
 * inflation does.
 */
package com.dorsarex.im;

import com.dorsarex.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * 无聊天记录时显示的视图。
 */
public class NoChatHistoryView extends RelativeLayout {

    public NoChatHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing attachToRoot as true adds the inflated views directly as children of this
        // layout.
        inflater.inflate(R.layout.view_no_chat_history, this, true);
    }
}
