/*
 * Serves as the base screen for editing one text value. It reads an optional initial value from
 * the `INIT_VALUE` extra and configures the editor and title bar through subclass hooks. The
 * editor's content callback keeps `mCurrentValue` current, and `saveAndReturn` hands it back under
 * `SAVE_VALUE` with `RESULT_OK`. Leaving through the title bar's left button or back compares the
 * current text with the initial one. If it differs, a non-cancelable dialog offers save or
 * discard.
 */
package com.dorsarex.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.TitleBar4;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.widget.CustomMoreExplanationView;

public abstract class EditorActivity extends BaseActivity {
    /**
     * Intent extra keys: this one is read on start, and `SAVE_VALUE` is written to the result.
     */
    public static final String INIT_VALUE = "init_value";
    public static final String SAVE_VALUE = "save_value";

    private TitleBar4 mTitleBar;
    private CustomMoreExplanationView mEditor;
    private String mInitValue;

    /**
     * Set from a non-empty initial value and from the editor's content callback; `setText` does
     * not assign it itself.
     */
    protected String mCurrentValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // Hidden because `TitleBar4` in the layout provides the title and buttons.
        getActionBar().hide();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // An absent key leaves `mInitValue` null, which later checks treat the same as empty.
            if (extras != null && extras.get(INIT_VALUE) != null) {
                mInitValue = intent.getStringExtra(INIT_VALUE);
            }
        }

        initTitleBar();
        mEditor = (CustomMoreExplanationView) findViewById(R.id.editor);
        int hintResId = getHintResId();
        // `Integer.MIN_VALUE` is the no-resource sentinel returned by the default hooks; the
        // bottom tip uses the same convention.
        if (hintResId == Integer.MIN_VALUE) {
            mEditor.setHint("");
        } else {
            mEditor.setHint(hintResId);
        }
        mEditor.setMaxInputSize(getMaxInputSize());

        // An empty initial value leaves `mCurrentValue` unset until the editor reports content.
        if (!TextUtils.isEmpty(mInitValue)) {
            mCurrentValue = mInitValue;
            mEditor.setText(mInitValue);
        }

        mEditor.setOnReturnContentListener(new CustomMoreExplanationView.OnReturnContentListener() {
            @Override
            public void onReturnContent(String content) {
                mCurrentValue = content;
            }
        });

        int bottomTipId = getBottomTipResId();
        if (bottomTipId != Integer.MIN_VALUE) {
            TextView tvBottomTip = (TextView) findViewById(R.id.bottom_tip);
            tvBottomTip.setVisibility(View.VISIBLE);
            tvBottomTip.setText(bottomTipId);
        }
    }

    protected abstract int getMaxInputSize();

    /**
     * The default of 0 makes `isWordCountValid` always pass.
     */
    protected int getMinInputSize() {
        return 0;
    }

    protected int getHintResId() {
        return Integer.MIN_VALUE;
    }

    protected int getBottomTipResId() {
        return Integer.MIN_VALUE;
    }

    protected abstract int getTitleResId();

    protected abstract int getTitleRightResId();

    protected abstract View.OnClickListener getTitleRightClickListener();

    private void initTitleBar() {
        mTitleBar = (TitleBar4) findViewById(R.id.title_bar);
        mTitleBar.setOnLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onQuit();
            }
        });

        mTitleBar.setTitle(getTitleResId());
        mTitleBar.initRightTv(getTitleRightResId(), getTitleRightClickListener());
    }

    public void setText(String content) {
        mEditor.setText(content);
    }

    /**
     * Null or empty text counts as length 0. With a minimum of 10, nine characters return false
     * and ten return true.
     */
    protected boolean isWordCountValid() {
        int minInputSize = getMinInputSize();
        if (minInputSize > 0) {
            int currentLength = TextUtils.isEmpty(mCurrentValue) ? 0 : mCurrentValue.length();
            return currentLength >= minInputSize;
        } else {
            return true;
        }
    }

    protected void saveAndReturn() {
        Intent intent = new Intent();
        // Null content is returned as an empty string, so callers always receive a non-null extra.
        intent.putExtra(SAVE_VALUE, TextUtils.isEmpty(mCurrentValue) ? "" : mCurrentValue);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void quitConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so the user must choose save or discard to leave the dialog.
        builder.setCancelable(false);
        builder.setMessage(R.string.content_changed_confirm);
        builder.setPositiveButton(R.string.save_and_quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveAndReturn();
            }
        });
        builder.setNegativeButton(R.string.discard_and_quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    // true when the content is unchanged from the initial value
    private boolean onQuitJudge() {
        // Null and empty are treated alike. For example, initial null with current "" counts as
        // unchanged, while initial "a" with current "" counts as changed.
        boolean initValueIsEmpty = TextUtils.isEmpty(mInitValue);
        boolean currentValueIsEmpty = TextUtils.isEmpty(mCurrentValue);

        if (initValueIsEmpty) {
            if (currentValueIsEmpty) {
                return true;
            } else {
                return false;
            }
        } else {
            if (currentValueIsEmpty) {
                return false;
            } else {
                if (mInitValue.equals(mCurrentValue)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Reached from the title bar's left button. It finishes directly, whereas `onBackPressed`
     * delegates to the superclass for the unchanged case.
     */
    final void onQuit() {
        if (onQuitJudge()) {
            finish();
        } else {
            quitConfirm();
        }
    }


    @Override
    public void onBackPressed() {
        if (onQuitJudge()) {
            super.onBackPressed();
        } else {
            quitConfirm();
        }
    }
}
