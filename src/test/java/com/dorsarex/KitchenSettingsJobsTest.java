package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dorsarex.AppHost.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorsarex.backend.BackendState;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.fragment.PrivateChefFragment;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	/** SS1: the kitchen home shows the shop, its dish and order counters and the task, computed by the stand-in. */
	@Test
	public void ss1_kitchenHomeShowsCountersAndTask() throws Exception {
		putOrder(CHEF, SHOP, 1);
		putOrder(CHEF, SHOP, 1);
		putOrder(CHEF, SHOP, 7);
		View home = kitchen(CHEF);
		assertEquals("王阿姨家常菜", text(home, R.id.tv_shop_name));
		assertEquals("杭州市西湖区文三路100号", text(home, R.id.tv_shop_address));
		assertEquals("3", text(home, R.id.tv_shelves_up_count));
		assertEquals("2", text(home, R.id.tv_neworder_count));
		assertEquals("1", text(home, R.id.tv_drawback_count));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_wait_delivery_count).getVisibility());
	}

	// ---- helpers

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Logs in as the phone, opens Main ▸ Me ▸ private chef and returns the kitchen home once its data is shown. */
	private static View kitchen(String phone) throws Exception {
		AppHost.login(phone);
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
	private static String putOrder(String chefPhone, long shopId, int flowStatus) {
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
