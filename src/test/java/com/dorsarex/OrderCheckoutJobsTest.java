package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dorsarex.AppHost.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.anupcowkur.reservoir.Reservoir;
import com.alibaba.fastjson.JSONObject;
import com.dorsarex.backend.BackendState;
import com.dorsarex.baseui.widget.wheel.WheelView;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.Order.BuyerOrderActivity;
import com.dorsarex.ui.Order.CanScheduledDateActivity;
import com.dorsarex.ui.Order.OrderCouponInfoListSelectActivity;
import com.dorsarex.ui.Order.PayOrderActivity;
import com.dorsarex.ui.buyerAddress.ShippingAddressActivity;
import com.dorsarex.ui.common.CouponPromptActivity;
import com.dorsarex.ui.common.MapActivity;
import com.dorsarex.ui.custom.ChefMenuActivity;
import com.dorsarex.ui.custom.GoodsDetailActivity;
import com.dorsarex.ui.custom.LunchMenuActivity;
import com.dorsarex.ui.fragment.HomeFragment;
import com.dorsarex.ui.lunch.LunchOrderRemarksActivity;
import com.dorsarex.utils.ContextTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of checking out and placing an order (jobs.md, section O: O1–O7), from the home feed on. */
@RunWith(RobolectricTestRunner.class)
public class OrderCheckoutJobsTest {

	private static final String PHONE = "13912345678";

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
		// The app opens its on-disk store (the cart's) in a background start-up task; a new run is a new
		// install, so the store is opened on this run's files before the app reads the cart.
		Reservoir.init(RuntimeEnvironment.getApplication(), 100 * 1024 * 1024L);
		AppHost.setLocation("30.28,120.14");
		AppHost.login(PHONE);
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/**
	 * O1: home ▸ dish ▸ 立即购买 puts it in the chef's cart; a second dish, 下单, and the order shows what order.build computed;
	 * on a 360x640dp screen the address, date, coupon, dishes and total show at once.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void o1_buyNowThenCheckOutTheCart() throws Exception {
		Activity order = checkout();
		assertTrue(AppHost.backend.requests.contains("/dorsarex.order.build/1.1"));
		assertEquals("王阿姨家常菜", text(order, R.id.tv_shop_name));
		assertEquals(View.VISIBLE, header(order).findViewById(R.id.btn_2).getVisibility());
		assertEquals(View.GONE, header(order).findViewById(R.id.btn_3).getVisibility());
		assertEquals(Arrays.asList("麻婆豆腐", "￥18", "1"), line(order, "麻婆豆腐"));
		assertEquals(Arrays.asList("回锅肉", "￥32", "1"), line(order, "回锅肉"));
		assertEquals("共2份美食", text(order, R.id.tv_calc_goods_num));
		// 18 + 32, delivery free from 50, the new user's coupon (10 off from 30) taken by default
		assertEquals("￥-10", text(order, R.id.tv_coupon_info));
		assertEquals("￥40", text(order, R.id.tv_last_money));
		Set<String> seen = new HashSet<String>();
		onScreen(order.getWindow().getDecorView(), seen);
		assertTrue(seen.toString(), seen.containsAll(Arrays.asList("选择收货地址", "选择送达时间", "￥-10", "麻婆豆腐", "回锅肉", "￥40")));
	}

	/** O1 check: 下单 with an empty cart shows the code's dialog and asks order.build nothing. */
	@Test
	public void o1_emptyCartShowsDialog() throws Exception {
		Activity dish = dishPage("麻婆豆腐");
		dish.findViewById(R.id.enter_chef).performClick();
		Activity menu = AppHost.follow(5000);
		assertTrue(String.valueOf(menu), menu instanceof ChefMenuActivity);
		tap(menu, R.id.btn_order);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.chef_menu_order_none_title), shadowOf(dialog).getTitle().toString());
		assertEquals(menu.getString(R.string.chef_menu_order_none_message), shadowOf(dialog).getMessage().toString());
		assertFalse(AppHost.backend.requests.contains("/dorsarex.order.build/1.1"));
		assertNull(AppHost.follow(1000));
	}

	/** O1 (lunch): 明日订单 ▸ two dishes ▸ 下单; the order has the dishes and the rice, and offers tomorrow only. */
	@Test
	public void o1_lunchCartChecksOutForTomorrow() throws Exception {
		Activity order = lunchCheckout();
		assertEquals("李姐午餐", text(order, R.id.tv_shop_name));
		assertEquals(Arrays.asList("小炒黄牛肉套餐", "￥28", "1"), line(order, "小炒黄牛肉套餐"));
		assertEquals(Arrays.asList("剁椒鱼头套餐", "￥32", "1"), line(order, "剁椒鱼头套餐"));
		assertEquals(Arrays.asList("米饭", "￥2", "2"), line(order, "米饭"));
		putAddresses();
		pickAddress(order, "张三");
		Activity date = open(order, R.id.lay_deliver_date);
		assertEquals(1, ((WheelView) date.findViewById(R.id.wheel_data)).getViewAdapter().getItemsCount());
		date.findViewById(R.id.lay_done).performClick();
		returnResult(date, order);
		assertEquals("明天 " + week(1) + " 11:30-12:00 送达", text(order, R.id.tv_deliver_date));
	}

	/** O2: only the address inside the shop's range can be picked; self-pick shows the shop's point and opens it on the map. */
	@Test
	public void o2_deliveryAddressInRangeAndSelfPickPoint() throws Exception {
		putAddresses();
		Activity order = checkout();
		Activity addresses = open(order, R.id.lay_deliver_way);
		assertTrue(String.valueOf(addresses), addresses instanceof ShippingAddressActivity);
		ListView list = (ListView) addresses.findViewById(R.id.list_buyer_address);
		View far = row(list, "李四");
		assertEquals(View.VISIBLE, far.findViewById(R.id.tv_out_range).getVisibility());
		assertEquals(View.INVISIBLE, row(list, "张三").findViewById(R.id.tv_out_range).getVisibility());
		tapRow(list, "李四");
		assertFalse(addresses.isFinishing());
		tapRow(list, "张三");
		assertTrue(addresses.isFinishing());
		returnResult(addresses, order);
		assertEquals("张三", text(order, R.id.tv_name));
		assertEquals("13911112222", text(order, R.id.tv_phone));
		assertEquals("文三路小区3幢", text(order, R.id.tv_address));

		header(order).findViewById(R.id.btn_2).performClick();
		AppHost.idle(500);
		assertEquals("自提地址", text(order, R.id.tv_delivery_way_title));
		assertEquals("杭州市西湖区文三路100号", text(order, R.id.tv_address));
		tap(order, R.id.lay_deliver_way);
		Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		JSONObject point = JSON.parseObject(map.getStringExtra(ContextTools.KEY_INTENT_ADDRESS_ID));
		assertEquals(30.2803, point.getDoubleValue("lat"), 1e-6);
		assertEquals(120.13, point.getDoubleValue("lng"), 1e-6);
	}

	/** O3: after the address, the date and the time slot of order.period.get are picked and shown on the order. */
	@Test
	public void o3_deliveryDateAndTimeSlot() throws Exception {
		putAddresses();
		Activity order = checkout();
		pickAddress(order, "张三");
		int day = firstOpenDayAfterToday();
		Activity date = open(order, R.id.lay_deliver_date);
		assertTrue(String.valueOf(date), date instanceof CanScheduledDateActivity);
		assertEquals("可选送达时间", text(date, R.id.tv_title));
		scrollWheel(date.findViewById(R.id.wheel_data), day - firstOpenDay());
		scrollWheel(date.findViewById(R.id.wheel_time), 1);
		tap(date, R.id.lay_done);
		returnResult(date, order);
		assertEquals(dayName(day) + " " + week(day) + " 11:00-12:00 送达", text(order, R.id.tv_deliver_date));
		assertTrue(AppHost.backend.requests.contains("/dorsarex.order.period.get/1.0"));
		assertTrue(AppHost.backend.requests.contains("/dorsarex.order.check/1.0"));
		assertEquals("￥40", text(order, R.id.tv_last_money));
	}

	/** O3 checks: "请先选择送餐地址" before an address; a closed day warns and cannot be taken. */
	@Test
	public void o3_dateChecks() throws Exception {
		putAddresses();
		Activity order = checkout();
		tap(order, R.id.lay_deliver_date);
		assertToast("请先选择送餐地址");
		assertNull(AppHost.follow(500));

		pickAddress(order, "张三");
		Activity date = open(order, R.id.lay_deliver_date);
		scrollWheel(date.findViewById(R.id.wheel_data), daysUntil(Calendar.MONDAY) - firstOpenDay());
		assertToast("私厨今天休息，请选择其他日期");
		assertFalse(date.findViewById(R.id.lay_done).isClickable());
		assertFalse(date.isFinishing());
		assertEquals("请选择", text(order, R.id.tv_deliver_date));
		assertFalse(AppHost.backend.requests.contains("/dorsarex.order.check/1.0"));
	}

	/** SS9 ▸ O3: a day off that the chef sets in the kitchen's schedule is closed on the buyer's date screen. */
	@Test
	public void o3_datesFollowTheChefsSchedule() throws Exception {
		int day = firstOpenDayAfterToday();
		int weekday = (plusDays(day).get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		Activity schedule = KitchenSettingsJobsTest.schedule(KitchenSettingsJobsTest.settings(KitchenSettingsJobsTest.kitchen("13800000001")));
		tap(schedule, schedule.getResources().getIdentifier("button" + weekday, "id", schedule.getPackageName()));
		shadowOf(schedule).clickMenuItem(R.id.action_save);
		assertToast("作息安排已保存");

		AppHost.login(PHONE);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// the chef's screens
		}
		putAddresses();
		Activity order = checkout();
		pickAddress(order, "张三");
		Activity date = open(order, R.id.lay_deliver_date);
		scrollWheel(date.findViewById(R.id.wheel_data), day - firstOpenDay());
		assertToast("私厨今天休息，请选择其他日期");
		assertFalse(date.findViewById(R.id.lay_done).isClickable());
	}

	/** SS11 ▸ O7: the near-by fee and free-delivery amount that the chef sets are what the buyer's order adds (50 yuan of dishes, no longer free). */
	@Test
	public void o7_deliveryFeeFollowsTheChefsSetting() throws Exception {
		Activity form = open(KitchenSettingsJobsTest.nearbyEnter(KitchenSettingsJobsTest.kitchen("13800000001")), R.id.lay_nearby_template);
		ListView rows = KitchenSettingsJobsTest.formRows(form, "配送费");
		KitchenSettingsJobsTest.setMoney(form, rows, "配送费", "8");
		KitchenSettingsJobsTest.setMoney(form, rows, "免配送费", "80");
		shadowOf(form).clickMenuItem(R.id.action_save);
		assertToast("交货细则保存成功");

		AppHost.login(PHONE);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// the chef's screens
		}
		putAddresses();
		Activity order = checkout();
		pickAddress(order, "张三");
		assertEquals("￥48", text(order, R.id.tv_last_money));
	}

	/**
	 * O4: the shop's coupon picked from the list replaces the default one; the total is what order.calculate.amount computed;
	 * a dish taken off so the total falls under the coupon's threshold drops the coupon.
	 */
	@Test
	public void o4_couponFromTheList() throws Exception {
		putShopCoupon();
		Activity order = checkout();
		assertEquals("￥40", text(order, R.id.tv_last_money));
		Activity coupons = open(order, R.id.lay_select_coupon);
		assertTrue(String.valueOf(coupons), coupons instanceof OrderCouponInfoListSelectActivity);
		ListView list = (ListView) coupons.findViewById(R.id.list_coupon);
		assertEquals(2, list.getAdapter().getCount());
		tapRow(list, "5");
		returnResult(coupons, order);
		assertEquals("￥-5", text(order, R.id.tv_coupon_info));
		assertEquals("￥-5", text(order, R.id.tv_calc_coupon_price));
		assertEquals("￥45", text(order, R.id.tv_last_money));

		// 回锅肉 taken off: 18 yuan is under the coupon's 30, so it is no longer taken; delivery (5) is no longer free
		row((ListView) order.findViewById(R.id.listview_order_goods), "回锅肉").findViewById(R.id.ccadv_count_del).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "￥23".equals(text(order, R.id.tv_last_money));
			}
		});
		assertEquals("", text(order, R.id.tv_coupon_info));
		assertEquals("￥23", text(order, R.id.tv_last_money));
	}

	/** O5: remarks typed and two requirement tags tapped are shown on the order. */
	@Test
	public void o5_remarksAndTags() throws Exception {
		Activity order = checkout();
		Activity remarks = open(order, R.id.lay_requirement_way);
		assertTrue(String.valueOf(remarks), remarks instanceof LunchOrderRemarksActivity);
		type(remarks, R.id.et_editText, "不要太咸");
		tapText(remarks.findViewById(R.id.cv_flavor_view), "少辣");
		tapText(remarks.findViewById(R.id.cv_flavor_view), "餐具一份");
		tap(remarks, R.id.actionbar_right_text_btn);
		returnResult(remarks, order);
		assertEquals("不要太咸 少辣 餐具一份", text(order, R.id.tv_requirement_way));
	}

	/** O5 check: more than 100 characters are cut to 100 with the app's message. */
	@Test
	public void o5_remarksAtMost100Characters() throws Exception {
		Activity order = checkout();
		Activity remarks = open(order, R.id.lay_requirement_way);
		String long120 = new String(new char[120]).replace('\0', '辣');
		type(remarks, R.id.et_editText, long120);
		assertToast("最多输入100个字");
		assertEquals(long120.substring(0, 100), text(remarks, R.id.et_editText));
		tap(remarks, R.id.actionbar_right_text_btn);
		returnResult(remarks, order);
		assertEquals(long120.substring(0, 100), text(order, R.id.tv_requirement_way));
	}

	/** O6: one more dish brings one more rice; order.calculate.amount recomputes; more rice stops at the limit with its notice. */
	@Test
	public void o6_quantitiesAndRiceRecomputed() throws Exception {
		Activity order = lunchCheckout();
		// 28 + 32 and 2 rice (one free with each dish), delivery free from 30, new user's coupon 10
		assertEquals("￥50", text(order, R.id.tv_last_money));
		tapAdd(order, "小炒黄牛肉套餐");
		assertEquals(Arrays.asList("小炒黄牛肉套餐", "￥28", "2"), line(order, "小炒黄牛肉套餐"));
		assertEquals(Arrays.asList("米饭", "￥2", "3"), line(order, "米饭"));
		assertEquals("共6份美食", text(order, R.id.tv_calc_goods_num));
		assertEquals("￥78", text(order, R.id.tv_last_money));
		for (int i = 0; i < 3; i++) {
			tapAdd(order, "米饭");
		}
		// 2 rice per dish at most: 6; the three past the free ones cost 2 each
		assertEquals(Arrays.asList("米饭", "￥2", "6"), line(order, "米饭"));
		assertToast("已到达可点米饭上限");
		assertEquals("￥84", text(order, R.id.tv_last_money));
		assertTrue(AppHost.backend.getState().orders.isEmpty());
	}

	/** O7: with address and time, 确认下单; a price changed meanwhile is confirmed, order.create stores the order and the app goes on to payment. */
	@Test
	public void o7_placeOrderGoesToPayment() throws Exception {
		putAddresses();
		Activity order = checkout();
		pickAddress(order, "张三");
		int day = firstOpenDayAfterToday();
		Activity date = open(order, R.id.lay_deliver_date);
		scrollWheel(date.findViewById(R.id.wheel_data), day - firstOpenDay());
		tap(date, R.id.lay_done);
		returnResult(date, order);
		AppHost.backend.getState().goods.get(2002L).put("price", 3400); // the chef raises the price meanwhile
		tap(order, R.id.btn_action);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("订单金额有变化", shadowOf(warning).getTitle().toString());
		assertTrue(AppHost.backend.getState().orders.isEmpty());
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity pay = AppHost.follow(5000);
		assertTrue(String.valueOf(pay), pay instanceof PayOrderActivity);
		assertEquals(2, Collections.frequency(AppHost.backend.requests, "/dorsarex.order.create/2.0"));

		assertEquals(1, AppHost.backend.getState().orders.size());
		JSONObject stored = AppHost.backend.getState().orders.values().iterator().next();
		assertEquals(user().id, stored.getLongValue("buyerId"));
		assertEquals(6, stored.getIntValue("flowStatus"));
		assertEquals("张三", stored.getJSONObject("address").getString("contactName"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(plusDays(day).getTime()), stored.getString("logisticsTime"));
		assertEquals("10:00-11:00", stored.getString("deliveryPeriod"));
		assertEquals(2, stored.getJSONArray("goods").size());
		assertEquals(4200, stored.getJSONObject("fee").getIntValue("payableAmount"));
		assertEquals("￥42", text(pay, R.id.tv_payable_money));
		assertTrue(AppHost.texts(pay).toString(), AppHost.texts(pay).containsAll(Arrays.asList("支付宝", "微信支付")) && !AppHost.texts(pay).contains("货到付款"));
	}

	/** O7 checks: no address and no time, no time, no address: each shows its message and nothing is stored. */
	@Test
	public void o7_placeOrderWarnings() throws Exception {
		Activity order = checkout();
		tap(order, R.id.btn_action);
		assertDialog("你还没有选择送餐地址，送达时间");
		header(order).findViewById(R.id.btn_2).performClick();
		AppHost.idle(500);
		tap(order, R.id.btn_action);
		assertDialog("你还没有选择送达时间");
		Activity date = open(order, R.id.lay_deliver_date);
		tap(date, R.id.lay_done);
		returnResult(date, order);
		header(order).findViewById(R.id.btn_1).performClick();
		AppHost.idle(500);
		tap(order, R.id.btn_action);
		assertDialog("你还没有选择送餐地址");
		assertFalse(AppHost.backend.requests.contains("/dorsarex.order.create/2.0"));
		assertTrue(AppHost.backend.getState().orders.isEmpty());
	}

	private static BackendState.User user() {
		return AppHost.backend.getState().usersByPhone.get(PHONE);
	}

	/** Fixture: two addresses of the buyer, one near the sample chef (文三路) and one across the river, out of range. */
	private static void putAddresses() {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			state.addressesOf(user().id).add(address(state, "张三", "13911112222", "文三路小区3幢", 30.2810, 120.1320));
			state.addressesOf(user().id).add(address(state, "李四", "13933334444", "星耀城2幢", 30.2100, 120.2100));
		}
	}

	private static JSONObject address(BackendState state, String name, String phone, String poi, double lat, double lng) {
		JSONObject a = new JSONObject(true);
		a.put("addressId", state.nextId());
		a.put("contactName", name);
		a.put("contactPhone", phone);
		a.put("poiName", poi);
		a.put("city", "杭州市");
		a.put("lat", lat);
		a.put("lng", lng);
		a.put("status", 0);
		return a;
	}

	/** Fixture: the buyer drew the sample chef's coupon 满30减5 earlier. */
	private static void putShopCoupon() {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			JSONObject c = new JSONObject(true);
			c.put("couponId", state.nextId());
			c.put("couponShopDefinitionId", 70001L);
			c.put("title", "满30减5");
			c.put("amount", 500);
			c.put("minAmount", 3000);
			c.put("shopId", 1001L);
			c.put("status", 0);
			c.put("read", true);
			c.put("createTime", "2016-12-01 00:00:00");
			c.put("expireTime", "2099-12-31 23:59:59");
			state.couponsOf(user().id).add(c);
		}
	}

	/** Main ▸ home tab's page ▸ the feed row showing the text. */
	private static Activity homeRow(int page, final String text) throws Exception {
		MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Activity prompt = AppHost.follow(2000); // the new user's coupon prompt (its first login only), closed
		if (prompt != null) {
			assertTrue(String.valueOf(prompt), prompt instanceof CouponPromptActivity);
			prompt.findViewById(R.id.btn_complete).performClick();
		}
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(0).performClick();
		final HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_home));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) home.getView().findViewById(R.id.lay_item)).getChildCount() > 0;
			}
		});
		((ViewGroup) home.getView().findViewById(R.id.lay_item)).getChildAt(page).performClick();
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.getView().findViewById(R.id.vpg_home_pager);
		final String tag = "android:switcher:" + pager.getId() + ":" + page;
		final View[] found = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				android.support.v4.app.Fragment f = home.getChildFragmentManager().findFragmentByTag(tag);
				found[0] = f == null || f.getView() == null ? null : row((ListView) f.getView().findViewById(R.id.list_home), text);
				return found[0] != null;
			}
		});
		found[0].performClick();
		return AppHost.follow(5000);
	}

	private static Activity dishPage(final String dish) throws Exception {
		final Activity page = homeRow(0, dish);
		assertTrue(String.valueOf(page), page instanceof GoodsDetailActivity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.texts(page).contains(dish);
			}
		});
		return page;
	}

	/** Home ▸ 麻婆豆腐 ▸ 立即购买 ▸ the chef's menu with it in the cart ▸ + 回锅肉 ▸ 下单 ▸ the order. */
	private static Activity checkout() throws Exception {
		dishPage("麻婆豆腐").findViewById(R.id.tv_buy_atonce).performClick();
		final Activity menu = AppHost.follow(5000);
		assertTrue(String.valueOf(menu), menu instanceof ChefMenuActivity);
		final ListView list = (ListView) menu.findViewById(R.id.list_chef_menu);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, "回锅肉") != null;
			}
		});
		row(list, "回锅肉").findViewById(R.id.ccadv_count_add).performClick();
		AppHost.idle(300);
		return placeFrom(menu);
	}

	/** Home ▸ lunch tab ▸ 李姐午餐 ▸ 明日订单 ▸ + two dishes ▸ 下单 ▸ the order. */
	private static Activity lunchCheckout() throws Exception {
		final Activity menu = homeRow(1, "李姐午餐 · 每日两荤一素一汤");
		assertTrue(String.valueOf(menu), menu instanceof LunchMenuActivity);
		final ListView list = (ListView) menu.findViewById(R.id.list_menu);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, "剁椒鱼头套餐") != null;
			}
		});
		row(list, "明日订单").findViewById(R.id.lay_date_menu_tomorrow).performClick();
		AppHost.idle(2000);
		for (String dish : new String[]{"小炒黄牛肉套餐", "剁椒鱼头套餐"}) {
			View add = row(list, dish).findViewById(R.id.v_add);
			for (View v = add; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				assertEquals(dish, View.VISIBLE, v.getVisibility());
			}
			add.performClick();
		}
		AppHost.idle(1000);
		return placeFrom(menu);
	}

	private static Activity placeFrom(Activity menu) throws Exception {
		menu.findViewById(R.id.btn_order).performClick();
		final Activity order = AppHost.follow(5000);
		assertTrue(String.valueOf(order), order instanceof BuyerOrderActivity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.backend.requests.contains("/dorsarex.order.calculate.amount/1.0") && !text(order, R.id.tv_last_money).equals("￥0");
			}
		});
		AppHost.idle(300);
		return order;
	}

	/** Order ▸ address row ▸ the buyer's address with the contact's name. */
	private static void pickAddress(Activity order, String name) throws Exception {
		Activity addresses = open(order, R.id.lay_deliver_way);
		tapRow((ListView) addresses.findViewById(R.id.list_buyer_address), name);
		returnResult(addresses, order);
	}

	private static Activity open(Activity from, int id) throws Exception {
		tap(from, id);
		Activity next = AppHost.follow(5000);
		AppHost.idle(500);
		return next;
	}

	/** Adds the texts under view that are shown on the screen. */
	private static void onScreen(View view, Set<String> out) {
		if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
			out.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			onScreen(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** The order list's header (address, date, remarks, coupon) as the list shows it. */
	private static View header(Activity order) {
		ListView list = (ListView) order.findViewById(R.id.listview_order_goods);
		return list.getAdapter().getView(0, null, list);
	}

	private static void tap(Activity activity, int id) throws Exception {
		View view = activity.findViewById(id);
		if (view == null) {
			view = header(activity).findViewById(id);
		}
		view.performClick();
		AppHost.idle(500);
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Text of a view on the screen, or in the order list's header and footer. */
	private static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null && activity instanceof BuyerOrderActivity) {
			ListView list = (ListView) activity.findViewById(R.id.listview_order_goods);
			for (int i = 0; view == null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				view = list.getAdapter().getView(i, null, list).findViewById(id);
			}
		}
		return ((TextView) view).getText().toString();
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

	private static void tapRow(ListView list, String text) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (AppHost.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				AppHost.idle(500);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Name, price and count of the order's line for the goods. */
	private static List<String> line(Activity order, String name) {
		List<String> shown = AppHost.texts(row((ListView) order.findViewById(R.id.listview_order_goods), name));
		return Arrays.asList(shown.get(0), shown.get(1), shown.get(2));
	}

	private static void tapAdd(Activity order, String name) throws Exception {
		row((ListView) order.findViewById(R.id.listview_order_goods), name).findViewById(R.id.ccadv_count_add).performClick();
		AppHost.idle(1000);
	}

	private static void tapText(View screen, String text) throws Exception {
		for (View view : views(screen)) {
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
				view.performClick();
				AppHost.idle(200);
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	/** Scrolls a wheel item by item, each by a tap on the next item below (or above) the centre one. */
	private static void scrollWheel(View wheel, int items) throws Exception {
		View item = ((WheelView) wheel).getViewAdapter().getItem(0, null, null);
		item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		item.measure(View.MeasureSpec.makeMeasureSpec(wheel.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		for (int step = Integer.signum(items); items != 0; items -= step) {
			float x = wheel.getWidth() / 2f;
			float y = wheel.getHeight() / 2f + step * item.getMeasuredHeight() * 3 / 4f;
			long t = SystemClock.uptimeMillis();
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
			AppHost.idle(1000);
		}
	}

	/** The sample chef rests on Mondays; the date screen starts on the first open day. */
	private static int firstOpenDay() {
		return plusDays(0).get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? 1 : 0;
	}

	private static int firstOpenDayAfterToday() {
		return plusDays(1).get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? 2 : 1;
	}

	private static int daysUntil(int weekday) {
		int d = 0;
		while (plusDays(d).get(Calendar.DAY_OF_WEEK) != weekday) {
			d++;
		}
		return d;
	}

	private static Calendar plusDays(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	private static String dayName(int days) {
		return days == 0 ? "今天" : days == 1 ? "明天" : new SimpleDateFormat("MM月dd日").format(plusDays(days).getTime());
	}

	private static String week(int days) {
		return new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[plusDays(days).get(Calendar.DAY_OF_WEEK) - 1];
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

	private static void assertDialog(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("无法下单", shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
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
		assertNotNull(child);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppHost.idle(1000);
	}

}
