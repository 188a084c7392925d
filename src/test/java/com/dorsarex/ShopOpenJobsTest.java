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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dorsarex.backend.BackendState;
import com.dorsarex.ui.LoginActivity;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.ui.shop.ShopCreateActivity;
import com.dorsarex.ui.shop.ShopCreateSuccessActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of opening a shop and the chef's authentication (jobs.md, section C), from Me ▸ private chef. */
@RunWith(RobolectricTestRunner.class)
public class ShopOpenJobsTest {

	/** A buyer with no shop. */
	private static final String BUYER = "13955556666";

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
		AppHost.setLocation("30.28,120.14");
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/** C1: the guide's two sections come from shop.open.guide; the lunch seller's button opens its H5; applying while logged out opens the login. */
	@Test
	public void c1_guideShowsSectionsAndOpensLunchSellerPage() throws Exception {
		Fragment guide = notLoggedInPage(kitchen());
		JSONObject data = guideData();
		View page = guide.getView();
		assertEquals(data.getJSONObject("openLunch").getJSONArray("picList").getJSONObject(0).getString("title"), text(page, R.id.tv_lunch_title));
		assertEquals(data.getJSONObject("openDorsarex").getJSONArray("picList").getJSONObject(0).getString("title"), text(page, R.id.tv_chef_title));
		assertTrue(AppHost.texts(guide.getActivity()).containsAll(data.getJSONObject("openDorsarex").getJSONArray("picList").getJSONObject(0).getJSONArray("contents").toJavaList(String.class)));
		assertEquals(View.GONE, page.findViewById(R.id.lay_blank).getVisibility());

		page.findViewById(R.id.btn_seller_lunch).performClick();
		Activity web = AppHost.follow(3000);
		assertTrue(String.valueOf(web), web instanceof WebViewActivity);
		assertEquals(data.getJSONObject("openLunch").getString("url"), shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());

		page.findViewById(R.id.ui_btn_apply_for_shop_create).performClick();
		Activity login = AppHost.follow(3000);
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
	}

	/**
	 * C2: a buyer with no shop ▸ 申请开店 ▸ real name, gender, home town (confirmed) ▸ shop name ▸ a nearby place with its detail ▸
	 * already cooking, sells on two platforms, experience ▸ created; shop.add stored the shop as the buyer's.
	 */
	@Test
	public void c2_buyerCreatesShopThroughWizard() throws Exception {
		putBuyer();
		AppHost.login(BUYER);
		FragmentActivity kitchen = kitchen();
		ShopCreateActivity create = applyForShop(kitchen);
		fillBaseInfo(create, "张小厨");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("核对信息", shadowOf(confirm).getTitle().toString());
		assertTrue(shadowOf(confirm).getMessage().toString().startsWith("张小厨(女)"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(300);
		setShopName(create, "小厨的家");
		View address = step(create);
		pickAddress(create, "湖墅南路", "3幢101");
		assertEquals("湖墅南路 3幢101", text(address, R.id.ui_tv_shop_address_value));
		tap(address, R.id.ui_btn_shopcreate_finish);
		View info = step(create);
		tap(info, R.id.btn_select_1);
		tap(info, R.id.btn_taobao);
		type(info, R.id.et_taobao, "小厨的淘宝店");
		tap(info, R.id.btn_pengyouquan);
		type(info, R.id.et_cooking_info, "家常菜十年");
		tap(info, R.id.btn_create_shop_success);
		Activity done = AppHost.follow(5000);
		assertTrue(String.valueOf(done), done instanceof ShopCreateSuccessActivity);
		assertEquals("小厨的家", text(done.getWindow().getDecorView(), R.id.tv_chef_name));

		BackendState.User u = AppHost.backend.getState().usersByPhone.get(BUYER);
		JSONObject shop = AppHost.backend.getState().shops.get(u.shopId);
		assertEquals("小厨的家", shop.getString("shopName"));
		assertEquals("张小厨", shop.getString("chefName"));
		assertEquals(com.dorsarex.model.GenderEnum.GENDER_ENUM_FEMALE.getCode(), shop.getIntValue("chefGender"));
		assertEquals("湖墅南路", shop.getString("poiName"));
		assertEquals("淘宝#小厨的淘宝店;微信朋友圈#", shop.getJSONObject("recommend").getString("otherPlatform"));
		assertEquals(1, shop.getJSONObject("recommend").getIntValue("recommendStatus"));
		assertEquals("家常菜十年", shop.getJSONObject("recommend").getString("cookingExperience"));
	}

	/**
	 * C2 checks: an empty real name is refused by the form, a taken shop name by shop.shop­Name.validate, a missing address by
	 * the form, and each of the chef background's three questions with its own message; no shop is stored.
	 */
	@Test
	public void c2_wizardChecks() throws Exception {
		putBuyer();
		AppHost.login(BUYER);
		ShopCreateActivity create = applyForShop(kitchen());
		View base = step(create);
		tap(base, R.id.ui_btn_shopcreate_basicinfo_next);
		assertEquals("此项为必填项", String.valueOf(((TextView) base.findViewById(R.id.ui_et_shop_create_basic_info_name)).getError()));
		fillBaseInfo(create, "张小厨");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(300);

		String taken = AppHost.backend.getState().shops.values().iterator().next().getString("shopName");
		View name = step(create);
		type(name, R.id.ui_et_shop_create_shop_name, taken);
		tap(name, R.id.ui_btn_shopcreate_setname_next);
		assertToast("店铺名“" + taken + "”已被使用，请换一个");
		assertTrue(name == step(create));
		setShopName(create, "小厨的家");

		View address = step(create);
		tap(address, R.id.ui_btn_shopcreate_finish);
		assertEquals("此项为必填项", String.valueOf(((TextView) address.findViewById(R.id.ui_tv_shop_address_value)).getError()));
		pickAddress(create, "湖墅南路", "3幢101");
		tap(address, R.id.ui_btn_shopcreate_finish);

		View info = step(create);
		tap(info, R.id.btn_create_shop_success);
		assertToast("请填写是否已在做私厨");
		tap(info, R.id.btn_select_2);
		tap(info, R.id.btn_create_shop_success);
		assertToast("请填写目前在哪个平台出售美食");
		tap(info, R.id.btn_weidian);
		tap(info, R.id.btn_create_shop_success);
		assertToast("请填写您的烹饪经验");
		assertFalse(create.isFinishing());
		assertNull(AppHost.backend.getState().usersByPhone.get(BUYER).shopId);
		assertFalse(AppHost.backend.requests.contains("/dorsarex.shop.add/1.0"));
	}

	// ---------------- helpers ----------------

	private static JSONObject guideData() throws Exception {
		String json = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/backend-data/shop_open.json")), "UTF-8");
		return com.alibaba.fastjson.JSON.parseObject(json).getJSONObject("guide");
	}

	/** Fixture: a registered buyer with a password and no shop. */
	private static void putBuyer() {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			state.createUser(BUYER).password = "mypass1";
		}
	}

	/** Me ▸ private chef: the kitchen's screen. */
	private static FragmentActivity kitchen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.idle(300);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens Main opened on its own start
		}
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
		AppHost.idle(300);
		main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_profile)).getView()
				.findViewById(R.id.lay_private_chef).performClick();
		FragmentActivity kitchen = (FragmentActivity) AppHost.follow(5000);
		AppHost.idle(300);
		return kitchen;
	}

	/** The kitchen's page for a visitor or a buyer with no shop, once its guide is loaded. */
	private static Fragment notLoggedInPage(FragmentActivity kitchen) throws Exception {
		final Fragment page = kitchen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(page.isVisible());
		waitFor(() -> page.getView().findViewById(R.id.lay_chef).getVisibility() == View.VISIBLE);
		return page;
	}

	/** 申请开店 on the kitchen's page: the wizard (the buyer has a password). */
	private static ShopCreateActivity applyForShop(FragmentActivity kitchen) throws Exception {
		tap(notLoggedInPage(kitchen).getView(), R.id.ui_btn_apply_for_shop_create);
		Activity create = AppHost.follow(5000);
		assertTrue(String.valueOf(create), create instanceof ShopCreateActivity);
		return (ShopCreateActivity) create;
	}

	/** The wizard's step on screen. */
	private static View step(FragmentActivity create) {
		List<Fragment> steps = new ArrayList<Fragment>(create.getSupportFragmentManager().getFragments());
		steps.removeIf(f -> f == null || f.getView() == null);
		return steps.get(steps.size() - 1).getView();
	}

	/** First step: the real name, 女 from the gender list, 浙江省 ▸ 杭州市 as home town, 下一步. */
	private static void fillBaseInfo(ShopCreateActivity create, String name) throws Exception {
		View base = step(create);
		type(base, R.id.ui_et_shop_create_basic_info_name, name);
		tap(base, R.id.ui_btn_shopcreate_gender_set);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		tap(base, R.id.ui_btn_shopcreate_hometown_set);
		Activity town = AppHost.follow(3000);
		ListView provinces = (ListView) town.findViewById(R.id.list_hometown_province);
		waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > 0);
		tapRow(provinces, "浙江省");
		tapRow((ListView) town.findViewById(R.id.list_hometown_city), "杭州市");
		returnResult(town, create);
		assertEquals("女", text(base, R.id.ui_btn_shopcreate_basicinfo_gender));
		tap(base, R.id.ui_btn_shopcreate_basicinfo_next);
	}

	private static void setShopName(ShopCreateActivity create, String name) throws Exception {
		View step = step(create);
		type(step, R.id.ui_et_shop_create_shop_name, name);
		tap(step, R.id.ui_btn_shopcreate_setname_next);
		waitFor(() -> step(create) != step);
	}

	/** Address step ▸ the place among the nearby ones ▸ its detail ▸ 确认. */
	private static void pickAddress(ShopCreateActivity create, String place, String detail) throws Exception {
		tap(step(create), R.id.ui_btn_shop_create_go_set_address);
		Activity picker = AppHost.follow(3000);
		ListView places = (ListView) picker.findViewById(R.id.lv_asa_listview);
		waitFor(() -> row(places, place) >= 0);
		places.performItemClick(null, row(places, place), 0);
		Activity desc = AppHost.follow(3000);
		type(desc.getWindow().getDecorView(), R.id.ui_tv_address_comment, detail);
		desc.findViewById(R.id.actionbar_right_text_btn).performClick();
		returnResult(desc, picker);
		returnResult(picker, create);
	}

	private static int row(ListView list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static void tapRow(ListView list, String text) throws Exception {
		int i = row(list, text);
		assertTrue(text, i >= 0);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		AppHost.idle(500);
	}

	private static void returnResult(Activity child, Activity parent) throws Exception {
		assertTrue(String.valueOf(child), child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppHost.idle(500);
	}

	private static void tap(View screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		AppHost.idle(300);
	}

	private static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.custom_toast_tv)).getText().toString();
	}

	private static void assertToast(String message) throws Exception {
		waitFor(() -> message.equals(lastToast()));
		assertEquals(message, lastToast());
	}
}
