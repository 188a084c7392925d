/*
 * Required storage-method editor for a product, with limits of 4 and 40. Saving stops with a
 * warning when the text is empty or fails the word-count check.
 */
package com.dorsarex.ui.goods;

import android.text.TextUtils;
import android.view.View;

import com.dorsarex.R;
import com.dorsarex.ui.activities.EditorActivity;

/**
 * 商品填写 - 保存方式
 */
public class SaveWayActivity extends EditorActivity {

    @Override
    protected int getTitleResId() {
        return R.string.save_way;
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
        return 4;
    }

    @Override
    protected int getMaxInputSize() {
        return 40;
    }

    @Override
    protected int getHintResId() {
        return R.string.save_way_hint;
    }

    @Override
    protected void saveAndReturn() {

        // Checked before the length so an empty field gets the dedicated "cannot be empty"
        // message.
        if (TextUtils.isEmpty(mCurrentValue)) {
            showWarningMessage(R.string.save_way_cannot_be_empty);
            return;
        }

        if (!isWordCountValid()) {

            // Formatted with the limits, so the warning shows 4 and 40.
            showWarningMessage(getString(R.string.save_way_word_count_invalid, getMinInputSize(), getMaxInputSize()));
            return;
        }

        super.saveAndReturn();
    }
}
