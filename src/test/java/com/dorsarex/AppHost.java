package com.dorsarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorsarex.backend.BackendServer;
import com.dorsarex.model.OrderModel.OrderInfo;
import com.dorsarex.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Host side of a run: the backend stand-in on 127.0.0.1 (the app's own host names reach it through the
 * JVM's HTTP proxy setting), the launcher intent from the manifest, and the main looper driven while
 * the app's network threads answer.
 */
public class AppHost {

	public static BackendServer backend;

	public static void startBackend() throws Exception {
		// the device's storage is mounted, as on a phone (the app keeps its image files there)
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		backend = new BackendServer("stubs/backend-data");
		int port = backend.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** The app's singletons hold the Application they were made with; a new run starts as a new process. */
	private static final String[][] SINGLETONS = {{"service.AccountService", "sAccountService"},
			{"service.CategoryService", "sCategoryService"}, {"service.FavorService", "sFavorService"},
			{"service.ShopCarService", "sShopCarService"}, {"service.MSLocationService", "sInstance"},
			{"service.JsService", "sJsService"}, {"app.AppConfig", "sAppConfig"}, {"net.cookie.CookieMgr", "isInit"},
			{"net.cookie.CookieMgr", "cookieSyncManager"}, {"net.cookie.CookieMgr", "cookieManager"}};

	private static void resetSingletons() {
		for (String[] singleton : SINGLETONS) {
			try {
				java.lang.reflect.Field field = Class.forName("com.dorsarex." + singleton[0]).getDeclaredField(singleton[1]);
				field.setAccessible(true);
				field.set(null, field.getType() == boolean.class ? (Object) false : null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		com.dorsarex.app.AppStatus.sAppStatus = com.dorsarex.bizenum.AppStatusEnum.APP_STATUS_NOT_LOGIN;
	}

	public static void stopBackend() {
		// requests still running answer in this run, not into the next test's start
		java.util.concurrent.ThreadPoolExecutor network = com.dorsarex.net.task.ThreadPoolExecutorFactory.getDefaulThreadPoolExecutor();
		try {
			for (int t = 0; t < 100 && (network.getActiveCount() > 0 || !network.getQueue().isEmpty()); t++) {
				idle(50);
			}
			idle(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		resetSingletons();
		if (backend != null) {
			backend.stop();
			backend = null;
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty(com.amap.api.location.AMapLocationClient.PROPERTY_LOCATION);
	}

	/** Puts the device at "lat,lng" (the location stand-in reads this setting instead of hardware). */
	public static void setLocation(String latLng) {
		System.setProperty(com.amap.api.location.AMapLocationClient.PROPERTY_LOCATION, latLng);
	}

	/**
	 * Logs in by SMS code through the app's own calls (captcha.sms.send, then AccountService.quickLogin),
	 * reading the code that the backend stand-in issued, as a person reads the SMS.
	 */
	public static void login(final String phone) throws Exception {
		final android.content.Context context = RuntimeEnvironment.getApplication();
		final String[] token = new String[1];
		com.dorsarex.api.ApiClient.sendSmsCaptcha(context, phone, null, null, 7, false, new com.dorsarex.api.ApiUICallback() {
			@Override
			public void onSuccess(com.dorsarex.api.entity.ApiResponse response, Object extra, Object result) {
				token[0] = ((com.dorsarex.model.SmsCaptchaToken) result).token;
			}
		});
		for (int t = 0; token[0] == null && t < 100; t++) {
			idle(50);
		}
		final boolean[] done = new boolean[1];
		com.dorsarex.service.AccountService.getAccountService(context).quickLogin(context, phone, token[0],
				backend.getState().smsCodes.get(token[0]).code, new com.dorsarex.api.UiCallListener() {
					@Override
					public void onSuccess(Object result) {
						done[0] = true;
					}

					@Override
					public void onFailed(int code) {
						throw new AssertionError("login failed: " + code);
					}
				});
		for (int t = 0; !done[0] && t < 100; t++) {
			idle(50);
		}
	}

	/** Starts the Activity that the manifest declares for MAIN/LAUNCHER. */
	public static Activity launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		return start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		idle(200);
		return controller.get();
	}

	/** Runs the main looper for about ms of app time, giving background threads real time to answer. */
	public static void idle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** Drives the app until the condition holds (at most about 10 s of app time). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int t = 0; t < 200 && !condition.call(); t++) {
			idle(50);
		}
	}

	/** Main's Orders tab, shown. */
	public static View ordersTab(MainActivity main) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
		idle(300);
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_order_list)).getView();
	}

	/** The Orders tab's row of the order, as the list shows it once loaded. */
	public static View orderRow(View orders, final String orderId) throws Exception {
		final ListView list = (ListView) orders.findViewById(R.id.order_list);
		final View[] row = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter adapter = list.getAdapter();
				for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
					Object item = adapter.getItem(i);
					if (item instanceof OrderInfo && orderId.equals(((OrderInfo) item).orderId)) {
						row[0] = adapter.getView(i, null, list);
					}
				}
				return row[0] != null;
			}
		});
		org.junit.Assert.assertNotNull(orderId, row[0]);
		return row[0];
	}

	/** Waits (app time) until the app starts another Activity, and starts it. */
	public static Activity follow(long timeoutMs) throws Exception {
		for (long t = 0; t < timeoutMs; t += 50) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return start(next);
			}
			idle(50);
		}
		return null;
	}

	/** The texts a person sees on the screen, in layout order. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts a person sees in the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Writes a PNG of the screen under target/screens (needs NATIVE graphics mode to show text). */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
