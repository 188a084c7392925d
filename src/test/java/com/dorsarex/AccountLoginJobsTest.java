package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.app.AppConfig;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.backend.BackendState;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.LoginActivity;
import com.dorsarex.ui.LoginByVerificationCodeActivity;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.account.AccountSettingsdActivity;
import com.dorsarex.widget.ClearableEditText;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Account jobs of logging in and out (jobs.md, section A: A1, A2, A6, A7), from the main screen on. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginJobsTest {

	private static final String PHONE = "13912345678";
	private static final String PASSWORD = "secret88";

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/** A1: Me ▸ account settings asks for login; the SMS login's password link logs in; IM logs in; Me shows the user. */
	@Test
	public void a1_passwordLoginFromSmsLoginLink() throws Exception {
		BackendState.User u = userWithPassword();
		ActivityController<MainActivity> main = startMain();
		Activity login = passwordLoginFromMe(main);
		type(((ClearableEditText) login.findViewById(R.id.et_login_phone)).etInput, PHONE);
		type(login, R.id.et_login_password, PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		waitForFinish(login);
		assertEquals("登录成功", toast());
		assertTrue(AccountService.getAccountService(null).isLogin());
		assertEquals(1, sessionsOf(u));
		assertEquals(u.imUsername, EMChatManager.getInstance().getCurrentUser());

		main.resume();
		View me = clickMainTab(main.get(), 3, R.string.tab_profile).getView();
		assertEquals(u.nickname, ((TextView) me.findViewById(R.id.tv_nick_name_title)).getText().toString());
		assertEquals(PHONE, ((TextView) me.findViewById(R.id.tv_mobile_number)).getText().toString().replace(" ", ""));
		assertEquals(View.GONE, me.findViewById(R.id.tv_login_or_reg).getVisibility());
	}

	/** A1 checks: empty phone, bad phone, empty password, then the server's refusal of a wrong password. */
	@Test
	public void a1_passwordLoginChecks() throws Exception {
		BackendState.User u = userWithPassword();
		Activity login = passwordLoginFromMe(startMain());
		EditText phone = ((ClearableEditText) login.findViewById(R.id.et_login_phone)).etInput;
		type(phone, "");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入手机号码", toast());
		type(phone, "1391234");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.write_right_phonenumber), toast());
		type(phone, PHONE);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", toast());
		type(login, R.id.et_login_password, "wrong-one");
		login.findViewById(R.id.btn_login).performClick();
		assertToast("手机号或密码错误");
		assertFalse(login.isFinishing());
		assertFalse(AccountService.getAccountService(null).isLogin());
		assertEquals(0, sessionsOf(u));
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}

	/** A2: the Orders tab's login gate opens the SMS login; a voice code logs a new phone in; Orders no longer asks to log in. */
	@Test
	public void a2_voiceCodeLoginFromOrdersGate() throws Exception {
		ActivityController<MainActivity> main = startMain();
		Activity sms = smsLoginFromOrders(main);
		type(((ClearableEditText) sms.findViewById(R.id.et_phone_number)).etInput, PHONE);
		sms.findViewById(R.id.tv_voivce_verification_code).performClick();
		assertToast("语音验证码将拨打至139****5678");
		final View countdown = sms.findViewById(R.id.tv_time_countdown);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return countdown.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, countdown.getVisibility());
		assertFalse(sms.findViewById(R.id.tv_voivce_verification_code).isEnabled());
		type(sms, R.id.et_input_verify_code, codeSentTo(PHONE));
		sms.findViewById(R.id.btn_login).performClick();
		waitForFinish(sms);
		assertEquals("登录成功", toast());
		BackendState.User u = AppHost.backend.getState().usersByPhone.get(PHONE);
		assertEquals(1, sessionsOf(u));
		assertEquals(u.imUsername, EMChatManager.getInstance().getCurrentUser());

		main.resume();
		clickMainTab(main.get(), 1, R.string.tab_order_list);
		final MainActivity screen = main.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.texts(screen).contains("待评价订单");
			}
		});
		List<String> texts = AppHost.texts(screen);
		assertTrue(texts.toString(), texts.contains("待评价订单") && !texts.contains("登录"));
	}

	/** A2 checks: login before any code is sent, with no code typed, then a wrong code refused by the server. */
	@Test
	public void a2_smsCodeLoginChecks() throws Exception {
		Activity sms = smsLoginFromOrders(startMain());
		type(((ClearableEditText) sms.findViewById(R.id.et_phone_number)).etInput, PHONE);
		sms.findViewById(R.id.btn_login).performClick();
		assertEquals("请获取短信验证码", toast());
		sms.findViewById(R.id.btn_send_code).performClick();
		assertToast("验证码已发送至139****5678");
		sms.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入验证码", toast());
		String code = codeSentTo(PHONE);
		type(sms, R.id.et_input_verify_code, code.equals("000000") ? "111111" : "000000");
		sms.findViewById(R.id.btn_login).performClick();
		assertToast("验证码错误");
		assertFalse(sms.isFinishing());
		assertNull(AppHost.backend.getState().usersByPhone.get(PHONE));
		assertTrue(AppHost.backend.getState().sessions.isEmpty());
		assertFalse(AccountService.getAccountService(null).isLogin());
	}

	/** A6: back from the background after 20 minutes, MainActivity and a BaseActivity screen log in again with the stored token. */
	@Test
	public void a6_resumeAfterLongAbsenceAutoLogsInWithStoredToken() throws Exception {
		AppHost.login(PHONE);
		DorsarexApp.saveLastLoginTime();
		BackendState.User u = AppHost.backend.getState().usersByPhone.get(PHONE);
		String st = u.st;
		ActivityController<MainActivity> main = startMain();
		backgroundForLongAndReturn(main, 1);
		assertEquals(st, AccountService.getAccountService(null).getAutoLoginST());
		assertEquals(2, sessionsOf(u));

		clickMainTab(main.get(), 3, R.string.tab_profile).getView().findViewById(R.id.lay_account_setting).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AccountSettingsdActivity.class.getName(), next.getComponent().getClassName());
		main.pause().stop();
		ActivityController<AccountSettingsdActivity> settings = Robolectric.buildActivity(AccountSettingsdActivity.class, next).setup();
		backgroundForLongAndReturn(settings, 2);
		assertEquals(3, sessionsOf(u));
		assertEquals(u.imUsername, EMChatManager.getInstance().getCurrentUser());
	}

	/** A7: Me ▸ account settings ▸ log out ends the session and the IM, Me shows a visitor, and Orders asks for login. */
	@Test
	public void a7_logoutFromAccountSettings() throws Exception {
		AppHost.login(PHONE);
		BackendState.User u = AppHost.backend.getState().usersByPhone.get(PHONE);
		ActivityController<MainActivity> main = startMain();
		clickMainTab(main.get(), 3, R.string.tab_profile).getView().findViewById(R.id.lay_account_setting).performClick();
		Activity settings = AppHost.follow(5000);
		assertTrue(String.valueOf(settings), settings instanceof AccountSettingsdActivity);
		main.pause();
		assertEquals(u.imUsername, EMChatManager.getInstance().getCurrentUser());
		settings.findViewById(R.id.ui_ll_user_logout).performClick();
		waitForFinish(settings);
		assertEquals("已退出登录", toast());
		assertEquals(0, sessionsOf(u));
		assertNull(u.st);
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertFalse(AccountService.getAccountService(null).isLogin());
		assertTrue(AppHost.follow(5000) instanceof LoginActivity);

		main.resume();
		View me = clickMainTab(main.get(), 3, R.string.tab_profile).getView();
		assertEquals(View.VISIBLE, me.findViewById(R.id.tv_login_or_reg).getVisibility());
		assertEquals("", ((TextView) me.findViewById(R.id.tv_nick_name_title)).getText().toString());
		assertEquals("", ((TextView) me.findViewById(R.id.tv_mobile_number)).getText().toString());
		assertTrue(smsLoginFromOrders(main) instanceof LoginByVerificationCodeActivity);
	}

	// ---------------- helpers ----------------

	/** Fixture: a registered user who has set a password. */
	private static BackendState.User userWithPassword() {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			BackendState.User u = state.createUser(PHONE);
			u.password = PASSWORD;
			return u;
		}
	}

	private static ActivityController<MainActivity> startMain() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		AppHost.idle(300);
		return main;
	}

	private static Fragment clickMainTab(MainActivity main, int index, int tagRes) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
		AppHost.idle(300);
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(tagRes));
	}

	/** Me ▸ account settings while logged out opens the SMS login, whose "password login" link opens LoginActivity. */
	private static Activity passwordLoginFromMe(ActivityController<MainActivity> main) throws Exception {
		clickMainTab(main.get(), 3, R.string.tab_profile).getView().findViewById(R.id.lay_account_setting).performClick();
		Activity sms = AppHost.follow(5000);
		assertTrue(String.valueOf(sms), sms instanceof LoginByVerificationCodeActivity);
		main.pause();
		sms.findViewById(R.id.tv_login_by_pwd).performClick();
		Activity login = AppHost.follow(5000);
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		assertEquals(View.VISIBLE, login.findViewById(R.id.lay_pwd).getVisibility());
		return login;
	}

	/** The Orders tab, logged out, shows a login button that opens the SMS login. */
	private static Activity smsLoginFromOrders(ActivityController<MainActivity> main) throws Exception {
		View orders = clickMainTab(main.get(), 1, R.string.tab_order_list).getView();
		TextView button = (TextView) orders.findViewById(R.id.btn_action);
		assertEquals("登录", button.getText().toString());
		button.performClick();
		Activity sms = AppHost.follow(5000);
		assertTrue(String.valueOf(sms), sms instanceof LoginByVerificationCodeActivity);
		main.pause();
		return sms;
	}

	/** Puts the app in the background, ages the last login past 20 minutes, and brings the screen back. */
	private static void backgroundForLongAndReturn(ActivityController<? extends Activity> screen, int autoLogins) throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> foreground = new ArrayList<ActivityManager.RunningAppProcessInfo>(am.getRunningAppProcesses());
		shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
		screen.pause().stop();
		AppHost.idle(300);
		java.lang.reflect.Field key = DorsarexApp.class.getDeclaredField("CONFIG_LAST_LOGIN_TIME");
		key.setAccessible(true);
		final String timeKey = (String) key.get(null);
		final String oldTime = JSON.toJSONString(System.currentTimeMillis() - 21 * 60 * 1000L);
		AppConfig.getAppConfig(app).set(timeKey, oldTime);
		shadowOf(am).setProcesses(foreground);
		screen.restart().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !oldTime.equals(AppConfig.getAppConfig(app).get(timeKey));
			}
		});
		assertEquals(autoLogins, Collections.frequency(AppHost.backend.requests, "/dorsarex.user.login.autoLogin/1.0"));
		assertTrue(Long.parseLong(AppConfig.getAppConfig(app).get(timeKey)) > Long.parseLong(oldTime));
	}

	private static void type(Activity activity, int id, String text) {
		type((EditText) activity.findViewById(id), text);
	}

	private static void type(EditText field, String text) {
		field.setText(text);
	}

	/** The text of the app's last toast (ToastTools shows it in its own view). */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_tv)).getText().toString();
	}

	/** The code the backend stand-in issued last for the phone, as a person reads it from the SMS or the call. */
	private static String codeSentTo(String phone) {
		BackendState.SmsCode last = null;
		for (BackendState.SmsCode c : AppHost.backend.getState().smsCodes.values()) {
			if (c.phone.equals(phone) && (last == null || c.issuedAt >= last.issuedAt)) {
				last = c;
			}
		}
		return last.code;
	}

	private static int sessionsOf(BackendState.User u) {
		return Collections.frequency(AppHost.backend.getState().sessions.values(), u.id);
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int t = 0; t < 600 && !condition.call(); t++) {
			AppHost.idle(50);
		}
	}

	/** Waits for the app's answer to show as a toast. */
	private static void assertToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null && text.equals(toast());
			}
		});
		assertEquals(text, toast());
	}

	private static void waitForFinish(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertTrue(activity.isFinishing());
	}
}
