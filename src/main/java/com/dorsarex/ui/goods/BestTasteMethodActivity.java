/*
 * Editor screen for the best-taste-method text. It configures the shared EditorActivity with a
 * title, a save button, a hint, a bottom tip and a 10 to 48 input range. It lets an empty value
 * through but rejects a non-empty one that fails the word-count check.
 */
package com.dorsarex.ui.goods;

import android.text.TextUtils;
import android.view.View;

import com.dorsarex.R;
import com.dorsarex.ui.activities.EditorActivity;

public class BestTasteMethodActivity extends EditorActivity {

    @Override
    protected int getTitleResId() {
        return R.string.best_taste_method;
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
        return R.string.best_taste_method_hint;
    }

    @Override
    protected int getBottomTipResId() {
        return R.string.best_taste_method_bottom_tip;
    }

    @Override
    protected void saveAndReturn() {
        // An empty value skips the word-count check, so this optional field can be cleared.
        // Otherwise the warning text is filled with both bounds, for example 10 and 48.
        if (TextUtils.isEmpty(mCurrentValue) || isWordCountValid()) {
            super.saveAndReturn();
        } else {
            showWarningMessage(this.getString(
                    R.string.best_taste_method_word_count_invalid, getMinInputSize(),
                    getMaxInputSize()));
        }
    }
}
