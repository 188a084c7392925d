package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dorsarex.AppHost.waitFor;
import static com.dorsarex.AppHost.texts;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.anupcowkur.reservoir.Reservoir;
import com.dorsarex.backend.BackendState;
import com.dorsarex.backend.Views;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.common.CouponPromptActivity;
import com.dorsarex.ui.common.MapActivity;
import com.dorsarex.ui.fragment.HomeFragment;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs of addresses and location (jobs.md, L1-L5), from the main screen on. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

	private static final String PHONE = "13912345678";
	/** The device's location. */
	private static final double LAT = 30.28, LNG = 120.14;

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
		Reservoir.init(RuntimeEnvironment.getApplication(), 100 * 1024 * 1024L);
		AppHost.setLocation(LAT + "," + LNG);
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/** L1: Me ▸ 账户设置 ▸ 收货地址 lists the stored addresses; from an order, the one outside the shop's range is marked and cannot be picked. */
	@Test
	public void l1_myAddressesAndTheOnesValidForTheShop() throws Exception {
		AppHost.login(PHONE);
		putAddress("张三", "13911112222", "文三路小区3幢", 30.2810, 120.1320);
		putAddress("李四", "13933334444", "星耀城2幢", 30.2100, 120.2100);
		MainActivity main = startMain().get();
		Activity mine = myAddresses(main);
		assertEquals(shown(), rows(addressList(mine)));
		assertEquals(View.INVISIBLE, row(addressList(mine), "李四").findViewById(R.id.tv_out_range).getVisibility());

		Activity addresses = open(orderFromDish(main, "麻婆豆腐"), R.id.lay_deliver_way);
		ListView list = addressList(addresses);
		assertEquals(View.VISIBLE, row(list, "李四").findViewById(R.id.tv_out_range).getVisibility());
		assertEquals(View.INVISIBLE, row(list, "张三").findViewById(R.id.tv_out_range).getVisibility());
		tapRow(list, "李四");
		assertFalse(addresses.isFinishing());
		tapRow(list, "张三");
		assertTrue(addresses.isFinishing());
		assertTrue(shadowOf(addresses).getResultIntent().getStringExtra("data").contains("张三"));
	}

	/** L2: two addresses added through the editor and its place picker, one edited, both deleted; the list shows what the stand-in stored, and only the empty view once none is left. */
	@Test
	public void l2_addEditAndDeleteAddresses() throws Exception {
		AppHost.login(PHONE);
		Activity list = myAddresses(startMain().get());
		assertEquals(View.VISIBLE, list.findViewById(R.id.lay_empty).getVisibility());

		addAddress(list, "张三", "13911112222", "湖墅南路", "3幢101");
		addAddress(list, "李四", "13933334444", "武林广场", "B座8楼");
		assertEquals(2, stored().size());
		assertEquals("湖墅南路 3幢101", stored().get(1).getString("poiName") + " " + stored().get(1).getString("addressDesc"));
		assertEquals(30.2803, stored().get(1).getDoubleValue("lat"), 1e-6);
		assertEquals(shown(), rows(addressList(list)));

		Activity editor = editAddress(list, "张三");
		assertEquals("张三", ((TextView) editor.findViewById(R.id.ui_et_asae_consignee)).getText().toString());
		type(editor, R.id.ui_et_asae_consignee, "张三丰");
		saveAndReturn(editor, list);
		assertEquals("张三丰", stored().get(1).getString("contactName"));
		assertEquals("湖墅南路", stored().get(1).getString("poiName"));

		Activity deleting = editAddress(list, "李四");
		deleting.findViewById(R.id.ui_ll_delete).performClick();
		waitFor(() -> deleting.isFinishing());
		returnResult(deleting, list);
		assertEquals(1, stored().size());
		assertEquals("张三丰", stored().get(0).getString("contactName"));
		assertEquals(shown(), rows(addressList(list)));

		Activity last = editAddress(list, "张三丰");
		last.findViewById(R.id.ui_ll_delete).performClick();
		waitFor(() -> last.isFinishing());
		returnResult(last, list);
		assertTrue(stored().isEmpty());
		assertEquals(new ArrayList<List<String>>(), rows(addressList(list)));
		assertEquals(View.VISIBLE, list.findViewById(R.id.lay_empty).getVisibility());
	}

	/** L2 and L3 checks: 保存 is off until contact, phone and a place are all given; a place without its detail asks "请输入地址补充信息". Nothing is stored. */
	@Test
	public void l2_l3_editorChecks() throws Exception {
		AppHost.login(PHONE);
		Activity list = myAddresses(startMain().get());
		list.findViewById(R.id.lay_add_new_address).performClick();
		Activity editor = AppHost.follow(3000);
		assertEquals(View.GONE, editor.findViewById(R.id.ui_ll_delete).getVisibility());
		View save = editor.findViewById(R.id.actionbar_right_text_btn);
		type(editor, R.id.ui_et_asae_consignee, "张三");
		type(editor, R.id.et_input, "13911112222");
		assertFalse(save.isClickable());
		fingerTap(save);

		editor.findViewById(R.id.ui_rl_asae_address).performClick();
		Activity picker = AppHost.follow(3000);
		ListView places = (ListView) picker.findViewById(R.id.lv_asa_listview);
		waitFor(() -> row(places, "湖墅南路") != null);
		tapRow(places, "湖墅南路");
		Activity desc = AppHost.follow(3000);
		desc.findViewById(R.id.actionbar_right_text_btn).performClick();
		assertToast("请输入地址补充信息");
		assertFalse(desc.isFinishing());
		assertFalse(save.isClickable());

		type(desc, R.id.ui_tv_address_comment, "3幢101");
		desc.findViewById(R.id.actionbar_right_text_btn).performClick();
		returnResult(desc, picker);
		returnResult(picker, editor);
		type(editor, R.id.et_input, "");
		assertFalse(save.isClickable());
		fingerTap(save);
		assertFalse(editor.isFinishing());
		assertFalse(AppHost.backend.requests.contains("/dorsarex.user.address.add/1.0"));
		assertTrue(stored().isEmpty());
	}

	/** L3: Home's address bar ▸ a place searched in the city, a saved address, the current location; the lunch feed's distances follow the place. */
	@Test
	public void l3_pickLocationFromHomeAddressBar() throws Exception {
		AppHost.login(PHONE);
		putAddress("张三", "13911112222", "文三路小区3幢", 30.2810, 120.1320);
		ActivityController<MainActivity> main = startMain();
		assertLunchDistance(main.get(), LAT, LNG);

		Activity picker = openAddressBar(main);
		ListView places = (ListView) picker.findViewById(R.id.lv_asa_listview);
		assertEquals("杭州市", ((TextView) picker.findViewById(R.id.ui_tv_city)).getText().toString());
		assertFalse(picker.findViewById(R.id.tv_asa_tv).isShown());
		search(picker, "火星");
		assertTrue(picker.findViewById(R.id.tv_asa_tv).isShown());
		search(picker, "广场");
		assertEquals(Arrays.asList("武林广场", "西湖文化广场"), column(places, 0));
		assertFalse(picker.findViewById(R.id.tv_asa_tv).isShown());
		tapRow(places, "武林广场");
		backToMain(picker, main);
		assertEquals("武林广场", ((TextView) home(main.get()).getView().findViewById(R.id.tv_address)).getText().toString());
		assertLunchDistance(main.get(), 30.2747, 120.1628);

		Activity again = openAddressBar(main);
		ListView saved = (ListView) again.findViewById(R.id.lv_asa_listview);
		waitFor(() -> row(saved, "文三路小区3幢") != null);
		assertEquals(Arrays.asList("文三路小区3幢"), column(saved, 0));
		tapRow(saved, "文三路小区3幢");
		backToMain(again, main);
		assertLunchDistance(main.get(), 30.2810, 120.1320);

		picker = openAddressBar(main);
		AppHost.idle(500);
		picker.findViewById(R.id.ui_ll_asa_my_current_address).performClick();
		backToMain(picker, main);
		assertLunchDistance(main.get(), LAT, LNG);
	}

	/** L4: the place picker's city ▸ HomeTownActivity: provinces of shop.address.region.get ▸ a city; the search then looks in that city. */
	@Test
	public void l4_pickHomeTownProvinceThenCity() throws Exception {
		ActivityController<MainActivity> main = startMain();
		Activity picker = openAddressBar(main);
		picker.findViewById(R.id.ui_tv_city).performClick();
		Activity town = AppHost.follow(3000);
		ListView provinces = (ListView) town.findViewById(R.id.list_hometown_province);
		waitFor(() -> provinces.getAdapter() != null && rows(provinces).size() > 0);
		List<String> expected = new ArrayList<String>();
		for (Object p : AppHost.backend.getData().regions) {
			expected.add(((JSONObject) p).getString("name"));
		}
		assertEquals(expected, column(provinces, 0));
		tapRow(provinces, "浙江省");
		ListView cities = (ListView) town.findViewById(R.id.list_hometown_city);
		assertEquals(Arrays.asList("杭州市", "宁波市"), column(cities, 0));
		town.onBackPressed();
		AppHost.idle(300);
		tapRow(provinces, "上海市");
		tapRow((ListView) town.findViewById(R.id.list_hometown_city), "上海市");
		returnResult(town, picker);
		assertEquals("上海市", ((TextView) picker.findViewById(R.id.ui_tv_city)).getText().toString());
		search(picker, "外滩");
		assertEquals(Arrays.asList("外滩"), column((ListView) picker.findViewById(R.id.lv_asa_listview), 0));
	}

	/** L5: the address rows of a dish, its chef's menu, the chef's page and a lunch menu open the map, which shows the shop's address. */
	@Test
	public void l5_addressRowsOpenTheMap() throws Exception {
		MainActivity main = startMain().get();
		JSONObject shop = AppHost.backend.getState().shops.get(1001L);
		Activity dish = dishPage(main, "麻婆豆腐");
		assertMapShows(open(dish, R.id.lay_shop_address), shop);
		Activity menu = open(dish, R.id.enter_chef);
		waitFor(() -> AppHost.texts(menu).contains(shop.getString("shopName")));
		assertMapShows(open(menu, R.id.v_shop_address), shop);
		Activity chef = open(menu, R.id.iv_chef_icon);
		waitFor(() -> AppHost.texts(chef).contains(shop.getString("chefNickname")));
		assertMapShows(open(chef, R.id.lay_set_address), shop);

		Activity lunch = homeRow(main, 1, "李姐午餐 · 每日两荤一素一汤");
		waitFor(() -> AppHost.texts(lunch).contains("李姐午餐"));
		assertMapShows(open(lunch, R.id.v_shop_address), AppHost.backend.getState().shops.get(1004L));
	}

	/** L5: the chef sends a place in chat; the buyer opens the chat from the dish's 联系厨师, taps the place, and the map shows it. */
	@Test
	public void l5_imLocationMessageOpensTheMap() throws Exception {
		AppHost.login(PHONE);
		MainActivity main = startMain().get();
		JSONObject shop = AppHost.backend.getState().shops.get(1001L);
		chefSendsLocation(shop);
		Activity chat = open(dishPage(main, "麻婆豆腐"), R.id.contact_chef);
		tapRow((ListView) chat.findViewById(R.id.easemob_chat_list), "[位置]" + shop.getString("poiName"));
		Activity map = AppHost.follow(3000);
		assertTrue(String.valueOf(map), map instanceof MapActivity);
		assertEquals(shop.getString("poiName"), ((TextView) map.findViewById(R.id.tv_map_poi_name)).getText().toString());
		assertEquals(shop.getString("poiName"), ((TextView) map.findViewById(R.id.tv_map_address)).getText().toString());
		assertEquals("纬度 " + shop.getDouble("lat") + "  经度 " + shop.getDouble("lng"), ((TextView) map.findViewById(R.id.tv_map_location)).getText().toString());
	}

	// ---------------------------------------------------------------- helpers

	/** The chef, on the other side's phone, sends the shop's place to the buyer as a location message; then the app logs the buyer in to IM again and receives it. */
	private static void chefSendsLocation(JSONObject shop) throws Exception {
		BackendState.User chef = AppHost.backend.getState().usersById.get(shop.getLong("chefId"));
		EMChatManager im = EMChatManager.getInstance();
		im.logout(null);
		im.login(chef.imUsername, chef.imPassword, null);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		message.addBody(new LocationMessageBody(shop.getString("poiName"), shop.getDouble("lat"), shop.getDouble("lng")));
		message.setReceipt(user().imUsername);
		im.sendMessage(message, null);
		im.logout(null);
		AccountService.getAccountService(null).autoLoginIM(null);
		AppHost.idle(500);
	}

	/** Starts the main screen; a logged-in new user's coupon prompt is closed, and Home waits for its tabs. */
	private static ActivityController<MainActivity> startMain() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		AppHost.idle(200);
		if (AccountService.getAccountService(null).isLogin()) {
			Activity prompt = AppHost.follow(2000);
			assertTrue(String.valueOf(prompt), prompt instanceof CouponPromptActivity);
			prompt.findViewById(R.id.btn_complete).performClick();
		}
		final HomeFragment home = home(main.get());
		waitFor(() -> ((ViewGroup) home.getView().findViewById(R.id.lay_item)).getChildCount() > 0);
		return main;
	}

	private static HomeFragment home(MainActivity main) {
		return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_home));
	}

	/** Home ▸ the page's tab ▸ the feed row showing the text. */
	private static Activity homeRow(MainActivity main, int page, String text) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(0).performClick();
		AppHost.idle(300);
		((ViewGroup) home(main).getView().findViewById(R.id.lay_item)).getChildAt(page).performClick();
		View[] found = new View[1];
		waitFor(() -> (found[0] = row(feed(main, page), text)) != null);
		found[0].performClick();
		return AppHost.follow(5000);
	}

	private static ListView feed(MainActivity main, int page) {
		HomeFragment home = home(main);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.getView().findViewById(R.id.vpg_home_pager);
		android.support.v4.app.Fragment f = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
		return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.list_home);
	}

	/** The distance the Home lunch feed shows for the lunch shop, once it is the one from the point (as the stand-in words it). */
	private static void assertLunchDistance(MainActivity main, double lat, double lng) throws Exception {
		JSONObject shop = AppHost.backend.getState().shops.get(1004L);
		String expected = Views.distanceText(Views.distanceMeters(lat, lng, shop.getDouble("lat"), shop.getDouble("lng")));
		((ViewGroup) home(main).getView().findViewById(R.id.lay_item)).getChildAt(1).performClick();
		String[] shown = new String[1];
		waitFor(() -> {
			View row = row(feed(main, 1), "李姐午餐 · 每日两荤一素一汤");
			shown[0] = row == null ? null : ((TextView) row.findViewById(R.id.tv_pre_shop_info)).getText().toString();
			return shown[0] != null && shown[0].startsWith(expected + " · ");
		});
		assertTrue(shown[0] + " / " + expected, shown[0].startsWith(expected + " · "));
	}

	/** Home ▸ the address bar ▸ the place picker (the main screen goes to the background). */
	private static Activity openAddressBar(ActivityController<MainActivity> main) throws Exception {
		home(main.get()).getView().findViewById(R.id.tv_address).performClick();
		Activity picker = AppHost.follow(3000);
		main.pause().stop();
		return picker;
	}

	/** The picker is done: the main screen comes back with its result, as the system brings it back. */
	private static void backToMain(Activity picker, ActivityController<MainActivity> main) throws Exception {
		assertTrue(picker.isFinishing());
		main.restart();
		shadowOf(main.get()).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		main.resume();
		AppHost.idle(500);
	}

	/** Types the keyword into the picker's search box and presses the keyboard's search key. */
	static void search(Activity picker, String keyword) throws Exception {
		EditText box = (EditText) picker.findViewById(R.id.et_asa_search_content);
		box.setText(keyword);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.idle(500);
	}

	private static Activity dishPage(MainActivity main, String dish) throws Exception {
		Activity page = homeRow(main, 0, dish);
		waitFor(() -> AppHost.texts(page).contains(dish));
		return page;
	}

	/** Home ▸ the dish ▸ 立即购买 ▸ the chef's menu with it in the cart ▸ 下单 ▸ the order. */
	private static Activity orderFromDish(MainActivity main, String dish) throws Exception {
		Activity menu = open(dishPage(main, dish), R.id.tv_buy_atonce);
		waitFor(() -> AppHost.texts(menu).contains(dish));
		Activity order = open(menu, R.id.btn_order);
		waitFor(() -> AppHost.backend.requests.contains("/dorsarex.order.calculate.amount/1.0"));
		AppHost.idle(300);
		return order;
	}

	/** Taps the view (on the screen, or in the order list's header) and follows to the screen it opens. */
	private static Activity open(Activity from, int id) throws Exception {
		View view = from.findViewById(id);
		if (view == null) {
			ListView list = (ListView) from.findViewById(R.id.listview_order_goods);
			view = list.getAdapter().getView(0, null, list).findViewById(id);
		}
		view.performClick();
		Activity next = AppHost.follow(5000);
		AppHost.idle(500);
		return next;
	}

	/** The map shows the shop's place: its name, its address and its point. */
	private static void assertMapShows(Activity map, JSONObject shop) {
		assertTrue(String.valueOf(map), map instanceof MapActivity);
		assertEquals(shop.getString("poiName"), ((TextView) map.findViewById(R.id.tv_map_poi_name)).getText().toString());
		assertEquals(shop.getString("shopCity") + " " + shop.getString("district") + " " + shop.getString("poiName"),
				((TextView) map.findViewById(R.id.tv_map_address)).getText().toString());
		assertEquals("纬度 " + shop.getDouble("lat") + "  经度 " + shop.getDouble("lng"), ((TextView) map.findViewById(R.id.tv_map_location)).getText().toString());
		map.finish();
	}

	/** Me ▸ 账户设置 ▸ 收货地址. */
	private static Activity myAddresses(MainActivity main) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
		AppHost.idle(300);
		Activity settings = open(main, R.id.lay_account_setting);
		return open(settings, R.id.lay_shipping_address);
	}

	/** List ▸ 新增地址 ▸ name, phone ▸ address row ▸ the nearby place ▸ its detail ▸ 保存, and back on the list. */
	private static void addAddress(Activity list, String name, String phone, String place, String detail) throws Exception {
		list.findViewById(R.id.lay_add_new_address).performClick();
		Activity editor = AppHost.follow(3000);
		type(editor, R.id.ui_et_asae_consignee, name);
		type(editor, R.id.et_input, phone);
		pickPlace(editor, place, detail);
		saveAndReturn(editor, list);
	}

	/** List ▸ the row's 编辑 ▸ the editor with the address. */
	private static Activity editAddress(Activity list, String name) throws Exception {
		row(addressList(list), name).findViewById(R.id.lay_edit).performClick();
		return AppHost.follow(3000);
	}

	/** A finger taps 保存, the stand-in stores the address, and the list reloads. */
	private static void saveAndReturn(Activity editor, Activity list) throws Exception {
		fingerTap(editor.findViewById(R.id.actionbar_right_text_btn));
		waitFor(() -> editor.isFinishing());
		returnResult(editor, list);
	}

	/** A finger's tap: touch down and up on the view (a view that is not clickable takes no tap). */
	private static void fingerTap(View view) throws Exception {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		AppHost.idle(500);
	}

	/** Editor ▸ address row ▸ the place among the nearby ones ▸ the detail typed ▸ 确认. */
	private static void pickPlace(Activity editor, String place, String detail) throws Exception {
		editor.findViewById(R.id.ui_rl_asae_address).performClick();
		Activity picker = AppHost.follow(3000);
		ListView places = (ListView) picker.findViewById(R.id.lv_asa_listview);
		waitFor(() -> row(places, place) != null);
		tapRow(places, place);
		Activity desc = AppHost.follow(3000);
		type(desc, R.id.ui_tv_address_comment, detail);
		desc.findViewById(R.id.actionbar_right_text_btn).performClick();
		returnResult(desc, picker);
		returnResult(picker, editor);
	}

	/** A finger taps the field, which takes the focus (the host's window reports it as the screen's focus), and the keyboard types the text. */
	private static void type(Activity screen, int id, String text) {
		View field = screen.findViewById(id);
		assertTrue(field.requestFocus());
		shadowOf(screen).setCurrentFocus(field);
		((EditText) field).setText(text);
	}

	private static BackendState.User user() {
		return AppHost.backend.getState().usersByPhone.get(PHONE);
	}

	/** Fixture: an address the buyer saved earlier. */
	private static void putAddress(String name, String phone, String poi, double lat, double lng) {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			JSONObject a = new JSONObject(true);
			a.put("addressId", state.nextId());
			a.put("contactName", name);
			a.put("contactPhone", phone);
			a.put("poiName", poi);
			a.put("city", "杭州市");
			a.put("lat", lat);
			a.put("lng", lng);
			a.put("status", 0);
			state.addressesOf(user().id).add(a);
		}
	}

	/** The rows the list should show for the stored addresses: contact, phone, the address's parts, and 编辑. */
	private static List<List<String>> shown() {
		List<List<String>> out = new ArrayList<List<String>>();
		for (JSONObject a : stored()) {
			StringBuilder address = new StringBuilder();
			for (String part : new String[]{"city", "district", "otherPoiInfo", "poiName", "addressDesc"}) {
				if (a.getString(part) != null) {
					address.append(address.length() > 0 ? " " : "").append(a.getString(part));
				}
			}
			out.add(Arrays.asList(a.getString("contactName"), a.getString("contactPhone"), address.toString(), "编辑"));
		}
		return out;
	}

	private static List<JSONObject> stored() {
		return AppHost.backend.getState().addressesOf(user().id);
	}

	private static ListView addressList(Activity list) {
		return (ListView) list.findViewById(R.id.list_buyer_address);
	}

	/** The row of a list that shows the text (as the adapter binds it), or null. */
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

	private static void tapRow(ListView list, String text) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				AppHost.idle(500);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static List<List<String>> rows(ListView list) {
		List<List<String>> out = new ArrayList<List<String>>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/** The index-th text of each row. */
	private static List<String> column(ListView list, int index) {
		List<String> out = new ArrayList<String>();
		for (List<String> row : rows(list)) {
			out.add(row.get(index));
		}
		return out;
	}

	private static void assertToast(String message) throws Exception {
		waitFor(() -> ShadowToast.showedCustomToast(message, R.id.custom_toast_tv));
		assertTrue(message, ShadowToast.showedCustomToast(message, R.id.custom_toast_tv));
	}

	/** Hands the finished screen's result back to the screen that started it, as the system does. */
	private static void returnResult(Activity child, Activity parent) throws Exception {
		assertNotNull(child);
		assertTrue(String.valueOf(child), child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppHost.idle(1000);
	}

}
