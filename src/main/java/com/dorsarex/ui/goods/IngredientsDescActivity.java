/*
 * Editor screen for a product's ingredients text, whose right title button saves. Saving needs
 * non-empty input that passes the base editor's word-count check, with limits of 10 and 48.
 */
package com.dorsarex.ui.goods;

import android.text.TextUtils;
import android.view.View;

import com.dorsarex.R;
import com.dorsarex.ui.activities.EditorActivity;

/**
 * 商品填写 - 配料
 */
public class IngredientsDescActivity extends EditorActivity {

    @Override
    protected int getTitleResId() {
        return R.string.ingredients_desc;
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
        return R.string.ingredients_desc_hint;
    }

    @Override
    protected void saveAndReturn() {

        // Emptiness is checked first so an empty value gets its own message rather than the
        // word-count warning.
        if (TextUtils.isEmpty(mCurrentValue)) {
            showWarningMessage(R.string.ingredients_desc_cannot_be_empty);
            return;
        }

        if (!isWordCountValid()) {
            // The limits are passed as format arguments, so the message shows 10 and 48.
            showWarningMessage(getString(R.string.ingredients_desc_word_count_invalid, getMinInputSize(), getMaxInputSize()));
            return;
        }

        // Reached only when both checks pass.
        super.saveAndReturn();
    }
}
