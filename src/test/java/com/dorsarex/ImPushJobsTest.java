package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dorsarex.AppHost.waitFor;
import static com.dorsarex.AppHost.texts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.AppConfig;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.backend.BackendState;
import com.dorsarex.im.IMData;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.OrderRequestData;
import com.dorsarex.model.OrderModel.OrderRequestGoodsData;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.MSLocationService;
import com.dorsarex.service.PushManager;
import com.dorsarex.share.activity.ShareActivity;
import com.dorsarex.ui.GuidePageActivity;
import com.dorsarex.ui.LoginByVerificationCodeActivity;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.Order.OrderDetailActivity;
import com.dorsarex.ui.common.PopPushActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.ui.custom.AboutChefActivity;
import com.dorsarex.ui.custom.AdviseForDorsaRexActivity;
import com.dorsarex.ui.custom.ChefMenuActivity;
import com.dorsarex.ui.custom.GoodsDetailActivity;
import com.dorsarex.ui.custom.SearchActivity;
import com.dorsarex.ui.fragment.HomeFragment;
import com.dorsarex.utils.H5UrlHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
/** Jobs of chat, push, share, web pages, upgrade, about and feedback (jobs.md, IM1-IM6 and P1-P9), from the main screen on. */
@RunWith(RobolectricTestRunner.class)
public class ImPushJobsTest {

	private static final String PHONE = "13912345678";
	/** the sample shop 1001, whose dishes 2001 麻婆豆腐 and 2002 回锅肉 the buyer orders */
	private static final String SHOP_NAME = "王阿姨家常菜";

	@Before
	public void setUp() throws Exception {
		// a chat screen an earlier test left open, and the chat's caches, are gone with their process
		ChatActivity.activityInstance = null;
		for (String cache : new String[]{"mMapShopIMController", "mMapOngoingOrders"}) {
			Field field = IMData.class.getDeclaredField(cache);
			field.setAccessible(true);
			((java.util.Map<?, ?>) field.get(IMData.INSTANCE)).clear();
		}
		AppHost.startBackend();
		com.anupcowkur.reservoir.Reservoir.init(RuntimeEnvironment.getApplication(), 100 * 1024 * 1024L);
		AppHost.setLocation("30.28,120.14");
	}

	@After
	public void tearDown() throws Exception {
		AppHost.stopBackend();
	}

	/** IM1: the app's login logs in to IM with the credentials of the login reply; "logged in elsewhere" brings Main's dialog, whose 重新登录 logs in again. */
	@Test
	public void im1_imLoginAndReLoginAfterConflict() throws Exception {
		AppHost.login(PHONE);
		EMChatManager im = EMChatManager.getInstance();
		waitFor(() -> user().imUsername.equals(im.getCurrentUser()));
		assertEquals(user().imUsername, im.getCurrentUser());
		MainActivity main = startMain();
		im.loginOnAnotherDevice(user().imUsername);
		AppHost.idle(300);
		assertEquals(null, im.getCurrentUser());
		assertEquals(main.getString(R.string.im_conflict), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		waitFor(() -> user().imUsername.equals(im.getCurrentUser()));
		assertEquals(user().imUsername, im.getCurrentUser());
	}

	/** IM2: order ▸ contact ▸ 消息: the chat with the chef under the ongoing-order banner; two messages sent, the reply comes by the new-message broadcast. IM logged out: im_login_failed, nothing opens. */
	@Test
	public void im2_chatWithTheChefFromAnOrder() throws Exception {
		AppHost.login(PHONE);
		String orderId = placeOrder();
		MainActivity main = startMain();
		clearStarted();
		AppHost.orderRow(AppHost.ordersTab(main), orderId).findViewById(R.id.lay_click_to_detail).performClick();
		Activity detail = AppHost.follow(3000);
		waitFor(() -> detail.findViewById(R.id.listview_order_detail).getVisibility() == View.VISIBLE
				&& AppHost.backend.requests.contains("/dorsarex.order.share.bonus/1.0"));

		EMChatManager.getInstance().logout(null);
		find(detail, R.id.btn_call_im).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertToast(detail.getString(R.string.im_login_failed));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		waitFor(() -> user().imUsername.equals(EMChatManager.getInstance().getCurrentUser()));

		find(detail, R.id.btn_call_im).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity chat = AppHost.follow(3000);
		assertTrue(String.valueOf(chat), chat instanceof ChatActivity);
		waitFor(() -> bannerItem(chat, SHOP_NAME + " ") != null);
		assertNotNull(AppHost.texts(chat).toString(), bannerItem(chat, SHOP_NAME + " "));
		send(chat, "今天几点能送到？");
		send(chat, "不要放辣");
		EMConversation conversation = EMChatManager.getInstance().getConversation(chef(1001L).imUsername);
		assertEquals("不要放辣", lastText(conversation));
		assertEquals(EMMessage.Direct.SEND, conversation.getLastMessage().direct);
		chefSends(1001L, "五点半送到");
		waitFor(() -> AppHost.texts(chat).contains("五点半送到"));
		assertEquals(Arrays.asList("今天几点能送到？", "不要放辣", "五点半送到"), column((ListView) chat.findViewById(R.id.easemob_chat_list), R.id.easemob_msg_content));
	}

	/** IM4: the chef's two messages show as 2 on Me's message icon; the history lists the conversation with 2 unread; reading it brings the counts to 0. */
	@Test
	public void im4_historyAndUnreadCount() throws Exception {
		AppHost.login(PHONE);
		MainActivity main = startMain();
		View me = me(main);
		chefSends(1001L, "菜做好了", "记得来拿");
		waitFor(() -> "2".equals(text(me, R.id.tv_actionbar_im_unread_count)));
		assertEquals(View.VISIBLE, me.findViewById(R.id.tv_actionbar_im_unread_count).getVisibility());
		Activity history = open(me, R.id.lay_actionbar_im_container);
		ListView list = (ListView) history.findViewById(R.id.easemob_history_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(chef(1001L).nickname, text(row, R.id.easemob_conv_name));
		assertEquals("记得来拿", text(row, R.id.easemob_conv_message));
		assertEquals("2", text(row, R.id.easemob_conv_unread));

		list.performItemClick(row, 0, 0);
		Activity chat = AppHost.follow(3000);
		assertEquals(Arrays.asList("菜做好了", "记得来拿"), column((ListView) chat.findViewById(R.id.easemob_chat_list), R.id.easemob_msg_content));
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
		comeBack(history);
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.easemob_conv_unread).getVisibility());
		comeBack(main);
		assertEquals(View.GONE, me.findViewById(R.id.tv_actionbar_im_unread_count).getVisibility());
	}

	/** IM5: a new message while the app is in front posts a notification (Main's receiver) with the chef's name and text; it opens the IM screen, whose row opens the chat. */
	@Test
	@Config(shadows = PostedNotifications.class)
	public void im5_newMessageNotificationOpensTheChat() throws Exception {
		AppHost.login(PHONE);
		startMain();
		PostedNotifications.posted.clear();
		chefSends(1001L, "你的菜好了");
		assertEquals(1, PostedNotifications.posted.size());
		Notification notification = PostedNotifications.posted.get(0);
		assertEquals(chef(1001L).nickname + ": 你的菜好了", notification.tickerText.toString());
		Activity im = AppHost.start(shadowOf(notification.contentIntent).getSavedIntent());
		assertTrue(String.valueOf(im), im instanceof com.easemob.chatuidemo.activity.MainActivity);
		ListView list = (ListView) im.findViewById(R.id.easemob_history_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity chat = AppHost.follow(3000);
		assertEquals(chef(1001L).imUsername, ((ChatActivity) chat).getToChatUsername());
		assertTrue(AppHost.texts(chat).contains("你的菜好了"));
	}

	/** IM6: in a chat opened from a dish (联系厨师), the dish banner opens the dish and 进店看看 opens the chef's menu; the ongoing-order banner of an order chat opens the order. */
	@Test
	public void im6_chatBannerOpensDishShopAndOrder() throws Exception {
		AppHost.login(PHONE);
		String orderId = placeOrder();
		MainActivity main = startMain();
		Activity dish = homeDish(main, "麻婆豆腐");
		Activity chat = open(dish, R.id.contact_chef);
		waitFor(() -> chat.findViewById(R.id.easemob_chat_open_shop).getVisibility() == View.VISIBLE);
		Activity banner = tapBanner(chat, "麻婆豆腐");
		assertEquals(GoodsDetailActivity.class, banner.getClass());
		waitFor(() -> AppHost.texts(banner).contains("麻婆豆腐"));
		assertEquals(2001L, banner.getIntent().getLongExtra("key_intent_goods_id", 0));
		Activity menu = open(chat, R.id.easemob_chat_open_shop);
		assertEquals(ChefMenuActivity.class, menu.getClass());
		waitFor(() -> AppHost.texts(menu).contains(SHOP_NAME));
		assertTrue(AppHost.texts(menu).contains(SHOP_NAME));

		Activity orderChat = open(menu, R.id.contact_chef);
		waitFor(() -> bannerItem(orderChat, SHOP_NAME + " ") != null);
		Activity order = tapBanner(orderChat, SHOP_NAME + " ");
		assertEquals(OrderDetailActivity.class, order.getClass());
		assertEquals(orderId, order.getIntent().getStringExtra("key_intent_order_id"));
	}

	/** P1: a dish's share button opens the share sheet; WeChat, Moments, QZone and Weibo each hand the dish's title, text and link to its client app, and 复制链接 puts the link on the clipboard. */
	@Test
	public void p1_shareADishToEachChannel() throws Exception {
		for (String client : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = client;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		Activity share = open(homeDish(startMain(), "麻婆豆腐"), R.id.actionbar_btn_share);
		assertTrue(String.valueOf(share), share instanceof ShareActivity);
		JSONObject dish = AppHost.backend.getState().goods.get(2001L);
		String link = AppHost.backend.getData().config.getString("shareBaseUrl") + "/goods/2001";
		// (the app sets no content of its own for QQ friends, so that row is left out)
		int[] rows = {R.id.wechat, R.id.wechat_circle, R.id.ui_ll_qzone1, R.id.lay_sina};
		String[] clients = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"};
		for (int i = 0; i < rows.length; i++) {
			share.findViewById(rows[i]).performClick();
			Intent sent = shadowOf(share).getNextStartedActivityForResult().intent;
			assertEquals(clients[i], sent.getPackage());
			assertEquals(dish.getString("name"), sent.getStringExtra(Intent.EXTRA_SUBJECT));
			// QZone's text is the title and the link, the others' the dish's text
			assertEquals((i == 2 ? dish.getString("name") + link : dish.getString("desc")) + " " + link, sent.getStringExtra(Intent.EXTRA_TEXT));
		}
		share.findViewById(R.id.lay_copy_link).performClick();
		assertEquals(link, clipboard());
		assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	/** P2: Main registers the push token (app.deviceInfo.set) and city tag (cityGps.set); a push message (chef_menu) and a notification click (shop_detail) open the screens their types name. */
	@Test
	public void p2_pushRegistrationMessageAndClick() throws Exception {
		AppHost.login(PHONE);
		startMain();
		String token = AccountService.getAccountService(null).getPushToken();
		waitFor(() -> AppHost.backend.getState().pushTags.get(token) != null && token.equals(AppHost.backend.getState().pushTokens.get(user().id)));
		assertEquals(token, AppHost.backend.getState().pushTokens.get(user().id));
		JSONObject tag = AppHost.backend.getState().pushTags.get(token);
		assertNotNull(tag);
		assertEquals(MSLocationService.getInstance(null).getAddress().city, tag.getString("city"));

		Context app = RuntimeEnvironment.getApplication();
		// the push service's message, delivered by the system to the receivers the manifest declares for it
		Intent message = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
				.putExtra("custom_content", "{\"tp\":\"chef_menu\",\"p\":{\"rid\":\"1001\"}}");
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(message, 0);
		assertEquals(PushManager.MSPushBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
		for (ResolveInfo receiver : receivers) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, message);
		}
		Activity menu = AppHost.follow(3000);
		assertTrue(String.valueOf(menu), menu instanceof ChefMenuActivity);
		waitFor(() -> AppHost.texts(menu).contains(SHOP_NAME));
		assertTrue(AppHost.texts(menu).contains(SHOP_NAME));

		// the push service's notification, tapped, opens the app with the push's content
		AppHost.start(new Intent(app, MainActivity.class).putExtra("tpush_notification_clicked", true)
				.putExtra("custom_content", "{\"tp\":\"shop_detail\",\"p\":{\"rid\":\"1002\"}}"));
		Activity chef = AppHost.follow(3000);
		assertTrue(String.valueOf(chef), chef instanceof AboutChefActivity);
		String chefName = AppHost.backend.getState().shops.get(1002L).getString("shopName");
		waitFor(() -> AppHost.texts(chef).contains(chefName));
		assertTrue(AppHost.texts(chef).toString(), AppHost.texts(chef).contains(chefName));

		// a push whose content the app fetches again (push.reget): a dish search for its keyword
		clearStarted();
		message.putExtra("custom_content", "{\"tp\":\"search\",\"reget\":true,\"p\":{\"rid\":\"东坡肉\",\"type\":1}}");
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, message);
		Activity search = AppHost.follow(10000);
		assertTrue(String.valueOf(search), search instanceof SearchActivity);
		waitFor(() -> AppHost.texts(search).contains("东坡肉"));
		assertTrue(AppHost.texts(search).toString(), AppHost.texts(search).contains("东坡肉"));
	}

	/** P3: published promotions pop up on coming back to Home (push.pop.unread), one at a time: calling the API it names (a coupon), its H5 page, sharing it. */
	@Test
	public void p3_popUpPromotions() throws Exception {
		AppHost.login(PHONE);
		MainActivity main = startMain();
		String image = "\"imgUrl\":\"http://h5.vendor.example/pop/promotion.png\"";
		for (String pop : new String[]{
				"{\"popId\":\"winter-coupon\",\"popAction\":\"CALL_API\"," + image + ",\"apiName\":\"dorsarex.activity.coupon.draw\",\"apiVersion\":\"1.0\","
						+ "\"method\":\"POST\",\"apiParams\":\"{\\\"activityId\\\":\\\"winter\\\"}\",\"coupon\":{\"title\":\"冬日红包\",\"amount\":800,\"minAmount\":3000,\"validDays\":7}}",
				"{\"popId\":\"winter-page\",\"popAction\":\"H5\"," + image + ",\"url\":\"http://h5.vendor.example/activity/winter\"}",
				"{\"popId\":\"winter-share\",\"popAction\":\"SHARE\"," + image + ",\"shareTemp\":{\"shareTitle\":\"冬日私房菜\",\"content\":\"一起吃\",\"shareUrl\":\"http://m.dorsarex.example/winter\"}}"}) {
			AppHost.backend.getState().pops.add(JSON.parseObject(pop));
		}
		comeBack(main);
		Activity pop = popUp();
		pop.findViewById(R.id.v_btn_bom).performClick();
		assertToast("领取成功，冬日红包已放入卡券");
		assertEquals("winter", AppHost.backend.getState().popCalls.get(0).getString("activityId"));
		List<JSONObject> coupons = AppHost.backend.getState().couponsOf(user().id);
		assertEquals("冬日红包", coupons.get(coupons.size() - 1).getString("title"));

		closeAndComeBackLater(pop, main);
		pop = popUp();
		Activity page = open(pop, R.id.v_btn_bom);
		assertTrue(String.valueOf(page), page instanceof WebViewActivity);
		assertEquals("http://h5.vendor.example/activity/winter", shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());

		closeAndComeBackLater(pop, main);
		Activity share = open(popUp(), R.id.v_btn_bom);
		assertTrue(String.valueOf(share), share instanceof ShareActivity);
		assertEquals("http://m.dorsarex.example/winter", JSON.parseObject(share.getIntent().getStringExtra("shareData")).getString("shareUrl"));
		assertEquals(3, AppHost.backend.getState().popsShown.get(user().id).size());
	}

	/** P4: a newer version on the service: Main asks; 升级 downloads the APK from the service and hands it to the installer. On the newest version, About ▸ 检查新版本 says so. */
	@Test
	public void p4_upgradeFromMainAndCheckInAbout() throws Exception {
		JSONObject upgrade = AppHost.backend.getData().config.getJSONObject("upgrade");
		String newest = upgrade.getString("latestVersion");
		upgrade.put("latestVersion", "2.1.6.81");
		MainActivity main = startMain();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("觅食有新版本啦！", shadowOf(ask).getTitle().toString());
		assertEquals(upgrade.getString("desc"), shadowOf(ask).getMessage().toString());
		confirm();
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new java.io.File("stubs/backend-data/h5/download/dorsarex-latest.apk").toPath()),
				java.nio.file.Files.readAllBytes(new java.io.File(install[0].getData().getPath()).toPath())));

		upgrade.put("latestVersion", newest);
		Activity about = open(me(main), R.id.lay_about_us);
		about.findViewById(R.id.ui_ll_au_check_new_version).performClick();
		assertToast(upgrade.getString("newestDesc"));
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

	/** The chef, on another phone, sends the texts to the buyer (with the chef's nickname, as the chat does); the IM service delivers them to the app. */
	private static void chefSends(long shopId, String... texts) throws Exception {
		BackendState.User chef = chef(shopId);
		for (String text : texts) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(text));
			message.setAttribute("IM_USER_NICK_NAME", chef.nickname);
			message.setReceipt(user().imUsername);
			EMChatManager.getInstance().sendFromAnotherDevice(chef.imUsername, chef.imPassword, message);
		}
		AppHost.idle(500);
	}

	private static BackendState.User chef(long shopId) {
		return AppHost.backend.getState().usersById.get(AppHost.backend.getState().shops.get(shopId).getLong("chefId"));
	}

	/** Places a delivery order of 麻婆豆腐 and 回锅肉 at 王阿姨家常菜 to a saved address, through the app's own order.create call. */
	private static String placeOrder() throws Exception {
		JSONObject address = JSON.parseObject("{\"contactName\":\"张三\",\"contactPhone\":\"13911112222\","
				+ "\"poiName\":\"文三路小区3幢\",\"city\":\"杭州市\",\"lat\":30.281,\"lng\":120.132,\"status\":0}");
		synchronized (AppHost.backend.getState()) {
			address.put("addressId", AppHost.backend.getState().nextId());
			AppHost.backend.getState().addressesOf(user().id).add(address);
		}
		OrderRequestData request = new OrderRequestData();
		request.shopId = 1001L;
		request.logisticsType = 1;
		request.logisticsId = address.getLong("addressId");
		request.payChannel = 1;
		request.productBiz = 1;
		request.goodsList = new ArrayList<OrderRequestGoodsData>();
		for (long goodsId : new long[]{2001L, 2002L}) {
			OrderRequestGoodsData goods = new OrderRequestGoodsData();
			goods.goodsId = goodsId;
			goods.count = 1;
			request.goodsList.add(goods);
		}
		String[] orderId = new String[1];
		ApiClient.placeOrder(RuntimeEnvironment.getApplication(), request, new ApiUICallback() {
			@Override
			public void onSuccess(ApiResponse response, Object tag, Object result) {
				orderId[0] = ((OrderGoodsListInfo) result).orderId;
			}
		});
		waitFor(() -> orderId[0] != null);
		assertNotNull(orderId[0]);
		return orderId[0];
	}

	/** Home ▸ the dish's row ▸ its page, loaded. */
	private static Activity homeDish(MainActivity main, String dish) throws Exception {
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager()
				.findFragmentByTag(main.getString(R.string.tab_home));
		ViewGroup tabs = (ViewGroup) home.getView().findViewById(R.id.lay_item);
		waitFor(() -> tabs.getChildCount() > 0);
		tabs.getChildAt(0).performClick();
		ViewPager pager = (ViewPager) home.getView().findViewById(R.id.vpg_home_pager);
		View[] row = new View[1];
		waitFor(() -> {
			Fragment page = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
			ListView list = page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.list_home);
			for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View v = list.getAdapter().getView(i, null, list);
				if (texts(v).contains(dish)) {
					row[0] = v;
				}
			}
			return row[0] != null;
		});
		clearStarted();
		row[0].performClick();
		Activity page = AppHost.follow(5000);
		waitFor(() -> AppHost.texts(page).contains(dish));
		return page;
	}

	/** The chat banner's item whose text starts with the prefix, or null. */
	private static View bannerItem(Activity chat, String prefix) {
		ViewGroup items = (ViewGroup) chat.findViewById(R.id.easemob_chat_banner).findViewById(R.id.items);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (((TextView) items.getChildAt(i)).getText().toString().startsWith(prefix)) {
				return items.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the chat banner's item starting with the text, and follows to the screen it opens. */
	private static Activity tapBanner(Activity chat, String prefix) throws Exception {
		View item = bannerItem(chat, prefix);
		assertNotNull(prefix, item);
		clearStarted();
		item.performClick();
		return AppHost.follow(3000);
	}

	/** The view on the screen, or in the order page's list rows. */
	private static View find(Activity screen, int id) {
		View view = screen.findViewById(id);
		ListView list = (ListView) screen.findViewById(R.id.listview_order_detail);
		for (int i = 0; view == null && list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			view = list.getAdapter().getView(i, null, list).findViewById(id);
		}
		return view;
	}

	/** The text of the view of each row of the list. */
	private static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return out;
	}

	/** The notification manager of the device, keeping each notification posted (the app cancels its new-message one right after the ticker). */
	@Implements(android.app.NotificationManager.class)
	public static class PostedNotifications extends ShadowNotificationManager {
		static final List<Notification> posted = new ArrayList<Notification>();

		@Implementation
		@Override
		protected void notify(String tag, int id, Notification notification) {
			posted.add(notification);
			super.notify(tag, id, notification);
		}
	}

	/** Types the text into the chat's box and taps 发送. */
	private static void send(Activity chat, String message) throws Exception {
		((EditText) chat.findViewById(R.id.easemob_chat_input)).setText(message);
		chat.findViewById(R.id.easemob_chat_send).performClick();
		AppHost.idle(300);
	}

	private static String lastText(EMConversation conversation) {
		return ((com.easemob.chat.TextMessageBody) conversation.getLastMessage().getBody()).getMessage();
	}

	/** A finger's tap: touch down and up on the view (a view that is not clickable takes no tap). */
	private static void fingerTap(View view) throws Exception {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		AppHost.idle(500);
	}

	/** The pop-up the app opens once its picture is loaded. */
	private static Activity popUp() throws Exception {
		Activity pop = AppHost.follow(5000);
		assertTrue(String.valueOf(pop), pop instanceof PopPushActivity);
		return pop;
	}

	/** Closes the pop-up (the system then destroys it); a day later the person comes back to Home. */
	private static void closeAndComeBackLater(Activity pop, MainActivity main) throws Exception {
		pop.findViewById(R.id.v_btn_close).performClick();
		AppHost.idle(1000);
		assertTrue(pop.isFinishing());
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(pop);
		Field key = DorsarexApp.class.getDeclaredField("CONFIG_LAST_POP_TIME");
		key.setAccessible(true);
		AppConfig.getAppConfig(main).set((String) key.get(null),
				JSON.toJSONString(System.currentTimeMillis() - 24 * 3600 * 1000L));
		clearStarted();
		comeBack(main);
	}

	/** The screen goes to the back and comes to the front again, as when the screen over it closes. */
	private static void comeBack(Activity screen) throws Exception {
		android.app.Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(screen);
		instrumentation.callActivityOnResume(screen);
		AppHost.idle(300);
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
