/*
 * Lets the seller edit the chef nickname of their shop. The field is prefilled from the launching
 * intent's "value" extra, and a clear button shows whenever the field holds text. The save action
 * checks the length and sends the name with ApiClient.modifyShopInfo. On a successful reply,
 * ChefNickNameCallback returns the saved text to the caller as the "data" extra with RESULT_OK and
 * closes the screen, with mNickNameStr carrying the submitted text from the save action to that
 * callback. Analytics page start and end events are paired in onResume and onPause.
 */
package com.dorsarex.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lordetia.form.core.FormValidator;
import com.lordetia.form.core.ValidationRule;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ShopInfoEnum;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.util.NameTextWatcher;
import com.umeng.analytics.MobclickAgent;

public class ChefNickNameEditActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChefNickNameEditActivity";
    private static final String UM_PAGE_NAME = "seller_setting_nickname";

    EditText etNickName;
    View layClear;
    
    /**
     * Validator registered with a Required rule for the nickname field.
     */
    private FormValidator mEye = null;
    /**
     * Text captured when save is pressed and read back by ChefNickNameCallback on success, so the
     * result extra holds exactly what was sent even if the field is edited while the request runs.
     */
    private String mNickNameStr;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chef_nick_name_edit);
        
        layClear = findViewById(R.id.view_asa_search_content_clear);
        layClear.setOnClickListener(this);
        etNickName = (EditText) findViewById(R.id.et_nick_name);
        
        mEye = new FormValidator(this);
        mEye.addRules(etNickName, new ValidationRule[] { ValidationRule.Required});

        // Two watchers are attached and both run on every edit: NameTextWatcher first, then the
        // clear-button toggle.
        etNickName.addTextChangedListener(new NameTextWatcher(this, 10, 1));
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the button's layout space, so the field does
                // not shift as text appears or disappears.
                if (etNickName.getText().toString().length() != 0) {
                    layClear.setVisibility(View.VISIBLE);
                } else {
                    layClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        String nickName = null;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();

            if (data != null) {
                // The "value" extra must be a String; any other type makes the cast throw
                // ClassCastException.
                if (data.get("value") != null) {
                    nickName = (String) data.get("value");
                }

                if (nickName != null) {
                    // setText fires the watchers, so a non-empty prefill shows the clear button at
                    // once; setSelection then puts the cursor after the last character.
                    etNickName.setText(nickName);
                    etNickName.setSelection(nickName.length());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.view_asa_search_content_clear:
            // Setting empty text also fires onTextChanged, which hides the clear button again.
            etNickName.setText("");
            break;
            
        default:
            break;
        }
    }

    @Override
    protected boolean enableSaveActionButton() {
        // Always true, so the save action is offered on this screen.
        return true;
    }

    @Override
    protected void actionBarSaveAction() {
        mNickNameStr = etNickName.getText().toString();

        // length() counts UTF-16 chars: "A" (1) is rejected with a warning, while "阿明" (2) passes
        // on to the request.
        if (mNickNameStr == null || mNickNameStr.length() < 2) {
            showWarningMessage("私厨称呼需为2-10字的中文或字母");
            return;
        }
        
        // The shop id comes from the account service, and the changed field is chosen by
        // SHOP_INFO_ENUM_CHEFNICKNAME.
        ApiClient.modifyShopInfo(
                this,
                AccountService.getAccountService(null).getUserShopId(),
                ShopInfoEnum.SHOP_INFO_ENUM_CHEFNICKNAME,
                mNickNameStr,
                new ChefNickNameCallback(this));
    }


    public class ChefNickNameCallback extends ApiUICallback {
        public ChefNickNameCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object oSubTag, Object oResult) {
            super.onSuccess(response, oSubTag, oResult);
            
            // UI work is skipped if the activity is already finishing; any exception while showing
            // the message, setting the result or finishing is only logged at debug level.
            if (!isFinishing()) {
                try {
                    showSuccessMessage("私厨称呼已保存");
                    
                    Intent intent = new Intent();
                    intent.putExtra("data", mNickNameStr);
                    setResult(RESULT_OK, intent);
                    
                    finish();
                } catch (Exception e) {
                    MsSdkLog.d(TAG, e.toString());
                }
            }
        }
    }
}
