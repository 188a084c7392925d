package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.backend.BackendState;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.OrderInfo;
import com.dorsarex.model.OrderModel.OrderRequestData;
import com.dorsarex.model.OrderModel.OrderRequestGoodsData;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.share.activity.ShareActivity;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.Order.ApplyOrderQuitRecordActivity;
import com.dorsarex.ui.Order.BuyerRefundActivity;
import com.dorsarex.ui.Order.EvaluationFoodActivity;
import com.dorsarex.ui.Order.OrderDetailActivity;
import com.dorsarex.ui.common.MapActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.H5UrlHelper;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the buyer's orders (jobs.md, section R: R1–R5, R11), from the Orders tab on. */
@RunWith(RobolectricTestRunner.class)
public class BuyerOrdersJobsTest {

	private static final String PHONE = "13912345678";
	/** 王阿姨家常菜: delivery within 3 km, food insurance; 麻婆豆腐 ￥18, 回锅肉 ￥32. */
	private static final long SHOP = 1001L, TOFU = 2001L, PORK = 2002L;
	private static final String UPDATE = "/dorsarex.order.update/1.0";
	private static final int DELIVERING = 3, PAID = 1, OVER = 5;

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
		AppHost.login(PHONE);
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/** R1: the Orders tab lists all the buyer's orders with their state and first action; 待评价订单 shows only those to evaluate. */
	@Test
	public void r1_ordersTabListsAllAndToEvaluate() throws Exception {
		String delivering = moveOn(placeOrder(), DELIVERING, "私厨已发货");
		String received = moveOn(placeOrder(), 4, "买家已确认收货");
		ActivityController<MainActivity> main = startMain();
		View orders = ordersTab(main.get());
		View row = orderRow(orders, delivering);
		assertEquals("待收货", text(row, R.id.tv_order_status));
		assertEquals("确认收货", text(row, R.id.btn_status));
		assertEquals("王阿姨家常菜", text(row, R.id.tv_user_name));
		assertEquals("￥50", text(row, R.id.tv_amount));
		assertFalse(AppHost.texts(row).contains("金额提示"));
		assertEquals("评价", text(orderRow(orders, received), R.id.btn_status));
		assertFalse(orders.findViewById(R.id.tv_empty).isShown());

		TextView filter = (TextView) orders.findViewById(R.id.actionbar_right_text_btn);
		assertEquals("待评价订单", filter.getText().toString());
		filter.performClick();
		waitForList(orders, Collections.singletonList(received));
		assertEquals(Collections.singletonList(received), listed(orders));
		assertEquals("全部订单", filter.getText().toString());
		filter.performClick();
		waitForList(orders, Arrays.asList(received, delivering));
		assertEquals(Arrays.asList(received, delivering), listed(orders));
	}

	/**
	 * R2: an order's page shows its steps, both dishes, the address (opened on the map), delivery tracking and insurance H5;
	 * tapping the order number copies it and shows the 知道了 notice;
	 * an order the chef sent by courier shows the courier and waybill and opens its tracking page.
	 */
	@Test
	public void r2_orderPageStatusItemsAddressTrackingInsurance() throws Exception {
		String orderId = moveOn(placeOrder(), DELIVERING, "私厨已发货");
		order(orderId).put("trackingNo", "PS" + orderId);
		String express = sentByCourier(moveOn(placeOrder(1002L, 2, 2101L, 2102L), 2, "私厨已接单"), "1", "7700123456");
		JSONObject courier = AppHost.backend.getData().logistics.getJSONObject(0);
		View orders = ordersTab(startMain().get());
		OrderDetailActivity detail = openDetail(orders, orderId).get();
		List<String> texts = AppHost.texts(detail);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("订单已提交，请尽快支付", "私厨已发货", "麻婆豆腐", "回锅肉",
				"1份", "￥18", "￥32", "配送地址：", "杭州市 文三路小区3幢", "张三", "13911112222", "￥50", orderId)));
		for (String hidden : Arrays.asList("拒绝原因", "退款金额", "取消订单时间", "赠品")) {
			assertFalse(hidden, texts.contains(hidden));
		}
		detail.findViewById(R.id.tv_order_id).performClick();
		assertEquals("知道了", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(orderId, String.valueOf(((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText()));

		clearStarted();
		detail.findViewById(R.id.lay_delivery_address).performClick();
		Activity map = AppHost.follow(3000);
		assertTrue(String.valueOf(map), map instanceof MapActivity);
		assertTrue(AppHost.texts(map).containsAll(Arrays.asList("文三路小区3幢", "杭州市 文三路小区3幢")));

		View tracking = detail.findViewById(R.id.view_top_message);
		assertTrue(tracking.isShown());
		tracking.performClick();
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(H5UrlHelper.getOrdereliveryDURL(orderId), page.getStringExtra("data"));
		Activity web = AppHost.start(page);
		assertEquals(page.getStringExtra("data"), shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());

		View insurance = detail.findViewById(R.id.tv_insurance_introduce);
		assertTrue(insurance.isShown());
		insurance.performClick();
		assertEquals(H5UrlHelper.sH5UrlFoodInsurance, webPage());

		OrderDetailActivity sent = openDetail(orders, express).get();
		texts = AppHost.texts(sent);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("快递地址：", "东坡肉", "西湖醋鱼", "私厨已发货", courier.getString("name") + "-7700123456")));
		sent.findViewById(R.id.view_top_message).performClick();
		assertEquals("http://h5.dorsarex.example/express/track?company=" + courier.getString("code") + "&no=7700123456", webPage());
	}

	/**
	 * R3: 确认收货 in the list asks first (取消 sends nothing), then the row is refreshed from order.simple.get and the
	 * evaluation opens; an unpaid order's 取消订单 on its page asks with the server's alert title, and the list shows it cancelled.
	 */
	@Test
	public void r3_confirmReceiptAndCancelOrder() throws Exception {
		String delivering = moveOn(placeOrder(), DELIVERING, "私厨已发货");
		String unpaid = placeOrder();
		ActivityController<MainActivity> main = startMain();
		View orders = ordersTab(main.get());
		orderRow(orders, delivering).findViewById(R.id.btn_status).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.get().getString(R.string.confirm_action_alert_title), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(AppHost.backend.requests.contains(UPDATE));
		orderRow(orders, delivering).findViewById(R.id.btn_status).performClick();
		clearStarted();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity eva = AppHost.follow(10000);
		assertTrue(String.valueOf(eva), eva instanceof EvaluationFoodActivity);
		assertEquals(4, order(delivering).getIntValue("flowStatus"));
		assertTrue(AppHost.backend.requests.contains("/dorsarex.order.simple.get/1.0"));
		View row = orderRow(orders, delivering);
		assertEquals("待评价", text(row, R.id.tv_order_status));
		assertEquals("评价", text(row, R.id.btn_status));
		ActivityController<OrderDetailActivity> detail = openDetail(orders, delivering);
		assertTrue(AppHost.texts(detail.get()).contains("买家已确认收货"));
		assertEquals("评价", text(detail.get(), R.id.tv_right_action));

		detail = openDetail(orders, unpaid);
		main.pause();
		assertEquals("取消订单", text(detail.get(), R.id.tv_left_action));
		detail.get().findViewById(R.id.lay_left_action).performClick();
		AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消订单", shadowOf(cancel).getTitle().toString());
		assertEquals("确定要取消该订单吗？", shadowOf(cancel).getMessage().toString());
		cancel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForFinish(detail.get());
		assertTrue(order(unpaid).getBooleanValue("cancelled"));
		main.resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "已取消".equals(text(orderRow(orders, unpaid), R.id.tv_order_status));
			}
		});
		assertEquals("已取消", text(orderRow(orders, unpaid), R.id.tv_order_status));
		List<String> texts = AppHost.texts(openDetail(orders, unpaid).get());
		assertFalse(texts.toString(), texts.contains("取消订单") || texts.contains("去支付"));
	}

	/** R4: 申请退款 in the list opens the refund form; part of the amount, a reason and a note are sent and the order shows its refund record. */
	@Test
	public void r4_applyForRefund() throws Exception {
		String orderId = moveOn(placeOrder(), PAID, "订单已支付，等待私厨接单");
		ActivityController<MainActivity> main = startMain();
		View orders = ordersTab(main.get());
		Activity form = refundForm(main, orders, orderId);
		((EditText) form.findViewById(R.id.et_refund_amount)).setText("20");
		pickReason(form, "菜品质量问题");
		((EditText) form.findViewById(R.id.et_refund_description)).setText("豆腐有点酸了");
		form.findViewById(R.id.btn_refund_submit).performClick();
		waitForFinish(form);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals("退款申请已提交", toast());
		JSONObject quit = order(orderId).getJSONObject("quit");
		assertEquals(2000, quit.getIntValue("amount"));
		assertEquals("菜品质量问题", quit.getString("reason"));
		assertEquals("豆腐有点酸了", quit.getString("description"));
		assertEquals(7, order(orderId).getIntValue("flowStatus"));

		main.resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "退款中".equals(text(orderRow(orders, orderId), R.id.tv_order_status));
			}
		});
		assertEquals("取消退款", text(orderRow(orders, orderId), R.id.btn_status));
		OrderDetailActivity detail = openDetail(orders, orderId).get();
		assertEquals("买家申请退款", text(detail, R.id.tv_refund_record));
		assertEquals("￥20", text(detail, R.id.tv_refound_amout));
	}

	/** R4 checks: an empty amount, more than was paid, no reason: each shows the form's message and sends nothing. */
	@Test
	public void r4_refundFormChecks() throws Exception {
		String orderId = moveOn(placeOrder(), PAID, "订单已支付，等待私厨接单");
		ActivityController<MainActivity> main = startMain();
		Activity form = refundForm(main, ordersTab(main.get()), orderId);
		assertEquals("最多可退50元", text(form, R.id.tv_refund_max_amount));
		assertEquals("50", text(form, R.id.et_refund_amount));
		EditText amount = (EditText) form.findViewById(R.id.et_refund_amount);
		View submit = form.findViewById(R.id.btn_refund_submit);

		amount.setText("");
		submit.performClick();
		assertEquals("请填写退款金额", toast());
		amount.setText("60");
		submit.performClick();
		assertEquals("退款金额不能超过50元", toast());
		amount.setText("20");
		submit.performClick();
		assertEquals("请选择退款原因", toast());

		AppHost.idle(500);
		assertFalse(AppHost.backend.requests.contains(UPDATE));
		assertNull(order(orderId).getJSONObject("quit"));
		assertFalse(form.isFinishing());
	}

	/** R5: the order's 退款记录 shows the request; 取消退款 asks first (取消 sends nothing), then withdraws it and the order is back as paid. */
	@Test
	public void r5_refundRecordAndCancelRequest() throws Exception {
		final String orderId = moveOn(placeOrder(), PAID, "订单已支付，等待私厨接单");
		applyRefund(orderId, 3000, "不想要了", "临时要出差");
		final ActivityController<OrderDetailActivity> detail = openDetail(ordersTab(startMain().get()), orderId);
		clearStarted();
		detail.get().findViewById(R.id.lay_refund_record).performClick();
		detail.pause();
		final Activity refund = AppHost.follow(3000);
		assertTrue(String.valueOf(refund), refund instanceof BuyerRefundActivity);
		final TextView button = (TextView) refund.findViewById(R.id.bottom_menu).findViewById(R.id.text);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "取消退款".equals(button.getText().toString());
			}
		});
		List<String> texts = AppHost.texts(refund);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("¥30", "不想要了", "临时要出差", "买家申请退款")));

		refund.findViewById(R.id.bottom_menu).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消退款", shadowOf(ask).getTitle().toString());
		assertEquals("确定要取消退款申请吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle(300);
		assertEquals(1, Collections.frequency(AppHost.backend.requests, UPDATE));
		refund.findViewById(R.id.bottom_menu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForFinish(refund);
		assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
		assertEquals(PAID, order(orderId).getIntValue("flowStatus"));

		detail.resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "买家取消退款申请".equals(text(detail.get(), R.id.tv_refund_record));
			}
		});
		assertEquals("买家取消退款申请", text(detail.get(), R.id.tv_refund_record));
		assertEquals("申请退款", text(detail.get(), R.id.tv_right_action));
	}

	/** R11: a finished order's 分享 and its share bonus (WeChat only) hand the order's share data to the WeChat client. */
	@Test
	public void r11_shareOrderAndShareBonus() throws Exception {
		String orderId = moveOn(placeOrder(), OVER, "买家已评价");
		installWeChat();
		OrderDetailActivity detail = openDetail(ordersTab(startMain().get()), orderId).get();
		View share = detail.findViewById(R.id.lay_share);
		assertTrue(share.isShown());
		clearStarted();
		share.performClick();
		Activity sheet = AppHost.follow(3000);
		assertTrue(String.valueOf(sheet), sheet instanceof ShareActivity);
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.lay_copy_link).getVisibility());
		sheet.findViewById(R.id.wechat_circle).performClick();
		Intent sent = shadowOf(sheet).getNextStartedActivityForResult().intent;
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("王阿姨家常菜", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("我在王阿姨家常菜点了私房菜 ") && text.endsWith("/shop/" + SHOP));

		final View bonus = detail.findViewById(R.id.imv_share_bonus);
		assertTrue(bonus.isShown());
		bonus.performClick();
		Activity wx = AppHost.follow(3000);
		assertTrue(String.valueOf(wx), wx instanceof ShareActivity);
		assertEquals(View.GONE, wx.findViewById(R.id.lay_qq).getVisibility());
		assertEquals(View.GONE, wx.findViewById(R.id.lay_copy_link).getVisibility());
		wx.findViewById(R.id.wechat).performClick();
		sent = shadowOf(wx).getNextStartedActivityForResult().intent;
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("私房菜红包来了", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/bonus/" + orderId));
	}

	// ---------------- helpers ----------------

	/** Places a delivery order of 麻婆豆腐 and 回锅肉 to 张三's address through the app's own order.create call. */
	private static String placeOrder() throws Exception {
		return placeOrder(SHOP, 1, TOFU, PORK);
	}

	/** Places an order of one of each dish, to 张三's address (logistics type 1 delivery, 2 express), through the app's own order.create call. */
	private static String placeOrder(long shopId, int logisticsType, long... goodsIds) throws Exception {
		BackendState state = AppHost.backend.getState();
		JSONObject address = null;
		synchronized (state) {
			for (JSONObject a : state.addressesOf(user().id)) {
				address = a;
			}
			if (address == null) {
				address = new JSONObject(true);
				address.put("addressId", state.nextId());
				address.put("contactName", "张三");
				address.put("contactPhone", "13911112222");
				address.put("poiName", "文三路小区3幢");
				address.put("city", "杭州市");
				address.put("lat", 30.2810);
				address.put("lng", 120.1320);
				address.put("status", 0);
				state.addressesOf(user().id).add(address);
			}
		}
		OrderRequestData request = new OrderRequestData();
		request.shopId = shopId;
		request.logisticsType = logisticsType;
		request.logisticsId = address.getLong("addressId");
		request.payChannel = 1;
		request.productBiz = 1;
		request.goodsList = new ArrayList<OrderRequestGoodsData>();
		for (long goodsId : goodsIds) {
			OrderRequestGoodsData goods = new OrderRequestGoodsData();
			goods.goodsId = goodsId;
			goods.count = 1;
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

	/** Fixture: the order moved on (paid, then by the chef) to the flow status, with the step's node. */
	private static String moveOn(String orderId, int flowStatus, String tips) {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			JSONObject o = order(orderId);
			o.put("flowStatus", flowStatus);
			o.put("paidAt", System.currentTimeMillis());
			o.put("evaluated", flowStatus == OVER);
			JSONObject node = new JSONObject(true);
			node.put("time", "2016-12-01 12:00:00");
			node.put("tips", tips);
			node.put("nodeColor", 1);
			o.getJSONArray("nodes").add(node);
		}
		return orderId;
	}

	/** The chef (logged in on the app) sends the order with the courier company and waybill number: the app's own order.update call. */
	private static String sentByCourier(final String orderId, String courierId, String trackingNo) throws Exception {
		AppHost.login(AppHost.backend.getState().shops.get(order(orderId).getLong("shopId")).getString("chefPhone"));
		UpdateOrderInfo info = new UpdateOrderInfo(orderId, 1, "sendGoods");
		info.channel = courierId;
		info.trackingNo = trackingNo;
		ApiClient.updateOrder(RuntimeEnvironment.getApplication(), info, new ApiUICallback() {
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return order(orderId).getIntValue("flowStatus") == DELIVERING;
			}
		});
		AppHost.login(PHONE);
		return orderId;
	}

	/** The refund requested earlier through the app's own order.update call. */
	private static void applyRefund(final String orderId, int amount, String reason, String description) throws Exception {
		UpdateOrderInfo info = new UpdateOrderInfo(orderId, 0, "applyRefund");
		info.orderQuitAmount = amount;
		info.orderQuitReason = reason;
		info.orderQuitReasonDescription = description;
		ApiClient.updateOrder(RuntimeEnvironment.getApplication(), info, new ApiUICallback() {
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return order(orderId).getJSONObject("quit") != null;
			}
		});
	}

	/** WeChat's client on the device (its package), so the share SDK hands it the share. */
	private static void installWeChat() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The main screen; the new user's coupon prompt it pops up is passed over. */
	private static ActivityController<MainActivity> startMain() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		AppHost.idle(500);
		clearStarted();
		return main;
	}

	/** The ids of the orders the list shows, in order. */
	private static List<String> listed(View orders) {
		ListAdapter adapter = ((ListView) orders.findViewById(R.id.order_list)).getAdapter();
		List<String> ids = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof OrderInfo) {
				ids.add(((OrderInfo) adapter.getItem(i)).orderId);
			}
		}
		return ids;
	}

	private static void waitForList(final View orders, final List<String> ids) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listed(orders).equals(ids);
			}
		});
	}

	/** Orders ▸ the order's row ▸ its page, once loaded. */
	private static ActivityController<OrderDetailActivity> openDetail(View orders, String orderId) throws Exception {
		clearStarted();
		orderRow(orders, orderId).findViewById(R.id.lay_click_to_detail).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
		final ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.get().findViewById(R.id.listview_order_detail).getVisibility() == View.VISIBLE
						&& AppHost.backend.requests.contains("/dorsarex.order.share.bonus/1.0");
			}
		});
		AppHost.idle(300);
		return detail;
	}

	/** Orders ▸ the order's 申请退款 ▸ the refund form, once it has the order's refund data. */
	private static Activity refundForm(ActivityController<MainActivity> main, View orders, String orderId) throws Exception {
		TextView action = (TextView) orderRow(orders, orderId).findViewById(R.id.btn_status);
		assertEquals("申请退款", action.getText().toString());
		clearStarted();
		action.performClick();
		main.pause();
		final Activity form = AppHost.follow(3000);
		assertTrue(String.valueOf(form), form instanceof ApplyOrderQuitRecordActivity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.findViewById(R.id.btn_refund_submit).isEnabled();
			}
		});
		assertTrue(AppHost.backend.requests.contains("/dorsarex.order.operate.applyOrderQuitRecord/1.0"));
		return form;
	}

	/** Taps the reason row and picks the reason from its list. */
	private static void pickReason(Activity form, String reason) {
		form.findViewById(R.id.lay_refund_reason).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		shadowOf(dialog).clickOnItem(Arrays.asList(items).indexOf(reason));
		assertEquals(reason, text(form, R.id.tv_refund_reason));
	}

	/** The address of the web page the app opened last. */
	private static String webPage() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("data");
	}

	private static void clearStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	private static BackendState.User user() {
		return AppHost.backend.getState().usersByPhone.get(PHONE);
	}

	private static JSONObject order(String orderId) {
		return AppHost.backend.getState().orders.get(orderId);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The text of the app's last toast (ToastTools shows it in its own view). */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_tv)).getText().toString();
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
