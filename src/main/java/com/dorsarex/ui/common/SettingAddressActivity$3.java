package com.dorsarex.ui.common;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dorsarex.utils.ContextTools;

class SettingAddressActivity$3 implements TextView.OnEditorActionListener {
    final SettingAddressActivity activity;

    SettingAddressActivity$3(SettingAddressActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 0 is EditorInfo.IME_NULL (Enter key) and 3 is IME_ACTION_SEARCH.
        if (actionId == 0 || actionId == 3) {
            ContextTools.hideSoftKeyboard(this.activity);
            this.activity.mKeyWord = this.activity.editText.getText().toString();
            this.activity.beforeSearch();
            this.activity.mClickSearch = true;
            this.activity.doSearchQuery();
        }
        // Returns true for every action, so the editor never handles one itself.
        return true;
    }
}
