package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dorsarex.AppHost.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorsarex.backend.BackendState;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.GuidePageActivity;
import com.dorsarex.ui.LoginByVerificationCodeActivity;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.ui.custom.AdviseForDorsaRexActivity;
import com.dorsarex.utils.H5UrlHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of chat, push, share, web pages, upgrade, about and feedback (jobs.md, IM1-IM6 and P1-P9), from the main screen on. */
@RunWith(RobolectricTestRunner.class)
public class ImPushJobsTest {

	private static final String PHONE = "13912345678";

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/** IM3: Me ▸ 联系客服 (user.im.get says the account's chat is on) opens the chat with customer service, and a message typed there goes to its inbox. */
	@Test
	public void im3_customerServiceChat() throws Exception {
		AppHost.login(PHONE);
		Activity chat = open(me(startMain()), R.id.lay_customer_service);
		assertTrue(String.valueOf(chat), chat instanceof ChatActivity);
		assertTrue(AppHost.backend.requests.contains("/dorsarex.user.im.get/1.0"));
		assertEquals(ChatActivity.CUSTOM_SERVICE_NICK_NAME, text(chat, R.id.easemob_chat_title));
		send(chat, "请问可以开发票吗");
		assertEquals("请问可以开发票吗", lastText(EMChatManager.getInstance().getConversation(ChatActivity.CUSTOM_SERVICE_USERNAME)));
	}

	/** P5: About ▸ 平台介绍 opens the in-app page at its address; the page's bridge call (appVersion) reaches its handler, whose answer goes back to the page. */
	@Test
	public void p5_webPageLoadsAndItsBridgeCallIsAnswered() throws Exception {
		Activity about = open(me(startMain()), R.id.lay_about_us);
		Activity page = open(about, R.id.ui_ll_au_platform_introduced);
		assertTrue(String.valueOf(page), page instanceof WebViewActivity);
		WebView web = (WebView) page.findViewById(R.id.wv_content);
		assertEquals(H5UrlHelper.aboutUS(), shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, H5UrlHelper.aboutUS());
		assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("WebViewJavascriptBridge"));
		// the page queues a call and signals it as the bridge script does; the app fetches the queue from the page
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
		assertEquals("WebViewJavascriptBridge._fetchQueue();", shadowOf(web).getLastEvaluatedJavascript());
		shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(
				JSONObject.toJSONString("[{\"handlerName\":\"appVersion\",\"callbackId\":\"cb_1\",\"data\":null}]"));
		String answer = shadowOf(web).getLastEvaluatedJavascript();
		assertTrue(answer, answer.startsWith("WebViewJavascriptBridge._handleMessageFromNative(") && answer.contains("cb_1")
				&& answer.contains(page.getPackageManager().getPackageInfo(page.getPackageName(), 0).versionName));
	}

	/** P6: my coupons and the exchange code are behind the login gate; logged in, each opens its H5 page (addresses from the config centre) with the session cookie synced. */
	@Test
	public void p6_couponsAndExchangeCodePages() throws Exception {
		MainActivity main = startMain();
		assertTrue(open(me(main), R.id.lay_card_coupons) instanceof LoginByVerificationCodeActivity);
		AppHost.login(PHONE);
		main = startMain();
		JSONObject urls = AppHost.backend.getData().config.getJSONObject("h5Urls");
		Activity coupons = open(me(main), R.id.lay_card_coupons);
		assertEquals(urls.getString("couponUrl"), shadowOf((WebView) coupons.findViewById(R.id.wv_content)).getLastLoadedUrl());
		String cookie = CookieManager.getInstance().getCookie(urls.getString("couponUrl"));
		assertTrue(cookie, cookie != null && cookie.contains("sid="));
		Activity exchange = open(me(main), R.id.lay_private_exchange_code);
		assertEquals(urls.getString("exchangeKeyUrl"), shadowOf((WebView) exchange.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	/** P7: About shows the version; clearing the image cache shows 0 M; 联系我们 dials the config centre's phone; the public account is copied. */
	@Test
	public void p7_aboutPage() throws Exception {
		Activity about = open(me(startMain()), R.id.lay_about_us);
		assertEquals("版本号 " + about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName, text(about, R.id.version));
		about.findViewById(R.id.lay_clear_disk_cache).performClick();
		confirm();
		assertEquals("0 M", text(about, R.id.tv_cache_size));
		assertToast("清理完成");

		about.findViewById(R.id.ui_ll_au_call_us).performClick();
		confirm();
		String phone = AppHost.backend.getData().config.getJSONObject("customerInfo").getString("phone");
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());

		about.findViewById(R.id.ui_ll_au_public_no).performClick();
		assertEquals(about.getString(R.string.micro_message_public_number), clipboard());
		assertEquals(about.getString(R.string.micro_message_public_number_dialog), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** P8: Me ▸ 给觅食提建议: the advice typed is sent with 提交 (feedback.add) and stored; the page closes after the thanks. */
	@Test
	public void p8_sendFeedback() throws Exception {
		AppHost.login(PHONE);
		Activity advise = open(me(startMain()), R.id.lay_advice_to_dorsarex);
		assertTrue(String.valueOf(advise), advise instanceof AdviseForDorsaRexActivity);
		((EditText) advise.findViewById(R.id.et_input)).setText("希望多一些川菜");
		fingerTap(advise.findViewById(R.id.actionbar_right_text_btn));
		waitFor(() -> !AppHost.backend.getState().feedbacks.isEmpty());
		JSONObject stored = AppHost.backend.getState().feedbacks.get(0);
		assertEquals("希望多一些川菜", stored.getString("content"));
		assertEquals(Long.valueOf(user().id), stored.getLong("userId"));
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(advise.getString(R.string.SubmitAdvise_dialog), shadowOf(thanks).getMessage().toString());
		confirm();
		assertTrue(advise.isFinishing());
	}

	/** P8 checks: one character leaves 提交 grey and a tap sends nothing; more than 500 is cut to 500 with the app's prompt. */
	@Test
	public void p8_feedbackLengthChecks() throws Exception {
		Activity advise = open(me(startMain()), R.id.lay_advice_to_dorsarex);
		EditText field = (EditText) advise.findViewById(R.id.et_input);
		TextView submit = (TextView) advise.findViewById(R.id.actionbar_right_text_btn);
		field.setText("好");
		assertFalse(submit.isClickable());
		assertEquals(advise.getResources().getColor(R.color.ms_light_gray), submit.getCurrentTextColor());
		fingerTap(submit);
		assertFalse(AppHost.backend.requests.contains("/dorsarex.feedback.add/1.0"));
		assertTrue(AppHost.backend.getState().feedbacks.isEmpty());

		field.setText(new String(new char[501]).replace('\0', '菜'));
		assertToast("最多输入500个字");
		assertEquals(500, field.getText().length());
		assertTrue(submit.isClickable());
	}

	/** P9: Me ▸ 客服电话 shows the service hours, and 确认 dials the phone from the config centre. */
	@Test
	public void p9_callCustomerService() throws Exception {
		View me = me(startMain());
		JSONObject info = AppHost.backend.getData().config.getJSONObject("customerInfo");
		assertEquals(info.getString("phone"), text(me, R.id.tv_custom_callphone));
		me.findViewById(R.id.lay_customer_service_phone).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(info.getString("customerPeriod"), shadowOf(dialog).getMessage().toString());
		confirm();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + info.getString("phone"), call.getDataString());
	}

	// ---------------------------------------------------------------- helpers

	/** The app from its launcher: the splash (config centre), the guide's enter button on a first run, then the main screen; a new user's coupon prompt is passed over. */
	private static MainActivity startMain() throws Exception {
		AppHost.launch();
		Activity next = AppHost.follow(10000);
		if (next instanceof GuidePageActivity) {
			ViewGroup dots = (ViewGroup) next.findViewById(R.id.ll);
			dots.getChildAt(dots.getChildCount() - 1).performClick();
			next.findViewById(R.id.ui_btn_viewpage_enter).performClick();
			next = AppHost.follow(5000);
		}
		assertTrue(String.valueOf(next), next instanceof MainActivity);
		AppHost.idle(500);
		clearStarted();
		return (MainActivity) next;
	}

	/** Main's Me tab, shown. */
	private static View me(MainActivity main) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
		AppHost.idle(300);
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_profile)).getView();
	}

	/** Taps the view and follows to the screen it opens. */
	private static Activity open(View from, int id) throws Exception {
		clearStarted();
		from.findViewById(id).performClick();
		Activity next = AppHost.follow(5000);
		AppHost.idle(300);
		return next;
	}

	private static Activity open(Activity from, int id) throws Exception {
		return open(from.getWindow().getDecorView(), id);
	}

	/** Types the text into the chat's box and taps 发送. */
	private static void send(Activity chat, String message) throws Exception {
		((EditText) chat.findViewById(R.id.easemob_chat_input)).setText(message);
		chat.findViewById(R.id.easemob_chat_send).performClick();
		AppHost.idle(300);
	}

	private static String lastText(com.easemob.chat.EMConversation conversation) {
		return ((com.easemob.chat.TextMessageBody) conversation.getLastMessage().getBody()).getMessage();
	}

	/** A finger's tap: touch down and up on the view (a view that is not clickable takes no tap). */
	private static void fingerTap(View view) throws Exception {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		AppHost.idle(500);
	}

	/** Taps the positive button of the dialog on the screen. */
	private static void confirm() throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(300);
	}

	private static String clipboard() {
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	private static void assertToast(String message) throws Exception {
		waitFor(() -> ShadowToast.showedCustomToast(message, R.id.custom_toast_tv));
		assertTrue(message, ShadowToast.showedCustomToast(message, R.id.custom_toast_tv));
	}

	private static void clearStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	private static BackendState.User user() {
		return AppHost.backend.getState().usersByPhone.get(PHONE);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
