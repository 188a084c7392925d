/*
 * Shows the UI catalog layout, and pickPhoto opens PhotoPickDemoActivity when invoked with a view.
 */
package com.dorsarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorsarex.R;
import com.dorsarex.ui.photo.pick.PhotoPickDemoActivity;

public class UICatlogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_catlog);
    }
    
    /**
     * The public void method with a single View parameter has the shape an XML onClick attribute
     * needs to call it by name.
     */
    public void pickPhoto(View v){
        Intent intent = new Intent(this, PhotoPickDemoActivity.class);
        startActivity(intent);
    }

}
