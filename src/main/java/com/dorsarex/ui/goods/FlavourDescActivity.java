/*
 * Editor screen for the flavour description. It configures EditorActivity with a title, a save
 * button, a hint and a 10 to 48 input range. Unlike the best-taste editor, it refuses to save an
 * empty value.
 */
package com.dorsarex.ui.goods;

import android.text.TextUtils;
import android.view.View;

import com.dorsarex.R;
import com.dorsarex.ui.activities.EditorActivity;

public class FlavourDescActivity extends EditorActivity {

    @Override
    protected int getTitleResId() {
        return R.string.flavour_desc;
    }

    @Override
    protected int getTitleRightResId() {
        return R.string.save;
    }

    @Override
    protected View.OnClickListener getTitleRightClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveAndReturn();
            }
        };
    }

    @Override
    protected int getMinInputSize() {
        return 10;
    }

    @Override
    protected int getMaxInputSize() {
        return 48;
    }

    @Override
    protected int getHintResId() {
        return R.string.flavour_desc_hint;
    }

    @Override
    protected void saveAndReturn() {
        // Emptiness is checked first, so a blank field gets its own message rather than the
        // word-count warning, whose text is filled with the min and max bounds.
        if (TextUtils.isEmpty(mCurrentValue)) {
            showWarningMessage(R.string.flavour_desc_cannot_be_empty);
        } else if (!isWordCountValid()) {
            showWarningMessage(this.getString(R.string.flavour_desc_word_count_invalid,
                    getMinInputSize(), getMaxInputSize()));
        } else {
            super.saveAndReturn();
        }
    }
}
