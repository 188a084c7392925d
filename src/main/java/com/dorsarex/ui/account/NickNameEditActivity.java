/*
 * Nickname editing screen with a limited number of changes. It reads the current nickname and the
 * remaining change count from the launching intent, and hides the editor when no changes remain.
 * After a confirmation dialog it sends the new name through ApiClient.modifyUserInfo. On success
 * it updates the cached name and count in AccountService and returns the new name to the caller as
 * the "data" extra.
 */
package com.dorsarex.ui.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordetia.form.core.ValidationRule;
import com.lordetia.form.core.Validator;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.UserInfoEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.util.NameTextWatcher;
import com.umeng.analytics.MobclickAgent;

public class NickNameEditActivity extends BaseActivity {

	private static final String TAG = "NickNameEditActivity";
	private static final String UM_PAGE_NAME = "my_setting_nickname";

	TextView tvNickName;

	EditText etNickName;

	Button btnConfirm;

	Validator mFireEye = null;

	private String mOriginValue = null;

	private int mRestModifyCount = 0;

	TextView tvRestModifyCount;

	String mNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nick_name_edit);
		initUI();
		setData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end and session resume and pause are paired across onResume and onPause
		// for Umeng analytics page tracking.
		MobclickAgent.onPageStart(UM_PAGE_NAME);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UM_PAGE_NAME);
		MobclickAgent.onPause(this);
	}

	private void initUI() {
		tvRestModifyCount = (TextView) findViewById(R.id.tv_rest_modify_count);
		tvNickName = (TextView) findViewById(R.id.tv_nick_name);
		etNickName = (EditText) findViewById(R.id.et_nick_name);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mNickName = etNickName.getText().toString();
				// The validator only checks that the field is non-empty, so a 1-character name is
				// stopped by the explicit length check and its warning.
				if (mFireEye.validate().passed) {
					if (mNickName.length() >= 2) {
						alertDialog();
					} else {
						showWarningMessage("昵称必须是2-10字的中文或字母数字");
					}

				}
			}
		});
		// The validator is created after the click listener is set, but before any tap can run
		// that listener.
		mFireEye = new Validator(this);
		mFireEye.add(etNickName, ValidationRule.Required);
		// The watcher is given the limit 10 and the same rule message that confirm shows.
		etNickName.addTextChangedListener(new NameTextWatcher(this, 10, 0,
				"昵称必须是2-10字的中文或字母数字"));
	}

	private void setData() {
		Intent intent = this.getIntent();
		if (null != intent) {
			Bundle data = intent.getExtras();
			if (data != null) {
				// Each extra is read only if present; a missing count leaves mRestModifyCount at
				// 0, which disables editing below.
				if (null != data.get("value")) {
					mOriginValue = intent.getStringExtra("value");
				}
				if (null != data.get("restModifyCount")) {
					mRestModifyCount = intent.getIntExtra("restModifyCount", 0);
				}
			}
		}
		if (null != mOriginValue) {
			etNickName.setText(mOriginValue);
			etNickName.setSelection(mOriginValue.length());
		}
		tvRestModifyCount.setText(String.format(
				getString(R.string.residual_modification_number),
				"" + mRestModifyCount));
		// With no changes left, for example a count of 0 or less, the editor and confirm button
		// are hidden and the current name is shown as plain text on a gray background.
		if (mRestModifyCount <= 0) {
			btnConfirm.setVisibility(View.GONE);
			tvNickName.setText(mOriginValue);
			etNickName.setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.lay_nick))
					.setBackgroundColor(getResources().getColor(
							R.color.ms_alpha_light_gray2));
		}

	}

	public void alertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("是否确认修改昵称？");
		// Shows the count left after this change, for example 3 remaining becomes 2.
		builder.setMessage("本次修改后，您只有" + (mRestModifyCount - 1) + "次修改机会");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The request is sent only from the positive button; cancelling just dismisses the
				// dialog.
				ApiClient.modifyUserInfo(NickNameEditActivity.this,
						UserInfoEnum.USER_INFO_ENUM_NICK_NAME, mNickName,
						new NickNameCallback(NickNameEditActivity.this));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	public class NickNameCallback extends ApiUICallback {
		public NickNameCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse resp, Object rawdata,
				Object javaMapping) {
			super.onSuccess(resp, rawdata, javaMapping);
			// Nothing is updated if the activity is already finishing when the response arrives.
			if (NickNameEditActivity.this.isFinishing()) {
				return;
			} else {
				try {
					// The local cache follows the server change: the count drops by one and the
					// nickname is replaced.
					AccountService.getAccountService(null)
							.updateRestNickNameModifyCount(
									mRestModifyCount - 1);
					AccountService.getAccountService(null).updateNickName(
							mNickName);
					showSuccessMessage("昵称已修改");
					Intent intent = new Intent();
					intent.putExtra("data", mNickName);
					// The caller receives RESULT_OK with the new nickname under "data".
					setResult(BaseActivity.RESULT_OK, intent);
					finish();
				} catch (Exception e) {
					// Any exception during the update is logged at debug level and the activity
					// stays open.
					MsSdkLog.d(TAG, e.toString());
				}
			}
		}
	}
}
