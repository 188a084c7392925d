package com.dorsarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorsarex.api.UiCallListener;
import com.dorsarex.app.AppConfig;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.backend.BackendState;
import com.dorsarex.bizenum.AttachmentBizTypeEnum;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.LoginActivity;
import com.dorsarex.ui.LoginByVerificationCodeActivity;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.account.AccountSettingsdActivity;
import com.dorsarex.ui.account.ModifyLoginNumberActivity;
import com.dorsarex.ui.account.ModifyPasswordActivity;
import com.dorsarex.ui.account.NickNameEditActivity;
import com.dorsarex.ui.account.RegPhoneVerifyActivity;
import com.dorsarex.ui.account.RegSetPasswordActivity;
import com.dorsarex.ui.account.RegisterActivity;
import com.dorsarex.ui.account.RegisterSuccessActivity;
import com.dorsarex.ui.account.SetPasswordForNotSettedActivity;
import com.dorsarex.ui.common.ImageCroppingActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.H5UrlHelper;
import com.dorsarex.widget.ClearableEditText;
import com.dorsarex.widget.CountdownButton;
import com.easemob.chat.EMChatManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the account (jobs.md, section A), from the Me tab, its account settings and the login gates on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private static final String PHONE = "13912345678";
	private static final String NEW_PHONE = "13687654321";
	private static final String PASSWORD = "secret88";
	private static final int SMS_REGISTER = 1, SMS_FIND_PASSWORD = 2, SMS_LOGIN = 7;
	private static final int COLOR = Color.rgb(200, 40, 120);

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
		BackendState.User u = putUser(PHONE, PASSWORD);
		ActivityController<MainActivity> main = startMain();
		Activity login = openPasswordLogin(main.get());
		main.pause();
		type(login, R.id.et_login_phone, PHONE);
		type(login, R.id.et_login_password, PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		waitForFinish(login);
		assertEquals("登录成功", lastToast());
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
		BackendState.User u = putUser(PHONE, PASSWORD);
		ActivityController<MainActivity> main = startMain();
		Activity login = openPasswordLogin(main.get());
		main.pause();
		type(login, R.id.et_login_phone, "");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入手机号码", lastToast());
		type(login, R.id.et_login_phone, "1391234");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.write_right_phonenumber), lastToast());
		type(login, R.id.et_login_phone, PHONE);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", lastToast());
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
		type(sms, R.id.et_phone_number, PHONE);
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
		type(sms, R.id.et_input_verify_code, smsCode(PHONE, SMS_LOGIN));
		sms.findViewById(R.id.btn_login).performClick();
		waitForFinish(sms);
		assertEquals("登录成功", lastToast());
		BackendState.User u = user(PHONE);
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
		type(sms, R.id.et_phone_number, PHONE);
		sms.findViewById(R.id.btn_login).performClick();
		assertEquals("请获取短信验证码", lastToast());
		sms.findViewById(R.id.btn_send_code).performClick();
		assertToast("验证码已发送至139****5678");
		sms.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入验证码", lastToast());
		String code = smsCode(PHONE, SMS_LOGIN);
		type(sms, R.id.et_input_verify_code, code.equals("000000") ? "111111" : "000000");
		sms.findViewById(R.id.btn_login).performClick();
		assertToast("验证码错误");
		assertFalse(sms.isFinishing());
		assertNull(user(PHONE));
		assertTrue(AppHost.backend.getState().sessions.isEmpty());
		assertFalse(AccountService.getAccountService(null).isLogin());
	}

	/** A3: SMS code, nickname, gender and password register the account; Main follows; it logs in with the password. */
	@Test
	public void a3_registerThenLogInWithPassword() throws Exception {
		MainActivity main = startMain().get();
		Activity login = openPasswordLogin(main);
		login.findViewById(R.id.btn_reg_entrance).performClick();
		assertFalse(login.findViewById(R.id.et_login_password).isShown());
		assertTrue(login.findViewById(R.id.btn_send_code).isShown() && login.findViewById(R.id.et_input_verify_code).isShown());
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
		clickMainTab(main, 3, R.string.tab_profile);
		assertEquals("小厨新人", ((TextView) main.findViewById(R.id.tv_nick_name_title)).getText().toString());

		// Log out (Me ▸ account settings), then log in with the new password.
		Activity settings = openAccountSettings(main);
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
		Activity login = openPasswordLogin(startMain().get());
		login.findViewById(R.id.btn_reg_entrance).performClick();
		assertTrue(login.findViewById(R.id.tv_service_terms).isShown());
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
		putUser(PHONE, PASSWORD);
		Activity verify = submitPhone(openForgotPassword(), PHONE);
		type(verify, R.id.et_image_result, imageCode());
		type(verify, R.id.et_verify_code, sendCode(verify, PHONE, SMS_FIND_PASSWORD));
		verify.findViewById(R.id.btn_next).performClick();
		Activity setPassword = AppHost.follow(5000);
		assertTrue(String.valueOf(setPassword), setPassword instanceof RegSetPasswordActivity);
		assertEquals(View.GONE, setPassword.findViewById(R.id.lay_nickname_sex).getVisibility());
		assertFalse(setPassword.findViewById(R.id.ui_et_arsp_nick_name).isShown() || setPassword.findViewById(R.id.lay_sex).isShown());
		type(setPassword, R.id.et_password, "newpass2");
		type(setPassword, R.id.et_confirm_password, "newpass2");
		setPassword.findViewById(R.id.btn_confirm).performClick();
		Activity login = AppHost.follow(5000);
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		assertEquals("newpass2", user(PHONE).password);

		type(login, R.id.et_login_phone, PHONE);
		type(login, R.id.et_login_password, PASSWORD);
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
		putUser(PHONE, PASSWORD);
		Activity register = openForgotPassword();
		register.findViewById(R.id.btnRegisterPhoneInputedNext).performClick();
		assertEquals(register.getString(R.string.validation_error_msg_required),
				String.valueOf(((ClearableEditText) register.findViewById(R.id.et_phone)).etInput.getError()));
		type(register, R.id.et_phone, "1370000");
		assertMessage(register, R.id.btnRegisterPhoneInputedNext, register.getString(R.string.write_right_phonenumber));
		type(register, R.id.et_phone, NEW_PHONE);
		assertMessage(register, R.id.btnRegisterPhoneInputedNext, "该手机号未注册");

		Activity verify = submitPhone(register, PHONE);
		String image = imageCode();
		type(verify, R.id.et_image_result, image.equals("AAAA") ? "BBBB" : "AAAA");
		assertMessage(verify, R.id.btn_send_code, "图形验证码错误");
		assertNull(latestSms(PHONE, SMS_FIND_PASSWORD));
		type(verify, R.id.et_image_result, imageCode());
		String code = sendCode(verify, PHONE, SMS_FIND_PASSWORD);
		verify.findViewById(R.id.btn_next).performClick();
		assertEquals(verify.getString(R.string.validation_error_msg_required),
				String.valueOf(((EditText) verify.findViewById(R.id.et_verify_code)).getError()));
		type(verify, R.id.et_verify_code, code);
		verify.findViewById(R.id.btn_next).performClick();
		Activity setPassword = AppHost.follow(5000);
		type(setPassword, R.id.et_password, "12345");
		assertMessage(setPassword, R.id.btn_confirm, "登录密码必须6位及以上的字母或数字");
		assertEquals(PASSWORD, user(PHONE).password);
		assertFalse(AppHost.backend.requests.contains("/dorsarex.user.password.find/1.0"));
	}

	/** A6: back from the background after 20 minutes, MainActivity and a BaseActivity screen log in again with the stored token. */
	@Test
	public void a6_resumeAfterLongAbsenceAutoLogsInWithStoredToken() throws Exception {
		AppHost.login(PHONE);
		DorsarexApp.saveLastLoginTime();
		BackendState.User u = user(PHONE);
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
		BackendState.User u = user(PHONE);
		ActivityController<MainActivity> main = startMain();
		Activity settings = openAccountSettings(main.get());
		main.pause();
		assertEquals(u.imUsername, EMChatManager.getInstance().getCurrentUser());
		settings.findViewById(R.id.ui_ll_user_logout).performClick();
		waitForFinish(settings);
		assertEquals("已退出登录", lastToast());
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

	/** A8 from the gallery: the picked image is cropped, uploaded, set as the photo, and Me shows it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void a8_galleryPickIsCroppedUploadedAndShownOnMe() throws Exception {
		AppHost.login(PHONE);
		ActivityController<MainActivity> main = startMain();
		Activity settings = openAccountSettings(main.get());
		main.pause().stop();
		Intent pick = pickFrom(settings, 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = Gallery.imageFile("pick.jpg", COLOR);
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.add(picked)));
		String cropped = cropAndReturn(settings);
		assertAvatarUploadedAndShownOnMe(main, settings, cropped);
	}

	/** A8 from the camera: the shot written to the handed-over file is cropped, uploaded, and Me shows it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void a8_cameraShotIsCroppedUploadedAndShownOnMe() throws Exception {
		AppHost.login(PHONE);
		ActivityController<MainActivity> main = startMain();
		Activity settings = openAccountSettings(main.get());
		main.pause().stop();
		Intent capture = pickFrom(settings, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Gallery.imageFile(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), COLOR);
		shadowOf(settings).receiveResult(capture, Activity.RESULT_OK, null);
		String cropped = cropAndReturn(settings);
		assertAvatarUploadedAndShownOnMe(main, settings, cropped);
	}

	/** A8 from the camera: a configuration change (night mode) recreates settings while the camera is open; the shot still arrives. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void a8_cameraShotSurvivesSettingsRecreatedMeanwhile() throws Exception {
		AppHost.login(PHONE);
		ActivityController<MainActivity> main = startMain();
		clickMainTab(main.get(), 3, R.string.tab_profile);
		main.pause().stop();
		ActivityController<AccountSettingsdActivity> settings = Robolectric.buildActivity(AccountSettingsdActivity.class).setup();
		Intent capture = pickFrom(settings.get(), 0);
		RuntimeEnvironment.setQualifiers("+night");
		settings.configurationChange();
		Gallery.imageFile(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), COLOR);
		shadowOf(settings.get()).receiveResult(capture, Activity.RESULT_OK, null);
		String cropped = cropAndReturn(settings.get());
		assertAvatarUploadedAndShownOnMe(main, settings.get(), cropped);
	}

	/** A8: a picked file that can't be read gives "本地图片获取失败"; nothing is uploaded or stored. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void a8_unreadablePickedFileIsRefused() throws Exception {
		AppHost.login(PHONE);
		ActivityController<MainActivity> main = startMain();
		Activity settings = openAccountSettings(main.get());
		main.pause().stop();
		Intent pick = pickFrom(settings, 1);
		File broken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "broken.jpg");
		broken.getParentFile().mkdirs();
		Files.write(broken.toPath(), "not an image".getBytes("UTF-8"));
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.add(broken)));
		Activity crop = AppHost.follow(5000);
		assertTrue(crop instanceof ImageCroppingActivity && crop.isFinishing());
		returnResult(crop, settings);
		AppHost.idle(300);
		assertEquals("本地图片获取失败", lastToast());
		assertFalse(AppHost.backend.requests.contains("/upload/attach"));
		assertTrue(AppHost.backend.getState().attachments.isEmpty());
		assertNull(user(PHONE).photo);
	}

	/** A9: the nickname changes while changes remain; the last one brings the count to 0, and then the screen only shows it. */
	@Test
	public void a9_nicknameChangeCountsDownToZero() throws Exception {
		putUser(PHONE, null).restNickNameModifyCount = 1;
		AppHost.login(PHONE);
		Activity settings = openAccountSettings(startMain().get());
		Activity edit = open(settings, R.id.lay_nickname);
		assertTrue(edit instanceof NickNameEditActivity);
		assertEquals("还可修改1次", text(edit, R.id.tv_rest_modify_count));
		type(edit, R.id.et_nick_name, "新名字ab");
		tap(edit, R.id.btn_confirm);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("本次修改后，您只有0次修改机会", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForFinish(edit);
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
		putUser(PHONE, null);
		AppHost.login(PHONE);
		Activity edit = open(openAccountSettings(startMain().get()), R.id.lay_nickname);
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
		putUser(PHONE, null);
		AppHost.login(PHONE);
		Activity settings = openAccountSettings(startMain().get());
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
		long id = putUser(PHONE, "secret1").id;
		AppHost.login(PHONE);
		Activity settings = openAccountSettings(startMain().get());
		FragmentActivity modify = (FragmentActivity) open(settings, R.id.lay_phone);
		assertTrue(modify instanceof ModifyLoginNumberActivity);
		assertEquals(PHONE, text(step(modify).getView(), R.id.tv_phone).replace(" ", ""));
		passOldPhone(modify);
		View next = step(modify).getView();
		type(next, R.id.et_image_result, imageCode());
		type(next, R.id.et_newphone, NEW_PHONE);
		tap(next, R.id.btn_send_code);
		type(next, R.id.et_verification_code, smsCode(NEW_PHONE, 4));
		tap(next, R.id.btn_confirm);
		waitForFinish(modify);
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
		putUser(PHONE, null);
		AppHost.login(PHONE);
		FragmentActivity modify = (FragmentActivity) open(openAccountSettings(startMain().get()), R.id.lay_phone);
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
		type(next, R.id.et_newphone, "1391234");
		tap(next, R.id.btn_send_code);
		assertToast("请输入正确的手机号码");
		type(next, R.id.et_newphone, NEW_PHONE);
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
		putUser(PHONE, "oldpass1");
		AppHost.login(PHONE);
		Activity modify = open(openAccountSettings(startMain().get()), R.id.lay_pwd);
		assertTrue(String.valueOf(modify), modify instanceof ModifyPasswordActivity);
		type(modify, R.id.et_curren_password, "oldpass1");
		type(modify, R.id.et_new_password, "newpass2");
		type(modify, R.id.et_confirm_password, "newpass2");
		tap(modify, R.id.btn_confirm);
		waitForFinish(modify);
		assertToast("修改密码成功");
		assertEquals("newpass2", user(PHONE).password);
		assertTrue(passwordLogin(PHONE, "newpass2"));
	}

	/** A12 checks: at least 6 characters, "新密码和确认密码不一致", a wrong current password refused. */
	@Test
	public void a12_changePasswordChecks() throws Exception {
		putUser(PHONE, "oldpass1");
		AppHost.login(PHONE);
		Activity modify = open(openAccountSettings(startMain().get()), R.id.lay_pwd);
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
		putUser(PHONE, null);
		AppHost.login(PHONE);
		Activity settings = openAccountSettings(startMain().get());
		Activity set = open(settings, R.id.lay_pwd);
		assertTrue(String.valueOf(set), set instanceof SetPasswordForNotSettedActivity);
		tap(set, R.id.btn_send_code);
		type(set, R.id.et_verify_code, smsCode(PHONE, 8));
		type(set, R.id.et_password, "mypass1");
		type(set, R.id.et_confirm_password, "mypass1");
		tap(set, R.id.btn_confirm);
		waitForFinish(set);
		assertToast("密码设置成功");
		assertEquals("mypass1", user(PHONE).password);
		assertTrue(open(settings, R.id.lay_pwd) instanceof ModifyPasswordActivity);
	}

	/** A13: the kitchen's not-logged-in page asks a user without a password to set one first. */
	@Test
	public void a13_openShopAsksToSetPasswordFirst() throws Exception {
		putUser(PHONE, null);
		AppHost.login(PHONE);
		Fragment me = clickMainTab(startMain().get(), 3, R.string.tab_profile);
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
		putUser(PHONE, null);
		AppHost.login(PHONE);
		Activity set = open(openAccountSettings(startMain().get()), R.id.lay_pwd);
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

	// ---------------- helpers ----------------

	/** Fixture: a registered user, with a password or none (an SMS-login user). */
	private static BackendState.User putUser(String phone, String password) {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			BackendState.User u = state.createUser(phone);
			u.password = password;
			return u;
		}
	}

	private static BackendState.User user(String phone) {
		return AppHost.backend.getState().usersByPhone.get(phone);
	}

	private static int sessionsOf(BackendState.User u) {
		return Collections.frequency(AppHost.backend.getState().sessions.values(), u.id);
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

	/** Me tab ▸ account settings row: the settings screen, or when logged out the login gate, the SMS login. */
	private static Activity openAccountSettings(MainActivity main) throws Exception {
		boolean loggedIn = AccountService.getAccountService(null).isLogin();
		AppHost.idle(200);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens Main opened on its own start
		}
		clickMainTab(main, 3, R.string.tab_profile).getView().findViewById(R.id.lay_account_setting).performClick();
		Activity next = AppHost.follow(5000);
		assertTrue(String.valueOf(next), loggedIn ? next instanceof AccountSettingsdActivity : next instanceof LoginByVerificationCodeActivity);
		return next;
	}

	/** Me ▸ account settings while logged out opens the SMS login, whose "password login" link opens LoginActivity. */
	private static Activity openPasswordLogin(MainActivity main) throws Exception {
		Activity sms = openAccountSettings(main);
		sms.findViewById(R.id.tv_login_by_pwd).performClick();
		Activity login = AppHost.follow(5000);
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		assertEquals(View.VISIBLE, login.findViewById(R.id.lay_pwd).getVisibility());
		assertFalse(login.findViewById(R.id.btn_send_code).isShown() || login.findViewById(R.id.et_input_verify_code).isShown()
				|| login.findViewById(R.id.tv_service_terms).isShown());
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

	/** LoginActivity ▸ forgot password: RegisterActivity in reset mode. */
	private static Activity openForgotPassword() throws Exception {
		Activity login = openPasswordLogin(startMain().get());
		login.findViewById(R.id.tv_login_form_forget_password).performClick();
		Activity register = AppHost.follow(5000);
		assertTrue(String.valueOf(register), register instanceof RegisterActivity);
		assertFalse(register.findViewById(R.id.tv_service_terms).isShown());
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

	private static Activity open(Activity from, int row) throws Exception {
		from.findViewById(row).performClick();
		return AppHost.follow(5000);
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

	private static void pickGender(Activity activity, int item) throws Exception {
		activity.findViewById(R.id.lay_sex).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		AppHost.idle(100);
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

	/** Hands the finished screen's result back to the screen that started it, as the system does. */
	private static void returnResult(Activity child, Activity parent) throws Exception {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppHost.idle(200);
	}

	/** Taps the avatar row and the dialog's item (0 camera, 1 gallery); returns what was handed to the device. */
	private static Intent pickFrom(Activity settings, int item) throws Exception {
		settings.findViewById(R.id.lay_user_icon).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("拍照", "从相册选取", "取消"), Arrays.asList(shadowOf(dialog).getItems()));
		shadowOf(dialog).clickOnItem(item);
		AppHost.idle(200);
		return shadowOf(settings).getNextStartedActivityForResult().intent;
	}

	/** The crop screen opens on the picked file; its confirm button returns the cropped file to settings. */
	private static String cropAndReturn(Activity settings) throws Exception {
		Activity crop = AppHost.follow(5000);
		assertTrue(String.valueOf(crop), crop instanceof ImageCroppingActivity);
		crop.findViewById(R.id.actionbar_right_text_btn).performClick();
		assertTrue(crop.isFinishing());
		returnResult(crop, settings);
		return shadowOf(crop).getResultIntent().getStringExtra("data");
	}

	private static void assertAvatarUploadedAndShownOnMe(ActivityController<MainActivity> main, Activity settings, String cropped)
			throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AccountService.getAccountService(null).getUserIcon() != null;
			}
		});
		assertEquals(1, AppHost.backend.getState().attachments.size());
		BackendState.Attachment stored = AppHost.backend.getState().attachments.values().iterator().next();
		assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), stored.bytes);
		Bitmap upload = BitmapFactory.decodeByteArray(stored.bytes, 0, stored.bytes.length);
		assertTrue(upload.getWidth() == upload.getHeight() && upload.getWidth() < 200);
		assertEquals(Integer.valueOf(AttachmentBizTypeEnum.USER.getCode()), stored.bizType);
		assertEquals(Long.valueOf(user(PHONE).id), stored.bizId);
		assertEquals(stored.url, user(PHONE).photo);
		assertEquals(stored.url, AccountService.getAccountService(null).getUserIcon());
		assertEquals("头像修改成功", lastToast());

		settings.finish();
		main.restart().resume();
		final ImageView face = (ImageView) main.get().findViewById(R.id.imv_user_face);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shows(face.getDrawable());
			}
		});
		assertTrue(shows(face.getDrawable()));
	}

	/** The drawable is the uploaded picture (its colour), not the placeholder. */
	private static boolean shows(Drawable drawable) {
		if (!(drawable instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		return Math.abs(Color.red(pixel) - Color.red(COLOR)) < 12 && Math.abs(Color.green(pixel) - Color.green(COLOR)) < 12
				&& Math.abs(Color.blue(pixel) - Color.blue(COLOR)) < 12;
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

	/** Types into the field (a ClearableEditText's own input). */
	private static void type(View screen, int id, String text) {
		View view = screen.findViewById(id);
		((TextView) (view instanceof ClearableEditText ? ((ClearableEditText) view).etInput : view)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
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

	/** The code of the SMS (or call) of the type sent to the phone, as a person reads it (waits for it to arrive). */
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
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			BackendState.SmsCode latest = null;
			for (BackendState.SmsCode c : state.smsCodes.values()) {
				if (c.phone.equals(phone) && c.type == type && !c.used && (latest == null || c.issuedAt >= latest.issuedAt)) {
					latest = c;
				}
			}
			return latest == null ? null : latest.code;
		}
	}

	/** The characters drawn in the captcha image the app shows (issued for the token the app holds; waits for it). */
	private static String imageCode() throws Exception {
		final BackendState state = AppHost.backend.getState();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (state) {
					return state.imageCodes.get(AccountService.getAccountService(null).getSMSToken()) != null;
				}
			}
		});
		AppHost.idle(300);
		synchronized (state) {
			return state.imageCodes.get(AccountService.getAccountService(null).getSMSToken());
		}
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

	/** The text of the app's last toast (ToastTools shows it in its own view); null if none. */
	private static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.custom_toast_tv)).getText().toString();
	}

	/** Waits for the app's answer to show as a toast, and asserts it is the last one. */
	private static void assertToast(final String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.equals(lastToast());
			}
		});
		assertEquals(message, lastToast());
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

	private static void waitForFinish(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertTrue(activity.isFinishing());
	}

	/** Drives the app until the condition holds (at most about 30 s of app time). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int t = 0; t < 600 && !condition.call(); t++) {
			AppHost.idle(50);
		}
	}
}
