package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dorsarex.AppHost.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorsarex.backend.BackendState;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.fragment.PrivateChefFragment;
import com.dorsarex.ui.shop.MyIncomeActivity;
import com.dorsarex.ui.shop.PopPenaltyNoticeActivity;
import com.dorsarex.ui.shop.ShopSettingsActivity;
import com.dorsarex.widget.ClearableEditText;
import com.dorsarex.widget.CustomMessagePromptView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the kitchen home and the shop settings (jobs.md, section SS), from Me ▸ private chef on. */
@RunWith(RobolectricTestRunner.class)
public class KitchenSettingsJobsTest {

	/** The chef of the sample shop 1001 (shops.json). */
	private static final String CHEF = "13800000001";
	private static final long SHOP = 1001L;

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	/** SS1: the kitchen home shows the shop, its counters and task from the stand-in; its shortcuts, forum, lunch ad and school open. */
	@Test
	public void ss1_kitchenHomeShowsCountersAndTask() throws Exception {
		putOrder(SHOP, 1);
		putOrder(SHOP, 1);
		putOrder(SHOP, 7);
		View home = kitchen(CHEF);
		assertEquals("王阿姨家常菜", text(home, R.id.tv_shop_name));
		assertEquals("杭州市西湖区文三路100号", text(home, R.id.tv_shop_address));
		assertEquals("3", text(home, R.id.tv_shelves_up_count));
		assertEquals("2", text(home, R.id.tv_neworder_count));
		assertEquals("1", text(home, R.id.tv_drawback_count));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_wait_delivery_count).getVisibility());
		assertEquals(1, started(home, R.id.lay_new_order).getIntExtra("key_intent_order_list_type_id", -1));
		assertEquals(7, started(home, R.id.lay_application_for_drawback).getIntExtra("key_intent_order_list_type_id", -1));
		assertEquals(MyIncomeActivity.class.getName(), started(home, R.id.lay_order_or_income).getComponent().getClassName());
		assertEquals("待完成：绑定支付宝账号", text(home.findViewById(R.id.lay_header_prompt), R.id.tv_task_desc));
		assertEquals(ShopSettingsActivity.class.getName(), started(home, R.id.lay_header_prompt).getComponent().getClassName());
		assertEquals("厨友们在聊：夏天的凉菜怎么保鲜", text(home, R.id.tv_bbs_tip));
		assertEquals("http://h5.dorsarex.example/forum", started(home, R.id.lay_bbs_enter).getStringExtra("data"));
		assertEquals("卖午餐，接写字楼订单", text(home, R.id.tv_sale_lunch));
		assertEquals("http://h5.dorsarex.example/lunch/seller", started(home, R.id.lay_sale_lunch_enter).getStringExtra("data"));
		assertTrue(started(home, R.id.lay_school).getStringExtra("data").startsWith("http://h5.vendor.example/school?v="));
	}

	/** SS2: a penalty on the shop opens its notice over the kitchen home, and the banner opens it again. */
	@Test
	public void ss2_penaltyBannerOpensTheNotice() throws Exception {
		JSONObject info = new JSONObject();
		info.put("headInformation", "橱窗处罚通知");
		info.put("displayDesc", "您的店铺受到橱窗处罚");
		info.put("reasonTitle", "处罚原因");
		info.put("punishReasons", java.util.Arrays.asList("菜品图片与实物不符"));
		JSONObject punish = new JSONObject();
		punish.put("punishType", 4);
		punish.put("punishInfo", info);
		AppHost.backend.getState().shops.get(SHOP).put("punish", punish);
		View home = kitchen(CHEF);
		Activity notice = AppHost.follow(3000);
		assertTrue(String.valueOf(notice), notice instanceof PopPenaltyNoticeActivity);
		assertTrue(AppHost.texts(notice).containsAll(java.util.Arrays.asList("橱窗处罚通知", "处罚原因", "菜品图片与实物不符")));
		CustomMessagePromptView banner = (CustomMessagePromptView) home.findViewById(R.id.lay_header_prompt);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("您的店铺受到橱窗处罚", text(banner, R.id.tv_task_desc));
		banner.performClick();
		assertTrue(AppHost.follow(3000) instanceof PopPenaltyNoticeActivity);
	}

	/** SS3, SS4: the settings show the shop; a rename counts down the renames left, and at "0" the button is off. */
	@Test
	public void ss4_renameShopCountsDown() throws Exception {
		AppHost.backend.getState().shops.get(SHOP).put("remainModifyCount", 1);
		Activity settings = settings(kitchen(CHEF));
		assertEquals("王阿姨家常菜", text(settings, R.id.ui_tv_ss_shop_name));
		assertEquals("杭州市西湖区文三路100号", text(settings, R.id.ui_tv_ss_shop_address));
		assertEquals("2张照片", text(settings, R.id.ui_tv_ss_shop_intro));
		assertEquals("周一休息", text(settings, R.id.ui_tv_ss_shop_announce));
		assertEquals(settings.findViewById(R.id.ui_btn_ss_shop_name), settings.findViewById(R.id.ui_tv_ss_shop_name).getParent());
		assertEquals(settings.findViewById(R.id.ui_btn_ss_shop_phone), settings.findViewById(R.id.ui_tv_ss_shop_phone).getParent());
		List<String> texts = AppHost.texts(settings);
		assertFalse(texts.contains("歇业"));
		// titled with its own name, once
		assertEquals(texts.toString(), 1, Collections.frequency(texts, "店铺设置"));
		assertFalse(texts.contains(settings.getString(R.string.app_name)));
		Activity rename = open(settings, R.id.ui_btn_ss_shop_name);
		assertEquals("1", text(rename, R.id.ui_et_sne_shop_name_modify_number));
		type(rename, R.id.ui_et_sne_shop_name, "王阿姨川菜馆");
		tap(rename, R.id.ui_btn_sne_button);
		assertToast("修改成功");
		back(rename, settings);
		assertEquals("王阿姨川菜馆", text(settings, R.id.ui_tv_ss_shop_name));
		assertEquals("王阿姨川菜馆", shop().getString("shopName"));
		rename = open(settings, R.id.ui_btn_ss_shop_name);
		assertEquals("0", text(rename, R.id.ui_et_sne_shop_name_modify_number));
		assertFalse(rename.findViewById(R.id.ui_btn_sne_button).isEnabled());
	}

	/** SS4 checks: the name is required; more than 10 characters and other characters are cut by the filter. */
	@Test
	public void ss4_renameChecks() throws Exception {
		Activity rename = open(settings(kitchen(CHEF)), R.id.ui_btn_ss_shop_name);
		type(rename, R.id.ui_et_sne_shop_name, "");
		tap(rename, R.id.ui_btn_sne_button);
		assertEquals("此项为必填项", String.valueOf(((TextView) rename.findViewById(R.id.ui_et_sne_shop_name)).getError()));
		type(rename, R.id.ui_et_sne_shop_name, "王阿姨的家常川菜小馆子啊");
		assertToast("最多输入10个字");
		assertEquals("王阿姨的家常川菜小馆", text(rename, R.id.ui_et_sne_shop_name));
		type(rename, R.id.ui_et_sne_shop_name, "王阿姨#家常菜!");
		assertEquals("王阿姨家常菜", text(rename, R.id.ui_et_sne_shop_name));
		assertFalse(AppHost.backend.requests.contains("/dorsarex.shop.name.set/1.0"));
		assertEquals("王阿姨家常菜", shop().getString("shopName"));
	}

	/** SS7: a mobile and then a landline are stored as the contact phone. */
	@Test
	public void ss7_contactPhoneMobileAndLandline() throws Exception {
		Activity settings = settings(kitchen(CHEF));
		for (String phone : new String[] {"13912345678", "057188886666"}) {
			Activity edit = open(settings, R.id.ui_btn_ss_shop_phone);
			type(edit, R.id.ui_et_scpe_phone, phone);
			tap(edit, R.id.btn_modify_confirm);
			assertToast("修改成功");
			back(edit, settings);
			assertEquals(phone, shop().getString("contactPhone"));
			assertEquals(phone, text(settings, R.id.ui_tv_ss_shop_phone).replace(" ", ""));
		}
	}

	/** SS7 checks: empty is required, a wrong number gives write_right_number; nothing is stored. */
	@Test
	public void ss7_contactPhoneChecks() throws Exception {
		Activity edit = open(settings(kitchen(CHEF)), R.id.ui_btn_ss_shop_phone);
		type(edit, R.id.ui_et_scpe_phone, "");
		tap(edit, R.id.btn_modify_confirm);
		assertEquals("此项为必填项", String.valueOf(((ClearableEditText) edit.findViewById(R.id.ui_et_scpe_phone)).etInput.getError()));
		type(edit, R.id.ui_et_scpe_phone, "23456");
		tap(edit, R.id.btn_modify_confirm);
		assertToast(edit.getString(R.string.write_right_number));
		assertEquals("13800000001", shop().getString("contactPhone"));
	}

	/** SS8: the announcement is saved (at most 45 characters); the settings and the chef's menu buyers see show it. */
	@Test
	public void ss8_announcementShownOnChefMenu() throws Exception {
		View home = kitchen(CHEF);
		Activity settings = settings(home);
		Activity edit = open(settings, R.id.ui_btn_ss_shop_announce);
		String longText = "本周六加做红烧肉，欢迎预订，每份限量供应，先到先得，售完即止，感谢大家一直以来的支持与厚爱，周日照常营业哦";
		assertTrue(chefMenuTexts(home).contains("周一休息"));
		type(edit, R.id.et_input, longText);
		assertToast("最多输入45个字");
		shadowOf(edit).clickMenuItem(R.id.action_save);
		assertToast("保存成功");
		assertEquals(longText.substring(0, 45), shop().getString("shopNotice"));
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
		waitFor(texts(settings, longText.substring(0, 45)));
		assertEquals(longText.substring(0, 45), text(settings, R.id.ui_tv_ss_shop_announce));
		assertTrue(chefMenuTexts(home).contains(longText.substring(0, 45)));
	}

	/** SS9: Tuesday off too (the sample shop rests on Mondays), then closing (confirmed; dishes go off the shelf) and reopening; the settings and the home follow. */
	@Test
	public void ss9_scheduleCloseAndReopen() throws Exception {
		View home = kitchen(CHEF);
		Activity settings = settings(home);
		Activity schedule = schedule(settings);
		assertEquals("周一 休", text(settings, R.id.ui_tv_ss_shop_schedule));
		tap(schedule, R.id.button2);
		assertEquals("二\n休", text(schedule, R.id.button2));
		shadowOf(schedule).clickMenuItem(R.id.action_save);
		assertToast("作息安排已保存");
		back(schedule, settings);
		assertEquals("周一/二 休", text(settings, R.id.ui_tv_ss_shop_schedule));
		assertEquals("[1,2]", shop().getJSONArray("restWeekdays").toString());

		schedule = schedule(settings);
		tap(schedule, R.id.ui_sw_ss_open_status);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认歇业", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(schedule).clickMenuItem(R.id.action_save);
		assertToast("已歇业，美食都已下架");
		back(schedule, settings);
		assertEquals("歇业", text(settings, R.id.ui_tv_ss_shop_schedule));
		assertTrue(shop().getBooleanValue("closed"));
		assertEquals(2, shop().getJSONArray("goods").getJSONObject(0).getIntValue("status"));

		schedule = schedule(settings);
		tap(schedule, R.id.ui_sw_ss_open_status);
		shadowOf(schedule).clickMenuItem(R.id.action_save);
		assertToast("已重新开业，请恢复美食上架");
		back(schedule, settings);
		assertFalse(shop().getBooleanValue("closed"));
		assertEquals("周一/二 休", text(settings, R.id.ui_tv_ss_shop_schedule));
	}

	/** SS9 checks: at least two working days; the shop cannot close while an order is open; nothing is stored. */
	@Test
	public void ss9_scheduleChecks() throws Exception {
		putOrder(SHOP, 1);
		Activity schedule = schedule(settings(kitchen(CHEF)));
		for (int id : new int[] {R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6}) {
			tap(schedule, id);
		}
		assertToast("至少需要设置2个工作日");
		assertEquals("六", text(schedule, R.id.button6));
		tap(schedule, R.id.ui_sw_ss_open_status);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(schedule).clickMenuItem(R.id.action_save);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(schedule.getString(R.string.shop_schedule_alert_dialog_canShopClose_message), shadowOf(refused).getMessage().toString());
		assertFalse(AppHost.backend.requests.contains("/dorsarex.shop.schedule.set/1.0"));
		assertFalse(shop().getBooleanValue("closed"));
	}

	/** SS5: the shop moves to a place picked near the device, with its detail; the chef's menu then shows it in range. */
	@Test
	public void ss5_shopAddressMovesTheDistance() throws Exception {
		AppHost.setLocation("30.2747,120.1628");
		View home = kitchen(CHEF);
		assertTrue(chefMenuTexts(home).contains("3.2km · 在配送范围外"));
		Activity settings = settings(home);
		Activity picker = open(settings, R.id.ui_btn_ss_shop_address);
		pickPlace(picker, "武林广场", "体育场路8号");
		back(picker, settings);
		assertToast("私厨地址设置成功");
		assertTrue(text(settings, R.id.ui_tv_ss_shop_address).contains("武林广场"));
		assertEquals(30.2747, shop().getDoubleValue("lat"), 1e-6);
		assertEquals("杭州市拱墅区武林广场体育场路8号", shop().getString("shopAddress"));
		assertTrue(String.valueOf(chefMenuTexts(home)), chefMenuTexts(home).contains("0m · 在配送范围内"));
	}

	/** SS5 with a custom address: a place the search can't find is typed in by hand and stands where the device is. */
	@Test
	public void ss5_customAddressWhereTheSearchFindsNone() throws Exception {
		AppHost.setLocation("30.2747,120.1628");
		Activity settings = settings(kitchen(CHEF));
		Activity picker = open(settings, R.id.ui_btn_ss_shop_address);
		AddressJobsTest.search(picker, "王家小院");
		Activity fill = open(picker, R.id.cannot_find_address);
		tap(fill, R.id.actionbar_right_text_btn);
		assertToast("请输入地址名称");
		type(fill, R.id.ui_et_fill_address_poiname, "王家小院");
		type(fill, R.id.ui_tv_address_comment, "3号楼");
		tap(fill, R.id.actionbar_right_text_btn);
		back(fill, picker);
		back(picker, settings);
		assertToast("私厨地址设置成功");
		assertEquals(30.2747, shop().getDoubleValue("lat"), 1e-6);
		assertTrue(shop().getString("shopAddress"), shop().getString("shopAddress").endsWith("王家小院3号楼"));
	}

	/** SS6: the intro, one photo deleted and two picked from the gallery, the chef's nickname, gender and home town. */
	@Test
	public void ss6_introPhotosAndChefInfo() throws Exception {
		Activity settings = settings(kitchen(CHEF));
		Activity intro = open(settings, R.id.ui_btn_ss_shop_intro);
		waitFor(texts(intro, "王阿姨"));
		assertEquals("女", text(intro, R.id.ui_tv_sbis_sex));
		Activity input = open(intro, R.id.ui_btn_ss_shop_description);
		type(input, R.id.et_value_input, "川菜三十年，最拿手麻婆豆腐和回锅肉");
		tap(input, R.id.actionbar_right_text_btn);
		back(input, intro);
		assertToast("修改成功");
		assertEquals("川菜三十年，最拿手麻婆豆腐和回锅肉", shop().getString("shopDesc"));

		ViewGroup photos = (ViewGroup) intro.findViewById(R.id.lay_container);
		Activity edit = openChild(photos.getChildAt(1).findViewById(R.id.imb_image_edit_button));
		tap(edit, R.id.ui_btn_icon);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		back(edit, intro);
		waitFor(sizeIs(shop().getJSONArray("pics"), 1));
		for (String name : new String[] {"a.jpg", "b.jpg"}) {
			photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.imb_image_edit_button).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			AppHost.idle(300);
			Intent pick = shadowOf(intro).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			shadowOf(intro).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.add(Gallery.imageFile(name, Color.RED))));
			edit = AppHost.follow(3000);
			shadowOf(edit).clickMenuItem(R.id.action_save);
			back(edit, intro);
			waitFor(sizeIs(shop().getJSONArray("pics"), name.equals("a.jpg") ? 2 : 3));
		}
		assertEquals(3, shop().getJSONArray("pics").size());
		assertEquals("http://img.dorsarex.example/shop/1001_1.jpg", shop().getJSONArray("pics").getString(0));
		assertTrue(shop().getJSONArray("pics").getString(2).contains("/attach/"));
		assertEquals(View.GONE, photos.getChildAt(photos.getChildCount() - 1).getVisibility());

		Activity nick = open(intro, R.id.ui_rl_sbis_chefNickname);
		type(nick, R.id.et_nick_name, "王大厨");
		shadowOf(nick).clickMenuItem(R.id.action_save);
		assertToast("私厨称呼已保存");
		back(nick, intro);
		assertEquals("王大厨", text(intro, R.id.ui_tv_sbis_chefNickname));
		tap(intro, R.id.ui_rl_sbis_sex);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(texts(intro, "男"));
		Activity town = open(intro, R.id.ui_rl_sbis_hometown);
		final ListView provinces = (ListView) town.findViewById(R.id.list_hometown_province);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listTexts(provinces).contains("四川省");
			}
		});
		tapRow(provinces, "四川省");
		tapRow((ListView) town.findViewById(R.id.list_hometown_city), "成都市");
		back(town, intro);
		waitFor(texts(intro, "四川省 成都市"));
		assertEquals("王大厨", shop().getString("chefNickname"));
		assertEquals(1, shop().getIntValue("chefGender"));
		assertEquals("四川省 成都市", shop().getString("homeTown"));
	}

	/** SS6 checks: a one-character nickname, an intro under 10 characters; nothing is stored. */
	@Test
	public void ss6_nicknameAndIntroChecks() throws Exception {
		Activity intro = open(settings(kitchen(CHEF)), R.id.ui_btn_ss_shop_intro);
		waitFor(texts(intro, "王阿姨"));
		Activity nick = open(intro, R.id.ui_rl_sbis_chefNickname);
		type(nick, R.id.et_nick_name, "王");
		shadowOf(nick).clickMenuItem(R.id.action_save);
		assertToast("私厨称呼需为2-10字的中文或字母");
		Activity input = open(intro, R.id.ui_btn_ss_shop_description);
		type(input, R.id.et_value_input, "好吃");
		tap(input, R.id.actionbar_right_text_btn);
		assertToast("请至少输入10个字");
		assertEquals("王阿姨", shop().getString("chefNickname"));
		assertEquals("每天只做二十份，食材当天采购", shop().getString("shopDesc"));
	}

	/** SS10: the shop's QR code saved to the gallery decodes to the shop's address the settings gave. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void ss10_qrCodeSavedToGalleryDecodes() throws Exception {
		Activity settings = settings(kitchen(CHEF));
		Activity qr = open(settings, R.id.ui_btn_ss_shop_qrcode);
		assertEquals("王阿姨家常菜", text(qr, R.id.shopName));
		tap(qr, R.id.save);
		assertToast("您的店铺二维码已保存到相册中");
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "dorsarex").listFiles();
		assertEquals(1, saved.length);
		Bitmap image = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
		assertEquals("http://m.dorsarex.example/shop/s1001", new QRCodeReader().decode(binary).getText());
	}

	/** SS11: near-by delivery: the H5 help, then range, fee and free-delivery amount; a buyer 3.2 km away is then in range. */
	@Test
	public void ss11_nearbyDeliverySettings() throws Exception {
		AppHost.setLocation("30.2747,120.1628");
		View home = kitchen(CHEF);
		assertTrue(chefMenuTexts(home).contains("3.2km · 在配送范围外"));
		Activity enter = nearbyEnter(home);
		assertEquals("3.0公里内，配送费5元，满50元免配送费", text(enter, R.id.tv_nearby_fee));
		tap(enter, R.id.lay_nearby_fee);
		Intent h5 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://h5.vendor.example/delivery/range", h5.getStringExtra("data"));
		Activity form = open(enter, R.id.lay_nearby_template);
		ListView rows = formRows(form, "配送范围");
		tapRow(rows, "配送范围");
		Activity select = AppHost.follow(3000);
		tapRow((ListView) select.findViewById(R.id.ui_lv_value_select), "5");
		back(select, form);
		setMoney(form, rows, "配送费", "6");
		setMoney(form, rows, "免配送费", "80");
		shadowOf(form).clickMenuItem(R.id.action_save);
		assertToast("交货细则保存成功");
		assertEquals(5000, shop().getIntValue("nearbyRange"));
		assertEquals(600, shop().getIntValue("deliveryFee"));
		assertEquals(8000, shop().getIntValue("freeDeliveryAmount"));
		assertTrue(chefMenuTexts(home).contains("3.2km · 在配送范围内"));
		assertEquals("5.0公里内，配送费6元，满80元免配送费", text(nearbyEnter(home), R.id.tv_nearby_fee));
	}

	/** SS11 checks: a free-delivery amount over 1000 yuan, a range note under 4 characters; nothing is stored. */
	@Test
	public void ss11_nearbyDeliveryChecks() throws Exception {
		Activity form = open(nearbyEnter(kitchen(CHEF)), R.id.lay_nearby_template);
		ListView rows = formRows(form, "免配送费");
		tapRow(rows, "免配送费");
		Activity input = AppHost.follow(3000);
		type(input, R.id.et_value_input, "1500");
		tap(input, R.id.actionbar_right_text_btn);
		assertToast("请填写0-1000的免配送费订单额");
		assertFalse(input.isFinishing());
		tapRow(rows, "范围说明");
		input = AppHost.follow(3000);
		type(input, R.id.et_value_input, "近");
		tap(input, R.id.actionbar_right_text_btn);
		assertToast("请至少输入4个字");
		assertFalse(AppHost.backend.requests.contains("/dorsarex.shop.deliver.set/1.0"));
		assertEquals(5000, shop().getIntValue("freeDeliveryAmount"));
	}

	/** SS12: express delivery: the fee-settings H5, then the same-city fee and the free-shipping amount (at most 1,000,000 yuan). */
	@Test
	public void ss12_expressDeliverySettings() throws Exception {
		View home = kitchen(CHEF);
		home.findViewById(R.id.lay_delivery_rule).performClick();
		Activity enter = open(AppHost.follow(5000), R.id.lay_kd);
		tap(enter, R.id.lay_express_fee_settings);
		assertEquals("http://h5.vendor.example/express", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("data"));
		Activity form = open(enter, R.id.lay_express_template);
		ListView rows = formRows(form, "包邮条件");
		setMoney(form, rows, "同城运费", "8");
		tapRow(rows, "包邮条件");
		Activity input = AppHost.follow(3000);
		type(input, R.id.et_value_input, "1000001");
		tap(input, R.id.actionbar_right_text_btn);
		assertToast("请填写0-100万的免快递费订单额");
		type(input, R.id.et_value_input, "200");
		tap(input, R.id.actionbar_right_text_btn);
		back(input, form);
		shadowOf(form).clickMenuItem(R.id.action_save);
		assertToast("交货细则保存成功");
		assertEquals(800, shop().getIntValue("cityExpressFee"));
		assertEquals(20000, shop().getIntValue("freeExpress"));
		assertTrue(shop().getJSONArray("deliverTypes").contains("express"));
	}

	/** SS13: self-pick: the pick-up place chosen near the device and an offer note. */
	@Test
	public void ss13_selfPickSettings() throws Exception {
		AppHost.setLocation("30.2747,120.1628");
		View home = kitchen(CHEF);
		home.findViewById(R.id.lay_delivery_rule).performClick();
		Activity form = open(AppHost.follow(5000), R.id.lay_zt);
		ListView rows = formRows(form, "自提优惠");
		tapRow(rows, "自提地址");
		Activity picker = AppHost.follow(3000);
		pickPlace(picker, "西湖文化广场", "东门岗亭");
		back(picker, form);
		tapRow(rows, "自提优惠");
		Activity input = AppHost.follow(3000);
		type(input, R.id.et_value_input, "自提立减2元");
		tap(input, R.id.actionbar_right_text_btn);
		back(input, form);
		assertTrue(listTexts(rows).contains("自提立减2元"));
		shadowOf(form).clickMenuItem(R.id.action_save);
		assertToast("交货细则保存成功");
		assertEquals("西湖文化广场", shop().getJSONObject("selfPickAddr").getString("poiName"));
		assertEquals("东门岗亭", shop().getJSONObject("selfPickAddr").getString("addressDesc"));
		assertEquals("自提立减2元", shop().getString("selfPickFavour"));
	}

	// ---- helpers

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static void type(Activity screen, int id, String text) {
		View view = screen.findViewById(id);
		((TextView) (view instanceof ClearableEditText ? ((ClearableEditText) view).etInput : view)).setText(text);
	}

	private static void tap(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		AppHost.idle(300);
	}

	private static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return AppHost.follow(5000);
	}

	/** The child screen has finished: its result goes back to the parent, which resumes. */
	private static void back(Activity child, Activity parent) throws Exception {
		waitFor(finished(child));
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(parent);
		AppHost.idle(600);
	}

	private static Callable<Boolean> finished(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	/** Taps the view and returns what the app handed over to start. */
	private static Intent started(View screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		AppHost.idle(100);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Taps a view that starts another screen, and returns it. */
	private static Activity openChild(View view) throws Exception {
		view.performClick();
		return AppHost.follow(5000);
	}

	private static Callable<Boolean> texts(final Activity a, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.texts(a).contains(text);
			}
		};
	}

	private static Callable<Boolean> sizeIs(final com.alibaba.fastjson.JSONArray list, final int size) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.size() == size;
			}
		};
	}

	/** Kitchen ▸ delivery rules ▸ near-by delivery, loaded. */
	static Activity nearbyEnter(View home) throws Exception {
		home.findViewById(R.id.lay_delivery_rule).performClick();
		Activity enter = open(AppHost.follow(5000), R.id.lay_ps);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.backend.requests.contains("/dorsarex.shop.deliver.info.get/1.0");
			}
		});
		AppHost.idle(500);
		return enter;
	}

	/** The rows of a delivery form, once the row is shown. */
	static ListView formRows(Activity form, final String row) throws Exception {
		final ListView rows = (ListView) form.findViewById(R.id.ui_lv_supply_setting);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listTexts(rows).contains(row);
			}
		});
		return rows;
	}

	/** A money row of a delivery form ▸ the amount typed in yuan ▸ saved. */
	static void setMoney(Activity form, ListView rows, String row, String yuan) throws Exception {
		tapRow(rows, row);
		Activity input = AppHost.follow(3000);
		type(input, R.id.et_value_input, yuan);
		tap(input, R.id.actionbar_right_text_btn);
		back(input, form);
	}

	/** Kitchen ▸ my chef menu (the page buyers see), its header's texts once loaded. */
	private static List<String> chefMenuTexts(View home) throws Exception {
		home.findViewById(R.id.lay_my_chef_menu).performClick();
		final ListView list = (ListView) AppHost.follow(5000).findViewById(R.id.list_chef_menu);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 位置 heads the list from its start; the range text comes with the shop's summary
				return listTexts(list).toString().contains("在配送范围");
			}
		});
		return listTexts(list);
	}

	/** In the address picker: the place from the list near the device, then its detail in the next screen. */
	private static void pickPlace(Activity picker, final String place, String detail) throws Exception {
		final ListView places = (ListView) picker.findViewById(R.id.lv_asa_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listTexts(places).contains(place);
			}
		});
		tapRow(places, place);
		Activity desc = AppHost.follow(3000);
		type(desc, R.id.ui_tv_address_comment, detail);
		tap(desc, R.id.actionbar_right_text_btn);
		back(desc, picker);
	}

	private static void tapRow(ListView list, String text) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			textsOf(list.getAdapter().getView(i, null, list), texts);
			if (texts.contains(text)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				AppHost.idle(300);
				return;
			}
		}
		throw new AssertionError(text + " not in " + listTexts(list));
	}

	/** The texts of the list's rows (headers too), as the adapter draws them. */
	private static List<String> listTexts(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			textsOf(list.getAdapter().getView(i, null, list), out);
		}
		return out;
	}

	private static void textsOf(View view, List<String> out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			textsOf(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** Kitchen ▸ shop settings, loaded. */
	static Activity settings(View home) throws Exception {
		home.findViewById(R.id.lay_setting).performClick();
		Activity settings = AppHost.follow(5000);
		assertTrue(String.valueOf(settings), settings instanceof ShopSettingsActivity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.backend.requests.contains("/dorsarex.shop.setting.get/1.0");
			}
		});
		AppHost.idle(300);
		return settings;
	}

	/** Settings ▸ schedule, loaded. */
	static Activity schedule(Activity settings) throws Exception {
		Activity schedule = open(settings, R.id.ui_btn_ss_shop_schedule);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.backend.requests.contains("/dorsarex.shop.schedule.get/1.0");
			}
		});
		AppHost.idle(1000);
		return schedule;
	}

	private static JSONObject shop() {
		return AppHost.backend.getState().shops.get(SHOP);
	}

	private static String lastToast() {
		android.widget.Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.custom_toast_tv)).getText().toString();
	}

	private static void assertToast(final String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.equals(lastToast());
			}
		});
		assertEquals(message, lastToast());
	}

	/** Logs in as the phone, starts the app from the launcher (the splash reads the config centre), opens Me ▸ private chef and returns the kitchen home once its data is shown. */
	static View kitchen(String phone) throws Exception {
		AppHost.login(phone);
		com.dorsarex.service.AccountService.getAccountService(null).setOldUserNewVersionHasLogin(true);
		AppHost.launch();
		MainActivity main = (MainActivity) AppHost.follow(10000);
		AppHost.idle(300);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens Main opened on its own start
		}
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
		AppHost.idle(300);
		Fragment me = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_profile));
		me.getView().findViewById(R.id.lay_private_chef).performClick();
		FragmentActivity kitchen = (FragmentActivity) AppHost.follow(5000);
		final Fragment home = kitchen.getSupportFragmentManager().findFragmentById(R.id.fragment_container1);
		assertTrue(home instanceof PrivateChefFragment && home.isVisible());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.backend.requests.contains("/dorsarex.shop.chef.home.get/1.0");
			}
		});
		AppHost.idle(300);
		return home.getView();
	}

	/** Fixture: an order of the shop in the flow status, by a buyer (put in the stand-in's state). */
	private static String putOrder(long shopId, int flowStatus) {
		BackendState state = AppHost.backend.getState();
		synchronized (state) {
			JSONObject o = new JSONObject(true);
			String id = String.valueOf(state.nextId());
			o.put("orderId", id);
			o.put("buyerId", 1L);
			o.put("shopId", shopId);
			o.put("flowStatus", flowStatus);
			state.orders.put(id, o);
			return id;
		}
	}
}
