package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dorsarex.AppHost.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.chef.ChefGoodsManageActivity;
import com.dorsarex.ui.custom.GoodsDetailActivity;
import com.dorsarex.ui.fragment.PrivateChefFragment;
import com.dorsarex.widget.CustomToggleButtonView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of a chef's dishes (jobs.md, section GM), from Me ▸ private chef ▸ my dishes on. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManageJobsTest {

	/** The chef of the sample shop 1002 (shops.json): 东坡肉 and 西湖醋鱼 (杭帮菜), 酱鸭 (卤味). */
	private static final String CHEF = "13800000002";
	private static final long SHOP = 1002L;

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/** GM1: my dishes on the shelf, by category and by state (the empty off-shelf list); 查看 previews one on its dish page. */
	@Test
	public void gm1_listMyDishesByCategoryAndStateAndPreviewOne() throws Exception {
		Activity goods = myDishes();
		assertEquals(names("东坡肉", "西湖醋鱼", "酱鸭"), rows(goods));
		filter(goods, 0, "卤味");
		assertEquals(names("酱鸭"), rows(goods));
		filter(goods, 1, "下架");
		assertEquals(names(), rows(goods));
		assertEquals(goods.getString(R.string.has_no_down_goods), text(goods, R.id.tv_empty));
		filter(goods, 1, "上架");
		rowMenu(goods, "酱鸭", 0);
		Activity dish = AppHost.follow(3000);
		assertTrue(String.valueOf(dish), dish instanceof GoodsDetailActivity);
		waitFor(() -> "酱鸭".equals(text(dish, R.id.tv_title_goods_name)));
		assertEquals("酱鸭", text(dish, R.id.tv_title_goods_name));
	}

	/** GM2: 下架 takes a dish off the shelf and 上架 puts it back; the buyers' menu follows each. */
	@Test
	public void gm2_dishOffAndOnTheShelf() throws Exception {
		Activity goods = myDishes();
		rowMenu(goods, "西湖醋鱼", 2);
		waitFor(() -> rows(goods).size() == 2);
		assertEquals("美食已下架", lastToast());
		assertEquals(2, dish("西湖醋鱼").getIntValue("status"));
		assertFalse(menu().contains("西湖醋鱼"));
		filter(goods, 1, "下架");
		assertEquals(names("西湖醋鱼"), rows(goods));
		rowMenu(goods, "西湖醋鱼", 2);
		waitFor(() -> rows(goods).isEmpty());
		assertEquals("美食已上架", lastToast());
		assertEquals(1, dish("西湖醋鱼").getIntValue("status"));
		assertTrue(menu().contains("西湖醋鱼"));
	}

	/** GM2 check: while the shop is closed, 上架 shows "歇业时无法上架" and the dish stays off the shelf. */
	@Test
	public void gm2_closedShopCannotShelve() throws Exception {
		AppHost.backend.getState().shops.get(SHOP).put("closed", true);
		dish("酱鸭").put("status", 2);
		Activity goods = myDishes();
		filter(goods, 1, "下架");
		rowMenu(goods, "酱鸭", 2);
		assertEquals("歇业时无法上架", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		AppHost.idle(300);
		assertFalse(AppHost.backend.requests.contains("/dorsarex.goods.status.update/1.0"));
		assertEquals(2, dish("酱鸭").getIntValue("status"));
	}

	/** GM3: 删除 asks first (取消 keeps the dish), then 确认 deletes it from the shop. */
	@Test
	public void gm3_deleteDishAfterConfirm() throws Exception {
		Activity goods = myDishes();
		rowMenu(goods, "酱鸭", 3);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(String.format(goods.getString(R.string.conform_to_delete_chef_goods), "酱鸭"),
				shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		rowMenu(goods, "酱鸭", 3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(goods).size() == 2);
		assertEquals("美食已删除", lastToast());
		assertEquals(names("东坡肉", "西湖醋鱼"), rows(goods));
		assertNull(AppHost.backend.getState().goods.get(2103L));
	}

	// ---- helpers

	private static List<String> names(String... names) {
		return java.util.Arrays.asList(names);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static JSONObject dish(String name) {
		for (JSONObject g : AppHost.backend.getState().goods.values()) {
			if (name.equals(g.getString("name"))) {
				return g;
			}
		}
		throw new AssertionError(name);
	}

	private static String lastToast() {
		android.widget.Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.custom_toast_tv)).getText().toString();
	}

	private static View kitchenHome;

	/** Logs in as the chef, opens Main ▸ Me ▸ private chef and waits for the kitchen home's data. */
	private static View kitchen() throws Exception {
		AppHost.login(CHEF);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.idle(300);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens Main opened on its own start
		}
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
		AppHost.idle(300);
		Fragment me = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_profile));
		me.getView().findViewById(R.id.lay_private_chef).performClick();
		FragmentActivity kitchen = (FragmentActivity) AppHost.follow(5000);
		Fragment home = kitchen.getSupportFragmentManager().findFragmentById(R.id.fragment_container1);
		assertTrue(home instanceof PrivateChefFragment);
		waitFor(() -> AppHost.backend.requests.contains("/dorsarex.shop.chef.home.get/1.0"));
		AppHost.idle(300);
		kitchenHome = home.getView();
		return kitchenHome;
	}

	/** Kitchen ▸ my dishes, once its list is loaded. */
	private static Activity myDishes() throws Exception {
		kitchen().findViewById(R.id.lay_mygoods).performClick();
		Activity goods = AppHost.follow(5000);
		assertTrue(String.valueOf(goods), goods instanceof ChefGoodsManageActivity);
		waitFor(() -> AppHost.backend.requests.contains("/dorsarex.goods.my.list/1.0"));
		AppHost.idle(300);
		return goods;
	}

	/** The dish names of a goods list (my dishes or the showcase sort), as its rows show them. */
	private static List<String> rows(Activity goods) {
		ListView list = (ListView) goods.findViewById(goods instanceof ChefGoodsManageActivity ? R.id.list_goods : R.id.list_activity);
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_goods_name);
			if (name != null && list.isShown()) {
				out.add(name.getText().toString());
			}
		}
		return out;
	}

	private static View row(Activity goods, String name) {
		ListView list = (ListView) goods.findViewById(goods instanceof ChefGoodsManageActivity ? R.id.list_goods : R.id.list_activity);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (v.findViewById(R.id.tv_goods_name) != null && name.equals(((TextView) v.findViewById(R.id.tv_goods_name)).getText().toString())) {
				return v;
			}
		}
		throw new AssertionError(name + " not in " + rows(goods));
	}

	/** Taps the dish's row and the item of its 美食编辑 menu (查看, 编辑, 上架/下架, 删除, 取消). */
	private static void rowMenu(Activity goods, String name, int item) throws Exception {
		row(goods, name).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("美食编辑", shadowOf(menu).getTitle().toString());
		shadowOf(menu).clickOnItem(item);
		AppHost.idle(300);
	}

	/** Opens the tab of the goods list's filter (0 category, 1 state) and taps the item, then waits for the reload. */
	private static void filter(Activity goods, int tab, String item) throws Exception {
		ViewGroup tabs = (ViewGroup) goods.findViewById(R.id.v_goods_category_tab);
		((CustomToggleButtonView) tabs.getChildAt(tab)).tButton.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listView);
		int before = AppHost.backend.requests.size();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (textsOf(v).contains(item)) {
				v.performClick();
				waitFor(() -> AppHost.backend.requests.subList(before, AppHost.backend.requests.size())
						.contains("/dorsarex.goods.my.list/1.0"));
				AppHost.idle(300);
				return;
			}
		}
		throw new AssertionError(item);
	}

	/** Kitchen ▸ my menu (the chef's menu as buyers see it): its dish names in order. */
	private static List<String> menu() throws Exception {
		kitchenHome.findViewById(R.id.lay_my_chef_menu).performClick();
		Activity menu = AppHost.follow(3000);
		final ListView list = (ListView) menu.findViewById(R.id.list_chef_menu);
		int before = AppHost.backend.requests.size();
		waitFor(() -> AppHost.backend.requests.subList(before, AppHost.backend.requests.size()).contains("/dorsarex.goods.menu.list/1.0"));
		AppHost.idle(500);
		List<String> out = new ArrayList<String>();
		for (String t : listTexts(list)) {
			if (dishNamed(t) && !out.contains(t)) {
				out.add(t);
			}
		}
		menu.finish();
		return out;
	}

	private static boolean dishNamed(String name) {
		for (JSONObject g : AppHost.backend.getState().goods.values()) {
			if (name.equals(g.getString("name"))) {
				return true;
			}
		}
		return false;
	}

	private static List<String> listTexts(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.addAll(textsOf(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	private static List<String> textsOf(View view) {
		List<String> out = new ArrayList<String>();
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
