/*
 * Shows a row with a title and a value, inflated from view_form_normal into this LinearLayout.
 * Hint, title and value text can come from XML attributes or from the setters, which write
 * straight to the two TextViews. The setters depend on initUI having run, since the constructor
 * path is the only place the TextView fields are assigned.
 */
package com.dorsarex.baseui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.baseui.R;

/**
 * Description:基本表单view
 */
public class FormNormal extends LinearLayout {
    private TextView tvTitle;
    private TextView tvValue;

    public FormNormal(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        initUI(ctx, attrs);
    }

    private void initUI(Context ctx, AttributeSet attrs) {
        // attachToRoot set to true makes this view the parent, so findViewById below can find
        // tv_title and tv_value.
        LayoutInflater.from(ctx).inflate(R.layout.view_form_normal, this, true);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvValue = (TextView) findViewById(R.id.tv_value);

        TypedArray a = ctx.obtainStyledAttributes(attrs,
                R.styleable.FormNormal);
        // The styleable indices map 0 to the hint, 1 to the value text and 2 to the title. The
        // array is recycled before the values are applied.
        CharSequence cshint = a.getText(0);
        CharSequence cstitle = a.getText(2);
        CharSequence cstext = a.getText(1);
        a.recycle();
        // Only non-empty attributes are applied, so the layout's own text stays when an attribute
        // is absent.
        if (!TextUtils.isEmpty(cshint)) {
            setHint(cshint.toString());
        }

        if (!TextUtils.isEmpty(cstitle)) {
            setTitle(cstitle.toString());
        }

        if (!TextUtils.isEmpty(cstext)) {
            setText(cstext.toString());
        }
    }

    public void init(String title, String hint) {
        setTitle(title);
        setHint(hint);

    }

    public void setTitle(String value) {
        tvTitle.setText(value);
    }

    public void setText(String value) {
        tvValue.setText(value);
    }

    /**
     * idRGB is a color resource id resolved through getResources().getColor, not a raw ARGB value.
     */
    public void setText(String value, int idRGB) {
        tvValue.setText(value);
        tvValue.setTextColor(getResources().getColor(idRGB));
    }

    public void setText(String Title, String value, int idRGB) {
        tvTitle.setText(Title);
        tvValue.setText(value);
        tvValue.setTextColor(getResources().getColor(idRGB));
    }

    public void setTextColor(int idRGB) {
        tvValue.setTextColor(getResources().getColor(idRGB));
    }

    /**
     * Returns the value text, not the hint; an empty field returns an empty string even while a
     * hint is showing.
     */
    public String getText() {
        return tvValue.getText().toString();
    }

    /**
     * Exposes the value TextView so callers can set properties that these methods do not cover.
     */
    public TextView getTextView() {
        return tvValue;
    }

    public void setHint(String value) {
        tvValue.setHint(value);
    }
}
