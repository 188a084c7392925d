/*
 * Second step of changing the login phone number: it fetches an image captcha, sends an SMS code
 * to the new number once the captcha answer is typed, and submits the new number with that code.
 * The SMS token stored in AccountService is the shared state between the steps. The image-code
 * callback stores the image token, and the SMS request sends it back with the captcha answer. The
 * SMS callback replaces it with the SMS token that the confirm step submits. Text watchers gate
 * the send and confirm buttons, and the host activity is told through
 * ModifyLoginNumberNextListener when the server accepts the change.
 */
package com.dorsarex.ui.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lordetia.ValidationResult;
import com.lordetia.form.core.ValidationRule;
import com.lordetia.form.core.Validator;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.UiCallListener;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.SMSTokenTypeEnum;
import com.dorsarex.model.ImageToken;
import com.dorsarex.model.SmsCaptchaToken;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.utils.BitmapUtils;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.ClearableEditText;
import com.dorsarex.widget.CountdownButton;

public class ModifyLoginNumberNextFragment extends BaseFragment implements
		View.OnClickListener {

	private static final String TAG = "ui.account.ModifyLoginNumberNextFragment";

	View view;

	EditText etVerificationCode;

	CountdownButton btnSendCode;

	Button btnConfirm;

	ClearableEditText etNewPhone;

	/**
	 * Set to the host activity in onCreateView and notified only after the server accepts the new
	 * number.
	 */
	ModifyLoginNumberNextListener mModifyLoginNumberNextListener;

	private ValidationResult mTestResult;

	private Activity mActivity = null;

	private Validator mFireEye = null;

	EditText etImageResult = null;

	ImageView imvCode = null;

	private ImageToken mImageToken = null;

	String mCode;

	/**
	 * SMS token from the last successful send in this fragment; confirm is refused while it is
	 * empty, so a code must be requested here first.
	 */
	private String mToken;

	String mNewPhone;

	private Bitmap mBitmap = null;

	/**
	 * Length of the image-captcha answer seen by the previous watcher call, used to detect the
	 * empty and non-empty transitions.
	 */
	int mLastEditLength = 0;

	public interface ModifyLoginNumberNextListener {
		void onModifyPhoneNextFinished();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = getActivity();
		view = inflater.inflate(R.layout.fragment_modify_login_number_next,
				container, false);
		ButterKnife.inject(this, view);
		etNewPhone = (ClearableEditText) view.findViewById(R.id.et_newphone);
		etVerificationCode = (EditText) view
				.findViewById(R.id.et_verification_code);
		btnSendCode = (CountdownButton) view.findViewById(R.id.btn_send_code);
		btnSendCode.setOnClickListener(this);
		// The send button starts unclickable; the image-answer watcher below enables it once text
		// is typed.
		btnSendCode.setUnClickStatus();
		btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
		// Confirm stays disabled until both the new number and the SMS code are non-empty, as
		// tracked in setEdittextListening.
		btnConfirm.setEnabled(false);

		setEdittextListening();
		// The cast throws ClassCastException if the host activity does not implement
		// ModifyLoginNumberNextListener.
		mModifyLoginNumberNextListener = (ModifyLoginNumberNextListener) getActivity();
		etImageResult = (EditText) view.findViewById(R.id.et_image_result);
		etImageResult.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// 倒计时中
				if (CountdownButton.CountdownButtonEnum.STATUS_TIMER == btnSendCode
						.getButtonState()) {
					return;
				}

				// 输入为空时，重置状态
				if (mLastEditLength > 0 && s.length() == 0) {
					btnSendCode.setUnClickStatus();
				}

				// 长度由0到1，改变界面
				if (mLastEditLength == 0 && s.length() > 0) {
					btnSendCode.setFirstSendStatus();
				}

				mLastEditLength = s.length();
			}
		});
		imvCode = (ImageView) view.findViewById(R.id.imv_code);
		imvCode.setOnClickListener(this);
		// The image captcha is requested as soon as the view exists so the user can answer it
		// before sending an SMS.
		getImageCode();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stopping the countdown and detaching the listener keeps the timer from driving a button
		// whose view is gone.
		if (null != btnSendCode) {
			btnSendCode.setOnClickListener(null);
			btnSendCode.stopCountdown();
		}
	}

	private void getImageCode() {
		// The currently stored token goes along with the image request; the callback overwrites it
		// with the new image token.
		String oldSMSToken = AccountService.getAccountService(null)
				.getSMSToken();
		showLoadingDialog();
		ApiClient.getImageCode(mActivity, oldSMSToken,
				new GetImageCodeCallback(mActivity));
	}

	public void setEdittextListening() {

		// Each watcher reads the other field's current text, so confirm is enabled only while both
		// fields hold at least one character, whichever field changed last.
		etNewPhone.etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mCode = etVerificationCode.getText().toString();
				if (s.length() > 0 && mCode.length() != 0)
					btnConfirm.setEnabled(true);
				else
					btnConfirm.setEnabled(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		etVerificationCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This also caches the new number that validationDataPhoneNumber later checks on
				// confirm.
				mNewPhone = etNewPhone.getText();

				if (s.length() > 0 && mNewPhone.length() != 0)
					btnConfirm.setEnabled(true);
				else
					btnConfirm.setEnabled(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the captcha image fetches a fresh one.
		case R.id.imv_code: {
			getImageCode();
		}
			break;
		case R.id.btn_send_code: {

			// A new validator on each click checks only that the new number is filled in.
			mFireEye = new Validator(view);
			mFireEye.add(etNewPhone.etInput, ValidationRule.Required);
			mTestResult = mFireEye.validate();
			mNewPhone = etNewPhone.getText();
			if (mTestResult.passed) {
				// 验证码
				if (Utils.isMobileNO(mNewPhone)) {
					// At this point the stored token is the image token saved by
					// GetImageCodeCallback, sent together with the typed captcha answer.
					String oldSMSToken = AccountService.getAccountService(null)
							.getSMSToken();
					String imageResult = etImageResult.getText().toString();
					showLoadingDialog();
					ApiClient.sendSmsCaptcha(
							mActivity,
							mNewPhone,
							oldSMSToken,
							imageResult,
							SMSTokenTypeEnum.TYPE_CHANGE_TEL_NEW.getCode(),
							false, new TokenCallback(mActivity));
				} else {
					showFailedMessage(getString(R.string.write_right_phonenumber));
				}
			}
		}

			break;

		case R.id.btn_confirm:

			// Both the new number and the SMS code must be filled in before the format and token
			// checks run.
			mFireEye = new Validator(view);
			mFireEye.add(etNewPhone.etInput, ValidationRule.Required);
			mFireEye.add(R.id.et_verification_code, ValidationRule.Required);

			mTestResult = mFireEye.validate();

			String oldSMSToken = AccountService.getAccountService(null)
					.getSMSToken();
			mCode = etVerificationCode.getText().toString();

			// The checks short-circuit, so only the first failing one shows its message;
			// validationDataPhoneNumber uses mNewPhone as last set by the code watcher or the send
			// click.
			if (mTestResult.passed && validationDataPhoneNumber()
					&& validationToken()) {
				ContextTools.hideSoftKeyboard(getActivity());
				// The stored token is now the SMS token saved by TokenCallback, sent with the
				// typed code.
				AccountService.getAccountService(null).modifyLoginPhoneNumber(
						mNewPhone, oldSMSToken, mCode, new UiCallListener() {
							@Override
							public void onSuccess(Object obj) {
								mModifyLoginNumberNextListener
										.onModifyPhoneNextFinished();
							}

							@Override
							public void onFailed(final int errCode) {
							}
						});
			}

		default:
			break;

		}
	}

	/**
	 * Returns true only for a non-empty number accepted by Utils.isMobileNO; otherwise it shows
	 * one of two messages and returns false.
	 */
	private boolean validationDataPhoneNumber() {
		boolean isValide = false;

		if (!TextUtils.isEmpty(mNewPhone))// 不能为空
		{
			if (!Utils.isMobileNO(mNewPhone)) {
				showFailedMessage(getString(R.string.write_right_phonenumber));
			} else {
				isValide = true;
			}
		} else {
			showFailedMessage("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
		}
		return isValide;
	}

	/**
	 * Returns false and shows a prompt when no SMS token has been received in this fragment.
	 */
	private boolean validationToken() {
		boolean isValide = false;

		if (TextUtils.isEmpty(mToken)) {
			showFailedMessage("\u8bf7\u83b7\u53d6\u9a8c\u8bc1\u7801");
		} else {
			isValide = true;
		}
		return isValide;
	}

	/**
	 * Decodes the image token's code into a bitmap, recycling the previous one, and sizes the view
	 * to 100dp wide while keeping the bitmap's aspect ratio.
	 */
	private void refreshImage() {
		BitmapUtils.recyleBitmap(mBitmap);
		mBitmap = Utils.convertStringToIcon(mImageToken.code);
		int height = mBitmap.getHeight();
		int width = mBitmap.getWidth();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imvCode
				.getLayoutParams();
		layoutParams.width = ContextTools.dip2px(mActivity, 100);
		// Height is multiplied before dividing so integer math keeps precision: a 200x80 bitmap
		// with 100dp equal to 300px gives 80*300/200 = 120px.
		layoutParams.height = height
				* ContextTools.dip2px(mActivity, 100)
				/ width;
		imvCode.setLayoutParams(layoutParams);
		imvCode.setImageBitmap(mBitmap);
	}

	/**
	 * Handles the result of sending the SMS captcha to the new number.
	 */
	private class TokenCallback extends ApiUICallback {

		public TokenCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse resp, Object rawdata,
				Object javaMapping) {
			super.onSuccess(resp, rawdata, javaMapping);

			// Responses can arrive after the fragment is detached or the activity is finishing,
			// and UI work is skipped in that case.
			if (ContextTools.isFragmentNotAttached(ModifyLoginNumberNextFragment.this)
					|| ContextTools
							.isActivityFinish(ModifyLoginNumberNextFragment.this
									.getActivity())) {
				return;
			}

			hideLoadingDialog();
			SmsCaptchaToken tokenInfo = (SmsCaptchaToken) javaMapping;
			if (null != tokenInfo) {
				// Kept locally for validationToken and saved in AccountService so the confirm
				// request sends it.
				mToken = tokenInfo.token;
				AccountService.getAccountService(null).saveSMSToken(
						tokenInfo.token);
				btnSendCode.startCountdown();
				// A non-empty msg from the server is shown even when the send succeeds.
				if (!TextUtils.isEmpty(tokenInfo.msg)) {
					showFailedMessage(tokenInfo.msg);
				}
			}
		}

		@Override
		public void onFailed(ApiResponse response, Object userData) {
			super.onFailed(response, userData);
			if (ContextTools.isFragmentNotAttached(ModifyLoginNumberNextFragment.this)
					|| ContextTools
							.isActivityFinish(ModifyLoginNumberNextFragment.this
									.getActivity())) {
				return;
			}

			// On failure the countdown stops, the captcha answer is cleared and a fresh image is
			// requested for the next attempt.
			hideLoadingDialog();
			showFailedMessage(response.getRtMsg());

			if (null != btnSendCode) {
				btnSendCode.stopCountdown();
			}

			if (null != etImageResult) {
				etImageResult.setText("");
			}
			getImageCode();
		}

	}

	/**
	 * Handles the result of fetching an image captcha.
	 */
	private class GetImageCodeCallback extends ApiUICallback {

		public GetImageCodeCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse resp, Object rawdata,
				Object javaMapping) {
			super.onSuccess(resp, rawdata, javaMapping);

			if (ContextTools.isFragmentNotAttached(ModifyLoginNumberNextFragment.this)
					|| ContextTools
							.isActivityFinish(ModifyLoginNumberNextFragment.this
									.getActivity())) {
				return;
			}

			hideLoadingDialog();
			ImageToken imageToken = (ImageToken) javaMapping;
			if (null != imageToken) {
				mImageToken = imageToken;
				// Storing the image token here makes it the token that the next SMS request sends.
				AccountService.getAccountService(null).saveSMSToken(
						mImageToken.token);
				refreshImage();
				if (null != etImageResult) {
					// Clears the answer for the previous image; through the watcher this also
					// returns the send button to unclickable unless the countdown is running.
					etImageResult.setText("");
				}
			}
		}

		@Override
		public void onFailed(ApiResponse response, Object userData) {
			super.onFailed(response, userData);
			if (ContextTools.isFragmentNotAttached(ModifyLoginNumberNextFragment.this)
					|| ContextTools
							.isActivityFinish(ModifyLoginNumberNextFragment.this
									.getActivity())) {
				return;
			}

			// On failure the old image stays and only the answer is cleared.
			hideLoadingDialog();
			if (null != etImageResult) {
				etImageResult.setText("");
			}
		}
	}
}
