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
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsarex.backend.BackendState;
import com.dorsarex.ui.LoginActivity;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.authentication.ChefAuthenticationActivity;
import com.dorsarex.ui.authentication.FoodProducerAuthListActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.ui.fragment.ChefFragmentActivity;
import com.dorsarex.ui.shop.PopCertificationTipActivity;
import com.dorsarex.ui.shop.ShopCreateActivity;
import com.dorsarex.ui.shop.ShopCreateSuccessActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

/** Jobs of opening a shop and the chef's authentication (jobs.md, section C), from Me ▸ private chef. */
@RunWith(RobolectricTestRunner.class)
public class ShopOpenJobsTest {

	/** A buyer with no shop. */
	private static final String BUYER = "13955556666";
	/** The chef of the sample shop that is not yet authenticated. */
	private static final String CHEF = "13800000003";
	private static final long SHOP = 1003L;
	/** Pictures put in the gallery so far, each a file of its own. */
	private static int pictures;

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
		Fragment guide = notLoggedInPage(kitchen().get());
		JSONObject data = data().getJSONObject("guide");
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
		ActivityController<ChefFragmentActivity> kitchen = kitchen();
		ShopCreateActivity create = applyForShop(kitchen.get());
		kitchen.pause().stop();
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
		assertEquals("浙江省 杭州市", shop.getString("homeTown"));
		assertEquals("湖墅南路", shop.getString("poiName"));
		assertEquals("淘宝#小厨的淘宝店;微信朋友圈#", shop.getJSONObject("recommend").getString("otherPlatform"));
		assertEquals(1, shop.getJSONObject("recommend").getIntValue("recommendStatus"));
		assertEquals("家常菜十年", shop.getJSONObject("recommend").getString("cookingExperience"));

		done.findViewById(R.id.btn_goto_chop).performClick();
		kitchen.restart().resume();
		Fragment home = kitchen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container1);
		waitFor(() -> count("/dorsarex.shop.chef.home.get/1.0") > 0);
		AppHost.idle(300);
		assertTrue(home.isVisible());
		assertEquals("小厨的家", text(home.getView(), R.id.tv_shop_name));
	}

	/**
	 * C2 checks: an empty real name is refused by the form, a taken shop name by shop.shopName.validate, a missing address by
	 * the form, and each of the chef background's three questions with its own message; no shop is stored.
	 */
	@Test
	public void c2_wizardChecks() throws Exception {
		putBuyer();
		AppHost.login(BUYER);
		ShopCreateActivity create = applyForShop(kitchen().get());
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

	/**
	 * C9 and C4: the kitchen home of a shop whose real name is submitted pops up the three basic identities, two still to do;
	 * 去认证 opens the overview, whose rows and notices the stand-in computed from what was submitted.
	 */
	@Test
	public void c9_c4_certificationPopUpLeadsToOverview() throws Exception {
		AppHost.login(CHEF);
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			// as the stand-in keeps them: the real name submitted (under review), the site not yet, the agreement not signed
			for (int type = 2; type <= 4; type++) {
				JSONObject item = new JSONObject(true);
				item.put("shopIdentificateId", state.nextId());
				item.put("identificateType", type);
				item.put("status", type == 2 ? 1 : type == 3 ? 0 : 4);
				BackendState.listIn(state.identifications, SHOP).add(item);
			}
		}
		kitchen();
		Activity tip = next(PopCertificationTipActivity.class).get();
		View rows = tip.getWindow().getDecorView();
		assertEquals("你当前有2项基础认证待完成", text(rows, R.id.tv_certification_num_tip));
		assertEquals(Arrays.asList("实名认证", "场所设施", "食品安全承诺函"),
				Arrays.asList(text(rows, R.id.tv_1), text(rows, R.id.tv_2), text(rows, R.id.tv_3)));
		tip.findViewById(R.id.btn_certification).performClick();
		Activity overview = next(ChefAuthenticationActivity.class).get();
		waitFor(() -> overview.findViewById(R.id.fn_true_name_auth).hasOnClickListeners());
		assertEquals(Arrays.asList("真实性认证", "审核中"), texts(overview.findViewById(R.id.fn_true_name_auth)));
		assertEquals(Arrays.asList("生产经营场所认证", "未认证"), texts(overview.findViewById(R.id.fn_place_facilities_auth)));
		assertEquals(Arrays.asList("食品安全承诺函", "未签约"), texts(overview.findViewById(R.id.fn_food_safety_auth)));
		assertEquals(Arrays.asList("生产者认证（产地）", "未认证"), texts(overview.findViewById(R.id.fn_producer_auth)));
		assertTrue(texts(overview.findViewById(R.id.lay_tip_list)).contains("认证信息仅用于平台审核，不会对外公开"));
	}

	/**
	 * C5: overview ▸ 真实性认证: the real name the shop was opened with, an ID number, three ID photos and the optional health
	 * certificate (three photos and the exam date) ▸ 提交; the six photos are uploaded and stored with the item, which is then
	 * under review.
	 */
	@Test
	public void c5_realNameWithHealthCertificate() throws Exception {
		Activity overview = overview();
		Activity edit = open(overview, R.id.fn_true_name_auth);
		assertEquals("林晓", text(edit.getWindow().getDecorView(), R.id.et_true_name));
		type(edit.getWindow().getDecorView(), R.id.et_id_card_number, "330106199001011234");
		pickPhotos(edit, R.id.lay_image0, R.id.lay_image1, R.id.lay_image2, R.id.lay_image3, R.id.lay_image4, R.id.lay_image5);
		examDate(edit, 2026, 2, 1);
		edit.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> edit.isFinishing());
		assertToast("保存成功");
		returnResult(edit, overview);
		waitFor(() -> texts(overview.findViewById(R.id.fn_true_name_auth)).contains("审核中"));

		JSONObject real = identification(2);
		assertEquals(1, real.getIntValue("status"));
		assertEquals("林晓", real.getJSONObject("verifiedInfo").getString("realName"));
		assertEquals("330106199001011234", real.getJSONObject("verifiedInfo").getString("idCard"));
		assertEquals(3, real.getJSONObject("verifiedInfo").getJSONArray("attachmentList").size());
		assertEquals(3, real.getJSONObject("healthInfo").getJSONArray("attachmentList").size());
		assertEquals("2026-03-01", real.getJSONObject("healthInfo").getString("checkTime"));
		assertEquals(6, AppHost.backend.getState().attachments.size());
		assertEquals(Arrays.asList("真实性认证", "审核中"), texts(overview.findViewById(R.id.fn_true_name_auth)));
	}

	/** C5 checks: no ID number, two ID photos, one health photo; each with its message, and nothing is submitted. */
	@Test
	public void c5_realNameChecks() throws Exception {
		Activity edit = open(overview(), R.id.fn_true_name_auth);
		edit.findViewById(R.id.btn_submit).performClick();
		assertToast("请填写身份证号");
		type(edit.getWindow().getDecorView(), R.id.et_id_card_number, "330106199001011234");
		pickPhotos(edit, R.id.lay_image0, R.id.lay_image1);
		edit.findViewById(R.id.btn_submit).performClick();
		assertToast("请添加3张身份证照片");
		pickPhotos(edit, R.id.lay_image2, R.id.lay_image3);
		edit.findViewById(R.id.btn_submit).performClick();
		assertToast("请添加3张健康证照片");
		assertFalse(edit.isFinishing());
		assertTrue(AppHost.backend.getState().attachments.isEmpty());
		assertFalse(AppHost.backend.requests.contains("/dorsarex.identification.subItem.set/1.0"));
		assertEquals(0, identification(2).getIntValue("status"));
	}

	/**
	 * C6: overview ▸ 生产经营场所认证: the kitchen type from the list, the eight required photos, the area and remarks typed in
	 * the value input ▸ 提交; the photos are stored under their place keys and the item is under review.
	 */
	@Test
	public void c6_productionSite() throws Exception {
		Activity overview = overview();
		Activity site = open(overview, R.id.fn_place_facilities_auth);
		assertEquals("杭州市滨江区江南大道300号", text(site.getWindow().getDecorView(), R.id.et_address_info));
		site.findViewById(R.id.fn_shop_type).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pickPhotos(site, R.id.lay_image0, R.id.lay_image1, R.id.lay_image2, R.id.lay_image3, R.id.lay_image4, R.id.lay_image5,
				R.id.lay_image6, R.id.lay_image7);
		type(site.getWindow().getDecorView(), R.id.et_area, "12");
		Activity remarks = open(site, R.id.lay_remarks);
		type(remarks.getWindow().getDecorView(), R.id.et_value_input, "灶台每天消毒");
		remarks.findViewById(R.id.actionbar_right_text_btn).performClick();
		returnResult(remarks, site);
		assertEquals("灶台每天消毒", text(site.getWindow().getDecorView(), R.id.tv_remarks_info));
		site.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> site.isFinishing());
		returnResult(site, overview);
		waitFor(() -> texts(overview.findViewById(R.id.fn_place_facilities_auth)).contains("审核中"));

		JSONObject area = identification(3).getJSONObject("areaInfo");
		assertEquals(2, area.getIntValue("kitchenType"));
		assertEquals("灶台每天消毒", area.getString("comment"));
		assertEquals("12", area.getString("spaceArea"));
		List<String> keys = new ArrayList<String>();
		for (Object pic : area.getJSONArray("attachmentList")) {
			keys.add(((JSONObject) pic).getString("desc"));
		}
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8"), keys);
	}

	/** C6 checks: no kitchen type ("请选择厨房类型"), then seven of the eight required photos; nothing is submitted. */
	@Test
	public void c6_productionSiteChecks() throws Exception {
		Activity site = open(overview(), R.id.fn_place_facilities_auth);
		site.findViewById(R.id.btn_submit).performClick();
		assertToast("请选择厨房类型");
		site.findViewById(R.id.fn_shop_type).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		pickPhotos(site, R.id.lay_image0, R.id.lay_image1, R.id.lay_image2, R.id.lay_image3, R.id.lay_image4, R.id.lay_image5,
				R.id.lay_image6);
		site.findViewById(R.id.btn_submit).performClick();
		assertToast("前八张场所照片必须上传，请补充完整。");
		assertFalse(site.isFinishing());
		assertTrue(AppHost.backend.getState().attachments.isEmpty());
		assertEquals(0, identification(3).getIntValue("status"));
	}

	/**
	 * C7: overview ▸ 生产者认证 ▸ the empty partner list ▸ add two producers (name, ID number, three ID photos, exam date, three
	 * health photos); the list shows both under review; one is opened and deleted, and the list keeps the other.
	 */
	@Test
	public void c7_producersAddedAndOneDeleted() throws Exception {
		Activity overview = overview();
		overview.findViewById(R.id.fn_producer_auth).performClick();
		ActivityController<FoodProducerAuthListActivity> list = next(FoodProducerAuthListActivity.class);
		waitForRequest("/dorsarex.identification.partner.list/1.0");
		assertEquals(View.VISIBLE, list.get().findViewById(R.id.tv_producer_auth_prompt).getVisibility());
		addProducer(list, "王大山", "330106197001011111");
		addProducer(list, "李小河", "330106198002022222");
		ListView partners = (ListView) list.get().findViewById(R.id.list_producer_auth);
		assertEquals(Arrays.asList("王大山", "审核中"), texts(partners.getAdapter().getView(1, null, partners)));
		assertEquals(Arrays.asList("李小河", "审核中"), texts(partners.getAdapter().getView(2, null, partners)));
		assertEquals(View.GONE, list.get().findViewById(R.id.tv_producer_auth_prompt).getVisibility());

		partners.getAdapter().getView(1, null, partners).performClick();
		Activity edit = reopen(list);
		assertEquals("王大山", text(edit.getWindow().getDecorView(), R.id.et_true_name));
		edit.findViewById(R.id.btn_delete).performClick();
		waitFor(() -> edit.isFinishing());
		assertToast("已删除");
		backTo(list);
		assertEquals(2, partners.getAdapter().getCount());
		assertEquals(Arrays.asList("李小河", "审核中"), texts(partners.getAdapter().getView(1, null, partners)));
		List<JSONObject> stored = producers();
		assertEquals(1, stored.size());
		assertEquals("330106198002022222", stored.get(0).getJSONObject("verifiedInfo").getString("idCard"));
		assertEquals("2026-03-01", stored.get(0).getJSONObject("healthInfo").getString("checkTime"));
		assertEquals(3, stored.get(0).getJSONObject("healthInfo").getJSONArray("attachmentList").size());
	}

	/** C7 checks: a producer needs the exam date ("请选择体检时间") and exactly three health photos; nothing is submitted. */
	@Test
	public void c7_producerChecks() throws Exception {
		Activity edit = open(open(overview(), R.id.fn_producer_auth), R.id.imv_producer_auth_add);
		type(edit.getWindow().getDecorView(), R.id.et_true_name, "王大山");
		type(edit.getWindow().getDecorView(), R.id.et_id_card_number, "330106197001011111");
		pickPhotos(edit, R.id.lay_image0, R.id.lay_image1, R.id.lay_image2);
		edit.findViewById(R.id.btn_submit).performClick();
		assertToast("请选择体检时间");
		examDate(edit, 2026, 2, 1);
		pickPhotos(edit, R.id.lay_image3, R.id.lay_image4);
		edit.findViewById(R.id.btn_submit).performClick();
		assertToast("请添加3张健康证照片");
		assertFalse(edit.isFinishing());
		assertTrue(producers().isEmpty());
		assertFalse(AppHost.backend.requests.contains("/dorsarex.identification.subItem.set/1.0"));
	}

	/** C8: overview ▸ 食品安全承诺函 opens the agreement's H5 in the app's web view; back on the overview, it is loaded again. */
	@Test
	public void c8_foodSafetyAgreementOpensItsPage() throws Exception {
		ActivityController<? extends Activity> overview = overviewController();
		overview.get().findViewById(R.id.fn_food_safety_auth).performClick();
		overview.pause().stop();
		Activity web = AppHost.follow(3000);
		assertTrue(String.valueOf(web), web instanceof WebViewActivity);
		assertEquals(data().getJSONObject("identification").getString("credibleSafetyUrl"),
				shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
		web.finish();
		int loads = Collections.frequency(AppHost.backend.requests, "/dorsarex.identification.get/1.0");
		overview.restart().resume();
		waitFor(() -> Collections.frequency(AppHost.backend.requests, "/dorsarex.identification.get/1.0") > loads);
		assertEquals(loads + 1, Collections.frequency(AppHost.backend.requests, "/dorsarex.identification.get/1.0"));
	}

	// ---------------- helpers ----------------

	/** What the service holds for opening a shop (shop_open.json). */
	private static JSONObject data() throws Exception {
		return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend-data/shop_open.json")), "UTF-8"));
	}

	/** Fixture: a registered buyer with a password and no shop. */
	private static void putBuyer() {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			state.createUser(BUYER).password = "mypass1";
		}
	}

	/** The chef's shop's authentication item of the type (2 real name, 3 site), as the stand-in keeps it. */
	private static JSONObject identification(int type) {
		for (JSONObject item : AppHost.backend.getState().identifications.get(SHOP)) {
			if (item.getIntValue("identificateType") == type) {
				return item;
			}
		}
		throw new AssertionError("no item " + type);
	}

	/** The producers submitted for the chef's shop. */
	private static List<JSONObject> producers() {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject item : AppHost.backend.getState().identifications.get(SHOP)) {
			if (item.getBooleanValue("partner") && item.getBooleanValue("submitted")) {
				out.add(item);
			}
		}
		return out;
	}

	private static int count(String api) {
		return Collections.frequency(AppHost.backend.requests, api);
	}

	private static void waitForRequest(String api) throws Exception {
		waitFor(() -> count(api) > 0);
	}

	/** Waits (app time) until the app starts the screen, and starts it. */
	private static <T extends Activity> ActivityController<T> next(Class<T> type) throws Exception {
		Intent intent = null;
		for (int t = 0; intent == null && t < 100; t++) {
			AppHost.idle(50);
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		AppHost.idle(300);
		return screen;
	}

	/** Me ▸ private chef: the kitchen's screen. */
	private static ActivityController<ChefFragmentActivity> kitchen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.idle(300);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens Main opened on its own start
		}
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
		AppHost.idle(300);
		main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_profile)).getView()
				.findViewById(R.id.lay_private_chef).performClick();
		return next(ChefFragmentActivity.class);
	}

	/** The chef of the unauthenticated sample shop logs in; kitchen home ▸ the certification pop-up ▸ 去认证 ▸ the overview. */
	private static ActivityController<ChefAuthenticationActivity> overviewController() throws Exception {
		AppHost.login(CHEF);
		kitchen();
		next(PopCertificationTipActivity.class).get().findViewById(R.id.btn_certification).performClick();
		ActivityController<ChefAuthenticationActivity> overview = next(ChefAuthenticationActivity.class);
		waitFor(() -> overview.get().findViewById(R.id.fn_true_name_auth).hasOnClickListeners());
		return overview;
	}

	private static Activity overview() throws Exception {
		return overviewController().get();
	}

	/** Taps the view and follows to the screen it opens, once its form is loaded (its submit button is live). */
	private static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		Activity next = AppHost.follow(3000);
		View submit = next.findViewById(R.id.btn_submit);
		waitFor(() -> submit == null || submit.hasOnClickListeners());
		return next;
	}

	/** Partner list ▸ + ▸ a producer with ID photos, exam date and health photos ▸ 提交; back on the list, reloaded. */
	private static void addProducer(ActivityController<FoodProducerAuthListActivity> list, String name, String id) throws Exception {
		Activity edit = open(list.get(), R.id.imv_producer_auth_add);
		list.pause().stop();
		type(edit.getWindow().getDecorView(), R.id.et_true_name, name);
		type(edit.getWindow().getDecorView(), R.id.et_id_card_number, id);
		pickPhotos(edit, R.id.lay_image0, R.id.lay_image1, R.id.lay_image2, R.id.lay_image3, R.id.lay_image4, R.id.lay_image5);
		examDate(edit, 2026, 2, 1);
		edit.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> edit.isFinishing());
		assertToast("保存成功");
		backTo(list);
	}

	/** The producer screen a row opened, once loaded (its delete button shown). */
	private static Activity reopen(ActivityController<FoodProducerAuthListActivity> list) throws Exception {
		list.pause().stop();
		Activity edit = AppHost.follow(3000);
		waitFor(() -> edit.findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
		return edit;
	}

	private static void backTo(ActivityController<FoodProducerAuthListActivity> list) throws Exception {
		int loads = count("/dorsarex.identification.partner.list/1.0");
		list.restart().resume();
		waitFor(() -> count("/dorsarex.identification.partner.list/1.0") > loads);
		AppHost.idle(300);
	}

	/** Each container's add button ▸ 从相册选取 ▸ the gallery hands back a new picture. */
	private static void pickPhotos(Activity screen, int... containers) throws Exception {
		for (int container : containers) {
			screen.findViewById(container).findViewById(R.id.imb_add_image).findViewById(R.id.imb_image_edit_button).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			AppHost.idle(100);
			Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.add(Gallery.imageFile("p" + (++pictures) + ".jpg", Color.rgb(40 * (pictures % 6), 120, 200)))));
			AppHost.idle(100);
		}
	}

	/** The exam-date row ▸ the date picker set to the day ▸ 设置. */
	private static void examDate(Activity edit, int year, int month, int day) throws Exception {
		edit.findViewById(R.id.fn_exam_time).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(100);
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
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		return -1;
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
