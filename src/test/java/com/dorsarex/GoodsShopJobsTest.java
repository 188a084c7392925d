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
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorsarex.adapter.ChefMenuAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.constants.ApiConstant;
import com.dorsarex.backend.BackendState;
import com.dorsarex.backend.Views;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.Order.BuyerOrderActivity;
import com.dorsarex.ui.Order.OrderCouponInfoListSelectActivity;
import com.dorsarex.ui.Order.PhotoSlideActivity;
import com.dorsarex.ui.common.MapActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.ui.custom.AboutChefActivity;
import com.dorsarex.ui.custom.ChefMenuActivity;
import com.dorsarex.ui.custom.FullScreenPlayerActivity;
import com.dorsarex.ui.custom.GoodsDetailActivity;
import com.dorsarex.ui.custom.GoodsTasteEvaActivity;
import com.dorsarex.ui.custom.ImageBrowseActivity;
import com.dorsarex.ui.custom.WantEatActivity;
import com.dorsarex.ui.fragment.HomeFragment;
import com.dorsarex.ui.shop.GetShopCouponActivity;
import com.dorsarex.utils.Constants;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomCountAddDeleteView;
import com.dorsarex.widget.CustomEvaluationView;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the dish and chef pages and the favourites (jobs.md, sections G and F), from the home feed on. */
@RunWith(RobolectricTestRunner.class)
public class GoodsShopJobsTest {

	private static final String PHONE = "13912345678";
	private static final String HERE = "30.28,120.14";

	private int maxFavourites;

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
		AppHost.setLocation(HERE);
		maxFavourites = Constants.sDefaultMaxFavouriteNum;
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
		Constants.sDefaultMaxFavouriteNum = maxFavourites;
	}

	/** G1: a dish from the home feed shows photos, price, promotion, evaluations, chef card, delivery and distance; the address row opens the map. */
	@Test
	public void g1_dishPageFromHomeFeed() throws Exception {
		JSONObject fish = goods("西湖醋鱼");
		putEvaluation(fish, null, 5, "鱼很新鲜");
		final GoodsDetailActivity dish = openDishFromHome("西湖醋鱼");
		ListView list = (ListView) dish.findViewById(R.id.detail_lv_goods);
		List<String> texts = listTexts(list);
		JSONObject shop = AppHost.backend.getState().shops.get(fish.getLong("shopId"));
		ViewPager photos = (ViewPager) rowWith(list, "西湖醋鱼").findViewById(R.id.detail_header_lay_fliper).findViewById(R.id.viewpager);
		assertEquals(fish.getJSONArray("pics").size(), photos.getAdapter().getCount());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(Utils.getFormatSymbolMoney(fish.getIntValue("price")), shop.getString("shopName"),
				shop.getString("chefNickname"), shop.getString("poiName"), shop.getString("deliveryModel").replace("配送", shop.getString("deliveryShow")))));
		String[] here = HERE.split(",");
		assertTrue(texts.toString(), texts.contains(Views.distanceText(Views.distanceMeters(Double.valueOf(here[0]), Double.valueOf(here[1]),
				shop.getDouble("lat"), shop.getDouble("lng")))));
		assertTrue(texts.contains(fish.getJSONObject("activity").getString("activityTips")));
		assertTrue(texts.contains("鱼很新鲜"));

		clearStarted();
		dish.findViewById(R.id.lay_shop_address).performClick();
		Activity map = AppHost.follow(3000);
		assertTrue(String.valueOf(map), map instanceof MapActivity);
		assertTrue(map.getIntent().getStringExtra("key_intent_address_id").contains(shop.getString("poiName")));
	}

	/** G2: all taste evaluations of a dish, on both tabs: all of them, and the recommended ones (4 stars up). */
	@Test
	public void g2_allTasteEvaluationsBothTabs() throws Exception {
		JSONObject pork = goods("东坡肉");
		putEvaluation(pork, null, 5, "入口即化");
		putEvaluation(pork, null, 2, "有点咸");
		final GoodsTasteEvaActivity evas = openAllEvaluations(openDishFromHome("东坡肉"));
		final ListView list = (ListView) evas.findViewById(R.id.list_eva);
		assertEquals("全部(2)", ((TextView) evas.findViewById(R.id.tv_left)).getText().toString());
		assertEquals("有内容(1)", ((TextView) evas.findViewById(R.id.tv_right)).getText().toString());
		assertTrue(listTexts(list).containsAll(Arrays.asList("入口即化", "有点咸")));

		evas.findViewById(R.id.tv_right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !listTexts(list).contains("有点咸") && listTexts(list).contains("入口即化");
			}
		});
		assertTrue(listTexts(list).contains("入口即化"));
		assertTrue(!listTexts(list).contains("有点咸"));

		evas.findViewById(R.id.tv_left).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listTexts(list).contains("有点咸");
			}
		});
		assertTrue(listTexts(list).containsAll(Arrays.asList("入口即化", "有点咸")));
	}

	/** G3: a follow-up comment on my own evaluation; an empty one is refused with the app's message and nothing is sent. */
	@Test
	public void g3_followUpCommentOnMyEvaluation() throws Exception {
		AppHost.login(PHONE);
		JSONObject pork = goods("东坡肉");
		putEvaluation(pork, null, 5, "入口即化");
		final JSONObject mine = putEvaluation(pork, PHONE, 4, "肥而不腻");
		GoodsTasteEvaActivity evas = openAllEvaluations(openDishFromHome("东坡肉"));
		final ListView list = (ListView) evas.findViewById(R.id.list_eva);
		assertEquals(View.GONE, rowWith(list, "入口即化").findViewById(R.id.ui_ll_add_eva).getVisibility());
		View row = rowWith(list, "肥而不腻");
		assertEquals(View.VISIBLE, row.findViewById(R.id.ui_ll_add_eva).getVisibility());
		row.findViewById(R.id.ui_btn_add_eva).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.ui_rl_append_eva).getVisibility());
		CustomEvaluationView input = (CustomEvaluationView) row.findViewById(R.id.ui_et_append_eva);

		row.findViewById(R.id.ui_btn_edit_eva_add).performClick();
		assertEquals("请填写追加口味评价", lastToast());
		AppHost.idle(300);
		assertTrue(!AppHost.backend.requests.contains("/dorsarex.eva.order.append/1.0"));

		input.etValue.setText("第二天热一下更香");
		row.findViewById(R.id.ui_btn_edit_eva_add).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mine.getString("addictionalComment") != null;
			}
		});
		assertEquals("第二天热一下更香", mine.getString("addictionalComment"));
		AppHost.idle(200);
		assertEquals("追加成功", lastToast());
		View shown = rowWith(list, "肥而不腻");
		assertEquals(View.VISIBLE, shown.findViewById(R.id.ui_ll_display_append_eva).getVisibility());
		assertEquals("第二天热一下更香", ((TextView) shown.findViewById(R.id.ui_tv_display_append_eva)).getText().toString());
		assertEquals(View.GONE, shown.findViewById(R.id.ui_ll_add_eva).getVisibility());
	}

	/** G4: the chef's menu from a dish page: +/- on two dishes, the tasting dish's limit, the gift of buy-two-get-one, the cart's total. */
	@Test
	public void g4_chefMenuAndTheCart() throws Exception {
		JSONObject fish = goods("西湖醋鱼");
		JSONObject duck = goods("酱鸭");
		GoodsDetailActivity dish = openDishFromHome("西湖醋鱼");
		clearStarted();
		dish.findViewById(R.id.enter_chef).performClick();
		final ChefMenuActivity menu = (ChefMenuActivity) AppHost.follow(3000);
		final ListView list = (ListView) menu.findViewById(R.id.list_chef_menu);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listTexts(list).contains("酱鸭");
			}
		});
		assertEquals(AppHost.backend.getState().shops.get(fish.getLong("shopId")).getString("shopName"),
				((TextView) menu.findViewById(R.id.tv_actionbar_title)).getText().toString());
		assertFalse(menu.findViewById(R.id.imv_shop_lock).isShown());
		assertFalse(AppHost.texts(menu).contains(menu.getString(R.string.violation_platform_rules_chef_menu_tip)));
		View header = rowWith(list, "西湖醋鱼");
		// Scored dishes: the score shows and the favourite count (its row) does not.
		assertTrue(textsOf(header).contains("5.0分") && !textsOf(header).contains("收藏数量"));
		assertFalse(textsOf(rowWith(list, "酱鸭")).contains("收藏数量"));
		CustomCountAddDeleteView fishCount = (CustomCountAddDeleteView) header.findViewById(R.id.v_chef_menu_count_down_num);
		fishCount.findViewById(R.id.ccadv_count_add).performClick();
		fishCount.findViewById(R.id.ccadv_count_add).performClick();
		AppHost.idle(1000);
		assertEquals("x1", ((TextView) header.findViewById(R.id.v_giveaway_des).findViewById(R.id.tv_giveaway_count)).getText().toString());

		CustomCountAddDeleteView duckCount = (CustomCountAddDeleteView) rowWith(list, "酱鸭").findViewById(R.id.v_count_down);
		duckCount.findViewById(R.id.ccadv_count_add).performClick();
		duckCount.findViewById(R.id.ccadv_count_add).performClick();
		assertEquals(menu.getString(R.string.order_activity_remaining_limit_message), lastToast());
		assertTrue(!duckCount.findViewById(R.id.ccadv_count_add).isEnabled());
		duckCount.findViewById(R.id.ccadv_count_del).performClick();
		AppHost.idle(1000);

		ShopCarService cart = ShopCarService.getInstance(null);
		Long shopId = fish.getLong("shopId");
		assertEquals(2, cart.getGoodsOrderNum(shopId, fish.getLong("goodsId")));
		assertEquals(1, cart.getGoodsOrderNum(shopId, duck.getLong("goodsId")));
		int total = 2 * fish.getIntValue("price") + duck.getJSONObject("activity").getIntValue("foretastePrice");
		assertEquals(total, cart.getTotalShopCarInfoByType(shopId, false).price);
		assertEquals("3", ((TextView) menu.findViewById(R.id.ui_ll_coibv_count)).getText().toString());
		assertEquals(Utils.getFormatSymbolMoney(total), ((TextView) menu.findViewById(R.id.tv_order_amout)).getText().toString());

		// A row that showed a low stock, bound again to a dish without a stock count, hides the count.
		ChefMenuAdapter adapter = (ChefMenuAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		int plain = 0;
		while (((GoodsDetailInfo) adapter.getItem(plain)).activityGoodsVO != null) {
			plain++;
		}
		GoodsDetailInfo dishInfo = (GoodsDetailInfo) adapter.getItem(plain);
		dishInfo.inventory = 3;
		View recycled = adapter.getView(plain, null, list);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.tv_smgli_remaining_num).getVisibility());
		dishInfo.inventory = null;
		assertEquals(View.GONE, adapter.getView(plain, recycled, list).findViewById(R.id.tv_smgli_remaining_num).getVisibility());
	}

	/** G5: the chef's profile from a dish page: labels, the video full screen, the delivery evaluations. */
	@Test
	public void g5_chefProfileLabelsVideoAndDeliveryEvaluations() throws Exception {
		JSONObject pork = goods("东坡肉");
		final JSONObject shop = AppHost.backend.getState().shops.get(pork.getLong("shopId"));
		putDeliveryEvaluation(shop, 5, "送得很快，还是热的");
		GoodsDetailActivity dish = openDishFromHome("东坡肉");
		List<String> page = listTexts((ListView) dish.findViewById(R.id.detail_lv_goods));
		assertTrue(page.toString(), !page.contains("活动名称") && !page.contains("开始结束时间") && !AppHost.texts(dish).contains("关闭"));
		clearStarted();
		dish.findViewById(R.id.btn_all_about_chef).performClick();
		final AboutChefActivity chef = (AboutChefActivity) AppHost.follow(3000);
		final ListView list = (ListView) chef.findViewById(R.id.chef_info_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chef.findViewById(R.id.contact_chef).getVisibility() == View.VISIBLE && listTexts(list).contains("送得很快，还是热的");
			}
		});
		List<String> texts = listTexts(list);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(shop.getString("chefNickname"), shop.getString("shopName"),
				shop.getString("homeTown"), "认证厨师", shop.getJSONObject("shopTagBo").getString("banner"), "共有1条物流评价", "送得很快，还是热的")));
		assertEquals(chef.getString(R.string.format_chef_name, shop.getString("chefNickname")),
				((TextView) chef.findViewById(R.id.actionbar_tv_title)).getText().toString());

		View header = rowWith(list, shop.getString("shopName"));
		clearStarted();
		header.findViewById(R.id.lay_chef_label).performClick();
		Intent label = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), label.getComponent().getClassName());
		assertEquals(shop.getJSONObject("shopTagBo").getString("redirectUrl"), label.getStringExtra("data"));

		assertEquals(View.VISIBLE, header.findViewById(R.id.lay_player).getVisibility());
		AppHost.idle(600);
		header.findViewById(R.id.imb_full_screen).performClick();
		Activity player = AppHost.follow(3000);
		assertTrue(String.valueOf(player), player instanceof FullScreenPlayerActivity);
		assertEquals(shop.getString("videoUrl"), player.getIntent().getStringExtra("url"));
	}

	/** G6: claim the chef's coupon from a dish page with the image captcha: empty is not sent, a wrong one is refused, the right one claims it, and the order's coupon list offers it. */
	@Test
	public void g6_claimChefCouponWithImageCaptcha() throws Exception {
		AppHost.login(PHONE);
		final BackendState.User me = AppHost.backend.getState().usersByPhone.get(PHONE);
		JSONObject tofu = goods("麻婆豆腐");
		JSONObject def = AppHost.backend.getState().shops.get(tofu.getLong("shopId")).getJSONArray("coupons").getJSONObject(0);
		GoodsDetailActivity dish = openDishFromHome("麻婆豆腐");
		final ListView dishList = (ListView) dish.findViewById(R.id.detail_lv_goods);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listTexts(dishList).contains("满30元可用");
			}
		});
		ViewGroup coupons = (ViewGroup) rowWith(dishList, "满30元可用").findViewById(R.id.lay_coupon_list);
		clearStarted();
		coupons.getChildAt(0).performClick();
		final GetShopCouponActivity claim = (GetShopCouponActivity) AppHost.follow(3000);
		final EditText captcha = (EditText) claim.findViewById(R.id.et_image_result);
		final String firstToken = waitForCaptcha(null);

		claim.findViewById(R.id.btn_ok).performClick();
		AppHost.idle(500);
		assertTrue(!AppHost.backend.requests.contains("/coupon/app/drawShopCoupon"));
		assertEquals(0, claimed(me, def));

		captcha.setText("WRONG");
		claim.findViewById(R.id.btn_ok).performClick();
		waitForRequest("/coupon/app/drawShopCoupon");
		AppHost.idle(300);
		assertEquals("图形验证码错误", lastToast());
		assertEquals(0, claimed(me, def));
		assertTrue(!claim.isFinishing());

		// the image on screen stays: its right code, after a wrong one, claims the coupon
		captcha.setText(AppHost.backend.getState().imageCodes.get(firstToken));
		claim.findViewById(R.id.btn_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return claim.isFinishing();
			}
		});
		assertEquals("领取成功", lastToast());
		assertEquals(1, claimed(me, def));

		OrderCouponInfoListSelectActivity offered = openOrderCoupons(dish, "麻婆豆腐");
		final ListView list = (ListView) offered.findViewById(R.id.list_coupon);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		List<String> row = textsOf(rowWith(list, Utils.getFormatMoney(def.getIntValue("amount"))));
		assertTrue(row.toString(), row.contains("满" + Utils.getFormatMoney(def.getIntValue("minAmount")) + "元即可使用"));
	}

	/** G7: the chef's number handed to the dialer and to SMS when the chef has no chat; a chef with no number gets the app's message and nothing is handed over. */
	@Test
	public void g7_phoneOrSmsTheChef() throws Exception {
		AppHost.login(PHONE);
		JSONObject pork = goods("东坡肉");
		JSONObject shop = AppHost.backend.getState().shops.get(pork.getLong("shopId"));
		AppHost.backend.getState().usersById.get(shop.getLong("chefId")).imActivated = false;
		GoodsDetailActivity dish = openDishFromHome("东坡肉");
		clearStarted();
		dish.findViewById(R.id.contact_chef).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(dish.getString(R.string.im_disable), shadowOf(dialog).getTitle().toString());
		shadowOf(dialog).clickOnItem(0);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + shop.getString("contactPhone"), call.getDataString());

		dish.findViewById(R.id.contact_chef).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + shop.getString("contactPhone"), sms.getDataString());

		JSONObject toast = goods("全麦吐司");
		JSONObject bakery = AppHost.backend.getState().shops.get(toast.getLong("shopId"));
		bakery.remove("contactPhone");
		AppHost.backend.getState().usersById.get(bakery.getLong("chefId")).imActivated = false;
		GoodsDetailActivity other = openDishFromHome("全麦吐司");
		assertTrue(listTexts((ListView) other.findViewById(R.id.detail_lv_goods)).contains(toast.getJSONObject("activity").getString("activityTips")));
		clearStarted();
		other.findViewById(R.id.contact_chef).performClick();
		assertEquals(other.getString(R.string.chef_not_provide_contact), lastToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// 小林烘焙's menu lists its promoted dish; once the service closes the shop down, its menu shows it locked
		other.findViewById(R.id.enter_chef).performClick();
		Activity bakeryMenu = AppHost.follow(3000);
		waitFor(() -> listTexts((ListView) bakeryMenu.findViewById(R.id.list_chef_menu)).contains("全麦吐司"));
		assertTrue(listTexts((ListView) bakeryMenu.findViewById(R.id.list_chef_menu)).contains("全麦吐司"));
		bakery.put("punish", JSONObject.parseObject("{\"punishType\":2}"));
		Activity locked = AppHost.start(bakeryMenu.getIntent());
		waitFor(() -> locked.findViewById(R.id.imv_shop_lock).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, locked.findViewById(R.id.imv_shop_lock).getVisibility());
	}

	/** G8: the shop's photos from a dish page full screen, swiped from the first to the second. */
	@Test
	public void g8_photosFullScreenSwipe() throws Exception {
		JSONObject tofu = goods("麻婆豆腐");
		JSONArray pics = AppHost.backend.getState().shops.get(tofu.getLong("shopId")).getJSONArray("pics");
		GoodsDetailActivity dish = openDishFromHome("麻婆豆腐");
		ViewPager photos = (ViewPager) dish.findViewById(R.id.viewpage_shop_photo).findViewById(R.id.viewpager);
		scrollTo((ListView) dish.findViewById(R.id.detail_lv_goods), photos);
		clearStarted();
		photos.getChildAt(0).performClick();
		ImageBrowseActivity browse = (ImageBrowseActivity) AppHost.follow(3000);
		assertEquals(pics.toJavaList(String.class), Arrays.asList(browse.getIntent().getStringArrayExtra("image_urls")));
		ViewPager pager = (ViewPager) browse.findViewById(R.id.pager);
		ViewGroup indicator = (ViewGroup) browse.findViewById(R.id.indicator);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, indicator.getChildCount());
		swipeLeft(pager);
		assertEquals(1, pager.getCurrentItem());
	}

	/** G8: a buyer's refund with two voucher pictures, from Orders ▸ the order ▸ 退款记录: a voucher opens them full screen, swiped to the second. */
	@Test
	public void g8_refundVouchersFullScreenSwipe() throws Exception {
		AppHost.login(PHONE);
		JSONObject order = putPaidOrder(PHONE, goods("回锅肉"));
		List<BackendState.Attachment> vouchers = Arrays.asList(putPicture(PHONE), putPicture(PHONE));
		applyRefund(order.getString("orderId"), vouchers);
		MainActivity main = startMain();
		final ListView orders = (ListView) clickMainTab(main, 1, R.string.tab_order_list).getView().findViewById(R.id.order_list);
		final String shopName = AppHost.backend.getState().shops.get(order.getLong("shopId")).getString("shopName");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listTexts(orders).contains(shopName);
			}
		});
		clearStarted();
		rowWith(orders, shopName).findViewById(R.id.lay_click_to_detail).performClick();
		final Activity detail = AppHost.follow(3000);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.lay_refund_record).isShown();
			}
		});
		assertEquals("买家申请退款", ((TextView) detail.findViewById(R.id.tv_refund_record)).getText().toString());
		clearStarted();
		detail.findViewById(R.id.lay_refund_record).performClick();
		final Activity refund = AppHost.follow(3000);
		final ViewGroup strip = (ViewGroup) refund.findViewById(R.id.llContainer);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return strip.findViewById(R.id.refund_voucher) != null;
			}
		});
		ViewGroup images = (ViewGroup) strip.findViewById(R.id.refund_voucher).findViewById(R.id.image_container);
		assertEquals(2, images.getChildCount());

		clearStarted();
		images.getChildAt(0).performClick();
		Activity slide = AppHost.follow(3000);
		assertTrue(String.valueOf(slide), slide instanceof PhotoSlideActivity);
		assertEquals(Arrays.asList(vouchers.get(0).url, vouchers.get(1).url), slide.getIntent().getStringArrayListExtra(PhotoSlideActivity.IMAGE_URLS));
		ViewPager pager = (ViewPager) slide.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		swipeLeft(pager);
		assertEquals(1, pager.getCurrentItem());
	}

	/** F1: 想吃 on two dish pages (the start reads the config's maximum, here 2), a third one refused by checkIsMax, one taken out again. */
	@Test
	public void f1_addAndRemoveDishesInWantToEatWithTheMaximum() throws Exception {
		AppHost.login(PHONE);
		AccountService.getAccountService(null).setOldUserNewVersionHasLogin(true);
		AppHost.backend.getData().config.getJSONObject("favoriteInfo").put("maxLimit", 2);
		AppHost.launch();
		MainActivity main = (MainActivity) AppHost.follow(10000);
		final Set<Long> favourites = AppHost.backend.getState().favoritesOf(AppHost.backend.getState().usersByPhone.get(PHONE).id);
		final JSONObject tofu = goods("麻婆豆腐");
		final JSONObject pork = goods("回锅肉");

		GoodsDetailActivity first = openDishFromHome(main, "麻婆豆腐");
		tapHeart(first, favourites, tofu, true);
		assertEquals(first.getString(R.string.add_favor_toast_msg), lastToast());
		assertTrue(listTexts((ListView) first.findViewById(R.id.detail_lv_goods)).contains((tofu.getIntValue("baseFavoriteNum") + 1) + " 人想吃"));
		GoodsDetailActivity second = openDishFromHome(main, "回锅肉");
		tapHeart(second, favourites, pork, true);

		GoodsDetailActivity third = openDishFromHome(main, "鱼香肉丝");
		int adds = count(AppHost.backend.requests, "/dorsarex.user.favorite.add/1.0");
		third.findViewById(R.id.lay_fav).performClick();
		AppHost.idle(1000);
		assertEquals("你的收藏已满\n无法加入", lastToast());
		assertEquals(adds, count(AppHost.backend.requests, "/dorsarex.user.favorite.add/1.0"));
		assertEquals(new HashSet<Long>(Arrays.asList(tofu.getLong("goodsId"), pork.getLong("goodsId"))), favourites);

		tapHeart(second, favourites, pork, false);
		assertEquals(Collections.singleton(tofu.getLong("goodsId")), favourites);
	}

	/** F2: Me ▸ 我的想吃 lists the user's dishes; one opens its dish page and from there its chef; the delete button takes one out. */
	@Test
	public void f2_myFavouritesOpenDishAndChef() throws Exception {
		AppHost.login(PHONE);
		final Set<Long> favourites = AppHost.backend.getState().favoritesOf(AppHost.backend.getState().usersByPhone.get(PHONE).id);
		final JSONObject tofu = goods("麻婆豆腐");
		final JSONObject pork = goods("东坡肉");
		favourites.add(tofu.getLong("goodsId"));
		favourites.add(pork.getLong("goodsId"));
		MainActivity main = startMain();
		View me = clickMainTab(main, 3, R.string.tab_profile).getView();
		clearStarted();
		me.findViewById(R.id.lay_my_favor).performClick();
		final WantEatActivity wantEat = (WantEatActivity) AppHost.follow(3000);
		final ListView list = (ListView) wantEat.findViewById(R.id.eat_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listTexts(list).containsAll(Arrays.asList("麻婆豆腐", "东坡肉"));
			}
		});
		assertTrue(listTexts(list).containsAll(Arrays.asList("麻婆豆腐", "东坡肉")));
		assertEquals("(2)", ((TextView) wantEat.findViewById(R.id.actionbar_tv_want_eat_num)).getText().toString());

		clearStarted();
		rowWith(list, "东坡肉").performClick();
		final GoodsDetailActivity dish = (GoodsDetailActivity) AppHost.follow(3000);
		assertEquals(pork.getLong("goodsId"), (Long) dish.getIntent().getLongExtra("key_intent_goods_id", 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "东坡肉".equals(((TextView) dish.findViewById(R.id.tv_title_goods_name)).getText().toString());
			}
		});
		clearStarted();
		dish.findViewById(R.id.btn_all_about_chef).performClick();
		Activity chef = AppHost.follow(3000);
		assertTrue(String.valueOf(chef), chef instanceof AboutChefActivity);
		assertEquals(pork.getLong("shopId"), (Long) chef.getIntent().getLongExtra("key_intent_shop_id", 0));

		rowWith(list, "麻婆豆腐").findViewById(R.id.imb_delete).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !listTexts(list).contains("麻婆豆腐");
			}
		});
		assertEquals(Collections.singleton(pork.getLong("goodsId")), favourites);
		assertTrue(listTexts(list).contains("东坡肉"));
	}

	// ---------------------------------------------------------------- helpers

	/** Fixture: an order of one dish by the user, self-picked and paid with Alipay, as the stand-in keeps one after order.create and the payment notice. */
	private static JSONObject putPaidOrder(String phone, JSONObject dish) {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			JSONObject shop = state.shops.get(dish.getLong("shopId"));
			JSONObject o = new JSONObject(true);
			o.put("orderId", String.valueOf(state.nextId()));
			o.put("buyerId", state.usersByPhone.get(phone).id);
			o.put("shopId", shop.getLong("shopId"));
			o.put("sellerId", shop.getLong("chefId"));
			o.put("createdAt", System.currentTimeMillis());
			o.put("flowStatus", 1);
			o.put("productBiz", 1);
			o.put("logisticsType", 0);
			o.put("payChannel", 1);
			JSONObject fee = new JSONObject(true);
			for (String k : new String[] {"goodsAmount", "totalAmount", "payableAmount"}) {
				fee.put(k, dish.getIntValue("price"));
			}
			fee.put("logisticsAmount", 0);
			fee.put("discountAmount", 0);
			o.put("fee", fee);
			JSONObject line = new JSONObject(true);
			line.put("goodsId", dish.getLong("goodsId"));
			line.put("name", dish.getString("name"));
			line.put("price", dish.getIntValue("price"));
			line.put("count", 1);
			line.put("amount", dish.getIntValue("price"));
			line.put("pic", Views.firstPic(dish));
			line.put("subOrderId", o.getString("orderId") + "-1");
			o.put("goods", new JSONArray(Collections.<Object>singletonList(line)));
			o.put("couponSnList", new JSONArray());
			o.put("nodes", new JSONArray());
			o.put("paidAt", System.currentTimeMillis());
			state.orders.put(o.getString("orderId"), o);
			return o;
		}
	}

	/** Fixture: a picture the user uploaded, as the upload host keeps it after /upload/attach. */
	private static BackendState.Attachment putPicture(String phone) {
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			BackendState.Attachment a = new BackendState.Attachment();
			a.id = state.nextId();
			a.userId = state.usersByPhone.get(phone).id;
			a.bizType = 1;
			a.fileName = a.id + ".png";
			a.bytes = png.toByteArray();
			a.url = "http://" + ApiConstant.BASE_UPLOAD_URL_ENV_ONLINE + "/attach/" + a.fileName;
			state.attachments.put(a.id, a);
			return a;
		}
	}

	/** The refund applied with the pictures as vouchers, by the app's own order.update call (the app has no screen for it). */
	private static void applyRefund(final String orderId, List<BackendState.Attachment> vouchers) throws Exception {
		UpdateOrderInfo info = new UpdateOrderInfo(orderId, 1, "applyRefund");
		info.orderQuitReason = "菜品质量问题";
		info.picIds = new ArrayList<Long>();
		for (BackendState.Attachment a : vouchers) {
			info.picIds.add(a.id);
		}
		ApiClient.updateOrder(RuntimeEnvironment.getApplication(), info, new ApiUICallback() {
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.backend.getState().orders.get(orderId).getJSONObject("quit") != null;
			}
		});
	}

	/** The dish page's heart, then waits until the backend holds (or no longer holds) the dish. */
	private static void tapHeart(GoodsDetailActivity dish, final Set<Long> favourites, final JSONObject goods, final boolean in) throws Exception {
		dish.findViewById(R.id.lay_fav).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return favourites.contains(goods.getLong("goodsId")) == in;
			}
		});
		assertEquals(in, favourites.contains(goods.getLong("goodsId")));
		AppHost.idle(300);
	}

	private static int count(List<String> requests, String api) {
		return Collections.frequency(requests, api);
	}

	private static android.support.v4.app.Fragment clickMainTab(MainActivity main, int index, int tagRes) throws Exception {
		((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
		AppHost.idle(300);
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(tagRes));
	}

	/** Scrolls the list until the view (in one of its rows) is on the screen. */
	private static void scrollTo(ListView list, View view) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount() && !view.isShown(); i++) {
			list.setSelection(i);
			AppHost.idle(100);
		}
		assertTrue(view.isShown());
	}

	/** A finger dragged from right to left across the pager. */
	private static void swipeLeft(View pager) throws Exception {
		long t = android.os.SystemClock.uptimeMillis();
		float y = Math.max(1, pager.getHeight() / 2f);
		float from = pager.getWidth() * 0.9f;
		pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, from - i * from / 10f, y, 0));
		}
		pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 0, y, 0));
		AppHost.idle(500);
	}

	/** How many coupons of the shop's coupon definition the user holds. */
	private static int claimed(BackendState.User user, JSONObject def) {
		int n = 0;
		for (JSONObject c : AppHost.backend.getState().couponsOf(user.id)) {
			n += c.getLongValue("couponShopDefinitionId") == def.getLongValue("couponDefinitionId") ? 1 : 0;
		}
		return n;
	}

	/** Forgets the screens started so far, so the next tap's hand-over is the one read. */
	private static void clearStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// drained
		}
	}

	/** Waits until the captcha screen shows an image whose token differs from the given one; returns its token. */
	private static String waitForCaptcha(final String previous) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String t = AccountService.getAccountService(null).getSMSToken();
				return t != null && !t.equals(previous) && AppHost.backend.getState().imageCodes.containsKey(t);
			}
		});
		return AccountService.getAccountService(null).getSMSToken();
	}

	private static void waitForRequest(final String api) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.backend.requests.contains(api);
			}
		});
	}

	/** Dish page ▸ 立即购买 (the dish goes to the cart) ▸ + once more ▸ 选好了 ▸ the order page ▸ its coupon row. */
	private static OrderCouponInfoListSelectActivity openOrderCoupons(GoodsDetailActivity dish, String name) throws Exception {
		clearStarted();
		dish.findViewById(R.id.tv_buy_atonce).performClick();
		final ChefMenuActivity menu = (ChefMenuActivity) AppHost.follow(3000);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(((TextView) menu.findViewById(R.id.ui_ll_coibv_count)).getText().toString());
			}
		});
		View header = rowWith((ListView) menu.findViewById(R.id.list_chef_menu), name);
		header.findViewById(R.id.v_chef_menu_count_down_num).findViewById(R.id.ccadv_count_add).performClick();
		AppHost.idle(1000);
		clearStarted();
		menu.findViewById(R.id.btn_order).performClick();
		final BuyerOrderActivity order = (BuyerOrderActivity) AppHost.follow(5000);
		final ListView goods = (ListView) order.findViewById(R.id.listview_order_goods);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return goods.getAdapter() != null && goods.getAdapter().getCount() > 0;
			}
		});
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.lay_select_coupon).performClick();
		return (OrderCouponInfoListSelectActivity) AppHost.follow(3000);
	}

	/** The text of the app's latest toast (its own toast view). */
	private static String lastToast() {
		android.widget.Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.custom_toast_tv)).getText().toString();
	}

	/** The list's row (as the list draws it) that shows the text. */
	private static View rowWith(ListView list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (textsOf(v).contains(text)) {
				return v;
			}
		}
		throw new AssertionError(text + " not in " + listTexts(list));
	}

	/** Dish page ▸ 全部评价 ▸ the taste evaluations, once the first page is in. */
	private static GoodsTasteEvaActivity openAllEvaluations(GoodsDetailActivity dish) throws Exception {
		clearStarted();
		dish.findViewById(R.id.btn_all_eva).performClick();
		final GoodsTasteEvaActivity evas = (GoodsTasteEvaActivity) AppHost.follow(3000);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) evas.findViewById(R.id.list_eva);
				return list.getAdapter() != null && list.getAdapter().getCount() > 2;
			}
		});
		return evas;
	}

	private static JSONObject goods(String name) {
		for (JSONObject g : AppHost.backend.getState().goods.values()) {
			if (name.equals(g.getString("name"))) {
				return g;
			}
		}
		throw new AssertionError(name);
	}

	/** Fixture: an evaluation of the dish as the stand-in keeps one after eva.order.add (by the user, or by another buyer). */
	private static JSONObject putEvaluation(JSONObject dish, String phone, int score, String comment) {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			BackendState.User u = phone == null ? null : state.usersByPhone.get(phone);
			JSONObject e = new JSONObject(true);
			e.put("evaId", state.nextId());
			e.put("buyerId", u == null ? state.nextId() : u.id);
			e.put("buyerNickName", u == null ? "路过的食客" : u.nickname);
			e.put("comment", comment);
			e.put("evaTime", Views.time(System.currentTimeMillis()));
			e.put("score", score);
			e.put("goodsId", dish.getLong("goodsId"));
			e.put("addictionalComment", null);
			e.put("isDefault", false);
			BackendState.listIn(state.goodsEvas, dish.getLongValue("goodsId")).add(e);
			return e;
		}
	}

	/** Fixture: a delivery evaluation of the shop as the stand-in keeps one after eva.order.add. */
	private static void putDeliveryEvaluation(JSONObject shop, int score, String comment) {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			JSONObject e = new JSONObject(true);
			e.put("evaId", state.nextId());
			e.put("buyerId", state.nextId());
			e.put("buyerNickName", "路过的食客");
			e.put("comment", comment);
			e.put("evaTime", Views.time(System.currentTimeMillis()));
			e.put("score", score);
			e.put("shopId", shop.getLong("shopId"));
			e.put("sellerId", shop.getLong("chefId"));
			BackendState.listIn(state.logisticsEvas, shop.getLongValue("shopId")).add(e);
		}
	}

	private static MainActivity startMain() throws Exception {
		return (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** Main screen ▸ the home feed's row of the dish ▸ its dish page, once the page has its answer. */
	private static GoodsDetailActivity openDishFromHome(final String name) throws Exception {
		return openDishFromHome(startMain(), name);
	}

	private static GoodsDetailActivity openDishFromHome(MainActivity main, final String name) throws Exception {
		final HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_home));
		final View[] row = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (ListView list : lists(home.getView())) {
					ListAdapter adapter = list.getAdapter();
					for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
						View v = adapter.getView(i, null, list);
						if (textsOf(v).contains(name)) {
							row[0] = v;
							return true;
						}
					}
				}
				return false;
			}
		});
		assertNotNull(name, row[0]);
		clearStarted();
		row[0].performClick();
		final GoodsDetailActivity dish = (GoodsDetailActivity) AppHost.follow(3000);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return name.equals(((TextView) dish.findViewById(R.id.tv_title_goods_name)).getText().toString())
						&& dish.findViewById(R.id.detail_lv_goods).getVisibility() == View.VISIBLE;
			}
		});
		AppHost.idle(300);
		return dish;
	}

	/** The texts of a list's rows, headers and footers, as the list shows them when scrolled through. */
	private static List<String> listTexts(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.addAll(textsOf(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	private static List<ListView> lists(View view) {
		List<ListView> out = new ArrayList<ListView>();
		if (view instanceof ListView && view.isShown()) {
			out.add((ListView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(lists(((ViewGroup) view).getChildAt(i)));
			}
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
