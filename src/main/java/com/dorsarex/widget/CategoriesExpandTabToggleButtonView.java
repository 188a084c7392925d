/*
 * A compound toggle view that inflates a layout holding a title, an action-bar title, an arrow
 * image and a ToggleButton. Its setters change the texts, and setChecked keeps the arrow image in
 * step with the button's checked state.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorsarex.R;

public class CategoriesExpandTabToggleButtonView extends LinearLayout {

    private TextView tvTitle;
    private TextView tvCount;
    private TextView tvActionBarTitle;
    private ImageView imageView;


    public View layout;
    public ToggleButton tButton;
    private Context mContext = null;

    public CategoriesExpandTabToggleButtonView(Context context) {
        this(context, null);
    }
    public CategoriesExpandTabToggleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // Inflating with attachToRoot true puts the layout's views inside this LinearLayout, which
        // is why the findViewById lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.categories_expand_tab_toggle_button, this, true);

        imageView = (ImageView) findViewById(R.id.toggle_button_iv_image);
        tvTitle = (TextView) findViewById(R.id.toggle_button_tv_type);
        tvCount = (TextView) findViewById(R.id.toggle_button_tv_count);

        tButton = (ToggleButton) findViewById(R.id.toggle_button);
        tvActionBarTitle = (TextView)findViewById(R.id.actionbar_tv_title);
    }

    /**
     * Shows the up arrow when checked and the down arrow otherwise, then checks the button.
     * Calling tButton.setChecked directly would leave the arrow stale. The parameter is a boxed
     * Boolean, so passing null throws when it is unboxed.
     */
    public void  setChecked(Boolean isChecked){
            if(isChecked){
                imageView.setBackgroundResource(R.drawable.categories_expand_tab_toggle_button_up);
            }else
            {
                imageView.setBackgroundResource(R.drawable.categories_expand_tab_toggle_button_down);
            }
        tButton.setChecked(isChecked);
    }

    /**
     * The state is read from the ToggleButton, not from the arrow image.
     */
    public boolean isChecked() {
        return tButton.isChecked();
    }

    /**
     * TextView.setTextSize with a plain number treats the size as sp.
     */
    public void setTextSize(int size){
        tvTitle.setTextSize(size);
    }

    public void setTextColor(int color){
        tvTitle.setTextColor(color);
    }

    /**
     * Sets tvTitle, the same text that getText returns and that setTextSize and setTextColor
     * style.
     */
    public void setRightTitleText(String title) {
        tvTitle.setText(title);
    }

    /**
     * Writes the action-bar title view, not tvTitle.
     */
    public void setLeftTitleText(String title){
        tvActionBarTitle.setText(title);
    }


    public CharSequence getText() {
        return tvTitle.getText();
    }

}
