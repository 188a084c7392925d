/*
 * Loads the full bank list from the server when the screen opens and keeps it in bankList.
 * onCreate starts the request, and BankListCallback stores the response data once it succeeds,
 * unless the activity is already finishing.
 */
package com.dorsarex.ui.common;

import android.content.Context;
import android.os.Bundle;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.BankListItem;
import com.dorsarex.ui.BaseActivity;

import java.util.List;

public class BankSelectActivity extends BaseActivity {

    private static final String TAG = "ui.common.BankSelectActivity";
    private List<BankListItem> bankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_select);

        ApiClient.findAllBank(this, new BankListCallback(this));
    }

    public class BankListCallback extends ApiUICallback {

        public BankListCallback(Context c) {
            super(c);
        }

        @Override
        public void onSuccess(ApiResponse response,
                              Object tagObject, Object dataObject) {
            super.onSuccess(response, tagObject, dataObject);
            // A response that arrives while the activity is finishing is dropped.
            if (BankSelectActivity.this.isFinishing()) {
                return;
            }
            try {
                // The unchecked cast only checks that dataObject is a List; element types are not
                // verified at runtime, so a wrong element type would only fail later, when an
                // element is used.
                @SuppressWarnings("unchecked")
                List<BankListItem> banks = (List<BankListItem>) dataObject;
                bankList = banks;
            } catch (Exception e) {
                MsSdkLog.d(TAG, e.toString());
            }
        }
    }

}
