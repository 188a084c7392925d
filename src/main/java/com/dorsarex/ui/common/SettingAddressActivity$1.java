package com.dorsarex.ui.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SettingAddressActivity$1 implements TextWatcher {
    final SettingAddressActivity activity;

    SettingAddressActivity$1(SettingAddressActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The clear button shows only while there is text.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.activity.editText.getText().toString().length() != 0) {
            this.activity.clear.setVisibility(View.VISIBLE);
        } else {
            this.activity.clear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every edit runs a new search, including the setText("") from clearContent, whose result
     * onPoiSearched then treats as empty.
     */
    public void afterTextChanged(Editable s) {
        this.activity.mClickSearch = true;
        this.activity.doSearchQuery();
    }
}
