package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorsarex.api.UiCallListener;
import com.dorsarex.backend.BackendState;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.account.AccountSettingsdActivity;
import com.dorsarex.ui.account.ModifyLoginNumberActivity;
import com.dorsarex.ui.account.ModifyPasswordActivity;
import com.dorsarex.ui.account.NickNameEditActivity;
import com.dorsarex.ui.account.SetPasswordForNotSettedActivity;
import com.dorsarex.widget.ClearableEditText;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the account settings (jobs.md, section A: A9–A13), from the Me tab on. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobsTest {

	private static final String PHONE = "13912345678";

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/** A9: the nickname changes while changes remain; the last one brings the count to 0, and then the screen only shows it. */
	@Test
	public void a9_nicknameChangeCountsDownToZero() throws Exception {
		register(PHONE, null).restNickNameModifyCount = 1;
		AppHost.login(PHONE);
		Activity settings = settings();
		Activity edit = open(settings, R.id.lay_nickname);
		assertTrue(edit instanceof NickNameEditActivity);
		assertEquals("还可修改1次", text(edit, R.id.tv_rest_modify_count));
		type(edit, R.id.et_nick_name, "新名字ab");
		tap(edit, R.id.btn_confirm);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("本次修改后，您只有0次修改机会", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(finishing(edit));
		returnResult(edit, settings);
		assertEquals("新名字ab", user(PHONE).nickname);
		assertEquals(0, user(PHONE).restNickNameModifyCount);
		assertToast("昵称已修改");
		assertEquals("新名字ab", text(settings, R.id.tv_nickname));

		Activity again = open(settings, R.id.lay_nickname);
		assertEquals("还可修改0次", text(again, R.id.tv_rest_modify_count));
		assertEquals("新名字ab", text(again, R.id.tv_nick_name));
		assertEquals(View.GONE, again.findViewById(R.id.et_nick_name).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.btn_confirm).getVisibility());
	}

	/** A9 checks: an empty nickname is required, one character is too short, more than 10 are cut. */
	@Test
	public void a9_nicknameChecks() throws Exception {
		register(PHONE, null);
		AppHost.login(PHONE);
		Activity edit = open(settings(), R.id.lay_nickname);
		String before = user(PHONE).nickname;
		type(edit, R.id.et_nick_name, "");
		tap(edit, R.id.btn_confirm);
		assertEquals("此项为必填项", String.valueOf(((TextView) edit.findViewById(R.id.et_nick_name)).getError()));
		type(edit, R.id.et_nick_name, "a");
		tap(edit, R.id.btn_confirm);
		assertToast("昵称必须是2-10字的中文或字母数字");
		type(edit, R.id.et_nick_name, "abcdefghijkl");
		assertEquals("abcdefghij", text(edit, R.id.et_nick_name));
		assertEquals(before, user(PHONE).nickname);
		assertEquals(3, user(PHONE).restNickNameModifyCount);
		assertFalse(edit.isFinishing());
	}

	/** A10: the gender dialog offers 男/女; the pick is stored and shown. */
	@Test
	public void a10_genderDialog() throws Exception {
		register(PHONE, null);
		AppHost.login(PHONE);
		Activity settings = settings();
		assertEquals("女", text(settings, R.id.tv_sex));
		tap(settings, R.id.lay_sex);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择性别", shadowOf(dialog).getTitle().toString());
		assertEquals("男", shadowOf(dialog).getItems()[0].toString());
		shadowOf(dialog).clickOnItem(0);
		final TextView sex = (TextView) settings.findViewById(R.id.tv_sex);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "男".equals(sex.getText().toString());
			}
		});
		assertEquals(Integer.valueOf(1), user(PHONE).sex);
		assertEquals("男", text(settings, R.id.tv_sex));
		assertEquals(Integer.valueOf(1), AccountService.getAccountService(null).getGender());
	}

	/** A11: the old phone is verified (image captcha + SMS type 3), then the new one (SMS type 4); the new phone logs in, the old is unknown. */
	@Test
	public void a11_changeLoginPhone() throws Exception {
		long id = register(PHONE, "secret1").id;
		AppHost.login(PHONE);
		Activity settings = settings();
		FragmentActivity modify = (FragmentActivity) open(settings, R.id.lay_phone);
		assertTrue(modify instanceof ModifyLoginNumberActivity);
		assertEquals(PHONE, text(step(modify).getView(), R.id.tv_phone).replace(" ", ""));
		passOldPhone(modify);
		View next = step(modify).getView();
		type(next, R.id.et_image_result, imageCode());
		((ClearableEditText) next.findViewById(R.id.et_newphone)).etInput.setText(NEW_PHONE);
		tap(next, R.id.btn_send_code);
		type(next, R.id.et_verification_code, smsCode(NEW_PHONE, 4));
		tap(next, R.id.btn_confirm);
		waitFor(finishing(modify));
		returnResult(modify, settings);
		assertToast("登录手机号修改成功");
		assertEquals(id, user(NEW_PHONE).id);
		assertNull(user(PHONE));
		assertEquals(NEW_PHONE, text(settings, R.id.tv_phone).replace(" ", ""));

		assertTrue(passwordLogin(NEW_PHONE, "secret1"));
		assertFalse(passwordLogin(PHONE, "secret1"));
		assertToast("该手机号未注册");
	}

	/** A11 checks: the SMS code is required, a wrong image captcha is refused, the new phone's format, "请获取验证码". */
	@Test
	public void a11_changeLoginPhoneChecks() throws Exception {
		register(PHONE, null);
		AppHost.login(PHONE);
		FragmentActivity modify = (FragmentActivity) open(settings(), R.id.lay_phone);
		View first = step(modify).getView();
		tap(first, R.id.btn_next);
		assertEquals("此项为必填项", String.valueOf(((TextView) first.findViewById(R.id.et_verification_code)).getError()));
		imageCode(); // the captcha image is on screen
		type(first, R.id.et_image_result, "1");
		tap(first, R.id.btn_send_code);
		assertToast("图形验证码错误");
		assertNull(latestSms(PHONE, 3));

		passOldPhone(modify);
		View next = step(modify).getView();
		type(next, R.id.et_image_result, imageCode());
		((ClearableEditText) next.findViewById(R.id.et_newphone)).etInput.setText("1391234");
		tap(next, R.id.btn_send_code);
		assertToast("请输入正确的手机号码");
		((ClearableEditText) next.findViewById(R.id.et_newphone)).etInput.setText(NEW_PHONE);
		type(next, R.id.et_verification_code, "123456");
		tap(next, R.id.btn_confirm);
		assertToast("请获取验证码");
		assertNull(latestSms(NEW_PHONE, 4));
		assertNull(user(NEW_PHONE));
		assertEquals(PHONE, user(PHONE).phone);
	}

	/** A12: with a password set, the password row opens the change screen; the new password is stored. */
	@Test
	public void a12_changePassword() throws Exception {
		register(PHONE, "oldpass1");
		AppHost.login(PHONE);
		Activity modify = open(settings(), R.id.lay_pwd);
		assertTrue(String.valueOf(modify), modify instanceof ModifyPasswordActivity);
		type(modify, R.id.et_curren_password, "oldpass1");
		type(modify, R.id.et_new_password, "newpass2");
		type(modify, R.id.et_confirm_password, "newpass2");
		tap(modify, R.id.btn_confirm);
		waitFor(finishing(modify));
		assertToast("修改密码成功");
		assertEquals("newpass2", user(PHONE).password);
		assertTrue(passwordLogin(PHONE, "newpass2"));
	}

	/** A12 checks: at least 6 characters, "新密码和确认密码不一致", a wrong current password refused. */
	@Test
	public void a12_changePasswordChecks() throws Exception {
		register(PHONE, "oldpass1");
		AppHost.login(PHONE);
		Activity modify = open(settings(), R.id.lay_pwd);
		type(modify, R.id.et_curren_password, "old");
		type(modify, R.id.et_new_password, "newpass2");
		type(modify, R.id.et_confirm_password, "newpass2");
		tap(modify, R.id.btn_confirm);
		assertEquals("至少输入6个字符", String.valueOf(((TextView) modify.findViewById(R.id.et_curren_password)).getError()));
		type(modify, R.id.et_curren_password, "oldpass1");
		type(modify, R.id.et_confirm_password, "newpass3");
		tap(modify, R.id.btn_confirm);
		assertToast("新密码和确认密码不一致");
		type(modify, R.id.et_curren_password, "wrongpw1");
		type(modify, R.id.et_confirm_password, "newpass2");
		tap(modify, R.id.btn_confirm);
		assertToast("原密码错误");
		assertEquals("oldpass1", user(PHONE).password);
		assertFalse(modify.isFinishing());
	}

	/** A13: an SMS-login user sets a password with an SMS code (type 8); the row then opens the change screen. */
	@Test
	public void a13_setPasswordWhenNoneIsSet() throws Exception {
		register(PHONE, null);
		AppHost.login(PHONE);
		Activity settings = settings();
		Activity set = open(settings, R.id.lay_pwd);
		assertTrue(String.valueOf(set), set instanceof SetPasswordForNotSettedActivity);
		tap(set, R.id.btn_send_code);
		type(set, R.id.et_verify_code, smsCode(PHONE, 8));
		type(set, R.id.et_password, "mypass1");
		type(set, R.id.et_confirm_password, "mypass1");
		tap(set, R.id.btn_confirm);
		waitFor(finishing(set));
		assertToast("密码设置成功");
		assertEquals("mypass1", user(PHONE).password);
		assertTrue(open(settings, R.id.lay_pwd) instanceof ModifyPasswordActivity);
	}

	/** A13: the kitchen's not-logged-in page asks a user without a password to set one first. */
	@Test
	public void a13_openShopAsksToSetPasswordFirst() throws Exception {
		register(PHONE, null);
		AppHost.login(PHONE);
		Fragment me = meTab();
		me.getView().findViewById(R.id.lay_private_chef).performClick();
		FragmentActivity kitchen = (FragmentActivity) AppHost.follow(5000);
		Fragment notLogin = kitchen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(notLogin.isVisible());
		tap(notLogin.getView(), R.id.ui_btn_apply_for_shop_create);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先设置登录密码", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.follow(5000) instanceof SetPasswordForNotSettedActivity);
	}

	/** A13 checks: "请获取短信验证码", "请输入验证码", at least 6 characters, the confirmation; nothing is stored. */
	@Test
	public void a13_setPasswordChecks() throws Exception {
		register(PHONE, null);
		AppHost.login(PHONE);
		Activity set = open(settings(), R.id.lay_pwd);
		type(set, R.id.et_password, "mypass1");
		type(set, R.id.et_confirm_password, "mypass1");
		tap(set, R.id.btn_confirm);
		assertToast("请获取短信验证码");
		tap(set, R.id.btn_send_code);
		String code = smsCode(PHONE, 8);
		tap(set, R.id.btn_confirm);
		assertToast("请输入验证码");
		type(set, R.id.et_verify_code, code);
		type(set, R.id.et_password, "my1");
		tap(set, R.id.btn_confirm);
		assertToast("登录密码必须6位及以上的字母或数字");
		type(set, R.id.et_password, "mypass2");
		tap(set, R.id.btn_confirm);
		assertToast("确认密码必须和登录密码一致");
		assertNull(user(PHONE).password);
		assertFalse(AppHost.backend.requests.contains("/dorsarex.user.password.set/1.1"));
	}

	private static final String NEW_PHONE = "13687654321";

	private static BackendState.User user(String phone) {
		return AppHost.backend.getState().usersByPhone.get(phone);
	}

	/** Fixture: a registered user, with a password or none (an SMS-login user). */
	private static BackendState.User register(String phone, String password) {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			BackendState.User u = state.createUser(phone);
			u.password = password;
			return u;
		}
	}

	private static Fragment meTab() throws Exception {
		MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
		AppHost.idle(300);
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_profile));
	}

	/** Me tab ▸ account settings. */
	private static Activity settings() throws Exception {
		meTab().getView().findViewById(R.id.lay_account_setting).performClick();
		Activity settings = AppHost.follow(5000);
		assertTrue(String.valueOf(settings), settings instanceof AccountSettingsdActivity);
		return settings;
	}

	private static Activity open(Activity from, int row) throws Exception {
		from.findViewById(row).performClick();
		return AppHost.follow(5000);
	}

	private static void tap(Activity activity, int id) throws Exception {
		tap(activity.getWindow().getDecorView(), id);
	}

	private static void tap(View screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		AppHost.idle(300);
	}

	private static void type(Activity activity, int id, String text) {
		type(activity.getWindow().getDecorView(), id, text);
	}

	private static void type(View screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The step of the phone change on screen (the first, or the next one added over it). */
	private static Fragment step(FragmentActivity modify) {
		List<Fragment> steps = modify.getSupportFragmentManager().getFragments();
		return steps.get(steps.size() - 1);
	}

	/** First step of the phone change: image captcha, SMS code of type 3 to the old phone, next. */
	private static void passOldPhone(FragmentActivity modify) throws Exception {
		View first = step(modify).getView();
		type(first, R.id.et_image_result, imageCode());
		tap(first, R.id.btn_send_code);
		type(first, R.id.et_verification_code, smsCode(AccountService.getAccountService(null).getUserPhonenum(), 3));
		tap(first, R.id.btn_next);
		assertToast("原手机号验证成功");
	}

	/** The characters drawn in the captcha image the app shows (issued for the token the app holds). */
	private static String imageCode() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.backend.getState().imageCodes.get(AccountService.getAccountService(null).getSMSToken()) != null;
			}
		});
		AppHost.idle(300);
		return AppHost.backend.getState().imageCodes.get(AccountService.getAccountService(null).getSMSToken());
	}

	/** The code of the SMS of the type sent to the phone, as a person reads it (waits for it to arrive). */
	private static String smsCode(final String phone, final int type) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return latestSms(phone, type) != null;
			}
		});
		AppHost.idle(300);
		return latestSms(phone, type);
	}

	/** The code of the latest unused SMS of the type sent to the phone; null if none. */
	private static String latestSms(String phone, int type) {
		BackendState.SmsCode latest = null;
		for (BackendState.SmsCode c : AppHost.backend.getState().smsCodes.values()) {
			if (c.phone.equals(phone) && c.type == type && !c.used && (latest == null || c.issuedAt >= latest.issuedAt)) {
				latest = c;
			}
		}
		return latest == null ? null : latest.code;
	}

	/** The app's own password login (AccountService.login); true when the backend let the user in. */
	private static boolean passwordLogin(String phone, String password) throws Exception {
		final Boolean[] ok = new Boolean[1];
		AccountService.getAccountService(null).login(RuntimeEnvironment.getApplication(), phone, password, new UiCallListener() {
			@Override
			public void onSuccess(Object result) {
				ok[0] = true;
			}

			@Override
			public void onFailed(int code) {
				ok[0] = false;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ok[0] != null;
			}
		});
		return ok[0];
	}

	/** Waits for the app's toast with the message (at most about 10 s of app time), and asserts it was shown. */
	private static void assertToast(final String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedCustomToast(message, R.id.custom_toast_tv);
			}
		});
		assertTrue(message, ShadowToast.showedCustomToast(message, R.id.custom_toast_tv));
	}

	/** Hands the finished screen's result back to the screen that started it, as the system does. */
	private static void returnResult(Activity child, Activity parent) throws Exception {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppHost.idle(200);
	}

	private static Callable<Boolean> finishing(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/** Drives the app until the condition holds (at most about 10 s of app time). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int t = 0; t < 200 && !condition.call(); t++) {
			AppHost.idle(50);
		}
	}
}
