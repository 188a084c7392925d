/*
 * Collects a written reason for withdrawing a complaint and submits it together with the complaint
 * id. The id arrives as an intent extra, and ButterKnife binds the title-bar button and the input
 * view. onReturnContent keeps mStrContent in step with the input, so the submit tap can validate
 * it before calling ApiClient.revokeComplaint. On success the screen returns RESULT_OK to its
 * caller and closes.
 */
package com.dorsarex.ui.Order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.CustomMoreExplanationView;
import com.umeng.analytics.MobclickAgent;

public class RevokeComplaintActivity extends AppStatusActivity implements View.OnClickListener,
        CustomMoreExplanationView.OnReturnContentListener {
	private static final String TAG = RevokeComplaintActivity.class.getSimpleName();

	//友盟
	private static final String UM_PAGE_NAME = "";

	@InjectView(R.id.actionbar_right_text_btn)
	TextView tvSubmit;// 提交

	@InjectView(R.id.lay_input)
	CustomMoreExplanationView layInput;// 输入框

	private String mStrContent;
	/**
	 * Stays null if the extra is absent and is passed to the request unchanged; the extra is
	 * expected to be a Long object.
	 */
	private Long mComplaintId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_complain);
		// Must follow setContentView so the bound views exist, and must come before initUI, which
		// uses tvSubmit and layInput.
		ButterKnife.inject(this);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (null != extras) {
				if (extras.get("key_intent_complaint_id") != null) {
					mComplaintId = (Long) extras.get("key_intent_complaint_id");
				}
			}
		}
		initUI();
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

	/**
	 * 初始化UI
	 */
	private void initUI() {
		findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.actionbar_tv_title)).setText(R.string.title_activity_cancel_complain);
		tvSubmit.setText(R.string.submit);
		tvSubmit.setOnClickListener(this);
		layInput.setHint(R.string.activity_cancel_complain_hint);
		layInput.setMaxInputSize(200);
		layInput.setNeedShowToast(false);
		layInput.setOnReturnContentListener(this);
	}

	@Override
	public void onReturnContent(String content) {
		// Latest text from the input view; validationData reads this copy, not the view itself.
		mStrContent = content;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_btn_back:// 返回键

				finish();
				break;
			case R.id.actionbar_right_text_btn:// 提交键

				// Invalid input shows a warning and sends nothing; the keyboard is hidden only
				// when a request is about to go out.
				if (validationData()) {

					ContextTools.hideSoftKeyboard(this);

					//提交取消投诉
					ApiClient.revokeComplaint(this, mComplaintId, mStrContent, new RevokeComplaintCallback(this));
				}
				break;
			default:
		}
	}

	/**
	 * 验证输入信息是否完整
	 */
	private boolean validationData() {

		boolean mValidateResult = true;

		// Requires at least 10 characters: a 9-character reason fails and a 10-character one
		// passes, while null or empty fails before the length is read.
		if (TextUtils.isEmpty(mStrContent) || mStrContent.length() < 10) {

			mValidateResult = false;
			showWarningMessage(R.string.activity_cancel_complain_toast_prompt);
		}

		return mValidateResult;
	}

	/**
	 * 取消投诉回调
	 */
	public class RevokeComplaintCallback extends ApiUICallback {

		public RevokeComplaintCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object request, Object result) {
			super.onSuccess(response, request, result);
			// Nothing happens if the activity is already finishing; otherwise an empty result
			// intent with RESULT_OK is set before finish, so the caller receives it.
			if (!isFinishing()) {
				try {
					Intent intent = new Intent();
					setResult(Activity.RESULT_OK, intent);
					finish();
				} catch (Exception e) {
					MsSdkLog.d(TAG, e.toString());
				}
			}
		}
	}
}
