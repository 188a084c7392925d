/*
 * Runs the first step of changing the login phone number. It shows the stored number, loads an
 * image captcha, sends an SMS code to that number once an image answer is typed, and then checks
 * the code the user enters. A single token kept by AccountService is passed along the whole flow:
 * each request reads it with getSMSToken, and each successful response replaces it with
 * saveSMSToken. Because of that, the image fetch, the SMS send and the code check depend on
 * running in that order. A successful check hands the newest token to the host activity through
 * ModifyLoginNumberFirstListener.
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
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.SMSTokenTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ImageToken;
import com.dorsarex.model.SmsCaptchaToken;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.utils.BitmapUtils;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CountdownButton;
import com.dorsarex.widget.PhoneTextView;
import com.lordetia.form.core.FormValidator;
import com.lordetia.form.core.ValidationRule;

/**
 * 修改登录手机号第一步
 *
 */
public class ModifyLoginNumberFirstFragment extends BaseFragment implements View.OnClickListener{
	final static String TAG = "ModifyLoginNumberFirstFragment";
	@InjectView(R.id.btn_next)
	Button btnNext;
	@InjectView(R.id.btn_send_code)
	CountdownButton btnSendCode;
	@InjectView(R.id.tv_phone)
	PhoneTextView tvPhone;

	@InjectView(R.id.et_verification_code)
	EditText etVerificationCode;

	/**
	 * Set in onCreateView and used as the context for every API call and for dip-to-pixel
	 * conversion in refreshImage.
	 */
	private Activity mActivity = null;
	/**
	 * Starts empty and is replaced by the account's stored number. It is the target number passed
	 * to sendSmsCaptcha.
	 */
	private String mPhoneNumber = "";
	/**
	 * Cast from the host activity in onCreateView and cleared in onDetach. It is only called after
	 * a successful code check.
	 */
	private ModifyLoginNumberFirstListener mModifyLoginNumberFirstListener;
	/**
	 * Holds a single rule, that the SMS code field is not empty. The image answer is not part of
	 * this validation.
	 */
	private FormValidator mFireEye = null;
	//图形验证码控件
	EditText etImageResult = null;
	ImageView imvCode = null;
	//图片验证码
	private ImageToken mImageToken = null;
	/**
	 * Recycled each time a new captcha image replaces it.
	 */
	private Bitmap mBitmap = null;
	/**
	 * Length of the image answer at its last change made outside a countdown. It is used to detect
	 * when the field goes from empty to non-empty and back.
	 */
	int mLastEditLength = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		mActivity = getActivity();
		View fragmentView = inflater.inflate(R.layout.fragment_modify_login_number_first, container, false);
		ButterKnife.inject(this, fragmentView);
		tvPhone = (PhoneTextView) fragmentView.findViewById(R.id.tv_phone);
		etVerificationCode = (EditText)fragmentView.findViewById(R.id.et_verification_code);
		btnSendCode = (CountdownButton)fragmentView.findViewById(R.id.btn_send_code);
		btnSendCode.setOnClickListener(this);
		// The send button starts disabled and is only enabled once the image answer field gets
		// text.
		btnSendCode.setUnClickStatus();
		btnNext = (Button)fragmentView.findViewById(R.id.btn_next);
		btnSendCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		// Throws ClassCastException if the host activity does not implement
		// ModifyLoginNumberFirstListener.
		mModifyLoginNumberFirstListener = (ModifyLoginNumberFirstListener) getActivity();
		mFireEye = new FormValidator(fragmentView);
		mFireEye.addRules(R.id.et_verification_code, ValidationRule.Required);
		AccountService accountService = AccountService.getAccountService(null);

		mPhoneNumber = accountService.getUserPhonenum();
		// If no number is stored, the phone view keeps whatever its layout shows.
		if(!TextUtils.isEmpty(mPhoneNumber)){
			tvPhone.setText(mPhoneNumber);
		}

		etImageResult = (EditText) fragmentView.findViewById(R.id.et_image_result);
		etImageResult.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// While the countdown runs, edits neither change the button nor update
				// mLastEditLength. Outside it, typing "ab" into an empty field (0 to 2) enables
				// sending, and clearing it (2 to 0) disables sending again.
				if(CountdownButton.CountdownButtonEnum.STATUS_TIMER != btnSendCode.getButtonState()){
					if(mLastEditLength>0 && s.length()==0){
						btnSendCode.setUnClickStatus();
					}
					if(mLastEditLength==0 && s.length()>0){
						btnSendCode.setFirstSendStatus();
					}
					mLastEditLength = s.length();
				}
			}
		});

		imvCode = (ImageView) fragmentView.findViewById(R.id.imv_code);
		imvCode.setOnClickListener(this);
		// The first captcha is requested as soon as the view is built, so the token and image are
		// ready before the user can send.
		getImageCode();
		return fragmentView;
	}

	/**
	 * Sends the current token and shows the loading dialog. GetImageCodeCallback hides the dialog,
	 * saves the returned token and draws the image.
	 */
	private void getImageCode(){
		final AccountService accountService = AccountService.getAccountService(null);
		String token = accountService.getSMSToken();
		showLoadingDialog();
		ApiClient.getImageCode(mActivity, token, new GetImageCodeCallback(mActivity));
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.imv_code:
				getImageCode();
				break;
			case R.id.btn_send_code:
				final AccountService accountService = AccountService.getAccountService(null);
				final String webToken = accountService.getSMSToken();
				final String imageCode = etImageResult.getText().toString();
				showLoadingDialog();
				// The old-number change type tags this SMS code so the later
				// validatePhoneAuthForReg call checks it under the same type. false is passed for
				// is_voice.
				final Integer smsType = SMSTokenTypeEnum.TYPE_CHANGE_TEL_OLD.getCode();
				final boolean is_voice = false;
				ApiClient.sendSmsCaptcha(mActivity, mPhoneNumber, webToken, imageCode, smsType, is_voice, new TokenCallback(mActivity));
				break;
			case R.id.btn_next:
				// The validator only checks that the SMS code is non-empty; the server decides
				// whether it is correct.
				if(mFireEye.validate().passed){//通过校验
					ContextTools.hideSoftKeyboard(getActivity());
					AccountService accountService1 = AccountService.getAccountService(null);
					// This token is the one TokenCallback saved after the SMS was sent.
					String smsToken = accountService1.getSMSToken();
					String smsCaptcha = etVerificationCode.getText().toString();
					showLoadingDialog();
					ApiClient.validatePhoneAuthForReg(mActivity, smsToken, smsCaptcha, SMSTokenTypeEnum.TYPE_CHANGE_TEL_OLD.getCode(),
							new PhoneAuthForOldPhoneCallback(mActivity));
				}
				break;
		}
	}

	private class GetImageCodeCallback extends ApiUICallback {

		public GetImageCodeCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object headerObj, Object bodyObj) {
			super.onSuccess(response, headerObj, bodyObj);
			// Returns before touching any views if the fragment has been detached or its activity
			// is finishing.
			if (ContextTools.isFragmentNotAttached(ModifyLoginNumberFirstFragment.this)
					|| ContextTools.isActivityFinish(ModifyLoginNumberFirstFragment.this.getActivity())) {
				return;
			}
			ModifyLoginNumberFirstFragment.this.hideLoadingDialog();

			ImageToken imageToken = (ImageToken) bodyObj;
			// If the body is null, the previous image and token stay in place, but the answer
			// field is still cleared.
			if(imageToken!=null){
				mImageToken = imageToken;

				AccountService accountService = AccountService.getAccountService(null);
				accountService.saveSMSToken(mImageToken.token);
				refreshImage();
			}
			// Clearing the answer runs the text watcher, which disables the send button unless a
			// countdown is running.
			etImageResult.setText("");
		}

		@Override
		public void onFailed(ApiResponse response, Object bodyObj) {
			super.onFailed(response, bodyObj);
			if (ContextTools.isFragmentNotAttached(ModifyLoginNumberFirstFragment.this)
					|| ContextTools.isActivityFinish(ModifyLoginNumberFirstFragment.this.getActivity())) {
				return;
			}
			ModifyLoginNumberFirstFragment.this.hideLoadingDialog();
			if(etImageResult!=null){
				etImageResult.setText("");
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mModifyLoginNumberFirstListener = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the countdown and removes the listener so neither acts on a view that has been
		// destroyed.
		if (btnSendCode != null) {
			btnSendCode.setOnClickListener(null);
			btnSendCode.stopCountdown();
		}
	}

	private class TokenCallback extends ApiUICallback {

		public TokenCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object headerObj, Object bodyObj) {
			super.onSuccess(response, headerObj, bodyObj);
			if (ContextTools.isFragmentNotAttached(ModifyLoginNumberFirstFragment.this)
					|| ContextTools.isActivityFinish(ModifyLoginNumberFirstFragment.this.getActivity())) {
				return;
			}
			ModifyLoginNumberFirstFragment.this.hideLoadingDialog();

			SmsCaptchaToken smsCaptchaToken = (SmsCaptchaToken) bodyObj;
			// The countdown only starts when the response carries a token, and that token becomes
			// the one the code check will send.
			if(smsCaptchaToken != null){
				AccountService accountService = AccountService.getAccountService(null);
				accountService.saveSMSToken(smsCaptchaToken.token);
				btnSendCode.startCountdown();
			}

		}

		@Override
		public void onFailed(ApiResponse response, Object bodyObj) {
			super.onFailed(response, bodyObj);
			if (ContextTools.isFragmentNotAttached(ModifyLoginNumberFirstFragment.this)
					|| ContextTools.isActivityFinish(ModifyLoginNumberFirstFragment.this.getActivity())) {
				return;
			}
			ModifyLoginNumberFirstFragment.this.hideLoadingDialog();
			if(btnSendCode!=null){
				btnSendCode.stopCountdown();
			}
			if(etImageResult!=null){
				etImageResult.setText("");
			}
			// After a failed send the old answer is cleared, so a new captcha is requested to
			// replace it.
			getImageCode();
		}
	}

	/**
	 *
	 * 刷新图片控件
	 */
	private void refreshImage(){
		// The previous bitmap is recycled before the new one is decoded, so only one captcha
		// bitmap is held.
		BitmapUtils.recyleBitmap(mBitmap);
		mBitmap = Utils.convertStringToIcon(mImageToken.code);
		int bitmapHeight = mBitmap.getHeight();
		int bitmapWidth = mBitmap.getWidth();
		RelativeLayout.LayoutParams lpCode = (RelativeLayout.LayoutParams) imvCode.getLayoutParams();
		lpCode.width = ContextTools.dip2px(mActivity, 100.0F);
		// Keeps the image's aspect ratio at a fixed width. For example, a 120x40 bitmap with
		// dip2px giving 300 gets a height of 40*300/120 = 100. Multiplying before dividing limits
		// integer truncation.
		lpCode.height = bitmapHeight*ContextTools.dip2px(mActivity, 100.0F)/bitmapWidth;
		imvCode.setLayoutParams(lpCode);
		imvCode.setImageBitmap(mBitmap);
	}

	public class PhoneAuthForOldPhoneCallback extends ApiUICallback {

		public PhoneAuthForOldPhoneCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object headerObj, Object bodyObj) {
			super.onSuccess(response, headerObj, bodyObj);
			if (ContextTools.isFragmentNotAttached(ModifyLoginNumberFirstFragment.this)
					|| ContextTools.isActivityFinish(ModifyLoginNumberFirstFragment.this.getActivity())) {
				return;
			}
			ModifyLoginNumberFirstFragment.this.hideLoadingDialog();
			// Any exception from the body cast or the listener call is logged at debug level and
			// otherwise dropped.
			try {
				SmsCaptchaToken smsCaptchaToken = (SmsCaptchaToken) bodyObj;
				if(smsCaptchaToken != null){
					AccountService accountService = AccountService.getAccountService(null);
					accountService.saveSMSToken(smsCaptchaToken.token);
					// The saved token is also handed to the host so the next step can continue
					// from it.
					mModifyLoginNumberFirstListener.onModifyPhoneFirstFinished(smsCaptchaToken.token);
				}
			} catch (Exception e) {
				MsSdkLog.d(TAG, e.toString());
			}
		}

		@Override
		public void onFailed(ApiResponse response, Object bodyObj) {
			super.onFailed(response, bodyObj);
			if (ContextTools.isFragmentNotAttached(ModifyLoginNumberFirstFragment.this)
					|| ContextTools.isActivityFinish(ModifyLoginNumberFirstFragment.this.getActivity())) {
				return;
			}
			// On failure the dialog is hidden and the entered code is kept, with no new captcha
			// requested.
			ModifyLoginNumberFirstFragment.this.hideLoadingDialog();
		}
	}
	/**
	 * Must be implemented by the activity that hosts this fragment. It receives the token returned
	 * once the old number's code is accepted.
	 */
	public interface ModifyLoginNumberFirstListener {
		public void onModifyPhoneFirstFinished(String smsToken);
	}
}
