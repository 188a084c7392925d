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
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorsarex.backend.BackendState;
import com.dorsarex.baseui.model.ImageItem;
import com.dorsarex.baseui.widget.ImageEditContainer;
import com.dorsarex.baseui.widget.wheel.WheelView;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.chef.ChefGoodsManageActivity;
import com.dorsarex.ui.chef.SortShowcaseActivity;
import com.dorsarex.ui.custom.GoodsDetailActivity;
import com.dorsarex.ui.fragment.PrivateChefFragment;
import com.dorsarex.ui.goods.AddGoodsActivity;
import com.dorsarex.ui.goods.FoodCharacteristicTip1Activity;
import com.dorsarex.ui.goods.FoodCharacteristicTip2Activity;
import com.dorsarex.widget.CustomToggleButtonView;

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
		assertFalse(goods.findViewById(R.id.tv_empty).isShown() || goods.findViewById(R.id.btn_action).isShown());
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

	/**
	 * GM4: Kitchen ▸ add a dish: the three-level category, two photos from the gallery (the second moved first, so main), name
	 * and price, the booking rule (lunch and dinner, 3 hours ahead, 20 a day), self-pick and delivery, all six characteristics
	 * (with both tips), the shelf life and save way; 保存 uploads the photos and goods.add stores the dish, which the
	 * chef's menu then shows.
	 */
	@Test
	public void gm4_addDishWithTwoPhotosAndAllSettings() throws Exception {
		AddGoodsActivity add = addDish();
		addPhotos(add);
		ViewGroup photos = (ViewGroup) ((ViewGroup) add.findViewById(R.id.lay_image_container).findViewById(R.id.imb_add_image)).getParent();
		photos.getChildAt(1).findViewById(R.id.imb_image_edit_button).performClick();
		Activity photo = AppHost.follow(3000);
		assertTrue(photo.findViewById(R.id.ui_v_aie_display_sort).isShown() && !photo.findViewById(R.id.ui_sw_image_edit_is_main_pic).isShown());
		photo.findViewById(R.id.ccadv_count_del).performClick();
		shadowOf(photo).clickMenuItem(R.id.action_save);
		back(add, photo);
		ImageItem main = (ImageItem) ((ImageEditContainer) add.findViewById(R.id.lay_image_container)).getAllImageItems().get(0);
		assertTrue(main.id == 1 && main.isMain); // b.jpg, the second one picked
		type(add, R.id.et_goods_name, "红烧肉便当");
		type(add, R.id.et_price, "25");
		book(add, 20);
		assertEquals("午餐/晚餐", text(add, R.id.tv_order_type));
		assertEquals("日限量20份/提前3小时预订", text(add, R.id.tv_order_type2));
		supply(add);
		assertEquals(" 自提/配送", text(add, R.id.tv_deliver_type));
		characteristics(add, true);
		shelfLife(add, "2");
		shadowOf(add).clickMenuItem(R.id.action_save);
		waitFor(() -> add.isFinishing());
		assertEquals("美食添加成功", lastToast());

		JSONObject stored = dish("红烧肉便当");
		assertEquals(SHOP, stored.getLongValue("shopId"));
		assertEquals(2500, stored.getIntValue("price"));
		assertEquals(50201, stored.getIntValue("categoryId"));
		assertEquals(20, stored.getIntValue("dayLimit"));
		assertEquals(3, stored.getIntValue("presetTime"));
		assertEquals(INGREDIENTS, stored.getString("ingredient"));
		assertEquals(FLAVOUR, stored.getString("flavor"));
		assertEquals(SPECIAL, stored.getString("speciality"));
		assertEquals("趁热拌饭吃，微波加热两分钟即可", stored.getString("tasteMethod"));
		assertEquals("每份一百五十克红烧肉，配两样时蔬", stored.getString("desc"));
		assertEquals("冷藏保存", stored.getString("storageType"));
		assertEquals(2, stored.getIntValue("storagePeriod"));
		assertEquals(2, stored.getJSONArray("supplySettings").size());
		List<String> urls = new ArrayList<String>();
		for (BackendState.Attachment a : AppHost.backend.getState().attachments.values()) {
			urls.add(a.url);
		}
		assertEquals(urls, stored.getJSONArray("pics").toJavaList(String.class));
		assertEquals(2, urls.size());
		assertTrue(menu().contains("红烧肉便当"));
	}

	/** GM4 checks: 保存 names the first missing field each time (photo, name, its length, price, booking, supply, ingredients, save way); nothing is stored. */
	@Test
	public void gm4_eachRequiredFieldHasItsMessage() throws Exception {
		AddGoodsActivity add = addDish();
		save(add, "需要至少添加一张图片");
		addPhotos(add);
		save(add, "请填写美食名称");
		type(add, R.id.et_goods_name, "鱼");
		save(add, "美食名称最少两个字");
		type(add, R.id.et_goods_name, "红烧肉便当");
		save(add, "请填写价格");
		type(add, R.id.et_price, "25");
		save(add, "请设置预订方式");
		add.findViewById(R.id.lay_supply_type).performClick();
		assertEquals("请先设置预订方式", lastToast());
		book(add, 20);
		save(add, "请设置交货方式");
		supply(add);
		save(add, add.getString(R.string.ingredients_desc_cannot_be_empty));
		characteristics(add, false);
		save(add, add.getString(R.string.save_way_cannot_be_empty));
		assertFalse(add.isFinishing());
		assertFalse(AppHost.backend.requests.contains("/dorsarex.goods.add/1.0"));
		assertTrue(AppHost.backend.getState().attachments.isEmpty());
	}

	/** GM4 checks of the settings screens: no supply period, no lead time, a zero or too large daily stock, a short ingredients text, a shelf life over 999. */
	@Test
	public void gm4_settingsScreensRefuseWrongValues() throws Exception {
		AddGoodsActivity add = addDish();
		Activity reserve = open(add, R.id.lay_reserve_type);
		save(reserve, "请至少选择一个供应时段");
		reserve.findViewById(R.id.swb_noon).performClick();
		save(reserve, "请选择预订提前时间");
		Activity time = open(reserve, R.id.lay_set_reverse_time);
		time.findViewById(R.id.lay_done).performClick();
		back(reserve, time);
		type(reserve, R.id.et_stock, "0");
		save(reserve, "每日限量需大于0");
		type(reserve, R.id.et_stock, "60");
		shadowOf(reserve).clickMenuItem(R.id.action_save);
		waitFor(() -> "每日限量不能大于50".equals(lastToast()));
		assertEquals("每日限量不能大于50", lastToast());
		assertFalse(reserve.isFinishing());

		Activity food = open(add, R.id.food_characteristic);
		Activity editor = open(food, R.id.ingredients_desc);
		type(editor, R.id.et_input, "五花肉");
		tapText(editor, "保存");
		assertEquals(editor.getString(R.string.ingredients_desc_word_count_invalid, 10, 48), lastToast());
		assertFalse(editor.isFinishing());

		Activity shelf = open(add, R.id.shelf_life);
		edit(shelf, R.id.save_way, "冷藏保存");
		((EditText) firstOf(shelf.findViewById(R.id.shelf_life), EditText.class)).setText("1000");
		tapText(shelf, "保存");
		assertEquals(shelf.getString(R.string.shelf_life_overflow, 999), lastToast());
		assertFalse(shelf.isFinishing());
		assertFalse(AppHost.backend.requests.contains("/dorsarex.goods.add/1.0"));
	}

	/**
	 * GM5: 编辑 opens the dish in the form (goods.seller.detail.get) with its photos, category and price; a new name and price
	 * and the short characteristic it lacked are saved by goods.update, and its dish page shows them.
	 */
	@Test
	public void gm5_editDishAndSeeItOnItsPage() throws Exception {
		Activity goods = myDishes();
		rowMenu(goods, "东坡肉", 1);
		AddGoodsActivity edit = (AddGoodsActivity) AppHost.follow(3000);
		waitFor(() -> "东坡肉".equals(text(edit, R.id.et_goods_name)));
		assertEquals("48.00", text(edit, R.id.et_price));
		assertEquals("家常菜·杭帮菜", text(edit, R.id.tv_category_type));
		assertEquals(2, ((ImageEditContainer) edit.findViewById(R.id.lay_image_container)).getAllImageItems().size());
		type(edit, R.id.et_goods_name, "小份东坡肉");
		type(edit, R.id.et_price, "32");
		Activity food = open(edit, R.id.food_characteristic);
		edit(food, R.id.simple_characteristic, SPECIAL);
		tapText(food, "保存");
		back(edit, food);
		shadowOf(edit).clickMenuItem(R.id.action_save);
		waitFor(() -> edit.isFinishing());
		assertEquals("美食编辑成功", lastToast());

		JSONObject stored = AppHost.backend.getState().goods.get(2101L);
		assertEquals("小份东坡肉", stored.getString("name"));
		assertEquals(3200, stored.getIntValue("price"));
		assertEquals(SPECIAL, stored.getString("speciality"));
		assertEquals("五花肉、黄酒、冰糖", stored.getString("ingredient"));
		assertEquals(2, stored.getJSONArray("pics").size());
		rowMenu(goods, "东坡肉", 0);
		Activity dish = AppHost.follow(3000);
		waitFor(() -> "小份东坡肉".equals(text(dish, R.id.tv_title_goods_name)));
		assertEquals("小份东坡肉", text(dish, R.id.tv_title_goods_name));
	}

	/**
	 * GM6: my dishes ▸ + ▸ 美食次序和橱窗: 酱鸭 moved up to the top and saved (shop.goods.sort); the first two are the
	 * showcase, and the chef's menu shows the new order.
	 */
	@Test
	public void gm6_sortDishesAndShowcase() throws Exception {
		Activity goods = myDishes();
		goods.findViewById(R.id.chef_goods_manage_actionbar).findViewById(R.id.actionbar_right_image_btn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ui_ll_popw_showcase_sort).performClick();
		Activity sort = AppHost.follow(3000);
		assertTrue(String.valueOf(sort), sort instanceof SortShowcaseActivity);
		waitFor(() -> rows(sort).size() == 3);
		row(sort, "酱鸭").findViewById(R.id.imv_position_up).performClick();
		row(sort, "酱鸭").findViewById(R.id.imv_position_up).performClick();
		assertEquals(names("酱鸭", "东坡肉", "西湖醋鱼"), rows(sort));
		assertEquals(View.VISIBLE, row(sort, "东坡肉").findViewById(R.id.imv_chef_window).getVisibility());
		assertEquals(View.GONE, row(sort, "西湖醋鱼").findViewById(R.id.imv_chef_window).getVisibility());
		sort.findViewById(R.id.actionbar_right_text_btn).performClick();
		waitFor(() -> sort.isFinishing());
		assertEquals("橱窗和排序已保存,橱窗更新预计2-6小时内生效", lastToast());

		assertTrue(dish("酱鸭").getBooleanValue("isWindow"));
		assertFalse(dish("西湖醋鱼").getBooleanValue("isWindow"));
		assertEquals(names("酱鸭", "东坡肉", "西湖醋鱼"), menu());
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
				waitFor(() -> AppHost.backend.requests.lastIndexOf("/dorsarex.goods.my.list/1.0") >= before);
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
		waitFor(() -> AppHost.backend.requests.lastIndexOf("/dorsarex.goods.menu.list/1.0") >= before);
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
	// ---- helpers of the add form

	private static final String INGREDIENTS = "五花肉、青菜、米饭、酱油和冰糖";
	private static final String FLAVOUR = "咸甜适中，肥而不腻，入口即化";
	private static final String SPECIAL = "红烧肉配时蔬，一份管饱的家常便当";

	/** 保存 in the action bar, refused with the message. */
	private static void save(Activity screen, String message) throws Exception {
		shadowOf(screen).clickMenuItem(R.id.action_save);
		AppHost.idle(300);
		assertEquals(message, lastToast());
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The screen's view that shows the text (the first in layout order). */
	private static View viewWithText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static void tapText(Activity screen, String text) throws Exception {
		viewWithText(screen.getWindow().getDecorView(), text).performClick();
		AppHost.idle(300);
	}

	/** Hands the finished screen's result to the screen that started it. */
	private static void back(Activity caller, Activity screen) throws Exception {
		assertTrue(screen.isFinishing());
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		AppHost.idle(300);
	}

	/** Opens the screen the view (or an info row's inner root, which takes its taps) starts. */
	private static Activity open(Activity screen, int id) throws Exception {
		View view = screen.findViewById(id);
		(view.findViewById(R.id.root) != null ? view.findViewById(R.id.root) : view).performClick();
		return AppHost.follow(3000);
	}

	/** Taps the row of the category list that shows the name. */
	private static void pickCategory(Activity screen, int listId, String name) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		waitFor(() -> list.getAdapter() != null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (textsOf(v).contains(name)) {
				list.performItemClick(v, i, i);
				return;
			}
		}
		throw new AssertionError(name);
	}

	/** Kitchen ▸ add a dish, and 私房午餐 ▸ 便当 ▸ 荤素便当 in the category picker it opens (handed back to the form as SINGLE_TOP). */
	private static AddGoodsActivity addDish() throws Exception {
		kitchen().findViewById(R.id.lay_add_goods).performClick();
		ActivityController<AddGoodsActivity> form = Robolectric.buildActivity(AddGoodsActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		AppHost.idle(200);
		pickCategory(AppHost.follow(3000), R.id.list_select_category, "私房午餐");
		pickCategory(AppHost.follow(3000), R.id.list_select_category_two_stage, "便当");
		pickCategory(AppHost.follow(3000), R.id.list_select_category_three_stage, "荤素便当");
		form.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		AppHost.idle(200);
		assertEquals("私房午餐·便当·荤素便当", text(form.get(), R.id.tv_category_type));
		return form.get();
	}

	/** Two photos picked from the gallery through the form's add button. */
	private static void addPhotos(AddGoodsActivity add) throws Exception {
		add.findViewById(R.id.imb_add_image).findViewById(R.id.imb_image_edit_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppHost.idle(300);
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Intent picked = new Intent();
		picked.setClipData(Gallery.pick(Gallery.imageFile("a.jpg", Color.RED), Gallery.imageFile("b.jpg", Color.BLUE)));
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, picked);
		AppHost.idle(300);
		assertEquals(2, ((ImageEditContainer) add.findViewById(R.id.lay_image_container)).getAllImageItems().size());
	}

	/** The booking rule: lunch and dinner, 3 hours ahead (the unit wheel one down, the time wheel two down), the stock. */
	private static void book(AddGoodsActivity add, int stock) throws Exception {
		Activity reserve = open(add, R.id.lay_reserve_type);
		reserve.findViewById(R.id.swb_noon).performClick();
		reserve.findViewById(R.id.swb_night).performClick();
		Activity time = open(reserve, R.id.lay_set_reverse_time);
		scrollWheel(time.findViewById(R.id.wheel_unit), 1);
		scrollWheel(time.findViewById(R.id.wheel_data), 2);
		time.findViewById(R.id.lay_done).performClick();
		back(reserve, time);
		assertEquals("3", text(reserve, R.id.tv_num));
		assertEquals("小时", text(reserve, R.id.tv_unit));
		type(reserve, R.id.et_stock, String.valueOf(stock));
		shadowOf(reserve).clickMenuItem(R.id.action_save);
		waitFor(() -> reserve.isFinishing());
		back(add, reserve);
	}

	/** Self-pick and delivery switched on. */
	private static void supply(AddGoodsActivity add) throws Exception {
		Activity supply = open(add, R.id.lay_supply_type);
		ListView list = (ListView) supply.findViewById(R.id.ui_lv_sgc_supply);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View sw = list.getAdapter().getView(i, null, list).findViewById(R.id.ui_sw_gssr_value);
			if (sw != null) {
				sw.performClick();
			}
		}
		shadowOf(supply).clickMenuItem(R.id.action_save);
		back(add, supply);
	}

	/** The characteristics: ingredients, flavour and the short one typed in their editors; with all, the other three and both tips too. */
	private static void characteristics(AddGoodsActivity add, boolean tips) throws Exception {
		Activity food = open(add, R.id.food_characteristic);
		edit(food, R.id.ingredients_desc, INGREDIENTS);
		edit(food, R.id.flavour_desc, FLAVOUR);
		edit(food, R.id.simple_characteristic, SPECIAL);
		if (tips) {
			edit(food, R.id.making_way, "五花肉焯水后小火慢炖一个半小时");
			edit(food, R.id.best_taste_method, "趁热拌饭吃，微波加热两分钟即可");
			edit(food, R.id.more_info, "每份一百五十克红烧肉，配两样时蔬");
			assertTrue(open(food, R.id.food_characteristic_tip1_icon) instanceof FoodCharacteristicTip1Activity);
			assertTrue(open(food, R.id.food_characteristic_tip2_icon) instanceof FoodCharacteristicTip2Activity);
		}
		tapText(food, "保存");
		back(add, food);
		assertEquals(tips ? "已填6/6" : "已填3/6", ((TextView) add.findViewById(R.id.food_characteristic).findViewById(R.id.value)).getText().toString());
	}

	/** Opens the editor of the item, types the text and saves it back. */
	private static void edit(Activity screen, int item, String value) throws Exception {
		Activity editor = open(screen, item);
		type(editor, R.id.et_input, value);
		tapText(editor, "保存");
		back(screen, editor);
	}

	/** The shelf life in days and the save way 冷藏保存. */
	private static void shelfLife(AddGoodsActivity add, String days) throws Exception {
		Activity shelf = open(add, R.id.shelf_life);
		edit(shelf, R.id.save_way, "冷藏保存");
		((EditText) firstOf(shelf.findViewById(R.id.shelf_life), EditText.class)).setText(days);
		tapText(shelf, "保存");
		if (shelf.isFinishing()) {
			back(add, shelf);
		}
	}

	private static View firstOf(View root, Class<?> type) {
		if (type.isInstance(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = firstOf(((ViewGroup) root).getChildAt(i), type);
			if (v != null) {
				return v;
			}
		}
		return null;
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
}
