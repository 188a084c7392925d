package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dorsarex.AppHost.orderRow;
import static com.dorsarex.AppHost.ordersTab;
import static com.dorsarex.AppHost.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.backend.ApiException;
import com.dorsarex.backend.BackendState;
import com.dorsarex.baseui.CodeScannerActivity;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.OrderRequestData;
import com.dorsarex.model.OrderModel.OrderRequestGoodsData;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.Order.ChefOrderDetailActivity;
import com.dorsarex.ui.Order.ChefOrderListActivity;
import com.dorsarex.ui.Order.CourierCompanyActivity;
import com.dorsarex.ui.Order.CourierDeliveryActivity;
import com.dorsarex.ui.Order.DenyOrderActivity;
import com.dorsarex.ui.Order.ModifyOrderMoneyActivity;
import com.dorsarex.ui.Order.RefuseRefundActivity;
import com.dorsarex.ui.Order.SellerRefundActivity;
import com.dorsarex.ui.common.MapActivity;
import com.dorsarex.ui.common.ValueInputActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.ui.shop.MyIncomeActivity;
import com.dorsarex.ui.shop.ShopPaymentTypeActivity;
import com.dorsarex.ui.shop.WithdrawalActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of a chef's orders and income (jobs.md, sections CO and IN), from Me ▸ private chef (the kitchen home) on. */
@RunWith(RobolectricTestRunner.class)
public class ChefOrdersJobsTest {

	private static final String BUYER = "13912345678";
	/** 王阿姨家常菜 (delivery and self-pick) and its chef; 陈师傅杭帮菜 (delivery and express) and its chef. */
	private static final String CHEF = "13800000001", EXPRESS_CHEF = "13800000002";
	private static final long SHOP = 1001L, EXPRESS_SHOP = 1002L;
	private static final long TOFU = 2001L, PORK = 2002L, DONGPO = 2101L, FISH = 2102L;
	private static final int SELF_PICK = 0, DELIVERY = 1, EXPRESS = 2;
	private static final String HOME = "/dorsarex.shop.chef.home.get/1.0", QUIT_RECORD = "/dorsarex.order.operate.getOrderQuitRecord/1.0";

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void tearDown() {
		System.clearProperty("scanner.image");
		AppHost.stopBackend();
	}

	/** CO1: Kitchen ▸ new orders lists the shop's paid orders; the delivery-type and date tabs narrow the list. */
	@Test
	public void co1_listOrdersByStatusTypeAndDate() throws Exception {
		String delivered = paid(placeOrder(SHOP, DELIVERY, null, TOFU, PORK));
		String picked = paid(placeOrder(SHOP, SELF_PICK, null, TOFU));
		String unpaid = placeOrder(SHOP, DELIVERY, null, PORK);
		Activity list = orders(kitchen(CHEF), R.id.lay_new_order);
		assertEquals("我的订单（2）", text(list, R.id.actionbar_tv_title));
		assertEquals(2, ids(list).size());
		assertFalse(ids(list).contains(unpaid));
		assertFalse(list.findViewById(R.id.tv_empty).isShown());
		// the row: the buyer's address, the distance (about 200 m) in whole kilometres; the type tab names all ways
		View row = orderRow(decor(list), delivered);
		assertEquals("配送地址：杭州市 文三路小区3幢", ((TextView) row.findViewById(R.id.tv_delivery_address)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tv_delivery_info)).getText().toString().endsWith("配送(0公里)"));
		assertEquals("全部方式", ((TextView) ((ViewGroup) list.findViewById(R.id.v_order_expand_tab)).getChildAt(1).findViewById(R.id.tv_toggle_button_type)).getText().toString());

		pick(list, 1, 1);
		waitFor(() -> ids(list).size() == 1);
		assertEquals(picked, ids(list).get(0));
		pick(list, 2, 0);
		until(() -> list.findViewById(R.id.layout_empty).isShown());
		pick(list, 2, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 2 : 1);
		waitFor(() -> ids(list).size() == 1);
		assertEquals(picked, ids(list).get(0));
	}

	/** CO1 failures: when the list, the row acted on or the order's page fails to reload, its spinner or wait dialog ends. */
	@Test
	public void co1_failedReloadsEndSpinners() throws Exception {
		String orderId = paid(placeOrder(SHOP, SELF_PICK, null, TOFU));
		Activity list = orders(kitchen(CHEF), R.id.lay_new_order);
		failing("/dorsarex.order.seller.list/1.0");
		assertEquals("下拉刷新", pullDown(list, R.id.order_list).get(0));
		failing("/dorsarex.order.simple.get/1.0");
		orderRow(decor(list), orderId).findViewById(R.id.btn_status_right).performClick();
		until(() -> flow(orderId) == 2);
		AppHost.idle(300);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Activity detail = detail(list, orderId);
		failing("/dorsarex.order.detail.get/1.0");
		assertEquals("下拉刷新", pullDown(detail, R.id.listview_order_detail).get(0));
	}

	/** CO2: the order's page shows the buyer and address; the address opens the map, contacting the buyer hands the number to the dialer. */
	@Test
	public void co2_orderPageWithBuyerAddressMapAndCall() throws Exception {
		String orderId = paid(placeOrder(SHOP, DELIVERY, null, TOFU, PORK));
		Activity detail = detail(orders(kitchen(CHEF), R.id.lay_all_order), orderId);
		List<String> texts = AppHost.texts(detail);
		assertTrue(texts.toString(), texts.contains("食客5678") && texts.contains("张三") && texts.contains("13911112222")
				&& texts.contains("麻婆豆腐") && texts.contains("回锅肉") && texts.contains("联系买家"));

		detail.findViewById(R.id.lay_delivery_address).performClick();
		Activity map = AppHost.follow(3000);
		assertTrue(String.valueOf(map), map instanceof MapActivity);
		assertTrue(AppHost.texts(map).toString(), AppHost.texts(map).contains("文三路小区3幢"));

		detail.findViewById(R.id.btn_call_im).performClick();
		AlertDialog contact = dialog();
		shadowOf(contact).clickOnItem(item(contact, "电话"));
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("tel:13911112222", call.getDataString());
	}

	/** CO3: 接单 on an order with a buyer message warns first; 确认 re-sends with ignoreWarn and the buyer sees 待发货. */
	@Test
	public void co3_acceptOrderAfterWarning() throws Exception {
		String orderId = paid(placeOrder(SHOP, DELIVERY, "不要香菜", TOFU, PORK));
		Activity list = orders(kitchen(CHEF), R.id.lay_new_order);
		// the order's page opened from the list and left unchanged first
		Activity detail = detail(list, orderId);
		detail.findViewById(R.id.actionbar_btn_back).performClick();
		returnTo(list, detail);
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
		orderRow(decor(list), orderId).findViewById(R.id.btn_status_right).performClick();
		waitFor(() -> dialog() != null);
		AlertDialog warning = dialog();
		assertEquals("买家留言：不要香菜", title(warning));
		assertEquals(1, flow(orderId));
		ok(warning);
		until(() -> flow(orderId) == 2);
		until(() -> ids(list).isEmpty());
		assertEquals("待发货", buyerStatus(orderId));
	}

	/** CO4: 拒单 ▸ a reason type fills the reason; 提交 denies the order, the buyer's order is cancelled and the dishes go back in stock. */
	@Test
	public void co4_denyOrderWithReason() throws Exception {
		String orderId = paid(placeOrder(SHOP, DELIVERY, null, TOFU, PORK));
		int stock = goods(TOFU).getIntValue("inventory");
		Activity detail = detail(orders(kitchen(CHEF), R.id.lay_new_order), orderId);
		Activity deny = denyPage(detail);
		chooseReason(deny, "菜品已售完");
		assertEquals("今天的菜品已经售完了，非常抱歉", ((EditText) deny.findViewById(R.id.et_input)).getText().toString());
		deny.findViewById(R.id.actionbar_right_text_btn).performClick();
		waitFor(deny::isFinishing);
		// the order's page reloads the denied order, which has no actions left: its action bar goes
		returnTo(detail, deny);
		until(() -> !detail.findViewById(R.id.lay_action).isShown());
		assertTrue(order(orderId).getBooleanValue("cancelled"));
		assertEquals(1, order(orderId).getIntValue("rejectType"));
		assertEquals("今天的菜品已经售完了，非常抱歉", order(orderId).getString("rejectReason"));
		assertEquals(stock + 1, goods(TOFU).getIntValue("inventory"));
		assertEquals("已取消", buyerStatus(orderId));
	}

	/** CO4 checks: no type, no text, a too-short text each show the app's message and deny nothing. */
	@Test
	public void co4_denyReasonChecks() throws Exception {
		String orderId = paid(placeOrder(SHOP, DELIVERY, null, TOFU, PORK));
		Activity deny = denyPage(detail(orders(kitchen(CHEF), R.id.lay_new_order), orderId));
		View submit = deny.findViewById(R.id.actionbar_right_text_btn);
		submit.performClick();
		assertEquals("请选择一项拒绝原因", toast());
		chooseReason(deny, "其他");
		submit.performClick();
		assertEquals("请填写拒绝原因", toast());
		((EditText) deny.findViewById(R.id.et_input)).setText("来不及");
		submit.performClick();
		assertEquals("更多原因说明需10-200字范围", toast());
		AppHost.idle(300);
		assertFalse(order(orderId).getBooleanValue("cancelled"));
		assertEquals(1, flow(orderId));
	}

	/** CO5: own delivery is shipped after its confirm; the buyer sees 待收货. */
	@Test
	public void co5_shipOwnDeliveryAfterConfirm() throws Exception {
		String orderId = accepted(paid(placeOrder(SHOP, DELIVERY, null, TOFU, PORK)));
		Activity list = orders(kitchen(CHEF), R.id.lay_wait_delivery_order);
		orderRow(decor(list), orderId).findViewById(R.id.btn_status_right).performClick();
		assertEquals("确认发货", title(dialog()));
		ok(dialog());
		until(() -> flow(orderId) == 3);
		assertNull(order(orderId).getString("trackingNo"));
		assertEquals("待收货", buyerStatus(orderId));
	}

	/** CO5 courier (and CO2's tracking): company picked, number scanned from a barcode; the order page then opens the tracking H5. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void co5_shipByCourierWithScannedNumber() throws Exception {
		String orderId = accepted(paid(placeOrder(EXPRESS_SHOP, EXPRESS, null, DONGPO, FISH)));
		Activity detail = detail(orders(kitchen(EXPRESS_CHEF), R.id.lay_wait_delivery_order), orderId);
		Activity courier = rightAction(detail);
		assertTrue(String.valueOf(courier), courier instanceof CourierDeliveryActivity);
		courier.findViewById(R.id.ui_rl_acd_courier_company).performClick();
		Activity companies = AppHost.follow(3000);
		assertTrue(String.valueOf(companies), companies instanceof CourierCompanyActivity);
		ListView list = (ListView) companies.findViewById(R.id.list_courier_company);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		returnTo(courier, companies);
		assertEquals("顺丰速运", text(courier, R.id.ui_tv_acd_courier_company));

		System.setProperty("scanner.image", barcode("SF1234567890").getPath());
		courier.findViewById(R.id.scan_code).performClick();
		Activity scanner = AppHost.follow(3000);
		assertTrue(String.valueOf(scanner), scanner instanceof CodeScannerActivity);
		waitFor(scanner::isFinishing);
		returnTo(courier, scanner);
		assertEquals("SF1234567890", text(courier, R.id.et_courier_number));
		courier.findViewById(R.id.ui_btn_confirm_delivery).performClick();
		ok(dialog());
		waitFor(courier::isFinishing);
		assertEquals(3, flow(orderId));
		assertEquals(1, order(orderId).getIntValue("courierId"));
		assertEquals("SF1234567890", order(orderId).getString("trackingNo"));

		Activity shipped = detail(orders(kitchen(EXPRESS_CHEF), R.id.lay_all_order), orderId);
		assertTrue(AppHost.texts(shipped).toString(), AppHost.texts(shipped).contains("顺丰速运-SF1234567890"));
		shipped.findViewById(R.id.view_top_message).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("data"), web.getStringExtra("data").contains("SF1234567890"));
	}

	/** CO5 checks: without a company, then without a number, the app's messages show and nothing is shipped. */
	@Test
	public void co5_courierCompanyAndNumberRequired() throws Exception {
		String orderId = accepted(paid(placeOrder(EXPRESS_SHOP, EXPRESS, null, DONGPO)));
		Activity courier = rightAction(detail(orders(kitchen(EXPRESS_CHEF), R.id.lay_wait_delivery_order), orderId));
		((EditText) courier.findViewById(R.id.et_courier_number)).setText("SF1234567890");
		courier.findViewById(R.id.ui_btn_confirm_delivery).performClick();
		assertEquals(courier.getString(R.string.activity_courier_delivery_company_toast), toast());
		((TextView) courier.findViewById(R.id.ui_tv_acd_courier_company)).setText("顺丰速运");
		((EditText) courier.findViewById(R.id.et_courier_number)).setText("");
		courier.findViewById(R.id.ui_btn_confirm_delivery).performClick();
		assertEquals(courier.getString(R.string.activity_courier_delivery_number_toast), toast());
		AppHost.idle(300);
		assertEquals(2, flow(orderId));
	}

	/** CO6: an unpaid order's 修改价格 takes a new amount; the buyer's order shows it (the format keeps two decimals). */
	@Test
	public void co6_changeAmountBuyerPays() throws Exception {
		String orderId = placeOrder(SHOP, DELIVERY, null, TOFU, PORK);
		Activity detail = detail(orders(kitchen(CHEF), R.id.lay_all_order), orderId);
		Activity modify = rightAction(detail);
		assertTrue(String.valueOf(modify), modify instanceof ModifyOrderMoneyActivity);
		EditText amount = (EditText) modify.findViewById(R.id.ui_et_amom_input);
		assertFalse(modify.findViewById(R.id.ui_btn_amom_comfirm).isEnabled());
		amount.setText("45.678");
		assertEquals("45.67", amount.getText().toString());
		modify.findViewById(R.id.ui_btn_amom_comfirm).performClick();
		waitFor(modify::isFinishing);
		assertEquals(4567, order(orderId).getJSONObject("fee").getIntValue("payableAmount"));
		View row = buyerRow(orderId);
		assertEquals("￥45.67", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.lay_amout_tip).getVisibility());
		assertEquals("45.67", ((TextView) row.findViewById(R.id.tv_amout_tip)).getText().toString());
	}

	/** CO7: two refund requests: one agreed (the buyer's order refunded), one refused with a reason (the buyer's record shows it). */
	@Test
	public void co7_agreeOrRefuseRefund() throws Exception {
		String agreed = refundAsked(paid(placeOrder(SHOP, DELIVERY, null, TOFU, PORK)));
		String refused = refundAsked(paid(placeOrder(SHOP, SELF_PICK, null, PORK)));
		Activity list = orders(kitchen(CHEF), R.id.lay_application_for_drawback);
		assertEquals(2, ids(list).size());
		Activity refund = refundPage(list, agreed);
		refund.findViewById(R.id.right).performClick();
		assertEquals("同意退款", title(dialog()));
		ok(dialog());
		waitFor(refund::isFinishing);
		assertTrue(order(agreed).getBooleanValue("refunded"));

		Activity refuse = refuseRefundPage(refundPage(list, refused));
		((EditText) refuse.findViewById(R.id.et_input)).setText("菜已经送到了，请联系我");
		refuse.findViewById(R.id.actionbar_right_text_btn).performClick();
		Activity back = AppHost.follow(3000);
		assertTrue(String.valueOf(back), back instanceof ChefOrderListActivity);
		assertEquals(1, flow(refused));
		assertEquals("菜已经送到了，请联系我", order(refused).getJSONObject("quit").getString("rejectReason"));
		assertEquals("已取消", buyerStatus(agreed));
		View row = buyerRow(refused);
		assertEquals("待接单", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
		row.findViewById(R.id.lay_click_to_detail).performClick();
		Activity buyerDetail = AppHost.follow(3000);
		waitFor(() -> buyerDetail.findViewById(R.id.lay_refund_record).isShown());
		buyerDetail.findViewById(R.id.lay_refund_record).performClick();
		Activity record = AppHost.follow(3000);
		waitFor(() -> AppHost.texts(record).contains("菜已经送到了，请联系我"));
		List<String> texts = AppHost.texts(record);
		assertTrue(texts.toString(), texts.contains("私厨拒绝退款") && texts.contains("菜已经送到了，请联系我"));
	}

	/** CO7 checks: the refuse reason is needed (确认 stays off) and is cut at 200 characters; nothing is refused without it. */
	@Test
	public void co7_refuseReasonChecks() throws Exception {
		String orderId = refundAsked(paid(placeOrder(SHOP, SELF_PICK, null, TOFU)));
		Activity refuse = refuseRefundPage(refundPage(orders(kitchen(CHEF), R.id.lay_application_for_drawback), orderId));
		View confirm = refuse.findViewById(R.id.actionbar_right_text_btn);
		assertFalse(confirm.isEnabled());
		EditText reason = (EditText) refuse.findViewById(R.id.et_input);
		reason.setText(new String(new char[201]).replace('\0', '好'));
		assertEquals(200, reason.getText().length());
		assertTrue(confirm.isEnabled());
		reason.setText("");
		assertFalse(confirm.isEnabled());
		assertEquals(7, flow(orderId));
	}

	/** CO8: the order page's remark goes through the value input and order.update; the list shows it afterwards. */
	@Test
	public void co8_privateRemarkOnOrder() throws Exception {
		String orderId = paid(placeOrder(SHOP, SELF_PICK, null, TOFU));
		Activity list = orders(kitchen(CHEF), R.id.lay_all_order);
		Activity detail = detail(list, orderId);
		detail.findViewById(R.id.lay_remark).performClick();
		Activity input = AppHost.follow(3000);
		assertTrue(String.valueOf(input), input instanceof ValueInputActivity);
		((EditText) input.findViewById(R.id.et_value_input)).setText("老顾客，多送一份米饭");
		input.findViewById(R.id.actionbar_right_text_btn).performClick();
		returnTo(detail, input);
		until(() -> "老顾客，多送一份米饭".equals(order(orderId).getString("remark")));
		assertEquals("老顾客，多送一份米饭", text(detail, R.id.tv_remark));
		assertEquals("设置备注成功", toast());
		Activity again = orders(kitchen(CHEF), R.id.lay_all_order);
		assertTrue(AppHost.texts(detail(again, orderId)).contains("老顾客，多送一份米饭"));
	}

	/** IN1: two received orders make the income; Kitchen ▸ income shows it, the pre-check allows a withdrawal, details open the H5. */
	@Test
	public void in1_incomeFromFinishedOrders() throws Exception {
		received(paid(placeOrder(SHOP, DELIVERY, null, TOFU, PORK)));
		received(paid(placeOrder(SHOP, SELF_PICK, null, PORK)));
		paid(placeOrder(SHOP, SELF_PICK, null, TOFU));
		MyIncomeActivity income = income(kitchen(CHEF));
		assertEquals(1800 + 3200 + 3200, incomeOf(SHOP));
		assertEquals("￥82", text(income, R.id.ui_tv_mi_withdrawal_amount));
		assertEquals("￥82", text(income, R.id.ui_tv_mi_total_income));
		assertEquals("￥82", text(income, R.id.ui_tv_mi_seven_days_income));
		assertEquals("￥82", text(income, R.id.ui_tv_mi_during_month_income));
		assertTrue(income.findViewById(R.id.ui_tv_mi_seven_days_income).isShown() && !income.findViewById(R.id.ui_rl_income_bottom).isShown());
		assertTrue(income.findViewById(R.id.ui_btn_withdrawal).isEnabled());
		income.findViewById(R.id.actionbar_right_text_btn).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("data").contains("?p-appv="));
	}

	/** IN2: 提现 without an account ▸ the login password ▸ the Alipay account ▸ the confirm with the holder's name binds it. */
	@Test
	public void in2_bindAlipayPayoutAccount() throws Exception {
		received(paid(placeOrder(SHOP, DELIVERY, null, TOFU, PORK)));
		Activity account = accountPage(income(kitchen(CHEF)), "wang1234");
		((EditText) account.findViewById(R.id.ui_et_aspt_etinput)).setText("wang.xy@mail.example");
		account.findViewById(R.id.ui_btn_aspt).performClick();
		assertTrue(message(dialog()), message(dialog()).contains("wang.xy@mail.example") && message(dialog()).contains("王秀英"));
		ok(dialog());
		waitFor(account::isFinishing);
		JSONObject bound = AppHost.backend.getState().shops.get(SHOP).getJSONObject("payoutAccount");
		assertEquals("wang.xy@mail.example", bound.getString("account"));
		assertEquals("王秀英", bound.getString("accountName"));
	}

	/** IN2 checks: an empty password, a wrong one, an empty account each show the app's message; nothing is bound. */
	@Test
	public void in2_passwordAndAccountChecks() throws Exception {
		received(paid(placeOrder(SHOP, DELIVERY, null, TOFU, PORK)));
		MyIncomeActivity income = income(kitchen(CHEF));
		income.findViewById(R.id.ui_btn_withdrawal).performClick();
		AlertDialog password = dialog();
		ok(password);
		assertEquals("请输入密码", toast());
		((EditText) password.findViewById(R.id.et_verify_password)).setText("wrong000");
		ok(password);
		until(() -> "密码错误".equals(toast()));
		assertTrue(password.isShowing());
		Activity account = accountPage(income, "wang1234");
		account.findViewById(R.id.ui_btn_aspt).performClick();
		assertEquals("请输入支付宝账号", toast());
		assertNull(AppHost.backend.getState().shops.get(SHOP).getJSONObject("payoutAccount"));
	}

	/** IN3: a withdrawal above 200 yuan shows its 0.5% fee, takes the login password, and the balance falls by the amount. */
	@Test
	public void in3_withdrawToAlipay() throws Exception {
		received(paid(placeOrder(SHOP, DELIVERY, null, PORK, PORK, PORK, PORK)));
		received(paid(placeOrder(SHOP, DELIVERY, null, PORK, PORK, PORK, PORK)));
		Activity withdrawal = withdrawalPage();
		amount(withdrawal, "210");
		assertEquals("该笔提现，支付宝将收取1.05元手续费(以支付宝实际收取金额为准)，是否继续？", message(dialog()));
		ok(dialog());
		AlertDialog password = dialog();
		assertEquals("请输入你的登录密码", title(password));
		((EditText) password.findViewById(R.id.et_verify_password)).setText("wang1234");
		ok(password);
		waitFor(() -> AppHost.backend.getState().shops.get(SHOP).getJSONArray("withdrawals") != null);
		JSONObject done = AppHost.backend.getState().shops.get(SHOP).getJSONArray("withdrawals").getJSONObject(0);
		assertEquals(21000, done.getIntValue("amount"));
		assertEquals(105, done.getIntValue("fee"));
		MyIncomeActivity after = income(kitchen(CHEF));
		assertEquals(String.valueOf((incomeOf(SHOP) - 21000) / 100), text(after, R.id.ui_tv_mi_withdrawal_amount).replaceAll("[^0-9]", ""));
	}

	/** IN3 checks: 0, more than the balance and 1.00 yuan are refused with the app's messages; nothing is withdrawn. */
	@Test
	public void in3_withdrawalAmountChecks() throws Exception {
		received(paid(placeOrder(SHOP, DELIVERY, null, TOFU, PORK)));
		Activity withdrawal = withdrawalPage();
		amount(withdrawal, "0");
		assertEquals("金额错误", message(dialog()));
		amount(withdrawal, "100");
		assertEquals("账户余额不足", message(dialog()));
		amount(withdrawal, "1");
		assertEquals("支付宝每笔至少收取1.00元手续费，请重新设置提现金额", message(dialog()));
		ok(dialog());
		assertNull(AppHost.backend.getState().shops.get(SHOP).getJSONArray("withdrawals"));
	}

	// ---- helpers

	/** The buyer orders the dishes (one named twice is ordered twice) to 张三's address: the app's own order.create call. */
	private static String placeOrder(long shopId, int logisticsType, String message, long... goodsIds) throws Exception {
		AppHost.login(BUYER);
		BackendState state = AppHost.backend.getState();
		JSONObject address = new JSONObject(true);
		synchronized (state) {
			List<JSONObject> mine = state.addressesOf(state.usersByPhone.get(BUYER).id);
			if (mine.isEmpty()) {
				address.put("addressId", state.nextId());
				address.put("contactName", "张三");
				address.put("contactPhone", "13911112222");
				address.put("poiName", "文三路小区3幢");
				address.put("city", "杭州市");
				address.put("lat", 30.2810);
				address.put("lng", 120.1320);
				address.put("status", 0);
				mine.add(address);
			}
			address = mine.get(0);
		}
		OrderRequestData request = new OrderRequestData();
		request.shopId = shopId;
		request.logisticsType = logisticsType;
		request.logisticsId = logisticsType == SELF_PICK ? null : address.getLong("addressId");
		request.logisticsTime = new SimpleDateFormat("yyyy-MM-dd").format(openDay().getTime());
		request.buyerMessage = message;
		request.payChannel = 1;
		request.productBiz = 1;
		request.goodsList = new ArrayList<OrderRequestGoodsData>();
		for (long goodsId : goodsIds) {
			OrderRequestGoodsData goods = new OrderRequestGoodsData();
			goods.goodsId = goodsId;
			goods.count = (int) Arrays.stream(goodsIds).filter(id -> id == goodsId).count();
			if (request.goodsList.stream().noneMatch(line -> line.goodsId == goodsId)) {
				request.goodsList.add(goods);
			}
		}
		final String[] orderId = new String[1];
		ApiClient.placeOrder(RuntimeEnvironment.getApplication(), request, new ApiUICallback() {
			@Override
			public void onSuccess(ApiResponse response, Object tag, Object result) {
				orderId[0] = ((OrderGoodsListInfo) result).orderId;
			}
		});
		waitFor(() -> orderId[0] != null);
		return orderId[0];
	}

	/** The first day from tomorrow on that the shops do not rest (shop 1001 rests on Mondays). */
	private static Calendar openDay() {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		if (day.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return day;
	}

	/** The billing's notice that the buyer paid (what OrderPaymentJobsTest's paying cashier posts). */
	private static String paid(String orderId) throws Exception {
		String url = AppHost.backend.getData().config.getJSONObject("payment").getString("notifyUrl");
		int fee = order(orderId).getJSONObject("fee").getIntValue("payableAmount");
		new OrderPaymentJobsTest.PayingCashier().pay(String.format("out_trade_no=\"%s\"&total_fee=\"%.2f\"&notify_url=\"%s\"", orderId, fee / 100.0, url));
		assertEquals(1, flow(orderId));
		return orderId;
	}

	/** The chef's or buyer's own order.update call (a precondition step). */
	private static void update(String phone, String orderId, int userType, String action, final int flowStatus) throws Exception {
		AppHost.login(phone);
		UpdateOrderInfo info = new UpdateOrderInfo(orderId, userType, action);
		info.ignoreWarn = true;
		if ("applyRefund".equals(action)) {
			info.orderQuitReason = "不想要了";
		}
		ApiClient.updateOrder(RuntimeEnvironment.getApplication(), info, new ApiUICallback() {
		});
		until(() -> flow(orderId) == flowStatus);
	}

	private static String chefOf(String orderId) {
		return AppHost.backend.getState().shops.get(order(orderId).getLong("shopId")).getString("chefPhone");
	}

	private static String accepted(String orderId) throws Exception {
		update(chefOf(orderId), orderId, 1, "receiveOrder", 2);
		return orderId;
	}

	private static String received(String orderId) throws Exception {
		update(chefOf(accepted(orderId)), orderId, 1, "sendGoods", 3);
		update(BUYER, orderId, 0, "affirmGoods", 4);
		return orderId;
	}

	private static String refundAsked(String orderId) throws Exception {
		update(BUYER, orderId, 0, "applyRefund", 7);
		return orderId;
	}

	/** Logs in as the phone, opens Main ▸ Me ▸ private chef and returns the kitchen home once its data is shown. */
	private static View kitchen(String phone) throws Exception {
		AppHost.login(phone);
		MainActivity main = startMain();
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
		AppHost.idle(300);
		Fragment me = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_profile));
		final int before = Collections.frequency(AppHost.backend.requests, HOME);
		me.getView().findViewById(R.id.lay_private_chef).performClick();
		FragmentActivity kitchen = (FragmentActivity) AppHost.follow(5000);
		waitFor(() -> Collections.frequency(AppHost.backend.requests, HOME) > before);
		AppHost.idle(300);
		return kitchen.getSupportFragmentManager().findFragmentById(R.id.fragment_container1).getView();
	}

	/** The main screen; what it opens on its own start is passed over. */
	private static MainActivity startMain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.idle(300);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens Main opened on its own start
		}
		return main;
	}

	/** Kitchen ▸ an order shortcut ▸ the order list, loaded. */
	private static Activity orders(View home, int shortcut) throws Exception {
		home.findViewById(shortcut).performClick();
		final Activity list = AppHost.follow(5000);
		assertTrue(String.valueOf(list), list instanceof ChefOrderListActivity);
		waitFor(() -> ((ListView) list.findViewById(R.id.order_list)).getAdapter() != null);
		AppHost.idle(200);
		return list;
	}

	private static View decor(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** The order ids the list shows. */
	private static List<String> ids(Activity list) {
		List<String> ids = new ArrayList<String>();
		ListAdapter adapter = ((ListView) list.findViewById(R.id.order_list)).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof com.dorsarex.model.OrderModel.OrderInfo) {
				ids.add(((com.dorsarex.model.OrderModel.OrderInfo) adapter.getItem(i)).orderId);
			}
		}
		return ids;
	}

	/** Taps the list's filter tab and the entry at position in its drop-down. */
	private static void pick(Activity list, int tab, int position) throws Exception {
		ViewGroup tabs = (ViewGroup) list.findViewById(R.id.v_order_expand_tab);
		((ToggleButton) tabs.getChildAt(tab).findViewById(R.id.toggle_button)).performClick();
		ViewGroup panel = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView entries = (ListView) panel.findViewById(R.id.listView);
		entries.getAdapter().getView(position, null, entries).performClick();
		AppHost.idle(300);
	}

	/** From now on the server answers the API with its inner-fault error. */
	private static void failing(String api) {
		AppHost.backend.on(api, call -> {
			throw new ApiException(ApiException.SERVICE_INNER_FAULT, "API_PROTO_FAIL_SERVICE_INNER_FAULT: 服务内部故障");
		});
	}

	/** A finger pulls the list down past its header and lets go, which refreshes it; the header's texts once the reload answered. */
	private static List<String> pullDown(Activity screen, int listId) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, touch[0], 10, touch[1], 0));
		}
		AppHost.idle(500);
		return AppHost.texts(list.getAdapter().getView(0, null, list));
	}

	/** The list's row ▸ the order's page, loaded. */
	private static Activity detail(Activity list, String orderId) throws Exception {
		orderRow(decor(list), orderId).findViewById(R.id.lay_click_to_detail).performClick();
		Activity detail = AppHost.follow(5000);
		assertTrue(String.valueOf(detail), detail instanceof ChefOrderDetailActivity);
		waitFor(() -> detail.findViewById(R.id.listview_order_detail).getVisibility() == View.VISIBLE);
		AppHost.idle(200);
		return detail;
	}

	/** The order page's right-hand (coloured) action, and the screen it opens. */
	private static Activity rightAction(Activity detail) throws Exception {
		detail.findViewById(R.id.lay_right_action).performClick();
		return AppHost.follow(3000);
	}

	private static Activity denyPage(Activity detail) throws Exception {
		assertEquals("拒单", text(detail, R.id.tv_left_action));
		detail.findViewById(R.id.lay_left_action).performClick();
		Activity deny = AppHost.follow(3000);
		assertTrue(String.valueOf(deny), deny instanceof DenyOrderActivity);
		waitFor(() -> AppHost.backend.requests.contains("/dorsarex.order.operate.forwardDenyOrder/1.0"));
		AppHost.idle(300);
		return deny;
	}

	private static void chooseReason(Activity deny, String reason) {
		deny.findViewById(R.id.ui_rl_acr_complaint_report).performClick();
		AlertDialog types = dialog();
		shadowOf(types).clickOnItem(item(types, reason));
	}

	/** The refund-request list's 处理退款 ▸ the refund record with the chef's two actions. */
	private static Activity refundPage(Activity list, String orderId) throws Exception {
		TextView action = (TextView) orderRow(decor(list), orderId).findViewById(R.id.btn_status_right);
		assertEquals("处理退款", action.getText().toString());
		action.performClick();
		int asked = Collections.frequency(AppHost.backend.requests, QUIT_RECORD);
		Activity refund = AppHost.follow(3000);
		assertTrue(String.valueOf(refund), refund instanceof SellerRefundActivity);
		waitFor(() -> Collections.frequency(AppHost.backend.requests, QUIT_RECORD) > asked);
		AppHost.idle(300);
		return refund;
	}

	private static Activity refuseRefundPage(Activity refund) throws Exception {
		refund.findViewById(R.id.left).performClick();
		Activity refuse = AppHost.follow(3000);
		assertTrue(String.valueOf(refuse), refuse instanceof RefuseRefundActivity);
		return refuse;
	}

	/** Kitchen ▸ income (the shop has orders). */
	private static MyIncomeActivity income(View home) throws Exception {
		home.findViewById(R.id.lay_order_or_income).performClick();
		Activity income = AppHost.follow(5000);
		assertTrue(String.valueOf(income), income instanceof MyIncomeActivity);
		waitFor(() -> AppHost.backend.requests.contains("/dorsarex.fund.draw.check/1.0") && income.findViewById(R.id.ui_btn_withdrawal).isEnabled());
		AppHost.idle(300);
		return (MyIncomeActivity) income;
	}

	/** Income ▸ 提现 with no account ▸ the password dialog ▸ the payout account page. */
	private static Activity accountPage(MyIncomeActivity income, String password) throws Exception {
		income.findViewById(R.id.ui_btn_withdrawal).performClick();
		AlertDialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.et_verify_password)).setText(password);
		ok(dialog);
		Activity account = AppHost.follow(5000);
		assertTrue(String.valueOf(account), account instanceof ShopPaymentTypeActivity);
		return account;
	}

	/** Binds the account through the app (income ▸ 提现 ▸ password ▸ account), then opens income ▸ 提现 again. */
	private static Activity withdrawalPage() throws Exception {
		MyIncomeActivity income = income(kitchen(CHEF));
		Activity account = accountPage(income, "wang1234");
		((EditText) account.findViewById(R.id.ui_et_aspt_etinput)).setText("wang.xy@mail.example");
		account.findViewById(R.id.ui_btn_aspt).performClick();
		ok(dialog());
		waitFor(account::isFinishing);
		MyIncomeActivity again = income(kitchen(CHEF));
		again.findViewById(R.id.ui_btn_withdrawal).performClick();
		Activity withdrawal = AppHost.follow(3000);
		assertTrue(String.valueOf(withdrawal), withdrawal instanceof WithdrawalActivity);
		return withdrawal;
	}

	private static void amount(Activity withdrawal, String yuan) {
		((EditText) withdrawal.findViewById(R.id.ui_et_aspt_etinput)).setText(yuan);
		withdrawal.findViewById(R.id.ui_btn_aw).performClick();
	}

	/** Hands a finished screen's result back to the screen that started it. */
	private static void returnTo(Activity caller, Activity done) throws Exception {
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		AppHost.idle(300);
	}

	/** An image of a Code 128 barcode holding the text, as the scanner's camera would see it. */
	private static File barcode(String text) throws Exception {
		BitMatrix bits = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 400, 120);
		BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < bits.getWidth(); x++) {
			for (int y = 0; y < bits.getHeight(); y++) {
				image.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("waybill", ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		return file;
	}

	/** The buyer's Orders tab row of the order. */
	private static View buyerRow(String orderId) throws Exception {
		AppHost.login(BUYER);
		return orderRow(ordersTab(startMain()), orderId);
	}

	private static String buyerStatus(String orderId) throws Exception {
		return ((TextView) buyerRow(orderId).findViewById(R.id.tv_order_status)).getText().toString();
	}

	private static int incomeOf(long shopId) {
		int total = 0;
		for (JSONObject in : AppHost.backend.getState().income.get(shopId)) {
			total += in.getIntValue("amount");
		}
		return total;
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** Taps the dialog's positive button (its handler runs on the main looper). */
	private static void ok(AlertDialog dialog) throws Exception {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(100);
	}

	private static int item(AlertDialog dialog, String text) {
		ListAdapter items = dialog.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (String.valueOf(items.getItem(i)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no item " + text);
	}

	/** Drives the app until the condition holds, and asserts it. */
	private static void until(Callable<Boolean> condition) throws Exception {
		waitFor(condition);
		assertTrue(condition.call());
	}

	private static int flow(String orderId) {
		return order(orderId).getIntValue("flowStatus");
	}

	private static JSONObject order(String orderId) {
		return AppHost.backend.getState().orders.get(orderId);
	}

	private static JSONObject goods(long goodsId) {
		return AppHost.backend.getState().goods.get(goodsId);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the app's last toast (ToastTools shows it in its own view). */
	private static String toast() {
		View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
		return view == null ? null : ((TextView) view.findViewById(R.id.custom_toast_tv)).getText().toString();
	}
}
