/*
 * A clickable row that, when tapped, opens FillAddressActivity for a result with request code 104.
 * The hosting activity's onActivityResult receives the outcome under that code.
 */
package com.dorsarex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsarex.R;
import com.dorsarex.ui.common.FillAddressActivity;

public class CannotFindAddressItem extends LinearLayout {

    public CannotFindAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.cannot_find_address_item,
                this, true);
        // With attachToRoot true, inflate returns this layout, so the listener covers the whole
        // item.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A context that is not an Activity, such as an application context, makes the tap
                // do nothing.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(new Intent(((Activity) context),
                            FillAddressActivity.class), 104);
                }
            }
        });
    }

}
