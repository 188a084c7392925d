package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dorsarex.AppHost.waitFor;
import static com.dorsarex.AppHost.texts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.anupcowkur.reservoir.Reservoir;
import com.dorsarex.backend.BackendState;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.ui.LoginByVerificationCodeActivity;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.custom.FullScreenPlayerActivity;
import com.dorsarex.ui.custom.LunchMenuActivity;
import com.dorsarex.ui.fragment.HomeFragment;
import com.dorsarex.ui.lunch.AboutLunchChefActivity;
import com.dorsarex.ui.lunch.FoodPracticesActivity;
import com.dorsarex.ui.lunch.LunchEvaluationListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs of the lunch shops (jobs.md, section LU), from the home feed's lunch tab on. */
@RunWith(RobolectricTestRunner.class)
public class LunchJobsTest {

	private static final String PHONE = "13912345678";
	private static final String SHOP_ROW = "李姐午餐 · 每日两荤一素一汤";
	private static final long SHOP_ID = 1004L;

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
		// The cart's on-disk store is opened by a background start-up task; a new run opens it on its own files.
		Reservoir.init(RuntimeEnvironment.getApplication(), 100 * 1024 * 1024L);
		AppHost.setLocation("30.28,120.14");
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/**
	 * LU1: launcher ▸ Home ▸ lunch ▸ 李姐午餐: the shop and its dishes (the window dish with its cooking way); tomorrow's
	 * cart of two dishes with the delivery line that the service's script computes; switching day empties the cart;
	 * calling the chef asks for a login first, then hands the chef's number to the dialer.
	 */
	@Test
	public void lu1_menuDaysCartDeliveryLineAndCallChef() throws Exception {
		final LunchMenuActivity menu = lunchMenu(launchToMain());
		ListView list = (ListView) menu.findViewById(R.id.list_menu);
		View header = row(list, "李姐午餐");
		assertEquals("湖南长沙·写字楼附近的家庭午餐", text(header, R.id.tv_chef_tip));
		assertTrue(texts(header).toString(), texts(header).containsAll(Arrays.asList("上午十点前下单", "黄龙商圈")));
		assertTrue(texts(row(list, "小炒黄牛肉套餐")).contains("￥28"));
		assertTrue(texts(row(list, "剁椒鱼头套餐")).contains("￥32"));
		assertEquals(View.VISIBLE, row(list, "番茄炒蛋套餐").findViewById(R.id.lay_cook).getVisibility());

		tapDay(menu, R.id.lay_date_menu_tomorrow);
		assertTrue(header.findViewById(R.id.btn_tomorrow).isSelected());
		assertEquals("配送费3元，满30元免配送费", text(menu, R.id.tv_delivery_info));
		add(menu, "小炒黄牛肉套餐");
		assertEquals(Arrays.asList("1", "￥28", "再买2元免配送费"), bar(menu));
		add(menu, "剁椒鱼头套餐");
		assertEquals(Arrays.asList("2", "￥60", "已免配送费"), bar(menu));
		assertEquals(2, ShopCarService.getInstance(null).getOrderRequestData(SHOP_ID, false, null, true).goodsList.size());

		tapDay(menu, R.id.lay_date_menu_today);
		assertTrue(header.findViewById(R.id.btn_today).isSelected());
		assertNull(ShopCarService.getInstance(null).getTotalShopCarInfoByType(SHOP_ID, true));
		tapDay(menu, R.id.lay_date_menu_tomorrow);
		assertEquals(Arrays.asList("0", "￥0", "配送费3元，满30元免配送费"), bar(menu));

		menu.findViewById(R.id.imb_contact_chef).performClick();
		Activity login = AppHost.follow(3000);
		assertTrue(String.valueOf(login), login instanceof LoginByVerificationCodeActivity);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AppHost.login(PHONE);
		menu.findViewById(R.id.imb_contact_chef).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(shop().getString("contactPhone"), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(100);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("tel:" + shop().getString("contactPhone"), call.getDataString());
	}

	/** LU2: the menu's chef photo opens the chef's page: the video (full screen gets its address), two photos, the evaluations. */
	@Test
	public void lu2_chefProfileVideoPhotosAndEvaluations() throws Exception {
		putEvaluations(3);
		LunchMenuActivity menu = lunchMenu(startMain());
		row((ListView) menu.findViewById(R.id.list_menu), "李姐午餐").findViewById(R.id.imv_chef_photo).performClick();
		final Activity chef = AppHost.follow(5000);
		assertTrue(String.valueOf(chef), chef instanceof AboutLunchChefActivity);
		final ListView list = (ListView) chef.findViewById(R.id.chef_info_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, "评价3") != null;
			}
		});
		View header = row(list, "李姐午餐");
		assertEquals("李姐的私厨", text(chef, R.id.actionbar_tv_title));
		assertFalse(texts(chef).contains("家厨已完成")); // the certification overlay stays closed
		assertEquals("共有3条评价", text(header, R.id.tv_service_eva_num));
		assertEquals(2, ((ViewGroup) header.findViewById(R.id.lay_photo_introduce)).getChildCount());
		assertTrue(row(list, "评价1") != null && row(list, "评价2") != null);

		View player = header.findViewById(R.id.lay_player);
		assertEquals(View.VISIBLE, player.getVisibility());
		AppHost.idle(600);
		assertEquals(shop().getString("videoUrl"), shadowOf((VideoView) player.findViewById(R.id.videoView_player)).getVideoURIString());
		player.findViewById(R.id.imb_full_screen).performClick();
		Activity full = AppHost.follow(3000);
		assertTrue(String.valueOf(full), full instanceof FullScreenPlayerActivity);
		assertEquals(shop().getString("videoUrl"), full.getIntent().getStringExtra("url"));
	}

	/** LU3: 查看全部评价 lists the shop's evaluations ten at a time, newest first; 查看更多 adds the rest. */
	@Test
	public void lu3_allEvaluationsPaged() throws Exception {
		putEvaluations(12);
		LunchMenuActivity menu = lunchMenu(startMain());
		row((ListView) menu.findViewById(R.id.list_menu), "李姐午餐").findViewById(R.id.tv_eva_read_more).performClick();
		Activity evaluations = AppHost.follow(5000);
		assertTrue(String.valueOf(evaluations), evaluations instanceof LunchEvaluationListActivity);
		final ListView list = (ListView) evaluations.findViewById(R.id.lv_lunch_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, "评价12") != null;
			}
		});
		assertEquals(comments(12, 3), comments(list));
		row(list, "查看更多").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, "评价1") != null;
			}
		});
		assertEquals(comments(12, 1), comments(list));
		assertTrue(row(list, evaluations.getString(R.string.no_more_evaluation)) != null);
	}

	/** LU4: the window dish's photo opens its practices: flavour, ingredients and description. */
	@Test
	public void lu4_dishPracticesAndIngredients() throws Exception {
		LunchMenuActivity menu = lunchMenu(startMain());
		View dish = scrollTo((ListView) menu.findViewById(R.id.list_menu), "番茄炒蛋套餐");
		pager(dish.findViewById(R.id.viewpage_lunch)).getChildAt(0).performClick();
		Activity practices = AppHost.follow(3000);
		assertTrue(String.valueOf(practices), practices instanceof FoodPracticesActivity);
		assertEquals("酸甜", text(practices, R.id.tv_flavor_desc));
		assertEquals("鸡蛋、番茄、小葱", text(practices, R.id.tv_ingredient));
		assertEquals("番茄炒蛋+时蔬+米饭+例汤", text(practices, R.id.tv_desc));
	}

	// ---------------------------------------------------------------- helpers

	private static JSONObject shop() {
		return AppHost.backend.getState().shops.get(SHOP_ID);
	}

	/** Fixture: n evaluations of the lunch shop ("评价1" oldest … "评价n" newest), as a lunch order's evaluation stores them. */
	private static void putEvaluations(int n) {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			for (int i = 1; i <= n; i++) {
				JSONObject e = new JSONObject(true);
				e.put("evaId", state.nextId());
				e.put("buyerId", 8000L + i);
				e.put("buyerNickName", "食客" + i);
				e.put("comment", "评价" + i);
				e.put("evaTime", String.format("2016-12-%02d 12:30:00", i));
				e.put("score", 5);
				e.put("orderId", "L" + i);
				e.put("shopId", SHOP_ID);
				e.put("sellerId", shop().getLong("chefId"));
				BackendState.listIn(state.logisticsEvas, SHOP_ID).add(e);
			}
		}
	}

	/** "评价from" down to "评价to". */
	private static List<String> comments(int from, int to) {
		List<String> out = new ArrayList<String>();
		for (int i = from; i >= to; i--) {
			out.add("评价" + i);
		}
		return out;
	}

	/** The evaluation comments the list shows, in order. */
	private static List<String> comments(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			for (String t : texts(list.getAdapter().getView(i, null, list))) {
				if (t.startsWith("评价") && t.length() > 2) {
					out.add(t);
				}
			}
		}
		return out;
	}

	/** Launcher ▸ splash (config centre, the common script) ▸ guide ▸ enter ▸ the main screen. */
	private static MainActivity launchToMain() throws Exception {
		AppHost.launch();
		Activity guide = AppHost.follow(10000);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.ll);
		dots.getChildAt(dots.getChildCount() - 1).performClick();
		guide.findViewById(R.id.ui_btn_viewpage_enter).performClick();
		Activity main = AppHost.follow(5000);
		assertTrue(String.valueOf(main), main instanceof MainActivity);
		return (MainActivity) main;
	}

	private static MainActivity startMain() throws Exception {
		return (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** Main ▸ Home ▸ the lunch tab's page ▸ the lunch shop's row ▸ its menu, with its dishes loaded. */
	private static LunchMenuActivity lunchMenu(MainActivity main) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(0).performClick();
		final HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_home));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) home.getView().findViewById(R.id.lay_item)).getChildCount() > 0;
			}
		});
		((ViewGroup) home.getView().findViewById(R.id.lay_item)).getChildAt(1).performClick();
		final String tag = "android:switcher:" + home.getView().findViewById(R.id.vpg_home_pager).getId() + ":1";
		final View[] found = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				android.support.v4.app.Fragment f = home.getChildFragmentManager().findFragmentByTag(tag);
				found[0] = f == null || f.getView() == null ? null : row((ListView) f.getView().findViewById(R.id.list_home), SHOP_ROW);
				return found[0] != null;
			}
		});
		found[0].performClick();
		Activity menu = AppHost.follow(5000);
		assertTrue(String.valueOf(menu), menu instanceof LunchMenuActivity);
		final ListView list = (ListView) menu.findViewById(R.id.list_menu);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, "番茄炒蛋套餐") != null;
			}
		});
		return (LunchMenuActivity) menu;
	}

	/** Taps the day in the menu's header and waits for that day's dishes. */
	private static void tapDay(Activity menu, int day) throws Exception {
		ListView list = (ListView) menu.findViewById(R.id.list_menu);
		row(list, "李姐午餐").findViewById(day).performClick();
		AppHost.idle(2000);
	}

	/** Taps + on the dish's row; the dish flies to the cart, which then shows the new totals. */
	private static void add(Activity menu, String dish) throws Exception {
		row((ListView) menu.findViewById(R.id.list_menu), dish).findViewById(R.id.v_add).performClick();
		frames(menu, 1500);
	}

	/** The cart bar: count, money and the delivery line. */
	private static List<String> bar(Activity menu) {
		return Arrays.asList(text(menu, R.id.ui_ll_coibv_count), text(menu, R.id.tv_order_amout), text(menu, R.id.tv_delivery_info));
	}

	/**
	 * Runs the app while its window is drawn, as the screen does: view animations advance only when drawn (the host
	 * has no display, so each frame sets the window's drawing time and draws it into a bitmap).
	 */
	private static void frames(Activity activity, long ms) throws Exception {
		View root = activity.getWindow().getDecorView();
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				android.graphics.Bitmap.Config.ARGB_8888);
		Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
		for (long t = 0; t < ms; t += 50) {
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
			root.draw(new android.graphics.Canvas(bitmap));
			AppHost.idle(50);
		}
	}

	/** Scrolls the list to the row showing the text, and returns the row as the list shows it. */
	private static View scrollTo(ListView list, String text) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				list.setSelection(i);
				AppHost.idle(300);
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The photo pager inside a CustomViewPage. */
	private static ViewPager pager(View view) {
		if (view instanceof ViewPager) {
			return (ViewPager) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ViewPager found = pager(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The row of a list (headers and footers too) that shows the text, as the adapter binds it; or null. */
	private static View row(ListView list, String text) {
		if (list == null || list.getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				return row;
			}
		}
		return null;
	}

}
