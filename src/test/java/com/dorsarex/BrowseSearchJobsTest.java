package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dorsarex.AppHost.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorsarex.adapter.SortShopAdapter;
import com.dorsarex.app.AppConfig;
import com.dorsarex.share.activity.ShareActivity;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.ui.custom.AlbumListActivity;
import com.dorsarex.ui.custom.CategoryBrowseActivity;
import com.dorsarex.ui.custom.GoodsDetailActivity;
import com.dorsarex.ui.custom.SearchActivity;
import com.dorsarex.ui.fragment.DiscoveryFragment;
import com.dorsarex.ui.fragment.HomeFragment;
import com.dorsarex.ui.fragment.SearchMoreFragment;
import com.dorsarex.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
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
import org.robolectric.util.ReflectionHelpers;

/** Jobs of browsing and searching (jobs.md, S9, S10, B1-B4) and the lists' pull-to-refresh, from the main screen on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BrowseSearchJobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
		AppHost.setLocation("30.28,120.14");
		// A person's finger on the screen: the window is in touch mode, as on a phone.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/** S9: Discover lists the albums of album.list; tapping one with an H5 template opens its page. */
	@Test
	public void s9_discoverAlbumOpensItsPage() throws Exception {
		MainActivity main = startMain();
		DiscoveryFragment discover = (DiscoveryFragment) clickMainTab(main, 2, R.string.tab_discovery);
		final ListView list = (ListView) discover.getView().findViewById(R.id.list_alumb);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() > 0;
			}
		});
		List<String> titles = new ArrayList<String>();
		JSONObject h5 = null;
		for (Object o : AppHost.backend.getData().albums) {
			titles.add(((JSONObject) o).getString("mainTitle"));
			if (((JSONObject) o).getString("templateUrl") != null) {
				h5 = (JSONObject) o;
			}
		}
		List<String> shown = new ArrayList<String>();
		for (List<String> row : rows(list)) {
			shown.add(row.get(0));
		}
		assertEquals(titles, shown);

		row(list, h5.getString("mainTitle")).performClick();
		Activity page = AppHost.follow(2000);
		assertTrue(String.valueOf(page), page instanceof WebViewActivity);
		assertEquals(h5.getString("templateUrl"), shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	/** S10: the app's links open a dish, select a home tab, and route a push type (a chef search). */
	@Test
	public void s10_linksOpenDishHomeTabAndPushTarget() throws Exception {
		JSONObject dish = AppHost.backend.getState().goods.get(2101L);
		openLink("dorsarex://item/detail?goods_id=2101&category_id=" + dish.getString("categoryId"));
		Activity detail = AppHost.follow(3000);
		assertTrue(String.valueOf(detail), detail instanceof GoodsDetailActivity);
		waitForText(detail, dish.getString("name"));
		assertTrue(AppHost.texts(detail).contains(dish.getString("name")));

		MainActivity main = (MainActivity) openLink("dorsarex://bHome?tabId=4");
		ViewPager pager = (ViewPager) homeWithTabs(main).getView().findViewById(R.id.vpg_home_pager);
		JSONArray tabs = AppHost.backend.getData().homeTabs;
		assertEquals(4L, tabs.getJSONObject(pager.getCurrentItem()).getLongValue("homeTabId"));

		openLink("dorsarex://search?searchType=2&keyword=" + Uri.encode("王阿姨"));
		SearchActivity search = (SearchActivity) AppHost.follow(3000);
		assertEquals("王阿姨", ((EditText) search.findViewById(R.id.et_search_content)).getText().toString());
		assertEquals(shopNames("王阿姨", false), chefRowNames(resultList(search)));
	}

	/** B1: search opens with hot words; a keyword finds lunch shops, dishes and chefs by the type popup; the history can be cleared. */
	@Test
	public void b1_keywordSearchHotWordsHistoryAndTypes() throws Exception {
		// Fixture: the service lists its lunch tab first, so Home opens on lunch and search offers the lunch type.
		JSONArray tabs = AppHost.backend.getData().homeTabs;
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.getJSONObject(i).getIntValue("tabType") == 1) {
				tabs.add(0, tabs.remove(i));
			}
		}
		SearchActivity search = openSearchFromHome();
		assertEquals("午餐", ((TextView) search.findViewById(R.id.tv_search_words)).getText().toString());
		assertTrue(AppHost.texts(search).containsAll(AppHost.backend.getData().search.getJSONObject("hotWords").getJSONArray("3")));

		ListView list = searchFor(search, "肉");
		assertEquals(shopNames("肉", true), shopRowNames(list));
		assertFalse(search.findViewById(R.id.et_ass_search_content).isShown() || search.findViewById(R.id.lv_ass_listview).isShown()
				|| search.findViewById(R.id.ll_ass_linearL).isShown());
		pickSearchType(search, R.id.ui_ll_popw_goods);
		waitFor(() -> dishNames("肉").equals(dishRowNames(list)));
		assertEquals(dishNames("肉"), dishRowNames(list));
		pickSearchType(search, R.id.ui_ll_popw_chef);
		waitFor(() -> shopNames("肉", false).equals(chefRowNames(list)));
		assertEquals(shopNames("肉", false), chefRowNames(list));

		search.findViewById(R.id.view_search_content_clear).performClick();
		pickSearchType(search, R.id.ui_ll_popw_goods);
		assertTrue(AppHost.texts(search).containsAll(AppHost.backend.getData().search.getJSONObject("hotWords").getJSONArray("1")));
		LinearLayout history = (LinearLayout) search.findViewById(R.id.lay_history_list);
		assertEquals(View.VISIBLE, search.findViewById(R.id.lay_history).getVisibility());
		assertEquals("肉", ((TextView) history.getChildAt(0)).getText().toString());
		search.findViewById(R.id.btn_remove_history).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除全部历史纪录?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(200);
		assertEquals(View.GONE, search.findViewById(R.id.lay_history).getVisibility());
		String stored = AppConfig.getAppConfig(search).get("search_history");
		assertTrue(stored, !stored.contains("\"searchType\":1") && stored.contains("\"searchType\":3"));
	}

	/** B2: sort, filter and delivery mode change the dish results as the stand-in computes them; "good shop" lists the shops. */
	@Test
	public void b2_filtersAndSortsChangeTheResults() throws Exception {
		SearchActivity search = openSearchFromHome();
		ListView list = searchFor(search, "肉");
		pickConfig(search, R.id.lay_normal_sort, "价格最低");
		List<JSONObject> dishes = dishes("肉");
		Collections.sort(dishes, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return a.getIntValue("price") - b.getIntValue("price");
			}
		});
		assertEquals(names(dishes), dishRowNames(list));
		pickConfig(search, R.id.lay_fliter_sort, "食品保障");
		List<JSONObject> guaranteed = new ArrayList<JSONObject>();
		for (JSONObject g : dishes) {
			if (AppHost.backend.getState().shops.get(g.getLong("shopId")).getBooleanValue("guarantee")) {
				guaranteed.add(g);
			}
		}
		assertEquals(names(guaranteed), dishRowNames(list));
		assertEquals("食品保障", ((TextView) search.findViewById(R.id.tv_fliter_sort)).getText().toString());

		search.findViewById(R.id.btn_good_shop_sort).performClick();
		waitForAdapter(list, SortShopAdapter.class);
		assertEquals(shopNames("肉", false), shopRowNames(list));
		pickConfig(search, R.id.lay_delivery_sort, "快递");
		List<String> express = new ArrayList<String>();
		for (String name : shopNames("肉", false)) {
			if (shop(name).getJSONArray("deliverTypes").contains("express")) {
				express.add(name);
			}
		}
		assertEquals(express, shopRowNames(list));
	}

	/** B3: a category of the more panel lists its dishes, then its shops; a new browsing address changes distances and order. */
	@Test
	public void b3_categoryBrowseAndAddressChange() throws Exception {
		putDish(1001L, "拍黄瓜", 302);
		CategoryBrowseActivity category = openCategoryFromMorePanel(3);
		ListView list = (ListView) category.findViewById(R.id.list_category_goods);
		waitForRows(list, 0);
		List<String> dishes = new ArrayList<String>();
		for (JSONObject g : AppHost.backend.getState().goods.values()) {
			if (g.getIntValue("categoryId") / 100 == 3) {
				dishes.add(g.getString("name"));
			}
		}
		assertEquals(new HashSet<String>(dishes), new HashSet<String>(dishRowNames(list)));
		assertFalse(category.findViewById(R.id.tv_empty).isShown());

		category.findViewById(R.id.btn_good_shop_sort).performClick();
		waitForAdapter(list, SortShopAdapter.class);
		assertEquals(Arrays.asList("王阿姨家常菜", "陈师傅杭帮菜"), shopRowNames(list));
		assertEquals(distances(30.28, 120.14, shopRowNames(list)), column(list, R.id.tv_address));

		category.findViewById(R.id.btn_address).performClick();
		Activity setting = AppHost.follow(2000);
		EditText box = (EditText) setting.findViewById(R.id.et_asa_search_content);
		box.setText("武林广场");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView places = (ListView) setting.findViewById(R.id.lv_asa_listview);
		waitForRows(places, 0);
		View place = row(places, "武林广场");
		places.performItemClick(place, places.getPositionForView(place), 0);
		assertTrue(setting.isFinishing());
		shadowOf(category).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
		AppHost.idle(1000);
		assertEquals(Arrays.asList("陈师傅杭帮菜", "王阿姨家常菜"), shopRowNames(list));
		assertEquals(distances(30.2747, 120.1628, shopRowNames(list)), column(list, R.id.tv_address));

		// a filter with no result empties the list and shows the empty view
		pickConfig(category, R.id.lay_delivery_sort, "快递");
		assertEquals(Arrays.asList("陈师傅杭帮菜"), shopRowNames(list));
		pickConfig(category, R.id.lay_fliter_sort, "食品保障");
		assertEquals(Arrays.asList(), shopRowNames(list));
		assertEquals(View.VISIBLE, category.findViewById(R.id.lay_empty).getVisibility());
	}

	/** B4: a category's album without H5 template shows its dishes; one is added to "想吃" and the album is handed to the share screen. */
	@Test
	public void b4_albumWithoutTemplate() throws Exception {
		AppHost.login(PHONE);
		CategoryBrowseActivity category = openCategoryFromMorePanel(3);
		JSONObject album = (JSONObject) AppHost.backend.getData().albums.get(0);
		ListView goods = (ListView) category.findViewById(R.id.list_category_goods);
		waitForRows(goods, 0);
		row(goods, album.getString("mainTitle")).performClick();
		Activity page = AppHost.follow(2000);
		assertTrue(String.valueOf(page), page instanceof AlbumListActivity);
		ListView list = (ListView) page.findViewById(R.id.list_album_detail);
		waitForRows(list, 0);
		List<String> shown = dishRowNames(list);
		for (Object item : album.getJSONArray("items")) {
			assertTrue(shown.toString(), shown.contains(AppHost.backend.getState().goods.get(((JSONObject) item).getLong("goodsId")).getString("name")));
		}

		long first = ((JSONObject) album.getJSONArray("items").get(0)).getLongValue("goodsId");
		row(list, AppHost.backend.getState().goods.get(first).getString("name")).findViewById(R.id.btn_favour2).performClick();
		frames(page, 1500);
		assertTrue(AppHost.backend.getState().favoritesOf(AppHost.backend.getState().usersByPhone.get(PHONE).id).contains(first));
		assertEquals(page.getString(R.string.add_favor_toast_msg), toastText());

		page.findViewById(R.id.actionbar_btn_share).performClick();
		Activity share = AppHost.follow(2000);
		assertTrue(String.valueOf(share), share instanceof ShareActivity);
		share.findViewById(R.id.lay_copy_link).performClick();
		String copied = ((android.text.ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		assertTrue(copied, copied.endsWith("/album/" + album.getLong("albumId")));
	}

	/** The lists' pull header stays folded until pulled; a pull reloads, and reaching the end loads the next page (home feed, search). */
	@Test
	public void lists_pullToRefreshAndNextPage() throws Exception {
		for (int i = 1; i <= 10; i++) {
			putDish(1001L, "豆腐小炒" + i, 101);
		}
		MainActivity main = startMain();
		HomeFragment home = homeWithTabs(main);
		ViewPager pager = (ViewPager) home.getView().findViewById(R.id.vpg_home_pager);
		XListView feed = (XListView) home.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem())
				.getView().findViewById(R.id.list_home);
		waitForRows(feed, 0);
		frames(main, 1000);
		checkPullAndNextPage(main, feed, "/dorsarex.home.tab.detail.get/1.2");

		home.getView().findViewById(R.id.lay_search).performClick();
		SearchActivity search = (SearchActivity) AppHost.follow(3000);
		XListView results = (XListView) searchFor(search, "豆腐");
		frames(search, 1000);
		checkPullAndNextPage(search, results, "/dorsarex.search.item.search/1.0");
	}

	// ---------------------------------------------------------------- helpers

	private static final String PHONE = "13912345678";

	/** Folded header; a pull asks the backend again and folds back; the end of the list asks for page 2, whose rows are added. */
	private static void checkPullAndNextPage(Activity activity, XListView list, String api) throws Exception {
		assertEquals(0, headerOnScreen(list));
		int rowsBefore = rows(list).size();
		int asked = count(api);
		pull(list, 240);
		assertTrue(list.getVisiableHeight() > 0);
		waitFor(() -> count(api) > asked);
		frames(activity, 1500);
		assertEquals(asked + 1, count(api));
		assertEquals(0, headerOnScreen(list));

		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			drag(list, -200);
			AppHost.idle(300);
		}
		waitFor(() -> rows(list).size() > rowsBefore);
		assertEquals(asked + 2, count(api));
	}

	/** How high the pull header (the list's first row) stands on the screen. */
	private static int headerOnScreen(XListView list) {
		return list.getFirstVisiblePosition() == 0 ? list.getChildAt(0).getHeight() : 0;
	}

	/** The text of the app's latest toast (its own view with an icon and a text). */
	private static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_tv)).getText().toString();
	}

	private static int count(String api) {
		return Collections.frequency(AppHost.backend.requests, api);
	}

	/** A finger drags the list down by the distance and lets go. */
	private static void pull(ListView list, int distance) throws Exception {
		drag(list, distance);
		AppHost.idle(100);
	}

	/** A finger drags over the list by dy pixels (down when positive) and lets go. */
	private static void drag(ListView list, int dy) {
		long t = android.os.SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		float y = dy > 0 ? 20 : list.getHeight() - 20;
		int step = dy > 0 ? 10 : -10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int d = step; Math.abs(d) <= Math.abs(dy); d += step) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(d), MotionEvent.ACTION_MOVE, x, y + d, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(dy) + 10, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/**
	 * Runs the app while its window is drawn, as the screen does: scrolls and view animations advance only when drawn
	 * (the host has no display, so each frame sets the window's drawing time and draws it into a bitmap).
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

	/** Fixture: one more dish on sale in the shop (a copy of its first dish under another name and category). */
	private static void putDish(long shopId, String name, int categoryId) {
		com.dorsarex.backend.BackendState state = AppHost.backend.getState();
		synchronized (state) {
			JSONObject shop = state.shops.get(shopId);
			JSONObject dish = (JSONObject) com.alibaba.fastjson.JSON.parse(shop.getJSONArray("goods").getJSONObject(0).toJSONString());
			dish.put("goodsId", state.nextId());
			dish.put("name", name);
			dish.put("categoryId", categoryId);
			dish.put("soldCount", 1);
			shop.getJSONArray("goods").add(dish);
			state.goods.put(dish.getLong("goodsId"), dish);
		}
	}

	/** Taps the more-categories tab of Home and the category in its panel. */
	private static CategoryBrowseActivity openCategoryFromMorePanel(int categoryId) throws Exception {
		MainActivity main = startMain();
		HomeFragment home = homeWithTabs(main);
		home.getView().findViewById(R.id.btn_more).performClick();
		AppHost.idle(300);
		SearchMoreFragment more = (SearchMoreFragment) home.getChildFragmentManager().findFragmentById(R.id.lay_home_more);
		GridView grid = (GridView) more.getView().findViewById(R.id.gv_search_gridView);
		String name = null;
		for (Object c : AppHost.backend.getData().categories) {
			if (((JSONObject) c).getIntValue("id") == categoryId) {
				name = ((JSONObject) c).getString("name");
			}
		}
		for (int i = 0; i < grid.getChildCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collectTexts(grid.getChildAt(i), texts);
			if (texts.contains(name)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		return (CategoryBrowseActivity) AppHost.follow(3000);
	}

	/** The distance texts of the shops from the point, as the stand-in words them. */
	private static List<String> distances(double lat, double lng, List<String> shops) {
		List<String> out = new ArrayList<String>();
		for (String name : shops) {
			JSONObject s = shop(name);
			out.add(com.dorsarex.backend.Views.distanceText(com.dorsarex.backend.Views.distanceMeters(lat, lng, s.getDouble("lat"), s.getDouble("lng"))));
		}
		return out;
	}

	private static SearchActivity openSearchFromHome() throws Exception {
		MainActivity main = startMain();
		homeWithTabs(main).getView().findViewById(R.id.lay_search).performClick();
		final SearchActivity search = (SearchActivity) AppHost.follow(3000);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return search.findViewById(R.id.lay_hot_words).getVisibility() == View.VISIBLE;
			}
		});
		return search;
	}

	/** Types the keyword into the search box and presses the keyboard's search key. */
	private static ListView searchFor(SearchActivity search, String keyword) throws Exception {
		EditText box = (EditText) search.findViewById(R.id.et_search_content);
		box.setText(keyword);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = resultList(search);
		waitForRows(list, 0);
		return list;
	}

	private static ListView resultList(SearchActivity search) throws Exception {
		ListView list = (ListView) search.findViewById(R.id.listview);
		AppHost.idle(300);
		waitForRows(list, 0);
		return list;
	}

	/** Opens the type popup left of the search box and taps one of its entries. */
	private static void pickSearchType(SearchActivity search, int entry) throws Exception {
		search.findViewById(R.id.lay_search_type).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(View.VISIBLE, popup.getContentView().findViewById(entry).getVisibility());
		popup.getContentView().findViewById(entry).performClick();
		AppHost.idle(500);
	}

	/** Opens a drop-down of the sort bar and taps the entry that shows the value. */
	private static void pickConfig(Activity activity, int tab, String value) throws Exception {
		activity.findViewById(tab).performClick();
		AppHost.idle(100);
		ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_0);
		row(options, value).performClick();
		AppHost.idle(1500);
	}

	/** Dishes of the non-lunch shops whose name holds the keyword, most sold first (the stand-in's default order). */
	private static List<JSONObject> dishes(String keyword) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject g : AppHost.backend.getState().goods.values()) {
			if (g.getString("name").contains(keyword) && !AppHost.backend.getState().shops.get(g.getLong("shopId")).getBooleanValue("isLunch")) {
				out.add(g);
			}
		}
		Collections.sort(out, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.getIntValue("soldCount") - a.getIntValue("soldCount");
			}
		});
		return out;
	}

	private static List<String> dishNames(String keyword) {
		return names(dishes(keyword));
	}

	private static List<String> names(List<JSONObject> goods) {
		List<String> out = new ArrayList<String>();
		for (JSONObject g : goods) {
			out.add(g.getString("name"));
		}
		return out;
	}

	/** Names of the shops (lunch or not) with a dish or chef name holding the keyword, nearest first. */
	private static List<String> shopNames(String keyword, boolean lunch) {
		List<JSONObject> shops = new ArrayList<JSONObject>();
		for (JSONObject s : AppHost.backend.getState().shops.values()) {
			boolean hit = s.getString("chefNickname").contains(keyword) || s.getString("shopName").contains(keyword);
			for (Object g : s.getJSONArray("goods")) {
				hit |= ((JSONObject) g).getString("name").contains(keyword);
			}
			if (hit && s.getBooleanValue("isLunch") == lunch) {
				shops.add(s);
			}
		}
		Collections.sort(shops, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(fromDevice(a), fromDevice(b));
			}
		});
		List<String> out = new ArrayList<String>();
		for (JSONObject s : shops) {
			out.add(s.getString("shopName"));
		}
		return out;
	}

	private static double fromDevice(JSONObject shop) {
		return com.dorsarex.backend.Views.distanceMeters(30.28, 120.14, shop.getDouble("lat"), shop.getDouble("lng"));
	}

	private static JSONObject shop(String name) {
		for (JSONObject s : AppHost.backend.getState().shops.values()) {
			if (s.getString("shopName").equals(name)) {
				return s;
			}
		}
		throw new AssertionError(name);
	}

	/** The dish name each result row shows. */
	private static List<String> dishRowNames(ListView list) {
		return column(list, R.id.tv_goods_name);
	}

	private static List<String> chefRowNames(ListView list) {
		return column(list, R.id.ui_iv_ssli_listview_shopname);
	}

	private static List<String> shopRowNames(ListView list) {
		return column(list, R.id.tv_shop_name);
	}

	/** The text the view shows in each row that shows it. */
	private static List<String> column(ListView list, int viewId) {
		List<String> out = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View v = row.findViewById(viewId);
			boolean shown = v != null;
			for (View p = v; shown && p != row; p = (View) p.getParent()) {
				shown = p.getVisibility() == View.VISIBLE;
			}
			if (shown) {
				out.add(((TextView) v).getText().toString());
			}
		}
		return out;
	}

	private static void waitForAdapter(final ListView list, final Class<?> type) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() instanceof HeaderViewListAdapter
						&& type.isInstance(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()) && rows(list).size() > 0;
			}
		});
	}

	private static void waitForRows(final ListView list, final int moreThan) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE && rows(list).size() > moreThan;
			}
		});
	}

	private static MainActivity startMain() throws Exception {
		return (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** Opens a link as the system does: the VIEW intent resolves through the manifest's filter. */
	private static Activity openLink(String link) throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		return AppHost.start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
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

	private static void waitForText(final Activity activity, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.texts(activity).contains(text);
			}
		});
	}

	/** The row on screen that shows the text, scrolling the list to it as a person does. */
	private static View row(ListView list, String text) throws Exception {
		for (int i = 0; i < list.getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collectTexts(list.getAdapter().getView(i, null, list), texts);
			if (texts.contains(text)) {
				list.setSelection(i);
				AppHost.idle(100);
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	private static android.support.v4.app.Fragment clickMainTab(MainActivity main, int index, int tagRes) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
		AppHost.idle(300);
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(tagRes));
	}

	/** The texts of each adapter row of a list, as the rows show them. */
	private static List<List<String>> rows(ListView list) {
		List<List<String>> out = new ArrayList<List<String>>();
		if (list.getAdapter() == null) {
			return out;
		}
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collectTexts(list.getAdapter().getView(i, null, list), texts);
			out.add(texts);
		}
		return out;
	}

	private static void collectTexts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
