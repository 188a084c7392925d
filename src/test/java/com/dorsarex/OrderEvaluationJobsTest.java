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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorsarex.backend.BackendState;
import com.dorsarex.backend.Views;
import com.dorsarex.baseui.widget.wheel.WheelView;
import com.dorsarex.bizenum.AttachmentBizTypeEnum;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.Order.ComplaintReportActivity;
import com.dorsarex.ui.Order.EvaluationFoodActivity;
import com.dorsarex.ui.Order.EvaluationFoodSuccessActivity;
import com.dorsarex.ui.Order.OrderDetailActivity;
import com.dorsarex.ui.Order.RevokeComplaintActivity;
import com.dorsarex.ui.common.PopEvaActivity;
import com.dorsarex.ui.custom.GoodsDetailActivity;
import com.dorsarex.ui.lunch.ArrivePeriodSelectActivity;
import com.dorsarex.ui.lunch.EvaluationLunchActivity;
import com.dorsarex.widget.CustomEvaluationView;
import com.dorsarex.widget.CustomMoreExplanationView;
import com.dorsarex.widget.OrderQuitImageContainer;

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

/** Jobs of evaluating an order and complaining about it (jobs.md, section R: R6–R10), from the Orders tab on. */
@RunWith(RobolectricTestRunner.class)
public class OrderEvaluationJobsTest {

	private static final String PHONE = "13912345678";
	/** 王阿姨家常菜 (delivery, dishes 麻婆豆腐 and 回锅肉) and 李姐午餐 (lunch, delivered). */
	private static final long CHEF = 1001L, LUNCH = 1004L;
	private static final int RECEIVED = 4, OVER = 5;

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
		AppHost.login(PHONE);
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/** R6: Orders ▸ 评价 ▸ a score for each dish and the delivery ▸ 完成; the evaluations are stored and the dish page shows them. */
	@Test
	public void r6_evaluateDishOrderThenDishPageShowsIt() throws Exception {
		String orderId = putReceivedOrder(CHEF, 1, 2001L, 2002L);
		MainActivity main = startMain();
		Activity eva = evaluateFromOrders(main, orderId);
		assertTrue(String.valueOf(eva), eva instanceof EvaluationFoodActivity);
		final ListView list = (ListView) eva.findViewById(R.id.ui_lv_aef_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, "回锅肉") != null;
			}
		});
		View tofu = row(list, "麻婆豆腐");
		tapText(tofu, "超赞");
		((CustomEvaluationView) tofu.findViewById(R.id.ui_et_item_service_eval)).etValue.setText("麻得过瘾");
		tapText(row(list, "回锅肉"), "好吃");
		dragTo((AbsSeekBar) row(list, "超快").findViewById(R.id.seekbar_self), 100);
		eva.findViewById(R.id.actionbar_right_text_btn).performClick();
		Activity done = AppHost.follow(5000);
		assertTrue(String.valueOf(done), done instanceof EvaluationFoodSuccessActivity);
		assertTrue(AppHost.texts(done).contains("感谢你的评价"));

		BackendState state = AppHost.backend.getState();
		assertEquals(OVER, order(orderId).getIntValue("flowStatus"));
		JSONObject tofuEva = last(state.goodsEvas.get(2001L));
		assertEquals(5, tofuEva.getIntValue("score"));
		assertEquals("麻得过瘾", tofuEva.getString("comment"));
		assertEquals(4, last(state.goodsEvas.get(2002L)).getIntValue("score"));
		assertEquals(5, last(state.logisticsEvas.get(CHEF)).getIntValue("score"));

		// Orders ▸ the order ▸ 麻婆豆腐 ▸ the dish page, with the evaluation
		orderRow(ordersTab(main), orderId).findViewById(R.id.lay_click_to_detail).performClick();
		final ListView detail = (ListView) AppHost.follow(5000).findViewById(R.id.listview_order_detail);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(detail, "麻婆豆腐") != null;
			}
		});
		viewWithText(row(detail, "麻婆豆腐"), "麻婆豆腐").performClick();
		final Activity dish = AppHost.follow(5000);
		assertTrue(String.valueOf(dish), dish instanceof GoodsDetailActivity);
		final ListView dishList = (ListView) dish.findViewById(R.id.detail_lv_goods);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(dishList, "麻得过瘾") != null;
			}
		});
		assertNotNull(row(dishList, "麻得过瘾"));
	}

	/** R6 check: 完成 without the delivery score shows "还没有评价物流呢" and stores nothing. */
	@Test
	public void r6_deliveryScoreRequired() throws Exception {
		String orderId = putReceivedOrder(CHEF, 1, 2001L, 2002L);
		Activity eva = evaluateFromOrders(startMain(), orderId);
		final ListView list = (ListView) eva.findViewById(R.id.ui_lv_aef_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, "回锅肉") != null;
			}
		});
		tapText(row(list, "麻婆豆腐"), "超赞");
		tapText(row(list, "回锅肉"), "好吃");
		eva.findViewById(R.id.actionbar_right_text_btn).performClick();
		AppHost.idle(500);
		assertEquals("还没有评价物流呢", toast());
		assertFalse(eva.isFinishing());
		assertFalse(AppHost.backend.requests.contains("/dorsarex.eva.shop.add/1.0"));
		assertEquals(RECEIVED, order(orderId).getIntValue("flowStatus"));
	}

	/**
	 * R7: Orders ▸ 评价 on a lunch order ▸ three stars, two tags, a comment, two photos from the gallery, delivered late at
	 * the period picked ▸ 完成; the photos are uploaded and the evaluation is stored with them.
	 */
	@Test
	public void r7_evaluateLunchOrderWithPhotosAndArrivalPeriod() throws Exception {
		String orderId = putReceivedOrder(LUNCH, 1, 2301L, 2302L);
		Activity eva = evaluateFromOrders(startMain(), orderId);
		assertTrue(String.valueOf(eva), eva instanceof EvaluationLunchActivity);
		dragTo((AbsSeekBar) eva.findViewById(R.id.cv_starview), 50);
		tapText(eva.findViewById(R.id.cv_flavor_view), "偏咸");
		tapText(eva.findViewById(R.id.cv_flavor_view), "偏油");
		((TextView) eva.findViewById(R.id.et_edittext).findViewById(R.id.et_editText)).setText("米饭有点硬");

		View add = eva.findViewById(R.id.v_image_container).findViewById(R.id.imb_add_image);
		add.findViewById(R.id.imb_image_edit_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppHost.idle(300);
		Intent pick = shadowOf(eva).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
		Intent picked = new Intent();
		picked.setClipData(Gallery.pick(Gallery.imageFile("a.jpg", Color.RED), Gallery.imageFile("b.jpg", Color.BLUE)));
		shadowOf(eva).receiveResult(pick, Activity.RESULT_OK, picked);
		AppHost.idle(300);
		assertEquals(2, ((OrderQuitImageContainer) eva.findViewById(R.id.v_image_container)).getAllImageItems().size());

		eva.findViewById(R.id.lay_not_satisfactory).performClick();
		Activity period = AppHost.follow(5000);
		assertTrue(String.valueOf(period), period instanceof ArrivePeriodSelectActivity);
		assertEquals("期望送达时间：11:30-12:00", ((TextView) period.findViewById(R.id.tv_title)).getText().toString());
		scrollWheel(period.findViewById(R.id.wheel_right), 1);
		period.findViewById(R.id.tv_done).performClick();
		shadowOf(eva).receiveResult(period.getIntent(), shadowOf(period).getResultCode(), shadowOf(period).getResultIntent());
		AppHost.idle(300);
		assertEquals("12:00-12:30 送达", ((TextView) eva.findViewById(R.id.tv_not_satisfactory_time)).getText().toString());

		eva.findViewById(R.id.actionbar_right_text_btn).performClick();
		Activity done = AppHost.follow(10000);
		assertTrue(String.valueOf(done), done instanceof EvaluationFoodSuccessActivity);
		BackendState state = AppHost.backend.getState();
		assertEquals(2, state.attachments.size());
		JSONObject stored = last(state.logisticsEvas.get(LUNCH));
		assertEquals(orderId, stored.getString("orderId"));
		assertEquals(3, stored.getIntValue("score"));
		assertStars((RatingBar) eva.findViewById(R.id.cv_starview), 3);
		assertEquals("米饭有点硬", stored.getString("comment"));
		assertEquals(2, stored.getJSONArray("roasts").size());
		assertEquals(1, stored.getIntValue("logisticsScore")); // not on time
		assertEquals("12:00-12:30", stored.getString("realArrivePeriod"));
		List<String> urls = new ArrayList<String>();
		for (BackendState.Attachment a : state.attachments.values()) {
			assertEquals(Integer.valueOf(AttachmentBizTypeEnum.EVA_ORDER_PIC.getCode()), a.bizType);
			urls.add(a.url);
		}
		assertEquals(urls, stored.getJSONArray("pics").toJavaList(String.class));
		assertEquals(OVER, order(orderId).getIntValue("flowStatus"));
	}

	/** R7 checks: 完成 without stars shows "请您为本次服务打分！", with stars but no delivery answer "请对物流做出评价"; nothing is sent. */
	@Test
	public void r7_scoreAndDeliveryRequired() throws Exception {
		String orderId = putReceivedOrder(LUNCH, 1, 2301L, 2302L);
		Activity eva = evaluateFromOrders(startMain(), orderId);
		eva.findViewById(R.id.actionbar_right_text_btn).performClick();
		assertEquals("请您为本次服务打分！", toast());
		dragTo((AbsSeekBar) eva.findViewById(R.id.cv_starview), 100);
		eva.findViewById(R.id.actionbar_right_text_btn).performClick();
		assertEquals("请对物流做出评价", toast());
		AppHost.idle(500);
		assertFalse(eva.isFinishing());
		assertTrue(AppHost.backend.getState().attachments.isEmpty());
		assertFalse(AppHost.backend.requests.contains("/dorsarex.lunch.eva.shop.add/1.0"));
		assertEquals(RECEIVED, order(orderId).getIntValue("flowStatus"));
	}

	/** R8: the home screen pops the quick evaluation of a received lunch order; five stars and 准时送达 ▸ 确认 store it. */
	@Test
	public void r8_quickEvaluateLunchFromHomePopUp() throws Exception {
		String orderId = putReceivedOrder(LUNCH, 1, 2301L, 2302L);
		Activity pop = popUpOnHome();
		assertTrue(AppHost.texts(pop).containsAll(Arrays.asList("李姐午餐", "小炒黄牛肉套餐、剁椒鱼头套餐")));
		dragTo((AbsSeekBar) pop.findViewById(R.id.cv_starview), 100);
		assertEquals("非常满意", ((TextView) pop.findViewById(R.id.tv_chef_say)).getText().toString());
		pop.findViewById(R.id.btn_at_once).performClick();
		pop.findViewById(R.id.btn_confirm).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return order(orderId).getIntValue("flowStatus") == OVER;
			}
		});
		AppHost.idle(1000);
		assertEquals("评价成功", toast());
		assertTrue(pop.isFinishing());
		JSONObject stored = last(AppHost.backend.getState().logisticsEvas.get(LUNCH));
		assertEquals(orderId, stored.getString("orderId"));
		assertEquals(5, stored.getIntValue("score"));
		assertStars((RatingBar) pop.findViewById(R.id.cv_starview), 5);
		assertEquals(2, stored.getIntValue("logisticsScore")); // on time
		assertEquals(OVER, order(orderId).getIntValue("flowStatus"));
	}

	/** R8 checks: 确认 without stars shows "请您为本次服务打分！", with stars but no delivery answer "请对物流做出评价"; nothing is sent. */
	@Test
	public void r8_quickEvaluationScoreAndDeliveryRequired() throws Exception {
		String orderId = putReceivedOrder(LUNCH, 1, 2301L, 2302L);
		Activity pop = popUpOnHome();
		pop.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请您为本次服务打分！", toast());
		dragTo((AbsSeekBar) pop.findViewById(R.id.cv_starview), 40);
		pop.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请对物流做出评价", toast());
		AppHost.idle(500);
		assertFalse(pop.isFinishing());
		assertFalse(AppHost.backend.requests.contains("/dorsarex.lunch.eva.shop.add/1.0"));
		assertEquals(RECEIVED, order(orderId).getIntValue("flowStatus"));
	}

	/**
	 * R9: the order's page ▸ 投诉 ▸ a type and what happened ▸ 提交; the complaint is stored, the app offers the customer
	 * service's phone to the dialer, and the order's page then offers 撤销投诉.
	 */
	@Test
	public void r9_complainFromOrderPageThenRevokeOffered() throws Exception {
		String orderId = putReceivedOrder(CHEF, 1, 2001L, 2002L);
		ActivityController<OrderDetailActivity> detail = orderPage(orderId);
		assertEquals("投诉", text(detail.get(), R.id.actionbar_right_text_btn));
		Activity report = openFrom(detail, R.id.actionbar_right_text_btn);
		assertTrue(String.valueOf(report), report instanceof ComplaintReportActivity);
		report.findViewById(R.id.lay_complaint_type).performClick();
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("菜品质量问题", "配送问题", "服务态度", "虚假宣传", "其他"), Arrays.asList(shadowOf(types).getItems()));
		shadowOf(types).clickOnItem(1);
		assertEquals("配送问题", text(report, R.id.tv_complaint_type));
		((CustomMoreExplanationView) report.findViewById(R.id.lay_input)).etValue.setText("送到时菜已经凉了");
		report.findViewById(R.id.actionbar_right_text_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != types;
			}
		});
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("投诉已提交，客服将在24小时内处理，如需帮助可拨打客服电话", shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(300);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
		assertTrue(report.isFinishing());

		JSONObject complaint = order(orderId).getJSONObject("complaint");
		assertEquals(2, complaint.getIntValue("type"));
		assertEquals("送到时菜已经凉了", complaint.getString("content"));
		backTo(detail, report);
		assertEquals("撤销投诉", text(detail.get(), R.id.actionbar_right_text_btn));
	}

	/** R9 checks: 提交 without a type shows "请选择投诉类型", without what happened "请填写投诉内容"; nothing is stored. */
	@Test
	public void r9_typeAndContentRequired() throws Exception {
		String orderId = putReceivedOrder(CHEF, 1, 2001L, 2002L);
		Activity report = openFrom(orderPage(orderId), R.id.actionbar_right_text_btn);
		report.findViewById(R.id.actionbar_right_text_btn).performClick();
		assertEquals("请选择投诉类型", toast());
		report.findViewById(R.id.lay_complaint_type).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((CustomMoreExplanationView) report.findViewById(R.id.lay_input)).etValue.setText("   ");
		report.findViewById(R.id.actionbar_right_text_btn).performClick();
		assertEquals("请填写投诉内容", toast());
		AppHost.idle(500);
		assertFalse(report.isFinishing());
		assertFalse(AppHost.backend.requests.contains("/dorsarex.order.complaint.add/1.0"));
		assertNull(order(orderId).getJSONObject("complaint"));
	}

	/** R10: the order's page ▸ 撤销投诉 ▸ a reason ▸ 提交; the complaint is revoked and the page no longer offers to revoke it. */
	@Test
	public void r10_revokeComplaint() throws Exception {
		String orderId = putReceivedOrder(CHEF, 1, 2001L, 2002L);
		putComplaint(orderId);
		ActivityController<OrderDetailActivity> detail = orderPage(orderId);
		assertEquals("撤销投诉", text(detail.get(), R.id.actionbar_right_text_btn));
		Activity revoke = openFrom(detail, R.id.actionbar_right_text_btn);
		assertTrue(String.valueOf(revoke), revoke instanceof RevokeComplaintActivity);
		((CustomMoreExplanationView) revoke.findViewById(R.id.lay_input)).etValue.setText("私厨已经联系我重新做了");
		revoke.findViewById(R.id.actionbar_right_text_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return revoke.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(revoke).getResultCode());
		JSONObject complaint = order(orderId).getJSONObject("complaint");
		assertEquals(3, complaint.getIntValue("statusInt"));
		assertEquals("私厨已经联系我重新做了", complaint.getString("revokeReason"));
		backTo(detail, revoke);
		assertEquals("投诉已撤销", text(detail.get(), R.id.actionbar_right_text_btn));
		assertEquals(View.INVISIBLE, detail.get().findViewById(R.id.actionbar_right_text_btn).getVisibility());
	}

	/** R10 checks: a reason under 10 characters shows the app's message and is not sent; more than 200 are cut to 200. */
	@Test
	public void r10_reasonAtLeast10AtMost200Characters() throws Exception {
		String orderId = putReceivedOrder(CHEF, 1, 2001L, 2002L);
		putComplaint(orderId);
		Activity revoke = openFrom(orderPage(orderId), R.id.actionbar_right_text_btn);
		EditText reason = ((CustomMoreExplanationView) revoke.findViewById(R.id.lay_input)).etValue;
		reason.setText("搞错了");
		revoke.findViewById(R.id.actionbar_right_text_btn).performClick();
		assertEquals(revoke.getString(R.string.activity_cancel_complain_toast_prompt), toast());
		AppHost.idle(500);
		assertFalse(revoke.isFinishing());
		assertFalse(AppHost.backend.requests.contains("/dorsarex.order.complaint.revoke/1.0"));
		assertEquals(0, order(orderId).getJSONObject("complaint").getIntValue("statusInt"));
		String long210 = new String(new char[210]).replace('\0', '错');
		reason.setText(long210);
		assertEquals(long210.substring(0, 200), reason.getText().toString());
	}

	// ---------------- helpers ----------------

	/** Fixture: an order of the buyer, one of each dish, delivered and received, as the stand-in keeps one after the buyer confirmed receipt. */
	private static String putReceivedOrder(long shopId, int logisticsType, long... goodsIds) {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			JSONObject shop = state.shops.get(shopId);
			JSONObject o = new JSONObject(true);
			o.put("orderId", String.valueOf(state.nextId()));
			o.put("buyerId", state.usersByPhone.get(PHONE).id);
			o.put("shopId", shopId);
			o.put("sellerId", shop.getLong("chefId"));
			o.put("createdAt", System.currentTimeMillis());
			o.put("flowStatus", RECEIVED);
			o.put("productBiz", shop.getBooleanValue("isLunch") ? 2 : 1);
			o.put("logisticsType", logisticsType);
			o.put("payChannel", 1);
			o.put("arrivePeriod", shop.getBooleanValue("isLunch") ? "11:30-12:00" : null);
			JSONArray lines = new JSONArray();
			int amount = 0;
			for (long goodsId : goodsIds) {
				JSONObject dish = state.goods.get(goodsId);
				JSONObject line = new JSONObject(true);
				line.put("goodsId", goodsId);
				line.put("name", dish.getString("name"));
				line.put("price", dish.getIntValue("price"));
				line.put("count", 1);
				line.put("amount", dish.getIntValue("price"));
				line.put("pic", Views.firstPic(dish));
				line.put("subOrderId", o.getString("orderId") + "-" + (lines.size() + 1));
				lines.add(line);
				amount += dish.getIntValue("price");
			}
			o.put("goods", lines);
			JSONObject fee = new JSONObject(true);
			for (String k : new String[] {"goodsAmount", "totalAmount", "payableAmount"}) {
				fee.put(k, amount);
			}
			fee.put("logisticsAmount", 0);
			fee.put("discountAmount", 0);
			o.put("fee", fee);
			o.put("couponSnList", new JSONArray());
			o.put("nodes", new JSONArray());
			o.put("paidAt", System.currentTimeMillis());
			state.orders.put(o.getString("orderId"), o);
			return o.getString("orderId");
		}
	}

	/** Fixture: a complaint of the buyer about the order, new, as the stand-in keeps one after order.complaint.add. */
	private static void putComplaint(String orderId) {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			JSONObject c = new JSONObject(true);
			c.put("success", true);
			c.put("complaintId", state.nextId());
			c.put("type", 2);
			c.put("status", "待处理");
			c.put("statusInt", 0);
			c.put("content", "送到时菜已经凉了");
			c.put("updateTime", Views.time(System.currentTimeMillis()));
			c.put("orderId", orderId);
			order(orderId).put("complaint", c);
		}
	}

	private static JSONObject order(String orderId) {
		return AppHost.backend.getState().orders.get(orderId);
	}

	private static JSONObject last(List<JSONObject> list) {
		assertNotNull(list);
		return list.get(list.size() - 1);
	}

	/** The main screen; the pop-ups it opens on its own (the new user's coupon prompt) are passed over. */
	private static MainActivity startMain() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		for (long t = 0; t < 500; t += 50) {
			AppHost.idle(50);
			while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			}
		}
		return main.get();
	}

	/** The main screen's home tab asks for unread pop-ups and opens the evaluation pop-up it is given. */
	private static Activity popUpOnHome() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		for (long t = 0; t < 5000; t += 50) {
			AppHost.idle(50);
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				if (PopEvaActivity.class.getName().equals(next.getComponent().getClassName())) {
					Activity pop = AppHost.start(next);
					AppHost.idle(1000);
					return pop;
				}
			}
		}
		throw new AssertionError("no evaluation pop-up: " + AppHost.backend.requests);
	}

	/** Main ▸ Orders ▸ the order's row ▸ the order's page, once loaded (its controller, so the page can go to the back and return). */
	private static ActivityController<OrderDetailActivity> orderPage(String orderId) throws Exception {
		orderRow(ordersTab(startMain()), orderId).findViewById(R.id.lay_click_to_detail).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup();
		waitForRequest("/dorsarex.order.share.bonus/1.0"); // asked once the order is shown
		AppHost.idle(300);
		return detail;
	}

	/** Taps the view; the page goes to the back and the screen it opens comes up. */
	private static Activity openFrom(ActivityController<? extends Activity> from, int id) throws Exception {
		from.get().findViewById(id).performClick();
		from.pause().stop();
		Activity next = AppHost.follow(5000);
		AppHost.idle(500);
		return next;
	}

	/** The finished screen's result goes back to the page, which comes to the front again and reloads the order. */
	private static void backTo(ActivityController<? extends Activity> page, Activity child) throws Exception {
		shadowOf(page.get()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		final int shown = Collections.frequency(AppHost.backend.requests, "/dorsarex.order.share.bonus/1.0");
		page.restart().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Collections.frequency(AppHost.backend.requests, "/dorsarex.order.share.bonus/1.0") > shown;
			}
		});
		AppHost.idle(300);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Orders tab ▸ the order's 评价 ▸ the evaluation screen. */
	private static Activity evaluateFromOrders(MainActivity main, String orderId) throws Exception {
		TextView action = (TextView) orderRow(ordersTab(main), orderId).findViewById(R.id.btn_status);
		assertEquals("评价", action.getText().toString());
		action.performClick();
		Activity eva = AppHost.follow(5000);
		AppHost.idle(500);
		return eva;
	}

	/** Scrolls a wheel item by item, each by a tap on the next item below the centre one. */
	private static void scrollWheel(View wheel, int items) throws Exception {
		View item = ((WheelView) wheel).getViewAdapter().getItem(0, null, null);
		item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		item.measure(View.MeasureSpec.makeMeasureSpec(wheel.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		for (; items > 0; items--) {
			float x = wheel.getWidth() / 2f;
			float y = wheel.getHeight() / 2f + item.getMeasuredHeight() * 3 / 4f;
			long t = SystemClock.uptimeMillis();
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
			AppHost.idle(1000);
		}
	}

	/** Drags the seek bar's thumb to the percentage of its width and lets go, as a finger does. */
	/** The bar is as wide as its five stars (not stretched over more), and the score fills that many of them. */
	private static void assertStars(RatingBar bar, int score) {
		int width = bar.getWidth();
		bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertEquals(bar.getMeasuredWidth(), width);
		assertEquals(5, bar.getNumStars());
		assertEquals(score, bar.getRating(), 0f);
	}

	private static void dragTo(AbsSeekBar bar, int percent) throws Exception {
		if (bar.getWidth() == 0) { // a list's footer the list has not laid out yet
			bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
		}
		float y = bar.getHeight() / 2f;
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * percent / 100f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + 1, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.idle(200);
	}

	/** The row of a list that shows the text (as the adapter binds it), or null. */
	private static View row(ListView list, String text) {
		if (list == null || list.getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (AppHost.texts(row).contains(text)) {
				return row;
			}
		}
		return null;
	}

	private static void tapText(View screen, String text) throws Exception {
		viewWithText(screen, text).performClick();
		AppHost.idle(200);
	}

	/** The view showing the text, or the nearest clickable view holding it (a row is tapped on its text). */
	private static View viewWithText(View screen, String text) {
		for (View view : views(screen)) {
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
				View v = view;
				while (!v.isClickable() && v.getParent() instanceof View) {
					v = (View) v.getParent();
				}
				return v.isClickable() ? v : view;
			}
		}
		throw new AssertionError("no " + text + " in " + AppHost.texts(screen));
	}

	private static List<View> views(View view) {
		List<View> out = new ArrayList<View>();
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** The text of the app's last toast (ToastTools shows it in its own view). */
	private static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_tv)).getText().toString();
	}

	private static void waitForRequest(final String api) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.backend.requests.contains(api);
			}
		});
		assertTrue(api, AppHost.backend.requests.contains(api));
	}

}
