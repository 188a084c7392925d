/*
 * Shows a list of FormRow entries in a ListView, each drawn as either a cell (title plus value) or
 * a section header, using two different layouts. getItemViewType picks the kind from the row's
 * type. getView reuses convertView only when its Integer tag matches that kind; otherwise it
 * builds a new LinearLayout wrapper and inflates the matching layout into it. Cell rows also show
 * one of two bottom divider views, depending on whether the next row is a cell or the row is the
 * last one.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.FormRow;
import com.dorsarex.model.Money;

import java.util.ArrayList;

public class FormRowAdapter extends BaseAdapter {
    private static final String TAG = FormRowAdapter.class.getSimpleName();
    /**
     * The kinds are boxed Integers because they are stored as view tags and matched with equals
     * against convertView.getTag().
     */
    private static final Integer TYPE_SECTION = 0;
    private static final Integer TYPE_CELL = 1;
    private ArrayList<FormRow> mFormRows;
    private Context mContext;

    public FormRowAdapter(Context context, ArrayList<FormRow> formRows) {
        mFormRows = formRows;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mFormRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mFormRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        FormRow formrow = mFormRows.get(position);
        // Only FormRowType.CELL maps to a cell; every other row type is drawn as a section header.
        return formrow.getType() == FormRow.FormRowType.CELL ? TYPE_CELL : TYPE_SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FormRow row = mFormRows.get(position);
        LayoutInflater Inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout rowView;

        if(getItemViewType(position) == TYPE_CELL) {
            // A recycled view of the other kind is dropped, since its inner layout lacks this
            // kind's child views; each new wrapper is tagged at once so a later recycle can be
            // checked.
            if(convertView == null || !convertView.getTag().equals(TYPE_CELL)) {
                rowView = new LinearLayout(mContext);
                rowView.setTag(TYPE_CELL);
                // Inflating with attachToRoot true puts the layout inside the wrapper, so the
                // tagged wrapper, not the inflated root, is returned.
                Inflater.inflate(R.layout.form_row_cell, rowView, true);
            } else {
                rowView = (LinearLayout) convertView;
            }

            TextView title = (TextView) rowView.findViewById(R.id.form_row_title);
            TextView value = (TextView) rowView.findViewById(R.id.form_row_value);
            title.setText(row.getTitle());

            // When the hint is null the view's current hint is left untouched.
            if(row.getHint() != null) {
                value.setHint(row.getHint());
            }

            if(row.getValue() == null) {
                value.setText("");
            } else if(row.mValueType == FormRow.FormRowValueType.MONEY) {
                // MONEY values are cast to Money; a Money whose own value is null shows empty text
                // instead of its string form.
                if(((Money)row.getValue()).getValue() != null) {
                    SpannableString spn1 = new SpannableString(((Money)row.getValue()).toString());
                    // Size 17 is in dip units (second argument true), and the range 0..1 restyles
                    // only the first character of Money.toString(), so that string must be at
                    // least one character long.
                    spn1.setSpan(new AbsoluteSizeSpan(17, true), 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TypefaceSpan tfs = new TypefaceSpan("default");
                    spn1.setSpan(tfs, 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    value.setText(spn1);
                } else {
                    value.setText("");
                }
                value.setGravity(Gravity.RIGHT);
            } else {
                value.setText(row.getValue().toString());
            }

            try {
                // Example for rows [section, cell, cell]: position 1 has a cell after it, so
                // bottom1 shows and bottom2 hides; position 2 is last, so bottom2 shows. A cell
                // followed by a section and not last hits neither branch. Any exception here, such
                // as a missing divider view, is swallowed.
                if (position + 1 < mFormRows.size() && getItemViewType(position + 1) == TYPE_CELL) {
                    rowView.findViewById(R.id.ui_ll_gssr_line_bottom1).setVisibility(View.VISIBLE);
                    rowView.findViewById(R.id.ui_ll_gssr_line_bottom2).setVisibility(View.GONE);
                }

                // 最后一个Item
                if (position == mFormRows.size() - 1) {
                    rowView.findViewById(R.id.ui_ll_gssr_line_bottom2).setVisibility(View.VISIBLE);
                    rowView.findViewById(R.id.ui_ll_gssr_line_bottom1).setVisibility(View.GONE);
                }
            } catch (Exception ex) {
            }

        }else {
            if(convertView == null || !convertView.getTag().equals(TYPE_SECTION)) {
                rowView = new LinearLayout(mContext);
                rowView.setTag(TYPE_SECTION);
                Inflater.inflate(R.layout.form_row_section, rowView, true);
            }else {
                rowView = (LinearLayout) convertView;
            }
            TextView sectionTitle = (TextView) rowView.findViewById(R.id.ui_tv_form_section);
            // A section header shows the row's hint, not its title.
            sectionTitle.setText(row.getHint());
        }

        return rowView;
    }
}
