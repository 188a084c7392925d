/*
 * Screen for changing the password: the user enters the current password and the new one twice,
 * and a valid submit calls AccountService.resetPassword, closing the screen when it succeeds.
 */
package com.dorsarex.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordetia.form.core.ValidationRule;
import com.lordetia.form.core.Validator;
import com.dorsarex.R;
import com.dorsarex.api.UiCallListener;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = "app.ui.account.ModifyPasswordActivity";
	EditText etCurrenPassword;
	EditText etNewPassword;
	EditText etConfirmPassword;
	Button btnConfirm;
	private Validator mFireEye = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		initUI();
	}
	
	/**
	 * 初始化UI
	 */
	public void initUI(){
		etCurrenPassword = (EditText) findViewById(R.id.et_curren_password);
		etNewPassword = (EditText)findViewById(R.id.et_new_password);
		etConfirmPassword = (EditText)findViewById(R.id.et_confirm_password);
		btnConfirm = (Button)findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
		
		// All three fields are required and need at least 6 characters; the rules are registered
		// once and checked again on each confirm tap.
		mFireEye = new Validator(this);
        mFireEye.add(etCurrenPassword, ValidationRule.MinLength.withValue(6L), ValidationRule.Required);
        mFireEye.add(etNewPassword, ValidationRule.MinLength.withValue(6L), ValidationRule.Required);
        mFireEye.add(etConfirmPassword, ValidationRule.MinLength.withValue(6L), ValidationRule.Required);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm: {
				final	String currenPassword =	etCurrenPassword.getText().toString();
				final	String newPassword =	etNewPassword.getText().toString();
				final	String confirmPassword =	etConfirmPassword.getText().toString();
				if(mFireEye.validate().passed){
				    // Matching is checked only after the validator passes; on a mismatch, break
				    // leaves the switch after the warning and no request is sent.
				    if(!newPassword.equals(confirmPassword)){
				        showWarningMessage("新密码和确认密码不一致");
				        break;
				    }
					AccountService.getAccountService(null).resetPassword(currenPassword, newPassword, new UiCallListener() {
						@Override
						public void onSuccess(Object obj) {
							// The activity finishes only on success, so the user stays on the form
							// otherwise.
							showSuccessMessage("修改密码成功");
							finish();
						}

						@Override
						public void onFailed(final int errCode) {

						}
					});
				}
			}
			break;
		}		
	}
}
