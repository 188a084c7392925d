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
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorsarex.backend.BackendState;
import com.dorsarex.backend.Views;
import com.dorsarex.model.ActivityModel.ActivityItemInfo;
import com.dorsarex.model.ActivityModel.GoodsInfo;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.activities.ActivitiesEntranceActivity;
import com.dorsarex.ui.activities.ActivitiesTypeSelectActivity;
import com.dorsarex.ui.activities.ActivityGoodsSelectActivity;
import com.dorsarex.ui.activities.BuyGiftActivitiesDetailActivity;
import com.dorsarex.ui.activities.EatActivitiesDetailActivity;
import com.dorsarex.ui.activities.PlatformSelectActivitiesActivity;
import com.dorsarex.ui.activities.TotalActivitiesListActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.ui.custom.GoodsDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of a chef's promotions (jobs.md, section PA), from the kitchen home as the chef of a sample shop. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

	/** The chef of 王阿姨家常菜 (shopId 1001: 麻婆豆腐 18元, 回锅肉 32元, 鱼香肉丝 26元 on the shelf). */
	private static final String CHEF = "13800000001";
	private static final long SHOP = 1001;

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/** PA1: the promotions entrance opens the tasting list, the buy-with-gift list and the chef's coupons H5 for the shop. */
	@Test
	public void pa1_entranceOpensTastingGiftsAndChefCoupons() throws Exception {
		ActivitiesEntranceActivity entrance = promotions(CHEF);
		assertEquals("优惠活动", title(list(entrance, R.id.ui_rl_aae_eat)));
		assertEquals("买赠", title(list(entrance, R.id.ui_rl_aae_buy_gifts)));
		WebViewActivity coupons = (WebViewActivity) tap(entrance.findViewById(R.id.ui_chef_coupon_enter));
		assertTrue(coupons.getIntent().getStringExtra("data").endsWith("/coupon/" + SHOP));
		assertEquals(coupons.getIntent().getStringExtra("data"), shadowOf((WebView) coupons.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	/** PA2: my promoted dishes of a type, each with its price, host, audit state and limits; the other type's are not listed; only a gift row shows a gift. */
	@Test
	public void pa2_listsMyPromotedDishesOfAType() throws Exception {
		putPromotion("麻婆豆腐", 1, null, null, 20).getJSONObject("activityDetail").put("foretastePrice", 1200);
		putPromotion("回锅肉", 1, 5001L, 2, 30).getJSONObject("activityDetail").put("foretastePrice", 2500);
		putPromotion("鱼香肉丝", 2, null, null, 10);
		ListView list = rows(list(promotions(CHEF), R.id.ui_rl_aae_eat), 2);
		List<String> shop = AppHost.texts(row(list, "麻婆豆腐")), platform = AppHost.texts(row(list, "回锅肉"));
		assertTrue(shop.toString(), shop.containsAll(List.of("￥12", "店铺自主活动", "限量20/剩20")));
		assertTrue(platform.toString(), platform.containsAll(List.of("￥25", "周末尝鲜季", "审核通过", "限量30/剩30")));
		assertFalse(texts(list).contains("鱼香肉丝"));
		assertFalse(shop.toString(), shop.contains("赠品条件"));
		List<String> gift = AppHost.texts(row(rows(list(promotions(CHEF), R.id.ui_rl_aae_buy_gifts), 1), "鱼香肉丝"));
		assertTrue(gift.toString(), gift.containsAll(List.of("买2份", "赠凉拌黄瓜（价值8元）")));
		assertTrue(AppHost.backend.requests.contains("/dorsarex.activity.getActivityShopGoodsList/1.0"));
		// 陈师傅's list has the sample promotion buyers see on 酱鸭, audited
		List<String> duck = AppHost.texts(row(rows(list(promotions("13800000002"), R.id.ui_rl_aae_eat), 1), "酱鸭"));
		assertTrue(duck.toString(), duck.containsAll(List.of("开春试吃", "审核通过")));
	}

	/** PA3: an audited promotion's total limit raised through the row menu's dialog. */
	@Test
	public void pa3_raiseAnAuditedPromotionsTotalLimit() throws Exception {
		JSONObject promotion = putPromotion("回锅肉", 1, 5001L, 2, 30);
		TotalActivitiesListActivity activities = list(promotions(CHEF), R.id.ui_rl_aae_eat);
		AlertDialog dialog = limitDialog(activities, "回锅肉");
		assertEquals("尝鲜活动限量30份", shadowOf(dialog).getTitle().toString());
		((EditText) dialog.findViewById(R.id.et_change_num)).setText("20");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals("限量已增加到50份", lastToast());
		assertEquals(50, promotion.getIntValue("limitTotal"));
		assertTrue(AppHost.texts(row(rows(activities, 1), "回锅肉")).contains("限量50/剩50"));
	}

	/** PA3 checks: the amount is a positive integer ("只能输入正整数") and at most 10000 ("不能超过10000"); nothing is stored. */
	@Test
	public void pa3_limitMustBeAPositiveIntegerUpTo10000() throws Exception {
		JSONObject promotion = putPromotion("回锅肉", 1, 5001L, 2, 30);
		AlertDialog dialog = limitDialog(list(promotions(CHEF), R.id.ui_rl_aae_eat), "回锅肉");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("只能输入正整数", lastToast());
		((EditText) dialog.findViewById(R.id.et_change_num)).setText("10001");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("不能超过10000", lastToast());
		AppHost.idle(300);
		assertTrue(dialog.isShowing());
		assertEquals(30, promotion.getIntValue("limitTotal"));
		assertFalse(AppHost.backend.requests.contains("/dorsarex.activity.increaseLimitTotal/1.0"));
	}

	/** PA4: a promoted dish cancelled through the row menu, after its confirm (取消 there keeps it). */
	@Test
	public void pa4_cancelAPromotedDishWithItsConfirm() throws Exception {
		JSONObject tofu = putPromotion("麻婆豆腐", 1, null, null, 20);
		putPromotion("回锅肉", 1, null, null, 20);
		TotalActivitiesListActivity activities = list(promotions(CHEF), R.id.ui_rl_aae_eat);
		AlertDialog confirm = menu(activities, "麻婆豆腐", "删除");
		assertEquals("确认删除此优惠活动？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, mine().size());

		menu(activities, "麻婆豆腐", "删除").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "已删除".equals(lastToast()));
		assertEquals("已删除", lastToast());
		assertFalse(AppHost.backend.getState().activityGoods.containsKey(tofu.getLong("activityGoodsId")));
		assertFalse(texts(rows(activities, 1)).contains("麻婆豆腐"));
	}

	/** PA5: a new promotion starts from the list's 添加活动 (or its empty view) with a choice of a platform activity (with the count open) or the shop's own. */
	@Test
	public void pa5_startANewPromotionPlatformOrOwn() throws Exception {
		TotalActivitiesListActivity activities = list(promotions(CHEF), R.id.ui_rl_aae_eat);
		assertEquals("暂无尝鲜菜品", ((TextView) activities.findViewById(R.id.tv_empty)).getText().toString());
		ActivitiesTypeSelectActivity type = (ActivitiesTypeSelectActivity) tap(activities.findViewById(R.id.imv_empty));
		waitFor(() -> ((TextView) type.findViewById(R.id.tv_gov_count)).getText().toString().equals("1个可报名"));
		assertEquals("1个可报名", ((TextView) type.findViewById(R.id.tv_gov_count)).getText().toString());
		assertTrue(tap(type.findViewById(R.id.ui_rl_aats_gov)) instanceof PlatformSelectActivitiesActivity);
		assertTrue(tap(type.findViewById(R.id.ui_rl_aats_self)) instanceof ActivityGoodsSelectActivity);
		assertTrue(tap(activities.findViewById(R.id.actionbar_right_text_btn)) instanceof ActivitiesTypeSelectActivity);
	}

	/** PA6: the platform's activities (open ones to join, closed ones marked, each row opening its detail H5), an open one's 报名 ▸ its detail H5 ▸ 报名, the shop's audit passed, on to the dishes. */
	@Test
	public void pa6_joinAPlatformActivity() throws Exception {
		PlatformSelectActivitiesActivity platform = platformList(CHEF, R.id.ui_rl_aae_eat);
		ListView list = rows(platform, 2);
		assertEquals("报名", ((TextView) row(list, "周末尝鲜季").findViewById(R.id.btn_activity_status)).getText().toString());
		assertEquals("已截止", ((TextView) row(list, "开春试吃").findViewById(R.id.btn_activity_status)).getText().toString());
		WebViewActivity closed = (WebViewActivity) tap(row(list, "开春试吃"));
		assertTrue(shadowOf((WebView) closed.findViewById(R.id.wv_content)).getLastLoadedUrl().endsWith("/activity/5002.html"));
		assertEquals(View.GONE, closed.findViewById(R.id.actionbar_right_text_btn).getVisibility());
		ActivityGoodsSelectActivity dishes = (ActivityGoodsSelectActivity) join(platform, "周末尝鲜季");
		assertEquals(Long.valueOf(5001), dishes.getIntent().getSerializableExtra("key_intent_activity_id"));
		assertTrue(AppHost.backend.requests.contains("/dorsarex.activity.getShopAuditStatus/1.0"));
	}

	/** PA6 check: a shop not yet audited gets the app's alert and stays on the list. */
	@Test
	public void pa6_shopNotAuditedCannotJoin() throws Exception {
		PlatformSelectActivitiesActivity platform = platformList("13800000003", R.id.ui_rl_aae_eat);
		rows(platform, 2);
		assertNull(join(platform, "周末尝鲜季"));
		assertEquals("店铺审核通过后才能报名平台活动", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** PA7: the shop's dishes on the shelf; a pick for a platform activity is checked and opens its details with the activity's rules. */
	@Test
	public void pa7_pickAQualifiedDish() throws Exception {
		ActivityGoodsSelectActivity dishes = (ActivityGoodsSelectActivity) join(rowsOf(platformList(CHEF, R.id.ui_rl_aae_eat)), "周末尝鲜季");
		ListView goods = rows(dishes, 3);
		assertTrue(texts(goods).containsAll(List.of("麻婆豆腐", "回锅肉", "鱼香肉丝")));
		EatActivitiesDetailActivity detail = (EatActivitiesDetailActivity) tap(row(goods, "回锅肉"));
		assertEquals("回锅肉", text(detail, R.id.tv_goods_name));
		assertEquals("不少于10份", ((EditText) detail.findViewById(R.id.et_limit_total_num)).getHint().toString());
		assertEquals("到店自取、附近配送", text(detail, R.id.tv_delivery));
		assertTrue(AppHost.backend.requests.contains("/dorsarex.activity.getPlatformActivityDetail/1.0"));
	}

	/** PA7 checks: a dish already in a promotion is refused for a platform activity, and a shop with two own tasting dishes can add no third. */
	@Test
	public void pa7_platformAndGoodsCountChecks() throws Exception {
		putPromotion("麻婆豆腐", 1, null, null, 20);
		putPromotion("回锅肉", 1, null, null, 20);
		ActivitiesEntranceActivity entrance = promotions(CHEF);
		ActivityGoodsSelectActivity dishes = (ActivityGoodsSelectActivity) join(rowsOf(platformList(entrance, R.id.ui_rl_aae_eat)), "周末尝鲜季");
		assertNull(tap(row(rows(dishes, 3), "麻婆豆腐")));
		assertEquals("该美食已参加其他活动，活动结束后才能报名", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		ActivityGoodsSelectActivity own = ownDishes(entrance, R.id.ui_rl_aae_eat);
		assertNull(tap(row(rows(own, 3), "鱼香肉丝")));
		assertEquals("店铺自主试吃活动最多同时有2个菜品", lastToast());
		assertEquals(2, mine().size());
	}

	/** PA8: the shop's own tasting price for two dishes, saved and listed, and shown on the dish page a buyer opens from Home. */
	@Test
	public void pa8_ownTastingPriceForTwoDishes() throws Exception {
		ActivitiesEntranceActivity entrance = promotions(CHEF);
		for (String[] dish : new String[][]{{"麻婆豆腐", "12"}, {"回锅肉", "25.5"}}) {
			EatActivitiesDetailActivity detail = (EatActivitiesDetailActivity) tap(row(rows(ownDishes(entrance, R.id.ui_rl_aae_eat), 3), dish[0]));
			fillTasting(detail, dish[1], 3);
			submit(detail);
			assertEquals("活动已保存", lastToast());
		}
		assertEquals(2, mine().size());
		ListView list = rows(list(entrance, R.id.ui_rl_aae_eat), 2);
		assertTrue(AppHost.texts(row(list, "回锅肉")).containsAll(List.of("￥25.5", "店铺自主活动", "限量20/剩20")));

		AppHost.login("13912345678");
		GoodsDetailActivity page = dishFromHome("回锅肉");
		waitFor(() -> AppHost.texts(page).contains("￥25.5"));
		assertTrue(AppHost.texts(page).toString(), AppHost.texts(page).containsAll(List.of("￥25.5", "￥32", "试吃价25.5元，每人限购2份")));
	}

	/** PA8 checks: each required field's message once, then an own activity of more than 7 days; nothing is stored. */
	@Test
	public void pa8_requiredFieldsAndSevenDays() throws Exception {
		EatActivitiesDetailActivity detail = (EatActivitiesDetailActivity) tap(row(rows(ownDishes(promotions(CHEF), R.id.ui_rl_aae_eat), 3), "麻婆豆腐"));
		View submit = detail.findViewById(R.id.actionbar_right_text_btn);
		eachMessageOnce(detail, new String[][]{{"请填写优惠价格", "et_eat_price", "12"}, {"请填写每人限购", "et_limit_num", "2"},
				{"请选择活动开始时间", "tv_start_time", "0"}, {"请选择活动结束时间", "tv_end_time", "8"}, {"请填写限量总数", "et_limit_total_num", "20"}});
		submit.performClick();
		assertEquals("店铺自主活动，活动起止时间必须在7天以内", lastToast());
		AppHost.idle(300);
		assertTrue(mine().isEmpty());
		assertFalse(AppHost.backend.requests.contains("/dorsarex.activity.updateGoodsActivityDetail/1.0"));
	}

	/** PA8: a platform buy-with-gift activity: the condition and dates from the activity, the gift's fields (each required one's message once), delivery changed in its picker; saved for audit. */
	@Test
	public void pa8_platformBuyWithGift() throws Exception {
		ActivityGoodsSelectActivity dishes = (ActivityGoodsSelectActivity) join(rowsOf(platformList(CHEF, R.id.ui_rl_aae_buy_gifts)), "买二送一");
		BuyGiftActivitiesDetailActivity detail = (BuyGiftActivitiesDetailActivity) tap(row(rows(dishes, 3), "回锅肉"));
		assertEquals("2", text(detail, R.id.et_condition));
		assertFalse(detail.findViewById(R.id.et_condition).isEnabled());
		eachMessageOnce(detail, new String[][]{{"请填写买赠内容", "et_gift_content", "凉拌黄瓜"}, {"请填写买赠价值", "et_gift_price", "16"},
				{"请填写每人限赠", "et_limit_num", "1"}, {"请填写限量总数", "et_limit_total_num", "10"}});
		Activity delivery = tap(detail.findViewById(R.id.lay_delivery));
		((android.widget.CompoundButton) delivery.findViewById(R.id.ui_sw_aad2)).setChecked(false);
		delivery.findViewById(R.id.actionbar_right_text_btn).performClick();
		shadowOf(detail).receiveResult(delivery.getIntent(), shadowOf(delivery).getResultCode(), shadowOf(delivery).getResultIntent());
		assertEquals("到店自取", text(detail, R.id.tv_delivery));
		submit(detail);
		assertEquals("已提交，等待审核", lastToast());
		JSONObject saved = mine().get(0);
		assertEquals(5003L, saved.getLongValue("activityDefinitionId"));
		assertEquals(1, saved.getIntValue("auditStatus"));
		assertEquals("凉拌黄瓜", saved.getJSONObject("activityDetail").getString("giveawayContent"));
		assertEquals(1600, saved.getJSONObject("activityDetail").getIntValue("giveawayValue"));
		assertEquals(2, saved.getJSONObject("activityLogistics").getIntValue("nearby"));
	}

	/** PA8: an unaudited promotion edited from the row menu (same promotion, new price); an audited one gets the alert instead. */
	@Test
	public void pa8_editUnauditedAndAlertForAudited() throws Exception {
		JSONObject pending = putPromotion("麻婆豆腐", 1, 5001L, 1, 20);
		putPromotion("回锅肉", 1, 5001L, 2, 30);
		TotalActivitiesListActivity activities = list(promotions(CHEF), R.id.ui_rl_aae_eat);
		menu(activities, "回锅肉", "编辑");
		assertEquals("审核通过的活动不能编辑或删除", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(AppHost.follow(500));

		menu(activities, "麻婆豆腐", "编辑");
		EatActivitiesDetailActivity detail = (EatActivitiesDetailActivity) AppHost.follow(3000);
		assertEquals("10", text(detail, R.id.et_eat_price));
		assertEquals("20", text(detail, R.id.et_limit_total_num));
		((EditText) detail.findViewById(R.id.et_eat_price)).setText("11");
		submit(detail);
		assertEquals(2, mine().size());
		assertEquals(1100, pending.getJSONObject("activityDetail").getIntValue("foretastePrice"));
	}

	/** PA8 check: the price tip of a platform activity capped at 10元 (edited while unaudited): a double-typed dot ("1..") is no price, 12 is over the cap. */
	@Test
	public void pa8_priceTipOfACappedActivity() throws Exception {
		putPromotion("回锅肉", 1, 5002L, 1, 20);
		menu(list(promotions(CHEF), R.id.ui_rl_aae_eat), "回锅肉", "编辑");
		EatActivitiesDetailActivity detail = (EatActivitiesDetailActivity) AppHost.follow(3000);
		EditText price = (EditText) detail.findViewById(R.id.et_eat_price);
		price.setText("1..");
		assertEquals(View.GONE, detail.findViewById(R.id.tv_lowest_foretaste_tip).getVisibility());
		price.setText("12");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_lowest_foretaste_tip).getVisibility());
		assertEquals("不高于10元", text(detail, R.id.tv_lowest_foretaste_tip));
	}

	// ---------------- helpers ----------------

	/** Logged in as the chef (the app's SMS login): Main ▸ Me ▸ private chef ▸ the kitchen home ▸ 活动中心. */
	private static ActivitiesEntranceActivity promotions(String phone) throws Exception {
		AppHost.login(phone);
		MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
		AppHost.idle(300);
		Fragment me = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_profile));
		FragmentActivity kitchen = (FragmentActivity) tap(me.getView().findViewById(R.id.lay_private_chef));
		waitFor(() -> AppHost.backend.requests.contains("/dorsarex.shop.chef.home.get/1.0"));
		AppHost.idle(300);
		return (ActivitiesEntranceActivity) tap(kitchen.findViewById(R.id.lay_pc_activity));
	}

	/** As a buyer near the shop: Main ▸ Home ▸ the feed's row of the dish ▸ its dish page. */
	private static GoodsDetailActivity dishFromHome(String name) throws Exception {
		AppHost.setLocation("30.28,120.14");
		MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		View home = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_home)).getView();
		View[] row = new View[1];
		waitFor(() -> (row[0] = rowIn(home, name)) != null);
		return (GoodsDetailActivity) tap(row[0]);
	}

	/** The row showing the text in any list shown in the view. */
	private static View rowIn(View view, String text) {
		if (view instanceof ListView && view.isShown()) {
			ListAdapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View v = adapter.getView(i, null, (ListView) view);
				if (AppHost.texts(v).contains(text)) {
					return v;
				}
			}
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			View v = rowIn(((android.view.ViewGroup) view).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Taps the view and returns the screen it starts (null when it starts none). */
	private static Activity tap(View view) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		view.performClick();
		return AppHost.follow(3000);
	}

	private static TotalActivitiesListActivity list(ActivitiesEntranceActivity entrance, int type) throws Exception {
		return (TotalActivitiesListActivity) tap(entrance.findViewById(type));
	}

	private static PlatformSelectActivitiesActivity platformList(String phone, int type) throws Exception {
		return platformList(promotions(phone), type);
	}

	/** Entrance ▸ type ▸ 添加活动 ▸ 平台活动. */
	private static PlatformSelectActivitiesActivity platformList(ActivitiesEntranceActivity entrance, int type) throws Exception {
		return (PlatformSelectActivitiesActivity) tap(tap(list(entrance, type).findViewById(R.id.actionbar_right_text_btn)).findViewById(R.id.ui_rl_aats_gov));
	}

	/** Entrance ▸ type ▸ 添加活动 ▸ 店铺自主活动. */
	private static ActivityGoodsSelectActivity ownDishes(ActivitiesEntranceActivity entrance, int type) throws Exception {
		return (ActivityGoodsSelectActivity) tap(tap(list(entrance, type).findViewById(R.id.actionbar_right_text_btn)).findViewById(R.id.ui_rl_aats_self));
	}

	private static PlatformSelectActivitiesActivity rowsOf(PlatformSelectActivitiesActivity platform) throws Exception {
		rows(platform, 1);
		return platform;
	}

	/** The activity's 报名 ▸ its detail H5 ▸ 报名 there, whose result the list gets back; returns the screen started after the audit check. */
	private static Activity join(PlatformSelectActivitiesActivity platform, String name) throws Exception {
		WebViewActivity page = (WebViewActivity) tap(row(rows(platform, 1), name).findViewById(R.id.btn_activity_status));
		String url = page.getIntent().getStringExtra("data");
		assertTrue(url, url.startsWith("http://h5.") && url.contains("/activity/"));
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
		page.findViewById(R.id.actionbar_right_text_btn).performClick();
		assertTrue(page.isFinishing());
		shadowOf(platform).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		return AppHost.follow(3000);
	}

	/** For each step: 提交 shows the message of the first empty field, then the field is filled in (a text typed, or a time days from now picked). */
	private static void eachMessageOnce(Activity detail, String[][] steps) throws Exception {
		for (String[] step : steps) {
			detail.findViewById(R.id.actionbar_right_text_btn).performClick();
			assertEquals(step[0], lastToast());
			int id = detail.getResources().getIdentifier(step[1], "id", detail.getPackageName());
			if (step[1].startsWith("tv_")) {
				pickTime(detail, id, Integer.parseInt(step[2]));
			} else {
				((EditText) detail.findViewById(id)).setText(step[2]);
			}
		}
		assertTrue(mine().isEmpty());
	}

	/** Taps 提交 on the details; once saved the app goes back to the promotions list it came from (clear-top, single-top: the list on the stack is resumed). */
	private static void submit(Activity detail) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		detail.findViewById(R.id.actionbar_right_text_btn).performClick();
		waitFor(() -> detail.isFinishing());
		Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TotalActivitiesListActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
	}

	/** The screen's list once it shows at least n rows of its items. */
	private static ListView rows(Activity screen, final int n) throws Exception {
		final ListView list = findList(screen.getWindow().getDecorView());
		waitFor(() -> items(list).size() >= n);
		assertTrue(String.valueOf(items(list)), items(list).size() >= n);
		return list;
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			ListView l = findList(((android.view.ViewGroup) view).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	/** Positions of the list's own rows (not its header and footer). */
	private static List<Integer> items(ListView list) {
		List<Integer> out = new ArrayList<Integer>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof ActivityItemInfo || item instanceof GoodsInfo || item instanceof com.dorsarex.model.ActivityModel.PlatformActivtiesInfo) {
				out.add(i);
			}
		}
		return out;
	}

	/** The row (as the list draws it) that shows the text. */
	private static View row(ListView list, String text) {
		for (int i : items(list)) {
			View v = list.getAdapter().getView(i, null, list);
			if (AppHost.texts(v).contains(text)) {
				return v;
			}
		}
		throw new AssertionError(text + " not in " + texts(list));
	}

	/** The row's menu (活动编辑), with the item chosen; returns the dialog shown next. */
	private static AlertDialog menu(TotalActivitiesListActivity activities, String dish, String item) throws Exception {
		row(rows(activities, 1), dish).findViewById(R.id.lay_activity_goods).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		List<String> items = new ArrayList<String>();
		for (CharSequence s : shadowOf(menu).getItems()) {
			items.add(s.toString());
		}
		shadowOf(menu).clickOnItem(items.indexOf(item));
		AppHost.idle(300);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static AlertDialog limitDialog(TotalActivitiesListActivity activities, String dish) throws Exception {
		return menu(activities, dish, "增加限量");
	}

	/** Picks a day (days from today, at the current time) in the field's date then time pickers. */
	private static void pickTime(Activity screen, int field, int days) throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		screen.findViewById(field).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(100);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(100);
	}

	/** Fills an own tasting promotion: price, 2 a person, 20 in all, from now for the given days. */
	private static void fillTasting(EatActivitiesDetailActivity detail, String price, int days) throws Exception {
		((EditText) detail.findViewById(R.id.et_eat_price)).setText(price);
		((EditText) detail.findViewById(R.id.et_limit_num)).setText("2");
		((EditText) detail.findViewById(R.id.et_limit_total_num)).setText("20");
		pickTime(detail, R.id.tv_start_time, 0);
		pickTime(detail, R.id.tv_end_time, days);
	}

	/** The promoted dishes the stand-in keeps for the shop (the sample shops keep theirs). */
	private static List<JSONObject> mine() {
		return AppHost.backend.getState().activityGoods.values().stream().filter(a -> a.getLongValue("shopId") == SHOP).collect(java.util.stream.Collectors.toList());
	}

	/** Fixture: a promotion of the shop's dish as the stand-in keeps one after a save (a platform one, platformId, audited when auditStatus is 2), begun an hour ago for three days. */
	private static JSONObject putPromotion(String dish, int type, Long platformId, Integer auditStatus, int limitTotal) {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			JSONObject a = new JSONObject(true);
			a.put("activityGoodsId", state.nextId());
			a.put("activityDefinitionId", platformId);
			a.put("hostType", platformId == null ? 2 : 1);
			a.put("auditStatus", auditStatus);
			a.put("shopId", SHOP);
			a.put("goodsId", goodsId(dish));
			a.put("activityType", type);
			a.put("limitEveryone", 2);
			a.put("limitTotal", limitTotal);
			long now = System.currentTimeMillis();
			a.put("startTime", Views.time(now - 3600 * 1000L));
			a.put("endTime", Views.time(now + 3 * 24 * 3600 * 1000L));
			JSONObject d = new JSONObject(true);
			if (type == 1) {
				d.put("foretastePrice", 1000);
			} else {
				d.put("giveawayCondition", 2);
				d.put("giveawayContent", "凉拌黄瓜");
				d.put("giveawayValue", 800);
			}
			a.put("activityDetail", d);
			state.activityGoods.put(a.getLong("activityGoodsId"), a);
			return a;
		}
	}

	private static Long goodsId(String name) {
		for (JSONObject g : AppHost.backend.getState().goods.values()) {
			if (name.equals(g.getString("name"))) {
				return g.getLong("goodsId");
			}
		}
		throw new AssertionError(name);
	}

	private static String title(Activity screen) {
		return text(screen, R.id.actionbar_tv_title);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of the app's latest toast (its own toast view). */
	private static String lastToast() {
		android.widget.Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.custom_toast_tv)).getText().toString();
	}

	private static List<String> texts(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i : items(list)) {
			out.addAll(AppHost.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}
}
