package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dorsarex.AppHost.waitFor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorsarex.api.constants.EnvModeEnum;
import com.dorsarex.api.global.SDKConfig;
import com.dorsarex.app.AppConfig;
import com.dorsarex.app.AppStatus;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.backend.BackendState;
import com.dorsarex.bizenum.AppStatusEnum;
import com.dorsarex.security.sign.MSSign;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.GuidePageActivity;
import com.dorsarex.ui.LoginByVerificationCodeActivity;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.fragment.BuyerOrderListFragment;
import com.dorsarex.ui.fragment.DiscoveryFragment;
import com.dorsarex.ui.fragment.HomeFragment;
import com.dorsarex.ui.fragment.ProfileFragment;
import com.dorsarex.ui.fragment.SearchMoreFragment;
import com.dorsarex.ui.goods.FoodCharacteristicTip1Activity;
import com.dorsarex.utils.CrashHandler;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the start and the main tabs (jobs.md, section S), from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	private static Activity enterFromGuide(int button) throws Exception {
		Activity guide = AppHost.follow(10000);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.ll);
		dots.getChildAt(dots.getChildCount() - 1).performClick();
		guide.findViewById(button).performClick();
		return AppHost.follow(5000);
	}

	/** S1: the splash waits for the config centre, then a first run goes to the guide pages. */
	@Test
	public void s1_firstRunGoesFromSplashToGuidePages() throws Exception {
		AppHost.launch();
		Activity next = AppHost.follow(10000);
		assertTrue(String.valueOf(next), next instanceof GuidePageActivity);
	}

	/** S1: a forced upgrade shows 升级/退出 and the start goes nowhere. */
	@Test
	public void s1_forcedUpgradeBlocksTheStart() throws Exception {
		AppHost.backend.setForceUpgrade(true);
		AppHost.launch();
		assertNull(AppHost.follow(5000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	/** S1: a returning user is logged in again silently and lands on the main screen. */
	@Test
	public void s1_returningUserAutoLogsInToMain() throws Exception {
		AppHost.login("13912345678");
		AccountService.getAccountService(null).setOldUserNewVersionHasLogin(true);
		AppHost.launch();
		assertTrue(AppHost.follow(10000) instanceof MainActivity);
		assertTrue(AccountService.getAccountService(null).isLogin());
	}

	/** S2: the last guide page enters the app, or goes to the SMS login. */
	@Test
	public void s2_guideLastPageEntersOrLogsIn() throws Exception {
		AppHost.launch();
		assertTrue(enterFromGuide(R.id.ui_btn_viewpage_enter) instanceof MainActivity);
		assertTrue(AccountService.getAccountService(null).isOldUserNewVersionHasLogin());

		AppHost.launch();
		assertTrue(AppHost.follow(10000) instanceof MainActivity);
	}

	@Test
	public void s2_guideLoginButtonOpensSmsLogin() throws Exception {
		AppHost.launch();
		assertTrue(enterFromGuide(R.id.ui_btn_viewpage_login) instanceof LoginByVerificationCodeActivity);
	}

	private static final String PHONE = "13912345678";

	private static void waitForRequest(final String api) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.backend.requests.contains(api);
			}
		});
	}

	private static BackendState.User user(String phone) {
		return AppHost.backend.getState().usersByPhone.get(phone);
	}

	/** Fixture: one unpaid order (flowStatus 6) and one unread usable coupon for the user. */
	private static void putUnpaidOrderAndUnreadCoupon(String phone) {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			BackendState.User u = user(phone);
			JSONObject order = new JSONObject(true);
			order.put("orderId", String.valueOf(state.nextId()));
			order.put("buyerId", u.id);
			order.put("flowStatus", 6);
			order.put("createdAt", System.currentTimeMillis());
			order.put("goods", new JSONArray());
			order.put("nodes", new JSONArray());
			state.orders.put(order.getString("orderId"), order);
			JSONObject coupon = new JSONObject(true);
			coupon.put("couponSn", "C" + state.nextId());
			coupon.put("status", 0);
			coupon.put("read", false);
			state.couponsOf(u.id).add(coupon);
		}
	}

	/** The backend's orders of the user in the given flow status (6 unpaid, 7 refunding). */
	private static int count(String phone, int flowStatus) {
		int n = 0;
		for (JSONObject order : AppHost.backend.getState().orders.values()) {
			if (order.getLongValue("buyerId") == user(phone).id && order.getIntValue("flowStatus") == flowStatus) {
				n++;
			}
		}
		return n;
	}

	private static int unreadCoupons(String phone) {
		int n = 0;
		for (JSONObject coupon : AppHost.backend.getState().couponsOf(user(phone).id)) {
			if (coupon.getIntValue("status") == 0 && !coupon.getBooleanValue("read")) {
				n++;
			}
		}
		return n;
	}

	private static MainActivity startMain() throws Exception {
		return (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	private static Fragment clickMainTab(MainActivity main, int index, int tagRes) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
		AppHost.idle(300);
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(tagRes));
	}

	private static HomeFragment homeWithTabs(final MainActivity main) throws Exception {
		final HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_home));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) home.getView().findViewById(R.id.lay_item)).getChildCount() > 0;
			}
		});
		return home;
	}

	/** S4: the Application's start-up work: crash handler, API SDK sign keys, services, Picasso cache, OSS token. */
	@Test
	public void s4_applicationStartUpWork() throws Exception {
		// The process started before this test's backend was up: run the start-up work again against it.
		RuntimeEnvironment.getApplication().onCreate();
		waitForRequest("/dorsarex.statistic.federationtoken/1.0");
		assertTrue(AppHost.backend.requests.contains("/dorsarex.statistic.federationtoken/1.0"));
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		EnvModeEnum env = SDKConfig.getInstance().getGlobalEnvMode();
		assertNotNull(AppHost.backend.getData().appKeys.getString(MSSign.getAppKey(env)));
		assertNotNull(DorsarexApp.sPicassoBigCache);
		for (String[] service : new String[][]{{"AccountService", "sAccountService"}, {"CategoryService", "sCategoryService"},
				{"FavorService", "sFavorService"}, {"ShopCarService", "sShopCarService"}, {"JsService", "sJsService"}}) {
			java.lang.reflect.Field field = Class.forName("com.dorsarex.service." + service[0]).getDeclaredField(service[1]);
			field.setAccessible(true);
			assertNotNull(service[0], field.get(null));
		}
	}

	/** S5: leaving the foreground reports background; coming back after 20 min logs in again silently. */
	@Test
	public void s5_backgroundReportedAndLongAbsenceReLogsIn() throws Exception {
		AppHost.login(PHONE);
		final Context app = RuntimeEnvironment.getApplication();
		ActivityController<FoodCharacteristicTip1Activity> screen = Robolectric.buildActivity(FoodCharacteristicTip1Activity.class).setup();
		AppHost.idle(200);
		final List<ActivityManager.RunningAppProcessInfo> foreground = new ArrayList<ActivityManager.RunningAppProcessInfo>(
				((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses());
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
		screen.pause().stop();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Integer.valueOf(AppStatusEnum.APP_STATUS_BACKGROUND.getCode()).equals(user(PHONE).appStatus);
			}
		});
		assertEquals(AppStatusEnum.APP_STATUS_BACKGROUND, AppStatus.sAppStatus);
		assertEquals(Integer.valueOf(AppStatusEnum.APP_STATUS_BACKGROUND.getCode()), user(PHONE).appStatus);

		java.lang.reflect.Field key = DorsarexApp.class.getDeclaredField("CONFIG_LAST_LOGIN_TIME");
		key.setAccessible(true);
		final String timeKey = (String) key.get(null);
		final String oldTime = JSON.toJSONString(System.currentTimeMillis() - 21 * 60 * 1000L);
		AppConfig.getAppConfig(app).set(timeKey, oldTime);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(foreground);
		screen.restart().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !oldTime.equals(AppConfig.getAppConfig(app).get(timeKey));
			}
		});
		assertTrue(AppHost.backend.requests.contains("/dorsarex.user.login.autoLogin/1.0"));
		assertTrue(Long.parseLong(AppConfig.getAppConfig(app).get(timeKey)) > Long.parseLong(oldTime));
		assertEquals(Integer.valueOf(AppStatusEnum.APP_STATUS_ACTIVE.getCode()), user(PHONE).appStatus);
	}

	/** S6: the Me badge sums new orders + refunds + unread coupons; tabs show their fragments; Back twice exits. */
	@Test
	public void s6_mainTabsBadgeAndDoubleBackExit() throws Exception {
		AppHost.login(PHONE);
		putUnpaidOrderAndUnreadCoupon(PHONE);
		final MainActivity main = startMain();
		final TextView badge = (TextView) ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3)
				.findViewById(R.id.fragment_count);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return badge.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(String.valueOf(count(PHONE, 6) + count(PHONE, 7) + unreadCoupons(PHONE)), badge.getText().toString());

		assertTrue(clickMainTab(main, 1, R.string.tab_order_list) instanceof BuyerOrderListFragment);
		assertTrue(clickMainTab(main, 2, R.string.tab_discovery) instanceof DiscoveryFragment);
		Fragment me = clickMainTab(main, 3, R.string.tab_profile);
		assertTrue(me instanceof ProfileFragment && me.isVisible());
		Fragment home = clickMainTab(main, 0, R.string.tab_home);
		assertTrue(home instanceof HomeFragment && home.isVisible());

		int toasts = ShadowToast.shownToastCount();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertTrue(!main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/** S7: the home tabs come from the backend, and the current tab lists dishes the backend serves. */
	@Test
	public void s7_homeFeedShowsBackendTabsAndDishes() throws Exception {
		AppHost.setLocation("30.28,120.14");
		MainActivity main = startMain();
		HomeFragment home = homeWithTabs(main);
		final List<String> dishes = new ArrayList<String>();
		for (JSONObject goods : AppHost.backend.getState().goods.values()) {
			dishes.add(goods.getString("name"));
		}
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.getView().findViewById(R.id.vpg_home_pager);
		final Fragment page = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
		final List<String> rows = new ArrayList<String>();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				rows.clear();
				android.widget.ListView list = (android.widget.ListView) page.getView().findViewById(R.id.list_home);
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					collectTexts(list.getAdapter().getView(i, null, list), rows);
				}
				return !Collections.disjoint(rows, dishes);
			}
		});
		List<String> texts = AppHost.texts(main);
		JSONArray tabs = AppHost.backend.getData().homeTabs;
		for (int i = 0; i < tabs.size() - 1; i++) {
			assertTrue(texts.toString(), texts.contains(tabs.getJSONObject(i).getString("tabName")));
		}
		assertTrue(rows.toString(), !Collections.disjoint(rows, dishes));
	}

	/** S8: the CATEGORY_MORE home tab opens the more panel with the backend's categories; cancel hides it. */
	@Test
	public void s8_moreCategoriesPanel() throws Exception {
		MainActivity main = startMain();
		HomeFragment home = homeWithTabs(main);
		home.getView().findViewById(R.id.btn_more).performClick();
		AppHost.idle(300);
		SearchMoreFragment more = (SearchMoreFragment) home.getChildFragmentManager().findFragmentById(R.id.lay_home_more);
		assertTrue(more != null && more.isVisible());
		List<String> shown = new ArrayList<String>();
		collectTexts(more.getView().findViewById(R.id.gv_search_gridView), shown);
		JSONArray tabs = AppHost.backend.getData().homeTabs;
		List<String> expected = new ArrayList<String>();
		for (Object id : tabs.getJSONObject(tabs.size() - 1).getJSONArray("categoryIds")) {
			for (Object c : AppHost.backend.getData().categories) {
				if (((JSONObject) c).getString("id").equals(String.valueOf(id))) {
					expected.add(((JSONObject) c).getString("name"));
				}
			}
		}
		assertEquals(expected, shown);
		more.getView().findViewById(R.id.ib_categories_cancel).performClick();
		AppHost.idle(300);
		assertEquals(View.GONE, home.getView().findViewById(R.id.lay_home_more).getVisibility());
		assertEquals(View.VISIBLE, home.getView().findViewById(R.id.lay_home_tabs).getVisibility());
	}

	private static void collectTexts(View view, List<String> out) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** S11: the Me header shows the backend user's nickname and phone, and the counters of stat.userstat.get. */
	@Test
	public void s11_profileHeaderShowsUserAndCounters() throws Exception {
		AppHost.login(PHONE);
		putUnpaidOrderAndUnreadCoupon(PHONE);
		MainActivity main = startMain();
		final View me = clickMainTab(main, 3, R.string.tab_profile).getView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(count(PHONE, 6) + count(PHONE, 7)).equals(((TextView) me.findViewById(R.id.tv_chef_count)).getText().toString());
			}
		});
		assertEquals(user(PHONE).nickname, ((TextView) me.findViewById(R.id.tv_nick_name_title)).getText().toString());
		assertEquals(user(PHONE).phone, ((TextView) me.findViewById(R.id.tv_mobile_number)).getText().toString().replace(" ", ""));
		assertEquals(String.valueOf(count(PHONE, 6) + count(PHONE, 7)), ((TextView) me.findViewById(R.id.tv_chef_count)).getText().toString());
		assertTrue(((TextView) me.findViewById(R.id.tv_card_coupons_count)).getText().toString()
				.contains(String.valueOf(AppHost.backend.getState().couponsOf(user(PHONE).id).size())));
		assertEquals(String.valueOf(unreadCoupons(PHONE)), ((TextView) me.findViewById(R.id.tv_card_coupons_unread_num)).getText().toString());
	}
}
