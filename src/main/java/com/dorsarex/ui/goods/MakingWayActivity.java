/*
 * Editor screen for how a product is made. The field is optional: an empty value saves directly,
 * while non-empty text must pass the word-count check with limits of 10 and 48.
 */
package com.dorsarex.ui.goods;

import android.text.TextUtils;
import android.view.View;

import com.dorsarex.R;
import com.dorsarex.ui.activities.EditorActivity;

/**
 * 商品填写 - 制作方式
 */
public class MakingWayActivity extends EditorActivity {

    @Override
    protected int getTitleResId() {
        return R.string.making_way;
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
        return R.string.making_way_hint;
    }

    @Override
    protected void saveAndReturn() {
        // Only non-empty text is length-checked; an empty value goes straight to the base save.
        if (!TextUtils.isEmpty(mCurrentValue)) {
            if (!isWordCountValid()) {

                // The message is formatted with the current limits, 10 and 48.
                showWarningMessage(getString(R.string.making_way_word_count_invalid, getMinInputSize(), getMaxInputSize()));
                return;
            }
        }

        super.saveAndReturn();
    }
}
