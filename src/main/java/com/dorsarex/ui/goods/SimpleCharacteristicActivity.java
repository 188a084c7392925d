/*
 * Sets up the shared EditorActivity for entering a short characteristic: title, save button, hint,
 * bottom tip and a length range of 12 to 24, and puts validation in front of the base save.
 */
package com.dorsarex.ui.goods;

import android.text.TextUtils;
import android.view.View;

import com.dorsarex.R;
import com.dorsarex.ui.activities.EditorActivity;

public class SimpleCharacteristicActivity extends EditorActivity {

    @Override
    protected int getTitleResId() {
        return R.string.simple_characteristic;
    }

    @Override
    protected int getTitleRightResId() {
        return R.string.save;
    }

    @Override
    protected View.OnClickListener getTitleRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save click goes through the overriding saveAndReturn below, so validation
                // always runs first.
                saveAndReturn();
            }
        };
    }

    @Override
    protected int getMinInputSize() {
        return 12;
    }

    @Override
    protected int getMaxInputSize() {
        return 24;
    }

    @Override
    protected int getHintResId() {
        return R.string.simple_characteristic_hint;
    }

    @Override
    protected int getBottomTipResId() {
        return R.string.simple_characteristic_bottom_tip;
    }

    @Override
    protected void saveAndReturn() {
        // Empty input gets its own message. Non-empty input is then checked by isWordCountValid,
        // and a failure shows a message filled with 12 and 24. Only valid input reaches the base
        // saveAndReturn.
        if (TextUtils.isEmpty(mCurrentValue)) {
            showWarningMessage(R.string.simple_characteristic_cannot_be_empty);
        } else {
            if (!isWordCountValid()) {
                showWarningMessage(getString(R.string.simple_characteristic_word_count_invalid,
                        getMinInputSize(), getMaxInputSize()));
            } else {
                super.saveAndReturn();
            }
        }
    }

}
