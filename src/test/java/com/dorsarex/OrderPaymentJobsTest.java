package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dorsarex.AppHost.waitFor;
import static com.dorsarex.AppHost.ordersTab;
import static com.dorsarex.AppHost.orderRow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.backend.BackendState;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.OrderRequestData;
import com.dorsarex.model.OrderModel.OrderRequestGoodsData;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.share.activity.ShareActivity;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.Order.BuyerOrderActivity;
import com.dorsarex.ui.Order.CanScheduledDateActivity;
import com.dorsarex.ui.Order.OrderDetailActivity;
import com.dorsarex.ui.Order.PayOrderActivity;
import com.dorsarex.ui.Order.PaySubmitActivity;
import com.dorsarex.ui.Order.PreparePaymentActivity;
import com.dorsarex.ui.common.CouponPromptActivity;
import com.dorsarex.ui.common.PopShareBonusActivity;
import com.dorsarex.ui.custom.ChefMenuActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of paying for an order (jobs.md, section O: O8–O11), from the Orders tab or the order page on. */
@RunWith(RobolectricTestRunner.class)
public class OrderPaymentJobsTest {

	private static final String PHONE = "13912345678";
	/** 小林烘焙工作室: self-pick, chef's transfer accounts; 全麦吐司 is on a buy-two-get-one offer. */
	private static final long SHOP = 1003L;
	private static final long CAKE = 2201L, TOAST = 2202L, TIRAMISU = 2203L;
	private static final String CONFIRM_PAY = "/dorsarex.order.pay.confirm/2.0";

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
		AppHost.login(PHONE);
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/** O8: Orders ▸ 去支付 shows the backend's channels and amount; Alipay's stand-in answers unpaid, so the order stays unpaid. */
	@Test
	public void o8_payOnlineWithAlipayStaysUnpaid() throws Exception {
		String orderId = placeOrder(null, CAKE, 1, TIRAMISU, 1);
		PayOrderActivity pay = payFromOrders(startMain(), orderId);
		List<String> texts = AppHost.texts(pay);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("选择支付方式", "￥206", "支付宝", "微信支付")));
		assertFalse(texts.toString(), texts.contains("右"));
		assertTrue(AppHost.backend.requests.contains("/dorsarex.order.pay.paychannel/1.0"));

		confirmWith(pay, 0);
		waitForFinish(pay);
		assertEquals(1, order(orderId).getIntValue("payChannel"));
		assertEquals(6, order(orderId).getIntValue("flowStatus"));
		assertFalse(AppHost.backend.requests.contains("/dorsarex.order.operate.paidOrder/1.0"));
	}

	/** O8 checks: WeChat not installed shows the app's alert and sends nothing; a large order asks for a voice code first. */
	@Test
	public void o8_wechatMissingAndVoiceCodeChecks() throws Exception {
		String orderId = placeOrder(null, CAKE, 3);
		PayOrderActivity pay = payFromOrders(startMain(), orderId);
		confirmWith(pay, 1);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您未安装微信客户端，请重新选择支付方式", shadowOf(alert).getTitle().toString());
		assertFalse(AppHost.backend.requests.contains(CONFIRM_PAY));
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		confirmWith(pay, 0);
		final View voice = pay.findViewById(R.id.lay_voice_verification);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return voice.isShown();
			}
		});
		assertTrue(voice.isShown());
		pay.findViewById(R.id.btn_submit).performClick();
		assertEquals("请先获取语音验证码", toast());
		pay.findViewById(R.id.btn_count_down).performClick();
		waitForRequest("/dorsarex.captcha.sms.send/1.0");
		AppHost.idle(300);
		pay.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入语音验证码", toast());
		BackendState.SmsCode code = lastCode();
		assertEquals(9, code.type);
		assertFalse(code.used);
		assertEquals(1, Collections.frequency(AppHost.backend.requests, CONFIRM_PAY));
		assertEquals(6, order(orderId).getIntValue("flowStatus"));

		((EditText) pay.findViewById(R.id.et_input_text)).setText(code.code);
		pay.findViewById(R.id.btn_submit).performClick();
		assertToast("验证成功");
		assertTrue(code.used);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !voice.isShown();
			}
		});
		assertFalse(voice.isShown());
		assertEquals(2, Collections.frequency(AppHost.backend.requests, CONFIRM_PAY));
		assertEquals(6, order(orderId).getIntValue("flowStatus"));
	}

	/** O8 paid: a test sets the billing to paid; its notice marks the order paid, paidOrder is accepted and PaySubmit shows it. */
	@Test
	@Config(shadows = PayingCashier.class, instrumentedPackages = "com.alipay.sdk.app")
	public void o8_paidByBillingShowsPaySubmit() throws Exception {
		String orderId = placeOrder(null, CAKE, 1, TIRAMISU, 1);
		Activity submit = paidWithAlipay(orderId);
		assertTrue(PayingCashier.handed.get(PayingCashier.handed.size() - 1).contains("out_trade_no=\"" + orderId + "\""));
		assertEquals(1, order(orderId).getIntValue("flowStatus"));
		waitForRequest("/dorsarex.order.operate.paidOrder/1.0");
		List<String> texts = AppHost.texts(submit);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("付款成功", "206", "联系私厨")));
	}

	/** O9: an offer dish ordered through the order page; Alipay cancelled shows the pay-cancel dialog; 放弃订单 annuls the order. */
	@Test
	public void o9_abandonUnpaidOrderFromPayCancelDialog() throws Exception {
		ShopCarService cart = ShopCarService.getInstance(null);
		cart.addGoodsToShopCar(SHOP, TOAST, 2200, "全麦吐司", null, false, null);
		cart.addGoodsToShopCar(SHOP, TOAST, 2200, "全麦吐司", null, false, null);
		cart.addGoodsToShopCar(SHOP, TIRAMISU, 3800, "提拉米苏", null, false, null);
		int stock = goods(TOAST).getIntValue("inventory");
		PayOrderActivity pay = placeOrderFromMenu();
		String orderId = lastOrderId();
		assertEquals(stock - 2, goods(TOAST).getIntValue("inventory"));

		confirmWith(pay, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(pay.getString(R.string.alert_msg_pay_cancel), shadowOf(dialog).getTitle().toString());
		assertEquals("继续支付", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(6, order(orderId).getIntValue("flowStatus"));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Activity detail = AppHost.follow(10000);
		assertTrue(String.valueOf(detail), detail instanceof OrderDetailActivity);
		assertTrue(pay.isFinishing());
		assertTrue(order(orderId).getBooleanValue("cancelled"));
		assertEquals(stock, goods(TOAST).getIntValue("inventory"));

		MainActivity main = startMain();
		View orders = ordersTab(main);
		assertEquals("已取消", ((TextView) orderRow(orders, orderId).findViewById(R.id.tv_order_status)).getText().toString());
	}

	/** O10: Orders ▸ 去付款 on a pre-pay order opens the transfer page; tapping the chef's accounts copies them to the clipboard. */
	@Test
	public void o10_payOfflineByTransferCopiesChefAccounts() throws Exception {
		String orderId = placeOrder(0, TOAST, 1, TIRAMISU, 1);
		View row = orderRow(ordersTab(startMain()), orderId);
		TextView action = (TextView) row.findViewById(R.id.btn_status);
		assertEquals("去付款", action.getText().toString());
		action.performClick();
		Activity prepare = AppHost.follow(10000);
		assertTrue(String.valueOf(prepare), prepare instanceof PreparePaymentActivity);
		assertEquals("林晓", text(prepare, R.id.ui_tv_app_username));
		assertEquals(orderId.substring(orderId.length() - 6), text(prepare, R.id.ui_tv_app_pay_code));
		assertTrue(text(prepare, R.id.tv_payment_prompt2).contains("¥60"));

		ClipboardManager clipboard = (ClipboardManager) prepare.getSystemService(Context.CLIPBOARD_SERVICE);
		prepare.findViewById(R.id.ui_tv_app_pay_treasure).performClick();
		assertEquals("lin.bakery@mail.example", clipboard.getText().toString());
		assertEquals("支付宝支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		prepare.findViewById(R.id.ui_tv_app_micro_letter).performClick();
		assertEquals("lin-bakery", clipboard.getText().toString());
		assertEquals(6, order(orderId).getIntValue("flowStatus"));
	}

	/** O11: after paying, the share bonus and the coupon prompt pop up; contact the chef, keep shopping, see the order. */
	@Test
	@Config(shadows = PayingCashier.class, instrumentedPackages = "com.alipay.sdk.app")
	public void o11_afterPaymentBonusCouponContactOrderAndShopping() throws Exception {
		String orderId = placeOrder(null, CAKE, 1, TIRAMISU, 1);
		Activity submit = paidWithAlipay(orderId);
		List<Intent> popups = startedWithin(3000);
		Activity bonus = AppHost.start(find(popups, PopShareBonusActivity.class));
		assertTrue(AppHost.texts(bonus).contains("恭喜获得分享红包"));
		bonus.findViewById(R.id.btn_confirm).performClick();
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("shareData").contains("/bonus/" + orderId));
		Activity prompt = AppHost.start(find(popups, CouponPromptActivity.class));
		assertTrue(AppHost.texts(prompt).contains("付款成功，送你一个返单红包"));
		assertEquals(orderId, lastCoupon().getString("fromOrderId"));

		submit.findViewById(R.id.actionbar_right_text_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(phoneItem(ShadowAlertDialog.getLatestAlertDialog()));
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("tel:13800000003", call.getDataString());

		submit.findViewById(R.id.btn_continue_to_feed).performClick();
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		submit.findViewById(R.id.btn_order_details).performClick();
		Activity detail = AppHost.follow(5000);
		assertTrue(String.valueOf(detail), detail instanceof OrderDetailActivity);
		assertEquals(orderId, detail.getIntent().getStringExtra("key_intent_order_id"));
		assertTrue(submit.isFinishing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.backend.requests.contains("/dorsarex.order.detail.get/1.0");
			}
		});
		AppHost.idle(500);
		assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("订单已支付，等待私厨接单"));
	}

	// ---------------- helpers ----------------

	/**
	 * The billing's cashier as a buyer who pays (test code only; the stand-in in stubs answers unpaid): the billing's
	 * server posts its payment notice to the order's notify_url, and the cashier answers 9000.
	 */
	@Implements(value = PayTask.class, isInAndroidSdk = false)
	public static class PayingCashier {
		static final List<String> handed = Collections.synchronizedList(new ArrayList<String>());

		@Implementation
		public String pay(String orderInfo) throws Exception {
			handed.add(orderInfo);
			JSONObject notice = new JSONObject();
			notice.put("out_trade_no", field(orderInfo, "out_trade_no"));
			notice.put("total_fee", field(orderInfo, "total_fee"));
			notice.put("trade_status", "TRADE_SUCCESS");
			HttpURLConnection http = (HttpURLConnection) new URL(field(orderInfo, "notify_url")).openConnection();
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			OutputStream out = http.getOutputStream();
			out.write(notice.toJSONString().getBytes(StandardCharsets.UTF_8));
			out.close();
			InputStream in = http.getInputStream();
			String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			in.close();
			assertEquals(answer, 0, JSON.parseObject(answer).getIntValue("errCode"));
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}

		private static String field(String orderInfo, String key) {
			Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(orderInfo);
			assertTrue(key, m.find());
			return m.group(1);
		}
	}

	/** Places a self-pick order through the app's own order.create call (payType 0 = pre-pay by transfer, null = online). */
	private static String placeOrder(Integer payType, long... goodsAndCounts) throws Exception {
		OrderRequestData request = new OrderRequestData();
		request.shopId = SHOP;
		request.logisticsType = 0;
		request.payType = payType;
		request.payChannel = 1;
		request.productBiz = 1;
		request.goodsList = new ArrayList<OrderRequestGoodsData>();
		for (int i = 0; i < goodsAndCounts.length; i += 2) {
			OrderRequestGoodsData goods = new OrderRequestGoodsData();
			goods.goodsId = goodsAndCounts[i];
			goods.count = (int) goodsAndCounts[i + 1];
			request.goodsList.add(goods);
		}
		final String[] orderId = new String[1];
		ApiClient.placeOrder(RuntimeEnvironment.getApplication(), request, new ApiUICallback() {
			@Override
			public void onSuccess(ApiResponse response, Object tag, Object result) {
				orderId[0] = ((OrderGoodsListInfo) result).orderId;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return orderId[0] != null;
			}
		});
		assertNotNull(orderId[0]);
		return orderId[0];
	}

	/** The chef's menu with the cart filled: 去下单 ▸ the order page ▸ a self-pick date ▸ 提交订单 ▸ the pay page. */
	private static PayOrderActivity placeOrderFromMenu() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChefMenuActivity.class).putExtra("key_intent_shop_id", SHOP);
		Activity menu = AppHost.start(intent);
		menu.findViewById(R.id.btn_order).performClick();
		final Activity order = AppHost.follow(10000);
		assertTrue(String.valueOf(order), order instanceof BuyerOrderActivity);
		AppHost.idle(500);
		order.findViewById(R.id.lay_deliver_date).performClick();
		Activity date = AppHost.follow(5000);
		assertTrue(String.valueOf(date), date instanceof CanScheduledDateActivity);
		date.findViewById(R.id.lay_done).performClick();
		shadowOf(order).receiveResult(date.getIntent(), shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());
		AppHost.idle(500);
		order.findViewById(R.id.btn_action).performClick();
		Activity pay = AppHost.follow(10000);
		assertTrue(String.valueOf(pay), pay instanceof PayOrderActivity);
		return (PayOrderActivity) pay;
	}

	/** Taps the channel row at index and 确认付款. */
	private static void confirmWith(PayOrderActivity pay, int channel) {
		View row = ((ViewGroup) pay.findViewById(R.id.lay_pay_channels)).getChildAt(channel);
		if (!row.findViewById(R.id.btn_select).isSelected()) {
			row.performClick();
		}
		pay.findViewById(R.id.btn_conform).performClick();
	}

	/** The main screen; the new user's coupon prompt it pops up is passed over. */
	private static MainActivity startMain() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		startedWithin(500);
		return main.get();
	}

	/** Orders tab ▸ the order's 去支付 ▸ the pay page. */
	private static PayOrderActivity payFromOrders(MainActivity main, String orderId) throws Exception {
		TextView action = (TextView) orderRow(ordersTab(main), orderId).findViewById(R.id.btn_status);
		assertEquals("去支付", action.getText().toString());
		action.performClick();
		Activity pay = AppHost.follow(10000);
		assertTrue(String.valueOf(pay), pay instanceof PayOrderActivity);
		return (PayOrderActivity) pay;
	}

	/** Orders ▸ 去支付 ▸ Alipay with the paying cashier: the pay page closes and opens PaySubmit. */
	private static Activity paidWithAlipay(String orderId) throws Exception {
		PayOrderActivity pay = payFromOrders(startMain(), orderId);
		confirmWith(pay, 0);
		Activity submit = AppHost.follow(10000);
		assertTrue(String.valueOf(submit), submit instanceof PaySubmitActivity);
		assertTrue(pay.isFinishing());
		return submit;
	}

	/** Activities the app starts within about ms of app time. */
	private static List<Intent> startedWithin(long ms) throws Exception {
		List<Intent> started = new ArrayList<Intent>();
		for (long t = 0; t < ms; t += 50) {
			AppHost.idle(50);
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				started.add(next);
			}
		}
		return started;
	}

	private static Intent find(List<Intent> intents, Class<? extends Activity> type) {
		for (Intent intent : intents) {
			if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		throw new AssertionError(type.getSimpleName() + " not started: " + intents);
	}

	private static int phoneItem(AlertDialog dialog) {
		ListAdapter items = dialog.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if ("电话".equals(String.valueOf(items.getItem(i)))) {
				return i;
			}
		}
		throw new AssertionError("no 电话 item");
	}

	private static JSONObject order(String orderId) {
		return AppHost.backend.getState().orders.get(orderId);
	}

	private static String lastOrderId() {
		List<String> ids = new ArrayList<String>(AppHost.backend.getState().orders.keySet());
		return ids.get(ids.size() - 1);
	}

	private static JSONObject goods(long goodsId) {
		return AppHost.backend.getState().goods.get(goodsId);
	}

	private static JSONObject lastCoupon() {
		BackendState state = AppHost.backend.getState();
		List<JSONObject> coupons = state.couponsOf(state.usersByPhone.get(PHONE).id);
		return coupons.get(coupons.size() - 1);
	}

	private static BackendState.SmsCode lastCode() {
		BackendState.SmsCode last = null;
		for (BackendState.SmsCode c : AppHost.backend.getState().smsCodes.values()) {
			if (c.phone.equals(PHONE) && (last == null || c.issuedAt >= last.issuedAt)) {
				last = c;
			}
		}
		return last;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the app's last toast (ToastTools shows it in its own view). */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_tv)).getText().toString();
	}

	private static void assertToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null && text.equals(toast());
			}
		});
		assertEquals(text, toast());
	}

	private static void waitForRequest(final String api) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.backend.requests.contains(api);
			}
		});
		assertTrue(api, AppHost.backend.requests.contains(api));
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
