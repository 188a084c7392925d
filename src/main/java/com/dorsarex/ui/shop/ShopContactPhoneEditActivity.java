/*
 * Edits the shop contact phone. onCreate finds the views, prefills the field from the "value"
 * extra and registers a Required rule on the inner input. Pressing the confirm button checks that
 * rule, then Utils.isPhoneTelNumber, and only then sends the number to the server as the
 * contact-phone field. On success the number goes back to the caller under "data" with RESULT_OK,
 * and the screen closes.
 */
package com.dorsarex.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ShopInfoEnum;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.ClearableEditText;
import com.lordetia.form.core.ValidationRule;
import com.lordetia.form.core.FormValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopContactPhoneEditActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "ShopContactPhoneEditActivity";
	ClearableEditText etContactPhone;
	Button btnModifyMonfirm;
	private FormValidator mValidator = null;
	private String mContactPhoneStr;
	private String mOriginValue = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_contact_phone_edit);
		// getView must run before the prefill and the validator setup, because both use
		// etContactPhone.
		getView();
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.get("value") != null) {
					mOriginValue = (String) bundle.get("value");
				}
			}
		}
		if (mOriginValue != null) {
			etContactPhone.setText(mOriginValue);
		}
		mValidator = new FormValidator(this);
		// The rule is attached to the wrapped etInput field, not to the ClearableEditText itself.
		mValidator.addRules(etContactPhone.etInput,
				new ValidationRule[] { ValidationRule.Required });
		etContactPhone.tvTitle.setText(R.string.title_activity_shop_contact_phone_edit);
	}

	public void getView() {
		etContactPhone = (ClearableEditText) this
				.findViewById(R.id.ui_et_scpe_phone);
		btnModifyMonfirm = (Button) this.findViewById(R.id.btn_modify_confirm);
		btnModifyMonfirm.setOnClickListener(this);
		// Selects the widget's phone-or-telephone input mode.
		etContactPhone
				.chooseInputType(ClearableEditText.ClearableEditTextTypeEnum.TYPE_PHONE_OR_TELEPHONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify_confirm:
			// Kept in a field so the success callback returns the same value. An empty entry stops
			// at the Required check, and a badly formatted number stops at the warning below.
			mContactPhoneStr = etContactPhone.getText();
			// 过滤合法性
			if (mValidator.validate().passed) {
				// 校验是否为电话或手机号
				if (Utils.isPhoneTelNumber(mContactPhoneStr)) {
					AccountService accountService = AccountService
							.getAccountService(null);
					ApiClient.modifyShopInfo(this, accountService
							.getUserShopId(),
							ShopInfoEnum.SHOP_INFO_ENUM_CONTACT_PHONE,
							mContactPhoneStr,
							new ModifyContactPhoneCallback(this));
				} else {
					// A format failure only shows a warning; nothing is sent.
					showWarningMessage(getString(R.string.write_right_number));
				}
			}
			break;

		default:
			break;
		}
	}

	public static boolean isPhoneTelNumber(String phone) {
		// True if any one of the three patterns accepts the whole string.
		return isMobileNO(phone) || isTelNO3(phone) || isTelNO4(phone);
	}

	public static boolean isMobileNO(String mobileNumb) {
		// Eleven digits in total, starting with 1. For example, 13800000000 passes and the
		// ten-digit 1380000000 fails.
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobileNumb);
		return m.matches();
	}

	public static boolean isTelNO3(String phone) {
		Pattern p = Pattern
				.compile("^(010|021|022|023|024|025|026|027|028|029|852)");
		Matcher m = p.matcher(phone);
		// matches() requires the entire input to equal one of the listed codes.
		return m.matches();

	}

	public static boolean isTelNO4(String phone) {
		// Applies the same whole-string test to a 0, a digit 3-9 and a digit 1-9, so 031 passes.
		Pattern p = Pattern.compile("^(0[3-9][1-9])");
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	public class ModifyContactPhoneCallback extends ApiUICallback {

		public ModifyContactPhoneCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse apiResponse, Object o, Object o1) {
			super.onSuccess(apiResponse, o, o1);
			// Ignores the response if the screen is already closing.
			if (isFinishing()) {
				return;
			}
			try {
				showSuccessMessage("修改成功");
				Intent intent = new Intent();
				intent.putExtra("data", mContactPhoneStr);
				setResult(RESULT_OK, intent);
				finish();
			} catch (Exception ex) {
				MsSdkLog.e(TAG, ex.toString());
			}
		}
	}
}
