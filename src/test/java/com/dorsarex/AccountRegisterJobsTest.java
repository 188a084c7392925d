package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsarex.backend.BackendState;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.LoginActivity;
import com.dorsarex.ui.LoginByVerificationCodeActivity;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.account.RegPhoneVerifyActivity;
import com.dorsarex.ui.account.RegSetPasswordActivity;
import com.dorsarex.ui.account.RegisterActivity;
import com.dorsarex.ui.account.RegisterSuccessActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.H5UrlHelper;
import com.dorsarex.widget.ClearableEditText;
import com.dorsarex.widget.CountdownButton;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Register and reset a forgotten password (jobs.md, A3 and A4), from the Me tab's login gate on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterJobsTest {

	private static final String NEW_PHONE = "13600001111";
	private static final String PHONE = "13700002222";
	private static final String OLD_PWD = "oldpass1";
	private static final int SMS_REGISTER = 1, SMS_FIND_PASSWORD = 2;

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/** A3: SMS code, nickname, gender and password register the account; Main follows; it logs in with the password. */
	@Test
	public void a3_registerThenLogInWithPassword() throws Exception {
		MainActivity main = startMain();
		Activity login = openPasswordLogin(main);
		login.findViewById(R.id.btn_reg_entrance).performClick();
		type(login, R.id.et_login_phone, NEW_PHONE);
		type(login, R.id.et_input_verify_code, sendCode(login, NEW_PHONE, SMS_REGISTER));
		login.findViewById(R.id.btn_login).performClick();
		Activity setPassword = AppHost.follow(5000);
		assertTrue(String.valueOf(setPassword), setPassword instanceof RegSetPasswordActivity);

		type(setPassword, R.id.ui_et_arsp_nick_name, "小厨新人");
		pickGender(setPassword, 1);
		type(setPassword, R.id.et_password, "newpass1");
		type(setPassword, R.id.et_confirm_password, "newpass1");
		setPassword.findViewById(R.id.btn_confirm).performClick();
		assertTrue(AppHost.follow(5000) instanceof RegisterSuccessActivity);
		Activity next = AppHost.follow(5000);
		assertTrue(String.valueOf(next), next instanceof MainActivity);
		main = (MainActivity) next;
		BackendState.User u = user(NEW_PHONE);
		assertEquals("小厨新人", u.nickname);
		assertEquals(Integer.valueOf(0), u.sex);
		assertEquals("newpass1", u.password);
		showMe(main);
		assertEquals("小厨新人", ((TextView) main.findViewById(R.id.tv_nick_name_title)).getText().toString());

		// Log out (Me ▸ account settings), then log in with the new password.
		main.findViewById(R.id.lay_account_setting).performClick();
		Activity settings = AppHost.follow(5000);
		settings.findViewById(R.id.ui_ll_user_logout).performClick();
		waitFor(notLoggedIn());
		login = openPasswordLogin(main);
		type(login, R.id.et_login_phone, NEW_PHONE);
		type(login, R.id.et_login_password, "newpass1");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(loggedIn());
		assertEquals("登录成功", lastToast());
		assertEquals(NEW_PHONE, AccountService.getAccountService(null).getUserPhonenum());
	}

	/** A3 checks: code asked for, code typed, nickname 2-10, gender, password ≥6 and confirmation; terms open. */
	@Test
	public void a3_registerChecksAndTerms() throws Exception {
		Activity login = openPasswordLogin(startMain());
		login.findViewById(R.id.btn_reg_entrance).performClick();
		login.findViewById(R.id.tv_service_terms).performClick();
		Activity terms = AppHost.follow(5000);
		assertTrue(String.valueOf(terms), terms instanceof WebViewActivity);
		assertEquals(H5UrlHelper.userRegisterTerm(), shadowOf((android.webkit.WebView) terms.findViewById(R.id.wv_content)).getLastLoadedUrl());

		type(login, R.id.et_login_phone, NEW_PHONE);
		assertMessage(login, R.id.btn_login, "请获取验证码");
		String code = sendCode(login, NEW_PHONE, SMS_REGISTER);
		assertMessage(login, R.id.btn_login, "请输入验证码");
		type(login, R.id.et_input_verify_code, code);
		login.findViewById(R.id.btn_login).performClick();
		Activity setPassword = AppHost.follow(5000);

		type(setPassword, R.id.ui_et_arsp_nick_name, "一二三四五六七八九十一");
		assertEquals("一二三四五六七八九十", ((TextView) setPassword.findViewById(R.id.ui_et_arsp_nick_name)).getText().toString());
		type(setPassword, R.id.ui_et_arsp_nick_name, "小");
		assertMessage(setPassword, R.id.btn_confirm, "昵称必须是2-10字的中文或字母数字");
		type(setPassword, R.id.ui_et_arsp_nick_name, "小厨");
		assertMessage(setPassword, R.id.btn_confirm, "请选择性别");
		pickGender(setPassword, 0);
		type(setPassword, R.id.et_password, "12345");
		assertMessage(setPassword, R.id.btn_confirm, "登录密码必须6位及以上的字母或数字");
		type(setPassword, R.id.et_password, "123456");
		type(setPassword, R.id.et_confirm_password, "123465");
		assertMessage(setPassword, R.id.btn_confirm, "确认密码必须和登录密码一致");
		assertNull(user(NEW_PHONE));
		assertFalse(AppHost.backend.requests.contains("/dorsarex.user.register/1.0"));
	}

	/** A4: image captcha, SMS code and a new password; the new password logs in and the old one is refused. */
	@Test
	public void a4_resetForgottenPassword() throws Exception {
		putUserWithPassword(PHONE, OLD_PWD);
		Activity verify = submitPhone(openForgotPassword(), PHONE);
		type(verify, R.id.et_image_result, imageCode(verify));
		type(verify, R.id.et_verify_code, sendCode(verify, PHONE, SMS_FIND_PASSWORD));
		verify.findViewById(R.id.btn_next).performClick();
		Activity setPassword = AppHost.follow(5000);
		assertTrue(String.valueOf(setPassword), setPassword instanceof RegSetPasswordActivity);
		assertEquals(View.GONE, setPassword.findViewById(R.id.lay_nickname_sex).getVisibility());
		type(setPassword, R.id.et_password, "newpass2");
		type(setPassword, R.id.et_confirm_password, "newpass2");
		setPassword.findViewById(R.id.btn_confirm).performClick();
		Activity login = AppHost.follow(5000);
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		assertEquals("newpass2", user(PHONE).password);

		type(login, R.id.et_login_phone, PHONE);
		type(login, R.id.et_login_password, OLD_PWD);
		assertMessage(login, R.id.btn_login, "手机号或密码错误");
		assertFalse(AccountService.getAccountService(null).isLogin());
		type(login, R.id.et_login_password, "newpass2");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(loggedIn());
		assertEquals(PHONE, AccountService.getAccountService(null).getUserPhonenum());
	}

	/** A4 checks: phone required and its format, an unknown phone, the image captcha, the SMS code, password ≥6. */
	@Test
	public void a4_resetChecks() throws Exception {
		putUserWithPassword(PHONE, OLD_PWD);
		Activity register = openForgotPassword();
		register.findViewById(R.id.btnRegisterPhoneInputedNext).performClick();
		assertEquals(register.getString(R.string.validation_error_msg_required),
				String.valueOf(((ClearableEditText) register.findViewById(R.id.et_phone)).etInput.getError()));
		type(register, R.id.et_phone, "1370000");
		assertMessage(register, R.id.btnRegisterPhoneInputedNext, register.getString(R.string.write_right_phonenumber));
		type(register, R.id.et_phone, NEW_PHONE);
		assertMessage(register, R.id.btnRegisterPhoneInputedNext, "该手机号未注册");

		Activity verify = submitPhone(register, PHONE);
		String image = imageCode(verify);
		type(verify, R.id.et_image_result, image.equals("AAAA") ? "BBBB" : "AAAA");
		assertMessage(verify, R.id.btn_send_code, "图形验证码错误");
		assertNull(smsCode(PHONE, SMS_FIND_PASSWORD));
		type(verify, R.id.et_image_result, imageCode(verify));
		String code = sendCode(verify, PHONE, SMS_FIND_PASSWORD);
		verify.findViewById(R.id.btn_next).performClick();
		assertEquals(verify.getString(R.string.validation_error_msg_required),
				String.valueOf(((EditText) verify.findViewById(R.id.et_verify_code)).getError()));
		type(verify, R.id.et_verify_code, code);
		verify.findViewById(R.id.btn_next).performClick();
		Activity setPassword = AppHost.follow(5000);
		type(setPassword, R.id.et_password, "12345");
		assertMessage(setPassword, R.id.btn_confirm, "登录密码必须6位及以上的字母或数字");
		assertEquals(OLD_PWD, user(PHONE).password);
		assertFalse(AppHost.backend.requests.contains("/dorsarex.user.password.find/1.0"));
	}

	private static MainActivity startMain() throws Exception {
		return (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	private static void showMe(MainActivity main) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
		AppHost.idle(300);
	}

	/** Me ▸ account settings while logged out opens the SMS login; its password-login link opens LoginActivity. */
	private static Activity openPasswordLogin(MainActivity main) throws Exception {
		showMe(main);
		main.findViewById(R.id.lay_account_setting).performClick();
		Activity sms = AppHost.follow(5000);
		assertTrue(String.valueOf(sms), sms instanceof LoginByVerificationCodeActivity);
		sms.findViewById(R.id.tv_login_by_pwd).performClick();
		Activity login = AppHost.follow(5000);
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		return login;
	}

	/** LoginActivity ▸ forgot password: RegisterActivity in reset mode. */
	private static Activity openForgotPassword() throws Exception {
		Activity login = openPasswordLogin(startMain());
		login.findViewById(R.id.tv_login_form_forget_password).performClick();
		Activity register = AppHost.follow(5000);
		assertTrue(String.valueOf(register), register instanceof RegisterActivity);
		return register;
	}

	/** Types a registered phone and taps next: the verify screen of the reset. */
	private static Activity submitPhone(Activity register, String phone) throws Exception {
		type(register, R.id.et_phone, phone);
		register.findViewById(R.id.btnRegisterPhoneInputedNext).performClick();
		Activity verify = AppHost.follow(5000);
		assertTrue(String.valueOf(verify), verify instanceof RegPhoneVerifyActivity);
		return verify;
	}

	private static void type(Activity activity, int id, String text) {
		View view = activity.findViewById(id);
		if (view instanceof ClearableEditText) {
			((ClearableEditText) view).etInput.setText(text);
		} else {
			((TextView) view).setText(text);
		}
	}

	private static void pickGender(Activity activity, int item) throws Exception {
		activity.findViewById(R.id.lay_sex).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		AppHost.idle(100);
	}

	/** Taps the view and waits for the next message the app shows; asserts its text. */
	private static void assertMessage(Activity activity, int id, String message) throws Exception {
		final Toast before = ShadowToast.getLatestToast();
		activity.findViewById(id).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != before;
			}
		});
		assertEquals(message, lastToast());
	}

	private static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.custom_toast_tv)).getText().toString();
	}

	/** Taps the send-code button, waits until the app has the answer (the countdown runs), and reads the SMS. */
	private static String sendCode(Activity activity, String phone, int type) throws Exception {
		final CountdownButton button = (CountdownButton) activity.findViewById(R.id.btn_send_code);
		button.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return button.getButtonState() == CountdownButton.CountdownButtonEnum.STATUS_TIMER;
			}
		});
		return smsCode(phone, type);
	}

	/** The code of the latest SMS the backend sent to the phone, as the person reads it (waits for it). */
	private static String smsCode(final String phone, final int type) throws Exception {
		final String[] code = new String[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				BackendState state = AppHost.backend.getState();
				synchronized (state) {
					long at = -1;
					for (BackendState.SmsCode c : state.smsCodes.values()) {
						if (c.phone.equals(phone) && c.type == type && !c.used && c.issuedAt > at) {
							at = c.issuedAt;
							code[0] = c.code;
						}
					}
				}
				return code[0] != null;
			}
		}, 2000);
		return code[0];
	}

	/** Waits for the image captcha on the screen and reads the code the backend drew into it. */
	private static String imageCode(final Activity verify) throws Exception {
		final BackendState state = AppHost.backend.getState();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (state) {
					return ((ImageView) verify.findViewById(R.id.imv_code)).getDrawable() != null
							&& state.imageCodes.containsKey(AccountService.getAccountService(null).getSMSToken());
				}
			}
		});
		synchronized (state) {
			return state.imageCodes.get(AccountService.getAccountService(null).getSMSToken());
		}
	}

	private static void putUserWithPassword(String phone, String password) {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			state.createUser(phone).password = password;
		}
	}

	private static BackendState.User user(String phone) {
		return AppHost.backend.getState().usersByPhone.get(phone);
	}

	private static Callable<Boolean> loggedIn() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return AccountService.getAccountService(null).isLogin();
			}
		};
	}

	private static Callable<Boolean> notLoggedIn() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return !AccountService.getAccountService(null).isLogin();
			}
		};
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		waitFor(condition, 10000);
	}

	private static void waitFor(Callable<Boolean> condition, long ms) throws Exception {
		for (long t = 0; t < ms && !condition.call(); t += 50) {
			AppHost.idle(50);
		}
	}
}
