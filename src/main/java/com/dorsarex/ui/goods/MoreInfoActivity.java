/*
 * Optional free-text editor for extra product information, with limits of 10 and 300 and a bottom
 * tip resource. Empty input saves as is, while any other text must pass the word-count check.
 */
package com.dorsarex.ui.goods;

import android.text.TextUtils;
import android.view.View;

import com.dorsarex.R;
import com.dorsarex.ui.activities.EditorActivity;

/**
 * 商品填写 - 更多信息
 */
public class MoreInfoActivity extends EditorActivity {

    @Override
    protected int getTitleResId() {
        return R.string.more_info;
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
        return 300;
    }

    @Override
    protected int getHintResId() {
        return R.string.more_info_hint;
    }

    @Override
    protected int getBottomTipResId() {
        // Supplies a bottom tip resource to the base editor, which the other editors here do not
        // override.
        return R.string.more_info_bottom_hint;
    }

    @Override
    protected void saveAndReturn() {
        // Empty text skips the length check, so clearing the field still saves.
        if (!TextUtils.isEmpty(mCurrentValue)) {
            if (!isWordCountValid()) {
                // The warning shows the limits 10 and 300 through format arguments.
                showWarningMessage(getString(R.string.more_info_word_count_invalid, getMinInputSize(), getMaxInputSize()));
                return;
            }
        }

        super.saveAndReturn();
    }
}
